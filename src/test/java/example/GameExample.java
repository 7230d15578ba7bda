/*
 * Plays a scripted game session end to end and prints what happens. The notification plug-in
 * schedules, cancels and fires alarms; then the analytics SDK starts against a local dashboard
 * server and sends events, including a purchase cached while offline and uploaded after the
 * network returns. Finally an incoming push message is checked. received(count) keeps each step in
 * step with the background sender, and apart from the timeout inside Sdk.await the printed output
 * is the only result.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.notification.StatusBarNotification;

import com.lanretix.tantan.mm.AlarmReceiver;
import com.lanretix.tantan.mm.NotificationManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import dashboard.DashboardServer;
import playservices.AdvertisingIdService;
import vl.analytics.Sdk;
import vl.analytics.common.Connectivity;
import vl.analytics.common.RegisterNetwork;
import vl.analytics.model.DataNotify;
import vl.analytics.notification.SDKNotify;
import vl.analytics.sqlite.DBHelper;
import vl.analytics.track.TrackHelper;
import vl.analytics.track.Tracker;

/**
 * Plays the Unity player's and the game's part, with Robolectric as the Android host:
 * mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private DashboardServer dashboard;

    /** Waits until the dashboard holds count events and the SDK has kept the last reply's time. */
    private void received(int count) throws InterruptedException {
        // Matching TIME_LOGIN to the created value of the last event shows the SDK has handled the
        // reply, not just that the server got the request, so the next step cannot overlap it.
        Sdk.await(() -> dashboard.events().size() == count && TrackHelper.getSharePreferenceUtil().getLong("TIME_LOGIN")
                == dashboard.events().get(count - 1).get("created").getAsLong());
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dashboard = Sdk.dashboard(app);
        AdvertisingIdService.register(app);
        // The Unity player runs the game's activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("== Notification plug-in");
        NotificationManager.createChannel();
        long soon = System.currentTimeMillis() + 60_000;
        AlarmReceiver.SetNotificationAlarm(1, soon, "Your hearts are full", NotificationManager.Channel.HEART);
        AlarmReceiver.SetNotificationAlarm(2, soon, "Exploration finished", NotificationManager.Channel.EXPLORE, "True");
        AlarmReceiver.SetNotificationAlarm(3, soon, "Cancelled before it fires", NotificationManager.Channel.EXPLORE, "True");
        // Alarm 3 is cancelled before sending, so only alarms 1 and 2 are fired below.
        AlarmReceiver.CancelNotificationAlarm(3);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            alarm.operation.send();
        }
        // Runs the receiver for each sent broadcast, which posts the notifications listed next.
        ShadowLooper.idleMainLooper();
        for (StatusBarNotification posted : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            System.out.println("notification " + posted.getId() + " on " + posted.getNotification().getChannelId() + ": "
                    + shadowOf(posted.getNotification()).getContentTitle() + " / " + shadowOf(posted.getNotification()).getContentText());
        }

        System.out.println("== Analytics SDK");
        TrackHelper.init(app, "tantan");
        // Registered before any events, so it is already listening when connectivity comes back
        // later.
        BroadcastReceiver receiver = RegisterNetwork.register(app);
        TrackHelper.startEvent();
        received(1);
        TrackHelper.userID("player-1");
        // Together, userID and tokenFCM add exactly one dashboard event, which is why the wait is
        // for two.
        TrackHelper.tokenFCM(app, "tantan", "fcm-token-1");
        received(2);
        // sendDataFCM adds no dashboard event, so the purchase is the third one.
        TrackHelper.sendDataFCM("fcm-api-key", "fcm-sender-1");
        TrackHelper.purchaseEvent("Gem pack", 1, 0.99, 2000);
        received(3);
        TrackHelper.topUpEvent(4.99, 10000);
        received(4);
        TrackHelper.finishEvent();
        received(5);

        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // A null active network reads as offline, so the next purchase goes into the database
        // cache rather than to the server.
        network.setActiveNetworkInfo(null);
        System.out.println("network: " + new Connectivity(app).getType());
        TrackHelper.purchaseEvent("Heart refill", 1, 0.49, 1000);
        System.out.println("cached while offline: " + new DBHelper(app).readDatabase().size());
        network.setActiveNetworkInfo(online);
        // The broadcast reaches the registered receiver, and idling the looper for five seconds
        // runs the delayed upload it schedules.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        received(6);
        System.out.println("network: " + new Connectivity(app).getType() + ", cached after upload: " + new DBHelper(app).readDatabase().size());
        RegisterNetwork.unregister(app, receiver);

        System.out.println("ADID: " + TrackHelper.ADID());
        System.out.println(TrackHelper.productInfo());
        long login = TrackHelper.getSharePreferenceUtil().getLong("TIME_LOGIN");
        // time_login is one past the stored TIME_LOGIN, so the printed status shows how checkData
        // treats a push that is newer than the last login.
        Map<String, String> push = Collections.singletonMap("vl-analytics", "{\"notification\":{\"title\":\"We miss you\","
                + "\"body\":\"Free hearts inside\"},\"data\":{\"app_id\":\"tantan\",\"time_login\":" + (login + 1) + "}}");
        DataNotify notify = SDKNotify.checkData(app, "tantan", push);
        System.out.println("push: status " + notify.getStatus() + " (0 = show): " + notify.getTitle() + " / " + notify.getBody());

        System.out.println("dashboard received " + dashboard.events().size() + " events; session " + Tracker.SessionID);
        // TreeMap sorts the stored preferences by key, so the output order is stable.
        for (Map.Entry<String, ?> stored : new TreeMap<>(TrackHelper.getSharePreferenceUtil().getSharedPreferences().getAll()).entrySet()) {
            System.out.println("stored " + stored.getKey() + " = " + stored.getValue());
        }
        dashboard.stop();
    }
}
