/*
 * Describes one entry of a shape picker: its category, display name and icon resource id. There is
 * also a locked flag, which stays false unless the four-argument constructor sets it; getters
 * exist for type, name and icon only.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.StickerCategory;

public class ShapeItem {
    private StickerCategory type;
    private boolean locked = false;
    private String name;
    private int iconId;

    public ShapeItem(StickerCategory typeParam,String nameParam,int iconIdParam){
        this.type = typeParam;
        this.name = nameParam;
        this.iconId = iconIdParam;
    }
    /**
     * Same as the three-argument form, but also sets the locked flag.
     */
    public ShapeItem(StickerCategory typeParam,String nameParam,int iconIdParam, boolean isLocked){
        this.type = typeParam;
        this.name = nameParam;
        this.iconId = iconIdParam;
        this.locked = isLocked; }

    public String getName(){ return name; }
    public int getIconId(){ return iconId;  }

    public StickerCategory getType() { return type; }
}
