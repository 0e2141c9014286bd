/*
 * Drives the app's save flow from its start screen and checks the files it writes. startWithPhoto
 * picks a grey photo through the gallery intent, types a text and adds a shape. tapSave presses
 * save and confirms the one-time shape notice. waitForPreview then collects started screens until
 * the preview's intent carries the saved path, and inSaved and box compare that file's pixels with
 * where the views lay on screen. Every helper works on the field a, which each test sets first, so
 * startWithPhoto or TestApp.start must run before any of them.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.branelor.textonphoto2.tepho_textonphoto2.PhotoSourceTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.Saving.PreviewActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeContainer;
import com.branelor.textonphoto2.tepho_textonphoto2.ourapps.BigOurAdActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.preferencesQuantity.SettingsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveFlowTest {
    /**
     * Mid grey for the photo: its red of 128 falls in neither of box's ranges (below 60 or above
     * 180), so untouched photo pixels never count as text or shape.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    private MainActivity a;

    /**
     * Casts the dialog shown last; a dialog of another class would throw here.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        // The looper is idled after the click so the button's handler, and any dialog or save it
        // starts, has run before the next check.
        dialog.getButton(which).performClick();
        TestApp.idle();
    }

    /** Starts the app, picks a grey photo from the gallery, writes a text on it and adds a shape. */
    private void startWithPhoto(String name, int width, int height) throws Exception {
        File file = TestApp.photo(name, width, height, GREY);
        a = TestApp.start(null);
        a.findViewById(R.id.btn_photopage).performClick();
        a.findViewById(R.id.btnSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_gallery).performClick();
        // Answers the pending gallery request with RESULT_OK and the file's URI, as the system
        // picker would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        settle();
        TestApp.typeLayer(a, "WWW");
        // Leaves the text panel so the SHAPES button can be reached.
        a.findViewById(R.id.btn_gotoback).performClick();
        a.findViewById(R.id.btn_setshape).performClick();
        settle();
        RecyclerView shapes = a.findViewById(R.id.rv_addnewbtns_bottom);
        shapes.getChildAt(0).performClick();
        a.findViewById(R.id.btnCloseHint).performClick();
        settle();
    }

    /** Taps save, confirming the one-time shape notice if it comes. */
    private void tapSave() {
        // Kept so that a dialog already shown earlier is not taken for a new notice.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.button_imageManager).performClick();
        TestApp.idle();
        AlertDialog notice = latestDialog();
        // Only a new, showing dialog whose message is the shape notice is confirmed; a settings
        // dialog or no dialog at all is left for the caller.
        if (notice != before && notice.isShowing() && a.getString(R.string.shape_dialog).equals(
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString())) {
            press(notice, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** Waits for the save; returns the screens started, the preview among them. */
    private List<Intent> waitForPreview() throws Exception {
        List<Intent> started = new ArrayList<>();
        // Up to 20 settle rounds; if the preview never starts, the error lists every screen seen
        // so far.
        for (int i = 0; i < 20; i++) {
            settle();
            Intent next;
            // screens started from the activity itself, and from its application context
            while ((next = shadowOf(a).getNextStartedActivity()) != null
                    || (next = shadowOf(a.getApplication()).getNextStartedActivity()) != null) {
                // Implicit intents have no component; skipping them also keeps savedPath from
                // calling getClassName on null.
                if (next.getComponent() == null) continue; // the gallery's pick
                started.add(next);
            }
            // Returns once the preview is among them, with every screen collected by then, the
            // promo included.
            if (savedPath(started) != null) return started;
        }
        throw new AssertionError("no preview; started " + started);
    }

    /**
     * Gives the "pathImg" extra of the first PreviewActivity intent, or null while none has
     * started.
     */
    private static String savedPath(List<Intent> started) {
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(PreviewActivity.class.getName())) return intent.getStringExtra("pathImg");
        }
        return null;
    }

    /** Where a view of the photo's area lands in the saved image. */
    private Rect inSaved(View view, Bitmap saved) {
        ImageView photoView = a.findViewById(R.id.photo_view);
        float[] m = new float[9];
        photoView.getImageMatrix().getValues(m);
        float ratio = saved.getWidth() / (float) photoView.getDrawable().getIntrinsicWidth();
        int[] photo = new int[2], at = new int[2];
        photoView.getLocationOnScreen(photo);
        view.getLocationOnScreen(at);
        float x = (at[0] - photo[0] - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X] * ratio;
        float y = (at[1] - photo[1] - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y] * ratio;
        float scale = ratio / m[Matrix.MSCALE_X];
        return new Rect(Math.round(x), Math.round(y), Math.round(x + view.getWidth() * scale), Math.round(y + view.getHeight() * scale));
    }

    /** The box of the pixels that differ from the grey photo in the given way. */
    private static Rect box(Bitmap saved, boolean dark) {
        // Starts inverted (left at the width, right at -1), so the box stays empty when no pixel
        // matches and matching pixels pull its edges out.
        Rect box = new Rect(saved.getWidth(), saved.getHeight(), -1, -1);
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int red = Color.red(saved.getPixel(x, y));
                if (dark ? red < 60 : red > 180) box.union(x, y);
            }
        }
        return box;
    }

    private void assertTextAndShapeInPlace(Bitmap saved) throws Exception {
        // The text layer's frame mapped into saved pixels, then widened by 2 px on each side for
        // rounding.
        Rect frame = inSaved(TestApp.editorHelper(a).currentLayer.getTextLayer(), saved);
        Rect text = box(saved, true);
        assertFalse("text drawn in", text.isEmpty());
        frame.inset(-2, -2);
        assertTrue("text " + text + " in its frame " + frame, frame.contains(text));

        ShapeContainer shape = (ShapeContainer) TestApp.shapeStore(a).getShapes().get(0);
        // The first child inside shape_view is the drawn shape; its box is where the shape should
        // land.
        Rect expected = inSaved(((ViewGroup) shape.getContainer().findViewById(R.id.shape_view)).getChildAt(0), saved);
        Rect drawn = box(saved, false);
        // the shape is fitted in the middle of its box
        int tolerance = saved.getWidth() / 40;
        assertEquals("shape centre " + drawn + " in " + expected, expected.centerX(), drawn.centerX(), tolerance);
        // The shape is compared with the shorter side of its box, since it is fitted in the middle
        // rather than stretched.
        assertEquals("shape size " + drawn + " in " + expected, Math.min(expected.width(), expected.height()), drawn.width(), 4 * tolerance);
        expected.inset(-tolerance, -tolerance);
        assertTrue("shape " + drawn + " in " + expected, expected.contains(drawn));
    }

    @Test
    public void shapeNoticeComesOnceForUsersWhoHaveNotPaid() throws Exception {
        startWithPhoto("notice.png", 400, 200);
        a.findViewById(R.id.button_imageManager).performClick();
        AlertDialog notice = latestDialog();
        assertEquals(a.getString(R.string.shape_dialog), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        press(notice, DialogInterface.BUTTON_POSITIVE);
        waitForPreview();

        a.findViewById(R.id.button_imageManager).performClick();
        // No new dialog on the second save: the latest dialog is still the confirmed notice, and
        // the preview starts anyway.
        assertSame(notice, ShadowDialog.getLatestDialog());
        waitForPreview();
    }

    @Test
    public void savedFileHoldsThePhotoWithTextAndShapeInPlaceInThePhotosOwnFormat() throws Exception {
        startWithPhoto("own.png", 2000, 1000);
        tapSave();
        List<Intent> started = waitForPreview();

        String path = savedPath(started);
        // A PNG picked from the gallery is saved as PNG, and the toast names the saved file.
        assertTrue(path.endsWith(".png"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The top-right corner holds neither text nor shape, so it must keep the photo's grey.
        assertEquals(GREY, saved.getPixel(saved.getWidth() - 1, 0));
        assertTextAndShapeInPlace(saved);
    }

    @Test
    public void settingsDialogChoosesSizeAndFormatOfTheSave() throws Exception {
        startWithPhoto("asked.jpg", 2000, 1000);
        // Turns on asking every time, so save opens the settings dialog instead of saving at once.
        SettingsActivity.saveCheckboxState(a, true);
        tapSave();
        AlertDialog settings = latestDialog();
        RadioGroup sizes = settings.findViewById(R.id.size_chooser);

        // Choosing maximum width first asks for confirmation; the positive button backs out to the
        // original size.
        settings.findViewById(R.id.width_max).performClick();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.width_original, sizes.getCheckedRadioButtonId());
        assertEquals(AppConstants.SIZE_ORIGINAL, SettingsActivity.readQuantity(a));
        settings.findViewById(R.id.width_max).performClick();
        AlertDialog confirm = latestDialog();
        assertEquals(a.getString(R.string.use_max_size), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AppConstants.SIZE_MAX, SettingsActivity.readQuantity(a));
        // The preview resolutions are the radio children after the first two; walking down leaves
        // index 0 chosen, which the saved width of 960 for this 2000 x 1000 photo reflects.
        for (int i = AppConstants.PREVIEW_RESOLUTIONS.length - 1; i >= 0; i--) {
            RadioButton size = (RadioButton) sizes.getChildAt(2 + i);
            assertEquals(AppConstants.PREVIEW_RESOLUTIONS[i] + AppConstants.UNIT_SUFFIX_PX, size.getText().toString());
            size.performClick();
            assertEquals(AppConstants.PREVIEW_RESOLUTIONS[i], SettingsActivity.readQuantity(a));
        }
        // These three buttons choose the format: left for PNG, both for JPEG, right for WebP,
        // which stays chosen for the save.
        settings.findViewById(R.id.align_type_text_left).performClick();
        assertEquals(AppConstants.FORMAT_PNG, SettingsActivity.readSelectedChoice(a));
        settings.findViewById(R.id.align_type_photo_both).performClick();
        assertEquals(AppConstants.FORMAT_JPEG, SettingsActivity.readSelectedChoice(a));
        settings.findViewById(R.id.align_type_photo_right).performClick();
        assertEquals(AppConstants.FORMAT_WEBP, SettingsActivity.readSelectedChoice(a));
        // Toggling twice puts asking every time back on.
        settings.findViewById(R.id.cb_ask_every_time).performClick();
        assertFalse(SettingsActivity.readCheckboxState(a));
        settings.findViewById(R.id.cb_ask_every_time).performClick();
        assertTrue(SettingsActivity.readCheckboxState(a));

        // The negative button of the settings dialog starts the save.
        press(settings, DialogInterface.BUTTON_NEGATIVE);
        String path = savedPath(waitForPreview());

        assertTrue(path.endsWith(".webp"));
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(12, in.read(head));
        }
        // A WebP file is a RIFF container whose bytes 8 to 11 read "WEBP"; the height of 480 keeps
        // the photo's 2:1 shape.
        assertEquals("WEBP", new String(head, 8, 4));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(960, saved.getWidth());
        assertEquals(480, saved.getHeight());
    }

    /** Decoding at more than maxWidth px fails, as it would on a device short of memory. */
    private void failLoadsOver(int maxWidth) throws Exception {
        // Replaces Picasso's singleton through reflection. The handler claims only requests whose
        // target width is above maxWidth and fails them; narrower ones fall through to Picasso's
        // own handlers. With -1 every request is claimed, even one with a target width of 0.
        TestApp.field(Picasso.class, "singleton").set(null, new Picasso.Builder(a).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                return data.targetWidth > maxWidth;
            }

            @Override
            public Result load(Request request, int networkPolicy) throws IOException {
                throw new IOException("out of memory");
            }
        }).build());
    }

    @Test
    public void failedLoadsAreRetriedAtSmallerSizesAndSaid() throws Exception {
        // Asked for 1280 px while loads above 1000 fail, the save is retried smaller and ends at
        // the photo's own 800 px width. A JPEG photo is saved with a ".jpeg" ending, and the toast
        // says the resolution was reduced.
        startWithPhoto("small.jpg", 800, 400);
        failLoadsOver(1000);
        SettingsActivity.saveQuantity(a, 1280);
        tapSave();
        String path = savedPath(waitForPreview());

        assertTrue(path.endsWith(".jpeg"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(a.getString(R.string.saved_at_reduced_resolution)));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(800, saved.getWidth());
        assertTextAndShapeInPlace(saved);
    }

    @Test
    public void loadsThatFailAtEverySizeEndInAnError() throws Exception {
        startWithPhoto("gone.jpg", 800, 400);
        failLoadsOver(-1);
        SettingsActivity.saveQuantity(a, AppConstants.SIZE_ORIGINAL);
        tapSave();
        // Once every size has failed, the toast is "resolution " followed by the gallery error;
        // the loop waits up to 20 settle rounds for it.
        String error = "resolution " + a.getString(R.string.gallery_failed);
        for (int i = 0; i < 20 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) settle();

        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutAPhotoSaysSo() throws Exception {
        // No photo is picked here, so save reports the gallery error and the text settings panel
        // stays hidden.
        a = TestApp.start(null);
        SettingsActivity.saveQuantity(a, 1280);
        tapSave();
        settle();

        assertEquals(a.getString(R.string.gallery_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.text_settings_layout).getVisibility());
    }

    @Test
    public void crossPromoOpensAfterSavesAtMostTwiceADay() throws Exception {
        startWithPhoto("promo.png", 400, 200);
        int promos = 0;
        // Three saves in one day; the number of promo screens among the started screens must equal
        // BIG_AD_LIMIT.
        for (int i = 0; i < 3; i++) {
            tapSave();
            for (Intent started : waitForPreview()) {
                if (started.getComponent().getClassName().equals(BigOurAdActivity.class.getName())) promos++;
            }
        }
        assertEquals(AppConstants.BIG_AD_LIMIT, promos);
    }

    @Test
    public void previewCloseFinishesIt() throws Exception {
        File saved = TestApp.photo("saved.png", 10, 10, 0);
        // The preview is built directly with a saved file's path rather than reached through a
        // save.
        TestApp.freshProcess();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("pathImg", saved.getPath())).setup().get();
        preview.findViewById(R.id.btn_close_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backDialogCancelsSavesOrExits() throws Exception {
        startWithPhoto("back.png", 400, 200);
        a.onBackPressed();
        AlertDialog back = latestDialog();
        // On the back dialog, the negative button only closes it; neutral saves, and the shape
        // notice still comes because no save has run in this test yet; positive finishes the
        // activity.
        press(back, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(back.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog notice = latestDialog();
        assertEquals(a.getString(R.string.shape_dialog), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        press(notice, DialogInterface.BUTTON_POSITIVE);
        waitForPreview();

        a.onBackPressed();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
