/*
 * Stand-in for the XPermission runtime-permission helper (no registry serves it). It asks Android
 * for the permissions not yet granted and reports the outcome of one request at a time to the
 * listener given with it.
 */
package com.andsync.xpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class XPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    private static int mRequestCode = -1;
    private static String[] mAsked;
    private static OnPermissionListener mListener;

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        mRequestCode = requestCode;
        mListener = listener;
        mAsked = missing.toArray(new String[0]);
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        activity.requestPermissions(mAsked, requestCode);
    }

    /**
     * An empty result (the request was interrupted) counts as every asked permission denied.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        OnPermissionListener listener = mListener;
        if (listener == null || requestCode != mRequestCode) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        if (grantResults.length == 0) {
            for (String permission : mAsked) {
                denied.add(permission);
            }
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        boolean alwaysDenied = true;
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                alwaysDenied = false;
            }
        }
        listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
    }

    public static void clear() {
        mListener = null;
        mAsked = null;
        mRequestCode = -1;
    }
}
