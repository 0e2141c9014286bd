package photosave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Saving.PreviewActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void previewSharesTheSavedImageThroughTheFileProvider() throws Exception {
        // Robolectric does not create the manifest's providers as the Android host does.
        Robolectric.setupContentProvider(PicassoProvider.class, "picasso");
        File saved = new File(ImageFiles.getSavePathPrefix(RuntimeEnvironment.getApplication()) + ".png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("pathImg", saved.getPath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();

        preview.findViewById(R.id.btn_share_preview).performClick();

        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(preview, ShareUtils.AUTHORITY, saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The camera's temp files are shared through the same provider.
        assertEquals(ShareUtils.AUTHORITY, FileProvider.getUriForFile(preview, ShareUtils.AUTHORITY,
                ImageFiles.createTempImageFile(preview)).getAuthority());
    }
}
