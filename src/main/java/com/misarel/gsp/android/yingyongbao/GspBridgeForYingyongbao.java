/*
 * Connects the generic GspBridge lifecycle to the Sdk singleton. init reads app ids from string
 * resources, initializes the SDK and registers a GspMsdkCallback that turns login results into
 * gspBridgeCallback calls. init must run before the other methods, because they rely on the SDK it
 * sets up and on the observer it creates.
 */
package com.misarel.gsp.android.yingyongbao;

import android.util.Log;

import com.misarel.gsp.android.bridge.GspBridge;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.consts.EPlatform;

public class GspBridgeForYingyongbao extends GspBridge {
	private static final String TAG = GspBridgeForYingyongbao.class.getName();
	GspMsdkCallback msdkCallback;
	
	@Override
	public void init() {
	    Log.i(TAG, "++++++++++++++++++++++start init sdk");
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = this.activity.getResources().getString(R.string.gsp_yingyongbao_qqAppId);
		baseInfo.wxAppId = this.activity.getResources().getString(R.string.gsp_yingyongbao_wxAppId);
		baseInfo.msdkKey = this.activity.getResources().getString(R.string.gsp_yingyongbao_msdkKey);
		baseInfo.offerId = this.activity.getResources().getString(R.string.gsp_yingyongbao_offerId);
		
		baseInfo.appVersionName = "";
		baseInfo.appVersionCode = -1;
		
		Sdk.getInstance().Initialized(this.activity, baseInfo);
		// request all permissions
		Sdk.getInstance().WGSetPermission(16777215);
		// The observer is kept in a field because setExtraFunction passes this same instance to
		// requestPay. Constructing it also makes it the static GspMsdkCallback.gspMsdkCallback.
		msdkCallback = new GspMsdkCallback(this.activity,gspBridgeCallback);
		Sdk.getInstance().WGSetObserver(msdkCallback);
		// The launch intent goes to handleCallback only when wakeUpFromHall returns false.
		if (Sdk.getInstance().wakeUpFromHall(activity.getIntent())) {
		    Log.i(TAG, "+++++++onCreate 拉起平台为大厅");
		  
		} else {
		    Log.i(TAG, "+++++++onCreate 拉起平台不是大厅");
		    Sdk.getInstance().handleCallback(activity.getIntent());
		}
		
	}

	@Override
	protected void loginInUIThread() {
		Sdk.getInstance().WGLogin(EPlatform.ePlatform_None);
	}

	@Override
	protected void switchAccountInUIThread() {
		// Logout success is reported as soon as WGLogout returns, without waiting for any SDK
		// notification.
		Sdk.getInstance().WGLogout();
		gspBridgeCallback.onLogoutSuccess();
	}

	@Override
	protected void exitInUIThread() {
		gspBridgeCallback.onNoSDKExit();
	}

	@Override
	public void setExtraFunction() {
		Sdk.getInstance().requestPay(this.activity,msdkCallback);
	}

}
