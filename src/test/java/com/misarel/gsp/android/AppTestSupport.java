package com.misarel.gsp.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.andsync.xpermission.XPermissionUtils;
import com.misarel.gsp.android.unity.SplashActivity;
import com.misarel.gsp.android.unity.YingyongbaoActivity;
import com.misarel.gsp.android.yingyongbao.GspMsdkCallback;
import com.misarel.gsp.android.yingyongbao.PaymentChannelForYingyongbao;
import com.misarel.gsp.android.yingyongbao.Sdk;
import com.misarel.gsp.android.unity.UnityMsdkCallback;
import com.misarel.gsp.android.unity.UnityPlatformChooser;
import com.misarel.gsp.android.unity.GspUnityProxy;
import com.tencent.msdk.api.WGPlatform;

import gspserver.GspServerStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared test plumbing: the app as Android starts it (MainApplication from the manifest), the GSP
 * server stand-in behind the JVM's http proxy settings, and a reset of the process-wide singletons
 * after each test, so the next MainApplication can create its environment again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Started before the application of each test is created (the DC agent sends its first record
     * while the app starts), and replaced by a fresh one after each test.
     */
    protected static GspServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GspServerStub.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @After
    public void resetProcessState() throws Exception {
        server.close();
        server = GspServerStub.start();
        setStatic(BasicEnvironment.class, "instance", null);
        setStatic(GspMsdkCallback.class, "gspMsdkCallback", null);
        setStatic(GspMsdkCallback.class, "unityMsdkCallback", null);
        setStatic(GspMsdkCallback.class, "platformChooser", null);
        setStatic(UnityMsdkCallback.class, "_callback", null);
        setStatic(UnityMsdkCallback.class, "outOpenInfo", null);
        setStatic(UnityPlatformChooser.class, "_chooser", null);
        setStatic(PaymentChannelForYingyongbao.class, "_instance", null);
        Constructor<Sdk> sdk = Sdk.class.getDeclaredConstructor();
        sdk.setAccessible(true);
        setStatic(Sdk.class, "instance", sdk.newInstance());
        WGPlatform.reset();
        XPermissionUtils.clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static GspEnvironment env() {
        return GspEnvironment.getInstance();
    }

    /** Launches the splash as the launcher does. */
    protected static SplashActivity launchSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Starts the game activity the way SplashActivity does and returns its controller. */
    protected static ActivityController<YingyongbaoActivity> startGame(Intent intent) {
        ActivityController<YingyongbaoActivity> c = Robolectric.buildActivity(YingyongbaoActivity.class,
                intent == null ? new Intent(app(), YingyongbaoActivity.class) : intent);
        return c.setup();
    }

    protected static YingyongbaoActivity startGame() {
        return startGame(null).get();
    }

    /** Clicks a button of the newest alert dialog. */
    protected static void clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background threads do their part. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Every message that reached the game, as "method: message", from the Unity stand-in's log. */
    protected static List<String> unityMessages() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.type == Log.INFO && item.msg.startsWith(GspUnityProxy.GAME_OBJECT + ".")) {
                out.add(item.msg.substring(GspUnityProxy.GAME_OBJECT.length() + 1));
            }
        }
        return out;
    }

    /** The messages of one method that reached the game. */
    protected static List<String> unityMessages(String method) {
        List<String> out = new ArrayList<String>();
        for (String m : unityMessages()) {
            if (m.startsWith(method + ": ")) {
                out.add(m.substring(method.length() + 2));
            }
        }
        return out;
    }

    protected static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE;
    protected static final int GRANTED = PackageManager.PERMISSION_GRANTED;
}
