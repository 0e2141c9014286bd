/*
 * Settings screen that restores and stores the save options in the PREFS_NAME shared preferences:
 * output size under KEY_SAVED_IMAGE_SIZE, format under KEY_SAVE_FORMAT and the ask-every-time flag
 * under KEY_ASK_EVERY_TIME. onCreate restores each control from storage before the size listener
 * is attached, and user changes are then written through the static save helpers. Choosing the max
 * size option opens a confirm dialog instead of storing at once. Each resume requests a consent
 * update, and the privacy link either shows the consent form or opens PrivatePoliceActivity.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.preferencesQuantity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.branelor.textonphoto2.tepho_textonphoto2.ConsentManager;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.concurrent.atomic.AtomicBoolean;

    public class SettingsActivity extends AppCompatActivity {

    private ConsentManager consentManager;
   /**
    * Stops a second size dialog from opening while one is already up. Closing the dialog in any
    * way clears it.
    */
   private boolean dialogShowing = false;
    private final AtomicBoolean consentChecked = new AtomicBoolean(false);

    private AtomicBoolean consentLoading = new AtomicBoolean(false);

    /**
     * Called only from the size listener, when option_custom_bytes becomes checked; the dialog
     * then decides whether SIZE_MAX is stored.
     */
    private void showQuantityDialog() {
        if (!dialogShowing){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_custom_kom, null);
            builder.setView(relativeLayout);

            builder
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RadioGroup sizes = findViewById(R.id.sizes_radiogroup);
                            // Checking the real-size option fires the size group's listener, which
                            // stores SIZE_ORIGINAL. Cancelling therefore also rewrites the
                            // stored size.
                            sizes.check(R.id.option_real_size);
                            dialogShowing = false;
                        }
                    })
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // SIZE_MAX is only stored here. Picking that option alone
                            // stores nothing.
                            saveQuantity(SettingsActivity.this, AppConstants.SIZE_MAX);
                            dialogShowing = false;
                        }
                    });
            final AlertDialog dialog = builder.create();
            // If the dialog closes without either button, for example by back, nothing is stored,
            // so the max option stays checked while the stored size keeps its old value.
            dialog.setOnDismissListener(d -> dialogShowing = false);
            dialog.show();
            dialogShowing = true;
        }
    }

    private void initConsent(){
        // Keeps the shared ConsentManager instance; the callback only logs a failure, and nothing
        // else here reacts to it.
        consentManager = ConsentManager.getInstance(getApplicationContext());
        consentManager.requestConsentUpdate(this, consentError -> logConsentError(consentError));
    }

    private static void logConsentError(@Nullable FormError consentError) {
        // A null error means the update succeeded, so nothing is logged; otherwise the code and
        // message are written as one warning in the form code: message.
        if (consentError != null) {
            Log.w(AppConstants.LOG_TAG,
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }
    }

    /**
     * Padding equals the combined system bar and cutout insets, and returning CONSUMED stops them
     * from reaching child views.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat compat) {
        Insets mainInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(mainInsets.left, mainInsets.top, mainInsets.right, mainInsets.bottom);

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Reads the ad-type int under KEY_AD_TYPE. It returns AD_TYPE_NONE when nothing is stored.
     */
    public static int readAdType(Context context){
                SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        return sharedPreferences.getInt(AppConstants.KEY_AD_TYPE, AppConstants.AD_TYPE_NONE);
    }

    /**
     * Методы для сохранения/чтения из Preferences
     *
     */
    public static void saveCheckboxState(AppCompatActivity activity, boolean isChcked){
        // Each helper opens the private PREFS_NAME file and writes with apply(), which updates the
        // in-memory values at once and saves to disk in the background, so a read right after sees
        // the new value.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AppConstants.KEY_ASK_EVERY_TIME, isChcked);
        editor.apply();
    }

    public static boolean readCheckboxState(AppCompatActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // Returns false when nothing is stored, so the checkbox starts unchecked.
        return sharedPreferences.getBoolean(AppConstants.KEY_ASK_EVERY_TIME, false);
    }

    /**
     * size is either a sentinel (SIZE_ORIGINAL or SIZE_MAX) or a pixel width taken from
     * PREVIEW_RESOLUTIONS. Readers tell them apart by equality only.
     */
    public static void saveQuantity(AppCompatActivity activity, int size){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(AppConstants.KEY_SAVED_IMAGE_SIZE, size);
        editor.apply();
    }

    public static void saveChoice(AppCompatActivity activity, String strChoice){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConstants.KEY_SAVE_FORMAT, strChoice);
        editor.apply();
    }

    public static String readSelectedChoice(AppCompatActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // Falls back to FORMAT_JPEG, so with nothing stored the JPEG option is checked.
        return sharedPreferences.getString(AppConstants.KEY_SAVE_FORMAT, AppConstants.FORMAT_JPEG);
    }

    public static int readQuantity(AppCompatActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // Returns SIZE_ORIGINAL, the real-size option, when nothing is stored.
        return sharedPreferences.getInt(AppConstants.KEY_SAVED_IMAGE_SIZE, AppConstants.SIZE_ORIGINAL);
    }

    /**
     * Dispatches clicks by view id; ids not listed fall through and do nothing. The checkbox case
     * stores the state the box has after the click.
     */
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.close_button_img_btn: finish(); break;
            case R.id.switcher_checkbox:
                CheckBox AskEveryTimeChcBox = findViewById(R.id.switcher_checkbox);
                if (AskEveryTimeChcBox.isChecked()){
                    saveCheckboxState(this, true );
                }
                else {
                    saveCheckboxState(this, false );
                }
                break;
            // Each format button stores its format string at once; onCreate maps the stored string
            // back to a button.
            case R.id.select_jpeg : saveChoice(this, AppConstants.FORMAT_JPEG); break;
            case R.id.select_png :saveChoice(this, AppConstants.FORMAT_PNG); break;
            case R.id.select_webp :saveChoice(this, AppConstants.FORMAT_WEBP); break;

            case R.id.privacy_policy_tv:
                openPrivacyFlow();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        View tvPrivacy = findViewById(R.id.privacy_policy_tv);
        // The privacy link is made visible here whatever visibility the layout gives it.
        tvPrivacy.setVisibility(View.VISIBLE);

        // Set up edge-to-edge display
        LinearLayoutCompat mainSettingsLinearLayout = findViewById(R.id.main_settings_linear_layout);
        ViewCompat.setOnApplyWindowInsetsListener(mainSettingsLinearLayout, (v, compat) -> applyWindowInsets(v, compat));

        /**
         * Reading desired size of the saved image
         */
        RadioGroup sizes = findViewById(R.id.sizes_radiogroup);
        // add real size option
        int savedQuantity = readQuantity(this);
        // Restoring happens before the listener below is attached, so these check calls store
        // nothing and a stored SIZE_MAX does not reopen the dialog. A stored pixel width matches
        // neither branch and is checked in the loop instead.
        if (savedQuantity == AppConstants.SIZE_ORIGINAL){
            sizes.check(R.id.option_real_size);
        }
        else if (savedQuantity == AppConstants.SIZE_MAX){
            sizes.check(R.id.option_custom_bytes);
        }
            // add custom sizes to radiogroup
        for (int i = 0; i < AppConstants.PREVIEW_RESOLUTIONS.length; i++){
            // Buttons are added without ids; RadioGroup gives each child that has no id a
            // generated one, and that id is what the listener later receives and looks up.
            RadioButton rb = new RadioButton(this);
            // The label is the width followed by UNIT_SUFFIX_PX; the listener strips that suffix
            // to recover the number, so a width of 1080 would be labelled 1080 plus the suffix and
            // parse back to 1080.
            rb.setText(AppConstants.PREVIEW_RESOLUTIONS[i] + AppConstants.UNIT_SUFFIX_PX);
            sizes.addView(rb);
            // A stored value equal to a listed width checks that button; if it matches no width
            // and is not a sentinel, no size option ends up checked.
            if (savedQuantity == AppConstants.PREVIEW_RESOLUTIONS[i]){
                rb.setChecked(true);
            }
        }
        sizes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // strRb is built on every change but parsed only in the last branch, where the
                // button is one of the generated width buttons.
                RadioButton activeRB = findViewById(i);
                String strRb = activeRB.getText().toString().replace(AppConstants.UNIT_SUFFIX_PX, "");
                // Real size stores SIZE_ORIGINAL at once, while max size defers storing to the
                // dialog.
                if (i == R.id.option_real_size){
                    saveQuantity(SettingsActivity.this, AppConstants.SIZE_ORIGINAL);
                }
                else if (i == R.id.option_custom_bytes){
                    showQuantityDialog();
                } else {
                    // user has chosen custom width
                    saveQuantity(SettingsActivity.this, Integer.parseInt(strRb));
                }
            }
        });

        /**
         * Reading state of the checkbox
         */
        boolean isCheckBoxChecked = readCheckboxState(this);
        // Only a stored true changes the box; a stored false leaves it as the layout set it.
        if (isCheckBoxChecked) {
            CheckBox chc = findViewById(R.id.switcher_checkbox);
            chc.setChecked(true);
        }
        /**
         * Reading selected storing format jpeg, png
         */
        RadioGroup savingFormatsRadiogroup = findViewById(R.id.saving_formats_radiogroup);
        String savedStrChoice = readSelectedChoice(this);
        // Any stored string other than PNG or JPEG, WEBP included, checks the WebP button.
        if (savedStrChoice.equals(AppConstants.FORMAT_PNG)){
            savingFormatsRadiogroup.check(R.id.select_png);
        } else if (savedStrChoice.equals(AppConstants.FORMAT_JPEG)){
            savingFormatsRadiogroup.check(R.id.select_jpeg);
        } else {
            savingFormatsRadiogroup.check(R.id.select_webp);
        }

    } // end onCreate method

    @Override
    public void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate repeats the consent request each time the
        // screen returns to the front.
        initConsent();
    }

    /**
     * Loads the consent form and shows it as soon as it loads; a load failure and the form's
     * dismissal are both ignored, so the screen stays as it was.
     */
    public void showConsentForm() {

        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                SettingsActivity.this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        consentForm.show(
                                SettingsActivity.this,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError formError) {
                                    }
                                }
                        );
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError loadError) {
                    }
                }
        );
    }

    public void openPrivacyFlow() {
        // consentManager is set only in initConsent, so before the first resume the policy page
        // opens directly; afterwards the consent form replaces it only when privacy options are
        // required.
        if (consentManager == null) {
           openPrivacyPolicy();
            return;
        }
        if (consentManager.isPrivacyOptionsRequired()) {
            showConsentForm();
        } else {
            openPrivacyPolicy();
        }
    }

    public void openPrivacyPolicy() {
        startActivity(new Intent(SettingsActivity.this, PrivatePoliceActivity.class));
    }

} // end class
