/*
 * Imports fonts that the user picks, either as a single font file or as a zip archive of fonts,
 * into the app's font storage. A zip is extracted into a fresh timestamped folder under the app's
 * private path, searched recursively for .ttf/.otf files, and then either copied directly (one
 * font) or offered in a checkbox dialog (several fonts). The instance field mDestDirectory holds
 * the latest extraction folder, and each new extraction deletes the previous one. When a dialog is
 * shown, the folder is handed to the dialog's buttons and deleted when Load or Cancel is pressed.
 * The Uri variant copies the archive out of the content provider first and does the unzip and the
 * Load copies on background threads, posting UI work back through runOnUiThread.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.TextFonts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.branelor.textonphoto2.tepho_textonphoto2.Adapters.FontsWithCheckBoxAdapter;
import com.branelor.textonphoto2.tepho_textonphoto2.FirstActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Saving.SaveEditTextAndPhoto;
import com.branelor.textonphoto2.tepho_textonphoto2.utils.utilsMessages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFonts {
    /**
     * Size in bytes of the copy buffer used by extractFile for each read from an entry.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Null until the first extraction. Each later extraction deletes the previous folder and
     * replaces this path; a choice dialog takes its folder out of this field first.
     */
    public String mDestDirectory = null;

    /**
     * Deletes the current extraction folder, if any. The field itself is left unchanged, so
     * calling this twice only repeats a delete on a path that no longer exists.
     */
    public void deleteTempPath(){
        if (mDestDirectory != null) {
            File f = new File(mDestDirectory);
            deleteRecursive(f);
        }
    }

    /**
     * Deletes depth-first, emptying a folder's children before the folder itself, since a
     * non-empty directory cannot be removed. A failed delete is only logged, and any exception is
     * swallowed, so callers never learn whether the tree is gone.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            if (!fileOrDirectory.delete()) Log.d("delete", "file didn't delete");
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the paths of all font files found in the extracted archive, an empty list if it held
     * none, or null if extraction or listing threw.
     */
    public List<String> unZipFonts(Context context, String zipFilePath){
        Log.d(ListConstants.TAG, "unZipFonts");
        // Removes the previous extraction first, because the field below is about to lose its
        // path. A folder that a choice dialog still lists is no longer in the field.
        deleteTempPath();
        // Its return value is not used here; only the call is made.
        SaveEditTextAndPhoto.getAlbumDir(context);
        String dateformat = "yyyyMMdd_HHmmss";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        // Second-resolution timestamp of the form yyyyMMdd_HHmmss, used as the start of the folder
        // name.
        String currentdate = sdf.format(new Date());
        // The archive's name keeps two archives of the same second apart. The trailing "/" is
        // needed by the prefix test in unzip.
        mDestDirectory = SaveEditTextAndPhoto.getPrivatePath(context).getPath() + "/" + currentdate + "_" + new File(zipFilePath).getName() + "/";
        try
        {
            // Extraction must finish before listing, because getListFontFiles scans whatever is on
            // disk under the folder.
            unzip(zipFilePath, mDestDirectory);
            List<String> fileslist = getListFontFiles(new File(mDestDirectory));
            return fileslist;
        }
        catch(Exception e)
        {
            Log.d(ListConstants.TAG, "debug " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the archive entry by entry into destDirectory, which is expected to end with "/".
     * Any entry whose resolved path leaves that folder aborts the whole extraction with an
     * exception, and entries already written stay on disk.
     */
    public static void unzip(String zipFilePath, String destDirectory) throws Exception {
        Log.d(ListConstants.TAG, "unzip");
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            // Plain mkdir creates only the last folder level, so the parent (the private path) has
            // to exist already.
            destDir.mkdir();
        }
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry = zipIn.getNextEntry();
            // iterates over entries in the zip file
            while (entry != null) {
                // The canonical form resolves ".." segments, so an entry named "../x.ttf" becomes
                // a path outside destDirectory and fails the prefix test below. Without the
                // trailing "/" on destDirectory, a sibling folder such as "…/abc_fonts.zip2/"
                // would also pass.
                String filePath = new File(destDirectory, entry.getName()).getCanonicalPath();
                if (!filePath.startsWith(destDirectory)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", filePath));
                }
                // A file's folders are made here, as the archive need not list them before it.
                if (!entry.isDirectory()) {
                    // if the entry is a file, extracts it
                    new File(filePath).getParentFile().mkdirs();
                    extractFile(zipIn, filePath);
                } else {
                    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                // Closing the entry moves the stream past any unread data, so getNextEntry starts
                // at the next header.
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        }
    }

    /**
     * Copies only the current entry. ZipInputStream.read returns -1 at the end of that entry, not
     * at the end of the archive, so the caller's loop continues with the next entry.
     */
    private static void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read = 0;
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        }
    }

    /**
     * Dispatches on the file extension, testing font before zip. It returns the result of the
     * direct copy for a font file or for a zip with exactly one font. For a zip with several fonts
     * it returns false, because that outcome is reported by the dialog. For a zip with no fonts or
     * a failed extraction, it shows an alert and also returns false.
     */
    public boolean checkOneFileFont(final Context context, String mPathFontFromUser) {
        if (utilsFonts.fileIsFont(mPathFontFromUser)) {
            Log.d(ListConstants.TAG, "the file is font");
            return fontsFromUser.copyFontToOurPath(context, mPathFontFromUser, null, true);
        } else if (fileIsZip(mPathFontFromUser)) {
            Log.d(ListConstants.TAG, "the file is zip");
            final List<String> listFonts = unZipFonts(context, mPathFontFromUser);
            if ((listFonts != null) && (listFonts.size() != 0)) {
                // In the single-font case, the extraction folder stays in mDestDirectory until the
                // next extraction or deleteTempPath.
                if (listFonts.size() == 1)
                    return fontsFromUser.copyFontToOurPath(context, listFonts.get(0), null, true);
                // The dialog owns its folder now; a later extraction leaves it in place.
                final String fontDir = mDestDirectory;
                // Clearing the field keeps a later unZipFonts call from deleting the files this
                // dialog still lists.
                mDestDirectory = null;
                ArrayList<TextFont> listCh = new ArrayList<>();
                for (String s : listFonts) {
                    File file = new File(s);
                    // The display name shown in the list is read from the font file itself; the
                    // path is kept so Load can copy it.
                    String fontName = fontsFromUser.getFontNameFromTTF(file);
                    TextFont textFont = new TextFont(fontName, s);
                    listCh.add(textFont);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The activity's layout only supplies parent layout parameters for inflation; with
                // attachToRoot false, the inflated view is not added to it.
                LinearLayout lay = (LinearLayout) ((FirstActivity) context).findViewById(R.id.builderLayout);
                View view = LayoutInflater.from(context).inflate(R.layout.choicer_fonts_from_zip, lay, false);
                builder.setView(view);
                // The message shows the number of fonts found, for example "<found text> 3 <fonts
                // text>" for three fonts.
                builder.setMessage(context.getString(R.string.find_messagege) + " " + listFonts.size() + " " + context.getString(R.string.fonts_message));

                final ListView lv = view.findViewById(R.id.lv);
                final FontsWithCheckBoxAdapter mFontsAdapter = new FontsWithCheckBoxAdapter(context, R.layout.font_with_checkbox, android.R.id.text1, listCh);
                lv.setAdapter(mFontsAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                        // Tapping a row toggles its checkbox through the adapter, which keeps the
                        // checked state that Load later reads.
                        mFontsAdapter.toggleChecked(pos);
                    }
                });
                final AlertDialog alert = builder.create();
                Button btnLoad = (Button) view.findViewById(R.id.btn_load);
                btnLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies run on the UI thread here, one after another, in the adapter's
                        // checked order.
                        List<TextFont> listChecked = mFontsAdapter.getCheckedItems();
                        boolean mFlagSuccessLoad = false;
                        for (int i = 0; i < listChecked.size(); i++) {
                            TextFont textFont = listChecked.get(i);
                            boolean succ = fontsFromUser.copyFontToOurPath(context, textFont.getPath(), null, false);
                            // Accumulates an OR: once any copy succeeds the flag stays true. For
                            // example, results false, true, false end as true, and the success
                            // dialog appears if at least one font was added.
                            if (mFlagSuccessLoad || succ)
                                mFlagSuccessLoad = true;
                            else
                                mFlagSuccessLoad = false;
                        }
                        if (mFlagSuccessLoad)
                            showMessageSuccessAddFont(context);
                        // The extraction folder is deleted only after all copies finish, since the
                        // copies read from it. Closing the dialog any other way than Load or
                        // Cancel leaves the folder in place.
                        deleteRecursive(new File(fontDir));
                        alert.cancel();
                    }
                });
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecursive(new File(fontDir));
                        alert.cancel();
                    }
                });

                alert.show();
            } else {
                utilsMessages.alert(context, context.getString(R.string.no_fonts) + " " + mPathFontFromUser);
            }
        }
        return false;
    }

    /**
     * Runs checkOneFileFont on each path in order and shows one success dialog if any returned
     * true. Zips that open a choice dialog return false here and report on their own, so only
     * direct copies count toward this message.
     */
    public void checkListFilesFonts(final Context context, ArrayList<String> mPathsDocuments){
        boolean mFlagSuccessLoad = false;
        for (int i = 0; i < mPathsDocuments.size(); i ++){
            boolean mBsuccess = checkOneFileFont(context, mPathsDocuments.get(i));
            if (mFlagSuccessLoad || mBsuccess)
                mFlagSuccessLoad = true;
            else
                mFlagSuccessLoad = false;
        }
        if (mFlagSuccessLoad)
            showMessageSuccessAddFont(context);
    }

    private void showMessageSuccessAddFont(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the AlertDialog supplies the container for its custom
        // view.
        View view = inflater.inflate(R.layout.alert_with_fontimage, null);
        builder.setTitle(R.string.success_added_font_title);
        builder.setView(view);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /**
     * Recursively collects font paths in the order listFiles returns them, so the order is not
     * sorted. Only all-lowercase or all-uppercase extensions match: "a.ttf" and "a.TTF" are kept,
     * while "a.Ttf" is skipped.
     */
    private static List<String> getListFontFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<String>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            Log.d(ListConstants.TAG, "debug file name " + file.getPath());
            if (file.isDirectory()) {
                inFiles.addAll(getListFontFiles(file));
            } else {
                if(file.getName().endsWith(".otf") || file.getName().endsWith(".ttf") ||
                        file.getName().endsWith(".OTF") || file.getName().endsWith(".TTF") ){
                    inFiles.add(file.getPath());
                }
            }
        }
        return inFiles;
    }

    /**
     * Reads DISPLAY_NAME from the first row of the provider's result. Wrapping the name in File
     * and taking getName strips any folder parts, so "x/y.zip" yields "y.zip".
     */
    private String queryName(ContentResolver resolver, Uri uri) {
        Cursor returnCursor = resolver.query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        returnCursor.close();
        if (name != null) {
            name = new File(name).getName();
        }
        return name;
    }


    /**
     * Compares the last dot-separated piece against "zip" or "ZIP" only. "a.zip" splits to [a,
     * zip] and matches, "a.Zip" does not, and a name with no dot is compared whole.
     */
    public static boolean fileIsZip(String fileName) {
        final String[] strings = fileName.split("\\."); //must double escape
        if (("zip".equals(strings[strings.length - 1])) ||
                ("ZIP".equals(strings[strings.length - 1])))
            return true;
        else
            return false;
    }


    /**
     * Handles a document picked through the content provider. A font file is copied directly and
     * its result returned. A zip is copied to private storage and extracted on a background
     * thread, and its result arrives later on the UI thread.
     */
    public boolean checkOneFileFont(final Context context, Uri mUriPathDocuments) {
        if (utilsFonts.fileIsFont(mUriPathDocuments.getPath())) {
            return fontsFromUser.copyFontToOurPath(context, null, mUriPathDocuments, true);
        } else if (ZipFonts.fileIsZip(mUriPathDocuments.getPath())) {
            String dateformat = "yyyyMMdd_HHmmss";
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
            String currentdate = sdf.format(new Date());
            // The copied archive is named timestamp plus display name with no separator, for
            // example "<timestamp>fonts.zip" in the private folder.
            String mPathLoadedZipFont = SaveEditTextAndPhoto.getPrivatePath(context) + "/" + currentdate + queryName(context.getContentResolver(), mUriPathDocuments);
            final File dst = new File(mPathLoadedZipFont);
            try {
                ((FirstActivity) context).showProgress();
                // The copy happens on the calling thread before the worker starts, so a failure
                // here lands in the catch below and hides the progress indicator.
                fontsFromUser.copyFileApi30(context, mUriPathDocuments, dst);
                Thread unzipThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // unZipFonts runs off the UI thread and sets mDestDirectory before the
                        // posted runnable reads it.
                        final List<String> listFonts = unZipFonts(context, dst.getPath());
                        // If the activity is finishing, nothing is shown and the extraction folder
                        // stays in mDestDirectory until the next extraction or deleteTempPath.
                        if (context != null && !(((FirstActivity) context).isFinishing())) {
                            ((FirstActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((FirstActivity) context).hideProgress();
                                    if ((listFonts != null) && (listFonts.size() != 0)) {
                                        if (listFonts.size() == 1) {
                                            // As in the path-based variant, a single font is
                                            // copied directly and the extraction folder is left
                                            // for the next extraction or deleteTempPath.
                                            fontsFromUser.copyFontToOurPath(context, listFonts.get(0), null, true);
                                        } else {
                                            // The dialog owns its folder now; a later extraction
                                            // leaves it in place.
                                            final String fontDir = mDestDirectory;
                                            // The field is cleared so a later import's unZipFonts
                                            // leaves this dialog's folder alone.
                                            mDestDirectory = null;
                                            ArrayList<TextFont> listCh = new ArrayList<>();
                                            for (String s : listFonts) {
                                                File file = new File(s);
                                                String fontName = fontsFromUser.getFontNameFromTTF(file);
                                                TextFont textFont = new TextFont(fontName, s);
                                                listCh.add(textFont);
                                            }
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            LinearLayout lay = (LinearLayout) ((FirstActivity) context).findViewById(R.id.builderLayout);
                                            View view = LayoutInflater.from(context).inflate(R.layout.choicer_fonts_from_zip, lay, false);
                                            builder.setView(view);
                                            builder.setMessage(context.getString(R.string.find_messagege) + " "
                                                    + listFonts.size() + " " + context.getString(R.string.fonts_message));
                                            final ListView lv = view.findViewById(R.id.lv);
                                            final FontsWithCheckBoxAdapter mFontsAdapter = new FontsWithCheckBoxAdapter(context,
                                                    R.layout.font_with_checkbox, android.R.id.text1, listCh);
                                            lv.setAdapter(mFontsAdapter);
                                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                                                    mFontsAdapter.toggleChecked(pos);
                                                }
                                            });
                                            final AlertDialog alert = builder.create();
                                            Button btnLoad = (Button) view.findViewById(R.id.btn_load);
                                            btnLoad.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ((FirstActivity) context).showProgress();
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The checked items are read on the worker thread,
                                                            // and each copy runs there instead of blocking the
                                                            // UI.
                                                            List<TextFont> listChecked = mFontsAdapter.getCheckedItems();
                                                            boolean mFlagSuccessLoad = false;
                                                            for (int i = 0; i < listChecked.size(); i++) {
                                                                TextFont textFont = listChecked.get(i);
                                                                boolean succ = fontsFromUser.copyFontToOurPath(context, textFont.getPath(), null, false);
                                                                if (mFlagSuccessLoad || succ)
                                                                    mFlagSuccessLoad = true;
                                                                else
                                                                    mFlagSuccessLoad = false;
                                                            }
                                                            if (context != null && !(((FirstActivity) context).isFinishing())) {
                                                                // The flag is copied because the anonymous Runnable
                                                                // below can only capture an effectively final local,
                                                                // and mFlagSuccessLoad is reassigned in the loop.
                                                                boolean mBSuccessAll = mFlagSuccessLoad;
                                                                ((FirstActivity) context).runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ((FirstActivity) context).hideProgress();
                                                                        if (mBSuccessAll)
                                                                            showMessageSuccessAddFont(context);
                                                                    }
                                                                });
                                                            }
                                                            // Deletion follows the copies regardless of whether
                                                            // the activity is still alive, so the extracted
                                                            // files do not outlive the dialog's work.
                                                            deleteRecursive(new File(fontDir));
                                                            alert.cancel();
                                                        }
                                                    }).start();
                                                }
                                            });
                                            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    deleteRecursive(new File(fontDir));
                                                    alert.cancel();
                                                }
                                            });

                                            alert.show();
                                            // limit the dialog height to 80% of the screen
                                            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8);
                                            // Applied after show(), when the dialog's window
                                            // exists. For example, a 2000 px tall screen gives a
                                            // height of 1600 px, while the width still wraps the
                                            // content.
                                            alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                                        }
                                    } else {
                                        utilsMessages.alert(context, context.getString(R.string.no_fonts) + " " + mUriPathDocuments.getPath());
                                    }
                                }
                            });
                        }
                    }
                });
                unzipThread.start();

            } catch (Exception e) {
                ((FirstActivity) context).hideProgress();
                // Any exception thrown before the worker starts, such as from the provider query
                // or the copy, ends in this alert. Failures inside the worker thread are not
                // caught here.
                utilsMessages.alert(context, context.getString(R.string.no_fonts) + " " + mUriPathDocuments.getPath());
            }
        }
        // The Uri variant always returns false, because every outcome is reported asynchronously.
        return false;
    }
}
