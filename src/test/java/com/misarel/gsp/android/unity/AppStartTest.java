/*
 * Checks the app start as Robolectric runs it: the environment GspEnvironment builds from resource
 * strings, a process exit when the configured bridge class cannot be loaded, the splash activity's
 * one-time storage-permission dialog with its hand-off to YingyongbaoActivity, and the calls the
 * game activity makes on WGPlatform. The helpers launchSplash, clickDialog, grantStorage,
 * startGame, idle, waitFor and unityMessages come from AppTestSupport. The first-launch test
 * expects the permission preferences to hold no first_request_permission value of 1 when it
 * starts; the later-launch test writes that value itself.
 */
package com.misarel.gsp.android.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.misarel.gsp.android.AppTestSupport;
import com.misarel.gsp.android.BasicEnvironment;
import com.misarel.gsp.android.GspEnvironment;
import com.misarel.gsp.android.yingyongbao.GspBridgeForYingyongbao;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.starscn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Map;

/**
 * The app start, the splash and the game activity as Android runs them.
 */
public class AppStartTest extends AppTestSupport {
    /**
     * The order matters: assertArrayEquals compares the requested permissions element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void appStartBuildsTheEnvironmentFromTheResourceSettings() {
        GspEnvironment env = env();
        assertNotNull(env.getMetaInfo());
        assertNotNull(env.getApplicationLifeCycle());
        assertEquals("10086", env.getMetaHive().getGspAppId());
        // Zone, server id and server name are compared as one list so a mismatch shows all three.
        assertEquals(Arrays.asList("1", "1001", "S1"), Arrays.asList(env.getMetaHive().getGameZoneId(),
                env.getMetaHive().getGameServerId(), env.getMetaHive().getGameServerName()));
        assertEquals("yingyongbao", env.getDcAgent().getPlatform());
        assertTrue(env.getBridge() instanceof GspBridgeForYingyongbao);
        assertNotNull(env.getGspDynamicConfigManager());
        assertNotNull(env.getPaymentDynamicConfigManager());
        assertNotNull(env.getNotificationAgent());

        // The first-open record reaches the collector asynchronously, so the test polls. It must
        // be the first record, with _ac_type 11 and category first_open.
        waitFor("the first-open record", () -> !server.dcRecords().isEmpty());
        Map<String, String> firstOpen = server.dcRecords().get(0);
        assertEquals("11", firstOpen.get("_ac_type"));
        assertEquals("first_open", firstOpen.get("category"));
    }

    @Test
    public void aBridgeClassThatCannotBeLoadedEndsTheProcess() throws Exception {
        // The static instance is cleared before create is called with the altered application.
        setStatic(BasicEnvironment.class, "instance", null);
        final Resources real = app().getResources();
        // Resources answer a class name that does not exist for gsp_bridgeClassName and delegate
        // every other string to the real resources.
        Application badSettings = new Application() {
            {
                attachBaseContext(app());
            }

            @Override
            public Resources getResources() {
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == com.misarel.gsp.android.R.string.gsp_bridgeClassName
                                ? "com.misarel.gsp.android.NoSuchBridge" : super.getString(id);
                    }
                };
            }
        };
        // Starts at -1 so the assertion tells "no exit was attempted" apart from an exit with
        // status 1.
        final int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // Intercepts System.exit: it records the status and throws so the test JVM keeps running.
        // checkPermission is left empty so no other action, including restoring the previous
        // manager, is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            GspEnvironment.create(badSettings);
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restored in finally so later tests do not run under the intercepting manager.
            System.setSecurityManager(before);
        }
        assertEquals(1, exitStatus[0]);
    }

    @Test
    public void firstLaunchAsksOnceThenOpensTheGameEvenWhenDenied() {
        SplashActivity splash = launchSplash();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.permission_title), shadowOf(hint).getTitle().toString());
        assertEquals(app().getString(R.string.permission_WRITE_EXTERNAL_STORAGE), shadowOf(hint).getMessage().toString());
        assertEquals(app().getString(R.string.permission_ok), hint.getButton(OK).getText().toString());
        assertEquals(R.mipmap.app_icon, shadowOf(hint).getIconId());
        // Nothing may start until the dialog is answered.
        assertNull(shadowOf(splash).getNextStartedActivity());

        clickDialog(OK);
        // OK stores 1 under first_request_permission in the permission preferences, the same value
        // aLaterLaunchSkipsTheDialog writes to skip the dialog.
        assertEquals(1, app().getSharedPreferences("permission", 0).getInt("first_request_permission", 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Both permissions are denied, and the game must still open.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied});
        assertGameOpened(splash);
    }

    @Test
    public void grantedStorageOpensTheGameWithoutAsking() {
        // With storage already granted the dialog still appears, but after OK no permission
        // request is made.
        grantStorage();
        SplashActivity splash = launchSplash();
        clickDialog(OK);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertGameOpened(splash);
    }

    @Test
    public void aLaterLaunchSkipsTheDialog() {
        // commit writes synchronously, so the value is on disk before the splash reads it.
        app().getSharedPreferences("permission", 0).edit().putInt("first_request_permission", 1).commit();
        SplashActivity splash = launchSplash();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertGameOpened(splash);
    }

    /**
     * The next started activity must be the game activity and the splash must be finishing.
     */
    private static void assertGameOpened(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(YingyongbaoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameActivityInitialisesTheSdkAndRegistersTheGameSide() {
        startGame();
        // WGPlatform.calls keeps the SDK calls in order, so this list pins the whole init
        // sequence.
        assertEquals(Arrays.asList("Initialized:1100000001,wx00000000000000a1,00000000000000000000000000000000",
                "WGSetPermission:16777215", "WGSetObserver", "wakeUpFromHall", "handleCallback",
                "WGSetWebviewObserver", "WGSetRealNameAuthObserver", "WGSetSaveUpdateObserver"), WGPlatform.calls);

        // the Unity chooser and the registered callback carry a login that needs a platform to the game
        env().getBridge().login();
        idle();
        // With the Unity chooser registered and no stored login record, the game gets one
        // choosePlatform message with an empty payload.
        assertEquals(Arrays.asList(""), unityMessages("choosePlatform"));

        // a launch from the game center: its intent goes through the observer to the Unity delegate
        startGame(new Intent(app(), YingyongbaoActivity.class).putExtra("openid", "wake-1").putExtra("platform", 2));
        assertEquals(Arrays.asList(""), unityMessages("OnWakeupNotify"));
    }
}
