/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileUtils {

    /** True when the file at path starts with a GIF header ("GIF87a"/"GIF89a"), or its name ends in .gif. */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] head = new byte[6];
            if (in.read(head) == 6) {
                String sig = new String(head, "US-ASCII");
                return "GIF87a".equals(sig) || "GIF89a".equals(sig);
            }
        } catch (IOException ignored) {
        }
        return path.toLowerCase().endsWith(".gif");
    }
}
