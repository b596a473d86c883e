package melnobex.leopard.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

/**
 * The app's one cache of loaded thumbnails, keyed by asset path.
 */
public class BitmapCache {
    private static BitmapCache instance;
    private final HashMap<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for this path, or starts the task that loads it and returns null.
     */
    public BitmapDrawable get(String path, ThumbnailTask task) {
        BitmapDrawable drawable = drawables.get(path);

        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
