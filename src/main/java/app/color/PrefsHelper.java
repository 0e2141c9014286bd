/*
 * Stores a string in the calling activity's private preferences under
 * AppConstants.LOCALE_PREF_KEY.
 */
package app.color;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

public abstract class PrefsHelper {
    public static void saveString(final AppCompatActivity activity, final String language) {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The parameter overwrites any earlier value under that key, and apply() writes to disk
        // asynchronously instead of blocking like commit().
        prefsEditor.putString(AppConstants.LOCALE_PREF_KEY, language);
        //don't commit the current thread
        prefsEditor.apply();
    }
}
