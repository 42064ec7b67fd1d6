// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public interface WGRealNameAuthObserver {
    void OnRealNameAuthNotify(RealNameAuthRet ret);
}
