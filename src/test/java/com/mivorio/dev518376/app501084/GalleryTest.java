/*
 * Robolectric tests of the photo grid activity on a large hdpi screen. They cover layout and
 * thumbnail loading, a tap that opens the viewer, sharing through the asset content provider, the
 * provider itself, and the wallpaper item with its permission, upgrade and export paths.
 * Background decodes go to a paused executor, so each test decides when they run. Static state,
 * the bitmap cache and the upgrade flag, is reset around every test.
 */
package com.mivorio.dev518376.app501084;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-hdpi")
public class GalleryTest {
    private static final String PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The asset folder of the grid's photos; both asset paths and provider paths start with it.
     */
    private static final String DIR = "Gallery67349/gallery_0/";
    /**
     * The provider prefix; appending an asset path gives the content URI that the share and
     * provider tests use.
     */
    private static final String PROVIDER = "content://com.mivorio.dev518376.app501084.provider.FileAssetProvider/";
    /**
     * Holds background tasks until runAll, so a thumbnail can be checked both before and after its
     * load.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private Gallery67349 grid;
    private RecyclerView recycler;
    private String[] files;

    @Before
    public void setUp() {
        // Must come before the activity is built, or the grid's first loads would run on the real
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The cache is a singleton that outlives a single test, so it is emptied to make every
        // thumbnail miss.
        BitmapCache.getInstance(RuntimeEnvironment.getApplication()).drawables.evictAll();
        grid = Robolectric.buildActivity(Gallery67349.class).setup().get();
        recycler = grid.findViewById(R.id.recycler);
        // The photo names in grid order: adapter position i shows files[i].
        files = grid.getResources().getStringArray(R.array.Gallery67349_photo_index_files);
    }

    @After
    public void tearDown() {
        // Otherwise the static upgrade state would leak into the next test.
        UpgradeHelper.markUpgradePurchased(false);
        // Drops any tasks still queued, so none of them runs during a later test.
        background.shutdownNow();
    }

    private ImageView thumbnail(int position) {
        // Needs the position to be laid out, or the view holder is null; on this screen every item
        // is a child at once.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    // Long-presses the thumbnail and picks an item of its context menu: 0 wallpaper, 1 share.
    private void pick(int position, int item) {
        // The long press opens an AlertDialog list, and idling runs whatever the chosen item
        // posts.
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(String file) throws Exception {
        // The raw asset bytes, for comparing exported or served copies byte for byte.
        return grid.getAssets().open(DIR + file).readAllBytes();
    }

    @Test
    public void gridShowsThumbnailsFromTheAssets() throws Exception {
        assertTrue(recycler instanceof DetachingRecyclerView);
        // 2880x1620 px: min(960, 540) = 540 gives 5.3, so 6 columns of 480 px, spaced by 4dp = 6 px.
        GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        assertEquals(6, layout.getSpanCount());
        assertEquals(files.length, recycler.getAdapter().getItemCount());
        // Every item is a child, so every position has a view holder without scrolling.
        assertEquals(files.length, recycler.getChildCount());
        assertEquals(480, thumbnail(0).getLayoutParams().width);
        assertEquals(6, layout.getLeftDecorationWidth(recycler.getChildAt(0)));
        // Before runAll each load is still queued: there is no drawable, and the tag names the
        // asset path.
        assertNull(thumbnail(0).getDrawable());
        assertEquals(DIR + files[0], thumbnail(0).getTag());

        // The decodes run first, then idling the main looper delivers each onPostExecute.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        BitmapCache cache = BitmapCache.getInstance(grid);
        for (int i = 0; i < files.length; i++) {
            BitmapDrawable shown = (BitmapDrawable) thumbnail(i).getDrawable();
            // The shown drawable is the cached instance itself, and its pixels match a fresh
            // decode of the asset.
            assertSame(cache.drawables.get(DIR + files[i]), shown);
            assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeStream(grid.getAssets().open(DIR + files[i]))));
            assertNull(thumbnail(i).getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery67349_Content.class.getName(), started.getComponent().getClassName());
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheAssetProviderUri() {
        // Item 1 of the menu for position 1 is share.
        pick(1, 1);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(PROVIDER + DIR + files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesThePhoto() throws Exception {
        ContentResolver resolver = grid.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + DIR + files[1]);
        byte[] bytes = asset(files[1]);
        // The same bytes must come through both the plain stream and the typed file descriptor.
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(bytes, fd.createInputStream().readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // The query returns one row, and its DATA column holds the file name, not a file path.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(files[1], c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", c.getString(c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals(files[1], c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        Uri unknown = Uri.parse(PROVIDER + DIR + "missing.jpg");
        try (Cursor c = resolver.query(unknown, null, null, null, null)) {
            // An unknown asset still yields a cursor, but one without a SIZE column.
            assertEquals(-1, c.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(unknown);
            fail();
        } catch (FileNotFoundException e) {
            // The FileNotFoundException message is the unable_to_open_file string formatted with
            // the URI.
            assertEquals(grid.getString(R.string.unable_to_open_file, unknown), e.getMessage());
        }
    }

    @Test
    public void wallpaperExportsThePhotoAndOffersSetAs() throws Exception {
        // With the permission granted up front, the export goes ahead without a request.
        shadowOf(grid.getApplication()).grantPermissions(PERM);
        pick(0, 0);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Paris Wallpapers");
        File exported = new File(dir, "wallpaper.jpg");
        // The first export is named wallpaper.jpg, goes in the folder under Pictures, and is an
        // exact copy of the asset.
        assertArrayEquals(asset(files[0]), Files.readAllBytes(exported.toPath()));
        // The export is registered with MediaStore by an insert whose _data is the file's absolute
        // path.
        ShadowContentResolver.InsertStatement row = shadowOf(grid.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(exported.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Set-as goes through a chooser of ATTACH_DATA that points at the new MediaStore row.
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        pick(0, 0);
        // A second export of the same photo does not overwrite the first; it takes the next name,
        // wallpaper1.jpg.
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperWithoutSetAsAppNeedsTheUpgrade() {
        shadowOf(grid.getApplication()).grantPermissions(PERM);
        // checkActivities makes a start with no matching activity throw, as on a device with no
        // set-as app.
        shadowOf(grid.getApplication()).checkActivities(true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(grid);
        pick(0, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Without the upgrade, the user gets a prompt and no wallpaper is set.
        assertTrue(prompt instanceof AlertDialog && prompt.isShowing());
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        UpgradeHelper.markUpgradePurchased(true);
        pick(0, 0);
        // With the upgrade, the photo is set directly through WallpaperManager.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts still give exactly one toast; the idle delivers both of them.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperAsksForTheStoragePermission() {
        pick(0, 0);
        ShadowActivity.PermissionsRequest first = shadowOf(grid).getLastRequestedPermission();
        // Without the permission, the wallpaper item requests it with request code 2.
        assertEquals(2, first.requestCode);
        assertArrayEquals(new String[]{PERM}, first.requestedPermissions);
        // Cleared so that a leftover start cannot pass the null check below.
        shadowOf(grid).clearNextStartedActivities();
        grid.onRequestPermissionsResult(2, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(grid).getNextStartedActivity());

        // When a rationale is due, a dialog comes first, and its positive button asks again.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        pick(0, 0);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // A new request object shows that the positive button made a second request.
        assertNotSame(first, request);
        assertEquals(2, request.requestCode);
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission resumes the waiting export and opens the set-as chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(grid).getNextStartedActivity().getAction());
    }
}
