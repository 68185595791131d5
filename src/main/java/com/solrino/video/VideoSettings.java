package com.solrino.video;

/**
 * Video feature switches
 */
public class VideoSettings {

    /**
     * Mutable global switches, shared by every screen that reads them.
     */
    public static boolean debugMode = false;

    /**
     * Does the video auto play
     */
    public static boolean autoPlayEnabled = true;
}
