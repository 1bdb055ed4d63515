/*
 * Supplies the dashboard hooks: the screen list from the activity_000_classes array, the title
 * from a string resource, the dashboard_main layout, and an app check.
 */
package com.selnorix.bodylanguagepsychologysecrets;

// The launcher: the dashboard with its action bar and its banner.
public class MainActivity extends DashboardActivity {
    /**
     * Shared by every instance; the checker holds no state.
     */
    private static AndromoActivity.AppChecker appChecker = new AndromoActivity.AppChecker();

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showsAds() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.MainActivity_activity_title);
    }

    @Override
    protected boolean checkApp() {
        // Mode "none" passes, so the launcher never finishes itself because of the app check.
        return appChecker.check(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }
}
