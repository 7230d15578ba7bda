/*
 * Tests the offline path and how Connectivity classifies networks. Events made with no active
 * network go into the SQLite cache, and the registered connectivity receiver uploads them once the
 * network returns, after a five-second delay. networkReturns installs a connected Wi-Fi network,
 * broadcasts CONNECTIVITY_ACTION and advances the main looper five seconds so the delayed work
 * runs. Sdk.reset clears the SDK singletons first, so init starts from scratch.
 */
package vl.analytics.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import dashboard.DashboardServer;
import playservices.AdvertisingIdService;
import vl.analytics.Sdk;
import vl.analytics.sqlite.DBHelper;
import vl.analytics.track.TrackHelper;

@RunWith(RobolectricTestRunner.class)
public class OfflineUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager network =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    /**
     * The detailed and simple states always agree; type decides whether getType reports WIFI or
     * MOBILE, and connected decides isConnected.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void networkReturns() {
        network.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void cachedEventsUploadFiveSecondsAfterTheNetworkReturns() throws Exception {
        Sdk.reset();
        AdvertisingIdService.register(app);
        DashboardServer dashboard = Sdk.dashboard(app);
        DBHelper cache = new DBHelper(app);
        try {
            TrackHelper.init(app, "game-1");
            // Waits for init's token to be stored before going offline.
            Sdk.await(() -> !TrackHelper.getSharePreferenceUtil().getString("ACCESS_TOKEN").isEmpty());
            network.setActiveNetworkInfo(null);
            TrackHelper.purchaseEvent("Gems", 1, 0.99, 2000);
            // While offline the purchase is written to the cache instead of being sent.
            assertEquals(1, cache.readDatabase().size());

            BroadcastReceiver receiver = RegisterNetwork.register(app);
            networkReturns();
            Sdk.await(() -> dashboard.events().size() == 1);
            assertEquals("PURCHASE", dashboard.events().get(0).get("event_name").getAsString());
            // After upload the sent row is removed from the cache.
            assertTrue(cache.readDatabase().isEmpty());

            // With the receiver unregistered, the network coming back triggers nothing: END stays
            // cached and the dashboard count stays at 1.
            RegisterNetwork.unregister(app, receiver);
            network.setActiveNetworkInfo(null);
            TrackHelper.finishEvent();
            networkReturns();
            // Leaves time for any upload that should not happen, so the assertions below can show
            // it did not.
            Thread.sleep(300);
            assertEquals(1, cache.readDatabase().size());
            assertEquals(1, dashboard.events().size());
        } finally {
            dashboard.stop();
        }
    }

    @Test
    public void typeTellsNoneWifiAndMobile() {
        Connectivity connectivity = new Connectivity(app);

        network.setActiveNetworkInfo(null);
        assertEquals(Connectivity.Type.NONE, connectivity.getType());
        network.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(Connectivity.Type.WIFI, connectivity.getType());
        // A disconnected mobile network still reports MOBILE, because type and isConnected are
        // answered separately.
        network.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals(Connectivity.Type.MOBILE, connectivity.getType());
        assertFalse(connectivity.isConnected());
    }
}
