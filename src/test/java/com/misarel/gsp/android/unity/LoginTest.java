/*
 * Exercises how the bridge and GspMsdkCallback turn WGPlatform login records and login, wake-up
 * and relation notifications into messages for Unity, read back through unityMessages. Most tests
 * start the game activity, may store a LoginRet with WGPlatform.storeLoginRecord, then call the
 * bridge, SDKHandleClass's static entry points, UnityPlatformChooser or the observer directly.
 * WGPlatform.calls keeps SDK calls in order, and several tests clear it so only later calls are
 * checked. idle() runs pending work before the assertions that read its effects.
 */
package com.misarel.gsp.android.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.misarel.gsp.android.AppTestSupport;
import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.bridge.GspBridgeCallbackWrapper;
import com.misarel.gsp.android.yingyongbao.GspMsdkCallback;
import com.misarel.gsp.android.yingyongbao.R;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Login, account switch, exit and wake-up reach the game. */
public class LoginTest extends AppTestSupport {

    /**
     * Compared as an exact string, so key order, quoting and the string-typed expiry values all
     * matter: keys are alphabetical and platform is "2".
     */
    private static final String QQ_TOKENS = "{\"accessToken\":\"qa\",\"accessTokenExpire\":\"7200\","
            + "\"payToken\":\"qp\",\"payTokenExpire\":\"3600\",\"pf\":\"qq_m\",\"pfKey\":\"pk\",\"platform\":\"2\"}";

    /**
     * pf and pf_key are fixed, and tokens are appended in the order given. Tests pass them out of
     * key order, so the expected JSON shows that output order does not follow input.
     */
    private static LoginRet record(int flag, EPlatform platform, String openId, TokenRet... tokens) {
        LoginRet ret = new LoginRet();
        ret.flag = flag;
        ret.platform = platform.val();
        ret.open_id = openId;
        ret.pf = "qq_m";
        ret.pf_key = "pk";
        ret.token.addAll(Arrays.asList(tokens));
        return ret;
    }

    /**
     * Token type 2 with qp and type 1 with qa; QQ_TOKENS shows them as payToken and accessToken,
     * so type 1 maps to access and type 2 to pay.
     */
    private static LoginRet qqRecord(int flag) {
        return record(flag, EPlatform.ePlatform_QQ, "qq-open",
                new TokenRet(2, "qp", 3600), new TokenRet(1, "qa", 7200));
    }

