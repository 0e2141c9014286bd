package app.font;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.color.ToastUtils;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import db.TextDatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installed fonts: a copy of the font file in the app's files folder FontFileUtils.FONTS_DIR and a
 * row (name, path) in table user_fonts.
 */
public class FontInstaller {

    /**
     * The name stored in the font file, or the file name when the font has none that can be read.
     */
    public static String getFontName(File file) {
        String name = new TtfNameReader().readFullName(file.getPath());
        return name != null ? name : file.getName();
    }

    public static void copyFromUri(Context context, Uri uri, File dst) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, dst);
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the font from path, or from uri when path is null, and records it under the name read
     * from the file. With report, the outcome is shown to the user.
     */
    public static boolean installFont(Context context, String path, Uri uri, boolean report) {
        File dir = new File(context.getFilesDir(), FontFileUtils.FONTS_DIR);
        dir.mkdirs();
        String fileName = new File(path != null ? path : uri.getPath()).getName();
        File dst = new File(dir, fileName);
        // A font file of the same name that is already installed is kept.
        if (dst.exists()) dst = new File(dir, System.currentTimeMillis() + "_" + fileName);
        try {
            if (path != null) {
                try (InputStream in = new FileInputStream(path)) {
                    copy(in, dst);
                }
            } else {
                copyFromUri(context, uri, dst);
            }
        } catch (IOException e) {
            dst.delete();
            if (report) ToastUtils.show(context, context.getString(R.string.cant_install_file_title) + " " + fileName);
            return false;
        }
        String name = getFontName(dst);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", dst.getPath());
        TextDatabaseHelper.getInstance(context).getWritableDatabase().insert("user_fonts", null, values);
        if (report) ToastUtils.show(context, context.getString(R.string.font_installed) + " " + name);
        return true;
    }

    /**
     * Changes the name the lists show for the installed font at path.
     */
    public static boolean renameFont(Context context, String path, String newName) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        return TextDatabaseHelper.getInstance(context).getWritableDatabase()
                .update("user_fonts", values, "path = ?", new String[]{path}) > 0;
    }

    /**
     * Removes the installed font's file and its row.
     */
    public static boolean deleteFont(Context context, String path) {
        new File(path).delete();
        return TextDatabaseHelper.getInstance(context).getWritableDatabase()
                .delete("user_fonts", "path = ?", new String[]{path}) > 0;
    }
}
