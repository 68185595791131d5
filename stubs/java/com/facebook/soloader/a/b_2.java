/*
 * Stand-in for the obfuscated NativeLoaderDelegate of the app's bundled copy of Facebook
 * SoLoader's nativeloader (com.facebook.soloader.nativeloader.NativeLoaderDelegate, here with a
 * one-argument loadLibrary named a). No served artifact has this one-argument form.
 */
package com.facebook.soloader.a;

public interface b_2 {

    /** Loads the native library with the given short name; true when it is loaded. */
    boolean a(String shortName);
}
