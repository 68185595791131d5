/*
 * Builds argument arrays for ffmpeg that overlay logos or pictures, mix, trim and cut audio, cut,
 * crop, join and transcode video, and change volume, plus one helper that reads a file's duration.
 * Most builders write a single command string and split it on spaces, so every path given to them
 * must contain no spaces. buildOverlayListCommand, buildConcatCommand, buildTranscodeCommand and
 * buildImageSlideshowCommand add each argument to a list instead. Every array begins with
 * "ffmpeg".
 */
package com.solrino.video.ffmpeg;

import android.media.MediaMetadataRetriever;

import com.solrino.base.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ffmpeg 参数构建辅助工具类
 */
public class FfmpegCommandUtils {

    public static final String TAG = "FfmpegCommandUtils";

    public static final String AAC_SUFFIX = ".aac";

    public static String[] buildOverlayCommand(String videoUrl, String logoUrl, String outUrl) {
        StringBuilder cmd = new StringBuilder();
        cmd.append("ffmpeg -i ");
        cmd.append(videoUrl);
        cmd.append(" -i ");
        cmd.append(logoUrl);
        // The logo is scaled to 80x80 and centred: x = (main_w-overlay_w)/2, so on a frame 720
        // pixels wide x is 320. The filter has no spaces, so the split keeps it as one argument.
        cmd.append(" -filter_complex [1:v]scale=80:80[s];[0:v][s]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2");
        // The encoder options that follow are the same in the overlay builders: ultrafast preset,
        // 4000k video bitrate and -y to overwrite the output.
        cmd.append(" -strict");
        cmd.append(" -2");
        cmd.append(" -preset");
        cmd.append(" ultrafast");
        cmd.append(" -b:v");
        cmd.append(" 4000k");
        cmd.append(" -y ");
        cmd.append(outUrl);

        AppLog.logLiveCommon(TAG, "cmd:" + cmd.toString());
        return cmd.toString().split(" ");
    }

    /**
     * 在指定位置添加缩放后的水印
     */
    public static String[] buildOverlayAtPositionCommand(String videoUrl, String logoUrl, int logoWidth, int logoHeight,
                                                  int xPosition, int yPosition, String outUrl) {
        StringBuilder cmd = new StringBuilder();
        cmd.append("ffmpeg");
        cmd.append(" -loglevel 56");
        cmd.append(" -i ");
        cmd.append(videoUrl);
        cmd.append(" -i ");
        cmd.append(logoUrl);
        // The logo is scaled to logoWidth x logoHeight with its top-left corner at (xPosition,
        // yPosition); e.g. 100, 50, 20, 30 gives "[1:v]scale=100:50[s];[0:v][s]overlay=20:30".
        cmd.append(" -filter_complex [1:v]scale=");
        cmd.append(logoWidth);
        cmd.append(":");
        cmd.append(logoHeight);
        cmd.append("[s];[0:v][s]overlay=");
        cmd.append(xPosition);
        cmd.append(":");
        cmd.append(yPosition);
        cmd.append(" -strict");
        cmd.append(" -2");
        cmd.append(" -preset");
        cmd.append(" ultrafast");
        cmd.append(" -b:v");
        cmd.append(" 4000k");
        cmd.append(" -y ");
        cmd.append(outUrl);

        AppLog.logLiveCommon(TAG, "cmd:" + cmd.toString());
        return cmd.toString().split(" ");
    }

