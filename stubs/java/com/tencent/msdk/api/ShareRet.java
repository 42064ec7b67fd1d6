// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public class ShareRet {
    public int platform = 0;
    public int flag = -1;
    public String desc = "";

    @Override
    public String toString() {
        return "ShareRet{platform=" + platform + ", flag=" + flag + ", desc=" + desc + "}";
    }
}
