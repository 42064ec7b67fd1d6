/*
 * Receives the MSDK real-name authentication result and prints a status line for flag 0 and flag
 * -1, with an extra line for error code 101. It then forwards flag, errorCode and desc to Unity as
 * onRealNameAuthNotify. The printing has no effect on what is forwarded.
 */
package com.misarel.gsp.android.unity;

import android.util.Log;

import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.WGRealNameAuthObserver;

import org.json.JSONObject;

class MsdkRealNameAuthCallback implements  WGRealNameAuthObserver {
    public void OnRealNameAuthNotify(RealNameAuthRet ret) {
        Log.d("Unity", "MsdkCallback ret:" + ret.toString());
        switch(ret.flag) {
            case 0: //实名认证成功
                System.out.println("实名认证成功");
                break;
            case -1: //实名认证失败
                System.out.println("实名认证失败");
                switch(ret.errorCode) {
                    case 101: //身份证不合法
                        System.out.println("身份证不合法");
                        break;
                }
                break;
        }

        // desc is sent under the key msg. Any exception, including one from callUnity, is caught
        // and only logged.
        try {
            JSONObject json = new JSONObject();
            json.put("flag", ret.flag);
            json.put("errorCode", ret.errorCode);
            json.put("msg",ret.desc);
            GspUnityProxy.callUnity("onRealNameAuthNotify", json.toString());
        } catch (Exception e) {
            Log.e("Unity", e.getMessage());
        }
    }
}
