/*
 * Shows texture choices as square thumbnails in a RecyclerView and reports taps to an
 * ItemClickListener. onCreateViewHolder inflates a photo_item row for each holder, and
 * onBindViewHolder casts the holder before TextureViewHolder.bind sets the picture and the click
 * handler.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.squareup.picasso.Picasso;

import texture.TextureSource;

import java.util.ArrayList;

/**
 * Shows TextureSource thumbnails in a RecyclerView. The list is a raw ArrayList, so every element
 * must be a TextureSource or bindItem throws ClassCastException.
 */
public class TextureAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list reference is stored as is, not copied, so later changes to it must be
     * followed by a notify call on this adapter.
     */
    private final ArrayList items;
    private final ItemClickListener listener;
    public TextureAdapter(ArrayList itemsList, ItemClickListener listener) {
        items = itemsList;
        this.listener = listener;
    }
    public void bindItem(TextureViewHolder holder, int position) {
        TextureSource item = (TextureSource) items.get( position );
        holder.bind( item, listener, position );
    }
    @NonNull
    @Override
    public TextureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.photo_item, parent, false );
        return new TextureViewHolder( view );
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem( (TextureViewHolder) holder, position );
    }
    /**
     * Receives the position and item captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position, TextureSource item);
    }
    /**
     * Holds the thumbnail ImageView, looked up once per inflated row rather than on every bind.
     */
    static class TextureViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        public TextureViewHolder(@NonNull View itemView) {
            super( itemView );
            imageView = itemView.findViewById( R.id.imageView );
        }
        public void bind(final TextureSource item, final ItemClickListener clickListener, final int position) {
            // The empty item shows a fixed drawable tinted with colorAccent. All other items are
            // loaded from their bundled preview resource.
            if (item.isEmpty()) {
                imageView.setImageResource( R.drawable.ic_no_fill );
                DrawableCompat.setTint( imageView.getDrawable(), ContextCompat.getColor( imageView.getContext(), R.color.colorAccent ) );
            }
            else {
                // getDimension returns pixels as a float, and the cast truncates it, for example
                // 72.6 becomes 72. resize makes a square target, and centerInside fits the preview
                // inside it without cropping.
                int elementSize = (int) imageView.getContext().getResources().getDimension( R.dimen.photo_size );
                Picasso.get()
                        .load( item.getPreviewResource() )
                        .resize( elementSize, elementSize )
                        .centerInside()
                        .into( imageView );
            }
            // A new listener is set on every bind, so a reused row reports its current item and
            // position.
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick( position, item );
                }
            } );
        }
    }
}
