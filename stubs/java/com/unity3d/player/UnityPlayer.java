/*
 * Stand-in for the Unity engine's player. UnitySendMessage writes each message to the log under
 * the tag "Unity" as "object.method: message", so that a run can read what reached the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + ": " + msg);
    }
}