    /**
     * With launchFrom null, no launchfrom pair is added to extInfo.
     */
    private static WakeupRet wakeup(int flag, String messageExt, String launchFrom) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.platform = EPlatform.ePlatform_Weixin.val();
        ret.open_id = "wake-open";
        ret.messageExt = messageExt;
        if (launchFrom != null) {
            ret.extInfo.add(new KVPair("launchfrom", launchFrom));
        }
        return ret;
    }

    /**
     * Fails unless exactly one message came for the method, and the failure text lists every
     * message for diagnosis.
     */
    private static JSONObject onlyMessage(String method) throws Exception {
        List<String> messages = unityMessages(method);
        assertEquals(method + " messages " + unityMessages(), 1, messages.size());
        return new JSONObject(messages.get(0));
    }

    /**
     * A bare LoginRet carrying only the flag, with no platform, open id or tokens.
     */
    private static void notifyLogin(int flag) {
        LoginRet ret = new LoginRet();
        ret.flag = flag;
        GspMsdkCallback.gspMsdkCallback.OnLoginNotify(ret);
    }

    @Test
    public void loginWithStoredQqRecordSendsOpenIdAndSortedTokensThenPreInitsPay() throws Exception {
        startGame();
        GspBridge bridge = env().getBridge();
        // Channel 125 exists only once the game has paid through it; unsigned, that payment fails.
        bridge.pay(125, "gold60", 600, "CNY", "cd", null);
        waitFor("pay failure", () -> unityMessages("onPayFailure").size() == 1);
        WGPlatform.storeLoginRecord(qqRecord(0));
        // Cleared so the list below covers only the login and what follows it.
        WGPlatform.calls.clear();

        bridge.login();
        idle();

        JSONObject login = onlyMessage("onLoginSuccess");
        assertEquals("qq-open", login.getString("userId"));
        assertEquals(QQ_TOKENS, login.getString("token"));
        // The record carries no user name, so unknown is sent.
        assertEquals("unknown", login.getString("userName"));
        // preInitPay reads the login record for Midas after the login.
        assertEquals(Arrays.asList("WGLogin:ePlatform_None", "WGGetLoginRecord"), WGPlatform.calls);
    }

    @Test
    public void weChatRecordMapsItsTokensAndFlag2005RefreshesTheToken() throws Exception {
        startGame();
        // For the Weixin platform, type 5 maps to refreshToken and type 3 to accessToken; platform
        // becomes "1" and no pay token keys appear.
        WGPlatform.storeLoginRecord(record(0, EPlatform.ePlatform_Weixin, "wx-open",
                new TokenRet(5, "wr", 2592000), new TokenRet(3, "wa", 7200)));
        String tokens = "{\"accessToken\":\"wa\",\"accessTokenExpire\":\"7200\",\"pf\":\"qq_m\",\"pfKey\":\"pk\","
                + "\"platform\":\"1\",\"refreshToken\":\"wr\",\"refreshTokenExpire\":\"2592000\"}";

        env().getBridge().login();
        idle();
        assertEquals(tokens, onlyMessage("onLoginSuccess").getString("token"));

        LoginRet refreshed = record(2005, EPlatform.ePlatform_Weixin, "wx-open2", new TokenRet(3, "wa", 7200),
                new TokenRet(5, "wr", 2592000));
        // Flag 2005 sends onRefreshToken with the same token JSON even though the tokens arrive in
        // the other order, and no second onLoginSuccess follows.
        GspMsdkCallback.gspMsdkCallback.OnLoginNotify(refreshed);
        JSONObject refresh = onlyMessage("onRefreshToken");
        assertEquals("wx-open2", refresh.getString("userId"));
        assertEquals(tokens, refresh.getString("token"));
        assertEquals(1, unityMessages("onLoginSuccess").size());
    }

    @Test
    public void noRecordAsksUnityToChooseAndItsChoiceStartsThatLoginEachNotifyHeardOnce() throws Exception {
        startGame();
        // Standard output is captured because each handled login notification prints a line
        // starting flag:, and those lines are counted below. The PrintStream flushes automatically
        // so nothing is lost before restoring.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            env().getBridge().login();
            idle();
            assertEquals(Collections.singletonList(""), unityMessages("choosePlatform"));

            // Choosing QQ shows the no-QQ-install tip dialog. onLoginFailure is reported only once
            // that dialog is closed, with OK here and with back below.
            UnityPlatformChooser.callLoginQQ();
            idle();
            AlertDialog noQq = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(app().getString(R.string.gsp_yingyongbao_no_qq_install_tips),
                    shadowOf(noQq).getMessage().toString());
            assertTrue(unityMessages("onLoginFailure").isEmpty());
            clickDialog(OK);
            assertEquals(1, unityMessages("onLoginFailure").size());
            UnityPlatformChooser.callLoginQQ();
            idle();
            ShadowAlertDialog.getLatestDialog().onBackPressed();
            idle();
            assertEquals(2, unityMessages("onLoginFailure").size());

            // Choosing WX leads to WGLogin on ePlatform_Weixin followed by WGQrCodeLogin.
            UnityPlatformChooser.callLoginWX();
            idle();
        } finally {
            System.setOut(console);
        }
        // The first WGLogin with ePlatform_None comes from the bridge login that found no record.
        assertEquals(Arrays.asList("WGLogin:ePlatform_None", "WGLogin:ePlatform_QQ", "WGLogin:ePlatform_QQ",
                "WGLogin:ePlatform_Weixin", "WGQrCodeLogin:ePlatform_Weixin"), loginCalls());
        List<String> heard = new ArrayList<String>();
        for (String line : printed.toString().split("\\R")) {
            if (line.startsWith("flag:")) {
                heard.add(line);
            }
        }
        // Exactly these four flag lines in this order; a repeated line would mean a notification
        // was handled more than once.
        assertEquals(Arrays.asList("flag:-2", "flag:1004", "flag:1004", "flag:2000"), heard);
    }

    private static List<String> loginCalls() {
        List<String> out = new ArrayList<String>();
        for (String call : WGPlatform.calls) {
            if (call.startsWith("WGLogin") || call.startsWith("WGQrCodeLogin")) {
                out.add(call);
            }
        }
        return out;
    }

    @Test
    public void withoutChooserTheBuiltInDialogStartsTheTappedPlatformAndClosingItAborts() throws Exception {
        startGame();
        // With platformChooser cleared, the bridge login shows the built-in dialog instead of
        // asking Unity.
        setStatic(GspMsdkCallback.class, "platformChooser", null);

        env().getBridge().login();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btnWXLogin).isShown());
        dialog.findViewById(R.id.btnQQLogin).performClick();
        idle();
        // Tapping a platform button closes the dialog.
        assertFalse(dialog.isShowing());

        env().getBridge().login();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWXLogin).performClick();
        idle();

        // Tapping a platform sends nothing to Unity by itself.
        assertTrue(unityMessages().isEmpty());
        env().getBridge().login();
        idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();

        // Only closing the dialog with back reports anything: onLoginAbort with an empty payload.
        // The call list shows a WGLogin with ePlatform_None before each dialog.
        assertEquals(Collections.singletonList("onLoginAbort: "), unityMessages());
        assertEquals(Arrays.asList("WGLogin:ePlatform_None", "WGLogin:ePlatform_QQ", "WGLogin:ePlatform_None",
                "WGLogin:ePlatform_Weixin", "WGQrCodeLogin:ePlatform_Weixin", "WGLogin:ePlatform_None"), loginCalls());
    }

    @Test
    public void cancelFlagsAbortAndUnknownFlagsFail() throws Exception {
        startGame();
        // Going by the assertions, flags 1001 and 2002 end in onLoginAbort and 3100 in
        // onLoginFailure, in notification order.
        notifyLogin(1001);
        notifyLogin(2002);
        notifyLogin(3100);
        idle();
        assertEquals(Arrays.asList("onLoginAbort: ", "onLoginAbort: ", "onLoginFailure: "), unityMessages());
    }

    @Test
    public void switchAccountLogsOutThenReportsLogout() throws Exception {
        startGame();
        WGPlatform.storeLoginRecord(qqRecord(0));

        env().getBridge().switchAccount();
        idle();

        // Switching logs out, which leaves the stored record with flag -2, and reports
        // onLogoutSuccess.
        assertTrue(WGPlatform.calls.contains("WGLogout"));
        LoginRet after = new LoginRet();
        WGPlatform.WGGetLoginRecord(after);
        assertEquals(-2, after.flag);
        assertEquals(Collections.singletonList("onLogoutSuccess: "), unityMessages());

        // The failure path is driven directly on the wrapped callback because switchAccount
        // reached only success.
        bridgeCallback().onLogoutFailure();
        assertEquals(Arrays.asList("onLogoutSuccess: ", "onLogoutFailure: "), unityMessages());
    }

    @Test
    public void exitReportsNoSdkExit() throws Exception {
        startGame();
        env().getBridge().exit();
        idle();
        assertEquals(Collections.singletonList("onNoSDKExit: "), unityMessages());
    }

    @Test
    public void gameCenterLaunchIntentLogsInAndMarksTheLaunchOnce() throws Exception {
        // Stored before the launch so the login triggered by the launch intent finds this QQ
        // record.
        WGPlatform.storeLoginRecord(qqRecord(0));
        Intent launch = new Intent(app(), YingyongbaoActivity.class).putExtra("openid", "gc-open")
                .putExtra("flag", 0).putExtra("platform", EPlatform.ePlatform_QQ.val())
                .putExtra("launchfrom", "sq_gamecenter");

        startGame(launch);
        idle();

        assertEquals(1, unityMessages("OnWakeupNotify").size());
        assertEquals("qq-open", onlyMessage("onLoginSuccess").getString("userId"));
        assertTrue(SDKHandleClass.IsOpenInSQGameCenter());
        assertFalse(SDKHandleClass.IsOpenInWXGameCenter());
        assertEquals("gc-open", SDKHandleClass.GetGameCenterOpenId());
        // True once, then false: reading the just-login mark clears it.
        assertTrue(SDKHandleClass.IsGameCenterJustLogin());
        assertFalse(SDKHandleClass.IsGameCenterJustLogin());
    }

    @Test
    public void wakeupFlagsActOnlyForGameCenterLaunchesAndAlwaysReachTheGame() throws Exception {
        startGame();
        GspMsdkCallback observer = GspMsdkCallback.gspMsdkCallback;

        // Flag 3001 without a WX_GameCenter messageExt or a launchfrom is not treated as a
        // game-center launch, so no switch is asked.
        observer.OnWakeupNotify(wakeup(3001, "", null));
        assertTrue(unityMessages("callSwitchAccount").isEmpty());

        // With WX_GameCenter, the same flag asks the game to switch accounts and marks a WX
        // game-center open rather than an SQ one.
        observer.OnWakeupNotify(wakeup(3001, "WX_GameCenter", null));
        assertEquals(1, unityMessages("callSwitchAccount").size());
        assertTrue(SDKHandleClass.IsOpenInWXGameCenter());
        assertFalse(SDKHandleClass.IsOpenInSQGameCenter());

        observer.OnWakeupNotify(wakeup(1, "", "sq_gamecenter"));
        // Flag 1 with launchfrom sq_gamecenter does not set the just-login mark.
        assertFalse(SDKHandleClass.IsGameCenterJustLogin());

        // All three wake-ups reach the game whatever their flags.
        assertEquals(3, unityMessages("OnWakeupNotify").size());
    }

    @Test
    public void wakeupWithExpiredRecordLogsInAgainAndFailedRecordGoesToLoginNotify() throws Exception {
        startGame();
        GspMsdkCallback observer = GspMsdkCallback.gspMsdkCallback;
        WGPlatform.storeLoginRecord(qqRecord(5001));

        // With a record flagged 5001, wake-up flag 3002 starts one fresh login with
        // ePlatform_None.
        observer.OnWakeupNotify(wakeup(3002, "WX_GameCenter", null));
        assertEquals(Collections.singletonList("WGLogin:ePlatform_None"), loginCalls());

        WGPlatform.storeLoginRecord(qqRecord(1002));
        WGPlatform.calls.clear();
        // With a record flagged 1002, wake-up flag 3004 starts no login and reports onLoginFailure
        // instead.
        observer.OnWakeupNotify(wakeup(3004, "WX_GameCenter", null));
        assertTrue(loginCalls().isEmpty());
        assertEquals(1, unityMessages("onLoginFailure").size());
    }

    @Test
    public void accountDialogSwitchLogsOutSwitchesToTheLaunchUserAndReports() throws Exception {
        WGPlatform.storeLoginRecord(qqRecord(0));
        // Flag 3003 with WX_GameCenter makes the launch show an account dialog, and its negative
        // button chooses the switch.
        Intent launch = new Intent(app(), YingyongbaoActivity.class).putExtra("openid", "wx-launch")
                .putExtra("flag", 3003).putExtra("platform", EPlatform.ePlatform_Weixin.val())
                .putExtra("messageExt", "WX_GameCenter");

        startGame(launch);
        idle();
        assertTrue(unityMessages("onLogoutSuccess").isEmpty());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);

        // The logout must come before WGSwitchUser:true, and the game then logs in as the launch
        // user, wx-launch.
        assertTrue(WGPlatform.calls.indexOf("WGLogout") < WGPlatform.calls.indexOf("WGSwitchUser:true"));
        assertEquals("wx-launch", onlyMessage("onLoginSuccess").getString("userId"));
        assertEquals(1, unityMessages("onLogoutSuccess").size());
    }

    @Test
    public void checkTokenAnswersByTheStoredRecord() throws Exception {
        startGame();
        WGPlatform.storeLoginRecord(qqRecord(0));
        // Flag 0 is valid. Flag 2007 answers false and starts a login. Flag 1002 answers false,
        // starts none, and reports onLoginFailure after idle.
        assertTrue(SDKHandleClass.CheckToken());

        WGPlatform.storeLoginRecord(qqRecord(2007));
        assertFalse(SDKHandleClass.CheckToken());
        assertEquals(Collections.singletonList("WGLogin:ePlatform_None"), loginCalls());

        WGPlatform.storeLoginRecord(qqRecord(1002));
        WGPlatform.calls.clear();
        assertFalse(SDKHandleClass.CheckToken());
        idle();
        assertTrue(loginCalls().isEmpty());
        assertEquals(1, unityMessages("onLoginFailure").size());
    }

    @Test
    public void relationNotifySendsTheFirstPersonAndNothingOnFailureOrEmpty() throws Exception {
        startGame();
        WGPlatform.storeLoginRecord(record(0, EPlatform.ePlatform_Weixin, "wx-me", new TokenRet(3, "wa", 7200)));
        SDKHandleClass.CallWGQueryWXMyInfo();
        // With a Weixin record, querying my info sends the first person's openId to the game.
        assertEquals("wx-me", onlyMessage("OnRelationNotify").getString("openId"));

        WGPlatform.storeLoginRecord(qqRecord(0));
        // With a QQ record the query sends nothing, and an empty result with flag 0 sends nothing
        // either, so the count stays at 1.
        SDKHandleClass.CallWGQueryWXMyInfo();
        RelationRet empty = new RelationRet();
        empty.flag = 0;
        GspMsdkCallback.gspMsdkCallback.OnRelationNotify(empty);
        assertEquals(1, unityMessages("OnRelationNotify").size());
    }

    /**
     * Reads the bridge's private gspBridgeCallback field by reflection so tests can drive it
     * directly.
     */
    private static GspBridgeCallbackWrapper bridgeCallback() throws Exception {
        Field field = GspBridge.class.getDeclaredField("gspBridgeCallback");
        field.setAccessible(true);
        return (GspBridgeCallbackWrapper) field.get(env().getBridge());
    }

    @Test
    public void callbackGetDataAnswersTheValuesTheGameHandedOver() throws Exception {
        startGame();
        // Values are stored under integer keys; 9102 is never set.
        GspUnityProxy.setData(9101, "level 9");
        GspUnityProxy.setData(9103, "zone 3");
        GspBridgeCallbackWrapper callback = bridgeCallback();

        final List<String[]> answers = new ArrayList<String[]>();
        // The callback runs once, synchronously, with answers in the requested key order: zone 3,
        // null for the unset 9102, then level 9.
        callback.getData(new int[] {9103, 9102, 9101}, new GspBridgeCallbackWrapper.DataCollectCallback() {
            @Override
            public void onDataCollect(String[] data) {
                answers.add(data);
            }
        });
        assertEquals(1, answers.size());
        assertArrayEquals(new String[] {"zone 3", null, "level 9"}, answers.get(0));
    }
}
