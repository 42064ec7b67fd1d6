// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.notice;

import java.util.Vector;

public class NoticeInfo {
    public String mNoticeId = "";
    public String mAppId = "";
    public String mOpenId = "";
    public String mNoticeUrl = "";
    public NoticeType mNoticeType = NoticeType.ALERT;
    public String mNoticeScene = "";
    public String mNoticeStartTime = "";
    public String mNoticeEndTime = "";
    public String mNoticeUpdateTime = "";
    public NoticeContentType mNoticeContentType = NoticeContentType.TEXT;
    public String mNoticeOrder = "";
    public String mNoticeTitle = "";
    public String mNoticeContent = "";
    public String mNoticeHImgUrl = "";
    public String mNoticeHImgHash = "";
    public String mNoticeVImgUrl = "";
    public String mNoticeVImgHash = "";
    public Vector<NoticePic> mNoticePics = new Vector<NoticePic>();
    public String mNoticeContentWebUrl = "";
}
