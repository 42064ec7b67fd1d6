package com.misarel.gsp.android.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Helpers that need an Android context or run work off the UI thread.
 */
public class ContextUtils {

    /**
     * Runs the task on the shared thread pool, so tasks don't wait for each other.
     */
    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * The id of the app's resource of this type and name, or 0 when there is none.
     */
    public static int getResIdByString(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
