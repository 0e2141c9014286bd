/*
 * Shows a saved image full-screen and offers close and share buttons, both working from the file
 * path passed in the launching Intent's "pathImg" extra. onCreate reads that path, pads the root
 * layout for system bars and cutouts, and has Picasso load the file into the photo view; onClick
 * later shares the same path.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Saving;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import photosave.ShareUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {

    String imagePath;

    private FirebaseAnalytics analytics;

    /**
     * Pads the view by the union of system-bar and display-cutout insets, then returns CONSUMED so
     * child views do not apply the same insets again.
     */
    private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        final Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(inset.left, inset.top, inset.right, inset.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

    }

    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close_preview) {
            finish();
        } else if (id == R.id.btn_share_preview) {
            ShareUtils.shareImage(this, imagePath);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be present, because the path is turned into a File below and new
        // File(null) throws a NullPointerException.
        imagePath = getIntent().getStringExtra("pathImg");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
        ViewCompat.setOnApplyWindowInsetsListener(layout, (view, insets) -> applyInsets(view, insets));
        analytics = FirebaseAnalytics.getInstance(this);


        ImageView imageView = (ImageView) findViewById(R.id.photo_view);


        final Uri uriFile = Uri.fromFile(new File(imagePath));


        // fit() and centerInside() scale the whole image to the view's measured size without
        // cropping; NO_CACHE keeps Picasso from reading or storing the decoded bitmap in memory,
        // so the file is decoded again on each open.
        Picasso.get().load(uriFile).fit().centerInside().memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);


    }
}
