/*
 * Shows a grid of photo thumbnails read from the app's assets and offers actions on each photo: a
 * tap opens a detail screen, and a long press opens a context menu to set the photo as wallpaper
 * or share it. PhotoAdapter turns one string-array resource into asset paths and thumbnails, and
 * each ThumbnailHolder reports its adapter position, either to openContent or as the item id of a
 * context-menu entry. onContextItemSelected uses that position to share the photo, or it checks
 * the storage permission and then calls setAsWallpaper, directly or later from
 * onRequestPermissionsResult through selectedItemId. setAsWallpaper copies the asset into the
 * public Pictures folder, finds or creates a MediaStore row for it and offers a "set as" chooser,
 * or it writes the asset straight to WallpaperManager. wallpaperPending links a direct wallpaper
 * write to WallpaperSetReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package melnobex.leopard.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery70935 extends AndromoActivity implements ItemClickListener {
    /**
     * Both flags are static, so the nested static ThumbnailHolder can read them to decide which
     * context-menu entries to offer; wallpaperEnabled is computed once, when the class is loaded.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
    /**
     * Request code that the rationale dialog passes to requestPermissions; it is set to 2 so that
     * the result reaches case 2 of onRequestPermissionsResult, the same as the direct request.
     */
    int permissionRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recycler;
    PhotoAdapter adapter;
    /**
     * -1 means not yet read; onCreate fills it from ConfigReader only while it still holds -1.
     */
    int displayMode = -1;
    private int columnCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 gives a single-column list, 1 gives a grid with
     * item spacing, and any other value falls back to the list.
     */
    private int layoutType = 1;
    private int selectedIndex = -1;
    /**
     * Adapter position of the photo whose wallpaper action is waiting on the permission result; it
     * keeps the choice across the asynchronous permission request.
     */
    private int selectedItemId;
    private int thumbnailSize = 0;
    /**
     * Set to true just before a direct WallpaperManager write and reset on failure, so
     * WallpaperSetReceiver shows its success toast only for a write this activity started.
     */
    private boolean wallpaperPending = false;


    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private static ParentHelper parentHelper = new ParentHelper();

    private Uri exportPhoto(int which, boolean isWallPaper) {
        String assetSrc = getPhotoPath(which);

        if (assetSrc != "") {
            Uri f = Uri.parse(assetSrc);

            if (f != null) {
                String lastSegment = f.getLastPathSegment();
                // The extension includes the dot, taken from the last '.', so "leopard.png" gives
                // ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String fName;
                String destDirectory;
                File destFile = null;

                // A wallpaper export always has the base name "wallpaper", with numbered variants
                // added later by uniqueFileUri. Other exports use the asset's last path segment as
                // the base name.
                if (isWallPaper) {
                    if ((lastSegment == null) || ("".equals(lastSegment))) {
                        fName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        fName = "wallpaper";
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                } else {
                    if ((lastSegment == null) || ("".equals(lastSegment))) {
                        fName = "image";
                        extension = ".jpg";
                    } else {
                        fName = lastSegment;
                    }
                }



                // From FROYO on, the folder sits under the public Pictures directory. Older
                // releases build the same Pictures/Leopard Wallpapers path under the external
                // storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDirectory = File.separator + "Leopard Wallpapers";
                    File basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    basePath = new File(basePath, destDirectory);

                    if (!basePath.exists()) {
                        basePath.mkdirs();
                    }

                    destDirectory = basePath.getAbsolutePath();
                } else {
                    destDirectory = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Leopard Wallpapers";
                    File basePath = new File(destDirectory);

                    if (!basePath.exists()) {
                        basePath.mkdirs();
                    }

                    destDirectory = basePath.getAbsolutePath();
                }

                destDirectory = uniqueFileUri(destDirectory, fName, extension);
                Uri destUri = null;

                if (destDirectory != null) {
                    destUri = Uri.parse(destDirectory);

                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }


                }

                if (destFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; for a compressed asset it throws the IOException handled below.
                        copyStream(getResources().getAssets().openFd(assetSrc), destFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return destUri;
            }
        }

        return null;
    }


    private static String uniqueFileUri(String destDirectory, String fName, String extension) {


        File dir = new File(destDirectory);
        String destFName = fName + extension;
        File destFile = new File(dir, destFName);

        int n = 0;
        while (destFile.exists()) {
            n++;
            destFName = fName + n + extension;
            destFile = new File(dir, destFName);
        }

        return "file://" + destDirectory + File.separator + destFName;

    }

    /**
     * Copies the asset in 8 KB chunks into destFile, creating or overwriting it. A read or write
     * error is printed and rethrown, and the finally block still closes both streams.
     */
    private static void copyStream(AssetFileDescriptor src, File destFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            byte[] buf = new byte[8192];
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {


            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Maps a position to an asset path using the photo_files array, while PhotoAdapter reads
     * photo_index_files. Since the same adapter position indexes both arrays, they need to list
     * the photos in the same order. The folder prefix here must also match the one in
     * onBindViewHolder.
     */
    private String getPhotoPath(int which) {
        String[] fileArray = getResources().getStringArray(R.array.Gallery70935_photo_files);

        if (fileArray[which] != "") {
            return "Gallery70935/gallery_518562_182190_70935/" + fileArray[which];
        } else {
            return "";
        }

    }

    /**
     * Takes the chooser route from GINGERBREAD on, or when WallpaperHelper prefers a chooser.
     * Otherwise it writes the asset directly through WallpaperManager.setStream. Either way
     * nothing happens when wallpaperEnabled is false.
     */
    private void setAsWallpaper(int which) {

        if (wallpaperEnabled) {

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.prefersChooser())) {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(which);

                    if (assetPath != "") {
                        // Inside this branch wallpaperEnabled is true, so the export is saved
                        // under the "wallpaper" base name.
                        Uri exportedUri = exportPhoto(which, wallpaperEnabled);
                        File attachedFile = new File(exportedUri.getPath());
                        String attachedFilePath = attachedFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose DATA column equals the
                        // exported file's path. If there is one, its _ID gives a content Uri; if
                        // not, a new row is inserted for the file. The chooser's target apps
                        // receive this content Uri instead of a file path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{attachedFilePath}, null);

                        Uri attachedUri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            attachedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (attachedFile.exists()) {
                                ContentValues filevalues = new ContentValues();
                                filevalues.put(MediaStore.Images.Media.DATA, attachedFilePath);
                                attachedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filevalues);
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        if (attachedUri != null) {

                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(attachedUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the content Uri
                            // without holding its own storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, title);
                            // NEW_TASK starts the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No activity handles the chooser; fall back to setting the wallpaper directly.

                                if (WallpaperHelper.hasAlternateHandler()) {
                                    WallpaperHelper.openAlternateHandler(this);
                                    return;
                                } else {

                                    // This fallback sets wallpaperPending before the write, so the
                                    // ACTION_WALLPAPER_CHANGED broadcast that follows produces the
                                    // success toast. On an IOException it clears the flag and
                                    // shows a failure toast instead.
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream bitmapData = getResources().getAssets().open(assetPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(bitmapData);
                                                bitmapData.close();

                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast setWallpaperToast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                                setWallpaperToast.show();
                                            }
                                        }

                                    } catch (NullPointerException npe) {

                                    }
                                }

                            }

                        }
                    }
                }
            } else {
                // Direct route for older releases: the same stream write and pending-flag handling
                // as the fallback above, without exporting a file first.
                String assetPath = getPhotoPath(which);

                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream bitmapData = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(bitmapData);
                        bitmapData.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast setWallpaperToast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        setWallpaperToast.show();
                    }
                }
            }
        }

    }


    /**
     * Opens the detail activity for the tapped position, loaded by name through reflection.
     * CLEAR_TOP reuses an instance that is already on the back stack. If the class cannot be
     * found, the tap does nothing.
     */
    @Override
    public final void openContent(int index) {

        try {
            Class<?> cls = Class.forName("melnobex.leopard.wallpapers.Gallery70935_Content");
            Intent intent = new Intent(Gallery70935.this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            Navigator.open(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery70935_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    /**
     * Reachability of the parent screen is delegated to the shared static ParentHelper.
     */
    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // selects the action: 1 is wallpaper, 3 is share. An id of NO_POSITION means the holder
        // had no position.
        int itemNumber = item.getItemId();

        if (itemNumber == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Each handled group returns true, so the menu event stops here. Group 2 is consumed
        // without any action, and an unknown group goes to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The position is stored before any permission check, because when the
                    // permission is not yet granted the wallpaper is set later, from
                    // onRequestPermissionsResult.
                    permissionRequestCode = 2;

                    selectedItemId = itemNumber;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Only the OK button requests the permission. Cancel just
                                    // closes the dialog, so the wallpaper is not set.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery70935.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            AlertDialog dialog = dialogBuilder
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create();
                            dialog.show();
                        } else {
                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set at once.
                        setAsWallpaper(selectedItemId);
                    }


                }


                return true;

            case 2:

                return true;

            // Shares the photo as a content Uri served by the app's FileAssetProvider, built from
            // its authority plus the asset path, so the asset is not copied first. An empty path
            // leaves intent null and nothing is started.
            case 3:
                if (shareEnabled) {

                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String shareSrc = getPhotoPath(itemNumber);

                        if (shareSrc != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://melnobex.leopard.wallpapers.provider.FileAssetProvider/" + shareSrc));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }

                    }

                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy, one registration for each
        // activity instance.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (displayMode == -1) {
            displayMode = ConfigReader.getDisplayMode(this);
        }

        setToolbarTitle(R.string.Gallery70935_activity_title);
        recycler = findViewById(R.id.recycler);

        if (recycler != null) {

            //Set a good size for the thumbnails
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Picks the column count so that a thumbnail is about a third of the shorter screen
            // side, then widens the thumbnails to fill the width exactly. For 1080x1920: min(360,
            // 640) = 360, 1080/360 = 3 columns with no remainder, so the size stays 360. For
            // 1920x1080: 360, 1920/360 = 5, and the remainder rounds it up to 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Fixed size is allowed here because the number of items comes from a resource array
            // and does not change while the screen is shown.
            recycler.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // The spacing decoration is added only for the grid layout.
            if (layoutType == 1) {
                RecyclerView.ItemDecoration itemDecoration = new ItemSpacingDecoration(this, 4.0F);
                recycler.addItemDecoration(itemDecoration);
            }

            recycler.setAdapter(adapter);

        }

        // The ad container is loaded once here, and again from onDelayedAdLoad.
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call relies on the single registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {


        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Case 2 receives both the direct request and the one made from the rationale dialog.
            // It reads the position that onContextItemSelected stored in selectedItemId.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(selectedItemId);


                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // photo_index_main supplies the recycler and contentAdLayout views that onCreate looks up
        // by id.
        setContentView(R.layout.photo_index_main);

    }

    /**
     * Binds one thumbnail per entry of the photo_index_files array. Images come from the shared
     * BitmapCache, and each holder gets the thumbnail size computed by the activity and the
     * activity as its click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private BitmapCache bitmapCache = null;
        int photoFilesArrayId = R.array.Gallery70935_photo_index_files;
        private ItemClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            bitmapCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        // Returns the number of items in our dataset.
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Replaces the content in the views that make up each item.
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // The path tag marks a view that is still waiting for its image. A cache hit
                    // shows the drawable right away and clears the tag. On a miss the tag stays
                    // and the cache receives the ThumbnailTask for this view and path.
                    String path = "Gallery70935/gallery_518562_182190_70935/" + photoFiles[position];
                    ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, path);
                    thumbnailHolder.thumbnail.setTag(path);
                    BitmapDrawable bitmapDrawable = bitmapCache.get(path, task);

                    if (bitmapDrawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }

                }
            }
        }

        // Create a new views for items in the RecyclerView.
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // The holder sizes the thumbnail view to the computed square edge.
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        // Provide a reference to the view for each data item.
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbSize, ItemClickListener itemClickListener) {
                // Define click listener for the ViewHolder's View.
                super(view);
                clickListener = itemClickListener;
                view.setOnClickListener(this);

                // The context menu listener is attached only when at least one of the two actions
                // is enabled, so a long press shows no empty menu.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // LinearLayout.LayoutParams matches a LinearLayout as the thumbnail's parent
                    // in index_grid_entry; the square size comes from onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {


                    // The position is passed on without checking, so a holder that has no position
                    // forwards NO_POSITION.
                    int id = getAdapterPosition();
                    clickListener.openContent(id);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the action becomes the group id: 1 for
                // wallpaper and 3 for share, the values that onContextItemSelected switches on.
                int id = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }


            }


        }

    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag. The
     * system sends ACTION_WALLPAPER_CHANGED for any wallpaper change, but a toast appears only
     * while a direct write from this activity is pending.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
