package overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.DisplayMetrics;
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
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Texts.TextOnPhotoView;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.TouchableImageButton;

import app.color.BitmapRotator;
import app.font.FavoriteFont;
import app.gradient.GradientSpec;
import com.bumptech.glide.Glide;
import texture.TextureSource;

/**
 * Class responsible for displaying text on photo overlay
 * Uses two layers: one for plain text and one for styled text
 */
public class TextPhotoOverlay {

    /**
     * Both layers are built from the same layout and carry the same control buttons. Every move,
     * rotation and scale is applied to both, so they stay stacked and either one can be shown in
     * place of the other.
     */
    private MainActivity activity;
    private FrameLayout textLayer;
    private FrameLayout styledLayer;
    private TextOnPhotoView textView;
    private TextPathView styledView;
    private TouchableImageButton rotateButton;
    private TouchableImageButton closeButton;
    private TouchableImageButton resizeButton;
    private TouchableImageButton editButton;
    private TouchableImageButton scaleButton;
    private TouchableImageButton styledRotateButton;
    private TouchableImageButton styledCloseButton;
    private TouchableImageButton styledResizeButton;
    private TouchableImageButton styledEditButton;
    private TouchableImageButton styledScaleButton;

    // 0 - none, 1 - move, 2 - second pointer down, 3 - rotate, 4 - resize / scale
    private int touchMode = 0;
    /**
     * Holds raw screen coordinates. Each move applies only the distance travelled since the
     * previous event, then stores the new point.
     */
    private PointF lastTouch = new PointF();  // used to measure delta values between events
    private float centerX, centerY;
    private float rotationOffset = 0;
    private float normalScale = 1f;
    /**
     * Scale given to a control button while it is held down; normalScale restores it on release.
     */
    private float activeScale = 1.25f;
    /**
     * Scale shared by both layers. setScaleValue keeps it between 0.2 and 10; scaleBy multiplies
     * it without those limits.
     */
    private float zoomFactor = 1;
    private float resizeOffsetX, resizeOffsetY;
    private long lastTapTime = 0;
     private int textStyle = AppConstants.NO_STYLE;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Zoom at the moment a resize or scale gesture began. setScaleValue multiplies this by the
     * gesture factor, so the gesture scales relative to its own start rather than compounding on
     * every move.
     */
    private float scaleAtStart = 1;

