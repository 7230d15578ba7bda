/*
 * Schedules exact wake-up alarms with AlarmManager and, when one fires, posts a notification from
 * the title, body and channel it carries. Both SetNotificationAlarm overloads build a broadcast
 * PendingIntent aimed at this receiver and keyed by alarmID. onReceive reads the extras back and
 * hands them to NotificationShow.ShowNotification. The static fields share the most recently
 * scheduled values with onReceive as a fallback. CancelNotificationAlarm rebuilds the same
 * PendingIntent so AlarmManager can drop the alarm.
 */
package com.lanretix.tantan.mm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Written by both SetNotificationAlarm overloads on every successful schedule and read by
     * onReceive only when an extra is absent. They are shared across all alarm IDs, so they hold
     * only the latest call's values. They live only as long as the process does.
     */
    private static String myTitle = null;
    private static String myBody = null;
    private static String myChannel = null;

    /**
     * The context passed in is replaced by the Unity activity's application context. While
     * UnityPlayer.currentActivity is null, as when the process was started for this alarm, the
     * application context of the one passed in posts the notification.
     */
    public void onReceive(Context context, Intent intent) {
        Log.d("tantan", "BroadcastReceiver");
        Activity unity = UnityPlayer.currentActivity;
        // At least one of the Unity activity or the passed context must exist; otherwise the
        // broadcast is dropped without posting anything.
        if (unity != null || context != null) {
            Log.d("onreceivetantan", unity != null ? "unity not null" : "unity null");
            context = (unity != null ? unity : context).getApplicationContext();
            if (context != null) {
                Log.d("onreceivecontext", "context not null");

                String title;
                String body;
                String channel;

                // Each of the three values falls back independently, so an intent that has a title
                // but no body still takes the body from the last scheduled alarm.
                if (intent.getStringExtra("title") == null) {
                    title = myTitle;
                } else {
                    title = intent.getStringExtra("title");
                }
                Log.d("title", title);

                if (intent.getStringExtra("body") == null) {
                    body = myBody;
                } else {
                    body = intent.getStringExtra("body");
                }
                Log.d("body", body);

                if (intent.getStringExtra("channel") == null) {
                    channel = myChannel;
                } else {
                    channel = intent.getStringExtra("channel");
                }
                Log.d("channel", channel);

                // Title and body must both be non-null and non-empty. Channel is not checked here;
                // ShowNotification decides what to do with it.
                if (title != null && body != null) {
                    if (title.equals("") == false && body.equals("") == false) {
                        NotificationShow.ShowNotification(context, title, body, channel);
                    }
                }
            }
        }
    }

    /**
     * Schedules a one-time alarm for sendAt, a wall-clock time in epoch milliseconds. For example,
     * now plus 60000 fires one minute later. It returns silently when no Unity activity is running
     * or when sendAt is already past.
     */
    public static void SetNotificationAlarm(int alarmID, long sendAt, String body, String channel) {
        final Activity unity = UnityPlayer.currentActivity;
        if (unity != null) {
            Log.d("eventunity", "not null");
            final Context context = unity.getApplicationContext();
            if (context != null) {
                Log.d("eventcontext", "not null");
                final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    Log.d("eventnotificationam", "not null");
                    // A time in the past is dropped rather than fired at once; a time equal to the
                    // current millisecond still passes.
                    if (sendAt >= System.currentTimeMillis()) {
                        Log.d("sendAt", String.valueOf(sendAt));

                        // The notification title is the app's label, resolved from the labelRes
                        // resource id in ApplicationInfo.
                        final int id = context.getApplicationInfo().labelRes;
                        final Intent intent = new Intent(context, AlarmReceiver.class);

                        intent.putExtra("title", context.getString(id));
                        myTitle = context.getString(id);
                        Log.d("event_title", intent.getStringExtra("title"));
                        Log.d("event_title_1", myTitle);

                        // Each value is both put into the intent and stored statically, so
                        // onReceive has a fallback if the extra is missing.
                        intent.putExtra("body", body);
                        myBody = body;
                        Log.d("event_body", intent.getStringExtra("body"));
                        Log.d("event_body_1", myBody);

                        intent.putExtra("channel", channel);
                        myChannel = channel;
                        Log.d("event_channel", intent.getStringExtra("channel"));
                        Log.d("event_channel_1", myChannel);

                        // alarmID serves as the request code. Scheduling again with the same ID
                        // replaces the earlier alarm, because AlarmManager replaces an alarm whose
                        // PendingIntent matches. FLAG_UPDATE_CURRENT makes the new extras take
                        // effect.
                        final PendingIntent pendingIntent =
                                PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // On API 23 and up the alarm is exact even in Doze. On API 19–22, setExact
                        // is needed because plain set became inexact from API 19. Below that, set
                        // is already exact.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, sendAt, pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            am.setExact(AlarmManager.RTC_WAKEUP, sendAt, pendingIntent);
                        } else {
                            am.set(AlarmManager.RTC_WAKEUP, sendAt, pendingIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as the other overload, but gated by AlarmSystem and scheduled with a one-shot
     * PendingIntent. AlarmSystem must be non-null. Only "" or "True" schedules; any other value,
     * such as "False", logs and returns.
     */
    public static void SetNotificationAlarm(int alarmID, long sendAt, String body, String channel, String AlarmSystem) {
        final Activity unity = UnityPlayer.currentActivity;
        if (unity != null) {
            Log.d("setnotificationunity", "not null");
            final Context context = unity.getApplicationContext();
            if (context != null) {
                Log.d("setnotificationcontext", "not null");
                final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    if (AlarmSystem.equals("") || AlarmSystem.equals("True")) {
                        Log.d("setnotificationam", "not null");
                        if (sendAt >= System.currentTimeMillis()) {
                            Log.d("sendAt", String.valueOf(sendAt));

                            int id = context.getApplicationInfo().labelRes;
                            final Intent intent = new Intent(context, AlarmReceiver.class);

                            intent.putExtra("title", context.getString(id));
                            myTitle = context.getString(id);
                            Log.d("setnoti_title", intent.getStringExtra("title"));
                            Log.d("setnoti_title_1", myTitle);

                            intent.putExtra("body", body);
                            myBody = body;
                            Log.d("setnoti_body", intent.getStringExtra("body"));
                            Log.d("setnoti_body_1", myBody);

                            intent.putExtra("channel", channel);
                            myChannel = channel;
                            Log.d("setnoti_channel", intent.getStringExtra("channel"));
                            Log.d("setnoti_channel_1", myChannel);

                            // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
                            // FLAG_UPDATE_CURRENT overwrites the extras of an existing one with the
                            // same alarmID, so the new body and channel apply.
                            final PendingIntent pendingIntent =
                                    PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                            // Same API-level ladder as the other overload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Log.d("sdk", "oreo");
                                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, sendAt, pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Log.d("versionkitkat", "이상");
                                am.setExact(AlarmManager.RTC_WAKEUP, sendAt, pendingIntent);
                            } else {
                                Log.d("versionkitkat", "미만");
                                am.set(AlarmManager.RTC_WAKEUP, sendAt, pendingIntent);
                            }
                        }
                    } else {
                        Log.d("AlarmSystem", "not Work");
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a PendingIntent with the same request code and target component so
     * AlarmManager.cancel can match it. Extras are not part of the match, so none are set; the
     * one-shot flag is, so the alarms of both SetNotificationAlarm overloads are cancelled.
     */
    public static void CancelNotificationAlarm(int alarmID) {
        final Activity unity = UnityPlayer.currentActivity;
        if (unity != null) {
            Log.d("cancelnotifi_unity", "not null");
            final Context context = unity.getApplicationContext();
            if (context != null) {
                Log.d("cancelnotifi_context", "not null");
                final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    Log.d("cancelnotifiam", "not null");
                    // The intent carries no extras, since extras do not affect matching.
                    final Intent intent = new Intent(context, AlarmReceiver.class);
                    final PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_ONE_SHOT);
                    if (pendingIntent != null) {
                        Log.d("cancelpendingIntent", "not null");
                        am.cancel(pendingIntent);
                        // A second cancel uses a PendingIntent built without FLAG_ONE_SHOT, the
                        // flags the first overload schedules with.
                        am.cancel(PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                        Log.d("cancel", "ok");
                    } else {
                        Log.d("cancel", "no");
                    }
                }
            }
        }
    }
}
