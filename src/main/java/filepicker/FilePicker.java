package filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens FilePickerActivity to choose files of the registered types from external storage. The
 * chosen files come back to the caller's onActivityResult under REQUEST_CODE_DOC, as a list of
 * absolute paths under KEY_SELECTED_DOCS.
 */
public class FilePicker {
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private int maxCount = Integer.MAX_VALUE;
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> extensions = new ArrayList<>();
    private boolean folderView = true;
    private boolean selectAll = true;

    public static FilePicker getInstance() {
        return new FilePicker();
    }

    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * These paths start out checked.
     */
    public FilePicker setSelectedFiles(ArrayList selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    /**
     * Files whose names end with one of these extensions (dot included) are offered; the title
     * names them in the screen's title.
     */
    public FilePicker addFileSupport(String title, String[] fileExtensions) {
        titles.add(title);
        for (String extension : fileExtensions) extensions.add(extension);
        return this;
    }

    /**
     * With the folder view the screen browses one folder at a time; without it, it lists every
     * matching file of the storage at once.
     */
    public FilePicker enableFolderView(boolean folderView) {
        this.folderView = folderView;
        return this;
    }

    /**
     * Offers a button that checks every listed file (up to the maximum count).
     */
    public FilePicker enableSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        return this;
    }

    public void pickFile(Activity activity) {
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putExtra("maxCount", maxCount)
                .putStringArrayListExtra(KEY_SELECTED_DOCS, selectedFiles)
                .putExtra("title", String.join(", ", titles))
                .putStringArrayListExtra("extensions", extensions)
                .putExtra("folderView", folderView)
                .putExtra("selectAll", selectAll);
        activity.startActivityForResult(intent, REQUEST_CODE_DOC);
    }
}
