/*
 * Builds the saved-text list rows from a cursor of text profiles. Each row gets a TextOnPhotoView
 * preview restyled from that row's columns: font, shadow, outline, text fill, background and a
 * style icon. bindView reads columns by name through getColumnIndexOrThrow, so a column that a
 * row's branch reaches but the cursor lacks makes binding throw. The row's _id is carried as a
 * string tag on the preview and on the more button. The shared click listener opens a popup whose
 * rename and delete dialogs turn that tag back into an int, change the profile through
 * TextProfileStore, then requery the cursor last seen in bindView and refresh the list.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Texts.TextOnPhotoView;

import app.font.FontFileUtils;
import app.gradient.GradientSpec;
import textprofile.TextProfileStore;

import java.util.ArrayList;

/**
 * CursorAdapter subclass whose dialogs need both the Context given at construction and the cursor
 * seen during binding.
 */
public class TextCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    /**
     * Set on every bindView call and used by the dialogs to requery. It refers to whichever cursor
     * bound a row most recently, not necessarily the one passed to the constructor.
     */
    Cursor cursor;

    /**
     * Kept for the popup menu and the dialogs, which are built outside bindView and have no other
     * Context.
     */
    Context context;
    public TextCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context=context;
        // The inflater is fetched once here, so newView does not look it up again for every row.
        inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself. Passing parent still
        // lets the row's layout params resolve against it.
        return inflater.inflate(R.layout.saved_text_label, parent, false);
    }

    /**
     * Called for each visible row and again when a row view is reused. Each style is only set when
     * the stored value calls for it, so the order of the blocks below matters only within a block.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        this.cursor = cursor;
        // The id is read as a string because it is only used as a view tag. parseId later turns it
        // back into an int.
        final String id = cursor.getString( cursor.getColumnIndexOrThrow("_id") );
        final String mText = cursor.getString(cursor.getColumnIndexOrThrow("name"));

        TextOnPhotoView preview = view.findViewById(R.id.textView);
        preview.setText(mText);
        // The tag is what ties this preview to its database row.
        preview.setTag(id);

        //load saved font from assets
        Typeface tf;
        // A font is applied only when the stored name is non-null, exists in the fonts asset
        // folder and passes the font-file check. Any exception from lookup or loading is
        // swallowed, and the preview's typeface is left as it was.
        try {
            String mFontName = cursor.getString(cursor.getColumnIndexOrThrow("name_font"));
            if (mFontName!=null
                    && FontFileUtils.isFontAvailable(mFontName, context) && FontFileUtils.isFontFile(mFontName)){
                tf = Typeface.createFromAsset(context.getAssets(), FontFileUtils.FONTS_DIR + "/" + mFontName);
                preview.setTypeface(tf);
            }
        } catch (Exception ex){
        }

        int c_mTextSize = cursor.getInt(cursor.getColumnIndexOrThrow("text_size"));
        preview.setValue(AppConstants.EditorPanel.TEXTSIZE, 20, false);

        //SHADOW
        int c_mShadowSize = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_size"));
        int c_mShadowShift = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_shift"));
        int c_mShadowColor = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_color"));
        int c_mShadowTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("shadow_transparency"));

        // The shadow size is always applied. Colour, shift and transparency are applied only when
        // the size is positive: a stored size of 0 sets only the size, and the other three columns
        // are read but unused.
        preview.setValue(AppConstants.EditorPanel.SHADOW_SIZE, c_mShadowSize, false);
        if (c_mShadowSize>0){
            preview.setValue(AppConstants.EditorPanel.SHADOW_COLOR, c_mShadowColor, false);
            preview.setValue(AppConstants.EditorPanel.SHADOW_SHIFT, c_mShadowShift, false);
            preview.setValue(AppConstants.EditorPanel.SHADOW_TRANSPARENCY, c_mShadowTransparency, false);
        }

        //OUTLINE
        int c_mStrokeSize = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_size"));
        int c_mStrokeColor = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_color"));
        int c_mStrokeTransparency = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_transparency"));
        // Same rule as the shadow. A positive stroke size also applies its colour and
        // transparency, and a size of 0 or less applies only the size.
        preview.setValue(AppConstants.EditorPanel.OUTLINE_SIZE, c_mStrokeSize, false);
        if (c_mStrokeSize>0){
            preview.setValue(AppConstants.EditorPanel.OUTLINE_COLOR, c_mStrokeColor, false);
            preview.setValue(AppConstants.EditorPanel.OUTLINE_TRANSPARENCY, c_mStrokeTransparency, false);
        }


        //TEXT_FILLING
        int c_text_type_filling = cursor.getInt(cursor.getColumnIndexOrThrow("text_type_filling"));
        // Fill type 0 uses the stored text_color, 1 builds a gradient from the seven colour
        // columns, and 2 forces black. Any other value leaves the preview's fill as it was.
        if (c_text_type_filling==0) {
            //color
            int c_mTextColor = cursor.getInt(cursor.getColumnIndexOrThrow("text_color"));
            preview.setValue(AppConstants.EditorPanel.COLOR_FILLING, c_mTextColor, false);
        } else if (c_text_type_filling==1) {
            //Gradient
            int s_text_filling_type_gradient = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_type_gradient"));
            int e_text_filling_orientation_gradient = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_orientation_gradient"));
            GradientDrawable.Orientation orientation = GradientSpec.orientationFromInt(e_text_filling_orientation_gradient);

            // Stops come from seven fixed columns in order, and a column holding 0 counts as
            // unused and is skipped. Stored (red, 0, blue, 0, 0, 0, 0) gives the list [red, blue].
            // If all seven are 0, GradientSpec gets an empty list.
            ArrayList<Integer> colorArrayList = new ArrayList<>();
            int s_text_filling_gradient_color1 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color1"));
            int s_text_filling_gradient_color2 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color2"));
            int s_text_filling_gradient_color3= cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color3"));
            int s_text_filling_gradient_color4 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color4"));
            int s_text_filling_gradient_color5 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color5"));
            int s_text_filling_gradient_color6 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color6"));
            int s_text_filling_gradient_color7 = cursor.getInt(cursor.getColumnIndexOrThrow("text_filling_gradient_color7"));
            if (s_text_filling_gradient_color1 !=0){colorArrayList.add(s_text_filling_gradient_color1);}
            if (s_text_filling_gradient_color2 !=0){colorArrayList.add(s_text_filling_gradient_color2);}
            if (s_text_filling_gradient_color3 !=0){colorArrayList.add(s_text_filling_gradient_color3);}
            if (s_text_filling_gradient_color4 !=0){colorArrayList.add(s_text_filling_gradient_color4);}
            if (s_text_filling_gradient_color5 !=0){colorArrayList.add(s_text_filling_gradient_color5);}
            if (s_text_filling_gradient_color6 !=0){colorArrayList.add(s_text_filling_gradient_color6);}
            if (s_text_filling_gradient_color7 !=0){colorArrayList.add(s_text_filling_gradient_color7);}
            // The gradient is sized to the whole device screen in pixels, taken from the system
            // display metrics, not to the preview view.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            GradientSpec gradient = new GradientSpec(s_text_filling_type_gradient, orientation, colorArrayList);
            preview.setGradientFilling(AppConstants.EditorPanel.GRADIENT_FILLING, gradient, width, height);
        } else if (c_text_type_filling==2) {
            // Type 2 ignores every stored colour and always fills with Color.BLACK.
            preview.setValue(AppConstants.EditorPanel.COLOR_FILLING, Color.BLACK, false);
        }

        //BACKGROUND
        int c_bck_type_filling = cursor.getInt(cursor.getColumnIndexOrThrow("bck_type_filling"));
        // Padding and transparency are applied for any positive background type, including 3,
        // which then disables the background anyway.
        if (c_bck_type_filling>0){
            int s_bck_padding = cursor.getInt(cursor.getColumnIndexOrThrow("bck_padding"));
            int e_bck_transparency = cursor.getInt(cursor.getColumnIndexOrThrow("bck_transparency"));
            preview.setValue(AppConstants.EditorPanel.BCK_PADDING, s_bck_padding, false);
            preview.setValue(AppConstants.EditorPanel.BCK_TRANSPARENCY, e_bck_transparency, false);
        }

        // Type 1 is a solid stored colour and type 2 a gradient built the same way as the text
        // gradient, with zero-valued columns dropped. Every other value, 0 and negatives included,
        // goes to the two branches that clear bckEnabled.
        if (c_bck_type_filling==1) {
            //color
            int e_bck_color = cursor.getInt(cursor.getColumnIndexOrThrow("bck_color"));
            preview.setValue(AppConstants.EditorPanel.BCK_COLOR, e_bck_color, false);
        } else if (c_bck_type_filling==2) {
            //Gradient
            int s_bck_filling_type_gradient = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_type_gradient"));
            int e_bck_filling_orientation_gradient = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_orientation_gradient"));
            GradientDrawable.Orientation orientation = GradientSpec.orientationFromInt(e_bck_filling_orientation_gradient);

            ArrayList<Integer> colorArrayList = new ArrayList<>();
            int s_bck_filling_gradient_color1 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color1"));
            int s_bck_filling_gradient_color2 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color2"));
            int s_bck_filling_gradient_color3= cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color3"));
            int s_bck_filling_gradient_color4 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color4"));
            int s_bck_filling_gradient_color5 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color5"));
            int s_bck_filling_gradient_color6 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color6"));
            int s_bck_filling_gradient_color7 = cursor.getInt(cursor.getColumnIndexOrThrow("bck_filling_gradient_color7"));
            if (s_bck_filling_gradient_color1 !=0){colorArrayList.add(s_bck_filling_gradient_color1);}
            if (s_bck_filling_gradient_color2 !=0){colorArrayList.add(s_bck_filling_gradient_color2);}
            if (s_bck_filling_gradient_color3 !=0){colorArrayList.add(s_bck_filling_gradient_color3);}
            if (s_bck_filling_gradient_color4 !=0){colorArrayList.add(s_bck_filling_gradient_color4);}
            if (s_bck_filling_gradient_color5 !=0){colorArrayList.add(s_bck_filling_gradient_color5);}
            if (s_bck_filling_gradient_color6 !=0){colorArrayList.add(s_bck_filling_gradient_color6);}
            if (s_bck_filling_gradient_color7 !=0){colorArrayList.add(s_bck_filling_gradient_color7);}
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            GradientSpec gradient = new GradientSpec(s_bck_filling_type_gradient, orientation, colorArrayList);
            preview.setGradientFilling(AppConstants.EditorPanel.BCK_GRADIENT_FILLING, gradient, width, height);
        } else if (c_bck_type_filling==3) {
            //none
            preview.bckEnabled = false;
        } else { //0
            // This branch covers 0, negative values, and positive values above 3.
            preview.bckEnabled = false;
        }

        //text style
        int c_mText_style = cursor.getInt(cursor.getColumnIndexOrThrow("text_style"));
        // Negative styles are clamped to 0, so they hide the icon exactly like 0.
        if (c_mText_style<0){c_mText_style=0;}

        ImageButton imageButtonTextStyle = view.findViewById(R.id.imageButtonTextStyle);
        // A positive style shows the button. The four known style constants each pick an icon, and
        // a positive value matching none of them shows the button with whatever image it already
        // had.
        if (c_mText_style>0){
            imageButtonTextStyle.setVisibility(View.VISIBLE);
            if (c_mText_style==AppConstants.STYLE_CIRCLE){
                imageButtonTextStyle.setImageResource(R.drawable.move);
            } else if (c_mText_style==AppConstants.STYLE_ARC_DOWN){
                imageButtonTextStyle.setImageResource(R.drawable.scale);
            } else if (c_mText_style==AppConstants.STYLE_ARC_UP){
                imageButtonTextStyle.setImageResource(R.drawable.rotate);
            } else if (c_mText_style==AppConstants.STYLE_VERTICAL){
                imageButtonTextStyle.setImageResource(R.drawable.ic_insert_photo_black_24dp);
            }
        } else {imageButtonTextStyle.setVisibility(View.GONE);}


        //more button open popup menu
        ImageButton moreButton = view.findViewById(R.id.imageButtonMore);
        // The more button carries the same id tag as the preview, because the popup and dialogs
        // only receive this button.
        moreButton.setTag(id);
        moreButton.setOnClickListener(moreClickListener);
    }

    /**
     * Returns -1 when the tag is not a decimal integer, for example "12" gives 12 and "abc" gives
     * -1. Delete checks for that sentinel.
     */
    public int parseId(String aTag) {
        int id = -1;
        try {
            id = Integer.parseInt(aTag);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        return id;
    }
    /**
     * One listener instance is shared by every row. The clicked button's own tag tells the dialogs
     * which profile is meant.
     */
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupMenu(v);
        }
    };
    /**
     * Anchors the menu to the tapped more button. Returning true consumes the rename or delete
     * selection, and any other item returns false.
     */
    private void showPopupMenu(final View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.text_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_rename:
                        showRenameDialog(view);
                        return true;
                    case R.id.action_delete:
                        showDeleteDialog(view);
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }
    /**
     * The profile id is parsed from the button's tag. The current name is read from the preview,
     * found through the button's direct parent, so the more button and textView must share that
     * parent in saved_text_label.
     */
    private void showRenameDialog(final View view){
        final int id = parseId( view.getTag().toString() );
        ViewGroup parentRow = (ViewGroup) view.getParent();
        TextView textView = (TextView)parentRow.findViewById(R.id.textView);
        final String text = textView.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle(R.string.rename_text);
        final EditText input = new EditText(context);
        input.setText(text);
        builder.setView(input);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String mText = text;
                // An empty entry keeps the existing name, so confirming a blank field renames the
                // profile to its current text.
                if (input.getText().toString().length()>0)
                    mText = input.getText().toString();
                TextProfileStore.renameProfile(context, id, mText);
                Log.d("debug", "mText "+text);

                // The cursor is requeried before notifyDataSetChanged, so the rebound rows read
                // the updated name from the database.
                cursor.requery();
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    /**
     * The id is parsed only when the user confirms, from the tag of the button that opened the
     * menu.
     */
    private void showDeleteDialog(final View view){
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle(R.string.delete_text);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int id = parseId( view.getTag().toString() );
                // A tag that failed to parse gives -1, and then nothing is deleted or refreshed.
                if (id>=0) {
                    TextProfileStore.deleteProfile(context, id);
                    Log.d("debug", "id " + view.getId() + " tag " + view.getTag());

                    // Same refresh order as rename: requery the data first, then tell the list to
                    // rebind.
                    cursor.requery();
                    notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
