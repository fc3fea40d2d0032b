/*
 * Robolectric tests for the web screen Website646764. start() builds it with an optional
 * navigation-page extra and keeps its WebView and that view's WebViewClient from the shadow. Tests
 * then call the client's callbacks directly and read the outcome from the shadow's last loaded
 * URL, the application's queue of started activities and the latest toast or dialog. The fields
 * are replaced on every start(), so each test must call it before anything else. The covered
 * behaviour includes path resolution inside the site's asset folder, state restore, link routing
 * to apps and screens, error retry, the loading indicator, back handling, downloads and the chrome
 * client's answers.
 */
package com.mivorio.dev518376.app501084;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * The default page; navigation extras are resolved against the Website646764 asset folder, and
     * results are compared with this URL.
     */
    private static final String START = "file:///android_asset/Website646764/index.html";
    private static final String NAV = "com.mivorio.dev518376.app501084.NAVIGATION_PAGE";
    /**
     * Started activities are read from the application's shadow queue, which next() drains one
     * intent at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Website646764> controller;
    private Website646764 web;
    private WebView view;
    private WebViewClient client;

    private void start(String page) {
        Intent intent = new Intent(app, Website646764.class);
        // A null page leaves the extra out, so the default page loads.
        if (page != null) {
            intent.putExtra(NAV, page);
        }
        controller = Robolectric.buildActivity(Website646764.class, intent).setup();
        web = controller.get();
        view = web.findViewById(R.id.webView1);
        client = shadowOf(view).getWebViewClient();
    }

    private String loaded() {
        return shadowOf(view).getLastLoadedUrl();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loadsStartPageOrNavigationPageInsideItsAssets() throws Exception {
        start(null);
        assertEquals(START, web.getString(R.string.Website646764_webview_content));
        assertEquals(START, loaded());
        // The fragment is kept: "/index.html#paris" loads START followed by "#paris".
        start("/index.html#paris");
        assertEquals(START + "#paris", loaded());
        // A path that leaves the site folder through "..", even written with spaces and a
        // backslash, falls back to START.
        start("/../Gallery67349/gallery_0/photo.jpg");
        assertEquals(START, loaded());
        start("/ .. \\Gallery67349");
        assertEquals(START, loaded());
    }

    @Test
    public void restoresSavedWebViewState() {
        start(null);
        // pushEntryToHistory builds a back stack without loading; after recreate the restored view
        // shows the top entry and can still go back.
        shadowOf(view).pushEntryToHistory(START);
        shadowOf(view).pushEntryToHistory("https://example.com/");
        controller.recreate();
        WebView restored = controller.get().findViewById(R.id.webView1);
        assertEquals("https://example.com/", shadowOf(restored).getLastLoadedUrl());
        assertTrue(restored.canGoBack());
    }

    @Test
    public void routesLinksToAppsAndScreens() throws Exception {
        start(null);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel://01 23-45"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:012345", dial.getDataString());
        // about:blank is answered by repeating the last routed URL: here the same dial intent, and
        // later, after the https link, a reload of that page.
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("tel:012345", next().getDataString());
        // Each link maps to its expected action; only smsto uses SENDTO, and every data string
        // must pass through unchanged.
        String[][] links = {{"smsto:0123", Intent.ACTION_SENDTO}, {"sms:0123", Intent.ACTION_VIEW},
                {"mailto:a@b.fr", Intent.ACTION_VIEW}, {"geo:48.85,2.29", Intent.ACTION_VIEW},
                {"market://details?id=x", Intent.ACTION_VIEW}, {"vnd.youtube:abc", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
            Intent intent = next();
            // The link is passed as the message so a failure names it.
            assertEquals(link[0], link[1], intent.getAction());
            assertEquals(link[0], intent.getDataString());
        }
        // The start page's one link opens the grid.
        String page = new Scanner(web.getAssets().open("Website646764/index.html")).useDelimiter("\\A").next();
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(href.find());
        // The first href on the start page is expected to open the photo grid.
        assertTrue(client.shouldOverrideUrlLoading(view, href.group(1)));
        assertEquals(Gallery67349.class.getName(), next().getComponent().getClassName());
        // A mivorio link whose host names the web screen opens a new one, with the path
        // "/index.html" as its navigation extra.
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Website646764/index.html"));
        assertEquals("/index.html", next().getStringExtra(NAV));
        // An unknown host starts nothing and shows failed_to_open_url filled in with the link.
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Nope"));
        assertNull(next());
        assertEquals(web.getString(R.string.failed_to_open_url, "mivorio://Nope"), ShadowToast.getTextOfLatestToast());
        // A false return lets the WebView load https itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("https://example.com/", loaded());
        // With checkActivities(true), starting an intent that nothing resolves throws, so mailto
        // falls back to the no-email toast.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@b.fr"));
        assertEquals(web.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPageLoadBlanksAndOffersRetry() {
        start(null);
        client.onPageStarted(view, START, null);
        // An error for a subresource, which is not the URL being loaded, neither blanks the page
        // nor shows a dialog.
        client.onReceivedError(view, -2, "offline", "https://example.com/logo.png");
        assertEquals(START, loaded());
        assertNull(ShadowDialog.getLatestDialog());
        // An error for the page itself blanks the view; the retry dialog appears only once
        // about:blank starts loading.
        client.onReceivedError(view, -2, "offline", START);
        assertEquals("about:blank", loaded());
        client.onPageStarted(view, "about:blank", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the button runs before the reload of START is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(START, loaded());
        view.loadUrl("about:blank");
        // Refresh reloads the failed page START, not the about:blank that is on screen.
        assertTrue(web.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals(START, loaded());
        controller.pause();
        // After pause an error still blanks the page, and the latest dialog is still the first
        // one.
        client.onReceivedError(view, -2, "offline", START);
        assertEquals("about:blank", loaded());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsLoadingIndicatorAndGoesBackThroughHistory() {
        start(null);
        MenuItem refresh = web.refreshItem;
        client.onPageStarted(view, START, null);
        // onPageStarted expands the refresh item into a visible progress bar, and onPageFinished
        // collapses it again.
        assertTrue(refresh.isActionViewExpanded());
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        assertTrue(refresh.getActionView().isShown());
        client.onPageFinished(view, START);
        assertFalse(refresh.isActionViewExpanded());
        shadowOf(view).pushEntryToHistory(START);
        shadowOf(view).pushEntryToHistory("https://example.com/");
        // With history, back navigates the WebView to START and reports the key handled.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(START, view.getUrl());
        // After the renderer is gone back leaves the screen.
        assertTrue(client.onRenderProcessGone(view, null));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void downloadsGoToViewerElseBrowser() {
        start(null);
        DownloadListener download = shadowOf(view).getDownloadListener();
        String url = "https://example.com/map.pdf";
        // The first download has a handler for its type, so a VIEW intent carries both the URL and
        // "application/pdf".
        download.onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent viewer = next();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url, viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        // Now nothing handles the typed intent; only a browser registered for https VIEW remains,
        // and the fallback sends the URL without a type.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
        download.onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent fallback = next();
        assertEquals(url, fallback.getDataString());
        assertNull(fallback.getType());
    }

    @Test
    public void chromeClientDeniesGeolocationAndDoublesQuota() {
        start(null);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // One-element arrays serve as mutable holders that the lambdas can write to.
        String[] answer = {null};
        // The callback gets the origin with allow and retain both false.
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answer[0] = origin + " " + allow + " " + retain);
        assertEquals("https://example.com false false", answer[0]);
        long[] quota = {0};
        // With quota 0, an estimated size of 5000000 and total used 0, the updater receives twice
        // the estimate: 10000000.
        chrome.onExceededDatabaseQuota("https://example.com", "db", 0, 5000000, 0, q -> quota[0] = q);
        assertEquals(10000000, quota[0]);
    }
}
