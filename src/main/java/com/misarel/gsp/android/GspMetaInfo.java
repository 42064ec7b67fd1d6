package com.misarel.gsp.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipFile;

/**
 * Facts about the device, the installed package and this run of the app, each read from its
 * Android source. A value Android refuses to give is "" rather than an exception.
 */
public class GspMetaInfo {
    private static final String TAG = "GspMetaInfo";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su"};

    private final Application app;
    private final String sessionUuid = UUID.randomUUID().toString();
    private final AtomicLong seqId = new AtomicLong();
    private final String[] apkCommentFields;

    public GspMetaInfo(BasicEnvironment environment) {
        this.app = environment.getApplication();
        this.apkCommentFields = readApkComment();
    }

    public static GspMetaInfo getInstance() {
        return BasicEnvironment.getInstance().getMetaInfo();
    }

    private PackageInfo packageInfo() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getApkVersion() {
        return packageInfo().versionName;
    }

    public int getApkVersionCode() {
        return packageInfo().versionCode;
    }

    public String getPackageName() {
        return app.getPackageName();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * One id for this process, so records of one run can be told apart.
     */
    public String getSessionUuid() {
        return sessionUuid;
    }

    /**
     * Settings.Secure.ANDROID_ID.
     */
    public String getUdid() {
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Now in Beijing time (GMT+8), "yyyy-MM-dd HH:mm:ss".
     */
    public String getBeijingTimeStr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    /**
     * Rises by one on every call: 1, 2, 3 ...
     */
    public long getSeq_id() {
        return seqId.incrementAndGet();
    }

    /**
     * Whole hours of the device's time zone offset from UTC, now.
     */
    public int getTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The MAC address WifiManager reports for the current connection.
     */
    public String getWifiMac() {
        try {
            WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The hardware address of the wlan0 interface, "aa:bb:..".
     */
    public String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * When the device booted, in epoch milliseconds.
     */
    public long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * The APK's zip comment split on ",": platform, sub platform, channel id, then extra fields.
     * Empty when the APK has no comment.
     */
    public String[] getApkCommentFields() {
        return apkCommentFields;
    }

    public String getApkCommentPlatform() {
        return apkCommentField(0);
    }

    public String getApkCommentSubPlatform() {
        return apkCommentField(1);
    }

    public String getApkCommentChannelId() {
        return apkCommentField(2);
    }

    private String apkCommentField(int i) {
        return i < apkCommentFields.length ? apkCommentFields[i] : "";
    }

    private String[] readApkComment() {
        String apk = app.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return new String[0];
        }
        try {
            ZipFile zip = new ZipFile(apk);
            try {
                String comment = zip.getComment();
                return comment == null || comment.trim().isEmpty() ? new String[0] : comment.trim().split(",");
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "Unable to read the apk comment of " + apk, e);
            return new String[0];
        }
    }

    /**
     * A random id made on the first call of an install and kept from then on.
     */
    public String getInstallKey() {
        synchronized (GspMetaInfo.class) {
            String key = GspLocalStorage.getStringValueByKey(app, GspLocalStorage.KEY.install_key);
            if (key == null) {
                key = UUID.randomUUID().toString();
                GspLocalStorage.setStringValueByKey(app, GspLocalStorage.KEY.install_key, key);
            }
            return key;
        }
    }

    public String getSerialNumber() {
        try {
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Guesses from the build strings that emulators carry.
     */
    public boolean isAndroidEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * True when a su binary is on the device.
     */
    public boolean isJailbreak() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Screen size in pixels, "widthxheight".
     */
    public String getResolution() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Screen diagonal in inches, one decimal.
     */
    public String getClientsize() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        return String.format(Locale.US, "%.1f", Math.sqrt(w * w + h * h));
    }

    public String getBrowserUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * The device id from TelephonyManager; "" where Android refuses it.
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }
}
