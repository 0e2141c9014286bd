/*
 * Holds a shape's id, nominal width, height and sticker category, all set once in the constructor
 * with no setters; ShapeImageView hands the id to its renderer as the shape resource.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.StickerCategory;

public class ShapeData {
    private int id;
    private float height;
    private boolean enabled = false;
    private float width;
    private StickerCategory type;


    public ShapeData(int idParam,float widthParam, float heightParam, StickerCategory classType) {
        this.id = idParam;
        this.width = widthParam;
        this.height = heightParam;
        this.type  = classType;
    }

    public StickerCategory getType() {
        return type;
    }

    public float getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public float getWidth() {
        return width;
    }

}
