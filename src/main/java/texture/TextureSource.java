/*
 * Describes a texture fill for text, either as two drawable resource ids (preview and detail) or
 * as an image Uri, along with a stretch or repeat fill mode. Values are set only by the
 * constructors and read through getters. The boolean constructor yields an instance that marks
 * only the empty state.
 */
package texture;

import android.net.Uri;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;

/**
 * Текстурная заливка для текста
 *      - drawable ресурсы (превью и детальный) или изображение по Uri
 *      - Наличие или отсутствие повторяющего паттерна
 */
public class TextureSource {

    /**
     * -1 means no resource. The Uri and boolean constructors leave both ids at this value.
     */
    private int mPreviewResource = -1;
    private int mDetailResource = -1;
    private int mTypeFilling;
    private Uri mUri = null;

    private boolean isEmpty = false;

    public TextureSource(int previewResource, int detailResource, int typeFilling) {
        this.mPreviewResource = previewResource;
        this.mDetailResource = detailResource;
        // Only TEXTURE_MODE_STRETCH is kept. Any other value falls back to TEXTURE_MODE_REPEAT.
        if (typeFilling == AppConstants.TEXTURE_MODE_STRETCH){
            this.mTypeFilling = typeFilling;
        }
        else{
            this.mTypeFilling = AppConstants.TEXTURE_MODE_REPEAT;
        }
        this.mUri = null;
    }

    public TextureSource(int previewResource, int detailResource){
        this.mPreviewResource = previewResource;
        this.mDetailResource = detailResource;
        this.mTypeFilling = AppConstants.TEXTURE_MODE_REPEAT;
        this.mUri = null;
    }

    /**
     * Uri textures always use stretch mode.
     */
    public TextureSource(Uri imageUri){
        this.mTypeFilling = AppConstants.TEXTURE_MODE_STRETCH;
        this.mUri = imageUri;
    }

    /**
     * Only the flag is set. mTypeFilling stays 0, which need not equal either mode constant.
     */
    public TextureSource(boolean empty){
        this.isEmpty = empty;
    }

    /**
     * Returns the detail resource, not the preview one.
     */
    public int getResourceId() {
        return mDetailResource;
    }

    public int getPreviewResource() {
        return mPreviewResource;
    }

    public int getMode() {
        return mTypeFilling;
    }

    public Uri getUri() {
        return mUri;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
