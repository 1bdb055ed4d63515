/*
 * Base screen for dashboard activities, where subclasses decide whether the action bar is hidden
 * and whether a banner ad is shown. When the bar stays visible, onCreate finds this class's
 * position in the list from getActivityClassNames and keeps it in navIndex. The options menu adds
 * a share action on top of the inflated dashboard menu. Selecting share starts a share intent,
 * while other items go first to NavigationHelper and then to the superclass.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
    private ImageView imageView;
    /**
     * Stays -1 until onCreate finds a match, and remains -1 when the action bar is hidden or no
     * entry matches.
     */
    int navIndex = -1;

    protected abstract boolean hidesActionBar();

    protected abstract boolean showsAds();

    @Override 
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.navIndex == -1) {
            // Entries are class names relative to the package: with package p, the entry Home
            // matches the class p.Home. The first match wins, and without one the index stays -1.
            int index = -1;
            String[] activityClasses = getActivityClassNames();
            String activityClassPrefix = getPackageName() + ".";
            String expectedActivityClassName = getClass().getName();
            int length = activityClasses.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String activityClass = activityClasses[i];
                if (expectedActivityClassName.equals(activityClassPrefix + activityClass)) {
                    index = i;
                    break;
                }
                i++;
            }
            this.navIndex = index;
        }
        if (showsAds()) {
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
        }
        // Called whether or not this screen shows ads.
        AdManager.update();
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The share item is added even when no inflater is available.
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuItem != null) {
            // SHOW_AS_ACTION_ALWAYS keeps share in the bar instead of the overflow menu.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both drawables drops the view's references to them when the screen is
        // destroyed.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            if (NavigationHelper.handleMenuItem(this, item)) {
                return true;
            }
            // Returns false only when neither NavigationHelper nor the superclass handled the
            // item.
            if (super.onOptionsItemSelected(item)) {
                return true;
            }
            return false;
        }
        startActivity(IntentUtils.createShareIntent(this));
        return true;
    }

    /**
     * This and the lifecycle overrides below only forward to the superclass.
     */
    @Override 
    protected void onPause() {
        super.onPause();
    }

    @Override 
    protected void onResume() {
        super.onResume();
    }

    @Override 
    protected void onStart() {
        super.onStart();
    }

    @Override 
    protected void onStop() {
        super.onStop();
    }
}
