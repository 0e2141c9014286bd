/*
 * Delegates drawing, measuring and styling to a ShapeRenderer that is built on first use from the
 * ShapeData id and a fixed filling type. Most setters forward to the renderer, and many also pass
 * it the view's current drawable. onDraw lets the renderer draw and falls back to the ImageView's
 * own drawing when the renderer reports that it did not draw. drawShape renders onto an outside
 * canvas for export. Textures come either from a bundled resource, decoded right away, or from a
 * Uri loaded through Glide, and each path ends in refresh.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

import app.color.BitmapRotator;
import app.gradient.GradientSpec;
import renderer.DefaultShapeRenderer;
import renderer.ShapeRenderer;
import texture.TextureSource;

public class ShapeImageView extends AppCompatImageView {


    /**
     * Created lazily by getPathHelper; the constructor forces its creation, which refresh relies
     * on when it reads the field directly.
     */
    private ShapeRenderer pathHelper;

    private ShapeData shape;

    public ShapeImageView(final Context context, ShapeData shapeData) {
        super(context);
        shape = shapeData;
        // No XML attributes or style exist for a view built in code, hence null and 0.
        initPathHelper(context, null, 0);
    }

    private void initPathHelper(final Context context, final AttributeSet attrs,
            final int defStyle) {
        getPathHelper().init(context, attrs, defStyle);
    }


    /**
     * Called only once, from getPathHelper while the field is still null; a subclass can override
     * it to supply another renderer.
     */
    protected ShapeRenderer createPathHelper() {
        return new DefaultShapeRenderer(getShapeResId(shape), AppConstants.SHAPE_FILLING_TYPE);
    }

    public void drawShape(Canvas canvas, float posX, float posY, float k, float shapeWidth, float shapeHeight, float rotation){
        getPathHelper().drawShape(canvas, posX, posY, k,shapeWidth,shapeHeight,rotation);

    }

    public int getShapeResId(ShapeData shapeData){
        return shapeData.getId();
    }

    /**
     * Lets the renderer recompute from its current settings, then schedules a redraw.
     */
    public void refresh() {
        pathHelper.update();
        invalidate();
    }

    public float getBorderAlpha() {
        return getPathHelper().getBorderAlpha();
    }


    public int getBorderWidth() {
        return getPathHelper().getBorderWidth();
    }


    protected ShapeRenderer getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createPathHelper();
        }
        return pathHelper;
    }


    public int getShapeAlpha() {
        return getPathHelper().getShapeAlpha();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The renderer returns whether it drew; if it did not, the plain ImageView drawing is
        // used.
        if (!getPathHelper().onDraw(canvas)) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A square renderer has the width spec passed as the height spec as well, so the height
        // follows the width.
        if (getPathHelper().isSquare()) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The renderer learns the new size only after ImageView has updated its own bookkeeping.
        getPathHelper().onSizeChanged(w, h);
    }

    public void setBorderAlpha(final float alpha) {
        getPathHelper().setBorderAlpha(alpha);
        invalidate();
    }



    public void setBorderColor(final int borderColor) {
        getPathHelper().setBorderColor(borderColor);
        invalidate();
    }



    public void setBorderWidth(final int width) {
        getPathHelper().setBorderWidth(width);
        invalidate();
    }


    /**
     * Neither invalidates nor updates; callers follow it with refresh or invalidate.
     */
    public void setColor(final int color) {
        getPathHelper().setDrawable(getDrawable());
        getPathHelper().setColor(color);
    }

    /**
     * The gradient is set before the drawable, the reverse of the order in setColor.
     */
    public void setGradient(GradientSpec gradient){
        getPathHelper().setGradient(gradient);
        getPathHelper().setDrawable(getDrawable());
    }



    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Each image setter passes the resulting drawable to the renderer so it draws the new
        // content.
        getPathHelper().setDrawable(getDrawable());
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        getPathHelper().setDrawable(getDrawable());
    }


    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        // A resource image also switches the renderer to PHOTO mode before the drawable is passed.
        getPathHelper().setMode(AppConstants.EditorPanel.PHOTO);
        getPathHelper().setDrawable(getDrawable());
    }

    public void setShapeAlpha(final int alpha) {
        getPathHelper().setShapeAlpha(alpha);
    }

    public void setShapeScale(final float scale) {
        getPathHelper().setShapeScale(scale);
    }

    public void setSquare(final boolean square) {
        getPathHelper().setSquare(square);
        invalidate();
    }

    /**
     * The renderer gets the drawable and texture source at once, but the texture bitmap only after
     * decoding or loading.
     */
    public void setTexture(TextureSource textureSource) {
        getPathHelper().setDrawable(getDrawable());
        getPathHelper().setTexture(textureSource, getResources());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the bundled texture at its pixel size, without scaling for screen
        // density.
        options.inScaled=false;

        if (textureSource.getUri()==null){
            // Bundled texture: decode it from resources without density scaling
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), textureSource.getResourceId(),options);
            getPathHelper().setTextureBitmap(bitmap);
            refresh();
        } else {
            // Glide calls back later, so the bitmap reaches the renderer and refresh runs only
            // after the load finishes. A failed load is only logged, and nothing is passed to the
            // renderer.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    applyBitmap((BitmapDrawable) drawable, transition);
                }

                private void applyBitmap(BitmapDrawable drawable, Transition<? super Drawable> transition) {

                    Bitmap bitmap = BitmapRotator.toBitmap(drawable);
                    getPathHelper().setTextureBitmap(bitmap);
                    refresh();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Log.d("ContentValues", "debug load texture glide onBitmapFailed");
                }
            };

            // The request is sized to the view's current width and height and skips Glide's
            // animation.
            Glide.with(getContext()).load(textureSource.getUri())
                    .override(getWidth(), getHeight())
                    .dontAnimate()
                    .centerInside()
                    .into(target);


        }

    }

    /**
     * Does not invalidate; ShapeContainer invalidates after calling this.
     */
    public void setShapeType(int shapeType) {
        getPathHelper().setShapeType(shapeType);


    }
}
