// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    private static final String TAG = "MSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
