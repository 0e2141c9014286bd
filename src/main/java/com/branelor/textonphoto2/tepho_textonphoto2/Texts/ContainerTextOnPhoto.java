/*
 * Keeps one piece of on-photo text as two stacked overlays that are dragged, rotated and scaled
 * together. One FrameLayout holds a TextOnPhotoView and the other holds a StyleView built around
 * that same text view; only one of the two is shown, depending on the current style. Touch
 * listeners on the text and on each overlay's buttons share a single mode field and write the same
 * translation, rotation and scale into both layouts, while selection, editing and the text-size
 * panel are handed to MainActivity. setCurrentValue applies transform changes itself and forwards
 * the rest to the text view and the style view, some only after the text view's next layout pass.
 * drawTextOnCanvas maps the on-screen placement through the preview matrix into the saved image's
 * pixels.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Texts;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branelor.textonphoto2.tepho_textonphoto2.GlideApp;
import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.TextFont;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.TextGradient;
import com.branelor.textonphoto2.tepho_textonphoto2.TextTextures.TextTexture;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.TouchableImageButton;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.utilsImage;

/**
 * Controller for one text item. The caller adds the two layouts from getView and getViewStyle to a
 * parent, and every transform written here goes to both layouts so that switching styles never
 * moves the text.
 */
public class ContainerTextOnPhoto {

    /**
     * Plain overlay that holds viewTxt and its buttons. It is shown while currentStyle is NO_STYLE
     * and made INVISIBLE otherwise.
     */
    private FrameLayout containerLayout;
    /**
     * Second overlay, inflated from the same layout resource, that holds viewStyle and its own
     * copy of the buttons. It is GONE while there is no style.
     */
    private FrameLayout containerLayoutStyle;
    private TextOnPhotoView viewTxt;
    /**
     * Styled rendering of the same text. It is constructed with viewTxt and is refreshed from it
     * after layout passes (see addText and setCurrentValue).
     */
    private StyleView viewStyle;
    /**
     * Buttons of the plain overlay. The fields ending in Style are the same buttons in
     * containerLayoutStyle, which is inflated from the same resource and therefore has the same
     * ids.
     */
    private TouchableImageButton rotateButton;
    private TouchableImageButton editButton;
    private TouchableImageButton sizeButton;
    private TouchableImageButton changeTextSize;
    private TouchableImageButton scaleButton;
    private TouchableImageButton rotateButtonStyle;
    private TouchableImageButton editButtonStyle;
    private TouchableImageButton sizeButtonStyle;
    private TouchableImageButton changeTextSizeStyle;
    private TouchableImageButton scaleButtonStyle;
    /**
     * Gesture state shared by every listener below, so a touch on one control overwrites the state
     * left by another. MOVE events only act while the mode matches the control's own gesture.
     */
    private int mode = NONE;
    /**
     * Raw screen position of the last touch. The drag listener updates it on every move; the scale
     * listener keeps it fixed as the reference point for the whole gesture.
     */
    private PointF start = new PointF();
    /**
     * Screen point about which rotation angles and scale distances are measured. It is recomputed
     * on each rotate or scale touch-down.
     */
    private float centreX;
    private float centreY;
    /**
     * Difference between the finger's angle at touch-down and the container's rotation at that
     * moment, in degrees. Keeping this offset stops the container from snapping to the finger's
     * angle.
     */
    private float initAngle = 0;
    /**
     * Values for mode. ZOOM is only ever set; no listener acts on it, so setting it simply halts
     * dragging. Both the size and the scale buttons use SCALE.
     */
    private static final int NONE = 0;
    private static final int MOTION = 1;
    private static final int ZOOM = 2;
    private static final int  ROTATE = 3;
    private static final int  SCALE = 4;
    /**
     * Scale factors for a pressed control button: every button listener grows its button to 1.25
     * on DOWN and returns it to 1 on UP.
     */
    private float buttonRotateInitScale = 1f;
    private float buttonRotateBiggerScale = 1.25f;
    private MainActivity mActivity;
    private float mScaleFactor = 1f;
    /**
     * Time of the last touch-down on the text, in ms. It is cleared to 0 on a release within 500
     * ms.
     */
    private long startTime = 0;
    /**
     * Offsets captured at a size-button touch-down, so that raw coordinate minus offset gives the
     * target size (see the comment in the size listener).
     */
    private float resizeOffsetX;
    private float resizeOffsetY;
    /**
     * NO_STYLE at construction, so the constructor always hides the style overlay. setStyle
     * changes it only when a different style arrives.
     */
    private int currentStyle = ListConstants.NO_STYLE;
    /**
     * Display size in pixels, used as the upper bound for Glide when loading a texture from a URI.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * mScaleFactor as it was when the current scale or size gesture began. reScale multiplies
     * this, so each gesture's ratio is relative to its own starting scale.
     */
    private float initScale = 1f;
    private static final String tagLog = "ContainerTextOnPhoto";

    /**
     * Builds both overlays at translation (x, y), puts the text view and the style view into them
     * and wires every touch listener. Inflating with attachToRoot false means neither layout is
     * added to parentView here.
     */
    public ContainerTextOnPhoto(final MainActivity activity, float x, float y, RelativeLayout parentView) {
        mActivity = activity;
        mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // parentView is passed only so that the inflated root receives layout params for that
        // parent.
        containerLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.container_text_on_photo, parentView, false);
        containerLayout.setTranslationX(x);
        containerLayout.setTranslationY(y);

