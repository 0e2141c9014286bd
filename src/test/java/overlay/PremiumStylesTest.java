/*
 * Robolectric tests for saving, loading, renaming and deleting text styles in the text_profile
 * table, and for the three style buttons before and after the premium purchase. start opens the
 * activity on a photo with one typed layer, optionally marks the premium SKU bought, opens the
 * text panel and keeps a writable handle on the styles database. Dialog steps go through dialog,
 * answer and pick, which act on the latest dialog and idle afterwards so their results land before
 * the checks. Assertions read the table directly.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;
import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryApplication;
import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import db.TextDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class PremiumStylesTest {
    /**
     * Passed to click as view ids; the tests use them as the save, saved-styles and recent-styles
     * buttons.
     */
    private static final int SAVE = 0x7f0a013e, SAVED = 0x7f0a012c, RECENT = 0x7f0a0129;
    private MainActivity a;
    private EditorHelper helper;
    private SQLiteDatabase db;

    /** Starts the app with a photo and one layer, bought or not, and opens the text panel. */
    private void start(boolean bought) throws Exception {
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, 0).getPath());
        helper = TestApp.editorHelper(a);
        TestApp.typeLayer(a, "Styled");
        // The purchase is marked before the text panel opens, so every button press in the test
        // already sees it.
        if (bought) {
            ((InventoryApplication) a.getApplication()).appContainer.billingDataSource.markPurchasedForTest(InventoryRepository.SKU_PREMIUM);
        }
        click(R.id.btn_textpage);
        db = TextDatabaseHelper.getInstance(a).getWritableDatabase();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void answer(String text) {
        // With text, the first EditText found in the dialog's view tree receives it; with null the
        // dialog is only confirmed. In both cases the positive button is pressed.
        if (text != null) find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private void pick(ListView list, int position) {
        // Passes the row's current child view, so the position must already be laid out in the
        // list.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        TestApp.idle();
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the type, or
     * null when the tree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int size() {
        return helper.currentLayer.getSettingValue(EditorPanel.TEXTSIZE);
    }

    /** Saves the layer's style under a name through the save button. */
    private void saveStyle(int textSize, String name) {
        // Set directly on the layer, so the saved row's text_size can be compared with it.
        helper.currentLayer.applyValue(EditorPanel.TEXTSIZE, textSize);
        click(SAVE);
        answer(name);
    }

    /** Opens the saved styles and picks the menu item of the first one. */
    private void firstSavedStyleMenu(int item) {
        click(SAVED);
        ListView styles = dialog().getListView();
        // imageButtonMore on the first row opens a menu in a window of its own. The newest window
        // from WindowManagerGlobal is taken as that menu, and its first ListView is searched for
        // the item.
        styles.getChildAt(0).findViewById(R.id.imageButtonMore).performClick();
        TestApp.idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        pick(find(windows.get(windows.size() - 1), ListView.class), item);
    }

    @Test
    public void withoutPurchaseTheButtonsOfferThePurchaseAndTheAppStaysUnpaid() throws Exception {
        start(false);
        // Each of the three buttons must show the purchase message. Confirming it must leave
        // isPremium false, and the table must still be empty afterwards.
        for (int button : new int[]{SAVE, SAVED, RECENT}) {
            click(button);
            TextView message = dialog().findViewById(android.R.id.message);
            assertEquals(a.getString(R.string.purchase_message), message.getText().toString());
            answer(null);
            assertFalse(a.isPremium());
        }
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "text_profile"));
    }

    @Test
    public void saveKeepsTheCurrentStyleUnderItsName() throws Exception {
        start(true);

        saveStyle(77, "Big letters");

        try (Cursor c = db.query("text_profile", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("Big letters", c.getString(c.getColumnIndexOrThrow("name")));
            // user_save 1 marks a style saved by name, against the 0 that autosaves get below.
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("user_save")));
            assertEquals(77, c.getInt(c.getColumnIndexOrThrow("text_size")));
        }
    }

    @Test
    public void loadAppliesASavedStyleToTheLayer() throws Exception {
        start(true);
        saveStyle(77, "Big letters");
        // Changed after saving so that loading has something to undo: the size goes 77, then 30,
        // then back to 77.
        helper.currentLayer.applyValue(EditorPanel.TEXTSIZE, 30);

        click(SAVED);
        pick(dialog().getListView(), 0);

        assertEquals(77, size());
    }

    @Test
    public void loadAppliesARecentStyleToTheLayer() throws Exception {
        start(true);
        helper.currentLayer.applyValue(EditorPanel.TEXTSIZE, 66);
        // afterSave with true records the size-66 style, which the recent list then offers first.
        helper.afterSave(a, true);
        helper.currentLayer.applyValue(EditorPanel.TEXTSIZE, 30);

        click(RECENT);
        pick(dialog().getListView(), 0);

        assertEquals(66, size());
    }

    @Test
    public void renameGivesASavedStyleANewName() throws Exception {
        start(true);
        saveStyle(77, "Old name");

        // Menu item 0 renames and is answered with the new name; item 1, below, deletes and is
        // only confirmed.
        firstSavedStyleMenu(0);
        answer("New name");

        assertEquals("New name", DatabaseUtils.stringForQuery(db, "SELECT name FROM text_profile", null));
    }

    @Test
    public void deleteRemovesASavedStyle() throws Exception {
        start(true);
        saveStyle(77, "Doomed");

        firstSavedStyleMenu(1);
        answer(null);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, "text_profile"));
    }

    @Test
    public void savingTheImageAutosavesTheLayerStyle() throws Exception {
        start(true);
        helper.currentLayer.applyValue(EditorPanel.TEXTSIZE, 55);

        a.findViewById(R.id.button_imageManager).performClick();
        // The autosave row appears later, so the table is polled up to 200 times, 50 ms apart with
        // the main looper idled each time, about 10 seconds at most, and polling stops at the
        // first row.
        for (int i = 0; i < 200 && DatabaseUtils.queryNumEntries(db, "text_profile") == 0; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }

        try (Cursor c = db.query("text_profile", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // An autosave is named with the autosave_0_ prefix, has user_save 0 and keeps the size
            // 55 the layer had.
            assertTrue(c.getString(c.getColumnIndexOrThrow("name")).startsWith("autosave_0_"));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("user_save")));
            assertEquals(55, c.getInt(c.getColumnIndexOrThrow("text_size")));
        }
    }
}
