/*
 * Static getters that read GSP settings from the app's string and bool resources through the given
 * Context on every call, with nothing cached.
 */
package com.misarel.gsp.android.config;

import android.content.Context;

import com.misarel.gsp.android.R;
import com.misarel.gsp.android.dc.model.DcServerNode;

/**
 * The GSP settings kept in the app's resources (res/values).
 */
public class GspResConfig {

    public static String getGspAppId(Context ctx) {
        return ctx.getString(R.string.gsp_app_id);
    }

    /**
     * The node named by gsp_dc_serverNode, e.g. "QQ".
     */
    public static DcServerNode getDcServerNode(Context ctx) {
        // valueOf needs the exact constant name, so a resource value matching no DcServerNode
        // throws IllegalArgumentException.
        return DcServerNode.valueOf(ctx.getString(R.string.gsp_dc_serverNode));
    }

    public static String getDcUniqueKey(Context ctx) {
        return ctx.getString(R.string.gsp_dc_uniqueKey);
    }

    public static String getDcPlatform(Context ctx) {
        return ctx.getString(R.string.gsp_dc_platform);
    }

    public static String getDcSubPlatform(Context ctx) {
        return ctx.getString(R.string.gsp_dc_subplatform);
    }

    public static String getDefaultZoneId(Context ctx) {
        return ctx.getString(R.string.gsp_default_zone_id);
    }

    public static String getDefaultServerId(Context ctx) {
        return ctx.getString(R.string.gsp_default_server_id);
    }

    public static String getDefaultServerName(Context ctx) {
        return ctx.getString(R.string.gsp_default_server_name);
    }

    public static boolean isDcClose(Context ctx) {
        // getBoolean needs a bool resource; if gsp_dc_close is declared as another resource type,
        // this throws Resources.NotFoundException.
        return ctx.getResources().getBoolean(R.bool.gsp_dc_close);
    }

    public static String getBridgeClassName(Context ctx) {
        return ctx.getString(R.string.gsp_bridgeClassName);
    }

    /**
     * Base URL of the payment server, ending with a slash.
     */
    public static String getPaymentHost(Context ctx) {
        return ctx.getString(R.string.gsp_payment_host);
    }
}
