/*
 * Checks that the chosen week is stored in OptionDB's week-type column and is honoured on the next
 * start. Changing week from TimeTable sets the type to 1 and opens TimeTable2 with the week-2 tab
 * names. A fresh TimeTable then opens TimeTable2 by itself. Changing week there finishes it and
 * sets the type back to 0, after which TimeTable opens nothing.
 */
package conet.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class WeekChangeTest {

    @Test
    public void changeWeekIsRememberedAcrossStarts() {
        OptionDB options = new OptionDB(RuntimeEnvironment.getApplication()).open();
        // The option row is stored before any screen starts, so the screens use its "M2" to "F2"
        // labels for week 2.
        options.createOption("Mon", "Tue", "Wed", "Thr", "Fri", "M2", "T2", "W2", "R2", "F2", 0, 0);

        TimeTable first = Robolectric.buildActivity(TimeTable.class).setup().get();
        // With week type 0, TimeTable starts no other screen.
        assertNull(shadowOf(first).peekNextStartedActivity());
        Screens.menu(first, "change week");
        TimeTable2 second = Screens.next(first, TimeTable2.class);
        assertEquals(1, weekType(options));
        ShadowTabHost tabs = shadowOf(second.getTabHost());
        assertEquals("M2", shadowOf(tabs.getSpecByTag("Mon Tab")).getIndicatorLabel());
        assertEquals("F2", shadowOf(tabs.getSpecByTag("Fri Tab")).getIndicatorLabel());
        // The open tab is today's Date.getDay() minus one, so Monday (1) opens tab 0.
        assertEquals(new Date().getDay() - 1, second.getTabHost().getCurrentTab());

        TimeTable restart = Robolectric.buildActivity(TimeTable.class).setup().get();
        // The stored week type 1 makes a fresh TimeTable start TimeTable2 at once.
        TimeTable2 reopened = Screens.next(restart, TimeTable2.class);
        Screens.menu(reopened, "change week");
        assertTrue(reopened.isFinishing());
        assertEquals(0, weekType(options));

        TimeTable again = Robolectric.buildActivity(TimeTable.class).setup().get();
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    /**
     * Reads the week type from the first option row, the one this test stored.
     */
    private static int weekType(OptionDB options) {
        Cursor c = options.fetchAllOptions();
        c.moveToFirst();
        return c.getInt(OptionDB.OPDB_COLUMN_INDEX_KEY_WEEK_TYPE);
    }
}
