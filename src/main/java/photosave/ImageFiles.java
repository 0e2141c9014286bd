package photosave;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.widget.ImageView;
import android.widget.Toast;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.Saving.PreviewActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeContainer;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeManager;

import overlay.EditorHelper;
import overlay.TextPhotoOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files: the album the edited photos go to, the camera's temp file, paths of picked images,
 * and the save of the edited photo.
 */
public class ImageFiles {

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * The app's folder of private files, used for temp files.
     */
    public static File getExternalFilesDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * The public album of saved images, made if missing.
     */
    public static File getSaveDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
        dir.mkdirs();
        return dir;
    }

    /**
     * The path of the next saved image in the album, without extension.
     */
    public static String getSavePathPrefix(Context context) {
        return getSaveDir(context).getPath() + "/IMG_" + timeStamp();
    }

    /**
     * A new file for the camera's photo, in a folder the file provider shares.
     */
    public static File createTempImageFile(Context context) throws IOException {
        return File.createTempFile("JPEG_" + timeStamp() + "_", ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * A new image entry in the album of the gallery (Android 10 and later), named by the time.
     */
    public static Uri insertImageUri(Context context, String format) {
        return insertImageUri(context, "IMG_" + timeStamp(), format);
    }

    private static Uri insertImageUri(Context context, String name, String format) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + "." + format);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + format);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The file path of a file or content Uri; null when the provider gives none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // The provider has no file path column
        }
        return null;
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Decodes the file subsampled to about the preview's size times baseScale; null without a path.
     */
    public static Bitmap loadScaledBitmap(Context context, String path, ImageView preview, float baseScale) {
        if (path == null) return null;
        int targetWidth = Math.max(1, (int) (preview.getWidth() * baseScale));
        int targetHeight = Math.max(1, (int) (preview.getHeight() * baseScale));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / targetWidth, options.outHeight / targetHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the shapes and the text layers onto the photo at its size (ratio is the photo's pixels
     * per preview pixel), writes it to the album as outputName.format, reports through the log and
     * opens the preview of the saved file. Runs on a worker thread.
     */
    public static void saveEditedBitmap(MainActivity activity, Bitmap photo, EditorHelper editorHelper,
                                        ShapeManager shapeManager, StatusLog log, String outputName,
                                        String format, float[] matrixValues, float ratio) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Object shape : shapeManager.getShapes()) {
            ((ShapeContainer) shape).draw(canvas, matrixValues, ratio);
        }
        for (TextPhotoOverlay layer : editorHelper.getLayers()) {
            layer.drawOnCanvas(canvas, matrixValues, ratio);
        }
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (format.equals(AppConstants.FORMAT_PNG)) compressFormat = Bitmap.CompressFormat.PNG;
        else if (format.equals(AppConstants.FORMAT_WEBP)) compressFormat = Bitmap.CompressFormat.WEBP;

        String path = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = insertImageUri(activity, new File(outputName).getName(), format);
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                    result.compress(compressFormat, AppConstants.MAX_QUALITY, out);
                }
                path = getPathFromUri(activity, uri);
            } else {
                getSaveDir(activity);
                path = outputName + "." + format;
                try (OutputStream out = new FileOutputStream(path)) {
                    result.compress(compressFormat, AppConstants.MAX_QUALITY, out);
                }
                scanFile(activity, path);
            }
            log.appendLine("Saved: " + path);
        } catch (IOException | RuntimeException e) {
            path = null;
            log.appendLine("<font color=\"red\">Not saved: " + e.getMessage() + "</font>");
        }

        final String savedPath = path;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, Html.fromHtml(log.toString(), Html.FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG).show();
                if (savedPath != null) {
                    activity.startActivity(new Intent(activity, PreviewActivity.class).putExtra("pathImg", savedPath));
                }
            }
        });
    }
}
