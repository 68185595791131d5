/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector.bean;

import java.util.List;

/** A folder of media: name, directory path, cover image and its items. */
public class Folder {

    public String name;
    public String path;
    public Image cover;
    public List<IMultiTypeSign> images;

    /** Folders are the same when their paths are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Folder)) {
            return false;
        }
        Folder other = (Folder) o;
        return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
