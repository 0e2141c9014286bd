package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import db.TextDatabaseHelper;
import textprofile.TextProfileStore;

@RunWith(RobolectricTestRunner.class)
public class TextEntryTest {
    private static final int ADD = 0x7f0a00f4, EDIT = 0x7f0a011a, APPLY = 0x7f0a011f, CANCEL = 0x7f0a010b;
    private MainActivity a;

    private EditorHelper start() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pathImg", photo.getPath());
        a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Field f = MainActivity.class.getDeclaredField("editorHelper");
        f.setAccessible(true);
        return (EditorHelper) f.get(a);
    }

    private void type(String text, int button) {
        ((EditText) a.findViewById(R.id.text_entry_edit)).setText(text);
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstEntryPutsTheTypedTextOnThePhoto() throws Exception {
        EditorHelper helper = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_entry_panel).getVisibility());
        type("Hello photo", APPLY);

        assertEquals(1, helper.getLayers().size());
        assertEquals("Hello photo", helper.currentLayer.getText());
        assertSame(a.findViewById(R.id.mainlayout), helper.currentLayer.getTextLayer().getParent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainlayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.text_entry_panel).getVisibility());
    }

    @Test
    public void cancelledEntryLeavesTheLayers() throws Exception {
        EditorHelper helper = start();
        type("one", APPLY);
        a.findViewById(ADD).performClick();
        type("two", CANCEL);

        assertEquals(1, helper.getLayers().size());
        assertEquals("one", helper.currentLayer.getText());
        assertEquals(View.GONE, a.findViewById(R.id.text_entry_panel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainlayout).getVisibility());
    }

    @Test
    public void editButtonAndHandleChangeTheCurrentText() throws Exception {
        EditorHelper helper = start();
        type("one", APPLY);
        a.findViewById(EDIT).performClick();
        assertEquals("one", ((EditText) a.findViewById(R.id.text_entry_edit)).getText().toString());
        type("two", APPLY);

        View handle = helper.currentLayer.getTextLayer().findViewById(R.id.edit_button);
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("two", ((EditText) a.findViewById(R.id.text_entry_edit)).getText().toString());
        type("three", APPLY);

        assertEquals(1, helper.getLayers().size());
        assertEquals("three", helper.currentLayer.getText());
    }

    @Test
    public void trimKeepsTheNewestAutosavesAndEveryUserStyle() throws Exception {
        Field instance = TextDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SQLiteDatabase db = TextDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < 15; i++) {
            ContentValues row = new ContentValues();
            row.put("name", "style " + i);
            row.put("user_save", i < 12 ? 0 : 1);
            db.insert("text_profile", null, row);
        }
        TextProfileStore.trimUnsavedProfiles(RuntimeEnvironment.getApplication());

        assertEquals(10, DatabaseUtils.queryNumEntries(db, "text_profile", "user_save=0"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "text_profile", "user_save=1"));
    }
}
