// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

import android.util.Log;

import java.util.Vector;

/** A login result. A new one holds flag -1 (nothing yet) and no tokens. */
public class LoginRet {
    private static final String TAG = "MSDK";

    public int flag = -1;
    public String desc = "";
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<TokenRet>();

    /** The value of the first token of this type, or "" when there is none. */
    public String getTokenByType(int type) {
        for (TokenRet t : token) {
            if (t.type == type) {
                return t.value != null ? t.value : "";
            }
        }
        return "";
    }

    public void toLog() {
        Log.d(TAG, toLogStr());
    }

    /** Readable summary; pf_key and the token values are left out. */
    public String toLogStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginRet{flag=").append(flag)
                .append(", desc=").append(desc)
                .append(", platform=").append(platform)
                .append(", open_id=").append(open_id)
                .append(", pf=").append(pf)
                .append(", token=[");
        for (int i = 0; i < token.size(); i++) {
            TokenRet t = token.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("type ").append(t.type).append(" expires ").append(t.expiration);
        }
        return sb.append("]}").toString();
    }
}
