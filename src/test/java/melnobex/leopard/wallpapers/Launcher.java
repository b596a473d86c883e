/*
 * Drives the gallery for tests the way a user would. It builds the screen through its full
 * lifecycle and polls the main looper until the bound thumbnails are drawn. It reads the same
 * assets directly so that tests can compare them with what the screen shows, and it picks
 * context-menu items by long press.
 */
package melnobex.leopard.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: starts the gallery and works its thumbnails as a user would. */
final class Launcher {

    static Gallery70935 gallery() throws InterruptedException {
        // setup() runs the activity through create, start and resume until it is visible, so the
        // RecyclerView can lay out its children.
        Gallery70935 gallery = Robolectric.buildActivity(Gallery70935.class).setup().get();
        awaitThumbnails(gallery);
        return gallery;
    }

    /** Lets the thumbnail tasks finish, for two seconds at most. */
    static void awaitThumbnails(Activity activity) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        // The loop stops once every bound child has a drawable, or after 200 rounds of 10 ms; an
        // empty recycler keeps it waiting because layout may not have happened yet. A timeout
        // returns without failing, and the caller's assertions catch it.
        for (int i = 0; i < 200 && (recycler.getChildCount() == 0 || thumbnailsShown(recycler) < recycler.getChildCount()); i++) {
            Thread.sleep(10);
            // Runs the onPostExecute callbacks that finished background tasks have posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int thumbnailsShown(RecyclerView recycler) {
        int shown = 0;

        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    static byte[] bytes(Context context, String photo) throws IOException {
        // Photo names are relative to the same asset folder that Gallery70935_Content reads.
        InputStream in = context.getAssets().open("Gallery70935/gallery_518562_182190_70935/" + photo);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    static Bitmap bitmap(Context context, String photo) throws IOException {
        byte[] data = bytes(context, photo);
        // Decoding apart from the app's cache gives sameAs a second, independent bitmap to compare
        // against.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Long-presses the thumbnail at position and chooses the context menu's item at index. */
    static void choose(Gallery70935 gallery, int position, int item) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        recycler.getChildAt(position).performLongClick();
        // The context menu shows as an AlertDialog, and the latest dialog is the one just opened.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        // Drains the main looper so that work posted by the choice has run before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
