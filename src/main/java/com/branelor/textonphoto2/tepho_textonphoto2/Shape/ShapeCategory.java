/*
 * Describes one shape category by its SHAPE_CATEGORY type, a display name and a preview id, plus
 * an all flag read through isAll; nothing can change these values after construction.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import com.branelor.textonphoto2.tepho_textonphoto2.ListConstants;

public class ShapeCategory {
    private ListConstants.SHAPE_CATEGORY mType;
    private int mPreview;
    private String mName;
    /**
     * Stays false unless the four-argument constructor sets it, so categories built with three
     * arguments always report false.
     */
    private boolean mAll = false;

    public ShapeCategory(ListConstants.SHAPE_CATEGORY type, String name, int previewId){
        mType = type;
        mName = name;
        mPreview = previewId;
    }

    public ShapeCategory(ListConstants.SHAPE_CATEGORY type, String name, int previewId, boolean all){
        mType = type;
        mName = name;
        mPreview = previewId;
        mAll = all;
    }

    public String getName() {
        return mName;
    }

    public int getPreview() {
        return mPreview;
    }

    public ListConstants.SHAPE_CATEGORY getType() {
        return mType;
    }

    public boolean isAll() {
        return mAll;
    }
}
