// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.notice;

/** Kind of notice. Callers send the ordinal, so the order of the values is fixed. */
public enum NoticeType {
    ALERT,
    SCROLL
}
