/*
 * Checks the full-screen promotion activity built from the first entry of
 * CrossPromoRepository.getApps. It compares the title text and the image's source resource with
 * that entry, then taps the image, title and store icon in turn and expects each to start an
 * ACTION_VIEW intent for the entry's store URL without closing the activity. A second test taps
 * the outside area and the close button on separate instances and expects each to finish.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.ourapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import crosspromo.CrossPromoAd;
import crosspromo.CrossPromoRepository;

@RunWith(RobolectricTestRunner.class)
public class BigOurAdActivityTest {

    private static BigOurAdActivity open() {
        return Robolectric.buildActivity(BigOurAdActivity.class).setup().get();
    }

    @Test
    public void showsTheEntryAndItsImageTitleAndStoreIconOpenTheStore() {
        BigOurAdActivity activity = open();
        // The activity is expected to show the repository's first app.
        CrossPromoAd ad = CrossPromoRepository.getApps(activity).get(0);
        assertEquals(ad.getTitle(), ((TextView) activity.findViewById(R.id.ourAdNameTextView)).getText().toString());
        ImageView image = activity.findViewById(R.id.ourAdImageView);
        // Robolectric records which resource a drawable was created from, so the image is checked
        // by resource id rather than by pixels.
        assertEquals(ad.getImageResId(), shadowOf(image.getDrawable()).getCreatedFromResId());

        for (int id : new int[] {R.id.ourAdImageView, R.id.ourAdNameTextView, R.id.iconPlayMarketImageView}) {
            activity.findViewById(id).performClick();
            // Each click must start its own intent, so the next started activity is taken once per
            // view.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse(ad.getStoreUrl()), store.getData());
        }
        // Opening the store leaves the promotion open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void outsideTapAndCloseFinishIt() {
        BigOurAdActivity outside = open();
        outside.findViewById(R.id.outSideLayout).performClick();
        assertTrue(outside.isFinishing());

        // A second instance is needed because the first is already finishing.
        BigOurAdActivity close = open();
        close.findViewById(R.id.closeImageButton).performClick();
        assertTrue(close.isFinishing());
    }
}
