// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId = "";
    public String wxAppId = "";
    public String msdkKey = "";
    public String offerId = "";
    public String appVersionName = "";
    public int appVersionCode = -1;
}
