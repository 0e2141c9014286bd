/*
 * Shows one cross-promoted app full screen. setupAd takes the first entry CrossPromoRepository
 * returns for this context, fills in its image and title, and logs a shown event. Taps on the
 * image, the name or the store icon go through launchStore, which logs a click event and opens the
 * ad's store URL. Taps on the outer layout or the close button finish the activity. onCreate must
 * assign analytics before calling setupAd, because the shown event is logged at once.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.ourapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import crosspromo.CrossPromoAd;
import crosspromo.CrossPromoRepository;

public class BigOurAdActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;

    /**
     * Pads the scroll view by the system bar and display cutout insets combined, and returns
     * CONSUMED so the insets are not passed on to its children.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat compat) {
        Insets mainInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(mainInsets.left, mainInsets.top, mainInsets.right, mainInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private void logEvent(String appName, String source) {
        // Any exception while building or sending the event is dropped, so a failed analytics call
        // does not stop the ad from showing or the store from opening.
        try {
            Bundle params = new Bundle();
            params.putString("app_name", appName);
            params.putString("source", source);
            analytics.logEvent("stat_other_apps", params);
        } catch (Exception ignore) {}
    }

    private void launchStore(Context context, CrossPromoAd ad) {
        // The click is logged before the store is opened, so it is counted even when no app can
        // handle the URL and the toast is shown instead.
        logEvent(ad.getAppName(), AppConstants.KEY_BIG_AD_CLICKED);

        String url = ad.getStoreUrl();
        Uri uriUrl = Uri.parse(url);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupAd() {
        // Only the first app in the list is used; this screen shows no other entries.
        CrossPromoAd ad = CrossPromoRepository.getApps(this).get(0);
        logEvent(ad.getAppName(), AppConstants.KEY_BIG_AD_SHOWN);

        ImageView ourAdImageView = findViewById(R.id.ourAdImageView);
        TextView ourAdNameTextView = findViewById(R.id.ourAdNameTextView);
        ImageView iconPlayMarketImageView = findViewById(R.id.iconPlayMarketImageView);
        LinearLayout outSideLayout = findViewById(R.id.outSideLayout);
        AppCompatImageButton closeImageButton = findViewById(R.id.closeImageButton);

        ourAdImageView.setImageResource(ad.getImageResId());
        ourAdNameTextView.setText(ad.getTitle());

        ourAdImageView.setOnClickListener(v -> launchStore(BigOurAdActivity.this, ad));
        ourAdNameTextView.setOnClickListener(v -> launchStore(BigOurAdActivity.this, ad));
        iconPlayMarketImageView.setOnClickListener(v -> launchStore(BigOurAdActivity.this, ad));

        outSideLayout.setOnClickListener(v -> finish());
        closeImageButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_game_banner);

        ScrollView ourAdsScrollview = findViewById(R.id.ourAdsScrollview);
        ViewCompat.setOnApplyWindowInsetsListener(ourAdsScrollview, (v, compat) -> applyWindowInsets(v, compat));

        analytics = FirebaseAnalytics.getInstance(this);
        setupAd();
    }
}
