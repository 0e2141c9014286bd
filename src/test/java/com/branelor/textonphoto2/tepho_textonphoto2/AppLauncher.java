package com.branelor.textonphoto2.tepho_textonphoto2;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the Android host does (InventoryApplication, then MainActivity with the
 * launch intent) and leaves a PNG of the screen. Not part of the test suite: run it by name,
 * see README ("Start the program").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String photo = System.getProperty("photo", "");
        MainActivity activity = TestApp.start(photo.isEmpty() ? null : photo);
        for (int i = 0; i < 20; i++) {
            TestApp.idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        String out = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out);
    }
}
