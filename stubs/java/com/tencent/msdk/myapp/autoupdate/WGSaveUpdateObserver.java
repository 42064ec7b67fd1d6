// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.myapp.autoupdate;

public abstract class WGSaveUpdateObserver {
    public abstract void OnCheckNeedUpdateInfo(long newApkSize, String updateTips, long patchSize, int state, String url, int channelId);

    public abstract void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    public abstract void OnDownloadAppStateChanged(int stateCode, int errorCode, String errMsg);

    public abstract void OnDownloadYYBProgressChanged(String appId, long receiveDataLen, long totalDataLen);

    public abstract void OnDownloadYYBStateChanged(String appId, int state, int errorCode, String errMsg);
}
