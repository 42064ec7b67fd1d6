/*
 * Receives push-service callbacks and relays each one to the Unity side. Every callback follows
 * the same path: it copies the result's fields into a new JSONObject under fixed keys, then passes
 * the string form to GspUnityProxy.callUnity with a method name equal to the callback's own name.
 * No state is kept between calls, so each event is handled on its own. A JSONException is logged
 * and that event is dropped instead of being forwarded.
 */
package com.misarel.gsp.android.unity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	
	private static final String LOG_TAG = "MessageReceiver";

	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		// A null result produces no Unity call at all, so Unity sees nothing rather than an empty
		// object.
		if (notifiShowedRlt != null) {
			JSONObject msg = new JSONObject();

			try {
				msg.put("MsgId", notifiShowedRlt.getMsgId());
				msg.put("Title", notifiShowedRlt.getTitle());
				msg.put("Content", notifiShowedRlt.getContent());

				msg.put("NotificationActionType",
						notifiShowedRlt.getNotificationActionType());
				msg.put("Activity", notifiShowedRlt.getActivity());

				// UpdateTime is the device clock at the moment this callback runs, formatted as
				// yyyy-MM-dd HH:mm:ss in the default time zone. It is not a time taken from the
				// push payload, and a new formatter is built on every call.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = sdf.format(Calendar.getInstance().getTime());
				msg.put("UpdateTime", date);
				// Key strings are sent exactly as spelled here, including NotifactionId, so
				// renaming a key changes the JSON that Unity receives.
				msg.put("NotifactionId", notifiShowedRlt.getNotifactionId());

			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				return;
			}

			GspUnityProxy.callUnity("onNotifactionShowedResult",
					msg.toString());
		}
	}
	
	/**
	 * Unregistration carries only the error code, so the payload is a single-field object such as
	 * {"ErrorCode":0}.
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {

		JSONObject msg = new JSONObject();

		try {
			msg.put("ErrorCode", errorCode);

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return;
		}

		GspUnityProxy.callUnity("onUnregisterResult", msg.toString());
	}

	/**
	 * Tag set and tag delete results share the same two-key shape, ErrorCode and TagName; only the
	 * Unity method name tells them apart.
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {


		JSONObject msg = new JSONObject();

		try {
			msg.put("ErrorCode", errorCode);

			msg.put("TagName", tagName);

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return;
		}

		GspUnityProxy.callUnity("onSetTagResult", msg.toString());
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		JSONObject msg = new JSONObject();

		try {
			msg.put("ErrorCode", errorCode);

			msg.put("TagName", tagName);

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return;
		}

		GspUnityProxy.callUnity("onDeleteTagResult", msg.toString());
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		// As with the shown-notification callback, a null result sends nothing to Unity.
		if (message != null) {
			JSONObject msg = new JSONObject();

			try {
				msg.put("MsgId", message.getMsgId());

				msg.put("Title", message.getTitle());

				msg.put("Content", message.getContent());

				msg.put("CustomContent", message.getCustomContent());

				msg.put("ActivityName", message.getActivityName());

				msg.put("ActionType", message.getActionType());

				msg.put("NotificationActionType",
						message.getNotificationActionType());

			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				return;
			}

			GspUnityProxy.callUnity("onNotifactionClickedResult",
					msg.toString());

		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		// When the result object is null the error code is dropped as well, so this registration
		// outcome never reaches Unity.
		if (message != null) {
			JSONObject msg = new JSONObject();

			try {
				msg.put("ErrorCode", errorCode);

				msg.put("AccessId", message.getAccessId());

				msg.put("DeviceId", message.getDeviceId());

				msg.put("Account", message.getAccount());

				msg.put("Ticket", message.getTicket());

				msg.put("TicketType", message.getTicketType());

				msg.put("Token", message.getToken());

			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				return;
			}

			GspUnityProxy.callUnity("onRegisterResult", msg.toString());

		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {

		// Pass-through messages forward only Title, Content and CustomContent, each as returned by
		// the SDK.
		JSONObject msg = new JSONObject();

		try {
			msg.put("Title", message.getTitle());
			msg.put("Content", message.getContent());

			msg.put("CustomContent", message.getCustomContent());

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return;
		}

		GspUnityProxy.callUnity("onTextMessage", msg.toString());
	}
}
