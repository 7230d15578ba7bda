/*
 * Posts a notification at once for a given title, body and channel; when a Unity activity is
 * running, tapping it reopens that activity's class. AlarmReceiver.onReceive calls this with its
 * own context, and the short overload passes the current activity. On API 26 and up only the
 * "explore" and "heart" channels produce a notification. Each case uses a fixed notification ID,
 * so a newer notification replaces the older one in the same case.
 */
package com.lanretix.tantan.mm;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationShow {

    /**
     * When no Unity activity is running, the context is null and the other overload returns
     * without posting.
     */
    public static void ShowNotification(String title, String body, String channel) {
        ShowNotification(UnityPlayer.currentActivity, title, body, channel);
    }

    /**
     * Posts with the application context of the one passed in. While no Unity activity runs, as
     * when the process was started for an alarm, the notification opens nothing when tapped.
     */
    public static void ShowNotification(Context context, String title, String body, String channel) {
        Activity unity = UnityPlayer.currentActivity;
        if (context != null) {
            Log.d("unity:", unity != null ? "not null" : "null");
            context = context.getApplicationContext();
            if (context != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT yields one shared launch intent for the
                // running activity's class. It stays null when no activity exists.
                PendingIntent pendingIntent = unity == null ? null : PendingIntent.getActivity(unity, 0, new Intent(unity.getApplicationContext(), unity.getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("context:", "not null");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and up, channel must be non-null because equals is called on it;
                    // any id other than the two known ones posts nothing.
                    if (channel.equals(NotificationManager.Channel.EXPLORE) == true) {
                        Notification.Builder builder = new Notification.Builder(context, channel)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setSmallIcon(context.getResources().getIdentifier(context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);
                        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // ID 1 is reserved for the explore channel.
                        nm.notify(1, builder.build());
                    } else if (channel.equals(NotificationManager.Channel.HEART) == true) {
                        Notification.Builder builder = new Notification.Builder(context, channel)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setSmallIcon(context.getResources().getIdentifier(context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);
                        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // ID 2 is reserved for the heart channel.
                        nm.notify(2, builder.build());
                    }
                } else {
                    // Below API 26 there are no channels, so every call, whatever its channel,
                    // shares ID 3 and replaces the previous notification.
                    Notification.Builder builder = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(context.getResources().getIdentifier(context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
                    android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(3, builder.build());
                }
            }
        }
    }
}
