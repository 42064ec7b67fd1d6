/*
 * Receives MSDK update callbacks for the update check, the app download and the YYB download, and
 * forwards each one to Unity under the callback's own name. Every callback first writes a readable
 * line to the Logger. It then sends a JSON object whose numbers are converted to strings, e.g.
 * "newApkSize":"1048576". A JSONException is logged and that event is not forwarded.
 */
package com.misarel.gsp.android.unity;

import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveUpdateObserver extends WGSaveUpdateObserver {
    public void OnCheckNeedUpdateInfo(long newApkSize, String updateTips, long patchSize, int state, String url, int channelId) {
        Logger.d("called");

        String userMsg = "";
        // States 2, 0 and 1 get fixed messages; any other state leaves userMsg empty.
        switch (state) {
            case 2:
                userMsg = "Response is null!";
                break;
            case 0:
                userMsg = "Check success!";
                break;
            case 1:
                userMsg = "CheckNeedUpdate FAILURE!";
                break;
        }

        // The channel text is appended only after a successful check, with no separator. For
        // example, state 0 with channelId 2 logs "Check success!Save update package is available."
        // This message is only logged and never sent to Unity.
        if (0 == state) {
            switch (channelId) {
                case 2:
                    userMsg = userMsg + "Save update package is available.";
                    break;
                case 1:
                    userMsg = userMsg + "Common package is available.";
                    break;
                case 0:
                    userMsg = userMsg + "But no update package.";
                    break;
                default:
                    userMsg = userMsg + "Happen error!";
                    break;
            }
        }

        Logger.d(userMsg);

        JSONObject msg = new JSONObject();
        try {
            // Keys differ from the parameter names: updateTips goes out as newFeature, state as
            // status, url as updateDownloadUrl and channelId as updateMethod.
            msg.put("newApkSize",String.valueOf(newApkSize));
            msg.put("newFeature",updateTips);
            msg.put("patchSize",String.valueOf(patchSize));
            msg.put("status",String.valueOf(state));
            msg.put("updateDownloadUrl",url);
            msg.put("updateMethod",String.valueOf(channelId));
        } catch (JSONException e) {
            Logger.d(e);
            return;
        }

        GspUnityProxy.callUnity("OnCheckNeedUpdateInfo",msg.toString());

    }

    /**
     * Called repeatedly during the download; each call sends the current byte counts as strings,
     * e.g. {"receiveDataLen":"512","totalDataLen":"2048"}.
     */
    public void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
        Logger.d("totalData:" + totalDataLen + "receiveData:" + receiveDataLen);

        JSONObject msg = new JSONObject();
        try {
            msg.put("receiveDataLen",String.valueOf(receiveDataLen));
            msg.put("totalDataLen",String.valueOf(totalDataLen));
        } catch (JSONException e) {
            Logger.d(e);
            return;
        }

        GspUnityProxy.callUnity("OnDownloadAppProgressChanged",msg.toString());
    }

    public void OnDownloadAppStateChanged(int stateCode, int errorCode, String errMsg) {
        String userMsg = "state: " + stateCode + "\nerrorCode:" + errorCode + "\nerrorMsg:" + errMsg;
        Logger.d(userMsg);

        JSONObject msg = new JSONObject();
        try {
            msg.put("state",String.valueOf(stateCode));
            msg.put("errorCode",String.valueOf(errorCode));
            msg.put("errorMsg",errMsg);
        } catch (JSONException e) {
            Logger.d(e);
            return;
        }

        GspUnityProxy.callUnity("OnDownloadAppStateChanged",msg.toString());
    }

    /**
     * The appId argument is sent under the key url, here and in OnDownloadYYBStateChanged.
     */
    public void OnDownloadYYBProgressChanged(String appId, long receiveDataLen, long totalDataLen) {
        Logger.d("url:"+ appId + "totalData:" + totalDataLen + "receiveData:" + receiveDataLen);

        JSONObject msg = new JSONObject();
        try {
            msg.put("url",appId);
            msg.put("receiveDataLen",String.valueOf(receiveDataLen));
            msg.put("totalDataLen",String.valueOf(totalDataLen));
        } catch (JSONException e) {
            Logger.d(e);
            return;
        }

        GspUnityProxy.callUnity("OnDownloadYYBProgressChanged",msg.toString());
    }

    public void OnDownloadYYBStateChanged(String appId, int state, int errorCode, String errMsg) {
        Logger.d("called");

        String stateMsg = "OnDownloadYYBStateChanged \n" +
                "state:" + state + "\n" + "errorCode:" + errorCode + "\n" +"errorMsg:" + errMsg;

        Logger.d(stateMsg);

        JSONObject msg = new JSONObject();
        try {
            msg.put("url",appId);
            msg.put("state",String.valueOf(state));
            msg.put("errorCode",String.valueOf(errorCode));
            msg.put("errorMsg",errMsg);
        } catch (JSONException e) {
            Logger.d(e);
            return;
        }

        GspUnityProxy.callUnity("OnDownloadYYBStateChanged",msg.toString());
    }
}
