/*
 * Robolectric tests of the app's glue around libraries. They cover Glide's bitmap format, a
 * color-matrix image target, a target that clears a holder's request, a grid that drops its
 * adapter when detached, an index-keyed element pool, and the audio receiver's awaited item. Rec
 * and Holder record what the code under test does to them. paused builds an intent that answers
 * every extra lookup with a paused item.
 */
package com.mivorio.dev518376.app501084;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void glideStartsWithTheManifestModuleAndDecodesArgb8888() throws Exception {
        // A one-element array, so that the anonymous target can hand back its result.
        final Bitmap[] loaded = new Bitmap[1];
        // Without the module Glide 3.7 prefers RGB_565, which it uses for a JPEG (no alpha).
        Glide.with(context).load(Uri.parse("file:///android_asset/Gallery67349/gallery_0/louvre.jpg")).asBitmap()
                .into(new SimpleTarget<Bitmap>(64, 48) {
                    @Override
                    public void onResourceReady(Bitmap b, GlideAnimation<? super Bitmap> a) {
                        loaded[0] = b;
                    }
                });
        // Polls for up to 500 x 10 ms = 5 s, idling the main looper so that the result gets
        // delivered.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // ARGB_8888 for a JPEG shows that the app's Glide module set the decode format.
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    /**
     * A GlideDrawable with a fixed intrinsic size that draws nothing; it records the last color
     * filter and whether it is running.
     */
    static class Rec extends GlideDrawable {
        final int w, h;
        ColorFilter filter;
        boolean running;

        Rec(int w, int h) { this.w = w; this.h = h; }
        @Override public int getIntrinsicWidth() { return w; }
        @Override public int getIntrinsicHeight() { return h; }
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int n) { }
        @Override public void draw(Canvas c) { }
        @Override public void setAlpha(int a) { }
        @Override public void setColorFilter(ColorFilter cf) { filter = cf; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
    }

    private static void assertFiltered(ColorMatrix expected, ColorFilter cf) {
        ColorMatrix got = new ColorMatrix();
        ((ColorMatrixColorFilter) cf).getColorMatrix(got);
        assertArrayEquals(expected.getArray(), got.getArray(), 0f);
    }

    @Test
    public void colorMatrixTargetSquaresFiltersRefiltersAndAnimates() {
        ImageView view = new ImageView(context);
        // At 100x104 px the view is within 4% of square.
        view.layout(0, 0, 100, 104);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, grey);
        Rec placeholder = new Rec(10, 10);
        // The placeholder is shown and gets the filter too.
        target.onLoadStarted(placeholder);
        assertSame(placeholder, view.getDrawable());
        assertFiltered(grey, placeholder.filter);

        Rec photo = new Rec(50, 51);
        // 50x51 is also nearly square, so it is wrapped in a SquaringDrawable sized to the view's
        // width of 100 px.
        target.onResourceReady(photo, null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        assertEquals(100, view.getDrawable().getIntrinsicWidth());
        assertFiltered(grey, photo.filter);
        assertTrue(photo.running);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.9f, 0.7f, 1f);
        // Changing the matrix re-filters the drawable already shown.
        target.setColorMatrix(sepia);
        assertFiltered(sepia, photo.filter);
        // The lifecycle calls stop and restart the shown drawable's animation.
        target.onStop();
        assertFalse(photo.running);
        target.onStart();
        assertTrue(photo.running);

        Rec tall = new Rec(50, 80);
        // 50x80 is far from square, so it is shown unwrapped.
        target.onResourceReady(tall, null);
        assertSame(tall, view.getDrawable());
        // Once the view is 100x160, even a square drawable is not wrapped.
        view.layout(0, 0, 100, 160);
        Rec square = new Rec(50, 50);
        target.onResourceReady(square, null);
        assertSame(square, view.getDrawable());
    }

    /**
     * A RequestHolder that keeps its request in a plain field, so the test can set and read it.
     */
    static class Holder implements RequestHolder {
        Request request;
        public Request getRequest() { return request; }
        public void setRequest(Request r) { request = r; }
    }

    @Test
    public void clearingTargetClearsTheHoldersRequest() {
        final List<String> calls = new ArrayList<>();
        Holder holder = new Holder();
        // A dynamic proxy for Request that records each method name and returns false for boolean
        // methods and null otherwise.
        holder.request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(), new Class<?>[] {Request.class},
                (p, m, args) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? false : null;
                });
        // Clearing the target must call clear on the holder's request and then drop the request
        // from the holder.
        Glide.clear(new ClearingTarget<Object>(holder));
        assertTrue(calls.contains("clear"));
        assertNull(holder.request);
        final int[] size = new int[2];
        try {
            // The test expects getSize to report Integer.MIN_VALUE for both sides before an
            // IllegalArgumentException leaves it.
            new ClearingTarget<Object>(holder).getSize((w, h) -> { size[0] = w; size[1] = h; });
            fail();
        } catch (IllegalArgumentException expected) {
            assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, size);
        }
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() {
        Gallery67349 grid = Robolectric.buildActivity(Gallery67349.class).setup().get();
        DetachingRecyclerView recycler = grid.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    /**
     * An IndexedPool of plain objects that records every element it is told to recycle.
     */
    static class Pool extends IndexedPool<Object> {
        final List<Object> recycled = new ArrayList<>();

        Pool(int chunkSize, int minCapacity) { super(chunkSize, minCapacity); }
        @Override protected Object[] newArray(int n) { return new Object[n]; }
        @Override protected Object createElement() { return new Object(); }
        @Override protected void recycleElement(Object e) { recycled.add(e); }
    }

    @Test
    public void indexedPoolDirectSharedAndGrowing() {
        // Without ensureCapacity each index gets its own element, and nothing is recycled.
        Pool direct = new Pool(10, 0);
        Object two = direct.obtain(2);
        assertNotNull(two);
        assertSame(two, direct.obtain(2));
        assertNotSame(two, direct.obtain(3));
        assertTrue(direct.recycled.isEmpty());

        Pool shared = new Pool(10, 0);
        // With 10 slots, indices 23 and 3 share one element, and handing it from one to the other
        // recycles it; index 4 gets a different element.
        shared.ensureCapacity(10, 100);
        Object e = shared.obtain(23);
        assertNotNull(e);
        assertSame(e, shared.obtain(23));
        assertSame(e, shared.obtain(3));
        assertEquals(List.of(e), shared.recycled);
        assertNotSame(e, shared.obtain(4));
        assertSame(e, shared.obtain(23));
        // 30 slots: slot 3's owner 23 moves to slot 23, which index 53 then takes over.
        shared.ensureCapacity(23, 100);
        // Cleared so that only recycling after the growth is seen.
        shared.recycled.clear();
        // After growth, 23 keeps its element without any recycling, while 53 now shares with 23
        // and takes the element over.
        assertSame(e, shared.obtain(23));
        assertTrue(shared.recycled.isEmpty());
        assertSame(e, shared.obtain(53));
        assertEquals(List.of(e), shared.recycled);
    }

    private static Intent paused(final AudioItem item) {
        // Every extra lookup, whatever its name, answers with the Paused state name or with the
        // given item.
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return AudioPlayer.PlaybackState.Paused.name();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
    }

    @Test
    public void audioReceiverKeepsTheFirstPausedItemWhileAwaited() {
        AudioItem first = new AudioItem();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver is expected to take one item while this static flag is set, and then to
        // clear it.
        InterstitialHelperBase.awaitingAudioItem = true;
        receiver.onReceive(context, paused(first));
        // A second paused item arrives after the flag is cleared and must not replace the first.
        receiver.onReceive(context, paused(new AudioItem()));
        assertSame(first, InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        // The static item is reset so that later tests start without one.
        InterstitialHelperBase.currentAudioItem = null;
    }
}
