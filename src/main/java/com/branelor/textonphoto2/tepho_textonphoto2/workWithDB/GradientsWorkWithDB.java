/*
 * Stores text gradients in the SQLite table "gradients_table". Each row is grouped under a
 * property string and holds a type, an integer orientation, up to eight color columns and a
 * timestamp in seconds. writeGradientToDB is the public write path: it counts the rows for a
 * property, then either inserts a new row or overwrites that property's row with the smallest
 * date. getListGradients reads a property's rows back newest first and rebuilds TextGradient
 * objects. Every method opens the database through FeedReaderDbHelper.getInstance, and each cursor
 * opened here is closed before the method returns normally.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.workWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.TextGradient;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.utilsColors;

import java.util.ArrayList;

public class GradientsWorkWithDB {

    /**
     * Inserts one row and returns the id that SQLiteDatabase.insert reports, which is -1 when the
     * insert fails. Color slots past the gradient's color count are not put, so they keep the
     * column's default. Example: three colors fill only color1, color2 and color3.
     */
    private static long createNewRow(Context context, TextGradient textGradient, String property){

        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int[] arrayColors = textGradient.getArrayColors();

        ContentValues values = new ContentValues();
        values.put("property", property);
        values.put("date", utilsColors.getTimeStampInSeconds());
        values.put("type", textGradient.getType());
        // The orientation is stored as the integer from getIntFromOrientation, and
        // getListGradients turns it back with getOrientationFromInt, so these two conversions must
        // stay matched.
        values.put("orientation", TextGradient.getIntFromOrientation(textGradient.getOrientation()));

        // Array index i is written to the column named color(i+1); the table's color columns run
        // from color1 to color8.
        for (int i = 0; i < arrayColors.length; i++){

            values.put("color" + (i + 1), arrayColors[i]);
        }

        // вставляем строку
        long newRowId = db.insert("gradients_table", null, values);

        return newRowId;
    }

    /**
     * Queries for a row whose property, type, orientation and eight color columns equal the given
     * gradient's values, and returns that row's _id, or -1 when the cursor is empty.
     */
    private static int existInDB (Context context, TextGradient textGradient, String property)
    {

        int idExisting = -1;
        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int[] arrayColors = textGradient.getArrayColors();

        // Slots 0 to 2 hold the property, type and orientation ordinal, and slot i+3 holds color
        // i. Example: a two-color gradient fills slots 3 and 4.
        String[] arr = new String[10];

        arr[0] = property;
        arr[1] = String.valueOf(textGradient.getType());
        arr[2] = String.valueOf((textGradient.getOrientation().ordinal()));

        for (int i = 0; i < arrayColors.length; i++)
        {
            arr[i + 3] = String.valueOf(arrayColors[i]);
        }

        Cursor cursor = null;

        cursor = db.query("gradients_table",
                null,
                "property = ? AND type = ? AND orientation = ? AND color1 = ? AND color2 = ? AND color3 = ? AND color4 = ? AND color5 = ? AND color6 = ? AND color7 = ? AND color8 = ?",
                arr, null, null, null);

        if (cursor.moveToFirst()) {
            // определяем номера столбцов по имени в выборке
            int idColIndex = cursor.getColumnIndex("_id");

            // Each matching row overwrites idExisting, so the id returned is the one from the last
            // row the cursor visits.
            do {
                idExisting = cursor.getInt(idColIndex);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return idExisting;
    }

    /**
     * Gets the count by fetching every row for the property and reading the cursor's row count.
     */
    private static int getCount(Context context, String property){

        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;

        cursor = db.query("gradients_table",
                null,
                "property = ? ",
                new String[] { property }, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Получить вектор градиентов по фавориту
    public static ArrayList<TextGradient> getListGradients(Context context, String property) {

        // Rows come back ordered by date DESC, so the newest gradient is first. A property with no
        // rows gives an empty list.
        ArrayList<TextGradient> listGradient = new ArrayList<>();

        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;

        cursor = db.query("gradients_table",
                null,
                "property = ? ",
                new String[] { property }, null, null, "date DESC");

        if (cursor.moveToFirst()) {

            int typeColIndex = cursor.getColumnIndex("type");
            int orientationColIndex = cursor.getColumnIndex("orientation");

            do {

                int type = cursor.getInt(typeColIndex);

                int orientationAsIndex = cursor.getInt(orientationColIndex);

                ArrayList<Integer> arrayColors = new ArrayList<>();
                int colorInteger;
                int columnColorIndex;
                // Reads all eight color columns by name. The value from getInt is read first, but
                // the null check decides whether it is kept.
                for(int i = 0; i < 8; i++) {
                    columnColorIndex = cursor.getColumnIndex("color" + (i + 1));
                    colorInteger = cursor.getInt(columnColorIndex);
                    // An empty (NULL) slot is skipped. Example: stored colors 0xFF0000FF,
                    // 0xFF00FF00 and six empty slots give a two-color list.
                    if (!cursor.isNull(columnColorIndex)) {
                        arrayColors.add(colorInteger);
                    }

                }



                // The stored orientation integer is mapped back to the orientation type before the
                // gradient is rebuilt.
                TextGradient textGradient = new TextGradient(type, TextGradient.getOrientationFromInt(orientationAsIndex), arrayColors);

                listGradient.add(textGradient);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return listGradient;
    }

    /**
     * Writes every row of the table to the debug log under the tag "ContentValues", or a single "0
     * rows" line when the table is empty.
     */
    public static void logTable(Context context){

        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        cursor = db.query("gradients_table",
                null, null, null, null, null, null);

        if (cursor.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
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
                String log = "db " +"ID = " + cursor.getInt(idColIndex) +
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
                        ", property = " + cursor.getString(propertyColIndex);
                // переход на следующую строку
                // а если следующей нет (текущая - последняя), то false - выходим из цикла
                Log.d("ContentValues", log);
            } while (cursor.moveToNext());
        } else
            Log.d("ContentValues", "db " + "0 rows");
        cursor.close();
    }

    /**
     * Sets the row's date to the current seconds, which makes it the newest entry in date order.
     * Returns true when at least one row changed.
     */
    private static boolean updateDateTime (Context context, int id){

        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("date", utilsColors.getTimeStampInSeconds());

        return db.update("gradients_table", cv, "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Picks the first row of the property in date ASC order, which is the oldest one. It
     * overwrites that row's type, orientation, colors and date with the new gradient. Returns
     * false when the property has no rows, when the update changes nothing, or when any exception
     * is thrown.
     */
    private static boolean updateOldestRow (Context context, TextGradient textGradient, String property){

        int rowOldestId = -1;

        try {

            FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            Cursor cursor = null;

            cursor = db.query("gradients_table",
                    null,
                    "property = ? ",
                    new String[]{property}, null, null, "date ASC");

            if (cursor.moveToFirst()) {

                // определяем номера столбцов по имени в выборке
                int idColIndex = cursor.getColumnIndex("_id");

                rowOldestId = cursor.getInt(idColIndex);

            }

            cursor.close();

            boolean result = false;

            // rowOldestId stays -1 when the cursor is empty, so nothing is updated and false is
            // returned.
            if (rowOldestId >= 0) {
                ContentValues cv = new ContentValues();

                cv.put("type", textGradient.getType());

                cv.put("orientation", TextGradient.getIntFromOrientation(textGradient.getOrientation()));

                int[] arrayColors = textGradient.getArrayColors();
                for (int i = 0; i < arrayColors.length; i++) {
                    cv.put("color" + (i + 1), arrayColors[i]);
                }

                // unused color slots are reset to 0
                for (int i = arrayColors.length; i < 8; i++) {
                    cv.put("color" + (i + 1), 0);
                }

                // The fresh date moves the overwritten row to the front of the list returned by
                // getListGradients.
                cv.put("date", utilsColors.getTimeStampInSeconds());

                int rowUpdated = db.update("gradients_table", cv, "_id = ?", new String[]{String.valueOf(rowOldestId)});

                Log.d("ContentValues", "db " + "updateOldestRow " + rowOldestId);

                if (rowUpdated > 0) {
                    result = true;
                }
            }
            return result;

        }
        catch (Exception e){
            // Any failure, from the query or from the update, is reported to the caller only as
            // false.
            return false;
        }
    }

    /**
     * Keeps the number of rows per property capped once the limit is reached. Example: if the
     * limit were 10, a property with 9 rows gets a tenth inserted. The next call finds 10 rows and
     * replaces the oldest one instead of inserting.
     */
    public static void writeGradientToDB(Context context, TextGradient textGradient, String property){

        int count = GradientsWorkWithDB.getCount(context, property);

        // The strict less-than stops inserting once the count equals the limit. From then on every
        // write reuses an existing row.
        if (count < ListConstants.MAX_COUNT_OF_GRADIENT){
            GradientsWorkWithDB.createNewRow(context, textGradient, property);
        }
        else
        {
            GradientsWorkWithDB.updateOldestRow(context, textGradient, property);
        }
    }
}
