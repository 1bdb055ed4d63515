package com.selnorix.bodylanguagepsychologysecrets;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

public final class NavigationHelper {
    private NavigationHelper() {
    }

    /**
     * Opens the screen named relative to the package, with page as its NAVIGATION_PAGE extra
     * unless it is null. Returns false when the app has no such screen.
     */
    public static boolean openActivity(Activity activity, String className, String page) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + className);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        if (page != null) {
            intent.putExtra("com.selnorix.bodylanguagepsychologysecrets.NAVIGATION_PAGE", page);
        }
        activity.startActivity(intent);
        return true;
    }

    // Up finishes the screen, back to the one that opened it; other items are not handled here.
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        activity.finish();
        return true;
    }

    // 0 when the screen stands at the root of its task, 1 when another screen opened it.
    public static int getMode(Activity activity) {
        return activity.isTaskRoot() ? 0 : 1;
    }
}
