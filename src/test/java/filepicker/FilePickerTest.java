/*
 * Runs the file picker from a plain activity and checks that it returns only the chosen font's
 * path. The test creates a .ttf file and a .jpg file in the Download folder, sets up the
 * FilePicker singleton with font and zip filters, folder view off and select-all off, and launches
 * it for a result. It then builds FilePickerActivity from the launched intent, checks that the
 * list holds one entry, ticks it, presses done, and reads RESULT_OK with the SELECTED_DOCS path
 * list.
 */
package filepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @Test
    public void returnsTheCheckedFontPathsOnly() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Download").mkdirs();
        File font = new File(root, "Download/a.ttf");
        font.createNewFile();
        // The .jpg matches neither the font nor the zip extensions, so the picker should not list
        // it.
        new File(root, "Download/photo.jpg").createNewFile();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FilePicker.getInstance().setMaxCount(20).setSelectedFiles(new ArrayList())
                .addFileSupport("Fonts", new String[]{".ttf", ".otf"}).addFileSupport("zip", new String[]{".zip"})
                .enableFolderView(false).enableSelectAll(false).pickFile(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The picker launches its activity with request code 234.
        assertEquals(234, started.requestCode);

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.file_list);
        // Only the .ttf file passes the filters, so the list holds one entry.
        assertEquals(1, list.getAdapter().getCount());
        // Clicking position 0 ticks the font entry before done is pressed.
        list.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_pick_done).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds only the ticked font path.
        assertEquals(Arrays.asList(font.getPath()), result.getStringArrayListExtra("SELECTED_DOCS"));
    }
}
