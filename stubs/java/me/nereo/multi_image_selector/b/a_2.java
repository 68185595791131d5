/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector.b;

/** Video limits of the picker (obfuscated name kept, as the app assigns its fields directly). */
public class a_2 {

    /** Longest video (ms) the picker accepts for upload; the server's configuration replaces it. */
    public static long f = 5 * 60 * 1000L;
}
