/*
 * Robolectric tests for the notification plug-in: channel creation, scheduling through both
 * SetNotificationAlarm overloads, cancelling, and what a fired alarm posts. setUp builds an
 * activity, makes it UnityPlayer.currentActivity for the plug-in to use, and keeps shadows of the
 * alarm and notification services so tests can read what was scheduled or posted. A test fires an
 * alarm by sending its PendingIntent and then idling the main looper so the receiver runs. The
 * expectations fix the plug-in's rules: a fixed TanTan title, channels heart and explore, and, on
 * the alarm path, notification ids chosen by channel.
 */
package com.lanretix.tantan.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.lanretix.tantan.mm.resources.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationPluginTest {
    private Activity activity;
    private ShadowAlarmManager alarms;
    /**
     * Fully qualified because the plug-in's own class under test is also named
     * NotificationManager.
     */
    private android.app.NotificationManager manager;
    private ShadowNotificationManager notifications;
    /**
     * One minute ahead, so the plug-in treats it as a future time; tests compare it exactly with
     * the scheduled trigger time.
     */
    private final long later = System.currentTimeMillis() + 60_000;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-in takes its context from this static field, and tests that set it to null
        // exercise the paths with no activity.
        UnityPlayer.currentActivity = activity;
        Context app = activity.getApplicationContext();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void createChannelMakesGroupsAndChannels() {
        NotificationManager.createChannel();

        // One group for each of the two channels checked below.
        assertEquals(2, manager.getNotificationChannelGroups().size());
        NotificationChannel heart = manager.getNotificationChannel("heart");
        assertEquals("Heart_Notice", heart.getName());
        assertEquals("Heart", heart.getGroup());
        assertEquals(Color.RED, heart.getLightColor());
        assertEquals(android.app.NotificationManager.IMPORTANCE_HIGH, heart.getImportance());
        NotificationChannel explore = manager.getNotificationChannel("explore");
        assertEquals("if Explore finished, Receive notification", explore.getDescription());
        assertEquals("Explore", explore.getGroup());
        assertEquals(Color.GREEN, explore.getLightColor());
    }

    @Test
    public void alarmCarriesLabelBodyAndChannelToTheReceiver() {
        // The four-argument overload takes no title, yet the intent still carries TanTan, so the
        // receiver never needs one from the caller.
        AlarmReceiver.SetNotificationAlarm(7, later, "Hearts are full", "heart");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(later, alarm.getTriggerAtMs());
        // The saved intent is what AlarmReceiver will receive when the alarm fires, so its extras
        // are what the notification is later built from.
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(new ComponentName(activity, AlarmReceiver.class), sent.getComponent());
        assertEquals("TanTan", sent.getStringExtra("title"));
        assertEquals("Hearts are full", sent.getStringExtra("body"));
        assertEquals("heart", sent.getStringExtra("channel"));
    }

    @Test
    public void sameIdReplacesExtrasInBothOverloadsAndPastTimeSchedulesNothing() {
        // A trigger time one second in the past schedules nothing at all.
        AlarmReceiver.SetNotificationAlarm(7, System.currentTimeMillis() - 1000, "gone", "heart");
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        AlarmReceiver.SetNotificationAlarm(7, later, "first", "heart");
        // Reusing id 7 replaces the first alarm instead of adding another, and the newer extras
        // win; with id 12 doing the same, two alarms remain and both carry second and explore.
        AlarmReceiver.SetNotificationAlarm(7, later + 1000, "second", "explore");
        AlarmReceiver.SetNotificationAlarm(12, later, "first", "heart", "True");
        AlarmReceiver.SetNotificationAlarm(12, later + 1000, "second", "explore", "True");

        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent sent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("second", sent.getStringExtra("body"));
            assertEquals("explore", sent.getStringExtra("channel"));
        }
    }

    @Test
    public void alarmSystemGatesTheOneShotOverload() {
        // "False" and "true" schedule nothing while "True" and an empty string both schedule, so
        // the test pins these exact strings rather than a case-insensitive boolean.
        AlarmReceiver.SetNotificationAlarm(1, later, "no", "heart", "False");
        AlarmReceiver.SetNotificationAlarm(2, later, "no", "heart", "true");
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        AlarmReceiver.SetNotificationAlarm(3, later, "yes", "heart", "True");
        AlarmReceiver.SetNotificationAlarm(4, later, "yes", "explore", "");

        assertEquals(2, alarms.getScheduledAlarms().size());
        PendingIntent operation = alarms.peekNextScheduledAlarm().operation;
        // The five-argument overload marks its PendingIntent as one-shot.
        assertTrue((shadowOf(operation).getFlags() & PendingIntent.FLAG_ONE_SHOT) != 0);
    }

    @Test
    public void cancelRemovesTheOneShotAlarm() {
        AlarmReceiver.SetNotificationAlarm(5, later, "cancelled", "heart", "True");
        AlarmReceiver.SetNotificationAlarm(6, later, "kept", "explore", "True");

        // Cancelling by id 5 removes only that alarm, leaving the one with id 6 in place.
        AlarmReceiver.CancelNotificationAlarm(5);

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("kept", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("body"));
    }

    @Test
    public void firedAlarmPostsOnItsChannel() throws Exception {
        NotificationManager.createChannel();
        AlarmReceiver.SetNotificationAlarm(8, later, "Explore finished", "explore");
        AlarmReceiver.SetNotificationAlarm(9, later, "Hearts are full", "heart", "True");

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Sending each operation delivers the same broadcast the alarm would; the receiver
            // runs once the looper is idled.
            alarm.operation.send();
        }
        ShadowLooper.idleMainLooper();

        // Ids follow the channel, 1 for explore and 2 for heart, not the alarm ids 8 and 9.
        Notification explore = notifications.getNotification(1);
        assertEquals("explore", explore.getChannelId());
        assertEquals("TanTan", shadowOf(explore).getContentTitle());
        assertEquals("Explore finished", shadowOf(explore).getContentText());
        assertEquals(R.drawable.app_icon, explore.getSmallIcon().getResId());
        // With an activity present, tapping the notification reopens that activity's class.
        Intent open = shadowOf(explore.contentIntent).getSavedIntent();
        assertEquals(activity.getClass().getName(), open.getComponent().getClassName());
        assertEquals("Hearts are full", shadowOf(notifications.getNotification(2)).getContentText());
    }

    @Test
    public void alarmFiredWithoutAUnityActivityStillPosts() throws Exception {
        NotificationManager.createChannel();
        AlarmReceiver.SetNotificationAlarm(8, later, "Hearts are full", "heart");
        // Cleared only after scheduling, so the alarm exists and only the firing path runs without
        // an activity.
        UnityPlayer.currentActivity = null;

        alarms.peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        Notification heart = notifications.getNotification(2);
        assertEquals("TanTan", shadowOf(heart).getContentTitle());
        assertEquals("Hearts are full", shadowOf(heart).getContentText());
        // Without an activity the notification still posts, but it has no content intent.
        assertNull(heart.contentIntent);
    }

    @Test
    public void unknownChannelEmptyBodyOrNoActivityPostNothing() {
        // Five rejected cases: an unknown channel, an empty body through the receiver, and, with
        // no activity, ShowNotification, createChannel and scheduling.
        NotificationShow.ShowNotification("TanTan", "body", "other");
        new AlarmReceiver().onReceive(activity, new Intent()
                .putExtra("title", "TanTan").putExtra("body", "").putExtra("channel", "heart"));
        UnityPlayer.currentActivity = null;
        NotificationShow.ShowNotification("TanTan", "body", "heart");
        NotificationManager.createChannel();
        AlarmReceiver.SetNotificationAlarm(10, later, "body", "heart");

        assertTrue(notifications.getAllNotifications().isEmpty());
        // No channels proves that createChannel did nothing while there was no activity.
        assertTrue(manager.getNotificationChannels().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void sendNotificationPostsNowUnderItsId() {
        NotificationManager.createChannel();

        // Posts at once under the caller's id 42, unlike the alarm path, which picks the id by
        // channel.
        NotificationManager.sendNotification(activity, 42, NotificationManager.Channel.HEART, "TanTan", "Now");

        Notification posted = notifications.getNotification(42);
        assertEquals("heart", posted.getChannelId());
        assertEquals("TanTan", shadowOf(posted).getContentTitle());
        assertEquals("Now", shadowOf(posted).getContentText());
        assertEquals(R.drawable.app_icon, posted.getSmallIcon().getResId());
        // Auto-cancel is set, and even with an activity passed as the context no content intent is
        // attached.
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNull(posted.contentIntent);
    }
}
