package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;

import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

        manuals activity = Robolectric.buildActivity(manuals.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> decoded = new FutureTask<Void>(new Runnable() { public void run() { } }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(decoded);
        decoded.get();
        shadowOf(Looper.getMainLooper()).idle();

        Gallery gallery = (Gallery) activity.findViewById(R.id.talleen);
        String[] names = activity.getResources().getStringArray(R.array.kutraalan);
        System.out.println(gallery.getCount() + " wallpapers; previewing "
                + names[gallery.getSelectedItemPosition()] + "; buttons: "
                + ((Button) activity.findViewById(R.id.janav)).getText() + ", "
                + ((Button) activity.findViewById(R.id.jays)).getText() + ", "
                + ((Button) activity.findViewById(R.id.casserole)).getText());

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        FileOutputStream out = new FileOutputStream("target/start.png");
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
