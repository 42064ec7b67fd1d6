/*
 * Receives login and other notifications from the platform SDK. It turns a successful login into a
 * JSON token string for the bridge callback and keeps the session fields that getParams later
 * packs into payment parameters. OnLoginNotify is the main path: depending on the result flag it
 * shows a not-installed dialog, falls back to QR code login, asks the user to pick QQ or Weixin,
 * reports abort or failure, or calls onTokenAuthSuccess and then pre-initializes payment. A
 * PlatformChooser can replace the built-in choice dialog. A DelegateMsdkCallBack, when set,
 * receives a copy of most notifications.
 */
package com.misarel.gsp.android.yingyongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.bridge.GspBridgeCallbackWrapper;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.simple.JSONObject;

public class GspMsdkCallback  implements WGPlatformObserver{
    private static final int PLATFORM_NONE = 0;
	private static final int PLATFORM_WX = 1;
	private static final int PLATFORM_QQ = 2;
	private static final String TAG = GspMsdkCallback.class.getName();
	/**
	 * Picks the retry target in OnLoginNotify when auto login fails. The constructor starts it at
	 * PLATFORM_NONE.
	 */
	private int subplatform;
	private GspBridgeCallbackWrapper gspBridgeCallback;
	/**
	 * onTokenAuthSuccess fills the session fields below and getParams reads them. They stay null
	 * until a QQ or Weixin login succeeds.
	 */
	private String openId;
	private String openKey;
	private String pf;
	private String pfKey;
	private String sessionId;
	private String sessionType;
	private String pay_token;
	/**
	 * Static so that setUnityMsdkCallback can reach the bridge callback. Every constructor call
	 * overwrites it with the newest instance.
	 */
	public static GspMsdkCallback gspMsdkCallback;
	private Activity activity;
	/**
	 * Counts how many times the built-in choose dialog was requested. ChooseDialog inflates its
	 * layout only when this is nonzero.
	 */
	private int handled = 0;
	
	static private PlatformChooser platformChooser;

	static public void setPlatformChooser(PlatformChooser chooser) {
		GspMsdkCallback.platformChooser = chooser;
	}
	
	private static DelegateMsdkCallBack unityMsdkCallback;
	
	/**
	 * Precondition: a GspMsdkCallback must already exist, because this reads the static instance's
	 * gspBridgeCallback and hands it to the delegate.
	 */
	public static void setUnityMsdkCallback(DelegateMsdkCallBack msdkCallback) {
		GspMsdkCallback.unityMsdkCallback = msdkCallback;
		GspMsdkCallback.unityMsdkCallback.setGspBridgeCallback(GspMsdkCallback.gspMsdkCallback.gspBridgeCallback);
	}
	
	public GspMsdkCallback(Activity activity, GspBridgeCallbackWrapper callback) {
		this.gspBridgeCallback = callback;
		this.activity = activity;
		this.subplatform = GspMsdkCallback.PLATFORM_NONE;
		GspMsdkCallback.gspMsdkCallback = this;
	}

