/*
 * Draws a text string in one of several shaped layouts, each with an optional shadow, outline and
 * filled background band. The layouts are around a full circle, along the top or bottom of a large
 * arc, as vertical columns of stacked letters, or along a path supplied from touch. The companion
 * TextOnPhotoView supplies the text, its size, line spacing, shaders and background paint, and is
 * told the final box size after each rebuild. Setters that change layout run the same sequence:
 * updateText splits the text into lines, then updateBckPathAndAlign calls setTextAlign to compute
 * letter height, per-line offsets, the measured size and the baseline path, then rebuilds the
 * background path, and invalidate leads to onDraw. drawTextOnCanvas reuses the same paths and
 * offset lists to repeat the drawing at a scale and rotation onto an external canvas.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Texts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.TextFont;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.TextGradient;
import com.branelor.textonphoto2.tepho_textonphoto2.TextTextures.TextTexture;

import java.util.ArrayList;
import java.util.List;

/**
 * The view's size comes only from measureWidth and measureHeight, which calcMeasureSizes sets;
 * until both are positive, onMeasure falls back to default View sizing and onDraw draws nothing.
 */
class StyleView extends View {
    Context mContext;
    /**
     * Companion view that owns the text, its size and spacing, the background paint and the
     * shaders; this view reads from it on every rebuild and reports box sizes back to it.
     */
    private TextOnPhotoView mTextView;

    /**
     * Center of the circle or arc in this view's coordinates, set by calcMeasureSizes and used for
     * the baseline path and the circle background band.
     */
    private int mCenterX, mCenterY;

    /**
     * Shorter side of the display in pixels, read once; radii derived from relative values, and
     * the minimum radii in setAbsoluteRadius, scale with it.
     */
    private float screenSize;
    /**
     * mRadiusArc and mRadiusCircle are pixel radii of the baseline circles; the mAbsolute fields
     * keep the relative slider values they came from, which getCurrentRelativeRadius reports back.
     */
    private int mRadiusArc, mRadiusCircle, mAbsoluteRadiusArc, mAbsoluteRadiusCircle;

    /**
     * Start and sweep in degrees of the background band for circle and arc styles, measured
     * clockwise from the positive x axis as Android arcs are.
     */
    private float mStartAngle, msweepAngle;
    /**
     * Radii of the two arcs that bound the background band.
     */
    private int bckRadiusInner, bckRadiusOuter;

    /**
     * Lines to draw, produced by updateText; entry i lines up with entry i of both offset lists
     * and, for vertical style, of the width lists.
     */
    private ArrayList<String> arrayText = new ArrayList<>();
    private float txtSize;

    /**
     * Shadow and outline have their own paints and are drawn under the main fill; all three get
     * the same size, typeface and left alignment.
     */
    private Paint mainPaint, shadowPaint, strokePaint;
    /**
     * mPath is the baseline that text follows in every style but vertical; mBckPath is the filled
     * background shape.
     */
    private Path mPath, mBckPath;

    private int shadowColor = ListConstants.SHADOWCOLOR_DEFAULT;
    /**
     * Zero turns off the shadow pass in both draw methods.
     */
    private int shadowSize = 0;
    private int shadowShift = ListConstants.SHADOWSHIFT_DEFAULT;

    /**
     * Whether the background path is drawn; switched by the background filling, color and texture
     * properties.
     */
    private boolean withBck = false;
    private int bckTransparency = ListConstants.TRANSPARENCY_DEFAULT;
    /**
     * Space in pixels added around the text on every side, both in the measured size and in the
     * background shape.
     */
    private int mBckPadding = 0;
    /**
     * Stored as a Paint.Align ordinal: 0 left, 1 center, 2 right.
     */
    private int mAlign = Paint.Align.CENTER.ordinal();

    /**
     * Per-line hOffset and vOffset passed to drawTextOnPath; in vertical style they hold the
     * column's left edge and its first letter's baseline instead.
     */
    private ArrayList<Float> mOffsetsX = new ArrayList<>();
    private ArrayList<Float> mOffsetsY = new ArrayList<>();

    /**
     * For vertical style: the measured width of each character per column and the widest one per
     * column, used to center letters within their column.
     */
    private List<List<Float>> mWidthVertical = new ArrayList<>();
    private ArrayList<Float> mWidthVerticalMax = new ArrayList<>();

    private int strokeColor = ListConstants.STROKECOLOR_DEFAULT;
    /**
     * Zero turns off the outline pass.
     */
    private int strokeSize = 0;

    /**
     * Indexed by the alignment ordinal; all paints use index 0, left, so a drawTextOnPath offset
     * marks where a line begins.
     */
    public static Paint.Align arAlign[] = {Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT};

    /**
     * Set for the length of onDraw so the invalidate override can drop requests raised while
     * drawing.
     */
    private boolean isDrawing = false;
    private boolean isMeasure = false;

    /**
     * Selects the layout; every branch of the measuring, offset and background code tests this
     * value.
     */
    public int mType = ListConstants.NO_STYLE;

    /**
     * Letter spacing control for vertical style, scaled against VERTICAl_SPACE_KOEFF in
     * setTextAlign.
     */
    private int mVerticalSpace = ListConstants.VERTICAl_SPACE_DEFAULT;

    /**
     * Full font height (descent minus ascent), the step between lines on arcs and between letters
     * in a column.
     */
    private float letterHeight = 0;
    private float lineSpacing = 0;

    /**
     * Content size without padding: the widest line for arcs, or the total column width and the
     * tallest column for vertical style.
     */
    private float mWidth = 0;
    private float mHeight = 0;

    /**
     * Reused to rotate the circle path so the text starts at the angle the alignment needs.
     */
    private Matrix mMatrix = new Matrix();
    private float oldOffsetRotation = 0;
    /**
     * Size reported by onMeasure, clamped to maxMeasureWidth and maxMeasureHeight, which are the
     * photo container size less a margin on each side.
     */
    int measureWidth = 0;
    int measureHeight = 0;
    int maxMeasureWidth = 0;
    int maxMeasureHeight = 0;

    /**
     * Fraction of a letter height that pulls each arc line back toward its circle and slightly
     * enlarges the circle path's radius.
     */
    float dShift = 0.2f;

    /**
     * Box size chosen by the user through setAbsoluteRadius; zero means the size is computed from
     * the content. setType resets both.
     */
    int mUserWidth = 0;
    int mUserHeight = 0;

    /**
     * The context must be an AppCompatActivity, since it is cast to find the photo container and
     * the display; the size limits are read from the container once, here, and reflect its size at
     * construction time.
     */
    public StyleView(Context context, TextOnPhotoView view) {
        super(context);

        mTextView = view;

        AppCompatActivity appCompatActivity = (AppCompatActivity) context;

        ImageView mPhotoView = appCompatActivity.findViewById(R.id.photoContainer);

        // Example: a 1000 px container with a 16 px margin leaves a 968 px limit.
        maxMeasureWidth = mPhotoView.getWidth()
                - (int) getResources().getDimension(R.dimen.margin_textview)*2;

        maxMeasureHeight = mPhotoView.getHeight()
                -(int)getResources().getDimension(R.dimen.margin_textview)*2;

        mContext = context;

        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();

        // The paints must exist before this call, which sets their size, color, style and
        // alignment.
        setDefaultProperty();

        Display display = appCompatActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Using the shorter side keeps radii the same fraction of the screen in either
        // orientation.
        screenSize = Math.min(size.x, size.y);
        // Radii start from the list defaults converted to pixels; the relative defaults are kept
        // alongside them.
        mRadiusCircle = getRadiusFromRelative(ListConstants.CIRCLE_RADIUS_DEFAULT);
        mRadiusArc = getRadiusFromRelative(ListConstants.ARC_RADIUS_DEFAULT);

        mAbsoluteRadiusArc = ListConstants.ARC_RADIUS_DEFAULT;
        mAbsoluteRadiusCircle = ListConstants.CIRCLE_RADIUS_DEFAULT;

        mBckPath = new Path();
    }

