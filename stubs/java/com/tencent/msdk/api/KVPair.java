// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public class KVPair {
    public String key;
    public String value;

    public KVPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
