/*
 * Finds the launcher class by name from the launch intent, so the test follows whatever the
 * manifest declares rather than naming MainActivity. It reads the title, the share item, the grid
 * labels and the banner, prints them, then asserts them. The expected screen has the title Home,
 * one grid item labelled Guide and one BannerView.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.standin.ads.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as Android does: the launcher from the manifest's MAIN/LAUNCHER intent, created,
 * started and resumed; then prints what the screen shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTitleShareBannerAndGrid() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher, and the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException at once if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast to AndromoActivity gives access to getSupportActionBar for the title check.
        AndromoActivity activity = (AndromoActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets the grid lay out its children before they are counted.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Action bar item: " + menu.findItem(R.id.share).getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Grid item: " + ((TextView) grid.getChildAt(i)).getText());
        }
        // The cast succeeds only because BannerView is a TextView, whose text is printed.
        System.out.println("Banner: " + ((TextView) ads.getChildAt(0)).getText());

        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertNotNull(menu.findItem(R.id.share));
        // Only one item appears, because the dashboard skips its own entry and any screen the
        // manifest lacks; Html111283's label is Guide.
        assertEquals(1, grid.getChildCount());
        assertEquals("Guide", ((TextView) grid.getChildAt(0)).getText());
        assertEquals(1, ads.getChildCount());
        assertEquals(BannerView.class, ads.getChildAt(0).getClass());
    }
}
