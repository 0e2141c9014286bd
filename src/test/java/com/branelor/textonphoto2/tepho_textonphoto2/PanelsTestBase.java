package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.Texts.TextOnPhotoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import db.TextDatabaseHelper;
import overlay.EditorHelper;
import overlay.TextPhotoOverlay;

/**
 * Starts the app with a photo, types one text layer through the text-entry panel and reaches the
 * editor panels through their buttons (android:onClick = MainActivity.onClickButton).
 */
abstract class PanelsTestBase {
    protected MainActivity a;
    protected TextPhotoOverlay layer;

    protected void start() throws Exception {
        Field instance = TextDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "picasso");
        // Picasso's singleton keeps a handler on the looper of an earlier test
        Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pathImg", photo.getPath())).setup().get();
        idle();
        ((EditText) a.findViewById(R.id.text_entry_edit)).setText("Hello photo");
        click(R.id.btn_apply_text_entry);
        Field f = MainActivity.class.getDeclaredField("editorHelper");
        f.setAccessible(true);
        layer = ((EditorHelper) f.get(a)).currentLayer;
        click(R.id.btn_textpage);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        a.findViewById(id).performClick();
        idle();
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
        idle();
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
