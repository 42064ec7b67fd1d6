// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);

    void OnShareNotify(ShareRet shareRet);

    void OnWakeupNotify(WakeupRet wakeupRet);

    void OnRelationNotify(RelationRet relationRet);

    void OnLocationNotify(RelationRet relationRet);

    void OnLocationGotNotify(LocationRet locationRet);

    void OnFeedbackNotify(int flag, String desc);

    String OnCrashExtMessageNotify();

    void OnAddWXCardNotify(CardRet cardRet);

    byte[] OnCrashExtDataNotify();
}
