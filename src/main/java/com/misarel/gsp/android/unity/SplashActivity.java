/*
 * Launch screen that asks once for permission to read and write external storage, then moves on to
 * the main game activity. A SharedPreferences file named "permission" records that the hint dialog
 * was accepted, and later launches skip the dialog. Accepting the dialog stores the flag and
 * requests both permissions through XPermissionUtils. The flow continues the same way whether the
 * permissions are granted or denied. The system result callback is handed back to
 * XPermissionUtils, which reports the outcome to the listener.
 */
package com.misarel.gsp.android.unity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.andsync.xpermission.XPermissionUtils;
import com.tencent.tmgp.starscn.R;

public class SplashActivity extends Activity {

    private Context mContext;

    private SharedPreferences mShared;
    private final Handler mHideHandler = new Handler();
    /**
     * Both storage permissions are requested together in one batch.
     */
    private final String[] mPermissionList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Stored as the int 1 when the user taps OK. Any other stored value, or no value, shows the
     * dialog again.
     */
    private final String mFirstRequestKey = "first_request_permission";
    private final int mFirstRequestCode = 1;
    private final int mRequestPermissionCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemNavigationBar(this);

        getWindow().setFormat(PixelFormat.RGBX_8888);
        setContentView(R.layout.activity_splash);

        // Private, so only this app reads the flag.
        mShared = getSharedPreferences("permission", MODE_PRIVATE);

        //显示第一次申请权限的时候的提示框
        if (mShared.contains(mFirstRequestKey) && mShared.getInt(mFirstRequestKey, 0) == mFirstRequestCode) {
            // The flag is set from an earlier launch, so the dialog is skipped and the game
            // starts.
            show();
        } else {
            showPermissionHintDialog();
        }
    }

    private void showPermissionHintDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setTitle(R.string.permission_title).setMessage(R.string.permission_WRITE_EXTERNAL_STORAGE)
                .setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // commit writes the flag synchronously before the request starts, so the
                        // dialog will not reappear even if the process dies during the permission
                        // prompt.
                        SharedPreferences.Editor editor = mShared.edit();
                        editor.putInt(mFirstRequestKey, mFirstRequestCode);
                        editor.commit();
                        showPermission(mRequestPermissionCode);
                    }
                });
        dialog.show();
    }

    private void showGotoSettingDialog() {
    }

    private void showPermission(final int requestCode) {
        XPermissionUtils.requestPermissions(SplashActivity.this, requestCode, mPermissionList, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {

                // Clearing releases what XPermissionUtils holds for this request. Both outcomes
                // continue into the game, so a denial does not block launch.
                XPermissionUtils.clear();
                SplashActivity.this.show();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {

                XPermissionUtils.clear();
                SplashActivity.this.show();
            }
        });
    }


    // \brief 隐藏系统导航栏
    private void hideSystemNavigationBar(Activity activity) {
        // Below API 12 nothing is changed. From API 19 on, the navigation and status bars are
        // hidden with sticky immersive mode, which hides them again after the user swipes them
        // into view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void show() {
        hideSystemNavigationBar(this);
        startMainActivity();
    }


    private void startMainActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, YingyongbaoActivity.class);
        SplashActivity.this.startActivity(mainIntent);
        // Passing 0 for both animations switches without a transition. finish removes the splash,
        // so pressing back does not return to it.
        SplashActivity.this.overridePendingTransition(0, 0);
        SplashActivity.this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Passes the system result to XPermissionUtils, which reports the outcome to the listener
        // registered in showPermission.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mShared = null;
    }
}
