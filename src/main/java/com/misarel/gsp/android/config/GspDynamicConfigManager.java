package com.misarel.gsp.android.config;

import com.misarel.gsp.android.GspEnvironment;

/**
 * Holder of the GSP dynamic config; built by GspEnvironment, it keeps the environment.
 */
public class GspDynamicConfigManager {
    private final GspEnvironment environment;

    public GspDynamicConfigManager(GspEnvironment environment) {
        this.environment = environment;
    }
}
