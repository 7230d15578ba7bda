package vl.analytics.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dashboard.DashboardServer;
import playservices.AdvertisingIdService;
import vl.analytics.Sdk;
import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class TrackHelperTest {
    private static final String APP_ID = "game-1";
    private Application app;
    private AdvertisingIdService adId;
    private DashboardServer dashboard;
    /**
     * The dashboard's own live list, so packets that arrive later show up here without fetching
     * the list again.
     */
    private List<JsonObject> events;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        app = RuntimeEnvironment.getApplication();
        adId = AdvertisingIdService.register(app);
        dashboard = Sdk.dashboard(app);
        events = dashboard.events();
    }

    @After
    public void tearDown() {
        dashboard.stop();
    }

    private SharePreferenceUtil prefs() {
        return TrackHelper.getSharePreferenceUtil();
    }

    private void init() throws Exception {
        TrackHelper.init(app, APP_ID);
        // init counts as finished only once both the access token and the device id are stored,
        // because they are written asynchronously.
        Sdk.await(() -> !prefs().getString("ACCESS_TOKEN").isEmpty() && !prefs().getString("DEVICE_ID").isEmpty());
    }

    /** Waits until the dashboard holds count events and gives back the last. */
    private JsonObject received(int count) throws Exception {
        Sdk.await(() -> events.size() >= count);
        // The pause, followed by an exact-size check, makes an extra packet (for example a
        // repeated START) fail the test instead of going unnoticed.
        Thread.sleep(300);
        assertEquals(count, events.size());
        return events.get(count - 1);
    }

    /**
     * Brings the tracker to a started session: init, one START, and exactly one packet at the
     * dashboard.
     */
    private JsonObject start() throws Exception {
        init();
        TrackHelper.startEvent();
        return received(1);
    }

    @Test
    public void initStoresAppTokenVersionAndAdId() throws Exception {
        init();

        assertEquals(APP_ID, prefs().getString("APP_ID"));
        assertEquals("1.0", prefs().getString("VER_NAME"));
        assertEquals(1, prefs().getInt("VER_CODE"));
        // The dashboard issues 24 random bytes as 48 hex digits, and the stored token has "Bearer
        // " in front of them.
        assertTrue(prefs().getString("ACCESS_TOKEN").matches("Bearer [0-9a-f]{48}"));
        assertTrue(prefs().getLong("DATE_TIME") > 0);
        assertEquals(adId.getId(), prefs().getString("AD_ID"));
        // When the advertising-id service answers, the device id is that same id.
        assertEquals(adId.getId(), prefs().getString("DEVICE_ID"));
    }

    @Test
    public void withoutPlayServicesTheDeviceIdIsRandom() throws Exception {
        // Passing null for both component and service removes the fake binder, so no advertising
        // id is returned; AD_ID is expected to stay empty and DEVICE_ID to be a 36-character
        // hex-and-dash id.
        shadowOf(app).setComponentNameAndServiceForBindService(null, null);
        init();

        assertEquals("", prefs().getString("AD_ID"));
        assertTrue(prefs().getString("DEVICE_ID").matches("[0-9a-f-]{36}"));
    }

    @Test
    public void callsBeforeInitNeitherCrashNorKeepInitFromStoring() throws Exception {
        // startEvent is called before any init and must not throw. A bare getInstance() call
        // follows before init, and APP_ID must still be stored afterwards.
        TrackHelper.startEvent();
        Sdk.reset();
        SharePreferenceUtil.getInstance();
        TrackHelper.init(app, APP_ID);

        assertEquals(APP_ID, prefs().getString("APP_ID"));
    }

    @Test
    public void firstStartWaitsForTokenAndSendsStartOnce() throws Exception {
        TrackHelper.init(app, APP_ID);
        // No wait for the token here, so START itself has to wait until the token is available.
        TrackHelper.startEvent();

        JsonObject start = received(1);
        assertEquals("START", start.get("event_name").getAsString());
        assertEquals(adId.getId(), start.get("device_id").getAsString());
        long created = start.get("created").getAsLong();
        // The dashboard's "created" time for the first START becomes both TIME_LOGIN and
        // FIRST_RUN.
        Sdk.await(() -> prefs().getLong("TIME_LOGIN") == created);
        assertEquals(created, prefs().getLong("FIRST_RUN"));
        String session = Tracker.SessionID;
        assertFalse(session.isEmpty());

        // A second START must carry the stored first_run. It must also receive a new session id,
        // because the dashboard gives each START a fresh UUID, and it must leave FIRST_RUN
        // unchanged.
        TrackHelper.startEvent();
        JsonObject again = received(2);
        assertEquals(created, again.get("first_run").getAsLong());
        Sdk.await(() -> !Tracker.SessionID.equals(session));
        assertEquals(created, prefs().getLong("FIRST_RUN"));
    }

    @Test
    public void purchaseCarriesItsItemAndKeepsItsTime() throws Exception {
        start();
        TrackHelper.purchaseEvent("Gems", 2, 1.99, 5000);

        JsonObject purchase = received(2);
        assertEquals("PURCHASE", purchase.get("event_name").getAsString());
        // Later packets reuse the session id that the dashboard returned for START.
        assertEquals(Tracker.SessionID, purchase.get("session_id").getAsString());
        // The integer 5000 passed as mmk is expected to be serialised as 5000.0.
        assertEquals("{\"label\":\"Gems\",\"quantity\":2,\"usd\":1.99,\"mmk\":5000.0}", purchase.get("event_value").toString());
        long created = purchase.get("created").getAsLong();
        // TIME_PURCHASE takes the dashboard's "created" time for the purchase.
        Sdk.await(() -> prefs().getLong("TIME_PURCHASE") == created);
    }

    @Test
    public void topUpCarriesBothAmounts() throws Exception {
        start();
        TrackHelper.topUpEvent(5, 10000);

        JsonObject topUp = received(2);
        assertEquals("TOP_UP", topUp.get("event_name").getAsString());
        // A top-up has no label key and quantity 0; only the two amounts are filled.
        assertEquals("{\"quantity\":0,\"usd\":5.0,\"mmk\":10000.0}", topUp.get("event_value").toString());
    }

    @Test
    public void finishSendsEnd() throws Exception {
        start();
        TrackHelper.finishEvent();

        JsonObject end = received(2);
        assertEquals("END", end.get("event_name").getAsString());
        assertFalse(end.has("event_value"));
    }

    @Test
    public void userIdGoesOnLaterPackets() throws Exception {
        // The user id is absent from START and appears on the next packet once it has been set.
        assertFalse(start().has("user_id"));
        TrackHelper.userID("player-9");
        TrackHelper.finishEvent();

        assertEquals("player-9", received(2).get("user_id").getAsString());
    }

    @Test
    public void tokenAfterStartSendsSendTokenAndGoesOnLaterPackets() throws Exception {
        assertFalse(start().has("device_token"));
        // A token that arrives after START triggers its own SEND_TOKEN packet.
        TrackHelper.tokenFCM(app, APP_ID, "fcm-1");

        JsonObject sent = received(2);
        assertEquals("SEND_TOKEN", sent.get("event_name").getAsString());
        assertEquals("fcm-1", sent.get("device_token").getAsString());
    }

    @Test
    public void tokenBeforeStartGoesWithStartAndSendsNoSendToken() throws Exception {
        // A token set before START travels inside START.
        TrackHelper.tokenFCM(app, APP_ID, "fcm-1");
        JsonObject start = start();
        assertEquals("fcm-1", start.get("device_token").getAsString());

        // A later token change sends no SEND_TOKEN: received(2) must be the END packet and the
        // exact count, and END carries the new token.
        TrackHelper.tokenFCM(app, APP_ID, "fcm-2");
        TrackHelper.finishEvent();
        JsonObject end = received(2);
        assertEquals("END", end.get("event_name").getAsString());
        assertEquals("fcm-2", end.get("device_token").getAsString());
    }

    @Test
    public void sendDataFcmStoresKeyAndSender() throws Exception {
        init();
        TrackHelper.sendDataFCM("api-key", "sender-7");

        assertEquals("api-key", prefs().getString("API_KEY_FCM"));
        assertEquals("sender-7", prefs().getString("SENDER_ID_FCM"));
    }

    @Test
    public void adIdAndProductInfoReadBackWhatInitStored() throws Exception {
        init();

        assertEquals(adId.getId(), TrackHelper.ADID());
        // The string is built from VER_CODE, which init stored as 1.
        assertEquals("App version: 1", TrackHelper.productInfo());
    }

    @Test
    public void tokenIsFetchedAgainOnlyAfterThirteenDays() throws Exception {
        long day = 24 * 3600 * 1000L;
        SharePreferenceUtil saved = SharePreferenceUtil.getInstance(app, APP_ID);
        saved.setString("ACCESS_TOKEN", "Bearer kept");
        // A token stored 12 days ago must be kept. The pause gives any refetch time to happen
        // before the check.
        saved.setLong("DATE_TIME", System.currentTimeMillis() - 12 * day);
        init();
        Thread.sleep(500);
        assertEquals("Bearer kept", prefs().getString("ACCESS_TOKEN"));

        Sdk.reset();
        // After a reset, a token 13 days and one second old must be replaced, which puts the
        // refresh limit between those two ages.
        saved.setLong("DATE_TIME", System.currentTimeMillis() - 13 * day - 1000);
        TrackHelper.init(app, APP_ID);
        Sdk.await(() -> !prefs().getString("ACCESS_TOKEN").equals("Bearer kept"));
    }
}
