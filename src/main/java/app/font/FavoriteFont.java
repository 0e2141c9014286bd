/*
 * Holds one font choice: either a bundled asset font loaded by file name from the fonts folder, or
 * a font file read from a path. It also keeps a favorite flag that lives only in memory.
 * loadTypeface picks the source when building the Typeface. save and delete add or remove a
 * favorite_fonts row keyed only by name, in a database the caller opens.
 */
package app.font;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

/**
 * A font entry that is either a bundled asset (FONT_SOURCE_ASSETS) or a font file on disk
 * (FONT_SOURCE_USER_PATH, set only when a path is given).
 */
public class FavoriteFont {

    private String name;
    private String path = null;
    private boolean favorite;
    private int source = AppConstants.FONT_SOURCE_ASSETS;

    public FavoriteFont(String name, boolean favorite) {
        this.name = name;
        this.favorite = favorite;
        source = AppConstants.FONT_SOURCE_ASSETS;
    }

    /**
     * Fonts built from a path always start as non-favorites; the name is only a label here, and
     * loading uses path.
     */
    public FavoriteFont(String name, String path) {
        this.name = name;
        favorite = false;
        source = AppConstants.FONT_SOURCE_USER_PATH;
        this.path = path;
    }

    public void delete(SQLiteDatabase db) {
        // Removes every row with this name, so a name saved twice loses both rows.
        db.execSQL("DELETE FROM favorite_fonts WHERE name = ?", new Object[]{getName()});

    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Typeface loadTypeface(Context context) {
        try {
            if (source == AppConstants.FONT_SOURCE_USER_PATH)
                return Typeface.createFromFile(path);
            else
                return Typeface.createFromAsset(context.getAssets(), FontFileUtils.FONTS_DIR + "/" + name);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // Any exception or out-of-memory error while loading ends here, so callers get null rather
        // than a throw.
        return null;
    }

    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // Only the name is written, so a stored row can't tell an asset font from a file font.
        values.put("name", getName());
        db.insert("favorite_fonts", null, values);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFromFile() {
        return source == AppConstants.FONT_SOURCE_USER_PATH;
    }

    public void setFavorite() {
        favorite = true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoFavorite() {
        favorite = false;
    }
}
