/*
 * Robolectric tests of the thumbnail context menu. Setting a wallpaper first asks for storage
 * permission with request code 2, or shows a rationale dialog that asks for it. With the
 * permission it exports the photo into a Pictures folder and offers it through a chooser wrapping
 * ACTION_ATTACH_DATA. When no activity resolves that chooser, it sets the bitmap through
 * WallpaperManager. Sharing sends an ACTION_SEND whose stream FileAssetProvider serves, and a URI
 * naming no asset fails to open.
 */
package melnobex.leopard.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMenuTest {
    /**
     * This is the permission the wallpaper choice asks for; answer grants it on the application's
     * shadow when the result is granted.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    // The context menu's items, in the order that the thumbnail adds them.
    private static final int WALLPAPER = 0;
    private static final int SHARE = 1;
    /**
     * The tests look for exports in this folder under the public Pictures directory.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Leopard Wallpapers");

    // Answers the permission request as the system would.
    private static void answer(Gallery70935 gallery, int result) {
        // Granting before the callback means that any permission check made while the result is
        // handled sees the grant; a denial leaves the state as it was.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        }
        // Code 2 matches the request code that setAsWallpaperExportsThePhotoAndOffersIt asserts
        // on.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{result});
    }

    private byte[] exported(String name) throws Exception {
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersIt() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        Launcher.choose(gallery, 0, WALLPAPER);
        // The choice requests storage first, and the export is checked only after the answer.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        answer(gallery, PackageManager.PERMISSION_GRANTED);

        // The export is a byte-for-byte copy of the first photo's asset, named wallpaper.jpg.
        assertArrayEquals(Launcher.bytes(gallery, "photo1.jpg"), exported("wallpaper.jpg"));
        // The started intent is a chooser that carries the real intent in EXTRA_INTENT.
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent points at a MediaStore image entry, not at the exported file's path.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
    }

    @Test
    public void aDenialExportsNothingAndASecondExportIsNumbered() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        Launcher.choose(gallery, 1, WALLPAPER);
        // Clearing what was started so far lets the null check below see only what follows the
        // denial.
        shadowOf(gallery).clearNextStartedActivities();
        answer(gallery, PackageManager.PERMISSION_DENIED);
        // After a denial not even the folder is created.
        assertFalse(folder.exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The second choice is answered with a grant and exports; the third finds the permission
        // already held and exports without another answer.
        Launcher.choose(gallery, 1, WALLPAPER);
        answer(gallery, PackageManager.PERMISSION_GRANTED);
        Launcher.choose(gallery, 1, WALLPAPER);
        assertArrayEquals(Launcher.bytes(gallery, "photo2.jpg"), exported("wallpaper.jpg"));
        // Because wallpaper.jpg already exists, the second export is written as wallpaper1.jpg
        // instead of overwriting it.
        assertArrayEquals(Launcher.bytes(gallery, "photo2.jpg"), exported("wallpaper1.jpg"));
    }

    @Test
    public void theRationaleDialogRequestsThePermission() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        // With a rationale due, the choice shows an explanation dialog and requests nothing yet.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Launcher.choose(gallery, 0, WALLPAPER);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button makes the same request, with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserTheWallpaperIsSetAndOneChangeToastsOnce() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        // The permission is granted up front, so the choice exports without a request.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes startActivity fail for any intent that no activity resolves, as
        // the chooser does here, so the gallery takes the WallpaperManager path.
        shadowOf(gallery.getApplication()).checkActivities(true);
        Launcher.choose(gallery, 2, WALLPAPER);

        // The FLAG_SYSTEM bitmap must match a fresh decode of the third photo.
        assertTrue(Launcher.bitmap(gallery, "photo3.jpg").sameAs(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        for (int i = 0; i < 2; i++) {
            // The change broadcast is sent twice, and the count below allows a toast for only one
            // of them.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStreamsThePhotoThroughTheProvider() throws Exception {
        Gallery70935 gallery = Launcher.gallery();
        // Item 1 on the fourth thumbnail shares photo4.jpg.
        Launcher.choose(gallery, 3, SHARE);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the content resolver reaches FileAssetProvider.openAssetFile, and the
        // bytes must match the asset's.
        assertArrayEquals(Launcher.bytes(gallery, "photo4.jpg"), gallery.getContentResolver().openInputStream(stream).readAllBytes());
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriNamingNoAssetIsNotFound() throws Exception {
        // No asset has this name, so openFd fails and the provider throws FileNotFoundException.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://melnobex.leopard.wallpapers.provider.FileAssetProvider/Gallery70935/none.jpg"));
    }
}
