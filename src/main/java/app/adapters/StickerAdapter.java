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

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private final ArrayList items;
    private final OnStickerClickListener listener;

    public StickerAdapter(ArrayList items, OnStickerClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gradient, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.bind((GradientSpec) items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position, GradientSpec item);
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void bind(final GradientSpec item, final OnStickerClickListener listener, final int position) {

            float   imgSize = itemView.getResources().getDimension(R.dimen.gradient_item_size);

            if (item.isEmpty()) {
                imageView.setImageResource(R.drawable.ic_no_fill);
                DrawableCompat.setTint(imageView.getDrawable(),
                                        ContextCompat.getColor(imageView.getContext(), R.color.colorAccent));
            } else {
                imageView.setImageDrawable(item.createDrawable(imgSize));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStickerClick(position, item);
                }
            });
        }
    }
}
