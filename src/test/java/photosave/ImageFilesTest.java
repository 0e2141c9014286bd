/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, for ImageFiles loading
 * a photo scaled to a preview view and saving an edited photo with its text drawn in. The save
 * test checks the written file through the PreviewActivity intent the save starts and the status
 * log that records the path.
 */
package photosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.Saving.PreviewActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import overlay.EditorHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilesTest {

    @Test
    public void loadScaledBitmapFitsThePreviewTimesTheScale() throws Exception {
        File photo = TestApp.photo("big.png", 800, 800, 0);
        ImageView preview = new ImageView(RuntimeEnvironment.getApplication());
        // A 100 x 100 layout gives the preview its size without a window. With scale 2, the 800 x
        // 800 photo is expected at 200 x 200.
        preview.layout(0, 0, 100, 100);

        Bitmap bitmap = ImageFiles.loadScaledBitmap(RuntimeEnvironment.getApplication(), photo.getPath(), preview, 2f);

        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // A null path yields null instead of a bitmap.
        assertNull(ImageFiles.loadScaledBitmap(RuntimeEnvironment.getApplication(), null, preview, 2f));
    }

    @Test
    public void savedFileHoldsThePhotoWithTheTextAndOpensThePreview() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The photo is all white, so any dark pixel in the saved file can come only from the drawn
        // text.
        photo.eraseColor(Color.WHITE);
        MainActivity activity = TestApp.start(TestApp.photo("photo.png", photo).getPath());
        EditorHelper helper = TestApp.editorHelper(activity);
        TestApp.typeLayer(activity, "WWW");
        // The nine values of an identity matrix, passed to saveEditedBitmap together with a scale
        // of 1.
        float[] identity = new float[9];
        new Matrix().getValues(identity);

        StatusLog log = new StatusLog();
        ImageFiles.saveEditedBitmap(activity, photo, helper, new ShapeManager(), log,
                ImageFiles.getSavePathPrefix(activity), "png", identity, 1f);

        // The saved path reaches the preview as the pathImg extra, and the status log must mention
        // that path.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("pathImg");
        assertTrue(path.endsWith(".png"));
        assertTrue(log.toString().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The file keeps the photo's 400 px width and its white bottom-right corner. More than 20
        // pixels whose red is under 100 show that the text was drawn in.
        assertEquals(400, saved.getWidth());
        assertEquals(Color.WHITE, saved.getPixel(399, 299));
        int dark = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                if (Color.red(saved.getPixel(x, y)) < 100) dark++;
            }
        }
        assertTrue("text drawn in", dark > 20);
    }
}
