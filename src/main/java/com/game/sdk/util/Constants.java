package com.game.sdk.util;

import android.os.Environment;

public class Constants {
    /** Where downloaded APKs go; ends with a separator. */
    public static final String FILE_PATH_DOWN = Environment.getExternalStorageDirectory().getPath() + "/yxfsdk/download/";
    /** The Buff app's local file: its signed-in user as JSON (phone, fanChannel, buffAppUserId). */
    public static final String FILE_PATH_BUFF = Environment.getExternalStorageDirectory().getPath() + "/buff/buff_user.json";
}
