/*
 * Starts MainActivity through TestApp, with and without a start photo, and checks the first
 * screen: the photo in the preview, the main tool buttons and the open text-entry panel.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

    /**
     * Shared by both starts; isShown is true only when the button and all of its ancestors are
     * visible.
     */
    private void assertMainTools(MainActivity activity) {
        assertTrue(activity.getApplication() instanceof InventoryApplication);
        for (int id : new int[]{R.id.btn_textpage, R.id.btn_photopage, R.id.btn_setshape}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // the start opens the text entry for the first layer
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_entry_panel).getVisibility());
    }

    @Test
    public void startsWithTheGivenPhotoAndTheMainTools() throws Exception {
        MainActivity activity = TestApp.start(TestApp.photo("start.png", 400, 300, Color.rgb(200, 30, 30)).getPath());

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        // The shown bitmap's width must be 400 give or take 1, because 3 × width has to lie within
        // 3 of 1200.
        assertEquals(4 * 300, 3 * shown.getWidth(), 3);
        // The centre pixel must keep the exact colour of the source.
        assertEquals(Color.rgb(200, 30, 30), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertMainTools(activity);
    }

    @Test
    public void startsWithoutAPhoto() throws Exception {
        MainActivity activity = TestApp.start(null);

        // no photo: the preview gets no bitmap
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_view)).getDrawable()).getBitmap());
        assertMainTools(activity);
    }
}
