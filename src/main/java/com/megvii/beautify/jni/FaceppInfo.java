/*
 * Holds the success result code, zero, for the native calls.
 */
package com.megvii.beautify.jni;

public class FaceppInfo {
    public static final int FPP_NO_ERROR = 0;
}
