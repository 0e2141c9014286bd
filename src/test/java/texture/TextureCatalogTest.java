/*
 * Checks that TextureCatalog's background texture list is the text texture list with one empty
 * texture put in front.
 */
package texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;

import org.junit.Test;

import java.util.ArrayList;

public class TextureCatalogTest {

    @Test
    public void onlyTheBackgroundListLeadsWithTheEmptyTexture() {
        ArrayList<TextureSource> text = TextureCatalog.getTextures(EditorPanel.TEXTURE_FILLING);
        ArrayList<TextureSource> background = TextureCatalog.getTextures(EditorPanel.BCK_TEXTURE_FILLING);

        assertTrue(background.get(0).isEmpty());
        assertFalse(text.get(0).isEmpty());
        // Together with the next check, this tests the shift by one: a text list of 5 gives a
        // background list of 6, whose index 1 holds the text list's index 0.
        assertEquals(text.size() + 1, background.size());
        assertEquals(text.get(0).getResourceId(), background.get(1).getResourceId());
    }
}
