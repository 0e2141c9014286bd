/*
 * Drives the editor's text fill and background panels through their buttons and lists, then reads
 * the layer's settings and the shaders on the text view's paints to see the effect. Each test
 * begins with PanelsTestBase.start and works on the layer it sets up. The colour and gradient
 * tests also read ColorStore and GradientPresets back, to check that a colour or gradient made in
 * one panel is stored first in that panel's list and not in another panel's.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.PickerGradientView;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import app.color.ColorStore;
import app.gradient.GradientPresets;
import app.gradient.GradientSpec;
import texture.TextureCatalog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillPanelsTest extends PanelsTestBase {

    /** What a touch on the picker's palette does: the touched colour becomes the picked one. */
    private void pick(ColorPickerView picker, int colour) {
        // Both calls are needed: setPureColor moves the picker's own selection, and
        // fireColorListener with fromUser true notifies the listeners as a real touch would.
        picker.setPureColor(colour);
        picker.fireColorListener(colour, true);
    }

    @Test
    public void paletteColourFillsTheText() throws Exception {
        start();
        click(R.id.btn_filling);
        // The colour is read before the tap, so the assert compares against the palette entry at
        // the tapped position 3.
        int colour = (Integer) ColorStore.getPaletteColors(a, EditorPanel.COLOR_FILLING).get(3);
        item(3);
        assertEquals(colour, value(EditorPanel.COLOR_FILLING));
    }

    @Test
    public void pickedColourFillsTheTextAndIsKeptForThatPanel() throws Exception {
        start();
        click(R.id.btn_filling);
        click(R.id.btn_addnew);
        pick(a.findViewById(R.id.ColorPickerView), Color.RED);
        assertEquals(Color.RED, value(EditorPanel.COLOR_FILLING));
        click(R.id.colorpicker_filldone);

        // A colour confirmed with the done button is expected at position 0 of the filling
        // palette, and tapping position 0 afterwards applies it again.
        assertEquals(Color.RED, (int) (Integer) ColorStore.getPaletteColors(a, EditorPanel.COLOR_FILLING).get(0));
        assertFalse(ColorStore.getPaletteColors(a, EditorPanel.SHADOW_COLOR).contains(Color.RED));
        item(0);
        assertEquals(Color.RED, value(EditorPanel.COLOR_FILLING));
    }

    @Test
    public void gradientPresetFillsTheText() throws Exception {
        start();
        click(R.id.btn_filling);
        click(R.id.btn_gradient_filling);
        item(2);
        GradientSpec preset = (GradientSpec) GradientPresets.buildGradientPresets(a, EditorPanel.GRADIENT_FILLING).get(2);
        assertEquals(EditorPanel.GRADIENT_FILLING, layer.getFillingType());
        assertTrue(Arrays.equals(preset.getColors(), layer.getGradient().getColors()));
        // assertSame checks that the paint holds the very shader object the view keeps for
        // gradient fills, not merely an equal one.
        assertSame(text().fillGradientShader, text().getPaint().getShader());
    }

    @Test
    public void editedGradientFillsTheTextAndIsKeptForThatPanel() throws Exception {
        start();
        click(R.id.btn_filling);
        click(R.id.btn_gradient_filling);
        click(R.id.btn_stickerAdd);
        PickerGradientView picker = a.findViewById(R.id.picker_gradient);
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView stops = picker.findViewById(R.id.colorSwatchPickerView);
        // The list is measured and laid out by hand so that its view holders exist, since
        // findViewHolderForAdapterPosition returns null for a list that was never laid out.
        stops.measure(0, 0);
        stops.layout(0, 0, 800, 400);
        // Opens the colour editor for the stop at position 2, which the picked red then replaces.
        stops.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftContainer).performClick();
        pick(picker.findViewById(R.id.colorPickerView), Color.RED);
        picker.findViewById(R.id.btnEditOk).performClick();
        picker.findViewById(R.id.btnGradTOP_BOTTOM).performClick();
        click(R.id.btn_gradient_done);

        assertEquals(View.GONE, picker.getVisibility());
        GradientSpec applied = layer.getGradient();
        // Only the third stop is expected to be red, so the first two stops must come through the
        // edit unchanged.
        assertTrue(Arrays.equals(new int[]{-1, -16776961, Color.RED}, applied.getColors()));
        GradientSpec kept = (GradientSpec) GradientPresets.buildGradientPresets(a, EditorPanel.GRADIENT_FILLING).get(0);
        assertTrue(Arrays.equals(applied.getColors(), kept.getColors()));
        assertEquals(GradientSpec.orientationToInt(GradientDrawable.Orientation.TOP_BOTTOM),
                GradientSpec.orientationToInt(kept.getOrientation()));
        // The edited gradient must not appear in the background gradient panel, whose first preset
        // is expected to be empty.
        GradientSpec otherPanel = (GradientSpec) GradientPresets.buildGradientPresets(a, EditorPanel.BCK_GRADIENT_FILLING).get(0);
        assertTrue(otherPanel.isEmpty());
    }

    @Test
    public void bundledTextureFillsTheText() throws Exception {
        start();
        click(R.id.btn_filling);
        click(R.id.btn_texture);
        item(1);
        assertEquals(EditorPanel.TEXTURE_FILLING, layer.getFillingType());
        // The texture is compared by resource id against the catalogue entry at the tapped
        // position.
        assertEquals(TextureCatalog.getTextures(EditorPanel.TEXTURE_FILLING).get(1).getResourceId(), layer.getTexture().getResourceId());
        assertTrue(text().getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void photoFromTheGalleryFillsTheText() throws Exception {
        start();
        click(R.id.btn_filling);
        click(R.id.btn_texture);
        click(R.id.btn_gradientFillingAdd);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_gallery).performClick();
        // The gallery intent is taken from the shadow activity and answered with a file Uri, as if
        // the user had picked that photo.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = TestApp.photo("texture.png", 64, 64, 0);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The texture arrives asynchronously, so the loop idles and sleeps until the layer has
        // one, giving up after 100 rounds of about 20 ms.
        for (int i = 0; i < 100 && layer.getTexture() == null; i++) {
            TestApp.idle();
            Thread.sleep(20);
        }
        assertEquals(Uri.fromFile(photo), layer.getTexture().getUri());
        assertEquals(EditorPanel.TEXTURE_FILLING, layer.getFillingType());
        assertTrue(text().getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void backgroundTakesColourGradientTexturePaddingAndTransparency() throws Exception {
        start();
        click(R.id.btn_effects);
        click(R.id.btn_withbck);
        int colour = (Integer) ColorStore.getPaletteColors(a, EditorPanel.BCK_COLOR).get(2);
        item(2);
        // Picking a background colour also switches the background on.
        assertTrue(layer.isWithBackground());
        assertEquals(colour, value(EditorPanel.BCK_COLOR));

        click(R.id.btn_backfilling);
        click(R.id.btn_bck_gradient2);
        item(1);
        assertEquals(EditorPanel.BCK_GRADIENT_FILLING, layer.getBackFillingType());
        assertSame(text().bckGradientShader, text().backgroundPaint.getShader());
        click(R.id.btn_bck_texture);
        item(1);
        assertEquals(EditorPanel.BCK_TEXTURE_FILLING, layer.getBackFillingType());
        assertSame(text().bckTextureShader, text().backgroundPaint.getShader());
        // Position 0 of the background texture list turns the background off instead of applying a
        // texture.
        item(0);
        assertFalse(layer.isWithBackground());

        click(R.id.btn_gotoback);
        click(R.id.btn_bck_margin);
        seekBar().setProgress(12);
        assertEquals(12, value(EditorPanel.BCK_PADDING));
        click(R.id.btn_bck_transparency);
        seekBar().setProgress(100);
        assertEquals(100, value(EditorPanel.BCK_TRANSPARENCY));
        // A progress of 100 is expected to reach the background paint's alpha as 100, with no
        // scaling.
        assertEquals(100, text().backgroundPaint.getAlpha());
    }
}
