/*
 * Stores and restores text-styling profiles for a text-on-photo overlay in the SQLite table
 * text_profile, and offers dialogs to save and load them. saveProfile reads the overlay's font,
 * size, shadow, outline, style, fill and background settings into one row, and applyProfile writes
 * a chosen row back onto an overlay. Rows are split by the user_save flag: 1 for profiles named in
 * the save dialog, 0 for timestamped autosaves that trimUnsavedProfiles keeps bounded. The fill
 * and background choices are stored as small integer codes, and applyProfile branches on the same
 * codes that saveProfile writes, so the two methods must be changed together.
 */
package textprofile;

import android.app.Dialog;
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

import app.adapters.TextCursorAdapter;

import app.font.FavoriteFont;

import app.gradient.GradientSpec;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import db.TextDatabaseHelper;

import texture.TextureSource;

import overlay.TextPhotoOverlay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TextProfileStore {
    /**
     * Prefix for the name suggested by the save dialog; showSaveDialog appends the next row id to
     * it.
     */
    String defaultNamePrefix = "Text style ";
    /**
     * Name that the next user save will use; showSaveDialog sets it and its OK handler may replace
     * it with the user's text.
     */
    String currentName = "";

    public TextProfileStore() {
    }

    /**
     * Trims autosaves only once their count goes over AppConstants.MAX_COUNT_LAST_TEXT_PROFILE; user-saved
     * rows are never deleted here.
     */
    public static void trimUnsavedProfiles(Context context) {
        // The cursor below is used only for its row count, so the delete runs only when the
        // autosaves outnumber the limit.
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.query("text_profile", null, "user_save = ?",
                new String[]{String.valueOf(0)}, null, null, null);
        if (cursor.getCount() > AppConstants.MAX_COUNT_LAST_TEXT_PROFILE) {
            // keep only the newest unsaved profiles
            String SQL_DELETE_PROFILES = "user_save=0  AND _id  NOT IN (SELECT _id FROM text_profile WHERE user_save=0 ORDER BY _id DESC LIMIT "
                    + AppConstants.MAX_COUNT_LAST_TEXT_PROFILE + ")";
            // The subquery keeps the newest rows by descending _id. For example, with a limit of
            // 10 and 12 autosaves, the two with the lowest _id are deleted.
            db.delete("text_profile", SQL_DELETE_PROFILES, null);
        }
        cursor.close();
    }

    /**
     * Returns true only when at least one row with that _id was deleted. A negative id, a missing
     * row or any thrown exception all give false.
     */
    public static boolean deleteProfile(Context context, int idToDelete) {
        boolean result = false;
        if (idToDelete < 0) {
            return result;
        }
        try {
            SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
            // The id is an int and is concatenated straight into the where clause, so no selection
            // args are needed.
            if (db.delete("text_profile", "_id" + "=" + idToDelete, null) > 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns every row with user_save 1 when user is true, or 0 when it is false, in ascending
     * _id order. Returns null if the query throws. The caller owns the cursor and must close it.
     */
    public static Cursor queryProfiles(Context context, boolean user) {
        Cursor cursor;
        try {
            SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getReadableDatabase();
            String[] user_values = new String[1];
            if (user) user_values[0] = String.valueOf(1);
            else user_values[0] = String.valueOf(0);
            cursor = db.query("text_profile", null, "user_save = ?",
                    user_values, null, null, "_id ASC");
        } catch (Exception e) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Computes MAX(_id) + 1 as a display number for default profile names. It does not reserve the
     * id, so a later insert may receive a different one. For example, if the highest _id is 7, it
     * returns 8.
     */
    public static long getNextId(Context context) {
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(_ID) AS maxId FROM text_profile", null);
        long maxVal = 0;
        if (cursor != null) {
            // An aggregate query without GROUP BY yields one row even for an empty table, so this
            // branch reads column 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                maxVal = cursor.getInt(0);
            }
        }
        cursor.close();
        maxVal++;
        return maxVal;
    }

    /**
     * Updates only the name column of the row with that _id. If no row matches, nothing changes
     * and no error is reported.
     */
    public static void renameProfile(Context context, int idProfile, String newName) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        db.update("text_profile", values, "_id" + " = " + idProfile, null);
    }

    /**
     * Builds a name of the form autosave_<typeButton>_<ddMMyyyy_HHmmss> from the current local
     * time and saves the overlay as an unsaved row (user_save 0). For example, typeButton 3 gives
     * a name beginning with autosave_3_.
     */
    public static void saveAutosave(Context context, int typeButton, TextPhotoOverlay overlay) {
        StringBuilder autosave = new StringBuilder();
        autosave.append("autosave_");
        autosave.append(typeButton);
        autosave.append("_");
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        autosave.append(timeStamp);
        String nameAutosaveProfile = autosave.toString();
        saveProfile(context, nameAutosaveProfile, overlay, false);
    }

    /**
     * Inserts one new row on every call and never updates an existing one. Columns are put only
     * for the settings that apply, so the other columns keep whatever the table gives an insert
     * that omits them. applyProfile relies on the codes written here.
     */
    public static void saveProfile(Context context, String name, TextPhotoOverlay overlay, boolean user) {
        SQLiteDatabase db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        if (user) values.put("user_save", 1);
        else values.put("user_save", 0);

        // save font
        FavoriteFont font = overlay.getFont();
        // A file font stores type 1 with its path. Any other font stores type 0 and only its name.
        // applyProfile tells the two apart by whether path_font is non-empty, not by type_font.
        if (font != null) {
            if (font.isFromFile()) {
                values.put("type_font", 1);
                values.put("path_font", font.getPath());
                values.put("name_font", font.getName());
            } else {
                values.put("type_font", 0);
                values.put("name_font", font.getName());
            }
        }

        values.put("text_size", overlay.getSettingValue(AppConstants.EditorPanel.TEXTSIZE));
        // Text transparency is kept in the generically named param1 column, and applyProfile reads
        // it from the same column.
        values.put("param1", overlay.getSettingValue(AppConstants.EditorPanel.TEXT_TRANSPARENCY));
        values.put("text_align", overlay.getSettingValue(AppConstants.EditorPanel.ALIGN));

        values.put("shadow_color", overlay.getSettingValue(AppConstants.EditorPanel.SHADOW_COLOR));
        values.put("shadow_shift", overlay.getSettingValue(AppConstants.EditorPanel.SHADOW_SHIFT));
        values.put("shadow_size", overlay.getSettingValue(AppConstants.EditorPanel.SHADOW_SIZE));
        values.put("shadow_transparency", overlay.getSettingValue(AppConstants.EditorPanel.SHADOW_TRANSPARENCY));

        values.put("stroke_color", overlay.getSettingValue(AppConstants.EditorPanel.OUTLINE_COLOR));
        values.put("stroke_size", overlay.getSettingValue(AppConstants.EditorPanel.OUTLINE_SIZE));
        values.put("stroke_transparency", overlay.getSettingValue(AppConstants.EditorPanel.OUTLINE_TRANSPARENCY));

        values.put("text_style", overlay.getSettingValue(AppConstants.EditorPanel.STYLE));
        values.put("text_style_radius", overlay.getSettingValue(AppConstants.EditorPanel.STYLE_RADIUS));

        // Text fill code: 0 is a solid color, 1 a gradient and 2 a texture. If the gradient or
        // texture object is null, no text_type_filling value is put for that row.
        AppConstants.EditorPanel fillingType = overlay.getFillingType();
        if (fillingType == AppConstants.EditorPanel.COLOR_FILLING) {
            values.put("text_type_filling", 0);
            values.put("text_color", overlay.getSettingValue(AppConstants.EditorPanel.COLOR_FILLING));
        } else if (fillingType == AppConstants.EditorPanel.GRADIENT_FILLING) {
            GradientSpec gradientSpec = overlay.getGradient();
            if (gradientSpec != null) {
                values.put("text_type_filling", 1);
                values.put("text_filling_type_gradient", gradientSpec.getType());
                values.put("text_filling_orientation_gradient", GradientSpec.orientationToInt(gradientSpec.getOrientation()));

                // Only the first seven gradient colors fit the seven columns. Any further colors
                // are not stored, and a gradient with fewer colors leaves the remaining columns
                // unset.
                int[] colorsInt = gradientSpec.getColors();
                Log.d("debug", "colors length " + colorsInt.length);
                if (colorsInt.length > 0) {
                    values.put("text_filling_gradient_color1", colorsInt[0]);
                }
                if (colorsInt.length > 1) {
                    values.put("text_filling_gradient_color2", colorsInt[1]);
                }
                if (colorsInt.length > 2) {
                    values.put("text_filling_gradient_color3", colorsInt[2]);
                }
                if (colorsInt.length > 3) {
                    values.put("text_filling_gradient_color4", colorsInt[3]);
                }
                if (colorsInt.length > 4) {
                    values.put("text_filling_gradient_color5", colorsInt[4]);
                }
                if (colorsInt.length > 5) {
                    values.put("text_filling_gradient_color6", colorsInt[5]);
                }
                if (colorsInt.length > 6) {
                    values.put("text_filling_gradient_color7", colorsInt[6]);
                }
            }
        } else if (fillingType == AppConstants.EditorPanel.TEXTURE_FILLING) {
            TextureSource textureSource = overlay.getTexture();
            if (textureSource != null) {
                values.put("text_type_filling", 2);
                values.put("text_filling_type_texture", textureSource.getMode());
                values.put("text_filling_id_texture", textureSource.getResourceId());
                // A user texture's URI is stored as a string alongside its resource id.
                // applyProfile uses the URI only when the id read back is -1.
                if (textureSource.getUri() != null)
                    values.put("text_filling_user_texture", textureSource.getUri().toString());
            }
        }

        // save text background
        if (overlay.isWithBackground()) {

            AppConstants.EditorPanel backFillingType = overlay.getBackFillingType();
            if (backFillingType == AppConstants.EditorPanel.COLOR_FILLING) {
                // Background codes start at 1 (1 color, 2 gradient, 3 texture) because
                // applyProfile treats a code of 0 or below as having no background.
                values.put("bck_type_filling", 1);
                values.put("bck_color", overlay.getSettingValue(AppConstants.EditorPanel.BCK_COLOR));
            } else if (backFillingType == AppConstants.EditorPanel.BCK_GRADIENT_FILLING) {
                GradientSpec gradientSpec = overlay.getBackGradient();
                if (gradientSpec != null) {
                    values.put("bck_type_filling", 2);
                    values.put("bck_filling_type_gradient", gradientSpec.getType());
                    values.put("bck_filling_orientation_gradient", GradientSpec.orientationToInt(gradientSpec.getOrientation()));

                    int[] colorsInt = gradientSpec.getColors();
                    if (colorsInt.length > 0) {
                        values.put("bck_filling_gradient_color1", colorsInt[0]);
                    }
                    if (colorsInt.length > 1) {
                        values.put("bck_filling_gradient_color2", colorsInt[1]);
                    }
                    if (colorsInt.length > 2) {
                        values.put("bck_filling_gradient_color3", colorsInt[2]);
                    }
                    if (colorsInt.length > 3) {
                        values.put("bck_filling_gradient_color4", colorsInt[3]);
                    }
                    if (colorsInt.length > 4) {
                        values.put("bck_filling_gradient_color5", colorsInt[4]);
                    }
                    if (colorsInt.length > 5) {
                        values.put("bck_filling_gradient_color6", colorsInt[5]);
                    }
                    if (colorsInt.length > 6) {
                        values.put("bck_filling_gradient_color7", colorsInt[6]);
                    }
                }
            } else if (backFillingType == AppConstants.EditorPanel.BCK_TEXTURE_FILLING) {
                TextureSource textureSource = overlay.getBackTexture();
                if (textureSource != null) {
                    values.put("bck_type_filling", 3);
                    values.put("bck_filling_type_texture", textureSource.getMode());
                    values.put("bck_filling_id_texture", textureSource.getResourceId());
                    if (textureSource.getUri() != null)
                        values.put("bck_filling_user_texture", textureSource.getUri().toString());
                }
            }

            // Padding and transparency are stored whenever a background is shown, even if its fill
            // object was null and no bck_type_filling was put.
            values.put("bck_padding", overlay.getSettingValue(AppConstants.EditorPanel.BCK_PADDING));
            values.put("bck_transparency", overlay.getSettingValue(AppConstants.EditorPanel.BCK_TRANSPARENCY));
        }

        db.insert("text_profile", null, values);
    }

    /**
     * Reads the row at the cursor's current position onto the overlay, then refreshes it once at
     * the end. A null cursor or overlay returns with no effect. Any exception, such as a missing
     * column, is swallowed after earlier settings were already applied, so the overlay can be left
     * partly updated and not refreshed.
     */
    public void applyProfile(TextPhotoOverlay overlay, Cursor cursor) {
        if (cursor == null) return;
        if (overlay == null) return;

        try {
            String path_font = cursor.getString(cursor.getColumnIndexOrThrow("path_font"));
            String fontName = cursor.getString(cursor.getColumnIndexOrThrow("name_font"));
            int type_font = cursor.getInt(cursor.getColumnIndexOrThrow("type_font"));
            FavoriteFont font;
            // A non-empty path restores a font loaded from a file; otherwise a font is rebuilt
            // from its name alone.
            if (path_font != null && path_font.length() > 0)
                font = new FavoriteFont(fontName, path_font);
            else font = new FavoriteFont(fontName, true);

            overlay.setFont(font);

            int textSize = cursor.getInt(cursor.getColumnIndexOrThrow("text_size"));
            // A size of zero or less is skipped and the overlay keeps its current size. The
            // transparency check below works the same way, so a stored transparency of 0 is not
            // applied.
            if (textSize > 0) {
                overlay.applyValue(AppConstants.EditorPanel.TEXTSIZE , textSize);
            }

            int textTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("param1"));
            if (textTransparency > 0) {
                overlay.applyValue(AppConstants.EditorPanel.TEXT_TRANSPARENCY , textTransparency);
            }

            // Alignment, shadow and outline values are applied as stored, with no range check,
            // including zero.
            int textAlign = cursor.getInt(cursor.getColumnIndexOrThrow("text_align"));
            overlay.applyValue(AppConstants.EditorPanel.ALIGN , textAlign);

            int shadow_size = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_size"));
            int shadow_shift = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_shift"));
            int shadow_color = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_color"));
            int shadow_transparency = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_transparency"));
            overlay.applyValue(AppConstants.EditorPanel.SHADOW_SIZE , shadow_size);
            overlay.applyValue(AppConstants.EditorPanel.SHADOW_SHIFT , shadow_shift);
            overlay.applyValue(AppConstants.EditorPanel.SHADOW_COLOR , shadow_color);
            overlay.applyValue(AppConstants.EditorPanel.SHADOW_TRANSPARENCY , shadow_transparency);

            int stroke_size = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_size"));
            int stroke_color = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_color"));
            int stroke_transparency = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_transparency"));
            overlay.applyValue(AppConstants.EditorPanel.OUTLINE_SIZE , stroke_size);
            overlay.applyValue(AppConstants.EditorPanel.OUTLINE_COLOR , stroke_color);
            overlay.applyValue(AppConstants.EditorPanel.OUTLINE_TRANSPARENCY , stroke_transparency);

            int style_text = cursor.getInt(cursor.getColumnIndexOrThrow("text_style"));
            // Negative style values are clamped to 0 before being applied.
            if (style_text < 0) style_text = 0;
            overlay.applyValue(AppConstants.EditorPanel.STYLE , style_text);

            int style_radius_text = cursor.getInt(cursor.getColumnIndexOrThrow("text_style_radius"));
            if (style_radius_text > 0) {
                overlay.applyValue(AppConstants.EditorPanel.STYLE_RADIUS , style_radius_text);
            }

            // apply text fill
            int typeTextFilling = cursor.getInt(cursor.getColumnIndexOrThrow("text_type_filling"));
            // The codes 0, 1 and 2 match those written by saveProfile. Any other value, including
            // a row saved with no fill recorded, leaves the overlay's fill unchanged.
            if (typeTextFilling == 0) {
                int textColor = cursor.getInt(cursor.getColumnIndexOrThrow("text_color"));
                overlay.applyValue(AppConstants.EditorPanel.COLOR_FILLING , textColor);
            } else if (typeTextFilling == 1) {
                int typeGradient = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_type_gradient"));
                int orientGradient = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_orientation_gradient"));

                ArrayList<Integer> list = new ArrayList<>();
                int color1 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color1"));
                int color2 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color2"));
                int color3 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color3"));
                int color4 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color4"));
                int color5 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color5"));
                int color6 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color6"));
                int color7 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color7"));

                Log.d("debug", "color1 " + color1);
                Log.d("debug", "color7 " + color7);
                // A color value of 0 is treated as an absent slot, so a color stored as integer 0
                // is dropped from the gradient too. For example, stored colors A, 0, B produce a
                // two-color list [A, B].
                if (color1 != 0) list.add(color1);
                if (color2 != 0) list.add(color2);
                if (color3 != 0) list.add(color3);
                if (color4 != 0) list.add(color4);
                if (color5 != 0) list.add(color5);
                if (color6 != 0) list.add(color6);
                if (color7 != 0) list.add(color7);

                GradientDrawable.Orientation orientation = GradientSpec.orientationFromInt(orientGradient);

                GradientSpec gradientSpec = new GradientSpec(typeGradient, orientation, list);
                // The gradient is sized from the overlay's text width and height as they stand
                // here, after the font and size above have been applied.
                overlay.applyGradient(AppConstants.EditorPanel.GRADIENT_FILLING, gradientSpec, (int) overlay.getTextWidth(),(int) overlay.getTextHeight());
            } else if (typeTextFilling == 2) {
                int typeTexture = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_type_texture"));
                int idTexture = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_id_texture"));
                String userUri = cursor.getString(cursor.getColumnIndexOrThrow("text_filling_user_texture"));
                // An id of -1 marks a user-supplied texture, which is rebuilt from its stored URI
                // string. Any other id builds a texture from the resource id, passing it as both
                // of the first two arguments.
                if (idTexture != -1) {
                    TextureSource textureSource = new TextureSource(idTexture, idTexture, typeTexture);
                    overlay.applyTexture(AppConstants.EditorPanel.TEXTURE_FILLING, textureSource);
                } else {
                    Uri userUriParsed = Uri.parse(userUri);
                    TextureSource textureSource = new TextureSource(userUriParsed);
                    overlay.applyTexture(AppConstants.EditorPanel.TEXTURE_FILLING, textureSource);
                }
            }

            // apply background
            int typeBckFilling = cursor.getInt(cursor.getColumnIndexOrThrow("bck_type_filling"));
            Log.d("debug", "typeBckFilling " + typeBckFilling);
            // Any positive background code restores padding and transparency first. A missing or
            // zero code turns the background off entirely.
            if (typeBckFilling > 0) {
                int bckPadding = cursor.getInt(cursor.getColumnIndexOrThrow("bck_padding"));
                int bckTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("bck_transparency"));
                overlay.applyValue(AppConstants.EditorPanel.BCK_PADDING , bckPadding);
                overlay.applyValue(AppConstants.EditorPanel.BCK_TRANSPARENCY , bckTransparency);
            } else {
                overlay.setWithBackground(false);
            }

            // These branches use the offset background codes (1 color, 2 gradient, 3 texture), not
            // the text fill codes.
            if (typeBckFilling == 1) {

                int bckColor = cursor.getInt(cursor.getColumnIndexOrThrow("bck_color"));
                overlay.applyValue(AppConstants.EditorPanel.BCK_COLOR , bckColor);

            } else if (typeBckFilling == 2) {

                int typeGradient = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_type_gradient"));
                int orientGradient = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_orientation_gradient"));

                ArrayList<Integer> list = new ArrayList<>();
                int color1 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color1"));
                int color2 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color2"));
                int color3 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color3"));
                int color4 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color4"));
                int color5 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color5"));
                int color6 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color6"));
                int color7 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color7"));

                Log.d("debug", "color1 " + color1);
                Log.d("debug", "color7 " + color7);
                // Zero colors are skipped here in the same way as for the text gradient above.
                if (color1 != 0) list.add(color1);
                if (color2 != 0) list.add(color2);
                if (color3 != 0) list.add(color3);
                if (color4 != 0) list.add(color4);
                if (color5 != 0) list.add(color5);
                if (color6 != 0) list.add(color6);
                if (color7 != 0) list.add(color7);

                GradientDrawable.Orientation orientation = GradientSpec.orientationFromInt(orientGradient);

                GradientSpec gradientSpec = new GradientSpec(typeGradient,orientation, list);
                // The background gradient is also sized from the current text width and height.
                overlay.applyGradient(AppConstants.EditorPanel.BCK_GRADIENT_FILLING, gradientSpec, (int)overlay.getTextWidth(), (int)overlay.getTextHeight()
                        );
            } else if (typeBckFilling == 3) {
                int typeTexture = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_type_texture"));
                int idTexture = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_id_texture"));
                String userUri = cursor.getString(cursor.getColumnIndexOrThrow("bck_filling_user_texture"));
                // As for the text texture, -1 means the texture is rebuilt from the stored user
                // URI.
                if (idTexture != -1) {
                    Log.d("debug", "idTexture " + idTexture);
                    Log.d("debug", "typeTexture " + typeTexture);
                    TextureSource textureSource = new TextureSource(idTexture, idTexture, typeTexture);
                    overlay.applyTexture(AppConstants.EditorPanel.BCK_TEXTURE_FILLING, textureSource);

                } else {
                    Uri userUriParsed = Uri.parse(userUri);
                    TextureSource textureSource = new TextureSource(userUriParsed);
                    overlay.applyTexture(AppConstants.EditorPanel.BCK_TEXTURE_FILLING, textureSource);

                }
            }
            // One refresh after all values are set. It is skipped when an exception was thrown
            // earlier.
            overlay.refresh();

        } catch (Exception e) {
        }
    }

    /**
     * Suggests a name such as "Text style 8" when getNextId returns 8. On OK, the edited text
     * replaces it unless the field is empty, and the overlay is saved as a user profile (user_save
     * 1). Cancel saves nothing.
     */
    public void showSaveDialog(final Context context, final TextPhotoOverlay overlay) {
        currentName = defaultNamePrefix + getNextId(context);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.str_about_name_profile);

        final EditText editText = new EditText(context);
        editText.setText(currentName);

        alert.setView(editText);


        alert.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty field keeps the suggested name, so a user save always gets a non-empty
                // name.
                if (editText.getText().toString().length() > 0)
                    currentName = editText.getText().toString();

                saveProfile(context, currentName, overlay, true);

            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();

    }

    /**
     * userSaved picks the list: true shows user-saved profiles and false shows autosaves.
     */
    public void showLoadDialog(final Context context, boolean userSaved, final TextPhotoOverlay overlay) {

        // The query result may be null. The adapter is still created with it, and the message
        // below is shown when the list is null or empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Cursor cursor = queryProfiles(context, userSaved);

        final TextCursorAdapter adapter = new TextCursorAdapter(context, cursor);

        if (cursor == null || cursor.getCount() == 0)
            builder.setMessage(R.string.str_not_more_profile);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int position) {
                // pick item from cursor
                Cursor cur = (Cursor) adapter.getItem(position);

                // apply values to editor panel
                applyProfile(overlay, cur);
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        // The cursor stays open while the dialog shows so the adapter can read it. It is closed on
        // dismiss, which makes this dialog its owner.
        if (cursor != null) dialog.setOnDismissListener(d -> cursor.close());
        dialog.show();

        // dialog resize
        if (cursor != null && cursor.getCount() > 1) {
            MainActivity activity = (MainActivity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = (int) (size.x * 0.8);
            int height = (int) (size.y - (3 * activity.getResources().getDimension(R.dimen.height_button_undoredo)));
            dialog.getWindow().setLayout(width, height);

        }

    }

}
