/*
 * Two static boolean flags, both false until some caller assigns them, shared across the whole
 * process.
 */
package com.solrino.makeface;

public class FaceModelFlags {
    public static boolean sEnabled;
    public static boolean sReady;
}
