/*
 * Loads two native ffmpeg libraries when the class initializes and runs ffmpeg from an argument
 * array.
 */
package com.solrino.live.ffmpeg;

public class FFmpegUtil {
    static {
        try {
            System.loadLibrary("weiboffmpeg");
            System.loadLibrary("uxffmpegrun");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 以命令行参数的形式执行 ffmpeg
     */
    public static native int run(String[] args);
}
