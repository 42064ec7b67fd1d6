/*
 * Unity entry activity that connects the platform bridge to the game. On create it takes the
 * bridge from the environment, gives it and the DC platform to GspUnityProxy, and registers a
 * callback that forwards each SDK result to GspUnityProxy. Only after that does it call init, so
 * any result from init finds a callback already registered. The callback runs posted work
 * immediately, so forwarded calls run on whatever thread the SDK used. Activity results go by
 * reflection to one specific bridge class, and to the base class for any other bridge.
 */
package com.misarel.gsp.android.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.misarel.gsp.android.GspEnvironment;
import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.bridge.GspBridgeCallback;
import com.misarel.gsp.android.config.GspResConfig;
import com.misarel.gsp.android.exception.GspErrorCode;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

public class MainActivity extends UnityPlayerActivity {
    private static String TAG = "MainActivity";

    protected GspBridge gspBridge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The environment must already exist; MainApplication creates it in its onCreate.
        GspEnvironment env = GspEnvironment.getInstance();

        gspBridge = env.getBridge();
        GspUnityProxy.setGspBridge(gspBridge, getApplicationContext());
        String dcPlatform = GspResConfig.getDcPlatform(getApplicationContext());
        GspUnityProxy.setDcPlatform(dcPlatform);
        gspBridge.registerCallback(this, new GspBridgeCallback() {
            @Override
            public void postToGameThread(Runnable runnable) {
                // Runs the task inline instead of posting it, so re-dispatching through the
                // wrapper causes no thread switch here.
                runnable.run();
            }

            @Override
            public String[] getData(int[] keys) {
                return GspUnityProxy.getData(keys);
            }

            @Override
            public void onSDKExit(boolean exitOrRestart) {
                GspUnityProxy.onSDKExit(exitOrRestart);
            }

            @Override
            public void onNoSDKExit() {
                GspUnityProxy.onNoSDKExit();
            }

            @Override
            public void onLoginSuccess(String userId, String token, String userName) {
                Log.i("LOGIN", "userID=" + userId + ",userName=" + userName);
                // The extra string stays empty except for one bridge class, matched by its full
                // class name. For that class userName is wrapped in JSON as loginType, so userName
                // "x" gives {"loginType":"x"}. The proxy always receives "unknown" as the user
                // name.
                String extendString = "";
                if (gspBridge.getClass().getName().equals("com.misarel.gsp.android.tencent.GspBridgeForTencent")) {
                    extendString = "{\"loginType\":\"" + userName + "\"}";
                }
                GspUnityProxy.onLoginSuccess(userId, token, "unknown", extendString);
            }

            @Override
            public void onLoginFailure() {
                GspUnityProxy.onLoginFailure();
            }

            @Override
            public void onLoginAbort() {
                GspUnityProxy.onLoginAbort();
            }

            @Override
            public void onLogoutSuccess() {
                GspUnityProxy.onLogoutSuccess();
            }

            @Override
            public void onLogoutFailure() {
                GspUnityProxy.onLogoutFailure();
            }

            @Override
            public void onRefreshToken(String newUserID, String newToken, String newUserName) {
                // The empty last argument is the extra string, which is always empty for a token
                // refresh, unlike login.
                GspUnityProxy.onRefreshToken(newUserID, newToken,
                    newUserName, "");
            }

            @Override
            public void onPaySuccess(String orderId) {
                GspUnityProxy.onPaySuccess(orderId);
            }

            @Override
            public void onPayFailure(GspErrorCode errorCode, String orderId, String gspExtra) {
                GspUnityProxy.onPayFailure(errorCode, orderId, gspExtra);
            }

            @Override
            public void onPayAbort(String orderId) {
                GspUnityProxy.onPayAbort(orderId);
            }

            @Override
            public void onPayPending(String orderId) {
                GspUnityProxy.onPayPending(orderId);
            }
        });
        gspBridge.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "gsp----MainActivity onDestroy...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "gsp----MainActivity onResume...");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "gsp----MainActivity onPause...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data){
        // Only that one bridge class gets the result, looked up by reflection so this class needs
        // no compile-time reference to it. On that path a failure is only printed, and super is
        // not called.
        if (gspBridge.getClass().getName().equals("com.misarel.gsp.android.tencent.GspBridgeForTencent")){
            try{
                Method method = gspBridge.getClass().getMethod("onActivityResult",new Class[]{int.class,int.class,Intent.class});
                method.invoke(gspBridge,requestCode,resultCode,data);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }
}
