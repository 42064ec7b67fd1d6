/*
 * Stand-in for the XG push SDK's base receiver. onReceive turns one broadcast into one callback:
 *
 *   action "com.tencent.android.tpush.action.PUSH_MESSAGE"
 *       -> onTextMessage; String extras "title", "content", "custom_content".
 *   action "com.tencent.android.tpush.action.FEEDBACK", int extra "feedback_type":
 *       1 -> onRegisterResult(int "error_code", XGPushRegisterResult from long "access_id",
 *            String "device_id", "account", "ticket", int "ticket_type", String "token")
 *       2 -> onUnregisterResult(int "error_code")
 *       3 -> onSetTagResult(int "error_code", String "tag_name")
 *       4 -> onDeleteTagResult(int "error_code", String "tag_name")
 *       5 -> onNotifactionClickedResult(XGPushClickedResult from long "msg_id", String "title",
 *            "content", "custom_content", "activity", long "action_type",
 *            int "notification_action_type")
 *       6 -> onNotifactionShowedResult(XGPushShowedResult from long "msg_id", String "title",
 *            "content", int "notification_action_type", String "activity",
 *            int "notification_id")
 *
 * Missing numeric extras read as 0. Any other action or feedback type is logged and dropped.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
            return;
        }
        if (!ACTION_FEEDBACK.equals(action)) {
            Log.w("XGPushBaseReceiver", "ignored action " + action);
            return;
        }
        int errorCode = intent.getIntExtra("error_code", 0);
        int type = intent.getIntExtra("feedback_type", 0);
        switch (type) {
            case 1:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(
                        intent.getLongExtra("access_id", 0L), intent.getStringExtra("device_id"),
                        intent.getStringExtra("account"), intent.getStringExtra("ticket"),
                        intent.getIntExtra("ticket_type", 0), intent.getStringExtra("token")));
                break;
            case 2:
                onUnregisterResult(context, errorCode);
                break;
            case 3:
                onSetTagResult(context, errorCode, intent.getStringExtra("tag_name"));
                break;
            case 4:
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tag_name"));
                break;
            case 5:
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getLongExtra("msg_id", 0L), intent.getStringExtra("title"),
                        intent.getStringExtra("content"), intent.getStringExtra("custom_content"),
                        intent.getStringExtra("activity"), intent.getLongExtra("action_type", 0L),
                        intent.getIntExtra("notification_action_type", 0)));
                break;
            case 6:
                onNotifactionShowedResult(context, new XGPushShowedResult(
                        intent.getLongExtra("msg_id", 0L), intent.getStringExtra("title"),
                        intent.getStringExtra("content"),
                        intent.getIntExtra("notification_action_type", 0),
                        intent.getStringExtra("activity"), intent.getIntExtra("notification_id", 0)));
                break;
            default:
                Log.w("XGPushBaseReceiver", "ignored feedback_type " + type);
        }
    }
}
