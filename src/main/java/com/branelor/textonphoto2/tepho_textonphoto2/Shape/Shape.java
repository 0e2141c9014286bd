/*
 * Describes a shape by an integer SVG id, a width, a height and an optional category, with a paid
 * flag; nothing can change these values after construction.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;

public class Shape {
    /**
     * Both constructors overwrite these defaults of 100, so getWidth and getHeight never return
     * them.
     */
    private float mWidth = 100f;
    private float mHeight = 100f;
    private int mSvg;
    private boolean isPaid = false;
    private ListConstants.SHAPE_CATEGORY mCategory;

    /**
     * Leaves the category null, so getCategory returns null for shapes built this way.
     */
    public Shape(int svgId, float width, float height){
        mSvg = svgId;
        mWidth = width;
        mHeight = height;
    }

    public Shape(int svgId, float width, float height, ListConstants.SHAPE_CATEGORY category){
        mSvg = svgId;
        mWidth = width;
        mHeight = height;
        mCategory = category;
    }

    public ListConstants.SHAPE_CATEGORY getCategory() {
        return mCategory;
    }

    public float getHeight() {
        return mHeight;
    }

    public int getSvg() {
        return mSvg;
    }

    public float getWidth() {
        return mWidth;
    }

    public boolean isPaid() {
        return isPaid;
    }
}
