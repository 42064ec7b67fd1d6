// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public class WebviewRet {
    public int flag = -1;
    public String msgData = "";
}