    public static String[] buildMixAudioCommand(String videoUrl, String audioUrl, String outUrl) {
        // amix merges the audio of both inputs and runs as long as the longer one; the output is
        // 64k with two channels.
        String cmd = "ffmpeg -i " + videoUrl + " -i " + audioUrl + " -filter_complex amix=inputs=2:duration=longest -ab 64k -ac 2 -strict -2 " + outUrl + " -loglevel quiet -y";
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 只修改音效
     */
    public static String[] buildCopyVideoCommand(String videoUrl, String audioUrl, String outUrl) {
        // The video stream is copied without being encoded again.
        String cmd = "ffmpeg -i " + videoUrl + " -i " + audioUrl + " -vcodec copy -qscale 255 " + outUrl + " -loglevel quiet -y";
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 截取音频
     * @param audioUrl 要截取的音频
     * @param videoUrl 第二个输入
     * @param outUrl 输出音频
     * @param duration 要截取的时长(毫秒)
     */
    public static String[] buildTrimAudioCommand(String audioUrl, String videoUrl, String outUrl, long duration) {
        // Milliseconds become whole seconds plus one, e.g. 4500 gives 5 and 3000 gives 4, so the
        // cut is never shorter than the requested duration.
        String cmd = "ffmpeg -ss 0 -t " + (duration / 1000 + 1) + " -i " + audioUrl + " -i " + videoUrl + " -filter_complex amix=inputs=1:duration=first -vcodec copy -strict -2 " + outUrl ;
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 截取视频
     * @param timeRange 要截取的时长
     * @param videoUrl 要截取的视频
     * @param outUrl 截取视频的输出地址
     */
    public static String[] buildTrimVideoCommand(String timeRange, String videoUrl, String outUrl) {
        // Both tracks are copied from 0 for timeRange, which is inserted exactly as given.
        String cmd = "ffmpeg -ss 0 -t " + timeRange + " -i " + videoUrl + " -vcodec copy -acodec copy " + outUrl;
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 裁剪音频
     * @param startTime 开始时间
     * @param timeRange 要裁剪的时长
     * @param videoUrl 输入地址
     * @param outUrl 输出地址
     */
    public static String[] buildCutAudioCommand(String startTime, String timeRange, String videoUrl, String outUrl) {
        // Here -ss and -t come after the input, so they apply to the output, and the audio is
        // encoded again as AAC.
        String cmd = "ffmpeg -i " + videoUrl + " -ss " + startTime + " -t " + timeRange + " -acodec aac -strict -2 -y "+ outUrl;
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 从指定位置截取片段
     */
    public static String[] buildSeekClipCommand(int startTime, String timeRange, String videoUrl, String outUrl) {
        // 开始时间大于5秒时先在输入端粗略定位，再在输出端精确定位剩余的5秒
        String cmd;
        if(startTime > 5) {
            // Example: startTime 12 gives "-ss 7" before the input and "-ss 5" after it, 12
            // seconds in all; a startTime of 5 or less uses a single seek on the input side.
            cmd = "ffmpeg -ss " + (startTime - 5) + " -i " + videoUrl + " -ss 5 -t " + timeRange + " -y " + outUrl;
        } else {
            cmd = "ffmpeg -ss " + startTime + " -t " + timeRange + " -i " + videoUrl + " -y " + outUrl;
        }
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 去除音轨
     * @param videoUrl 输入视频
     * @param audioUrl 输出地址
     */
    public static String[] buildStripAudioCommand(String videoUrl, String audioUrl) {
        // -an drops the audio; the second parameter, named audioUrl, is the output path.
        String cmd = "ffmpeg -i " + videoUrl + " -vcodec copy -an " + audioUrl;
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     * 居中叠加图片
     */
    public static String[] buildOverlayListCommand(String addPics, String videoUrl, String outUrl) {
        // Each argument is a separate list entry, so these paths may contain spaces.
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-i");
        cmd.add(videoUrl);
        cmd.add("-i");
        cmd.add(addPics);
        cmd.add("-filter_complex");
        // The picture is centred for the whole length of the video.
        cmd.add("overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2");
        cmd.add("-y");
        cmd.add(outUrl);

        String[] params = new String[cmd.size()];
        for (int i = 0; i < cmd.size(); i++) {
            params[i] = cmd.get(i);
        }
        return params;
    }

    /**
     * 按列表文件拼接视频
     */
    public static String[] buildConcatCommand(String txtFileUrl, String outUrl) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-f");
        cmd.add("concat");
        cmd.add("-i");
        cmd.add(txtFileUrl);
        cmd.add("-c");
        cmd.add("copy");
        cmd.add(outUrl);

        String[] params = new String[cmd.size()];
        String param = "";
        for(int i = 0; i < cmd.size(); i ++) {
            params[i] = cmd.get(i);
            // param joins the arguments with no separator and is used only in the log line; the
            // array holds the real arguments.
            param += params[i];
        }
        AppLog.logLiveCommon("db", "ffmpeg command:" + param + "-" + params.length);
        return params;
    }

    /**
     * Encodes again with libx264 at 1 frame per second, 200k, 640x360, limited to timeRange.
     */
    public static String[] buildTranscodeCommand(String videoUrl, String timeRange, String outUrl) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-i");
        cmd.add(videoUrl);
        cmd.add("-vcodec");
        cmd.add("libx264");
        cmd.add("-r");
        cmd.add("1");
        cmd.add("-b");
        cmd.add("200k");
        cmd.add("-s");
        cmd.add("640x360");
        cmd.add("-t");
        cmd.add(timeRange);
        cmd.add("-y");
        cmd.add(outUrl);

        AppLog.logLiveCommon("db", "cmd:" + cmd);
        String[] params = new String[cmd.size()];
        String param = "";
        for(int i = 0; i < cmd.size(); i ++) {
            params[i] = cmd.get(i);
            param += params[i];
        }
        AppLog.logLiveCommon(TAG, "ffmpeg command:" + param + "-" + params.length);
        return params;
    }

    /**
     * 图片、循环视频与配乐合成视频
     */
    public static String[] buildImageSlideshowCommand(String addPics, String loopvideoUrl,
                                               String addMusic, String videoUrl, String outUrl,
                                               int timeRangeSeconds) {

        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-i");
        cmd.add(videoUrl);
        String param = "";
        // The order of inputs sets the filter indices: the video is 0, the loop video 1 when
        // given, and the pictures take the next index (1 or 2). Each parameter must be non-null,
        // because equals is called on it, and an empty string leaves that input out.
        if(!addPics.equals("") || !loopvideoUrl.equals("")) {
            if(!loopvideoUrl.equals("")) {
                cmd.add("-ignore_loop");
                cmd.add("0");
                cmd.add("-i");
                cmd.add(loopvideoUrl);
            }
            if(!addPics.equals("")) {
                cmd.add("-i");
                cmd.add(addPics);
            }
            cmd.add("-filter_complex");
            // Only a loop video: it is scaled to 100x100 and placed at the top-left corner.
            if (addPics.equals("")) {
                cmd.add("[1:v]scale=100:100[s];[0:v][s]overlay=0:0");
            } else if(loopvideoUrl.equals("")) {
                // Only pictures: they are centred while t is at most 3 seconds, and after that x
                // evaluates to NAN.
                cmd.add("overlay=x='if(lte(t,3),(main_w-overlay_w)/2,NAN )':(main_h-overlay_h)/2");
            } else {
                // Both: the loop video is scaled to 100x100 at the top-left, then the 100x100
                // pictures are centred for the first 3 seconds.
                cmd.add("[1:v]scale=100:100[img1];[2:v]scale=100:100[img2];[0:v][img1]overlay=0:0[bkg];[bkg][img2]overlay=x='if(lte(t,3),(main_w-overlay_w)/2,NAN )':(main_h-overlay_h)/2");
            }
        }
        if(!addMusic.equals("")) {
            cmd.add("-i");
            cmd.add(addMusic);
        }
        cmd.add("-r");
        cmd.add("25");
        cmd.add("-b");
        cmd.add("1000k");
        cmd.add("-s");
        cmd.add("640x360");
        // These options come after all inputs, so they shape the output: from 0 for
        // timeRangeSeconds, at 25 fps, 1000k and 640x360.
        cmd.add("-ss");
        cmd.add("00:00:00");
        cmd.add("-t");
        cmd.add("" + timeRangeSeconds);//视频的时长
        cmd.add(outUrl);

        String[] params = new String[cmd.size()];
        for(int i = 0; i < cmd.size(); i ++) {
            params[i] = cmd.get(i);
            param += params[i];
        }
        AppLog.logLiveCommon(TAG, "ffmpeg command:" + param + params.length);
        return params;
    }

    public static int getVideoDuration(String filePath) {
        int duration = 0;
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(filePath);
            // The metadata duration is in milliseconds; any failure, including a missing value,
            // returns 0.
            duration = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static String[] buildVolumeCommand(String inputUri, String outPutUri, String volume) {
        String cmd = "ffmpeg -i " + inputUri + " -vol " + volume + " " + outPutUri;
        AppLog.logLiveCommon(TAG, "cmd:" + cmd);
        return cmd.split(" ");
    }

    /**
     *   crop=width:height:x:y
     *   按宽高裁剪画面，起点为 (x,y)
     */
    public static String[] buildCropCommand(String videoUrl, int width, int height,
                                            int startX, int startY, String outUrl) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        String filter =  String.format(Locale.US, "crop=%d:%d:%d:%d", width, height, startX, startY);

        // Example: 320, 240, 0, 40 gives "crop=320:240:0:40"; the filter has no spaces, so the
        // split keeps it whole.
        StringBuilder stringBuilder = new StringBuilder("ffmpeg");
        stringBuilder.append(" -i");
        stringBuilder.append(" " + videoUrl);
        stringBuilder.append(" -vf");
        stringBuilder.append(" " + filter);
        stringBuilder.append(" -y");
        stringBuilder.append(" " + outUrl);

        AppLog.logLiveCommon("db", "cmd:" + stringBuilder.toString());
        return stringBuilder.toString().split(" ");
    }

    public static String[] buildOverlayBottomCommand(String videoUrl, String outUrl,
                                                     String outUr2) {
        StringBuilder stringBuilder = new StringBuilder("ffmpeg");
        stringBuilder.append(" -loglevel 56");
        stringBuilder.append(" -i");
        stringBuilder.append(" " + videoUrl);
        stringBuilder.append(" -i");
        stringBuilder.append(" " + outUrl);
        stringBuilder.append(" -filter_complex");
        // The second input is placed at the bottom-left: y = main_h - overlay_h, e.g. 1280 - 200 =
        // 1080. The parameter outUrl is that overlay input, and outUr2 is the output.
        stringBuilder.append(" [0:v][1:v]overlay=x=0:y=(main_h-overlay_h)");
        stringBuilder.append(" -strict");
        stringBuilder.append(" -2");
        stringBuilder.append(" -preset");
        stringBuilder.append(" ultrafast");
        stringBuilder.append(" -b:v");
        stringBuilder.append(" 4000k");
        stringBuilder.append(" -y");
        stringBuilder.append(" " + outUr2);

        AppLog.logLiveCommon("db", "cmd:" + stringBuilder.toString());
        return stringBuilder.toString().split(" ");

    }

    /**
     * 拼接两个文件
     */
    public static String[] buildConcatAudioCommand(String audioUrl, String videoUrl, String outUrl) {
        // The concat: protocol joins the two files byte by byte into one input, and both paths end
        // up in a single argument.
        String cmd = "ffmpeg -i concat:" + audioUrl + "|" + videoUrl + " -ac 2 -strict -2 " + outUrl;
        AppLog.logLiveCommon("db", "cmd:" + cmd);
        return cmd.split(" ");
    }

    public static String[] buildConcatVarargsCommand(String outUrl, String... srcUrls) {
        StringBuilder cmd = new StringBuilder();
        cmd.append("ffmpeg -i concat:");
        // With null srcUrls, only "ffmpeg -i concat:" is built, with no output path.
        if (srcUrls != null) {
            int length = srcUrls.length;
            for (int i = 0; i < length; i++) {
                // Example: a, b, c gives "concat:a|b|c", with no bar after the last one.
                if (i == length - 1) {
                    cmd.append(srcUrls[i]);
                } else {
                    cmd.append(srcUrls[i]);
                    cmd.append("|");
                }
            }
            cmd.append(" -ac 2 -strict -2 ");
            cmd.append(outUrl);
        }
        return cmd.toString().split(" ");
    }

    public static void noOp() {
    }
}
