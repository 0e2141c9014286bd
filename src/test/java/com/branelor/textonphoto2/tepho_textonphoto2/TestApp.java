package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import db.TextDatabaseHelper;
import overlay.EditorHelper;

/** The app as the tests start and use it: a new process, a photo, the start screen, a typed text layer. */
public class TestApp {

    /**
     * What a new process has: none of an earlier test's singletons (Picasso's keeps a handler on that
     * test's looper) and Picasso's provider, which the host creates from the manifest and Robolectric does not.
     */
    public static void freshProcess() throws Exception {
        field(TextDatabaseHelper.class, "instance").set(null, null);
        field(Picasso.class, "singleton").set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, "picasso");
    }

    /** A photo of one colour: PNG unless the name ends otherwise, in the cache folder unless the path is absolute. */
    public static File photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return photo(name, bitmap);
    }

    public static File photo(String name, Bitmap bitmap) throws Exception {
        File file = new File(name);
        if (!file.isAbsolute()) file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Starts the app in a fresh process as the launcher does, with this photo if not null. */
    public static MainActivity start(String photoPath) throws Exception {
        freshProcess();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (photoPath != null) intent.putExtra("pathImg", photoPath);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static EditorHelper editorHelper(MainActivity activity) throws Exception {
        return (EditorHelper) field(MainActivity.class, "editorHelper").get(activity);
    }

    public static ShapeManager shapeStore(MainActivity activity) throws Exception {
        return (ShapeManager) field(MainActivity.class, "shapeStore").get(activity);
    }

    /** Types each text into the text entry and applies it; each after the first as a new layer. */
    public static void typeLayer(MainActivity activity, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            if (i > 0) activity.findViewById(R.id.btn_add_text_layer).performClick();
            ((EditText) activity.findViewById(R.id.text_entry_edit)).setText(texts[i]);
            activity.findViewById(R.id.btn_apply_text_entry).performClick();
            idle();
        }
    }

    /** A view's centre on the screen, where the user sees it inside its turned and scaled frame. */
    public static float[] onScreen(View v) {
        View parent = (View) v.getParent();
        float[] p = {v.getX() + v.getWidth() / 2f, v.getY() + v.getHeight() / 2f};
        parent.getMatrix().mapPoints(p);
        int[] area = new int[2];
        ((View) parent.getParent()).getLocationOnScreen(area);
        return new float[]{area[0] + parent.getLeft() + p[0], area[1] + parent.getTop() + p[1]};
    }

    static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
