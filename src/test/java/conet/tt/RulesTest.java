/*
 * Checks the rules the lecture jobs rest on, directly and without any screen. Both lecture tables
 * must reject a row with no subject and return false for ids they do not hold. updateOption must
 * copy five names into both sets of tab columns, both timetables' DaySort must order lectures by
 * hour then minute, and the list adapter must format times as AM or PM. Each test builds its own
 * objects on the Robolectric application.
 */
package conet.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database, ordering and time rules that the lecture jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lectureTablesRefuseRowsWithoutSubjectAndUnknownIds() {
        LectureDB week1 = new LectureDB(app).open();
        LectureDB2 week2 = new LectureDB2(app).open();
        // A null subject makes createNote return -1 in both tables.
        assertEquals(-1, week1.createNote(1, null, "Kim", "B201", null, 9, 0, 10, 0, 0, 0, 0));
        assertEquals(-1, week2.createNote(1, null, "Kim", "B201", null, 9, 0, 10, 0, 0, 0, 0));
        assertFalse(week1.deleteNote(7));
        assertFalse(week2.deleteNote(7));
        assertFalse(week1.updateNote(7, 1, "Math", "Lee", "A101", null, 9, 0, 10, 0, 0, 0, 0));
        assertFalse(week2.updateNote(7, 1, "Math", "Lee", "A101", null, 9, 0, 10, 0, 0, 0, 0));
        assertEquals(0, week1.fetchAllNotes().getCount() + week2.fetchAllNotes().getCount());
    }

    @Test
    public void updateOptionWritesTabsSixToTenFromOneToFive() {
        OptionDB options = new OptionDB(app).open();
        long id = options.createOption("Mon", "Tue", "Wed", "Thr", "Fri", "M2", "T2", "W2", "R2", "F2", 0, 0);
        // For i = 2 the loop expects "C" in column 3 and again in column 8, so each of the five
        // names fills both its week-1 and its week-2 tab column.
        options.updateOption(id, "A", "B", "C", "D", "E", 1, 0);
        Cursor c = options.fetchOption(id);
        for (int i = 0; i < 5; i++) {
            assertEquals("ABCDE".substring(i, i + 1), c.getString(1 + i));
            assertEquals("ABCDE".substring(i, i + 1), c.getString(6 + i));
        }
        assertEquals(1, c.getInt(OptionDB.OPDB_COLUMN_INDEX_KEY_WEEK_TYPE));
    }

    @Test
    public void bothDaySortsOrderByHourThenMinute() {
        // DaySort is an inner class, so it needs an enclosing TimeTable or TimeTable2 instance; no
        // activity lifecycle is run for it.
        List<Comparator<Lecture>> sorts = Arrays.<Comparator<Lecture>>asList(
                new TimeTable().new DaySort(), new TimeTable2().new DaySort());
        for (Comparator<Lecture> sort : sorts) {
            // The times start out of order. Placing 9:05 before 9:30 shows the minutes are
            // compared as numbers after the hours.
            List<Lecture> day = new ArrayList<Lecture>(Arrays.asList(
                    at(10, 5), at(9, 30), at(13, 0), at(9, 5)));
            Collections.sort(day, sort);
            List<String> order = new ArrayList<String>();
            for (Lecture l : day)
                order.add(l.getBegin_h() + ":" + l.getBegin_m());
            assertEquals("[9:5, 9:30, 10:5, 13:0]", order.toString());
            // Equal times must compare as 0.
            assertEquals(0, sort.compare(at(9, 30), at(9, 30)));
        }
    }

    @Test
    public void listTimeIsAmBeforeNoonAndPmFromNoon() {
        // LectureAdapter is an inner class of Lecture, so at(0, 0) supplies its enclosing
        // instance; the empty list is enough because only setTime is called.
        Lecture.LectureAdapter adapter =
                at(0, 0).new LectureAdapter(app, R.layout.row, new ArrayList<Lecture>());
        // Midnight is shown as "AM 00:00", not 12, while 12:59 is PM, 13:00 becomes "PM 01:00" and
        // 23:05 becomes "PM 11:05".
        assertEquals("AM 00:00", adapter.setTime(0, 0));
        assertEquals("PM 12:59", adapter.setTime(12, 59));
        assertEquals("PM 01:00", adapter.setTime(13, 0));
        assertEquals("PM 11:05", adapter.setTime(23, 5));
    }

    /**
     * Only the begin hour and minute vary; every other field is filler that the sorts and setTime
     * do not read.
     */
    private static Lecture at(int hour, int minute) {
        return new Lecture(0, 1, "", "", "", null, hour, minute, 0, 0, 0, 0, 0);
    }
}
