package conet.tt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        db.createNote(3, "Physics", "Kim", "B201", null, 13, 40, 15, 0, 0, 0, 0);
        db.createNote(3, "Math", "Lee", "A101", null, 9, 5, 10, 30, 0, 0, 0);

        TimeTable t = Robolectric.buildActivity(TimeTable.class).setup().get();

        Cursor c = t.oDB.fetchAllOptions();
        assertEquals(1, c.getCount());
        ShadowTabHost tabs = shadowOf(t.getTabHost());
        String[] tags = {"Mon Tab", "Tue Tab", "Wed Tab", "Thr Tab", "Fri Tab"};
        String[] labels = {"Mon", "Tue", "Wed", "Thr", "Fri"};
        for (int i = 0; i < 5; i++)
            assertEquals(labels[i], shadowOf(tabs.getSpecByTag(tags[i])).getIndicatorLabel());
        ListView wed = (ListView) t.findViewById(R.id.wedview);
        assertEquals(2, wed.getAdapter().getCount());
        assertEquals("Math A101 AM 09:05  ~AM 10:30", row(wed, 0));
        assertEquals("Physics B201 PM 01:40  ~PM 03:00", row(wed, 1));
        assertEquals(0, ((ListView) t.findViewById(R.id.monview)).getAdapter().getCount());
    }

    static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.toptext) + " " + text(v, R.id.bottomtext) + " "
                + text(v, R.id.begintime) + " " + text(v, R.id.endtime);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
