/*
 * Checks the gallery screen's wallpaper actions: thumbnails and the large preview, setting the
 * wallpaper, sharing a PNG through FileProvider, and saving into Downloads after the storage
 * permission is granted. Images are identified by their top-left pixel, read with colour() and
 * compared with the three expected colours. Later steps read settings the app stored at launch to
 * build expected names, URIs and markers.
 */
package com.Welnedex.Scenerypicture;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTest {
    /**
     * Expected 0xRRGGBB top-left colours of the three bundled wallpapers, in gallery order.
     */
    private static final int LAKE = 0x1E88E5, FOREST = 0x2E7D32, DESERT = 0xF4A460;

    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of the first test's data folder; each test has a new one.
        HashMap<?, ?> cache = field(null, FileProvider.class, "sCache");
        cache.clear();
    }

    @Test
    public void browsingShowsEveryThumbnailAndTheSelectedWallpaper() {
        WallpaperPickerActivity activity = launch().get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.cobra);
        // One entry per laid-out child; the assertion then expects exactly three children, in
        // lake, forest, desert order.
        int[] thumbnails = new int[gallery.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            thumbnails[i] = colour((ImageView) gallery.getChildAt(i));
        }
        assertArrayEquals(new int[] {LAKE, FOREST, DESERT}, thumbnails);
        ImageView shown = (ImageView) activity.findViewById(R.id.rewarding);
        assertEquals(LAKE, colour(shown));

        // Selecting index 2 only updates the preview once the looper has run.
        gallery.setSelection(2);
        idle();
        assertEquals(DESERT, colour(shown));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensGrowers() {
        WallpaperPickerActivity activity = launch().get();
        activity.findViewById(R.id.memorial).performClick();

        // The system wallpaper gets the selected image, which at launch is the first one, the
        // lake.
        assertEquals(LAKE, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0) & 0xFFFFFF);
        // After a set, the zakiy marker holds the same value as withdrawal.
        assertEquals(setting("withdrawal"), setting("zakiy"));
        open(growers.class, activity);
    }

    @Test
    public void shareWritesAPngAndOffersItThroughTheFileProvider() {
        // Granted up front so the share click goes straight to writing the file instead of
        // requesting permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperPickerActivity activity = launch().get();
        activity.findViewById(R.id.bench).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("suzanne"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's authority equals the package name.
        assertEquals("content://com.Welnedex.Scenerypicture", uri.getScheme() + "://" + uri.getAuthority());
        // The PNG must exist and be non-empty under the cache directory, in the folder named by
        // the cyclic setting.
        assertTrue(new File(new File(app.getCacheDir(), setting("cyclic")), uri.getLastPathSegment()).length() > 0);
    }

    @Test
    public void saveAsksForStorageThenCopiesTheWallpaperOnceIntoDownloads() throws Exception {
        WallpaperPickerActivity activity = launch().get();
        // Without the permission the first click only requests it, so no file exists yet.
        activity.findViewById(R.id.shaved).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The saved file name is built from four settings around the resource name "lake".
        String name = setting("qualify") + setting("observer") + "lake" + setting("weymouth") + setting("managerial");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        assertFalse(saved.exists());
        shadowOf(activity).getNextStartedActivity(); // the permission prompt

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Passing the recorded request code back as granted completes the save, which then opens
        // growers.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        open(growers.class, activity);
        // A second click with the file already present must leave it the same size as the source,
        // which is what "once" means here.
        activity.findViewById(R.id.shaved).performClick();

        InputStream image = app.getResources().openRawResource(R.drawable.lake);
        assertEquals(image.available(), saved.length());
        assertEquals(setting("missouri") + name, setting("zakiy"));
        // The second recorded insert carries the MediaStore row for the saved file: its absolute
        // path, a generic image MIME type and an added date.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(1).getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(row.containsKey(MediaStore.MediaColumns.DATE_ADDED));
    }
}
