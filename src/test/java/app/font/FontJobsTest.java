/*
 * Drives the font features end to end under Robolectric: both font lists, installing fonts from
 * files and archives through the file picker, favourites, renaming, deleting and the help screen.
 * Each test starts the editor with a photo and one text layer, works through real views and
 * dialogs, and checks what the lists show against FontFileUtils.getFonts and the current layer's
 * font. Faces are compared by measured text width, since rows expose only a Typeface. All helpers
 * act on the activity field a, which start sets and replaces, so start must run first.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.branelor.textonphoto2.tepho_textonphoto2.TestApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;
import com.branelor.textonphoto2.tepho_textonphoto2.TextFonts.HelpLoadFontActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import filepicker.FilePickerActivity;
import overlay.EditorHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontJobsTest {
    private MainActivity a;

    /** The app's start in a new process, with a photo and one text layer typed into the text entry. */
    private EditorHelper start() throws Exception {
        // Reassigns a, so a second start in one test acts on a fresh activity while installed
        // files and stored preferences remain.
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, 0).getPath());
        TestApp.typeLayer(a, "Fonts");
        return TestApp.editorHelper(a);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Runs posted work so the views and dialogs reflect the click before the next step.
        idle();
    }

    /** Text tools, then the font tools with the horizontal font list. */
    private RecyclerView openFonts() {
        click(R.id.btn_textpage);
        click(R.id.btn_font);
        return a.findViewById(R.id.rv_addnewbtns_bottom);
    }

    /** A copy of a bundled font, as a user's file in the Download folder. */
    private File userFile(String fileName, String bundled) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/" + bundled);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    private File zip(String fileName, String... bundled) throws Exception {
        // userFile only creates the folder and the file. The zip stream then overwrites that file
        // with an archive holding each named asset under a fonts/ entry.
        File file = userFile(fileName, bundled[0]);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : bundled) {
                out.putNextEntry(new ZipEntry("fonts/" + name));
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/" + name)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        return file;
    }

    /** The font button, the picker screen with these files checked, and its answer to the app. */
    private void pick(File... files) {
        click(R.id.btn_load_google_font);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(234, started.requestCode);
        // Builds the picker from exactly the intent the app started, so the picker sees the app's
        // own extras.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.file_list);
        // Clicks each row whose item equals a file's path, which checks it. A file that is not
        // listed is simply not picked.
        for (File file : files)
            for (int i = 0; i < list.getCount(); i++)
                if (list.getItemAtPosition(i).equals(file.getPath())) list.performItemClick(null, i, 0);
        picker.findViewById(R.id.btn_pick_done).performClick();
        // Feeds the picker's result code and data back to the main activity as its result for the
        // started request.
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Width of "Abc" at size 100 tells faces apart. Two different faces of equal width would
     * compare equal.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(typeface);
        return paint.measureText("Abc");
    }

    private View row(RecyclerView list, int position) {
        // Scrolling first makes the list bind a holder for the position. Otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row of the list is drawn in the face of the font at its place in getFonts. */
    private ArrayList<String> shownNames(RecyclerView list, int textId) {
        ArrayList fonts = FontFileUtils.getFonts(a);
        assertEquals(fonts.size(), list.getAdapter().getItemCount());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < fonts.size(); i++) {
            FavoriteFont font = (FavoriteFont) fonts.get(i);
            TextView text = row(list, i).findViewById(textId);
            // A tolerance of 0.01 absorbs rounding in the width measurements.
            assertEquals(width(font.loadTypeface(a)), width(text.getTypeface()), 0.01f);
            // Vertical rows return their shown title. Horizontal rows show sample text, so their
            // name comes from getFonts.
            names.add(textId == R.id.title ? text.getText().toString() : font.getName());
        }
        return names;
    }

    private RecyclerView horizontalList() {
        return a.findViewById(R.id.rv_addnewbtns_bottom);
    }

    private RecyclerView verticalList() {
        click(R.id.filetypelisttext);
        return a.findViewById(R.id.vl);
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void bothListsShowEveryFontInItsOwnFaceAndPickingOneSetsTheLayerFont() throws Exception {
        EditorHelper helper = start();
        // Installed before the list opens, so the list starts with the four bundled fonts plus
        // this one.
        FontInstaller.installFont(a, userFile("serif.ttf", "DejaVuSerif.ttf").getPath(), null, false);

        RecyclerView list = openFonts();
        assertEquals(5, shownNames(list, R.id.samplText).size());
        HashSet<Float> faces = new HashSet<>();
        // Four distinct widths among the bundled rows show that each row has its own face.
        for (int i = 0; i < 4; i++) faces.add(width(((TextView) row(list, i).findViewById(R.id.samplText)).getTypeface()));
        assertEquals(4, faces.size());
        // Position 2 in getFonts order is DejaVuSansMono.ttf, which the vertical list below
        // confirms.
        row(list, 2).performClick();
        assertEquals("DejaVuSansMono.ttf", helper.currentLayer.getFont().getName());

        RecyclerView vertical = verticalList();
        // Bundled fonts are listed by file name. The installed font is listed by the family name
        // read from the file, not by serif.ttf.
        assertEquals(Arrays.asList("DejaVuSans-Bold.ttf", "DejaVuSans.ttf", "DejaVuSansMono.ttf", "DejaVuSerif.ttf", "DejaVu Serif"),
                shownNames(vertical, R.id.title));
        // Position 4 is the installed font, so the layer font must now come from a file.
        row(vertical, 4).performClick();
        assertTrue(helper.currentLayer.getFont().isFromFile());
        assertEquals("DejaVu Serif", helper.currentLayer.getFont().getName());
    }

    @Test
    public void pickedFontFilesInstallUnderTheNamesInTheFiles() throws Exception {
        start();
        openFonts();
        pick(userFile("a.ttf", "DejaVuSerif.ttf"), userFile("b.otf", "DejaVuSansMono.ttf"));

        // Four bundled fonts plus the two picked files give six.
        assertEquals(6, shownNames(horizontalList(), R.id.samplText).size());
        // Installed fonts follow the bundled ones in pick order, under the names inside the files
        // rather than a.ttf and b.otf.
        assertEquals(Arrays.asList("DejaVu Serif", "DejaVu Sans Mono"), shownNames(verticalList(), R.id.title).subList(4, 6));
    }

    @Test
    public void pickedZipWithOneFontInstallsIt() throws Exception {
        start();
        openFonts();
        // A single-font archive installs without the test answering any dialog.
        pick(zip("one.zip", "DejaVuSans-Bold.ttf"));

        assertEquals(5, shownNames(horizontalList(), R.id.samplText).size());
        assertEquals("DejaVu Sans Bold", shownNames(verticalList(), R.id.title).get(4));
    }

    @Test
    public void pickedZipWithSeveralFontsInstallsTheCheckedOnes() throws Exception {
        start();
        openFonts();
        pick(zip("three.zip", "DejaVuSans.ttf", "DejaVuSansMono.ttf", "DejaVuSerif.ttf"));

        Dialog checkList = ShadowDialog.getLatestDialog();
        // The archive's check list shows one row per font in it.
        ListView fonts = checkList.findViewById(R.id.listView);
        assertEquals(3, fonts.getAdapter().getCount());
        for (int i = 0; i < fonts.getCount(); i++)
            if (((FavoriteFont) fonts.getItemAtPosition(i)).getName().equals("DejaVu Sans Mono")) fonts.performItemClick(null, i, 0);
        checkList.findViewById(R.id.btnInstall).performClick();
        idle();

        assertEquals(6, shownNames(horizontalList(), R.id.samplText).size());
        List<String> names = shownNames(verticalList(), R.id.title).subList(4, 6);
        // Sorted so the check does not depend on install order.
        names.sort(null);
        assertEquals(Arrays.asList("DejaVu Sans", "DejaVu Serif"), names);
    }

    @Test
    public void twoPickedZipsWithSeveralFontsEachInstallFromTheirOwnList() throws Exception {
        start();
        openFonts();
        pick(zip("sans.zip", "DejaVuSans.ttf", "DejaVuSans-Bold.ttf"), zip("more.zip", "DejaVuSansMono.ttf", "DejaVuSerif.ttf"));

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The last two dialogs are the two archives' lists. They are copied so that dialogs opened
        // while installing do not change the loop.
        List<Dialog> lists = new ArrayList<>(shown.subList(shown.size() - 2, shown.size()));
        for (Dialog checkList : lists) {
            assertEquals(2, ((ListView) checkList.findViewById(R.id.listView)).getCount());
            checkList.findViewById(R.id.btnInstall).performClick();
            idle();
        }
        // Four bundled fonts plus two from each archive give eight.
        assertEquals(8, shownNames(horizontalList(), R.id.samplText).size());
    }

    @Test
    public void pickedFileThatIsNoArchiveIsRefused() throws Exception {
        start();
        openFonts();
        File notZip = userFile("notes.zip", "DejaVuSans.ttf");
        // Overwrites the copied font with plain text under a .zip name, so the file cannot be
        // opened as an archive.
        try (OutputStream out = new FileOutputStream(notZip)) {
            out.write("not an archive".getBytes());
        }
        pick(notZip);

        // The refusal toast is the title string, a space, then the file path.
        assertEquals(a.getString(R.string.cant_install_file_title) + " " + notZip.getPath(), ShadowToast.getTextOfLatestToast());
        // Nothing was installed, so only the four bundled fonts remain.
        assertEquals(4, shownNames(horizontalList(), R.id.samplText).size());
    }

    @Test
    public void favouriteMarkOnABundledFontOutlastsARestart() throws Exception {
        start();
        openFonts();
        // Position 1 is a bundled font. Its mark must be stored outside the list, because start
        // builds a new activity.
        row(verticalList(), 1).findViewById(R.id.buttonToggle).performClick();
        start();
        openFonts();
        ImageButton toggle = row(verticalList(), 1).findViewById(R.id.buttonToggle);
        // The toggle's drawable resource shows the favourite state after the restart.
        assertEquals(AppConstants.RES_ID_FAVORITE, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Clearing the mark must persist across a restart too.
        toggle.performClick();
        start();
        openFonts();
        toggle = row(verticalList(), 1).findViewById(R.id.buttonToggle);
        assertEquals(AppConstants.RES_ID_NOT_FAVORITE, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    /** The installed font's menu in the vertical list, and the dialog its item opens. */
    private AlertDialog menu(RecyclerView vertical, int position, int item) {
        row(vertical, position).findViewById(R.id.buttonMenu).performClick();
        idle();
        ListView items = null;
        // The popup menu opens in its own window, so every window root is searched. The ListView
        // of the last root that has one is kept.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView found = find(WindowManagerGlobal.getInstance().getRootView(name), ListView.class);
            if (found != null) items = found;
        }
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == item) items.performItemClick(null, i, 0);
        idle();
        // The chosen item opens an AlertDialog, which the caller answers.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void installedFontIsRenamedFromTheVerticalList() throws Exception {
        start();
        FontInstaller.installFont(a, userFile("serif.ttf", "DejaVuSerif.ttf").getPath(), null, false);
        openFonts();
        AlertDialog rename = menu(verticalList(), 4, R.id.action_rename_font);
        find(rename.getWindow().getDecorView(), EditText.class).setText("My serif");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The open list must show the new name in place, without being reopened.
        assertEquals("My serif", ((TextView) row(a.findViewById(R.id.vl), 4).findViewById(R.id.title)).getText().toString());
        // Reopening the list rebuilds it from getFonts, so the new name is stored as well.
        assertEquals("My serif", shownNames(verticalList(), R.id.title).get(4));
    }

    @Test
    public void installedFontIsDeletedFromTheVerticalList() throws Exception {
        start();
        FontInstaller.installFont(a, userFile("serif.ttf", "DejaVuSerif.ttf").getPath(), null, false);
        openFonts();
        // The path is read before deletion so the test can check that the file itself is gone.
        String path = ((FavoriteFont) FontFileUtils.getFonts(a).get(4)).getPath();
        AlertDialog delete = menu(verticalList(), 4, R.id.action_delete_font);
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The open list drops the row at once, back to the four bundled fonts.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.vl)).getAdapter().getItemCount());
        assertFalse(new File(path).exists());
        assertEquals(4, shownNames(verticalList(), R.id.title).size());
    }

    @Test
    public void fontHelpScreenShowsItsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpLoadFontActivity.class);
        // A resolved intent shows that the help activity is declared in the manifest.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        Activity help = Robolectric.buildActivity(HelpLoadFontActivity.class, intent).setup().get();
        // The first TextView in the screen's view tree holds the help text.
        TextView text = find(help.getWindow().getDecorView(), TextView.class);
        assertEquals(help.getString(R.string.help_load_font_text), text.getText().toString());
        assertTrue(text.isShown());
    }

    @Test
    public void recycledFontRowOfAnUnreadableFontKeepsNoOtherFont() throws Exception {
        EditorHelper helper = start();
        for (int i = 0; i < 10; i++)
            FontInstaller.installFont(a, userFile("serif" + i + ".ttf", "DejaVuSerif.ttf").getPath(), null, false);
        FontInstaller.installFont(a, userFile("gone.ttf", "DejaVuSans.ttf").getPath(), null, false);
        // Ten copies plus gone.ttf give fifteen fonts, and gone.ttf is last, at position 14.
        ArrayList fonts = FontFileUtils.getFonts(a);
        new File(((FavoriteFont) fonts.get(14)).getPath()).delete();
        RecyclerView list = openFonts();
        // Sets the layer font to position 0, DejaVuSans-Bold.ttf, so any later change is visible.
        row(list, 0).performClick();
        View row = null;
        // Scrolling through every row reuses holders, so the last row is bound into a holder that
        // earlier showed another font.
        for (int i = 0; i <= 14; i++) row = row(list, i);
        // The row of the unreadable font shows no sample text instead of text from the reused
        // holder.
        assertEquals("", ((TextView) row.findViewById(R.id.samplText)).getText().toString());
        row.performClick();
        // Clicking the unreadable font's row leaves the layer font as it was.
        assertEquals("DejaVuSans-Bold.ttf", helper.currentLayer.getFont().getName());
    }
}
