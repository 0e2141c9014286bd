/*
 * Binds cross-promotion entries to rows with an icon, a title and an optional badge, and passes
 * taps on a row to a listener with the position and entry. Some views come from layout and view
 * ids given as plain integers, others from named R ids. The badge pair is shown only for entries
 * whose developer name matches a fixed string, ignoring case.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.promo.CrossPromoAd;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    private final OnItemClickListener listener;
    /**
     * Entries must be CrossPromoAd instances; onBindViewHolder casts each one.
     */
    private ArrayList items;

    public ItemListAdapter(Context context, ArrayList items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558827, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind((CrossPromoAd) items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CrossPromoAd item);
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its enclosing adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView             titleView;
        private ImageView            icon;
        private LinearLayout         container;
        private TextView             badgeText;
        private ImageView            badgeIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);
            icon = (ImageView) itemView.findViewById(2131361902);
            titleView = (TextView) itemView.findViewById(2131361903);
            badgeIcon = (ImageView) itemView.findViewById(R.id.badgeImageView);
            badgeText = (TextView) itemView.findViewById(R.id.badgeTextView);
       }

        public void bind(final CrossPromoAd item, final OnItemClickListener listener, final int position) {
            titleView.setText(item.getTitle());
            icon.setImageResource(item.getIconResId());
            // Icon and text badge are toggled together, and the else branch hides both so a
            // recycled holder does not keep a badge from a previous entry. getDeveloper must not
            // return null.
            if (item.getDeveloper().equalsIgnoreCase("Maker3")) {
                badgeIcon.setVisibility(View.VISIBLE);
                badgeText.setVisibility(View.VISIBLE);
            } else {
                badgeIcon.setVisibility(View.GONE);
                badgeText.setVisibility(View.GONE);
            }

            // Taps are taken on the container view, and the listener captures this bind's position
            // and entry.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
