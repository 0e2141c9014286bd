/*
 * Shows a list of AnotherApp entries in a RecyclerView, each row inflated from recycle_application
 * with the app's name and preview image. onCreateViewHolder inflates a row and looks up its views
 * once. onBindViewHolder passes the item at a position to ViewHolder.bind, which fills the views
 * and routes a click on the row container to the listener given to the constructor. The list is
 * kept by reference, so the adapter counts and reads the caller's own list.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.ourapps.AnotherApp;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private ArrayList<AnotherApp> items;
    private final OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(int position, AnotherApp app);
    }


    public AppAdapter(Context mContext, ArrayList<AnotherApp> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,  final int position) {
        // The position is passed along so a click reports the index this row was bound at.
        holder.bind(items.get(position), listener, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_application, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView appTitle;
        private ImageView appPreviewView;
        private LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
            appPreviewView = itemView.findViewById(R.id.appPreviewView);
            appTitle = itemView.findViewById(R.id.appTitle);
        }

        /**
         * Each bind replaces the container's click listener, so a reused row reports its current
         * item and not the one it showed before.
         */
        public void bind(final AnotherApp app, final OnItemClickListener listener, final int position) {
            appTitle.setText(app.getName());
            appPreviewView.setImageResource(app.getIdPreview());

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, app);
                }
            });
        }
    }
}