    /**
     * Neither layer is attached to parent here: inflate uses parent only for layout params. The
     * caller adds them through getTextLayer and getStyledLayer.
     */
    public TextPhotoOverlay(MainActivity activity, float posX, float posY, RelativeLayout parent) {
        this.activity = activity;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        //inflate text layout
        textLayer = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.text_view_holder, parent, false);
        textLayer.setTranslationX(posX);
        textLayer.setTranslationY(posY);
        //create a view to draw text on overlay
        textView = new TextOnPhotoView(activity);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout layout = (RelativeLayout) textLayer.findViewById(R.id.text_holder);
        layout.addView(textView);
        //inflate styled layout
        styledLayer = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.text_view_holder, parent, false);
        styledLayer.setTranslationX(posX);
        styledLayer.setTranslationY(posY);
        //create a view to draw text on overlay
        styledView = new TextPathView(activity, textView);
        styledView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // software rendering for the styled layer
        styledView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RelativeLayout styledHolder = (RelativeLayout) styledLayer.findViewById(R.id.text_holder);
        styledHolder.addView(styledView);
        //---- only one of the layers is shown, depending on style
        if (textStyle == AppConstants.NO_STYLE) {
            styledLayer.setVisibility(View.GONE);
        }
         //add controls for main layer
        rotateButton = (TouchableImageButton) textLayer.findViewById(R.id.rotate_button);
        closeButton = (TouchableImageButton) textLayer.findViewById(R.id.close_button);
        resizeButton = (TouchableImageButton) textLayer.findViewById(R.id.resize_button);
        editButton = (TouchableImageButton) textLayer.findViewById(R.id.edit_button);
         scaleButton = (TouchableImageButton) textLayer.findViewById(R.id.scale_button);
        //add controls for styled layer
        styledRotateButton = (TouchableImageButton) styledLayer.findViewById(R.id.rotate_button);
        styledCloseButton = (TouchableImageButton) styledLayer.findViewById(R.id.close_button);
        styledResizeButton = (TouchableImageButton) styledLayer.findViewById(R.id.resize_button);
        styledEditButton = (TouchableImageButton) styledLayer.findViewById(R.id.edit_button);
        styledScaleButton = (TouchableImageButton) styledLayer.findViewById(R.id.scale_button);
        //single touch listener to move layouts
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Mode 2 stops dragging as soon as a second finger lands, because MOVE
                        // only translates in mode 1. POINTER_UP then sets mode 0, so dragging does
                        // not resume until a fresh DOWN.
                        touchMode = 2;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are used because the layer moves under the finger;
                        // view-local coordinates would shift with every translation.
                        lastTouch.set(event.getRawX(), event.getRawY());
                        touchMode = 1;
                        selectLayer();
                        lastTapTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE: //a pointer was moved
                        if (touchMode == 1) {
                            // New position is the current position plus the finger delta. For
                            // example, layer x 100 with the finger going from 300 to 320 gives
                            // 120. Writing getX into the translation assumes the layer's left and
                            // top are 0.
                            float x = textLayer.getX() - lastTouch.x + event.getRawX();
                            float y = textLayer.getY() - lastTouch.y + event.getRawY();
                            textLayer.setTranslationX(x);
                            textLayer.setTranslationY(y);
                            styledLayer.setTranslationX(x);
                            styledLayer.setTranslationY(y);
                            lastTouch.set(event.getRawX(), event.getRawY());
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_UP:
                        long currentTapTime = System.currentTimeMillis();
                        long lastTapInterval = currentTapTime - lastTapTime;
                        if (lastTapInterval <= 500L) {
                            lastTapTime = 0; //double tap detected
                        }
                        touchMode = 0;
                        // Reports the gesture as a click, since consuming the touch here bypasses
                        // the normal click path.
                        v.performClick();
                        break;
                }
                // Returning true on DOWN is what makes the later MOVE and UP events of the gesture
                // reach this listener.
                return true; /// indicate event was handled
            }
        };
        textView.setOnTouchListener(touchListener); // be notified when the text overlay gets touched
        styledView.setOnTouchListener(touchListener); // be notified when the text overlay gets touched

        //-- add listener to handle change of rotation button position
        View.OnTouchListener rotateListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:  //first finger down only
                        startRotation();
                        // Pivot for the rotation: the layer's centre on the screen.
                        centreOnScreen(textLayer);
                        // The finger's angle around the centre in degrees, minus the current
                        // rotation, so the first move continues from the present angle. For
                        // example, finger at 30° with the layer at 10° gives an offset of 20;
                        // moving the finger to 50° rotates the layer to 30°.
                        rotationOffset = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI);
                        rotationOffset -= textLayer.getRotation();
                        touchMode = 3;
                        rotateButton.setScaleX(activeScale);
                        rotateButton.setScaleY(activeScale);
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        rotateButton.setScaleX(normalScale);
                        rotateButton.setScaleY(normalScale);
                        v.performClick();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 3) {
                            float rotAngle = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI);
                            textLayer.setRotation(rotAngle - rotationOffset);
                            // Both layers get the same angle, so getRotation can read it from
                            // textLayer alone.
                            styledLayer.setRotation(rotAngle - rotationOffset);
                        }
                        break;
                }
                return true;
            }
        };
        //-- rotate button handler for extra layer
        View.OnTouchListener rotateExtraListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:  //first finger down only
                        // Selects this overlay before any rotation state is computed.
                        startRotation();

                        centreOnScreen(styledLayer);
                        rotationOffset = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI);
                        rotationOffset -=styledLayer.getRotation();
                        touchMode = 3;
                        styledRotateButton.setScaleX(activeScale);
                        styledRotateButton.setScaleY(activeScale);
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        styledRotateButton.setScaleX(normalScale);
                        styledRotateButton.setScaleY(normalScale);
                        v.performClick();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 3) {
                            float rotAngle = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI);
                            textLayer.setRotation(rotAngle - rotationOffset);
                            styledLayer.setRotation(rotAngle - rotationOffset);
                        }
                        break;
                }
                return true;
            }
        };
        //- resize button handler for main layer
        resizeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: //first finger down only
                        touchMode = 4;
                        resizeButton.setScaleX(activeScale); //just create the effect of active button
                        resizeButton.setScaleY(activeScale); //just create the effect of active button
                        // Chosen so the first move passes the layer size minus the text holder's
                        // two margins, then grows with the finger. For example, width 400 and
                        // margin 5 give 390 at the start; moving 50 px right gives 440.
                        resizeOffsetX = event.getRawX() - textLayer.getWidth() + 2.0f * textView.getResources().getDimension(R.dimen.text_holder_margins);
                        resizeOffsetY = event.getRawY() - textLayer.getHeight() + 2.0f * textView.getResources().getDimension(R.dimen.text_holder_margins);
                        lastTouch.set(event.getRawX(), event.getRawY());
                        scaleAtStart = zoomFactor;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        resizeButton.setScaleX(normalScale);
                        resizeButton.setScaleY(normalScale);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 4) {
                            resize(event.getRawX() - resizeOffsetX, event.getRawY() - resizeOffsetY);
                        }
                        break;
                }
                return true; /// indicate event was handled
            }
        });

        //- resize button handler for extra layer
        styledResizeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: //first finger down only
                        touchMode = 4;
                        styledResizeButton.setScaleX(activeScale); //just create the effect of active button
                        styledResizeButton.setScaleY(activeScale); //just create the effect of active button
                        resizeOffsetX = event.getRawX() - styledLayer.getWidth() + 2.0f * textView.getResources().getDimension(R.dimen.text_holder_margins);
                        resizeOffsetY = event.getRawY() - styledLayer.getHeight() + 2.0f * textView.getResources().getDimension(R.dimen.text_holder_margins);
                        scaleAtStart = zoomFactor;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        styledResizeButton.setScaleX(normalScale);
                        styledResizeButton.setScaleY(normalScale);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 4) {
                            resize(event.getRawX() - resizeOffsetX, event.getRawY() - resizeOffsetY);
                        }
                        break;
                }
                return true; /// indicate event was handled
            }
        });

        //-scale button handler for main layer
        scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: //first finger down only
                        touchMode = 4;
                        scaleButton.setScaleX(activeScale); //just create the effect of active button
                        scaleButton.setScaleY(activeScale); //just create the effect of active button
                        // Centre on the screen used as the reference for the vertical scale
                        // gesture.
                        centreOnScreen(textLayer);
                        lastTouch.set(event.getRawX(), event.getRawY());
                        scaleAtStart = zoomFactor;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        scaleButton.setScaleX(normalScale);
                        scaleButton.setScaleY(normalScale);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 4) {
                            // Ratio of the finger's current vertical distance from the centre to
                            // its distance at touch-down. For example, centre 500 and start 600
                            // (100 away), moved to 650, gives 1.5 times scaleAtStart. Crossing the
                            // centre makes the factor negative, which setScaleValue raises to 0.2.
                            float factor = (event.getRawY() - centerY) / (lastTouch.y - centerY);
                            setScaleValue(factor);
                        }
                        break;
                }
                return true; /// indicate event was handled
            }
        });

        //-scale button handler for extra layer
        styledScaleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: //first finger down only
                        touchMode = 4;
                        styledScaleButton.setScaleX(activeScale); //just create the effect of active button
                        styledScaleButton.setScaleY(activeScale); //just create the effect of active button
                        // the styled frame's own centre, which it scales around
                        centreOnScreen(styledLayer);
                        lastTouch.set(event.getRawX(), event.getRawY());
                        scaleAtStart = zoomFactor;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        styledScaleButton.setScaleX(normalScale);
                        styledScaleButton.setScaleY(normalScale);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 4) {
                            float factor = (event.getRawY() - centerY) / (lastTouch.y - centerY);
                            setScaleValue(factor);
                        }
                        break;
                }
                return true; /// indicate event was handled
            }
        });


        rotateButton.setOnTouchListener(rotateListener); //listener to rotate main item
        styledRotateButton.setOnTouchListener(rotateExtraListener); //listener to rotate extra item

        //-- close button handlers ---
        View.OnTouchListener closeListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: //first finger down only
                        // Acts on press rather than release; UP only reports the click.
                        closeEditor();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_MOVE: //a pointer was moved
                        //ignore movement for this action
                        break;
                }

                return true; /// indicate event was handled
            }
        };
        closeButton.setOnTouchListener(closeListener);
        styledCloseButton.setOnTouchListener(closeListener);

        //- edit button handler
        View.OnTouchListener editListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: //first finger down only
                        // Opens settings on press; UP only reports the click.
                        openTextEntry();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_MOVE: //a pointer was moved
                        //ignore movement for this action
                        break;
                }

                return true; /// indicate event was handled
            }
        };
        editButton.setOnTouchListener(editListener);
        styledEditButton.setOnTouchListener(editListener);
    }

    /**
     * Resize the overlay using the given values
     *
     * @param width : float, new width
     * @param height : float, new height
     */
    private void resize(float width, float height) {
        //check minimum
        if (width < AppConstants.MIN_SIZE_OF_VIEW) {
            width = AppConstants.MIN_SIZE_OF_VIEW;
        }
        if (height < AppConstants.MIN_SIZE_OF_VIEW) {
            height = AppConstants.MIN_SIZE_OF_VIEW;
        }
        // adjust main layer
        textView.setLayoutSize(width, height);
        // adjust styled layer
        styledView.setSizeAndBound(((int) (width / 2)), ((int) height));

    }

    /**
     * Sets centerX and centerY to the frame's centre on the screen, where the raw finger
     * coordinates are measured. getWidth()/2 is integer division.
     */
    private void centreOnScreen(View frame) {
        int[] screen = new int[2];
        ((View) frame.getParent()).getLocationOnScreen(screen);
        centerX = screen[0] + frame.getX() + frame.getWidth() / 2;
        centerY = screen[1] + frame.getY() + frame.getHeight() / 2;
    }

    /**
     * Method apply style
     * @param style : int, style to apply
     */
    private void applyStyle(int style) {
        // Does nothing when the style is unchanged, so repeated calls do not toggle visibility
        // again. textStyle is updated after the layer swap.
        if (style != textStyle) {
            if (style == AppConstants.NO_STYLE) {
                showTextLayer();
            } else {
                showStyledLayer(style);
            }
            textStyle = style;
            textView.setStyle(style);
        }
    }

    /**
     * Method change windows visibility
     */
    private void showStyledLayer(int style) {
        styledLayer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps textView in layout, so its size stays available to the
        // styled view built from it.
        textLayer.setVisibility(View.INVISIBLE);
        styledView.setShapeType(style);
        // Waits for the next layout pass, then reapplies the shape so it uses textView's new size.
        // The listener removes itself first, so it runs once.
        ViewTreeObserver obs = textView.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                styledView.setShapeType(styledView.shapeType);
            }
        });
    }

    /**
     * Method change windows visibility
     */
    private void showTextLayer() {
        textLayer.setVisibility(View.VISIBLE);
        styledLayer.setVisibility(View.GONE);
    }

    public void setText(Editable editable) {
        textView.setEditableText(editable);
        // Text changes take effect on the next layout. The styled view is refreshed only after
        // that pass, once, with the listener removing itself.
        ViewTreeObserver obs = textView.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                styledView.refreshLayout();
            }
        });

    }

    /**
     * Scales the overlay with given factor
     *
     * @param factor float, must be greater than one to  scaleup
     */
    public void scaleBy(float factor) {
        // Multiplies the current zoom: 0.5 halves it, 1 leaves it unchanged.
        zoomFactor *= factor;
        textLayer.setScaleX(zoomFactor);
        textLayer.setScaleY(zoomFactor);

        styledLayer.setScaleX(zoomFactor);
        styledLayer.setScaleY(zoomFactor);


    }

    /**
     * Copy font style from provided source
     *
     * @param source : TextPhotoOverlay, source
     */
    public void copyStyleFrom(TextPhotoOverlay source) {
        // Copies numeric settings first, then font, text filling, background filling and style,
        // with alignment last. A source with a null filling type copies no filling. A
        // NO_STYLE source leaves this overlay's style untouched.
        textView.setCharSequenceText(source.textView.getText());
        applyValue(EditorPanel.TEXTSIZE, source.getSettingValue(EditorPanel.TEXTSIZE));
        applyValue(EditorPanel.BCK_PADDING, source.getSettingValue(EditorPanel.BCK_PADDING));
        applyValue(EditorPanel.BCK_TRANSPARENCY, source.getSettingValue(EditorPanel.BCK_TRANSPARENCY));
        applyValue(EditorPanel.OUTLINE_COLOR, source.getSettingValue(EditorPanel.OUTLINE_COLOR));
        applyValue(EditorPanel.OUTLINE_SIZE, source.getSettingValue(EditorPanel.OUTLINE_SIZE));
        applyValue(EditorPanel.OUTLINE_TRANSPARENCY, source.getSettingValue(EditorPanel.OUTLINE_TRANSPARENCY));
        applyValue(EditorPanel.SHADOW_COLOR, source.getSettingValue(EditorPanel.SHADOW_COLOR));
        applyValue(EditorPanel.SHADOW_SHIFT, source.getSettingValue(EditorPanel.SHADOW_SHIFT));
        applyValue(EditorPanel.SHADOW_SIZE, source.getSettingValue(EditorPanel.SHADOW_SIZE));
        applyValue(EditorPanel.SHADOW_TRANSPARENCY, source.getSettingValue(EditorPanel.SHADOW_TRANSPARENCY));
        FavoriteFont font = source.getFont();
        if (font != null) {
            setFont(font);
        }
        EditorPanel fillingType = source.getFillingType();
        //apply filling
        if (fillingType == EditorPanel.COLOR_FILLING) {
            applyValue(EditorPanel.COLOR_FILLING, source.getSettingValue(EditorPanel.COLOR_FILLING));
        } else if (fillingType == EditorPanel.GRADIENT_FILLING) {
            // The gradient is sized to the source text view's dimensions, not this overlay's.
            applyGradient(fillingType, source.getGradient(), source.textView.getWidth(), source.textView.getHeight());
        } else if (fillingType == EditorPanel.TEXTURE_FILLING) {
            applyTexture(fillingType, source.getTexture());
        }
        //apply back filling
        EditorPanel backFillingType = source.getBackFillingType();
        if (backFillingType == EditorPanel.COLOR_FILLING) {
            applyValue(EditorPanel.BCK_COLOR, source.getSettingValue(EditorPanel.BCK_COLOR));
        } else if (backFillingType == EditorPanel.BCK_GRADIENT_FILLING) {
            applyGradient(backFillingType, source.getBackGradient(), source.textView.getWidth(), source.textView.getHeight());
        } else if (backFillingType == EditorPanel.BCK_TEXTURE_FILLING) {
            applyTexture(backFillingType, source.getBackTexture());
        }
        //apply style
        int style = source.getStyle();
        if (style != AppConstants.NO_STYLE) {
            applyStyle(style);
        }
        applyValue(EditorPanel.ALIGN, source.getSettingValue(EditorPanel.ALIGN));
    }

    /**
     * Clear layer widgets
     */
    public void clearViews() {
        // Removes every child, including the control buttons; the layers themselves remain.
        textLayer.removeAllViews();
        styledLayer.removeAllViews();

    }

    /**
     * Draw the content of overlay on the Canvas
     *
     * @param canvas : Canvas
     * @param values : float[], transformation matrix values
     * @param zoom   : float, zoom
     */
    public void drawOnCanvas(Canvas canvas, float[] values, float zoom) {
        // values come from a Matrix and map overlay screen positions into the drawn image.
        // finalScale combines overlay scale, zoom and the image's display scale. For example, 1.5
        // × 2 / 0.5 = 6.
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float transY = values[Matrix.MTRANS_Y];
        float transX = values[Matrix.MTRANS_X];
        float finalScale = getScale() * zoom / scaleY;
        Log.d("TAG", "scale " + finalScale);
        if(textStyle == AppConstants.NO_STYLE) {
            // View scaling pivots at the centre, so the scaled content's top-left shifts by (w −
            // w·s)/2. For example, width 200 at scale 1.5 gives −50.
            float left = (textView.getWidth() - textView.getWidth() * this.getScale()) / 2;
            float top = (textView.getHeight() - textView.getHeight() * this.getScale()) / 2;
            // Removes the image translation, divides by the display scale to reach image
            // coordinates, then applies zoom.
            float x = ((getContentX() - transX + left) / scaleX) * zoom;
            float y = ((getContentY() - transY + top) / scaleX) * zoom;
            float w = finalScale * textView.getWidth();
            float h = finalScale * textView.getHeight();
            textView.drawText(canvas, finalScale, x, y, w, h, getRotation());
        }else{
            float left = (styledView.getWidth() - styledView.getWidth() * this.getScale()) / 2;
            float top = (styledView.getHeight() - styledView.getHeight() * this.getScale()) / 2;
            float x = ((getContentX() - transX + left) / scaleX) * zoom;
            float y = ((getContentY() - transY + top) / scaleX) * zoom;
            float w = finalScale * styledView.getWidth();
            float h = finalScale * styledView.getHeight();
            styledView.drawOnCanvas(canvas,finalScale, x, y, w, h, getRotation());
        }
    }

    /**
     * Selects this overlay and asks the activity to reset the editor
     */
    public void closeEditor() {
        // Selects first, so the activity resets the editor for this overlay.
        selectLayer();
        activity.resetEditor();
    }

    /**
     * Gets degrees of rotation
     * @return float, degrees of rotation
     */
    public float getRotation() {
        return textLayer.getRotation();
    }

    /**
     * Getter for Background gradient
     *
     * @return GradientSpec, stored background gradient
     */
    public GradientSpec getBackGradient() {
        GradientSpec result = null;
        if (textView != null) {
            result = textView.getBckGradient();
        }
        return result;
    }

    /**
     * Getter for Background texture object
     *
     * @return TextureSource, stored texture
     */
    public TextureSource getBackTexture() {
        TextureSource texture = null;
        if (textView != null) {
            texture = textView.getBckTexture();
        }
        return texture;
    }

    /**
     * Getter for Style
     *
     * @return int, stored style
     */
    public int getStyle() {
        return textStyle;
    }

    /**
     * Returns the current value of the given setting
     *
     * @return int, setting value
     */
    public int getSettingValue(EditorPanel panel) {
        int value = 0;
        if (panel == EditorPanel.ROTATETEXT) {
            // The cast truncates fractional degrees; 45.9 reads as 45.
            value = (int) textLayer.getRotation();
        } else if (panel == EditorPanel.STYLE) {
            value = textStyle;
        }else if (panel == EditorPanel.STYLE_RADIUS) {
            value = styledView.getRadiusSetting(textStyle);
        } else {
            value = textView.getSettingValue(panel);
        }
        return value;

    }

    /**
     * Getter for FavoriteFont
     *
     * @return FavoriteFont, stored font
     */
    public FavoriteFont getFont() {
        FavoriteFont font = null;
        if (textView != null) {
            font = textView.getFont();
        }
        return font;
    }

    /**
     * Getter for textView's gradient
     *
     * @return GradientSpec, stored gradient
     */
    public GradientSpec getGradient() {
        GradientSpec gradientSpec = null;
        if (textView != null) {
            gradientSpec = textView.getGradient();
        }
        return gradientSpec;
    }

    /**
     * Returns the height of the text content
     *
     * @return float
     */
    public float getTextHeight() {
        float result = 0;
        if (textView != null) {
            result = textView.getHeight();
        }
        return result;
    }

    /**
     * X of the content: layer translation plus text holder margin
     *
     * @return float, relevant content value on X
     */
    public float getContentX() {
        // The dimension is truncated to whole pixels before the translation is added.
        int padding = (int) activity.getResources().getDimension(R.dimen.text_holder_margins);
        return padding + textLayer.getTranslationX();
    }

    /**
     * Y of the content: layer translation plus text holder margin
     *
     * @return float, relevant content value on Y
     */
    public float getContentY() {
        int padding = (int) activity.getResources().getDimension(R.dimen.text_holder_margins);
        return padding + textLayer.getTranslationY();  //text holder margins
    }

    /**
     * Return the local scale factor ot text layer
     *
     * @return float
     */
    public float getScale() {
        return zoomFactor;
    }

    /**
     * Access text attribute
     *
     * @return String
     */
    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Text as laid out in lines, with a '\n' where the view wrapped it
     */
    public String getTextWithLines() {
        return textView.getTextWithLines();
    }

    /**
     * Getter for texture source
     *
     * @return TextureSource, stored texture source
     */
    public TextureSource getTexture() {
        TextureSource textureSource = null;
        if (textView != null) {
            textureSource = textView.getTexture();
        }
        return textureSource;
    }

    /**
     * Getter for Background fill type
     *
     * @return EditorPanel stored Color Filling or gradient or texture
     */
    public EditorPanel getBackFillingType() {
        EditorPanel fType = null;
        if (textView != null) {
            fType = textView.getTypeBckFilling();
        }
        return fType;
    }

    /**
     * Getter for fill type
     *
     * @return EditorPanel stored Color Filling or gradient or texture
     */
    public EditorPanel getFillingType() {
        EditorPanel fType = null;
        if (textView != null) {
            fType = textView.getTypeFilling();
        }
        return fType;
    }

    /**
     * Getter for text layer
     *
     * @return FrameLayout, one of the layers of overlay
     */
    public FrameLayout getTextLayer() {
        return textLayer;
    }

    /**
     * Getter for styled layer
     *
     * @return FrameLayout, styled layer, one of the layers of overlay
     */
    public FrameLayout getStyledLayer() {
        return styledLayer;
    }

    /**
     * Returns the width of the text content
     *
     * @return float
     */
    public float getTextWidth() {
        float result = 0;
        if (textView != null) {
            result = textView.getWidth();
        }
        return result;
    }

    /**
     * For example, scaleAtStart 2 with scaleValue 6 gives 12, clamped to 10; with 0.05 it gives
     * 0.1, raised to 0.2.
     */
    public void setScaleValue(float scaleValue) { //in relation to scale at start
        zoomFactor = scaleAtStart * scaleValue;
        if(zoomFactor > 10) zoomFactor = 10;
        if(zoomFactor < 0.2f) zoomFactor = 0.2f;
        textLayer.setScaleX(zoomFactor);
        textLayer.setScaleY(zoomFactor);

        styledLayer.setScaleX(zoomFactor);
        styledLayer.setScaleY(zoomFactor);
    }

    /**
     * Tell the activity that this overlay is the current one
     */
    public void selectLayer() {
        // Runs on every touch-down, rotation start, close and edit, so the activity always edits
        // the overlay last touched.
        activity.selectLayer(this);
    }

    /**
     * Selects this overlay and opens text entry with its text
     */
    public void openTextEntry() {
        selectLayer();
        activity.editLayerText();
    }

    /**
     * Highlight frame
     */
    public void setHighlightBackground() {
        textLayer.setBackgroundResource(R.drawable.small_border);
        styledLayer.setBackgroundResource(R.drawable.small_border);
    }

    /**
     * Method to set property value for selected layer
     *
     * @param panel  : EditorPanel, dialog type
     * @param newVal : int, value
     */
    public void applyValue(EditorPanel panel, int newVal) {
        Log.d("debug", "setCurrentValue " + panel + " value " + newVal);

        // Rotation is absolute degrees. The four motion panels shift by newVal pixels relative to
        // the current position, and UP and LEFT subtract.
        if (panel == EditorPanel.ROTATETEXT) { //rotate frame
            textLayer.setRotation((float) newVal);
            styledLayer.setRotation((float) newVal);
        } else if (panel == EditorPanel.STYLE) {
            applyStyle(newVal);
        } else if (panel == EditorPanel.STYLE_RADIUS) {
            styledView.setRadiusSetting(newVal,textStyle);
        } else if (panel == EditorPanel.TEXT_MOTION_UP) {
            textLayer.setTranslationY(textLayer.getTranslationY() - newVal);
            styledLayer.setTranslationY(styledLayer.getTranslationY() - newVal);
        } else if (panel == EditorPanel.TEXT_MOTION_DOWN) {
            textLayer.setTranslationY(textLayer.getTranslationY() + newVal);
            styledLayer.setTranslationY(styledLayer.getTranslationY() + newVal);
        } else if (panel == EditorPanel.TEXT_MOTION_LEFT) {
            textLayer.setTranslationX(textLayer.getTranslationX() - newVal);
            styledLayer.setTranslationX(styledLayer.getTranslationX() - newVal);
        } else if (panel == EditorPanel.TEXT_MOTION_RIGHT) {
            textLayer.setTranslationX(textLayer.getTranslationX() + newVal);
            styledLayer.setTranslationX(styledLayer.getTranslationX() + newVal);
        } else {
            textView.setValue(panel, newVal, true);
            // Text size changes textView's layout, so the styled view refreshes only after the
            // next layout pass. Other settings go to it directly.
            if (panel == EditorPanel.TEXTSIZE) {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        styledView.refresh();
                    }
                });
            } else {
                styledView.setProperty(panel, newVal);
            }
        }
        // Both views are redrawn whichever one is visible.
        textView.invalidate();
        styledView.invalidate();
    }

    /**
     * Apply font to both layers
     * @param font : FavoriteFont, font
     */
    public void setFont(FavoriteFont font) {
        if (textView != null) {
            textView.setFont(font);
        }
        styledView.setTypeface(font);
    }

    /**
     * Method apply gradient spec to the layouts
     * @param panel : EditorPanel, dialog type
     * @param gradientSpec : GradientSpec, gradient spec
     * @param textWidth : int, width of text
     * @param textHeight : int, height of text
     */
    public void applyGradient(EditorPanel panel, GradientSpec gradientSpec, int textWidth, int textHeight) {
        if (textView != null) {
            textView.setGradientFilling(panel, gradientSpec, textWidth, textHeight);
        }
        if (styledView != null) {
            styledView.applyGradient(panel, gradientSpec);
        }
    }

    /**
     * Reset frame state to normal
     */
    public void clearHighlight() {
        textLayer.setBackgroundResource(R.drawable.free_border);
        styledLayer.setBackgroundResource(R.drawable.free_border);
    }

    /**
     * Method apply texture to the layers
     * @param panel        : EditorPanel, dialog type
     * @param textureSource : TextureSource, texture source
     */
    public void applyTexture(final EditorPanel panel, final TextureSource textureSource) {
        // inScaled false decodes the resource at its own pixel size, without density scaling. A
        // null URL loads a local resource right away; otherwise the texture arrives later through
        // the loader callback.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        if (textureSource.getUri() == null) {
            final Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), textureSource.getResourceId(), options);
            if (this.textView != null) {
                this.textView.setTextureFilling(panel, textureSource);
            }
            // For the background, an empty texture source sets no bitmap.
            if (panel == EditorPanel.BCK_TEXTURE_FILLING) {
                if (!textureSource.isEmpty()) {
                    this.textView.setBitmapBck(bmp);
                }
            } else {
                this.textView.setBitmapText(bmp);
            }
            if (styledView != null) {
                styledView.applyTexture(panel, textureSource);
            }
        } else {
            SimpleTarget target = new SimpleTarget() {
                public void applyDrawable(BitmapDrawable drawable, Transition<? super BitmapDrawable> transition) {

                    if (TextPhotoOverlay.this.textView != null) {
                        TextPhotoOverlay.this.textView.setTextureFilling(panel, textureSource);
                    }
                    if (panel == EditorPanel.BCK_TEXTURE_FILLING) {
                        TextPhotoOverlay.this.textView.setBitmapBck(BitmapRotator.toBitmap(drawable));
                    } else {
                        TextPhotoOverlay.this.textView.setBitmapText(BitmapRotator.toBitmap(drawable));
                    }
                    if (TextPhotoOverlay.this.styledView != null) {
                        TextPhotoOverlay.this.styledView.applyTexture(panel, textureSource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable error) {
                    // A failed load only logs; the previous texture stays applied.
                    Log.d("ContentValues", "debug load texture glide onBitmapFailed");
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    // Expects the loader to deliver a BitmapDrawable; any other type fails the
                    // cast.
                    applyDrawable((BitmapDrawable) resource, transition);
                }
            };
            // The decoded image is limited to the screen's pixel size, and fitCenter keeps its
            // aspect ratio.
            Glide.with(activity).load(textureSource.getUri()).override(screenWidth, screenHeight).fitCenter().dontAnimate().into(target);
        }
    }

    /**
     * Setter for for text editor, stores if the back filling add or not
     *
     * @param withBackground boolean
     */
    public void setWithBackground(boolean withBackground) {
        if (textView != null) {
            textView.setWithBck(withBackground);
        }
        if (styledView != null) {
            styledView.setBackgroundEnabled(withBackground);
        }
    }

    /**
     * Selects this overlay and notifies the activity that rotation starts
     */
    public void startRotation() {
        // Selects this overlay before the activity is told a rotation starts.
        selectLayer();
        activity.rotateTextLayer();
    }

    /**
     * Returns true if the background is enabled, false otherwise
     * It works for the main layer
     * @return boolean
     */
    public boolean isWithBackground() {
        // Reports false when there is no text view.
        boolean result = false;
        if (textView != null) {
            result = textView.isBckEnabled();
        }
        return result;
    }

    /**
     * Method just refresh content of layers
     */
    public void refresh() {
        textView.invalidate();
        styledView.invalidate();
    }

}
