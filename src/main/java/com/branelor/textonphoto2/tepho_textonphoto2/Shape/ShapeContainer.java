/*
 * Wraps one shape view in an inflated frame with rotate, delete and scale handles and moves that
 * frame around the editing canvas through view translation, rotation and scale. Touch on the shape
 * drags the frame. The rotate handle turns it about its on-screen centre, the scale handle resizes
 * it by how far the finger moves from that centre, and the delete handle confirms before removal.
 * The listeners share touchMode, lastTouch, centerX/centerY and mScaleFactor. Editor panels read
 * and write the same transform through getProperty and setProperty, and draw replays it onto an
 * output canvas through the image matrix. The context must be a MainActivity, since select and
 * remove cast it.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.gradient.GradientSpec;
import texture.TextureSource;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

public class ShapeContainer {

    // Touch modes
    private static final int NONE = 0;
    /**
     * touchMode is set by whichever view receives ACTION_DOWN, and each MOVE branch acts only
     * while its own mode is active.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int ROTATE = 3;
    private static final int SCALE = 4;

    Context context;
    FrameLayout container;
    ImageButton rotateButton, deleteButton, scaleButton;
    public ShapeImageView shapeView;

    /**
     * Shared by the shape and handle listeners; every ACTION_UP resets it to NONE.
     */
    int touchMode = NONE;
    PointF lastTouch = new PointF();
    float startRotation = 0, startScale = 1f;
    /**
     * Handles are enlarged to pressedScale while held and restored to baseScale on release.
     */
    float baseScale = 1f, pressedScale = 1.25f;
    /**
     * Current uniform scale of the frame; applyScale keeps it within 0.05 to 3, while setProperty
     * writes it directly.
     */
    private float mScaleFactor = 1f;
    long lastTapTime = 0;
    boolean isSelected = false, isLocked = false;
    float centerX, centerY;
    private String TAG = "ShapeContainerClass";
    private ShapeData shapeData;

    /**
     * x and y become the frame's initial translation. The frame is inflated with attachToRoot
     * false, so it is not added to canvas here; canvas only supplies layout parameters.
     */
    public ShapeContainer(Context context, RelativeLayout canvas, float x, float y, int w, int h, ShapeData data) {

        this.context = context;
        shapeData = data;
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(R.layout.item_shape, canvas, false);
        container.setTranslationX(x);
        container.setTranslationY(y);
        // A zero size means the shape view wraps its content instead of using a fixed size.
        if (w == 0) w = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (h == 0) h = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

        // The renderer is built inside ShapeImageView from data's id, so data must be non-null.
        shapeView = new ShapeImageView(this.context, data);
        // Starts white with the default alpha, then refreshes so the renderer applies them before
        // the first draw.
        shapeView.setColor(Color.WHITE);
        shapeView.setShapeAlpha(AppConstants.DEFAULT_SHAPE_ALPHA);
        shapeView.refresh();
        shapeView.setLayoutParams(params);
        RelativeLayout mainView = (RelativeLayout) container.findViewById(R.id.shape_view);
        mainView.addView(shapeView);
        rotateButton = (ImageButton) container.findViewById(R.id.btn_rotate);
        deleteButton = (ImageButton) container.findViewById(R.id.btn_delete);
        scaleButton = (ImageButton) container.findViewById(R.id.btn_scale);

        // Dragging the shape moves the whole frame, so the handles follow it.
        shapeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Get the action that was done on this touch event
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Remember where we started
                        lastTouch.set(event.getRawX(), event.getRawY());
                        Log.d(TAG, "mode=DRAG");

                        touchMode = DRAG;
                        // Every press selects this shape in MainActivity and shows its handles,
                        // even if it is already selected.
                        select();
                        lastTapTime = System.currentTimeMillis();

                        break;

                    // A second finger switches to ZOOM, which no MOVE branch handles, so dragging
                    // stops until a new press.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchMode = ZOOM;
                        Log.d(TAG, "mode=ZOOM");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG) {
                            // Raw screen coordinates give the finger's movement since the last
                            // event; adding it to the frame's current x moves the frame by the
                            // same amount. Example: getX 100, last raw x 300, new raw x 310 gives
                            // 110.
                            float x = container.getX() - lastTouch.x + event.getRawX();
                            float y = container.getY() - lastTouch.y + event.getRawY();
                            container.setTranslationX(x);
                            container.setTranslationY(y);
                            // Storing the new point makes each move apply only its own increment,
                            // not the total since the press.
                            lastTouch.set(event.getRawX(), event.getRawY());
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // A release within 500 ms of the press clears lastTapTime.
                        if (System.currentTimeMillis() - lastTapTime <= 500)
                            lastTapTime = 0;
                        touchMode = NONE;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                }

                // Returning true consumes ACTION_DOWN, which is what makes the view receive the
                // following MOVE and UP events.
                return true;
            }
        });

        rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // 0
                        // The rotation centre is the frame centre on the screen, where the raw
                        // finger coordinates are measured. atan2 gives degrees in -180..180.
                        centreOnScreen();
                        startRotation = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180.0 / Math.PI);
                        // Subtracting the current rotation turns the start angle into an offset,
                        // so MOVE applies only the finger's change in angle. Example: frame at
                        // 30°, finger at 90° gives 60; the finger moving to 120° sets the frame to
                        // 60°.
                        startRotation -= container.getRotation();

                        touchMode = ROTATE;
                        rotateButton.setScaleX(pressedScale);
                        rotateButton.setScaleY(pressedScale);
                        break;
                    case MotionEvent.ACTION_MOVE: // 2
                        if (touchMode == ROTATE) {
                            float rotation = (float) (Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180.0 / Math.PI);
                            // Crossing the ±180° boundary of atan2 jumps the value by 360°, which
                            // gives the same visual rotation.
                            container.setRotation(rotation - startRotation);
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 1
                        touchMode = NONE;
                        rotateButton.setScaleX(baseScale);
                        rotateButton.setScaleY(baseScale);
                        break;
                }
                return true;
            }
        });

        scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // 0
                        touchMode = SCALE;
                        scaleButton.setScaleX(pressedScale);
                        scaleButton.setScaleY(pressedScale);
                        centreOnScreen();
                        lastTouch.set(event.getRawX(), event.getRawY());
                        // Snapshots the scale at the press, so every move scales from this value
                        // instead of compounding.
                        startScale = mScaleFactor;
                        break;
                    case MotionEvent.ACTION_MOVE: // 2
                        if (touchMode == SCALE) {
                            // For each axis, the finger's current distance from the centre is
                            // divided by its distance at the press, and the larger ratio wins.
                            // Example: centre x 500, pressed at 600, now at 650 gives 1.5.
                            float scaleX = (event.getRawX() - centerX) / (lastTouch.x - centerX);
                            float scaleY = (event.getRawY() - centerY) / (lastTouch.y - centerY);
                            float scale = Math.max(scaleX, scaleY);
                            applyScale(scale);
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 1
                        touchMode = NONE;
                        scaleButton.setScaleX(baseScale);
                        scaleButton.setScaleY(baseScale);
                        break;
                }
                return true;
            }
        });

        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on the press itself and only opens a confirmation dialog; removal happens
                // only on the positive button.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.delete_sticker_message);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                remove();
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Result is startScale times the ratio, clamped to [0.05, 3]. Example: startScale 2.5 and
     * ratio 1.5 give 3.75, stored as 3. Scaling happens about the view's pivot, which by default
     * is its centre.
     */
    public void applyScale(float scale) {

        mScaleFactor = startScale * scale;
        if (mScaleFactor > 3.0f) mScaleFactor = 3.0f;
        if (mScaleFactor < 0.05f) mScaleFactor = 0.05f;

        container.setScaleX(mScaleFactor);
        container.setScaleY(mScaleFactor);
    }


    /**
     * Maps the frame's on-screen placement into the coordinates of the output canvas. matrix holds
     * the nine values of the image matrix. The offset is divided by that matrix's scale and
     * multiplied by pageScale, and the size factor combines the frame scale with pageScale over
     * the image's vertical scale.
     */
    public void draw(Canvas canvas, float[] matrix, float pageScale) {

        float scaleX = matrix[Matrix.MSCALE_X];
        float scaleY = matrix[Matrix.MSCALE_Y];
        float scale = getScaleFactor() * pageScale / scaleY;
        float transY = matrix[Matrix.MTRANS_Y];
        float transX = matrix[Matrix.MTRANS_X];

        // Translation locates the unscaled frame, but scaling about the centre shrinks or grows it
        // around that centre, so half the lost width is added to reach the drawn left edge.
        // Example: width 200 at scale 0.5 gives 50.
        float deltaW = (container.getWidth() - container.getWidth() * getScaleFactor()) / 2;
        float deltaH = (container.getHeight() - container.getHeight() * getScaleFactor()) / 2;

        float x = (getContainerX() - transX + deltaW) / scaleX * pageScale;
        float y = (getContainerY() - transY + deltaH) / scaleX * pageScale;
        float newW = getShapeWidth() * scale;
        float newH = getShapeHeight() * scale;


        shapeView.drawShape(canvas, x, y, scale,newW,newH, getRotation());

    }

    public float getRotation() {
        return container.getRotation();
    }


    /**
     * SHAPE_SCALE truncates, so any scale below 1 reads as 0. SHAPE_SIZE is the inverse of
     * setProperty's SHAPE_SIZE branch. Panels not listed return 0.
     */
    public int getProperty(EditorPanel control) {

        if (control == EditorPanel.SHAPE_SCALE) {
            return (int) getScaleFactor();
        } else if (control == EditorPanel.SHAPE_SIZE) {
            return (int) (getScaleFactor() * AppConstants.DEFAULT_SCALE_HALF * 100);
        } else if (control == EditorPanel.SHAPE_ROTATION) {
            return (int) container.getRotation();
        } else if (control == EditorPanel.SHAPE_TRANSPARENCY) {
            return shapeView.getShapeAlpha();
        }

        return 0;

    }

    /** Sets centerX and centerY to the frame's centre on the screen. */
    private void centreOnScreen() {
        // Adds the parent's screen position to the frame's position inside it and to half its
        // unscaled size. Rotation and scale are about the centre, so this is still the visual
        // centre.
        int[] screen = new int[2];
        ((View) container.getParent()).getLocationOnScreen(screen);
        centerX = screen[0] + container.getX() + container.getWidth() / 2;
        centerY = screen[1] + container.getY() + container.getHeight() / 2;
    }

    public float getShapeHeight() {
        if (shapeView != null) return shapeView.getHeight();
        else return 0;
    }

    public float getContainerX() {
        return container.getTranslationX();
    }

    public float getContainerY() {
        return container.getTranslationY();
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public ShapeData getShapeData(){
        return shapeData;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public float getShapeWidth() {
        if (shapeView != null) return shapeView.getWidth();
        else return 0;
    }


    /**
     * Detaches the frame from its parent and then tells MainActivity to drop this container. The
     * frame must still be attached, since getParent is cast and used directly.
     */
    public void remove() {
        ((ViewGroup) container.getParent()).removeView(container);
        ((MainActivity) context).removeShape(this);
    }


    public void select() {
        ((MainActivity) context).selectShape(this);
        showHandles();
    }

    /**
     * SHAPE_SCALE and SHAPE_SIZE set mScaleFactor without applyScale's clamp. The MOTION panels
     * shift the translation by value pixels. Panels not listed are ignored.
     */
    public void setProperty(EditorPanel control, int value) {

        if (control == EditorPanel.SHAPE_SCALE) {
            mScaleFactor = value;
            container.setScaleX(mScaleFactor);
            container.setScaleY(mScaleFactor);
        } else if (control == EditorPanel.SHAPE_SIZE) {
            // Converts the slider value back to a scale factor, which is the inverse of
            // getProperty's SHAPE_SIZE branch.
            mScaleFactor = value / 100.0f / AppConstants.DEFAULT_SCALE_HALF;
            Log.d(TAG, "debug mScaleFactor " + mScaleFactor);
            container.setScaleX(mScaleFactor);
            container.setScaleY(mScaleFactor);
        } else if (control == EditorPanel.SHAPE_ROTATION) {
            container.setRotation(value);
        } else if (control == EditorPanel.SHAPE_MOTION_UP) {
            container.setTranslationY(container.getTranslationY() - value);
        } else if (control == EditorPanel.SHAPE_MOTION_DOWN) {
            container.setTranslationY(container.getTranslationY() + value);
        } else if (control == EditorPanel.SHAPE_MOTION_LEFT) {
            container.setTranslationX(container.getTranslationX() - value);
        } else if (control == EditorPanel.SHAPE_MOTION_RIGHT) {
            container.setTranslationX(container.getTranslationX() + value);
        } else if (control == EditorPanel.SHAPE_TRANSPARENCY) {
            shapeView.setShapeAlpha(value);
            shapeView.invalidate();
        } else if (control == EditorPanel.SHAPE_COLOR) {
            shapeView.setColor(value);
            shapeView.invalidate();
        }else if (control == EditorPanel.TYPE_SHAPE) {
            shapeView.setShapeType(value);
            shapeView.invalidate();
        }

    }

    /**
     * A gradient is followed by refresh so the renderer rebuilds before redrawing; setTexture
     * leaves that to ShapeImageView once the bitmap arrives.
     */
    public void setGradient(GradientSpec gradient) {
        if (shapeView != null){
            shapeView.setGradient(gradient);
            shapeView.refresh();
        }
    }

    public void setTexture(TextureSource textureSource) {
        if (shapeView != null) shapeView.setTexture(textureSource);
    }

    /**
     * Nothing in this class hides the handles again.
     */
    public void showHandles() {
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
    }
}
