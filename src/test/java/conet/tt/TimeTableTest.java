/*
 * Starts TimeTable on week-1 data and checks the first screen. The test stores no option row, so
 * the one row found must come from the start itself. The five tabs get their labels, and the
 * Wednesday list is sorted by begin time. A second test checks that Edit's autocomplete fields
 * suggest subjects, professors and locations from both weeks' tables, week 1 first.
 */
package conet.tt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    @Test
    public void startShowsWeekOneLecturesByDay() {
        LectureDB db = new LectureDB(RuntimeEnvironment.getApplication()).open();
        // Physics is stored first but begins later, so finding it at row 1 shows the list is
        // ordered by time, not by insertion.
        db.createNote(3, "Physics", "Kim", "B201", null, 13, 40, 15, 0, 0, 0, 0);
        db.createNote(3, "Math", "Lee", "A101", null, 9, 5, 10, 30, 0, 0, 0);

        TimeTable t = Robolectric.buildActivity(TimeTable.class).setup().get();

        // Exactly one option row exists, and it was created by starting the screen.
        Cursor c = t.oDB.fetchAllOptions();
        assertEquals(1, c.getCount());
        ShadowTabHost tabs = shadowOf(t.getTabHost());
        String[] tags = {"Mon Tab", "Tue Tab", "Wed Tab", "Thr Tab", "Fri Tab"};
        String[] labels = {"Mon", "Tue", "Wed", "Thr", "Fri"};
        for (int i = 0; i < 5; i++)
            assertEquals(labels[i], shadowOf(tabs.getSpecByTag(tags[i])).getIndicatorLabel());
        ListView wed = (ListView) t.findViewById(R.id.wedview);
        assertEquals(2, wed.getAdapter().getCount());
        assertEquals("Math A101 AM 09:05  ~AM 10:30", Screens.row(wed, 0));
        // The begin time 13:40 is shown as "PM 01:40".
        assertEquals("Physics B201 PM 01:40  ~PM 03:00", Screens.row(wed, 1));
        assertEquals(0, ((ListView) t.findViewById(R.id.monview)).getAdapter().getCount());
    }

    @Test
    public void editSuggestsWhatEitherWeekStores() {
        new LectureDB(RuntimeEnvironment.getApplication()).open()
                .createNote(1, "Math", "Lee", "A101", null, 9, 5, 10, 30, 0, 0, 0);
        new LectureDB2(RuntimeEnvironment.getApplication()).open()
                .createNote(2, "Biology", "Choi", "D401", null, 10, 0, 11, 0, 0, 0, 0);
        TimeTable t = Robolectric.buildActivity(TimeTable.class).setup().get();

        Screens.menu(t, "add Lecture");
        Edit edit = Screens.next(t, Edit.class);

        // Each table holds one lecture, so the two-item lists show that suggestions merge both
        // weeks, in week 1 then week 2 order.
        assertEquals("[Math, Biology]", suggestions(edit, R.id.editsubject));
        assertEquals("[Lee, Choi]", suggestions(edit, R.id.editprofessor));
        assertEquals("[A101, D401]", suggestions(edit, R.id.editlocation));
    }

    /**
     * Copies the field's adapter items into a list so the result compares as text, such as "[Math,
     * Biology]".
     */
    private static String suggestions(Edit edit, int id) {
        ListAdapter a = ((AutoCompleteTextView) edit.findViewById(id)).getAdapter();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < a.getCount(); i++)
            items.add(a.getItem(i));
        return items.toString();
    }
}
