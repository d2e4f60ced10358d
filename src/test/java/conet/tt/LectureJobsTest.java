/*
 * Runs the lecture jobs once for each week through the parameterized runner. Setup stores two
 * day-3 lectures in the chosen week's table and one day-1 lecture in the other week's table. It
 * then opens TimeTable, and for week 2 it moves on to TimeTable2 through the menu. Each test
 * drives the screens with the Screens helpers (menu, next, click, back) in the order Android would
 * deliver them, then checks both the database rows and the day lists. The After hook checks that
 * the other week still holds only its one lecture.
 */
package conet.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 2 and 4-9 of each week, run from that week's timetable screen: week 1 on TimeTable and
 * LectureDB, week 2 on TimeTable2 (reached by "change week") and LectureDB2. The other week's
 * lecture must stay as it was.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LectureJobsTest {

    /**
     * The name pattern labels each run with its parameter, and the two one-element arrays make the
     * whole class run twice, first as week 1 and then as week 2.
     */
    @Parameters(name = "week {0}")
    public static List<Object[]> weeks() {
        return Arrays.asList(new Object[] {1}, new Object[] {2});
    }

    /**
     * Fixed for the run; store, rows, physics and otherWeekIsUntouched all branch on it, so every
     * test body serves both weeks.
     */
    private final int week;
    private LectureDB week1;
    private LectureDB2 week2;
    /**
     * Starts as the TimeTable screen and, for week 2, is replaced by the TimeTable2 it opens, so
     * list() always reads the current week's day lists.
     */
    private Activity table;

    public LectureJobsTest(int week) {
        this.week = week;
    }

    @Before
    public void openTimetable() {
        week1 = new LectureDB(RuntimeEnvironment.getApplication()).open();
        week2 = new LectureDB2(RuntimeEnvironment.getApplication()).open();
        // Physics is stored first so it gets id 1, which physics() relies on. It begins at 12:40,
        // after Math's 9:05, so it sorts to Wednesday row 1, which openMemo taps.
        store(3, "Physics", "Kim", "B201", "bring a calculator", 12, 40, 15, 0);
        store(3, "Math", "Lee", "A101", null, 9, 5, 10, 30);
        // History goes into the other week's table only, as the marker that otherWeekIsUntouched
        // counts after each test.
        if (week == 1)
            week2.createNote(1, "History", "Yoon", "H1", null, 8, 0, 9, 0, 0, 0, 0);
        else
            week1.createNote(1, "History", "Yoon", "H1", null, 8, 0, 9, 0, 0, 0, 0);

        // setup() runs the create, start and resume steps, so the day lists are already filled
        // from the database when tests begin.
        table = Robolectric.buildActivity(TimeTable.class).setup().get();
        if (week == 2) {
            // The "change week" item starts TimeTable2, and next() builds that screen from the
            // started intent.
            Screens.menu(table, "change week");
            table = Screens.next(table, TimeTable2.class);
        }
        // Guards every test: both seeded lectures must show in the Wednesday list before any job
        // runs.
        assertEquals(2, list(R.id.wedview).getAdapter().getCount());
    }

    @After
    public void otherWeekIsUntouched() {
        // A fresh cursor over the other week's table must hold exactly the one History row, so no
        // job wrote to or deleted from the wrong table.
        Cursor c = week == 1 ? week2.fetchAllNotes() : week1.fetchAllNotes();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The LectureDB index is used for both weeks' cursors, so this check depends on the two
        // tables sharing their column layout.
        assertEquals("History", c.getString(LectureDB.LECDB_COLUMN_INDEX_SUBJECT));
    }

    @Test
    public void addLecture() {
        // On the first pass the user presses back without saving, and the row count stays at 2, so
        // back discards the typed lecture.
        Screens.menu(table, "add Lecture");
        Edit edit = Screens.next(table, Edit.class);
        type(edit, "Art", "Han", "E501");
        Screens.click(edit, R.id.back);
        Screens.back(table, edit);
        assertEquals(2, rows().getCount());

        Screens.menu(table, "add Lecture");
        edit = Screens.next(table, Edit.class);
        // A fresh Edit screen starts with Monday selected.
        assertTrue(((RadioButton) edit.findViewById(R.id.rbmon)).isChecked());
        type(edit, "Art", "Han", "E501");
        // Noon is shown as PM: 12:05 gives "PM 12:05", and 14:30 gives "PM 02:30".
        Screens.pickTime(edit, R.id.picktime, 12, 5);
        Screens.pickTime(edit, R.id.picktime2, 14, 30);
        assertEquals("PM 12:05", Screens.text(edit, R.id.starttimeview));
        assertEquals("PM 02:30", Screens.text(edit, R.id.endtimeview));
        Screens.click(edit, R.id.rbfri);
        Screens.click(edit, R.id.save);
        Screens.back(table, edit);

        assertEquals(3, rows().getCount());
        // Choosing Friday puts the new lecture in the Friday list, where it is the only row, at
        // position 0.
        assertEquals("Art E501 PM 12:05  ~PM 02:30", Screens.row(list(R.id.friview), 0));
    }

    @Test
    public void tapShowsDetails() {
        Memo memo = openMemo();
        assertEquals("Physics", Screens.text(memo, R.id.detail_subject));
        assertEquals("Kim", Screens.text(memo, R.id.detail_professor));
        assertEquals("B201", Screens.text(memo, R.id.detail_location));
        assertEquals("bring a calculator", Screens.text(memo, R.id.detail_memo));
    }

    @Test
    public void memoSaveKeepsTheRestOfTheLecture() {
        Memo memo = openMemo();
        ((EditText) memo.findViewById(R.id.detail_memo)).setText("exam on Friday");
        // Saving from the Memo screen must write only the memo field.
        Screens.click(memo, R.id.detail_save);
        Screens.back(table, memo);

        // The other fields must keep their seeded values: day 3, Kim, begin minute 40 and end hour
        // 15.
        Cursor c = physics();
        assertEquals("exam on Friday", c.getString(LectureDB.LECDB_COLUMN_INDEX_MEMO));
        assertEquals(3, c.getInt(LectureDB.LECDB_COLUMN_INDEX_DAY));
        assertEquals("Kim", c.getString(LectureDB.LECDB_COLUMN_INDEX_PROFESSOR));
        assertEquals(40, c.getInt(LectureDB.LECDB_COLUMN_INDEX_BEGINTIME_M));
        assertEquals(15, c.getInt(LectureDB.LECDB_COLUMN_INDEX_ENDTIME_H));
    }

    @Test
    public void editLecture() {
        Memo memo = openMemo();
        ((EditText) memo.findViewById(R.id.detail_memo)).setText("exam on Friday");
        Screens.click(memo, R.id.detail_edit);
        Edit edit = Screens.next(memo, Edit.class);
        assertEquals("Physics", Screens.text(edit, R.id.editsubject));
        assertEquals("Kim", Screens.text(edit, R.id.editprofessor));
        assertEquals("B201", Screens.text(edit, R.id.editlocation));
        // The stored 12:40 and 15:00 come back as "PM 12:40" and "PM 03:00", and day 3 checks the
        // Wednesday button.
        assertEquals("PM 12:40", Screens.text(edit, R.id.starttimeview));
        assertEquals("PM 03:00", Screens.text(edit, R.id.endtimeview));
        assertTrue(((RadioButton) edit.findViewById(R.id.rbwed)).isChecked());

        ((EditText) edit.findViewById(R.id.editsubject)).setText("Physics II");
        // Both the start time and the day change, so the lecture must move from the Wednesday list
        // to the Thursday list.
        Screens.pickTime(edit, R.id.picktime, 8, 15);
        Screens.click(edit, R.id.rbthr);
        Screens.click(edit, R.id.save);
        // The result goes back to Memo, not to the table screen, because Edit was started from
        // Memo.
        Screens.back(memo, edit);
        assertEquals("Physics II", Screens.text(memo, R.id.detail_subject));
        assertEquals("exam on Friday", Screens.text(memo, R.id.detail_memo));
        Screens.click(memo, R.id.detail_back);
        Screens.back(table, memo);

        // Still two rows, so saving from Edit updates the lecture in place rather than adding one.
        assertEquals(2, rows().getCount());
        assertEquals("bring a calculator", physics().getString(LectureDB.LECDB_COLUMN_INDEX_MEMO));
        assertEquals(1, list(R.id.wedview).getAdapter().getCount());
        assertEquals("Physics II B201 AM 08:15  ~PM 03:00", Screens.row(list(R.id.thrview), 0));
    }

    @Test
    public void deleteLectureAsksFirst() {
        Memo memo = openMemo();
        Screens.click(memo, R.id.detail_edit);
        Edit edit = Screens.next(memo, Edit.class);
        Screens.click(edit, R.id.delete);
        // Answering No must leave Edit open and the table unchanged.
        Screens.answer(false);
        assertFalse(edit.isFinishing());
        assertEquals(2, rows().getCount());

        Screens.click(edit, R.id.delete);
        Screens.answer(true);
        // After Yes, Edit and then Memo must both be finishing, and each result is handed up the
        // chain to the table screen.
        Screens.back(memo, edit);
        Screens.back(table, memo);

        assertEquals(1, rows().getCount());
        // Only Math, the lecture that was not deleted, remains in the Wednesday list.
        assertEquals("Math A101 AM 09:05  ~AM 10:30", Screens.row(list(R.id.wedview), 0));
        assertEquals(1, list(R.id.wedview).getAdapter().getCount());
    }

    @Test
    public void refreshReloadsTheLists() {
        // This row is stored after the screen was built, so the Friday list stays empty until
        // refresh reloads it from the table.
        store(5, "Music", "Seo", "F1", null, 11, 0, 12, 0);
        assertEquals(0, list(R.id.friview).getAdapter().getCount());
        Screens.menu(table, "refresh");
        assertEquals("Music F1 AM 11:00  ~PM 12:00", Screens.row(list(R.id.friview), 0));
        assertEquals(2, list(R.id.wedview).getAdapter().getCount());
    }

    @Test
    public void deleteAllAsksFirst() {
        // No leaves both the rows and the list as they were; Yes empties both at once, without
        // restarting the screen.
        Screens.menu(table, "delete all");
        Screens.answer(false);
        assertEquals(2, rows().getCount());
        assertEquals(2, list(R.id.wedview).getAdapter().getCount());

        Screens.menu(table, "delete all");
        Screens.answer(true);
        assertEquals(0, rows().getCount());
        assertEquals(0, list(R.id.wedview).getAdapter().getCount());
    }

    /** Taps Physics, the second Wednesday row once sorted, and opens Memo from the tap. */
    private Memo openMemo() {
        ListView wed = list(R.id.wedview);
        // getView(1) builds the row view for position 1, and performItemClick fires the list's
        // item listener as a tap would.
        wed.performItemClick(wed.getAdapter().getView(1, null, wed), 1, 1);
        return Screens.next(table, Memo.class);
    }

    private void type(Edit edit, String subject, String professor, String location) {
        ((EditText) edit.findViewById(R.id.editsubject)).setText(subject);
        ((EditText) edit.findViewById(R.id.editprofessor)).setText(professor);
        ((EditText) edit.findViewById(R.id.editlocation)).setText(location);
    }

    private ListView list(int id) {
        return (ListView) table.findViewById(id);
    }

    private void store(int day, String subject, String professor, String location, String memo,
            int beginH, int beginM, int endH, int endM) {
        if (week == 1)
            week1.createNote(day, subject, professor, location, memo, beginH, beginM, endH, endM, 0, 0, 0);
        else
            week2.createNote(day, subject, professor, location, memo, beginH, beginM, endH, endM, 0, 0, 0);
    }

    /**
     * Returns a new cursor on each call, so the counts reflect the latest writes.
     */
    private Cursor rows() {
        return week == 1 ? week1.fetchAllNotes() : week2.fetchAllNotes();
    }

    /** Physics is the first lecture stored, so its id is 1 in either table. */
    private Cursor physics() {
        return week == 1 ? week1.fetchNote(1) : week2.fetchNote(1);
    }
}
