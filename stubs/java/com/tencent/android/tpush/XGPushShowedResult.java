/*
 * Stand-in for the XG push SDK's "notification was shown" result.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final long msgId;
    private final String title;
    private final String content;
    private final int notificationActionType;
    private final String activity;
    private final int notifactionId;

    public XGPushShowedResult(long msgId, String title, String content, int notificationActionType,
                              String activity, int notifactionId) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.notificationActionType = notificationActionType;
        this.activity = activity;
        this.notifactionId = notifactionId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotifactionId() {
        return notifactionId;
    }
}
