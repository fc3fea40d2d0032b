/*
 * Shows the bundled gallery photos in a swipeable pager and lets the user toggle captions, share a
 * photo or set it as wallpaper. A PhotoPagerAdapter builds one viewer fragment per photo from
 * three parallel string-array resources and keeps weak references to them, so caption changes can
 * be pushed to pages that are still alive. Sharing copies the asset into private storage and sends
 * it through a file provider URI. Setting a wallpaper first checks the storage write permission,
 * then either exports the asset to public Pictures and offers a set-as chooser, or streams it
 * straight to WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy
 * shows a toast when a wallpaper change this screen started is reported.
 */
package com.mivorio.dev518376.app501084;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery67349_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	@Override
	protected boolean isDetailActivity() {
		return true;
	}


	private static MivorioActivity.ParentCheckHelper parentChecker = new MivorioActivity.ParentCheckHelper();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}


	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Swaps either unpinned detail style from the base class for its pinned counterpart with the
	 * same background choice; any other style passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int baseResId = super.getDetailOverridesResId();

		if(baseResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			baseResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if(baseResId == R.style.DetailOverrides_UnpinnedNoImage)
			baseResId = R.style.DetailOverrides_PinnedNoImage;

		return baseResId;
	}


	@Override
	protected boolean isToolbarEnabled(){
		return true;
	}

	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;
	/**
	 * When true, onCreate jumps to the page named by the launching intent's index extra.
	 */
	private boolean restorePosition = true;
	private boolean wallpaperEnabled = !AppConfig.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before WallpaperManager.setStream and cleared by the receiver or on failure; the
	 * receiver toasts only while it is set, so wallpaper changes made elsewhere are ignored.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Live caption state: it starts from captionsEnabled, is flipped by the captions menu item and
	 * is saved under "CaptionState" across recreation.
	 */
	private boolean captionsVisible = captionsEnabled;
	private BitmapCache bitmapCache = null;

	private Uri exportPhoto(int position, boolean forWallpaper) {
		String assetPath = getPhotoAssetPath(position);
		String assetName;
		String assetExt;
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);

			if (assetUri != null) {
				assetName = assetUri.getLastPathSegment();
				// The extension includes the dot and is taken from the last dot, so "a.b.png"
				// gives ".png"; a name without a dot falls back to ".jpg".
				assetExt = assetName != null && assetName.contains(".") ? assetName.substring(assetName.lastIndexOf(".")) : ".jpg";

				if (forWallpaper) {
					if (assetName == null || "".equals(assetName)) {
						assetExt = ".jpg";
						assetName = "wallpaper";
					} else {
						assetName = "wallpaper";
					}
				} else {
					if ("".equals(assetName) || assetName == null) {
						assetExt = ".jpg";
						assetName = "image";
					}
				}

				File publicLocation;

				// The public Pictures directory API exists from Froyo on; older builds assemble
				// the same path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					publicLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Paris Wallpapers");
				} else {
					publicLocation = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" +
							File.separator + "Paris Wallpapers");
				}

				if (!publicLocation.exists())
					publicLocation.mkdirs();

				String publicLocationUri = publicLocation.getAbsolutePath();

				if (publicLocationUri != null) {
					publicLocationUri = buildUniqueFileUri(publicLocationUri, assetName, assetExt);
				}

				Uri uri = null;
				File file = null;

				if (publicLocationUri != null) {
					uri = Uri.parse(publicLocationUri);

					if (uri != null) {
						file = new File(uri.getPath());
					}
				}

				// A failed copy is logged and its partial file deleted; the URI is returned either way.
				if (file != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
						// Runs only after a successful copy, so the media scanner indexes the new
						// file and it can later be found in MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException ex) {
						ex.printStackTrace();
						file.delete();
					}
				}

				return uri;
			}
		}

		return null;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content URI with the row id appended. If there is no row and the file exists, it
	 * inserts one holding only DATA and returns the insert's URI; otherwise it returns null.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		Uri resultUri = null;

		String localFilePath = file.getAbsolutePath();

		Cursor mediaCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.ImageColumns._ID},
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[]{localFilePath}, null);

		if (mediaCursor != null) {
			if (mediaCursor.moveToFirst()) {
				int imageId = mediaCursor.getInt(mediaCursor
						.getColumnIndex(MediaStore.Images.ImageColumns._ID));

				resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(imageId));
			}
			mediaCursor.close();
		}

		if (resultUri == null) {
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, localFilePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return resultUri;
	}

	private static String buildUniqueFileUri(String fileUri, String fileName, String fileExt) {
		String localFileName = fileName + fileExt;
		int idx = 0;
		File localFile;

		localFile = new File(fileUri, localFileName);
		while (localFile.exists()) {
			++idx;

			localFileName = fileName + idx + fileExt;
			localFile = new File(fileUri, localFileName);
		}

		return "file://" + fileUri + File.separator + localFileName;
	}

	private int storageRequestCode;

	/**
	 * If the write permission is already held, the current page is set as wallpaper at once.
	 * Otherwise permission is requested, after a rationale dialog when the system asks for one,
	 * and onRequestPermissionsResult continues the flow only if it is granted.
	 */
	private void checkStoragePermission()
	{
		// Both request paths use code 2, which is the case that onRequestPermissionsResult
		// handles.
		storageRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// The rationale's OK and Cancel buttons share this handler, so
								// only OK leads to a request; Cancel just dismisses the dialog.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery67349_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											storageRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// The length is checked first because an interrupted request delivers empty
				// results.
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(viewPager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Goes through instantiateItem to get the existing fragment for the position, or a new one.
	 * Out-of-range positions are ignored, such as position + 1 while the last page is scrolled.
	 */
	private void refreshFragment(int position, boolean showCaption, boolean force) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

			if (viewerFragment != null) {
				viewerFragment.setCaptionVisible(showCaption, force);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1 and closes both streams in finally. IO errors
	 * are printed and then rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;


		try {
			byte inputBuffer[] = new byte[8192];

			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			int bytesRead = 0;

			while ((bytesRead = inputStream.read(inputBuffer)) != -1) {
				outputStream.write(inputBuffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();

				if (outputStream != null)
					outputStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener handler) {
		// show rationale and request again
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(Gallery67349_Content.this);
		// Both buttons are routed to the same handler, which tells them apart by the which
		// argument.
		aBuilder.setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler);
		aBuilder.create().show();

	}

	/**
	 * Copies the asset into the private files directory and returns an ACTION_SEND intent carrying
	 * a content URI for it. The file name is the current time in milliseconds plus the asset's
	 * extension, e.g. "photo.png" becomes "<millis>.png" and "photo" "<millis>.jpg", so repeated shares
	 * do not overwrite one another. Any failure returns null.
	 */
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetPath = getPhotoAssetPath(position);
			String fileName;

			if (assetPath != "") {
				fileName = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : ".jpg";
				fileName = System.currentTimeMillis() + fileName;

				File filePath = new File(getFilesDir(), fileName);

				try (InputStream is = getAssets().open(assetPath);
						FileOutputStream fos = new FileOutputStream(filePath)) {
					byte[] buffer = new byte[1024];

					int read;

					// The loop stops on any read returning 0 or less.
					while ((read = is.read(buffer, 0, 1024)) > 0) {
						fos.write(buffer, 0, read);
					}

					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", filePath);

					// The read grant lets the receiving app open the content URI without its own
					// storage access.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

					return shareIntent;
				}
				catch (Exception e) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Returns null when sharing is disabled or the copy failed, and callers then start nothing.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);

			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps a position to "Gallery67349/gallery_0/" plus its array entry; out-of-range positions
	 * and blank entries yield "", which callers treat as no photo.
	 */
	private String getPhotoAssetPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery67349_photo_files);

		if (position >= 0 && position < photoFiles.length) {
			String fileName = photoFiles[position];

			if (!"".equals(fileName))
				return "Gallery67349/gallery_0/" + fileName;
		}

		return "";
	}

	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Does nothing when wallpaper is disabled. On Gingerbread and later, or when the chooser is
	 * preferred, it goes through the set-as chooser; otherwise it streams the asset directly to
	 * WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled)
			return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || UpgradeHelper.isChooserPreferred()) {
			setAsPicture(position);
		}
		else {
			String assetName = getPhotoAssetPath(position);

			if (assetName == "")
				return;

			try (InputStream is = getResources().getAssets().open(assetName)) {
				// The flag is set before setStream so that the wallpaper-changed broadcast this
				// triggers finds it set.
				wallpaperPending = true;

				WallpaperManager wallpaperMgr = WallpaperManager.getInstance(this);
				wallpaperMgr.setStream(is);

				// Two events are logged, one carrying the asset name and one without it.
				Analytics.logEvent(this.getActivityTypeForAnalytics(), "Set as wallpaper", assetName);
				Analytics.logEvent(this.getActivityTypeForAnalytics(), "Set as wallpaper");
			}
			catch(IOException e)
			{
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Exports the photo, resolves a MediaStore URI for it and offers an ATTACH_DATA chooser. If no
	 * activity can handle that, it shows the upgrade prompt when one is available and otherwise
	 * streams the asset to WallpaperManager. Nothing happens when no MediaStore URI is found.
	 */
	private void setAsPicture(int position) {
		if (!wallpaperEnabled)
			return;

		String assetName = getPhotoAssetPath(position);

		if (assetName == "")
			return;

		// wallpaperEnabled is true by this point, so the export is always named "wallpaper" with
		// the asset's extension.
		Uri localWallpaperUri = exportPhoto(position, wallpaperEnabled);
		Uri mediaStoreUri = getMediaStoreUri(this, new File(localWallpaperUri.getPath()));

		if(mediaStoreUri != null)
		{
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(mediaStoreUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


			Analytics.logEvent(Gallery67349_Content.this.getActivityTypeForAnalytics(), "Set picture as", assetName);
			Analytics.logEvent(Gallery67349_Content.this.getActivityTypeForAnalytics(), "Set picture as");

			try {
				Gallery67349_Content.this.startActivity(chooser);
				return;
			}
			catch(ActivityNotFoundException ex)
			{
				if(UpgradeHelper.isUpgradeAvailable() == true)
				{
					UpgradeHelper.showUpgradePrompt(Gallery67349_Content.this);
					return;
				}

				try
				{
					if (assetName == "")
						return;

					try (InputStream is = getResources().getAssets().open(assetName)) {
						wallpaperPending = true;

						WallpaperManager wallpaperMgr = WallpaperManager.getInstance(this);
						wallpaperMgr.setStream(is);

						Analytics.logEvent(this.getActivityTypeForAnalytics(), "Set as wallpaper", assetName);
						Analytics.logEvent(this.getActivityTypeForAnalytics(), "Set as wallpaper");
					}
					catch(IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				catch(NullPointerException npex)
				{
					return;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery67349_activity_title);

		// A saved bundle without the key defaults to visible. This runs before the adapter is
		// created because getItem passes captionsVisible to every new fragment.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
		bitmapCache = BitmapCache.getInstance(this);

		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);

		// The 16 dp gap between pages is converted to pixels, e.g. 32 px at density 2.0.
		final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, getResources().getDisplayMetrics());

		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if(restorePosition)
		{
			Bundle extras = getIntent().getExtras();

			int newIdx = -1;

			if(extras != null)
			{
				// A missing extra gives -1, which leaves the pager on its first page; otherwise
				// the pager jumps without animation.
				newIdx = extras.getInt("index_position", -1);
			}

			if (newIdx != -1)
			{
				viewPager.setCurrentItem(newIdx, false);
			}
		}

		AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Both the page being left and the one coming in are refreshed, so both show the current
		// caption state during a swipe.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.activeItem = null;
		refreshFragment(position, captionsVisible, false);
	}

	/**
	 * Adds a map from position to a weak fragment reference, so the caption toggle can reach live
	 * pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentCache;

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);

			fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			// Any earlier reference for this index is cleared and replaced, leaving one entry per
			// position.
			Object itemObj = super.instantiateItem(container, index);

			if(itemObj != null) {
				PhotoViewerFragment viewerFragment = (PhotoViewerFragment)itemObj;
				WeakReference<Fragment> fragmentRef = fragmentCache.get(index);

				if(fragmentRef != null)
					fragmentRef.clear();

				fragmentCache.put(index, new WeakReference<Fragment>(viewerFragment));
			}

			return itemObj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The map entry stays, but its reference is cleared, so get() returns null and the
			// caption loop skips it.
			WeakReference<Fragment> fragmentRef = fragmentCache.get(position);

			if(fragmentRef != null)
				fragmentRef.clear();
		}

		/**
		 * Builds the fragment from the same index in three parallel arrays, so the title and
		 * caption arrays need at least as many entries as the file array that getCount uses.
		 */
		@Override
		public Fragment getItem(int index) {
			Fragment resultFragment = null;
			Resources res = getResources();

			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery67349_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery67349_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery67349_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					String photoPath = "Gallery67349/gallery_0/" + photoFiles[index];
					String photoTitle = photoTitles[index];
					String photoCaption = photoCaptions[index];
					resultFragment = PhotoViewerFragment.newInstance(photoPath, photoTitle, photoCaption, captionsVisible, bitmapCache);
				}
			}

			return resultFragment;
		}

		@Override
		public int getCount() {
			String[] photoFiles = getResources().getStringArray(R.array.Gallery67349_photo_files);

			return photoFiles.length;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Captions are disabled by default, so their item is removed unless captionsEnabled is
			// changed.
			if (captionsEnabled == false)
				menu.removeItem(R.id.captions);
			if (wallpaperEnabled == false)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (this.shareEnabled) {
			// The share item is added in code rather than inflated and is always shown in the
			// action bar.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);

		if (out != null) {
			out.putBoolean("CaptionState", this.captionsVisible);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page gets a forced refresh; other cached pages that are still alive
				// are updated without forcing.
				this.captionsVisible = !captionsVisible;

				int pageIdx = viewPager.getCurrentItem();

				refreshFragment(pageIdx, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					Fragment cachedFragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(i);

					if (fragmentRef != null)
						cachedFragment = fragmentRef.get();

					PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;

					if (i != pageIdx && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}

				return true;

			case R.id.set_as_wallpaper:
				// This starts the permission flow, which sets the wallpaper only once write access
				// is held.
				this.checkStoragePermission();
				return true;

			case R.id.share:
				Intent intent = createShareChooser(viewPager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int pageIdx = viewPager.getCurrentItem();

		if (pageIdx != -1) {
			// Items are matched by group rather than item id, since both context items share
			// CHILD_ID; group 2 is consumed and does nothing.
			switch (item.getGroupId()) {
				case GROUP_SHARE:
					if (shareEnabled) {
						Intent intent = createShareChooser(pageIdx);
						if (intent != null) {
							startActivity(intent);
						}
					}

					break;

				case GROUP_WALLPAPER:
					if(wallpaperEnabled) {
						checkStoragePermission();
					}

					break;

				case 2:
					break;

				default:
					return super.onContextItemSelected(item);
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * These group ids tie onCreateContextMenu to onContextItemSelected and must stay distinct.
	 */
	static private final int GROUP_SHARE = 3;
	static private final int GROUP_WALLPAPER = 1;
	static private final int CHILD_ID = 0;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled)
			menu.add(GROUP_WALLPAPER, CHILD_ID, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(GROUP_SHARE, CHILD_ID, 0, R.string.photo_context_menu_share);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67349_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}


	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Applied again before super, with the same default as onCreate, in case the bundle
			// arrives here.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
}
