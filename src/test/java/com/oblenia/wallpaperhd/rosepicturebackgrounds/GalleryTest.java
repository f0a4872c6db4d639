/*
 * Exercises manuals' wallpaper gallery: previewing a thumbnail, setting it as wallpaper, saving it
 * to Downloads and sharing it. The @Before launches without Play services and selects position 2,
 * which the save test's file name shows is the purple rose. It then waits for the preview's
 * decode, so every test starts from that preview. Results are checked on real pixels, files,
 * content-resolver inserts, started intents and the message wounded shows.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * NATIVE graphics makes bitmaps decode to real pixels, which the getPixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The color every check expects at pixel (10, 10) of the selected image, whether previewed,
     * set or shared.
     */
    private static final int PURPLE = Color.rgb(120, 50, 150);
    private manuals activity;

    @Before
    public void launch() throws Exception {
        Phone.reset();
        activity = Phone.launch().get();
        ((Gallery) activity.findViewById(R.id.talleen)).setSelection(2);
        // Runs the selection callbacks that start the preview's decode; decoded then waits for the
        // decode and delivers its result.
        Phone.idle();
        Phone.decoded();
    }

    @Test
    public void selectingAThumbnailPreviewsItsFullSizeImage() {
        // Four images in the gallery, and the preview is 640 pixels high.
        assertEquals(4, ((Gallery) activity.findViewById(R.id.talleen)).getCount());
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.campaigns)).getDrawable()).getBitmap();
        assertEquals(640, preview.getHeight());
        assertEquals(PURPLE, preview.getPixel(10, 10));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndConfirms() {
        activity.findViewById(R.id.janav).performClick();

        // Reads what the app gave WallpaperManager for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(PURPLE, wallpaper.getPixel(10, 10));
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        // The started intent is launched so the test sees the message the confirmation screen
        // shows.
        wounded screen = Robolectric.buildActivity(wounded.class, confirmation).setup().get();
        assertEquals("Wallpaper set", ((TextView) screen.findViewById(R.id.capability)).getText().toString());
    }

    @Test
    public void saveAsksForStorageAndCopiesTheImageOnceGranted() throws Exception {
        activity.findViewById(R.id.jays).performClick();
        // The click asks for storage first; this request code is reused for every answer below.
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Roses/wallpaper_rose_purple.png");

        // A denial writes nothing.
        activity.onRequestPermissionsResult(request, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());

        activity.onRequestPermissionsResult(request, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The raw drawable is looked up by name, so the saved file must equal the resource's bytes
        // exactly: it is copied, not re-encoded.
        byte[] image = readAll(activity.getResources().openRawResource(
                activity.getResources().getIdentifier("rose_purple", "drawable", activity.getPackageName())));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        // The first insert registers the file with MediaStore by its absolute path and a generic
        // image MIME type.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/*", row.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(wounded.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The confirmation text goes into preferences, where wounded reads it, not into the
        // intent.
        assertEquals("Saved to Download/Roses/wallpaper_rose_purple.png",
                activity.getSharedPreferences("scientific", Context.MODE_PRIVATE).getString("capability", ""));

        // A second grant writes to the same path again and leaves the same bytes.
        activity.onRequestPermissionsResult(request, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals("saving again replaces the file", image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        // Granting storage beforehand lets the click go straight to sharing without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.casserole).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is checked by its decoded pixels, not by its bytes.
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(PURPLE, shared.getPixel(10, 10));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; bytes are copied in chunks of up
        // to 4096.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
