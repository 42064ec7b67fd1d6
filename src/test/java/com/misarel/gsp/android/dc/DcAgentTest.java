/*
 * Runs the app's analytics agent inside a started application and checks its behaviour only
 * through what the test server collects and what the agent's queue holds. It checks that each
 * record type arrives exactly once with the shared fields, that a closed agent or an empty key
 * sends nothing, and that a batch stays queued until a post succeeds. It also checks that the
 * queue survives a restart through its file, and that launches, heartbeats and returns to the
 * foreground produce the expected start, online and active records. A failing collector is made by
 * closing the server and aiming the JVM's http proxy at its port.
 */
package com.misarel.gsp.android.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;
import android.provider.Settings;

import com.misarel.gsp.android.AppTestSupport;
import com.misarel.gsp.android.dc.model.DcServerNode;
import com.misarel.gsp.android.unity.YingyongbaoActivity;

import gspserver.GspServerStub;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimerTask;
import java.util.TreeSet;

/** Analytics (DC) records are built, queued, kept across restarts and reach the collector. */
public class DcAgentTest extends AppTestSupport {
    private static final String KEY = "starscn-sample-dc-key";
    /**
     * Fields every record must carry, whatever its type, including the first-open record sent at
     * start-up.
     */
    private static final String[] SHARED = {"time", "gameversion", "svnversion", "dcsession_id", "seq_id",
            "partition", "server", "role_id", "_user_id", "level", "platform", "time_zone", "clienttype", "clientversion"};

