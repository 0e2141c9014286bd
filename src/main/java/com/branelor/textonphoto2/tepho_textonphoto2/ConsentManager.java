/*
 * Wraps Google's User Messaging Platform to gather ad consent and report whether ads may be
 * requested. One shared instance holds the ConsentInformation. requestConsentUpdate first
 * refreshes the consent status and, if that succeeds, loads and shows the consent form when one is
 * required. Either outcome ends in a single call to the caller's ConsentFormCallback.
 * canRequestAds and isPrivacyOptionsRequired read the status that these requests keep up to date.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    /**
     * The callback receives null when no form was needed or the form closed normally, and receives
     * the FormError when either the status update or the form failed.
     */
    public interface ConsentFormCallback {
        void onConsentFormResult(FormError error);
    }

    private final ConsentInformation consentInformation;
    private static ConsentManager instance;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The instance is created lazily on the first call, and only the context passed then is used.
     * Later calls return the same instance whatever context they pass.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) instance = new ConsentManager(context);
        return instance;
    }

    /**
     * The answer reflects the consent status already stored on the device, so it is available
     * before requestConsentUpdate has finished in this session.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsentUpdate(Activity activity, ConsentFormCallback callback) {
        // The debug geography and test settings take effect only on devices whose hashed id
        // appears in this list; other devices get their real geography.
        ConsentDebugSettings debug_settings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("0E274B851C1EEF5EC9FAB0A73C6DB35F")
                .addTestDeviceHashedId("40F0E926FD9ED07574E9B0229729FB68")
                .addTestDeviceHashedId("94290781AC18B10B82A99043ACB969B5")
                .addTestDeviceHashedId("403EBDA2873F78F8389D4C9E883C0631")
                .addTestDeviceHashedId("6BC14244BEA75A05D33C16BDC21A5936")
                .build();

        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debug_settings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The success lambda chains into the form step, while the failure lambda skips the form
        // and passes the request error straight to the caller.
        consentInformation.requestConsentInfoUpdate(
                activity, parameters,
                () -> loadConsentForm(activity, callback),
                error -> dispatchRequestError(callback, error)
        );
    }

    private static void loadConsentForm(Activity activity, ConsentFormCallback callback) {
        // A form is shown only if the refreshed status calls for one; otherwise the listener fires
        // at once with a null error.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                error -> dispatchFormResult(callback, error)
        );
    }

    private static void dispatchRequestError(ConsentFormCallback callback, FormError error) {
        callback.onConsentFormResult(error);
    }

    private static void dispatchFormResult(ConsentFormCallback callback, FormError error) {
        callback.onConsentFormResult(error);
    }

    /**
     * The status stays UNKNOWN until a consent update has completed, so this returns false before
     * then.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
