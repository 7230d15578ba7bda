/*
 * Robolectric tests that give DataNotify a map whose "vl-analytics" entry holds a JSON payload and
 * check the status it reaches. The status is judged against an app id and login and purchase times
 * that the tests store in preferences for "game-1". The helper calls checkNotifySDK, then
 * shouldShowNotifySDK, then getStatus, in that order. The second test expects an empty payload or
 * a null map to be left to the app.
 */
package vl.analytics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class DataNotifyTest {
    /**
     * Preferences opened under the same "game-1" id that the matching payloads carry as app_id.
     */
    private final SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "game-1");

    /**
     * shouldShowNotifySDK runs only when checkNotifySDK accepts the payload; otherwise the status
     * read is the one left after the check.
     */
    private int status(String payload) {
        DataNotify notify = new DataNotify(Collections.singletonMap("vl-analytics", payload), prefs);
        if (notify.checkNotifySDK()) {
            notify.shouldShowNotifySDK();
        }
        return notify.getStatus();
    }

    /**
     * Builds only a "data" object, with no notification block, and writes both times as bare JSON
     * numbers.
     */
    private static String data(String appId, long timeLogin, long timePurchase) {
        return "{\"data\":{\"app_id\":\"" + appId + "\",\"time_login\":" + timeLogin + ",\"time_purchase\":" + timePurchase + "}}";
    }

    @Test
    public void showsForItsAppWhenUnconditionalOrNewerThanTheStoredTimes() {
        prefs.setString("APP_ID", "game-1");
        prefs.setLong("TIME_LOGIN", 150);
        prefs.setLong("TIME_PURCHASE", 300);

        // Stored values are 150 for login and 300 for purchase. Expected results: zero times show;
        // login 200 > 150 shows; purchase 301 > 300 shows; 150/300, which is newer in neither,
        // does not show; app id "game-2", "{}" and data without app_id do not show.
        assertEquals(DataNotify.STATUS_SHOW, status(data("game-1", 0, 0)));
        assertEquals(DataNotify.STATUS_SHOW, status(data("game-1", 200, 0)));
        assertEquals(DataNotify.STATUS_SHOW, status(data("game-1", 150, 301)));
        assertEquals(DataNotify.STATUS_NOT_SHOW, status(data("game-1", 150, 300)));
        assertEquals(DataNotify.STATUS_NOT_SHOW, status(data("game-2", 0, 0)));
        assertEquals(DataNotify.STATUS_NOT_SHOW, status("{}"));
        assertEquals(DataNotify.STATUS_NOT_SHOW, status("{\"data\":{\"time_login\":200}}"));
    }

    @Test
    public void withoutThePayloadItIsTheAppsOwn() {
        Map<String, String> empty = Collections.singletonMap("vl-analytics", "");
        DataNotify notify = new DataNotify(empty, prefs);

        // An empty string under the key counts as no SDK payload.
        assertFalse(notify.checkNotifySDK());
        assertEquals(DataNotify.STATUS_FROM_APP, notify.getStatus());
        assertFalse(new DataNotify(null, prefs).checkNotifySDK());
    }
}
