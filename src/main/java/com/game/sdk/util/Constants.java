package com.game.sdk.util;

import android.os.Environment;

public class Constants {
    /** Where downloaded APKs go; ends with a separator. */
    public static final String FILE_PATH_DOWN = Environment.getExternalStorageDirectory().getPath() + "/yxfsdk/download/";
}
