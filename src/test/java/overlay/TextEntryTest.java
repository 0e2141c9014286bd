/*
 * Robolectric tests of the text entry panel that adds and edits layers, plus one test of how
 * TextProfileStore trims stored styles. start opens the activity on a 400 x 300 photo and returns
 * its EditorHelper. Entries go through TestApp.typeLayer, and the ADD, EDIT and CANCEL ids are
 * clicked directly.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.TextDatabaseHelper;
import textprofile.TextProfileStore;

@RunWith(RobolectricTestRunner.class)
public class TextEntryTest {
    /**
     * Clicked as view ids for the add, edit and cancel buttons of the entry flow.
     */
    private static final int ADD = 0x7f0a00f4, EDIT = 0x7f0a011a, CANCEL = 0x7f0a010b;
    private MainActivity a;

    private EditorHelper start() throws Exception {
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, 0).getPath());
        return TestApp.editorHelper(a);
    }

    @Test
    public void firstEntryPutsTheTypedTextOnThePhoto() throws Exception {
        EditorHelper helper = start();
        // The entry panel is already visible before any layer exists.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_entry_panel).getVisibility());
        TestApp.typeLayer(a, "Hello photo");

        assertEquals(1, helper.getLayers().size());
        assertEquals("Hello photo", helper.currentLayer.getText());
        // The new layer's text frame is a direct child of mainlayout; after the entry, the panel
        // is gone and the editor is shown.
        assertSame(a.findViewById(R.id.mainlayout), helper.currentLayer.getTextLayer().getParent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainlayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.text_entry_panel).getVisibility());
    }

    @Test
    public void cancelledEntryLeavesTheLayers() throws Exception {
        EditorHelper helper = start();
        TestApp.typeLayer(a, "one");
        // Add opens the panel and text is typed, but cancel is pressed, so no second layer appears
        // and the first stays current.
        a.findViewById(ADD).performClick();
        ((EditText) a.findViewById(R.id.text_entry_edit)).setText("two");
        a.findViewById(CANCEL).performClick();
        TestApp.idle();

        assertEquals(1, helper.getLayers().size());
        assertEquals("one", helper.currentLayer.getText());
        assertEquals(View.GONE, a.findViewById(R.id.text_entry_panel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainlayout).getVisibility());
    }

    @Test
    public void editButtonAndHandleChangeTheCurrentText() throws Exception {
        EditorHelper helper = start();
        TestApp.typeLayer(a, "one");
        // Edit opens the panel filled with the current text; typing then replaces the text on the
        // same layer instead of adding one.
        a.findViewById(EDIT).performClick();
        assertEquals("one", ((EditText) a.findViewById(R.id.text_entry_edit)).getText().toString());
        TestApp.typeLayer(a, "two");

        View handle = helper.currentLayer.getTextLayer().findViewById(R.id.edit_button);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent to the edit handle, and that alone fills the panel with the
        // current text.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("two", ((EditText) a.findViewById(R.id.text_entry_edit)).getText().toString());
        TestApp.typeLayer(a, "three");

        // Three entries made through typing, the edit button and the handle still leave a single
        // layer.
        assertEquals(1, helper.getLayers().size());
        assertEquals("three", helper.currentLayer.getText());
    }

    @Test
    public void trimKeepsTheNewestAutosavesAndEveryUserStyle() throws Exception {
        TestApp.freshProcess();
        SQLiteDatabase db = TextDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < 15; i++) {
            ContentValues row = new ContentValues();
            row.put("name", "style " + i);
            // Rows 0 to 11 get user_save 0 and rows 12 to 14 get 1, so 12 autosaves and 3 named
            // styles go into the trim.
            row.put("user_save", i < 12 ? 0 : 1);
            db.insert("text_profile", null, row);
        }
        TextProfileStore.trimUnsavedProfiles(RuntimeEnvironment.getApplication());

        // Trimming leaves 10 of the 12 user_save 0 rows and all 3 user_save 1 rows.
        assertEquals(10, DatabaseUtils.queryNumEntries(db, "text_profile", "user_save=0"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "text_profile", "user_save=1"));
    }
}
