/*
 * Shows a grid of photo thumbnails bundled in the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display and attaches a PhotoGridAdapter, whose view holders send taps back
 * through onSelected and build the context menu that onContextItemSelected handles by group id.
 * The wallpaper action first checks storage permission, possibly resuming in
 * onRequestPermissionsResult with the remembered selectedPosition. It then either copies the asset
 * into public Pictures storage and offers it to an "attach data" chooser, or streams it straight
 * to WallpaperManager. wallpaperPending is raised before a direct set and cleared by the receiver
 * registered in onCreate and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery67349 extends MivorioActivity
		implements IntCallback {
	/**
	 * Static so the nested static ThumbnailViewHolder can read it; it decides whether the
	 * wallpaper menu item appears and whether applyWallpaper and setPhotoAs do anything.
	 */
	private static boolean wallpaperEnabled = !AppConfig.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static MivorioActivity.ParentCheckHelper parentChecker = new MivorioActivity.ParentCheckHelper();
	Gallery67349.PhotoGridAdapter adapter;
	/**
	 * Set to 2 before the rationale dialog, whose listener passes it as the request code so that
	 * case 2 of onRequestPermissionsResult picks up the answer.
	 */
	int pendingRequestCode;
	int navigationId = -1;
	private int lastPosition = -1;
	/**
	 * True only between starting a direct wallpaper set and the next WALLPAPER_CHANGED broadcast,
	 * so wallpaper changes made elsewhere show no success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new Gallery67349.WallpaperChangedReceiver();
	/**
	 * Remembers the long-pressed photo across the asynchronous permission request, so the result
	 * handler knows which photo to apply.
	 */
	private int selectedPosition;
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
	 */
	private int layoutMode = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	private Uri exportPhoto(final int position, final boolean wallpaper) {
		final String file = this.getPhotoPath(position);
		Uri out = null;
		Uri uri = null;
		if (file != "") {
			uri = Uri.parse(file);
		}

		if (uri != null) {
			String filename = uri.getLastPathSegment();
			// The extension keeps its leading dot and is taken from the last dot, so "a.b.png"
			// gives ".png"; a name with no dot gives ".jpg".
			String extension = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
			// A non-wallpaper export keeps the asset's own name, falling back to image.jpg when it
			// is empty; a wallpaper export is always named "wallpaper", with .jpg only when the
			// source name was empty.
			if (!wallpaper) {
				if (filename == null || "".equals(filename)) {
					filename = "image";
					extension = ".jpg";
				}
			} else if (filename != null && !"".equals(filename)) {
				filename = "wallpaper";
			} else {
				filename = "wallpaper";
				extension = ".jpg";
			}

			File dir;
			// Both branches yield the same <external storage>/Pictures/Paris Wallpapers folder;
			// the public-directory call exists only from API 8.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				dir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Paris Wallpapers");
			} else {
				dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Paris Wallpapers");
			}

			// The mkdirs result is not checked; if the folder cannot be created, opening the
			// output stream throws an IOException that the catch below handles.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The target URI is chosen before the copy. A copy that throws is logged and its partial
			// file deleted, so the caller still receives this URI and should not assume the file exists.
			out = null;
			String fname = dir.getAbsolutePath();
			if (fname != null) {
				fname = uniqueFileName(fname, filename, extension);
			}

			if (fname != null) {
				out = Uri.parse(fname);
			}

			File outFile = null;
			if (out != null) {
				outFile = new File(out.getPath());
			}

			if (outFile != null) {
				try {
					// openFd works only on assets stored uncompressed in the package; a compressed
					// one throws an IOException here.
					AssetFileDescriptor assetFd = this.getResources().getAssets().openFd(file);
					copyAssetToFile(assetFd, outFile);
					// Asks the media scanner to index the new file so gallery apps and the media
					// store can see it.
					Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", out);
					this.sendBroadcast(intent);
				} catch (IOException ex) {
					ex.printStackTrace();
					outFile.delete();
				}
			}

		}
		return out;
	}

	/**
	 * Looks up the media store entry for the given file, inserting one if it does not exist yet.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String absolutePath = file.getAbsolutePath();
		Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
		Uri uri = null;
		int id;
		// A matching row gives a content URI built from its _id, for example id 42 becomes
		// EXTERNAL_CONTENT_URI/42; with no row, one is inserted only if the file exists, otherwise
		// null is returned.
		if (imageCursor != null && imageCursor.moveToFirst()) {
			id = imageCursor.getInt(imageCursor.getColumnIndex("_id"));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put("_data", absolutePath);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		if (imageCursor != null) {
			imageCursor.close();
		}
		return uri;
	}

	private static String uniqueFileName(String dir, String name, String extension) {
		int num = 0;
		String outName = name + extension;

		for (File file = new File(dir, outName); file.exists(); file = new File(dir, outName)) {
			++num;
			outName = name + num + extension;
		}

		return "file://" + dir + File.separator + outName;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks until read returns -1; errors are printed and
	 * rethrown so exportPhoto can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			while (true) {
				int read = in.read(buffer);
				if (read == -1) {
					break;
				}

				out.write(buffer, 0, read);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException closeEx) {
				closeEx.printStackTrace();
				throw closeEx;
			}
		}

	}

	/**
	 * Maps a position to its asset path, or "" for an empty entry; a position beyond the array
	 * throws. Positions come from the adapter, which lists Gallery67349_photo_index_files, so the
	 * two arrays must line up index by index.
	 */
	private String getPhotoPath(final int position) {
		String[] photos = this.getResources().getStringArray(R.array.Gallery67349_photo_files);
		return !"".equals(photos[position]) ? "Gallery67349/gallery_0/" + photos[position] : "";
	}

	/**
	 * Does nothing when wallpaper is disabled. On Gingerbread and newer, or when UpgradeHelper
	 * prefers the chooser, it hands off to setPhotoAs; otherwise it streams the asset directly
	 * into WallpaperManager.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || UpgradeHelper.isChooserPreferred()) {
				setPhotoAs(position);
			} else {
				String path = this.getPhotoPath(position);
				if (path != "") {
					try (InputStream in = this.getResources().getAssets().open(path)) {
						// Raised before setStream so the receiver already sees it when the change
						// broadcast arrives; a failure resets it and shows an error toast instead.
						wallpaperPending = true;
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(in);
						Analytics.logEvent("Photo", "Set as wallpaper", path);
						Analytics.logEvent("Photo", "Set as wallpaper");
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	/**
	 * Exports the photo under the "wallpaper" name, resolves its media store URI and opens an
	 * ATTACH_DATA chooser with read and write grants. If nothing can handle the chooser, it shows
	 * the upgrade prompt when one is available, or else streams the asset directly as the
	 * wallpaper.
	 */
	private void setPhotoAs(final int position) {
		if (wallpaperEnabled) {
			final String file = this.getPhotoPath(position);
			if (file != "") {
				Uri uri = this.exportPhoto(position, wallpaperEnabled);
				// If the copy failed, the file was deleted, so no row is inserted and nothing
				// launches unless the media store already has a row for that path.
				Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent("android.intent.action.ATTACH_DATA");
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Analytics.logEvent("Photo", "Set picture as", file);
					Analytics.logEvent("Photo", "Set picture as");

					try {
						this.startActivity(chooser);
					} catch (ActivityNotFoundException notFound) {
						if (UpgradeHelper.isUpgradeAvailable()) {
							UpgradeHelper.showUpgradePrompt(this);
						} else {
							// No app can handle the chooser, so set the wallpaper directly
							try {
								if (file != "") {
									try (InputStream in = this.getResources().getAssets().open(file)) {
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(in);
										Analytics.logEvent("Photo", "Set as wallpaper", file);
										Analytics.logEvent("Photo", "Set as wallpaper");
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex) {
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Opens the detail activity, loaded by class name, at the tapped index passed as
	 * "index_position"; CLEAR_TOP reuses an existing instance in the task. If the class cannot be
	 * found, the tap does nothing.
	 */
	@Override
	public final void onSelected(int position) {
		try {
			Class<?> contentClass = Class.forName("com.mivorio.dev518376.app501084.Gallery67349_Content");
			Intent newActivity = new Intent(this, contentClass);
			newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("index_position", position);
			ActivityLauncher.startActivity(this, newActivity);
		} catch (ClassNotFoundException ex) {
		}

	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery67349_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
	 * the action: 1 sets the wallpaper, 3 shares, 2 is ignored. An id of -1 means there was no
	 * position and goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		boolean result = true;
		if (position == -1) {
			result = super.onContextItemSelected(item);
		} else {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						pendingRequestCode = 2;

						selectedPosition = position;
						// With permission already granted, the wallpaper is applied immediately;
						// otherwise a rationale dialog or a direct request follows, and
						// onRequestPermissionsResult continues the work.
						if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
								final String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialog, int which) {
										// Only the positive button triggers the request. Any
										// other button dismisses the dialog without asking.
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery67349.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													pendingRequestCode);
										}

									}
								};
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(message)
										.setPositiveButton(android.R.string.ok, clickListener)
										.setNegativeButton(android.R.string.cancel, clickListener).create().show();
							} else {
								// Uses the literal 2, the same code as pendingRequestCode, so both
								// request routes end in the same result case.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							applyWallpaper(selectedPosition);
						}
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent chooser = null;
						Intent shareIntent = new Intent("android.intent.action.SEND");
						shareIntent.setType("image/jpeg");
						final String photoPath = this.getPhotoPath(position);
						if (photoPath != "") {
							// The stream points at the app's asset provider with the asset path
							// appended, so the receiving app reads the photo through that
							// provider; the MIME type is always image/jpeg, whatever the file
							// extension.
							shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev518376.app501084.provider.FileAssetProvider/" + photoPath));
							chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
						}

						if (chooser != null) {
							this.startActivity(chooser);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
			}
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered here and unregistered in onDestroy, so the receiver covers the activity's
		// whole lifetime.
		this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		// -1 marks the navigation id as not yet resolved, so it is looked up only once.
		if (navigationId == -1) {
			navigationId = NavigationIdHelper.getNavigationId(this);
		}

		this.setToolbarTitle(R.string.Gallery67349_activity_title);

		// CONFIGURE THE RECYCLEVIEW
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// Determine optimal thumbnail size and column count. In portrait mode, optimal column count is three.
			// For landscape layouts, optimal count could be anything - we error on the lower side by splitting into three as a minimum.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Example: a 1080x1920 portrait display gives a size of min(360, 640) = 360 and
			// 1080/360 = 3 columns. A 1920x1080 landscape display gives 360, and 1920/360 = 5
			// falls short of 5.33, so it rounds up to 6 columns, and the size then becomes 1920/6
			// = 320.
			int thumbnailCount = display.getWidth() / thumbnailSize;
			if(thumbnailCount < (double) display.getWidth() / thumbnailSize) {
				++thumbnailCount;
			}
			columnCount = thumbnailCount;
			// Since we have created column count so it exactly fits the available width, now we need to adapt our thumbnail size to fit the screen.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Passing this as the IntCallback routes every thumbnail tap to onSelected.
			adapter = new Gallery67349.PhotoGridAdapter(this, thumbnailSize, this);
			// Create an item decoration for equal spacing
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}
		// Loaded again in onDelayedAdLoad, which targets the same layout and placement.
		AdManager.loadBannerAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdManager.loadBannerAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Request code 2 resumes the wallpaper action for selectedPosition only when the first result
	 * is a grant; a denial or an empty result array, as from a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
	}

	/**
	 * Being an inner class, it reads and clears the activity's wallpaperPending, so each direct
	 * wallpaper set yields at most one success toast.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {
		private WallpaperChangedReceiver() {
		}

		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}

		}
	}

	/**
	 * Static adapter with one item per entry of Gallery67349_photo_index_files; each bind asks the
	 * shared BitmapCache for the thumbnail and passes it a ThumbnailLoadTask for that image view
	 * and path.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter {
		int photoArrayRes = R.array.Gallery67349_photo_index_files;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private BitmapCache imageCache = null;
		Resources resources;
		private int thumbnailSize;
		private IntCallback clickListener;

		public PhotoGridAdapter(Context context, int thumbnailSizePx, IntCallback clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = BitmapCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbnailSize = thumbnailSizePx;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because the RecyclerView attaches the item view itself.
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoGridAdapter.ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			PhotoGridAdapter.ThumbnailViewHolder viewHolder = (PhotoGridAdapter.ThumbnailViewHolder) holder;

			if (viewHolder != null && viewHolder.thumbnail != null) {
				String photoFile = "Gallery67349/gallery_0/" + photoFiles[position];
				ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, photoFile);
				// The tag holds the path while the image is not yet shown and is reset to null
				// once the cache hands back a drawable directly.
				viewHolder.thumbnail.setTag(photoFile);
				BitmapDrawable thumbnail = imageCache.loadDrawable(photoFile, task);
				if (thumbnail != null) {
					viewHolder.thumbnail.setImageDrawable(thumbnail);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Holds one grid cell: it forces the thumbnail to a square of thumbnailSize pixels and
		 * registers for a context menu only when wallpaper or sharing is enabled.
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private IntCallback listener;

			public ThumbnailViewHolder(final View itemView, final int thumbnailSize, IntCallback clickListener) {
				super(itemView);
				this.listener = clickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View v) {
				if (this.listener != null) {
					// getAdapterPosition returns -1 when the item has no current position, and
					// that value is passed on unchanged.
					int position = getAdapterPosition();
					this.listener.onSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as the menu item id, and group ids 1 and 3 mark wallpaper
				// and share; onContextItemSelected reads both back.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}

			}
		}
	}
}
