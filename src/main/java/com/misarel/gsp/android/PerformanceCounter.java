/*
 * Keeps one shared counter; the first add call sets the zero point, and every later add logs its
 * label with the milliseconds since then.
 */
package com.misarel.gsp.android;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs start-up steps with the milliseconds since the first step.
 */
public class PerformanceCounter {
    private static final String TAG = "PerformanceCounter";
    private static final PerformanceCounter instance = new PerformanceCounter();
    private long start = -1;

    public static PerformanceCounter getInstance() {
        return instance;
    }

    public synchronized void add(String label) {
        long now = SystemClock.elapsedRealtime();
        // The first call finds -1, so it sets start to now and logs "+0ms".
        if (start < 0) {
            start = now;
        }
        Log.d(TAG, label + " +" + (now - start) + "ms");
    }
}
