/*
 * Robolectric test that PreviewActivity shares a saved image through the FileProvider under
 * ShareUtils.AUTHORITY. It writes a 10 x 10 PNG at the app's save path prefix, opens the preview
 * on it through the pathImg extra and presses share.
 */
package photosave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Saving.PreviewActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void previewSharesTheSavedImageThroughTheFileProvider() throws Exception {
        TestApp.freshProcess();
        File saved = TestApp.photo(ImageFiles.getSavePathPrefix(RuntimeEnvironment.getApplication()) + ".png", 10, 10, 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("pathImg", saved.getPath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();

        preview.findViewById(R.id.btn_share_preview).performClick();

        // The started intent wraps the send intent in EXTRA_INTENT. That inner ACTION_SEND must
        // carry, as EXTRA_STREAM, the provider URI built for the saved file.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(preview, ShareUtils.AUTHORITY, saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The camera's temp files are shared through the same provider.
        assertEquals(ShareUtils.AUTHORITY, FileProvider.getUriForFile(preview, ShareUtils.AUTHORITY,
                ImageFiles.createTempImageFile(preview)).getAuthority());
    }
}
