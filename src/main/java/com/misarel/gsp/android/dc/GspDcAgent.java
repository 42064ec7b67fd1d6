/*
 * Turns game and app events into analytics records and delivers them in batches to a collection
 * server. Each public reporter builds a parameter map and hands it to dc, which adds shared
 * session, device and player fields. dc then serializes the map to JSON through pushData, appends
 * it to a DataQueue and notifies any registered DcCallback listeners. A daemon sender thread,
 * woken through msgEvent and dataPushed, drains the queue while the network is up, posting each
 * batch to the URL chosen from DcServerNode and then deleting it. On API 14 and later an
 * AppActivityAdapter follows app and activity lifecycle events to report starts and foreground
 * returns and to schedule an online-time heartbeat and periodic queue flushes on the shared
 * dcTimer.
 */
package com.misarel.gsp.android.dc;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.AppTaskManager;
import com.misarel.gsp.android.ApplicationLifeCycle;
import com.misarel.gsp.android.BasicEnvironment;
import com.misarel.gsp.android.GspLocalStorage;
import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.dc.model.DcServerNode;
import com.misarel.gsp.android.utils.NetworkUtils;
import com.misarel.gsp.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built by the code behind BasicEnvironment, which getInstance reads back. The constructor starts
 * a sender thread and registers lifecycle listeners, so each extra instance would add another
 * sender thread and another DataQueue.
 */
public final class GspDcAgent {
    private static final String TAG = "GspDcAgent";
    /**
     * Monitor shared by pushData and the sender thread; dataPushed is read and written only while
     * holding it.
     */
    private final Object msgEvent = new Object();
    // Set by pushData under msgEvent, so a push made while the sender drains is not missed.
    private boolean dataPushed;
    /**
     * Daemon Timer, so it does not keep the process alive. Both AppTaskManager instances in
     * AppActivityAdapter run on this single timer thread, so a slow heartbeat or flush delays the
     * other task.
     */
    private Timer dcTimer = new Timer("DcTimer", true);
    /**
     * Batch endpoint set in the constructor; it stays null when the node matches none of the six
     * branches, for example a null node.
     */
    private String dcUrl;

    private Application app;
    private GspMetaInfo metaInfo;
    private GspMetaHive metaHive;
    private String platform;
    private String channelId;
    /**
     * Reported as sub_platform. It comes only from the apk comment and is "" when that is empty,
     * unlike dcPlatform, which falls back to the constructor's sub_platform argument.
     */
    private String sub_platform;
    /**
     * Sent as _uniq_key with every batch; while it is empty, dc drops every event.
     */
    private String uniqueKey;
    /**
     * Value sent in the platform field of every event; the platform field is returned by
     * getPlatform but is not written into records by dc.
     */
    private String dcPlatform;
    /**
     * When true, sendDataToServer skips the post but still deletes each batch, so queued events
     * are discarded instead of sent.
     */
    private boolean isDcClose = false;
    private DataQueue queue;

