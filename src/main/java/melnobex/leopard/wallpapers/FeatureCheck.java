package melnobex.leopard.wallpapers;

import android.content.res.Resources;

public final class FeatureCheck {

    /**
     * Reads the platform's config_enableWallpaperService, which is false on devices whose
     * wallpaper service is switched off.
     */
    public static boolean isWallpaperDisabled() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
