package com.misarel.gsp.android.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.misarel.gsp.android.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * The README's start command: the host's part of an app start, and no more. Launches the splash as
 * the launcher would, answers the permission dialog, follows into the game activity, calls login() on
 * the bridge as the game would, and prints what reached the game.
 */
public class AppStartExample extends AppTestSupport {

    @Test
    public void run() throws Exception {
        System.out.println("== launch " + SplashActivity.class.getSimpleName());
        SplashActivity splash = launchSplash();

        AlertDialog hint = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shown = shadowOf(hint);
        System.out.println("dialog: " + shown.getTitle() + " / " + shown.getMessage());
        clickDialog(OK);

        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        System.out.println("Android asks for: " + String.join(", ", asked) + " -> user grants");
        grantStorage();
        splash.onRequestPermissionsResult(code, asked, new int[] {GRANTED, GRANTED});

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
        YingyongbaoActivity game = Robolectric.buildActivity(YingyongbaoActivity.class, next).setup().get();

        System.out.println("== the game calls login()");
        env().getBridge().login();
        idle();

        waitFor("analytics at the collector", () -> server.dcRecords().size() >= 2);
        System.out.println("== analytics records at the collector");
        for (Map<String, String> record : server.dcRecords()) {
            System.out.println("_ac_type " + record.get("_ac_type") + " category " + record.get("category"));
        }
        System.out.println("== what reached the game (Unity log)");
        for (String message : unityMessages()) {
            System.out.println(message);
        }
    }
}
