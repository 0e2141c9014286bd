package app.font;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

import db.TextDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The font lists: bundled fonts in the assets folder FONTS_DIR, and fonts the user installed
 * (table user_fonts, see FontInstaller).
 */
public class FontFileUtils {
    public static String FONTS_DIR = "fonts";

    /**
     * Tests the name's ending against AppConstants.FONT_EXTENSIONS.
     */
    public static boolean isFontFile(String path) {
        for (String ext : AppConstants.FONT_EXTENSIONS)
            if (path.endsWith(ext)) return true;
        return false;
    }

    /**
     * True when a bundled font of this file name is in FONTS_DIR.
     */
    public static boolean isFontAvailable(String name, Context context) {
        try {
            return Arrays.asList(context.getAssets().list(FONTS_DIR)).contains(name);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The bundled fonts, each marked as favourite when its name is in favorite_fonts, followed by
     * the installed fonts.
     */
    public static ArrayList getFonts(Context context) {
        ArrayList fonts = new ArrayList();
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getReadableDatabase();
        HashSet<String> favorites = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM favorite_fonts", null)) {
            while (cursor.moveToNext()) favorites.add(cursor.getString(0));
        }
        try {
            for (String name : context.getAssets().list(FONTS_DIR))
                if (isFontFile(name)) fonts.add(new FavoriteFont(name, favorites.contains(name)));
        } catch (IOException e) {
        }
        try (Cursor cursor = db.rawQuery("SELECT name, path FROM user_fonts ORDER BY _id", null)) {
            while (cursor.moveToNext()) fonts.add(new FavoriteFont(cursor.getString(0), cursor.getString(1)));
        }
        return fonts;
    }
}
