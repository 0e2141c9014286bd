/*
 * Lists fonts as sample text rendered in each font and reports taps with the font and the row's
 * width. Each bind loads the font's typeface. If it cannot be loaded, the row is left blank and
 * unclickable; otherwise it shows a sample whose background marks fonts that came from a file.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.font.FavoriteFont;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private final ArrayList items;
    private final OnFontClickListener listener;

    public FontAdapter(ArrayList items, OnFontClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return  new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        holder.bindFont((FavoriteFont) this.items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnFontClickListener {
        void onFontClick(int position, FavoriteFont item, int containerWidth);
    }

    static class  FontViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }

        public void bindFont(final FavoriteFont font, final OnFontClickListener listener, final int position) {
            TextView textView = (TextView) container.findViewById(R.id.samplText);
            // The typeface is loaded again on every bind, so scrolling repeats this work on the
            // calling thread.
            Typeface typeface = font.loadTypeface(itemView.getContext());
            // Text and click listener are reset first so a recycled holder whose font fails to
            // load does not keep the previous font's sample or tap action.
            textView.setText("");
            itemView.setOnClickListener(null);
            if (typeface != null) {
                textView.setText("Abc");
                textView.setTypeface(typeface);
                // Yellow flags fonts loaded from a file, distinguishing them from the others.
                if (font.isFromFile() == true) {
                    textView.setBackgroundColor(Color.YELLOW);
                } else {
                    textView.setBackgroundColor(container.getResources().getColor(R.color.item_text_bg_color));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The width is read at tap time, after layout, rather than at bind time
                        // when the view may not yet be measured.
                        listener.onFontClick(position, font, container.getWidth());
                    }
                });
            }

        }

    }
}
