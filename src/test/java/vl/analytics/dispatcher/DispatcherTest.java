/*
 * Tests PacketFactory and DefaultDispatcher on a fresh preferences store. The factory test fixes
 * which packet fields come from the event, from Tracker.SessionID and from stored values, which
 * depends on whether the event is START. The dispatcher test swaps the network sender for a lambda
 * that records each action and refuses the second call. This shows that refused events are retried
 * later in order, that reply times are stored per action, and that submits made while offline stay
 * queued.
 */
package vl.analytics.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vl.analytics.Sdk;
import vl.analytics.common.Connectivity;
import vl.analytics.model.EventTrack;
import vl.analytics.track.Tracker;
import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharePreferenceUtil prefs;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        prefs = SharePreferenceUtil.getInstance(app, "game-1");
    }

    @Test
    public void packetsTakeReferrerSessionAndStoredValuesByTheirRules() {
        PacketFactory factory = new PacketFactory(prefs);
        prefs.setString(QueryParams.REFERRER, "campaign");
        Tracker.SessionID = "session-1";

        // START takes the stored referrer but an empty session id, even though SessionID is
        // already set.
        Packet start = factory.buildPacketForGet(new EventTrack("START", "t", ""));
        assertEquals("campaign", start.getReferrer());
        assertEquals("", start.getSessionId());
        assertNull(start.getFirstRun());
        assertNull(start.getUserId());
        assertNull(start.getDeviceId());

        prefs.setLong(QueryParams.FIRST_RUN, 42);
        prefs.setString(QueryParams.USER_ID, "player-9");
        Packet end = factory.buildPacketForGet(new EventTrack("END", "t", ""));
        // A non-START event drops the referrer and takes SessionID plus the stored first run and
        // user id.
        assertNull(end.getReferrer());
        assertEquals("session-1", end.getSessionId());
        assertEquals(Long.valueOf(42), end.getFirstRun());
        assertEquals("player-9", end.getUserId());
        // A session id carried on the event overrides Tracker.SessionID.
        assertEquals("session-0", factory.buildPacketForGet(new EventTrack("END", "t", "session-0")).getSessionId());
    }

    @Test
    public void refusedOrOfflineEventsStayQueuedInOrderAndFirstRunKeepsTheEarliest() throws Exception {
        Gson gson = new Gson();
        List<String> sent = new CopyOnWriteArrayList<>();
        // Call n replies with first_run n and created n*10; call 2 returns null, which counts as a
        // refused send.
        PacketSender sender = (packet, api) -> {
            sent.add(packet.getAction());
            return sent.size() == 2 ? null : gson.fromJson(
                    "{\"data\":{\"session_id\":\"s\",\"first_run\":" + sent.size() + ",\"created\":" + sent.size() * 10 + "}}",
                    BaseResponse.class);
        };
        List<EventTrack> queue = new ArrayList<>();
        DefaultDispatcher dispatcher = new DefaultDispatcher(queue, new Connectivity(app), sender, new PacketFactory(prefs), app);

        dispatcher.submit(new EventTrack("START", "t", ""));
        Sdk.await(queue::isEmpty);
        dispatcher.submit(Arrays.asList(new EventTrack("PURCHASE", "t", ""), new EventTrack("END", "t", "")));
        Sdk.await(() -> sent.size() >= 3);
        // Three calls so far and still three after 300 ms shows the refused PURCHASE is not
        // retried at once.
        Thread.sleep(300);
        assertEquals(3, sent.size());
        Sdk.await(queue::isEmpty);
        // PURCHASE, refused as call 2, goes again after END as call 4, and that call's created
        // value of 40 is stored as TIME_PURCHASE.
        assertEquals(Arrays.asList("START", "PURCHASE", "END", "PURCHASE"), sent);
        assertEquals(40, prefs.getLong("TIME_PURCHASE"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dispatcher.submit(new EventTrack("START", "t", ""));
        Thread.sleep(200);
        // Offline, the START stays in the queue and the sender is never called.
        assertEquals(1, queue.size());
        assertEquals(4, sent.size());
        // FIRST_RUN keeps 1 from the first reply, although calls 3 and 4 replied with 3 and 4, so
        // the earliest value wins.
        assertEquals(1, prefs.getLong("FIRST_RUN"));
    }
}
