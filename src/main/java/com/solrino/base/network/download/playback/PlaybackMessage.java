package com.solrino.base.network.download.playback;

/**
 * 回放资源文件中的一条消息: 业务类型, 相对开播的时间 (毫秒) 与图片地址.
 */
public class PlaybackMessage {

    public int bizType;
    public long relativeTime;
    public String picUrl;
}
