/*
 * Exercises shape editing the way a user reaches it: the SHAPES button, the rows of the shape
 * lists, the panels' buttons and seek bar, touches on the frame's handles, and saving. start()
 * opens MainActivity straight on a white 400 x 300 photo and sets the field a that every helper
 * reads. addShape opens the shape panel when needed, taps a row of the full list and returns the
 * newest entry in the shape store. select opens that shape's panel, and onScreen draws the shape
 * view into a bitmap so its colour and alpha can be checked pixel by pixel.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.branelor.textonphoto2.tepho_textonphoto2.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The shape jobs as a user reaches them from the app's start: the SHAPES button, the panels'
 * buttons, the handles' touches, the save button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeJobsTest {
    private MainActivity a;

    private void start() throws Exception {
        // The photo's path goes straight to the activity, so no gallery pick is needed.
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, Color.WHITE).getPath());
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails the test here.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    private RecyclerView list(int id) {
        RecyclerView rv = a.findViewById(id);
        // Measures and lays out the list at exactly 480 x 100 so it creates and binds rows;
        // without a layout, findViewHolderForAdapterPosition would find nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100);
        return rv;
    }

    private void tapRow(int listId, int position) {
        // Scrolls and then lays out again, so the row at this position is bound before it is
        // looked up.
        list(listId).scrollToPosition(position);
        RecyclerView rv = list(listId);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        View target = row.findViewById(R.id.container);
        // Rows that put their click listener on an inner container are clicked there; all others
        // on the row itself.
        if (target == null || !target.hasOnClickListeners()) target = row;
        assertTrue(target.performClick());
        idle();
    }

    private MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time, at view-local coordinates,
        // with no meta keys.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** Adds the shape at this row of the full list and returns its frame on the photo. */
    private ShapeContainer addShape(int position) throws Exception {
        // The category list exists only while the shape panel is open, so SHAPES is pressed only
        // when it is missing.
        if (a.findViewById(R.id.rv_addnewbtns_top) == null) click(R.id.btn_setshape);
        tapRow(R.id.rv_addnewbtns_bottom, position);
        ArrayList shapes = TestApp.shapeStore(a).getShapes();
        // The newest shape is the last in the store.
        return (ShapeContainer) shapes.get(shapes.size() - 1);
    }

    private Bitmap onScreen(ShapeContainer shape) {
        // Idles first so pending layout and redraws are applied; ARGB_8888 keeps the alpha
        // readable.
        idle();
        View v = shape.shapeView;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Touches the shape, which selects it and opens the shape panel. */
    private void select(ShapeContainer shape) {
        // A down and up at (10, 10) inside the shape, without a move, counts as a tap.
        shape.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        shape.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        idle();
    }

    private SeekBar seekBar() {
        return a.findViewById(R.id.seekbar);
    }

    /**
     * Allows 2 per channel for blending and rounding; alpha is not compared.
     */
    private static void assertColour(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }

    private View shapesOnPhoto() {
        return a.findViewById(R.id.shape_container);
    }

    @Test
    public void shapeListShowsEveryShapeAndACategoryNarrowsIt() throws Exception {
        start();
        click(R.id.btn_setshape);
        // 11 categories and 226 shapes in the full list.
        assertEquals(11, list(R.id.rv_addnewbtns_top).getAdapter().getItemCount());
        assertEquals(226, list(R.id.rv_addnewbtns_bottom).getAdapter().getItemCount());
        View row = list(R.id.rv_addnewbtns_bottom).findViewHolderForAdapterPosition(0).itemView;
        Bitmap preview = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(preview));
        assertTrue("the row shows its circle", Color.alpha(preview.getPixel(row.getWidth() / 2, row.getHeight() / 2)) > 0);
        // The first row draws its circle in the middle but leaves its corner at (6, 6) fully
        // transparent.
        assertEquals(0, preview.getPixel(6, 6));
        // Category 2 narrows the list to 32 shapes, and category 0 shows all 226 again.
        tapRow(R.id.rv_addnewbtns_top, 2); // ARROW
        assertEquals(32, list(R.id.rv_addnewbtns_bottom).getAdapter().getItemCount());
        tapRow(R.id.rv_addnewbtns_top, 0); // ALL
        assertEquals(226, list(R.id.rv_addnewbtns_bottom).getAdapter().getItemCount());
    }

    @Test
    public void addedShapeLiesOnThePhotoAndTheHintStaysAwayAfterNeverShowAgain() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        idle();
        assertSame(shapesOnPhoto(), shape.getContainer().getParent());
        assertEquals(320, shape.shapeView.getWidth());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hintLayout).getVisibility());
        // After "never show again" the hint stays hidden in a newly started activity too, and that
        // activity's store holds only the shape added there.
        click(R.id.btnNeverShowHint);
        assertEquals(View.GONE, a.findViewById(R.id.hintLayout).getVisibility());

        start();
        addShape(1);
        assertEquals(View.GONE, a.findViewById(R.id.hintLayout).getVisibility());
        assertEquals(1, TestApp.shapeStore(a).getShapes().size());
    }

    @Test
    public void touchSelectsTheShapeAndItsHandlesMoveRotateAndScaleIt() throws Exception {
        start();
        ShapeContainer first = addShape(0);
        ShapeContainer second = addShape(1);
        idle();
        // A drag of (30, 20) on the shape moves its frame by exactly that and selects it, which
        // shows the shape panel.
        first.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        first.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        first.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
        assertTrue(a.findViewById(R.id.btn_setshapetext).isShown());
        FrameLayout frame = first.getContainer();
        assertEquals(30f, frame.getTranslationX(), 0.01);
        assertEquals(20f, frame.getTranslationY(), 0.01);

        // each handle is pressed where it is on the screen and follows the finger around the
        // frame's centre on the screen
        float[] c = TestApp.onScreen(frame);
        // The rotation handle's screen point is turned 40 degrees about the frame's centre: x' =
        // cx + dx cos - dy sin, y' = cy + dx sin + dy cos.
        float cx = c[0], cy = c[1];
        View rotate = frame.findViewById(R.id.btn_rotate);
        float[] p = TestApp.onScreen(rotate);
        double turn = Math.toRadians(40);
        float x1 = (float) (cx + (p[0] - cx) * Math.cos(turn) - (p[1] - cy) * Math.sin(turn));
        float y1 = (float) (cy + (p[0] - cx) * Math.sin(turn) + (p[1] - cy) * Math.cos(turn));
        rotate.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p[0], p[1]));
        rotate.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
        rotate.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
        assertEquals(40f, frame.getRotation(), 0.5);

        View scale = frame.findViewById(R.id.btn_scale);
        p = TestApp.onScreen(scale);
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p[0], p[1]));
        // Dragging the scale handle halfway to the centre halves its distance, so the frame's
        // scale becomes 0.5.
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, (cx + p[0]) / 2, (cy + p[1]) / 2));
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, (cx + p[0]) / 2, (cy + p[1]) / 2));
        assertEquals(0.5f, frame.getScaleX(), 0.01);
        assertEquals(0.5f, frame.getScaleY(), 0.01);
        // the other shape is untouched
        assertEquals(0f, second.getContainer().getTranslationX(), 0.01);
        assertEquals(1f, second.getContainer().getScaleX(), 0.01);
    }

    @Test
    public void deleteHandleRemovesTheShapeOnlyAfterItsConfirmation() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        View delete = shape.getContainer().findViewById(R.id.btn_delete);
        // A down on the delete handle opens the confirmation; the negative button keeps the shape
        // in both the store and shape_container, the positive one removes it from both.
        delete.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, TestApp.shapeStore(a).getShapes().size());
        assertEquals(1, ((ViewGroup) shapesOnPhoto()).getChildCount());

        delete.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, TestApp.shapeStore(a).getShapes().size());
        assertEquals(0, ((ViewGroup) shapesOnPhoto()).getChildCount());
    }

    @Test
    public void sizePanelScalesTheShape() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_sizeshapetoggle);
        // Progress maps to scale as (progress + 5) / 50: 45 is scale 1, 95 is scale 2.
        assertEquals(50 - 5, seekBar().getProgress());
        seekBar().setProgress(100 - 5);
        assertEquals(2f, shape.getContainer().getScaleX(), 0.001);
        assertEquals(2f, shape.getContainer().getScaleY(), 0.001);
    }

    @Test
    public void rotationPanelTurnsTheShape() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_rotate_shape);
        // Rotation is progress minus 90, so 60 gives -30; rotate_right then adds 90, giving 60,
        // and reset returns to 0.
        seekBar().setProgress(90 - 30);
        assertEquals(-30f, shape.getRotation(), 0.001);
        click(R.id.rotate_right);
        assertEquals(60f, shape.getRotation(), 0.001);
        click(R.id.reset_rotation);
        assertEquals(0f, shape.getRotation(), 0.001);
    }

    @Test
    public void transparencyPanelSetsTheShapeAlphaOnScreen() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_shapetransparency);
        // Opacity starts at 191; a progress of 100 shows as alpha 100 in the middle of the shape.
        assertEquals(191, seekBar().getProgress());
        seekBar().setProgress(100);
        assertEquals(100, Color.alpha(onScreen(shape).getPixel(160, 160)));
    }

    @Test
    public void colourPanelPaintsTheShapeOnScreen() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_filling_layer);
        tapRow(R.id.rv_addnewbtns_bottom, 24); // rgb(255, 3, 3)
        Bitmap screen = onScreen(shape);
        assertColour(Color.rgb(255, 3, 3), screen.getPixel(160, 160));
        assertEquals(191, Color.alpha(screen.getPixel(160, 160)));
        // The colour keeps the shape's alpha of 191, and pixels outside the circle stay fully
        // transparent.
        assertEquals(0, screen.getPixel(5, 5)); // outside the circle
    }

    @Test
    public void gradientPanelPaintsTheShapeOnScreen() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_filling_layer);
        click(R.id.btn_shapegradient);
        tapRow(R.id.rv_addnewbtns_bottom, 0); // #fefefe to #0000c8, left to right
        Bitmap screen = onScreen(shape);
        // Left to right the red falls from high to low while the blue rises at the right end.
        int y = screen.getHeight() / 2;
        assertTrue(Color.red(screen.getPixel(50, y)) > 200);
        assertTrue(Color.red(screen.getPixel(270, y)) < 60);
        assertTrue(Color.blue(screen.getPixel(270, y)) > 180);
    }

    @Test
    public void bundledTexturePaintsTheShapeOnScreen() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_filling_layer);
        click(R.id.btn_shapetexture);
        tapRow(R.id.rv_addnewbtns_bottom, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled off decodes the texture at its own pixel size, so the shape must show it tiled
        // 1:1 from the shape view's origin, as the modulo lookups expect.
        options.inScaled = false;
        Bitmap texture = BitmapFactory.decodeResource(a.getResources(), R.drawable.texture_1, options);
        Bitmap screen = onScreen(shape);
        for (int x = 100; x < 200; x += 7) {
            assertColour(texture.getPixel(x % texture.getWidth(), 160 % texture.getHeight()), screen.getPixel(x, 160));
        }
    }

    @Test
    public void photoChosenAsTextureFillsTheShapeOnScreen() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_filling_layer);
        click(R.id.btn_shapetexture);
        click(R.id.btn_gradientFillingAdd);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.select_gallery).performClick());
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = TestApp.photo("texture.png", 50, 50, Color.rgb(20, 200, 40));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo reaches the shape later, so the loop polls for up to about 5 seconds
        // until the middle pixel turns green.
        for (int i = 0; i < 100 && Color.green(onScreen(shape).getPixel(160, 160)) != 200; i++) {
            Thread.sleep(50);
        }
        assertColour(Color.rgb(20, 200, 40), onScreen(shape).getPixel(160, 160));
    }

    @Test
    public void typePanelSwitchesBetweenFillAndOutline() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_setshapetext);
        click(R.id.btn_canceltext_mask);
        Bitmap outline = onScreen(shape);
        int y = outline.getHeight() / 2, ring = 0;
        // In the outline mode some pixel within the first 60 of the middle row is drawn and the
        // middle is empty; btn_masked fills it again.
        for (int x = 0; x < 60; x++) ring = Math.max(ring, Color.alpha(outline.getPixel(x, y)));
        assertTrue("the circle's edge is drawn", ring > 0);
        assertEquals(0, Color.alpha(outline.getPixel(160, y)));
        click(R.id.btn_masked);
        assertTrue(Color.alpha(onScreen(shape).getPixel(160, y)) > 0);
    }

    @Test
    public void motionButtonsNudgeTheShapeByTheChosenStep() throws Exception {
        start();
        ShapeContainer shape = addShape(0);
        select(shape);
        click(R.id.btn_motion_shape);
        click(R.id.btn_panright);
        click(R.id.btn75pr);
        click(R.id.btn_pandown);
        click(R.id.btn25pr);
        click(R.id.btn_panleft);
        click(R.id.btn50pr);
        click(R.id.btn_panup);
        // After the four nudges, each followed by a step button and an idle, the container's
        // position must match these two expected values.
        assertEquals(10 - 50, shape.getContainerX(), 0.001);
        assertEquals(1 - 10, shape.getContainerY(), 0.001);
    }

    @Test
    public void savedImageHoldsTheShapeAtItsPlaceSizeAndRotation() throws Exception {
        start();
        ShapeContainer shape = addShape(1); // square
        select(shape);
        click(R.id.btn_filling_layer);
        tapRow(R.id.rv_addnewbtns_bottom, 24); // rgb(255, 3, 3)
        select(shape);
        click(R.id.btn_sizeshapetoggle);
        // Progress 20 gives (20 + 5) / 50 = 0.5, and 90 + 45 on the rotation bar turns the square
        // by 45 degrees; the drag then moves it 40 px right.
        seekBar().setProgress(25 - 5); // half size
        click(R.id.btn_gotoback);
        click(R.id.btn_rotate_shape);
        seekBar().setProgress(90 + 45);
        idle();
        shape.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        shape.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 0));
        shape.shapeView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 0));

        click(R.id.button_imageManager);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent preview = null;
        // Polls up to 800 times at 25 ms for a started screen that carries the saved path.
        for (int i = 0; i < 800 && preview == null; i++) {
            Thread.sleep(25);
            idle();
            preview = shadowOf(a).getNextStartedActivity();
            if (preview != null && !preview.hasExtra("pathImg")) preview = null;
        }
        Bitmap saved = BitmapFactory.decodeFile(preview.getStringExtra("pathImg"));
        // where the shape lies on the photo on screen, in the saved photo's pixels
        ImageView photo = a.findViewById(R.id.photo_view);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        // k converts screen pixels over the photo into saved pixels: saved width over drawable
        // width, divided by the matrix scale.
        float k = (float) saved.getWidth() / photo.getDrawable().getIntrinsicWidth() / m[Matrix.MSCALE_X];
        FrameLayout frame = shape.getContainer();
        int cx = (int) ((frame.getX() + frame.getWidth() / 2f - m[Matrix.MTRANS_X]) * k);
        int cy = (int) ((frame.getY() + frame.getHeight() / 2f - m[Matrix.MTRANS_Y]) * k);
        float side = Math.min(shape.getShapeWidth(), shape.getShapeHeight()) * 0.96f * 0.5f * k;
        // Each of green and blue is 3 + 252 * 64 / 255 = 3 + 63 = 66 in integer maths, giving
        // rgb(255, 66, 66).
        int red = Color.rgb(255, 3 + (255 - 3) * 64 / 255, 3 + (255 - 3) * 64 / 255); // alpha 191 over white
        assertColour(red, saved.getPixel(cx, cy));
        // turned by 45 degrees: a diamond reaching 0.7 side along the axes, not the square's corners
        assertColour(red, saved.getPixel((int) (cx + 0.6f * side), cy));
        assertColour(red, saved.getPixel(cx, (int) (cy - 0.6f * side)));
        assertEquals(Color.WHITE, saved.getPixel((int) (cx + 0.45f * side), (int) (cy + 0.45f * side)));
        assertEquals(Color.WHITE, saved.getPixel((int) (cx - 0.8f * side), cy));
    }
}
