/*
 * Draws a vector shape read from a raw SVG resource, both in its view and into the saved image.
 * init parses the file once per resource id through a shared cache. After that, most setters store
 * a value and call update, which rebuilds the screen path and paints for the view size through
 * prepare and records whether onDraw has anything to draw. drawShape runs prepare again on new
 * path and paint objects at the saved image's box size and density factor, then rotates about the
 * box centre. The mode picks colour, gradient, texture bitmap or the view's bitmap as the fill. A
 * mode whose input is not yet set draws nothing.
 */
package renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.gradient.GradientSpec;
import texture.TextureSource;

/**
 * Shape read from a raw SVG file (an svg element with a viewBox holding path elements). The path
 * is fitted into the box keeping its aspect and centred, then painted with the app's fill
 * (colour, gradient, texture or the view's image), alpha, type and border; the file's own colours
 * are ignored.
 */
public class DefaultShapeRenderer implements ShapeRenderer {

    /** Type 1 fills the shape; any other type (2 from the type panel) draws its outline. */
    private static final int TYPE_FILL = 1;

    /** Files read so far by raw id: every list preview builds a renderer of its own. */
    private static final Map<Integer, Svg> CACHE = new ConcurrentHashMap<>();

    /**
     * Holds one parsed file: every path element merged and shifted to the origin, plus the view
     * box size used for fitting. It is shared through CACHE, and only readSvg writes to it.
     */
    private static class Svg {
        final Path path = new Path();
        float width;
        float height;
    }

    private final int rawId;
    private int shapeType;
    private Svg svg;

    /**
     * Picks which fill field prepare uses. The other fields stay stored, so switching back
     * restores them.
     */
    private EditorPanel mode = EditorPanel.SHAPE_COLOR;
    private int color = Color.WHITE;
    private GradientSpec gradient;
    private TextureSource texture;
    /**
     * In texture mode prepare also reads texture.getMode(), so setTexture has to come before this
     * bitmap is used.
     */
    private Bitmap textureBitmap;
    /**
     * Used only in PHOTO mode, and only when it is a BitmapDrawable.
     */
    private Drawable drawable;
    private int shapeAlpha = 255;
    private float shapeScale = 1f;
    private boolean square;
    private int borderColor = Color.BLACK;
    /**
     * Given in screen pixels. prepare multiplies it by k for the saved image.
     */
    private int borderWidth;
    private float borderAlpha = 1f;

    private int viewWidth, viewHeight;
    /**
     * Stays false until the file is parsed, the view has a non-zero size and the fill has its
     * input. Until then onDraw draws nothing and returns false.
     */
    private boolean ready;
    private final Path screenPath = new Path();
    private final Paint screenFill = new Paint();
    private final Paint screenBorder = new Paint();

    /**
     * drawType is the starting shape type. The file is not read until init supplies a context.
     */
    public DefaultShapeRenderer(int rawId, int drawType) {
        this.rawId = rawId;
        this.shapeType = drawType;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Opening a raw resource needs Resources, so parsing waits for init.
        svg = readSvg(context.getResources(), rawId);
        update();
    }