    /**
     * Requests made while onDraw runs are dropped, so nothing triggered during drawing schedules a
     * further frame; all other calls pass through.
     */
    @Override
    public void invalidate() {
        if (isDrawing) return;
        super.invalidate();
    }

    /**
     * Computes measureWidth, measureHeight and the center from the current lines, radii, letter
     * height and padding, so callers must refresh letterHeight (and mWidth for arcs) first. Each
     * branch clamps the size before setting the center, so the center follows the clamped size.
     * Other types, such as the user path, leave the previous values.
     */
    private void calcMeasureSizes() {
        if (mType == ListConstants.STYLE_VERTICAL) {
            if (mUserWidth > 0 && mUserHeight > 0) {
                measureWidth = mUserWidth;
                measureHeight = mUserHeight;
            } else {
                measureWidth = (int)mWidth + mBckPadding*2;
                measureHeight = (int)mHeight + mBckPadding*2;
            }

            changeMeasureParamsIfBig ();

        } else if (mType == ListConstants.STYLE_CIRCLE) {
            // Angle in radians covered by the single circle line: arc length over radius, since
            // the degree conversion and its reverse cancel. Example: a 150 px line on a 100 px
            // radius covers 1.5 rad.
            double angle = Math.toRadians(
                    (float) (getLengthOfString(arrayText.get(0)) / mRadiusCircle / Math.PI) * 180f);

            // Text covering a full turn or more needs the whole circle plus one letter height and
            // the padding on each side.
            if (angle >= Math.PI * 2) {

                // The int cast applies before doubling, so the fraction is dropped once.
                measureWidth = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;

                if (mUserHeight > 0) {
                    measureHeight = mUserHeight;
                } else {
                    measureHeight = measureWidth;
                }

                changeMeasureParamsIfBig ();

                mCenterX = measureWidth / 2;
                mCenterY = mRadiusCircle + (int) letterHeight + mBckPadding;

            } else if (mAlign == Paint.Align.CENTER.ordinal()) {

                // Centered text is symmetric about the top of the circle. Under half a turn, the
                // width is the chord of the angle widened by a letter, since cos(π/2 − a/2) equals
                // sin(a/2), and the height is the arc's sag plus two letter heights. Example:
                // radius 100, letter height 20, angle 1 rad, no padding: width 2·(47.9+9.6) ≈ 115,
                // height 12.2+40 ≈ 52.
                if (angle < Math.PI) {
                    measureWidth = (int) ((mRadiusCircle * Math.sin(angle / 2) + letterHeight * Math.cos(Math.PI / 2 - angle / 2) + mBckPadding) * 2);

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle * (1 - Math.cos(angle / 2))
                                + (2 * letterHeight) + mBckPadding * 2);
                    }

                } else {

                    // Past half a turn the text reaches both sides, so the full diameter plus
                    // letters is needed, and the height grows with how far the ends wrap below the
                    // center.
                    measureWidth = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle + (2 * letterHeight) +
                                mRadiusCircle * Math.sin((angle - Math.PI) / 2) + mBckPadding * 2);
                    }

                }

                changeMeasureParamsIfBig ();

                mCenterX = measureWidth / 2;
                mCenterY = mRadiusCircle + (int) letterHeight + mBckPadding;

            } else if (mAlign == Paint.Align.LEFT.ordinal()) {
                // Left-aligned text starts at the left of the circle (180 degrees) and runs
                // clockwise over the top; each branch covers one more quarter turn of angle with
                // the matching extent.
                if (angle < Math.PI / 2) {
                    measureWidth = (int) (letterHeight + mRadiusCircle * (1 - Math.cos(angle))
                            + mBckPadding * 2);

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle * Math.sin(angle)
                                + letterHeight * Math.sin(angle) + mBckPadding * 2);
                    }

                    changeMeasureParamsIfBig ();

                    // The center sits at the lower right of the box, so only the upper-left
                    // quarter of the circle lies inside it.
                    mCenterX = (mRadiusCircle + (int) letterHeight) + mBckPadding;
                    mCenterY = measureHeight - mBckPadding;
                } else if (angle < Math.PI) {
                    measureWidth = (int) ((letterHeight * (1 + Math.cos(Math.PI - angle)) +
                            mRadiusCircle * (1 + Math.cos(Math.PI - angle))) +
                            mBckPadding * 2);

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle + letterHeight +
                                mBckPadding * 2);
                    }

                    changeMeasureParamsIfBig ();

                    mCenterX = (int) (mRadiusCircle + letterHeight + mBckPadding);
                    mCenterY = mRadiusCircle + (int) (letterHeight) + mBckPadding;
                } else if (angle < (Math.PI + Math.PI / 2)) {
                    // Past half a turn, left-aligned text spans the full width, and the height
                    // grows as the text continues down the right side.
                    measureWidth = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) ((letterHeight * (1 + Math.sin(angle - Math.PI)) +
                                mRadiusCircle * (1 + Math.sin(angle - Math.PI)) +
                                mBckPadding * 2));
                    }

                    changeMeasureParamsIfBig ();

                    mCenterX = (int) (mRadiusCircle + letterHeight + mBckPadding);
                    mCenterY = mRadiusCircle + (int) (letterHeight) + mBckPadding;
                } else {
                    measureWidth = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;
                    }

                    changeMeasureParamsIfBig ();

                    mCenterX = (int) (mRadiusCircle + letterHeight + mBckPadding);
                    mCenterY = mRadiusCircle + (int) (letterHeight) + mBckPadding;
                }

            } else if (mAlign == Paint.Align.RIGHT.ordinal()) {

                // Right-aligned text ends at the right of the circle (0 degrees), so these
                // branches mirror the left-aligned ones. Here the center lies R·cos(angle) left of
                // the padding edge, which puts the text's start on that edge; mCenterX is negative
                // whenever that distance exceeds the padding.
                if (angle < Math.PI / 2) {
                    measureWidth = (int) (letterHeight + mRadiusCircle * (1 - Math.cos(angle))
                            + mBckPadding * 2);

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle * Math.sin(angle)
                                + letterHeight * Math.sin(angle) + mBckPadding * 2);
                    }

                    changeMeasureParamsIfBig ();

                    mCenterX = -1 * (int) (mRadiusCircle * Math.cos(angle)) + mBckPadding;
                    mCenterY = measureHeight - mBckPadding;
                } else if (angle < Math.PI) {
                    measureWidth = (int) ((letterHeight * (1 + Math.cos(Math.PI - angle)) +
                            mRadiusCircle * (1 + Math.cos(Math.PI - angle))) +
                            mBckPadding * 2);

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle + letterHeight +
                                mBckPadding * 2);
                    }

                    changeMeasureParamsIfBig ();

                    // The center is measured from the right edge so the text's end at 0 degrees
                    // stays inside the box.
                    mCenterX = (int) (measureWidth - mRadiusCircle - letterHeight - mBckPadding);
                    mCenterY = mRadiusCircle + (int) (letterHeight) + mBckPadding;
                } else if (angle < (Math.PI + Math.PI / 2)) {
                    measureWidth = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) ((letterHeight * (1 + Math.sin(angle - Math.PI)) +
                                mRadiusCircle * (1 + Math.sin(angle - Math.PI)) +
                                mBckPadding * 2));
                    }

                    changeMeasureParamsIfBig ();

                    mCenterX = (int) (mRadiusCircle + letterHeight + mBckPadding);
                    mCenterY = mRadiusCircle + (int) (letterHeight) + mBckPadding;
                } else {
                    measureWidth = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;

                    if (mUserHeight > 0) {
                        measureHeight = mUserHeight;
                    } else {
                        measureHeight = (int) (mRadiusCircle + letterHeight + mBckPadding) * 2;
                    }

                    changeMeasureParamsIfBig ();

                    mCenterX = (int) (mRadiusCircle + letterHeight + mBckPadding);
                    mCenterY = mRadiusCircle + (int) (letterHeight) + mBckPadding;
                }

            }
        } else if (mType == ListConstants.STYLE_ARC_UP) {
            // Arc angle in radians for the widest line: mWidth over the radius.
            double angle = Math.toRadians(mWidth * 180f / mRadiusArc / Math.PI);

            measureWidth = (int) ((mRadiusArc * Math.sin(angle / 2)
                    + letterHeight * Math.cos(Math.PI / 2 - angle / 2) + mBckPadding) * 2);

            if (mUserHeight > 0) {
                measureHeight = mUserHeight;
            } else {
                measureHeight = (int) ((mRadiusArc) * (1 - Math.cos(angle / 2))
                        + letterHeight * arrayText.size() + mBckPadding * 2);
            }

            changeMeasureParamsIfBig ();

            mCenterX = measureWidth / 2;
            // The circle's top touches the top padding, so lines are laid along its upper edge.
            mCenterY = mRadiusArc + mBckPadding;
        } else if (mType == ListConstants.STYLE_ARC_DOWN) {
            double angle = Math.toRadians(mWidth * 180f / mRadiusArc / Math.PI);

            measureWidth = (int) ((mRadiusArc * Math.sin(angle / 2)
                    + letterHeight * Math.cos(Math.PI / 2 - angle / 2) + mBckPadding) * 2);

            if (mUserHeight > 0) {
                measureHeight = mUserHeight;
            } else {
                // Compared with the upper arc, this reserves extra letter heights, matching the
                // larger per-line shift that onDraw applies for the lower arc.
                measureHeight = (int) ((mRadiusArc) * (1 - Math.cos(angle / 2))
                        + letterHeight * (arrayText.size() + 1) + mBckPadding * 2 + letterHeight);
            }

            changeMeasureParamsIfBig ();

            mCenterX = measureWidth / 2;
            // The center lies above the view by the radius less the padding, so only the bottom of
            // the circle falls inside the box.
            mCenterY = mBckPadding - mRadiusArc;
        }
    }

    /**
     * Keeps the measured size within the container limits, however large the content.
     */
    private void changeMeasureParamsIfBig () {
        if (measureWidth > maxMeasureWidth)
            measureWidth = maxMeasureWidth;

        if (measureHeight > maxMeasureHeight)
            measureHeight = maxMeasureHeight;
    }

    /**
     * Once a size has been computed, the parent's measure specs are ignored; before that the
     * default View measurement applies.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureHeight > 0 && measureWidth > 0) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Draws the background first, then the shadow, outline and fill passes for each line in that
     * order, so the fill lands on top. For arcs, the shared baseline path is shifted down to the
     * line's row before drawing and shifted back after, so it is unchanged between frames; both
     * shifts must use the same amount. Drawing stops if the offset lists don't match the line
     * count.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (measureWidth == 0) return;
        if (measureHeight == 0) return;

        isDrawing = true;

        if (withBck == true) {
            canvas.drawPath(mBckPath, mTextView.bckPaint);
        }

        for (int iText = 0; iText < arrayText.size(); iText++) {

            if (iText >= arrayText.size()) break;
            if (arrayText.size() != mOffsetsX.size()) break;
            if (arrayText.size() != mOffsetsY.size()) break;

            if (mType == ListConstants.STYLE_ARC_UP) {
                mPath.offset(0, mBckPadding + letterHeight * (iText + 1 - dShift));
            } else if (mType == ListConstants.STYLE_ARC_DOWN) {
                mPath.offset(0, letterHeight * (iText + 3 - dShift));
            }

            if (shadowSize > 0) {
                if (mType == ListConstants.STYLE_VERTICAL) {
                    drawVerticalText(canvas, arrayText.get(iText), iText,
                            mOffsetsX.get(iText),
                            mOffsetsY.get(iText),
                            shadowPaint, 1.0f);
                } else {
                    canvas.drawTextOnPath(arrayText.get(iText), mPath,
                            mOffsetsX.get(iText), mOffsetsY.get(iText),
                            shadowPaint);
                }
            }

            if (strokeSize > 0) {
                if (mType == ListConstants.STYLE_VERTICAL) {
                    drawVerticalText(canvas, arrayText.get(iText), iText,
                            mOffsetsX.get(iText),
                            mOffsetsY.get(iText),
                            strokePaint, 1.0f);
                } else {
                    canvas.drawTextOnPath(arrayText.get(iText), mPath,
                            mOffsetsX.get(iText), mOffsetsY.get(iText),
                            strokePaint);
                }
            }

            if (mType == ListConstants.STYLE_VERTICAL) {
                drawVerticalText(canvas, arrayText.get(iText),
                        iText,
                        mOffsetsX.get(iText),
                        mOffsetsY.get(iText),
                        mainPaint, 1f);
            } else {
                canvas.drawTextOnPath(arrayText.get(iText), mPath,
                        mOffsetsX.get(iText), mOffsetsY.get(iText),
                        mainPaint);
            }

            if (mType == ListConstants.STYLE_ARC_UP) {
                mPath.offset(0, (-1 * mBckPadding - letterHeight * (iText + 1 - dShift)));
            } else if (mType == ListConstants.STYLE_ARC_DOWN) {
                mPath.offset(0, -1 * letterHeight * (iText + 3 - dShift));
            }
        }

        isDrawing = false;
    }

    /**
     * Converts a relative radius from the list constants to pixels against the shorter screen
     * side. Example: with screenSize 1080, a value equal to KOEFF_RADIUS gives 540, half that
     * side; the int cast truncates.
     */
    private int getRadiusFromRelative(int radFromList) {
        return (int) (radFromList * screenSize / ListConstants.KOEFF_RADIUS / 2);
    }

    /**
     * Draws one column letter by letter, centering each character horizontally within the column's
     * widest-letter width and placing it letterHeight below the previous one. Offsets and
     * positions are multiplied by mScale, so callers pass unscaled offsets. Nothing is drawn if
     * this column's width data is missing or was measured for a different number of characters.
     */
    private void drawVerticalText(Canvas canvas, String text, int iText,
                                  float dX, float dY, Paint paint,
                                  float mScale) {
        if (iText >= mWidthVertical.size()) return;
        if (text.length() != mWidthVertical.get(iText).size()) return;

        char[] charText = text.toCharArray();

        for(int si = 0; si < charText.length; si++) {

            // Example: a column 30 px wide and a 20 px letter move the letter 5 px right.
            float xAlign = (mWidthVerticalMax.get(iText) - mWidthVertical.get(iText).get(si)) / 2;

            canvas.drawText(charText, si, 1,
                    (dX + xAlign ) * mScale,
                    (dY + letterHeight * si ) * mScale,
                    paint);

        }
    }

    private void setBckArcColor(int color) {

        invalidate();
    }

    /**
     * shadowSize is the blur radius, and shadowShift moves the shadow equally right and down.
     */
    private void setShadow() {
        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(shadowSize, shadowShift, shadowShift, shadowColor);
    }

    /**
     * Besides storing the alignment, this rebuilds the whole layout for the current type: letter
     * height and spacing, the measured size and center through calcMeasureSizes, the baseline path
     * and the per-line offsets. With no lines nothing changes, so the old offsets, sizes and path
     * remain.
     */
    private void setTextAlign(int align) {
        mAlign = align;

        if (arrayText.size() > 0) {
            mOffsetsX.clear();
            mOffsetsY.clear();

            if (mType == ListConstants.STYLE_CIRCLE) {
                float offsetRotation = 0f;

                // Letter height must be current before calcMeasureSizes, which uses it; the path
                // built below then uses the center that call sets.
                letterHeight = getLetterHeight();
                lineSpacing = getUseLineSpacing();

                calcMeasureSizes();
                requestLayout();

                // The circle style has one line, drawn from the path's start with no offset; the
                // rotation below moves that start.
                mOffsetsY.add(0f);
                mOffsetsX.add(0f);

                // Rotation in degrees, clockwise from the path's start at 0. Left starts at 180.
                // Center puts the line's midpoint at 270, the top, by subtracting half the covered
                // angle (L·90/(R·π) is half of L/R in degrees). Right subtracts the full angle so
                // the text ends at 360. Example: L/R = 1 rad ≈ 57.3 degrees gives 241.4 for
                // center.
                if (align == Paint.Align.LEFT.ordinal()) {
                    offsetRotation = 180f;
                } else if (align == Paint.Align.CENTER.ordinal()) {
                    offsetRotation = 270f - (float)
                            (getLengthOfString(arrayText.get(0)) * 90f / mRadiusCircle / Math.PI);
                } else if (align == Paint.Align.RIGHT.ordinal()) {
                    offsetRotation = 360f - (float)
                            (getLengthOfString(arrayText.get(0)) * 180f / mRadiusCircle / Math.PI);
                }

                mPath.reset();
                // The radius grows by a third of dShift letter heights, which moves the baseline
                // slightly outward.
                mPath.addCircle(mCenterX, mCenterY,
                        mRadiusCircle + dShift*letterHeight/3,
                        Path.Direction.CW);

                mMatrix.reset();
                mMatrix.setRotate(offsetRotation, mCenterX, mCenterY);
                mPath.transform(mMatrix);
            } else if (mType == ListConstants.STYLE_ARC_UP) {
                letterHeight = getLetterHeight();
                lineSpacing = getUseLineSpacing();
                mWidth = getMaxWidth();

                calcMeasureSizes();

                requestLayout();

                mPath.reset();
                RectF oval = new RectF(measureWidth / 2 - mRadiusArc, 0,
                        measureWidth / 2 + mRadiusArc, 2 * mRadiusArc);

                // The text follows the full circle path; only the part near the top lies inside
                // the view, because of the center set above.
                mPath.addCircle(mCenterX, mCenterY, mRadiusArc,
                        Path.Direction.CW);

                if (arrayText.size() > 0) {
                    float angle = (float) (measureWidth / 2 / (mRadiusArc + letterHeight));
                    angle = (float) Math.asin(angle);

                    for (int iText = 0; iText < arrayText.size(); iText++) {
                        // Offset along the path to where the line begins: 270 degrees minus half
                        // the line's angle, converted to arc length from the path's start at 0
                        // degrees, so each line is centered at the top. Example: radius 500 and a
                        // 250 px line give a half angle of ≈14.3 degrees, a start at 255.7 degrees
                        // and an offset of ≈2231 px.
                        float sweepAngle = 270f -
                                (float) (getLengthOfString(arrayText.get(iText)) / mRadiusArc / Math.PI) * 180f / 2;

                        mOffsetsY.add(0f);
                        mOffsetsX.add((float) (sweepAngle * Math.PI * mRadiusArc / 180));
                    }

                }
            } else if (mType == ListConstants.STYLE_ARC_DOWN) {
                letterHeight = getLetterHeight();
                lineSpacing = getUseLineSpacing();
                mWidth = getMaxWidth();

                calcMeasureSizes();

                requestLayout();

                mPath.reset();
                // Counter-clockwise, so the same 270-degree distance from the start reaches the
                // bottom of the circle instead of the top.
                mPath.addCircle(mCenterX, mCenterY, mRadiusArc, Path.Direction.CCW);

                if (arrayText.size() > 0) {
                    float angle = (float) (measureWidth / 2 / (mRadiusArc + letterHeight));
                    angle = (float) Math.asin(angle);

                    for (int iText = 0; iText < arrayText.size(); iText++) {
                        float sweepAngle = 270f -
                                (float) (getLengthOfString(arrayText.get(iText)) / mRadiusArc / Math.PI) * 180f/ 2;

                        mOffsetsY.add(0f);
                        mOffsetsX.add((float) (sweepAngle * Math.PI * mRadiusArc / 180));
                    }

                }
            } else if (mType ==  ListConstants.STYLE_VERTICAL) {
                if (arrayText.size() > 0) {
                    mWidthVertical = new ArrayList<>();
                    mWidthVerticalMax = new ArrayList<>();

                    // The letter step is scaled by the spacing control; when mVerticalSpace equals
                    // VERTICAl_SPACE_KOEFF, it is the plain font height.
                    letterHeight = getLetterHeight() * mVerticalSpace / ListConstants.VERTICAl_SPACE_KOEFF;
                    lineSpacing = getUseLineSpacing() / 2;
                    mHeight = 0;
                    mWidth = 0;

                    float columnHeight = 0;
                    float[] columnHeights = new float[arrayText.size()];

                    // Each line becomes a column: its height is its letter count times the letter
                    // height, its width is its widest letter, and columns are placed left to right
                    // with lineSpacing between them.
                    for (int iword = 0; iword < arrayText.size(); iword++) {
                        columnHeight = arrayText.get(iword).length() * letterHeight;
                        columnHeights[iword] = columnHeight;
                        if (columnHeight > mHeight) mHeight = columnHeight;

                        ArrayList<Float> charWidths = new ArrayList<>();
                        char[] charWord = arrayText.get(iword).toCharArray();

                        charWidths.clear();
                        float dMaxLen = 0;

                        for (int si = 0; si < charWord.length; si++) {
                            float dLen = getLengthOfString(String.valueOf(charWord[si]));
                            charWidths.add(dLen);
                            if (dLen > dMaxLen) dMaxLen = dLen;
                        }

                        mWidthVertical.add(charWidths);
                        mWidthVerticalMax.add(dMaxLen);
                        mWidth += dMaxLen;

                        if (iword > 0) mWidth += lineSpacing;

                        // Left edge of this column. Example: columns 30 and 25 px wide, spacing
                        // 10, padding 5: the first starts at 5 and leaves mWidth at 30; the second
                        // starts at 5+65−25 = 45, a 10 px gap after the first ends at 35.
                        mOffsetsX.add(mBckPadding + mWidth - dMaxLen);
                    }

                    // Columns are aligned against the tallest: left aligns tops, center splits the
                    // leftover height, and right aligns bottoms. Example: with a tallest column of
                    // 120 and a column of 80, the offset adds 0, 20 or 40. The first baseline is
                    // one letter height down.
                    for (int iword = 0; iword < arrayText.size(); iword++) {
                        if (align == Paint.Align.LEFT.ordinal()) {
                            mOffsetsY.add(letterHeight + mBckPadding);
                        } else if (align == Paint.Align.CENTER.ordinal()) {
                            mOffsetsY.add(letterHeight + mBckPadding
                                    + (mHeight - columnHeights[iword]) / 2);
                        } else if (align == Paint.Align.RIGHT.ordinal()) {
                            mOffsetsY.add(letterHeight + mBckPadding +
                                    mHeight - columnHeights[iword]);
                        }
                    }
                }

                // Measured only after mWidth and mHeight have been summed above.
                calcMeasureSizes();

                requestLayout();
            }
        }
    }

    /**
     * StaticLayout line ranges include the newline that ends a line, so one trailing newline is
     * cut. Null or empty text comes back unchanged.
     */
    private String removeTrailingNewline(String text) {
        if (text != null) {
            if (text.length() > 0) {
                if (text.charAt(text.length() - 1) == '\n')
                    return text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    /**
     * Returns the relative value for the type passed in, not the field: the slider radius for
     * circle and arcs, the spacing for vertical, and 0 otherwise. Pixel radii set by
     * setAbsoluteRadius are not reflected here.
     */
    public int getCurrentRelativeRadius (int mType) {
        if (mType == ListConstants.STYLE_CIRCLE) {
            return mAbsoluteRadiusCircle;
        } else if (mType == ListConstants.STYLE_ARC_UP) {
            return  mAbsoluteRadiusArc;
        } else if (mType == ListConstants.STYLE_ARC_DOWN) {
            return  mAbsoluteRadiusArc;
        } else if (mType == ListConstants.STYLE_VERTICAL) {
            return mVerticalSpace;
        }

        return 0;
    }

    /**
     * Widest line in pixels by getLengthOfString, or 0 when there are no lines.
     */
    public float getMaxWidth () {
        float dLen = 0;
        float dMaxWidth = 0;

        for (int i = 0; i < arrayText.size(); i++) {
            dLen = getLengthOfString(arrayText.get(i));

            if (dLen > dMaxWidth) dMaxWidth = dLen;
        }

        return dMaxWidth;
    }

    /**
     * Ascent is negative, so this is the full height of the font at the main paint's size.
     */
    public float getLetterHeight () {
        Paint.FontMetrics fm = mainPaint.getFontMetrics();

        return fm.descent - fm.ascent;
    }

    /**
     * Line pitch: the font's recommended spacing times the companion's multiplier, plus its extra
     * spacing.
     */
    public float getUseLineSpacing () {
        float lineSpacingMultiplier = mTextView.getLineSpacingMultiplier();
        float lineSpacingExtra = mTextView.getLineSpacingExtra();

        float mSpacingMult = mainPaint.getFontSpacing() * lineSpacingMultiplier + lineSpacingExtra;

        return mSpacingMult;
    }

    /**
     * Width of the string's drawn ink plus 10 px of slack; the angles and widths in this class are
     * derived from it, so they all include that margin.
     */
    public float getLengthOfString (String strText) {
        Rect tBounds = new Rect();

        mainPaint.getTextBounds(strText, 0, strText.length(), tBounds);

        return tBounds.width()+10;
    }

    /**
     * Ink height of the string, used to size the circle background band.
     */
    public float getHeightLetters (String str) {
        Rect tBounds = new Rect();

        mainPaint.getTextBounds(str, 0, str.length(), tBounds);

         return tBounds.height();
    }

    /**
     * Converts the size to pixels in the given unit, truncates it and applies it to all three
     * paints. Example: 20 sp at a scaled density of 2 gives 40 px.
     */
    private void setTextSize(int nType, float size) {

        txtSize = (int) TypedValue.applyDimension(nType, size, getResources().getDisplayMetrics());

        mainPaint.setTextSize(txtSize);
        strokePaint.setTextSize(txtSize);
        shadowPaint.setTextSize(txtSize);
    }

    private void setTextColor(int color) {

        mainPaint.setColor(color);
    }

    /**
     * Re-reads the companion's text, re-splits it into lines and rebuilds the layout and
     * background before redrawing.
     */
    public void setText() {
        updateText();
        updateBckPathAndAlign();
        invalidate();
    }

    /**
     * Fills arrayText from the companion's text. Circle and user-path styles keep it as a single
     * line. Vertical and the other styles wrap it with a StaticLayout at a width that depends on
     * the style. Each wrapped line, with its trailing newline removed, becomes one entry.
     */
    public void updateText() {
        arrayText.clear();
        if (mType == ListConstants.STYLE_CIRCLE) {
            arrayText.add(mTextView.getText().toString());
        } else if (mType == ListConstants.USER_STYLE) {
            arrayText.add(mTextView.getText().toString());
        } else if (mType == ListConstants.STYLE_VERTICAL) {
            String text = mTextView.getText().toString();

            LinearLayout mLinearlayout = (LinearLayout)((AppCompatActivity)(mContext))
                    .findViewById(R.id.panelOfProperties);

            // Available column height: the container limit less the properties panel and the
            // margins, or the user's height when one is set.
            float sizeVerticalText =  maxMeasureHeight - mLinearlayout.getHeight()
                    - getResources().getDimension(R.dimen.margin_textview)*2;

            if (mUserHeight > 0) sizeVerticalText = mUserHeight;

            // Turns the column height into an equal horizontal width using a letter's
            // width-to-height ratio, so each wrapped line holds about as many letters as fit in
            // one column. Example: height 600, H width 30, letter height 50: a wrap width of 360,
            // about 12 letters, the same as 600/50.
            float widthToHeightRatio = getLengthOfString("H") / getLetterHeight();
            int wrapWidth = (int)(sizeVerticalText * widthToHeightRatio);

            StaticLayout mStaticLayout = new StaticLayout (text,
                    new TextPaint(mainPaint), wrapWidth,
                    Layout.Alignment.ALIGN_CENTER, 1, 0, true);
            int mLines = mStaticLayout.getLineCount();
            if (mLines > 0) {
                for (int i = 0; i < mLines; i++) {
                    int lineStart = mStaticLayout.getLineStart(i);
                    int lineEnd = mStaticLayout.getLineEnd(i);

                    String substring = text.substring(lineStart, lineEnd);
                    arrayText.add(removeTrailingNewline(substring));
                }
            }
        } else {
            String text = mTextView.getText().toString();

            // These styles wrap at the container limit less a further margin on each side.
            StaticLayout mStaticLayout = new StaticLayout(text,
                    new TextPaint(mainPaint), (maxMeasureWidth
                    - (int)getResources().getDimension(R.dimen.margin_textview)*2),
                    Layout.Alignment.ALIGN_CENTER, 1, 0, true);
            int mLines = mStaticLayout.getLineCount();
            if (mLines > 0) {
                for (int i = 0; i < mLines; i++) {
                    int lineStart = mStaticLayout.getLineStart(i);
                    int lineEnd = mStaticLayout.getLineEnd(i);

                    String substring = text.substring(lineStart, lineEnd);
                    arrayText.add(removeTrailingNewline(substring));
                }
            }
        }
    }

    /**
     * Returns the text with a newline after every character, one character per line; empty input
     * gives an empty string.
     */
    public String setVerticalText(String mText) {
        String strShow = "";

        for(int si=0; si < mText.length(); si++) {
            strShow += mText.charAt(si) + "\n";
        }

        return strShow;
    }

    /**
     * Takes the size from the companion in pixels and rebuilds the layout with it.
     */
    public void updateTextSize() {
        updateText();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextView.getTextSize());
        updateBckPathAndAlign();
        invalidate();
    }

    /**
     * For the background, an empty gradient hides the band, and a non-empty one shows it, building
     * the path only when the band was hidden. For text, the companion's current gradient shader
     * replaces the main paint's shader; the gradient argument is only checked for emptiness.
     */
    public void setGradient(ListConstants.PROPERTIES mProperty, TextGradient mGradient) {
        if (mProperty == ListConstants.PROPERTIES.BCK_GRADIENT_FILLING) {
            if (mGradient.isEmpty()) {
                withBck = false;
            } else {
                if (withBck == false) {
                    withBck = true;
                    updateBckPathAndAlign();
                }
            }
        } else {
            mainPaint.setShader(mTextView.mGradientShader);
        }

        invalidate();
    }

    /**
     * Works like setGradient, except that the layout and background path are rebuilt on every
     * background texture change, whether the band is shown or hidden.
     */
    public void setTexture(ListConstants.PROPERTIES mProperty, TextTexture mTexture) {
        if (mProperty == ListConstants.PROPERTIES.BCK_TEXTURE_FILLING) {
            if (mTexture.isEmpty()) {
                withBck = false;
            } else {
                if (withBck == false) {
                    withBck = true;
                }
            }
            updateBckPathAndAlign();
        } else {
            mainPaint.setShader(mTextView.mBitmapShader);
        }

        invalidate();
    }

    /**
     * Applies one property value from the editor and redraws. Size, padding and alignment change
     * geometry and so rebuild the layout; color, transparency, shadow and outline only change
     * paints.
     */
    public void setCurrentValue(ListConstants.PROPERTIES mProperty, int currentValue) {
        if (mProperty == ListConstants.PROPERTIES.TEXTSIZE) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, currentValue);
            updateBckPathAndAlign();
        } else if (mProperty == ListConstants.PROPERTIES.TEXT_TRANSPARENCY) {
            // Transparency goes to all three paints, so the shadow and outline fade with the fill.
            mainPaint.setAlpha(currentValue);
            shadowPaint.setAlpha(currentValue);
            strokePaint.setAlpha(currentValue);
        } else if (mProperty == ListConstants.PROPERTIES.COLOR_FILLING) {
            // A shader would override the plain color, so it is removed first.
            if (mainPaint.getShader() != null) mainPaint.setShader(null);
            setTextColor(currentValue);
        } else if (mProperty == ListConstants.PROPERTIES.BCK_COLOR) {
            // The first background color turns the band on and builds its path; a value of exactly
            // 100 then turns it off again, leaving the path built.
            if (withBck == false) {
                withBck = true;
                updateBckPathAndAlign();
            }
            if (currentValue == 100) {
                withBck = false;
            }
        } else if (mProperty == ListConstants.PROPERTIES.BCK_TRANSPARENCY) {
            // nothing to change in this view
        } else if (mProperty == ListConstants.PROPERTIES.BCK_PADDING) {
            mBckPadding = currentValue;
            updateBckPathAndAlign();
        } else if (mProperty == ListConstants.PROPERTIES.SHADOW_COLOR) {
            shadowColor = currentValue;
            setShadow();
        } else if (mProperty == ListConstants.PROPERTIES.SHADOW_TRANSPARENCY) {
            // Keeps the shadow's color and replaces only its alpha.
            shadowColor = ColorUtils.setAlphaComponent(shadowColor, currentValue);
            setShadow();
        } else if (mProperty == ListConstants.PROPERTIES.SHADOW_SIZE) {
            shadowSize = currentValue;
            setShadow();
        } else if (mProperty == ListConstants.PROPERTIES.SHADOW_SHIFT) {
            shadowShift = currentValue;
            setShadow();
        } else if (mProperty == ListConstants.PROPERTIES.OUTLINE_COLOR) {
            strokeColor = currentValue;
            strokePaint.setColor(strokeColor);
        } else if (mProperty == ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY) {
            strokeColor = ColorUtils.setAlphaComponent(strokeColor, currentValue);
            strokePaint.setColor(strokeColor);
        } else if (mProperty == ListConstants.PROPERTIES.OUTLINE_SIZE) {
            strokeSize = currentValue;
            // The outline paint strokes, so its stroke width is the outline thickness.
            strokePaint.setStrokeWidth(strokeSize);
        } else if (mProperty == ListConstants.PROPERTIES.ALIGN) {
            mAlign = currentValue;
            updateBckPathAndAlign();
        }

        invalidate();
    }

    /**
     * Rebuilds the layout through setTextAlign first, because the band needs the new center,
     * radii, letter height and sizes. If the background is on, it then builds the band for the
     * current type and gives the companion the box size for its background transform. The text
     * transform is updated for every styled type, with or without a background.
     */
    private void updateBckPathAndAlign() {
        setTextAlign(mAlign);

        if (withBck == true) {
            if (mType == ListConstants.STYLE_CIRCLE) {
                // Sweep in degrees of the single circle line, from the same length-over-radius
                // angle the text uses.
                msweepAngle = (float) (getLengthOfString(arrayText.get(0)) / mRadiusCircle / Math.PI) * 180f;
                // Start angles mirror the text rotation in setTextAlign: left at 180, center
                // around 270, and right ending at 0.
                if (mAlign == Paint.Align.LEFT.ordinal()) {
                    mStartAngle = 180f;
                } else if (mAlign == Paint.Align.CENTER.ordinal()) {
                    mStartAngle = 270f - 90f * (float) (getLengthOfString(arrayText.get(0)) / mRadiusCircle / Math.PI);
                } else if (mAlign == Paint.Align.RIGHT.ordinal()) {
                    mStartAngle = -180f * (float) (getLengthOfString(arrayText.get(0)) / mRadiusCircle / Math.PI);
                }

                // Capped just under a full turn, so the band stays an open arc segment.
                if (msweepAngle > 360f)
                    msweepAngle = 360f - 0.1f;

                // The band runs from the padding inside the circle out to the text's ink height
                // plus the padding outside it.
                bckRadiusInner = (int) (mRadiusCircle - mBckPadding);
                bckRadiusOuter = mRadiusCircle + mBckPadding + (int) getHeightLetters(arrayText.get(0));

                mBckPath.reset();
                RectF innerArc = new RectF();
                RectF outerArc = new RectF();

                innerArc.set(mCenterX - bckRadiusInner, mCenterY - bckRadiusInner,
                        mCenterX + bckRadiusInner, mCenterY + bckRadiusInner);
                outerArc.set(mCenterX - bckRadiusOuter, mCenterY - bckRadiusOuter,
                        mCenterX + bckRadiusOuter, mCenterY + bckRadiusOuter);
                mBckPath.reset();

                // Outer arc forward, inner arc backward, then close: a ring segment between the
                // two radii.
                mBckPath.arcTo(outerArc, mStartAngle, msweepAngle, false);
                mBckPath.arcTo(innerArc, mStartAngle + msweepAngle, -msweepAngle, false);
                mBckPath.close();
            } else if (mType == ListConstants.STYLE_VERTICAL) {
                mBckPath.reset();
                // Plain rectangle around all columns plus padding.
                mBckPath.addRect(0, 0,
                    mWidth + mBckPadding*2, mHeight + mBckPadding*2,
                         Path.Direction.CW);

                mBckPath.close();
            } else if (mType == ListConstants.STYLE_ARC_UP) {
                // Sweep from the widest line plus padding, centered on 270 degrees like the text.
                msweepAngle = (float) ((mWidth + mBckPadding*2) / mRadiusArc / Math.PI) * 180f;
                mStartAngle = 270f - msweepAngle/2;

                if (msweepAngle > 360f)
                    msweepAngle = 360f - 0.1f;

                // Both arcs share one radius: the band is the upper arc joined at its ends to a
                // copy shifted down by mHeight.
                bckRadiusInner = (int) (mRadiusArc + letterHeight/2 );
                bckRadiusOuter = (int) (mRadiusArc + letterHeight/2 );

                mBckPath.reset();

                RectF innerArc = new RectF();
                RectF outerArc = new RectF();
                // Overwrites mHeight with the band thickness, lines times letter height plus
                // padding; arc styles read mHeight only here.
                mHeight = arrayText.size()*letterHeight + mBckPadding*2;

                innerArc.set(measureWidth /2 - bckRadiusInner,
                        0,
                        measureWidth /2 + bckRadiusInner,
                        bckRadiusInner*2);
                outerArc.set(measureWidth /2 - bckRadiusInner,
                        mHeight,
                        measureWidth /2 + bckRadiusInner,
                        mHeight + bckRadiusInner*2);
                mBckPath.reset();

                mBckPath.arcTo(innerArc, mStartAngle, msweepAngle, false);
                mBckPath.arcTo(outerArc, mStartAngle + msweepAngle, -msweepAngle, false);
                mBckPath.close();
            } else if (mType == ListConstants.STYLE_ARC_DOWN) {
                // Same construction for the lower arc, centered on 90 degrees, the bottom.
                msweepAngle = (float) ((mWidth + mBckPadding*2) / mRadiusArc / Math.PI) * 180f;
                mStartAngle = 90f - msweepAngle/2;

                if (msweepAngle > 360f)
                    msweepAngle = 360f - 0.1f;

                bckRadiusInner = (int) (mRadiusArc);
                bckRadiusOuter = (int) (mRadiusArc);

                mBckPath.reset();

                RectF innerArc = new RectF();
                RectF outerArc = new RectF();
                mHeight = arrayText.size()*letterHeight + mBckPadding*2;

                // The ovals are placed so the bottom of the first arc sits two letter heights
                // below the top of the view, and the second arc is shifted down by mHeight.
                innerArc.set(measureWidth /2 - bckRadiusInner,
                        -2*mRadiusArc + 2*letterHeight,
                        measureWidth /2 + bckRadiusInner,
                        2*letterHeight);
                outerArc.set(measureWidth /2 - bckRadiusInner,
                        mHeight - 2*mRadiusArc + 2*letterHeight,
                        measureWidth /2 + bckRadiusInner,
                        mHeight + 2*letterHeight);

                mBckPath.reset();

                mBckPath.arcTo(innerArc, mStartAngle, msweepAngle, false);
                mBckPath.arcTo(outerArc, mStartAngle + msweepAngle, -msweepAngle, false);
                mBckPath.close();
            }

            // The companion gets the same box the view reports from onMeasure, for both the
            // background and text transforms.
            if (mType != ListConstants.NO_STYLE)
                mTextView.updateScaleMatrixBck(1.0f, measureWidth, measureHeight);
        }

        if (mType != ListConstants.NO_STYLE)
            mTextView.updateScaleMatrixText(1.0f, measureWidth, measureHeight);
    }

    /**
     * Only sets the flag; the band path is built by the next call that runs updateBckPathAndAlign.
     */
    public void setWithBck(boolean withBck) {
        this.withBck = withBck;
    }

    /**
     * Resets size, color, shadow values, paint styles and alignment; the shadow values are only
     * stored here, and setShadow applies them to the paint. Left alignment on all paints is what
     * the offset calculations assume.
     */
    public void setDefaultProperty() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP,
                ListConstants.TEXTSIZE_DEFAULT);
        setTextColor(ListConstants.TEXTCOLOR_DEFAULT);

        strokePaint.setColor(strokeColor);

        shadowSize = ListConstants.SHADOWSIZE_DEFAULT;
        shadowColor = ListConstants.SHADOWCOLOR_DEFAULT;
        shadowShift = ListConstants.SHADOWSHIFT_DEFAULT;

        mainPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStyle(Paint.Style.FILL);

        strokePaint.setStyle(Paint.Style.STROKE);
        mainPaint.setTextAlign(arAlign[0]);
        shadowPaint.setTextAlign(arAlign[0]);
        strokePaint.setTextAlign(arAlign[0]);

        invalidate();
    }

    /**
     * A new typeface changes letter widths, so the text is re-wrapped and the layout rebuilt.
     */
    public void setFont(TextFont mFont) {
        mainPaint.setTypeface((mFont.getTypeFace(getContext())));
        shadowPaint.setTypeface((mFont.getTypeFace(getContext())));
        strokePaint.setTypeface((mFont.getTypeFace(getContext())));

        updateText();
        updateBckPathAndAlign();

        invalidate();
    }

    /**
     * Switching style clears any user box size and the baseline path, then re-splits the text and
     * rebuilds for the new type.
     */
    public void setType(int type) {

        mUserWidth = 0;
        mUserHeight = 0;

        mPath.reset();
        mType = type;

        updateText();
        setTextAlign(mAlign);

        updateBckPathAndAlign();

        invalidate();
    }

    /**
     * Takes a relative slider value for the given type and stores it with its pixel radius, or as
     * the spacing for vertical. It then rebuilds through setType with the field mType, which also
     * clears any user box size.
     */
    public void setRadius(int radius, int mType) {
        if (mType == ListConstants.STYLE_CIRCLE) {
            mRadiusCircle = getRadiusFromRelative(radius);
            mAbsoluteRadiusCircle = radius;
        } else if (mType == ListConstants.STYLE_VERTICAL) {
            mVerticalSpace = radius;
        } else  if (mType == ListConstants.STYLE_ARC_DOWN) {
            mRadiusArc = getRadiusFromRelative(radius);
            mAbsoluteRadiusArc = radius;
        } else  if (mType == ListConstants.STYLE_ARC_UP) {
            mRadiusArc = getRadiusFromRelative(radius);
            mAbsoluteRadiusArc = radius;
        }

        setType(this.mType);
    }

    /**
     * Takes a pixel radius from direct resizing, for the current type. Circle radii are kept at no
     * less than a tenth of the shorter screen side and arc radii a quarter; with a 1080 px side,
     * the minimums are 108 and 270. For vertical, the value is half the box width, and the text is
     * re-wrapped for the new height. The relative slider values are left as they were.
     */
    public void setAbsoluteRadius(int absRad, int userHeight) {
        if (mType == ListConstants.STYLE_CIRCLE) {
            float dRadMin = 0.1f;

            if (absRad < screenSize*dRadMin)
                mRadiusCircle = (int)(screenSize*dRadMin);
            else
                mRadiusCircle = absRad;

            mUserHeight = userHeight;
        } else if (mType == ListConstants.STYLE_ARC_DOWN) {
            float dRadMin = 0.25f;

            if (absRad < screenSize*dRadMin)
                mRadiusArc = (int)(screenSize*dRadMin);
            else
                mRadiusArc = absRad;

            mUserHeight = userHeight;
        } else if (mType == ListConstants.STYLE_ARC_UP) {
            float dRadMin = 0.25f;

            if (absRad < screenSize*dRadMin)
                mRadiusArc = (int)(screenSize*dRadMin);
            else
                mRadiusArc = absRad;

            mUserHeight = userHeight;
        } else if (mType == ListConstants.STYLE_VERTICAL) {
           mUserWidth = absRad*2;
           mUserHeight = userHeight;

           updateText();
        }

        updateBckPathAndAlign();

        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Uses a copy of the touched path as the baseline and the full size limit as the box. Only one
     * zero offset pair is set, so text is drawn only when there is exactly one line, as updateText
     * gives for the user style.
     */
    public void setTouchPath(Path touchPath, float dX1, float dY1, float dX2, float dY2) {
        mPath.reset();
        mPath = new Path(touchPath);

        measureWidth = maxMeasureWidth;
        measureHeight = maxMeasureHeight;

        mOffsetsX.clear();
        mOffsetsY.clear();

        mOffsetsX.add(0f);
        mOffsetsY.add(0f);

        requestLayout();
        invalidate();
    }

    /**
     * Repeats onDraw onto an external canvas at mScale, with the box at (xb, yb), rotated dAngle
     * degrees around the center of a newWidth by newHeight box. Scaled copies of the paints leave
     * the view's paints unchanged. The shared paths are scaled up for drawing and back down after,
     * so mScale must not be zero. The canvas state is saved and restored around it all.
     */
    public void drawTextOnCanvas (Canvas mCanvas, float mScale,
                                  float xb, float yb,
                                  float newWidth, float newHeight,
                                  float dAngle) {
        mCanvas.save();
        // Translating to the box center, rotating, then moving back by half the box makes the
        // rotation pivot on the center.
        mCanvas.translate(xb + newWidth/2, yb + newHeight/2);
        mCanvas.rotate(dAngle);
        mCanvas.translate(-(newWidth)/2, -(newHeight)/2);

        TextPaint mainPaintScaled = new TextPaint();
        mainPaintScaled.set(mainPaint);
        mainPaintScaled.setTextSize(mTextView.getTextSize() * mScale);

        Matrix mMatrixUp = new Matrix();
        mMatrixUp.setScale(mScale, mScale);

        Matrix mMatrixDown = new Matrix();
        mMatrixDown.setScale((float)(1/mScale), (float)(1/mScale));

        if (withBck == true) {
            mBckPath.transform(mMatrixUp);

            // The companion adjusts the background shader for the scale before drawing and
            // restores it right after.
            mTextView.updateBckShaderForSave(mTextView.bckPaint, mScale, measureWidth, measureHeight);
            mCanvas.drawPath(mBckPath, mTextView.bckPaint);
            mTextView.returnBckShaderAfterSave(mTextView.bckPaint, mScale, measureWidth, measureHeight);

            mBckPath.transform(mMatrixDown);
        }

        mPath.transform(mMatrixUp);

        for (int iText = 0; iText < arrayText.size(); iText++) {
            // As in onDraw, lines without offsets are not drawn.
            if (arrayText.size() != mOffsetsX.size()) break;
            if (arrayText.size() != mOffsetsY.size()) break;

            if (mType == ListConstants.STYLE_ARC_UP) {
                // The same line shifts as in onDraw, multiplied by mScale to match the scaled
                // path.
                mPath.offset(0, (mBckPadding + letterHeight * (iText + 1 - dShift)) * mScale);
            } else if (mType == ListConstants.STYLE_ARC_DOWN) {
                mPath.offset(0, letterHeight * (iText + 3 - dShift) * mScale);
            }

            if (shadowSize > 0) {
                TextPaint shadowPaintScaled = new TextPaint();
                shadowPaintScaled.set(shadowPaint);
                shadowPaintScaled.setTextSize(mTextView.getTextSize() * mScale);
                // Blur and shift scale with the output, so the shadow keeps its look at any scale.
                shadowPaintScaled.setShadowLayer(shadowSize * mScale,
                        shadowShift * mScale, shadowShift * mScale, shadowColor);

                if (mType == ListConstants.STYLE_VERTICAL) {
                    // Offsets are passed unscaled, because drawVerticalText applies mScale itself.
                    drawVerticalText(mCanvas, arrayText.get(iText), iText,
                            mOffsetsX.get(iText),
                            mOffsetsY.get(iText),
                            shadowPaintScaled, mScale);
                } else {
                    mCanvas.drawTextOnPath(arrayText.get(iText), mPath,
                            mOffsetsX.get(iText) * mScale, mOffsetsY.get(iText) * mScale,
                            shadowPaintScaled);
                }
            }

            if (strokeSize > 0) {

                TextPaint strokePaintScaled = new TextPaint();
                strokePaintScaled.set(strokePaint);
                strokePaintScaled.setTextSize(mTextView.getTextSize() * mScale);
                strokePaintScaled.setStrokeWidth(strokeSize * mScale);

                if (mType == ListConstants.STYLE_VERTICAL) {
                    drawVerticalText(mCanvas, arrayText.get(iText), iText,
                            mOffsetsX.get(iText),
                            mOffsetsY.get(iText),
                            strokePaintScaled, mScale);
                } else {
                    mCanvas.drawTextOnPath(arrayText.get(iText), mPath,
                            mOffsetsX.get(iText) * mScale, mOffsetsY.get(iText) * mScale,
                            strokePaintScaled);
                }
            }

            // The text shader is scaled using the view's laid-out size, whereas the background
            // used the measured size.
            mTextView.updateTextShaderForSave(mainPaintScaled, mScale, getWidth(), getHeight());

            if (mType == ListConstants.STYLE_VERTICAL) {
                drawVerticalText(mCanvas, arrayText.get(iText), iText,
                        mOffsetsX.get(iText),
                        mOffsetsY.get(iText),
                        mainPaintScaled, mScale);
            } else {
                mCanvas.drawTextOnPath(arrayText.get(iText), mPath,
                        mOffsetsX.get(iText) * mScale, mOffsetsY.get(iText) * mScale,
                        mainPaintScaled);
            }

            mTextView.returnTextShaderAfterSave(mainPaintScaled, mScale, getWidth(), getHeight());

            if (mType == ListConstants.STYLE_ARC_UP) {
                mPath.offset(0, (-1 * mBckPadding - letterHeight * (iText + 1 - dShift)) * mScale);
            } else if (mType == ListConstants.STYLE_ARC_DOWN) {
                mPath.offset(0, -1 * letterHeight * (iText + 3 - dShift) * mScale);
            }
        }

        // Undoes the scale so the view's own drawing sees the original path.
        mPath.transform(mMatrixDown);

        mCanvas.restore();
    }

}
