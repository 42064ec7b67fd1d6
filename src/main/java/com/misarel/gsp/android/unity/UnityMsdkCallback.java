/*
 * Receives MSDK notifications for the Unity side and forwards some of them to Unity through
 * GspUnityProxy.callUnity. init registers one shared instance with GspMsdkCallback, and the
 * activity it supplies is later used to show dialogs. A wakeup rebuilds the static outOpenInfo
 * from the WakeupRet and, for game center launches, branches on the flag to switch accounts, check
 * the stored login record, or ask the user which account to keep, before telling Unity
 * "OnWakeupNotify". Relation results go to Unity as JSON describing the first person; login
 * results are only printed.
 */
package com.misarel.gsp.android.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.misarel.gsp.android.yingyongbao.GspMsdkCallback;
import com.misarel.gsp.android.yingyongbao.Sdk;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMsdkCallback extends GspMsdkCallback.DelegateMsdkCallBack {

	/**
	 * Set once by init; later init calls keep the first instance and its activity.
	 */
	private static UnityMsdkCallback _callback;

	/**
	 * Only prints the result; nothing is forwarded to Unity here.
	 */
	@Override
	protected void OnLoginNotify(LoginRet loginRet) {

		System.out.println("OnLoginNotify");

		System.out.println("flag:" + loginRet.flag);
		System.out.println("desc:" + loginRet.desc);
		System.out.println("platform:" + loginRet.platform);
	}

	@Override
	protected void OnShareNotify(ShareRet shareRet) {
		Log.d("unity", "  =-=-" + shareRet.toString());
		SharePorxy.onShareNotify(shareRet);
	}

	@Override
	protected void OnWakeupNotify(WakeupRet wakeupRet) {
		System.out.println("OnWakeupNotify");

		System.out.println("wakeupRet.flag = " + wakeupRet.flag);
		System.out.println("wakeupRet.desc = " + wakeupRet.desc);
		System.out.println("wakeupRet.platform = " + wakeupRet.platform);

		// A new object replaces the previous one on each wakeup; isJustLogin stays true unless the
		// default branch below clears it.
		outOpenInfo = new OutOpenInfo();
		outOpenInfo.isJustLogin = true;
		outOpenInfo.open_id = wakeupRet.open_id;
		outOpenInfo.media_tag_name = wakeupRet.media_tag_name;
		outOpenInfo.messageExt = wakeupRet.messageExt;
		outOpenInfo.lang = wakeupRet.lang;
		outOpenInfo.country = wakeupRet.country;
		outOpenInfo.flag = wakeupRet.flag;
		outOpenInfo.platform = wakeupRet.platform;

		// A game center launch counts if messageExt or either extInfo pair matches; the loop only
		// ever sets the flags to true.
		outOpenInfo.wxGamecenterLogin = wakeupRet.messageExt
				.equals("WX_GameCenter");

		for (KVPair info : wakeupRet.extInfo) {
			System.out.println(info.key + " = " + info.value);

			if (info.key.equals("launchfrom")
					&& info.value.equals("sq_gamecenter")) {
				outOpenInfo.sqGamecenterLogin = true;
			}

			if (info.key.equals("messageExt")
					&& info.value.equals("WX_GameCenter")) {
				outOpenInfo.wxGamecenterLogin = true;
			}

		}
		// Wakeups that are not game center launches skip the flag handling and go straight to the
		// Unity notification.
		if (outOpenInfo.sqGamecenterLogin || outOpenInfo.wxGamecenterLogin) {
			
			switch (wakeupRet.flag) {
			// Per the note below, the choice of account is left to the game logic on the Unity
			// side.
			case 3001:
				// 微信授权登录，但用户之前已经通过QQ登录游戏过，需要做主动的游戏逻辑账号切换,
				// 如：不切换，使用原账号（QQ账号），或者切换到微信账号。
	
				GspUnityProxy.callSwitchAccount();
				
				break;
			// For 0, 3002 and 3004 the stored login record decides the outcome through
			// checkLoginFlag.
			case 0:
			case 3002:
			case 3004:
					LoginRet re = new LoginRet();
					WGPlatform.WGGetLoginRecord(re);
					checkLoginFlag(re);
				
				
				break;
			// Both dialogs offer the same two buttons; the platform comparison below only picks
			// the title and message.
			case 3003:
					final LoginRet ren = new LoginRet();
					WGPlatform.WGGetLoginRecord(ren);
					// For example, a stored record on one platform and a wakeup from another shows
					// the cross-platform dialog; matching platforms show the different-account
					// dialog.
					if (ren.platform != wakeupRet.platform) {
						// 弹异账号警告框，让用户选择帐号
						AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("异平台提醒")
								.setMessage(
										"此帐号与当前游戏登录的帐号平台不一致，请选择使用哪个帐号登陆")
								.setPositiveButton("不切换，使用原帐号", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 使用原帐号
										WGPlatform.WGSwitchUser(false);
									}
								})
								.setNegativeButton("切换外部帐号登陆", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										//  先登出游戏
										Sdk.getInstance().WGLogout();
										// 切换为拉起的帐号
										WGPlatform.WGSwitchUser(true);
										// 登录记录有效时主动通知登录成功

										final LoginRet re = new LoginRet();
										WGPlatform.WGGetLoginRecord(re);
										// After switching, only a record with flag 0 is reported
										// as a login, while onLogoutSuccess runs either way.
										if (re.flag == 0) {
											GspMsdkCallback.gspMsdkCallback
													.OnLoginNotify(re);
										}
										gspBridgeCallback.onLogoutSuccess();
									}
								}).create();
						// Needs the activity passed to init, so init must have run before a 3003
						// wakeup arrives.
						dialog.show();
					}
					else
					{
						// 弹异账号警告框，让用户选择帐号
						AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("异帐号提醒")
								.setMessage(
										"发现异帐号，请选择使用哪个帐号登陆")
								.setPositiveButton("不切换，使用原帐号", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 使用原帐号
										WGPlatform.WGSwitchUser(false);
									}
								})
								.setNegativeButton("切换外部帐号登陆", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										//  先登出游戏
										Sdk.getInstance().WGLogout();
										// 切换为拉起的帐号
										WGPlatform.WGSwitchUser(true);
										// 登录记录有效时主动通知登录成功

										final LoginRet re = new LoginRet();
										WGPlatform.WGGetLoginRecord(re);
										if (re.flag == 0) {
											GspMsdkCallback.gspMsdkCallback
													.OnLoginNotify(re);
										}
										gspBridgeCallback.onLogoutSuccess();
									}
								}).create();
						dialog.show();
					}
				

				break;
			default:
				// Any other flag on a game center launch marks the wakeup as not just a login.
				outOpenInfo.isJustLogin = false;
				break;
			}
		}
		// The payload is empty, so wakeup details are only available through the static
		// outOpenInfo.
		GspUnityProxy.callUnity("OnWakeupNotify", "");
	}

	@Override
	protected void OnAddWXCardNotify(CardRet cardRet) {
	}

	@Override
	protected void OnRelationNotify(RelationRet relationRet) {
		System.out.println("OnRelationNotify");
		System.out.println(relationRet.toString());

		// A nonzero flag or an empty list sends nothing to Unity; only the first person is used.
		if (relationRet.flag == 0 && relationRet.persons.size() >= 1) {
			PersonInfo info = relationRet.persons.get(0);
			JSONObject msg = new JSONObject();
			try {
				msg.put("gender", info.gender);
				msg.put("nickName", info.nickName);
				msg.put("openId", info.openId);
				msg.put("pictureLarge", info.pictureLarge);
				msg.put("pictureMiddle", info.pictureMiddle);
				msg.put("pictureSmall", info.pictureSmall);
				// Sent inside the try, so a JSON failure is printed and Unity receives nothing.
				GspUnityProxy.callUnity("OnRelationNotify", msg.toString());
			} catch (JSONException e) {
				System.out.println(e);
			}
		}
	}

	@Override
	protected void OnLocationNotify(RelationRet relationRet) {
	}

	@Override
	protected void OnLocationGotNotify(LocationRet locationRet) {
	}

	@Override
	protected void OnFeedbackNotify(int flag, String desc) {
	}

	@Override
	protected String OnCrashExtMessageNotify() {
		// No extra message is attached to crash reports.
		return "";
	}

	public static OutOpenInfo outOpenInfo = null;

	/**
	 * Creates and registers the callback only on the first call, keeping that call's activity.
	 */
	public static void init(Activity activity) {
		if (_callback == null) {
			_callback = new UnityMsdkCallback();
			_callback.setActivity(activity);
			GspMsdkCallback.setUnityMsdkCallback(_callback);
		}

	}
private void checkLoginFlag(LoginRet re) {
		
		// 这两种错误码时重新拉起登录，否则直接通知登录结果
		if (re.flag != 5001 && re.flag != 2007) {
			GspMsdkCallback.gspMsdkCallback.OnLoginNotify(re);
		} else {
			WGPlatform.WGLogin(EPlatform.ePlatform_None);
		}
	}
}
