/*
 * Passes an argument array to FFmpegUtil.run and returns its result.
 */
package com.solrino.video.ffmpeg;

import com.solrino.live.ffmpeg.FFmpegUtil;

/**
 * 执行 ffmpeg 命令
 */
public class FfmpegRunner {
    public static int run(String[] commands) {
        return FFmpegUtil.run(commands);
    }
}