        viewTxt = new TextOnPhotoView(activity);
        viewTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        viewTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout textHolder = (RelativeLayout) containerLayout.findViewById(R.id.containerTxtView);
        textHolder.addView(viewTxt);

        // Same layout resource a second time, so the style overlay gets its own copy of the holder
        // and buttons at the same starting position.
        containerLayoutStyle = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.container_text_on_photo, parentView, false);
        containerLayoutStyle.setTranslationX(x);
        containerLayoutStyle.setTranslationY(y);

        // StyleView receives viewTxt and is drawn in a software layer.
        viewStyle = new StyleView(activity, viewTxt);
        viewStyle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewStyle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RelativeLayout styleHolder = (RelativeLayout) containerLayoutStyle.findViewById(R.id.containerTxtView);
        styleHolder.addView(viewStyle);

        // currentStyle still holds its initial NO_STYLE here, so this always hides the style
        // overlay at creation.
        if (currentStyle == ListConstants.NO_STYLE){
            containerLayoutStyle.setVisibility(View.GONE);
        }

        // Buttons found in the plain overlay. The matching lookups below find the same ids in the
        // style overlay.
        rotateButton = (TouchableImageButton) containerLayout.findViewById(R.id.buttonRotate);
        editButton = (TouchableImageButton) containerLayout.findViewById(R.id.buttonEdit);
        sizeButton = (TouchableImageButton) containerLayout.findViewById(R.id.buttonSize);
        changeTextSize = (TouchableImageButton) containerLayout.findViewById(R.id.buttonDragTextSize);
        scaleButton = (TouchableImageButton) containerLayout.findViewById(R.id.buttonScale);

        rotateButtonStyle = (TouchableImageButton) containerLayoutStyle.findViewById(R.id.buttonRotate);
        editButtonStyle = (TouchableImageButton) containerLayoutStyle.findViewById(R.id.buttonEdit);
        sizeButtonStyle = (TouchableImageButton) containerLayoutStyle.findViewById(R.id.buttonSize);
        changeTextSizeStyle = (TouchableImageButton) containerLayoutStyle.findViewById(R.id.buttonDragTextSize);
        scaleButtonStyle = (TouchableImageButton) containerLayoutStyle.findViewById(R.id.buttonScale);

        // Drags the whole item. One instance is shared by viewTxt and viewStyle, so dragging
        // either view moves both overlays.
        View.OnTouchListener txtViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are used because the view itself moves during the drag,
                        // which would make view-local coordinates drift.
                        start.set(event.getRawX(), event.getRawY());
                        mode = MOTION;
                        // Any touch on the text also makes this container the selected one in the
                        // activity.
                        selectContainer();
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == MOTION) {
                            // Adds the finger's movement since the previous event to the
                            // container's current x and y. For example, x 100 with the finger
                            // going from 300 to 320 gives 120.
                            float newX = containerLayout.getX() - start.x + event.getRawX();
                            float newY = containerLayout.getY() - start.y + event.getRawY();

                            containerLayout.setTranslationX(newX);
                            containerLayout.setTranslationY(newY);

                            containerLayoutStyle.setTranslationX(newX);
                            containerLayoutStyle.setTranslationY(newY);

                            // Resets the reference point so the next move applies only its own
                            // delta and not the total since touch-down.
                            start.set(event.getRawX(), event.getRawY());
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // a short press counts as a click
                        if (System.currentTimeMillis() - startTime <= 500) {
                            startTime = 0;
                        }
                        // performClick is called on every release, whether the press was short or
                        // long.
                        mode = NONE;
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger switches away from MOTION, so further MOVE events no
                        // longer drag the text.
                        mode = ZOOM;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        break;

                }
                return true;
            }

            ;
        };
        // The same listener on both views keeps a single mode and start point for whichever
        // overlay is visible.
        viewTxt.setOnTouchListener(txtViewOnTouchListener);
        viewStyle.setOnTouchListener(txtViewOnTouchListener);

        // Rotates the item about the plain overlay's centre by following the finger's angle around
        // it.
        View.OnTouchListener rotateOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startRotate();

                        // Centre in screen space, from getX, which includes translation, plus half
                        // the width. getWidth() / 2 is integer division, so an odd width loses
                        // half a pixel.
                        centreX = containerLayout.getX() + containerLayout.getWidth() / 2;
                        centreY = containerLayout.getY()  + containerLayout.getHeight() / 2;
                        // atan2 of the offset from the centre gives the finger's angle. With
                        // screen y pointing down the angle grows clockwise, the same direction as
                        // View rotation.
                        final double radians = Math.atan2(event.getRawY() - centreY, event.getRawX() - centreX);
                        initAngle = (float) (radians * 180.0 / Math.PI);
                        // Subtracting the current rotation keeps it continuous. For a container at
                        // 30° touched at 45°, initAngle is 15, and moving the finger to 90° then
                        // sets rotation 75°.
                        initAngle = initAngle - containerLayout.getRotation();
                        mode = ROTATE;

                        // Enlarges the rotate button for as long as it is held.
                        rotateButton.setScaleX(buttonRotateBiggerScale);
                        rotateButton.setScaleY(buttonRotateBiggerScale);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == ROTATE) {
                            final double dx = event.getRawX() - centreX;
                            final double dy = event.getRawY() - centreY;
                            final double radiansNew = Math.atan2(dy, dx);
                            float newAngle = (float) (radiansNew * 180.0 / Math.PI);
                            // Both overlays receive the same angle so they stay aligned.
                            containerLayout.setRotation(newAngle - initAngle);

                            containerLayoutStyle.setRotation(newAngle - initAngle);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        rotateButton.setScaleX(buttonRotateInitScale);
                        rotateButton.setScaleY(buttonRotateInitScale);
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                }
                return true;
            }

            ;
        };

        // Same rotation as above, but it takes its centre and starting rotation from the style
        // overlay and enlarges the style overlay's rotate button.
        View.OnTouchListener rotateOnTouchListenerStyle = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startRotate();

                        centreX = containerLayoutStyle.getX() + containerLayoutStyle.getWidth() / 2;
                        centreY = containerLayoutStyle.getY()  + containerLayoutStyle.getHeight() / 2;
                        final double radians = Math.atan2(event.getRawY() - centreY, event.getRawX() - centreX);
                        initAngle = (float) (radians * 180.0 / Math.PI);
                        initAngle = initAngle - containerLayoutStyle.getRotation();
                        mode = ROTATE;

                        rotateButtonStyle.setScaleX(buttonRotateBiggerScale);
                        rotateButtonStyle.setScaleY(buttonRotateBiggerScale);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == ROTATE) {
                            final double dx = event.getRawX() - centreX;
                            final double dy = event.getRawY() - centreY;
                            final double radiansNew = Math.atan2(dy, dx);
                            float newAngle = (float) (radiansNew * 180.0 / Math.PI);
                            // Writes both overlays, as the plain-overlay listener does.
                            containerLayout.setRotation(newAngle - initAngle);

                            containerLayoutStyle.setRotation(newAngle - initAngle);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        rotateButtonStyle.setScaleX(buttonRotateInitScale);
                        rotateButtonStyle.setScaleY(buttonRotateInitScale);
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                }
                return true;
            }
        };

        // Resizes the text box from the bottom-right button by turning finger position into a
        // target width and height, which reSize clamps and applies.
        View.OnTouchListener sizeOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        mode = SCALE;
                        sizeButton.setScaleX(buttonRotateBiggerScale);
                        sizeButton.setScaleY(buttonRotateBiggerScale);

                        // resizeOffsetX is fixed so that raw x minus resizeOffsetX equals the container
                        // width minus two icon sizes, plus the finger travel. For example, a width
                        // of 400 and an icon of 48 give 304 on touch and 324 after a 20 px drag.
                        // The text box therefore tracks the finger one-for-one without jumping on
                        // touch.
                        resizeOffsetX = event.getRawX() - containerLayout.getWidth() + viewTxt.getResources().getDimension(R.dimen.ico_image_size) * 2;
                        resizeOffsetY = event.getRawY() - containerLayout.getHeight() + viewTxt.getResources().getDimension(R.dimen.ico_image_size) * 2;

                        start.set(event.getRawX(), event.getRawY());

                        // Stored even though this listener resizes rather than scales, so a later
                        // reScale call would start from the current factor.
                        initScale = mScaleFactor;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == SCALE) {

                            // Raw coordinate minus the touch-down offset gives the new width and
                            // height directly, so the size changes one pixel per pixel of finger
                            // travel.
                            reSize(event.getRawX() - resizeOffsetX, event.getRawY() - resizeOffsetY);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        sizeButton.setScaleX(buttonRotateInitScale);
                        sizeButton.setScaleY(buttonRotateInitScale);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                }
                return true;
            }

            ;
        };

        // Same resize as above, measured from the style overlay's width and height and enlarging
        // its size button.
        View.OnTouchListener sizeOnTouchListenerStyle = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        mode = SCALE;
                        sizeButtonStyle.setScaleX(buttonRotateBiggerScale);
                        sizeButtonStyle.setScaleY(buttonRotateBiggerScale);

                        // The icon dimension is read through viewTxt's resources in this variant
                        // as well.
                        resizeOffsetX = event.getRawX() - containerLayoutStyle.getWidth() + viewTxt.getResources().getDimension(R.dimen.ico_image_size) * 2;
                        resizeOffsetY = event.getRawY() - containerLayoutStyle.getHeight() + viewTxt.getResources().getDimension(R.dimen.ico_image_size) * 2;

                        initScale = mScaleFactor;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == SCALE) {

                            reSize(event.getRawX() - resizeOffsetX, event.getRawY() - resizeOffsetY);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        sizeButtonStyle.setScaleX(buttonRotateInitScale);
                        sizeButtonStyle.setScaleY(buttonRotateInitScale);

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;
                }

                return true;
            }
        };

        // Scales the whole item by the ratio of the finger's vertical distance from the centre to
        // its distance at touch-down. Only the y axis takes part.
        View.OnTouchListener scaleOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        mode = SCALE;
                        scaleButton.setScaleX(buttonRotateBiggerScale);
                        scaleButton.setScaleY(buttonRotateBiggerScale);

                        // Centre taken once at touch-down, so changing the scale during the
                        // gesture does not move the reference point.
                        centreX = containerLayout.getX() + containerLayout.getWidth() / 2;
                        centreY = containerLayout.getY()  + containerLayout.getHeight() / 2;

                        start.set(event.getRawX(), event.getRawY());

                        initScale = mScaleFactor;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == SCALE) {

                            // With centre y 500 and touch-down at 600, a finger at 700 gives 200 /
                            // 100 = 2, and with initScale 1.2 that means 2.4. A finger at 450
                            // gives -0.5, which reScale clamps to 0.2.
                            float finalScale = (event.getRawY() - centreY) / (start.y - centreY);
                            reScale(finalScale);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        scaleButton.setScaleX(buttonRotateInitScale);
                        scaleButton.setScaleY(buttonRotateInitScale);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                }
                return true;
            }

            ;
        };

        // Same scaling gesture for the style overlay's scale button.
        View.OnTouchListener scaleOnTouchListenerStyle = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        mode = SCALE;
                        scaleButtonStyle.setScaleX(buttonRotateBiggerScale);
                        scaleButtonStyle.setScaleY(buttonRotateBiggerScale);

                        // The centre comes from containerLayout even here. Both layouts share
                        // translation, and an INVISIBLE view keeps its position and size.
                        centreX = containerLayout.getX() + containerLayout.getWidth() / 2;
                        centreY = containerLayout.getY()  + containerLayout.getHeight() / 2;

                        start.set(event.getRawX(), event.getRawY());

                        initScale = mScaleFactor;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == SCALE) {

                            float finalScale = (event.getRawY() - centreY) / (start.y - centreY);
                            reScale(finalScale);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        scaleButtonStyle.setScaleX(buttonRotateInitScale);
                        scaleButtonStyle.setScaleY(buttonRotateInitScale);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;
                }
                return true;
            }
        };

        // Opens editing for this container. It fires on touch-down, so the editor opens as soon as
        // the button is pressed, before release.
        final View.OnTouchListener editOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // editThisTextContainer selects this container before asking the activity
                        // to edit.
                        editThisTextContainer();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                }
                return true;
            }

            ;
        };


        // Selects this container and asks the activity to show its text-size control, also on
        // touch-down.
        final View.OnTouchListener textSizeOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        selectContainerAndShowTextSize();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                }
                return true;
            }

            ;
        };


        // Rotate, size and scale each have a listener per overlay because they hold the button and
        // centre of their own overlay. Edit and text-size listeners touch no overlay-specific
        // state, so one instance serves both.
        sizeButton.setOnTouchListener(sizeOnTouchListener);
        rotateButton.setOnTouchListener(rotateOnTouchListener);

        sizeButtonStyle.setOnTouchListener(sizeOnTouchListenerStyle);
        rotateButtonStyle.setOnTouchListener(rotateOnTouchListenerStyle);

        editButton.setOnTouchListener(editOnTouchListener);
        editButtonStyle.setOnTouchListener(editOnTouchListener);

        changeTextSize.setOnTouchListener(textSizeOnTouchListener);
        changeTextSizeStyle.setOnTouchListener(textSizeOnTouchListener);

        scaleButton.setOnTouchListener(scaleOnTouchListener);
        scaleButtonStyle.setOnTouchListener(scaleOnTouchListenerStyle);
    }

    /**
     * Clamps each dimension to at least MIN_SIZE_OF_VIEW, then gives the text view the new size
     * and the style view half the width and the full height.
     */
    private void reSize (float newWidth, float newHeight){
        if (newWidth < ListConstants.MIN_SIZE_OF_VIEW){
            newWidth = ListConstants.MIN_SIZE_OF_VIEW;
        }
        if (newHeight < ListConstants.MIN_SIZE_OF_VIEW){
            newHeight = ListConstants.MIN_SIZE_OF_VIEW;
        }

        viewTxt.reSize(newWidth, newHeight);
        // Casting to int truncates, so a width of 301 gives 150.
        viewStyle.setAbsoluteRadius((int)(newWidth/2), (int)(newHeight));
    }

    /**
     * Switches between the plain and the styled overlay only when the style actually changes, so
     * repeating the current value does nothing. The text view is told the new style as well.
     */
    private void setStyle (int style){
        if (style != currentStyle) {
            if (style == ListConstants.NO_STYLE) {
                showTextView();
            } else {
                showStyleView(style);
            }

            currentStyle = style;
            viewTxt.setStyle(currentStyle);
        }
    }

    /**
     * Brings the style overlay forward and hides the plain one, then applies the style type now
     * and once more after viewTxt's next layout.
     */
    private void showStyleView (int style){
        containerLayoutStyle.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps viewTxt measured and laid out, so the layout listener
        // below still fires.
        containerLayout.setVisibility(View.INVISIBLE);
        viewStyle.setType(style);
        // One-shot listener: it removes itself first and then re-applies the stored type once
        // viewTxt has fresh measurements.
        viewTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewStyle.setType(viewStyle.mType);
            }
        });
    }

    /**
     * Returns to the plain overlay and removes the style overlay from layout altogether.
     */
    private void showTextView (){
        containerLayout.setVisibility(View.VISIBLE);
        containerLayoutStyle.setVisibility(View.GONE);
    }

    /**
     * Sets the text now and lets the style view copy it only after viewTxt has laid out the new
     * text.
     */
    public void addText(Editable text) {
        viewTxt.addText(text);

        // The listener removes itself on its first call, so each addText causes a single refresh
        // of the style view.
        viewTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewStyle.setText();
            }
        });
    }

    /**
     * Multiplies the current factor rather than replacing it, with no clamping, unlike reScale.
     * Calls with 1.5 and then 2 leave a factor of 3.
     */
    public void changeScale (float newScale){
        mScaleFactor *= newScale;
        containerLayout.setScaleX(mScaleFactor);
        containerLayout.setScaleY(mScaleFactor);
        containerLayoutStyle.setScaleX(mScaleFactor);
        containerLayoutStyle.setScaleY(mScaleFactor);
    }

    /**
     * Copies text and look from another container into this one; position, rotation and scale are
     * not copied. Text comes first, then numeric properties, font, text filling, background
     * filling, style and alignment last.
     */
    public void copyProp(ContainerTextOnPhoto containerFrom) {

        // viewTxt.addText is called directly, so this path does not schedule the style-view text
        // refresh that addText does.
        viewTxt.addText(containerFrom.viewTxt.getText());

        // Each property goes through setCurrentValue, so the style view receives the same change
        // as the text view.
        this.setCurrentValue(ListConstants.PROPERTIES.TEXTSIZE, containerFrom.getCurrentValue(ListConstants.PROPERTIES.TEXTSIZE));

        this.setCurrentValue(ListConstants.PROPERTIES.BCK_PADDING, containerFrom.getCurrentValue(ListConstants.PROPERTIES.BCK_PADDING));
        this.setCurrentValue(ListConstants.PROPERTIES.BCK_TRANSPARENCY, containerFrom.getCurrentValue(ListConstants.PROPERTIES.BCK_TRANSPARENCY));

        this.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_COLOR, containerFrom.getCurrentValue(ListConstants.PROPERTIES.OUTLINE_COLOR));
        this.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_SIZE, containerFrom.getCurrentValue(ListConstants.PROPERTIES.OUTLINE_SIZE));
        this.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY, containerFrom.getCurrentValue(ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY));

        this.setCurrentValue(ListConstants.PROPERTIES.SHADOW_COLOR, containerFrom.getCurrentValue(ListConstants.PROPERTIES.SHADOW_COLOR));
        this.setCurrentValue(ListConstants.PROPERTIES.SHADOW_SHIFT, containerFrom.getCurrentValue(ListConstants.PROPERTIES.SHADOW_SHIFT));
        this.setCurrentValue(ListConstants.PROPERTIES.SHADOW_SIZE, containerFrom.getCurrentValue(ListConstants.PROPERTIES.SHADOW_SIZE));
        this.setCurrentValue(ListConstants.PROPERTIES.SHADOW_TRANSPARENCY, containerFrom.getCurrentValue(ListConstants.PROPERTIES.SHADOW_TRANSPARENCY));

        // A null font, for example when the source has no text view, leaves the current font in
        // place.
        TextFont font = containerFrom.getFont();
        if (font != null) {
            this.setFont(font);
        }
        // Exactly one kind of text filling is copied, chosen by the source's filling type. If that
        // type matches none of the three, no filling is copied.
        ListConstants.PROPERTIES propFilling = containerFrom.getTypeFilling();

        if (propFilling == ListConstants.PROPERTIES.COLOR_FILLING) {
            this.setCurrentValue(ListConstants.PROPERTIES.COLOR_FILLING, containerFrom.getCurrentValue(ListConstants.PROPERTIES.COLOR_FILLING));
        } else if (propFilling == ListConstants.PROPERTIES.GRADIENT_FILLING) {
            // The gradient is sized to the source text view's current width and height, not to
            // this container's.
            setGradient(propFilling, containerFrom.getGradient(), containerFrom.viewTxt.getWidth(), containerFrom.viewTxt.getHeight());
        } else if (propFilling == ListConstants.PROPERTIES.TEXTURE_FILLING) {
            setTexture(propFilling, containerFrom.getTexture());
        }

        // A plain-colour background is recognised by COLOR_FILLING and copied through BCK_COLOR.
        ListConstants.PROPERTIES propBckFilling = containerFrom.getTypeBckFilling();

        if (propBckFilling == ListConstants.PROPERTIES.COLOR_FILLING) {
            this.setCurrentValue(ListConstants.PROPERTIES.BCK_COLOR, containerFrom.getCurrentValue(ListConstants.PROPERTIES.BCK_COLOR));
        } else if (propBckFilling == ListConstants.PROPERTIES.BCK_GRADIENT_FILLING) {
            setGradient(propBckFilling, containerFrom.getBckGradient(), containerFrom.viewTxt.getWidth(), containerFrom.viewTxt.getHeight());
        } else if (propBckFilling == ListConstants.PROPERTIES.BCK_TEXTURE_FILLING) {
            setTexture(propBckFilling, containerFrom.getBckTexture());
        }
        // NO_STYLE is skipped because setStyle would treat it as no change on a fresh container
        // anyway.
        int style = containerFrom.getCurrentStyle();

        if (style != ListConstants.NO_STYLE) {
            setStyle(style);
        }

        // Alignment is applied after the style has been set.
        this.setCurrentValue(ListConstants.PROPERTIES.ALIGN, containerFrom.getCurrentValue(ListConstants.PROPERTIES.ALIGN));
    }

    /**
     * Empties both overlays of their children. The two FrameLayouts themselves stay wherever the
     * caller added them.
     */
    public void deleteThisTextContainer() {
        containerLayout.removeAllViews();
        containerLayoutStyle.removeAllViews();
    }

    // Maps the on-screen container into the coordinates of the image being saved
    public void drawTextOnCanvas ( Canvas canvas, float[] matrixPrev, float mSaveScale){
        // matrixPrev holds the nine values of the preview image's matrix. Its x scale and
        // translation convert screen positions, while the y scale feeds the overall size factor.
        float scalePrev = matrixPrev[Matrix.MSCALE_X];
        float scaleYPrev = matrixPrev[Matrix.MSCALE_Y];
        float containerScale = getScale();
        // Size factor from screen to saved pixels. Container scale 1.5, save scale 2 and preview
        // scale 0.5 give 1.5 × 2 / 0.5 = 6.
        float scale = (float) containerScale*mSaveScale/(float)scaleYPrev ;
        float prevY = matrixPrev[Matrix.MTRANS_Y];
        float prevX = matrixPrev[Matrix.MTRANS_X];

        Log.d("TAG", "scale " + scale);
        if (currentStyle == ListConstants.NO_STYLE) {

            // A view scales about its centre, so its visible left edge moves by half the size
            // change. Width 200 at scale 1.5 gives (200 - 300) / 2 = -50.
            float shiftX = (float) (viewTxt.getWidth() - viewTxt.getWidth()*getScale())/(float) 2;
            float shiftY = (float) (viewTxt.getHeight() - viewTxt.getHeight()*getScale())/(float) 2;
            // Removes the preview's translation, divides by the preview scale to get image pixels,
            // and multiplies by the save scale. For example, 300 - 100 - 50 = 150, then / 0.5 =
            // 300, then × 2 = 600.
            float posX= (float) (getPosX() -prevX + shiftX)/(float)scalePrev*(float)mSaveScale;
            float posY= (float) (getPosY() -prevY + shiftY)/(float)scalePrev*(float)mSaveScale;
            // Drawn size is the view's unscaled size times the combined factor.
            float width = (float) scale*(float)viewTxt.getWidth();
            float height = (float) scale*(float)viewTxt.getHeight();
            viewTxt.drawTextOnCanvas(canvas, scale, posX, posY, width, height, getAngle());
        }else {

            // Same mapping as above, but measured from the style view, since that is the one on
            // screen when a style is set.
            float shiftX = (float) (viewStyle.getWidth() - viewStyle.getWidth()*getScale())/(float) 2;
            float shiftY = (float) (viewStyle.getHeight() - viewStyle.getHeight()*getScale())/(float) 2;
            float posX= (float) (getPosX() -prevX + shiftX)/(float)scalePrev*(float)mSaveScale;
            float posY= (float) (getPosY() -prevY + shiftY)/(float)scalePrev*(float)mSaveScale;
            float width = (float) scale*(float)viewStyle.getWidth();
            float height = (float) scale*(float)viewStyle.getHeight();

            viewStyle.drawTextOnCanvas(canvas, scale, posX, posY, width, height, getAngle());
        }
    }

    public void editThisTextContainer() {
        selectContainer();
        mActivity.editTextContainer();
    }

    public void focus() {
        viewTxt.requestFocus();
    }

    /**
     * Reads only the plain overlay. Every path that rotates one overlay also rotates the other,
     * except setTouchPath, which changes only translation.
     */
    public float getAngle() {
        return containerLayout.getRotation();
    }

    public TextGradient getBckGradient() {
        if (viewTxt != null) {
            return viewTxt.getBckGradient();
        }
        return null;
    }

    public TextTexture getBckTexture() {
        if (viewTxt != null) {
            return viewTxt.getBckTexture();
        }
        return null;
    }

    public int getCurrentStyle() {return currentStyle;}

    /**
     * Rotation and style come from this container; style radius is asked of the style view for the
     * current style; every other property is read from the text view.
     */
    public int getCurrentValue(ListConstants.PROPERTIES propCurrent) {
        if (propCurrent == ListConstants.PROPERTIES.ROTATETEXT) {
            // The cast truncates, so a rotation of 45.7° reads as 45.
            return (int) containerLayout.getRotation();
        } else if (propCurrent == ListConstants.PROPERTIES.STYLE) {
            return currentStyle;
        } else if (propCurrent == ListConstants.PROPERTIES.STYLE_RADIUS) {
            return viewStyle.getCurrentRelativeRadius(currentStyle);
        } else {
            return viewTxt.getCurrentValue(propCurrent);
        }
    }

    public TextFont getFont() {
        if (viewTxt != null) {
            return viewTxt.getFont();
        }
        return null;
    }

    public TextGradient getGradient() {
        if (viewTxt != null) {
            return viewTxt.getGradient();
        }
        return null;
    }

    public float getHeight() {
        if (viewTxt != null) {
            return viewTxt.getHeight();
        }
        return 0;
    }

    public float getLeftPadding (){

        return viewTxt.getTotalPaddingLeft();
    }

    public TextPaint getPaint() {

        return viewTxt.getPaint();
    }

    /**
     * Screen x of the text inside the container: the overlay's translation plus the
     * margin_textview dimension, truncated to whole pixels.
     */
    public float getPosX() {
        int margin = (int) (mActivity.getResources().getDimension(R.dimen.margin_textview));

        return containerLayout.getTranslationX() + margin;
    }

    public float getPosY() {
        int margin = (int) (mActivity.getResources().getDimension(R.dimen.margin_textview));

        return containerLayout.getTranslationY() + margin;
    }

    public float getScale() {

        return mScaleFactor;
    }

    public String getText() {

        return viewTxt.getText().toString();
    }

    public TextTexture getTexture() {
        if (viewTxt != null) {
            return viewTxt.getTexture();
        }
        return null;
    }

    public float getTopPadding (){

        return viewTxt.getTotalPaddingTop();
    }

    public ListConstants.PROPERTIES getTypeBckFilling() {
        if (viewTxt != null) {
            return viewTxt.getTypeBckFilling();
        }
        return null;
    }

    public ListConstants.PROPERTIES getTypeFilling() {
        if (viewTxt != null) {
            return viewTxt.getTypeFilling();
        }
        return null;
    }

    public FrameLayout getViewStyle() {
        return containerLayoutStyle;
    }

    public FrameLayout getView (){

        return containerLayout;
    }

    public float getWidth() {
        if (viewTxt != null) {
            return viewTxt.getWidth();
        }
        return 0;
    }

    /**
     * Sets the factor to initScale times the ratio and clamps it to 0.2–10. A scale gesture must
     * have set initScale on touch-down first, or the ratio applies to a stale start.
     */
    public void reScale(float scale) {
        mScaleFactor = initScale*scale;

        // Upper bound. For example, initScale 4 and ratio 3 give 12, which is cut to 10.
        if (mScaleFactor > 10f) {
            mScaleFactor = 10f;
        }

        if (mScaleFactor < 0.2f){
            mScaleFactor = 0.2f;
        }

        containerLayout.setScaleX(mScaleFactor);
        containerLayout.setScaleY(mScaleFactor);

        containerLayoutStyle.setScaleX(mScaleFactor);
        containerLayoutStyle.setScaleY(mScaleFactor);
    }

    /**
     * Lets the activity record this container as the current one. Every touch path that selects
     * does so through here.
     */
    public void selectContainer() {
        mActivity.selectTextContainer(this);
    }

    public void selectContainerAndShowTextSize() {
        selectContainer();
        mActivity.showTextSize();
    }

    /**
     * Marks both overlays as selected through their background drawable. setNoActive restores the
     * unselected one.
     */
    public void setActive (){

        containerLayout.setBackgroundResource(R.drawable.container_text_bck);
        containerLayoutStyle.setBackgroundResource(R.drawable.container_text_bck);
    }

    /**
     * Single entry for property changes. Rotation, style, style radius and moves are handled on
     * the overlays here; anything else goes to the text view and then to the style view. Both
     * views are invalidated at the end in every case.
     */
    public void setCurrentValue(ListConstants.PROPERTIES propCurrent, int newValue) {

        Log.d("debug", "setCurrentValue " + propCurrent + " value " + newValue);

        // Rotation is written as a whole number of degrees to both overlays.
        if (propCurrent == ListConstants.PROPERTIES.ROTATETEXT) {
            containerLayout.setRotation(newValue);

            containerLayoutStyle.setRotation(newValue);
        } else if (propCurrent == ListConstants.PROPERTIES.STYLE){
            setStyle(newValue);
        } else if (propCurrent == ListConstants.PROPERTIES.STYLE_RADIUS){
            viewStyle.setRadius(newValue, currentStyle);
        } else if (propCurrent == ListConstants.PROPERTIES.TEXT_MOTION_UP){
            containerLayout.setTranslationY(containerLayout.getTranslationY() - newValue);
            containerLayoutStyle.setTranslationY(containerLayoutStyle.getTranslationY() - newValue);
        } else if (propCurrent == ListConstants.PROPERTIES.TEXT_MOTION_DOWN){
            containerLayout.setTranslationY(containerLayout.getTranslationY() + newValue);
            containerLayoutStyle.setTranslationY(containerLayoutStyle.getTranslationY() + newValue);
        } else if (propCurrent == ListConstants.PROPERTIES.TEXT_MOTION_LEFT){
            containerLayout.setTranslationX(containerLayout.getTranslationX() - newValue);
            containerLayoutStyle.setTranslationX(containerLayoutStyle.getTranslationX() - newValue);
        } else if (propCurrent == ListConstants.PROPERTIES.TEXT_MOTION_RIGHT){
            containerLayout.setTranslationX(containerLayout.getTranslationX() + newValue);
            containerLayoutStyle.setTranslationX(containerLayoutStyle.getTranslationX() + newValue);
        }
        else {
            // Passes true as the third argument for every property that reaches the text view.
            viewTxt.setCurrentValue(propCurrent, newValue, true);

            if (propCurrent == ListConstants.PROPERTIES.TEXTSIZE){
                // A new text size changes viewTxt's measured size, so the style view updates only
                // after the next layout, once, through a listener that removes itself.
                viewTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        viewStyle.updateTextSize();
                    }
                });
            }else {
                // Every other text property is forwarded to the style view straight away.
                viewStyle.setCurrentValue(propCurrent, newValue);
            }
        }
        viewTxt.invalidate();
        viewStyle.invalidate();
    }

    /**
     * viewStyle is updated whether or not viewTxt is null.
     */
    public void setFont(TextFont newFont) {
        if (viewTxt != null) {
            viewTxt.setFont(newFont);
        }
        viewStyle.setFont(newFont);
    }

    /**
     * The text view gets the explicit gradient size; the style view gets only the filling kind and
     * the gradient.
     */
    public void setGradient(final ListConstants.PROPERTIES propFilling, TextGradient newGradient, int gradWidth, int gradHeight) {
        if (viewTxt != null) {
            viewTxt.setGradient(propFilling, newGradient, gradWidth, gradHeight);
        }

        if (viewStyle != null) {
            viewStyle.setGradient(propFilling, newGradient);
        }
    }

    public void setNoActive (){

        containerLayout.setBackgroundResource(R.drawable.container_text_bck_noactive);
        containerLayoutStyle.setBackgroundResource(R.drawable.container_text_bck_noactive);
    }

    /**
     * Applies a texture to the text or to its background. A texture without a URI is decoded
     * synchronously from its detail resource; one with a URI loads through Glide, and the views
     * change only when that load completes.
     */
    public void setTexture(final ListConstants.PROPERTIES propFilling, final TextTexture texture) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the resource at its stored pixel size, without density scaling.
        options.inScaled = false;

        // Resource path: the bitmap is decoded before either view is changed.
        if (texture.getUri() == null){
            Bitmap loadBtm = BitmapFactory.decodeResource(mActivity.getResources(), texture.getDetailResource(), options);
            if (viewTxt != null) {
                viewTxt.setTexture(propFilling, texture);
            }

            // A background texture replaces the bitmap only when the texture is not empty; a text
            // texture always replaces it.
            if (propFilling == ListConstants.PROPERTIES.BCK_TEXTURE_FILLING) {
                if (!texture.isEmpty()) {
                    viewTxt.setBitmapBck(loadBtm);
                }
            } else {
                viewTxt.setBitmapText(loadBtm);
            }
            if (viewStyle != null) {
                viewStyle.setTexture(propFilling, texture);
            }
        }else {

            // Callback run when the load finishes, applying the same steps as the resource path to
            // the converted bitmap, though with no empty check for the background.
            SimpleTarget simpleTarget = new SimpleTarget<BitmapDrawable>() {
                @Override
                public void onResourceReady(final BitmapDrawable loadBtmDrawable, Transition transition) {

                    if (viewTxt != null) {
                        viewTxt.setTexture(propFilling, texture);
                    }

                    if (propFilling == ListConstants.PROPERTIES.BCK_TEXTURE_FILLING) {
                        viewTxt.setBitmapBck(utilsImage.drawableToBitmap(loadBtmDrawable));
                    } else {
                        viewTxt.setBitmapText(utilsImage.drawableToBitmap(loadBtmDrawable));
                    }
                    if (viewStyle != null) {
                        viewStyle.setTexture(propFilling, texture);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                    // A failed load is only logged, so both views keep their previous texture.
                    Log.d(ContentValues.TAG, "debug load texture glide onBitmapFailed");
                }
            };

            // override together with centerInside limits the decoded image to the screen size
            // while keeping its aspect ratio.
            GlideApp
                    .with(mActivity)
                    .load(texture.getUri())
                    .override(mScreenWidth, mScreenHeight)
                    .dontAnimate()
                    .centerInside()
                    .into(simpleTarget);
        }
    }

    /**
     * Zeroes the style overlay's translation and hands the path and its bounds to the style view.
     * containerLayout keeps its translation, so after this call the two overlays no longer share
     * an offset.
     */
    public void setTouchPath (Path touchPath, float xMin, float yMin, float xMax, float yMax){
        containerLayoutStyle.setTranslationX(0);
        containerLayoutStyle.setTranslationY(0);
        viewStyle.setTouchPath(touchPath, xMin, yMin, xMax, yMax);
    }

    /**
     * Turns the background on or off in both views, each skipped when null.
     */
    public void setWithBck(boolean newValue) {
        if (viewTxt != null) {
            viewTxt.setWithBck(newValue);
        }
        if (viewStyle != null) {
            viewStyle.setWithBck(newValue);
        }
    }

    /**
     * Selects this container and tells the activity a rotation has begun. Both rotate listeners
     * call this on touch-down before measuring angles.
     */
    public void startRotate() {
        selectContainer();
        mActivity.startRotateTextContainer();
    }

    public boolean textWithBck() {
        if (viewTxt != null) {
            return viewTxt.textWithBck();
        }
        return false;
    }

    /**
     * Asks both views to redraw without changing any state.
     */
    public void update() {
        viewTxt.invalidate();
        viewStyle.invalidate();
    }
}
