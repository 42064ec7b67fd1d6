package com.misarel.gsp.android.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The orders of one channel that have no final result yet, kept in SharedPreferences so they
 * survive a restart: one entry per order id, its OrderInitInfo as a JSON string.
 */
public class LocalOrderStorage {
    private static final String TAG = "LocalOrderStorage";
    private static final String PREFS_PREFIX = "gsp_payment_orders_";

    private final SharedPreferences prefs;

    public LocalOrderStorage(Context context, int channelId) {
        prefs = context.getSharedPreferences(PREFS_PREFIX + channelId, Context.MODE_PRIVATE);
    }

    /**
     * All stored orders by order id; empty when none. An entry that can't be read is skipped.
     */
    public Map<String, OrderInitInfo> getAll() {
        Map<String, OrderInitInfo> orders = new HashMap<String, OrderInitInfo>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                orders.put(entry.getKey(), fromJson(new JSONObject(String.valueOf(entry.getValue()))));
            } catch (JSONException e) {
                Log.w(TAG, "unreadable stored order " + entry.getKey(), e);
            }
        }
        return orders;
    }

    public void put(String orderId, OrderInitInfo info) {
        try {
            prefs.edit().putString(orderId, toJson(info).toString()).commit();
        } catch (JSONException e) {
            Log.e(TAG, "unable to store order " + orderId, e);
        }
    }

    public void remove(String orderId) {
        prefs.edit().remove(orderId).commit();
    }

    private static JSONObject toJson(OrderInitInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("defaultCost", info.getDefaultCost());
        json.put("time", info.getTime());
        // put drops a key whose value is null; fromJson reads a missing key as null.
        json.put("currency", info.getCurrency());
        json.put("productId", info.getProductId());
        json.put("extend", info.getExtend());
        json.put("userId", info.getUserId());
        return json;
    }

    private static OrderInitInfo fromJson(JSONObject json) throws JSONException {
        return new OrderInitInfo(json.getInt("defaultCost"), json.getLong("time"),
                optString(json, "currency"), optString(json, "productId"),
                optString(json, "extend"), optString(json, "userId"));
    }

    private static String optString(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }
}
