/*
 * Bridges MSDK platform selection to Unity: when MSDK asks for a choice, choosePlatform sends
 * "choosePlatform" to Unity, and Unity answers by calling callLoginQQ or callLoginWX, which pass
 * the matching EPlatform back through onChoosePlatformCallback. Until init has run, both login
 * calls do nothing.
 */
package com.misarel.gsp.android.unity;

import android.app.Activity;

import com.misarel.gsp.android.yingyongbao.GspMsdkCallback;
import com.tencent.msdk.consts.EPlatform;

public class UnityPlatformChooser extends
        GspMsdkCallback.PlatformChooser {
    private static UnityPlatformChooser _chooser;

    @Override
    protected void choosePlatform() {
        GspUnityProxy.callUnity("choosePlatform", "");
    }

    public static void callLoginQQ() {
        if (_chooser != null)
            _chooser.onChoosePlatformCallback(EPlatform.ePlatform_QQ);
    }

    public static void callLoginWX() {
        if (_chooser != null)
            _chooser.onChoosePlatformCallback(EPlatform.ePlatform_Weixin);
    }

    public static void init(Activity activity) {
        if (_chooser == null) {
            _chooser = new UnityPlatformChooser();
            _chooser.setActivity(activity);
            GspMsdkCallback.setPlatformChooser(_chooser);
        }
    }
}
