/*
 * Registers two notification channel groups and two channels on API 26 and up, and posts
 * notifications on a given channel. The channel ids in Channel are the values NotificationShow
 * compares against. Channels must exist before anything is posted to them on API 26 and up, so
 * createChannel needs to run first.
 */
package com.lanretix.tantan.mm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationManager {
    /**
     * A source-only marker for String parameters. Its constants are the lowercase channel ids.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
        String HEART = "heart";
        String EXPLORE = "explore";
    }

    /**
     * Group ids, capitalized and so distinct from the channel ids. Each channel joins the group of
     * the matching name; for example, channel "heart" joins group "Heart".
     */
    private static final String HEART = "Heart";
    private static final String EXPLORE = "Explore";

    /**
     * Does nothing when no Unity activity is running or below API 26. Calling it again for an
     * existing channel only updates its name and description.
     */
    public static void createChannel() {
        Activity unity = UnityPlayer.currentActivity;
        if (unity != null) {
            Log.d("unity : ", "unity not null");
            Context context = unity.getApplicationContext();
            if (context != null) {
                Log.d("unity.context : ", "not null");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("Version:", "oreo");
                    NotificationChannelGroup HeartGroup = new NotificationChannelGroup(HEART, HEART);
                    getManager(context).createNotificationChannelGroup(HeartGroup);

                    NotificationChannelGroup ExploreGroup = new NotificationChannelGroup(EXPLORE, EXPLORE);
                    getManager(context).createNotificationChannelGroup(ExploreGroup);

                    // IMPORTANCE_HIGH allows heads-up display. VISIBILITY_PUBLIC shows the full
                    // content on the lock screen.
                    NotificationChannel Heart = new NotificationChannel(Channel.HEART, "Heart_Notice", android.app.NotificationManager.IMPORTANCE_HIGH);
                    Heart.setDescription("if HeartCount is Full, Receive notification");
                    Heart.setGroup(HEART);
                    Heart.setLightColor(Color.RED);
                    Heart.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    getManager(context).createNotificationChannel(Heart);

                    NotificationChannel Explore = new NotificationChannel(Channel.EXPLORE, "Explore_Notice", android.app.NotificationManager.IMPORTANCE_HIGH);
                    Explore.setDescription("if Explore finished, Receive notification");
                    Explore.setGroup(EXPLORE);
                    Explore.setLightColor(Color.GREEN);
                    Explore.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    getManager(context).createNotificationChannel(Explore);
                }
            }
        }
    }

    /**
     * Looks up the platform notification service on each call; the class's own name shadows the
     * platform class, so the platform class is fully qualified.
     */
    private static android.app.NotificationManager getManager(Context context) {
        return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the notification now under id; below API 26 the channel is ignored.
     */
    public static void sendNotification(Context context, int id, @Channel String channel, String title, String body) {
        // The channel is passed to the builder only on API 26 and up. The small icon is found by
        // name as drawable "app_icon" in the app's package.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(context.getResources().getIdentifier(context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                .setAutoCancel(true);
        getManager(context).notify(id, builder.build());
    }
}
