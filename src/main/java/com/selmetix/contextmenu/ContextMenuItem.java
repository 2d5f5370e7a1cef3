/*
 * Plain data holder for one popup menu entry: a title fixed at construction, plus a visibility
 * flag, an icon and a colour string that callers may fill in.
 */
package com.selmetix.contextmenu;

import android.graphics.drawable.Drawable;

public class ContextMenuItem {
    
    private boolean visible;//是否显示
    
    private String title;//item 标题
    
    private Drawable imgDrawable;//图标
    
    private String colorString;//颜色值，"#ff33ff"

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only the title is required; visible starts false, and the drawable and colour stay null
     * until their setters run.
     */
    public ContextMenuItem(String title) {
        super();
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getImgDrawable() {
        return imgDrawable;
    }

    public void setImgDrawable(Drawable imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

}
