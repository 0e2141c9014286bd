/*
 * Shows GradientSpec entries as a scrollable grid or list of swatches and reports taps to a
 * listener. onCreateViewHolder inflates one item_gradient row, and onBindViewHolder casts the
 * element at the position and hands it with the listener to the holder's bind. The holder draws
 * either a tinted no-fill icon for the empty entry or a drawable built from the spec at the item
 * size, then sets the click handler.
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

import app.gradient.GradientSpec;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {

    /**
     * Raw list, so every element must be a GradientSpec or onBindViewHolder throws
     * ClassCastException.
     */
    private final ArrayList items;
    private final OnGradientClickListener listener;

    public GradientAdapter(ArrayList items, OnGradientClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GradientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gradient, parent, false);
        return new GradientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GradientViewHolder holder, int position) {
        holder.bind((GradientSpec) items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnGradientClickListener {
        void onGradientClick(int position, GradientSpec item);
    }

    static class GradientViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public GradientViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void bind(final GradientSpec item, final OnGradientClickListener listener, final int position) {

            // getDimension gives pixels as a float. For radial specs createDrawable uses half of
            // it as the radius, so 80 px gives 40.
            float   imgSize = itemView.getResources().getDimension(R.dimen.gradient_item_size);

            if (item.isEmpty()) {
                imageView.setImageResource(R.drawable.ic_no_fill);
                // The empty entry has no colors to draw, so the fixed no-fill icon is tinted with
                // colorAccent instead.
                DrawableCompat.setTint(imageView.getDrawable(),
                                        ContextCompat.getColor(imageView.getContext(), R.color.colorAccent));
            } else {
                imageView.setImageDrawable(item.createDrawable(imgSize));
            }

            // The handler is replaced on every bind and reports the position and item captured at
            // bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGradientClick(position, item);
                }
            });
        }
    }
}
