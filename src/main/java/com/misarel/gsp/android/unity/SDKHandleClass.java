/*
 * Static methods that wrap MSDK calls: notice data export, game-center launch flags, platform
 * install checks, update starts and a login-record check. Notice data is turned into a JSON
 * string. The game-center queries read the shared static UnityMsdkCallback.outOpenInfo and fall
 * back to false or "" while it is null. IsGameCenterJustLogin clears its flag when read, so only
 * the first caller after a login sees true.
 */
package com.misarel.gsp.android.unity;

import android.util.Log;

import com.misarel.gsp.android.utils.StringUtils;
import com.misarel.gsp.android.yingyongbao.GspMsdkCallback;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.NoticePic;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHandleClass {

    /**
     * The result is one JSON object keyed by notice id, and each value is itself a JSON string, so
     * every entry must be parsed twice, e.g. {"<id>":"{\"mNoticeId\":...}"}. An empty notice list
     * gives "{}". A single JSONException anywhere discards all notices and returns "".
     */
    public static String GetNoticeData(String scene) {
        Vector<NoticeInfo> noticeInfos = WGPlatform.WGGetNoticeData(scene);
        JSONObject msgs = new JSONObject();
        for(NoticeInfo noinfo : noticeInfos) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("mNoticeId", noinfo.mNoticeId);
                msg.put("mAppId", noinfo.mAppId);
                msg.put("mOpenId", noinfo.mOpenId);
                msg.put("mNoticeUrl", noinfo.mNoticeUrl);
                // Enum fields are sent as their ordinal in string form, so reordering the SDK enum
                // changes the value that Unity receives.
                msg.put("mNoticeType", String.valueOf(noinfo.mNoticeType.ordinal()));
                msg.put("mNoticeScene", noinfo.mNoticeScene);
                msg.put("mNoticeStartTime", noinfo.mNoticeStartTime);
                msg.put("mNoticeEndTime", noinfo.mNoticeEndTime);
                msg.put("mNoticeUpdateTime", noinfo.mNoticeUpdateTime);
                msg.put("mNoticeContentType", String.valueOf(noinfo.mNoticeContentType.ordinal()));
                msg.put("mNoticeOrder", noinfo.mNoticeOrder);
                msg.put("mNoticeTitle", noinfo.mNoticeTitle);
                msg.put("mNoticeContent", noinfo.mNoticeContent);
                msg.put("mNoticeHImgUrl", noinfo.mNoticeHImgUrl);
                msg.put("mNoticeHImgHash", noinfo.mNoticeHImgHash);
                msg.put("mNoticeVImgUrl", noinfo.mNoticeVImgUrl);
                msg.put("mNoticeVImgHash", noinfo.mNoticeVImgHash);

                // mNoticePics becomes "hash,url;" for each picture. For example, two pictures give
                // "h1,u1;h2,u2;" with a trailing semicolon, and no pictures give "".
                StringBuilder sbpic = new StringBuilder(1);
                for (NoticePic picinfo : noinfo.mNoticePics) {
                    sbpic.append(picinfo.mPicHash);
                    sbpic.append(",");
                    sbpic.append(picinfo.mPicUrl);
                    sbpic.append(";");

                    // The check reads the notice's own mNoticeHImgUrl, which the loop never
                    // changes. So when that field is null or empty, every non-empty picture URL
                    // overwrites the key, and the last one wins.
                    if (StringUtils.isNullOrEmpty(noinfo.mNoticeHImgUrl) && !StringUtils.isNullOrEmpty(picinfo.mPicUrl)) {
                        msg.put("mNoticeHImgUrl", picinfo.mPicUrl);
                    }
                }
                msg.put("mNoticePics", sbpic.toString());
                msg.put("mNoticeContentWebUrl", noinfo.mNoticeContentWebUrl);
            } catch (JSONException e) {
                Log.e("GetNoticeData", e.getMessage(), e);
                return "";
            }

            try {
                // Notices that share an id overwrite each other, and the later one is kept.
                msgs.put(noinfo.mNoticeId.toString(), msg.toString());
            } catch (JSONException e) {
                Log.e("GetNoticeData", e.getMessage(), e);
                return "";
            }
        }

        return msgs.toString();
    }

    /**
     * Returns false until outOpenInfo has been set.
     */
    public static boolean IsOpenInSQGameCenter() {
        boolean result = false;

        if (UnityMsdkCallback.outOpenInfo != null) {
            //				unisdk_gamecenter":"SQBrowser",
            result = UnityMsdkCallback.outOpenInfo.sqGamecenterLogin;
        }
        return result;
    }

    public static boolean IsOpenInWXGameCenter() {
        boolean result = false;
        if (UnityMsdkCallback.outOpenInfo != null) {
            //				unisdk_gamecenter":"WeiXin",
            result = UnityMsdkCallback.outOpenInfo.wxGamecenterLogin;
        }
        return result;
    }

    /**
     * Returns "" while outOpenInfo is null.
     */
    public static String GetGameCenterOpenId() {
        String result = "";

        if (UnityMsdkCallback.outOpenInfo != null) {
            result = UnityMsdkCallback.outOpenInfo.open_id;
        }
        return result;
    }

    /**
     * Read-and-clear: the first call after a game-center login returns true and resets
     * isJustLogin, so later calls return false until the flag is set again.
     */
    public static boolean IsGameCenterJustLogin() {
        boolean result = false;

        if (UnityMsdkCallback.outOpenInfo != null) {
            result = UnityMsdkCallback.outOpenInfo.isJustLogin;

            if (result == true) {
                UnityMsdkCallback.outOpenInfo.isJustLogin = false;
            }
        }
        return result;
    }

    public static boolean isWXAppInstalled(){
        return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);
    }

    public static boolean isQQAppInstalled() {
        return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
    }

    /**
     * Both update starters call WGStartSaveUpdate; true here and false in WGStartGameUpdate
     * selects the variant.
     */
    public static void WGStartSaveUpdate() {
        Log.d("yyb", "WGStartSaveUpdate");
        WGPlatform.WGStartSaveUpdate(true);
    }

    public static void WGStartGameUpdate() {
        Log.d("yyb", "WGStartGameUpdate");
        WGPlatform.WGStartSaveUpdate(false);
    }

    public static void CallWGQueryWXMyInfo() {
        WGPlatform.WGQueryWXMyInfo();
    }

    /**
     * Reads the stored login record into a new LoginRet, and flag 0 returns true. Flags 5001 and
     * 2007 start WGLogin with ePlatform_None. Any other flag is handed to GspMsdkCallback's
     * OnLoginNotify when that callback exists. Both of these non-zero cases return false.
     */
    public static boolean CheckToken() {
        LoginRet lr = new LoginRet();
        lr.toLog();

        WGPlatform.WGGetLoginRecord(lr);
        if (0 == lr.flag) {
            return true;
        } else if(5001 == lr.flag || 2007 == lr.flag){
            WGPlatform.WGLogin(EPlatform.ePlatform_None);
            return false;
        } else {
            if (GspMsdkCallback.gspMsdkCallback != null) {
                GspMsdkCallback.gspMsdkCallback.OnLoginNotify(lr);
            }

            return false;

        }
    }

    public static void callMap(String jsonString) {
    }

    public static void updateMap(String jsonString) {
    }
}
