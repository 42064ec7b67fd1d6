/*
 * Stand-in for the Midas billing SDK's entry point. No billing service runs on this machine, so
 * launchPay always answers unpaid (resultCode -1, payState 2, extendInfo ""). A run that must pay
 * goes through its own Sdk subclass instead (Sdk's constructor and instance are protected for that).
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    private static final String TAG = "APMidasPayAPI";

    private static APMidasBaseRequest initRequest;
    private static String env = "release";
    private static boolean logEnable;

    public static void init(Context context, APMidasBaseRequest request) {
        initRequest = request;
    }

    public static void setEnv(String newEnv) {
        env = newEnv;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        if (logEnable) {
            Log.d(TAG, "launchPay env=" + env + " offerId=" + request.offerId + " saveValue="
                    + request.saveValue + " init offerId="
                    + (initRequest == null ? null : initRequest.offerId));
        }
        APMidasResponse response = new APMidasResponse();
        response.resultCode = -1;
        response.payState = 2;
        response.resultMsg = "no Midas billing service is on this machine";
        response.extendInfo = "";
        callBack.MidasPayCallBack(response);
    }
}
