/*
 * Keeps lists of gradients in gradients_table of the shared TextDatabaseHelper database, one list
 * per property string. saveGradient counts the property's rows and inserts a new one while the
 * count is under AppConstants.MAX_COUNT_OF_GRADIENT; otherwise it overwrites the row with the
 * earliest date, so saving never grows a property past the cap. getGradients reads a property's
 * rows newest first and rebuilds each GradientSpec from type, orientation and the non-NULL color
 * slots, while logAllGradients writes every row to the debug log. The date column written on each
 * save drives both the newest-first order and the choice of row to overwrite.
 */
package db;

import static android.content.ContentValues.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.color.ColorStore;
import app.gradient.GradientSpec;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

/**
 * Abstract and holding only static members, so it is used through its methods and never
 * instantiated.
 */
public abstract class GradientStorage {
    /**
     * Writes one column per color, starting at color1. A gradient with colors {a, b, c} fills
     * color1 to color3 and leaves color4 to color8 NULL, an empty slot. More than eight
     * colors would name a column the table does not have. Returns the id from
     * SQLiteDatabase.insert, which is -1 on failure.
     */
    private static long insertGradient(Context context, GradientSpec gradient, String property) {

        TextDatabaseHelper textDatabaseHelper;
        SQLiteDatabase db;
        ContentValues cv;
        long id = 0L;

        textDatabaseHelper = TextDatabaseHelper.getInstance(context);
        db = textDatabaseHelper.getWritableDatabase();

        cv = new ContentValues();
        cv.put("property", property);
        // Seconds, not milliseconds: two saves within the same second share a date, and the query
        // then does not fix their order in getGradients or updateOldestGradient.
        cv.put("date", ColorStore.currentTimeSeconds());

        cv.put("type", gradient.getType());
        // orientationToInt here and orientationFromInt in getGradients must stay inverse, or
        // stored gradients read back with another orientation.
        cv.put("orientation", GradientSpec.orientationToInt(gradient.getOrientation()));
        int[] colors= gradient.getColors();
        for (int i = 0; i < colors.length; i++) {
            cv.put("color" + (i+1), colors[i]);
        }

        id = db.insert("gradients_table", null, cv);
        return id;
    }

    //вернет число строк с данным property
    private static int countGradients(Context context, String property) {
        SQLiteDatabase db;
        TextDatabaseHelper textDatabaseHelper;
        int count = 0;
        textDatabaseHelper = TextDatabaseHelper.getInstance(context);
        db = textDatabaseHelper.getWritableDatabase();

        // The count is the cursor's row count for an exact match on property; a property with no
        // rows gives 0.
        Cursor cursor = db.query("gradients_table", null, "property = ? ", new String[]{property}, null, null, null);
        count = cursor.getCount();

        cursor.close();

        return count;
    }

