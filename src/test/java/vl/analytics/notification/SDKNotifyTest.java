package vl.analytics.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import dashboard.DashboardServer;
import playservices.AdvertisingIdService;
import vl.analytics.Sdk;
import vl.analytics.model.DataNotify;
import vl.analytics.track.TrackHelper;
import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class SDKNotifyTest {
    /**
     * Wraps a notification block, with title and body, and a data block in the single
     * "vl-analytics" entry that checkData reads.
     */
    static Map<String, String> push(String appId, long timeLogin, long timePurchase) {
        return Collections.singletonMap("vl-analytics", "{\"notification\":{\"title\":\"Come back\",\"body\":\"Gems wait\"},"
                + "\"data\":{\"app_id\":\"" + appId + "\",\"time_login\":" + timeLogin + ",\"time_purchase\":" + timePurchase + "}}");
    }

    @Test
    public void pushIsShownWhenNewerThanTheLoginTheDashboardGave() throws Exception {
        Sdk.reset();
        Application app = RuntimeEnvironment.getApplication();
        AdvertisingIdService.register(app);
        DashboardServer dashboard = Sdk.dashboard(app);
        try {
            TrackHelper.init(app, "game-1");
            TrackHelper.startEvent();
            SharePreferenceUtil prefs = TrackHelper.getSharePreferenceUtil();
            // startEvent returns before the login time is stored, so the test polls until
            // TIME_LOGIN becomes positive before it reads the value.
            Sdk.await(() -> prefs.getLong("TIME_LOGIN") > 0);
            long login = prefs.getLong("TIME_LOGIN");

            // Login one millisecond newer than the stored one: the push is shown, and title and
            // body come from the notification block.
            DataNotify shown = SDKNotify.checkData(app, "game-1", push("game-1", login + 1, 0));
            assertEquals(DataNotify.STATUS_SHOW, shown.getStatus());
            assertEquals("Come back", shown.getTitle());
            assertEquals("Gems wait", shown.getBody());
            // A login equal to the stored one is not newer, so the push is not shown.
            assertEquals(DataNotify.STATUS_NOT_SHOW, SDKNotify.checkData(app, "game-1", push("game-1", login, 0)).getStatus());
            // A map without the "vl-analytics" key is treated as the app's own notification.
            assertEquals(DataNotify.STATUS_FROM_APP,
                    SDKNotify.checkData(app, "game-1", Collections.singletonMap("title", "From the app")).getStatus());
        } finally {
            dashboard.stop();
        }
    }
}
