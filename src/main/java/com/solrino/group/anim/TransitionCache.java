package com.solrino.group.anim;

import android.graphics.Bitmap;

/**
 * Holds what the group list hands to the group detail page for its enter transition: the group's
 * cover bitmap (or the path of an animated cover) and its name. The detail page consumes the
 * bitmap once.
 */
public class TransitionCache {

    private static final TransitionCache INSTANCE = new TransitionCache();

    private Bitmap bitmap;
    private String gifPath;
    private String groupName;

    private TransitionCache() {
    }

    public static TransitionCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The group avatar is the cover the detail page shows during the transition.
     */
    public void setGroupAvatar(Bitmap avatar) {
        this.bitmap = avatar;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
