/*
 * Creates the global GspEnvironment when the process starts, right after the base class onCreate.
 * If creation throws GspException, the error is logged and the process exits with status 1 instead
 * of running without an environment.
 */
package com.misarel.gsp.android.unity;

import android.util.Log;

import com.misarel.gsp.android.GspEnvironment;
import com.misarel.gsp.android.exception.GspException;
import com.tencent.tpshell.TPShellApplication;

public class MainApplication extends TPShellApplication {

    private static final String TAG = "MainApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        initGSPSDK();
    }

    private void initGSPSDK() {
        try {
            // Gsp Environment MUST init at first time
            GspEnvironment.create(this);
        } catch (GspException e) {
            Log.e(TAG, "Unable to init Gsp Environment", e);
            // exit game
            System.exit(1);
        }
    }
}
