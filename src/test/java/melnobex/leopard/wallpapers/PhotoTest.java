/*
 * Tests navigation between the gallery and the photo screen. A tap opens Gallery70935_Content with
 * that entry's position, and the photo screen shows the matching full photo. Up from the photo
 * screen starts the gallery, whose own action bar shows no Up.
 */
package melnobex.leopard.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    @Test
    public void tappingAThumbnailShowsItsFullPhoto() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // The tap only records the intent, and the test then builds the photo screen from that
        // same intent.
        Intent opened = shadowOf(gallery).getNextStartedActivity();

        assertEquals(Gallery70935_Content.class.getName(), opened.getComponent().getClassName());
        // The second entry carries index 1, so the photo screen shows photo2.jpg.
        assertEquals(1, opened.getIntExtra("index_position", -1));
        Gallery70935_Content photo = Robolectric.buildActivity(Gallery70935_Content.class, opened).setup().get();
        ImageView shown = photo.findViewById(R.id.photo);
        assertTrue(Launcher.bitmap(photo, "photo2.jpg").sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void upLeadsFromThePhotoToTheGalleryWhichHasNoUp() throws Exception {
        // Built without extras, the photo screen falls back to position 0.
        Gallery70935_Content photo = Robolectric.buildActivity(Gallery70935_Content.class).setup().get();
        // Up shows because activity_000_classes names a loadable class other than
        // Gallery70935_Content.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, photo.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        shadowOf(photo).clickMenuItem(android.R.id.home);
        // Up opens the first class in activity_000_classes, which is the gallery.
        assertEquals(Gallery70935.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());

        Gallery70935 gallery = Robolectric.buildActivity(Gallery70935.class).setup().get();
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
