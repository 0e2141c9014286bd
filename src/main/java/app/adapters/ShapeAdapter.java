/*
 * Shows shape previews in fixed-size square cells and reports taps with the position and shape
 * data. Each holder sizes its container once from the shape_item_size dimension. Each bind then
 * builds a new ShapeView at that size and puts its container view into the cell.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeData;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeView;

import java.util.List;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

    private final List items;
    private final OnShapeClickListener listener;

    public ShapeAdapter(List items, OnShapeClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape_preview, parent, false);
        return new ShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
        holder.bind((ShapeData) items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnShapeClickListener {
        void onShapeClick(int position, ShapeData item);
    }

    static class ShapeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both sides are set to the same dimension in the constructor, so every cell is square;
         * getDimension returns pixels as a float, truncated here to an int.
         */
        private int width = 0;
        private int height = 0;
        private RelativeLayout container;

        public ShapeViewHolder(@NonNull View itemView) {
            super(itemView);
            width = height = (int) itemView.getResources().getDimension(R.dimen.shape_item_size);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            container.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }

        public void bind(final ShapeData shape, final OnShapeClickListener listener, final int position) {
            // A fresh ShapeView is built on every bind, drawn at the holder's fixed width and
            // height.
            ShapeView   shapeView = new ShapeView(itemView.getContext(), shape, width, height);

            // Clearing first keeps a recycled cell from stacking the previous shape's view under
            // the new one.
            container.removeAllViews();
            container.addView(shapeView.getContainer());

            // The click listener is replaced on each bind with this bind's position and shape.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShapeClick(position, shape);
                }
            });
        }
    }

}
