package overlay;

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

import app.font.FavoriteFont;
import app.gradient.GradientSpec;
import texture.TextureSource;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Texts.TextOnPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view which renders text along a circle or arcs, or as a vertical box,
 * with shadows, outlines and a background.
 */
class TextPathView extends View {

    /**
     * The text view whose text and fillings this view renders
     */
    private TextOnPhotoView textView;

    /**
     * Fill paint
     */
    private Paint fillPaint;
    /**
     * Shadow paint
     */
    private Paint shadowPaint;
    /**
     * Outline paint
     */
    private Paint outlinePaint;

    /**
     * The color of the shadow
     */
    private int shadowColor;

    /**
     * The Width and height of the entire whirled layout, needed for correct measurement
     * (See onMeasure() for details)
     */
    int layoutWidth;
    int layoutHeight;

    /**
     * Sizes of the text block (width and height)
     */
    private float textWidth;
    private float textHeight;

    /**
     * Context of Activity
     */
    Context context;

    /**
     * The height of one text line
     */
    private float lineHeight;
    /**
     * The space between two text lines
     */
    private float lineSpacing;

    /**
     * The size of the text, in pixels
     */
    private float textSize;

    /**
     * Local reference to the text lines
     */
    private ArrayList lines;

    /**
     * The size of the shadow
     */
    private int shadowSize;
    /**
     * The shift of the shadow
     */
    private int shadowShift;

    /**
     * The indicator, if there is the background on the text
     */
    private boolean backgroundEnabled;

    /**
     * Background color setting, not used by this view
     */
    private int backgroundColor = AppConstants.BCK_COLOR_DEFAULT;

    /**
     * The padding value for background graphics
     */
    private int padding;
    /**
     * The X,Y, offsets alignment, again, different for all alignment methods and type of layout
     */
    private ArrayList xOffsets;
    private ArrayList yOffsets;
    /**
     * Character widths and the widest character of each line, used by the box layout
     */
    private List charWidths;
    private ArrayList lineMaxWidths;

    /**
     * Alignment methods
     */
    public static Paint.Align[] ALIGNMENTS = new Paint.Align[]{
            Paint.Align.LEFT,
            Paint.Align.CENTER,
            Paint.Align.RIGHT
    };

    /**
     * Current alignment
     */
    private int alignment;

    /**
     * Path object, which requested by Path Layout
     */
    private Path textPath;

    /**
     * Path for drawing background fill box
     */
    private Path backgroundPath;

    /**
     * The values of angles (if applicable), to describe the layout of the text
     */
    private float startAngle;
    private float sweepAngle;

    /**
     * The Matrix object, used for transforming the text path.
     */
    private Matrix rotationMatrix;

    /**
     * The center of the whirled layout (if applicable)
     */
    private int centerX;
    private int centerY;

    /**
     * The radius of the whirled text layout
     */
    private int radius;
    private int arcRadius;


    private int radiusSetting;
    private int arcRadiusSetting;

    /**
     * Inner and outer radii of the background band
     */
    private int innerRadius;
    private int outerRadius;

    /**
     * The size of the Outline to be drawn
     */
    private int outlineWidth;
    /**
     * The color of the Outline to be drawn
     */
    private int outlineColor;

    /**
     * Set while onDraw runs, invalidate() does nothing then
     */
    private boolean drawing;

    /**
     * The pausing state
     */
    private boolean paused;


    /**
     * The smaller of the screen width and height
     */
    private float screenSize;

    /**
     * Current Shape type
     */
    public int shapeType;

    /**
     * Size setting of the box layout
     */
    private int verticalSpace;


