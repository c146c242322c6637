/*
 * Receives the verify dialog's choices; showVertifyVoiceDialog hands it to the dialog.
 */
package com.game.sdk.domain;

public interface SendVerifyListener {
    void clickSms();

    void clickVoice();

    void taskVoice();

    void yesVoice();
}
