/*
 * Drives the photo editor's two tool containers, a top strip and a bottom strip, from a single
 * panel enum. Button clicks arrive in onClickButton, which usually sets currentMode, may push a
 * panel onto modeHistory, and calls openMode to inflate layouts or fill a list or seekbar. Item
 * clicks, seekbar moves and colour picks are forwarded to MainActivity together with currentMode,
 * so the same list or bar edits whichever property that mode names. goBack pops modeHistory and
 * reopens the entry beneath it, falling back to MAIN. The seekbar stores its range in minValue and
 * maxValue so that progress can be turned back into a real value.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ColorListAdapter;
import app.adapters.FontAdapter;
import app.adapters.TextureAdapter;
import app.adapters.ShapeCategoryAdapter;
import app.adapters.VerticalFontsAdapter;
import app.adapters.ShapeAdapter;
import app.adapters.GradientAdapter;
import app.color.ColorStore;
import app.font.FontFileUtils;
import app.gradient.GradientPresets;
import app.gradient.GradientSpec;

import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeCatalog;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.PickerGradientView;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import db.GradientStorage;

import texture.TextureCatalog;

import java.util.ArrayList;

/**
 * Holds no views of its own: every lookup goes through activity.findViewById, so it only finds
 * views that the latest inflateInto calls put into the two containers. It is the listener of
 * whichever seekbar setSeekBarRange last set up.
 */
public class TextEditorController implements SeekBar.OnSeekBarChangeListener{

    /**
     * Raw list of AppConstants.EditorPanel values that goBack casts back. Only panels pushed here
     * can be returned to. Tab switches that only set currentMode push nothing, so back goes past
     * them to the previous pushed panel.
     */
    private ArrayList modeHistory = new ArrayList();//history of modes to go back
    private MainActivity activity;
    /**
     * Index of the last clicked item in whichever horizontal or vertical list is showing. All
     * lists share it, and every show...List method resets it to 0, so scroll direction is always
     * judged against the current list.
     */
    private int lastPosition = 0;
    /**
     * The tool button currently painted with colorSelectedTool. It is null until the first
     * openMode call that receives a non-null view.
     */
    private View selectedView = null;
    /**
     * The mode that applyValue, getCurrentValue and the list click listeners pass to the activity.
     * It can differ from the panel on screen, for example FILLING is shown while this is
     * COLOR_FILLING. While it is null, applyValue does nothing and getCurrentValue returns 0.
     */
    private AppConstants.EditorPanel currentMode = null;
    /**
     * Step size handed to applyMotion for every pan button. It holds one of the SHIFT_* constants
     * and goes back to SHIFT_DEFAULT whenever a motion panel is opened.
     */
    private int shift = AppConstants.SHIFT_DEFAULT;
    /**
     * Last colour picked in the colour picker. It is set to 0 by openColorPicker, and
     * closeColorPicker skips saving while it is still 0.
     */
    private int savedColor = 0;
    /**
     * True from openColorPicker until closeColorPicker. goBack checks it so the picker is closed,
     * and its colour saved, before the history is popped.
     */
    private boolean colorPickerActive = false;
    /**
     * Mirrors whether the picker_gradient view is visible. openMode and goBack read it to hide the
     * picker before changing panels.
     */
    public boolean gradientPickerVisible = false;

    /**
     * Only stores the activity. No view is looked up here, because the containers are filled later
     * by openMode.
     */
    public TextEditorController(MainActivity appCompatActivity) {

        this.activity = appCompatActivity;
    }

    /**
     * Replaces everything in the bottom_layout container with layoutId. Views from the previous
     * bottom panel are removed, so findViewById calls that follow see only the new layout.
     */
    private void setBottomLayout(int layoutId) {

        inflateInto(R.id.bottom_layout, layoutId);
    }

    //SHEKILLER SIYAHISI
    private void showShapeList(ArrayList shapes) {
        //region rv horizontal
        lastPosition = 0;
        // The bottom list layout must be inflated before rv_addnewbtns_bottom is looked up,
        // because the RecyclerView lives inside it.
        setBottomLayout(R.layout.bottom_item_list);
        // kaydirilacaq pixel miqdari
        final int SHIFT = (int) (activity.getResources().getDimension(R.dimen.tab_width));
        RecyclerView recyclerView = activity.findViewById(R.id.rv_addnewbtns_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Keeps up to 1000 off-screen item views cached by position instead of sending them to the
        // recycled pool to be rebound.
        recyclerView.setItemViewCacheSize(1000);

        // Adds the shape through the activity, then nudges the list toward the clicked side. For
        // example, with lastPosition 3 a click on 5 scrolls right by SHIFT and stores 5, and a
        // second click on 5 does not scroll.
        final ShapeAdapter.OnShapeClickListener onShapeClickListener = (position, model) -> {
            activity.addShape(model);

            if (position > lastPosition) {
                recyclerView.smoothScrollBy(SHIFT, 0);
            } else if (position < lastPosition) {
                recyclerView.smoothScrollBy(-SHIFT, 0);
            }
            lastPosition = position;
        };

        ShapeAdapter adapter = new ShapeAdapter(shapes, onShapeClickListener);
        recyclerView.setAdapter(adapter);
        //endregion rv horizontal
    }

    private void showTextureList(ArrayList textures, AppConstants.EditorPanel mode) {
        //region rv horizontal
        lastPosition = 0;
        // The texture list uses a layout of its own, but the same rv_addnewbtns_bottom id, so the
        // lookup below works for every list panel.
        setBottomLayout(R.layout.bottom_item_list_backfilldone);
        // kaydirilacaq pixel miqdari
        final int SHIFT = (int) (activity.getResources().getDimension(R.dimen.tab_width));
        RecyclerView recyclerView = activity.findViewById(R.id.rv_addnewbtns_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);

        // The texture goes to whatever currentMode is at click time, so the caller must set
        // currentMode before opening this list. Scrolling works as in the shape list.
        final TextureAdapter.ItemClickListener onItemClickListener = (position, model) -> {
            activity.applyTexture(getCurrentMode(), model);
            if (position > lastPosition) {
                recyclerView.smoothScrollBy(SHIFT, 0);
            } else if (position < lastPosition) {
                recyclerView.smoothScrollBy(-SHIFT, 0);
            }
            lastPosition = position;
        };

        TextureAdapter adapter = new TextureAdapter(textures, onItemClickListener);
        recyclerView.setAdapter(adapter);
        //endregion
    }


    /**
     * This paints the tab selected before a switch grey. checkShift runs after shift changes
     * and paints the new one. A value matching none of the three constants leaves every tab
     * unchanged.
     */
    private void uncheckShift() {
        if (shift == AppConstants.SHIFT_BIG) {
            TextView button = activity.findViewById(R.id.btn25pr);
            button.setBackgroundColor(AppConstants.MOTION_NOACTIVE);
        } else if (shift == AppConstants.SHIFT_MEDIUM) {
            TextView button = activity.findViewById(R.id.btn50pr);
            button.setBackgroundColor(AppConstants.MOTION_NOACTIVE);
        }

        if (shift == AppConstants.SHIFT_SMALL) {
            TextView button = activity.findViewById(R.id.btn75pr);
            button.setBackgroundColor(AppConstants.MOTION_NOACTIVE);
        }
    }

    /**
     * Returns the previously selected tool to colorAccent before highlighting the new one, so only
     * one tool view stays highlighted.
     */
    private void selectView(AppConstants.EditorPanel tool, View view) {
        if (selectedView != null)
            selectedView.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));

