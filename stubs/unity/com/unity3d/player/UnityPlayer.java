/*
 * Stand-in for the Unity player's class, which the Unity export supplies in a game build. It holds
 * only the field the plug-in reads; the host (here the tests and the example) sets it to the
 * running activity. It is compiled for the plug-in and its tests and left out of the packaged jar.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
