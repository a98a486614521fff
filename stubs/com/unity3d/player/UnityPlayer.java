// Stand-in for Unity's player class, which the game supplies at run time (the engine is not rebuilt).
// It holds only what the plug-in reaches by reflection: the activity the game runs in, and
// UnitySendMessage, which logs each message so that a run can see it arrive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
