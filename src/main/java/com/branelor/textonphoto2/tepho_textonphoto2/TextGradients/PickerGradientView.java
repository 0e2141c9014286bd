/*
 * Compound view that edits a gradient made of an ordered list of color stops plus a type and
 * direction. Stops appear in an eight-cell swatch grid. Tapping a cell selects it and swaps the
 * grid for a color picker. Picker changes are only held in selectedColor until Ok writes them into
 * the stop list and the grid, and then the preview is redrawn. The direction buttons set the type
 * and orientation on the GradientSpec and move the highlight from the previously chosen button to
 * the new one.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.TextGradients;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DualColorAdapter;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import com.skydoves.colorpickerview.ColorEnvelope;

import app.gradient.GradientSpec;

import java.util.ArrayList;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public class PickerGradientView extends FrameLayout {
    ImageView preview;
    DualColorAdapter swatchAdapter;
    private ColorPickerView colorPicker;
    private GradientSpec gradient;
    /**
     * Actual stop colors, in order; removeStop never lets this list drop below two entries.
     */
    ArrayList gradientColors = new ArrayList();
    /**
     * Grid cells, always exactly eight: the stop colors first, then 0 for each empty cell.
     */
    ArrayList swatchColors = new ArrayList();
    /**
     * Last color from the picker; it reaches a stop only when Ok commits it.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Index of the tapped grid cell, which may lie beyond the last stop.
     */
    private int selectedIndex = 0;
    /**
     * This field and gradientType record which direction button is highlighted, so the next
     * selection can clear it.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    private int gradientType = GradientDrawable.LINEAR_GRADIENT;

    public PickerGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GradientSpec getGradientCollage() {
        return this.gradient;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_view_gradient_collage, this);
        this.preview = (ImageView) findViewById(R.id.imagePreview);
        this.colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        this.colorPicker.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                PickerGradientView.this.onColorChanged(colorEnvelope, fromUser);
            }
        });
        this.colorPicker.attachAlphaSlider((AlphaSlideBar) findViewById(R.id.alphaSlideBar));
        this.colorPicker.attachBrightnessSlider((BrightnessSlideBar) findViewById(R.id.brightnessSlideBar));
        this.gradientColors.add(Color.WHITE);
        this.gradientColors.add(Color.BLUE);
        // Starts as a left-to-right linear gradient from white to blue.
        this.gradient = new GradientSpec(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.LEFT_RIGHT, this.gradientColors);
        this.swatchColors.addAll(this.gradientColors);
        // Pads the grid from index 2 to 7 with 0 so all eight cells exist.
        for (int i = 2; i < 8; i++) {
            this.swatchColors.add(0);
        }
        RecyclerView swatchPicker = (RecyclerView) findViewById(R.id.colorSwatchPickerView);
        // Four columns, so the eight cells form two rows.
        swatchPicker.setLayoutManager(new GridLayoutManager(context, 4));
        swatchPicker.setAdapter(this.swatchAdapter = new DualColorAdapter(this.swatchColors, new DualColorAdapter.OnDualColorClickListener() {
            @Override
            public void onDualColorClick(int colorIndex, Integer selectedColor) {
                // Only the cell index is used; the color passed with the click is ignored.
                PickerGradientView.this.selectStop(colorIndex);
            }
        }));
        findViewById(R.id.btnEditOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.finishEditing();
            }
        });
        findViewById(R.id.btnStopRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.removeStop();
            }
        });
        updatePreview();
        findViewById(R.id.btnGradBR_TL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.BR_TL);
            }
        });
        findViewById(R.id.btnGradBOTTOM_TOP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.BOTTOM_TOP);
            }
        });
        findViewById(R.id.btnGradBL_TR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.BL_TR);
            }
        });
        findViewById(R.id.btnGradRIGHT_LEFT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.RIGHT_LEFT);
            }
        });
        findViewById(R.id.btnGradCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radial gradients ignore direction; TOP_BOTTOM is passed only to fill the
                // argument, and orientationButtonId maps any non-linear type to the center button.
                PickerGradientView.this.selectOrientation(GradientDrawable.RADIAL_GRADIENT, GradientDrawable.Orientation.TOP_BOTTOM);
            }
        });
        findViewById(R.id.btnGradLEFT_RIGHT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.LEFT_RIGHT);
            }
        });
        findViewById(R.id.btnGradTR_BL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TR_BL);
            }
        });
        findViewById(R.id.btnGradTOP_BOTTOM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TOP_BOTTOM);
            }
        });
        findViewById(R.id.btnGradTL_BR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerGradientView.this.selectOrientation(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TL_BR);
            }
        });
    }

    /**
     * fromUser is ignored, so every color change updates the label and selectedColor.
     */
    private void onColorChanged(ColorEnvelope colorEnvelope, boolean fromUser) {
        setLayoutColor(colorEnvelope);
    }

    private void finishEditing() {
        // Ok hides the picker and shows the swatch grid again.
        findViewById(R.id.viewGradEdit).setVisibility(View.GONE);
        findViewById(R.id.viewGradSwatch).setVisibility(View.VISIBLE);
        // The commit runs after the panels are swapped back.
        applySelectedColor();
    }

    /**
     * Writes selectedColor at selectedIndex and extends the stops with white when the cell lies
     * past the end. Example: with two stops and cell 5 chosen, the loop runs 5 - 2 = 3 times and
     * adds white stops 2 to 4, also whitening grid cells 2 to 4. The color is then appended as
     * stop 5, which keeps the stops contiguous with the grid.
     */
    private void applySelectedColor() {
        if (this.selectedIndex < this.gradientColors.size()) {
            this.gradientColors.set(this.selectedIndex, this.selectedColor);
        } else {
            int size = this.gradientColors.size();
            // fill the stops skipped before the selected one with white
            for (int i = 0; i < this.selectedIndex - size; i++) {
                this.gradientColors.add(Color.WHITE);
                this.swatchColors.set(size + i, Color.WHITE);
            }
            this.gradientColors.add(this.selectedColor);
        }
        // Guards the grid write against indices past its eight cells.
        if (this.selectedIndex < this.swatchColors.size()) {
            this.swatchColors.set(this.selectedIndex, this.selectedColor);
            this.swatchAdapter.notifyDataSetChanged();
        }
        updatePreview();
    }

    /**
     * Removal is refused only when exactly two stops exist and one of them (index 0 or 1) is
     * selected. Example: stops [white, blue, red] with index 1 selected become [white, red]. The
     * grid shifts from [white, blue, red, 0, ...] to [white, red, 0, ...].
     */
    private void removeStop() {
        if (this.gradientColors.size() > 2 || this.selectedIndex >= 2) {
            // A selected empty cell beyond the stops leaves the stop list unchanged.
            if (this.selectedIndex < this.gradientColors.size()) {
                this.gradientColors.remove(this.selectedIndex);
            }
            if (this.selectedIndex < this.swatchColors.size()) {
                this.swatchColors.remove(this.selectedIndex);
                // Appending 0 after the removal keeps the grid at eight cells.
                this.swatchColors.add(0);
                this.swatchAdapter.notifyDataSetChanged();
            }
            updatePreview();
            findViewById(R.id.viewGradEdit).setVisibility(View.GONE);
            findViewById(R.id.viewGradSwatch).setVisibility(View.VISIBLE);
            return;
        }
        // Otherwise a dialog explains why the stop stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage((int) R.string.cannot_remove_color_stop);
        builder.setNeutralButton((CharSequence) "OK", null);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Maps a type and direction to its button id. Every non-linear type maps to the center button,
     * and any orientation not listed falls through to BR_TL.
     */
    private int orientationButtonId(int gradientType, GradientDrawable.Orientation newOrientation) {
        if (gradientType != GradientDrawable.LINEAR_GRADIENT) {
            return R.id.btnGradCenter;
        }
        if (newOrientation == GradientDrawable.Orientation.TL_BR) {
            return R.id.btnGradTL_BR;
        }
        if (newOrientation == GradientDrawable.Orientation.TR_BL) {
            return R.id.btnGradTR_BL;
        }
        if (newOrientation == GradientDrawable.Orientation.LEFT_RIGHT) {
            return R.id.btnGradLEFT_RIGHT;
        }
        if (newOrientation == GradientDrawable.Orientation.TOP_BOTTOM) {
            return R.id.btnGradTOP_BOTTOM;
        }
        if (newOrientation == GradientDrawable.Orientation.RIGHT_LEFT) {
            return R.id.btnGradRIGHT_LEFT;
        }
        if (newOrientation == GradientDrawable.Orientation.BL_TR) {
            return R.id.btnGradBL_TR;
        }
        if (newOrientation == GradientDrawable.Orientation.BOTTOM_TOP) {
            return R.id.btnGradBOTTOM_TOP;
        }
        return R.id.btnGradBR_TL;
    }

    /**
     * The old highlight is cleared using the stored fields before they are overwritten. Updating
     * the fields first would clear the new button instead. Choosing the same button again clears
     * and then re-highlights it.
     */
    private void selectOrientation(int newGradientType, GradientDrawable.Orientation newOrientation) {
        this.gradient.setGradientType(newGradientType);
        this.gradient.setOrientation(newOrientation);
        updatePreview();
        findViewById(orientationButtonId(this.gradientType, this.orientation)).setBackgroundResource(R.drawable.square_button);
        findViewById(orientationButtonId(newGradientType, newOrientation)).setBackgroundResource(R.drawable.square_button_sel);
        this.orientation = newOrientation;
        this.gradientType = newGradientType;
    }

    /**
     * The picker is not moved to this stop's color, so Ok commits whatever selectedColor last
     * held.
     */
    private void selectStop(int index) {
        this.selectedIndex = index;
        findViewById(R.id.viewGradEdit).setVisibility(View.VISIBLE);
        // The grid keeps its space while the picker is shown.
        findViewById(R.id.viewGradSwatch).setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds a new drawable from the current spec at the preview's current width on each call.
     */
    private void updatePreview() {
        if (this.gradient != null) {
            this.preview.setImageDrawable(this.gradient.createDrawable(this.preview.getWidth()));
        }
    }

    /**
     * Shows the picked color as "#" plus the envelope's hex code when the label exists, paints the
     * alpha tile, and stores the color for the next commit.
     */
    @SuppressLint({"SetTextI18n"})
    private void setLayoutColor(ColorEnvelope colorEnvelope) {
        TextView textView = (TextView) findViewById(R.id.textHexCode);
        if (textView != null) {
            textView.setText("#" + colorEnvelope.getHexCode());
        }
        ((AlphaTileView) findViewById(R.id.alphaTileView)).setPaintColor(colorEnvelope.getColor());
        this.selectedColor = colorEnvelope.getColor();
    }
}