    /**
     * Parses only on a cache miss. Two callers that miss at the same time each parse the same
     * file, and the last put stays.
     */
    private static Svg readSvg(Resources resources, int rawId) {
        Svg svg = CACHE.get(rawId);
        if (svg != null) return svg;
        svg = new Svg();
        float left = 0, top = 0;
        try (InputStream in = resources.openRawResource(rawId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Acts only on start tags. Paths inside nested groups are still added, but every
            // attribute other than viewBox and d (transforms and fills included) is ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("svg".equals(parser.getName())) {
                    // The four numbers may be separated by spaces, commas or both: "0 0 24 24"
                    // gives left 0, top 0, width 24, height 24. An svg element without a viewBox
                    // fails with NullPointerException here.
                    String[] box = parser.getAttributeValue(null, "viewBox").trim().split("[\\s,]+");
                    left = Float.parseFloat(box[0]);
                    top = Float.parseFloat(box[1]);
                    svg.width = Float.parseFloat(box[2]);
                    svg.height = Float.parseFloat(box[3]);
                } else if ("path".equals(parser.getName())) {
                    // All paths go into one Path, so they share the same fill and border.
                    svg.path.addPath(PathParser.createPathFromPathData(parser.getAttributeValue(null, "d")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse and read errors become unchecked, so init fails instead of showing an empty
            // shape.
            throw new IllegalStateException("Unreadable shape file " + rawId, e);
        }
        // The view box starts at 0,0 from here on.
        svg.path.offset(-left, -top);
        // A failed parse caches nothing, so the next init tries the file again.
        CACHE.put(rawId, svg);
        return svg;
    }

    /**
     * Sets path and paints for a w x h box: false when the fill has nothing to paint with yet
     * (a texture or image that has not arrived).
     */
    private boolean prepare(Path path, Paint fill, Paint border, float w, float h, float k) {
        // Outline type strokes the fill paint itself, at a width of one twentieth of the shorter
        // side: a 200 x 100 box gives 5 px.
        float outline = shapeType == TYPE_FILL ? 0 : Math.min(w, h) / 20f;
        float borderPx = borderWidth * k;
        // Strokes are centred on the path: keep their outer half inside the box.
        float inset = Math.max(outline, borderPx) / 2;
        // Uniform scale that fits the view box inside the box minus the insets, multiplied by the
        // zoom. Example: box 200 x 100, a 24 x 24 view box, fill type and no border give inset 0
        // and s = min(8.33, 4.17) = 4.17, so the shape is about 100 x 100.
        float s = Math.min((w - 2 * inset) / svg.width, (h - 2 * inset) / svg.height) * shapeScale;
        Matrix fit = new Matrix();
        fit.setScale(s, s);
        // Centres the scaled view box. In the example the x offset is (200 - 100) / 2 = 50 and the
        // y offset is 0. With shapeScale above 1 the offsets go negative and the shape extends
        // past the box.
        fit.postTranslate((w - svg.width * s) / 2, (h - svg.height * s) / 2);
        svg.path.transform(fit, path);

        // Colour mode needs no input. The other modes return false until their input exists, which
        // leaves ready false and makes drawShape skip the shape.
        Shader shader = null;
        if (mode == EditorPanel.SHAPE_COLOR) {
            fill.setColor(color);
        } else if (mode == EditorPanel.SHAPE_GRADIENT && gradient != null) {
            // Sized to the box, so the gradient spans the whole shape area.
            shader = gradient.createShader((int) w, (int) h);
        } else if (mode == EditorPanel.SHAPE_TEXTURE && textureBitmap != null) {
            shader = bitmapShader(textureBitmap, texture.getMode() == AppConstants.TEXTURE_MODE_STRETCH, w, h, k);
        } else if (mode == EditorPanel.PHOTO && drawable instanceof BitmapDrawable) {
            shader = bitmapShader(((BitmapDrawable) drawable).getBitmap(), true, w, h, k);
        } else {
            return false;
        }
        // In colour mode the shader is null, which clears a shader left from an earlier mode so
        // the colour shows.
        fill.setShader(shader);
        // Coming after setColor, this replaces the colour's own alpha with shapeAlpha.
        fill.setAlpha(shapeAlpha);
        fill.setAntiAlias(true);
        fill.setStyle(outline > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        fill.setStrokeWidth(outline);

        border.setAntiAlias(true);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderPx);
        border.setColor(borderColor);
        // Converts 0..1 to 0..255, truncating: 0.5 gives 127.
        border.setAlpha((int) (borderAlpha * 255));
        return true;
    }

    /** A cover fit of the bitmap over the box, or tiles at the screen's density (k). */
    private static Shader bitmapShader(Bitmap bitmap, boolean cover, float w, float h, float k) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix m = new Matrix();
        if (cover) {
            // The larger ratio covers the box and crops the other side. A 100 x 50 bitmap on a 200
            // x 200 box gives s = max(2, 4) = 4, so the image is 400 x 200 and shifted left by
            // 100.
            float s = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
            m.setScale(s, s);
            m.postTranslate((w - bitmap.getWidth() * s) / 2, (h - bitmap.getHeight() * s) / 2);
        } else {
            // Tiles keep their pixel size on screen (k = 1) and grow by k in the saved image, so
            // they match what was shown.
            m.setScale(k, k);
        }
        shader.setLocalMatrix(m);
        return shader;
    }

    private void draw(Canvas canvas, Path path, Paint fill, Paint border) {
        canvas.drawPath(path, fill);
        // Drawn after the fill so the border lies on top. A zero width skips it, because Paint
        // treats width 0 as a hairline.
        if (borderWidth > 0) canvas.drawPath(path, border);
    }

    @Override
    public boolean onDraw(Canvas canvas) {
        if (!ready) return false;
        draw(canvas, screenPath, screenFill, screenBorder);
        return true;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        update();
    }

    @Override
    public void update() {
        // prepare runs only with a parsed file and a sized view. k is 1 because on screen the
        // border width is already in pixels.
        ready = svg != null && viewWidth > 0 && viewHeight > 0
                && prepare(screenPath, screenFill, screenBorder, viewWidth, viewHeight, 1f);
    }

    @Override
    public void drawShape(Canvas canvas, float x, float y, float k, float w, float h, float rotation) {
        // Own path and paints: this runs on the saving thread and leaves the screen's alone.
        Path path = new Path();
        Paint fill = new Paint();
        Paint border = new Paint();
        if (svg == null || !prepare(path, fill, border, w, h, k)) return;
        canvas.save();
        // Moving to the box centre, rotating, then moving back by half the box turns the shape
        // about its centre while it is drawn in its own 0..w, 0..h coordinates.
        canvas.translate(x + w / 2, y + h / 2);
        canvas.rotate(rotation);
        canvas.translate(-w / 2, -h / 2);
        draw(canvas, path, fill, border);
        canvas.restore();
    }

    @Override
    public boolean isSquare() {
        return square;
    }

    @Override
    public void setSquare(boolean square) {
        this.square = square;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        mode = EditorPanel.SHAPE_COLOR;
        update();
    }

    @Override
    public void setGradient(GradientSpec gradient) {
        this.gradient = gradient;
        mode = EditorPanel.SHAPE_GRADIENT;
        update();
    }

    /** The bitmap is decoded by the view; the resources are not needed here. */
    @Override
    public void setTexture(TextureSource texture, Resources resources) {
        // Changes neither the mode nor the paints. setTextureBitmap does both.
        this.texture = texture;
    }

    @Override
    public void setTextureBitmap(Bitmap bitmap) {
        // A null bitmap returns early, so the previous fill and mode stay.
        if (bitmap == null) return;
        textureBitmap = bitmap;
        mode = EditorPanel.SHAPE_TEXTURE;
        update();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // A PHOTO-mode shape that was not ready becomes drawable once a BitmapDrawable arrives.
        update();
    }

    @Override
    public void setMode(EditorPanel mode) {
        this.mode = mode;
        update();
    }

    @Override
    public void setShapeAlpha(int alpha) {
        shapeAlpha = alpha;
        update();
    }

    @Override
    public int getShapeAlpha() {
        return shapeAlpha;
    }

    @Override
    public void setShapeScale(float scale) {
        shapeScale = scale;
        update();
    }

    @Override
    public void setShapeType(int type) {
        shapeType = type;
        update();
    }

    @Override
    public void setBorderColor(int color) {
        borderColor = color;
        update();
    }

    @Override
    public void setBorderWidth(int width) {
        borderWidth = width;
        update();
    }

    @Override
    public void setBorderAlpha(float alpha) {
        borderAlpha = alpha;
        update();
    }

    @Override
    public float getBorderAlpha() {
        return borderAlpha;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }
}
