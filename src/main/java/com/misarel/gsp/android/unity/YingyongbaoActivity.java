package com.misarel.gsp.android.unity;

import android.os.Bundle;

import com.tencent.msdk.api.WGPlatform;

/**
 * Unity activity of the Yingyongbao build: MainActivity plus the MSDK observers that report to
 * the game (login/wakeup, platform choice, webview, real-name auth, update).
 */
public class YingyongbaoActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityMsdkCallback.init(this);
        UnityPlatformChooser.init(this);
        WGPlatform.WGSetWebviewObserver(new MsdkWebviewCallback());
        WGPlatform.WGSetRealNameAuthObserver(new MsdkRealNameAuthCallback());
        WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateObserver());
    }
}
