package renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

import app.gradient.GradientSpec;
import texture.TextureSource;

/**
 * Drawing, measuring and style state of a shape view (ShapeImageView hands everything to it):
 * the shape on screen at view size, and into the saved image through drawShape.
 */
public interface ShapeRenderer {

    /** Called once by the view's constructor; reads the shape and prepares the paints. */
    void init(Context context, AttributeSet attrs, int defStyle);

    /** Draws the shape at view size; false when there is nothing to draw it with. */
    boolean onDraw(Canvas canvas);

    void onSizeChanged(int width, int height);

    /** A square view measures its height by its width. */
    boolean isSquare();

    void setSquare(boolean square);

    /** Rebuilds the path and paints from the current state. */
    void update();

    /** Fills the shape with one colour. */
    void setColor(int color);

    /** Fills the shape with a gradient spanning its box. */
    void setGradient(GradientSpec gradient);

    /** Remembers the texture whose bitmap setTextureBitmap brings (its fit mode). */
    void setTexture(TextureSource texture, Resources resources);

    /** Fills the shape with the texture bitmap; null keeps the fill as it was. */
    void setTextureBitmap(Bitmap bitmap);

    /** The view's image, used as the fill in PHOTO mode; it does not change the mode. */
    void setDrawable(Drawable drawable);

    void setMode(AppConstants.EditorPanel mode);

    /** Fill alpha, 0..255. */
    void setShapeAlpha(int alpha);

    int getShapeAlpha();

    /** Zoom of the shape inside its box, 1 fits it. */
    void setShapeScale(float scale);

    /** 1 fills the shape, 2 draws its outline. */
    void setShapeType(int type);

    void setBorderColor(int color);

    /** Border width in pixels; 0 draws no border. */
    void setBorderWidth(int width);

    /** Border alpha, 0..1. */
    void setBorderAlpha(float alpha);

    float getBorderAlpha();

    int getBorderWidth();

    /**
     * Draws the shape into the saved image: (x, y) is the top left corner of its w x h box in
     * canvas pixels, rotated by rotation degrees about the box centre; k is the screen-to-image
     * scale for the texture and the border.
     */
    void drawShape(Canvas canvas, float x, float y, float k, float w, float h, float rotation);
}
