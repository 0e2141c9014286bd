/*
 * Drives the two-row property panel at the bottom of MainActivity. Each menu choice empties the
 * first-row and second-row containers and inflates a fresh layout into them, and the value
 * controls write straight back to the activity: the seek bar, the color, gradient, texture, font
 * and shape lists, and the color and gradient pickers. Clicks arrive in onClickButton, which
 * pushes menu levels onto listProperties, sets mLastProp and calls showPanel to render. backEvents
 * pops that stack and re-renders the new top, or the main menu when the stack is empty. mLastProp
 * is the shared target read at run time by the one-argument setCurrentValue, by getCurrentValue
 * and by the color, gradient and texture callbacks, so it must be set before the panel that edits
 * it is shown. Every show call discards and re-inflates a row, so controls inside a row are looked
 * up again after each call rather than kept.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.ColorAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.FontsAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.GradientAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.ShapeAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.ShapeCategoryAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.TextureAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.VerticalFontsAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.Shape;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeCategory;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.dataShapes;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.TextFont;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.utilsFonts;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.PickerGradientView;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.TextGradient;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.utilsGradients;
import com.branelor.textonphoto2.tepho_textonphoto2.TextTextures.TextTexture;
import com.branelor.textonphoto2.tepho_textonphoto2.TextTextures.utilsTextures;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.utilsColors;
import com.branelor.textonphoto2.tepho_textonphoto2.workWithDB.GradientsWorkWithDB;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.util.ArrayList;

/**
 * Also registered as the listener of every seek bar it sets up, so dragging the thumb feeds values
 * back through onProgressChanged.
 */
public class PanelOfProperties implements  SeekBar.OnSeekBarChangeListener{

    /**
     * Host activity, used for view lookups, resources and every read and write of property values.
     */
    private MainActivity mainActivity;
    /**
     * Back stack of menu levels. onClickButton pushes when it opens a sub-menu; backEvents and
     * buttonColorReady pop. Some showPanel branches (SHAPE_PROP, ROTATETEXT) clear it and start a
     * new stack.
     */
    private ArrayList<ListConstants.PROPERTIES> listProperties = new ArrayList<ListConstants.PROPERTIES>();
    /**
     * Position last tapped in whichever chooser list is currently shown. It is compared with the
     * new tap to decide the scroll direction, and reset to 0 each time a list is shown.
     */
    private int oldPosition = 0;
    /**
     * Menu button currently highlighted, so its background can be restored when another button is
     * selected.
     */
    private View oldClickedView = null;
    /**
     * Property that value edits go to. Null until a branch or button sets it, and while it is null
     * the one-argument setCurrentValue does nothing and getCurrentValue returns 0.
     */
    private ListConstants.PROPERTIES mLastProp = null;
    /**
     * Range of the current seek bar in property units. The SeekBar itself runs from 0 to max -
     * min, so these convert between progress and value.
     */
    private int maxValForSeekBar, minValForSeekBar;
    /**
     * Step passed as the value of every motion arrow tap.
     */
    private int shift = ListConstants.SHIFT_DEFAULT;
    /**
     * Last color picked in the color picker since it was opened. 0 means nothing was picked, and
     * nothing is saved on close.
     */
    private int lastColor = 0;
    private boolean colorPickerActive = false;
    /**
     * Public flag for the gradient editor overlay. showPanel and backEvents check it and close the
     * overlay before going on.
     */
    public boolean pickerGradientShow = false;

    // ----------------------------------------------------------------------
    public PanelOfProperties(MainActivity context) {
        // Keeps the activity; no views are looked up until a panel is shown.
        mainActivity = context;
    }

    // ----------------------------------------------------------------------
    public void changeView(int container_id, int res_id) {
        // контейнер убираем все из нее и после этого добавляем
        ViewGroup llmain = (ViewGroup)mainActivity.findViewById(container_id);
        // Clearing first means each row holds exactly one inflated layout. Old child views are
        // detached, so references and listeners held on them stop mattering and any later
        // findViewById finds the new views.
        llmain.removeAllViews();
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        // Inflating with the container as parent but attachToRoot false applies the container's
        // layout params; addView then attaches the inflated view once.
        llmain.addView(inflater.inflate(res_id, llmain, false));
    }