	/**
	 * Cancelling the dialog, for example with the back key, calls the same listener as the
	 * positive button. The caller's follow-up therefore runs whether the user taps the button or
	 * cancels.
	 */
	private void showDialog(String msg, final DialogInterface.OnClickListener listener){
		new AlertDialog.Builder(this.activity).setMessage(msg)
				.setPositiveButton("确定", listener).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}).show();
	}


	/**
	 * Stores the open id and pf values, builds a token map, and reports either a token refresh or
	 * a login to the bridge callback.
	 */
	private void onTokenAuthSuccess(LoginRet ret){
		Log.d(TAG, "onTokenAuthSuccess::ret.flag=" + ret.flag + ",retJson="+ret.toLogStr());
		
		this.openId = ret.open_id;
		this.pf = ret.pf;
		this.pfKey = ret.pf_key;


		// TreeMap keeps its keys sorted, so the JSON lists them alphabetically; for example,
		// accessToken comes before platform.
		SortedMap<String, String> authInfosMap = new TreeMap<String, String>();
		authInfosMap.put("platform", String.valueOf(ret.platform));
		authInfosMap.put("pf", this.pf);
		authInfosMap.put("pfKey", this.pfKey);
		for(TokenRet tr : ret.token){
			Log.d(TAG, "onTokenAuthSuccess::tr.type="+tr.type);
			// Token types 1 and 3 both write the accessToken keys, so if both appear, the later
			// entry in ret.token wins. Any other type is ignored.
			switch (tr.type){
				case 1:
				case 3:
					authInfosMap.put("accessToken", tr.value);
					authInfosMap.put("accessTokenExpire", String.valueOf(tr.expiration));
					break;
				case 2:
					authInfosMap.put("payToken", tr.value);
					authInfosMap.put("payTokenExpire", String.valueOf(tr.expiration));
					break;
				case 5:
					authInfosMap.put("refreshToken", tr.value);
					authInfosMap.put("refreshTokenExpire", String.valueOf(tr.expiration));
					break;
			}
		}
		
		String tokenInfo = JSONObject.toJSONString(authInfosMap);
		
		// 区分QQ和微信
		if (ret.platform == EPlatform.ePlatform_QQ.val()) {
			Log.d(TAG, "user loign is QQ.");
			this.openKey = ret.getTokenByType(2);
			this.pay_token = this.openKey;
            this.sessionId  = "openid";
            this.sessionType = "kp_actoken";
		}else if (ret.platform == EPlatform.ePlatform_Weixin.val()) {
			Log.d(TAG, "user loign is WX.");
			this.openKey = ret.getTokenByType(3);
			this.pay_token = "";
            this.sessionId = "hy_gameid";
            this.sessionType ="wc_actoken";
		} else {
			// Any other platform returns here without a bridge callback, even though openId, pf
			// and pfKey were already overwritten above.
			return;
		}

		// 2005: token refreshed
		if(ret.flag == 2005){
			Log.d(TAG, "weixin refreshToken success ...");
			gspBridgeCallback.onRefreshToken(this.openId, tokenInfo, null);
		}else{
			Log.d(TAG, "login success ....");
			gspBridgeCallback.onLoginSuccess(this.openId, tokenInfo, null);
		}
	}
	
	/**
	 * Built-in platform picker, used when no PlatformChooser is set. Each button first dismisses
	 * the dialog and then starts a login on its platform.
	 */
	private class ChooseDialog extends Dialog {


		public ChooseDialog(Context context) {
			super(context);
			Log.d(GspMsdkCallback.TAG, "chooseDialog ...");
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.d(GspMsdkCallback.TAG, "ChooseDialog onCreate ...");
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// choosePlatform increments handled before creating this dialog, so on that path the
			// layout is set before the buttons are looked up below.
			if(handled != 0){
				Log.d(GspMsdkCallback.TAG, "show view .......");
				setContentView(R.layout.yingyongbao_select_platform_view);
			}
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseDialog.this.dismiss();
					if (v.getId() == R.id.btnQQLogin) {
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					} else if (v.getId() == R.id.btnWXLogin) {
						Log.d(TAG, "weixin login ....");
						WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					}
				}
			};
			this.findViewById(R.id.btnQQLogin).setOnClickListener(listener);
			this.findViewById(R.id.btnWXLogin).setOnClickListener(listener);
		}

	}
	
	/**
	 * A custom chooser receives the current activity before choosePlatform runs, so it can start
	 * the login through onChoosePlatformCallback. Otherwise the built-in dialog is shown, and
	 * cancelling it reports onLoginAbort.
	 */
	private void choosePlatform() {
		if (GspMsdkCallback.platformChooser != null) {
			GspMsdkCallback.platformChooser.setActivity(this.activity);
			GspMsdkCallback.platformChooser.choosePlatform();
		} else {
			Log.d(TAG, "choose view ...");
			handled++;
			Dialog dlg = new ChooseDialog(activity);
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					gspBridgeCallback.onLoginAbort();
				}
			});
			dlg.show();
		}
	}

	@Override
	public void OnLoginNotify(LoginRet ret) {
		// 游戏需要在这里处理登录回调
		Log.d(TAG, "OnLoginNotify::ret.flag=" + ret.flag + ",retJson="+ret.toLogStr());
		
		switch(ret.flag){
		case 1004: // QQ not installed
			showDialog(this.activity.getResources().getString(R.string.gsp_yingyongbao_no_qq_install_tips), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					gspBridgeCallback.onLoginFailure();
				}
			});
			break;
		case 2000: // WeChat not installed
		    Log.d(TAG, "no weixin client ....");
			// A missing client does not fail the login; it switches to Weixin QR code login
			// instead.
			WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
			break;
		case -2: // auto login failed
			Log.d(TAG, "OnLoginNotify::auto login fail,try to login again.");
			
			// With no remembered platform, the user is asked to choose. A remembered platform is
			// retried directly, and any other value reports failure.
			switch(this.subplatform){
				case GspMsdkCallback.PLATFORM_NONE:
					Log.d(TAG, "not choose paltform ...");
					choosePlatform();
					break;
				case GspMsdkCallback.PLATFORM_WX:
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					break;
				case GspMsdkCallback.PLATFORM_QQ:
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					break;
				default:
					gspBridgeCallback.onLoginFailure();
					break;
			}
			// This case returns early, so the delegate is notified here rather than at the end of
			// the method. That keeps the delegate to one call per notification.
			if(unityMsdkCallback!=null){
				unityMsdkCallback.OnLoginNotify(ret);
			}
			return;
		case 1001: // user canceled
		case 2002:
			gspBridgeCallback.onLoginAbort();
			break;
		case 2005: // token refreshed
		case 0: // success
			onTokenAuthSuccess(ret);
			// Runs on both success and refresh, including when onTokenAuthSuccess returned early
			// for an unknown platform.
			PaymentChannelForYingyongbao.preInitPay();
			break;
		default:
			gspBridgeCallback.onLoginFailure();
			break;
		}
		// The delegate sees each login result after the bridge handling above has run.
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnLoginNotify(ret);
		}
	}

	@Override
	public void OnShareNotify(ShareRet shareRet) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnShareNotify(shareRet);
		}
	}

	@Override
	public String OnCrashExtMessageNotify() {
		// Returns the delegate's text, or null when no delegate is set.
		if(unityMsdkCallback!=null){
			return unityMsdkCallback.OnCrashExtMessageNotify();
		}
		return null;
	}

	@Override
	public void OnWakeupNotify(WakeupRet wakeupRet) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnWakeupNotify(wakeupRet);
		}
	}

	@Override
	public void OnAddWXCardNotify(CardRet cardRet) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnAddWXCardNotify(cardRet);
		}
	}

	@Override
	public void OnRelationNotify(RelationRet relationRet) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnRelationNotify(relationRet);
		}
	}

	@Override
	public void OnLocationNotify(RelationRet relationRet) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnLocationNotify(relationRet);
		}
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// No extra crash data is supplied. The delegate is not consulted, and an empty array is
		// returned.
		return new byte[0];
	}

	@Override
	public void OnLocationGotNotify(LocationRet locationRet) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnLocationGotNotify(locationRet);
		}
	}

	@Override
	public void OnFeedbackNotify(int flag, String desc) {
		if(unityMsdkCallback!=null){
			unityMsdkCallback.OnFeedbackNotify(flag,desc);
		}
	}
	
	/**
	 * Builds payment request parameters from the stored login fields, meta info and game ids. Call
	 * it after a successful login; otherwise the open id, keys and session values are null. appid
	 * is always the QQ app id, for Weixin sessions too. orderIds, productIds and extend carry the
	 * fixed values "-", "-" and "{}".
	 */
	public Map<String,String> getParams(){
		String extendString = "{}";
		Map<String, String> params = new HashMap<String, String>();
        params.put("isTest",this.activity.getResources().getString(R.string.gsp_yingyongbao_payment_isTest));
        params.put("appid",this.activity.getResources().getString(R.string.gsp_yingyongbao_qqAppId));

        params.put("openid",this.openId);
        params.put("openkey",this.openKey);
        
        params.put("pay_token",this.pay_token);
        params.put("pf",this.pf);
        params.put("pfkey",this.pfKey);
      	params.put("sessionId",this.sessionId);
      	params.put("sessionType",this.sessionType);
      	params.put("serverId",GspMetaHive.getInstance().getGameServerId());
      	params.put("zoneId",GspMetaHive.getInstance().getGameZoneId());
      	params.put("userId",GspMetaHive.getInstance().getGameUserId());
      	params.put("client","Android");
      	params.put("client_version",GspMetaInfo.getInstance().getApkVersion());
      	params.put("client_detail",GspMetaInfo.getInstance().getPackageName());
      	params.put("locale",GspMetaInfo.getInstance().getCountry());
      	params.put("dcsession_id",GspMetaInfo.getInstance().getSessionUuid());
      	params.put("udid",GspMetaInfo.getInstance().getUdid());
      	
      	params.put("orderIds", "-");
        params.put("productIds", "-");
        params.put("extend", extendString);
        
        return params;
	}
	
	/**
	 * setUnityMsdkCallback fills its gspBridgeCallback. OnCrashExtDataNotify has no counterpart
	 * here and is never forwarded.
	 */
	public static abstract class DelegateMsdkCallBack{
		public Activity activity;
		public GspBridgeCallbackWrapper gspBridgeCallback;
		protected void setActivity(Activity activity){
			this.activity = activity;
		}
		protected void setGspBridgeCallback(GspBridgeCallbackWrapper gspBridgeCallback){
			this.gspBridgeCallback = gspBridgeCallback;
		}
		protected abstract void OnAddWXCardNotify(CardRet cardRet);
		protected abstract void OnFeedbackNotify(int flag, String desc) ;
		protected abstract void OnLoginNotify(LoginRet ret);
		protected abstract void OnLocationNotify(RelationRet relationRet) ;
		protected abstract void OnLocationGotNotify(LocationRet locationRet);
		protected abstract String OnCrashExtMessageNotify() ;
		protected abstract void OnWakeupNotify(WakeupRet wakeupRet) ;
		protected abstract void OnShareNotify(ShareRet shareRet);
		protected abstract void OnRelationNotify(RelationRet relationRet) ;
	}
	
	/**
	 * Subclasses show their own picker in choosePlatform and report the pick through
	 * onChoosePlatformCallback. That method runs WGLogin on the UI thread of the activity set just
	 * before choosePlatform was called.
	 */
	public static abstract class PlatformChooser {
		private Activity activity;

		protected void setActivity(Activity activity) {
			this.activity = activity;
		}

		protected void onChoosePlatformCallback(final EPlatform platform) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WGPlatform.WGLogin(platform);
				}
			});
		}

		protected abstract void choosePlatform();
	}
}
