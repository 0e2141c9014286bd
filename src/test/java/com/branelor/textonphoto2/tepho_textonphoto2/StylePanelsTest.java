/*
 * Drives the style, effects, motion and slider panels of the editor through button clicks and seek
 * bar moves, using the start, click, seekBar, value, text, item, layer and activity helpers from
 * PanelsTestBase. Each test first calls start and then opens a panel by its button, so the order
 * of clicks matters: a panel's seek bar and buttons exist only while it is open. Checks go two
 * ways: the number the editor stores for an EditorPanel key, and what the layer's views show
 * (alpha, text size, gravity, translation, visibility, painted pixels). Styled text is checked by
 * drawing its view into a bitmap and counting pixels that are not fully transparent.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.color.ColorStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylePanelsTest extends PanelsTestBase {

    /** The styled view of the layer (TextPathView). */
    private View styledView() {
        // The styled layer holds a text_holder group whose first child is the view the style draws
        // into; this cast and index fail if that layout changes.
        return ((ViewGroup) layer.getStyledLayer().findViewById(R.id.text_holder)).getChildAt(0);
    }

    /** The styled view drawn on a bitmap: the count of painted pixels. */
    private int styledPixels() {
        View styled = styledView();
        // Bitmap.createBitmap throws for a zero width or height, so a view that has not been laid
        // out yet counts as no painted pixels rather than failing.
        if (styled.getWidth() == 0 || styled.getHeight() == 0) return 0;
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel with alpha above zero was
        // painted by the view's draw call.
        Bitmap bitmap = Bitmap.createBitmap(styled.getWidth(), styled.getHeight(), Bitmap.Config.ARGB_8888);
        styled.draw(new Canvas(bitmap));
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) painted++;
        return painted;
    }

    @Test
    public void seekBarSetsTransparencyAndSize() throws Exception {
        start();
        click(R.id.btn_transparency);
        // The transparency bar spans the full alpha range 0 to 255.
        assertEquals(255, seekBar().getMax());
        seekBar().setProgress(120);
        assertEquals(120, value(EditorPanel.TEXT_TRANSPARENCY));
        // The stored value becomes the view alpha scaled to 0..1: 120 / 255 is about 0.471.
        assertEquals(120 / 255f, text().getAlpha(), 0.001f);

        click(R.id.btn_gotoback);
        click(R.id.btn_font);
        click(R.id.btn_textsize);
        seekBar().setProgress(50);
        // The size bar is offset from the stored value: progress 50 stores 60, so size = progress
        // + 10.
        assertEquals(60, value(EditorPanel.TEXTSIZE));
        // The stored size is in dp and the view's text size is in pixels, so 60 times the screen
        // density is expected, within half a pixel.
        assertEquals(60 * a.getResources().getDisplayMetrics().density, text().getTextSize(), 0.5f);
    }

    @Test
    public void alignmentButtonsAlignTheText() throws Exception {
        start();
        click(R.id.btn_align);
        click(R.id.btn_alignpad_right);
        // Right alignment is stored as 2.
        assertEquals(2, value(EditorPanel.ALIGN));
        // The mask keeps only the horizontal part of the gravity, so any vertical gravity on the
        // view does not affect the check.
        assertEquals(Gravity.RIGHT, text().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.btn_alignpad_left);
        assertEquals(Gravity.LEFT, text().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void stylesChangeTheLayerAndTheirBarsTheRadius() throws Exception {
        start();
        click(R.id.btn_style);
        // Each row is one style button; its bar runs from 0 to maximum minus minimum and the
        // stored radius is minimum plus progress.
        int[][] styles = {  // button, style, bar minimum, bar maximum
                {R.id.btn_changeshapecele, AppConstants.STYLE_CIRCLE, 10, 100},
                {R.id.btn_changeshapeherif, AppConstants.STYLE_ARC_DOWN, AppConstants.ARC_RADIUS_MIN, 300},
                {R.id.btn_changeshapesans, AppConstants.STYLE_ARC_UP, AppConstants.ARC_RADIUS_MIN, 300},
                {R.id.btn_changePhotoAdd, AppConstants.STYLE_VERTICAL, 3, 20}};
        for (int[] style : styles) {
            click(style[0]);
            assertEquals(style[1], value(EditorPanel.STYLE));
            assertEquals(View.VISIBLE, layer.getStyledLayer().getVisibility());
            // For the circle row the bar maximum is 100 - 10 = 90.
            assertEquals(style[3] - style[2], seekBar().getMax());
            // Halfway on the circle bar is 45, which should store a radius of 10 + 45 = 55.
            int half = (style[3] - style[2]) / 2;
            seekBar().setProgress(half);
            assertEquals(style[2] + half, value(EditorPanel.STYLE_RADIUS));
            // Runs pending main-looper work so the styled view is laid out with the new radius
            // before its pixels are counted.
            TestApp.idle();
            assertTrue(styledPixels() > 0);
            // Going back and reopening the style panel puts the style buttons in place again for
            // the next row.
            click(R.id.btn_gotoback);
            click(R.id.btn_style);
        }
        // This button clears the style: the plain text layer shows again and the styled layer is
        // hidden.
        click(R.id.btn_changestyle);
        assertEquals(AppConstants.NO_STYLE, value(EditorPanel.STYLE));
        assertEquals(View.VISIBLE, layer.getTextLayer().getVisibility());
        assertEquals(View.GONE, layer.getStyledLayer().getVisibility());
    }

    @Test
    public void inCircleStyleDrawsTheTextAndItsBarSetsTheRadius() throws Exception {
        start();
        click(R.id.btn_style);
        click(R.id.btn_changeCourince);
        TestApp.idle();
        assertEquals(AppConstants.STYLE_IN_CIRCLE, value(EditorPanel.STYLE));
        assertTrue(styledPixels() > 0);
        // The in-circle bar also has a minimum of 10: maximum 90, and progress 30 stores 40.
        assertEquals(90, seekBar().getMax());
        seekBar().setProgress(30);
        assertEquals(40, value(EditorPanel.STYLE_RADIUS));
    }

    @Test
    public void styleWhoseLinesAreNotPlacedStillRedrawsAndSaves() throws Exception {
        start();
        click(R.id.btn_style);
        click(R.id.btn_changeshapecele);
        // Sets a style value straight on the layer, without a panel button, to reach the user
        // style path.
        layer.applyValue(EditorPanel.STYLE, AppConstants.USER_STYLE);
        TestApp.idle();
        View styled = styledView();
        // The draw happens first so that the following invalidate has a drawn view to mark dirty.
        styledPixels();
        styled.invalidate();
        assertTrue(styled.isDirty());
        // An identity 3x3 matrix and scale 1; the test only requires that drawing the layer for
        // saving completes without an exception.
        layer.drawOnCanvas(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, 1);
    }

    @Test
    public void effectsSetShadowAndOutline() throws Exception {
        start();
        click(R.id.btn_effects);
        click(R.id.btn_shadow);
        seekBar().setProgress(6);
        assertEquals(6, value(EditorPanel.SHADOW_SIZE));
        click(R.id.btn_shadow_color);
        // Reads the palette entry before tapping item 4, so the stored shadow colour must equal
        // the palette's fifth colour.
        int shadow = (Integer) ColorStore.getPaletteColors(a, EditorPanel.SHADOW_COLOR).get(4);
        item(4);
        assertEquals(shadow, value(EditorPanel.SHADOW_COLOR));
        click(R.id.btn_shadow_transparency);
        seekBar().setProgress(90);
        assertEquals(90, value(EditorPanel.SHADOW_TRANSPARENCY));
        click(R.id.btn_shadow_shift);
        seekBar().setProgress(4);
        // The shadow shift bar is offset by 3: progress 4 stores 7.
        assertEquals(7, value(EditorPanel.SHADOW_SHIFT));

        click(R.id.btn_gotoback);
        click(R.id.btn_withstroke);
        seekBar().setProgress(3);
        assertEquals(3, value(EditorPanel.OUTLINE_SIZE));
        click(R.id.btn_strokecolor);
        int outline = (Integer) ColorStore.getPaletteColors(a, EditorPanel.OUTLINE_COLOR).get(5);
        item(5);
        // Both sides get an opaque alpha because the stored outline colour carries the outline
        // transparency in its alpha byte, as the last check shows with alpha 80.
        assertEquals(outline | 0xFF000000, value(EditorPanel.OUTLINE_COLOR) | 0xFF000000);
        click(R.id.btn_outline_transparency);
        seekBar().setProgress(80);
        assertEquals(80, value(EditorPanel.OUTLINE_TRANSPARENCY));
        assertEquals(80, Color.alpha(value(EditorPanel.OUTLINE_COLOR)));
    }

    @Test
    public void motionButtonsMoveTheLayerByTheStepOfTheTab() throws Exception {
        start();
        click(R.id.btn_savetext);
        float x = layer.getTextLayer().getTranslationX(), y = layer.getTextLayer().getTranslationY();
        click(R.id.btn_panright);
        // The default step moves the layer 10 pixels.
        assertEquals(x + 10, layer.getTextLayer().getTranslationX(), 0);
        click(R.id.btn25pr);
        // The chosen step button gets a white background while the others keep the inactive
        // colour.
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.btn25pr).getBackground()).getColor());
        assertEquals(AppConstants.MOTION_NOACTIVE, ((ColorDrawable) a.findViewById(R.id.btn50pr).getBackground()).getColor());
        click(R.id.btn_pandown);
        // After btn25pr one press moves by 50.
        assertEquals(y + 50, layer.getTextLayer().getTranslationY(), 0);
        click(R.id.btn75pr);
        click(R.id.btn_panleft);
        click(R.id.btn_panup);
        // After btn75pr one press moves by 1, so x ends at +10 - 1 = +9 and y at +50 - 1 = +49.
        assertEquals(x + 9, layer.getTextLayer().getTranslationX(), 0);
        // The styled layer is read here, so both layers must move together.
        assertEquals(y + 49, layer.getStyledLayer().getTranslationY(), 0);
    }

    @Test
    public void minusAndPlusStepTheValueAndStopAtTheLimits() throws Exception {
        start();
        click(R.id.btn_transparency);
        click(R.id.plus_slider);
        // Transparency starts at 255, the bar maximum, so plus cannot step up: it shows the
        // burada_baslat toast and leaves the value unchanged.
        assertEquals(a.getString(R.string.burada_baslat), ShadowToast.getTextOfLatestToast());
        assertEquals(255, value(EditorPanel.TEXT_TRANSPARENCY));
        click(R.id.minus_slider);
        assertEquals(254, value(EditorPanel.TEXT_TRANSPARENCY));
        // Minus steps by one and moves the seek bar with the stored value.
        assertEquals(254, seekBar().getProgress());
        click(R.id.plus_slider);
        assertEquals(255, value(EditorPanel.TEXT_TRANSPARENCY));

        seekBar().setProgress(0);
        click(R.id.minus_slider);
        // At 0, minus shows the burada_bitir toast and the value stays at 0.
        assertEquals(a.getString(R.string.burada_bitir), ShadowToast.getTextOfLatestToast());
        assertEquals(0, value(EditorPanel.TEXT_TRANSPARENCY));
    }

    @Test
    public void backGoesThroughThePanelsToTheMainTools() throws Exception {
        start();
        click(R.id.btn_effects);
        click(R.id.btn_shadow);
        click(R.id.btn_gotoback);
        // Back from the shadow panel returns to the panel that holds btn_withbck.
        assertNotNull(a.findViewById(R.id.btn_withbck));
        click(R.id.btn_gotoback);
        // The next back shows the panel holding btn_font, and the one after that the main tools
        // with btn_textpage.
        assertNotNull(a.findViewById(R.id.btn_font));
        click(R.id.btn_gotoback);
        assertNotNull(a.findViewById(R.id.btn_textpage));
    }
}
