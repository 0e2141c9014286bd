/*
 * Lists fonts in a RecyclerView, each row showing the font's name in its own typeface. Built-in
 * fonts get a favourite toggle that writes to a favourites table through a writable database
 * opened in the constructor. User fonts instead get a yellow background and a popup menu whose
 * rename and delete dialogs change the font file through fontsFromUser, then update the in-memory
 * list and redraw. A click on a row reports its position, its font and the row container's height
 * at that moment to the listener.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.TextFont;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.fontsFromUser;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.utilsMessages;
import com.branelor.textonphoto2.tepho_textonphoto2.workWithDB.FeedReaderDbHelper;

import java.util.ArrayList;

public class VerticalFontsAdapter extends RecyclerView.Adapter<VerticalFontsAdapter.ViewHolder> {

    /**
     * Opened once from the FeedReaderDbHelper singleton in the constructor and reused by every
     * favourite toggle.
     */
    private SQLiteDatabase db;
    /**
     * Kept by reference, so a delete also removes the entry from the caller's list.
     */
    private ArrayList<TextFont> items;
    private final VerticalFontsAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextFont mTextFont, int heightContainerView);
    }

    public VerticalFontsAdapter(Context mContext, ArrayList<TextFont> items, VerticalFontsAdapter.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        FeedReaderDbHelper dbHelper = FeedReaderDbHelper.getInstance(mContext);
        db = dbHelper.getWritableDatabase();
    }

    private void deleteFontFromArray(TextFont font) {
        // ArrayList.remove(Object) drops the first element equal to font and leaves the list
        // unchanged if none matches.
        items.remove(font);
    }

    private void showDeleteDialog(final View v, final TextFont font) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(v.getContext());

        builderSingle.setMessage(v.getContext().getString(R.string.message_youwantdeletefont) + " " + font.getName() + " ?");

        builderSingle.setPositiveButton(R.string.message_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                        // The entry leaves the list only after the file deletion reports success.
                        // On failure the row stays and an alert is shown.
                        if (fontsFromUser.deleteFont(v.getContext(), font.getPath())) {
                            deleteFontFromArray(font);
                            // notifyDataSetChanged rebinds every row, which also refreshes the
                            // positions captured in each row's click listener after the removal.
                            notifyDataSetChanged();
                        } else {
                            utilsMessages.alert(v.getContext(), "Error!");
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
     * Only user-font rows make this menu's button visible, so rename and delete are offered only
     * for user fonts.
     */
    private void showPopupMenu(final View v, final TextFont font) {

        PopupMenu popup = new PopupMenu(v.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_font, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuitem_delete_font:
                        showDeleteDialog(v, font);
                        return true;
                    case R.id.menuitem_rename_font:
                        showReNameDialog(v, font);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    private void showReNameDialog(final View v, final TextFont font) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(v.getContext());
        builderSingle.setTitle(R.string.message_entertitle);
        final EditText input = new EditText(v.getContext());
        input.setText(font.getName());
        builderSingle.setView(input);

        builderSingle.setPositiveButton(R.string.save_template, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = font.getName();
                // An empty entry keeps the current name.
                if (input.getText().toString().length() > 0)  {
                    newName = input.getText().toString();
                }

                // The in-memory name changes only after renameFont reports success, so a failed
                // rename leaves the shown name as it was.
                if (fontsFromUser.renameFont(v.getContext(), font.getPath(), newName)) {
                    font.setName(newName);
                            notifyDataSetChanged();
                        } else {
                            utilsMessages.alert(v.getContext(), "Error!");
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


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VerticalFontsAdapter.ViewHolder holder, final int position) {
        holder.bind(items.get(position), listener, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_font_vertical, parent, false);
        VerticalFontsAdapter.ViewHolder viewHolder = new VerticalFontsAdapter.ViewHolder(view);
        return viewHolder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
        }

        /**
         * Rows are reused, so both branches below set the background, the menu button's visibility
         * and the star's visibility on every bind. This keeps a reused row from carrying over
         * another font's controls.
         */
        public void bind(final TextFont font, final VerticalFontsAdapter.OnItemClickListener listener, final int position) {
            TextView mTextView = container.findViewById(R.id.fontText);
            mTextView.setText(font.getName());
            mTextView.setTypeface(font.getTypeFace(itemView.getContext()));

            final ImageButton btnFavorite = container.findViewById(R.id.favoriteButton);
            // The favourite state flips in memory, the icon switches and the favourites table gets
            // a matching delete or insert on db. The isUserFont check means user fonts never touch
            // the table.
            btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!font.isUserFont()) {
                        if (font.isFavoriteFont()) {
                            font.setNoFavorite();
                            btnFavorite.setImageResource(ListConstants.RES_ID_NOT_FAVORITE);
                            font.deleteFromTableFavorite(db);
                        } else {
                            font.setFavorite();
                            btnFavorite.setImageResource(ListConstants.RES_ID_FAVORITE);
                            font.insertToTableFavorite(db);
                        }
                    }
                }
            });



            if (font.isUserFont()) {
                mTextView.setBackgroundColor(Color.YELLOW);
                final ImageButton btnPopupMenu = container.findViewById(R.id.popupMenuButton);
                View.OnClickListener viewClickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        showPopupMenu(v, font);
                    }
                };
                btnPopupMenu.setVisibility(View.VISIBLE);
                btnPopupMenu.setOnClickListener(viewClickListener);
                btnFavorite.setVisibility(View.GONE);
            } else {
                mTextView.setBackgroundColor(container.getResources().getColor(R.color.colorFontBck));
                final ImageButton btnPopupMenu = container.findViewById(R.id.popupMenuButton);
                btnPopupMenu.setVisibility(View.GONE);
                btnFavorite.setVisibility(View.VISIBLE);
                // The star icon is set from the font's state on every bind, because a reused row
                // may still show the previous font's icon.
                if (font.isFavoriteFont()) {
                    btnFavorite.setImageResource(ListConstants.RES_ID_FAVORITE);
                } else {
                    btnFavorite.setImageResource(ListConstants.RES_ID_NOT_FAVORITE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed at bind time, but the container's height is read when the
                    // click happens, so it reflects the laid-out row.
                    listener.onItemClick(position, font, container.getHeight());
                }
            });
        }
    }
}
