/*
 * Plain data holder for game-center launch details, which SDKHandleClass reads through
 * UnityMsdkCallback.outOpenInfo. Every field starts as false, empty or zero.
 */
package com.misarel.gsp.android.unity;

class OutOpenInfo {
    public boolean sqGamecenterLogin = false;
    public boolean wxGamecenterLogin = false;
    public String open_id = "";
    public String media_tag_name = "";
    public String messageExt = "";
    public String lang = "";
    public String country = "";
    public boolean isJustLogin = false;

    public int flag = 0;
    public int platform = 0;
}
