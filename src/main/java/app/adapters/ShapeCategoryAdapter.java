/*
 * Shows ShapeItem categories as rows with an icon and a name and reports taps to a listener.
 * onCreateViewHolder inflates item_shape_category, and onBindViewHolder casts the element at the
 * position and passes it with the listener to the holder's bind. bind loads the icon through
 * Picasso at a fixed square size, sets the title, and attaches the click handler to the row's
 * container view.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.squareup.picasso.Picasso;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeItem;

import java.util.ArrayList;

public class ShapeCategoryAdapter extends RecyclerView.Adapter<ShapeCategoryAdapter.CategoryViewHolder> {

    /**
     * Raw list, so every element must be a ShapeItem or onBindViewHolder throws
     * ClassCastException.
     */
    private final ArrayList items;
    private final OnCategoryClickListener listener;

    public ShapeCategoryAdapter(ArrayList items, OnCategoryClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShapeCategoryAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeCategoryAdapter.CategoryViewHolder holder, int position) {
        holder.bind((ShapeItem)items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ShapeItem item);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView        titleView;
        private ImageView       imageView;
        private LinearLayout container;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
            container = (LinearLayout) itemView.findViewById(com.branelor.textonphoto2.tepho_textonphoto2.R.id.container);
        }

        public void bind(final ShapeItem item, final OnCategoryClickListener listener, final int position) {
            // The dimension is converted to pixels and truncated. With resize to a square plus
            // centerInside, the whole icon fits without cropping; at 64 px, a 128×96 image becomes
            // 64×48.
            int     imgSize = (int)imageView.getContext().getResources().getDimension(R.dimen.category_icon_size);
            // into() replaces any earlier Picasso request for this ImageView, so a recycled row
            // does not end up showing an older icon.
            Picasso.get().load(item.getIconId()).resize(imgSize, imgSize).centerInside().into(imageView);
            titleView.setText(item.getName());

            // Taps are taken on the container view, not itemView. The handler is replaced on each
            // bind and reports the bind-time position and item.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategoryClick(position, item);
                }
            });
        }
    }
}
