/*
 * Renders editable text on a view with a plain colour, gradient or bitmap texture fill, plus an
 * optional background rectangle, a drop shadow and an outline. It draws both on screen through
 * onDraw and onto any canvas through drawText at a given scale and rotation. Settings arrive
 * through setValue and the filling setters, keyed by EditorPanel values, and are kept in fields
 * that both draw paths read. Each path draws the shadow and outline as flat-colour passes under
 * the fill: it removes the shader, draws the shadow, draws the stroke, puts the shader back and
 * then draws the fill. The texture setters record the bitmap size and build the shader, and the
 * fit methods later compute shader matrices from that size. A texture needs its bitmap set before
 * it is fitted.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Texts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;

import app.font.FavoriteFont;
import app.gradient.GradientSpec;
import texture.TextureSource;

public class TextOnPhotoView extends AppCompatTextView {
    /**
     * Source of the text texture; its getMode result chooses between the stretched fit and plain
     * tiling.
     */
    private TextureSource texture = null;
    private FavoriteFont font = null;
    private GradientSpec gradient = null;
    /**
     * Paint for the background rectangle, carrying its colour and alpha, and the shader when the
     * background is a gradient or texture.
     */
    public Paint backgroundPaint;
    private Path path;
    /**
     * Inset in pixels applied on all four sides by BCK_PADDING; drawText offsets and narrows the
     * text by it times the export scale.
     */
    private int bckPadding;
    public Shader fillGradientShader;
    public BitmapShader textureShader;
    public Shader bckGradientShader;
    public BitmapShader bckTextureShader;
    private TextureSource bckTexture = null;
    public GradientSpec bckGradient = null;
    /**
     * Pixel sizes of the current text and background bitmaps, recorded by setBitmapText and
     * setBitmapBck and read by the fit methods to compute the cover scale.
     */
    private int mWidthTextTexture = 0;
    private int mHeightTextTexture = 0;
    private int mWidthBckTexture = 0;
    private int mHeightBckTexture = 0;
    private int shadowColor = AppConstants.COLOR_GREEN;
    private int shadowSize = 0;
    private int textSize = AppConstants.TEXTSIZE_DEFAULT;
    /**
     * Text opacity; drawText uses it as the paint alpha, while setValue turns it into the view
     * alpha for on-screen drawing.
     */
    private int textAlpha = AppConstants.FULL_CHANNEL;
    private int outlineTransparency = AppConstants.FULL_CHANNEL;
    private int shadowShift = AppConstants.SHADOWSHIFT_DEFAULT;
    private int bckTransparency = AppConstants.FULL_CHANNEL;
    private int textColor = Color.BLACK;
    /**
     * Index into alignGravities: 0 for left, 1 for center, 2 for right; drawText maps the same
     * index to a Layout.Alignment.
     */
    private int align = 1;
    private float scale = 1;
    private int outlineColor = AppConstants.COLOR_RED;
    private int outlineSize = 0;
    /**
     * Selects the text fill; GRADIENT_FILLING and TEXTURE_FILLING select a shader, and
     * COLOR_FILLING leaves the paint without one.
     */
    public EditorPanel typeFilling = EditorPanel.COLOR_FILLING;
    /**
     * Only BCK_TEXTURE_FILLING and BCK_GRADIENT_FILLING get shader handling; any other value
     * leaves the background as a plain colour.
     */
    private EditorPanel bckTypeFilling = EditorPanel.BCK_COLOR;
    private int bckColor;
    /**
     * When true, both onDraw and drawText paint the background rectangle before the text.
     */
    public boolean bckEnabled = false;
    private int style = AppConstants.NO_STYLE;
    /**
     * Set for the whole of onDraw so that the overridden invalidate can ignore redraw requests
     * made while drawing.
     */
    private boolean drawing = false;
    // gravity for each alignment value: left, center, right
    public static int[] alignGravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

    public TextOnPhotoView(Context context) {
        super(context);
        initDefaults();
    }

    /**
     * initDefaults runs after the superclass has read the attributes, so the text size and colour
     * it sets replace any given there.
     */
    public TextOnPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    // applying shadow to a text
    private void applyShadow(){
        // The shadow blur radius is shadowSize and both offsets are shadowShift, so the shadow
        // always moves along the diagonal.
        getPaint().setShadowLayer(shadowSize, shadowShift, shadowShift, shadowColor);
    }

    // refreshing background according to changes
    private void refreshBck(){
        if (bckEnabled) {
            // Refits the background only while it is shown; fitBckTexture itself changes nothing
            // unless a stretched texture is active.
            fitBckTexture(1, getWidth(), getHeight());
        }
    }

    // refreshing text texture on changes
    private void refreshText(){
        fitTextTexture(1, getWidth(), getHeight());
    }

    // setting editable edit text
    public void setEditableText(Editable text){
        // Only the characters are kept, because toString drops any spans. Both textures are then
        // refitted to the current view size.
        setText(text.toString());
        refreshBck();
        refreshText();
    }

    // setting character text sequence
    public void setCharSequenceText(CharSequence text){
        setText(text.toString());
        refreshBck();
        refreshText();
    }

    // manually draw text with all its properties
    public void drawText(Canvas canvas, float scale, float x, float y,
                         float w, float h, float rotation){
        // The save here pairs with the restore at the end, so the translations and rotation never
        // leak to the caller's canvas. Translate, rotate, translate back turns the box about its
        // centre. For example, x 10, y 20, w 95 and h 40 give boxWidth 100 and a pivot at (60,
        // 40).
        canvas.save();
        float boxWidth = w + 5.0f;
        canvas.translate(x + boxWidth / 2, y + h / 2);
        canvas.rotate(rotation);
        canvas.translate(-boxWidth / 2, -h / 2);

        // painting background
        if (bckEnabled) {
            // The background shader is scaled for this canvas. Its alpha is textAlpha times
            // bckTransparency over 256; for example, 255 and 128 give 127. The on-screen matrix
            // and alpha are then put back.
            applyBckFillingScaled(backgroundPaint, scale, getWidth(), getHeight());
            int alpha = (int) (textAlpha * (bckTransparency / 256.0f));
            backgroundPaint.setAlpha(alpha);
            canvas.drawRect(0, 0, boxWidth, h, backgroundPaint);
            applyBckFilling(backgroundPaint, scale, getWidth(), getHeight());
            backgroundPaint.setAlpha(bckTransparency);
        }

        // setting text properties
        canvas.translate(bckPadding * scale, bckPadding * scale);

        // text starts inside the padding, so the wrap width loses the padding on both sides. For
        // example, boxWidth 205, padding 10 and scale 2 give 165.
        float wrapWidth = (boxWidth - bckPadding * 2 * scale);
        // The copy keeps the view's paint unchanged, but its shader object is shared with the
        // view's paint. This is why the shader matrices are reset through applyFilling before
        // returning.
        TextPaint p = new TextPaint();
        p.set(getPaint());
        // getTextSize is in pixels, so multiplying by scale keeps the glyphs in proportion to the
        // scaled box.
        p.setTextSize(getTextSize() * scale);
        p.setAlpha(textAlpha);

        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        if (align == 0) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (align == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        // Explicit line breaks make the exported text wrap at the same points as on screen.
        String s = getTextWithLines();
        // text shadow is drawn exactly below a text
        if (shadowSize > 0 || outlineSize > 0) {
            // The shadow and outline passes use the paint colour, so any gradient or texture
            // shader is removed for them and put back afterwards.
            if (typeFilling != EditorPanel.COLOR_FILLING) {
                p.setShader(null);
            }
            if (shadowSize > 0) {
                p.setShadowLayer(shadowSize * scale, shadowShift * scale, shadowShift * scale, shadowColor);
                try{
                    // If building or drawing the layout throws, the pass is logged and skipped,
                    // and the remaining passes still run.
                    StaticLayout sl = new StaticLayout(s, p, (int) wrapWidth,
                            alignment, 1.0f, 0.0f, true); sl.draw(canvas);
                } catch (Exception e){
                    Log.d("TAG1", "cannot save text");
                }
                // Clearing the shadow keeps it off the outline and fill passes.
                p.clearShadowLayer();
            }
            if (outlineSize > 0) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(outlineSize * scale);
                // Outline alpha combines both opacities; for example, textAlpha 255 and
                // outlineTransparency 64 give 63.
                int alpha = (int) (textAlpha * (outlineTransparency / 256.0f));
                p.setColor(ColorUtils.setAlphaComponent(outlineColor, alpha));
                try{
                    StaticLayout sl = new StaticLayout(s, p, (int) wrapWidth,
                            alignment, 1.0f, 0.0f, true); sl.draw(canvas);
                } catch (Exception e){
                    Log.d("TAG1", "cannot save text");
                }
                // Restores the fill style and colour that the outline pass changed, before the
                // main pass draws.
                p.setStyle(Paint.Style.FILL);
                p.setColor(textColor);
            }
            if (typeFilling == EditorPanel.GRADIENT_FILLING) {
                p.setShader(fillGradientShader);
            } else if (typeFilling == EditorPanel.TEXTURE_FILLING) {
                p.setShader(textureShader);
            }
        }
        // drawing text itself
        p.setAlpha(textAlpha);
        // Scales the text shader to the export canvas; applyFilling further down puts back the
        // on-screen matrix on the shared shader.
        applyFillingScaled(p, scale, getWidth(), getHeight());
        try{
            StaticLayout sl = new StaticLayout(s, p, (int) wrapWidth,
                    alignment, 1.0f, 0.0f, true);
            sl.draw(canvas);
        } catch (Exception e) {
            Log.d("TAG1", "cannot save text");
        }
        applyFilling(p, scale, getWidth(), getHeight());
        canvas.restore();

    }

    // returning current setting value for requested attribute
    public int getSettingValue(EditorPanel panel){

        // Returns the stored value for each panel and returns 0 for any panel not listed.
        // COLOR_FILLING reads the colour currently held by the TextView.
        if (panel == EditorPanel.TEXTSIZE) {
            return textSize;
        }

        else if (panel == EditorPanel.TEXT_TRANSPARENCY) {
            return textAlpha;

        }

        else if (panel == EditorPanel.COLOR_FILLING) {
            return this.getCurrentTextColor();

        }

        else if (panel == EditorPanel.BCK_COLOR) {
            return bckColor;

        }

        else if (panel == EditorPanel.SHADOW_COLOR) {
            return shadowColor;

        }

        else if (panel == EditorPanel.SHADOW_SIZE) {
            return shadowSize;

        }

        else if (panel == EditorPanel.SHADOW_SHIFT) {
            return shadowShift;

        }

        else if (panel == EditorPanel.OUTLINE_COLOR) {
            return outlineColor;

        }

        else if (panel == EditorPanel.OUTLINE_SIZE) {
            return outlineSize;

        }

        else if (panel == EditorPanel.OUTLINE_TRANSPARENCY) {
            return outlineTransparency;

        }

        else if (panel == EditorPanel.BCK_TRANSPARENCY) {
            return bckTransparency;

        }

        else if (panel == EditorPanel.BCK_PADDING) {
            // Padding is set equally on all sides by BCK_PADDING, so the top value stands for all
            // four.
            return getPaddingTop();

        }

        else if (panel == EditorPanel.SHADOW_TRANSPARENCY) {
            // The shadow opacity lives in the alpha of shadowColor, so a SHADOW_COLOR value with
            // its own alpha changes this result too.
            return Color.alpha(shadowColor);
        }

        else if (panel == EditorPanel.ALIGN) {
            return align;

        } else {
            return 0;
        }
    }


    // setting layout size
    public void setLayoutSize(float width, float height) {
        // The view must already have layout parameters, that is, it must sit in a parent. The
        // float sizes are truncated to whole pixels.
        getLayoutParams().width = (int) width;
        getLayoutParams().height = (int) height;
        requestLayout();
    }

    // apply background to an area with corresponding dimensions
    public void applyBckFilling(Paint paint, float scale, float w, float h) {
        // Puts back the on-screen background shader after a scaled draw. A stretched texture is
        // refitted at scale 1 to w by h, and a tiled texture or a gradient gets the identity
        // matrix.
        if (bckTypeFilling == EditorPanel.BCK_TEXTURE_FILLING) {
            if (bckTexture.getMode() == AppConstants.TEXTURE_MODE_STRETCH) {
                fitBckTexture(1, w, h);
            } else {
                Matrix m = new Matrix();
                m.setScale(1, 1);
                bckTextureShader.setLocalMatrix(m);
            }
        } else if (bckTypeFilling == EditorPanel.BCK_GRADIENT_FILLING) {
            Matrix m = new Matrix();
            m.setScale(1, 1);
            bckGradientShader.setLocalMatrix(m);
        }
    }

    // applying text filling
    public void applyFilling(Paint paint, float scale, float w, float h) {
        // Counterpart of applyFillingScaled for the text shader. It puts back the scale-1 fit or
        // the identity matrix.
        if (typeFilling == EditorPanel.TEXTURE_FILLING) {
            if (texture.getMode() == AppConstants.TEXTURE_MODE_STRETCH) {
                fitTextTexture(1, w, h);
            } else {
                Matrix m = new Matrix();
                m.setScale(1, 1);
                textureShader.setLocalMatrix(m);
            }
        } else if (typeFilling == EditorPanel.GRADIENT_FILLING) {
            Matrix m = new Matrix();
            m.setScale(1, 1);
            fillGradientShader.setLocalMatrix(m);
        }
    }

    // getting background gradient
    public GradientSpec getBckGradient() {
        return bckGradient;
    }

    // getting background texture
    public TextureSource getBckTexture() {
        return bckTexture;
    }

    // getting font
    public FavoriteFont getFont() {
        return font;
    }

    // getting text gradient
    public GradientSpec getGradient() {
        return gradient;
    }

    // split text to lines
    public String getTextWithLines() {
        // Rebuilds the text with a newline at each point where the on-screen layout wraps. A line
        // that already ends in a newline gets no second one, and the last line gets none. For
        // example, "Hello world" wrapped as "Hello " and "world" becomes "Hello \nworld". With no
        // layout yet, getLineCount gives 0 and the result is empty.
        String s = "";
        int lCount = getLineCount();

        for (int i = 0; i < lCount; i++) {
            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);
            String line = getText().toString().substring(lineStart, lineEnd);
            s += line;
            if (line.length() > 0 && line.charAt(line.length() - 1) != '\n') {
                if (i < lCount - 1) {
                    s += "\n";
                }
            }
        }
        return s;
    }

    // getting text texture
    public TextureSource getTexture() {
        return texture;
    }

    // getting background filling type
    public EditorPanel getTypeBckFilling() {
        return bckTypeFilling;
    }

    // getting text filling type
    public EditorPanel getTypeFilling() {
        return typeFilling;
    }

    // setting the value for the corresponding property
    public void setValue(EditorPanel panel, int value, boolean invalidate) {
        // TEXTSIZE and COLOR_FILLING are handled in a first chain and all other panels in a
        // second. Each panel matches at most one branch.
        if (panel == EditorPanel.TEXTSIZE) {
            textSize = value;
            // The size is given in dp, so getTextSize later returns it converted to pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
            refreshBck();
            refreshText();
        } else if (panel == EditorPanel.COLOR_FILLING) {
            // Switching back to a plain colour drops the gradient or texture shader from the text
            // paint.
            if (typeFilling != EditorPanel.COLOR_FILLING) {
                getPaint().setShader(null);
                typeFilling = EditorPanel.COLOR_FILLING;
            }
            textColor = value;
            setTextColor(value);
        }

        if (panel == EditorPanel.TEXT_TRANSPARENCY) {
            textAlpha = value;
            // On screen the opacity is applied as view alpha, which also fades the background
            // rectangle. drawText instead uses textAlpha on the paints.
            setAlpha(((float) value) / AppConstants.MAX_CHANNEL);
            invalidate();
        } else if (panel == EditorPanel.BCK_COLOR) {
            if (bckTypeFilling != EditorPanel.COLOR_FILLING) {
                backgroundPaint.setShader(null);
                bckTypeFilling = EditorPanel.COLOR_FILLING;
            }
            bckColor = value;
            // 100 stands for "no background"
            if (value == 100) {
                // Hiding the background leaves backgroundPaint as it was, so a later enable shows
                // the old shader or colour.
                bckEnabled = false;
            } else {
                backgroundPaint.setColor(value);
                backgroundPaint.setAlpha(bckTransparency);
                // The background is refitted only when it changes from hidden to shown.
                if (!bckEnabled) {
                    bckEnabled = true;
                    refreshBck();
                }
            }

        } else if (panel == EditorPanel.BCK_TRANSPARENCY) {
            bckTransparency = value;
            backgroundPaint.setAlpha(value);
        } else if (panel == EditorPanel.BCK_PADDING) {
            bckPadding = value;
            // The padding insets the text, while the background rectangle in onDraw still covers
            // the whole view.
            setPadding(value, value, value, value);
            refreshBck();
        } else if (panel == EditorPanel.SHADOW_COLOR) {
            shadowColor = value;
        } else if (panel == EditorPanel.SHADOW_TRANSPARENCY) {
            // Only the alpha of the shadow colour changes; its RGB stays.
            shadowColor = ColorUtils.setAlphaComponent(shadowColor, value);
        } else if (panel == EditorPanel.SHADOW_SIZE) {
            shadowSize = value;
        } else if (panel == EditorPanel.SHADOW_SHIFT) {
            shadowShift = value;
        } else if (panel == EditorPanel.OUTLINE_COLOR) {
            // A new outline colour keeps the current outline opacity. For example, opaque red with
            // outlineTransparency 128 is stored with alpha 128.
            outlineColor = ColorUtils.setAlphaComponent(value, outlineTransparency);
        } else if (panel == EditorPanel.OUTLINE_TRANSPARENCY) {
            outlineColor = ColorUtils.setAlphaComponent(outlineColor, value);
            outlineTransparency = value;

        } else if (panel == EditorPanel.OUTLINE_SIZE) {
            outlineSize = value;

        } else if (panel == EditorPanel.ALIGN) {
            align = value;
            // The value must be 0, 1 or 2, or the array lookup throws.
            setGravity(alignGravities[value]);
        }

        // Most branches do not redraw by themselves, so a caller can apply several values and
        // redraw once.
        if (invalidate) {
            invalidate();
        }
    }

    // setting defaults for a text
    public void initDefaults() {
        // backgroundPaint is created here, and setValue and the background setters need it, so
        // every constructor must run this.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(AppConstants.COLOR_BLACK_OPAQUE);
        bckColor = AppConstants.DEFAULT_COLOR_ZERO;
        shadowSize = AppConstants.SHADOWSIZE_DEFAULT;
        shadowColor = AppConstants.COLOR_GREEN;
        shadowShift = AppConstants.SHADOWSHIFT_DEFAULT;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void invalidate() {
        // onDraw calls setTextColor for the outline pass, and that call can request a redraw;
        // dropping it here stops the view from redrawing itself over and over.
        if (drawing) {
            return;
        }
        super.invalidate();
    }

    // setting gradient
    public void setGradientFilling(EditorPanel type, GradientSpec gradientSpec, int w, int h) {
        // An empty background gradient only hides the background and keeps the previous spec and
        // shader. Otherwise the shader is sized to the view once it has been laid out, or to w by
        // h before that.
        if (type == EditorPanel.BCK_GRADIENT_FILLING) {
            bckTypeFilling = EditorPanel.BCK_GRADIENT_FILLING;
            if (gradientSpec.isEmpty()) {
                bckEnabled = false;
            } else {
                bckGradient = gradientSpec;
                if (getWidth() == 0 || getHeight() == 0) {
                    bckGradientShader = gradientSpec.createShader(w, h);
                } else {
                    bckGradientShader = gradientSpec.createShader(getWidth(), getHeight());
                }
                backgroundPaint.setShader(bckGradientShader);
                if (!bckEnabled) {
                    bckEnabled = true;
                    refreshBck();
                }
            }
        } else {
            // For the text, w or h is replaced by the view size only when it is zero, each on its
            // own.
            typeFilling = EditorPanel.GRADIENT_FILLING;
            this.gradient = gradientSpec;
            if (w == 0) w = getWidth();
            if (h == 0) h = getHeight();
            fillGradientShader = gradient.createShader(w, h);
            getPaint().setShader(fillGradientShader);
        }
        invalidate();
    }

    // setting texture
    public void setTextureFilling(EditorPanel type, TextureSource texture) {
        // Only the source and fill type are stored; the shader comes from setBitmapText or
        // setBitmapBck. An empty background texture hides the background and redraws.
        if (type == EditorPanel.BCK_TEXTURE_FILLING) {
            bckTypeFilling = EditorPanel.BCK_TEXTURE_FILLING;
            if (texture.isEmpty()) {
                bckEnabled = false;
                invalidate();
            } else {
                this.bckTexture = texture;
            }
        } else {
            typeFilling = EditorPanel.TEXTURE_FILLING;
            this.texture = texture;
        }
    }

    // is background enabled (color or other property for it)
    public boolean isBckEnabled() {
        return bckEnabled;
    }

    // applying background for autoscale mode
    public void applyBckFillingScaled(Paint paint, float canvasScale, float w, float h) {
        // canvasScale scales the shader pattern to match a canvas drawn canvasScale times larger,
        // and the given paint takes the shader too.
        if (bckTypeFilling == EditorPanel.BCK_TEXTURE_FILLING) {
            // The stretched fit sets the matrix but not the paint's shader, so the paint must
            // already hold bckTextureShader. A tiled texture is scaled about the origin.
            if (bckTexture.getMode() == AppConstants.TEXTURE_MODE_STRETCH) {
                fitBckTexture(canvasScale, w, h);
            } else {
                Matrix m = new Matrix();
                m.setScale(canvasScale, canvasScale);
                bckTextureShader.setLocalMatrix(m);
                paint.setShader(bckTextureShader);
            }
        } else if (bckTypeFilling == EditorPanel.BCK_GRADIENT_FILLING) {
            Matrix m = new Matrix();
            m.setScale(canvasScale, canvasScale);
            bckGradientShader.setLocalMatrix(m);
            paint.setShader(bckGradientShader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background rectangle fills the whole view, padding included, before any text pass.
        drawing = true;

        // setting background
        if (bckEnabled) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
        if (shadowSize > 0 || outlineSize > 0) {
            if (typeFilling != EditorPanel.COLOR_FILLING) {
                getPaint().setShader(null);
            }
            if (shadowSize > 0) {
                applyShadow();
                // Each super.onDraw call draws the whole text once with the paint's current
                // settings, so one frame can draw it up to three times.
                super.onDraw(canvas);
                getPaint().clearShadowLayer();
            }
            if (outlineSize > 0) {
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(outlineSize);
                // outlineColor already holds the outline opacity, and the view alpha adds the text
                // opacity on top.
                setTextColor(outlineColor);
                super.onDraw(canvas);
                getPaint().setStyle(Paint.Style.FILL);
                setTextColor(textColor);
            }
            if (typeFilling == EditorPanel.GRADIENT_FILLING) {
                getPaint().setShader(fillGradientShader);
            } else if (typeFilling == EditorPanel.TEXTURE_FILLING) {
                getPaint().setShader(textureShader);
            }
        }

        super.onDraw(canvas);
        drawing = false;

    }

    // background fitting
    public void fitBckTexture(float canvasScale, float w, float h) {
        // Acts only for a stretched background texture; gradients and tiled textures keep their
        // matrices.
        if (bckTypeFilling == EditorPanel.BCK_TEXTURE_FILLING) {
            if (bckTexture.getMode() == AppConstants.TEXTURE_MODE_STRETCH) {
                // cover fit: the texture is scaled until it fills w by h in both directions,
                // centered, then scaled again by canvasScale. For example, a 100x50 texture in a
                // 300x200 view gives max(3, 4) = 4, so the texture becomes 400x200 and is shifted
                // by -50 in x and 0 in y. The sizes and shader come from setBitmapBck.
                float coverScale = Math.max(w / mWidthBckTexture, h / mHeightBckTexture);
                Matrix m = new Matrix();
                m.setScale(coverScale, coverScale);
                m.postTranslate((w - mWidthBckTexture * coverScale) / 2, (h - mHeightBckTexture * coverScale) / 2);
                // The scale comes after the translation, so the whole fitted pattern grows with
                // canvasScale, as drawn content does on a canvas scaled by that amount.
                m.postScale(canvasScale, canvasScale);
                bckTextureShader.setLocalMatrix(m);
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // text texture fit
    public void fitTextTexture(float canvasScale, float w, float h) {
        if (typeFilling == EditorPanel.TEXTURE_FILLING) {
            if (texture.getMode() == AppConstants.TEXTURE_MODE_STRETCH) {
                // Same cover fit as fitBckTexture, using the text bitmap. For example, a 200x200
                // texture in a 100x50 view gives max(0.5, 0.25) = 0.5, so the texture becomes
                // 100x100 and is shifted by 0 in x and -25 in y.
                float coverScale = Math.max(w / mWidthTextTexture, h / mHeightTextTexture);
                Matrix m = new Matrix();
                m.setScale(coverScale, coverScale);
                m.postTranslate((w - mWidthTextTexture * coverScale) / 2, (h - mHeightTextTexture * coverScale) / 2);
                m.postScale(canvasScale, canvasScale);
                textureShader.setLocalMatrix(m);
            }
        }
    }

    // text texture fit for autoscale mode
    public void applyFillingScaled(Paint paint, float canvasScale, float w, float h) {
        // In stretch mode, the shader is only refitted and not set on the paint, so the paint must
        // already carry textureShader, as the copy in drawText does.
        if (typeFilling == EditorPanel.TEXTURE_FILLING) {
            if (texture.getMode() == AppConstants.TEXTURE_MODE_STRETCH) {
                fitTextTexture(canvasScale, w, h);
            } else {
                Matrix m = new Matrix();
                m.setScale(canvasScale, canvasScale);
                textureShader.setLocalMatrix(m);
                paint.setShader(textureShader);
            }
        } else if (typeFilling == EditorPanel.GRADIENT_FILLING) {
            Matrix m = new Matrix();
            m.setScale(canvasScale, canvasScale);
            fillGradientShader.setLocalMatrix(m);
            paint.setShader(fillGradientShader);
        }
    }

    // setting texture for a background
    public void setBitmapBck(Bitmap bitmap) {
        // The sizes are recorded before refitting, because fitBckTexture divides by them. REPEAT
        // tiling fills any area the fitted or unscaled bitmap does not cover. Setting a bitmap
        // also shows the background.
        mWidthBckTexture = bitmap.getWidth();
        mHeightBckTexture = bitmap.getHeight();
        Log.d("debug", "mWidthBckTexture " + mWidthBckTexture + " mHeightBckTexture " + mHeightBckTexture);
        bckTextureShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundPaint.setShader(bckTextureShader);
        if (!bckEnabled) {
            bckEnabled = true;
        }
        refreshBck();
        invalidate();
    }

    // setting texture for a text
    public void setBitmapText(Bitmap bitmap) {
        // The shader goes on the view paint, but the fit runs only if typeFilling is already
        // TEXTURE_FILLING, so setTextureFilling should come first.
        mWidthTextTexture = bitmap.getWidth();
        mHeightTextTexture = bitmap.getHeight();
        textureShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        getPaint().setShader(textureShader);
        fitTextTexture(1, getWidth(), getHeight());
        invalidate();
    }

    // setting font
    public void setFont(FavoriteFont font) {
        this.font = font;
        // The view size may change with the new typeface, so both textures are refitted
        // afterwards.
        setTypeface(font.loadTypeface(getContext()));
        refreshBck();
        refreshText();
    }

    // setting text style
    public void setStyle(int style) {
        this.style = style;
        refreshBck();
        refreshText();
    }

    // setting text color
    @Override
    public void setTextColor(int color) {
        // onDraw calls this twice per frame when an outline is shown: once with outlineColor and
        // once to put back textColor.
        super.setTextColor(color);
    }

    // setting that text is on background
    public void setWithBck(boolean withBck) {
        // Only the flag changes; there is no refit and no redraw.
        bckEnabled = withBck;
    }
}
