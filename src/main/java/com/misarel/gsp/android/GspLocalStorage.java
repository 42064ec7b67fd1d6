/*
 * Reads and writes strings in one private SharedPreferences file, each stored under its KEY
 * constant's name, so renaming a constant leaves the value saved under the old name unread.
 */
package com.misarel.gsp.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the GSP services keep across restarts, in SharedPreferences.
 */
public class GspLocalStorage {
    private static final String PREFS_NAME = "gsp_local_storage";

    public enum KEY {
        metahive_game_userid,
        dc_user_activate_11,
        dc_start_16,
        install_key,
    }

    public static String getStringValueByKey(Context ctx, KEY key) {
        // A missing value comes back as null; getInstallKey in GspMetaInfo relies on this to know
        // the key was never made.
        return getStringValueByKey(ctx, key, null);
    }

    public static String getStringValueByKey(Context ctx, KEY key, String defaultValue) {
        return prefs(ctx).getString(key.name(), defaultValue);
    }

    public static void setStringValueByKey(Context ctx, KEY key, String value) {
        // commit writes synchronously, so the value is on disk before this returns.
        prefs(ctx).edit().putString(key.name(), value).commit();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
