// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.notice;

public class NoticePic {
    public String mPicHash = "";
    public String mPicUrl = "";
}
