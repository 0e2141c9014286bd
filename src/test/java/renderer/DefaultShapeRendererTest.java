package renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import app.gradient.GradientSpec;
import texture.TextureSource;

/**
 * The test shape (src/test/resources/shapes/triangle.svg) is a triangle in a 200 x 100 view box
 * starting at 10,20: apex top centre, base along the bottom, drawn with C, L and Q commands. Fitted
 * into a 100 x 100 box it is 100 x 50, centred: apex (50,25), base from (0,75) to (100,75).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultShapeRendererTest {
    /** Stands for the raw id of the test file; the wrapped resources below open it. */
    private static final int TRIANGLE = 0x7f11fff0;

    private DefaultShapeRenderer renderer;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        Resources appRes = app.getResources();
        Resources res = new Resources(appRes.getAssets(), appRes.getDisplayMetrics(), appRes.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                assertEquals(TRIANGLE, id);
                return DefaultShapeRendererTest.class.getResourceAsStream("/shapes/triangle.svg");
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
        renderer = new DefaultShapeRenderer(TRIANGLE, 1);
        renderer.init(context, null, 0);
        renderer.onSizeChanged(100, 100);
    }

    private Bitmap drawOnScreen() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertTrue(renderer.onDraw(new Canvas(bitmap)));
        return bitmap;
    }

    @Test
    public void colourFillsTheFittedShapeOnly() {
        renderer.setColor(Color.RED);
        Bitmap b = drawOnScreen();
        assertEquals(Color.RED, b.getPixel(50, 60));
        assertEquals(Color.RED, b.getPixel(10, 72));
        // above the apex and below the base (the shape keeps its aspect, centred), beside a slope
        assertEquals(0, b.getPixel(50, 20));
        assertEquals(0, b.getPixel(50, 80));
        assertEquals(0, b.getPixel(10, 40));
    }

    @Test
    public void gradientRunsAcrossTheBox() {
        renderer.setGradient(new GradientSpec(GradientDrawable.LINEAR_GRADIENT,
                GradientDrawable.Orientation.LEFT_RIGHT, Color.RED, Color.BLUE));
        Bitmap b = drawOnScreen();
        int left = b.getPixel(10, 72), right = b.getPixel(90, 72);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 55);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 55);
        assertEquals(0, b.getPixel(50, 20));
    }

    @Test
    public void textureTilesInsideTheShape() {
        Bitmap tile = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        tile.setPixel(0, 0, Color.GREEN);
        tile.setPixel(1, 0, Color.BLUE);
        renderer.setTexture(new TextureSource(0, 0), null);
        renderer.setTextureBitmap(tile);
        Bitmap b = drawOnScreen();
        assertEquals(Color.GREEN, b.getPixel(50, 60));
        assertEquals(Color.BLUE, b.getPixel(51, 60));
        assertEquals(0, b.getPixel(50, 20));
    }

    @Test
    public void missingTextureBitmapKeepsTheFill() {
        renderer.setColor(Color.RED);
        renderer.setTexture(new TextureSource(0, 0), null);
        renderer.setTextureBitmap(null);
        assertEquals(Color.RED, drawOnScreen().getPixel(50, 60));
    }

    @Test
    public void outlineTypeLeavesTheInsideEmpty() {
        renderer.setColor(Color.RED);
        renderer.setShapeType(2);
        Bitmap b = drawOnScreen();
        assertEquals(0, b.getPixel(50, 57));
        assertEquals(Color.RED, b.getPixel(50, 73));
    }

    @Test
    public void alphaAppliesToTheFill() {
        renderer.setColor(Color.RED);
        renderer.setShapeAlpha(128);
        int pixel = drawOnScreen().getPixel(50, 60);
        assertEquals(128, Color.alpha(pixel), 2);
    }

    @Test
    public void drawShapePutsTheShapeAtItsPlaceSizeAndRotation() {
        renderer.setColor(Color.RED);
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // a 100 x 100 box at (100,50) turned upside down about its centre (150,100)
        renderer.drawShape(new Canvas(out), 100, 50, 2, 100, 100, 180);
        assertEquals(Color.RED, out.getPixel(120, 85));   // wide part now at the top
        assertEquals(Color.RED, out.getPixel(150, 120));  // apex now at the bottom, y 125
        assertEquals(0, out.getPixel(150, 70));
        assertEquals(0, out.getPixel(150, 130));
        assertEquals(0, out.getPixel(120, 118));
        // the screen's drawing is left as it was
        assertNotEquals(0, drawOnScreen().getPixel(50, 60));
    }
}
