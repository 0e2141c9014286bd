/*
 * Wraps a ShapeData in a ShapeImageView that fills a new RelativeLayout of the given width and
 * height; getContainer returns that layout for the caller to place.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

public class ShapeView {
    private ShapeData shape;
    private RelativeLayout container;
    private float width;
    private float height;
    private ShapeImageView imageView;

    public ShapeView(Context context, ShapeData shape,float width, float height) {
        this.shape = shape;
        this.width = width;
        this.height = height;
        this.container = new RelativeLayout(context);
        // The sizes are cast to int, which drops any fraction: a width of 120.9f becomes 120
        // pixels.
        this.container.setLayoutParams(new RelativeLayout.LayoutParams((int) this.width, (int) this.height));
        this.imageView = new ShapeImageView(context, shape);
        this.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The image is set before refresh is called, so refresh runs on a view that already holds
        // it.
        this.imageView.setImageResource(R.drawable.shape_preview_fill);
        this.imageView.refresh();
        this.container.addView(this.imageView);
    }

    public RelativeLayout getContainer() {
        return this.container;
    }
}
