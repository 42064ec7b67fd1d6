// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

import java.util.Vector;

public class WakeupRet {
    public int flag = -1;
    public String desc = "";
    public int platform = 0;
    public String open_id = "";
    public String media_tag_name = "";
    public String messageExt = "";
    public String lang = "";
    public String country = "";
    public Vector<KVPair> extInfo = new Vector<KVPair>();
}
