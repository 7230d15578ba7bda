/*
 * Stores three events out of time order in the SQLite helper and checks that readDatabase returns
 * them sorted by their time strings, with items rebuilt. It then checks that deleteEvent removes a
 * row only when both action and time match.
 */
package vl.analytics.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vl.analytics.model.EventTrack;
import vl.analytics.model.Item;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void rebuildsEventsInTimeOrderWithTheirItemsAndDeletesByActionAndTime() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Inserted times are :02, :01, :03, so the expected read order is TOP_UP, PURCHASE, END.
        db.addEvent(new EventTrack("PURCHASE", "2026-01-01 10:00:02", "s", new Item("Gems", 2, 1.5, 100)));
        db.addEvent(new EventTrack("TOP_UP", "2026-01-01 10:00:01", "s", new Item(5, 0)));
        db.addEvent(new EventTrack("END", "2026-01-01 10:00:03", "s"));

        List<EventTrack> rows = db.readDatabase();
        assertEquals("TOP_UP", rows.get(0).getAction());
        // Item(5, 0) has no label, so its text starts with "null" and its quantity is 0; the four
        // fields appear in constructor order, and the numbers appear as doubles.
        assertEquals("null:0:5.0:0.0", rows.get(0).getItem().toString());
        assertEquals("Gems:2:1.5:100.0", rows.get(1).getItem().toString());
        assertEquals("s", rows.get(2).getSessionId());
        assertNull(rows.get(2).getItem());

        // Matches the PURCHASE row at :02, so that row is removed.
        db.deleteEvent(new EventTrack("PURCHASE", "2026-01-01 10:00:02", null));
        // END was stored at :03, so this time matches nothing and two rows remain, with END last.
        db.deleteEvent(new EventTrack("END", "2026-01-01 10:00:02", null));
        rows = db.readDatabase();
        assertEquals(2, rows.size());
        assertEquals("END", rows.get(1).getAction());
    }
}
