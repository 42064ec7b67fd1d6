// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Static SDK entry. It keeps the observers, one login record, the notices and the last wakeup,
 * and answers synchronously. No QQ or WeChat client is on the machine, so it signs nobody in by
 * itself: a login record only comes from storeLoginRecord (or a switch to a wakeup's user).
 */
public class WGPlatform {
    private static final int FLAG_NO_RECORD = -2;
    private static final int FLAG_QQ_NOT_INSTALLED = 1004;
    private static final int FLAG_WX_NOT_INSTALLED = 2000;

    /** Every call that reached the SDK: the method name, plus ":" and the main argument. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static WGPlatformObserver observer;
    private static WGWebviewObserver webviewObserver;
    private static WGRealNameAuthObserver realNameAuthObserver;
    private static WGSaveUpdateObserver saveUpdateObserver;
    private static volatile LoginRet loginRecord;
    private static final List<NoticeInfo> notices = Collections.synchronizedList(new ArrayList<NoticeInfo>());
    private static WakeupRet lastWakeup;

    // ---- set-up: what a real SDK would get from its servers and clients (tests, demo) ----

    /** Keeps a copy of the record as the signed-in user. */
    public static void storeLoginRecord(LoginRet ret) {
        LoginRet copy = new LoginRet();
        copy(ret, copy);
        loginRecord = copy;
    }

    public static void storeNotice(NoticeInfo notice) {
        notices.add(notice);
    }

    /** Forgets everything: calls, observers, record, notices, wakeup. */
    public static void reset() {
        calls.clear();
        observer = null;
        webviewObserver = null;
        realNameAuthObserver = null;
        saveUpdateObserver = null;
        loginRecord = null;
        notices.clear();
        lastWakeup = null;
    }

    // ---- set-up calls of the app ----

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        calls.add("Initialized:" + info.qqAppId + "," + info.wxAppId + "," + info.msdkKey);
    }

    public static void WGSetPermission(int permissions) {
        calls.add("WGSetPermission:" + permissions);
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        calls.add("WGSetObserver");
        observer = platformObserver;
    }

    public static void WGSetWebviewObserver(WGWebviewObserver webview) {
        calls.add("WGSetWebviewObserver");
        webviewObserver = webview;
    }

    public static void WGSetRealNameAuthObserver(WGRealNameAuthObserver realNameAuth) {
        calls.add("WGSetRealNameAuthObserver");
        realNameAuthObserver = realNameAuth;
    }

    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver saveUpdate) {
        calls.add("WGSetSaveUpdateObserver");
        saveUpdateObserver = saveUpdate;
    }

    /** Stand-in only: the webview observer, for a run to deliver what a closed webview page reports. */
    public static WGWebviewObserver webviewObserver() {
        return webviewObserver;
    }

    /** Stand-in only: the real-name observer, for a run to deliver what the real-name page reports. */
    public static WGRealNameAuthObserver realNameAuthObserver() {
        return realNameAuthObserver;
    }

    // ---- login ----

    public static void WGLogin(EPlatform platform) {
        calls.add("WGLogin:" + platform);
        LoginRet ret = new LoginRet();
        if (platform == EPlatform.ePlatform_QQ) {
            ret.flag = FLAG_QQ_NOT_INSTALLED;
            ret.platform = EPlatform.ePlatform_QQ.val();
            ret.desc = "QQ client not installed";
        } else if (platform == EPlatform.ePlatform_Weixin) {
            ret.flag = FLAG_WX_NOT_INSTALLED;
            ret.platform = EPlatform.ePlatform_Weixin.val();
            ret.desc = "WeChat client not installed";
        } else {
            LoginRet stored = loginRecord;
            if (stored != null && stored.flag == 0) {
                copy(stored, ret);
            } else {
                copy(noRecord(), ret);
            }
        }
        if (observer != null) {
            observer.OnLoginNotify(ret);
        }
    }

    /** Shows a code that nobody scans here, so no answer follows. */
    public static void WGQrCodeLogin(EPlatform platform) {
        calls.add("WGQrCodeLogin:" + platform);
    }

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        calls.add("WGIsPlatformInstalled:" + platform);
        return false;
    }

    /** Copies the stored record into out and returns its platform; flag -2 when there is none. */
    public static int WGGetLoginRecord(LoginRet out) {
        calls.add("WGGetLoginRecord");
        LoginRet stored = loginRecord;
        copy(stored != null ? stored : noRecord(), out);
        return out.platform;
    }

    public static void WGLogout() {
        calls.add("WGLogout");
        loginRecord = null;
    }

    /** true: the last wakeup's user becomes the signed-in user (when there is a wakeup). */
    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        calls.add("WGSwitchUser:" + switchToLaunchUser);
        WakeupRet wakeup = lastWakeup;
        if (!switchToLaunchUser || wakeup == null) {
            return false;
        }
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = wakeup.platform;
        ret.open_id = wakeup.open_id;
        loginRecord = ret;
        return true;
    }

    // ---- launch intents ----

    /** No QQ hall app is here, so no intent comes from it. */
    public static boolean wakeUpFromHall(Intent intent) {
        calls.add("wakeUpFromHall");
        return false;
    }

    /**
     * An intent with a String extra "openid" is a wakeup: it is kept and sent to OnWakeupNotify
     * from the main thread's queue, after the activity that handed it on has finished onCreate.
     */
    public static void handleCallback(Intent intent) {
        calls.add("handleCallback");
        if (intent == null || intent.getStringExtra("openid") == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.flag = intent.getIntExtra("flag", 0);
        ret.platform = intent.getIntExtra("platform", 0);
        ret.open_id = intent.getStringExtra("openid");
        String messageExt = intent.getStringExtra("messageExt");
        if (messageExt != null) {
            ret.messageExt = messageExt;
        }
        String launchFrom = intent.getStringExtra("launchfrom");
        if (launchFrom != null) {
            ret.extInfo.add(new KVPair("launchfrom", launchFrom));
        }
        lastWakeup = ret;
        final WakeupRet wakeup = ret;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.OnWakeupNotify(wakeup);
                }
            }
        });
    }

    // ---- share: no client app, so each answers "not installed" ----

    public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
        calls.add("WGSendToQQWithPhoto:" + scene);
        notifyShare(EPlatform.ePlatform_QQ);
    }

    public static void WGSendToQQWithRichPhoto(String summary, ArrayList<String> filePathList) {
        calls.add("WGSendToQQWithRichPhoto:" + filePathList);
        notifyShare(EPlatform.ePlatform_QQ);
    }

    public static void WGSendToQQ(eQQScene scene, String title, String desc, String targetUrl, String imgUrl, int imgUrlLen) {
        calls.add("WGSendToQQ:" + scene);
        notifyShare(EPlatform.ePlatform_QQ);
    }

    public static void WGSendToQQGameFriend(int act, String fopenid, String title, String summary,
            String targetUrl, String imgUrl, String previewText, String gameTag) {
        calls.add("WGSendToQQGameFriend:" + fopenid);
        notifyShare(EPlatform.ePlatform_QQ);
    }

    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String filepath, byte[] imgData,
            int imgDataLen, String openid, String accessToken) {
        calls.add("WGSendToWeixinWithPhoto:" + scene);
        notifyShare(EPlatform.ePlatform_Weixin);
    }

    public static void WGSendToWeixinWithPhotoPath(eWechatScene scene, String filepath, String imgPath,
            String openid, String accessToken) {
        calls.add("WGSendToWeixinWithPhotoPath:" + scene);
        notifyShare(EPlatform.ePlatform_Weixin);
    }

    public static void WGSendToWeixin(String title, String description, String targetUrl, byte[] imgData,
            int imgLen, String extInfo) {
        calls.add("WGSendToWeixin:" + title);
        notifyShare(EPlatform.ePlatform_Weixin);
    }

    public static void WGSendToWXGameFriend(String fopenid, String title, String desc, String openId,
            String accessToken, String mediaTagName) {
        calls.add("WGSendToWXGameFriend:" + fopenid);
        notifyShare(EPlatform.ePlatform_Weixin);
    }

    // ---- other services ----

    /** The stored notices of this scene, in the order they were stored. */
    public static Vector<NoticeInfo> WGGetNoticeData(String scene) {
        calls.add("WGGetNoticeData:" + scene);
        Vector<NoticeInfo> result = new Vector<NoticeInfo>();
        synchronized (notices) {
            for (NoticeInfo notice : notices) {
                if (notice.mNoticeScene != null && notice.mNoticeScene.equals(scene)) {
                    result.add(notice);
                }
            }
        }
        return result;
    }

    /** A signed-in WeChat user gets one person with its open id; anyone else flag -1. */
    public static void WGQueryWXMyInfo() {
        calls.add("WGQueryWXMyInfo");
        RelationRet ret = new RelationRet();
        LoginRet stored = loginRecord;
        if (stored != null && stored.flag == 0 && stored.platform == EPlatform.ePlatform_Weixin.val()) {
            ret.flag = 0;
            PersonInfo person = new PersonInfo();
            person.openId = stored.open_id;
            ret.persons.add(person);
        } else {
            ret.flag = -1;
            ret.desc = "no WeChat login";
        }
        if (observer != null) {
            observer.OnRelationNotify(ret);
        }
    }

    /** There is no update server: the check succeeds and finds no update package. */
    public static void WGStartSaveUpdate(boolean saveUpdate) {
        calls.add("WGStartSaveUpdate:" + saveUpdate);
        if (saveUpdateObserver != null) {
            saveUpdateObserver.OnCheckNeedUpdateInfo(0, "", 0, 0, "", 0);
        }
    }

    public static void WGOpenFullScreenWebViewWithJson(String json) {
        calls.add("WGOpenFullScreenWebViewWithJson:" + json);
    }

    public static void WGReportPrajna(String userId) {
        calls.add("WGReportPrajna:" + userId);
    }

    // ---- helpers ----

    private static void notifyShare(EPlatform platform) {
        ShareRet ret = new ShareRet();
        ret.platform = platform.val();
        if (platform == EPlatform.ePlatform_QQ) {
            ret.flag = FLAG_QQ_NOT_INSTALLED;
            ret.desc = "QQ client not installed";
        } else {
            ret.flag = FLAG_WX_NOT_INSTALLED;
            ret.desc = "WeChat client not installed";
        }
        if (observer != null) {
            observer.OnShareNotify(ret);
        }
    }

    private static LoginRet noRecord() {
        LoginRet ret = new LoginRet();
        ret.flag = FLAG_NO_RECORD;
        ret.desc = "no valid login record";
        return ret;
    }

    private static void copy(LoginRet from, LoginRet to) {
        to.flag = from.flag;
        to.desc = from.desc;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.token = new Vector<TokenRet>();
        for (TokenRet t : from.token) {
            to.token.add(new TokenRet(t.type, t.value, t.expiration));
        }
    }
}
