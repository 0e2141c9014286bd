/*
 * Checks that the settings screen stores its choices and shows them again when a new instance
 * opens. Helpers find the checked size by its label and click a size radio button by label text,
 * which ties the tests to the labels built from the size strings and AppConstants.UNIT_SUFFIX_PX.
 * Choosing the maximum size goes through a confirmation dialog: cancelling falls back to the real
 * size and confirming stores SIZE_MAX, and both outcomes are read back by opening a fresh
 * instance. The privacy entry is followed into PrivatePoliceActivity, whose WebView must load
 * AppConstants.DOCS_URL.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.preferencesQuantity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static CharSequence checkedSize(SettingsActivity activity) {
        RadioGroup sizes = activity.findViewById(R.id.sizes_radiogroup);
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) then
        // returns null, so callers need one size checked.
        RadioButton checked = activity.findViewById(sizes.getCheckedRadioButtonId());
        return checked.getText();
    }

    private static void clickSize(SettingsActivity activity, String label) {
        RadioGroup sizes = activity.findViewById(R.id.sizes_radiogroup);
        for (int i = 0; i < sizes.getChildCount(); i++) {
            RadioButton button = (RadioButton) sizes.getChildAt(i);
            // Matches on the exact label; a label that no button has clicks nothing.
            if (button.getText().toString().equals(label)) button.performClick();
        }
    }

    private static AlertDialog clickMaxSize(SettingsActivity activity) {
        activity.findViewById(R.id.option_custom_bytes).performClick();
        // The maximum-size option opens a dialog, and the most recently shown dialog is taken as
        // that one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savesSizeFormatAndAskEveryTimeAndShowsThemAgain() {
        SettingsActivity first = open();
        // With nothing saved, the real size is the default choice.
        assertEquals(first.getString(R.string.settings_real_size), checkedSize(first));
        String width = "1920" + AppConstants.UNIT_SUFFIX_PX;
        clickSize(first, width);
        first.findViewById(R.id.select_png).performClick();
        first.findViewById(R.id.switcher_checkbox).performClick();

        // A second instance has only the stored settings to go on, so matching values prove the
        // first instance saved them.
        SettingsActivity again = open();
        assertEquals(width, checkedSize(again).toString());
        RadioGroup formats = again.findViewById(R.id.saving_formats_radiogroup);
        assertEquals(R.id.select_png, formats.getCheckedRadioButtonId());
        assertTrue(((CheckBox) again.findViewById(R.id.switcher_checkbox)).isChecked());
    }

    @Test
    public void maxSizeIsSavedOnlyAfterConfirmation() {
        SettingsActivity activity = open();
        clickSize(activity, "960" + AppConstants.UNIT_SUFFIX_PX);
        AlertDialog dialog = clickMaxSize(activity);
        // The positive button carries the cancel label.
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling goes back to the real size and stores it.
        assertEquals(activity.getString(R.string.settings_real_size), checkedSize(activity));
        // A fresh instance reads the real size as well, so the fallback was stored and not only
        // shown.
        assertEquals(activity.getString(R.string.settings_real_size), checkedSize(open()));

        dialog = clickMaxSize(activity);
        // The negative button confirms here, since the positive one carries the cancel label.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // readQuantity reads the stored size, which after confirming is SIZE_MAX.
        assertEquals(AppConstants.SIZE_MAX, SettingsActivity.readQuantity(activity));
        assertEquals(activity.getString(R.string.settings_max_size), checkedSize(open()));
    }

    @Test
    public void privacyEntryOpensPolicyPageWhenConsentAsksNothing() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.privacy_policy_tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The policy page opens as PrivatePoliceActivity.
        assertEquals(PrivatePoliceActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is passed on so the policy activity sees what the settings screen
        // sent.
        PrivatePoliceActivity policy = Robolectric.buildActivity(PrivatePoliceActivity.class, started).setup().get();
        WebView page = policy.findViewById(R.id.webviewDocs);
        assertEquals(AppConstants.DOCS_URL, shadowOf(page).getLastLoadedUrl());
    }
}
