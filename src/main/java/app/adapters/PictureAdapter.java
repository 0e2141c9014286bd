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

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

    private final ArrayList items;
    private final OnPictureClickListener listener;

    public PictureAdapter(ArrayList items, OnPictureClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PictureAdapter.PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape_category, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureAdapter.PictureViewHolder holder, int position) {
        holder.bind((ShapeItem)items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnPictureClickListener {
        void onPictureClick(int position, ShapeItem item);
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        private TextView        titleView;
        private ImageView       imageView;
        private LinearLayout container;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
            container = (LinearLayout) itemView.findViewById(com.branelor.textonphoto2.tepho_textonphoto2.R.id.container);
        }

        public void bind(final ShapeItem item, final OnPictureClickListener listener, final int position) {
            int     imgSize = (int)imageView.getContext().getResources().getDimension(R.dimen.category_icon_size);
            Picasso.get().load(item.getIconId()).resize(imgSize, imgSize).centerInside().into(imageView);
            titleView.setText(item.getName());

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPictureClick(position, item);
                }
            });
        }
    }
}
