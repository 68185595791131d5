package com.solrino.library.view.extendmenu;

import java.io.Serializable;

/**
 * A mutable menu entry holding an id, a title and an icon resource id. MenuAdapter shows the title
 * and passes the icon to setImageResource. It is Serializable, and its fields are just an int, a
 * String and an int.
 */
public class MenuItem implements Serializable {

    private int itemId;

    private String title;

    private int iconRes; //默认使用Drawable资源

    public MenuItem(int itemId, String title, int iconRes) {
        this.itemId = itemId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
