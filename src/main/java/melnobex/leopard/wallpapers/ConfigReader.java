package melnobex.leopard.wallpapers;

import android.content.Context;

public final class ConfigReader {

    // The display's current orientation, one of the Configuration.ORIENTATION_ values.
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
