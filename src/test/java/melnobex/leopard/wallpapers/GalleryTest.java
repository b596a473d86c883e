/*
 * Robolectric tests of the gallery screen and its thumbnail loading. They check that launch sizes
 * a grid of thumbnails to the screen's width and density, that a finished load skips a view
 * rebound to another path and is then served from the shared cache, and that the ad container
 * stays empty. The screen tests launch through Launcher.gallery, which waits until the bound
 * entries have drawables before any assertion runs.
 */
package melnobex.leopard.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode decodes real bitmaps, so sameAs can compare pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    // onCreate's own example: a 1000x1600 display gives 4 columns of 250 px.
    @Test
    @Config(qualifiers = "w1000dp-h1600dp-mdpi")
    public void launchShowsTheThumbnailsInAGrid() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery70935_photo_index_files);

        assertEquals("Leopard Wallpapers", gallery.getSupportActionBar().getTitle());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getChildCount());
        for (int i = 0; i < 4; i++) {
            View entry = recycler.getChildAt(i);
            ImageView thumbnail = entry.findViewById(R.id.thumbnail);
            assertEquals(250, thumbnail.getLayoutParams().width);
            assertEquals(250, thumbnail.getLayoutParams().height);
            // At mdpi one dp is one pixel, so the 4 dp spacing gives a 4 px left inset.
            assertEquals(4, recycler.getLayoutManager().getLeftDecorationWidth(entry));
            // ThumbnailTask clears the tag once it sets its drawable, so a null tag matches a
            // finished load.
            assertNull(thumbnail.getTag());
            // The drawable is compared by pixels with a separate decode of the same asset, not by
            // identity.
            assertTrue(Launcher.bitmap(gallery, thumbnails[i]).sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
        }
    }

    // 1080 px divide evenly into 360 px tiles, so no column is added; 4 dp are 12 px at xxhdpi.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anEvenWidthAddsNoColumnAndSpacingFollowsDensity() throws Exception {
        // xxhdpi is 3 px per dp, so the 360 dp width is 1080 px.
        RecyclerView recycler = Launcher.gallery().findViewById(R.id.recycler);
        View entry = recycler.getChildAt(0);

        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(360, entry.findViewById(R.id.thumbnail).getLayoutParams().width);
        assertEquals(12, recycler.getLayoutManager().getLeftDecorationWidth(entry));
    }

    @Test
    public void aThumbnailSkipsAReboundViewAndThenComesFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A path that no other test loads, so the shared cache doesn't hold it yet.
        String path = "Gallery70935/gallery_518562_182190_70935/photo4.jpg";
        BitmapCache cache = BitmapCache.getInstance(context);
        ImageView rebound = new ImageView(context);
        rebound.setTag("another path");
        // The tag names another path, as if the view had been rebound while the load ran.
        ThumbnailTask task = new ThumbnailTask(rebound, path);

        // This is a miss, so get starts the task and returns null.
        assertNull(cache.get(path, task));
        // get() blocks until doInBackground is done; onPostExecute is posted to the main looper,
        // which the idle below runs.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // onPostExecute cached the drawable but left this view alone, because its tag differs, and
        // it did not clear that tag.
        assertNull(rebound.getDrawable());
        assertEquals("another path", rebound.getTag());

        ThumbnailTask second = new ThumbnailTask(new ImageView(context), path);
        // This is a hit: the cached drawable comes back and the second task is never executed, so
        // it stays PENDING.
        assertNotNull(cache.get(path, second));
        assertSame(AsyncTask.Status.PENDING, second.getStatus());
    }

    @Test
    public void theAdContainerGetsNoAd() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        // The hook is called directly instead of waiting for it to become due.
        gallery.onDelayedAdLoad();
        assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
    }
}
