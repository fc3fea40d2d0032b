/*
 * Runs every launcher activity the package declares. Each one is found through the package
 * manager, built by Robolectric with the launch intent and polled until its thumbnail loads
 * finish. Then its visible texts, thumbnail count and web page URL are printed, and its decor view
 * is drawn into a PNG. The wait relies on ThumbnailLoadTask leaving a thumbnail's tag non-null
 * until its photo is shown.
 */
package com.mivorio.dev518376.app501084;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: under Robolectric, the app's host here, starts each LAUNCHER screen of the manifest as
 * the system would, lets its loads finish, prints what it shows and saves a PNG of its window under
 * target/screens/. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the query to this app's own activities.
        List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (ResolveInfo screen : screens) {
            // NEW_TASK matches a launch from the home screen, outside any existing task.
            Intent intent = new Intent(launcher).setClassName(screen.activityInfo.packageName, screen.activityInfo.name)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // asSubclass throws ClassCastException if a launcher entry is not an Activity.
            Class<? extends Activity> type = Class.forName(screen.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start, postCreate and resume, then makes the window visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            List<View> views = new ArrayList<>();
            // Photos decode off the main thread: wait until every thumbnail shows, for 10 s at most.
            for (int i = 0; i < 200; i++) {
                // Idling the main looper delivers onPostExecute for finished decodes, and the
                // sleep below gives the background threads time to run.
                shadowOf(Looper.getMainLooper()).idle();
                views.clear();
                collect(root, views);
                if (waitingThumbnails(views) == 0) {
                    break;
                }
                Thread.sleep(50);
            }
            System.out.println("== " + type.getSimpleName() + ": " + activity.getTitle());
            int thumbnails = 0;
            // views holds the snapshot from the last poll; after a timeout the report shows
            // whatever had loaded by then.
            for (View view : views) {
                if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    System.out.println("   text: " + ((TextView) view).getText());
                } else if (view instanceof ImageView && view.getId() == R.id.thumbnail && ((ImageView) view).getDrawable() != null) {
                    thumbnails++;
                } else if (view instanceof WebView) {
                    System.out.println("   page: " + shadowOf((WebView) view).getLastLoadedUrl());
                }
            }
            System.out.println("   thumbnails: " + thumbnails);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   window: " + png.getPath());
        }
    }

    private static void collect(View view, List<View> views) {
        // A hidden view's whole subtree is skipped, so hidden thumbnails are never waited on.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static int waitingThumbnails(List<View> views) {
        int waiting = 0;
        for (View view : views) {
            // A non-null tag means ThumbnailLoadTask has not yet shown this photo and cleared the
            // tag.
            if (view.getId() == R.id.thumbnail && view.getTag() != null) {
                waiting++;
            }
        }
        return waiting;
    }
}
