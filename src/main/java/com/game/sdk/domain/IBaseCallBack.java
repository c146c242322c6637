/*
 * Result callback: onSuccess gets the value, onFail a message to show.
 */
package com.game.sdk.domain;

public interface IBaseCallBack<T> {
    void onSuccess(T t);

    void onFail(String msg);
}
