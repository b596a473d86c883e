package melnobex.leopard.wallpapers;

import android.app.Activity;

/**
 * Alternatives to the ACTION_ATTACH_DATA chooser. The app has no other wallpaper handler, so the
 * callers fall back to WallpaperManager.
 */
public final class WallpaperHelper {

    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasAlternateHandler() {
        return false;
    }

    public static void openAlternateHandler(Activity activity) {
    }
}