    /**
     * Fields are filled before the sender thread starts, because that thread reads app, queue,
     * uniqueKey and dcUrl. The first-open event is raised last, after the thread and listeners
     * exist, so its push wakes the sender. Example: sub_platform "abc" with an empty apk comment
     * platform gives dcPlatform "abc"; an apk comment platform "xyz" replaces it.
     */
    public GspDcAgent(BasicEnvironment environment, DcServerNode dcServerNode, String uniqueKey,
                      String platform, String sub_platform, boolean isDcClose) {
        this.dcPlatform = sub_platform;
        this.isDcClose = isDcClose;
        this.metaInfo = environment.getMetaInfo();
        this.metaHive = environment.getMetaHive();
        this.app = environment.getApplication();
        this.queue = new DataQueue(app);
        this.uniqueKey = uniqueKey;

        String apkCommentSubPlatform = "";

        if (!TextUtils.isEmpty(metaInfo.getApkCommentPlatform())) {
            this.dcPlatform = metaInfo.getApkCommentPlatform();
        }

        if (!TextUtils.isEmpty(metaInfo.getApkCommentSubPlatform())) {
            apkCommentSubPlatform = metaInfo.getApkCommentSubPlatform();
        }

        this.platform = platform;
        // May be empty; reporters add channel_id only when it is non-empty, except dc_adClick_13,
        // which always puts it.
        this.channelId = metaInfo.getApkCommentChannelId();

        this.sub_platform = apkCommentSubPlatform;

        String url = null;
        // Maps the node to its URL with explicit comparisons, so a new DcServerNode constant needs
        // its own branch here or dcUrl stays null.
        if (dcServerNode == DcServerNode.US) {
            url = DcServerNode.US.getDcUrl();
        } else if (dcServerNode == DcServerNode.QQ) {
            url = DcServerNode.QQ.getDcUrl();
        } else if (dcServerNode == DcServerNode.CN) {
            url = DcServerNode.CN.getDcUrl();
        } else if (dcServerNode == DcServerNode.TW) {
            url = DcServerNode.TW.getDcUrl();
        } else if (dcServerNode == DcServerNode.QA1) {
            url = DcServerNode.QA1.getDcUrl();
        } else if (dcServerNode == DcServerNode.QA2) {
            url = DcServerNode.QA2.getDcUrl();
        }

        this.dcUrl = url;

        // 启动向dc服务器发送数据的线程
        Thread dataSendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs for the life of the process. Any exception, including InterruptedException
                // from sleep or wait, is caught, and the loop restarts at the connectivity check.
                while (true) {
                    try {
                        // While offline it polls every second instead of waiting on msgEvent, so
                        // events pushed while offline stay queued until the network returns and
                        // the next pass sends them.
                        if (NetworkUtils.isConnect(app)) {
                            // Also runs once right after start, so anything the queue already
                            // holds goes out without waiting for a new push.
                            sendDataToServer();
                        } else {
                            Thread.sleep(1000);
                            continue;
                        }
                        // Checking dataPushed in a loop covers a push made during
                        // sendDataToServer, when the flag is already true and no wait happens, as
                        // well as spurious wakeups. Clearing the flag consumes the signal for this
                        // pass.
                        synchronized (msgEvent) {
                            while (!dataPushed) {
                                msgEvent.wait();
                            }
                            dataPushed = false;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Daemon status lets the process exit without stopping this thread.
        dataSendThread.setDaemon(true);
        dataSendThread.start();

        // API 14及以上，通过生命周期回调自动采集dc数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // One adapter serves both listener kinds: application events drive onBackground and
            // onResume, and activity events drive onStateChanged.
            ApplicationLifeCycle appLifeCycle = environment.getApplicationLifeCycle();
            AppActivityAdapter adapter = new AppActivityAdapter();
            appLifeCycle.addApplicationEventListener(adapter);
            appLifeCycle.addActivityEventListener(adapter);
        }

        // 首次开启游戏，触发dc11
        dcUserActivate_11(UserActiveCategory.FIRST_OPEN, null);
    }

    /**
     * Returns the agent held by the BasicEnvironment singleton; the heartbeat task and
     * onStateChanged reach the agent through this call.
     */
    public static GspDcAgent getInstance() {
        return BasicEnvironment.getInstance().getDcAgent();
    }

    /**
     * Listener called by dc after each event is queued. It receives the same map that was
     * serialized, with the shared fields already added.
     */
    public static interface DcCallback {
        void dc(int acType, Map<String, String> otherParams);
    }

    /**
     * Concurrent queue, so callbacks can be added from any thread while dc iterates on another
     * without a ConcurrentModificationException.
     */
    private Queue<DcCallback> dcCallbacks = new ConcurrentLinkedQueue<DcCallback>();

    public void addDcCallback(DcCallback callback) {
        dcCallbacks.add(callback);
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getSubPlatform() {
        return this.sub_platform;
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Runs only on the sender thread. Each pass takes a batch from getSendData, joins the entries'
     * JSON texts into one array, posts it and then deletes up to the last entry's index. The loop
     * ends when hasData is false or at the first failure, which leaves the failed batch queued for
     * the next wakeup.
     */
    private void sendDataToServer() {
        while (queue.hasData()) {
            List<DataQueue.Entry> entries = queue.getSendData();
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The same key accompanies every batch; per-event fields live inside _batch_value.
                params.put("_uniq_key", uniqueKey);

                // Entries are already JSON object texts from pushData, so joining them with commas
                // and wrapping them in brackets yields a JSON array. Example: entries {"a":"1"}
                // and {"b":"2"} give _batch_value [{"a":"1"},{"b":"2"}].
                StringBuilder dataValue = new StringBuilder();
                for (DataQueue.Entry entry : entries) {
                    if (dataValue.length() > 0) {
                        dataValue.append(',');
                    }

                    dataValue.append(entry.data);
                }

                params.put("_batch_value", "[" + dataValue.toString() + "]");
                if (!isDcClose) {
                    // If this call throws, delSendData below is skipped and the batch stays in the
                    // queue.
                    DataHelper.respFromPostDeflate(dcUrl, params);
                }
                // Deletion is keyed by the index of the batch's last entry, so each entry up to
                // and including it is treated as sent.
                queue.delSendData(entries.get(entries.size() - 1).index);
            } catch (Exception e) {
                // Breaking instead of continuing stops the same batch from being retried in a
                // tight loop. The sender then waits, and the next pushed event triggers the retry.
                Log.e(TAG, "sendDataToServer() Unable to post data to dc", e);
                break;
            }
        }
    }

    /**
     * Common path of every reporter. The map must be non-null and mutable, because the fields
     * below are written into the caller's own map. Keys set here replace same-named keys supplied
     * by callers or by attachStatus, and a null map throws NullPointerException. The order is:
     * fill the fields, queue the record through pushData, then notify callbacks.
     */
    public void dc(int _ac_type, Map<String, String> otherParams) {
        // When uniqueKey is null or empty the event is dropped, not queued, and callbacks are not
        // notified.
        if (TextUtils.isEmpty(uniqueKey)) {
            Log.e(TAG, "unique_key is null, dc exit...");
            return;
        }

        Log.d(TAG, ">>>>>>>>>>>>>>> dc(" + _ac_type + ") begin >>>>>>>>>>>>>>>");
        otherParams.put("_ac_type", String.valueOf(_ac_type));
        otherParams.put("time", metaInfo.getBeijingTimeStr());
        otherParams.put("gameversion", String.valueOf(metaInfo.getApkVersion()));
        otherParams.put("svnversion", String.valueOf(metaInfo.getApkVersionCode()));
        otherParams.put("dcsession_id", metaInfo.getSessionUuid());
        otherParams.put("seq_id", String.valueOf(metaInfo.getSeq_id()));
        otherParams.put("udid", metaInfo.getUdid());
        // Player fields fall back to "0" when the hive value is null or empty; for example, with
        // no zone set yet, partition is "0".
        otherParams.put("partition", getDefalutValue(metaHive.getGameZoneId(), "0"));
        otherParams.put("server", getDefalutValue(metaHive.getGameServerId(), "0"));
        otherParams.put("role_id", getDefalutValue(metaHive.getGameRoleId(), "0"));
        otherParams.put("_user_id", getDefalutValue(metaHive.getGameUserIdInStorage(), "0"));
        otherParams.put("level", getDefalutValue(metaHive.getGameLevel(), "0"));
        // Reports dcPlatform, not the platform field.
        otherParams.put("platform", this.dcPlatform);
        otherParams.put("sub_platform", this.sub_platform);
        // Sent as decimal text of the integer from metaInfo.
        String timeZone = Integer.toString(metaInfo.getTimeZone());
        otherParams.put("time_zone", timeZone);

        otherParams.put("clienttype", metaInfo.getDeviceModel());
        otherParams.put("clientversion", metaInfo.getOsVersion());

        // 从第4个字段起，apk comment中的字段作为extra_N上报
        if (_ac_type == 1 || _ac_type == 2 || _ac_type == 16) {
            // Only types 1, 2 and 16, the ones raised by dcNewUser_1, dcActiveUser_2 and
            // dcUserStart_16, carry these extra device fields.
            otherParams.put("dcsdkver", "3.0.0");
            otherParams.put("wifi_mac", metaInfo.getWifiMac());
            long bootTime = metaInfo.getBootTimeMillis();
            otherParams.put("boot_time", String.valueOf(bootTime));
            String[] apkCommentFields = metaInfo.getApkCommentFields();
            // Apk comment fields 0 to 2 are skipped. From index 3 on, each non-empty field is sent
            // under extra_ followed by its index. Example: fields [p, s, c, "", x] give only
            // extra_4 = x.
            for (int i = 3; i < apkCommentFields.length; i++) {
                String extra = apkCommentFields[i];
                if (!TextUtils.isEmpty(extra)) {
                    otherParams.put("extra_" + i, extra);
                }
            }
        }

        // Serialization happens before callbacks run, so a callback that changes the map does not
        // alter the queued record.
        pushData(otherParams);
        for (DcCallback callback : dcCallbacks) {
            callback.dc(_ac_type, otherParams);
        }
        Log.d(TAG, "<<<<<<<<<<<<<<<< dc(" + _ac_type + ") end <<<<<<<<<<<<<<<<");
    }

    /**
     * Returns defalutValue when value is null or "", otherwise value unchanged.
     */
    private String getDefalutValue(String value, String defalutValue) {
        return !TextUtils.isEmpty(value) ? value : defalutValue;
    }

    /**
     * Builds one JSON object from the map, appends its text to the queue and then signals the
     * sender. Null or empty values are left out, so a key put with a null value is simply absent
     * from the record.
     */
    private void pushData(Map<String, String> params) {
        if (null != params) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // 对Value进行特殊字符编码处理
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        // Each value goes through StringUtils.urlEnocdeUtf8 before it is stored;
                        // keys are stored as given.
                        jsonObject.put(entry.getKey(), StringUtils.urlEnocdeUtf8(entry.getValue()));
                    }
                } catch (Exception e) {
                    // Caught per entry, so a failure affects only that key and the rest of the
                    // event is still queued.
                    Log.e(TAG, "Unable to put set json object, so wierd", e);
                }
            }
            // The record is appended before the flag is set, so by the time the sender wakes, the
            // record is already there to read.
            queue.push(jsonObject.toString());
            // 通知发送线程进行数据发送
            synchronized (msgEvent) {
                // notify wakes the single sender thread if it is waiting; if it is not, the flag
                // makes its next check skip the wait.
                dataPushed = true;
                msgEvent.notify();
            }
        } else {
            Log.d(TAG, ">>>>>>>>>> GspDcmanager send params is null");
        }
    }

    /**
     * Parses a JSON object text into a String map, reading every value with getString. On any
     * JSONException it returns null rather than a partly filled map.
     */
    private static Map<String, String> jsonToMap(String jsonString) {
        Map<String, String> otherParams = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<?> keys = jsonObject.keys();
            otherParams = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                otherParams.put(key, value);
            }
        } catch (JSONException e) {
            Log.e(TAG, "jsonToMap() error,json:" + jsonString, e);
            otherParams = null;
        }
        return otherParams;
    }

    /**
     * Maps metaInfo.isJailbreak to the reported equipment value: true gives "crack" and false
     * gives "nocrack".
     */
    private String getEquipment() {
        return metaInfo.isJailbreak() ? "crack" : "nocrack";
    }

    /**
     * Entry point for game-defined event types. Types outside the allowed range are logged and
     * dropped; the rest go straight to dc with the caller's map, which dc then modifies.
     */
    public void generalDc(int _ac_type, Map<String, String> otherParams) {
        if (!validateAccType(_ac_type)) {
            Log.e(TAG, "<<<<<<<<<<<<<<<< generalDc(acc_type must b 110 to 300,not contain 110 and 300 "
                    + _ac_type + ") end <<<<<<<<<<<<<<<<");
            return;
        }
        dc(_ac_type, otherParams);
    }

    /**
     * Open interval: 110 and 300 are rejected, and 111 through 299 are accepted. Example: 150
     * passes and 300 fails.
     */
    private static boolean validateAccType(int acc_type) {
        return acc_type > 110 && acc_type < 300;
    }

    /**
     * 通过本地存储中的dc_user_activate_11标志，确保dc11仅触发一次
     * <p/>
     * 日志类型： category=first_open||market
     */
    public static enum UserActiveCategory {
        FIRST_OPEN, // 首次启动
        MARKET, // 市场推广
    }

    /**
     * Reports event 11 at most once per local storage: an existing dc_user_activate_11 value
     * returns early. The flag is written after dc returns, whether or not dc queued the event, so
     * later calls do nothing. Only MARKET adds src, and the constructor raises FIRST_OPEN.
     */
    public void dcUserActivate_11(UserActiveCategory uaCategory, String src) {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcUserActivate_11() begin >>>>>>>>>>>>>>>");
        String acType11 = GspLocalStorage.getStringValueByKey(app, GspLocalStorage.KEY.dc_user_activate_11);
        if (!TextUtils.isEmpty(acType11)) {
            Log.d(TAG, "dc 11 has saved,function exit.");
            return;
        }
        Map<String, String> otherParams = new HashMap<String, String>();
        String category = "";
        // A null category leaves "" in place, and pushData then omits the key.
        if (uaCategory == UserActiveCategory.FIRST_OPEN) {
            category = "first_open";
        } else if (uaCategory == UserActiveCategory.MARKET) {
            category = "market";
        }
        otherParams.put("category", category);
        otherParams.put("install_key", metaInfo.getInstallKey());
        if (uaCategory == UserActiveCategory.MARKET) {
            otherParams.put("src", src);
        }
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("equipment", getEquipment());
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("simulator", metaInfo.isAndroidEmulator() ? "1" : "0");
        dc(11, otherParams);
        GspLocalStorage.setStringValueByKey(app, GspLocalStorage.KEY.dc_user_activate_11, "true");
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcUserActivate_11() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 更新资源
     * <p/>
     * 日志类型： category=start||end
     */
    public static enum GameUpdateCategory {
        /**
         * dcGameUpdate_12 compares only START's ordinal, 0.
         */
        START,
        END,
    }

    /**
     * guCategory is compared with GameUpdateCategory.START.ordinal(), which is 0. Every other int,
     * including 1 for END and unexpected values such as 7, reports "end".
     */
    public void dcGameUpdate_12(int guCategory, String gameversion1, String gameversion2,
                                int interval) {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcGameUpdate_12() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        String category = "";
        if (guCategory == GameUpdateCategory.START.ordinal()) {
            category = "start";
        } else {
            category = "end";
        }
        otherParams.put("category", category);
        otherParams.put("gameversion1", gameversion1);
        otherParams.put("gameversion2", gameversion2);
        otherParams.put("interval", String.valueOf(interval));
        dc(12, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcGameUpdate_12() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 游戏加载
     *
     * @param step   加载步骤序号
     * @param is_new true上报为1，false上报为0
     */
    public void dcGameLoading_5(String viral_id, int step, boolean is_new, int interval) {
        // Event 5. Booleans become "1" or "0", and a null viral_id is dropped by pushData.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcGameLoading_5() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("viral_id", viral_id);
        otherParams.put("install_key", metaInfo.getInstallKey());
        otherParams.put("step", String.valueOf(step));
        otherParams.put("is_new", is_new ? "1" : "0");
        otherParams.put("interval", String.valueOf(interval));
        dc(5, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcGameLoading_5() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 注册
     */
    public void dcNewUser_1(Map<String, String> attachStatus) {
        // Event 1, so dc also adds dcsdkver, wifi_mac, boot_time and the extra_N fields.
        // attachStatus is copied after the built-in keys and replaces them on equal names, but the
        // fields dc sets afterwards win over both.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcNewUser_1() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("install_key", metaInfo.getInstallKey());
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("clientpixel", metaInfo.getResolution());
        otherParams.put("clientsize", metaInfo.getClientsize());
        otherParams.put("equipment", getEquipment());
        otherParams.put("networktype", NetworkUtils.getNetworkType(app));
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("browser", metaInfo.getBrowserUserAgent());
        otherParams.put("imei", metaInfo.getImei());
        otherParams.put("simulator", metaInfo.isAndroidEmulator() ? "1" : "0");

        // channel_id is omitted when empty rather than sent with an empty value.
        if (!TextUtils.isEmpty(this.channelId)) {
            otherParams.put("channel_id", channelId);
        }

        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }

        dc(1, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcNewUser_1() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 活跃用户；gofront为true表示从后台切换到前台
     */
    public void dcActiveUser_2(int level, boolean gofront, Map<String, String> attachStatus) {
        // Event 2, also raised by AppActivityAdapter.onResume with level 0 and gofront true.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcActiveUser_2() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("install_key", metaInfo.getInstallKey());
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("clientpixel", metaInfo.getResolution());
        otherParams.put("clientsize", metaInfo.getClientsize());
        otherParams.put("networktype", NetworkUtils.getNetworkType(app));
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("simulator", metaInfo.isAndroidEmulator() ? "1" : "0");
        otherParams.put("level", String.valueOf(level));
        if (!TextUtils.isEmpty(this.channelId)) {
            otherParams.put("channel_id", channelId);
        }

        // gofront is sent only as "1"; when it is false the key is absent rather than "0".
        if (gofront) {
            otherParams.put("gofront", "1");
        }

        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }

        dc(2, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcActiveUser_2() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 教程步骤
     */
    public void dcStepOfTutorial_15(int step) {
        // Event 15 with only the step number of its own; dc adds the shared fields.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcStepOfTutorial_15() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("step", String.valueOf(step));
        dc(15, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcStepOfTutorial_15() end <<<<<<<<<<<<<<<<");
    }

    /**
     * Event 3 has no fields of its own; an empty mutable map is passed so that dc can fill it.
     */
    public void dcTutorial_3() {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcTutorial_3() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        dc(3, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcTutorial_3() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 升级
     */
    public void dcLevelUp_4(int lv1, int lv1_exp, int lv2, int lv2_exp, String source,
                            String dateTime, String module) {
        // Event 4. The ints become decimal text, and null source, dateTime or module values are
        // dropped by pushData.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcLevelUp_4() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("lv1", String.valueOf(lv1));
        otherParams.put("lv1_exp", String.valueOf(lv1_exp));
        otherParams.put("lv2", String.valueOf(lv2));
        otherParams.put("lv2_exp", String.valueOf(lv2_exp));
        otherParams.put("source", source);
        otherParams.put("date_time", dateTime);
        otherParams.put("module", module);
        dc(4, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcLevelUp_4() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 货币消费
     *
     * @param activity_id 玩家本次行为编号
     * @param category    玩家花费大类
     * @param itemId      玩家花费小类
     * @param itemName    玩家获得小类中文名
     * @param cost        T货币花费数值
     * @param revenueCost 玩家获得T货币的价格
     * @param num         玩家获得物品的数量
     * @param coin1       当前T货币数量
     * @param coin2       当前其他货币数量
     * @param currency    游戏货币类型
     * @param level       当前等级
     */
    public void dcCoinConsume_71(String activity_id, String category, String itemId, String itemName,
                                 int cost, int revenueCost, int num, int coin1, int coin2, String currency,
                                 float mainAccount, float secondAccount, int level, int currentStage,
                                 int highStage, int stageMode, Map<String, String> attachStatus) {
        // Event 71. Integer amounts are sent as decimal text, and the float accounts go through
        // String.valueOf; for example, 1.5f gives "1.5".
        Log.d(TAG, ">>>>>>>>>>>>>>> dcCoinConsume_71() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("activity_id", activity_id);
        otherParams.put("category", category);
        otherParams.put("item_id", itemId);
        otherParams.put("item_name", itemName);
        otherParams.put("cost", String.valueOf(cost));
        otherParams.put("revenue_cost", String.valueOf(revenueCost));
        otherParams.put("num", String.valueOf(num));
        otherParams.put("coin1", String.valueOf(coin1));
        otherParams.put("coin2", String.valueOf(coin2));
        otherParams.put("currency", currency);
        otherParams.put("main_account", String.valueOf(mainAccount));
        otherParams.put("second_account", String.valueOf(secondAccount));
        otherParams.put("level", String.valueOf(level));
        otherParams.put("current_stage", String.valueOf(currentStage));
        otherParams.put("high_stage", String.valueOf(highStage));
        otherParams.put("stage_mode", String.valueOf(stageMode));
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(71, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcCoinConsume_71() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 货币产出
     *
     * @param module   玩家获得货币的模块
     * @param category 玩家获得物品的大类
     * @param itemId   玩家获得物品的小类
     * @param itemName 玩家获得物品的小类中文名
     * @param cost     玩家获得物品的价格，对应的货币类型为currency
     * @param num      玩家获得物品的数量
     * @param coin1    当前T货币数量
     * @param coin2    其他货币数量
     * @param currency 游戏货币类型
     * @param level    当前等级
     */
    public void dcCoinGain_72(String module, String category, String itemId, String itemName,
                              int cost, int num, int coin1, int coin2, String currency, int level,
                              int currentStage, int highStage,
                              int stageMode, Map<String, String> attachStatus) {
        // Event 72. It has the same shape as dcCoinConsume_71 but without activity_id,
        // revenue_cost and the two account floats, and with module added.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcCoinGain_72() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("module", module);
        otherParams.put("category", category);
        otherParams.put("item_id", itemId);
        otherParams.put("item_name", itemName);
        otherParams.put("cost", String.valueOf(cost));
        otherParams.put("num", String.valueOf(num));
        otherParams.put("coin1", String.valueOf(coin1));
        otherParams.put("coin2", String.valueOf(coin2));
        otherParams.put("currency", currency);
        otherParams.put("level", String.valueOf(level));
        otherParams.put("current_stage", String.valueOf(currentStage));
        otherParams.put("high_stage", String.valueOf(highStage));
        otherParams.put("stage_mode", String.valueOf(stageMode));
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(72, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcCoinGain_72() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 在游戏中获得道具
     *
     * @param category 物品大类
     * @param itemId   物品ID
     * @param itemName 物品小类名
     * @param source   物品获取渠道
     * @param num      获得数量
     * @param level    当前等级
     */
    public void dcItemGain_102(String category, String itemId, String itemName, String source, int num,
                               int level, int currentStage, int highStage, int stageMode,
                               Map<String, String> attachStatus) {
        // Event 102. Stage fields are sent as decimal text, and attachStatus replaces built-in
        // keys with the same names.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcItemGain_102() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("category", category);
        otherParams.put("item_id", itemId);
        otherParams.put("item_name", itemName);
        otherParams.put("source", source);
        otherParams.put("num", String.valueOf(num));
        otherParams.put("level", String.valueOf(level));
        otherParams.put("current_stage", String.valueOf(currentStage));
        otherParams.put("high_stage", String.valueOf(highStage));
        otherParams.put("stage_mode", String.valueOf(stageMode));
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(102, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcItemGain_102() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 在游戏中使用道具
     *
     * @param category 物品大类
     * @param itemId   物品ID
     * @param itemName 物品小类名
     * @param use      使用方式
     * @param num      使用数量
     * @param level    当前等级
     */
    public void dcItemUse_103(String category, String itemId, String itemName, String use, int num,
                              int level, int currentStage, int highStage, String stageMode,
                              Map<String, String> attachStatus) {
        // Event 103. stageMode is a String here and passes through String.valueOf, so a null
        // stageMode becomes the text "null" instead of being dropped.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcItemUse_103() begin >>>>>>>>>>>>>>>");

        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("category", category);
        otherParams.put("item_id", itemId);
        otherParams.put("item_name", itemName);
        otherParams.put("use", use);
        otherParams.put("num", String.valueOf(num));
        otherParams.put("level", String.valueOf(level));
        otherParams.put("current_stage", String.valueOf(currentStage));
        otherParams.put("high_stage", String.valueOf(highStage));
        otherParams.put("stage_mode", String.valueOf(stageMode));
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(103, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcItemUse_103() end <<<<<<<<<<<<<<<<");
    }

    /**
     * Shared builder for events 98 and 99. The constant stage_first key marks the record and
     * booleans become "1" or "0"; the two public wrappers differ only in the ac type.
     */
    private void dcStageFirst(boolean result, boolean use_item, int level,
                              int current_stage, int high_stage, int stage_mode,
                              int stage_time, int ac_type) {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcStageFirst_" + ac_type + " begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("stage_first", "stage_first");
        otherParams.put("result", result ? "1" : "0");
        otherParams.put("use_item", use_item ? "1" : "0");
        otherParams.put("level", String.valueOf(level));
        otherParams.put("current_stage", String.valueOf(current_stage));
        otherParams.put("high_stage", String.valueOf(high_stage));
        otherParams.put("stage_mode", String.valueOf(stage_mode));
        otherParams.put("stage_time", String.valueOf(stage_time));
        dc(ac_type, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcStageFirst_" + ac_type + "() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 首次闯关，上报类型98
     *
     * @param result        闯关结果，true上报为1，false上报为0
     * @param use_item      是否使用道具，true上报为1，false上报为0
     * @param level         当前等级
     * @param current_stage 当前闯关关卡
     * @param high_stage    当前最高闯关关卡
     * @param stage_mode    副本
     * @param stage_time    闯关时间
     */
    public void dcStageFirst_98(boolean result, boolean use_item, int level,
                                int current_stage, int high_stage, int stage_mode,
                                int stage_time) {
        // Identical fields to dcStageFirst_99, reported under type 98.
        dcStageFirst(result, use_item, level, current_stage, high_stage, stage_mode, stage_time, 98);
    }

    /**
     * 首次闯关，上报类型99
     *
     * @param result        闯关结果，true上报为1，false上报为0
     * @param use_item      是否使用道具，true上报为1，false上报为0
     * @param level         当前等级
     * @param current_stage 当前闯关关卡
     * @param high_stage    当前最高闯关关卡
     * @param stage_mode    副本
     * @param stage_time    闯关时间
     */
    public void dcStageFirst_99(boolean result, boolean use_item, int level,
                                int current_stage, int high_stage, int stage_mode,
                                int stage_time) {
        dcStageFirst(result, use_item, level, current_stage, high_stage, stage_mode, stage_time, 99);
    }

    /**
     * 用户在线，一次登陆内，每5min更新在线时长
     */
    public void dcUserOnline_104(long cum_time) {
        // Event 104, raised by the heartbeat in AppActivityAdapter. cum_time there is the number
        // of seconds since the previous heartbeat or since the task was created, not a running
        // total.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcUserOnline_104() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("equipment", getEquipment());
        otherParams.put("networktype", NetworkUtils.getNetworkType(app));
        otherParams.put("cum_time", String.valueOf(cum_time));
        dc(104, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcUserOnline_104() end <<<<<<<<<<<<<<<<");
    }

    /**
     * Event 81; the three longs become decimal text through string concatenation.
     */
    public void dcUserLogout_81(long ts, long te, long ti, Map<String, String> attachStatus) {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcUserLogout_81() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("ts", "" + ts);
        otherParams.put("te", "" + te);
        otherParams.put("ti", "" + ti);

        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(81, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcUserLogout_81() end <<<<<<<<<<<<<<<<");
    }

    // 接收通知
    private void dcReceiveNotification(String id, int _ac_type) {
        // Shared body for events 88 and 89. Every field except viral_id is fixed, so received and
        // clicked notifications differ only in ac type.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcReceiveNotification" + _ac_type + "() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("category", "noti");
        otherParams.put("sub_category", "noti_enter");
        otherParams.put("type", "notification");
        otherParams.put("viral_id", id);
        otherParams.put("src", "notification_1");
        dc(_ac_type, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcReceiveNotification_" + _ac_type + "() end <<<<<<<<<<<<<<<<");
    }

    public void dcReceiveNotification_88(String id) {
        dcReceiveNotification(id, 88);
    }

    public void dcOnclickNotification_89(String id) {
        dcReceiveNotification(id, 89);
    }

    // 用户点击界面监控
    public void dcUserTrack_101(String category, String sub_category, Map<String, String> attachStatus) {
        // Event 101; null category or sub_category values are dropped by pushData.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcUserTrack_101() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("category", category);
        otherParams.put("sub_category", sub_category);
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }

        dc(101, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcUserTrack_101() end <<<<<<<<<<<<<<<<");
    }

    /**
     * Event 16, raised whenever the launch activity is created. The first call, with no stored
     * dc_start_16 flag, writes the flag before dc runs and reports category "11"; every later call
     * reports "2".
     */
    public void dcUserStart_16() {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcUserActivate_16() begin >>>>>>>>>>>>>>>");
        String dcStartFlag = GspLocalStorage.getStringValueByKey(app, GspLocalStorage.KEY.dc_start_16);
        Map<String, String> otherParams = new HashMap<String, String>();
        String category = "";
        if (!TextUtils.isEmpty(dcStartFlag)) {
            category = "2";
        } else {
            GspLocalStorage.setStringValueByKey(app, GspLocalStorage.KEY.dc_start_16, "true");
            category = "11";
        }
        otherParams.put("category", category);
        otherParams.put("install_key", metaInfo.getInstallKey());
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("equipment", getEquipment());
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("simulator", metaInfo.isAndroidEmulator() ? "1" : "0");

        if (!TextUtils.isEmpty(this.channelId)) {
            otherParams.put("channel_id", channelId);
        }
        dc(16, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcUserActivate_16() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 用户点击广告
     */
    public void dc_adClick_13() {
        // Event 13. channel_id is put even when empty, and an empty or null value is then dropped
        // by pushData.
        Log.d(TAG, ">>>>>>>>>>>>>>> dc_adActive_13() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("channel_id", this.channelId);
        dc(13, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dc_adClick_13() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 活动
     */
    public void dcActivity_110(String activity_id, String category, String sub_category,
                               String item_id, int num, String provide_itemid, int provide_num, int level,
                               Map<String, String> attachStatus) {
        // Event 110, just below generalDc's accepted range of 111 to 299.
        Log.d(TAG, ">>>>>>>>>>>>>>> dcActivity_110() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("activity_id", activity_id);
        otherParams.put("category", category);
        otherParams.put("sub_category", sub_category);
        otherParams.put("item_id", item_id);
        otherParams.put("num", String.valueOf(num));
        otherParams.put("provide_itemid", provide_itemid);
        otherParams.put("provide_num", String.valueOf(provide_num));
        otherParams.put("level", String.valueOf(level));
        otherParams.put("android_id", metaInfo.getUdid());
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(110, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcActivity_110() end <<<<<<<<<<<<<<<<");
    }

    /**
     * Sends any acType with the full device field set. Unlike generalDc it checks no range, so it
     * can also emit built-in types such as 1 or 2, which then receive dc's extra fields.
     */
    public void dcCustom(int acType, Map<String, String> attachStatus) {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcCustom() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("install_key", metaInfo.getInstallKey());
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("clientpixel", metaInfo.getResolution());
        otherParams.put("clientsize", metaInfo.getClientsize());
        otherParams.put("equipment", getEquipment());
        otherParams.put("networktype", NetworkUtils.getNetworkType(app));
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("browser", metaInfo.getBrowserUserAgent());
        otherParams.put("imei", metaInfo.getImei());
        otherParams.put("simulator", metaInfo.isAndroidEmulator() ? "1" : "0");
        otherParams.put("equipment", getEquipment());
        if (!TextUtils.isEmpty(this.channelId)) {
            otherParams.put("channel_id", channelId);
        }

        // attachStatus entries are applied last here and replace built-in keys with the same
        // names.
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }
        dc(acType, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcCustom() end <<<<<<<<<<<<<<<<");
    }

    /**
     * Event 8. first_role is sent as "true" or "false" through String.valueOf, not in the "1"/"0"
     * form used by the other boolean fields.
     */
    public void dcCreateRole_8(boolean first_role, String role_type, int level,
                               Map<String, String> attachStatus) {
        Log.d(TAG, ">>>>>>>>>>>>>>> dcCreateRole_8() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("first_role", String.valueOf(first_role));
        otherParams.put("role_type", role_type);
        otherParams.put("install_key", metaInfo.getInstallKey());
        otherParams.put("mac", metaInfo.getMacAddress());
        otherParams.put("equipment", getEquipment());
        otherParams.put("networktype", NetworkUtils.getNetworkType(app));
        otherParams.put("serial_number", metaInfo.getSerialNumber());
        otherParams.put("android_id", metaInfo.getUdid());
        otherParams.put("level", String.valueOf(level));
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }

        dc(8, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcCreateRole_8() end <<<<<<<<<<<<<<<<");
    }

    /**
     * 玩家状态统计
     */
    public void dcUserStatus_9(boolean isNew, int vipLevel, int gameCoin, int happyCoin, int level,
                               int friendship, int energy, int exp, int friendNum, int friendActiveNum,
                               int loginNum, int totalNum, int currentStage, int highStage,
                               Map<String, String> attachStatus) {
        // Event 9. is_new is likewise sent as "true" or "false".
        Log.d(TAG, ">>>>>>>>>>>>>>> dcUserStatus_9() begin >>>>>>>>>>>>>>>");
        Map<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("is_new", String.valueOf(isNew));
        otherParams.put("vip_level", String.valueOf(vipLevel));
        otherParams.put("game_coin", String.valueOf(gameCoin));
        otherParams.put("happy_coin", String.valueOf(happyCoin));
        otherParams.put("level", String.valueOf(level));
        otherParams.put("friendship", String.valueOf(friendship));
        otherParams.put("energy", String.valueOf(energy));
        otherParams.put("exp", String.valueOf(exp));
        otherParams.put("friend_num", String.valueOf(friendNum));
        otherParams.put("friend_active_num", String.valueOf(friendActiveNum));
        otherParams.put("login_num", String.valueOf(loginNum));
        otherParams.put("total_num", String.valueOf(totalNum));
        otherParams.put("current_stage", String.valueOf(currentStage));
        otherParams.put("high_stage", String.valueOf(highStage));
        if (attachStatus != null) {
            otherParams.putAll(attachStatus);
        }

        dc(9, otherParams);
        Log.d(TAG, "<<<<<<<<<<<<<<<< dcUserStatus_9() end <<<<<<<<<<<<<<<<");
    }

    // 监听应用前后台切换与启动Activity，负责在线心跳与队列落盘
    private class AppActivityAdapter implements ApplicationLifeCycle.ActivityEventListener,
            ApplicationLifeCycle.ApplicationEventListener {
        // 每5分钟上报一次在线时长
        private AppTaskManager heartbeatTaskManager = new AppTaskManager(dcTimer,
                new AppTaskManager.TaskFactory() {
                    // The factory returns a new TimerTask on each call. This matters because
                    // java.util.Timer refuses to schedule a TimerTask that was already scheduled
                    // or cancelled. The 300000 ms values equal 5 minutes.
                    @Override
                    public TimerTask createTask() {
                        return new TimerTask() {
                            // Start of the current measurement window, captured when the task
                            // object is created.
                            private long heartbeatStartTime = SystemClock.elapsedRealtime();

                            @Override
                            public void run() {
                                // Elapsed realtime difference, truncated to whole seconds.
                                // Example: 300700 ms elapsed reports 300.
                                GspDcAgent.getInstance()
                                        .dcUserOnline_104((SystemClock.elapsedRealtime() - heartbeatStartTime) / 1000L);
                                // Resetting after each report makes every heartbeat measure only
                                // its own interval.
                                heartbeatStartTime = SystemClock.elapsedRealtime();
                            }
                        };
                    }
                }, 300000L, 300000L, true);

        // 每5秒将队列数据写入文件
        private AppTaskManager queueFlushTaskManager = new AppTaskManager(dcTimer,
                new AppTaskManager.TaskFactory() {
                    // Creates a fresh flush task per call in the same way; the 5000 ms values
                    // equal 5 seconds.
                    @Override
                    public TimerTask createTask() {
                        return new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the timer thread, separate from the sender thread that
                                // reads and deletes from the queue.
                                queue.flushToFile();
                            }
                        };
                    }
                }, 5000L, 5000L, true);

        /**
         * Flushing starts as soon as the adapter is built in the GspDcAgent constructor; the
         * heartbeat waits for the launch activity to be created or for a resume.
         */
        public AppActivityAdapter() {
            queueFlushTaskManager.schdule();
        }

        @Override
        public void onBackground() {
            // While in the background both timed tasks stop, but events still queue and the sender
            // thread keeps running.
            heartbeatTaskManager.cancel();
            queueFlushTaskManager.cancel();
        }

        @Override
        public void onResume() {
            // Event 2 with gofront is sent only for a known player, meaning a non-empty game user
            // id other than "0" in any letter case.
            if (!TextUtils.isEmpty(metaHive.getGameUserId())
                    && !"0".equalsIgnoreCase(metaHive.getGameUserId())) {
                dcActiveUser_2(0, true, null);
            }
            heartbeatTaskManager.schdule();
            queueFlushTaskManager.schdule();
        }

        @Override
        public void onStateChanged(Activity activity, ApplicationLifeCycle.ActivityState state, Bundle params) {
            // Only the Create state of the launch activity counts, so creating other activities
            // neither reports event 16 nor schedules the heartbeat.
            if (state == ApplicationLifeCycle.ActivityState.Create && ApplicationLifeCycle.isLaunchActivity(activity)) {
                GspDcAgent.getInstance().dcUserStart_16();
                heartbeatTaskManager.schdule();
                Log.d(TAG, "dcTimer add heartbeatTask ");
            }
        }
    }

}
