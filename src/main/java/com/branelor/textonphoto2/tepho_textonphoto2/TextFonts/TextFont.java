/*
 * Describes one font that is either bundled in the app's assets or loaded from a file path, and
 * carries a favorite flag. getTypeFace picks the loading route from the source and returns null
 * when loading fails. Favorite state is stored by name in the favorite_fonts table; the flag and
 * the table rows are changed by separate calls.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.TextFonts;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;

public class TextFont {

    private int mFontSource = ListConstants.FONT_SOURCE_ASSETS;
    private String mName;
    /**
     * Stays null for asset fonts; only the user-path constructor sets it.
     */
    private String mPath = null;
    private boolean isFavorite;

    public TextFont(String _name, boolean _isFavorite) {

        mName = _name;
        isFavorite = _isFavorite;
        mFontSource = ListConstants.FONT_SOURCE_ASSETS;
        mPath = null;

    }
    /**
     * User-path fonts always start as non-favorite.
     */
    public TextFont(String _name, String _path) {

        mName = _name;
        isFavorite = false;
        mFontSource = ListConstants.FONT_SOURCE_USER_PATH;
        mPath = _path;

    }

    public String getName() {

        return mName;

    }

    public void setName(String _name) {

        mName = _name;

    }

    public String getPath() {

        return mPath;

    }

    public Typeface getTypeFace(Context context) {

        Typeface face = null;


        // User fonts return here and never fall back to assets; a bad file gives null.
        if (mFontSource == ListConstants.FONT_SOURCE_USER_PATH){

            try {
                face = Typeface.createFromFile(mPath);
            }
            catch (Exception e){
                face = null;
            }

            return face;
        }


        try {
            AssetManager assets = context.getAssets();
            // Asset fonts are found by name under utilsFonts.fontsPath, so mName must be the file
            // name in that folder.
            face = Typeface.createFromAsset(assets, utilsFonts.fontsPath + "/" + mName);
        }
        catch (Exception e){
            face = null;
        }

        return face;

    }

    public boolean isUserFont (){

        return (mFontSource == ListConstants.FONT_SOURCE_USER_PATH);

    }

    public boolean isFavoriteFont (){

        return isFavorite;

    }

    public void setFavorite () {

        isFavorite = true;

    }

    public void setNoFavorite () {

        isFavorite = false;

    }

    public void insertToTableFavorite (SQLiteDatabase db){

        ContentValues values = new ContentValues();
        values.put("name", getName());
        db.insert("favorite_fonts", null, values);

    }

    public void deleteFromTableFavorite (SQLiteDatabase db){

        // Removes every row with this name, not just one.
        db.execSQL("DELETE FROM favorite_fonts WHERE name = ?", new Object[]{this.getName()});

    }

}