        // The reference is kept so the next call can un-highlight this view.
        view.setBackgroundColor(activity.getResources().getColor(R.color.colorSelectedTool));
        selectedView = view;
    }

    /**
     * Paints the active motion tab: SHIFT_BIG goes with btn25pr, SHIFT_MEDIUM with btn50pr and
     * SHIFT_SMALL with btn75pr. For any other shift value no tab is painted.
     */
    private void checkShift() {

        if (shift == AppConstants.SHIFT_BIG) {
            TextView button = activity.findViewById(R.id.btn25pr);
            button.setBackgroundColor(AppConstants.MOTION_ACTIVE);
        } else if (shift == AppConstants.SHIFT_MEDIUM) {
            TextView button = activity.findViewById(R.id.btn50pr);
            button.setBackgroundColor(AppConstants.MOTION_ACTIVE);
        }

        if (shift == AppConstants.SHIFT_SMALL) {
            TextView button = activity.findViewById(R.id.btn75pr);
            button.setBackgroundColor(AppConstants.MOTION_ACTIVE);
        }
    }

    /**
     * One list serves text fill, shape, shadow, outline and background colours. The difference
     * lies only in which currentMode was set before opening it.
     */
    private void showColorList(ArrayList colors) {
        //region rv horizontal
        lastPosition = 0;
        setBottomLayout(R.layout.bottom_item_list_backgdone);
        // kaydirilacaq pixel miqdari
        final int SHIFT = (int) (activity.getResources().getDimension(R.dimen.tab_width));
        RecyclerView recyclerView = activity.findViewById(R.id.rv_addnewbtns_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);

        // A colour click becomes applyValue(color), so the colour int is sent as the value for
        // currentMode. Scrolling works as in the other lists.
        final ColorListAdapter.OnColorClickListener onColorClickListener = (position, color) -> {
            applyValue(color);
            if (position > lastPosition) {
                recyclerView.smoothScrollBy(SHIFT, 0);
            } else if (position < lastPosition) {
                recyclerView.smoothScrollBy(-SHIFT, 0);
            }
            lastPosition = position;
        };

        ColorListAdapter adapter = new ColorListAdapter(colors, onColorClickListener);
        recyclerView.setAdapter(adapter);
        //endregion
    }

    /**
     * The fromUser flag is not read, so every colour event from the picker updates the label and
     * the edited element.
     */
    private void onColorChanged(ColorEnvelope envelope, boolean fromUser) {
        updateColorLabel(envelope);
    }

    /**
     * Shows the picker colour as "#" plus the envelope's hex code and paints the alpha tile with
     * it. It then stores the colour and applies it at once, so the element previews each change
     * while the picker is still open.
     */
    private void updateColorLabel(ColorEnvelope envelope) {
        TextView textView = activity.findViewById(R.id.tv_colorpicker_hex);
        textView.setText("#" + envelope.getHexCode());
        AlphaTileView alphaTileView = activity.findViewById(R.id.rv_colorpicker_alphaview);
        alphaTileView.setPaintColor(envelope.getColor());

        // Stored so that closeColorPicker can add this colour to the saved colours of the current
        // mode.
        savedColor = envelope.getColor();
        applyValue(savedColor);
    }

    //Texts with bottombar
    private void showFontList(ArrayList faces) {
        // Horizontal font strip in the bottom container; tapping a font applies it through the
        // activity.
        setBottomLayout(R.layout.bottom_item_list_fontfilldone);
        lastPosition = 0;

        RecyclerView recyclerView = activity.findViewById(R.id.rv_addnewbtns_bottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);

        // Unlike the fixed-tab lists, the scroll step is the width the adapter reports for the
        // clicked item. Fonts of different widths therefore each move the strip by their own size.
        final FontAdapter.OnFontClickListener onFontClickListener = (position, model, itemWidth) -> {
            activity.applyFont(model);
            if (position > lastPosition) {
                recyclerView.smoothScrollBy(itemWidth, 0);
            } else if (position < lastPosition) {
                recyclerView.smoothScrollBy(-itemWidth, 0);
            }
            lastPosition = position;
        };

        FontAdapter adapter = new FontAdapter(faces, onFontClickListener);
        recyclerView.setAdapter(adapter);
    }

    //Texts with Fullscreen
    private void showVerticalFontList(ArrayList faces) {
        // The vertical font list is inflated into the bottom container too, and its RecyclerView
        // has the id vl rather than the shared list id.
        setBottomLayout(R.layout.autoclosing_save_text_fragment);
        lastPosition = 0;

        RecyclerView recyclerView = activity.findViewById(R.id.vl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);

        // Same direction logic as the horizontal lists, on the vertical axis, stepping by the
        // height the adapter reports for the clicked item.
        final VerticalFontsAdapter.OnItemActionListener onFontClickListener = (position, model, itemHeight) -> {
            activity.applyFont(model);
            if (position > lastPosition) {
                recyclerView.smoothScrollBy(0, itemHeight);
            } else if (position < lastPosition) {
                recyclerView.smoothScrollBy(0, -itemHeight);
            }
            lastPosition = position;
        };
        VerticalFontsAdapter adapter = new VerticalFontsAdapter(activity, faces, onFontClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gradient presets go to currentMode at click time, so the same list serves text, shape and
     * background gradients.
     */
    private void showGradientList(ArrayList gradients) {
        lastPosition = 0;
        setBottomLayout(R.layout.bottom_item_list_shapefilldone_goboth);
        // kaydirilacaq pixel miqdari
        final int SHIFT = (int) (activity.getResources().getDimension(R.dimen.tab_width));
        RecyclerView recyclerView = activity.findViewById(R.id.rv_addnewbtns_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);

        final GradientAdapter.OnGradientClickListener onGradientClickListener = (position, model) -> {
            // The mode is read on every click, not captured when the list is built.
            activity.applyGradient(getCurrentMode(), model);
            if (position > lastPosition) {
                recyclerView.smoothScrollBy(SHIFT, 0);
            } else if (position < lastPosition) {
                recyclerView.smoothScrollBy(-SHIFT, 0);
            }

            lastPosition = position;
        };

        GradientAdapter adapter = new GradientAdapter(gradients, onGradientClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The top container is tv_fullscreencontainerstyle. Panels that only call setBottomLayout
     * leave whatever top layout is already showing.
     */
    private void setTopLayout(int layoutId) {

        inflateInto(R.id.tv_fullscreencontainerstyle, layoutId);
    }



    /**
     * Branches on the panel and fills the top and/or bottom container for it. List and seekbar
     * panels replace only the bottom, so the tab row above them stays. FILLING, BCK_FILLING and
     * BCK set a top layout and currentMode, then call themselves again with a sub-panel that fills
     * the bottom. A panel with no branch here only updates the highlight and closes the gradient
     * picker.
     */
    public void openMode(AppConstants.EditorPanel mode, View view) {
        // Copied to a local so that the redirect branches can reassign it before calling
        // themselves again, while mode keeps the original value.
        AppConstants.EditorPanel panel = mode;
        if (view != null) {
            // Calls from goBack and from other internal paths pass null, which leaves the current
            // highlight as it is.
            selectView(panel, view);
        }
        // GradientPicker açıksa, onu kapat
        if (gradientPickerVisible) {
            // Any panel change closes the gradient overlay first, so it never outlives the panel
            // that opened it.
            hideGradientPicker();
        }

        if (panel == AppConstants.EditorPanel.MAIN) {
            setTopLayout(R.layout.tools_with_labels_main);
            setBottomLayout(R.layout.bottom_item_list_main);

        } else if (panel == AppConstants.EditorPanel.TEXT) {
            setTopLayout(R.layout.text_main_tools);
            setBottomLayout(R.layout.add_new_yazi);
            Button btnFilling = activity.findViewById(R.id.btn_filling_text);
            Button btnDropshadow = activity.findViewById(R.id.btn_dropshadow);
            Button btnStyle = activity.findViewById(R.id.btn_style_text);
            // For non-premium users the fill, shadow and style buttons get the dark text colour;
            // nothing else about them changes here.
            if (!activity.isPremium()) {
                btnFilling.setTextColor(activity.getResources().getColor(R.color.PrimaryDarkTextedColor));
                btnDropshadow.setTextColor(activity.getResources().getColor(R.color.PrimaryDarkTextedColor));
                btnStyle.setTextColor(activity.getResources().getColor(R.color.PrimaryDarkTextedColor));
            }

        } else if (panel == AppConstants.EditorPanel.PHOTO) {
            setTopLayout(R.layout.fill_photo_main_tools);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.SHAPE_PROP) {
            // SHAPE_PROP starts a new history containing only itself. Back from any shape
            // sub-panel returns here, and back from here empties the list and shows MAIN.
            modeHistory.clear();
            modeHistory.add(AppConstants.EditorPanel.SHAPE_PROP);
            currentMode = AppConstants.EditorPanel.SHAPE_PROP;
            setTopLayout(R.layout.shape_tools_main);
            setBottomLayout(R.layout.shape_workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.TYPE_SHAPE) {
            // TYPE_SHAPE pushes itself every time it is opened, including from btn_setshapetext,
            // which pushes nothing of its own.
            modeHistory.add(AppConstants.EditorPanel.TYPE_SHAPE);
            currentMode = AppConstants.EditorPanel.TYPE_SHAPE;
            setTopLayout(R.layout.only_type_shapes_main);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.FILLING) {
            setTopLayout(R.layout.filtering_with_labels);
            // Shows the fill tabs at the top, then re-enters with COLOR_FILLING so that the colour
            // tab is already active and its palette fills the bottom. The same view is passed
            // along, so the highlight is simply applied twice.
            panel = AppConstants.EditorPanel.COLOR_FILLING;
            currentMode = AppConstants.EditorPanel.COLOR_FILLING;
            openMode(panel, view);

        } else if (panel == AppConstants.EditorPanel.BCK_FILLING) {
            // Same redirect pattern as FILLING, using the background tab row and BCK_COLOR.
            panel = AppConstants.EditorPanel.BCK_COLOR;
            currentMode = AppConstants.EditorPanel.BCK_COLOR;
            setTopLayout(R.layout.background_filtering_with_labels);
            openMode(panel, view);

        } else if (panel == AppConstants.EditorPanel.COLOR_FILLING) {
            // The palette is looked up per panel. closeColorPicker saves picked colours under the
            // currentMode name, so each mode can keep its own saved colours.
            ArrayList colors = ColorStore.getPaletteColors(activity, panel);
            showColorList(colors);

        } else if (panel == AppConstants.EditorPanel.GRADIENT_FILLING) {
            // No reassignment happens in this branch, so mode and panel are equal here.
            ArrayList gradients = GradientPresets.buildGradientPresets(activity, mode);
            showGradientList(gradients);

        } else if (panel == AppConstants.EditorPanel.BCK_GRADIENT_FILLING) {
            ArrayList gradients = GradientPresets.buildGradientPresets(activity, panel);
            showGradientList(gradients);

        } else if (panel == AppConstants.EditorPanel.TEXTURE_FILLING) {
            ArrayList textures = TextureCatalog.getTextures(panel);
            showTextureList(textures, panel);

        } else if (panel == AppConstants.EditorPanel.SHAPE_FILLING) {
            setTopLayout(R.layout.shape_filltype_main);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.SHAPE_COLOR) {
            ArrayList colors = ColorStore.getPaletteColors(activity, panel);
            showColorList(colors);

        } else if (panel == AppConstants.EditorPanel.SHAPE_GRADIENT) {
            ArrayList gradients = GradientPresets.buildGradientPresets(activity, panel);
            showGradientList(gradients);

        } else if (panel == AppConstants.EditorPanel.SHAPE_TEXTURE) {
            ArrayList textures = TextureCatalog.getTextures(panel);
            showTextureList(textures, panel);

        } else if (panel == AppConstants.EditorPanel.BCK_TEXTURE_FILLING) {
            ArrayList textures = TextureCatalog.getTextures(panel);
            showTextureList(textures, panel);

        } else if (panel == AppConstants.EditorPanel.EFFECTS) {
            setTopLayout(R.layout.effects);
            setBottomLayout(R.layout.effect_background_tools);

        } else if (panel == AppConstants.EditorPanel.SHADOW) {
            setTopLayout(R.layout.shadow_main_options);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.SHADOW_SIZE) {
            // Each seekbar branch starts the bar at getCurrentValue(), which reads currentMode,
            // not panel. Callers therefore set currentMode to the panel before opening it.
            showSeekBar(AppConstants.SHADOWSIZE_MIN, AppConstants.SHADOWSIZE_MAX, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.TEXT_TRANSPARENCY) {
            // Text transparency also replaces the top strip, while the shadow, outline and
            // background transparency branches below keep their tab row.
            setTopLayout(R.layout.only_trnsperancy);
            showSeekBar(AppConstants.TRANSPARENCY_MIN, AppConstants.MAX_CHANNEL, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.SHADOW_SHIFT) {
            showSeekBar(AppConstants.SHADOWSHIFT_MIN, AppConstants.SHADOWSHIFT_MAX, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.SHADOW_COLOR) {
            ArrayList colors = ColorStore.getPaletteColors(activity, panel);
            showColorList(colors);

        } else if (panel == AppConstants.EditorPanel.SHADOW_TRANSPARENCY || panel == AppConstants.EditorPanel.OUTLINE_TRANSPARENCY || panel == AppConstants.EditorPanel.BCK_TRANSPARENCY) {
            showSeekBar(AppConstants.TRANSPARENCY_MIN, AppConstants.MAX_CHANNEL, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.SHAPE_TRANSPARENCY) {
            setTopLayout(R.layout.only_trnsperancy);
            showSeekBar(AppConstants.TRANSPARENCY_MIN, AppConstants.MAX_CHANNEL, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.SHAPE_SIZE) {
            setTopLayout(R.layout.only_trnsperancy);
            // Shape size runs from SHAPE_MIN_WIDTH up to MAX_PERCENT.
            showSeekBar(AppConstants.SHAPE_MIN_WIDTH, AppConstants.MAX_PERCENT, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.SHAPE_ROTATION) {
            setTopLayout(R.layout.seekbar_withicons);
            showSeekBar(AppConstants.MIN_ROTATION_ANGLE, AppConstants.MAX_ROTATION_ANGLE, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.ROTATETEXT) {
            // Like SHAPE_PROP, text rotation starts a new history with itself as the only entry.
            modeHistory.clear();
            modeHistory.add(AppConstants.EditorPanel.ROTATETEXT);
            currentMode = AppConstants.EditorPanel.ROTATETEXT;
            setTopLayout(R.layout.seekbar_withicons);
            showSeekBar(AppConstants.MIN_ROTATION_ANGLE, AppConstants.MAX_ROTATION_ANGLE, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.SHAPE_MOTION) {
            // Shape and text motion share both layouts. onClickButton decides which direction
            // constants are used by checking whether currentMode is SHAPE_MOTION.
            setTopLayout(R.layout.mainl);
            setBottomLayout(R.layout.motion_background_tools);

        } else if (panel == AppConstants.EditorPanel.TEXT_MOTION) {
            setTopLayout(R.layout.mainl);
            setBottomLayout(R.layout.motion_background_tools);

        } else if (panel == AppConstants.EditorPanel.OUTLINE) {
            setTopLayout(R.layout.outline_main);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.OUTLINE_SIZE) {
            showSeekBar(AppConstants.STROKESIZE_MIN, AppConstants.STROKESIZE_MAX, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.OUTLINE_COLOR) {
            ArrayList colors = ColorStore.getPaletteColors(activity, panel);
            showColorList(colors);

        } else if (panel == AppConstants.EditorPanel.BCK) {
            setTopLayout(R.layout.background_main_tools);
            // BCK shows the background tab row and then redirects to the colour list, in the same
            // way as BCK_FILLING.
            panel = AppConstants.EditorPanel.BCK_COLOR;
            currentMode = AppConstants.EditorPanel.BCK_COLOR;
            openMode(panel, view);

        } else if (panel == AppConstants.EditorPanel.BCK_COLOR) {
            ArrayList colors = ColorStore.getPaletteColors(activity, panel);
            showColorList(colors);

        } else if (panel == AppConstants.EditorPanel.ALIGN) {
            setTopLayout(R.layout.only_alignment_layout);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.FONT) {
            setTopLayout(R.layout.text_font_tools);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.LIST_FONT) {
            // The font list is loaded from FontFileUtils each time this panel opens.
            showFontList(FontFileUtils.getFonts(activity));

        } else if (panel == AppConstants.EditorPanel.LIST_FONT_VERTICAL) {
            showVerticalFontList(FontFileUtils.getFonts(activity));

        } else if (panel == AppConstants.EditorPanel.TEXTSIZE) {
            showSeekBar(AppConstants.TEXTSIZE_MIN, AppConstants.TEXTSIZE_MAX, getCurrentValue());

        } else if (panel == AppConstants.EditorPanel.STYLE) {
            setTopLayout(R.layout.text_style_tools);
            setBottomLayout(R.layout.workspace_background_tools);

        } else if (panel == AppConstants.EditorPanel.BCK_PADDING) {
            // Background padding only swaps the bottom for a seekbar, so the background tab row
            // stays visible above it.
            showSeekBar(AppConstants.BCKPADDING_MIN, AppConstants.BCKPADDING_MAX, getCurrentValue());
        }
    }

    /**
     * The seekbar layout must be inflated first so that setSeekBarRange finds the new bar. In the
     * reverse order it would look up the previous panel's bar, or none.
     */
    void showSeekBar(int minValue, int maxValue, int currentValue) {
        setBottomLayout(R.layout.seekbarlayout);
        setSeekBarRange(minValue, maxValue, currentValue);
    }

    /**
     * Runs three panels in a row. FONT puts the font tools at the top, then LIST_FONT replaces the
     * bottom with the font strip, then TEXTSIZE replaces it again with the size seekbar. The
     * result is the font tools at the top, a size seekbar at the bottom and FONT on the history.
     */
    public void openFontSection() {

        openMode(AppConstants.EditorPanel.FONT, null);
        modeHistory.add(AppConstants.EditorPanel.FONT);
        openMode(AppConstants.EditorPanel.LIST_FONT, null);
        // currentMode must be TEXTSIZE before the last openMode, so that getCurrentValue starts
        // the seekbar at the text size.
        currentMode = AppConstants.EditorPanel.TEXTSIZE;
        openMode(currentMode, null);
    }

    /**
     * The gradient picker is a visibility toggle on an existing view, not an inflated panel, so it
     * never enters modeHistory.
     */
    public void showGradientPicker() {
        gradientPickerVisible = true;
        PickerGradientView pickView = activity.findViewById(R.id.picker_gradient);
        pickView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the gradient built in the picker and applies it to currentMode. It then saves it under
     * the name of currentMode and logs the stored gradients.
     */
    public void applyGradient() {
        PickerGradientView pickView = activity.findViewById(R.id.picker_gradient);
        GradientSpec model = pickView.getGradientCollage();
        activity.applyGradient(getCurrentMode(), model);

        // Kaydet!
        GradientStorage.saveGradient(activity, model, getCurrentMode().toString());

        // Log ile test et!
        GradientStorage.logAllGradients(activity);
    }

    /**
     * Forgets the panel history; goBack then closes any open picker and shows MAIN.
     */
    public void resetPanels() {
        modeHistory.clear();
        goBack();
    }

    /**
     * The order is: close the colour picker (which itself reopens currentMode's panel), hide the
     * gradient overlay, drop the top history entry, then show the new top. For example, [TEXT,
     * FILLING] becomes [TEXT] and TEXT opens; [TEXT] becomes empty and MAIN opens; an empty list
     * shows MAIN.
     */
    public void goBack() {

        // Closing first saves the picked colour and sets colorPickerActive back to false before
        // the panels are swapped.
        if (colorPickerActive) {
            closeColorPicker();
        }

        if (gradientPickerVisible) {
            hideGradientPicker();
        }

        if (modeHistory.size() > 0) {
            modeHistory.remove(modeHistory.size() - 1);
        }

        // The reopened entry stays on the list, so the next back pops it in turn. A null view
        // leaves the tool highlight unchanged.
        if (modeHistory.size() > 0) {
            int last = modeHistory.size() - 1;
            AppConstants.EditorPanel mode = (AppConstants.EditorPanel) modeHistory.get(last);
            openMode(mode, null);
        } else {
            openMode(AppConstants.EditorPanel.MAIN, null);
        }

    }

    /**
     * Used by both setTopLayout and setBottomLayout. The container is emptied before the new
     * layout is added, so a container only ever holds one panel.
     */
    public void inflateInto(int containerId, int layoutId) {//YENI PANEL ACMAQ UCUN ONCE-CONTAINER.REMOVEallviews-ILE TEMIZLE SONRA YENI D-AXIL ET

        ViewGroup container = activity.findViewById(containerId);
        container.removeAllViews();
        // attachToRoot is false so the layout takes its layout params from the container without
        // being added twice. addView below then attaches it exactly once.
        View view = activity.getLayoutInflater().inflate(layoutId, container, false);
        container.addView(view);
    }

    public AppConstants.EditorPanel getCurrentMode() {

        return currentMode;
    }

    /**
     * Asks the activity for the stored value of currentMode. While no mode is set it returns 0,
     * which seekbars and the slider buttons then treat as the current value.
     */
    public int getCurrentValue() {
        AppConstants.EditorPanel mode = getCurrentMode();
        int currentValue = 0;

        if (mode != null) {
            currentValue = activity.getValue(mode);
        }

        return currentValue;
    }

    //Colorpicker panelini bagla

    public void closeColorPicker() {

        // A colour is saved only if something was picked since openColorPicker reset savedColor to
        // 0.
        if(savedColor != 0) {
            ColorStore.saveColor(activity, savedColor, getCurrentMode().toString());
        }

        // Reopening currentMode's panel replaces the picker layout in the bottom container with
        // that mode's list or seekbar.
        openMode(getCurrentMode(), null);
        colorPickerActive = false;
        // Shows the banner that btn_addnew hid when the picker opened, subject to whatever the
        // activity allows.
        activity.showBannerIfAllowed();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden picker takes no layout space.
     */
    public void hideGradientPicker() {

        gradientPickerVisible = false;
        PickerGradientView pickView = activity.findViewById(R.id.picker_gradient);
        pickView.setVisibility(View.GONE);
    }

    /**
     * Routes every tool button by view id. Most cases set currentMode, optionally push a history
     * entry, then open a panel; some only send a value.
     */
    public void onClickButton(View view) {
        switch (view.getId()) {
            case R.id.btn_addnew:
                // The pushed entry stands for the open picker, so back or Done pops it.
                // currentMode is left unchanged, so picked colours go to the mode that was active.
                modeHistory.add(AppConstants.EditorPanel.COLOR_FILLING);
                activity.hideBanner();
                openColorPicker();
                break;

            case R.id.btn_stickerAdd:
                showGradientPicker();
                break;

            case R.id.btn_gradientFillingAdd:
                // Only passes currentMode to the activity; no panel changes here.
                activity.setPendingAction(getCurrentMode());
                break;

            case R.id.btn_gradient_cancel:
                hideGradientPicker();
                break;

            case R.id.btn_gradient_done:
                applyGradient();
                hideGradientPicker();
                break;

            case R.id.reset_rotation:
                // Sends 0 as the rotation of currentMode and leaves the seekbar's position as it
                // is.
                applyValue(0);
                break;

            case R.id.btn_filling:
                // Pushed before opening. FILLING redirects to COLOR_FILLING, so back from any fill
                // tab pops FILLING and returns to the panel before it.
                modeHistory.add(AppConstants.EditorPanel.FILLING);
                openMode(AppConstants.EditorPanel.FILLING, view);
                break;

            case R.id.btn_effects:
                modeHistory.add(AppConstants.EditorPanel.EFFECTS);
                openMode(AppConstants.EditorPanel.EFFECTS, view);
                break;

            case R.id.btn_style:
                modeHistory.add(AppConstants.EditorPanel.STYLE);
                openMode(AppConstants.EditorPanel.STYLE, view);
                break;

            case R.id.btn_gotoback:
                goBack();
                break;

            case R.id.btn_texture:
                // Tab switches inside an open panel set currentMode without pushing history, so
                // back leaves the whole panel rather than the single tab.
                openMode(currentMode = AppConstants.EditorPanel.TEXTURE_FILLING, view);
                break;

            case R.id.btn_gradient_filling:
                openMode(currentMode = AppConstants.EditorPanel.GRADIENT_FILLING, view);
                break;

            case R.id.btn_color_filling:
                openMode(currentMode = AppConstants.EditorPanel.COLOR_FILLING, view);
                break;

            case R.id.btn_align:
                modeHistory.add(AppConstants.EditorPanel.ALIGN);
                openMode(currentMode = AppConstants.EditorPanel.ALIGN, view);
                break;

            case R.id.btn_transparency:
                currentMode = AppConstants.EditorPanel.TEXT_TRANSPARENCY;
                modeHistory.add(currentMode);
                openMode(currentMode, view);

                break;

            case R.id.btn_textsize:
                openMode(currentMode = AppConstants.EditorPanel.TEXTSIZE, view);
                break;

            case R.id.btn_backfilling:
                modeHistory.add(AppConstants.EditorPanel.BCK_FILLING);
                openMode(AppConstants.EditorPanel.BCK_FILLING, view);
                break;

            case R.id.filetypelisttext:
                openMode(currentMode = AppConstants.EditorPanel.LIST_FONT_VERTICAL, view);
                break;

            case R.id.btn_alignpad_left:
                // Alignment is sent as 0, 1 or 2 for left, centre and right, under currentMode.
                applyValue(0);
                break;

            case R.id.btn_alignpad_center:
                applyValue(1);
                break;

            case R.id.btn_alignpad_right:
                applyValue(2);
                break;

            case R.id.rotate_left:
            case R.id.rotate_left_text:
                // Rotates by a quarter turn from the stored value with no wrapping here, so 90
                // becomes 0 on the left button and 180 on the right.
                applyValue(getCurrentValue() - 90);
                break;

            case R.id.rotate_right:
            case R.id.rotate_right_text:
                applyValue(getCurrentValue() + 90);
                break;

            case R.id.btn_font:
                // currentMode is set first so the font strip and any value reads that follow use
                // LIST_FONT. FONT is pushed between the two openMode calls, as in openFontSection.
                currentMode = AppConstants.EditorPanel.LIST_FONT;
                openMode(AppConstants.EditorPanel.FONT, view);
                modeHistory.add(AppConstants.EditorPanel.FONT);
                openMode(AppConstants.EditorPanel.LIST_FONT, view);
                break;

            case R.id.btn_font_filldone:
                openMode(currentMode = AppConstants.EditorPanel.LIST_FONT, view);
                break;

            case R.id.btn_masked:
                applyValue(AppConstants.SHAPE_FILLING_TYPE);
                break;

            case R.id.btn_canceltext_mask:
                applyValue(AppConstants.SHAPE_STROKE_TYPE);
                break;

            case R.id.colorpicker_filldone:
                // The picker's history entry goes as it does on back.
                modeHistory.remove(modeHistory.size() - 1);
                closeColorPicker();
                break;

            // Order matters: the old tab is painted before shift changes, and the new tab
            // after.
            case R.id.btn25pr:
                uncheckShift();
                shift = AppConstants.SHIFT_BIG;
                checkShift();
                break;

            case R.id.btn75pr:
                uncheckShift();
                shift = AppConstants.SHIFT_SMALL;
                checkShift();
                break;

            case R.id.btn50pr:
                uncheckShift();
                shift = AppConstants.SHIFT_MEDIUM;
                checkShift();
                break;

            case R.id.btn_textpage:
                modeHistory.add(AppConstants.EditorPanel.TEXT);
                openMode(AppConstants.EditorPanel.TEXT, view);
                break;

            case R.id.btn_photopage:
                modeHistory.add(AppConstants.EditorPanel.PHOTO);
                openMode(AppConstants.EditorPanel.PHOTO, view);
                break;

            case R.id.btn_savetext:
                // shift goes back to the default before checkShift, so the newly inflated motion
                // panel highlights the default tab.
                shift = AppConstants.SHIFT_DEFAULT;
                modeHistory.add(AppConstants.EditorPanel.TEXT_MOTION);
                currentMode = AppConstants.EditorPanel.TEXT_MOTION;
                openMode(currentMode, view);
                checkShift();
                break;

            case R.id.btn_setshape:
                // Shapes are shown without openMode: categories go to the top strip and every
                // shape to the bottom strip. currentMode is left unchanged.
                modeHistory.add(AppConstants.EditorPanel.SHAPE);
                showShapeTypes(ShapeCatalog.getCategories(activity));
                ArrayList shapes = ShapeCatalog.getAllShapes();
                showShapeList(shapes);
                break;

            case R.id.btn_setshapetext:
                openMode(AppConstants.EditorPanel.TYPE_SHAPE, view);
                break;

            case R.id.btn_filling_layer:
                // currentMode is set to SHAPE_COLOR before both calls. SHAPE_FILLING supplies the
                // tab row, then the second call replaces the bottom with the shape colour list.
                currentMode = AppConstants.EditorPanel.SHAPE_COLOR;
                modeHistory.add(AppConstants.EditorPanel.SHAPE_FILLING);
                openMode(AppConstants.EditorPanel.SHAPE_FILLING, view);
                openMode(currentMode, view);
                break;

            case R.id.btn_motion_shape:
                shift = AppConstants.SHIFT_DEFAULT;
                modeHistory.add(AppConstants.EditorPanel.SHAPE_MOTION);
                currentMode = AppConstants.EditorPanel.SHAPE_MOTION;
                openMode(currentMode, view);
                checkShift();
                break;

            case R.id.btn_rotate_shape:
                modeHistory.add(AppConstants.EditorPanel.SHAPE_ROTATION);
                openMode(currentMode = AppConstants.EditorPanel.SHAPE_ROTATION, view);
                break;

            case R.id.btn_sizeshapetoggle:
                modeHistory.add(AppConstants.EditorPanel.SHAPE_SIZE);
                openMode(currentMode = AppConstants.EditorPanel.SHAPE_SIZE, view);
                break;

            case R.id.btn_shapecolor:
                openMode(currentMode = AppConstants.EditorPanel.SHAPE_COLOR, view);
                break;

            case R.id.btn_shapegradient:
                openMode(currentMode = AppConstants.EditorPanel.SHAPE_GRADIENT, view);
                break;

            case R.id.btn_shapetexture:
                openMode(currentMode = AppConstants.EditorPanel.SHAPE_TEXTURE, view);
                break;

            case R.id.btn_shapetransparency:
                modeHistory.add(AppConstants.EditorPanel.SHAPE_TRANSPARENCY);
                openMode(currentMode = AppConstants.EditorPanel.SHAPE_TRANSPARENCY, view);
                break;

            case R.id.btn_shadow:
                // Same two-step pattern: the SHADOW tabs go at the top, and the shadow size
                // seekbar at the bottom, read through currentMode SHADOW_SIZE.
                currentMode = AppConstants.EditorPanel.SHADOW_SIZE;
                modeHistory.add(AppConstants.EditorPanel.SHADOW);
                openMode(AppConstants.EditorPanel.SHADOW, view);
                openMode(currentMode, view);
                break;

            case R.id.btn_changestyle:
                currentMode = AppConstants.EditorPanel.STYLE;
                // Removes the text style under STYLE and puts the tool row back in the bottom,
                // replacing any radius seekbar from an earlier style.
                applyValue(AppConstants.NO_STYLE);
                setBottomLayout(R.layout.workspace_background_tools);
                break;

            case R.id.btn_changeshapeherif:
                currentMode = AppConstants.EditorPanel.STYLE;
                // The style is applied while currentMode is still STYLE. Only after that does the
                // mode become STYLE_RADIUS, so that the seekbar reads and writes the radius.
                // Swapping the order would send the style constant as a radius value.
                applyValue(AppConstants.STYLE_ARC_DOWN);
                currentMode = AppConstants.EditorPanel.STYLE_RADIUS;
                showSeekBar(AppConstants.ARC_RADIUS_MIN, AppConstants.ARC_RADIUS_MAX, getCurrentValue());
                break;

            case R.id.btn_changeshapesans:
                currentMode = AppConstants.EditorPanel.STYLE;
                applyValue(AppConstants.STYLE_ARC_UP);
                currentMode = AppConstants.EditorPanel.STYLE_RADIUS;
                showSeekBar(AppConstants.ARC_RADIUS_MIN, AppConstants.ARC_RADIUS_MAX, getCurrentValue());
                break;

            case R.id.btn_changeshapecele:
                currentMode = AppConstants.EditorPanel.STYLE;
                applyValue(AppConstants.STYLE_CIRCLE);
                currentMode = AppConstants.EditorPanel.STYLE_RADIUS;
                // Circle styles use their own radius range; the arc styles above share
                // ARC_RADIUS_MIN to ARC_RADIUS_MAX.
                showSeekBar(AppConstants.CIRCLE_RADIUS_MIN, AppConstants.CIRCLE_RADIUS_MAX, getCurrentValue());
                break;

            case R.id.btn_changeCourince:
                currentMode = AppConstants.EditorPanel.STYLE;
                applyValue(AppConstants.STYLE_IN_CIRCLE);
                currentMode = AppConstants.EditorPanel.STYLE_RADIUS;
                showSeekBar(AppConstants.CIRCLE_RADIUS_MIN, AppConstants.CIRCLE_RADIUS_MAX, getCurrentValue());
                break;

            case R.id.btn_changePhotoAdd:
                currentMode = AppConstants.EditorPanel.STYLE;
                applyValue(AppConstants.STYLE_VERTICAL);
                currentMode = AppConstants.EditorPanel.STYLE_RADIUS;
                showSeekBar(AppConstants.VERTICAL_SPACE_MIN, AppConstants.VERTICAL_SPACE_MAX, getCurrentValue());
                break;

            case R.id.btn_shadow_size:
                openMode(currentMode = AppConstants.EditorPanel.SHADOW_SIZE, view);
                break;

            case R.id.btn_shadow_color:
                openMode(currentMode = AppConstants.EditorPanel.SHADOW_COLOR, view);
                break;

            case R.id.btn_shadow_transparency:
                openMode(currentMode = AppConstants.EditorPanel.SHADOW_TRANSPARENCY, view);
                break;

            case R.id.btn_shadow_shift:
                openMode(currentMode = AppConstants.EditorPanel.SHADOW_SHIFT, view);
                break;

            case R.id.btn_withstroke:
                currentMode = AppConstants.EditorPanel.OUTLINE_SIZE;
                modeHistory.add(AppConstants.EditorPanel.OUTLINE);
                openMode(AppConstants.EditorPanel.OUTLINE, view);
                openMode(currentMode, view);
                break;

            case R.id.btn_outline_size:
                openMode(currentMode = AppConstants.EditorPanel.OUTLINE_SIZE, view);
                break;

            case R.id.btn_strokecolor:
                openMode(currentMode = AppConstants.EditorPanel.OUTLINE_COLOR, view);
                break;

            case R.id.btn_outline_transparency:
                openMode(currentMode = AppConstants.EditorPanel.OUTLINE_TRANSPARENCY, view);
                break;

            case R.id.btn_withbck:
                modeHistory.add(AppConstants.EditorPanel.BCK);
                openMode(AppConstants.EditorPanel.BCK, view);
                break;

            case R.id.btn_bck_color:
                openMode(currentMode = AppConstants.EditorPanel.BCK_COLOR, view);
                break;

            case R.id.btn_bck_gradient2:
                currentMode = AppConstants.EditorPanel.BCK_GRADIENT_FILLING;
                openMode(currentMode, view);
                break;
            case R.id.btn_bck_texture:
                openMode(currentMode = AppConstants.EditorPanel.BCK_TEXTURE_FILLING, view);
                break;
            case R.id.btn_bck_margin:
                openMode(currentMode = AppConstants.EditorPanel.BCK_PADDING, view);
                break;
            case R.id.btn_bck_transparency:
                openMode(currentMode = AppConstants.EditorPanel.BCK_TRANSPARENCY, view);
                break;

            case R.id.btn_pandown:
                // Any currentMode other than SHAPE_MOTION, including TEXT_MOTION, moves the text.
                // The step is the selected shift.
                if (currentMode == AppConstants.EditorPanel.SHAPE_MOTION) {
                    applyMotion(AppConstants.EditorPanel.SHAPE_MOTION_DOWN, shift);
                } else {
                    applyMotion(AppConstants.EditorPanel.TEXT_MOTION_DOWN, shift);
                }
                break;
            case R.id.btn_panleft:
                if (currentMode == AppConstants.EditorPanel.SHAPE_MOTION) {
                    applyMotion(AppConstants.EditorPanel.SHAPE_MOTION_LEFT, shift);
                } else {
                    applyMotion(AppConstants.EditorPanel.TEXT_MOTION_LEFT, shift);
                }
                break;
            case R.id.btn_panright:
                if (currentMode == AppConstants.EditorPanel.SHAPE_MOTION) {
                    applyMotion(AppConstants.EditorPanel.SHAPE_MOTION_RIGHT, shift);
                } else {
                    applyMotion(AppConstants.EditorPanel.TEXT_MOTION_RIGHT, shift);
                }
                break;
            case R.id.btn_panup:
                if (currentMode == AppConstants.EditorPanel.SHAPE_MOTION) {
                    applyMotion(AppConstants.EditorPanel.SHAPE_MOTION_UP, shift);
                } else {
                    applyMotion(AppConstants.EditorPanel.TEXT_MOTION_UP, shift);
                }
                break;

            case R.id.minus_slider:

                // minValue and maxValue are those of the last setSeekBarRange call, so the buttons
                // respect whatever range the visible bar has.
                int value = getCurrentValue();

                if (value <= minValue) {
                    Toast.makeText(activity, R.string.burada_bitir, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Only the bar is moved here. SeekBar calls onProgressChanged when its progress
                // changes, and that applies the value. For example, with minValue 0 and value 5
                // the progress becomes 4, and 4 is applied.
                value--;
                SeekBar seekBar = activity.findViewById(R.id.seekbar);
                seekBar.setProgress(value - minValue);
                break;
            case R.id.plus_slider:
                // For example, with minValue 10 and value 20, value1 becomes 21 and the progress
                // becomes 11. At maxValue a toast is shown and nothing moves.
                int value1 = getCurrentValue();
                SeekBar seekBar1;
                if (value1 >= maxValue) {
                    Toast.makeText(activity, R.string.burada_baslat, Toast.LENGTH_SHORT).show();
                    break;
                }
                value1++;
                seekBar1 = activity.findViewById(R.id.seekbar);
                seekBar1.setProgress(value1 - minValue);
                applyValue(value1);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("debug", "onProgressChanged");
        // For example, with minValue 10 a progress of 15 gives 25. getProgress() equals the
        // progress argument here.
        int value = seekBar.getProgress() + minValue;
        applyValue(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * SeekBar progress starts at 0, so the range is shifted down by minValue. For example, min 10,
     * max 50 and current 25 give max 40 and progress 15. A current value below minValue gives a
     * negative progress, which SeekBar clamps to 0.
     */
    void setSeekBarRange(int minValue, int maxValue, int currentValue) {
        SeekBar seekBar = activity.findViewById(R.id.seekbar);

        // The max is set before the progress so that the progress is clamped against the new
        // range, not the old one.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);

        this.minValue = minValue;
        this.maxValue = maxValue;

        // The listener is attached only after the initial progress is set. Positioning a freshly
        // inflated bar therefore does not send its value back to the activity.
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Every value reaches the activity under currentMode. With no mode set the value is dropped.
     */
    public void applyValue(int value) {
        AppConstants.EditorPanel mode = getCurrentMode();

        if (mode != null) {
            activity.applyValue(mode, value);
        }
    }

    /**
     * Takes an explicit mode, so pan directions reach the activity while currentMode stays
     * SHAPE_MOTION or TEXT_MOTION.
     */
    public void applyMotion(AppConstants.EditorPanel mode, int value) {

        activity.applyValue(mode, value);
    }

    /**
     * Range of the seekbar set up last, written by setSeekBarRange and read by onProgressChanged
     * and the slider buttons.
     */
    private int minValue;
    private int maxValue;

    // Shape categories in the top panel; picking one lists its shapes below
    private void showShapeTypes(ArrayList categories) {
        // The category strip goes into the top container, so the shape list below keeps its own
        // bottom container.
        setTopLayout(R.layout.shape_types_list_with_labels);

        RecyclerView recyclerView = activity.findViewById(R.id.rv_addnewbtns_top);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);

        // A category click rebuilds the bottom list with that type's shapes; showShapeList resets
        // lastPosition for the new list. The category strip itself does not scroll.
        final ShapeCategoryAdapter.OnCategoryClickListener onCategoryClickListener = (position, model) -> {
            // kategoriye gore sekilleri diger listende goturecek.
            ArrayList shapes = ShapeCatalog.getShapesOfType(model.getType());
            showShapeList(shapes);
        };

        ShapeCategoryAdapter adapter = new ShapeCategoryAdapter(categories, onCategoryClickListener);
        recyclerView.setAdapter(adapter);
    }

    public void openColorPicker() {
        // Reset so that closing without picking saves nothing. The flag lets goBack close the
        // picker properly.
        savedColor = 0;
        colorPickerActive = true;
        // The picker layout takes over the bottom container until closeColorPicker reopens
        // currentMode's panel.
        setBottomLayout(R.layout.colorpickerquiz);
        ColorPickerView colorPickerView = (ColorPickerView) activity.findViewById(R.id.ColorPickerView);
        // The cast gives the lambda the ColorEnvelopeListener type, so each callback receives a
        // ColorEnvelope with both the colour int and its hex code.
        colorPickerView.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> onColorChanged(envelope, fromUser));
        BrightnessSlideBar brightnessSlideBar = (BrightnessSlideBar) activity.findViewById(R.id.brightnessSlide);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);
        // Ties the picker view to the activity's lifecycle, which the colorpickerview library uses
        // to manage the view.
        colorPickerView.setLifecycleOwner(activity);
    }
}
