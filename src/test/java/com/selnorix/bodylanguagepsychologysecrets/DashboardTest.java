/*
 * Robolectric tests of the launcher dashboard: tapping a grid item, the column count on wide and
 * narrow screens, the options menu and the app check. Each test builds MainActivity, then goes
 * through grid() to drain the main looper so that the RecyclerView has laid out its children
 * before the test reads them. Share and Up go through onOptionsItemSelected. The app check uses a
 * subclass whose checker gets a mode other than "none".
 */
package com.selnorix.bodylanguagepsychologysecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static RecyclerView grid(MainActivity activity) {
        // Runs pending layout passes so the grid's width and children are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void tapOnGridItemOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        grid(activity).getChildAt(0).performClick();
        // Pops the recorded intent, so each call returns the next started one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html111283.class.getName(), next.getComponent().getClassName());
    }

    // ColumnGridLayoutManager's own worked example: screen 1080, span 2, a 1600 wide view gives 3,
    // and again after the grid leaves the window and comes back.
    @Test
    @Config(qualifiers = "w1600dp-h1080dp-mdpi")
    public void wideScreenRecomputesSpanCount() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = grid(activity);
        // At mdpi one dp is one pixel, so the 1600dp width is 1600 pixels.
        assertEquals(1600, grid.getWidth());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Removing and re-adding the grid checks that the span is computed again after it rejoins
        // the window.
        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        parent.addView(grid);
        assertEquals(3, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
    }

    @Test
    public void narrowScreenKeepsSpanCountAndLeavingWindowDropsAdapter() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = grid(controller.get());
        // On the default narrow screen the span stays at the 2 set in onCreate.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Destroying the screen takes the grid out of the window, which the test expects to clear
        // the adapter.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }

    @Test
    public void shareHandsIntentToSystemAndUpGoesToNavigationHelper() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The result matches IntentUtils.createShareIntent: a chooser around an ACTION_SEND of
        // text/plain whose text ends with the store query.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));

        // An unknown id is handled neither by NavigationHelper nor by super, so it returns false
        // and the screen keeps running; android.R.id.home then finishes it.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(12345)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    public static class LicensedDashboard extends MainActivity {
        @Override
        protected boolean checkApp() {
            // Any mode other than "none" fails, so AndromoActivity.onCreate calls finish().
            return new AndromoActivity.AppChecker().check(this, "licence");
        }
    }

    @Test
    public void failedAppCheckFinishesScreen() {
        assertTrue(Robolectric.setupActivity(LicensedDashboard.class).isFinishing());
        assertFalse(Robolectric.setupActivity(MainActivity.class).isFinishing());
    }
}
