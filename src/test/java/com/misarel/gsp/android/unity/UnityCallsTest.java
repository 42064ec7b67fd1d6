/*
 * Drives the game's static entry points (SharePorxy, SDKHandleClass, TencentPlatformWrap) and the
 * SDK observers and push receiver, then checks two records: WGPlatform.calls, which lists the MSDK
 * calls made as "method:key" strings, and unityMessages, which holds what reached the game. Tests
 * that need a running game call startGame first. Where calls are compared, the list is cleared
 * after startup so only the test's own calls remain. Notices and login records are put into
 * WGPlatform before the query that reads them.
 */
package com.misarel.gsp.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.misarel.gsp.android.AppTestSupport;
import com.misarel.gsp.android.yingyongbao.GspMsdkCallback;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WebviewRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.NoticePic;
import com.tencent.msdk.notice.NoticeType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The game's static calls into the SDKs and the observers that carry SDK results back to the game. */
public class UnityCallsTest extends AppTestSupport {
    /**
     * A PUSH broadcast reaches the game as onTextMessage. A FEEDBACK broadcast carries
     * feedback_type, which picks the result message (types 1 to 6 are traced in the push test).
     */
    private static final String PUSH = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    private static final String FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Test
    public void shareCallsReachMsdkAndItsAnswerReachesTheGame() {
        startGame();
        // Startup makes its own MSDK calls; clearing here keeps them out of the list compared
        // below.
        WGPlatform.calls.clear();

        // The same method with scene 1 is expected as WGSendToQQWithRichPhoto with the path in a
        // list, and with scene 2 as WGSendToQQWithPhoto in QQScene_Session.
        SharePorxy.WGSendToQQWithPhoto(1, "/sdcard/a.png");
        SharePorxy.WGSendToQQWithPhoto(2, "/sdcard/b.png");
        SharePorxy.WGSendToQQ(2, "t", "d", "http://game.example/", "http://game.example/i.png");
        SharePorxy.WGSendToQQGameFriend(1, "friend-qq", "t", "s", "http://game.example/", "", "p", "tag");
        // Scene 2 is expected to map to WechatScene_Timeline, and scene 0 on the next line to
        // WechatScene_Session.
        SharePorxy.WGSendToWeixinWithPhoto(1, "f", new byte[] {1, 2}, 2, "o", "a");
        SharePorxy.WGSendToWeixinWithPhotoPath(0, "f", "/sdcard/c.png", "o", "a");
        SharePorxy.WGSendToWX("wx-title", "d", "http://game.example/", new byte[] {1}, "ext");
        SharePorxy.WGSendToWXGameFriend("friend-wx", "t", "d", "o", "a", "MSG_INVITE");

        // The order matters: each share makes exactly one MSDK call, keyed by its scene, friend id
        // or title.
        assertEquals(Arrays.asList("WGSendToQQWithRichPhoto:[/sdcard/a.png]", "WGSendToQQWithPhoto:QQScene_Session",
                "WGSendToQQ:QQScene_Session", "WGSendToQQGameFriend:friend-qq",
                "WGSendToWeixinWithPhoto:WechatScene_Timeline", "WGSendToWeixinWithPhotoPath:WechatScene_Session",
                "WGSendToWeixin:wx-title", "WGSendToWXGameFriend:friend-wx"), WGPlatform.calls);
        // Each of the eight shares also sends one onShareNotInstall, "QQ" for the four QQ calls
        // and "WX" for the four WeChat calls.
        assertEquals(Arrays.asList("QQ", "QQ", "QQ", "QQ", "WX", "WX", "WX", "WX"), unityMessages("onShareNotInstall"));
    }

    @Test
    public void shareResultFlagsMapToGameMessagesForQqAndWeChatOnly() {
        startGame();
        // Expected mapping: flag 0 gives success for both platforms, 1001 gives cancel on QQ, 2002
        // gives cancel on WeChat, and any other flag gives a failure.
        share(EPlatform.ePlatform_QQ, 0);
        share(EPlatform.ePlatform_QQ, 1001);
        share(EPlatform.ePlatform_QQ, 2002);
        share(EPlatform.ePlatform_Weixin, 0);
        share(EPlatform.ePlatform_Weixin, 2002);
        share(EPlatform.ePlatform_Weixin, 1004);
        // The seventh call, on a platform that is neither QQ nor WeChat, must produce no message,
        // so seven calls give six messages.
        share(EPlatform.ePlatform_None, 0);

        // Failures carry "Share" where success and cancel carry the platform name.
        assertEquals(Arrays.asList("onShareSuccess: QQ", "onShareUserCancel: QQ", "onShareFailure: Share",
                "onShareSuccess: WX", "onShareUserCancel: WX", "onShareFailure: Share"), shareMessages());
    }

