package vl.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import dashboard.DashboardServer;
import vl.analytics.dispatcher.APIClient;
import vl.analytics.track.Tracker;
import vl.analytics.util.SharePreferenceUtil;

/**
 * Test support: the SDK keeps process-wide singletons, which each test starts without.
 */
public final class Sdk {
    private Sdk() {
    }

    public static void reset() throws Exception {
        for (Field field : new Field[] {Tracker.class.getDeclaredField("instance"),
                SharePreferenceUtil.class.getDeclaredField("instance"), APIClient.class.getDeclaredField("apiService")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        Tracker.SessionID = "";
    }

    /**
     * The dashboard stand-in at sdk_domain, knowing the client that the strings name.
     */
    public static DashboardServer dashboard(Context context) throws Exception {
        return new DashboardServer(context.getString(R.string.sdk_domain),
                context.getString(R.string.sdk_client_id), context.getString(R.string.sdk_key_oauth));
    }

    /**
     * Waits for background work, running what it posts to the main looper meanwhile.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
