package texture;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;

/**
 * The bundled textures offered in the texture lists of text, shape and background.
 */
public class TextureCatalog {

    private static final int[] TEXTURES = {R.drawable.texture_1, R.drawable.texture_2,
            R.drawable.texture_3, R.drawable.texture_4, R.drawable.texture_5, R.drawable.texture_6};

    /**
     * The background list leads with an empty texture, which removes the background texture.
     */
    public static ArrayList<TextureSource> getTextures(AppConstants.EditorPanel panel) {
        ArrayList<TextureSource> textures = new ArrayList<>();
        if (panel == AppConstants.EditorPanel.BCK_TEXTURE_FILLING) {
            textures.add(new TextureSource(true));
        }
        for (int texture : TEXTURES) {
            textures.add(new TextureSource(texture, texture, AppConstants.TEXTURE_MODE_REPEAT));
        }
        return textures;
    }
}