    @Test
    public void insertToMediaAsksTheMediaScannerAndReportsSave() {
        // No startGame here: the media scan and the game message don't need a running game.
        SharePorxy.insertToMedia("/sdcard/shot.png");

        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        // The scanner receives the path as a file URI.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), sent.get(0).getData());
        assertEquals(Collections.singletonList("Save"), unityMessages("onShareSuccess"));
    }

    @Test
    public void storageAnswersFromAndroid() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "gsp-external");
        // Robolectric's shadow lets the test choose the storage directory; the proxy must return
        // its string form.
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        assertEquals(dir.toString(), SharePorxy.GetExternalStorageDirectory());

        // Only MEDIA_MOUNTED counts as a card; read-only storage gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(SharePorxy.hadSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(SharePorxy.hadSDCard());
    }

    @Test
    public void noticesOfASceneBecomeJsonMapById() throws Exception {
        // n1 has no header image and two pics, one of them with an empty URL. n2 has its own
        // header image. n3 belongs to another scene and must be left out.
        NoticeInfo fallback = notice("n1", "login", "");
        fallback.mNoticeType = NoticeType.SCROLL;
        fallback.mNoticePics.add(pic("h1", "http://img.example/1.png"));
        fallback.mNoticePics.add(pic("h2", ""));
        NoticeInfo ownHeader = notice("n2", "login", "http://img.example/head.png");
        ownHeader.mNoticePics.add(pic("h3", "http://img.example/3.png"));
        WGPlatform.storeNotice(fallback);
        WGPlatform.storeNotice(ownHeader);
        WGPlatform.storeNotice(notice("n3", "lobby", ""));

        // The result is a JSON object keyed by notice id, and each value is itself a JSON string,
        // so each one is parsed a second time.
        JSONObject byId = new JSONObject(SDKHandleClass.GetNoticeData("login"));
        assertEquals(2, byId.length());
        JSONObject n1 = new JSONObject(byId.getString("n1"));
        assertEquals("n1", n1.getString("mNoticeId"));
        // The type is sent as a string, "1" for SCROLL in this case.
        assertEquals("1", n1.getString("mNoticeType"));
        assertEquals("Title n1", n1.getString("mNoticeTitle"));
        // Each pic becomes "hash,url;", so an empty URL still leaves "h2,;".
        assertEquals("h1,http://img.example/1.png;h2,;", n1.getString("mNoticePics"));
        // With an empty header URL, the first pic's URL is used instead.
        assertEquals("http://img.example/1.png", n1.getString("mNoticeHImgUrl"));
        JSONObject n2 = new JSONObject(byId.getString("n2"));
        assertEquals("http://img.example/head.png", n2.getString("mNoticeHImgUrl"));
        assertEquals("h3,http://img.example/3.png;", n2.getString("mNoticePics"));

        // A scene with no notices gives an empty object, not null.
        assertEquals("{}", SDKHandleClass.GetNoticeData("shop"));
    }

    @Test
    public void gameQueriesAndUpdatesReachMsdk() {
        startGame();
        // A stored WeChat login gives CallWGQueryWXMyInfo an open id to report in
        // OnRelationNotify.
        LoginRet wx = new LoginRet();
        wx.flag = 0;
        wx.platform = EPlatform.ePlatform_Weixin.val();
        wx.open_id = "wx-open";
        WGPlatform.storeLoginRecord(wx);
        WGPlatform.calls.clear();

        // Each check is recorded as WGIsPlatformInstalled, and in this environment both answer
        // false.
        assertFalse(SDKHandleClass.isQQAppInstalled());
        assertFalse(SDKHandleClass.isWXAppInstalled());
        // Both update starts go to WGStartSaveUpdate, with true for the save update and false for
        // the game update.
        SDKHandleClass.WGStartSaveUpdate();
        SDKHandleClass.WGStartGameUpdate();
        SDKHandleClass.CallWGQueryWXMyInfo();
        TencentPlatformWrap.OpenFullScreenWebViewWithJson("{\"url\":\"http://game.example/\"}");
        TencentPlatformWrap.ReportPrajna("user-7");

        assertEquals(Arrays.asList("WGIsPlatformInstalled:ePlatform_QQ", "WGIsPlatformInstalled:ePlatform_Weixin",
                "WGStartSaveUpdate:true", "WGStartSaveUpdate:false", "WGQueryWXMyInfo",
                "WGOpenFullScreenWebViewWithJson:{\"url\":\"http://game.example/\"}", "WGReportPrajna:user-7"),
                WGPlatform.calls);
        // One update-info message is expected per update start.
        assertEquals(2, unityMessages("OnCheckNeedUpdateInfo").size());
        assertTrue(unityMessages("OnRelationNotify").get(0).contains("\"openId\":\"wx-open\""));
    }

    @Test
    public void saveUpdateObserverSendsEachCallbackWithDecimalStrings() {
        SaveUpdateObserver observer = new SaveUpdateObserver();
        // 5000000000 does not fit in an int; sending it as the decimal string "5000000000" keeps
        // the full long value for the game.
        observer.OnCheckNeedUpdateInfo(5000000000L, "tips", 1048576L, 0, "http://dl.example/p", 2);
        observer.OnDownloadAppProgressChanged(1024L, 5000000000L);
        observer.OnDownloadAppStateChanged(3, -7, "disk full");
        observer.OnDownloadYYBProgressChanged("app-1", 10L, 20L);
        observer.OnDownloadYYBStateChanged("app-1", 1, 0, "ok");

        // Each message is "name: json" and every value is a string. org.json escapes "/" as "\/"
        // in the URL.
        assertEquals(Arrays.asList(
                "OnCheckNeedUpdateInfo: {\"newApkSize\":\"5000000000\",\"newFeature\":\"tips\",\"patchSize\":\"1048576\","
                        + "\"status\":\"0\",\"updateDownloadUrl\":\"http:\\/\\/dl.example\\/p\",\"updateMethod\":\"2\"}",
                "OnDownloadAppProgressChanged: {\"receiveDataLen\":\"1024\",\"totalDataLen\":\"5000000000\"}",
                "OnDownloadAppStateChanged: {\"state\":\"3\",\"errorCode\":\"-7\",\"errorMsg\":\"disk full\"}",
                "OnDownloadYYBProgressChanged: {\"url\":\"app-1\",\"receiveDataLen\":\"10\",\"totalDataLen\":\"20\"}",
                "OnDownloadYYBStateChanged: {\"url\":\"app-1\",\"state\":\"1\",\"errorCode\":\"0\",\"errorMsg\":\"ok\"}"),
                unityMessages());
    }

    @Test
    public void pushBroadcastsReachTheGameThroughTheManifestReceiver() throws Exception {
        // The broadcast is sent to the app, not to a receiver object, so it has to pass through
        // the receiver declared in the manifest.
        app().sendBroadcast(new Intent(PUSH).putExtra("title", "T").putExtra("content", "C")
                .putExtra("custom_content", "{}"));
        app().sendBroadcast(feedback(1, 0).putExtra("access_id", 2100L).putExtra("device_id", "dev")
                .putExtra("account", "acc").putExtra("ticket", "tk").putExtra("ticket_type", 1).putExtra("token", "tok"));
        // Feedback type 2 is the unregister result, 3 set tag, 4 delete tag, 5 notification
        // clicked and 6 notification shown.
        app().sendBroadcast(feedback(2, -1));
        app().sendBroadcast(feedback(3, 0).putExtra("tag_name", "vip"));
        app().sendBroadcast(feedback(4, 2).putExtra("tag_name", "old"));
        app().sendBroadcast(feedback(5, 0).putExtra("msg_id", 9L).putExtra("title", "T").putExtra("content", "C")
                .putExtra("custom_content", "cc").putExtra("activity", "Main").putExtra("action_type", 1L)
                .putExtra("notification_action_type", 2));
        app().sendBroadcast(feedback(6, 0).putExtra("msg_id", 8L).putExtra("title", "T").putExtra("content", "C")
                .putExtra("notification_action_type", 1).putExtra("activity", "Main").putExtra("notification_id", 5));
        // Lets the queued broadcasts run before anything is checked.
        idle();

        assertEquals(Arrays.asList("{\"Title\":\"T\",\"Content\":\"C\",\"CustomContent\":\"{}\"}"),
                unityMessages("onTextMessage"));
        // Unlike SaveUpdateObserver, the numbers stay JSON numbers here (2100, not "2100").
        assertEquals(Arrays.asList("{\"ErrorCode\":0,\"AccessId\":2100,\"DeviceId\":\"dev\",\"Account\":\"acc\","
                + "\"Ticket\":\"tk\",\"TicketType\":1,\"Token\":\"tok\"}"), unityMessages("onRegisterResult"));
        assertEquals(Arrays.asList("{\"ErrorCode\":-1}"), unityMessages("onUnregisterResult"));
        assertEquals(Arrays.asList("{\"ErrorCode\":0,\"TagName\":\"vip\"}"), unityMessages("onSetTagResult"));
        assertEquals(Arrays.asList("{\"ErrorCode\":2,\"TagName\":\"old\"}"), unityMessages("onDeleteTagResult"));
        assertEquals(Arrays.asList("{\"MsgId\":9,\"Title\":\"T\",\"Content\":\"C\",\"CustomContent\":\"cc\","
                + "\"ActivityName\":\"Main\",\"ActionType\":1,\"NotificationActionType\":2}"),
                unityMessages("onNotifactionClickedResult"));
        // The shown result is parsed rather than compared whole, because UpdateTime depends on the
        // clock.
        JSONObject showed = new JSONObject(unityMessages("onNotifactionShowedResult").get(0));
        assertEquals(8L, showed.getLong("MsgId"));
        assertEquals("Main", showed.getString("Activity"));
        assertEquals(5, showed.getInt("NotifactionId"));
        // UpdateTime is expected as "yyyy-MM-dd HH:mm:ss".
        assertTrue(showed.getString("UpdateTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void nullPushResultsSendNothing() {
        MessageReceiver receiver = new MessageReceiver();
        // A null result object must end the call without sending anything to the game.
        receiver.onNotifactionShowedResult(app(), null);
        receiver.onNotifactionClickedResult(app(), null);
        receiver.onRegisterResult(app(), 0, null);

        assertEquals(Collections.emptyList(), unityMessages());
    }

    @Test
    public void webviewAndRealNameResultsReachTheGame() {
        startGame();
        WebviewRet page = new WebviewRet();
        page.flag = 0;
        page.msgData = "closed";
        // The observers are fetched from WGPlatform, so startGame must have registered them first.
        WGPlatform.webviewObserver().OnWebviewNotify(page);
        RealNameAuthRet auth = new RealNameAuthRet();
        auth.flag = -1;
        auth.errorCode = 101;
        auth.desc = "bad id";
        WGPlatform.realNameAuthObserver().OnRealNameAuthNotify(auth);

        // Both msgData and desc reach the game under the key "msg".
        assertEquals(Arrays.asList("{\"flag\":0,\"msg\":\"closed\"}"), unityMessages("onWebviewNotify"));
        assertEquals(Arrays.asList("{\"flag\":-1,\"errorCode\":101,\"msg\":\"bad id\"}"),
                unityMessages("onRealNameAuthNotify"));
    }

    /**
     * Sends a share result straight into the shared MSDK callback, the same way the SDK reports a
     * share.
     */
    private static void share(EPlatform platform, int flag) {
        ShareRet ret = new ShareRet();
        ret.platform = platform.val();
        ret.flag = flag;
        GspMsdkCallback.gspMsdkCallback.OnShareNotify(ret);
    }

    /**
     * Keeps only the onShare messages, so messages sent during startup don't affect the
     * comparison.
     */
    private static List<String> shareMessages() {
        List<String> out = new java.util.ArrayList<String>();
        for (String m : unityMessages()) {
            if (m.startsWith("onShare")) {
                out.add(m);
            }
        }
        return out;
    }

    private static Intent feedback(int type, int errorCode) {
        return new Intent(FEEDBACK).putExtra("feedback_type", type).putExtra("error_code", errorCode);
    }

    /**
     * The title is derived from the id ("Title n1"), which the notice test checks.
     */
    private static NoticeInfo notice(String id, String scene, String headerUrl) {
        NoticeInfo n = new NoticeInfo();
        n.mNoticeId = id;
        n.mNoticeScene = scene;
        n.mNoticeTitle = "Title " + id;
        n.mNoticeHImgUrl = headerUrl;
        return n;
    }

    private static NoticePic pic(String hash, String url) {
        NoticePic p = new NoticePic();
        p.mPicHash = hash;
        p.mPicUrl = url;
        return p;
    }
}
