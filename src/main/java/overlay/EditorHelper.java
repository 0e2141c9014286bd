package overlay;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.TextInputMode;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

import textprofile.TextProfileStore;

/**
 * Keeps the text layers on the photo and the one being edited. Text is typed on the text-entry
 * panel of the main layout: INPUT_NEW_TEXT makes a new layer when the entry is applied,
 * EDIT_EXIT_TEXT gives the typed text to the current layer, NONE while the panel is closed.
 * Layers are built only when an entry is applied, after the photo view has its size.
 */
public class EditorHelper {
    public TextPhotoOverlay currentLayer;
    private final ArrayList<TextPhotoOverlay> layers = new ArrayList<>();
    private TextInputMode inputMode = TextInputMode.NONE;
    private float topOffset = 0;

    public void addLayer(MainActivity activity) {
        openTextEntry(activity, TextInputMode.INPUT_NEW_TEXT, "");
    }

    /**
     * Opens the entry with the current layer's text; with no layer it starts a new one.
     */
    public void editLayerText(MainActivity activity) {
        if (currentLayer == null) {
            addLayer(activity);
        } else {
            openTextEntry(activity, TextInputMode.EDIT_EXIT_TEXT, currentLayer.getText());
        }
    }

    public void setTopOffset(float y) {
        topOffset = y;
    }

    /**
     * Done on the text entry: a new layer at the photo's top offset, styled like the current one,
     * or the edited layer gets the typed text.
     */
    public void applyTextEntry(MainActivity activity, RelativeLayout container) {
        Editable text = ((EditText) activity.findViewById(R.id.text_entry_edit)).getText();
        if (inputMode == TextInputMode.INPUT_NEW_TEXT) {
            TextPhotoOverlay layer = new TextPhotoOverlay(activity, 0, topOffset, container);
            activity.addLayoutView(layer.getTextLayer());
            activity.addLayoutView(layer.getStyledLayer());
            if (currentLayer != null) {
                layer.copyStyleFrom(currentLayer);
            }
            layers.add(layer);
            selectLayer(layer);
            layer.setText(text);
        } else if (inputMode == TextInputMode.EDIT_EXIT_TEXT) {
            currentLayer.setText(text);
        }
        closeTextEntry(activity, container);
    }

    /**
     * Leaves the text entry without changes and shows the layers again.
     */
    public void showLayers(MainActivity activity, RelativeLayout container) {
        closeTextEntry(activity, container);
        activity.showBannerIfAllowed();
    }

    private void openTextEntry(MainActivity activity, TextInputMode mode, String text) {
        inputMode = mode;
        EditText edit = activity.findViewById(R.id.text_entry_edit);
        edit.setText(text);
        edit.setSelection(text.length());
        activity.findViewById(R.id.mainlayout).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.text_entry_panel).setVisibility(View.VISIBLE);
        edit.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void closeTextEntry(MainActivity activity, RelativeLayout container) {
        inputMode = TextInputMode.NONE;
        View panel = activity.findViewById(R.id.text_entry_panel);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(panel.getWindowToken(), 0);
        panel.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    public void selectLayer(TextPhotoOverlay layer) {
        if (currentLayer != null) {
            currentLayer.clearHighlight();
        }
        currentLayer = layer;
        layer.setHighlightBackground();
    }

    public void removeLayer(TextPhotoOverlay layer) {
        layer.clearViews();
        ViewGroup container = (ViewGroup) layer.getTextLayer().getParent();
        container.removeView(layer.getTextLayer());
        container.removeView(layer.getStyledLayer());
        layers.remove(layer);
        currentLayer = null;
    }

    public void resetAll(MainActivity activity) {
        while (!layers.isEmpty()) {
            removeLayer(layers.get(0));
        }
        activity.resetEditor();
    }

    public void pasteText(MainActivity activity, CharSequence text) {
        if (currentLayer != null) {
            currentLayer.setText(Editable.Factory.getInstance().newEditable(text));
        }
    }

    public String getCopyText(MainActivity activity) {
        return currentLayer != null ? currentLayer.getText() : "";
    }

    /**
     * The current layer's text as it is laid out in lines
     */
    public String getOtherCopyText(MainActivity activity) {
        return currentLayer != null ? currentLayer.getTextWithLines() : "";
    }

    /**
     * Used by the image save to draw every layer.
     */
    public ArrayList<TextPhotoOverlay> getLayers() {
        return layers;
    }

    /**
     * Saves the current layer's style under a name the user gives (premium).
     */
    public void saveTextProfile(MainActivity activity) {
        if (currentLayer != null) {
            new TextProfileStore().showSaveDialog(activity, currentLayer);
        }
    }

    /**
     * Lists the saved styles (true) or the recent autosaves (false) and applies the one picked to
     * the current layer (premium).
     */
    public void showTextProfiles(MainActivity activity, boolean saved) {
        new TextProfileStore().showLoadDialog(activity, saved, currentLayer);
    }

    /**
     * Runs on the saving thread: autosaves every layer's style, then drops the oldest autosaves.
     */
    public void afterSave(MainActivity activity, boolean isPremium) {
        for (int i = 0; i < layers.size(); i++) {
            TextProfileStore.saveAutosave(activity, i, layers.get(i));
        }
        TextProfileStore.trimUnsavedProfiles(activity);
    }
}
