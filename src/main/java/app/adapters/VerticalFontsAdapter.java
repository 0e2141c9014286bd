/*
 * Lists fonts in a RecyclerView, each title drawn in its own typeface. Tapping a row reports its
 * position, font and current row height to an OnItemActionListener. Fonts from files get a popup
 * menu whose rename and delete actions go through FontInstaller and change the list only when it
 * reports success. Other fonts get a toggle that flips the favorite flag, swaps its icon and saves
 * or deletes the font in a writable database opened once in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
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

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import app.color.ToastUtils;
import app.font.FavoriteFont;
import app.font.FontInstaller;
import db.TextDatabaseHelper;

import java.util.ArrayList;

/**
 * Lists FavoriteFont entries. Fonts from files get a rename and delete menu, and the others get a
 * toggle that saves or removes them in the database.
 */
public class VerticalFontsAdapter extends RecyclerView.Adapter {

    /**
     * A raw list that is not copied, so every element must be a FavoriteFont or bindItem throws
     * ClassCastException.
     */
    private ArrayList items;
    /**
     * Opened once from the helper singleton and passed to FavoriteFont save and delete on each
     * toggle.
     */
    private SQLiteDatabase database;
    public interface OnItemActionListener {
        void onItemAction(int position, FavoriteFont favorite, int height);
    }
    private final OnItemActionListener listener;
    public VerticalFontsAdapter(Context context, ArrayList items, OnItemActionListener listener) {
        this.items = items;
        this.listener = listener;
        database = TextDatabaseHelper.getInstance(context).getWritableDatabase();
    }
    public void bindItem(FontViewHolder holder, int position) {
        FavoriteFont font = (FavoriteFont) items.get( position );
        holder.bind( font, listener, position );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.text_item, parent, false );
        return new FontViewHolder( view );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem( (FontViewHolder) holder, position );
    }
    /**
     * Removes by equals from the shared list. Callers must notify the adapter afterward, as
     * showDeleteConfirm does.
     */
    public void removeItem(FavoriteFont favorite){
        items.remove(favorite);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        public FontViewHolder(View itemView){
            super(itemView);
            layout = itemView.findViewById( R.id.layout );
        }
        /**
         * Rows are reused, so every bind resets the listeners, both buttons' visibility, and the
         * title background for both kinds of font. Skipping one of these would let a recycled row
         * keep the other kind's controls.
         */
        public void bind(final FavoriteFont favorite,
                         final OnItemActionListener listener, final int position) {
            final TextView title = layout.findViewById(R.id.title);
            title.setText(favorite.getName());

            title.setTypeface(favorite.loadTypeface(itemView.getContext()));

            ImageButton toggleButton = layout.findViewById(R.id.buttonToggle);
            // The flag is changed first, then the icon, then the database. A font from a file does
            // nothing here; its toggle is also hidden below.
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!favorite.isFromFile()) {
                        if (favorite.isFavorite()) {
                            favorite.setNoFavorite();
                            toggleButton.setImageResource(AppConstants.RES_ID_NOT_FAVORITE);
                            favorite.delete(database);
                        } else {
                            favorite.setFavorite();
                            toggleButton.setImageResource(AppConstants.RES_ID_FAVORITE);
                            favorite.save(database);
                        }
                    }
                }
            });


            // File fonts are marked by a yellow title and use the menu button instead of the
            // toggle.
            if (favorite.isFromFile()) {
                title.setBackgroundColor(Color.YELLOW);

                ImageButton menuButton = layout.findViewById(R.id.buttonMenu);
                View.OnClickListener menuClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemMenu(v, favorite);
                    }
                };
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setOnClickListener(menuClickListener);

                toggleButton.setVisibility(View.GONE);
            }
            else {
                title.setBackgroundColor(layout.getResources().getColor(R.color.item_text_bg_color));

                ImageButton menuButton = layout.findViewById(R.id.buttonMenu);
                menuButton.setVisibility(View.GONE);

                toggleButton.setVisibility(View.VISIBLE);
                // The toggle icon is set from the stored flag at bind time, so it stays correct
                // after recycling.
                if (favorite.isFavorite()){
                    toggleButton.setImageResource(AppConstants.RES_ID_FAVORITE);
                } else {
                    toggleButton.setImageResource(AppConstants.RES_ID_NOT_FAVORITE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The height is measured when the row is tapped, not when it was bound.
                    listener.onItemAction(position, favorite, layout.getHeight());
                }
            });
        }
    }

    /**
     * The popup anchors to the tapped menu button. Rename and delete consume the click, and any
     * other item returns false.
     */
    private void showItemMenu(final View view, final FavoriteFont favorite) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.mc_font_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_rename_font:
                        showEditDialog(view, favorite);
                        return true;
                    case R.id.action_delete_font:
                        showDeleteConfirm(view, favorite);
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    private void showEditDialog(final View view, final FavoriteFont favorite) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.rename_text);
        final EditText input = new EditText(view.getContext());
        input.setText(favorite.getName());
        builder.setView(input);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A blank entry falls back to the current name, so renameFont is still called with
                // the unchanged name.
                String newName = favorite.getName();
                if (input.getText().toString().length() > 0) {
                    newName = input.getText().toString();
                }

                // The in-memory name changes only after the file rename succeeds. On failure the
                // list keeps the old name and shows a toast.
                if (FontInstaller.renameFont(view.getContext(), favorite.getPath(), newName)) {
                    favorite.setName(newName);
                    notifyDataSetChanged();
                }
                else {
                    ToastUtils.show(view.getContext(), "Error!");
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

    private void showDeleteConfirm(final View view, final FavoriteFont favorite) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(view.getContext().getString(R.string.delete_font) + " " + favorite.getName() + " ?");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item leaves the list and the view refreshes only after the font file is
                // deleted. A failed delete leaves the row in place and shows a toast.
                if (FontInstaller.deleteFont(view.getContext(), favorite.getPath())) {
                    removeItem(favorite);
                    notifyDataSetChanged();
                }
                else {
                    ToastUtils.show(view.getContext(), "Error!");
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
