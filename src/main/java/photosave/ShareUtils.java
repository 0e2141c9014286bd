/*
 * Shares an image file with another app by turning its path into a FileProvider content Uri and
 * opening a chooser for an image send intent.
 */
package photosave;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a saved image to another app.
 */
public class ShareUtils {

    /**
     * This must match a FileProvider declared in the manifest; getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    public static final String AUTHORITY = "com.branelor.textonphoto2.fileprovider";

    public static void shareImage(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
