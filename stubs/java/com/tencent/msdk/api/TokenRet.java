// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;
    public long expiration;

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
