/*
 * Lists saved text profiles from a database cursor and draws each row's name with that profile's
 * stored font, shadow, outline, fill and background, so the row previews the style. bindView reads
 * the row's columns and pushes them into a TextOnPhotoView through setCurrentValue and
 * setGradient. It also tags both the name view and the menu button with the row's _id and attaches
 * one shared click listener. That listener opens a popup menu whose rename and delete entries show
 * dialogs. The dialogs change the table through TextProfile, then requery the cursor kept from the
 * last bindView and call notifyDataSetChanged so the list redraws.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.utilsFonts;
import com.branelor.textonphoto2.tepho_textonphoto2.TextGradients.TextGradient;
import com.branelor.textonphoto2.tepho_textonphoto2.TextProfile.TextProfile;
import com.branelor.textonphoto2.tepho_textonphoto2.Texts.TextOnPhotoView;

import java.util.ArrayList;

public class TextProfileAdapter extends CursorAdapter {


    private LayoutInflater cursorInflater;
    /**
     * Set on every bindView call. The dialogs can use it because their menu button only exists in
     * rows that have already been bound.
     */
    Cursor mCursor;
    Context mcontext;

    public TextProfileAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        mcontext = context;
        cursorInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Turns a row id tag back into an int, returning -1 when the text is not a whole number; "42"
     * gives 42 and "abc" gives -1. Integer.parseInt also throws NumberFormatException for null, so
     * a null argument gives -1 as well.
     */
    public int getIdFromString(String idStr) {
        int id = -1;
        try {
            id = Integer.parseInt(idStr);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        return id;
    }

    /**
     * Anchors the profile menu on the clicked button. The button is passed on to the dialogs
     * because its tag carries the row's _id.
     */
    private void showPopupMenu(final View v) {

        PopupMenu popup = new PopupMenu(mcontext, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_profile, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true marks the item as handled; any other item id returns false
                    // and is left to the default handling.
                    switch (item.getItemId()) {
                        case R.id.menuitem_delete:
                                showDeleteDialog(v);
                                return true;
                        case R.id.menuitem_rename:
                            showReNameDialog(v);
                            return true;
                        default:
                            return false;
                    }
                }
            });
        popup.show();
    }

    private void showReNameDialog(final View v) {
        // v is the row's menu button, whose tag bindView set to the _id string.
        final int id_in_table = getIdFromString(v.getTag().toString());
        // Finds the name view through the button's parent, so profileTextView must sit inside the
        // same parent as profileButton in profile_list_item.
        TextView textView = (TextView)((ViewGroup)v.getParent()).findViewById(R.id.profileTextView);
        final String name = textView.getText().toString();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mcontext);
        builderSingle.setTitle(R.string.message_entertitle);
        final EditText input = new EditText(mcontext);
        input.setText(name);
        builderSingle.setView(input);
        builderSingle.setPositiveButton(R.string.save_template, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = name;
                // An empty entry keeps the old name, so a profile is never renamed to an empty
                // string.
                if (input.getText().toString().length() > 0)  {
                    newName = input.getText().toString();
                }

                TextProfile.reNameProfile(mcontext, id_in_table, newName);
                Log.d("debug", "mText "  + name );
                // The cursor is reloaded from the table before notifyDataSetChanged; without the
                // requery the rows would still show the old name.
                mCursor.requery();
                notifyDataSetChanged();
            }
        });
        builderSingle.setNegativeButton(R.string.menu_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builderSingle.show();
    }

    private void showDeleteDialog(final View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mcontext);
        builderSingle.setTitle(R.string.message_youwantdelete);

        builderSingle.setPositiveButton(R.string.message_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is parsed when the user confirms. A tag that does not parse gives -1, and
                // then nothing is deleted or refreshed.
                int id_in_table = getIdFromString(v.getTag().toString());
                if (id_in_table >= 0) {
                    TextProfile.deleteProfile(mcontext, id_in_table);
                    Log.d("debug", "id "  + v.getId() + " tag " + v.getTag() );
                    mCursor.requery();
                    notifyDataSetChanged();
                }
            }
        });

        builderSingle.setNegativeButton(R.string.menu_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builderSingle.show();
    }

    /**
     * One listener is shared by every row's menu button; the clicked view itself identifies the
     * row through its tag.
     */
    View.OnClickListener viewClickListener = new View.OnClickListener() {
        public void onClick(View v) {
                showPopupMenu(v);

        }
    };


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Kept so the rename and delete dialogs can requery the cursor this adapter is showing.
        mCursor = cursor;
        // The _id is read as a string because it is stored straight into the view tags, and
        // getIdFromString parses it back later.
        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        String mName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        TextOnPhotoView textView = view.findViewById(R.id.profileTextView);

        textView.setText(mName);
        textView.setTag(id);

        // The font is applied only when a name is stored, the asset exists and the file is a font.
        // Any exception while loading is swallowed, so a bad font does not stop the rest of the
        // row from binding.
        try {
            String name_font = cursor.getString(cursor.getColumnIndexOrThrow("name_font"));
            if (name_font != null) {
                if (utilsFonts.assetExists(name_font, context) != false) {
                    if (utilsFonts.fileIsFont(name_font)) {
                        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), utilsFonts.fontsPath + "/" + name_font);
                        textView.setTypeface(typeFace);
                    }
                }
            }
        } catch (Exception e) { }

        int text_size = cursor.getInt(cursor.getColumnIndexOrThrow("text_size"));

        textView.setCurrentValue(ListConstants.PROPERTIES.TEXTSIZE, 20, false);

        int shadow_size = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_size"));
        int shadow_shift = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_shift"));
        int shadow_color = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_color"));
        int shadow_transparency = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_transparency"));

        // The shadow size is set on every bind, even when it is zero. Colour, shift and
        // transparency are set only when the size is positive.
        textView.setCurrentValue(ListConstants.PROPERTIES.SHADOW_SIZE, shadow_size, false);
        if (shadow_size > 0) {
            textView.setCurrentValue(ListConstants.PROPERTIES.SHADOW_COLOR, shadow_color, false);
            textView.setCurrentValue(ListConstants.PROPERTIES.SHADOW_SHIFT, shadow_shift, false);
            textView.setCurrentValue(ListConstants.PROPERTIES.SHADOW_TRANSPARENCY, shadow_transparency, false);
        }

        int stroke_size = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_size"));
        int stroke_color = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_color"));
        int stroke_transparency = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_transparency"));

        // Same pattern as the shadow: the outline size is always set, and colour and transparency
        // only when the size is positive.
        textView.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_SIZE, stroke_size, false);
        if (stroke_size > 0) {
            textView.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_COLOR, stroke_color, false);
            textView.setCurrentValue(ListConstants.PROPERTIES.OUTLINE_TRANSPARENCY, stroke_transparency, false);
        }

        // Fill type 0 is a plain colour, 1 a gradient and 2 plain black; any other value sets no
        // fill.
        int text_type_filling = cursor.getInt(cursor.getColumnIndexOrThrow("text_type_filling"));

        if (text_type_filling == 0) {
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("text_color"));
            textView.setCurrentValue(ListConstants.PROPERTIES.COLOR_FILLING, color, false);
        } else if (text_type_filling == 1) {
                int type_gradient = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_type_gradient"));
                GradientDrawable.Orientation orientation_gradient =
                        TextGradient.getOrientationFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_orientation_gradient")));

                ArrayList<Integer> mColors = new ArrayList<Integer>();
                int text_filling_gradient_color1 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color1"));
                int text_filling_gradient_color2 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color2"));
                int text_filling_gradient_color3 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color3"));
                int text_filling_gradient_color4 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color4"));
                int text_filling_gradient_color5 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color5"));
                int text_filling_gradient_color6 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color6"));
                int text_filling_gradient_color7 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color7"));

                // Zero slots are skipped, so the gradient uses only the non-zero colours in slot
                // order. For example, 0xFFFF0000, 0, 0xFF0000FF followed by zeros gives a
                // two-colour list. Because 0 is also fully transparent black, that colour can
                // never be a gradient stop.
                if (text_filling_gradient_color1 != 0 ) { mColors.add(text_filling_gradient_color1);};
                if (text_filling_gradient_color2 != 0 ) { mColors.add(text_filling_gradient_color2);};
                if (text_filling_gradient_color3 != 0 ) { mColors.add(text_filling_gradient_color3);};
                if (text_filling_gradient_color4 != 0 ) { mColors.add(text_filling_gradient_color4);};
                if (text_filling_gradient_color5 != 0 ) { mColors.add(text_filling_gradient_color5);};
                if (text_filling_gradient_color6 != 0 ) { mColors.add(text_filling_gradient_color6);};
                if (text_filling_gradient_color7 != 0 ) { mColors.add(text_filling_gradient_color7);};

                // The whole display's pixel size, taken from the system resources, is passed to
                // setGradient rather than the row's size.
                int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                TextGradient mGradient = new TextGradient(type_gradient, orientation_gradient, mColors);
                textView.setGradient(ListConstants.PROPERTIES.GRADIENT_FILLING, mGradient, screenWidth, screenHeight);

        } else if (text_type_filling == 2) {
                textView.setCurrentValue(ListConstants.PROPERTIES.COLOR_FILLING, Color.BLACK, false);
        }

        int bck_type_filling = cursor.getInt(cursor.getColumnIndexOrThrow("bck_type_filling"));

        // Padding and transparency are set for every background type above zero, including 3,
        // before the branch for the type itself.
        if (bck_type_filling > 0) {
            int padding = cursor.getInt(cursor.getColumnIndexOrThrow("bck_padding"));
            int transparency = cursor.getInt(cursor.getColumnIndexOrThrow("bck_transparency"));
            textView.setCurrentValue(ListConstants.PROPERTIES.BCK_PADDING, padding, false);
            textView.setCurrentValue(ListConstants.PROPERTIES.BCK_TRANSPARENCY, transparency, false);
        }

        // Type 1 is a plain colour and 2 a gradient built the same way as the text gradient. Type
        // 3 and every other value set withBck to false.
        if (bck_type_filling == 1) {
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("bck_color"));
            textView.setCurrentValue(ListConstants.PROPERTIES.BCK_COLOR, color, false);
        } else  if (bck_type_filling == 2) {
            int type_gradient = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_type_gradient"));
            GradientDrawable.Orientation orientation_gradient =
                    TextGradient.getOrientationFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_orientation_gradient")));
            ArrayList<Integer> mColors = new ArrayList<Integer>();
            int bck_filling_gradient_color1 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color1"));
            int bck_filling_gradient_color2 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color2"));
            int bck_filling_gradient_color3 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color3"));
            int bck_filling_gradient_color4 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color4"));
            int bck_filling_gradient_color5 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color5"));
            int bck_filling_gradient_color6 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color6"));
            int bck_filling_gradient_color7 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color7"));

            if (bck_filling_gradient_color1 != 0 ) { mColors.add(bck_filling_gradient_color1);};
            if (bck_filling_gradient_color2 != 0 ) { mColors.add(bck_filling_gradient_color2);};
            if (bck_filling_gradient_color3 != 0 ) { mColors.add(bck_filling_gradient_color3);};
            if (bck_filling_gradient_color4 != 0 ) { mColors.add(bck_filling_gradient_color4);};
            if (bck_filling_gradient_color5 != 0 ) { mColors.add(bck_filling_gradient_color5);};
            if (bck_filling_gradient_color6 != 0 ) { mColors.add(bck_filling_gradient_color6);};
            if (bck_filling_gradient_color7 != 0 ) { mColors.add(bck_filling_gradient_color7);};

            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            TextGradient mGradient = new TextGradient(type_gradient, orientation_gradient, mColors);
            textView.setGradient(ListConstants.PROPERTIES.BCK_GRADIENT_FILLING, mGradient, screenWidth, screenHeight);
        } else if (bck_type_filling == 3) {
            textView.withBck = false;
        } else{
            textView.withBck = false;
        }

        int text_style = cursor.getInt(cursor.getColumnIndexOrThrow("text_style"));
        // A negative style is treated as no style.
        if (text_style < 0) text_style = 0;

        ImageButton profileStyle = (ImageButton)view.findViewById(R.id.profileStyle);
        // Only a positive style shows the icon. A positive value that matches none of the four
        // constants shows the button without changing its image.
        if (text_style > 0) {
            profileStyle.setVisibility(View.VISIBLE);

            if (text_style == ListConstants.STYLE_CIRCLE) {
                profileStyle.setImageResource(R.drawable.ic_krug);
            } else if (text_style == ListConstants.STYLE_ARC_DOWN) {
                profileStyle.setImageResource(R.drawable.ic_duga_vniz);
            } else if (text_style == ListConstants.STYLE_ARC_UP) {
                profileStyle.setImageResource(R.drawable.ic_duga_verh);
            } else if (text_style == ListConstants.STYLE_VERTICAL) {
                profileStyle.setImageResource(R.drawable.ic_poloski_ver);
            }

        } else {
            profileStyle.setVisibility(View.GONE);
        }

        ImageButton profileButton = (ImageButton)view.findViewById(R.id.profileButton);
        // The button carries the same _id tag as the name view, since the popup menu and the
        // dialogs receive only the button.
        profileButton.setTag(id);
        profileButton.setOnClickListener(viewClickListener);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates an empty row; all of its content is filled in by bindView, which CursorAdapter
        // calls for new and reused rows alike.
        View view = cursorInflater.inflate(R.layout.profile_list_item, parent, false);

        return view;
    }
}
