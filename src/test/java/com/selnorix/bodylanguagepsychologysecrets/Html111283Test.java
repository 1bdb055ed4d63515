/*
 * Robolectric tests of the Html111283 web screen, reached through its webView and refreshItem
 * fields. They cover the page it loads, how its WebViewClient sends links to other apps or app
 * screens, what happens when no app takes a link, downloads, the geolocation prompt, refresh and
 * Back, and the content banner. route() calls shouldOverrideUrlLoading and then pops the next
 * intent the application started, so one call checks both the return value and the launched
 * intent. Location answers reach geoAnswer through geoCallback.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.standin.ads.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html111283Test {
    /**
     * The extra key that NavigationHelper.openActivity uses for a page.
     */
    private static final String PAGE = "com.selnorix.bodylanguagepsychologysecrets.NAVIGATION_PAGE";
    private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the page's callback is invoked, so assertNull means no answer has been
     * given yet.
     */
    private final Boolean[] geoAnswer = new Boolean[1];
    private final GeolocationPermissions.Callback geoCallback = new GeolocationPermissions.Callback() {
        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            geoAnswer[0] = allow;
        }
    };

    private static Html111283 start(Intent intent) {
        return Robolectric.buildActivity(Html111283.class, intent).setup().get();
    }

    private static WebViewClient client(Html111283 activity) {
        return shadowOf(activity.webView).getWebViewClient();
    }

    private Intent route(Html111283 activity, String url, boolean consumed) {
        // The url is the assertion message, so a failure names the link; the method returns null
        // when nothing was started.
        assertEquals(url, consumed, client(activity).shouldOverrideUrlLoading(activity.webView, url));
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void loadsContentPageOrNamedPageOrSavedHistory() {
        Html111283 activity = start(null);
        // With no page extra the screen loads index.html from its asset folder.
        assertEquals("file:///android_asset/Html111283/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Guide", activity.getSupportActionBar().getTitle());

        Intent named = new Intent(application, Html111283.class).putExtra(PAGE, "/tips.html");
        // A NAVIGATION_PAGE of /tips.html is appended to the same asset folder.
        assertEquals("file:///android_asset/Html111283/tips.html", shadowOf(start(named).webView).getLastLoadedUrl());

        ActivityController<Html111283> controller = Robolectric.buildActivity(Html111283.class).setup();
        shadowOf(controller.get().webView).pushEntryToHistory("https://example.com/seen");
        // After recreate the screen restores its web history, so the last pushed entry loads
        // instead of index.html.
        controller.recreate();
        assertEquals("https://example.com/seen", shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void routesSchemesToApps() {
        Html111283 activity = start(null);
        Intent intent = route(activity, "tel://*123#", true);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The slashes are dropped and '#' becomes %23, as UriEncoder.encode does with 0x1538,
        // which lacks bit 0; '*' is an always-kept mark.
        assertEquals("tel:*123%23", intent.getDataString());
        intent = route(activity, "sms:555 1234?body=Hi #1", true);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The space becomes %20 through bit 12, the query is cut from the address, and the body is
        // decoded into sms_body with its '#' restored.
        assertEquals("sms:555%201234", intent.getDataString());
        assertEquals("Hi #1", intent.getStringExtra("sms_body"));
        // With the mailto flags '@' and the query stay as they are and only the space is encoded.
        assertEquals("mailto:a@b.com?subject=Hi%20there", route(activity, "mailto:a@b.com?subject=Hi there", true).getDataString());
        // '#' has no fragment bit here, so it is data and becomes %23 after the encoded space.
        assertEquals("geo:0,0?q=Main%20St%20%235", route(activity, "geo:0,0?q=Main St #5", true).getDataString());
        assertEquals("market://details?id=a.b", route(activity, "market://details?id=a.b", true).getDataString());
        // Bit 0 is set for vnd.youtube, so everything from '#' on is copied unchanged.
        assertEquals("vnd.youtube:abc#t=30", route(activity, "vnd.youtube:abc#t=30", true).getDataString());
        intent = route(activity, "andromo://Html111283/tips.html", true);
        assertEquals(Html111283.class.getName(), intent.getComponent().getClassName());
        // The app link opens the named screen and carries its path as the page, as in
        // IntentUtils.handleAppLink.
        assertEquals("/tips.html", intent.getStringExtra(PAGE));
        // Web links return false so the WebView loads them itself, and nothing is started.
        assertNull(route(activity, "https://example.com/a", false));
        assertNull(route(activity, "", true));
    }

    @Test
    public void aboutBlankGoesBackToLastUrl() {
        Html111283 activity = start(null);
        route(activity, "tel:123", true);
        // about:blank repeats the last link: a scheme link goes to its app again.
        assertEquals("tel:123", route(activity, "about:blank", true).getDataString());
        route(activity, "https://example.com/a", false);
        // After a web link, about:blank starts nothing and the WebView reloads that address
        // instead.
        assertNull(route(activity, "about:blank", true));
        assertEquals("https://example.com/a", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void toastWhenNoAppTakesLink() {
        // Makes startActivity throw when nothing resolves, so the screen's toast fallbacks run.
        shadowOf(application).checkActivities(true);
        Html111283 activity = start(null);
        assertNull(route(activity, "geo:1,2", true));
        assertEquals(activity.getString(R.string.no_app_found_to_open_map_location), ShadowToast.getTextOfLatestToast());
        route(activity, "andromo://Missing/page", true);
        // A failed app link shows the generic message followed by the link itself.
        assertEquals("Could not open andromo://Missing/page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutTypedAppOpensUrl() {
        shadowOf(application).checkActivities(true);
        // A browser that takes web addresses but no MIME type.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, filter);
        Html111283 activity = start(null);
        // No app takes ACTION_VIEW for application/pdf, so the screen falls back to the plain
        // address, and that intent carries no type.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals("https://example.com/f.pdf", started.getDataString());
        assertNull(started.getType());
    }

    @Test
    public void geolocationGrantedAnswersAtOnce() {
        // With both permissions granted, the prompt answers allow at once, with no dialog.
        shadowOf(application).grantPermissions(LOCATION);
        Html111283 activity = start(null);
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://x", geoCallback);
        assertTrue(geoAnswer[0]);
    }

    @Test
    public void geolocationRationaleThenRequestThenResultAnswersPage() {
        // With rationale enabled the screen shows a dialog first, so the page gets no answer yet.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        Html111283 activity = start(null);
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://x", geoCallback);
        assertNull(geoAnswer[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The result below must carry this request code to reach the pending callback.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Coarse granted (0) but fine denied (-1) gives allow=false.
        activity.onRequestPermissionsResult(1, LOCATION, new int[] {0, -1});
        assertFalse(geoAnswer[0]);
    }

    @Test
    public void refreshIndicatorReloadAndBack() {
        Html111283 activity = start(null);
        client(activity).onPageStarted(activity.webView, "https://example.com/", null);
        // The refresh item's action view is expanded while a page loads and collapsed when it
        // finishes.
        assertTrue(activity.refreshItem.isActionViewExpanded());
        client(activity).onPageFinished(activity.webView, "https://example.com/");
        assertFalse(activity.refreshItem.isActionViewExpanded());
        assertTrue(activity.onOptionsItemSelected(activity.refreshItem));
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        shadowOf(activity.webView).setCanGoBack(true);
        // With history, Back goes back in the WebView instead of finishing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateReplacesContentBanner() {
        Html111283 activity = start(null);
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        BannerView first = (BannerView) ads.getChildAt(0);
        // The content slot is created with Placement.CONTENT, whose name() becomes the banner's
        // placement.
        assertEquals("CONTENT", first.placement);
        AdManager.update();
        // AdManager.show() clears the layout before adding, so the refresh leaves exactly one
        // child, a new BannerView.
        assertEquals(1, ads.getChildCount());
        assertNotSame(first, ads.getChildAt(0));
        assertSame(BannerView.class, ads.getChildAt(0).getClass());
    }
}