    public TextPathView(Context c, TextOnPhotoView textView) {
        super(c);

        this.textView = textView;
        shadowColor = AppConstants.COLOR_GREEN;
        shadowSize = 0;
        shapeType = AppConstants.NO_STYLE;
        shadowShift = AppConstants.SHADOWSHIFT_DEFAULT;
        backgroundEnabled = false;
        lines = new ArrayList();
        // Maximum layout size: the photo view minus its margins
        ImageView imageView = (ImageView) ((AppCompatActivity)c).findViewById(R.id.photo_view);
        maxWidth = imageView.getWidth() - (int)getResources().getDimension(R.dimen.ten_dp)*2;
        maxHeight  = imageView.getHeight() - (int)getResources().getDimension(R.dimen.ten_dp)*2;
        context = c;
        xOffsets = new ArrayList();
        yOffsets = new ArrayList();
        charWidths = new ArrayList();
        lineMaxWidths = new ArrayList();
        padding = 0;
        // Alignment indexes ALIGNMENTS: 0 left, 1 center, 2 right.
        alignment = 1;
        outlineWidth = 0;
        drawing = false;
        paused=false;
        verticalSpace = AppConstants.VERTICAL_SPACE_DEFAULT;
        lineHeight = 0;
        lineSpacing = 0;
        textWidth = 0;
        textHeight = 0;
        outlineColor = AppConstants.COLOR_RED;
        baseScale = 0;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        rotationMatrix = new Matrix();
        resetPaints();

        // Radii are scaled relative to the smaller screen dimension
        Display display  = ((AppCompatActivity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenSize = Math.min(size.x, size.y);
        radius = scaleToScreen(AppConstants.CIRCLE_RADIUS_DEFAULT);
        arcRadius = scaleToScreen(AppConstants.ARC_RADIUS_DEFAULT);
        arcRadiusSetting = AppConstants.ARC_RADIUS_DEFAULT;
        radiusSetting = AppConstants.CIRCLE_RADIUS_DEFAULT;
        backgroundPath = new Path();
    }


    /**
     * The updateShape method updates text background and clipping
     * paths size after style changes
     */
    private void updateShape()
    {

        relayout(alignment);
        if(backgroundEnabled){
            if (shapeType == AppConstants.STYLE_CIRCLE || shapeType == AppConstants.STYLE_IN_CIRCLE) {
                // This converts arc length to degrees, width / radius / PI * 180. A 314 px line on
                // a radius of 100 sweeps about 180 degrees.
                sweepAngle = (float) (measureTextWidth((String) lines.get(0)) / radius / Math.PI) * 180;

                if (alignment == 0) {
                    startAngle = 180;
                }
                else if (alignment == 1) {
                    // Angles run clockwise from the positive x axis with y pointing down, so 270
                    // is the top. Subtracting half the sweep centres the band on the top of the
                    // circle.
                    startAngle = 270 - (float) (measureTextWidth((String) lines.get(0)) / radius / Math.PI) * 90;

                }
                else if (alignment == 2) {
                    // With the band starting at minus the sweep, it ends at angle 0, on the right
                    // side. relayout uses 360 minus the sweep for the text path, which is the same
                    // angle.
                    startAngle = (float) (measureTextWidth((String) lines.get(0)) / radius / Math.PI) * -180;
                }
                // arcTo treats the sweep modulo 360, so a full 360 would collapse to an empty arc.
                // Keeping it just below a full turn leaves a visible band.
                if (sweepAngle > 360)
                    sweepAngle = 359.9f;

                // Compute inner and outer radii for drawing the band
                innerRadius = radius - padding - (int) (float) yOffsets.get(0);
                // The band reaches from padding below the text radius to padding above the top of
                // the first line's glyphs; the in-circle style moves it inside with the text.
                outerRadius = radius + padding + (int) getTextHeight((String) lines.get(0)) - (int) (float) yOffsets.get(0);

                backgroundPath.reset();
                RectF innerB = new RectF();
                RectF outerB = new RectF();
                innerB.set(centerX - innerRadius, centerY - innerRadius,
                        centerX + innerRadius, centerY + innerRadius);
                outerB.set(centerX - outerRadius, centerY - outerRadius,
                        centerX + outerRadius, centerY + outerRadius);
                backgroundPath.reset();
                // The outer arc runs forward and the inner arc runs back. close() joins their ends
                // into one closed ring segment.
                backgroundPath.arcTo(outerB, startAngle, sweepAngle, false); // forces line
                backgroundPath.arcTo(innerB, startAngle + sweepAngle, -sweepAngle, false); // continues line
                backgroundPath.close();
            }
            else if (shapeType == AppConstants.STYLE_VERTICAL) {
                backgroundPath.reset();
                backgroundPath.addRect(0,0,textWidth+padding*2, textHeight+padding*2, Path.Direction.CW);
                backgroundPath.close();

            }
            else if (shapeType == AppConstants.STYLE_ARC_UP) {
                sweepAngle = (float) ((textWidth + padding * 2) / arcRadius / Math.PI) * 180;
                startAngle = 270 - sweepAngle/2;
                if(sweepAngle > 360)
                    sweepAngle = (float)359.9;
                innerRadius = (int) (arcRadius + lineHeight / 2);
                outerRadius = (int) (arcRadius + lineHeight / 2);
                backgroundPath.reset();
                RectF innerB = new RectF();
                RectF outerB = new RectF();
                // This overwrites textHeight with the height of the stacked lines plus padding for
                // the band.
                textHeight = lineHeight*lines.size()+padding*2;

                // In this shape both arcs use the same radius. The second oval is the first one
                // moved down by textHeight, so the band is the strip between two copies of one
                // arc.
                innerB.set(layoutWidth/2-innerRadius, 0,
                        layoutWidth/2 + innerRadius, 2*innerRadius);
                outerB.set(layoutWidth/2 - innerRadius, textHeight,
                        layoutWidth/2 + innerRadius, 2*innerRadius + textHeight);
                backgroundPath.reset();
                backgroundPath.arcTo(innerB, startAngle, sweepAngle, false); // forces line
                backgroundPath.arcTo(outerB, startAngle + sweepAngle, -sweepAngle, false); // continues line
                backgroundPath.close();
            }
            else if (shapeType == AppConstants.STYLE_ARC_DOWN) {

                sweepAngle = (float) ((textWidth + padding * 2) / arcRadius / Math.PI) * 180;
                // 90 points straight down, so this band is centred on the bottom of its circle.
                startAngle = 90 - sweepAngle/2;
                if (sweepAngle > 360)
                    sweepAngle = 359.9f;
                innerRadius = arcRadius;
                outerRadius = arcRadius;
                backgroundPath.reset();
                RectF innerB = new RectF();
                RectF outerB = new RectF();
                textHeight = lineHeight*lines.size() + padding*2;

                // The ovals are placed so their lower arcs sit near the top of the view, in line
                // with the negative centerY set in computeLayout.
                innerB.set(layoutWidth/2 - innerRadius, -2 *arcRadius + 2* lineHeight,
                        layoutWidth/2 + innerRadius, 2* lineHeight);
                outerB.set(layoutWidth/2 - innerRadius, textHeight-2*arcRadius+2* lineHeight,
                        layoutWidth/2 + innerRadius, textHeight + 2* lineHeight);
                backgroundPath.reset();
                backgroundPath.arcTo(innerB, startAngle, sweepAngle, false); // forces line
                backgroundPath.arcTo(outerB, startAngle + sweepAngle, -sweepAngle, false); // continues line
                backgroundPath.close();
            }

            // Texture fitting uses the layout size at scale 1. It is skipped for NO_STYLE.
            if(shapeType != AppConstants.NO_STYLE) {
                textView.fitBckTexture(1f, layoutWidth, layoutHeight);

            }
        }

        if(shapeType != AppConstants.NO_STYLE) {
            textView.fitTextTexture(1f, layoutWidth, layoutHeight);
        }


    }
    private int maxWidth;
    private int maxHeight;
    /**
     * This factor widens the single-line circle and shifts arc lines up by part of a line.
     */
    float arcFactor = 0.2f;

    /**
     * Size requested by the user; zero means the size is computed from the text
     */
    int requestedWidth=0;
    int requestedHeight=0;

    /**
     * Computes layoutWidth, layoutHeight and the path center so that the text will fit
     */
    private void computeLayout() {
        // Requested sizes are used only when both are positive. Otherwise the box hugs the text
        // plus padding.
        if (shapeType == AppConstants.STYLE_VERTICAL) {
            if (requestedWidth>0 && requestedHeight>0 ){
                layoutWidth=requestedWidth;
                layoutHeight=requestedHeight;
            }
            else {
                layoutWidth = (int) textWidth + padding * 2;
                layoutHeight = (int) textHeight + padding * 2;
            }
            if (layoutWidth > maxWidth) layoutWidth = maxWidth;
            if (layoutHeight > maxHeight) layoutHeight = maxHeight;
        } else if (shapeType == AppConstants.STYLE_CIRCLE || shapeType == AppConstants.STYLE_IN_CIRCLE) {
            // Arc angle of the single line around the circle, in degrees, then converted to
            // radians.
            double angle = (float) (measureTextWidth((String) lines.get(0)) / radius / Math.PI) * 180;
            angle = Math.toRadians( angle);  // Convert angle to Radians

            if (angle >= 2*Math.PI)  // the string is longer than a circle
            // The layout will be a full circle now
            {
                // Once the text covers the full circle, the layout is the circle plus one line of
                // text and padding on each side. The centre is placed so that ring fits at the
                // top.
                layoutWidth = 2 * ((int) (radius + lineHeight + padding));
                // A requested height replaces only the computed height. The width is always
                // derived from the text.
                if (requestedHeight > 0) layoutHeight = requestedHeight;
                else layoutHeight = layoutWidth;

                // Clamping happens before the centre is set, so the centre follows the clamped
                // size.
                if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                centerX = layoutWidth / 2;
                centerY = radius + (int) lineHeight + padding;
            } else {
                if (alignment == 1) {
                    if (angle < Math.PI) {
                        // The height of the layout depends on the angle
                        layoutWidth = (int) ((radius * Math.sin(angle / 2) + lineHeight * Math.cos(Math.PI / 2 - angle / 2) +
                                padding) * 2);
                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = (int) (radius * (1 - Math.cos(angle / 2)) + lineHeight * 2 + padding * 2);

                    } else {
                        // Layout height will not depend on an angle
                        layoutWidth = (2 * (int) (radius + lineHeight + padding));
                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = (int) (radius + lineHeight * 2 + radius * Math.sin((angle - Math.PI) / 2) + padding * 2);
                    }
                    if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                    if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                    centerX = layoutWidth / 2;
                    centerY = radius + (int) lineHeight + padding;
                } else if (alignment == 0) // start
                {
                    if (angle < Math.PI / 2) {
                        layoutWidth = (int) (radius * (1 - Math.cos(angle)) + lineHeight  +
                                padding * 2);
                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = (int) (radius * Math.sin(angle) + lineHeight * Math.sin(angle)+ padding * 2);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        // Start alignment begins the text at 180 degrees. Here the circle centre
                        // sits at the bottom padding, with room for the radius and a line to its
                        // left.
                        centerX = (int) lineHeight + radius + padding;

                        centerY = layoutHeight - padding;
                    } else if (angle < Math.PI) {
                        layoutWidth = (int) (lineHeight * (1 + Math.cos(Math.PI - angle)) +
                                radius * (1 + Math.cos(Math.PI - angle)) + padding * 2);

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = (int) (radius + lineHeight + padding * 2);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        centerX = radius + (int) lineHeight + padding;
                        centerY = radius + (int) lineHeight + padding;
                    } else if (angle < (Math.PI*3)/2 ) {
                        layoutWidth = (2 * (int) (radius + lineHeight + padding));

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else layoutHeight = (int) (radius * (Math.sin(angle - Math.PI) + 1) +
                                lineHeight * (Math.sin(angle - Math.PI) + 1) + padding * 2);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        centerX = radius + (int) lineHeight + padding;
                        centerY = radius + (int) lineHeight + padding;
                    } else {
                        layoutWidth = 2 * (int) (radius + lineHeight + padding);

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else layoutHeight = 2 * (int) (radius + lineHeight + padding);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        centerX = radius + (int) lineHeight + padding;
                        centerY = radius + (int) lineHeight + padding;
                    }

                }
                else if (alignment == 2) {
                    // The height will depend on an angle (within 90 degrees)
                    if (angle < Math.PI / 2) {
                        layoutWidth = (int) (radius * (1 - Math.cos(angle)) +lineHeight +
                                padding * 2);

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = (int) (radius * Math.sin(angle) + lineHeight * Math.sin(angle) + padding * 2);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        // End alignment ends the text at angle 0. Setting centerX to
                        // -r*cos(a)+padding puts the arc's left end, at 360-a, exactly at the left
                        // padding.
                        centerX = -(int) (radius * Math.cos(angle)) + padding;
                        centerY = layoutHeight - padding;

                    } else if (angle < Math.PI) {
                        layoutWidth = (int) (lineHeight * (1 + Math.cos(Math.PI - angle)) + radius *
                                (1 + Math.cos(Math.PI - angle)) + padding * 2);

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = (int) (radius + lineHeight + padding * 2);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        // The right edge of the circle and one text line touch the right padding.
                        centerX = (int) (layoutWidth - radius - lineHeight - padding);
                        centerY = radius + (int) lineHeight + padding;

                    } else if (angle < (Math.PI*3)/2) {
                        layoutWidth = (2 * (int) (radius + lineHeight + padding));

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else layoutHeight = (int) (radius * (Math.sin(angle - Math.PI) + 1) + lineHeight * (Math.sin(angle - Math.PI) + 1) + padding * 2);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        centerX = radius + (int) lineHeight + padding;
                        centerY = radius + (int) lineHeight + padding;

                    } else // Pi*3/2 and higher
                    {
                        layoutWidth = 2 * (int) (radius + lineHeight + padding);

                        if (requestedHeight > 0) layoutHeight = requestedHeight;
                        else
                            layoutHeight = 2 * (int) (radius + lineHeight + padding);

                        if (layoutWidth > maxWidth) layoutWidth = maxWidth;
                        if (layoutHeight > maxHeight) layoutHeight = maxHeight;
                        centerX = radius + (int) lineHeight + padding;
                        centerY = radius + (int) lineHeight + padding;
                    }
                }
            }
        } else if (shapeType == AppConstants.STYLE_ARC_UP) {
            // The widest line's arc angle on arcRadius, computed the same way as the
            // single-line case.
            double angle = textWidth * 180 / arcRadius / Math.PI;
            angle = Math.toRadians( angle);  // Convert angle to Radians
            layoutWidth = (int) ((arcRadius * Math.sin(angle / 2) + lineHeight * Math.cos(Math.PI / 2 - angle / 2) +
                    padding) * 2);

            if (requestedHeight > 0) layoutHeight = requestedHeight;
            else
                layoutHeight = (int) (arcRadius * (1 - Math.cos(angle / 2)) + lineHeight * lines.size() + padding * 2);

            if (layoutWidth > maxWidth) layoutWidth = maxWidth;
            if (layoutHeight > maxHeight) layoutHeight = maxHeight;
            centerX = layoutWidth / 2;
            centerY = arcRadius + padding;
        } else if (shapeType == AppConstants.STYLE_ARC_DOWN) {
            double angle = textWidth * 180 / arcRadius / Math.PI;
            angle = Math.toRadians( angle);  // Convert angle to Radians

            layoutWidth = (int) ((arcRadius * Math.sin(angle / 2) + lineHeight * Math.cos(Math.PI / 2 - angle / 2) +
                    padding) * 2);

            if (requestedHeight > 0) layoutHeight = requestedHeight;
            else
                layoutHeight = (int) (arcRadius * (1 - Math.cos(angle / 2)) + lineHeight * (lines.size() + 1) +
                        padding * 2 + lineHeight);

            if (layoutWidth > maxWidth) layoutWidth = maxWidth;
            if (layoutHeight > maxHeight) layoutHeight = maxHeight;
            centerX = layoutWidth / 2;
            // The centre lies above the view. Only the lower part of the circle falls inside the
            // layout.
            centerY = padding - arcRadius;
        }
    }

    /**
     * Draws the characters of a line one below another, each centered in the line's column
     */
    private void drawCharsSpaced(Canvas canvas, String lineText, int line, float x, float y, Paint paint, float scale) {
        // Nothing is drawn for a line whose character widths are missing or were measured for
        // different text.
        if ((line>=charWidths.size())) return;
        if (lineText.length() != ((List)charWidths.get(line)).size()){
            return;
        }
        char[] chars = lineText.toCharArray();
        //compute starting position
        for (int i=0; i< chars.length; i++) {
            // Each character is centred in its column, x + (column width - char width)/2, and
            // drawn one lineHeight below the previous one. A 20 px character in a 30 px column is
            // drawn at x+5. The offsets are in view units and are multiplied by scale only here.
            canvas.drawText(chars, i, 1,
                    scale*((x+(((float)lineMaxWidths.get(line))-(float)(((List) charWidths.get(line)).get(i)))/2)),
                    scale*(y + i*lineHeight), paint);
        }
    }

    /**
     * Convert an integer number representing percentage values to actual pixel lengths,
     * depending on current screen sizes
     */
    private int scaleToScreen(int percent) {
        // percent*screenSize/MAX_PERCENT/2, cut to whole pixels. A setting equal to MAX_PERCENT
        // gives half the smaller screen side.
        return (int) (percent * screenSize / AppConstants.MAX_PERCENT / 2.0f);
    }

    /**
     * The stripTrailingNewline method eliminates a \n symbol from the string
     */
    private String stripTrailingNewline(String s) {
        String data;
        // Null and empty strings are returned unchanged, and only one trailing '\n' is removed.
        if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
            data = s.substring(0, s.length() - 1);}
        else data = s;
        return data;
    }

    /**
     * The updateShadow() method re-applies Shadow paint settings after some change
     * in either its color or size or relative shift
     */
    private void updateShadow() {
        shadowPaint.setColor(shadowColor);
        // The blur radius is shadowSize, and the same shift is used for x and y. The shadow layer
        // uses the same colour as the shadow paint.
        shadowPaint.setShadowLayer(shadowSize, shadowShift, shadowShift, shadowColor);
    }

    /**
     * Recomputes line metrics, the layout size, the text path and the per-line offsets
     */
    private void relayout(int alignment) {

        this.alignment = alignment;
        // Whatever is going on here, we need the non-empty item
        if (lines.size() > 0) {
            xOffsets.clear();
            yOffsets.clear();

            if (shapeType ==  AppConstants.STYLE_CIRCLE || shapeType == AppConstants.STYLE_IN_CIRCLE) {
                // The metrics are needed by computeLayout. computeLayout must run before the path
                // is built because the path uses centerX and centerY.
                lineHeight = getLineHeight();
                lineSpacing = getLineSpacing();
                computeLayout();
                requestLayout();
                // The path rotation does the alignment, so x offset is zero. The in-circle style
                // hangs the text one line below the path, inside the circle.
                yOffsets.add(shapeType == AppConstants.STYLE_IN_CIRCLE ? lineHeight : 0f);
                xOffsets.add(0f);

                float deg;
                if (alignment == 0){
                    deg = 180;
                }
                else if (alignment == 1){
                    // Half the sweep in degrees, width*90/radius/PI. Rotating the path start by
                    // 270 minus that centres the line on the top. A 314 px line on a radius of 100
                    // starts at about 180.
                    deg = 270 - (float) (measureTextWidth((String) lines.get(0)) * 90 / radius / Math.PI);
                }
                else if (alignment == 2){
                    deg = 360 - (float) (measureTextWidth((String) lines.get(0)) * 180 / radius / Math.PI);
                }
                else {
                    deg=0;
                }
                textPath.reset();
                // The path runs slightly outside the nominal radius. With arcFactor 0.2 and
                // lineHeight 60, it is 4 px larger.
                textPath.addCircle(centerX, centerY, radius+(arcFactor*lineHeight)/3, Path.Direction.CW);
                rotationMatrix.reset();
                rotationMatrix.setRotate(deg, centerX, centerY);
                textPath.transform(rotationMatrix);
            }
            else if (shapeType == AppConstants.STYLE_VERTICAL) {
                if (lines.size() > 0) {
                    // New lists are made on each relayout. drawCharsSpaced checks these against
                    // the current lines before using them.
                    charWidths = new ArrayList();
                    lineMaxWidths = new ArrayList();
                    // The box layout scales line height by the size setting relative to
                    // VERTICAL_SPACE_KOEFF. Spacing between columns is half the normal line spacing.
                    lineHeight = getLineHeight()*verticalSpace/AppConstants.VERTICAL_SPACE_KOEFF;
                    lineSpacing = getLineSpacing()/2;
                    textHeight = 0;
                    textWidth = 0;
                    float[] columnHeights = new float[lines.size()];
                    // The box height is the longest line, one lineHeight per character
                    for (int i = 0; i < lines.size(); i++) {
                        // Estimate the maximum height so far
                        columnHeights[i] = ((String) lines.get(i)).length() * lineHeight;
                        if (columnHeights[i] > textHeight)
                            textHeight = columnHeights[i];

                        //Compute widths of each individual character in string
                        ArrayList charW = new ArrayList();
                        float maxCharWidth=0;
                        char[] characters = ((String) lines.get(i)).toCharArray();
                        for (int c=0; c<characters.length; c++){
                            float charWidth = measureTextWidth(String.valueOf(characters[c]));
                            charW.add(charWidth);
                            if (charWidth>maxCharWidth){
                                maxCharWidth=charWidth;
                            }
                        }
                        charWidths.add(charW);

                        lineMaxWidths.add(maxCharWidth);
                        // Columns sit side by side, each as wide as its widest character, with
                        // lineSpacing between them. Widths 30 and 25 with spacing 10 give
                        // textWidth 65.
                        textWidth += maxCharWidth;
                        if (i>0) textWidth+=lineSpacing;

                        // This is the left edge of the column just added. For widths 30 and 25
                        // with spacing 10, the offsets are padding+0 and padding+40.
                        xOffsets.add( padding + textWidth - maxCharWidth);

                    }

                    for (int i = 0; i < lines.size(); i++) {


                    if (alignment == 0) { // Left
                        // The first baseline sits one lineHeight below the top padding. Center and
                        // right alignment add half or all of the unused column height.
                        yOffsets.add( padding + lineHeight);
                    } else if (alignment == 1) { // Center
                        yOffsets.add( padding + lineHeight + (textHeight-columnHeights[i]) / 2);
                    } else if (alignment == 2) { // Right
                        yOffsets.add( padding + lineHeight + textHeight  - columnHeights[i]);
                    }
                }}
                // This runs after the loop because computeLayout reads the textWidth and
                // textHeight just gathered.
                computeLayout();
                requestLayout();
            }
            else if (shapeType == AppConstants.STYLE_ARC_UP) {

                lineHeight = getLineHeight();
                lineSpacing = getLineSpacing();
                // computeLayout sizes the arc from the widest line.
                textWidth = getMaxLineWidth();
                computeLayout();
                requestLayout();

                textPath.reset();
                RectF oval = new RectF();
                oval.set(layoutWidth / 2 - arcRadius, 0, layoutWidth / 2
                        + arcRadius, 2 * arcRadius);
                textPath.addCircle(centerX, centerY, arcRadius, Path.Direction.CW);

                // Each line is centered at the top of the circle, Y offsets stay zero
                if (lines.size() > 0) {

                float phi = (float) Math.asin(layoutWidth / 2 / (arcRadius + lineHeight));

                for (int i = 0; i < lines.size(); i++) {
                    // Degrees from the path start to where the line must begin so its middle lands
                    // at 270. A 314 px line on arcRadius 200 has half a sweep of 45, giving
                    // 225.
                    float hOffset = 270 - (float) (measureTextWidth((String) lines.get(i)) / arcRadius / Math.PI) * 180 / 2;
                    yOffsets.add(0f);

                    // Degrees converted to distance along the path, hOffset*PI*r/180. 225 degrees
                    // on radius 200 is about 785 px.
                    float lineOf = (float) (hOffset * Math.PI * arcRadius / 180);  // Base X offset
                    xOffsets.add(lineOf);

                }
                }
            }
            else if (shapeType == AppConstants.STYLE_ARC_DOWN) {

                lineHeight = getLineHeight();
                lineSpacing = getLineSpacing();
                textWidth = getMaxLineWidth();
                computeLayout();
                requestLayout();

                textPath.reset();
                // This path runs counter-clockwise, so the same distance formula as STYLE_ARC_UP
                // puts the lines at a different place on the circle.
                textPath.addCircle(centerX, centerY, arcRadius, Path.Direction.CCW);

                // Each line is centered at the top of the circle, Y offsets stay zero
                if (lines.size() > 0) {

                float phi = (float) Math.asin(layoutWidth / 2 / (arcRadius + lineHeight));

                for (int i = 0; i < lines.size(); i++) {
                    float hOffset = 270 - (float) (measureTextWidth((String) lines.get(i)) / arcRadius / Math.PI) * 180 / 2;
                    yOffsets.add(0f);

                    float lineOf = (float) (hOffset * Math.PI * arcRadius / 180);  // Base X offset
                    xOffsets.add(lineOf);

                }
            }
            }
        }
    }


    /**
     * Set Filling to a color
     */
    private void setFillColor(int color) {
        fillPaint.setColor(color);

    }

    /**
     * Converts the given size in the given unit to pixels and
     * sets it as text size of all paints
     */
    private void applyTextSize(int unit, float value) {
        textSize = value;
        // The pixel size is cut to a whole number, and all three paints are kept at the same size.
        textSize =  (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
        fillPaint.setTextSize(textSize);
        outlinePaint.setTextSize(textSize);
        shadowPaint.setTextSize(textSize);
    }

    /**
     * Splits the text into lines for the current shape type: a single line for
     * the circle shapes, lines fitting the box height for the box shape, and lines
     * wrapped at the maximum width otherwise.
     */
    public void rebuildLines() {


        lines.clear();
        if (shapeType==AppConstants.STYLE_CIRCLE || shapeType == AppConstants.STYLE_IN_CIRCLE) {
            lines.add(textView.getText().toString()); // Put it as a single line of text
        }
        else if (shapeType == AppConstants.USER_STYLE){
            lines.add(textView.getText().toString()); // Put it as a single line of text
        }
        else if (shapeType == AppConstants.STYLE_VERTICAL) {
            String longLine = textView.getText().toString();
            LinearLayout linearLayout = (LinearLayout) ((AppCompatActivity)context).findViewById(R.id.photo_container);
            float width;
            float height=maxHeight - linearLayout.getHeight() - getResources().getDimension(R.dimen.ten_dp)*2;

            if (requestedHeight>0) {
                // The available height is turned into a wrap width holding as many "H" characters
                // as fit stacked vertically. Height 600, "H" width 30 and lineHeight 60 give a
                // width of 300, about ten characters per column.
                width = requestedHeight *(this.measureTextWidth("H")/this.getLineHeight());
            }
            else width = height*(this.measureTextWidth("H")/this.getLineHeight());

            TextPaint textPaint = new TextPaint(fillPaint);
            StaticLayout staticLayout = new StaticLayout(longLine, textPaint,(int) width,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
            int numLines = staticLayout.getLineCount();

            if (numLines>0) {
                for (int i = 0; i < numLines; i++) {
                    // Each wrapped line is cut from the original text using the layout's offsets.
                    // A single trailing newline is removed.
                    String line = longLine.substring(staticLayout.getLineStart(i), staticLayout.getLineEnd(i));
                    lines.add(stripTrailingNewline(line));
                }
            }
            }
        else {
        String longLine = textView.getText().toString();

            StaticLayout staticLayout = new StaticLayout(longLine, new TextPaint(fillPaint),
                maxWidth - (int)getResources().getDimension(R.dimen.ten_dp)*2,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        int numLines = staticLayout.getLineCount();

        if (numLines>0) {
            for (int i = 0; i < numLines; i++) {
                String line = longLine.substring(staticLayout.getLineStart(i), staticLayout.getLineEnd(i));
                lines.add(stripTrailingNewline(line));
            }
        }
        }
    }
    /**
     * The refresh method rebuilds the line set,
     * re-applies the text size, updates the internal path description,
     * and finally requests redrawing
     */
    public void refresh() {
        rebuildLines();
        applyTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        updateShape();
        invalidate();
    }

    private float baseScale=0;
    /**
     * Render the rotated/scaled configured TextPathView onto the canvas.
     * This is done by scaling the internal paths and the paints
     * instead of scaling a bitmap.
     */
    public void drawOnCanvas(Canvas c, float scale, float translateX, float translateY, float width, float height, float rotate) {
        // Rotation happens around the centre of the target rectangle, and then the origin moves to
        // its top-left corner.
        c.save();
        c.translate(translateX+width/2,translateY+height/2);
        c.rotate(rotate);
        c.translate(-width/2,-height/2);




        // The canvas copies are sized from the text view's size times scale. The view's own paints
        // are left untouched.
        Paint fp  = new TextPaint();
        fp.set(fillPaint);
        fp.setTextSize(textView.getTextSize()*scale);
        Matrix scaleUp = new Matrix();
        scaleUp.setScale(scale, scale);
        Matrix scaleDown = new Matrix();
        scaleDown.setScale(1/scale, 1/scale);
        if (backgroundEnabled) {

            // The background path is scaled up for this canvas, then returned to view size. The
            // background paint's filling is switched to the scaled version for this draw only and
            // restored right after.
            backgroundPath.transform(scaleUp);
            textView.applyBckFillingScaled(textView.backgroundPaint, scale, layoutWidth, layoutHeight);
            c.drawPath(backgroundPath, textView.backgroundPaint);
            textView.applyBckFilling(textView.backgroundPaint, scale, layoutWidth, layoutHeight);
            backgroundPath.transform(scaleDown);
        }




        // The shared paths are scaled in place and must be scaled back by the inverse matrix at
        // the end. Otherwise later onDraw calls would use the scaled geometry. scale must not be
        // zero because of the 1/scale inverse.
        textPath.transform(scaleUp);
        // Iterate through the lines, computing the positions of text chars and drawing them
        for (int i = 0; i < lines.size(); i++) {
            // As in onDraw, lines without offsets (a shape type that relayout does not place) are
            // not drawn.
            if (lines.size() != xOffsets.size()) break;
            if (lines.size() != yOffsets.size()) break;
            if (shapeType==AppConstants.STYLE_ARC_UP){
                textPath.offset(0,scale*(padding+ lineHeight *(i+1-arcFactor)));
            }
            else if (shapeType==AppConstants.STYLE_ARC_DOWN){
                textPath.offset(0,scale*( lineHeight *(i+3-arcFactor)));
            }
                if (shadowSize > 0) {
                    Paint sp = new TextPaint();
                    sp.set(shadowPaint);
                    sp.setTextSize(textView.getTextSize()*scale);
                    sp.setShadowLayer(shadowSize*scale,shadowShift*scale, shadowShift*scale,shadowColor);
                    if (shapeType == AppConstants.STYLE_VERTICAL) {
                        drawCharsSpaced(c, (String) lines.get(i), i, (float) xOffsets.get(i), (float) yOffsets.get(i), sp, scale);
                    } else {
                        c.drawTextOnPath((String) lines.get(i), textPath, (float) xOffsets.get(i) * scale, (float) yOffsets.get(i) * scale, sp);
                    }
                }

                if (outlineWidth > 0) {
                    Paint op = new TextPaint();
                    op.set(outlinePaint);
                    op.setTextSize(textView.getTextSize() * scale);
                    op.setStrokeWidth(outlineWidth * scale);
                    if (shapeType == AppConstants.STYLE_VERTICAL) {

                        drawCharsSpaced(c, (String) lines.get(i), i, (float) xOffsets.get(i), (float) yOffsets.get(i), op, scale);
                    } else {
                        c.drawTextOnPath((String) lines.get(i), textPath, (float) xOffsets.get(i) * scale, (float) yOffsets.get(i) * scale, op);
                    }
                }
                // The filling is switched to its scaled form for this line only and restored right
                // after.
                textView.applyFillingScaled(fp, scale, this.getWidth(), this.getHeight());

                if (shapeType == AppConstants.STYLE_VERTICAL) {
                    drawCharsSpaced(c, (String) lines.get(i), i, (float) xOffsets.get(i), (float) yOffsets.get(i), fp, scale);
                }
                else {
                    c.drawTextOnPath((String) lines.get(i), textPath, (float) xOffsets.get(i) * scale, (float) yOffsets.get(i) * scale, fp);
                }
                textView.applyFilling(fp, scale, this.getWidth(), this.getHeight());


            if (shapeType==AppConstants.STYLE_ARC_UP){
                textPath.offset(0,scale*(-padding- lineHeight *(i+1-arcFactor)));
            }
            else if (shapeType==AppConstants.STYLE_ARC_DOWN){
                textPath.offset(0,scale*(- lineHeight *(i+3-arcFactor)));
            }
        }
        textPath.transform(scaleDown);
        c.restore();
    }

    /**
     * This returns the stored setting, not pixels. Unknown types give 0.
     */
    public int getRadiusSetting(int type) {
        if (type == AppConstants.STYLE_CIRCLE || type == AppConstants.STYLE_IN_CIRCLE) return radiusSetting;
        else if (type == AppConstants.STYLE_ARC_UP) return arcRadiusSetting;
        else if (type == AppConstants.STYLE_ARC_DOWN) return arcRadiusSetting;
        else if (type == AppConstants.STYLE_VERTICAL)
            return verticalSpace;
        return 0;
    }



    /**
     * Measure height of text
     */
    public float getTextHeight(String text) {
        Rect rect = new Rect();
        fillPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }
    public float measureTextWidth(String text) {
        Rect rect = new Rect();
        fillPaint.getTextBounds(text, 0, text.length(), rect);
        // The glyph bounds width plus a fixed 10 px margin. Every layout width in this view
        // includes that margin.
        return rect.width()+10;
    }

    /**
     * Measure height of the current text line
     */
    public float getLineHeight() {
        Paint.FontMetrics fm = fillPaint.getFontMetrics();
        // Ascent to descent, without extra leading.
        return  fm.descent-fm.ascent;

    }

    /**
     * Measure the maximum width among all lines
     */
    public float getMaxLineWidth() {
        float width = 0;
        for (int i=0; i<lines.size(); i++) {
            float measuredWidth = measureTextWidth((String) lines.get(i));
            if (measuredWidth>width) {
                width = measuredWidth;
            }
        }
        return width;
    }

    /**
     * Call invalidate only when nobody else is drawing
     */
    @Override
    public void invalidate() {
        // onDraw sets drawing while it runs. Any invalidate during that time is dropped, so
        // changes made while painting do not schedule another frame.
        if (drawing) return;
        super.invalidate();
    }

    /**
     * Measure font spacing
     */
    public float getLineSpacing() {
        // Spacing follows the text view's multiplier and extra settings.
        return fillPaint.getFontSpacing() * textView.getLineSpacingMultiplier() + textView.getLineSpacingExtra();
    }
    /**
     * Sets the requested size (radius, or half width of the box) and the height bound
     * of the current shape, then updates the layout
     */
    public void setSizeAndBound(int sizeIn, int boundIn) {

        if (shapeType==AppConstants.STYLE_CIRCLE || shapeType == AppConstants.STYLE_IN_CIRCLE) {
            radius = sizeIn;
            // Radii below a tenth of the smaller screen side are raised to it. On a 1080 px side
            // the minimum is 108.
            if (sizeIn < screenSize*0.1f) {
                radius = (int) (screenSize*0.1f);
                }
            else radius = sizeIn;
            this.requestedHeight = boundIn;

        }
        else if (shapeType==AppConstants.STYLE_ARC_DOWN || shapeType==AppConstants.STYLE_ARC_UP){
            arcRadius = sizeIn;
            // The circle shapes keep at least a quarter of the smaller screen side, 270 on a 1080
            // px side.
            if (sizeIn < screenSize*0.25f) {
                arcRadius = (int) (screenSize*0.25f);
            }
            else arcRadius = sizeIn;
            this.requestedHeight = boundIn;
        }
        else if (shapeType==AppConstants.STYLE_VERTICAL){
            // In box mode sizeIn is half the width. Lines are rebuilt because the wrap width
            // depends on requestedHeight.
            requestedWidth=sizeIn*2;
            requestedHeight=boundIn;
            rebuildLines();
        }
        updateShape();
        invalidate();
    }

    /**
     * The setProperty method modifies one of the editor properties of this view
     */
    public void setProperty(AppConstants.EditorPanel what, int value) {

        if (what == AppConstants.EditorPanel.TEXTSIZE) {
            // Editor text size values are in dip. refresh passes pixels instead.
            applyTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
            updateShape();
        } else if (what == AppConstants.EditorPanel.TEXT_TRANSPARENCY) {
            fillPaint.setAlpha(value);
            shadowPaint.setAlpha(value);
            outlinePaint.setAlpha(value);

        } else if (what == AppConstants.EditorPanel.COLOR_FILLING) {
            // A solid colour shows only once any gradient or texture shader is removed.
            if(fillPaint.getShader()!=null){
                fillPaint.setShader(null);
            }
            setFillColor(value);
        } else if (what == AppConstants.EditorPanel.BCK_COLOR) {
            if (!backgroundEnabled) {
                backgroundEnabled = true;
                updateShape();
            }
            // A value of 100 switches the background off again. The path computed just above is
            // kept.
            if (value == 100) {
                backgroundEnabled = false;
            }
        } else if (what == AppConstants.EditorPanel.BCK_TRANSPARENCY) {
        } else if (what == AppConstants.EditorPanel.BCK_PADDING) {
            padding = value;
            updateShape();
        } else if (what == AppConstants.EditorPanel.SHADOW_COLOR) {
            shadowColor = value;
            updateShadow();
        } else if (what == AppConstants.EditorPanel.SHADOW_TRANSPARENCY) {
            // Only the alpha changes; the shadow's RGB stays as chosen.
            shadowColor = ColorUtils.setAlphaComponent(shadowColor, value);
            updateShadow();
        } else if (what == AppConstants.EditorPanel.SHADOW_SIZE) {
            shadowSize = value;
            updateShadow();
        } else if (what == AppConstants.EditorPanel.SHADOW_SHIFT) {
            shadowShift = value;
            updateShadow();
        } else if (what == AppConstants.EditorPanel.OUTLINE_COLOR) {
            outlineColor = value;
            outlinePaint.setColor(outlineColor);
        } else if (what == AppConstants.EditorPanel.OUTLINE_TRANSPARENCY) {
            // Only the alpha changes; the outline's RGB stays as chosen.
            outlineColor = ColorUtils.setAlphaComponent(outlineColor, value);
            outlinePaint.setColor(outlineColor);
        } else if (what == AppConstants.EditorPanel.OUTLINE_SIZE) {
            outlineWidth = value;
            outlinePaint.setStrokeWidth(outlineWidth);
        } else if (what == AppConstants.EditorPanel.ALIGN) {
            alignment = value;
            updateShape();
        }
        invalidate();
    }

    /**
     * The resetPaints method restores the default text size, colors,
     * shadow settings and paint styles.
     */
    public void resetPaints() {
        applyTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConstants.TEXTSIZE_DEFAULT);
        setFillColor(AppConstants.COLOR_BLACK_OPAQUE);
        outlinePaint.setColor(outlineColor);
        shadowSize = AppConstants.SHADOWSIZE_DEFAULT;
        shadowColor = AppConstants.COLOR_GREEN;
        shadowShift = AppConstants.SHADOWSHIFT_DEFAULT;
        fillPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStyle(Paint.Style.FILL);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // relayout computes where each line starts. That matches drawing only with left-aligned
        // paints.
        fillPaint.setTextAlign(ALIGNMENTS[0]);
        shadowPaint.setTextAlign(ALIGNMENTS[0]);
        outlinePaint.setTextAlign(ALIGNMENTS[0]);
        invalidate();
    }

    /**
     * The onDraw method paints the background, then for each line
     * the shadow, the outline and the filled text.
     */
    @Override
    protected void onDraw(Canvas c) {
        // Nothing is drawn before the first layout pass has given a size.
        if (layoutWidth == 0) return;
        if (layoutHeight == 0) return;
        drawing = true;
        // The background is drawn first so the text lies over it.
        if (backgroundEnabled)
            c.drawPath(backgroundPath, textView.backgroundPaint);

        for (int i = 0; i < lines.size(); i++) {
            // If lines changed on the fly the index may run out of bounds.
            // Guard from it.
            if (i >= lines.size() ) break;
            // The offset lists must match the line list one to one. When lines were rebuilt but
            // relayout has not run yet, drawing stops here instead of indexing past the ends.
            if (lines.size() != xOffsets.size()) break;
            if (lines.size() != yOffsets.size()) break;
            // Shift the path down for each line of the arc layouts
            if (shapeType==AppConstants.STYLE_ARC_UP){
                    textPath.offset(0,padding+ lineHeight *(i+1-arcFactor));
            }
            else if (shapeType==AppConstants.STYLE_ARC_DOWN){
                textPath.offset(0, lineHeight *(i+3-arcFactor));
            }

                // First draw shadows, such they do not overlap the text.
                if (shadowSize > 0) {
                    if (shapeType == AppConstants.STYLE_VERTICAL) {
                        drawCharsSpaced(c, (String) lines.get(i), i, (float) xOffsets.get(i), (float) yOffsets.get(i), shadowPaint,1);
                    } else {
                        c.drawTextOnPath((String) lines.get(i), textPath, (float) xOffsets.get(i), (float) yOffsets.get(i), shadowPaint);
                    }
                }

                if (outlineWidth > 0) {

                    if (shapeType == AppConstants.STYLE_VERTICAL) {

                        drawCharsSpaced(c, (String) lines.get(i), i, (float) xOffsets.get(i), (float) yOffsets.get(i), outlinePaint,1);
                    } else {
                        c.drawTextOnPath((String) lines.get(i), textPath, (float) xOffsets.get(i), (float) yOffsets.get(i), outlinePaint);
                    }
                }

                if (shapeType == AppConstants.STYLE_VERTICAL) {
                    drawCharsSpaced(c, (String) lines.get(i), i, (float) xOffsets.get(i), (float) yOffsets.get(i), fillPaint,1);
                }
                else {
                    c.drawTextOnPath((String) lines.get(i), textPath, (float) xOffsets.get(i), (float) yOffsets.get(i), fillPaint);
                }

            if (shapeType==AppConstants.STYLE_ARC_UP){
                textPath.offset(0,-padding- lineHeight *(i+1-arcFactor));
            }
            else if (shapeType==AppConstants.STYLE_ARC_DOWN){
                textPath.offset(0,-lineHeight *(i+3-arcFactor));
            }
        }

        drawing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The computed layout size wins over the parent's measure spec once both are positive.
        if ((layoutHeight > 0) && (layoutWidth > 0)) {
            setMeasuredDimension(layoutWidth, layoutHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The setTypeface method is setting the appropriately loaded font to all paints and invalidating current view.
     */
    public void setTypeface(FavoriteFont fontType) {
        fillPaint.setTypeface(fontType.loadTypeface(getContext()));
        shadowPaint.setTypeface(fontType.loadTypeface(getContext()));
        outlinePaint.setTypeface(fontType.loadTypeface(getContext()));
        rebuildLines();
        updateShape();
        invalidate();
    }

    /**
     * The default implementation.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }


    public void applyGradient(AppConstants.EditorPanel what, GradientSpec grad) {
        if (what == AppConstants.EditorPanel.BCK_GRADIENT_FILLING) {
            // An empty gradient turns the background off. The first non-empty one turns it on and
            // builds its path.
            if (grad.isEmpty()) {
                backgroundEnabled = false;
            } else if (!backgroundEnabled) {
                backgroundEnabled = true;
                updateShape();
            }
        } else {
            fillPaint.setShader(textView.fillGradientShader);
        }
        invalidate();
    }
    /**
     * Stores a size setting for the given shape type, converting radius settings
     * to screen-relative pixels, and re-applies the current shape.
     */

    public void setRadiusSetting(int radius, int shapeType) {
         if(shapeType==AppConstants.STYLE_CIRCLE || shapeType == AppConstants.STYLE_IN_CIRCLE){
            this.radius = scaleToScreen(radius);
            radiusSetting = radius;
        }
        else if(shapeType==AppConstants.STYLE_VERTICAL){
            this.verticalSpace=radius;
        }
        else if(shapeType==AppConstants.STYLE_ARC_DOWN) {
            this.arcRadius = scaleToScreen(radius);
            arcRadiusSetting=radius;
        }
        else if(shapeType==AppConstants.STYLE_ARC_UP) {
            this.arcRadius = scaleToScreen(radius);
            arcRadiusSetting=radius;
        }
        // Re-applying the current shape rebuilds and relays everything with the new size. It also
        // clears requested width and height.
        setShapeType(this.shapeType);
    }

    public void refreshLayout(){
        rebuildLines();
        updateShape();
        invalidate();
    }

    public void applyTexture(AppConstants.EditorPanel what, TextureSource tex) {
        if(what==AppConstants.EditorPanel.BCK_TEXTURE_FILLING){
            // An empty texture turns the background off. The shape is recomputed in either case.
            if(tex.isEmpty()) {
                backgroundEnabled=false;
            }
            else if (!backgroundEnabled) {
                backgroundEnabled=true;
            }
            updateShape();

        }
        else fillPaint.setShader(textView.textureShader);
        invalidate();
    }

    public void setShapeType(int shapeType){
        // Bounds requested for an earlier shape must not carry over into the new one.
        requestedWidth = 0;
        requestedHeight = 0;
        textPath.reset();
        this.shapeType =shapeType;
        // Lines are split for the new shape before relayout, because each shape splits text
        // differently.
        rebuildLines();
        relayout(alignment);
        updateShape();
        invalidate();
}

    public void setBackgroundEnabled(boolean enable){
        backgroundEnabled=enable;
    }
}
