package com.selnorix.bodylanguagepsychologysecrets;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for every screen: sets the content layout and the title, and finishes the screen when the
 * app check fails.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean checkApp();

    protected abstract void setContentLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses look their views up right after this returns.
        setContentLayout();
        setTitle(getActivityTitle());
        if (!checkApp()) {
            finish();
        }
    }

    // Shows the title with the Up arrow, for screens below the dashboard.
    protected void setupTitle(int titleId) {
        setTitle(titleId);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // Called by AdManager.update() on screens whose banners it loaded.
    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return NavigationHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class AppChecker {
        /**
         * "none" means that no licence is configured, so there is nothing to check. Any other
         * mode needs a licence server, which this build has none of, so it fails.
         */
        public boolean check(Activity activity, String mode) {
            return "none".equals(mode);
        }
    }
}
