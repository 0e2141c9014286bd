/*
 * Runs the picker screen from the options FilePicker puts in the intent. show rebuilds the list
 * for one folder, collect fills entries for it, and the row and button handlers read entries by
 * position, so entries and the adapter must always come from the same show call. The selected list
 * outlives folder changes and is what the done button returns.
 */
package filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picker screen of FilePicker: lists the files of external storage whose names end with one
 * of the given extensions, lets the user check up to maxCount of them and returns their paths.
 */
public class FilePickerActivity extends Activity {
    private File root;
    private File folder;
    /**
     * Filled by collect for the folder being shown; list positions index straight into it.
     */
    private final ArrayList<File> entries = new ArrayList<>();
    /**
     * Paths checked in any folder visited so far; it starts with the paths passed in.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayList<String> extensions;
    private int maxCount;
    private boolean folderView;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        Intent intent = getIntent();
        extensions = intent.getStringArrayListExtra("extensions");
        maxCount = intent.getIntExtra("maxCount", Integer.MAX_VALUE);
        folderView = intent.getBooleanExtra("folderView", true);
        selected.addAll(intent.getStringArrayListExtra(FilePicker.KEY_SELECTED_DOCS));
        setTitle(intent.getStringExtra("title"));
        findViewById(R.id.btn_select_all).setVisibility(intent.getBooleanExtra("selectAll", true) ? View.VISIBLE : View.GONE);
        list = findViewById(R.id.file_list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                show(file);
                return;
            }
            // A tap toggles the file. remove returns true when the path was checked, which
            // unchecks it; otherwise it is added only while fewer than maxCount are checked. With
            // maxCount 2 and two already checked, a third file stays unchecked and the next line
            // clears its row's mark.
            if (!selected.remove(file.getPath()) && selected.size() < maxCount) selected.add(file.getPath());
            list.setItemChecked(position, selected.contains(file.getPath()));
        });
        root = Environment.getExternalStorageDirectory();
        // The read permission is requested only up to Android 12L. The list is shown at once and
        // shown again when the reply arrives.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        show(root);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reloads the folder that was open when the request went out, whatever the result.
        show(folder);
    }

    /**
     * In the folder view, the folder's subfolders and matching files; otherwise every matching
     * file below it.
     */
    private void show(File dir) {
        folder = dir;
        entries.clear();
        collect(dir);
        ArrayList<String> names = new ArrayList<>();
        for (File file : entries)
            names.add(folderView ? file.getName() + (file.isDirectory() ? "/" : "") : file.getPath());
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Restores the check marks, so choices made in other folders stay visible.
        for (int i = 0; i < entries.size(); i++)
            list.setItemChecked(i, selected.contains(entries.get(i).getPath()));
        ((TextView) findViewById(R.id.file_picker_folder)).setText(dir.getPath());
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder it cannot read, which then adds nothing.
        if (files == null) return;
        // Files compare by path, so rows come out in alphabetical order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                if (folderView) entries.add(file);
                else collect(file);
            } else {
                // The break adds a file once even when several extensions match it, such as ".jpg"
                // and "g".
                for (String extension : extensions)
                    if (file.getName().endsWith(extension)) {
                        entries.add(file);
                        break;
                    }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes up one folder until root; at root, or in the flat list, it closes the screen
        // without setting a result.
        if (folderView && !folder.equals(root)) show(folder.getParentFile());
        else super.onBackPressed();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_select_all) {
            // Only files of the shown list are added, skipping folders and paths already checked,
            // until maxCount is reached; show then redraws the marks.
            for (File file : entries)
                if (file.isFile() && !selected.contains(file.getPath()) && selected.size() < maxCount)
                    selected.add(file.getPath());
            show(folder);
        } else if (view.getId() == R.id.btn_pick_done) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(FilePicker.KEY_SELECTED_DOCS, selected));
            finish();
        }
    }
}
