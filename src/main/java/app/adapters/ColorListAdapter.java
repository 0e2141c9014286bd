/*
 * Binds a list of color values to swatch views and reports taps back to a listener with the
 * position and value. The adapter only inflates item_color and casts each entry to Integer. For
 * each bind, the holder decides whether to paint the container's background with the color or to
 * fill it with a tinted icon for the special value 100.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {

    /**
     * Entries are read as Integer color values; any other type makes onBindViewHolder throw.
     */
    private final ArrayList items;
    private final ColorListAdapter.OnColorClickListener listener;

    public ColorListAdapter(ArrayList items, ColorListAdapter.OnColorClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorListAdapter.ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorListAdapter.ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorListAdapter.ColorViewHolder holder, int position) {
        holder.bind((Integer) items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnColorClickListener {
        void onColorClick(int position, Integer item);
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout  container;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(com.branelor.textonphoto2.tepho_textonphoto2.R.id.container);
        }

        public void bind(final Integer color, final ColorListAdapter.OnColorClickListener listener, final int position) {

            // the value 100 is shown as a tinted icon instead of a color swatch
            if (color.intValue() != 100) {
                // Recycled holders may still contain the icon from an earlier bind, so it is
                // cleared before the plain color is painted.
                container.removeAllViews();
                container.setBackgroundColor(color);
            } else {
                // The icon view gets an opaque white background and fills the container, so it
                // hides whatever color the recycled container was painted with.
                ImageView   imageView = new ImageView(container.getContext());
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setImageResource(R.drawable.ic_no_fill);
                DrawableCompat.setTint(imageView.getDrawable(),
                                ContextCompat.getColor(container.getContext(), R.color.colorAccent));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                container.addView(imageView);
            }
            // The listener is replaced on every bind and captures the position and color given
            // here, so a tap reports the values from the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorClick(position, color);
                }
            });
        }
    }
}