    // вернет массив обьектов класса GradientSpec
    public static ArrayList getGradients(Context context, String property) {
        ArrayList<GradientSpec> arrayList = new ArrayList<>();

        SQLiteDatabase db;
        TextDatabaseHelper textDatabaseHelper;

        Cursor cursor;

        textDatabaseHelper = TextDatabaseHelper.getInstance(context);
        db = textDatabaseHelper.getWritableDatabase();

        // date DESC puts the most recently saved or overwritten gradient first.
        cursor = db.query("gradients_table", null, "property = ? ", new String[]{property}, null, null, "date DESC");

        if (cursor.moveToFirst()) {
            int type = 0;
            int orientation = 0;

            // Column indexes are looked up once, before the loop, since they are the same for
            // every row.
            int typeColIndex = cursor.getColumnIndex("type");
            int orientationColIndex = cursor.getColumnIndex("orientation");

            do {
                type = cursor.getInt(typeColIndex);
                orientation = cursor.getInt(orientationColIndex);

                //из колонок считываем и записываем в массив
                int[] colorsArray = {
                        cursor.getInt(cursor.getColumnIndex("color1")),
                        cursor.getInt(cursor.getColumnIndex("color2")),
                        cursor.getInt(cursor.getColumnIndex("color3")),
                        cursor.getInt(cursor.getColumnIndex("color4")),
                        cursor.getInt(cursor.getColumnIndex("color5")),
                        cursor.getInt(cursor.getColumnIndex("color6")),
                        cursor.getInt(cursor.getColumnIndex("color7")),
                        cursor.getInt(cursor.getColumnIndex("color8"))
                };
                //если не 0 в колонке то добавляем в список
                ArrayList<Integer> colorList = new ArrayList<Integer>();//список для цветов
                // Empty (NULL) slots are skipped; a color of 0, fully transparent black, is kept.
                // Stored color1 to color3 of 5, 0, 7 read back as the list [5, 0, 7].
                for (int i = 0; i < colorsArray.length; i++) {
                    if (!cursor.isNull(cursor.getColumnIndex("color" + (i + 1)))) {
                        colorList.add(colorsArray[i]);
                    }
                }

                // Type is passed through unchanged, and the color list holds as many colors as the
                // row has non-NULL slots.
                arrayList.add(new GradientSpec(type, GradientSpec.orientationFromInt(orientation), colorList));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;

    }

    /**
     * Dumps every row of all properties to the debug log under ContentValues.TAG, or a single line
     * when there are no rows; a NULL color slot prints as 0 because getInt returns 0 for NULL.
     */
    public static void logAllGradients(Context context){
        SQLiteDatabase db;
        TextDatabaseHelper textDatabaseHelper;
        Cursor cursor;

        textDatabaseHelper = TextDatabaseHelper.getInstance(context);
        db = textDatabaseHelper.getWritableDatabase();

        cursor = db.query("gradients_table", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {

            int idColIndex = cursor.getColumnIndex("_id");
            int dateColIndex = cursor.getColumnIndex("date");
            int propertyColIndex = cursor.getColumnIndex("property");
            int typeColIndex = cursor.getColumnIndex("type");
            int orientationColIndex = cursor.getColumnIndex("orientation");
            int color1ColIndex = cursor.getColumnIndex("color1");
            int color2ColIndex = cursor.getColumnIndex("color2");
            int color3ColIndex = cursor.getColumnIndex("color3");
            int color4ColIndex = cursor.getColumnIndex("color4");
            int color5ColIndex = cursor.getColumnIndex("color5");
            int color6ColIndex = cursor.getColumnIndex("color6");
            int color7ColIndex = cursor.getColumnIndex("color7");
            int color8ColIndex = cursor.getColumnIndex("color8");

            do {
                // получаем значения по номерам столбцов и пишем все в лог

                Log.d(TAG, "db ID = " + cursor.getInt(idColIndex) +
                        ", color1 = " + cursor.getInt(color1ColIndex) +
                        ", color2 = " + cursor.getInt(color2ColIndex) +
                        ", color3 = " + cursor.getInt(color3ColIndex) +
                        ", color4 = " + cursor.getInt(color4ColIndex) +
                        ", color5 = " + cursor.getInt(color5ColIndex) +
                        ", color6 = " + cursor.getInt(color6ColIndex) +
                        ", color7 = " + cursor.getInt(color7ColIndex) +
                        ", color8 = " + cursor.getInt(color8ColIndex) +
                        ", type = " + cursor.getInt(typeColIndex) +
                        ", orientation = " + cursor.getInt(orientationColIndex) +
                        ", date = " + cursor.getString(dateColIndex) +
                        ", property = " + cursor.getString(propertyColIndex)

                );

                // переход на следующую строку
                // а если следующей нет (текущая - последняя), то false - выходим из цикла
            } while (cursor.moveToNext());
        } else
            Log.d(TAG, "db 0 rows");
        cursor.close();
    }

    /**
     * Overwrites the property's row with the earliest date in place, keeping its _id and property,
     * and returns true only when the update changed a row. With no rows for the property it
     * changes nothing and returns false, and any exception also yields false.
     */
    private static boolean updateOldestGradient(Context context, GradientSpec gradient, String property) {
        boolean isUpdated = false;
        try {

            SQLiteDatabase db;
            TextDatabaseHelper textDatabaseHelper;

            Cursor cursor;
            textDatabaseHelper = TextDatabaseHelper.getInstance(context);
            db = textDatabaseHelper.getWritableDatabase();

            // -1 remains only when the query finds no row, which skips the update below.
            int oldestRowId = -1;
            // date ASC makes the first row the oldest save for this property.
            cursor = db.query("gradients_table", null, "property = ? ", new String[]{property}, null, null, "date ASC");
            if (cursor.moveToFirst()) {
                int idColIndex = cursor.getColumnIndex("_id");
                oldestRowId = cursor.getInt(idColIndex);
            }
            cursor.close();

            if (oldestRowId >= 0) {
                ContentValues cv = new ContentValues();
                cv.put("type", gradient.getType());
                cv.put("orientation", GradientSpec.orientationToInt(gradient.getOrientation()));
                int[] colors = gradient.getColors();
                for (int i = 0; i < colors.length; i++) {
                    cv.put("color" + (i + 1), colors[i]);

                }
                // Slots past the new gradient's colors get 0, so no color of the replaced row
                // stays in them; a three-color gradient writes color1 to color3 and sets color4 to
                // color8 to 0.
                for (int i = colors.length; i < 8; i++) {
                    cv.put("color" + (i + 1), 0);
                }

                // The fresh date makes this row the newest, so the next overwrite takes a
                // different row: with rows dated 10, 20 and 30, saving at 40 rewrites the row
                // dated 10 to 40, and the next save rewrites the row dated 20.
                cv.put("date", ColorStore.currentTimeSeconds());

                int rowsAffected = db.update(
                        "gradients_table",
                        cv, "_id = ?",
                        new String[]{String.valueOf(oldestRowId)});

                Log.d(TAG, "db updateOldestRow " + oldestRowId);

                if (rowsAffected > 0) {
                    isUpdated = true;
                }
            }
        } catch (Exception e) {
        }

        return isUpdated;
    }

    /**
     * The results of both helpers are ignored, so a failed insert or update is not reported to the
     * caller.
     */
    public static void saveGradient(Context context, GradientSpec gradient, String property) {

        // The per-property row cap is AppConstants.MAX_COUNT_OF_GRADIENT.
        final int ARRAY_LIMIT = AppConstants.MAX_COUNT_OF_GRADIENT;
        int currentArraySize = 0;

        currentArraySize = countGradients(context, property);

        // If the cap were 3, a property with 2 rows gets a third inserted, while one with 3 rows
        // has its oldest overwritten and stays at 3.
        if (currentArraySize < ARRAY_LIMIT) {
            insertGradient(context, gradient, property);
        } else {
            updateOldestGradient(context, gradient, property);
        }
    }

}
