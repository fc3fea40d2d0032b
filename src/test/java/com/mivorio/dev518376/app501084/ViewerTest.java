/*
 * Robolectric tests for the photo viewer (Gallery67349_Content), which is opened at an
 * "index_position" extra and shows one pager page per photo. The tests check caption state across
 * recreation, sharing through a file copy and a content URI, and the wallpaper flow from the
 * options item and from the long-press menu. They also check the action bars and navigation ids of
 * the three screens. Helpers build the activity, fetch a page's view through the activity's own
 * adapter, read asset sizes to compare copies by byte count, and inflate the real options menu so
 * that items carry the ids the activity's handler expects.
 */
package com.mivorio.dev518376.app501084;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The permission that the wallpaper flow must ask for before it writes to public storage.
     */
    private static final String PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static ActivityController<Gallery67349_Content> viewerAt(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        // setup() takes the activity through create, start and resume, so the pager and its
        // adapter exist before any test reads them.
        return Robolectric.buildActivity(Gallery67349_Content.class, intent).setup();
    }

    private static View page(Gallery67349_Content viewer, int index) {
        // instantiateItem returns the fragment for that position, which the cast assumes is a
        // PhotoViewerFragment; the page checks read views from its inflated view.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, index)).getView();
    }

    private static long assetSize(String file) throws Exception {
        try (InputStream in = MivorioApplication.getAppContext().getAssets().open("Gallery67349/gallery_0/" + file)) {
            // available() is taken as the asset's whole length, and every copy check compares
            // against it with File.length().
            return in.available();
        }
    }

    private static MenuItem optionsItem(Gallery67349_Content viewer, int id) {
        // Filling the menu with the activity's own onCreateOptionsMenu gives items whose ids match
        // what onOptionsItemSelected switches on; findItem gives null for an id that was not
        // inflated.
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    @Test
    public void opensAtIndexWithOnePagePerPhotoAndKeepsCaptionState() {
        ActivityController<Gallery67349_Content> controller = viewerAt(2);
        Gallery67349_Content viewer = controller.get();
        String[] files = viewer.getResources().getStringArray(R.array.Gallery67349_photo_files);
        // One page per entry in the photo file array.
        assertEquals(files.length, viewer.viewPager.getAdapter().getCount());
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Notre-Dame", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("The cathedral on the Île de la Cité.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // A neighbouring page is checked too, so titles follow each page's index and not only the
        // opened one.
        assertEquals("The Louvre", ((TextView) page(viewer, 1).findViewById(R.id.title)).getText().toString());
        // Captions start hidden; the saved "CaptionState" (restore default: shown) keeps them hidden.
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());

        // recreate() saves instance state and builds a new activity, so both the current item and
        // the hidden caption panel must come back from saved state.
        viewer = controller.recreate().get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
        assertEquals("Notre-Dame", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void shareCopiesPhotoAndStartsChooserWithReadableContentUri() throws Exception {
        Gallery67349_Content viewer = viewerAt(1).get();
        // The before and after times bracket the share call, so the timestamp in the copy's name
        // must fall between them.
        long before = System.currentTimeMillis();
        assertTrue(viewer.onOptionsItemSelected(optionsItem(viewer, R.id.share)));
        long after = System.currentTimeMillis();

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.mivorio.dev518376.app501084.provider", uri.getAuthority());

        String name = uri.getLastPathSegment();
        // The name must be digits plus ".jpg", for example "12345.jpg", which parses to 12345 and
        // is then checked against the bracket.
        assertTrue(name, name.matches("\\d+\\.jpg"));
        long millis = Long.parseLong(name.substring(0, name.indexOf('.')));
        assertTrue(millis >= before && millis <= after);
        File copy = new File(viewer.getFilesDir(), name);
        // Position 1 maps to louvre.jpg, so the copy must have that asset's exact size.
        assertEquals(assetSize("louvre.jpg"), copy.length());
        // The provider serves the copy back under that URI.
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertEquals(copy.length(), in.available());
        }

        // With the files dir unusable the copy fails: the item starts nothing and the viewer stays up.
        File files = viewer.getFilesDir();
        // The directory is emptied first because File.delete() fails on a non-empty directory; a
        // plain file is then created at the same path, so writing a copy into it fails.
        for (File file : files.listFiles()) {
            file.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        // The item still reports itself handled when the copy fails.
        assertTrue(viewer.onOptionsItemSelected(optionsItem(viewer, R.id.share)));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperFromOptionsItemAndLongPressMenuUsesCurrentPage() throws Exception {
        // Where the saved wallpapers are expected: "Paris Wallpapers" under the public Pictures
        // folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Paris Wallpapers");
        // Index 3 maps to arc_de_triomphe.jpg.
        Gallery67349_Content viewer = viewerAt(3).get();
        ShadowActivity shadow = shadowOf(viewer);
        // A new user has no storage permission: the item asks for it, the grant runs the flow.
        assertTrue(viewer.onOptionsItemSelected(optionsItem(viewer, R.id.set_as_wallpaper)));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(PERM, request.requestedPermissions[0]);
        // Only the permission dialog so far, no chooser yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        // The permission is granted in the shadow as well as reported in the result, so any later
        // check of it sees it granted.
        shadowOf(viewer.getApplication()).grantPermissions(PERM);
        viewer.onRequestPermissionsResult(request.requestCode, new String[]{PERM},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The first save is named wallpaper.jpg; the second save, at the check below, becomes
        // wallpaper1.jpg because that name is already taken.
        assertEquals(assetSize("arc_de_triomphe.jpg"), new File(dir, "wallpaper.jpg").length());
        assertAttachDataChooser(shadow.getNextStartedActivity());

        // Long press on the photo of the current page, then the menu's wallpaper entry.
        viewer.viewPager.setCurrentItem(4, false);
        assertTrue(page(viewer, 4).findViewById(R.id.photo).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set as wallpaper", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
        assertEquals("Share", ((MenuItem) menu.getListView().getAdapter().getItem(1)).getTitle().toString());
        // The permission is already granted by now, so choosing the entry goes straight to the
        // copy and the chooser without a new request.
        shadowOf(menu).clickOnItem(0);
        assertEquals(assetSize("sacre_coeur.jpg"), new File(dir, "wallpaper1.jpg").length());
        assertAttachDataChooser(shadow.getNextStartedActivity());
    }

    private static void assertAttachDataChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void titlesUpAndNavigationIds() {
        // The grid and web screens are built only to compare their action bars and navigation ids
        // with the viewer's.
        Gallery67349 grid = Robolectric.buildActivity(Gallery67349.class).setup().get();
        Website646764 web = Robolectric.buildActivity(Website646764.class).setup().get();
        Gallery67349_Content viewer = viewerAt(0).get();
        assertTitleAndUp(grid, "Paris Photos", false);
        assertTitleAndUp(web, "Paris Guide", false);
        assertTitleAndUp(viewer, "Paris Photos", true);
        assertEquals(0, NavigationIdHelper.getNavigationId(grid));
        assertEquals(1, NavigationIdHelper.getNavigationId(web));
        // The top-level screens have ids 0 and 1; the viewer, which is not one of them, gives -1.
        assertEquals(-1, NavigationIdHelper.getNavigationId(viewer));

        assertFalse(viewer.isFinishing());
        // Home (up) finishes the viewer rather than starting another screen.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    private static void assertTitleAndUp(MivorioActivity activity, String title, boolean up) {
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing());
        assertEquals(title, bar.getTitle().toString());
        // The DISPLAY_HOME_AS_UP bit tells whether the up arrow is shown.
        assertEquals(up, (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
