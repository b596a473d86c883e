package melnobex.leopard.wallpapers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the asset at path off the main thread and caches it. The view gets it only while its
 * tag still holds this path: a view that was rebound to another path in the meantime keeps its own.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;

    public ThumbnailTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream in = view.getResources().getAssets().open(path);

            try {
                return new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            BitmapCache.getInstance(view.getContext()).put(path, drawable);

            if (path.equals(view.getTag())) {
                view.setImageDrawable(drawable);
                view.setTag(null);
            }
        }
    }
}
