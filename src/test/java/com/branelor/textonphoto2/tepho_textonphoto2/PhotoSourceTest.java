/*
 * Checks each way of loading a photo into the editor (camera, gallery and photo picker) by
 * answering the activity's started intents and permission requests through Robolectric shadows,
 * then reading the bitmap shown in the preview. Every test uses one 400 by 200 photo split into
 * red and blue halves. The preview's aspect ratio and the colour at each quarter then show that
 * the whole photo arrived and which way round it is. The rotate test uses the same split to tell
 * left turns from right turns.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.branelor.textonphoto2.tepho_textonphoto2.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSourceTest {
    /**
     * The two colours are far apart, so a pixel read from one half cannot be mistaken for the
     * other.
     */
    private static final int RED = Color.rgb(220, 20, 20), BLUE = Color.rgb(20, 20, 220);
    private MainActivity a;

    /** A 400 x 200 photo, red on its left half and blue on its right half. */
    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) bitmap.setPixel(x, y, RED);
        return bitmap;
    }

    /** Lets Picasso's threads (which batch their results 200 ms apart) reach the main thread. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            // Each round advances the main looper's clock by 100 ms and sleeps 30 ms of real time,
            // so that both posted work and background threads move on; 30 rounds cover 3 seconds
            // of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private void startWithoutPhoto() throws Exception {
        a = TestApp.start(null);
    }

    private Dialog openSourceDialog() {
        // The photo page is opened first so that the select-image button can be reached, and the
        // dialog it shows is taken as the latest one.
        a.findViewById(R.id.btn_photopage).performClick();
        a.findViewById(R.id.btnSelectImage).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private Bitmap shown() {
        Drawable drawable = ((ImageView) a.findViewById(R.id.photo_view)).getDrawable();
        assertNotNull("a photo shows", drawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private void assertPhotoShows() {
        Bitmap bitmap = shown();
        // Aspect check: the width must equal twice the height within 2 pixels, as in the 400 × 200
        // source.
        assertEquals(2 * bitmap.getHeight(), bitmap.getWidth(), 2);
        // A quarter of the way across lies in the red half, and three quarters across lies in the
        // blue half.
        assertEquals(RED, bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2));
        assertEquals(BLUE, bitmap.getPixel(bitmap.getWidth() * 3 / 4, bitmap.getHeight() / 2));
    }

    private Intent pick(int source, String action) throws Exception {
        openSourceDialog().findViewById(source).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(1, started.requestCode);
        return started.intent;
    }

    @Test
    public void cameraAsksForThePermissionTakesThePhotoAndShowsIt() throws Exception {
        startWithoutPhoto();
        openSourceDialog().findViewById(R.id.select_camera).performClick();
        idle();
        // the reason for the request comes first; its OK asks the system
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The permission request is expected with code 127, and the test reuses that code for both
        // answers below.
        assertEquals(127, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The callback is called directly with a denial, which must show a dialog whose message
        // begins with the you_deny string.
        a.onRequestPermissionsResult(127, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        String denied = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(denied.startsWith(a.getString(R.string.you_deny)));

        // The permission is also granted on the application shadow, so any check of the granted
        // state agrees with the result passed in.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(127, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent carries the output Uri. The test writes the photo there itself, as the
        // camera app would, and then reports RESULT_OK with no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();

        assertPhotoShows();
    }

    @Test
    public void galleryPhotoShows() throws Exception {
        startWithoutPhoto();
        Intent gallery = pick(R.id.select_gallery, Intent.ACTION_PICK);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestApp.photo("gallery.png", photo()))));
        settle();

        assertPhotoShows();
    }

    @Test
    public void photoPickerPhotoShows() throws Exception {
        startWithoutPhoto();
        Intent picker = pick(R.id.select_google_photo, Intent.ACTION_GET_CONTENT);
        assertEquals("image/*", picker.getType());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestApp.photo("picked.png", photo()))));
        settle();

        assertPhotoShows();
    }

    @Test
    public void rotateTurnsThePhotoLeftAndRight() throws Exception {
        startWithoutPhoto();
        Intent gallery = pick(R.id.select_gallery, Intent.ACTION_PICK);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestApp.photo("turn.png", photo()))));
        settle();

        // turned left, the red left half goes to the bottom
        a.findViewById(R.id.rotateleftimg).performClick();
        settle();
        Bitmap left = shown();
        // After a quarter turn the bitmap is portrait, with a height twice the width within 2
        // pixels.
        assertEquals(left.getHeight(), 2 * left.getWidth(), 2);
        // Three quarters of the way down the centre column lies in the red half.
        assertEquals(RED, left.getPixel(left.getWidth() / 2, left.getHeight() * 3 / 4));

        // turned right twice from there, the red half is on top
        a.findViewById(R.id.rotaterightimg).performClick();
        a.findViewById(R.id.rotaterightimg).performClick();
        settle();
        Bitmap right = shown();
        // Two right turns from the left-turned state make a net right turn, which puts red in the
        // upper quarter.
        assertEquals(RED, right.getPixel(right.getWidth() / 2, right.getHeight() / 4));
    }
}
