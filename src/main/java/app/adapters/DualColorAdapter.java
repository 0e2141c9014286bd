/*
 * Binds a list of color values to rows that each show a color rectangle, and reports taps on a
 * row's left area to a listener with the position and value. Entries are cast to Integer, and the
 * holder swaps in light gray for the value 0 before painting.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

public class DualColorAdapter extends RecyclerView.Adapter<DualColorAdapter.DualColorViewHolder> {

    private final ArrayList items;
    private final OnDualColorClickListener listener;

    public DualColorAdapter(ArrayList items, OnDualColorClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DualColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gradient_stop, parent, false);
        return new DualColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DualColorViewHolder holder, int position) {
        holder.bind((Integer) items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnDualColorClickListener {
        void onDualColorClick(int position, Integer item);
    }

    static class DualColorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Click target for the row; the listener is attached here rather than to itemView.
         */
        private RelativeLayout leftContainer;
        private RelativeLayout colorView;
        public DualColorViewHolder(@NonNull View itemView) {
            super(itemView);

            leftContainer = (RelativeLayout) itemView.findViewById(R.id.leftContainer);
            colorView = (RelativeLayout) itemView.findViewById(R.id.rect);
        }

        public void bind(final Integer color, final OnDualColorClickListener listener, final int position) {
            // a color value of 0 is drawn as light gray
            if (color != 0) {
                colorView.setBackgroundColor(color.intValue());
            } else {
                colorView.setBackgroundColor(Color.LTGRAY);
            }

            // Set on every bind so the captured position and color always match the current item.
            leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDualColorClick(position, color);
                }
            });
        }
    }

}
