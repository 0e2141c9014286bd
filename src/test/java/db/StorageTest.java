/*
 * Checks the database helper's schema and the colour and gradient stores built on it. Before each
 * test freshProcess clears the helper singleton, so getInstance opens the files of the current
 * test's application. The schema tests check version 5 with all five tables on a new database, an
 * upgrade from a hand-made version 4 file that gains only the gradients table, and a file marked
 * with the newer version 6 that reopens at version 5 with its rows kept. The store tests save a
 * colour and a gradient for one panel and expect it first in that panel's palette or presets and
 * absent from the others, then push the gradient list past its cap of 50 so the oldest entry drops
 * out.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.color.ColorStore;
import app.gradient.GradientPresets;
import app.gradient.GradientSpec;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Set in freshHelper before each test and passed to every store and helper call.
     */
    private Context context;

    @Before
    public void freshHelper() throws Exception {
        // The helper is a process-wide singleton; each test gets its own application and files.
        TestApp.freshProcess();
        context = RuntimeEnvironment.getApplication();
    }

    private boolean hasTable(SQLiteDatabase db, String table) {
        // sqlite_master lists every table by name; the name is bound as an argument and a row
        // exists only if the table does.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void freshDatabaseHoldsAllTables() {
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        assertEquals(5, db.getVersion());
        for (String table : new String[]{"user_fonts", "favorite_fonts", "text_profile", "user_colors", "gradients_table"}) {
            assertTrue(table, hasTable(db, table));
        }
    }

    @Test
    public void upgradeFromVersionFourAddsGradients() {
        // Writes an old-style file under the name the helper opens, holding only user_colors, so
        // the helper sees version 4 and runs its upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("addtexttophoto2.db"), null);
        old.execSQL("CREATE TABLE user_colors (_id INTEGER PRIMARY KEY, property TEXT, date INTEGER, color INTEGER)");
        old.setVersion(4);
        old.close();

        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        assertEquals(5, db.getVersion());
        assertTrue(hasTable(db, "gradients_table"));
        // The upgrade from 4 adds the gradients table but does not create favorite_fonts.
        assertFalse(hasTable(db, "favorite_fonts"));
    }

    @Test
    public void downgradeFromANewerBuildKeepsTheTablesAndRows() {
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("INSERT INTO user_fonts (name, path) VALUES ('Kept', '/kept.ttf')");
        // Marks the file as written by a newer build; closing the helper makes the next
        // getWritableDatabase open the file again and see version 6.
        db.setVersion(6);
        TextDatabaseHelper.getInstance(context).close();

        db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        // The reopened database is at version 5 and still has the row added before the version
        // change.
        assertEquals(5, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT name FROM user_fonts", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Kept", c.getString(0));
        }
    }

    @Test
    public void savedColorLeadsItsPanelPalette() {
        int color = Color.rgb(12, 34, 56);
        ColorStore.saveColor(context, color, EditorPanel.COLOR_FILLING.toString());

        // A saved colour comes first in its own panel's palette.
        assertEquals(color, ColorStore.getPaletteColors(context, EditorPanel.COLOR_FILLING).get(0));
        // Colours are kept per panel, so the shadow palette does not include it.
        assertFalse(ColorStore.getPaletteColors(context, EditorPanel.SHADOW_COLOR).contains(color));
        // the background panel keeps its fixed first entry before the saved colours
        ColorStore.saveColor(context, color, EditorPanel.BCK_COLOR.toString());
        ArrayList bck = ColorStore.getPaletteColors(context, EditorPanel.BCK_COLOR);
        // The background palette starts with the fixed entry 100, then the saved colour.
        assertEquals(Arrays.asList(100, color), bck.subList(0, 2));
    }

    @Test
    public void savedGradientIsAPresetUntilTheCapPushesItOut() {
        String panel = EditorPanel.GRADIENT_FILLING.toString();
        // Three opaque colours with a top-left to bottom-right linear layout, so colours and
        // orientation can both be checked.
        GradientSpec first = new GradientSpec(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TL_BR, 0xFF010203, 0xFF040506, 0xFF070809);
        GradientStorage.saveGradient(context, first, panel);

        // The saved gradient comes first in its panel's presets.
        GradientSpec preset = (GradientSpec) GradientPresets.buildGradientPresets(context, EditorPanel.GRADIENT_FILLING).get(0);
        assertTrue(Arrays.equals(first.getColors(), preset.getColors()));
        assertEquals(GradientDrawable.Orientation.TL_BR, preset.getOrientation());
        // The background gradient panel has nothing saved, and its first preset is empty.
        assertTrue(((GradientSpec) GradientPresets.buildGradientPresets(context, EditorPanel.BCK_GRADIENT_FILLING).get(0)).isEmpty());

        // make the first one the oldest, then fill the panel up to its cap and one more
        TextDatabaseHelper.getInstance(context).getWritableDatabase().execSQL("UPDATE gradients_table SET date = 1");
        // Fifty more saves make 51 for the panel, one over its cap.
        for (int i = 1; i <= 50; i++) {
            GradientStorage.saveGradient(context, new GradientSpec(0, GradientDrawable.Orientation.LEFT_RIGHT, 0xFF000000 + i, 0xFFFFFFFF), panel);
        }
        ArrayList stored = GradientStorage.getGradients(context, panel);
        // The panel keeps only 50 gradients.
        assertEquals(50, stored.size());
        for (Object spec : stored) {
            // None of the kept gradients has the first one's colours, so the oldest was the one
            // removed.
            assertFalse(Arrays.equals(first.getColors(), ((GradientSpec) spec).getColors()));
        }
    }
}
