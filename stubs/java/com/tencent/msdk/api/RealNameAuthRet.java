// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public class RealNameAuthRet {
    public int flag = -1;
    public int errorCode = 0;
    public String desc = "";

    @Override
    public String toString() {
        return "RealNameAuthRet{flag=" + flag + ", errorCode=" + errorCode + ", desc=" + desc + "}";
    }
}
