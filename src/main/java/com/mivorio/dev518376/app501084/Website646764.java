/*
 * Hosts a WebView that shows a bundled asset page, a restored session or a default page, and
 * routes navigation through AppWebViewClient.handleUrl. Special schemes go to outside apps, other
 * links load in place, and about:blank is steered back to lastUrl. Page start, finish and error
 * callbacks keep pageUrl and pageLoading current; these drive the refresh item's loading
 * indicator, the Refresh action and the retry dialog. AppWebChromeClient answers geolocation
 * prompts, parking the callback and origin in fields until onRequestPermissionsResult answers
 * request code 1. Pause and resume are passed on to the WebView and to cookie syncing.
 */
package com.mivorio.dev518376.app501084;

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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Website646764 extends MivorioActivity {
/**
 * Refresh menu item whose action view is expanded while a page loads; it stays null until
 * onCreateOptionsMenu runs.
 */
MenuItem refreshItem;

/**
 * Decides for each navigation whether the WebView loads it or the activity handles it, and tracks
 * page state for the outer activity. lastUrl holds the last address handled, so an about:blank
 * navigation can be redirected back to it.
 */
final class AppWebViewClient extends WebViewClient {
    String lastUrl;

    private AppWebViewClient() {
        this.lastUrl = "";
    }

    /**
     * Records uri as lastUrl before launching, so a following about:blank can replay it. Returns
     * true when the activity starts; on any exception it shows the toast unless toastMessageId is
     * 0, and returns false.
     */
    private boolean launchIntentWithToast(String action, Uri uri, int toastMessageId) {
        this.lastUrl = uri.toString();
        try {
            Intent intent = new Intent(action, uri);
            Website646764.this.startActivity(intent);
            return true;
        } catch (Exception ex) {
            if (toastMessageId != 0) {
                Toast.makeText(Website646764.this.getApplicationContext(), toastMessageId, Toast.LENGTH_SHORT).show();
                return false;
            }
            return false;
        }
    }

    /**
     * Works like launchIntentWithToast, but the intent comes from AppConfig.buildIntent for the
     * given scheme, and a failure always shows the no-app toast.
     */
    private boolean launchExternalApp(Uri uri, String schemeName) {
        this.lastUrl = uri.toString();
        try {
            Intent intent = AppConfig.buildIntent(uri, schemeName);
            Website646764.this.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Toast.makeText(Website646764.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns true when the navigation was handled here and the WebView must not load it, false to
     * let the WebView load it. Checks run in order, so app URIs win over every scheme test, and in
     * fallback mode sms and smsto links fall through to the fallback branch. For the intent
     * schemes the result is true whether or not an app was found.
     */
    private boolean handleUrl(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        String urlStr = uri.toString();
        // An app URI stays out of the WebView even when opening it fails; the toast names it
        // instead.
        if (UriUtils.isAppUri(uri)) {
            if (!AppConfig.openAppUri(Website646764.this, uri)) {
                Toast.makeText(Website646764.this.getApplicationContext(), Website646764.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            }
            this.lastUrl = uri.toString();
            return true;
        } else if ("tel".equals(scheme)) {
            // tel links open the dialer with DIAL, not VIEW, so the number is shown without
            // placing a call.
            launchIntentWithToast("android.intent.action.DIAL", UriFactory.prepare(UriUtils.cleanUri(uri), 5432), R.string.dialer_not_available);
            return true;
        } else if (!Website646764.this.useFallbackHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
            launchExternalApp(UriFactory.prepare(uri, 5432), scheme);
            return true;
        } else if ("mailto".equals(scheme)) {
            launchIntentWithToast("android.intent.action.VIEW", UriFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
            return true;
        } else if ("geo".equals(scheme)) {
            launchIntentWithToast("android.intent.action.VIEW", UriFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
            return true;
        } else if ("market".equals(scheme)) {
            launchIntentWithToast("android.intent.action.VIEW", UriFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
            return true;
        } else if ("vnd.youtube".equals(scheme)) {
            launchIntentWithToast("android.intent.action.VIEW", UriFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
            return true;
        } else if (Website646764.this.useFallbackHandling) {
            // Fallback mode: web URIs stay in the WebView, and any other URI is converted by
            // UriFactory.toFallbackUri and handed to the browser. The two locals are declared
            // outside the try so the catch can pick the best string to show.
            Uri fallbackUri = null;
            String fallbackUrlStr = null;
            try {
                if (UriUtils.isWebUri(uri)) {
                    this.lastUrl = urlStr;
                    return false;
                }
                fallbackUri = UriFactory.toFallbackUri(uri);
                fallbackUrlStr = fallbackUri.toString();
                try {
                    AppConfig.openInBrowser(view.getContext(), fallbackUrlStr);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Website646764.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = fallbackUrlStr;
                return true;
            } catch (Exception ex) {
                if (UriUtils.isWebUri(uri)) {
                    Toast.makeText(Website646764.this.getApplicationContext(), Website646764.this.getString(R.string.failed_to_open_url, UriUtils.shortenForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    this.lastUrl = urlStr;
                    return true;
                }
                if (fallbackUri != null) {
                    Toast.makeText(Website646764.this.getApplicationContext(), Website646764.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                    this.lastUrl = fallbackUrlStr;
                    return true;
                }
                Toast.makeText(Website646764.this.getApplicationContext(), Website646764.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                this.lastUrl = urlStr;
                return true;
            }
        } else if ("file:///android_asset/webkit/".equals(urlStr)) {
            return false;
        } else {
            // Returning true cancels about:blank. The view then either re-runs the last intent URI
            // through handleUrl, which launches its app again, or reloads lastUrl in the WebView.
            if ("about:blank".equalsIgnoreCase(urlStr)) {
                boolean blankToLastUrl = false;
                Uri lastUri = Uri.parse(this.lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        blankToLastUrl = true;
                    }
                }
                if (blankToLastUrl) {
                    handleUrl(view, lastUri);
                    return true;
                }
                view.loadUrl(this.lastUrl);
                return true;
            }
            this.lastUrl = urlStr;
            return false;
        }
    }

    /**
     * Pre-API-24 callback. A null or empty URL is consumed without loading and stored as lastUrl.
     */
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.equals("")) {
            this.lastUrl = url;
            return true;
        }
        return handleUrl(view, Uri.parse(url));
    }

    /**
     * API 24+ form of the same callback; both overloads funnel into handleUrl.
     */
    @Override // android.webkit.WebViewClient
    @TargetApi(Build.VERSION_CODES.N)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

    /**
     * about:blank is kept out of pageUrl, so Refresh and the retry dialog target the real page
     * after an error blanks the view.
     */
    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!url.equals("about:blank")) {
            Website646764.this.pageUrl = url;
        }
        Website646764.this.pageLoading = true;
        Website646764.this.showLoadingIndicator();
    }

    /**
     * Ends the loading indicator and syncs cookies. After the blank error page loads, history is
     * cleared so Back cannot walk from it to earlier pages.
     */
    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        Website646764.this.pageLoading = false;
        if (Website646764.this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(Website646764.this.refreshItem);
        }
        android.webkit.CookieSyncManager.getInstance().sync();
        if (url.equals("about:blank")) {
            view.clearHistory();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView view, String url) {
    }

    /**
     * After the renderer dies, the WebView is destroyed and the field set to null; the key, menu,
     * pause/resume and save handlers check webView for null before using it. Returning true tells
     * the system the app handled the crash, so the process keeps running.
     */
    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (Website646764.this.webView != null) {
            Website646764.this.webView.destroy();
            Website646764.this.webView = null;
        }
        return true;
    }

    @Override // android.webkit.WebViewClient
    public final android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * The legacy and API 24+ error callbacks share handleLoadError, compared by URL string.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        handleLoadError(view, failingUrl);
    }

    @Override // android.webkit.WebViewClient
    @TargetApi(Build.VERSION_CODES.N)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        handleLoadError(view, request.getUrl().toString());
    }

    // When the current page fails to load, blank it and offer a retry while the activity is in front.
    private void handleLoadError(final WebView view, final String failedUrl) {
        // Errors for any URL other than pageUrl are ignored, so a failed image or script leaves
        // the page alone.
        if (Website646764.this.pageUrl != null && Website646764.this.pageUrl.equals(failedUrl)) {
            view.loadUrl("about:blank");
            // The page is blanked even in the background, but the dialog is only built when the
            // activity is resumed and not finishing.
            if (!Website646764.this.isResumed || Website646764.this.isFinishing()) {
                return;
            }
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646764.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    // Reads pageUrl at click time, so it retries the latest main page, not
                    // necessarily failedUrl.
                    if (Website646764.this.pageUrl != null) {
                        view.loadUrl(Website646764.this.pageUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}

/**
 * Handles Web SQL quota growth and geolocation prompts for the WebView.
 */
final class AppWebChromeClient extends WebChromeClient {
    private AppWebChromeClient() {
    }

    @Override // android.webkit.WebChromeClient
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the page's estimate whatever currentQuota is; for example, an estimate of 5
        // MB gives a 10 MB quota.
        long newQuota = estimatedSize * 2;
        quotaUpdater.updateQuota(newQuota);
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // With geolocation off, every prompt is denied at the end. The last argument false in each
        // invoke means the WebView does not remember the answer.
        if (Website646764.this.geolocationEnabled) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Website646764.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Website646764.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            // The callback and origin wait in fields until the rationale dialog or
            // onRequestPermissionsResult answers them; a newer prompt replaces an older unanswered
            // one.
            Website646764.this.geolocationCallback = callback;
            Website646764.this.geolocationOrigin = origin;
            // The system request goes out at once unless Android asks for a rationale for either
            // permission, in which case the dialog below comes first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Website646764.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Website646764.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                ActivityCompat.requestPermissions(Website646764.this, Website646764.locationPermissions, 1);
                return;
            }
            String rationale = Website646764.this.getString(R.string.location_permission_request);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Negative denies; positive goes on to the system request.
                        case DialogInterface.BUTTON_NEGATIVE:
                            Website646764.this.geolocationCallback.invoke(Website646764.this.geolocationOrigin, false, false);
                            return;
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Website646764.this, Website646764.locationPermissions, 1);
                            return;
                        default:
                            return;
                    }
                }
            };
            // Dismissing the dialog without a button, for example with Back, counts as a denial so
            // the page is not left waiting.
            DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public final void onCancel(DialogInterface dialog) {
                    Website646764.this.geolocationCallback.invoke(Website646764.this.geolocationOrigin, false, false);
                }
            };
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646764.this).setMessage(rationale).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener);
            builder.setOnCancelListener(dialogCancelListener);
            builder.create().show();
            return;
        }
        callback.invoke(origin, false, false);
    }
}

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Does nothing until the menu exists; onCreateOptionsMenu calls it again when a load is
     * already under way.
     */
    protected final void showLoadingIndicator() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    /**
     * Requested together under request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static ParentCheckHelper parentCheckHelper = new ParentCheckHelper();
    /**
     * Set by onPageStarted and cleared by onPageFinished; it lets a menu created mid-load show the
     * indicator.
     */
    private boolean pageLoading;
    WebView webView;
    /**
     * -1 means not yet assigned; onCreate looks the value up only in that case.
     */
    int navigationId = -1;
    private int lastIndex = -1;
    private boolean useFallbackHandling = false;
    /**
     * Address of the current main page, used by Refresh, the error check and the retry button.
     */
    private String pageUrl;
    /**
     * True between onResume and onPause; it gates the retry dialog.
     */
    private boolean isResumed;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation answer, set while a permission request or rationale is outstanding and
     * cleared once onRequestPermissionsResult replies.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646764_activity_title);
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected boolean isParentReachable() {
        return parentCheckHelper.isParentReachable(this, "material");
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected boolean isDetailActivity() {
        return false;
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Configures the WebView before loading anything, then chooses the first page. It takes an
     * asset page from the NAVIGATION_PAGE extra when that passes isWithinAssetFolder, else the
     * saved WebView state, else the default content string. CookieSyncManager.createInstance must
     * run here before the getInstance calls in onPageFinished, onPause and onResume.
     */
    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.navigationId == -1) {
            this.navigationId = NavigationIdHelper.getNavigationId(this);
        }
        setToolbarTitle(R.string.Website646764_activity_title);
        android.webkit.CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new AppWebChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new AppWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        android.webkit.CookieManager.setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled drives pinch zoom, overview mode and wide viewport together, while the
        // on-screen zoom buttons stay hidden.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads go to any app that can view the URL with its MIME type, falling back to the
        // browser when none is installed.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override // android.webkit.DownloadListener
            public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent myIntent = new Intent("android.intent.action.VIEW");
                myIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Website646764.this.startActivity(myIntent);
                } catch (ActivityNotFoundException ex) {
                    AppConfig.openInBrowser(Website646764.this.webView.getContext(), url);
                }
            }
        });
        String extraUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            extraUrl = intent.getStringExtra("com.mivorio.dev518376.app501084.NAVIGATION_PAGE");
        }
        String relativeUrl = null;
        if (extraUrl != null && !extraUrl.equals("")) {
            relativeUrl = "file:///android_asset/Website646764" + extraUrl;
            if (!isWithinAssetFolder(relativeUrl)) {
                relativeUrl = null;
            }
        }
        if (relativeUrl != null) {
            this.webView.loadUrl(relativeUrl);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(getString(R.string.Website646764_webview_content));
        }
    }

    /**
     * Accepts a URL only if its path begins with the Website646764 asset prefix and no segment,
     * split on either kind of slash and trimmed, is "..", so " .. " or a backslash form is refused
     * too. A URL without a path is refused.
     */
    private static boolean isWithinAssetFolder(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null || !path.startsWith("/android_asset/Website646764")) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history before leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    /**
     * Captures the refresh item so page callbacks can expand and collapse its action view.
     */
    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads pageUrl when known, else the current page; the item is consumed even
        // when there is no WebView.
        if (item.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                if (this.pageUrl != null) {
                    this.webView.loadUrl(this.pageUrl);
                } else {
                    this.webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. When it is missing,
     * inaccessible or throws, the caught exception is dropped and the call is skipped.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (IllegalAccessException e) {
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * isResumed drops to false, so errors arriving while paused blank the page without a dialog;
     * cookie syncing stops until onResume.
     */
    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        android.webkit.CookieSyncManager.getInstance().stopSync();
        this.isResumed = false;
    }

    @Override // com.mivorio.dev518376.app501084.MivorioActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        android.webkit.CookieSyncManager.getInstance().startSync();
        this.isResumed = true;
    }

    /**
     * Stores the WebView back/forward state in the bundle, which onCreate restores when no asset
     * page was requested.
     */
    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (this.webView != null) {
            this.webView.saveState(savedInstanceState);
        }
    }

    @Override // android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a pending geolocation request with code 1 is answered here; anything else goes to
        // the superclass. Example: [GRANTED, DENIED] stops at index 1 and reports denied.
        if (requestCode == 1 && this.geolocationCallback != null && this.geolocationOrigin != null) {
            boolean permissionsGranted = false;
            // Granted only when results are non-empty and every entry is PERMISSION_GRANTED.
            // An empty array counts as denied.
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        permissionsGranted = true;
                        break;
                    } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            this.geolocationCallback.invoke(this.geolocationOrigin, permissionsGranted, false);
            // Cleared after answering so a later result cannot invoke a callback that was already
            // used.
            this.geolocationCallback = null;
            this.geolocationOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
