// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
    public int flag = -1;
    public String desc = "";
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RelationRet{flag=").append(flag).append(", desc=").append(desc).append(", persons=[");
        for (int i = 0; i < persons.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(persons.get(i).openId);
        }
        return sb.append("]}").toString();
    }
}
