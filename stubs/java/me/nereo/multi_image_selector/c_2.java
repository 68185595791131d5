/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector;

import java.util.Locale;

/** Picker-wide settings (obfuscated name kept, as the app assigns its fields directly). */
public class c_2 {

    /** Locale of the picker's texts and dates; null means the system locale. */
    public static Locale a;
}
