/*
 * Opens the SQLite file addtexttophoto2.db at schema version 5 through one helper per process,
 * which getInstance creates lazily under a class lock and binds to the application context. On a
 * fresh install onCreate builds the five tables user_fonts, favorite_fonts, text_profile,
 * user_colors and gradients_table. When an older file is opened, onUpgrade looks only at the old
 * version and creates the tables that version lacks, so every path ends with the same five tables;
 * a newer file is left as it is by onDowngrade. GradientStorage gets its connections from
 * getInstance, so all of its queries share this helper and its open database.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TextDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Written and read only inside the synchronized getInstance, which keeps two threads from
     * creating two helpers.
     */
    private static TextDatabaseHelper instance;

    private TextDatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors. Version 5 is compared with the version
        // stored in the file: a lower stored version runs onUpgrade, a higher one runs
        // onDowngrade, and an equal one runs neither. A new table therefore needs a higher number
        // here plus matching steps in onCreate and in every onUpgrade branch.
        super(context, "addtexttophoto2.db", null, 5);
    }

    /**
     * Synchronized on the class, so the null check and the construction happen as one step. The
     * context matters only on the first call; later calls return the existing helper whatever
     * context they pass.
     */
    public static synchronized TextDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the helper lives as long as the process; an
            // Activity passed in would otherwise stay reachable through it.
            instance = new TextDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs only when the file has no schema yet, inside a transaction that SQLiteOpenHelper opens,
     * so a failing statement leaves no partial set of tables. No CREATE TABLE here uses IF NOT
     * EXISTS, so running one on a file that already holds that table throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //фонты для текста
        db.execSQL("CREATE TABLE user_fonts ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "path TEXT"
                + " )");

        // Holds only a name per row, with no path column, unlike user_fonts.
        db.execSQL("CREATE TABLE favorite_fonts ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT"
                + " )");

        // Text fill and background fill each get seven gradient color columns here, while
        // gradients_table has eight. param1 to param3 are INTEGER and param4 to param6 are TEXT.
        db.execSQL("CREATE TABLE text_profile ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "user_save INTEGER,"
                + "type_font INTEGER,"
                + "name_font TEXT,"
                + "path_font TEXT,"
                + "text_size INTEGER,"
                + "text_align INTEGER,"
                + "shadow_color INTEGER,"//цвет тени
                + "shadow_shift INTEGER,"//смещение тени
                + "shadow_size INTEGER,"//яркость тени
                + "shadow_transparency INTEGER,"//прозрачность тени
                + "stroke_color INTEGER,"//цвет обводки
                + "stroke_size INTEGER,"//размер обводки
                + "stroke_transparency INTEGER,"//прозрачность обводки
                + "text_style INTEGER,"
                + "text_style_radius INTEGER,"
                + "text_type_filling INTEGER,"
                + "text_color INTEGER,"
                + "text_filling_type_gradient INTEGER,"
                + "text_filling_orientation_gradient INTEGER,"
                + "text_filling_gradient_color1 INTEGER,"
                + "text_filling_gradient_color2 INTEGER,"
                + "text_filling_gradient_color3 INTEGER,"
                + "text_filling_gradient_color4 INTEGER,"
                + "text_filling_gradient_color5 INTEGER,"
                + "text_filling_gradient_color6 INTEGER,"
                + "text_filling_gradient_color7 INTEGER,"
                + "text_filling_type_texture INTEGER,"
                + "text_filling_id_texture INTEGER,"
                + "text_filling_user_texture TEXT,"
                + "bck_type_filling INTEGER,"
                + "bck_color INTEGER,"
                + "bck_filling_type_gradient INTEGER,"
                + "bck_filling_orientation_gradient INTEGER,"
                + "bck_filling_gradient_color1 INTEGER,"
                + "bck_filling_gradient_color2 INTEGER,"
                + "bck_filling_gradient_color3 INTEGER,"
                + "bck_filling_gradient_color4 INTEGER,"
                + "bck_filling_gradient_color5 INTEGER,"
                + "bck_filling_gradient_color6 INTEGER,"
                + "bck_filling_gradient_color7 INTEGER,"
                + "bck_filling_type_texture INTEGER,"
                + "bck_filling_id_texture INTEGER,"
                + "bck_filling_user_texture TEXT,"
                + "bck_padding INTEGER,"
                + "bck_transparency INTEGER,"

                + "param1 INTEGER,"
                + "param2 INTEGER,"
                + "param3 INTEGER,"
                + "param4 TEXT,"
                + "param5 TEXT,"
                + "param6 TEXT"
                + " )");

        // Same property and date layout as gradients_table, but with a single color per row.
        db.execSQL("CREATE TABLE user_colors ("
                + "_id INTEGER PRIMARY KEY,"
                + "property TEXT,"
                + "date INTEGER,"
                + "color INTEGER"
                + " )");

        // There are exactly eight color slots. GradientStorage writes color1 onward and treats
        // NULL as an empty slot when reading back.
        db.execSQL("CREATE TABLE gradients_table ("
                + "_id INTEGER PRIMARY KEY,"
                + "property TEXT,"
                + "date INTEGER,"
                + "type INTEGER,"
                + "orientation INTEGER,"
                + "color1 INTEGER,"
                + "color2 INTEGER,"
                + "color3 INTEGER,"
                + "color4 INTEGER,"
                + "color5 INTEGER,"
                + "color6 INTEGER,"
                + "color7 INTEGER,"
                + "color8 INTEGER"
                + " )");
    }

    /**
     * A newer build's database already holds this version's five tables, so a downgrade keeps
     * them and their rows as they are; the upgrade switch would create them again.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below 5, so with this version
     * oldVersion is 1 to 4 and each branch creates just the tables that version lacks. The
     * branches do not chain: each lists every missing table itself, and each definition must match
     * onCreate so that upgraded and fresh files end up alike. Upgrading from 3, for example, runs
     * the third branch, which adds user_colors and gradients_table to the three tables the file
     * already holds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {//если 1
            // A version 1 file holds only user_fonts, so the other four tables are all created in
            // this branch.
            db.execSQL("CREATE TABLE favorite_fonts ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "name TEXT"
                    + " )");

            // Same columns as in onCreate, including the seven gradient slots each for text and
            // background.
            db.execSQL("CREATE TABLE text_profile ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "user_save INTEGER,"
                    + "type_font INTEGER,"
                    + "name_font TEXT,"
                    + "path_font TEXT,"
                    + "text_size INTEGER,"
                    + "text_align INTEGER,"
                    + "shadow_color INTEGER,"//цвет тени
                    + "shadow_shift INTEGER,"//смещение тени
                    + "shadow_size INTEGER,"//яркость тени
                    + "shadow_transparency INTEGER,"//прозрачность тени
                    + "stroke_color INTEGER,"//цвет обводки
                    + "stroke_size INTEGER,"//размер обводки
                    + "stroke_transparency INTEGER,"//прозрачность обводки
                    + "text_style INTEGER,"
                    + "text_style_radius INTEGER,"
                    + "text_type_filling INTEGER,"
                    + "text_color INTEGER,"
                    + "text_filling_type_gradient INTEGER,"
                    + "text_filling_orientation_gradient INTEGER,"
                    + "text_filling_gradient_color1 INTEGER,"
                    + "text_filling_gradient_color2 INTEGER,"
                    + "text_filling_gradient_color3 INTEGER,"
                    + "text_filling_gradient_color4 INTEGER,"
                    + "text_filling_gradient_color5 INTEGER,"
                    + "text_filling_gradient_color6 INTEGER,"
                    + "text_filling_gradient_color7 INTEGER,"
                    + "text_filling_type_texture INTEGER,"
                    + "text_filling_id_texture INTEGER,"
                    + "text_filling_user_texture TEXT,"
                    + "bck_type_filling INTEGER,"
                    + "bck_color INTEGER,"
                    + "bck_filling_type_gradient INTEGER,"
                    + "bck_filling_orientation_gradient INTEGER,"
                    + "bck_filling_gradient_color1 INTEGER,"
                    + "bck_filling_gradient_color2 INTEGER,"
                    + "bck_filling_gradient_color3 INTEGER,"
                    + "bck_filling_gradient_color4 INTEGER,"
                    + "bck_filling_gradient_color5 INTEGER,"
                    + "bck_filling_gradient_color6 INTEGER,"
                    + "bck_filling_gradient_color7 INTEGER,"
                    + "bck_filling_type_texture INTEGER,"
                    + "bck_filling_id_texture INTEGER,"
                    + "bck_filling_user_texture TEXT,"
                    + "bck_padding INTEGER,"
                    + "bck_transparency INTEGER,"

                    + "param1 INTEGER,"
                    + "param2 INTEGER,"
                    + "param3 INTEGER,"
                    + "param4 TEXT,"
                    + "param5 TEXT,"
                    + "param6 TEXT"
                    + " )");

            db.execSQL("CREATE TABLE user_colors ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "color INTEGER"
                    + " )");

            // Eight color slots as in onCreate, which GradientStorage relies on when it writes
            // color1 to color8.
            db.execSQL("CREATE TABLE gradients_table ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "type INTEGER,"
                    + "orientation INTEGER,"
                    + "color1 INTEGER,"
                    + "color2 INTEGER,"
                    + "color3 INTEGER,"
                    + "color4 INTEGER,"
                    + "color5 INTEGER,"
                    + "color6 INTEGER,"
                    + "color7 INTEGER,"
                    + "color8 INTEGER"
                    + " )");

        } else if (oldVersion == 2) {//если 2
            // A version 2 file already has user_fonts and favorite_fonts, so this branch starts at
            // text_profile.
            db.execSQL("CREATE TABLE text_profile ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "user_save INTEGER,"
                    + "type_font INTEGER,"
                    + "name_font TEXT,"
                    + "path_font TEXT,"
                    + "text_size INTEGER,"
                    + "text_align INTEGER,"
                    + "shadow_color INTEGER,"//цвет тени
                    + "shadow_shift INTEGER,"//смещение тени
                    + "shadow_size INTEGER,"//яркость тени
                    + "shadow_transparency INTEGER,"//прозрачность тени
                    + "stroke_color INTEGER,"//цвет обводки
                    + "stroke_size INTEGER,"//размер обводки
                    + "stroke_transparency INTEGER,"//прозрачность обводки
                    + "text_style INTEGER,"
                    + "text_style_radius INTEGER,"
                    + "text_type_filling INTEGER,"
                    + "text_color INTEGER,"
                    + "text_filling_type_gradient INTEGER,"
                    + "text_filling_orientation_gradient INTEGER,"
                    + "text_filling_gradient_color1 INTEGER,"
                    + "text_filling_gradient_color2 INTEGER,"
                    + "text_filling_gradient_color3 INTEGER,"
                    + "text_filling_gradient_color4 INTEGER,"
                    + "text_filling_gradient_color5 INTEGER,"
                    + "text_filling_gradient_color6 INTEGER,"
                    + "text_filling_gradient_color7 INTEGER,"
                    + "text_filling_type_texture INTEGER,"
                    + "text_filling_id_texture INTEGER,"
                    + "text_filling_user_texture TEXT,"
                    + "bck_type_filling INTEGER,"
                    + "bck_color INTEGER,"
                    + "bck_filling_type_gradient INTEGER,"
                    + "bck_filling_orientation_gradient INTEGER,"
                    + "bck_filling_gradient_color1 INTEGER,"
                    + "bck_filling_gradient_color2 INTEGER,"
                    + "bck_filling_gradient_color3 INTEGER,"
                    + "bck_filling_gradient_color4 INTEGER,"
                    + "bck_filling_gradient_color5 INTEGER,"
                    + "bck_filling_gradient_color6 INTEGER,"
                    + "bck_filling_gradient_color7 INTEGER,"
                    + "bck_filling_type_texture INTEGER,"
                    + "bck_filling_id_texture INTEGER,"
                    + "bck_filling_user_texture TEXT,"
                    + "bck_padding INTEGER,"
                    + "bck_transparency INTEGER,"

                    + "param1 INTEGER,"
                    + "param2 INTEGER,"
                    + "param3 INTEGER,"
                    + "param4 TEXT,"
                    + "param5 TEXT,"
                    + "param6 TEXT"
                    + " )");

            db.execSQL("CREATE TABLE user_colors ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "color INTEGER"
                    + " )");

            // Must match the onCreate definition, since rows saved here are read back through the
            // same GradientStorage code.
            db.execSQL("CREATE TABLE gradients_table ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "type INTEGER,"
                    + "orientation INTEGER,"
                    + "color1 INTEGER,"
                    + "color2 INTEGER,"
                    + "color3 INTEGER,"
                    + "color4 INTEGER,"
                    + "color5 INTEGER,"
                    + "color6 INTEGER,"
                    + "color7 INTEGER,"
                    + "color8 INTEGER"
                    + " )");

        } else if (oldVersion == 3) {//если 3
            // A version 3 file already has text_profile, leaving only user_colors and
            // gradients_table to add.
            db.execSQL("CREATE TABLE user_colors ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "color INTEGER"
                    + " )");

            db.execSQL("CREATE TABLE gradients_table ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "type INTEGER,"
                    + "orientation INTEGER,"
                    + "color1 INTEGER,"
                    + "color2 INTEGER,"
                    + "color3 INTEGER,"
                    + "color4 INTEGER,"
                    + "color5 INTEGER,"
                    + "color6 INTEGER,"
                    + "color7 INTEGER,"
                    + "color8 INTEGER"
                    + " )");

        } else if (oldVersion == 4) {//если 4
            // A version 4 file lacks only gradients_table.
            db.execSQL("CREATE TABLE gradients_table ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "property TEXT,"
                    + "date INTEGER,"
                    + "type INTEGER,"
                    + "orientation INTEGER,"
                    + "color1 INTEGER,"
                    + "color2 INTEGER,"
                    + "color3 INTEGER,"
                    + "color4 INTEGER,"
                    + "color5 INTEGER,"
                    + "color6 INTEGER,"
                    + "color7 INTEGER,"
                    + "color8 INTEGER"
                    + " )");

        } else {
            onCreate(db);
        }
    }
}
