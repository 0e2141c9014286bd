/*
 * Imports fonts that the user picks. A single .ttf or .otf goes straight to FontInstaller. A zip
 * is extracted into a timestamped folder under the app's external files directory and scanned for
 * font files. One font found installs at once; several open a checkbox dialog whose Install and
 * Cancel buttons both delete the extraction folder. currentDir names the newest extraction folder,
 * and each unzipFonts call deletes the previous one first, so a dialog takes its folder out of
 * currentDir before showing. importFile unzips a content Uri on a worker thread; importFont unzips
 * a path on the calling thread.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.adapters.CheckableListAdapter;
import app.color.ToastUtils;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import photosave.ImageFiles;

public class FontImporter {
    /**
     * Extraction folder of the latest unzipFonts call, ending in '/', or null before any
     * extraction or once a dialog has taken the folder over.
     */
    public String currentDir = null;

    /**
     * Children are deleted before the directory itself, since a non-empty folder can't be deleted.
     * A failed delete is only logged. If listFiles returns null for an unreadable folder, the loop
     * throws and the catch swallows it, leaving the rest on disk.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            if (!fileOrDirectory.delete())
                Log.d("delete", "file didn't delete");
        } catch (Exception e) {
        }
    }

    /**
     * Copies only the current entry: read returns -1 at the end of that entry, not of the archive,
     * so the caller can go on with getNextEntry. The output file is created or overwritten and
     * closed by try-with-resources.
     */
    private static void copyStream(ZipInputStream zipInputStream, String path) throws IOException {
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path))) {
            byte[] bytesIn = new byte[4096];
            int read;
            while ((read = zipInputStream.read(bytesIn)) != -1) {
                bufferedOutputStream.write(bytesIn, 0, read);
            }
        }
    }

    /**
     * Looks only at the text after the last dot and accepts exactly 'zip' or 'ZIP'. For example,
     * 'a.Zip' is rejected. A path with no dot is compared as a whole.
     */
    public static boolean isZipFile(String path) {
        String[] parts = path.split("\\.");
        String ext = parts[parts.length - 1];
        return ("zip".equals(ext) || "ZIP".equals(ext));
    }

    /**
     * Depth-first walk that collects paths ending in .otf or .ttf, all lower or all upper case;
     * mixed case such as '.Ttf' is skipped. The order follows listFiles, which Java does not
     * specify.
     */
    private static List collectFontPaths(File file) {
        List pList = new ArrayList();
        for (File f : file.listFiles()) {
            Log.d(AppConstants.LOG_TAG, "debug file name " + f.getPath());
            if (f.isDirectory())
                pList.addAll(collectFontPaths(f));
            else if (f.getName().endsWith(".otf") || f.getName().endsWith(".ttf") || f.getName().endsWith(".OTF") || f.getName().endsWith(".TTF"))
                pList.add(f.getPath());
        }
        return pList;
    }

    /**
     * Reads the DISPLAY_NAME column from the first row the content provider returns for the Uri,
     * then closes the cursor.
     */
    private String queryDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, null/* projection */, null/* selection */, null/* selectionArgs */, null/* sortOrder */);
        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String queryDisplayName = cursor.getString(columnIndex);
        cursor.close();
        return queryDisplayName;
    }

    /**
     * Shown after at least one font installed; the neutral OK button just dismisses it.
     */
    final void showInfoDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View helpView = inflater.inflate(R.layout.help_files_templates, null);

        alertDialogBuilder.setTitle(R.string.files_and_folders_help_title);
        alertDialogBuilder.setView(helpView);
        alertDialogBuilder.setNeutralButton("OK", null);
        alertDialogBuilder.create().show();
    }

    /**
     * Writes every entry under destinationDir, creating that folder first if needed. A failure
     * partway leaves the entries already written on disk.
     */
    public static void unzip(String inputZip, String destinationDir) throws Exception {
        Log.d(AppConstants.LOG_TAG, "unzip");
        File dir = new File(destinationDir);
        // create output directory if it doesn't exist
        if (!dir.exists()) dir.mkdirs();
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(inputZip))) {
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryPath = new File(destinationDir, zipEntry.getName()).getCanonicalPath();
                // An entry's canonical path must start with the canonical destination plus a
                // separator. An entry such as '../x.ttf' resolves outside it, and the whole call
                // throws.
                if (!entryPath.startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", entryPath));
                }
                if (!zipEntry.isDirectory()) {
                    // for files; the archive need not list the file's folders before it
                    new File(entryPath).getParentFile().mkdirs();
                    copyStream(zipInputStream, entryPath);
                } else {
                    // if a directory
                    new File(entryPath).mkdir();
                }
                // Skips whatever of the entry is still unread, so the next getNextEntry starts
                // cleanly.
                zipInputStream.closeEntry();
            }
        }
    }

    /**
     * Installs each path in turn and shows the help dialog once if any install reported true. Once
     * installed is true it stays true: results false, true, false give true. Zips with several
     * fonts open their own dialog and count as false here.
     */
    public void importFonts(Context context, ArrayList list) {
        boolean installed = false;
        for (int i = 0; i < list.size(); i++) {
            boolean fontInstalled = importFont(context, (String) list.get(i));
            if (installed || fontInstalled) installed = true;
            else installed = false;
        }
        if (installed) {
            showInfoDialog(context);
        }
    }

    /**
     * Routes by MIME type. Any type containing 'font', 'otf' or 'ttf' installs directly from the
     * Uri and returns that result. Anything else is treated as an archive and handled in the
     * background, so this branch returns false at once even when fonts get installed later.
     */
    public boolean importFile(final Context context, final Uri uri, String type) {
        if (type.contains("font") || type.contains("otf") || type.contains("ttf")) {
            return FontInstaller.installFont(context, null, uri, true);
        } else {
            // The yyyyMMdd_HHmmss prefix is joined to the display name with no separator.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String displayName = queryDisplayName(context.getContentResolver(), uri);
            // File.getName drops any folder part of the name, so the copy is written directly
            // inside the files directory.
            if (displayName != null) displayName = new File(displayName).getName();
            String unzipPath = ImageFiles.getExternalFilesDirectory(context) + "/" + timeStamp + displayName;
            final File file = new File(unzipPath);
            try {
                ((MainActivity) context).showProgress();
                // The copy runs on the calling thread before the worker starts. If it throws, the
                // catch below hides the progress and shows the failure toast.
                FontInstaller.copyFromUri(context, uri, file);
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        // Unzipping runs off the UI thread. The dialog work is posted back only if
                        // the activity is still alive, and context must be a MainActivity.
                        final List fontPaths = unzipFonts(context, file.getPath());
                        if (!(context == null) && !((MainActivity) context).isFinishing())
                            ((MainActivity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    ((MainActivity) context).hideProgress();
                                    // A null list means extraction threw; an empty one means the
                                    // archive held no fonts. Both show the failure toast.
                                    if (!(fontPaths == null) && (fontPaths.size() != 0)) {
                                        if (fontPaths.size() == 1) {
                                            FontInstaller.installFont(context, (String) fontPaths.get(0), null, true);
                                        } else {
                                            // The dialog owns its folder now; a later extraction
                                            // leaves it in place.
                                            final String fontDir = currentDir;
                                            currentDir = null;
                                            ArrayList favoriteFontArrayList = new ArrayList();
                                            for (Iterator it = fontPaths.iterator(); it.hasNext(); ) {
                                                String path = (String) it.next();
                                                File fontFile = new File(path);
                                                // Each row is labelled with the name FontInstaller
                                                // reads from the file and keeps the path used for
                                                // installing.
                                                favoriteFontArrayList.add(new FavoriteFont(FontInstaller.getFontName(fontFile), path));
                                            }
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            // The main layout is passed only to give the inflated
                                            // view layout params; attachToRoot false keeps it out
                                            // of that layout.
                                            ViewGroup dialogContainer = ((MainActivity) context).findViewById(R.id.mainlayout);
                                            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_font, dialogContainer, false);
                                            builder.setView(dialogLayout);
                                            // Shows the first string, the count and the second
                                            // string. For example, five fonts give
                                            // '<found_font_title> 5 <found_font_title2>'.
                                            builder.setMessage(context.getString(R.string.found_font_title) + " " + fontPaths.size() + " "
                                                    + context.getString(R.string.found_font_title2));
                                            ListView lv = dialogLayout.findViewById(R.id.listView);
                                            CheckableListAdapter adapter = new CheckableListAdapter(context, R.layout.list_item_checkbox, android.R.id.text1, favoriteFontArrayList);
                                            lv.setAdapter(adapter);
                                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                public void onItemClick(AdapterView parent, View view, int position, long id) {
                                                    adapter.toggleSelection(position);
                                                }
                                            });
                                            final AlertDialog dialog = builder.create();
                                            Button btnInstall = dialogLayout.findViewById(R.id.btnInstall);
                                            btnInstall.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((MainActivity) context).showProgress();
                                                    // Installs run off the UI thread. result combines
                                                    // them as in importFonts: true if any selected font
                                                    // installed.
                                                    Thread t = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            List selectedItems = adapter.getSelectedItems();
                                                            boolean result = false;
                                                            for (int i = 0; i < selectedItems.size(); i++) {
                                                                boolean installed = FontInstaller.installFont(context, ((FavoriteFont) selectedItems.get(i)).getPath(), null, false);
                                                                if (result || installed) result = true;
                                                                else result = false;
                                                            }
                                                            final boolean result1 = result;
                                                            if (!(context == null) && !((MainActivity) context).isFinishing())
                                                                ((MainActivity) context).runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ((MainActivity) context).hideProgress();
                                                                        if (result1) {
                                                                            showInfoDialog(context);
                                                                        }
                                                                    }
                                                                });
                                                            // The folder is deleted on the worker thread, even
                                                            // if the activity is finishing. This happens right
                                                            // after the UI work is posted, not after it runs.
                                                            deleteRecursive(new File(fontDir));
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    t.start();
                                                }
                                            });
                                            Button btnCancel = dialogLayout.findViewById(R.id.btnCancel);
                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Cancelling must remove the folder here, because
                                                    // currentDir no longer names it, so deleteTempDir
                                                    // can't reach it.
                                                    deleteRecursive(new File(fontDir));
                                                    dialog.cancel();
                                                }
                                            });
                                            dialog.show();
                                            // Fixes the dialog height at 80% of the screen: a 1920
                                            // px tall screen gives 1536 px. The width wraps the
                                            // content. It is set after show, on the window that is
                                            // shown.
                                            int dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.80); // 80% of screen
                                            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, dialogHeight);
                                        }
                                    } else {
                                        // uri.getPath() is the path part of the content Uri, not
                                        // the file's display name.
                                        ToastUtils.show(context, context.getString(R.string.cant_install_file_title) + " " + uri.getPath());
                                    }
                                }
                            });
                    }
                });
                t.start();
            } catch (Exception e) {
                ((MainActivity) context).hideProgress();
                ToastUtils.show(context, context.getString(R.string.cant_install_file_title) + " " + uri.getPath());
            }
            return false;
        }
    }

    /**
     * Path-based counterpart of importFile that does everything on the calling thread. A font file
     * installs and returns its result. A zip is extracted here. A path that is neither font nor
     * zip does nothing, shows no message and returns false.
     */
    public boolean importFont(final Context context, String path) {
        if (FontFileUtils.isFontFile(path)) {
            Log.d(AppConstants.LOG_TAG, "the file is font");
            return FontInstaller.installFont(context, path, null, true);
        } else {
            if (isZipFile(path)) {
                Log.d(AppConstants.LOG_TAG, "the file is zip");
                // Extraction blocks the caller's thread until the archive is written out and
                // scanned.
                List fontPaths = unzipFonts(context, path);
                if (!(fontPaths == null) && (fontPaths.size() != 0)) {
                    if (fontPaths.size() == 1) {
                        return FontInstaller.installFont(context, (String) fontPaths.get(0), null, true);
                    } else {
                        // The dialog owns its folder now; a later extraction leaves it in place.
                        final String fontDir = currentDir;
                        currentDir = null;
                        ArrayList favoriteFontArrayList = new ArrayList();
                        for (Iterator it = fontPaths.iterator(); it.hasNext(); ) {
                            String path1 = (String) it.next();
                            File fontFile = new File(path1);
                            favoriteFontArrayList.add(new FavoriteFont(FontInstaller.getFontName(fontFile), path1));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        ViewGroup dialogContainer = ((MainActivity) context).findViewById(R.id.mainlayout);
                        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_font, dialogContainer, false);
                        builder.setView(dialogLayout);
                        builder.setMessage(context.getString(R.string.found_font_title) + " " + fontPaths.size() + " "
                                + context.getString(R.string.found_font_title2));
                        ListView lv = dialogLayout.findViewById(R.id.listView);
                        CheckableListAdapter adapter = new CheckableListAdapter(context, R.layout.list_item_checkbox, android.R.id.text1, favoriteFontArrayList);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView parent, View view, int position, long id) {
                                adapter.toggleSelection(position);
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        Button btnInstall = dialogLayout.findViewById(R.id.btnInstall);
                        btnInstall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Click listeners run on the UI thread, so every selected install
                                // blocks it until it finishes. result is true if any install
                                // succeeded.
                                List selectedItems = adapter.getSelectedItems();
                                boolean result = false;
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    boolean installed = FontInstaller.installFont(context, ((FavoriteFont) selectedItems.get(i)).getPath(), null, false);
                                    if (result || installed) result = true;
                                    else result = false;
                                }
                                ((MainActivity) context).controller.openMode(AppConstants.EditorPanel.LIST_FONT, null);
                                if (result) {
                                    showInfoDialog(context);
                                }
                                // Deleted after installing, because the font paths point into
                                // fontDir.
                                deleteRecursive(new File(fontDir));
                                dialog.cancel();
                            }
                        });
                        Button btnCancel = dialogLayout.findViewById(R.id.btnCancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteRecursive(new File(fontDir));
                                dialog.cancel();
                            }
                        });
                        // Unlike the dialog in importFile, this one keeps its default size.
                        dialog.show();
                    }
                } else {
                    // Also reached when unzipFonts returned null after an extraction error.
                    ToastUtils.show(context, context.getString(R.string.cant_install_file_title) + " " + path);
                }
            }
        }
        return false;
    }

    /**
     * Deletes only the folder still named by currentDir. currentDir is not reset, so a repeat call
     * finds nothing left to delete.
     */
    public void deleteTempDir() {
        if (currentDir != null) deleteRecursive(new File(currentDir));
    }

    /**
     * Returns the font paths found in a fresh extraction folder, an empty list when there are
     * none, or null when unzip or the scan throws. In that case currentDir still names the partly
     * filled folder, which the next call or deleteTempDir removes.
     */
    public List unzipFonts(Context context, String zipPath) {
        Log.d(AppConstants.LOG_TAG, "unZipFonts");
        // Removes the previous extraction first; a folder that a selection dialog still lists is
        // no longer in currentDir.
        deleteTempDir();
        ImageFiles.getSaveDir(context);
        // For example, zipPath '/sdcard/Download/fonts.zip' gives '<external files
        // dir>/<yyyyMMdd_HHmmss>_fonts.zip/'.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The archive's name keeps two archives of the same second apart; the trailing slash is
        // part of currentDir.
        currentDir = ImageFiles.getExternalFilesDirectory(context).getPath() + "/" + timeStamp + "_" + new File(zipPath).getName() + "/";
        try {
            unzip(zipPath, currentDir);
            // Scans the whole extraction folder, so font files in nested folders of the archive
            // count too.
            return collectFontPaths(new File(currentDir));
        } catch (Exception e) {
            Log.d(AppConstants.LOG_TAG, "debug " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
