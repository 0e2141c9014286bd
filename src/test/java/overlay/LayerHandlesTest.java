/*
 * Robolectric tests that drive a text layer's on-screen handles with synthetic touch events and
 * check the effect on the layer's two frames, the text frame and the styled frame. Each test opens
 * MainActivity on a 400 x 300 photo through start and types its layers. It then sends events
 * either straight to a handle view (touch, drag) or to the whole activity (pinch). The fields a
 * and helper are set only by start, so start must run before any helper that reads them. Expected
 * positions come from TestApp.onScreen, so targets follow the real layout instead of fixed
 * coordinates.
 */
package overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerHandlesTest {
    private MainActivity a;
    private EditorHelper helper;

    /** Starts the app with a photo and types one layer per text. */
    private TextPhotoOverlay start(String... texts) throws Exception {
        // After typing several texts, the returned current layer is the last one typed, as
        // touchSelectsTheLayer checks.
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, 0).getPath());
        helper = TestApp.editorHelper(a);
        TestApp.typeLayer(a, texts);
        return helper.currentLayer;
    }

    /**
     * Builds a single-pointer event whose down time and event time are equal, with rawX and rawY
     * passed as its x and y, and delivers it to the given view. The event is recycled after
     * dispatch because MotionEvent.obtain takes it from a shared pool.
     */
    private static void touch(View v, int action, float rawX, float rawY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Sends down at (x0,y0), one move to (x1,y1) and up at the end point, all to the same view.
     * TestApp.idle then runs queued main-looper work before any assertion. Equal start and end
     * points make this a tap.
     */
    private void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        TestApp.idle();
    }

    /**
     * Takes the last child of the text_holder group inside the text frame; the tests treat it as
     * the text box that takes drags and resizes.
     */
    private static View text(TextPhotoOverlay layer) {
        ViewGroup holder = layer.getTextLayer().findViewById(R.id.text_holder);
        return holder.getChildAt(holder.getChildCount() - 1);
    }

    @Test
    public void touchSelectsTheLayer() throws Exception {
        // With two layers typed, the second is current, so ending with the first as current shows
        // that the tap selected it.
        start("one", "two");
        TextPhotoOverlay first = helper.getLayers().get(0);
        assertEquals("two", helper.currentLayer.getText());

        drag(text(first), 10, 10, 10, 10);

        assertSame(first, helper.currentLayer);
    }

    @Test
    public void dragMovesBothFrames() throws Exception {
        TextPhotoOverlay layer = start("move me");
        // The frame position before the drag; a finger movement of (30,50) must move it by the
        // same amounts.
        float x = layer.getTextLayer().getX(), y = layer.getTextLayer().getY();

        drag(text(layer), 100, 100, 130, 150);

        assertEquals(x + 30, layer.getTextLayer().getX(), 0.5f);
        assertEquals(y + 50, layer.getTextLayer().getY(), 0.5f);
        // The styled frame must share the text frame's translation, so the two frames stay over
        // each other.
        assertEquals(layer.getTextLayer().getTranslationY(), layer.getStyledLayer().getTranslationY(), 0.01f);
    }

    @Test
    public void rotateHandlesTurnTheLayerAroundItsCentreAndOpenTheRotationPanel() throws Exception {
        TextPhotoOverlay layer = start("turn me");
        float[] c = TestApp.onScreen(layer.getTextLayer());
        View rotate = layer.getTextLayer().findViewById(R.id.rotate_button);
        float[] p = TestApp.onScreen(rotate);

        // the finger takes the handle a quarter turn around the centre of the layer
        drag(rotate, p[0], p[1], c[0] - (p[1] - c[1]), c[1] + (p[0] - c[0]));
        // The drag ends at the handle's offset from the centre, (dx,dy), turned to (-dy,dx). A
        // handle 100 px right of the centre ends 100 px below it, a clockwise quarter turn on a
        // screen whose y grows downward, so the rotation reads 90 within 1 degree.
        assertEquals(90, layer.getRotation(), 1);
        // Grabbing a rotate handle also opens the rotation panel, whose rotate_right button is
        // then shown.
        assertTrue(a.findViewById(R.id.rotate_right).isShown());

        // the same on the styled frame (back to the main tools, circle style from the style panel)
        a.findViewById(R.id.btn_gotoback).performClick();
        a.findViewById(R.id.btn_textpage).performClick();
        a.findViewById(R.id.btn_style).performClick();
        a.findViewById(R.id.btn_changeshapecele).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, layer.getStyledLayer().getVisibility());
        // This drag starts 150 px below the centre and ends 150 px left of it. Going from offset
        // (0,150) to (-150,0) is another clockwise quarter turn, which takes the earlier 90 to 180
        // on both the layer and its styled frame.
        c = TestApp.onScreen(layer.getStyledLayer());
        drag(layer.getStyledLayer().findViewById(R.id.rotate_button), c[0], c[1] + 150, c[0] - 150, c[1]);
        assertEquals(180, layer.getRotation(), 3);
        assertEquals(180, layer.getStyledLayer().getRotation(), 3);
    }

    @Test
    public void rotationPanelButtonsTurnTheLayer() throws Exception {
        TextPhotoOverlay layer = start("turn me");
        // A tap on the rotate handle opens the rotation panel; start records whatever rotation
        // that tap leaves.
        drag(layer.getTextLayer().findViewById(R.id.rotate_button), 0, 0, 0, 0);
        float start = layer.getRotation();

        // rotate_right adds 90. The two left buttons, clicked in this order, together take it 180
        // back to start - 90. reset_rotation then returns exactly 0.
        a.findViewById(R.id.rotate_right).performClick();
        assertEquals(start + 90, layer.getRotation(), 1);
        a.findViewById(R.id.rotate_left_text).performClick();
        a.findViewById(R.id.rotate_left).performClick();
        assertEquals(start - 90, layer.getRotation(), 1);
        a.findViewById(R.id.reset_rotation).performClick();
        assertEquals(0, layer.getRotation(), 0.01f);
    }

    /** The layer's centre in the photo's own pixels, as the user sees it on the photo. */
    private float[] placeOnPhoto(TextPhotoOverlay layer) {
        ImageView photo = a.findViewById(R.id.photo_view);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        int[] loc = new int[2];
        photo.getLocationOnScreen(loc);
        float[] c = TestApp.onScreen(layer.getTextLayer());
        // Undoes the photo's image matrix: the screen centre minus the view's screen origin minus
        // the matrix translation, divided by the matrix scale. With the centre at x 250, the view
        // at x 0, a translation of 50 and a scale of 0.5, this gives (250 - 0 - 50) / 0.5 = 400
        // photo pixels.
        return new float[]{(c[0] - loc[0] - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X], (c[1] - loc[1] - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y]};
    }

    @Test
    public void layerKeepsItsPlaceOnThePhotoWhileThePanelsChange() throws Exception {
        TextPhotoOverlay layer = start("stay");
        float[] place = placeOnPhoto(layer);
        float[] p = TestApp.onScreen(layer.getTextLayer().findViewById(R.id.rotate_button));

        // The tap opens the rotation panel. After that, after the shape panel opens and after
        // going back, the centre must stay within half a photo pixel of where it began. A panel
        // change that moves or rescales the photo view therefore passes only if the layer follows
        // it.
        drag(layer.getTextLayer().findViewById(R.id.rotate_button), p[0], p[1], p[0], p[1]);
        assertTrue(a.findViewById(R.id.rotate_right).isShown());
        assertArrayEquals(place, placeOnPhoto(layer), 0.5f);
        a.findViewById(R.id.btn_gotoback).performClick();
        a.findViewById(R.id.btn_setshape).performClick();
        TestApp.idle();
        assertTrue(a.findViewById(R.id.rv_addnewbtns_top).isShown());
        assertArrayEquals(place, placeOnPhoto(layer), 0.5f);
        a.findViewById(R.id.btn_gotoback).performClick();
        TestApp.idle();
        assertTrue(a.findViewById(R.id.btn_setshape).isShown());
        assertArrayEquals(place, placeOnPhoto(layer), 0.5f);
    }

    @Test
    public void resizeHandleResizesTheTextBoxWithTheFinger() throws Exception {
        TextPhotoOverlay layer = start("size me");
        View box = text(layer), handle = layer.getTextLayer().findViewById(R.id.resize_button);
        int w = box.getWidth(), h = box.getHeight();
        float[] p = TestApp.onScreen(handle);

        // Dragging the resize handle by (60,40) must grow the text box's laid-out width and height
        // by exactly those pixels.
        drag(handle, p[0], p[1], p[0] + 60, p[1] + 40);

        assertEquals(w + 60, box.getWidth());
        assertEquals(h + 40, box.getHeight());
    }

    @Test
    public void scaleHandlesScaleBothFramesWithTheFinger() throws Exception {
        TextPhotoOverlay layer = start("scale me");
        float[] c = TestApp.onScreen(layer.getTextLayer());
        float[] p = TestApp.onScreen(layer.getTextLayer().findViewById(R.id.scale_button));

        // the handle pressed where it is and taken twice as far from the centre
        drag(layer.getTextLayer().findViewById(R.id.scale_button), p[0], p[1], p[0], 2 * p[1] - c[1]);
        // The end y is c + 2(p - c), which doubles the handle's distance from the centre while
        // keeping its x. With the centre at y 300 and the handle at y 350, the drag ends at y 400,
        // 100 px away instead of 50, so the scale is 2.
        assertEquals(2f, layer.getTextLayer().getScaleX(), 0.05f);
        // The text frame's X scale must equal the styled frame's Y scale, so the scale is uniform
        // and shared by both frames.
        assertEquals(layer.getTextLayer().getScaleX(), layer.getStyledLayer().getScaleY(), 0.001f);

        // the styled frame's handle, taken back to half its distance from the centre
        a.findViewById(R.id.btn_textpage).performClick();
        a.findViewById(R.id.btn_style).performClick();
        a.findViewById(R.id.btn_changeshapecele).performClick();
        TestApp.idle();
        View shadowScale = layer.getStyledLayer().findViewById(R.id.scale_button);
        c = TestApp.onScreen(layer.getStyledLayer());
        p = TestApp.onScreen(shadowScale);
        // (p + c) / 2 halves the handle's distance from the centre. A handle 100 px below the
        // centre ends 50 px below it, which takes the scale from 2 back to 1 on both frames.
        drag(shadowScale, p[0], p[1], p[0], (p[1] + c[1]) / 2);
        assertEquals(1f, layer.getStyledLayer().getScaleY(), 0.05f);
        assertEquals(1f, layer.getTextLayer().getScaleX(), 0.05f);
    }

    @Test
    public void twoFingerPinchScalesTheCurrentLayer() throws Exception {
        TextPhotoOverlay layer = start("pinch me");
        long down = SystemClock.uptimeMillis();
        pinch(down, MotionEvent.ACTION_DOWN, 1, 200);
        // (1 << ACTION_POINTER_INDEX_SHIFT) marks pointer index 1 as the one going down here, and
        // as the one lifting below.
        pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200);
        // The span grows from 200 to 500 in six moves of 50, a ratio of 2.5; the check below asks
        // only for more than 1.5.
        for (int span = 250; span <= 500; span += 50) {
            pinch(down, MotionEvent.ACTION_MOVE, 2, span);
        }
        pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 500);
        TestApp.idle();

        assertTrue(layer.getTextLayer().getScaleX() > 1.5f);
        // A pinch must leave both frames with the same X scale.
        assertEquals(layer.getTextLayer().getScaleX(), layer.getStyledLayer().getScaleX(), 0.001f);
    }

    /** Fingers on one horizontal line, span apart, sent to the activity as the screen would. */
    private void pinch(long down, int action, int pointers, int span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits half the span left of x 300 and every other pointer half the span
            // right, all at y 600. A span of 200 puts the fingers at 200 and 400, and with one
            // pointer only the left finger is sent.
            coords[i].x = 300 + (i == 0 ? -span / 2f : span / 2f);
            coords[i].y = 600;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        // The event goes to the activity rather than to a view, so the activity's own touch
        // routing decides what the pinch scales. The sleep spaces apart the event times of
        // successive calls.
        a.dispatchTouchEvent(e);
        e.recycle();
        SystemClock.sleep(20);
    }
}
