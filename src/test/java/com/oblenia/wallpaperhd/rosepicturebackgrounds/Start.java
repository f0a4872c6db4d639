/*
 * Starts the app's manuals activity under Robolectric with native graphics, prints the gallery's
 * item count, the name matching its selected position and three button labels, then renders the
 * window's decor view into target/start.png.
 */
package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches manuals as a phone with Google Play services would, prints what the
 * screen shows and draws it into target/start.png.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone.installPlayServices();
        manuals activity = Phone.launch().get();
        Phone.decoded();

        Gallery gallery = (Gallery) activity.findViewById(R.id.talleen);
        String[] names = activity.getResources().getStringArray(R.array.kutraalan);
        // Assumes the gallery has a selected item within the names array; with nothing selected
        // the position is -1 and the lookup throws.
        System.out.println(gallery.getCount() + " wallpapers; previewing "
                + names[gallery.getSelectedItemPosition()] + "; buttons: "
                + ((Button) activity.findViewById(R.id.janav)).getText() + ", "
                + ((Button) activity.findViewById(R.id.jays)).getText() + ", "
                + ((Button) activity.findViewById(R.id.casserole)).getText());

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality argument of 100 is ignored.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
