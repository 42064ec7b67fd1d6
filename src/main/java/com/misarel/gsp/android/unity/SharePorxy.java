/*
 * Static bridge that converts integer scene codes into eQQScene or eWechatScene values and starts
 * QQ or Weixin sharing through WGPlatform. It also checks external storage and hands a saved file
 * to the media scanner. Share outcomes reach Unity through GspUnityProxy.callUnity as
 * onShareSuccess, onShareNotInstall, onShareUserCancel or onShareFailure, each with a short string
 * naming the channel.
 */
package com.misarel.gsp.android.unity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.misarel.gsp.android.BasicEnvironment;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;

import java.io.File;
import java.util.ArrayList;

public class SharePorxy extends Application {

	private static String TAG = "ShareProxy";

	/**
	 * The QZone scene is routed to the rich-photo call with a one-element path list and an empty
	 * summary; every other scene uses the plain photo call.
	 */
	public static void WGSendToQQWithPhoto(int scene, String imgFilePath) {
		eQQScene qqScene = eQQScene.getEnum(scene);
		if (qqScene == eQQScene.QQScene_QZone ) {
			ArrayList<String> filePathList = new ArrayList<String>();
			filePathList.add(imgFilePath);
			WGPlatform.WGSendToQQWithRichPhoto("", filePathList);
		} else {
			WGPlatform.WGSendToQQWithPhoto(qqScene, imgFilePath);
		}
	}

	public static void WGSendToWeixinWithPhoto(int scene, String filepath,
			byte[] imgData, int imgDataLen, String openid, String accessToken) {
		eWechatScene wechatScene = eWechatScene.getEnum(scene);
		WGPlatform.WGSendToWeixinWithPhoto(wechatScene, filepath, imgData,
				imgDataLen, openid, accessToken);
	}

	public static void WGSendToWeixinWithPhotoPath(int scene, String filepath,
			String imgPath, String openid, String accessToken) {
		eWechatScene wechatScene = eWechatScene.getEnum(scene);
		WGPlatform.WGSendToWeixinWithPhotoPath(wechatScene, filepath, imgPath,
				openid, accessToken);
	}

	public static void WGSendToQQ(int scene, String title, String desc,
			String targetUrl, String imgUrl) {
		eQQScene qqScene = eQQScene.getEnum(scene);
		// imgUrl must be non-null because its length is read; that character count is passed on as
		// the URL length argument.
		int imgUrlLen = imgUrl.length();

		WGPlatform.WGSendToQQ(qqScene, title, desc, targetUrl, imgUrl,
				imgUrlLen);
	}

	public static void WGSendToQQGameFriend(int act, String fopenid,
			String title, String summary, String targetUrl, String imgUrl,
			String previewText, String gameTag) {
		WGPlatform.WGSendToQQGameFriend(act, fopenid, title, summary,
				targetUrl, imgUrl, previewText, gameTag);
	}

	public static void WGSendToWX(String title, String description,
			String targetUrl, byte[] imgData, String extInfo) {
		// imgData must be non-null; its full array length is passed on as the data length.
		int imgLen = imgData.length;
		WGPlatform.WGSendToWeixin(title, description, targetUrl, imgData,
				imgLen, extInfo);
	}

	public  static void WGSendToWXGameFriend(String fopenid, String title,
			String desc, String openId, String accessToken,String mediaTagName) {
		WGPlatform.WGSendToWXGameFriend(fopenid, title, desc, openId,
				accessToken,mediaTagName);
	}

	public static boolean hadSDCard() {
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	public static String GetExternalStorageDirectory() {
		Log.d(TAG,
				"GetExternalStorageDirectory: "
						+ Environment.getExternalStorageDirectory().toString());
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Takes the application context from BasicEnvironment, not from this object, and broadcasts a
	 * media-scanner scan request for the file. It reports onShareSuccess with "Save" as soon as
	 * the broadcast is sent, without waiting for the scan.
	 */
	public  void insetMedia(String path) {
		Application app = BasicEnvironment.getInstance().getApplication();
		Context con = app.getApplicationContext();
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);
		con.sendBroadcast(intent);
		GspUnityProxy.callUnity("onShareSuccess","Save");
	}

	public static void insertToMedia(String path) {
		Log.d(TAG, "insertToMedia: " + path);
		// The instance serves only to call insetMedia; none of its own state is used.
		SharePorxy s = new SharePorxy();
		s.insetMedia(path);
	}

	public static void onShareNotify(ShareRet shareRet) {
		Log.d("unity OnShareNotify ", shareRet.toString());
		// Share results from any platform other than QQ or Weixin send nothing to Unity.
		if (shareRet.platform == EPlatform.ePlatform_QQ.val()) {
			if (shareRet.flag == 0) {
				GspUnityProxy.callUnity("onShareSuccess","QQ");
			} else if (shareRet.flag == 1004) {
				GspUnityProxy.callUnity("onShareNotInstall","QQ");
			} else if (shareRet.flag == 1001) {
				GspUnityProxy.callUnity("onShareUserCancel","QQ");
			} else {
				GspUnityProxy.callUnity("onShareFailure","Share");
			}
		} else if (shareRet.platform == EPlatform.ePlatform_Weixin.val()) {
			if (shareRet.flag == 0) {
				GspUnityProxy.callUnity("onShareSuccess","WX");
			} else if (shareRet.flag == 2000) {
				GspUnityProxy.callUnity("onShareNotInstall","WX");
			} else if (shareRet.flag == 2002) {
				GspUnityProxy.callUnity("onShareUserCancel","WX");
			} else {
				GspUnityProxy.callUnity("onShareFailure","Share");
			}
		}
	}
}
