package com.branelor.textonphoto2.tepho_textonphoto2.TextTextures;

import android.net.Uri;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;

/**
 * Текстурная заливка для текста
 *      - drawable ресурсы (превью и детальный) или изображение по Uri
 *      - Наличие или отсутствие повторяющего паттерна
 */
public class TextTexture {

    /**
     * -1 means no resource. The Uri constructor leaves both at -1.
     */
    private int mPreviewResource = -1;
    private int mDetailResource = -1;
    private int mTypeFilling;
    private Uri mUri = null;

    private boolean isEmpty = false;

    public TextTexture(int previewResource, int detailResource, int typeFilling) {
        this.mPreviewResource = previewResource;
        this.mDetailResource = detailResource;
        // Only STRETCH_TEXTURE is kept. Any other value falls back to REPEAT_TEXTURE.
        if (typeFilling == ListConstants.STRETCH_TEXTURE){
            this.mTypeFilling = typeFilling;
        }
        else{
            this.mTypeFilling = ListConstants.REPEAT_TEXTURE;
        }
        this.mUri = null;
    }

    public TextTexture(int previewResource, int detailResource){
        this.mPreviewResource = previewResource;
        this.mDetailResource = detailResource;
        this.mTypeFilling = ListConstants.REPEAT_TEXTURE;
        this.mUri = null;
    }

    public TextTexture(Uri imageUri){
        // Images from a Uri always stretch, and both resources stay at -1.
        this.mTypeFilling = ListConstants.STRETCH_TEXTURE;
        this.mUri = imageUri;
    }

    public TextTexture(boolean empty){
        // Resources stay -1, the Uri stays null and the fill type stays 0, so only isEmpty()
        // carries meaning.
        this.isEmpty = empty;
    }

    public int getDetailResource() {
        return mDetailResource;
    }

    public int getPreviewResource() {
        return mPreviewResource;
    }

    public int getTypeFilling() {
        return mTypeFilling;
    }

    public Uri getUri() {
        return mUri;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