    // ----------------------------------------------------------------------
    private void selectView(ListConstants.PROPERTIES prop, View view) {
        // Un-highlights the previous button before highlighting the new one, so at most one button
        // shows the selected color at a time.
        if( oldClickedView!=null)
            oldClickedView.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorOfPanel));

        view.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorFontBck));
        oldClickedView = view;
    }

    // ----------------------------------------------------------------------
    private void showInFirstRow(int resID){
        // Replaces the whole first row, dropping whatever sub-menu was there.
        changeView(R.id.firstRowOfProperties, resID);
    }

    // ----------------------------------------------------------------------
    private void showInSecondRow(int resID){
        // Replaces the whole second row. Seek bars, color lists and pickers all live here, so
        // showing one discards the other.
        changeView(R.id.secondRowOfProperties, resID);
    }

    // ----------------------------------------------------------------------
    public void showPanel(final ListConstants.PROPERTIES prop, View view) {

        // A null view (used by back navigation and internal re-renders) leaves the highlight as it
        // is.
        if (view != null)
            selectView(prop, view);

        // Any panel change closes the gradient editor overlay so it does not stay over an
        // unrelated panel.
        if (pickerGradientShow)
            hideYourGradientPicker();

        // One branch per property, checked in order. A property with no branch here leaves both
        // rows unchanged.
        if( prop == ListConstants.PROPERTIES.MAIN) {
            // наш главный для главного его показать на второй полке

            showInFirstRow(R.layout.main_menu_first_row);
            showInSecondRow(R.layout.main_menu_second_row);
        } else

        if( prop == ListConstants.PROPERTIES.TEXT) {

            // The text menu fills both rows; the template buttons it holds are looked up only
            // after inflation, or findViewById would not find them.
            showInFirstRow(R.layout.submenu_text);
            showInSecondRow(R.layout.submenu_text_pro);

            // добавляем цвет кнопкам
            final Button button_saveTemplate = (Button)mainActivity.findViewById(R.id.buttonSaveTemplates);
            final Button button_loadTemplate = (Button)mainActivity.findViewById(R.id.buttonLoadTemplates);
            final Button button_lastTemplate = (Button)mainActivity.findViewById(R.id.buttonLastTemplates);

            // Without premium, the three template buttons are only greyed in text color here;
            // their clicks are not handled in this method.
            if( !mainActivity.isPremium()){
                button_saveTemplate.setTextColor( mainActivity.getResources().getColor(R.color.darkGray));
                button_loadTemplate.setTextColor( mainActivity.getResources().getColor(R.color.darkGray));
                button_lastTemplate.setTextColor( mainActivity.getResources().getColor(R.color.darkGray));
            }


        } else

        if( prop == ListConstants.PROPERTIES.PHOTO) {

            showInFirstRow(R.layout.submenu_photo );
            // делаем пустую вторую панель
            showInSecondRow( R.layout.submenu_empty);
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_PROP) {
            // The shape editor starts a new navigation stack with itself as the only entry, so
            // back from its sub-menus returns here and back from here reaches the main menu.
            listProperties.clear();
            listProperties.add( ListConstants.PROPERTIES.SHAPE_PROP);
            mLastProp = ListConstants.PROPERTIES.SHAPE_PROP;

            showInFirstRow(R.layout.submenu_shape_first_row );

            showInSecondRow(R.layout.submenu_shape_second_row);
        }
        else

        if( prop == ListConstants.PROPERTIES.TYPE_SHAPE) {
            // Pushes itself and becomes the edit target, so buttonTypeFilling and
            // buttonTypeOutline then write to TYPE_SHAPE.
            listProperties.add( ListConstants.PROPERTIES.TYPE_SHAPE);
            mLastProp = ListConstants.PROPERTIES.TYPE_SHAPE;

            showInFirstRow(R.layout.submenu_type_shape );
            showInSecondRow( R.layout.submenu_empty);
        }
        else
        if( prop == ListConstants.PROPERTIES.FILLING) {
            // Shows the filling tabs in the first row and then recurses with COLOR_FILLING, so the
            // color list fills the second row. mLastProp is set first so color taps go to the text
            // color.
            showInFirstRow(R.layout.submenu_filling );
            mLastProp = ListConstants.PROPERTIES.COLOR_FILLING;
            showPanel( ListConstants.PROPERTIES.COLOR_FILLING, view);
        }
        else

        if( prop == ListConstants.PROPERTIES.BCK_FILLING) {

            // Same pattern as FILLING, for the background: tabs in the first row, background
            // colors in the second, with BCK_COLOR as the target.
            showInFirstRow(R.layout.submenu_bck_filling );
            mLastProp = ListConstants.PROPERTIES.BCK_COLOR;
            showPanel( ListConstants.PROPERTIES.BCK_COLOR, view);
        }
        else

        if( prop == ListConstants.PROPERTIES.COLOR_FILLING) {
            // Colors come from utilsColors for this property; a tap writes the chosen int through
            // setCurrentValue to whatever mLastProp is at tap time.
            showColorChoice( utilsColors.getColors( mainActivity, ListConstants.PROPERTIES.COLOR_FILLING) );
        }
        else

        if( prop == ListConstants.PROPERTIES.GRADIENT_FILLING) {

            // Text and background gradients share showGradientChoice; which one a tap changes
            // depends on mLastProp, not on this branch.
            showGradientChoice( utilsGradients.getGradients( mainActivity, prop));
        }
        else

        if( prop == ListConstants.PROPERTIES.BCK_GRADIENT_FILLING) {

            showGradientChoice( utilsGradients.getGradients( mainActivity, prop));
        }
        else

        if( prop == ListConstants.PROPERTIES.TEXTURE_FILLING) {

            // Texture branches pass prop along, but taps apply the texture to getCurrentProp() at
            // tap time.
            showTextureChoice( utilsTextures.getTextures(prop), prop);
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_FILLING) {

            // The first row holds the color, gradient and texture tabs for shapes; the second row
            // is emptied until one of them is chosen.
            showInFirstRow(R.layout.submenu_shape_filling);
            // пустая пока

            showInSecondRow( R.layout.submenu_empty);
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_COLOR) {
            showColorChoice( utilsColors.getColors( mainActivity, prop) );
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_GRADIENT) {
            showGradientChoice( utilsGradients.getGradients( mainActivity, prop));
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_TEXTURE) {
            showTextureChoice( utilsTextures.getTextures(prop), prop);
        }
        else

        if( prop == ListConstants.PROPERTIES.BCK_TEXTURE_FILLING) {

            showTextureChoice( utilsTextures.getTextures(prop), prop);
        }
        else

        if( prop == ListConstants.PROPERTIES.EFFECTS) {

            // The effects menu fills both rows; its sub-menus (shadow, outline, background) are
            // opened from buttons inside it.
            showInFirstRow(R.layout.submenu_effects);
            showInSecondRow( R.layout.submenu_effects_second_row);
        }
        else

        if( prop == ListConstants.PROPERTIES.SHADOW) {
            showInFirstRow(R.layout.submenu_effect_shadow );
            showInSecondRow( R.layout.submenu_empty);
        }
        else

        if( prop == ListConstants.PROPERTIES.SHADOW_SIZE) {
            // Seek-bar branches read getCurrentValue(), which uses mLastProp, so the caller must
            // set mLastProp to this property first or the thumb starts at another property's
            // value.
            showSeekBar(ListConstants.SHADOWSIZE_MIN, ListConstants.SHADOWSIZE_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.TEXT_TRANSPARENCY) {
            // The first row shows the back layout because the whole panel turns into a single
            // slider for text transparency.
            showInFirstRow(R.layout.submenu_back);
            showSeekBar(ListConstants.TRANSPARENCY_MIN, ListConstants.TRANSPARENCY_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.SHADOW_SHIFT) {
            showSeekBar(ListConstants.SHADOWSHIFT_MIN, ListConstants.SHADOWSHIFT_MAX, getCurrentValue() );
        }
        else

        if( prop == ListConstants.PROPERTIES.SHADOW_COLOR) {
            showColorChoice( utilsColors.getColors( mainActivity, ListConstants.PROPERTIES.SHADOW_COLOR) );
        }
        else

        if( prop == ListConstants.PROPERTIES.SHADOW_TRANSPARENCY ||
            prop == ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY ||
            prop == ListConstants.PROPERTIES.BCK_TRANSPARENCY) {

            // The three transparency kinds share one range and differ only in which property
            // mLastProp names.
            showSeekBar(ListConstants.TRANSPARENCY_MIN, ListConstants.TRANSPARENCY_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_TRANSPARENCY) {

            // Like text transparency: back button in the first row, slider in the second.
            showInFirstRow(R.layout.submenu_back);
            showSeekBar(ListConstants.TRANSPARENCY_MIN,
                ListConstants.TRANSPARENCY_MAX, getCurrentValue() );
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_SIZE) {

            showInFirstRow(R.layout.submenu_back);
            showSeekBar(ListConstants.SHAPE_MIN_WIDTH , ListConstants.SHAPE_MAX_WIDTH, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_ROTATION ) {

            //  этот раздел есть на первом нижнем уровне его придется менять под себя
            showInFirstRow(R.layout.angle_panel);
            // The angle panel holds the rotate buttons next to the slider, and those buttons edit
            // mLastProp, here SHAPE_ROTATION as set by buttonShapeRotation.
            showSeekBar(ListConstants.ROTATION_MIN, ListConstants.ROTATION_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.ROTATETEXT) {

            // Text rotation resets the stack to itself and sets the target here, so it works when
            // entered without onClickButton.
            listProperties.clear();
            listProperties.add(prop);
            mLastProp = prop;
            //  этот раздел есть на первом нижнем уровне его придется менять под себя
            showInFirstRow(R.layout.angle_panel);
            showSeekBar(ListConstants.ROTATION_MIN, ListConstants.ROTATION_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.SHAPE_MOTION ) {

            // Shape and text motion share the step buttons (first row) and the arrows (second
            // row); onClickButton tells them apart by mLastProp.
            showInFirstRow(R.layout.submenu_motion_numbers);

            showInSecondRow(R.layout.submenu_motions);
        }
        else

        if( prop == ListConstants.PROPERTIES.TEXT_MOTION ) {

            showInFirstRow(R.layout.submenu_motion_numbers);

            showInSecondRow(R.layout.submenu_motions);
        }
        else

        if( prop == ListConstants.PROPERTIES.OUTLINE) {

            // Only the outline sub-buttons go here; the caller shows OUTLINE_SIZE right after,
            // replacing the empty second row with its slider.
            showInFirstRow(R.layout.submenu_effect_outline);
            showInSecondRow( R.layout.submenu_empty);
        }
        else

        if( prop == ListConstants.PROPERTIES.OUTLINE_SIZE) {

            // Same rule as the other sliders: mLastProp must already be OUTLINE_SIZE.
            showSeekBar(ListConstants.STROKESIZE_MIN, ListConstants.STROKESIZE_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.OUTLINE_COLOR) {

            showColorChoice( utilsColors.getColors( mainActivity, ListConstants.PROPERTIES.OUTLINE_COLOR));
        }
        else

        if( prop == ListConstants.PROPERTIES.BCK) {

            showInFirstRow(R.layout.submenu_effect_bck );
            mLastProp = ListConstants.PROPERTIES.BCK_COLOR;
            showPanel( ListConstants.PROPERTIES.BCK_COLOR, view);
        }
        else

        if( prop == ListConstants.PROPERTIES.BCK_COLOR) {
            showColorChoice( utilsColors.getColors( mainActivity, ListConstants.PROPERTIES.BCK_COLOR) );
        }
        else

        if( prop == ListConstants.PROPERTIES.ALIGN) {
            showInFirstRow(R.layout.submenu_align );
            showInSecondRow(R.layout.submenu_empty);
        }
        else

        if( prop == ListConstants.PROPERTIES.FONT) {
            // на первой полке шрифты вверху

            showInFirstRow(R.layout.submenu_fonts_first_row);

            showInSecondRow(R.layout.submenu_empty);
        }
        else

        if( prop == ListConstants.PROPERTIES.LIST_FONT) {
            // Both font branches load the full font list from utilsFonts; only the layout and
            // scroll axis differ.
            showFontsChoice( utilsFonts.getFonts( mainActivity ));
        }
        else

        if( prop == ListConstants.PROPERTIES.LIST_FONT_VERTICAL) {
            showFontsChoiceVertical( utilsFonts.getFonts( mainActivity ));
        }
        else

        if( prop == ListConstants.PROPERTIES.TEXTSIZE) {
            // Text size slider; showTextSize and buttonTextSize both set mLastProp to TEXTSIZE
            // before arriving here.
            showSeekBar(ListConstants.TEXTSIZE_MIN, ListConstants.TEXTSIZE_MAX, getCurrentValue());
        }
        else

        if( prop == ListConstants.PROPERTIES.STYLE) {

            showInFirstRow(R.layout.submenu_style_first_row);

            showInSecondRow(R.layout.submenu_empty);
        } else

        if( prop == ListConstants.PROPERTIES.BCK_PADDING) {

            // Background padding slider; reached from buttonBckPadding, which sets mLastProp
            // first.
            showSeekBar(ListConstants.BCKPADDING_MIN, ListConstants.BCKPADDING_MAX, getCurrentValue());

        } // end if

    } // end void

    //region Logic string operation -----------------------------------------------------------------------
    public void backEvents() {

        // Closing the color picker first saves any picked color and re-enables ads before the
        // panel is replaced below.
        if (colorPickerActive)
            hideColorPicker();

        if (pickerGradientShow)
            hideYourGradientPicker();

        // Pops the current level. On an empty stack nothing is removed and the main menu is shown.
        if (listProperties.size() > 0)
            listProperties.remove(listProperties.size() - 1);

        // The new top is shown with a null view, so the button highlight is not moved. For
        // example, stack [TEXT, FONT] becomes [TEXT] and the text menu is shown again.
        if (listProperties.size() > 0)
            showPanel(listProperties.get(listProperties.size() - 1), null);
        else
            showPanel(ListConstants.PROPERTIES.MAIN, null);
    }

    // ----------------------------------------------------------------------
    public void showTextSize () {

        // это изменения размера текста поэтому этот канал
        showPanel(ListConstants.PROPERTIES.FONT, null);
        // Same steps as buttonFont: font menu in the first row, FONT pushed so back returns to the
        // text menu.
        listProperties.add(ListConstants.PROPERTIES.FONT);
        // The font list appears only briefly, because the TEXTSIZE panel below replaces the second
        // row with the size slider.
        showPanel(ListConstants.PROPERTIES.LIST_FONT, null);
        // The target must be TEXTSIZE before the slider is shown, so it starts at the current text
        // size.
        mLastProp = ListConstants.PROPERTIES.TEXTSIZE;
        showPanel(ListConstants.PROPERTIES.TEXTSIZE, null );
    }

    //----------------------------------------------------------------------*/******************
    public void onClickButton(View view) {

        // Every clickable in the panel layouts routes here by id; an id with no case does nothing.
        int idView = view.getId();

        switch (idView) {

            case R.id.buttonBack:
                backEvents();
                break;

            case R.id.buttonYourTexture:
                // The activity is told which property the user's own texture is for, read from
                // mLastProp now.
                mainActivity.loadUserTextureChoice( getCurrentProp() );
                break;

            case R.id.buttonYourColor:

                // COLOR_FILLING is pushed whatever the current target is, so back or
                // buttonColorReady has one entry to pop while the picker is open. Ads are disabled
                // here and re-enabled in hideColorPicker.
                listProperties.add( ListConstants.PROPERTIES.COLOR_FILLING);
                mainActivity.disableAds();
                showColorPicker();
                break;

            case R.id.buttonYourGradient:

                // это показать наш редактор 1 цвет градиента и второй цвет градиента
                showYourGradientPicker();
                break;

            case R.id.buttonGradientReady:

                // The gradient is taken from the editor and applied before the overlay is hidden.
                applyGradient();
                hideYourGradientPicker();
                break;

            case R.id.buttonGradientCancel:

                hideYourGradientPicker();
                break;

            case R.id.buttonColorReady:

                // The picker's entry goes as it does on back.
                listProperties.remove(listProperties.size() - 1);
                // Saves the picked color if there is one, then redraws the panel for mLastProp so
                // the picker is replaced.
                hideColorPicker();
                break;

            case R.id.buttonPhoto:
                // Opening the photo menu pushes it so back returns to the level it was opened
                // from.
                listProperties.add(ListConstants.PROPERTIES.PHOTO);
                showPanel( ListConstants.PROPERTIES.PHOTO, view );
                break;

            case R.id.buttonTextColor:
                // Text color tab: the target is switched before rendering so color taps go to the
                // text.
                mLastProp = ListConstants.PROPERTIES.COLOR_FILLING;
                showPanel( ListConstants.PROPERTIES.COLOR_FILLING, view );
                break;

            case R.id.buttonBckColor:
                mLastProp = ListConstants.PROPERTIES.BCK_COLOR;
                showPanel( ListConstants.PROPERTIES.BCK_COLOR, view);
                break;

            case R.id.buttonBckFilling:
                listProperties.add(ListConstants.PROPERTIES.BCK_FILLING);
                showPanel( ListConstants.PROPERTIES.BCK_FILLING, view );
                break;

            case R.id.buttonBckTransparency:
                mLastProp = ListConstants.PROPERTIES.BCK_TRANSPARENCY;
                showPanel( ListConstants.PROPERTIES.BCK_TRANSPARENCY, view );
                break;

            case R.id.buttonShapeType:
                // TYPE_SHAPE pushes itself and sets the target inside showPanel, so nothing is set
                // here.
                showPanel( ListConstants.PROPERTIES.TYPE_SHAPE, view );
                break;

            case R.id.buttonShape:
                // SHAPE is pushed for back navigation. Categories go in the first row, then every
                // shape from dataShapes in the second until a category is tapped.
                listProperties.add( ListConstants.PROPERTIES.SHAPE);
                showCategoriesShapeChoice( dataShapes.getShapeCategory( mainActivity) );

                // категория по умолчанию
                ArrayList<Shape> shapes = dataShapes.getShapes();

                showShapeChoice(shapes);
                break;

            case R.id.buttonShapeFilling:
                // The target is SHAPE_COLOR before either render, so the color list shown by the
                // second call edits the shape color.
                mLastProp = ListConstants.PROPERTIES.SHAPE_COLOR;
                listProperties.add( ListConstants.PROPERTIES.SHAPE_FILLING );
                showPanel( ListConstants.PROPERTIES.SHAPE_FILLING, view );
                // Second render replaces the empty second row from SHAPE_FILLING with the shape
                // color list.
                showPanel( ListConstants.PROPERTIES.SHAPE_COLOR, view );

                break;

            case R.id.buttonShapeColor:
                mLastProp = ListConstants.PROPERTIES.SHAPE_COLOR;
                showPanel( ListConstants.PROPERTIES.SHAPE_COLOR, view );
                break;

            case R.id.buttonShapeGradient:
                mLastProp = ListConstants.PROPERTIES.SHAPE_GRADIENT;
                showPanel( ListConstants.PROPERTIES.SHAPE_GRADIENT, view );
                break;

            case R.id.buttonShapeTexture:
                mLastProp = ListConstants.PROPERTIES.SHAPE_TEXTURE;
                showPanel( ListConstants.PROPERTIES.SHAPE_TEXTURE, view);
                break;

            case R.id.buttonShapeTransparency:
                listProperties.add( ListConstants.PROPERTIES.SHAPE_TRANSPARENCY);
                mLastProp = ListConstants.PROPERTIES.SHAPE_TRANSPARENCY;
                showPanel( ListConstants.PROPERTIES.SHAPE_TRANSPARENCY, view);
                break;

            case R.id.buttonShapeSize:
                listProperties.add( ListConstants.PROPERTIES.SHAPE_SIZE);
                mLastProp = ListConstants.PROPERTIES.SHAPE_SIZE;
                showPanel(ListConstants.PROPERTIES.SHAPE_SIZE, view );
                break;

            case R.id.buttonShapeRotation:
                listProperties.add( ListConstants.PROPERTIES.SHAPE_ROTATION);
                mLastProp = ListConstants.PROPERTIES.SHAPE_ROTATION;
                showPanel( ListConstants.PROPERTIES.SHAPE_ROTATION, view );
                break;

            case R.id.buttonShapeMotion:
                // Each entry into motion mode resets the step to the default before the buttons
                // are shown.
                shift = ListConstants.SHIFT_DEFAULT;
                listProperties.add( ListConstants.PROPERTIES.SHAPE_MOTION);
                mLastProp = ListConstants.PROPERTIES.SHAPE_MOTION;
                showPanel( ListConstants.PROPERTIES.SHAPE_MOTION, view );
                // Highlighting must follow showPanel, because the step buttons are in the first
                // row it just inflated.
                checkShift();
                break;

            case R.id.buttonEffects:
                listProperties.add(ListConstants.PROPERTIES.EFFECTS);
                showPanel( ListConstants.PROPERTIES.EFFECTS, view );
                break;

            case R.id.buttonBck:
                listProperties.add(ListConstants.PROPERTIES.BCK);
                showPanel(ListConstants.PROPERTIES.BCK, view);
                break;

            case R.id.buttonShadow:
                // The target is set to the slider property before the shadow menu is shown; the
                // second call puts the size slider in the second row over the empty one.
                mLastProp = ListConstants.PROPERTIES.SHADOW_SIZE;
                listProperties.add(ListConstants.PROPERTIES.SHADOW);
                showPanel(ListConstants.PROPERTIES.SHADOW, view);
                // Same view passed again, so the shadow button keeps the highlight.
                showPanel( ListConstants.PROPERTIES.SHADOW_SIZE, view );
                break;

            case R.id.buttonShadowShift:
                mLastProp = ListConstants.PROPERTIES.SHADOW_SHIFT;
                showPanel( ListConstants.PROPERTIES.SHADOW_SHIFT, view );
                break;

            case R.id.buttonShadowTransparency:
                mLastProp = ListConstants.PROPERTIES.SHADOW_TRANSPARENCY;
                showPanel( ListConstants.PROPERTIES.SHADOW_TRANSPARENCY, view );
                break;

            case R.id.buttonShadowColor:
                mLastProp = ListConstants.PROPERTIES.SHADOW_COLOR;
                showPanel( ListConstants.PROPERTIES.SHADOW_COLOR, view );
                break;

            case R.id.buttonTextTransparency:
                mLastProp = ListConstants.PROPERTIES.TEXT_TRANSPARENCY;
                listProperties.add( ListConstants.PROPERTIES.TEXT_TRANSPARENCY);
                showPanel( ListConstants.PROPERTIES.TEXT_TRANSPARENCY, view );
                break;

            case R.id.buttonShadowSize:
                mLastProp = ListConstants.PROPERTIES.SHADOW_SIZE;
                showPanel( ListConstants.PROPERTIES.SHADOW_SIZE, view );
                break;

            case R.id.buttonOutline:
                // первоначально показать размер линии
                mLastProp = ListConstants.PROPERTIES.OUTLINE_SIZE;
                // Outline opens on its size slider: the target is set, the outline menu is pushed
                // and shown, then OUTLINE_SIZE fills the second row.
                listProperties.add(ListConstants.PROPERTIES.OUTLINE);
                showPanel( ListConstants.PROPERTIES.OUTLINE, view );
                showPanel( ListConstants.PROPERTIES.OUTLINE_SIZE, view );
                break;

            case R.id.buttonOutlineSize:
                mLastProp = ListConstants.PROPERTIES.OUTLINE_SIZE;
                showPanel( ListConstants.PROPERTIES.OUTLINE_SIZE, view );
                break;

            case R.id.buttonOutlineTransparency:
                mLastProp = ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY;
                showPanel( ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY, view );
                break;

            case R.id.buttonOutlineColor:
                mLastProp = ListConstants.PROPERTIES.OUTLINE_COLOR;
                showPanel( ListConstants.PROPERTIES.OUTLINE_COLOR, view );
                break;

            case R.id.buttonBckGradient:
                mLastProp = ListConstants.PROPERTIES.BCK_GRADIENT_FILLING;
                showPanel( ListConstants.PROPERTIES.BCK_GRADIENT_FILLING, view );
                break;

            case R.id.buttonBckPadding:
                mLastProp = ListConstants.PROPERTIES.BCK_PADDING;
                showPanel( ListConstants.PROPERTIES.BCK_PADDING, view );
                break;

            case R.id.buttonBckTexture:
                mLastProp = ListConstants.PROPERTIES.BCK_TEXTURE_FILLING;
                showPanel( ListConstants.PROPERTIES.BCK_TEXTURE_FILLING, view );
                break;

            case R.id.buttonStyleArcDown:

                // установить градус дуги вниз
                mLastProp = ListConstants.PROPERTIES.STYLE;
                // Each style button writes two properties in order: the style kind to STYLE, then
                // switches the target to STYLE_RADIUS and shows its slider. Reordering would write
                // the style constant into the radius.
                setCurrentValue(ListConstants.STYLE_ARC_DOWN);
                // From here on, slider moves and the plus and minus buttons change the radius, not
                // the style.
                mLastProp = ListConstants.PROPERTIES.STYLE_RADIUS;
                showSeekBar( ListConstants.ARC_RADIUS_MIN,
                    ListConstants.ARC_RADIUS_MAX, getCurrentValue());
                break;

            case R.id.buttonStyleArcUp:

                // установить градус дуги вверх
                mLastProp = ListConstants.PROPERTIES.STYLE;
                setCurrentValue(ListConstants.STYLE_ARC_UP);
                mLastProp = ListConstants.PROPERTIES.STYLE_RADIUS;
                showSeekBar( ListConstants.ARC_RADIUS_MIN, ListConstants.ARC_RADIUS_MAX, getCurrentValue());

                break;

            case R.id.buttonStyleCircle:

                // установить тип по окружности
                mLastProp = ListConstants.PROPERTIES.STYLE;
                setCurrentValue(ListConstants.STYLE_CIRCLE);
                mLastProp = ListConstants.PROPERTIES.STYLE_RADIUS;
                showSeekBar( ListConstants.CIRCLE_RADIUS_MIN, ListConstants.CIRCLE_RADIUS_MAX, getCurrentValue() );
                break;

            case R.id.buttonStyleInCircle:

                // установить тип списка в окружность
                mLastProp = ListConstants.PROPERTIES.STYLE;
                setCurrentValue(ListConstants.STYLE_IN_CIRCLE);
                mLastProp = ListConstants.PROPERTIES.STYLE_RADIUS;
                showSeekBar( ListConstants.CIRCLE_RADIUS_MIN, ListConstants.CIRCLE_RADIUS_MAX, getCurrentValue() );
                break;

            case R.id.buttonStyleVertical:

                // установить вертикальный стиль
                mLastProp = ListConstants.PROPERTIES.STYLE;
                setCurrentValue(ListConstants.STYLE_VERTICAL);
                mLastProp = ListConstants.PROPERTIES.STYLE_RADIUS;
                // The vertical style reuses the radius property but with the vertical-space range
                // on the slider.
                showSeekBar( ListConstants.VERTICAl_SPACE_MIN, ListConstants.VERTICAl_SPACE_MAX, getCurrentValue() );
                break;

            // Both fill-type buttons write to mLastProp, which is TYPE_SHAPE when they are reached
            // through buttonShapeType.
            case R.id.buttonTypeFilling:
                // залить фигуру с стилем закраски
                setCurrentValue(ListConstants.SHAPE_FILLING_TYPE);
                break;

            case R.id.buttonTypeOutline:
                setCurrentValue(ListConstants.SHAPE_STROKE_TYPE);
                break;

            case R.id.buttonNoStyle:
                mLastProp = ListConstants.PROPERTIES.STYLE;
                setCurrentValue(ListConstants.NO_STYLE);
                // No style has no radius, so the slider left by an earlier style button is
                // removed.
                showInSecondRow( R.layout.submenu_empty);
                break;

            case R.id.buttonAlignLeft:
                // Alignment is written as 0, 1 or 2 for left, center and right, to ALIGN as set by
                // buttonAlign.
                setCurrentValue(0);
                break;

            case R.id.buttonAlignCenter:
                setCurrentValue(1);
                break;

            case R.id.buttonAlignRight:
                setCurrentValue(2);
                break;

            case R.id.buttonAlign:
                // показать подменю задать положение текста ALIGN
                listProperties.add(ListConstants.PROPERTIES.ALIGN);
                mLastProp = ListConstants.PROPERTIES.ALIGN;
                showPanel(ListConstants.PROPERTIES.ALIGN, view );
                break;

            case R.id.buttonTextGradient:
                mLastProp = ListConstants.PROPERTIES.GRADIENT_FILLING;
                showPanel( ListConstants.PROPERTIES.GRADIENT_FILLING, view );
                break;

            case R.id.buttonTextTexture:
                mLastProp = ListConstants.PROPERTIES.TEXTURE_FILLING;
                showPanel( ListConstants.PROPERTIES.TEXTURE_FILLING, view );
                break;

            case R.id.buttonTextExpand:

                mLastProp = ListConstants.PROPERTIES.LIST_FONT_VERTICAL;
                showPanel( ListConstants.PROPERTIES.LIST_FONT_VERTICAL, view );

                break;

            case R.id.buttonFilling:
                listProperties.add( ListConstants.PROPERTIES.FILLING);
                showPanel( ListConstants.PROPERTIES.FILLING, view );
                break;

            case R.id.buttonRotateZero:
                setCurrentValue(0);
                break;

            // Both button ids in each pair do the same thing. The step is applied to the value
            // read from the activity with no clamping here: for example 30 becomes -60 after a
            // left tap.
            case R.id.buttonRotateLeft2:
            case R.id.buttonRotateLeft:

                // уменьшить на 90
                setCurrentValue( (getCurrentValue() - 90) );
                break;

            case R.id.buttonRotateRight2:
            case R.id.buttonRotateRight:
                // увеличить на 90
                setCurrentValue( (getCurrentValue() + 90) );
                break;

            case R.id.seekBar_minus:

                // уменьшить бегунок
                int pos = getCurrentValue();

                // Only steps down while above the range minimum, else a toast. For example with
                // min 10 and current 40, progress is set to 39 - 10 = 29, and the new value
                // reaches the activity through onProgressChanged, which setProgress fires when the
                // progress changes.
                if (pos > minValForSeekBar) {

                    // уменьшить значение пересчитать его в позицию SeekBar и установить сюда
                    pos--;

                    SeekBar seekBar = (SeekBar) mainActivity.findViewById(R.id.seekBar);
                    seekBar.setProgress(pos - minValForSeekBar);
                }
                else Toast.makeText( mainActivity, R.string.is_min, Toast.LENGTH_SHORT).show();
                break;

            case R.id.seekBar_plus:

                // увеличить бегунок
                pos = getCurrentValue();

                // Mirror of minus: steps up while below the maximum; the seek bar is moved and the
                // value is also written directly.
                if (pos < maxValForSeekBar) {

                    // увеличить значение пересчитать его в позицию SeekBar и установить сюда
                    pos++;

                    SeekBar seekBar1 = (SeekBar) mainActivity.findViewById(R.id.seekBar);
                    seekBar1.setProgress(pos - minValForSeekBar);
                    setCurrentValue(pos);
                }
                else Toast.makeText(mainActivity, R.string.is_max, Toast.LENGTH_SHORT).show();
                break;

            case R.id.buttonValue1:
                // The old step button is un-highlighted while shift still holds the old step, then
                // the new step is stored and its button highlighted.
                unCheckShift();
                shift = ListConstants.SHIFT_SMALL;
                checkShift();
                break;

            case R.id.buttonValue10:
                unCheckShift();
                shift = ListConstants.SHIFT_MEDIUM;
                checkShift();
                break;

            case R.id.buttonValue50:
                unCheckShift();
                shift = ListConstants.SHIFT_BIG;
                checkShift();
                break;

            case R.id.buttonTextSize:
                mLastProp = ListConstants.PROPERTIES.TEXTSIZE;
                showPanel(ListConstants.PROPERTIES.TEXTSIZE, view );
                break;

            case R.id.buttonFont:
                // это уже кнопки шрифта как замена
                mLastProp = ListConstants.PROPERTIES.LIST_FONT;
                showPanel(ListConstants.PROPERTIES.FONT, view );
                listProperties.add(ListConstants.PROPERTIES.FONT);
                showPanel(ListConstants.PROPERTIES.LIST_FONT, view );
                break;

            case R.id.buttonListFonts:
                mLastProp = ListConstants.PROPERTIES.LIST_FONT;
                showPanel(ListConstants.PROPERTIES.LIST_FONT, view );
                break;

            case R.id.buttonStyle:
                // это уже кнопки стиля как замена
                listProperties.add( ListConstants.PROPERTIES.STYLE);
                showPanel(ListConstants.PROPERTIES.STYLE, view );
                break;

            case R.id.buttonText:
                listProperties.add(ListConstants.PROPERTIES.TEXT);
                showPanel(ListConstants.PROPERTIES.TEXT, view );
                break;

            case R.id.buttonMotionText:
                shift = ListConstants.SHIFT_DEFAULT;
                listProperties.add( ListConstants.PROPERTIES.TEXT_MOTION);
                mLastProp = ListConstants.PROPERTIES.TEXT_MOTION;
                showPanel(ListConstants.PROPERTIES.TEXT_MOTION, view );
                checkShift();
                break;

            case R.id.motionLeft:

                // Arrows pick the shape or text motion property from mLastProp and send shift as
                // the value, using the two-argument setCurrentValue so the target property is not
                // changed.
                if( mLastProp == ListConstants.PROPERTIES.SHAPE_MOTION)
                    setCurrentValue(ListConstants.PROPERTIES.SHAPE_MOTION_LEFT, shift);
                else setCurrentValue(ListConstants.PROPERTIES.TEXT_MOTION_LEFT, shift);
                break;

            case R.id.motionRight:

                if( mLastProp == ListConstants.PROPERTIES.SHAPE_MOTION)
                    setCurrentValue(ListConstants.PROPERTIES.SHAPE_MOTION_RIGHT, shift);
                else setCurrentValue(ListConstants.PROPERTIES.TEXT_MOTION_RIGHT, shift);
                break;

            case R.id.motionDown:

                if( mLastProp == ListConstants.PROPERTIES.SHAPE_MOTION)
                    setCurrentValue(ListConstants.PROPERTIES.SHAPE_MOTION_DOWN, shift);
                else setCurrentValue(ListConstants.PROPERTIES.TEXT_MOTION_DOWN, shift);
                break;

            case R.id.motionUp:

                if( mLastProp == ListConstants.PROPERTIES.SHAPE_MOTION)
                    setCurrentValue(ListConstants.PROPERTIES.SHAPE_MOTION_UP, shift);
                else setCurrentValue(ListConstants.PROPERTIES.TEXT_MOTION_UP, shift);
                break;

        } // end switch( idview)
    } // end void onClickButton()
    //endregion

    // ----------------------------------------------------------------------
    /**
     * как проверка в состояние что нажат один из кнопок SHIFT
     */
    private void checkShift() {

        // Highlights the step button that matches shift, if any. Nothing is highlighted when shift
        // equals none of the three steps.
        int activeColor = ListConstants.MOTION_ACTIVE;
        if( shift == ListConstants.SHIFT_BIG)
            ((TextView)mainActivity.findViewById(R.id.buttonValue50)).setBackgroundColor(activeColor);
        else

        if( shift == ListConstants.SHIFT_MEDIUM)
            ((TextView)mainActivity.findViewById(R.id.buttonValue10)).setBackgroundColor(activeColor);

        if( shift == ListConstants.SHIFT_SMALL)
            ((TextView)mainActivity.findViewById(R.id.buttonValue1)).setBackgroundColor(activeColor);
    }

    /**
     * как проверка в состояние что отожат один из кнопок SHIFT
     */
    private void unCheckShift() {

        // Undoes checkShift for the current shift; it must run before shift is overwritten.
        int inactiveColor = ListConstants.MOTION_NOACTIVE;
        if( shift == ListConstants.SHIFT_BIG)
            ((TextView)mainActivity.findViewById(R.id.buttonValue50)).setBackgroundColor(inactiveColor);
        else

        if( shift == ListConstants.SHIFT_MEDIUM)
            ((TextView)mainActivity.findViewById(R.id.buttonValue10)).setBackgroundColor(inactiveColor);

        if( shift == ListConstants.SHIFT_SMALL)
            ((TextView)mainActivity.findViewById(R.id.buttonValue1)).setBackgroundColor(inactiveColor);
    }

    // ----------------------------------------------------------------------
    void showSeekBar(int min, int max, int value) {

        // показать seekBar
        showInSecondRow(R.layout.submenu_seekbar);

        // привязать seekBar
        seekBarSetVal(min, max, value);
    }

    // ----------------------------------------------------------------------
    private void showCategoriesShapeChoice(final ArrayList<ShapeCategory> categories){

        // Categories fill the first row; each tap replaces the second row with that category's
        // shapes.
        showInFirstRow(R.layout.categories_shapes);

        // Looked up after inflation, because the row was just replaced.
        final RecyclerView recyclerView = (RecyclerView)mainActivity.findViewById(R.id.categories_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);

        final ShapeCategoryAdapter adapter = new ShapeCategoryAdapter(categories, new ShapeCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ShapeCategory item) {

                // раскрыть фигуры их которых выбрали
                ArrayList<Shape> shapes = dataShapes.getItemsByCategory( item.getType());
                // showShapeChoice resets oldPosition, so scroll tracking starts over for the new
                // category.
                showShapeChoice( shapes);
            } // end onItemClick()
        });

        recyclerView.setAdapter(adapter);

    } // end showCategoriesShapeChoice()

    // ----------------------------------------------------------------------
    private void showShapeChoice(final ArrayList<Shape> shapes) {

        // Reset because the list is new; the first tap is compared with position 0.
        oldPosition = 0;
        showInSecondRow(R.layout.recycle_shapes);

        // The scroll step is one item width, taken from the dimension resource in pixels and
        // truncated to int.
        float item_width = mainActivity.getResources().getDimension(R.dimen.recycle_item_width);
        final int scroll_delta = (int)item_width;

        final RecyclerView horizontal_recycler_view = (RecyclerView)mainActivity.findViewById(R.id.horizontal_recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);
        // Keeps up to 1000 off-screen item views cached instead of recycled.
        horizontal_recycler_view.setItemViewCacheSize(1000);

        final ShapeAdapter adapter = new ShapeAdapter(shapes, new ShapeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Shape item) {
                // The shape is applied first; the scroll that follows only moves the list.
                mainActivity.setShape( item);
                // Each tap scrolls one item toward the tapped side, however far away it is: a tap
                // on position 5 after position 2 scrolls right by one item width, and a tap on the
                // same position does not scroll.
                if( position > oldPosition) {
                    horizontal_recycler_view.smoothScrollBy(scroll_delta, 0);
                } else
                if( position < oldPosition) {
                    horizontal_recycler_view.smoothScrollBy( - scroll_delta, 0);
                }
                oldPosition = position;
            }
        });

        horizontal_recycler_view.setAdapter(adapter);

    } // end showShapeChoice(final ArrayList<Shape> shapes)

    // ----------------------------------------------------------------------
    private void showColorChoice(final ArrayList<Integer> current_colors){

        // Same chooser pattern as the shape list, but over color ints.
        oldPosition = 0;
        showInSecondRow( R.layout.submenu_filling_colors);

        float item_width = mainActivity.getResources().getDimension(R.dimen.recycle_item_width);
        final int scroll_delta = (int)item_width;

        final RecyclerView horizontal_recycler_view = (RecyclerView)mainActivity.findViewById(R.id.horizontal_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);

        final ColorAdapter adapter = new ColorAdapter(current_colors, new ColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Integer item) {
                // The color goes to whatever mLastProp is at tap time, so the same list serves
                // text, shadow, outline, background and shape colors.
                setCurrentValue(item);
                if( position > oldPosition) {
                    horizontal_recycler_view.smoothScrollBy(scroll_delta, 0);
                } else
                if( position < oldPosition) {
                    horizontal_recycler_view.smoothScrollBy( - scroll_delta, 0);
                }
                oldPosition = position;
            }
        });
        horizontal_recycler_view.setAdapter(adapter);
    }

    // ----------------------------------------------------------------------
    private void showGradientChoice(final ArrayList<TextGradient> current_gradients){

        // Same chooser pattern, for gradient items.
        oldPosition = 0;
        showInSecondRow( R.layout.submenu_filling_gradient);

        float item_width = mainActivity.getResources().getDimension(R.dimen.recycle_item_width);
        final int scroll_delta = (int)item_width;

        final RecyclerView horizontal_recycler_view = (RecyclerView)mainActivity.findViewById(R.id.horizontal_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);

        final GradientAdapter adapter = new GradientAdapter(current_gradients, new GradientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextGradient item) {

                // The target property is read when the tap happens, not when the list was built.
                mainActivity.setGradient( getCurrentProp(), item);
                if( position > oldPosition)
                    horizontal_recycler_view.smoothScrollBy(scroll_delta, 0);
                else if( position < oldPosition)
                        horizontal_recycler_view.smoothScrollBy( - scroll_delta, 0);

                oldPosition = position;
            }
        });

        horizontal_recycler_view.setAdapter(adapter);
    }

    // ----------------------------------------------------------------------
    private void showTextureChoice(final ArrayList<TextTexture> current_textures, final ListConstants.PROPERTIES prop){

        // Same chooser pattern, for textures; the scroll step is one item width.
        oldPosition = 0;
        showInSecondRow(R.layout.submenu_filling_texture);

        float item_width = mainActivity.getResources().getDimension(R.dimen.recycle_item_width);
        final int scroll_delta = (int)item_width;

        final RecyclerView horizontal_recycler_view = (RecyclerView)mainActivity.findViewById(R.id.horizontal_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);

        final TextureAdapter adapter = new TextureAdapter(current_textures, new TextureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextTexture item) {

                // Texture goes to mLastProp at tap time.
                mainActivity.setTexture( getCurrentProp(), item);
                if( position > oldPosition)
                    horizontal_recycler_view.smoothScrollBy(scroll_delta, 0);
                else if( position < oldPosition)
                    horizontal_recycler_view.smoothScrollBy( - scroll_delta, 0);

                oldPosition = position;
            }
        });

        horizontal_recycler_view.setAdapter(adapter);
    }

    // ----------------------------------------------------------------------
    private void showFontsChoice(final ArrayList<TextFont> current_fonts){

        // The fonts layout is inflated before the lookup, and oldPosition is reset for the new
        // list.
        showInSecondRow(R.layout.submenu_fonts);

        oldPosition = 0;
        final RecyclerView horizontal_recycler_view = (RecyclerView)mainActivity.findViewById(R.id.horizontal_recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);

        final FontsAdapter adapter = new FontsAdapter(current_fonts, new FontsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextFont item, int delta) {
                mainActivity.setFont(item);
                // The scroll distance here comes from the adapter with each tap instead of a fixed
                // item width.
                if( position > oldPosition)
                    horizontal_recycler_view.smoothScrollBy(delta, 0);
                else if( position < oldPosition)
                    horizontal_recycler_view.smoothScrollBy( - delta, 0);

                oldPosition = position;
            }
        });

        horizontal_recycler_view.setAdapter(adapter);
    }

    // ----------------------------------------------------------------------
    private void showFontsChoiceVertical(final ArrayList<TextFont> current_fonts){

        // Vertical variant of the font list: same tap handling, but scrolling on the y axis.
        showInSecondRow(R.layout.submenu_font_vertical);

        oldPosition = 0;
        final RecyclerView vert_recycler_view = (RecyclerView)mainActivity.findViewById(R.id.vert_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager( mainActivity, LinearLayoutManager.VERTICAL, false);
        vert_recycler_view.setLayoutManager(llm);

        llm.setSmoothScrollbarEnabled(true);

        final VerticalFontsAdapter adapter = new VerticalFontsAdapter(mainActivity, current_fonts, new VerticalFontsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextFont item, int delta) {
                mainActivity.setFont(item);
                // Scrolls vertically by the adapter-supplied delta toward the tapped side.
                if( position > oldPosition)
                    vert_recycler_view.smoothScrollBy(0, delta);
                else if( position < oldPosition)
                    vert_recycler_view.smoothScrollBy( 0, - delta);

                oldPosition = position;
            }
        });
        vert_recycler_view.setAdapter(adapter);

    }

    // ----------------------------------------------------------------------
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Fires for user drags and for programmatic setProgress calls alike. Progress is converted
        // back to a property value by adding the range minimum; with min 10, progress 30 writes 40
        // to mLastProp.
        Log.d("debug", "onProgressChanged");

        //  это если перемещать thumb то он будет получать значение перемещения ползунка
        setCurrentValue( seekBar.getProgress() + minValForSeekBar);
    }

    // ----------------------------------------------------------------------
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // ----------------------------------------------------------------------
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // это только при отпускании
    }

    // ----------------------------------------------------------------------
    void seekBarSetVal( int min, int max, int value) {

        // Found after showSeekBar inflated a fresh slider layout, so this is always the new seek
        // bar.
        SeekBar seekBar = (SeekBar) mainActivity.findViewById(R.id.seekBar);

        // привязать событие и показать текущее значение ползунка
        seekBar.setMax( max - min);
        // The SeekBar runs from 0, so the range is shifted: with min 10, max 100 and value 40 it
        // gets max 90 and progress 30.
        seekBar.setProgress( value - min);

        // Stored for later conversions in onProgressChanged and the plus and minus buttons. The
        // listener is attached only after the initial progress is set, so setup does not write a
        // value back.
        minValForSeekBar = min;
        maxValForSeekBar = max;

        // а вот это назначить callback для seekBar
        seekBar.setOnSeekBarChangeListener(this);

    } // end void seekBarSetVal( int, int);

    //----------------------------------------------------------------------*/*
    public void setCurrentValue(int value) {

        // Writes to the current target. With no target yet, the value is dropped silently.
        ListConstants.PROPERTIES prop = getCurrentProp();
        if (prop != null)
            mainActivity.setProperty(prop, value);
    }

    //----------------------------------------------------------------***************
    public void setCurrentValue( ListConstants.PROPERTIES prop, int value){

        // Bypasses mLastProp, for writes that must not change the current target, such as motion
        // steps.
        mainActivity.setProperty( prop, value);
    }

    /**
     * Opens the free color picker in the second row. lastColor is reset so closing without picking
     * saves nothing, and the active flag tells backEvents to close it.
     */
    public void showColorPicker(){

        lastColor = 0;
        colorPickerActive  = true;
        // of course update listproperties from onClick()

        // загрузить наш ввод цвета
        showInSecondRow(R.layout.submenu_colorpicker);

        // Looked up after inflating the picker layout; the listener previews each selected color
        // and applies it at once.
        ColorPickerView colorPickerView = mainActivity.findViewById(R.id.colorPicker);
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                setLayoutColor(envelope);

            } // end ColorEnvelopeListener()
        }); // setColorListener()

        // добавить к цвет пикеру слайдер
        colorPickerView.attachBrightnessSlider((BrightnessSlideBar)mainActivity.findViewById(R.id.brightnessSlideColor));
        // Binds the picker to the activity's lifecycle.
        colorPickerView.setLifecycleOwner( mainActivity);

    } // end showColorPicker()

    /**
     * Updates the preview text and swatch, remembers the color for saving on close, and applies it
     * to mLastProp, so the edited item changes live while the picker moves.
     */
    private void setLayoutColor(ColorEnvelope envelope){

        TextView t_view = mainActivity.findViewById(R.id.pickertextViewColor);
        t_view.setText("#" + envelope.getHexCode());
        AlphaTileView aTileView = mainActivity.findViewById(R.id.alphaTileViewColor);
        aTileView.setPaintColor( envelope.getColor());
        // Stored before applying so hideColorPicker knows a color was chosen.
        lastColor = envelope.getColor();
        setCurrentValue(lastColor);
    }

    /**
     * Closes the picker: saves the last picked color, redraws the normal panel for the current
     * target, clears the active flag and re-enables ads.
     */
    public void hideColorPicker(){

        // 0 means nothing was picked, so a fully transparent black is never saved. Saving also
        // needs mLastProp set, since its name is the key passed to the store.
        if( lastColor != 0){
            utilsColors.writeColorToDB(mainActivity, lastColor, getCurrentProp().toString() );
        }

        // перерисовать содержание нижней панели
        showPanel( getCurrentProp(), null);
        // Cleared after the redraw; showPanel does not consult this flag.
        colorPickerActive = false;

        // Pairs with disableAds in the buttonYourColor case.
        mainActivity.enableAds();

    } // end void hideColorPicker()

    // ----------------------------------------------------------------------
    public ListConstants.PROPERTIES getCurrentProp(){ return mLastProp; }

    // ----------------------------------------------------------------------
    public int getCurrentValue() {

        // выдает значение свойства которое сейчас выбрано чаще после tap над свойством

        if (getCurrentProp() != null) {
            // The activity supplies the value; this panel keeps no copy of property values.
            return mainActivity.getCurrentVal(getCurrentProp());
        }

        // No target yet: sliders start at 0, and the plus and minus buttons step from 0.
        return 0;
    }

    // ----------------------------------------------------------------------
    public void showYourGradientPicker(){

        // The gradient editor is an overlay shown and hidden by visibility, not inflated into a
        // row, so its state survives between openings.
        pickerGradientShow = true;
        View v = mainActivity.findViewById(R.id.gradientPanel);
        v.setVisibility(View.VISIBLE);
    }

    // ----------------------------------------------------------------------
    public void hideYourGradientPicker(){

        // Hiding only sets visibility to GONE; the editor view and its current gradient stay in
        // place.
        pickerGradientShow = false;
        View v = mainActivity.findViewById(R.id.gradientPanel);
        v.setVisibility(View.GONE);

    }

    // ----------------------------------------------------------------------
    public void applyGradient(){

        // The overlay view doubles as the gradient editor; its current gradient is applied to
        // mLastProp and then saved under the property's name.
        PickerGradientView pickerGradientView = mainActivity.findViewById(R.id.gradientPanel);
        TextGradient collage = pickerGradientView.getGradientCollage();
        mainActivity.setGradient( getCurrentProp(), collage);
        // Saving needs mLastProp set, because its name is the key passed to the gradient store.
        GradientsWorkWithDB.writeGradientToDB(mainActivity, collage, getCurrentProp().toString());
        GradientsWorkWithDB.logTable( mainActivity);
    }

} // end public class panelOfProperties /*******************************************************************/
