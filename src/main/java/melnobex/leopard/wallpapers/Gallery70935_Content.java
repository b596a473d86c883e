/*
 * Opens the full-size photo for one gallery position. The base onCreate sets the layout and action
 * bar, and then this class reads the position extra, looks up that file name in
 * Gallery70935_photo_files and decodes the asset into the photo view. The other overrides answer
 * the base class's questions; Up targets the first class in activity_000_classes and shows only
 * when ParentHelper finds a loadable class there other than this one.
 */
package melnobex.leopard.wallpapers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the full photo from Gallery70935_photo_files at the position passed as "index_position".
 */
public class Gallery70935_Content extends AndromoActivity {
    private static ParentHelper parentHelper = new ParentHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come first, because the base onCreate calls setContentView() and the photo
        // view exists only after that.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery70935_activity_title);
        // A missing extra gives 0, the first photo, while a position past the array's end throws
        // at the lookup below.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery70935/gallery_518562_182190_70935/"
                + getResources().getStringArray(R.array.Gallery70935_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);

        try {
            InputStream in = getAssets().open(path);

            try {
                photo.setImageDrawable(Drawable.createFromStream(in, path));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the screen keeps an empty photo
            // view.
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery70935_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
