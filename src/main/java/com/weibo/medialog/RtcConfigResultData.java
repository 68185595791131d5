/*
 * Models a response from the RTC configuration service: a message, an integer code and an
 * RtcServiceInfo payload. RtcServiceInfo carries the vendor type, app id, token and two
 * timestamps, and it holds three nested configs. These are a media config, a turn config of the
 * same class and a log config. Each nested config is created up front with default values, so its
 * getter returns a usable object unless a setter replaces it with null. videoMediaConfig and
 * logConfig have only getters, and in this code their fields get values only from their
 * initializers.
 */
package com.weibo.medialog;

public class RtcConfigResultData {
    private String msg;
    private int code;
    private RtcServiceInfo data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RtcServiceInfo getData() {
        return data;
    }

    public void setData(RtcServiceInfo data) {
        this.data = data;
    }

    public static class RtcServiceInfo {
        /**
         * The accessors use shorter names than these fields. getType and setType read and write
         * venderType, and getAppId, setAppId, getToken and setToken do the same for venderAppId
         * and venderToken.
         */
        private int venderType;
        private String venderAppId;
        private String venderToken;
        private long expireTimestamp;
        /**
         * serverTimestamp has a getter but no setter in this class, and toString does not print
         * it.
         */
        private long serverTimestamp;

        /**
         * mediaConfig and turnConfig start as two separate default instances, so changing one does
         * not change the other. The turn config is read with getTurnMediaConfig and written with
         * setTurnConfig, names that differ from the field's.
         */
        videoMediaConfig mediaConfig = new videoMediaConfig();
        videoMediaConfig turnConfig = new videoMediaConfig();
        logConfig logConfig = new logConfig();

        public RtcServiceInfo() {
        }

        public videoMediaConfig getMediaConfig() {
            return mediaConfig;
        }

        public logConfig getLogConfig() {
            return logConfig;
        }

        public videoMediaConfig getTurnMediaConfig() {
            return turnConfig;
        }

        public void setLogConfig(logConfig logConfig) {
            this.logConfig = logConfig;
        }

        public void setTurnConfig(videoMediaConfig turnConfig) {
            this.turnConfig = turnConfig;
        }

        public void setMediaConfig(videoMediaConfig mediaConfig) {
            this.mediaConfig = mediaConfig;
        }

        public int getType() {
            return venderType;
        }

        public void setType(int type) {
            this.venderType = type;
        }

        public String getAppId() {
            return venderAppId;
        }

        public void setAppId(String appId) {
            this.venderAppId = appId;
        }

        public String getToken() {
            return venderToken;
        }

        public void setToken(String token) {
            this.venderToken = token;
        }

        public long getExpireTimestamp() {
            return expireTimestamp;
        }

        public void setExpireTimestamp(long expireTimestamp) {
            this.expireTimestamp = expireTimestamp;
        }

        public long getServerTimestamp() {
            return serverTimestamp;
        }

        @Override
        public String toString() {
            // Prints the vendor type, app id, token and expiry only. serverTimestamp and the three
            // nested configs are not printed.
            return "RtcServiceInfo{" +
                    "type=" + venderType +
                    ", appId='" + venderAppId + '\'' +
                    ", token='" + venderToken + '\'' +
                    ", expireTimestamp=" + expireTimestamp +
                    '}';
        }
    }

    /**
     * The defaults describe 540 by 960 video at 15 fps with a GOP of 15, so there is one I-frame
     * every 15 / 15 = 1 second. Audio defaults to mono, 16-bit samples at 44100 Hz.
     */
    public static class videoMediaConfig {
        //音视频编码方式
        private int codeType = 0;
        //视频编码分辨率
        private int videoHeight = 960;
        private int videoWidth = 540;
        //视频GOP（I帧间隔）
        private int videoGop = 15;
        //视频帧率
        private int videoFps = 15;
        //视频最低码率
        private int videoMinRate = 500000;
        //视频最大码率
        private int videoMaxRate = 1400;

        //音频采样率
        private int audioSampleRate = 44100;
        //音频声道
        private int audioChannel = 1;
        //音频位宽
        private int audioSampleBit = 16;
        /**
         * With the defaults above, raw audio would need 44100 × 16 × 1 = 705600 bit/s, about
         * eleven times this 64000.
         */
        private int audioBitRate = 64000;      //音频码率

        public videoMediaConfig() {
        }

        public int getAudioChannel() {
            return audioChannel;
        }

        public int getAudioBitRate() {
            return audioBitRate;
        }

        public int getAudioSampleBit() {
            return audioSampleBit;
        }

        public int getAudioSampleRate() {
            return audioSampleRate;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoMinRate() {
            return videoMinRate;
        }

        public int getVideoMaxRate() {
            return videoMaxRate;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getVideoGop() {
            return videoGop;
        }

        public int getVideoFps() {
            return videoFps;
        }

        public int getCodeType() {
            return codeType;
        }
    }

    /**
     * The intervals are written as seconds times 1000: push is 5 × 1000 = 5000 and pull is 60 ×
     * 1000 = 60000. Both package sizes default to 6.
     */
    public static class logConfig {
        private int pushWatchPackageSize = 6;
        private int pushWatchInterval = 5 * 1000;

        private int pullWatchPackageSize = 6;
        private int pullWatchInterval = 60 * 1000;

        /**
         * Defaults to -1, unlike the 2 that MediaCfgParams and InitBuilder start with. No code
         * here copies one value into the other.
         */
        private int mediaLogUpdataType = -1;

        public logConfig() {
        }

        public int getPushWatchPackageSize() {
            return pushWatchPackageSize;
        }

        public int getPushWatchInterval() {
            return pushWatchInterval;
        }

        public int getPullWatchInterval() {
            return pullWatchInterval;
        }

        public int getPullWatchPackageSize() {
            return pullWatchPackageSize;
        }

        public int getMediaLogUpdataType() {
            return mediaLogUpdataType;
        }
    }

}
