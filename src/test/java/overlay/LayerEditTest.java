/*
 * Tests the layer edit actions on the main screen: remove, reset, copy, copy as laid-out lines,
 * and paste. Each test starts the app with a plain 400 by 300 photo, types one layer per text,
 * clicks a control by raw view id, and answers the confirmation dialog when there is one. Results
 * are read from the EditorHelper taken from the activity (its layer list and current layer), from
 * the children of the main layout, and from the system clipboard. The click and answer helpers
 * idle the main looper after every tap so that posted work finishes before any check.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerEditTest {
    /**
     * Raw view ids for the edit controls; click calls findViewById with them, so each must match
     * the id of a view on the screen.
     */
    private static final int REMOVE = 0x7f0a010e, RESET = 0x7f0a011b,
            COPY = 0x7f0a011c, COPY_LINES = 0x7f0a011d, PASTE = 0x7f0a011e;
    private MainActivity a;
    private EditorHelper helper;

    /** Starts the app with a photo and types one layer per text. */
    private void start(String... texts) throws Exception {
        // A solid 400 by 300 PNG saved in the cache folder, so the editor has a photo to place
        // layers on.
        a = TestApp.start(TestApp.photo("photo.png", 400, 300, 0).getPath());
        helper = TestApp.editorHelper(a);
        TestApp.typeLayer(a, texts);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestApp.idle();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void removeTakesTheCurrentLayerAwayOnlyAfterYes() throws Exception {
        start("one", "two");
        // After typing, the current layer is the last one typed.
        TextPhotoOverlay two = helper.currentLayer;
        ViewGroup container = a.findViewById(R.id.mainlayout);

        click(REMOVE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves the same layer current.
        assertSame(two, helper.currentLayer);

        click(REMOVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, helper.getLayers().size());
        assertEquals("one", helper.getLayers().get(0).getText());
        assertNull(helper.currentLayer);
        // Both of the removed layer's views leave the main layout.
        assertEquals(-1, container.indexOfChild(two.getTextLayer()));
        assertEquals(-1, container.indexOfChild(two.getStyledLayer()));
    }

    @Test
    public void resetRemovesEveryLayerAfterConfirmation() throws Exception {
        start("one", "two");
        ViewGroup container = a.findViewById(R.id.mainlayout);

        click(RESET);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(helper.getLayers().isEmpty());
        assertNull(helper.currentLayer);
        // Reset leaves the main layout with no children, and the main tools with btn_textpage show
        // again.
        assertEquals(0, container.getChildCount());
        assertTrue(a.findViewById(R.id.btn_textpage).isShown());
    }

    @Test
    public void copyPutsTheLayerTextOnTheClipboard() throws Exception {
        start("Hello photo");

        click(COPY);

        assertEquals("Hello photo", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyLinesPutsTheTextAsLaidOut() throws Exception {
        // Long enough to wrap on a 400-pixel-wide photo.
        String words = "a long line of words that the layer has to wrap on the photo more than once";
        start(words);

        click(COPY_LINES);

        String copied = clipboard().getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text carries line breaks where the layer wrapped.
        assertTrue(copied, copied.contains("\n"));
        // Removing the breaks gives back the typed text exactly, so wrapping adds breaks without
        // dropping or adding characters.
        assertEquals(words, copied.replace("\n", ""));
    }

    @Test
    public void pastePutsTheClipboardTextIntoTheLayer() throws Exception {
        start("old");
        // The clipboard is filled before paste, and paste replaces the current layer's text with
        // it.
        clipboard().setPrimaryClip(ClipData.newPlainText("t", "pasted text"));

        click(PASTE);

        assertEquals("pasted text", helper.currentLayer.getText());
    }
}
