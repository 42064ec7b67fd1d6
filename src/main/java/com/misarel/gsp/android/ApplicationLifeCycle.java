/*
 * Detects when the whole app goes to the background and comes back, and passes every activity
 * lifecycle step on to registered listeners. The constructor registers the instance with the
 * Application for both activity and component callbacks, so it must be built from the environment
 * before any events can reach it. Going to the background is inferred in onTrimMemory, which sets
 * the shared isBackground flag and calls onBackground. The next activity resume clears the flag
 * and calls onResume before the per-activity Resume event, so each transition fires once per round
 * trip.
 */
package com.misarel.gsp.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ApplicationLifeCycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
  private static final String TAG = "ApplicationLifeCycle";
  /**
   * Set only in onTrimMemory and cleared only in onActivityResumed; it stops onBackground or
   * onResume from being sent twice in a row.
   */
  private boolean isBackground = false;
  private static final long DC_TIMER_PERIOD = 5 * 60 * 1000;
  /**
   * Concurrent queues let listeners be added from another thread while a callback loop iterates,
   * because their iterators never throw on concurrent modification.
   */
  private Queue<ApplicationEventListener> appEventListeners;
  private Queue<ActivityEventListener> activityEventListeners;

  public ApplicationLifeCycle(BasicEnvironment environment) {
    appEventListeners = new ConcurrentLinkedQueue<ApplicationEventListener>();
    activityEventListeners = new ConcurrentLinkedQueue<ActivityEventListener>();
    Application app = environment.getApplication();
    app.registerActivityLifecycleCallbacks(this);
    app.registerComponentCallbacks(this);
  }

  /**
   * Returns the instance held by the environment rather than building one; each new instance would
   * register another set of callbacks with the Application.
   */
  public static ApplicationLifeCycle getInstance() {
    return BasicEnvironment.getInstance().getApplicationLifeCycle();
  }

  public void addApplicationEventListener(ApplicationEventListener l) {
    appEventListeners.add(l);
  }

  public void addActivityEventListener(ActivityEventListener l) {
    activityEventListeners.add(l);
  }

  /**
   * True only when the activity was started with the main launcher action. A null action gives
   * false, because equals is called on the constant.
   */
  public static boolean isLaunchActivity(Activity activity) {
    String action = activity.getIntent().getAction();
    Log.i(TAG, "getIntent:" + action);
    return Intent.ACTION_MAIN.equals(action);
  }

  @Override public void onActivityCreated(Activity activity, Bundle bundle) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onStateChanged(activity, ActivityState.Create, bundle);
    }

  }

  @Override public void onActivityStarted(Activity activity) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onStateChanged(activity, ActivityState.Start, null);
    }
  }

  @Override public void onActivityResumed(Activity activity) {
    // App listeners get onResume before activity listeners see the Resume state of the activity
    // that brought the app back.
    if (isBackground) {
      Log.d(TAG, "resumed from background");
      isBackground = false;
      for (ApplicationEventListener listener : appEventListeners) {
        listener.onResume();
      }
    }
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onStateChanged(activity, ActivityState.Resume, null);
    }
  }

  @Override public void onActivityPaused(Activity activity) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onStateChanged(activity, ActivityState.Pause, null);
    }
  }

  @Override public void onActivityStopped(Activity activity) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onStateChanged(activity, ActivityState.Stop, null);
    }
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

  }

  @Override public void onActivityDestroyed(Activity activity) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onStateChanged(activity, ActivityState.Destory, null);
    }
  }

  @Override public void onTrimMemory(int level) {
    Log.d(TAG, String.format("%s%d", "onTrimMemory,level:", level));
    // UI_HIDDEN is sent when all of the app's UI leaves the screen, and the other three levels
    // come while the process sits in the background. Any of them counts as entering the
    // background, but only if the flag is not already set. A level such as TRIM_MEMORY_RUNNING_LOW
    // arrives while the app is still in the foreground and is ignored.
    if (((level == TRIM_MEMORY_UI_HIDDEN) ||
      (level == TRIM_MEMORY_BACKGROUND) ||
      (level == TRIM_MEMORY_MODERATE) ||
      (level == TRIM_MEMORY_COMPLETE))
      && !isBackground) {
      isBackground = true;
      for (ApplicationEventListener listener : appEventListeners) {
        listener.onBackground();
      }
    }
  }

  @Override public void onConfigurationChanged(Configuration configuration) {

  }

  @Override public void onLowMemory() {
  }

  public interface ApplicationEventListener {
    void onBackground();

    void onResume();
  }

  public interface ActivityEventListener {
    void onStateChanged(Activity activity, ActivityState state, Bundle arg);
  }

  public enum ActivityState {
    Create,
    Resume,
    Pause,
    Destory,
    Start,
    Stop
  }
}
