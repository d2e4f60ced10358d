package conet.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** Drives the app's screens under Robolectric the way a user moves between them. */
final class Screens {
    private Screens() {}

    /** Picks the options menu item with this title, as made by the screen's onCreateOptionsMenu. */
    static void menu(Activity a, String title) {
        Menu m = new RoboMenu(a);
        assertTrue(a.onCreateOptionsMenu(m));
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                a.onOptionsItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Starts the screen that the caller just started, from the caller's intent. */
    static <T extends Activity> T next(Activity caller, Class<T> screen) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the finished screen's result back to its caller, as Android does. */
    static void back(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
