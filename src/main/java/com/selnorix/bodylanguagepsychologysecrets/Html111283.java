/*
 * Hosts a WebView screen. onCreate sets up the WebView settings, a chrome client for storage quota
 * and location prompts, a view client that routes URLs, and a download handler. It then loads a
 * page from the intent's NAVIGATION_PAGE extra, from the saved state or from a default URL
 * resource. pageLoading and refreshItem together drive the refresh item's action view as a loading
 * indicator. pendingGeoCallback and pendingGeoOrigin carry a page's location request across the
 * runtime permission dialog under request code 1. onKeyDown and onSaveInstanceState use webView
 * without a null check, so they rely on onCreate having run.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html111283 extends AndromoActivity {
    /**
     * Requested together under request code 1; onRequestPermissionsResult matches that code to
     * answer a waiting geolocation prompt.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * One checker is shared by every instance, and checkApp delegates to it.
     */
    private static AndromoActivity.AppChecker appChecker = new AndromoActivity.AppChecker();
    private int requestCode = -1;
    /**
     * Set only when the options menu is created, so it can be null while a page is already
     * loading; pageLoading lets onCreateOptionsMenu catch up.
     */
    MenuItem refreshItem;
    WebView webView;
    /**
     * A value of -1 means the mode has not been read yet; onCreate fills it once from
     * NavigationHelper.
     */
    int mode = -1;

    /**
     * Starts false and is not reassigned in this class. When true, sms and smsto lose their own
     * handler, and any URL reaching the externalSchemesOnly branch opens outside the WebView
     * unless it is local.
     */
    private boolean externalSchemesOnly = false;
    /**
     * True from onPageStarted until onPageFinished.
     */
    private boolean pageLoading = false;
    /**
     * Both flags start true and are not changed in this class. geolocationEnabled gates the
     * WebView setting and the prompt handling, and zoomEnabled drives the zoom and viewport
     * settings in onCreate.
     */
    private boolean geolocationEnabled = true;
    private boolean zoomEnabled = true;
    /**
     * Holds a page's location request while the runtime permission dialog runs. Both fields are
     * set together in onGeolocationPermissionsShowPrompt and cleared after
     * onRequestPermissionsResult answers.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method, an
     * access failure or an exception thrown by the call is ignored, and nothing happens before
     * webView is set.
     */
    private void invokeWebViewMethod( String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName, new Class[0]).invoke(this.webView, new Object[0]);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator, and onPageFinished
     * collapses it. Does nothing before the menu exists.
     */
    protected final void startRefreshing() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html111283_activity_title);
    }

    @Override
    protected final boolean checkApp() {
        return appChecker.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Reloads the content banner after the superclass's own refresh.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.loadBannerWithPlacement(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mode is read only on the first onCreate of this instance.
        if (this.mode == -1) {
            this.mode = NavigationHelper.getMode(this);
        }
        setupTitle(R.string.Html111283_activity_title);
        // Creating the sync manager here precedes the getInstance calls in onResume, onPause and
        // onPageFinished.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        // The chrome client handles geolocation prompts and storage quota; the view client set
        // below decides which URLs stay in the WebView.
        this.webView.setWebChromeClient(new GeolocationChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new NavigationWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Databases go under the app's private data directory, built from the package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Both calls exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // PluginState exists from API 8, one above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // With zoomEnabled true, pinch zoom works without on-screen buttons, and pages start
        // zoomed out to fit a wide viewport.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads are handed to an app that can view the URL with its MIME type; if no app
        // matches, IntentUtils.openUrl gets the URL instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html111283.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(Html111283.this.webView.getContext(), url);
                }
            }
        });
        // A non-empty NAVIGATION_PAGE extra is appended as is to the asset prefix, so an extra of
        // "/a.html" loads asset Html111283/a.html. Otherwise the saved state is restored, and
        // failing that, the default URL from the string resource is loaded. getStringExtra returns
        // null for a missing extra, which the check below treats like an empty one.
        String htmlPageName = "";
        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            htmlPageName = activityIntent.getStringExtra("com.selnorix.bodylanguagepsychologysecrets.NAVIGATION_PAGE");
        }
        if (htmlPageName == null || htmlPageName.equals("")) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Html111283_webview_content));
            }
        } else {
            this.webView.loadUrl("file:///android_asset/Html111283" + htmlPageName);
        }
        AdManager.loadBannerWithPlacement(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * refreshItem is found after inflating; if a page started loading before the menu existed, the
     * indicator starts now.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and leaves the screen only when there is none.
        // webView must be set by now.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the page and reports the item as handled even when there is no WebView.
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        if (this.webView != null) {
            this.webView.reload();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Pauses the WebView and stops cookie syncing; onResume undoes both after its superclass
        // call.
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 with a waiting page request is handled here, and anything else goes to the
        // superclass.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result counts as denied, and every entry must be PERMISSION_GRANTED to grant.
        boolean allPermissionsGranted = false;
        if (grantResults.length > 0) {
            allPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                }
            }
        }
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allPermissionsGranted, false);
        // Clearing both fields means a later result with code 1 falls through to the superclass.
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the WebView's state in outState; onCreate restores it only when no page extra is
        // given.
        this.webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles two WebView requests: growth of the storage quota, and the page's location prompt,
     * which it bridges to Android runtime permissions.
     */
    private final class GeolocationChromeClient extends WebChromeClient {
        private GeolocationChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate whatever the current quota is, for example 10 MB
            // for an estimated 5 MB.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * With geolocation off, the page is denied. When both permissions are held, the page is
         * allowed without retaining the choice. Otherwise the request waits in the pending fields
         * while the system dialog runs, preceded by a rationale dialog when Android asks for one.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (Html111283.this.geolocationEnabled) {
                // Only when both permissions are granted is the page answered without prompting.
                if (ContextCompat.checkSelfPermission(Html111283.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html111283.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                Html111283.this.pendingGeoCallback = callback;
                Html111283.this.pendingGeoOrigin = origin;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html111283.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html111283.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    // OK requests the permissions, while Cancel and dismissing the dialog deny the
                    // page.
                    new AlertDialog.Builder(Html111283.this).setMessage(Html111283.this.getString(R.string.location_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // BUTTON_POSITIVE requests the permissions; BUTTON_NEGATIVE denies the
                            // page.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html111283.this.pendingGeoCallback.invoke(Html111283.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html111283.this, Html111283.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html111283.this.pendingGeoCallback.invoke(Html111283.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html111283.this, Html111283.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            Html111283.this.pendingGeoCallback.invoke(Html111283.this.pendingGeoOrigin, false, false);
                        }
                    }).create().show();
                    return;
                }
                // No rationale is needed here, so the system dialog is shown directly, and
                // onRequestPermissionsResult answers the page.
                ActivityCompat.requestPermissions(Html111283.this, Html111283.locationPermissions, 1);
                return;
            }
            // Passing false for retain makes the answer apply to this request only.
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Routes each URL the WebView is about to load: special schemes go to other apps, and the rest
     * load in place. lastUrl remembers the last handled or loaded URL so that an about:blank
     * navigation can be redirected.
     */
    private final class NavigationWebViewClient extends WebViewClient {
        String lastUrl = "";

        private NavigationWebViewClient() {
        }

        /**
         * Records the URI as lastUrl before trying, then starts an activity for the action. On any
         * failure it shows errorMessage unless that is 0. Returns whether the activity started,
         * which handleUrl does not use.
         */
        private boolean launchIntent( String action, Uri uri, int errorMessage) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Html111283.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessage != 0) {
                    Toast.makeText(Html111283.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Works like launchIntent, but the intent comes from IntentUtils.createMessageIntent with
         * the scheme, and failure shows the generic no-app message.
         */
        private boolean launchUriIntent( Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Html111283.this.startActivity(IntentUtils.createMessageIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Html111283.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URL itself and false when it should.
         * Checks run in this order: app links, tel, sms and smsto, mailto, geo, market,
         * vnd.youtube, the externalSchemesOnly branch, the webkit asset page, then about:blank.
         * Anything left is loaded by the WebView.
         */
        private boolean handleUrl( WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            // A failed app link still counts as handled, so the WebView does not load it.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.handleAppLink(Html111283.this, uri)) {
                    Toast.makeText(Html111283.this.getApplicationContext(), Html111283.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel opens the dialer with the number rather than placing a call.
                launchIntent("android.intent.action.DIAL", UriEncoder.encode(UriUtils.getPhoneUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Html111283.this.externalSchemesOnly && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriIntent(UriEncoder.encode(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UriEncoder.encode(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UriEncoder.encode(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UriEncoder.encode(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UriEncoder.encode(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Html111283.this.externalSchemesOnly) {
                Uri resolvedUri = null;
                String resolvedUrl = null;
                try {
                    if (UriUtils.isLocalUri(uri)) {
                        this.lastUrl = uriString;
                        return false;
                    }
                    resolvedUri = UriEncoder.normalize(uri);
                    resolvedUrl = resolvedUri.toString();
                    try {
                        // A missing app gives a toast, but the URL still counts as handled.
                        IntentUtils.openUrl(view.getContext(), resolvedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html111283.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = resolvedUrl;
                    return true;
                } catch (Exception e2) {
                    if (UriUtils.isLocalUri(uri)) {
                        Toast.makeText(Html111283.this.getApplicationContext(), Html111283.this.getString(R.string.failed_to_open_url, UriUtils.shortenForDisplay(UriUtils.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if (resolvedUri != null) {
                            Toast.makeText(Html111283.this.getApplicationContext(), Html111283.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayText(resolvedUri)), Toast.LENGTH_SHORT).show();
                            this.lastUrl = resolvedUrl;
                            return true;
                        }
                        Toast.makeText(Html111283.this.getApplicationContext(), Html111283.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = uriString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            } else {
                // about:blank is replaced. If lastUrl had one of the listed schemes sent to other
                // apps, handleUrl runs on it again; otherwise lastUrl is reloaded in the WebView.
                // Example: after a mailto link, a jump to about:blank reopens the mail intent
                // instead of showing a blank page.
                if (("about:blank").equalsIgnoreCase(uriString)) {
                    Uri previousUri = Uri.parse(this.lastUrl);
                    boolean previousHandled = false;
                    if (previousUri != null) {
                        String previousScheme = previousUri.getScheme();
                        previousHandled = "andromo".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme) || "geo".equals(previousScheme) || "market".equals(previousScheme) || "vnd.youtube".equals(previousScheme) || "sms".equals(previousScheme) || "smsto".equals(previousScheme);
                    }
                    if (previousHandled) {
                        handleUrl(view, previousUri);
                        return true;
                    }
                    view.loadUrl(this.lastUrl);
                    return true;
                }
                // Ordinary URLs are recorded and left to the WebView.
                this.lastUrl = uriString;
                return false;
            }
        }

        @Override
        public final void onLoadResource( WebView view, String url) {
        }

        /**
         * Ends the loading state, collapses the indicator and flushes cookies to storage.
         */
        @Override
        public final void onPageFinished( WebView view, String url) {
            Html111283.this.pageLoading = false;
            if (Html111283.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Html111283.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted( WebView view, String url, Bitmap favicon) {
            Html111283.this.pageLoading = true;
            Html111283.this.startRefreshing();
        }

        @Override
        public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest( WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Used from API 24; the String overload below covers earlier releases.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading( WebView view, String url) {
            // A null or empty URL is swallowed: nothing loads and lastUrl takes that value.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }
    }
}
