package com.misarel.gsp.android.unity;

import android.content.Context;
import android.util.Log;

import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.exception.GspErrorCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Link between the SDK and the Unity game. Each SDK result goes to the game object GAME_OBJECT as
 * one message named like the method, with a JSON object where there are several values. The game
 * hands its values over through setData, and getData answers them to the SDK.
 */
public class GspUnityProxy {
    public static final String GAME_OBJECT = "GspSdk";
    private static final String TAG = "GspUnityProxy";

    private static GspBridge gspBridge;
    private static Context context;
    private static String dcPlatform;
    private static final Map<Integer, String> gameData = new HashMap<Integer, String>();

    public static void setGspBridge(GspBridge bridge, Context ctx) {
        gspBridge = bridge;
        context = ctx;
    }

    public static void setDcPlatform(String platform) {
        dcPlatform = platform;
    }

    /**
     * Called by the game to hand over the value of one key.
     */
    public static void setData(int key, String value) {
        synchronized (gameData) {
            gameData.put(key, value);
        }
    }

    /**
     * The values the game has handed over, one per key; null where none.
     */
    public static String[] getData(int[] keys) {
        String[] values = new String[keys.length];
        synchronized (gameData) {
            for (int i = 0; i < keys.length; i++) {
                values[i] = gameData.get(keys[i]);
            }
        }
        return values;
    }

    public static void callUnity(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    public static void onLoginSuccess(String userId, String token, String userName, String extend) {
        callUnity("onLoginSuccess", json("userId", userId, "token", token, "userName", userName, "extend", extend));
    }

    public static void onLoginFailure() {
        callUnity("onLoginFailure", "");
    }

    public static void onLoginAbort() {
        callUnity("onLoginAbort", "");
    }

    public static void onLogoutSuccess() {
        callUnity("onLogoutSuccess", "");
    }

    public static void onLogoutFailure() {
        callUnity("onLogoutFailure", "");
    }

    public static void onRefreshToken(String userId, String token, String userName, String extend) {
        callUnity("onRefreshToken", json("userId", userId, "token", token, "userName", userName, "extend", extend));
    }

    /**
     * @param exitOrRestart sent as "true" or "false"
     */
    public static void onSDKExit(boolean exitOrRestart) {
        callUnity("onSDKExit", String.valueOf(exitOrRestart));
    }

    public static void onNoSDKExit() {
        callUnity("onNoSDKExit", "");
    }

    public static void onPaySuccess(String orderId) {
        callUnity("onPaySuccess", orderId);
    }

    public static void onPayFailure(GspErrorCode errorCode, String orderId, String extra) {
        callUnity("onPayFailure", json("errorCode", errorCode.name(), "orderId", orderId, "extra", extra));
    }

    public static void onPayAbort(String orderId) {
        callUnity("onPayAbort", orderId);
    }

    public static void onPayPending(String orderId) {
        callUnity("onPayPending", orderId);
    }

    /**
     * Asks the game to switch to the account the platform woke it up with.
     */
    public static void callSwitchAccount() {
        callUnity("callSwitchAccount", "");
    }

    /**
     * A JSON object of the key/value pairs; a null value is written as JSON null.
     */
    private static String json(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unable to build message", e);
        }
        return json.toString();
    }
}
