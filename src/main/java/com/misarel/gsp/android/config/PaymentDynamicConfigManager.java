package com.misarel.gsp.android.config;

import android.content.Context;
import android.util.Log;

import com.misarel.gsp.android.GspEnvironment;
import com.misarel.gsp.android.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Payment settings of each channel (product names, counts, types, icons), read once from
 * res/raw/payment_dynamic_config: a JSON object from channel id to an object of flat string
 * attributes such as "gold60.count".
 */
public class PaymentDynamicConfigManager {
    private static final String TAG = "PaymentDynamicConfig";

    /** Attributes by channel id. */
    private final Map<Integer, Map<String, String>> channels = new HashMap<Integer, Map<String, String>>();

    public PaymentDynamicConfigManager(GspEnvironment environment) {
        load(environment.getApplication());
    }

    /**
     * The manager of the current environment.
     */
    public static PaymentDynamicConfigManager getInstance() {
        return GspEnvironment.getInstance().getPaymentDynamicConfigManager();
    }

    /**
     * The attribute of the channel, or null when the channel or the key is missing.
     */
    public String getAttribute(int channelId, String key) {
        Map<String, String> attributes = channels.get(channelId);
        return attributes == null ? null : attributes.get(key);
    }

    /**
     * A config that can't be read leaves every attribute missing.
     */
    private void load(Context context) {
        try {
            JSONObject config = new JSONObject(readRaw(context, R.raw.payment_dynamic_config));
            Iterator<String> ids = config.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                JSONObject channel = config.getJSONObject(id);
                Map<String, String> attributes = new HashMap<String, String>();
                Iterator<String> keys = channel.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    attributes.put(key, channel.getString(key));
                }
                channels.put(Integer.valueOf(id), attributes);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to read payment_dynamic_config", e);
        }
    }

    private static String readRaw(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
