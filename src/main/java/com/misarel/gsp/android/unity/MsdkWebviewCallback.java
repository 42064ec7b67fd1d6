/*
 * Forwards each webview notification to Unity as onWebviewNotify, with flag and msgData packed
 * under the keys flag and msg. Any exception is logged and that event is dropped.
 */
package com.misarel.gsp.android.unity;

import android.util.Log;

import com.tencent.msdk.api.WGWebviewObserver;
import com.tencent.msdk.api.WebviewRet;

import org.json.JSONObject;

public class MsdkWebviewCallback implements WGWebviewObserver {

    @Override
    public void OnWebviewNotify(WebviewRet webviewRet) {
        try {
            JSONObject json = new JSONObject();
            json.put("flag",webviewRet.flag);
            json.put("msg",webviewRet.msgData);
            GspUnityProxy.callUnity("onWebviewNotify", json.toString());
        } catch (Exception e) {
            Log.e("Unity", e.getMessage());
        }
    }
}
