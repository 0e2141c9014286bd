package com.branelor.textonphoto2.tepho_textonphoto2;

import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.Texts.TextOnPhotoView;

import overlay.TextPhotoOverlay;

/**
 * Starts the app with a photo, types one text layer through the text-entry panel and reaches the
 * editor panels through their buttons (android:onClick = MainActivity.onClickButton).
 */
abstract class PanelsTestBase {
    protected MainActivity a;
    protected TextPhotoOverlay layer;

    protected void start() throws Exception {
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, 0).getPath());
        TestApp.typeLayer(a, "Hello photo");
        layer = TestApp.editorHelper(a).currentLayer;
        click(R.id.btn_textpage);
    }

    protected void click(int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    /** Taps the item at position of the panel's horizontal list. */
    protected void item(int position) {
        item(R.id.rv_addnewbtns_bottom, position);
    }

    protected void item(int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 4000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.idle();
    }

    protected SeekBar seekBar() {
        return a.findViewById(R.id.seekbar);
    }

    protected TextOnPhotoView text() {
        return (TextOnPhotoView) ((ViewGroup) layer.getTextLayer().findViewById(R.id.text_holder)).getChildAt(0);
    }

    protected int value(AppConstants.EditorPanel panel) {
        return layer.getSettingValue(panel);
    }
}
