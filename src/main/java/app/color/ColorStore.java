package app.color;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import db.TextDatabaseHelper;

/**
 * Keeps recently used colors per property in the user_colors table, at most MAX_COLORS rows per
 * property, with newer dates meaning more recent use.
 */
public abstract class ColorStore {
    /**
     * maximum number of saved colors per property
     */
    private static final int MAX_COLORS = 20;

    /**
     * @return current time in seconds
     */
    public static long currentTimeSeconds() {
        // Integer division drops the milliseconds, so two saves within one second get the same
        // date and their order by date is not decided.
        return System.currentTimeMillis()/1000;
    }

    /**
     * save color to database
     * @return id of the new row
     */
    private static long insertColor(final Context context, final int color, final String property) {
        SQLiteDatabase databaseWrite = TextDatabaseHelper
                .getInstance(context)
                .getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("property", property);
        values.put("date", currentTimeSeconds());
        values.put("color", color);
        long id = databaseWrite.insert("user_colors", null, values);

        Log.d("ContentValues", "db createNewRow " + id);
        return id;
    }

    /**
     * find an id of a specific color
     * @return id of the row, or -1 if the color is not saved
     */
    private static int findColorId(final Context context,final int color, final String property) {
        SQLiteDatabase databaseWrite = TextDatabaseHelper
                .getInstance(context)
                .getWritableDatabase();

        String[] targetColumns = null;
        String whereClause = "color = ? AND property = ? ";
        String whereArgs[] = new String[]{String.valueOf(color), property};
        String orderBy = null;

        Cursor cursor = databaseWrite.query("user_colors",
                targetColumns,
                whereClause,
                whereArgs,
                null,
                null,
                orderBy);

        // Stays -1 when no row matches; if several rows match, the id of the last row visited is
        // returned.
        int id = -1;
        if (cursor.moveToFirst()) {
            int columnId = cursor.getColumnIndex("_id");
            do {
                id = cursor.getInt(columnId);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * load colors saved into database, newest first
     */
    public static ArrayList loadColors(final Context context, final AppConstants.EditorPanel editorPanel) {
        ArrayList colorList = new ArrayList();

        // extra leading entry for the background color panel
        if (editorPanel == AppConstants.EditorPanel.BCK_COLOR) {
            // This fixed entry goes before the saved colors, so on this panel the saved colors
            // start at index 1.
            colorList.add(100);
        }


        SQLiteDatabase databaseRead = TextDatabaseHelper
                .getInstance(context)
                .getReadableDatabase();

        String[] targetColumns = null;
        String whereClause = "property = ? ";
        // Rows are matched against the panel's toString, so saveColor must be given that same
        // string for its colors to load back here.
        String whereArgs[] = new String[]{editorPanel.toString()};
        String orderBy = "date DESC";

        Cursor cursor = databaseRead.query("user_colors",
                targetColumns,
                whereClause,
                whereArgs,
                null,
                null,
                orderBy);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("color");
            do {
                colorList.add(cursor.getInt(columnIndex));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return colorList;
    }

    /**
     * to move to the top by sorting
     * @return true if the row was updated
     */
    private static boolean touchColor(final Context context, final int id) {
        SQLiteDatabase databaseWrite = TextDatabaseHelper
                .getInstance(context)
                .getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date", currentTimeSeconds());

        int rows = databaseWrite.update("user_colors", values, "_id = ?", new String[]{String.valueOf(id)});
        // update returns the number of rows changed, which is 0 when the id no longer exists.
        return rows > 0 ? true : false;
    }

    /**
     * @return then number of saved colors from database
     */
    private static int countColors(final Context context, final String property) {
        SQLiteDatabase databaseWrite = TextDatabaseHelper
                .getInstance(context)
                .getWritableDatabase();

        String[] targetColumns = null;
        String whereClause = "property = ? ";
        String whereArgs[] = new String[]{property};
        String orderBy = null;

        Cursor cursor = databaseWrite.query("user_colors",
                targetColumns,
                whereClause,
                whereArgs,
                null,
                null,
                orderBy);

        // The count comes from reading every row of the property through a cursor.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * replace the oldest saved color of the property with the given color
     * @return true if a row was updated
     */
    private static boolean replaceOldestColor(final Context context, final int color, final String property) {
        boolean success = false;
        try {
            SQLiteDatabase databaseWrite = TextDatabaseHelper
                    .getInstance(context)
                    .getWritableDatabase();

            // find the oldest row
            String[] targetColumns = null;
            String whereClause = "property = ? ";
            String whereArgs[] = new String[]{property};
            // Ascending date puts the oldest row first, and only that first row is read.
            String orderBy = "date ASC"; //ASCENDING
            String groupBy = null;
            String having = null;
            Cursor cursor = databaseWrite.query("user_colors",
                    targetColumns,
                    whereClause,
                    whereArgs,
                    groupBy,
                    having,
                    orderBy);

            int oldestRowId = -1;
            if (cursor.moveToFirst()) {
                /**
                 * obtained the position of the oldest row
                 */
                int columnIdPosition = cursor.getColumnIndex("_id");
                oldestRowId = cursor.getInt(columnIdPosition);
            }
            cursor.close();

            // An id of -1 means the property has no rows, so nothing is written and false is
            // returned.
            if (oldestRowId >= 0) {
                ContentValues values = new ContentValues();
                values.put("color", color);
                values.put("date", currentTimeSeconds());
                int updatedRows = databaseWrite.update("user_colors",
                        values,
                        "_id = ?",
                        new String[]{String.valueOf(oldestRowId)});
                Log.d("ContentValues", "db updateOldestRow " + oldestRowId);

                if (updatedRows > 0) {
                    success = true;
                }
            }
        } catch (Exception e) {
            //nothing to do
        }

        return success;
    }

    /**
     * save color to database
     */
    public static void saveColor(final Context context, final int color, final String property) {
        // Saving a color that is already stored only refreshes its date, so this path never adds a
        // duplicate row for it.
        int id = findColorId(context, color, property);
        if (id >= 0) {
            /**
             * color exists so it's tagged to be useful later
             */
            touchColor(context, id);
        }
        else {
            /**
             * first check if the database keeps less than MAX_COLORS colors
             */
            int count = countColors(context, property);
            // At MAX_COLORS rows, for example 20, the oldest row is overwritten instead of adding
            // a 21st. Return values are ignored, so a failed write goes unnoticed.
            if (count < MAX_COLORS) {
                /**
                 * we can insert directly the color
                 */
                insertColor(context, color, property);
            } else {
                /**
                 * to many saved colors
                 */
                /**
                 * we have to erase the oldest saved color to replace it
                 */
                replaceOldestColor(context, color, property);
            }
        }
    }

    /**
     * The result is the saved colors, newest first, followed by the 125 grid colors in descending
     * order.
     */
    public static ArrayList getPaletteColors(final Context context, final AppConstants.EditorPanel editorPanel) {
        ArrayList colorList = loadColors(context, editorPanel);

        //then add the colors that you'll get from a color fill
        boolean ascending = false;
        return fillPalette(ascending, colorList);
    }


    /**
     * Appends to the given list and returns that same list. A step of 63 gives five values per
     * channel, so 5*5*5 = 125 colors.
     */
    public static ArrayList fillPalette(boolean ascending, ArrayList colorList) {

        if (ascending) {
            // Ascending uses 0, 63, 126, 189, 252, so 255 is never reached.
            for (int i = 0; i < 256; i+=63)
                for (int j = 0; j < 256; j+=63)
                    for (int k = 0; k < 256; k+=63) {
                        colorList.add(Color.rgb(i,j,k));
                    }
        }
        else {
            final int maxNumber = 255;
            final int step = 63;

            // Descending uses 255, 192, 129, 66, 3, so 0 is never reached. Red is the outer loop
            // and changes slowest.
            for (int i = maxNumber; i >= 0; i-=step)
                for (int j = maxNumber; j >= 0; j-=step)
                    for (int k = maxNumber; k >= 0; k-=step) {
                        colorList.add(Color.rgb(i,j,k));
                    }
        }

        return colorList;
    }

}
