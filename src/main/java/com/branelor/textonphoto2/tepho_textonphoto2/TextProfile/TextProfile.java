/*
 * Saves and restores text styling presets as rows of the SQLite table "text_profile", which is
 * reached through the FeedReaderDbHelper singleton. saveProfile copies each property of a
 * ContainerTextOnPhoto into one inserted row. loadProfile reads a row back from a positioned
 * cursor, pushes the values into the container, then calls update() once. Rows fall into two
 * groups by user_save: 1 for named presets from saveProfileDialog and 0 for autosaves from
 * saveLastProfile, and deleteOverLast trims the autosaves. The filling codes written by
 * saveProfile must match the ones loadProfile reads: for text, 0 is color, 1 gradient and 2
 * texture; for background, 1 is color, 2 gradient and 3 texture.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.TextProfile;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.TextProfileAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.TextFont;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.TextGradient;
import com.branelor.textonphoto2.tepho_textonphoto2.TextTextures.TextTexture;
import com.branelor.textonphoto2.tepho_textonphoto2.Texts.ContainerTextOnPhoto;
import com.branelor.textonphoto2.tepho_textonphoto2.workWithDB.FeedReaderDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//Хранение стилей текста

public class TextProfile {

    /**
     * Prefix of the default name offered by saveProfileDialog, which appends the value from
     * getNextID to it.
     */
    String initTitle = "Text style ";
    /**
     * Name shared between saveProfileDialog and its Save button callback; it holds the default
     * until the user's input replaces it.
     */
    String mText = "";

    /**
     * Keeps only the newest ListConstants.MAX_COUNT_LAST_TEXT_PROFILE autosave rows, ranked by
     * _id, descending. With a limit of 10 and autosaves numbered 1 to 12, the subquery keeps 3 to
     * 12 and rows 1 and 2 are deleted. The outer condition and the subquery both filter on
     * user_save=0, so user presets are never touched. The count check skips the delete when the
     * group is already within the limit.
     */
    public static void deleteOverLast(Context context){
        SQLiteDatabase db = FeedReaderDbHelper.getInstance(context).getWritableDatabase();
        // Fetches every autosave row only so that getCount can be compared with the limit.
        Cursor cursor= db.query("text_profile", null, "user_save = ?", new String[]{String.valueOf(0)}, null, null, null);
        if (cursor.getCount()>ListConstants.MAX_COUNT_LAST_TEXT_PROFILE){
            db.delete("text_profile","user_save=0  AND _id  NOT IN (SELECT _id FROM text_profile WHERE user_save=0 ORDER BY _id DESC LIMIT " + ListConstants.MAX_COUNT_LAST_TEXT_PROFILE + ")", null);
        }
        cursor.close();
    }

    /**
     * Returns true only when a row with this _id was actually removed. Negative ids are rejected
     * before the database is opened. Any exception is swallowed, so a failure looks the same as
     * "not found": false.
     */
    public static boolean deleteProfile(Context context, int numberToDelete){
        if (numberToDelete<0) return false;
        boolean del = false;
        try{
            SQLiteDatabase db = FeedReaderDbHelper.getInstance(context).getWritableDatabase();
            int count = db.delete("text_profile","_id=" + numberToDelete, null);
            if (count>0) del=true;
        }
        catch (Exception e){}
        return del;
    }

    /**
     * Returns a cursor over one group (user_save 1 when userSave is true, otherwise 0), oldest _id
     * first. It returns null if opening or querying throws. The caller owns the cursor and must
     * close it; showProfilesAndLoad closes it when its dialog is dismissed.
     */
    public static Cursor getAllProfiles(Context context, boolean userSave){
        Cursor cursor = null;
        try{
            SQLiteDatabase db = FeedReaderDbHelper.getInstance(context).getReadableDatabase();
            String user = "1";
            if (!userSave) user="0";
            cursor = db.query("text_profile", null, "user_save = ?", new String[]{user}, null, null, "_id ASC");
        }
        catch (Exception e){}
        return cursor;
    }

    /**
     * Computes the highest _id in the table plus one. For example, a highest id of 7 gives 8. The
     * value is only used to build the default title in saveProfileDialog; saveProfile does not
     * pass it to the insert, so the stored row gets whatever _id SQLite assigns.
     */
    public static  long getNextID(Context context) {
        long id=0;
        SQLiteDatabase database = FeedReaderDbHelper.getInstance(context).getWritableDatabase();
        // An aggregate query like this returns a single row, read here as column 0.
        Cursor cursor = database.rawQuery("SELECT MAX(_ID) AS maxId FROM text_profile", null);
        if((cursor != null) && (cursor.getCount()> 0)){
            cursor.moveToFirst();
           id = cursor.getInt(0);
        }
        cursor.close();
        id++;
        return id;
    }

    /**
     * Overwrites the name column of the row with this _id. The number of updated rows is not
     * returned, so a missing id passes silently.
     */
    public static void reNameProfile(Context context, int id, String newName){
        ContentValues values = new ContentValues();
        values.put("name", newName);
        SQLiteDatabase db = FeedReaderDbHelper.getInstance(context).getWritableDatabase();
        db.update("text_profile",values,"_id = " + id, null);
    }

    /**
     * Stores an autosave named "autosave_<id>_<ddMMyyyy_HHmmss>" in the user_save=0 group. It does
     * not trim the group itself; deleteOverLast does that.
     */
    public static void saveLastProfile(Context context, int id, ContainerTextOnPhoto currentTextContainer){
        String name="autosave_"+id;
        Date date = new Date();
        SimpleDateFormat dateFormatSource=new SimpleDateFormat("ddMMyyyy_HHmmss");
        String txtDate=dateFormatSource.format(date);
        name+="_"+txtDate;
        saveProfile(context, name, currentTextContainer, false);
    }

    /**
     * Builds one ContentValues row from the container and inserts it. No existing row is ever
     * updated, so saving twice under the same name gives two rows. Columns whose source is missing
     * (no font, no gradient or texture object, no background) are left out of the insert.
     */
    public static void saveProfile(Context context, String name, ContainerTextOnPhoto currentTextContainer, boolean user){
        SQLiteDatabase database = FeedReaderDbHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        if (user) values.put("user_save", 1);
        else values.put("user_save", 0);


        // A user font stores type 1 with its file path and name; a built-in font stores type 0 and
        // its name only. loadProfile tells them apart by whether path_font is non-empty, not by
        // type_font.
        TextFont textFont = currentTextContainer.getFont();
        if (textFont!=null){
            if (textFont.isUserFont()){
                values.put("type_font", 1);
                values.put("path_font", textFont.getPath());
                values.put("name_font", textFont.getName());
            }
            else{
                values.put("type_font", 0);
                values.put("name_font", textFont.getName());
            }
        }

        int textSize = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.TEXTSIZE);
        values.put("text_size", textSize);


        // Text transparency is kept in the column "param1"; loadProfile reads it from the same
        // column.
        int textTransparency = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.TEXT_TRANSPARENCY);
        values.put("param1", textTransparency);


        int textAlign = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.ALIGN);
        values.put("text_align", textAlign);


        int shadowColor = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.SHADOW_COLOR);
        values.put("shadow_color", shadowColor);

        int shadowShift = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.SHADOW_SHIFT);
        values.put("shadow_shift", shadowShift);

        int shadowSize = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.SHADOW_SIZE);
        values.put("shadow_size", shadowSize);

        int shadowTransparency= currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.SHADOW_TRANSPARENCY);
        values.put("shadow_transparency", shadowTransparency);


        int outLineColor = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.OUTLINE_COLOR);
        values.put("stroke_color", outLineColor);

        int outLineSize = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.OUTLINE_SIZE);
        values.put("stroke_size", outLineSize);

        int outLineTransparency = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY);
        values.put("stroke_transparency", outLineTransparency);

        int style = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.STYLE);
        values.put("text_style", style);

        int styleRadius = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.STYLE_RADIUS);
        values.put("text_style_radius", styleRadius);



        // Text filling code: 0 for color, 1 for gradient, 2 for texture. A gradient or texture
        // code is only written when the container returns a non-null object, so a null one leaves
        // text_type_filling unset.
        ListConstants.PROPERTIES typeFilling = currentTextContainer.getTypeFilling();
        if (typeFilling == ListConstants.PROPERTIES.COLOR_FILLING){
            values.put("text_type_filling", 0);
            int textColor = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.COLOR_FILLING);
            values.put("text_color", textColor);
        }
        else if (typeFilling == ListConstants.PROPERTIES.GRADIENT_FILLING){
            TextGradient textGradient = currentTextContainer.getGradient();
            if (textGradient != null){
                values.put("text_type_filling", 1);
                values.put("text_filling_type_gradient", textGradient.getType());
                values.put("text_filling_orientation_gradient", TextGradient.getIntFromOrientation(textGradient.getOrientation()));
                // Up to seven gradient colors go into fixed columns color1 to color7. Colors past
                // the seventh are not stored, and a shorter array leaves the remaining columns
                // unset.
                int[] arrColors = textGradient.getArrayColors();
                Log.d("debug","colors length "+arrColors.length);
                if (arrColors.length>0){
                    values.put("text_filling_gradient_color1", arrColors[0]);
                }
                if (arrColors.length>1){
                    values.put("text_filling_gradient_color2", arrColors[1]);
                }
                if (arrColors.length>2){
                    values.put("text_filling_gradient_color3", arrColors[2]);
                }
                if (arrColors.length>3){
                    values.put("text_filling_gradient_color4", arrColors[3]);
                }
                if (arrColors.length>4){
                    values.put("text_filling_gradient_color5", arrColors[4]);
                }
                if (arrColors.length>5){
                    values.put("text_filling_gradient_color6", arrColors[5]);
                }
                if (arrColors.length>6){
                    values.put("text_filling_gradient_color7", arrColors[6]);
                }
            }
        }
        else if (typeFilling == ListConstants.PROPERTIES.TEXTURE_FILLING){
            TextTexture textTexture = currentTextContainer.getTexture();
            if (textTexture != null){
                values.put("text_type_filling", 2);
                // Stores both the texture's type and its resource id. loadProfile treats a stored
                // id of -1 as a user texture and rebuilds it from the URI column.
                values.put("text_filling_type_texture", textTexture.getTypeFilling());
                values.put("text_filling_id_texture", textTexture.getDetailResource());
                if (textTexture.getUri() != null)
                    values.put("text_filling_user_texture", textTexture.getUri().toString());
            }
        }

        // Background columns are written only when the text has a background. Otherwise
        // bck_type_filling is omitted, and loadProfile turns the background off when it reads a
        // value of 0 or less. Background codes are 1, 2 and 3, one higher than the text codes, so
        // that 0 can mean "no background".
        if (currentTextContainer.textWithBck()){
            typeFilling = currentTextContainer.getTypeBckFilling();
            if (typeFilling == ListConstants.PROPERTIES.COLOR_FILLING){
                values.put("bck_type_filling", 1);
                int bckColor = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.BCK_COLOR);
                values.put("bck_color", bckColor);
            }
            else if (typeFilling == ListConstants.PROPERTIES.BCK_GRADIENT_FILLING){
                TextGradient textGradient = currentTextContainer.getBckGradient();
                if (textGradient != null){
                    values.put("bck_type_filling", 2);
                    values.put("bck_filling_type_gradient", textGradient.getType());
                    values.put("bck_filling_orientation_gradient", TextGradient.getIntFromOrientation(textGradient.getOrientation()));
                    int[] arrColors = textGradient.getArrayColors();

                    if (arrColors.length>0){
                        values.put("bck_filling_gradient_color1", arrColors[0]);
                    }
                    if (arrColors.length>1){
                        values.put("bck_filling_gradient_color2", arrColors[1]);
                    }
                    if (arrColors.length>2){
                        values.put("bck_filling_gradient_color3", arrColors[2]);
                    }
                    if (arrColors.length>3){
                        values.put("bck_filling_gradient_color4", arrColors[3]);
                    }
                    if (arrColors.length>4){
                        values.put("bck_filling_gradient_color5", arrColors[4]);
                    }
                    if (arrColors.length>5){
                        values.put("bck_filling_gradient_color6", arrColors[5]);
                    }
                    if (arrColors.length>6){
                        values.put("bck_filling_gradient_color7", arrColors[6]);
                    }
                }
            }
            else if (typeFilling == ListConstants.PROPERTIES.BCK_TEXTURE_FILLING){
                TextTexture textTexture = currentTextContainer.getBckTexture();
                if (textTexture != null){
                    values.put("bck_type_filling", 3);
                    values.put("bck_filling_type_texture", textTexture.getTypeFilling());
                    values.put("bck_filling_id_texture", textTexture.getDetailResource());
                    if (textTexture.getUri() != null)
                        values.put("bck_filling_user_texture", textTexture.getUri().toString());
                }
            }




            // Padding and transparency are stored for every background, whatever its filling type.
            int paddingBck = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.BCK_PADDING);
            values.put("bck_padding", paddingBck);

            int transparencyBck = currentTextContainer.getCurrentValue(ListConstants.PROPERTIES.BCK_TRANSPARENCY);
            values.put("bck_transparency", transparencyBck);
        }


        // The insert result is ignored, so a failed insert is not reported to the caller.
        database.insert("text_profile", null, values);

    }


    /**
     * Expects the cursor to already sit on the row to apply; a null cursor or container returns at
     * once. Any exception, such as a missing column from getColumnIndexOrThrow, is swallowed and
     * stops the rest of the load. In that case update() is never reached and the container keeps
     * whatever setters ran before the failure.
     */
    public void loadProfile(ContainerTextOnPhoto currentTextContainer, Cursor cursor){
        if (cursor==null) return;
        if (currentTextContainer==null) return;

        try{
            String pathFont = cursor.getString(cursor.getColumnIndexOrThrow("path_font"));
            String nameFont = cursor.getString(cursor.getColumnIndexOrThrow("name_font"));
            int typeFont = cursor.getInt(cursor.getColumnIndexOrThrow("type_font"));

            TextFont textFont;
            // A non-empty path rebuilds a user font from its file; otherwise the font is looked up
            // by name with the boolean constructor.
            if (pathFont!=null && pathFont.length()>0) {
                textFont=new TextFont(nameFont, pathFont);
            }
            else{
                textFont=new TextFont(nameFont, true);
            }
            currentTextContainer.setFont(textFont);


            int textSize = cursor.getInt(cursor.getColumnIndexOrThrow("text_size"));
            // Text size and transparency are applied only when positive, so a stored 0 keeps the
            // container's current value. Alignment, shadow and stroke values below are applied as
            // stored, 0 included.
            if (textSize>0){
                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.TEXTSIZE, textSize);
            }

            int textTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("param1"));
            if (textTransparency>0){
                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.TEXT_TRANSPARENCY, textTransparency);
            }


            int textAlign = cursor.getInt(cursor.getColumnIndexOrThrow("text_align"));
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.ALIGN, textAlign);



            int shadowSize = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_size"));
            int shadowShift = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_shift"));
            int shadowColor = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_color"));
            int shadowTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_transparency"));

            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.SHADOW_SIZE, shadowSize);
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.SHADOW_SHIFT, shadowShift);
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.SHADOW_COLOR, shadowColor);
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.SHADOW_TRANSPARENCY, shadowTransparency);


            int strokeSize = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_size"));
            int strokeColor = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_color"));
            int strokeTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_transparency"));

            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_SIZE, strokeSize);
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_COLOR, strokeColor);
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY, strokeTransparency);

            int style = cursor.getInt(cursor.getColumnIndexOrThrow("text_style"));
            // A negative style is clamped to 0. The radius below is applied only when positive.
            if (style<0) style=0;
            currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.STYLE, style);

            int styleRadius = cursor.getInt(cursor.getColumnIndexOrThrow("text_style_radius"));
            if (styleRadius>0){
                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.STYLE_RADIUS, styleRadius);
            }



            int typeTextFilling = cursor.getInt(cursor.getColumnIndexOrThrow("text_type_filling"));

            // Only codes 0, 1 and 2 change the text filling; any other value leaves the current
            // filling in place.
            if (typeTextFilling==0){
                //color text filling
                int colorText=cursor.getInt(cursor.getColumnIndexOrThrow("text_color"));
                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.COLOR_FILLING, colorText);
            }
            else if (typeTextFilling==1){
                int typeGradient=cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_type_gradient"));
                int typeOrientation=cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_orientation_gradient"));
                GradientDrawable.Orientation orientation = TextGradient.getOrientationFromInt(typeOrientation);
                ArrayList<Integer> arrayColors = new ArrayList<>();
                int color1 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color1"));
                int color2 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color2"));
                int color3 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color3"));
                int color4 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color4"));
                int color5 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color5"));
                int color6 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color6"));
                int color7 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color7"));

                Log.d("debug","color1 "+color1);
                Log.d("debug","color7 "+color7);

                // Slots equal to 0 are skipped, which covers unset columns but also any stored
                // color whose int value is 0. For example, stored colors A, 0, B reload as the
                // two-color list A, B.
                if (color1!=0) arrayColors.add(color1);
                if (color2!=0) arrayColors.add(color2);
                if (color3!=0) arrayColors.add(color3);
                if (color4!=0) arrayColors.add(color4);
                if (color5!=0) arrayColors.add(color5);
                if (color6!=0) arrayColors.add(color6);
                if (color7!=0) arrayColors.add(color7);

                TextGradient textGradient = new TextGradient(typeGradient, orientation, arrayColors);
                // The gradient is sized to the container's current width and height, truncated to
                // int.
                currentTextContainer.setGradient(ListConstants.PROPERTIES.GRADIENT_FILLING, textGradient, (int)currentTextContainer.getWidth(), (int)currentTextContainer.getHeight());
            }
            else if (typeTextFilling==2){
                int typeTexture = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_type_texture"));
                int idTexture = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_id_texture"));
                String userUri = cursor.getString(cursor.getColumnIndexOrThrow("text_filling_user_texture"));
                // An id of -1 marks a user texture rebuilt from its saved URI string. Any other id
                // is passed as both of the first two constructor arguments, together with the
                // stored texture type.
                if (idTexture!=-1){
                    TextTexture textTexture = new TextTexture(idTexture, idTexture, typeTexture);
                    currentTextContainer.setTexture(ListConstants.PROPERTIES.TEXTURE_FILLING, textTexture);
                }
                else{
                    Uri uri = Uri.parse(userUri);
                    TextTexture textTexture = new TextTexture(uri);
                    currentTextContainer.setTexture(ListConstants.PROPERTIES.TEXTURE_FILLING, textTexture);
                }
            }



            int typeTextBck = cursor.getInt(cursor.getColumnIndexOrThrow("bck_type_filling"));
            Log.d("debug","typeBckFilling "+typeTextBck);
            // A positive background code restores padding and transparency. Otherwise the
            // background is switched off. This branch never calls setWithBck(true), so turning the
            // background on is left to the container.
            if (typeTextBck > 0){
                int paddingBck = cursor.getInt(cursor.getColumnIndexOrThrow("bck_padding"));
                int transparencyBck = cursor.getInt(cursor.getColumnIndexOrThrow("bck_transparency"));

                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.BCK_PADDING, paddingBck);
                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.BCK_TRANSPARENCY, transparencyBck);
            }
            else{
                currentTextContainer.setWithBck(false);
            }


            // Background code 1 is color, 2 gradient and 3 texture, matching what saveProfile
            // writes.
            if (typeTextBck == 1){
                //color bck
                int colorBck = cursor.getInt(cursor.getColumnIndexOrThrow("bck_color"));
                currentTextContainer.setCurrentValue(ListConstants.PROPERTIES.BCK_COLOR, colorBck);
            }
            else if(typeTextBck == 2){
                //gradient bck
                int typeGradient=cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_type_gradient"));
                int typeOrientation=cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_orientation_gradient"));
                GradientDrawable.Orientation orientation = TextGradient.getOrientationFromInt(typeOrientation);
                ArrayList<Integer> arrayColors = new ArrayList<>();

                int color1 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color1"));
                int color2 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color2"));
                int color3 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color3"));
                int color4 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color4"));
                int color5 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color5"));
                int color6 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color6"));
                int color7 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color7"));

                Log.d("debug","color1 "+color1);
                Log.d("debug","color7 "+color7);

                if (color1!=0) arrayColors.add(color1);
                if (color2!=0) arrayColors.add(color2);
                if (color3!=0) arrayColors.add(color3);
                if (color4!=0) arrayColors.add(color4);
                if (color5!=0) arrayColors.add(color5);
                if (color6!=0) arrayColors.add(color6);
                if (color7!=0) arrayColors.add(color7);

                TextGradient textGradient = new TextGradient(typeGradient, orientation, arrayColors);
                // Same gradient rebuild as for the text, including skipping zero color slots, but
                // applied to the background property.
                currentTextContainer.setGradient(ListConstants.PROPERTIES.BCK_GRADIENT_FILLING, textGradient, (int)currentTextContainer.getWidth(), (int)currentTextContainer.getHeight());

            }
            else if (typeTextBck == 3){
                //texture bck
                int typeTexture = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_type_texture"));
                int idTexture = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_id_texture"));
                String userUri = cursor.getString(cursor.getColumnIndexOrThrow("bck_filling_user_texture"));
                // As with the text texture, -1 selects the user URI and any other id selects a
                // built-in resource.
                if (idTexture!=-1){
                    Log.d("debug","idTexture "+idTexture);
                    Log.d("debug","typeTexture "+typeTexture);
                    TextTexture textTexture = new TextTexture(idTexture, idTexture, typeTexture);
                    currentTextContainer.setTexture(ListConstants.PROPERTIES.BCK_TEXTURE_FILLING, textTexture);
                }
                else{
                    Uri uri = Uri.parse(userUri);
                    TextTexture textTexture = new TextTexture(uri);
                    currentTextContainer.setTexture(ListConstants.PROPERTIES.BCK_TEXTURE_FILLING, textTexture);
                }
            }

            // Applies all the setters above at once; reached only when no exception was thrown.
            currentTextContainer.update();
        }
        catch (Exception e){}
    }

    /**
     * Asks for a name and saves the container as a user preset (user_save 1). The default name is
     * initTitle plus getNextID; with a highest id of 7 the field shows "Text style 8". On Save, an
     * empty field keeps that default. Cancel saves nothing.
     */
    public void saveProfileDialog(final Context context, final ContainerTextOnPhoto currentTextContainer){
        // Reset on every call so a name typed in an earlier dialog does not carry over.
        mText = initTitle + getNextID(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.message_entertitle);
            final EditText input = new EditText(context);
            input.setText(mText);
            builder.setView(input);
            builder.setPositiveButton(R.string.save_template, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only a non-empty entry replaces the default; whitespace-only text still
                    // counts as non-empty.
                    if (input.getText().toString().length() > 0)
                        mText = input.getText().toString();
                    saveProfile(context, mText, currentTextContainer, true);
                }
            });
            builder.setNegativeButton(R.string.menu_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

    }


    /**
     * Lists one group of profiles in a dialog and loads the tapped one into the container. The
     * adapter reads from the cursor for as long as the dialog is shown, so the cursor stays open
     * until the dialog is dismissed.
     */
    public void showProfilesAndLoad(final Context context, boolean userSave, final ContainerTextOnPhoto currentTextContainer){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        Cursor cursor = getAllProfiles(context, userSave);
        final TextProfileAdapter adapter = new TextProfileAdapter(context, cursor);
        // A null or empty cursor still opens the dialog, but it shows only the empty message.
        if (cursor == null || cursor.getCount() == 0 )
            dialog.setMessage(R.string.message_empty);

        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter's item for the tapped position is used as a Cursor; loadProfile
                // reads from its current row.
                Cursor cursor = (Cursor) adapter.getItem(which);

                loadProfile(currentTextContainer, cursor);
            }
        });
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
       AlertDialog d = dialog.create();
        // Closing the cursor is tied to dismissal so that the list never reads from a closed
        // cursor.
        if (cursor != null) d.setOnDismissListener(di -> cursor.close());
        d.show();

        // Resized only when there are at least two profiles. The width is 80% of the screen, and
        // the height is the screen height minus three ad heights. For a 1080×1920 screen with
        // ad_height of 150 px, that gives 864 × 1470. The new size is set after show().
        if (cursor!=null && cursor.getCount()>1){
            // This cast throws ClassCastException unless the context is a MainActivity.
            MainActivity activity = (MainActivity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            // getDimension returns pixels, so it can be subtracted directly from the pixel screen
            // height.
            int height  = (int) (outSize.y - 3*activity.getResources().getDimension(R.dimen.ad_height));
            int width  = (int) (outSize.x*0.8);
            d.getWindow().setLayout(width, height);
        }


    }
}
