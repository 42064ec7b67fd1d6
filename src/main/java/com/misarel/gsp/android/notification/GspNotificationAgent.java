package com.misarel.gsp.android.notification;

import com.misarel.gsp.android.GspEnvironment;

/**
 * Holder of the GSP notification service; built by GspEnvironment, it keeps the environment.
 */
public class GspNotificationAgent {
    private final GspEnvironment environment;

    public GspNotificationAgent(GspEnvironment environment) {
        this.environment = environment;
    }
}
