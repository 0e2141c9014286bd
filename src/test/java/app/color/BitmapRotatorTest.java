/*
 * Checks that BitmapRotator.rotate by 90 on a 200 x 100 bitmap gives 100 x 200 and moves the
 * top-left pixel to the top-right corner, which is a clockwise turn.
 */
package app.color;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRotatorTest {

    @Test
    public void quarterTurnSwapsTheSidesAndTurnsClockwise() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);

        Bitmap turned = BitmapRotator.rotate(bitmap, 90);

        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(99, 0));
    }
}