    /**
     * The list is rebuilt on every call, so a waitFor condition built on it sees records that
     * arrive while it polls.
     */
    private List<Map<String, String>> records(String type) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : server.dcRecords()) {
            if (type.equals(r.get("_ac_type"))) out.add(r);
        }
        return out;
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses. Reflection
     * errors become AssertionError, so tests fail without declaring checked exceptions.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DataQueue queueOf(GspDcAgent agent) {
        return (DataQueue) field(agent, "queue");
    }

    /** The heartbeat task the agent's life cycle listener has scheduled, or null. */
    private static TimerTask heartbeat() {
        // Takes the head of the life cycle's listener queue, so this assumes the DC agent's
        // listener was registered there first.
        Object adapter = ((Queue<?>) field(env().getApplicationLifeCycle(), "appEventListeners")).peek();
        return (TimerTask) field(field(adapter, "heartbeatTaskManager"), "task");
    }

    /** Points the JVM's proxy at the stopped collector's port, so every post is refused. */
    private void stopCollector() {
        int port = server.port();
        // The server is closed first to free the port. With the proxy aimed at it, every HTTP post
        // is refused until a test calls GspServerStub.start again.
        server.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static GspDcAgent newAgent(String key, boolean dcClose) {
        // A second agent beside the app's singleton, so dcClose and the key can be varied per
        // test.
        return new GspDcAgent(env(), DcServerNode.QQ, key, "yingyongbao", "yingyongbao", dcClose);
    }

    private static void idleFor(Duration d) {
        // Advances the main looper's clock by d and runs what was posted for that span, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        // Arguments pair as key then value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void everyPublicRecordReachesTheCollectorWithTheSharedFields() {
        GspDcAgent dc = GspDcAgent.getInstance();
        final List<Integer> heard = new ArrayList<Integer>();
        // The callback hears each type the agent accepts, in call order, before anything is
        // posted.
        dc.addDcCallback((type, params) -> heard.add(type));
        env().getMetaHive().setGameUserId("u1", "z1", "s1", "server one", "r1", "role");
        env().updateGameLevel("7");
        // Sets ANDROID_ID so the udid field can be checked as "a1d" below.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");

        dc.dcNewUser_1(null);
        dc.dcActiveUser_2(3, false, null);
        dc.dcTutorial_3();
        dc.dcLevelUp_4(1, 10, 2, 0, "quest", "2024-01-01 10:00:00", "m");
        dc.dcGameLoading_5("v", 1, true, 3);
        dc.dcCreateRole_8(true, "mage", 1, null);
        dc.dcUserStatus_9(true, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, null);
        dc.dcGameUpdate_12(0, "1", "2", 5);
        dc.dc_adClick_13();
        dc.dcStepOfTutorial_15(2);
        dc.dcUserStart_16();
        dc.dcCoinConsume_71("a", "c", "i", "n", 1, 1, 1, 1, 1, "gold", 1f, 1f, 1, 1, 1, 1, null);
        dc.dcCoinGain_72("m", "c", "i", "n", 1, 1, 1, 1, "gold", 1, 1, 1, 1, null);
        dc.dcUserLogout_81(1, 2, 1, null);
        dc.dcReceiveNotification_88("n1");
        dc.dcOnclickNotification_89("n1");
        dc.dcStageFirst_98(true, false, 1, 1, 1, 1, 30);
        dc.dcStageFirst_99(true, false, 1, 1, 1, 1, 30);
        dc.dcUserTrack_101("c", "s", null);
        dc.dcItemGain_102("c", "i", "n", "shop", 1, 1, 1, 1, 1, null);
        dc.dcItemUse_103("c", "i", "n", "use", 1, 1, 1, 1, "m", null);
        dc.dcUserOnline_104(300);
        dc.dcActivity_110("a", "c", "s", "i", 1, "p", 1, 1, null);
        // The expected list holds 110 once and no 300. So, of dcActivity_110 and these four calls,
        // two must be dropped without a callback.
        for (int type : new int[] {110, 111, 299, 300}) {
            dc.generalDc(type, new HashMap<String, String>());
        }
        // The value's +, %, & and spaces must survive URL encoding unchanged, and the empty value
        // must be left out of the record.
        dc.dcCustom(150, map("note", "1+1 = 2% & more", "blank", ""));

        // 26 types. With the first-open record from start-up, 27 records are expected at the
        // collector.
        List<Integer> sent = Arrays.asList(1, 2, 3, 4, 5, 8, 9, 12, 13, 15, 16, 71, 72, 81, 88, 89, 98, 99,
                101, 102, 103, 104, 110, 111, 299, 150);
        assertEquals(sent, heard);
        // type 11 was sent when the app started
        waitFor("every record at the collector", () -> server.dcRecords().size() >= sent.size() + 1);
        TreeSet<String> expected = new TreeSet<String>();
        for (int t : sent) expected.add(String.valueOf(t));
        expected.add("11");
        TreeSet<String> arrived = new TreeSet<String>();
        for (Map<String, String> r : server.dcRecords()) {
            arrived.add(r.get("_ac_type"));
            for (String key : SHARED) assertTrue(r.get("_ac_type") + " lacks " + key, r.containsKey(key));
            // The assert fails both when types 1, 2 or 16 lack dcsdkver and boot_time and when any
            // other type carries them.
            boolean apkCommentType = Arrays.asList("1", "2", "16").contains(r.get("_ac_type"));
            assertEquals(r.get("_ac_type"), apkCommentType, r.containsKey("dcsdkver") && r.containsKey("boot_time"));
            assertEquals("yingyongbao", r.get("platform"));
            // The first-open record was sent before the user, level and udid were set, so its user
            // fields are not checked.
            if (!"11".equals(r.get("_ac_type"))) {
                assertEquals(Arrays.asList("u1", "z1", "s1", "r1", "7", "a1d"), Arrays.asList(r.get("_user_id"),
                        r.get("partition"), r.get("server"), r.get("role_id"), r.get("level"), r.get("udid")));
            }
        }
        assertEquals(expected, arrived);
        // The exact count of 27 shows no type arrived twice, which the set comparison alone can't
        // see.
        assertEquals(sent.size() + 1, server.dcRecords().size());
        Map<String, String> custom = records("150").get(0);
        assertEquals("1+1 = 2% & more", custom.get("note"));
        assertFalse(custom.containsKey("blank"));
    }

    @Test
    public void closedDcDropsBatchesUnsentAndAnEmptyKeyQueuesNothing() {
        GspDcAgent closed = newAgent(KEY, true);
        closed.dcTutorial_3();
        waitFor("the closed agent to drop its batch", () -> !queueOf(closed).hasData());

        // An empty key is checked at once, without waiting: the record must neither queue nor
        // reach the callback.
        GspDcAgent noKey = newAgent("", false);
        final List<Integer> heard = new ArrayList<Integer>();
        noKey.addDcCallback((type, params) -> heard.add(type));
        noKey.dcTutorial_3();
        assertFalse(queueOf(noKey).hasData());
        assertTrue(heard.isEmpty());

        // Waiting for the singleton's record gives any post by the other two agents time to land
        // before type 3 is checked absent.
        GspDcAgent.getInstance().dcStepOfTutorial_15(1);
        waitFor("the open agent's record", () -> !records("15").isEmpty());
        assertTrue(records("3").isEmpty());
    }

    @Test
    public void aBatchLeavesTheQueueOnlyAfterItWasPosted() throws Exception {
        GspDcAgent dc = GspDcAgent.getInstance();
        stopCollector();
        // Clearing the log makes the wait below match only a refusal logged after this record.
        ShadowLog.clear();
        dc.dcTutorial_3();
        waitFor("the refused post", () -> ShadowLog.getLogsForTag("GspDcAgent").stream()
                .anyMatch(l -> l.msg.startsWith("sendDataToServer()")));
        // The record must still be queued after the refused post.
        assertTrue(queueOf(dc).hasData());

        server = GspServerStub.start();
        dc.dcStepOfTutorial_15(1);
        waitFor("both records", () -> !records("3").isEmpty() && !records("15").isEmpty());
        // Exactly one type 3 record, so the retry after the restart did not post it twice.
        assertEquals(1, records("3").size());
        waitFor("an empty queue", () -> !queueOf(dc).hasData());
    }

    @Test
    public void theQueueIsFlushedToAFileAndReadBackAfterARestart() throws Exception {
        stopCollector();
        GspDcAgent.getInstance().dcTutorial_3();
        waitFor("the unsent record in the queue file", () -> {
            // A fresh DataQueue over the same app reads the file the singleton wrote, showing the
            // unsent record was flushed there.
            for (DataQueue.Entry e : new DataQueue(app()).getSendData()) {
                if (e.data.contains("\"_ac_type\":\"3\"")) return true;
            }
            return false;
        });

        server = GspServerStub.start();
        // The new agent is never used: creating it alone must read the file back and post the
        // stored record.
        newAgent(KEY, false);
        waitFor("the read-back record at the collector", () -> !records("3").isEmpty());
    }

    @Test
    public void launchStartsHeartbeatAndSends16AndComingBackWithAUserSends2() {
        // No heartbeat exists before any activity has launched.
        assertNull(heartbeat());
        launchSplash();
        TimerTask beat = heartbeat();
        assertNotNull(beat);
        // After 300 seconds the task is run by hand; the online record 104 must then carry
        // cum_time 300.
        idleFor(Duration.ofSeconds(300));
        beat.run();
        launchSplash();
        ActivityController<YingyongbaoActivity> game = startGame(null);
        // TRIM_MEMORY_UI_HIDDEN must cancel the heartbeat, and the resume that follows must
        // schedule it again.
        app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(heartbeat());
        game.pause().resume();
        assertNotNull(heartbeat());
        // Once a user is set, the next background and return must send one type 2 with gofront 1
        // for u1. The second resume must not send another.
        env().changeGameUserId("u1", "role");
        app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        game.pause().resume();
        game.pause().resume();

        waitFor("the return", () -> !records("2").isEmpty());
        List<String> starts = new ArrayList<String>();
        for (Map<String, String> r : records("16")) starts.add(r.get("category"));
        // Exactly two start records are expected, with categories 11 then 2 in arrival order.
        assertEquals(Arrays.asList("11", "2"), starts);
        assertEquals("300", records("104").get(0).get("cum_time"));
        assertEquals(1, records("2").size());
        assertEquals("1", records("2").get(0).get("gofront"));
        assertEquals("u1", records("2").get(0).get("_user_id"));
    }

    @Test
    public void firstOpen11IsSentOncePerInstall() {
        GspDcAgent dc = GspDcAgent.getInstance();
        dc.dcTutorial_3();
        // First open is not posted alone; it reaches the collector with the next record.
        waitFor("first open, sent with the next record", () -> !records("3").isEmpty());
        assertEquals("first_open", records("11").get(0).get("category"));
        waitFor("an empty queue", () -> !queueOf(dc).hasData());
        // Flushing writes the queue to its file before a second agent is built over the same app,
        // as after a restart.
        queueOf(dc).flushToFile();

        GspDcAgent restarted = newAgent(KEY, false);
        // Even an explicit type 11 call from the restarted agent must not add a second first-open
        // record.
        restarted.dcUserActivate_11(GspDcAgent.UserActiveCategory.MARKET, "ad");
        restarted.dcStepOfTutorial_15(1);
        waitFor("the restarted agent's record", () -> !records("15").isEmpty());
        assertEquals(1, records("11").size());
    }
}
