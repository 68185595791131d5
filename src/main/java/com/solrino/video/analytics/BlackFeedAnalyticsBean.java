/*
 * Tracks playback of feed videos and passes itself to the VideoReportManager singleton on each
 * player event, so the report reads the bean's current fields. Each record method first updates
 * the current video id, state, time and action type, then calls one report method. setCurTime
 * keeps the previous time, so getElapsedTime gives the span between two events, and playDuration
 * adds up such spans across pause and progress-bar events. setCurState likewise keeps the previous
 * state, which recordStop reads to drop repeated play events. videoId remembers the first video
 * entered until resetAll clears it.
 */
package com.solrino.video.analytics;

import android.text.TextUtils;

import com.solrino.analytics.report.VideoPlayReporter;
import com.solrino.video.report.VideoReportManager;

/**
 * feed页视频播放埋点上报实体
 */
public class BlackFeedAnalyticsBean {
    /**
     * Values held in curState; setCurState moves the old value into lastState so that two-step
     * transitions can be checked.
     */
    public static final int STATE_PLAYING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOPPED = -1;
    public static final int STATE_PAUSED = -2;

    private String pageName;
    private String videoId;
    /**
     * Id of the video the latest event refers to, while videoId keeps the first video entered and
     * is set only while empty.
     */
    private String curVideoId;
    private int curState;
    private int lastState;
    private long lastTime;
    private long curTime;
    /**
     * Milliseconds gathered before the current span; cleared on start and on complete, and after
     * each play report from recordResume or recordStop.
     */
    private long playDuration;
    /**
     * Set to 1 by recordResume and recordStop; recordComplete reports action type "8" when it is 1
     * and "4" otherwise.
     */
    private int hasComplete = 0;
    private boolean isFullscreen;
    private String actType;
    /**
     * Besides a timestamp, recordComplete stores the item index here.
     */
    private long eventTime;
    private String sessionId;//取整到秒的毫秒时间戳
    private String sourcePage;
    private int recommendSource;
    private int position;//列表位置
    private String clickFlag = "0";//标识是否为首次进入的视频
    private int contentType;
    private String extraInfo;

    public String getCurVideoId() {
        return curVideoId;
    }

    public void setCurVideoId(String curVideoId) {
        this.curVideoId = curVideoId;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        // The old state must be saved before it is overwritten, or lastState would always equal
        // curState.
        this.lastState = this.curState;
        this.curState = curState;
    }

    public int getLastState() {
        return lastState;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        // Zero resets both ends, so the elapsed time becomes 0; any other value shifts. Example:
        // 5000 then 8000 gives lastTime 5000, curTime 8000 and an elapsed time of 3000.
        if(curTime == 0) {
            this.lastTime = curTime;
            this.curTime = curTime;
        } else {
            this.lastTime = this.curTime;
            this.curTime = curTime;
        }
    }

    public long getElapsedTime() {
        // After a reset to 0, the next setCurTime(t) makes this return t itself, because lastTime
        // is 0.
        return this.curTime - this.lastTime;
    }

    public long getTotalPlayTime() {
        // Example: playDuration 2000 and a current span of 3000 give 5000.
        return getElapsedTime() + playDuration;
    }

    public void clearPlayDuration() {
        playDuration = 0;
    }

    public void clearVideoId() {
        videoId = "";
    }

    public int getHasComplete() {
        return hasComplete;
    }

    public void setHasComplete(int hasComplete) {
        this.hasComplete = hasComplete;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getSourcePage() {
        return sourcePage;

    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClickFlag() {
        return clickFlag;
    }

    private final String FLAG_TRUE = "1";
    private final String FLAG_FALSE = "0";
    public void setClickFlag(String clickFlag) {
        this.clickFlag = clickFlag;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void initVideoId(String videoId) {
        // TextUtils.isEmpty treats null as empty, so the first call on a new bean stores the id;
        // later calls keep that first id until clearVideoId runs.
        if(TextUtils.isEmpty(this.videoId)) {
            this.videoId = videoId;
            //表示首次点击进入视频
            setClickFlag(FLAG_TRUE);
        }
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(int recommendSource) {
        this.recommendSource = recommendSource;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BlackFeedAnalyticsBean() {
        // Integer division drops the milliseconds, e.g. 1234567 becomes 1234000.
        setSessionId(String.valueOf(System.currentTimeMillis() / 1000 * 1000));
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "BlackFeedAnalyticsBean{" +
                "curVideoId='" + curVideoId + '\'' +
                ", curState=" + curState +
                ", lastState=" + lastState +
                ", curTime=" + curTime +
                ", hasComplete=" + hasComplete +
                ", actType='" + actType + '\'' +
                ", sourcePage='" + sourcePage + '\'' +
                ", recommendSource='" + recommendSource + '\'' +
                '}';
    }

    /**
     * 视频开始事件
     */
    public void recordStart(String videoId,
                            long eventTime,
                            String pageName,
                            long curTime,
                            boolean isFullscreen,
                            String sourcePage,
                            int recommendSource,
                            int position,
                            int contentType,
                            String extraInfo) {
        setPageName(pageName);
        // String.valueOf turns a null id into the text "null", so curVideoId is not null after a
        // start.
        setCurVideoId(String.valueOf(videoId));
        // Multiplied by 1000, e.g. 12 is stored as 12000.
        setEventTime(eventTime*1000L);
        setFullscreen(isFullscreen);
        setCurTime(curTime);
        // A new video starts with no accumulated time, so later totals count only spans after this
        // point.
        clearPlayDuration();
        setActType("1");
        // Marks this video as the first one entered and sets clickFlag to "1", but only if no
        // first video is stored yet.
        initVideoId(getCurVideoId());
        // An empty source page keeps the previous value.
        if(!TextUtils.isEmpty(sourcePage)) setSourcePage(sourcePage);
        setRecommendSource(recommendSource);
        setPosition(position);
        setContentType(contentType);
        setExtraInfo(extraInfo);
        VideoReportManager.getInstance().reportStart(this);
    }

    /**
     * 视频缓冲事件
     */
    public void recordBlock(String videoId, String pageName, long curTime, String sourcePage, int recommendSource) {
        setPageName(pageName);
        setCurVideoId(videoId);
        setCurTime(curTime);
        setActType("4");
        // Unlike recordStart, this overwrites sourcePage even with null or empty text.
        setSourcePage(sourcePage);
        setRecommendSource(recommendSource);
        VideoReportManager.getInstance().reportBlock(this);
    }

    /**
     * 视频进度条拖动事件
     */
    public void recordProgressBar(long curTime, boolean isIfly) {
        setCurTime(curTime);
        // Only a progress-bar start while not paused adds the span since the last event; when
        // paused, recordPause has already added that span.
        if(isIfly && getCurState() != STATE_PAUSED) {
            playDuration += getElapsedTime();
            VideoReportManager.getInstance().reportProgress(this, "control_video_progressbar_start");
        } else {
            // Every other case marks the video stopped, which lets a later recordResume report
            // play.
            setCurState(STATE_STOPPED);
            VideoReportManager.getInstance().reportProgress(this, "control_video_progressbar_end");
        }
    }

    /**
     * 视频重播
     */
    public void resetState() {
        setActType("1");
        // The stopped state lets a following recordResume send a new play report.
        setCurState(STATE_STOPPED);
        VideoReportManager.getInstance().reportEnd(this);
    }

    /**
     * 视频播放结束/滑动
     */
    public void recordComplete(long curTime, int item) {
        // With no current video there is nothing to close, so no end report is sent.
        if (TextUtils.isEmpty(getCurVideoId())) {
            return;
        }
        //当前视频仍在播放且时间未变化时不上报
        if(getCurVideoId().equals(getVideoId()) && getCurTime() == curTime && getCurState() == STATE_PLAYING) return;
        setEventTime(item);//借用 eventTime 传递 item
        if(getHasComplete() == 1) {
            setActType("8");
        } else {
            setActType("4");
        }

        clearPlayDuration();
        // Makes sure videoId is set before the comparison below, so the first video completed on a
        // fresh bean counts as the first entered.
        initVideoId(getCurVideoId());
        // clickFlag is "1" only when the ending video is the first one entered on this bean, and
        // "0" for every later video.
        setClickFlag(getCurVideoId().equals(getVideoId())?FLAG_TRUE:FLAG_FALSE);
        setCurTime(curTime);
        setCurState(STATE_STOPPED);
        VideoReportManager.getInstance().reportEnd(this);
    }

    /**
     * 视频暂停事件
     */
    public void recordPause(long curTime) {
        setCurTime(curTime);
        // The state is set before the report, but the span is added to playDuration only after it,
        // so the report's total does not count the span twice.
        setCurState(STATE_PAUSED);
        VideoReportManager.getInstance().reportPause(this);
        // Example: playDuration 1000 and a span of 2500 leave 3500 for the next report.
        playDuration += getElapsedTime();
    }

    /**
     * 视频继续播放事件
     */
    public void recordResume(long curTime) {
        // A paused state is skipped here; recordStop handles it unless the pause followed a stop.
        if(getCurState() == STATE_PLAYING || getCurState() == STATE_STOPPED) {
            //去重
            if(getCurTime() == curTime) return;
            setCurTime(curTime);
            setHasComplete(1);
            // A stopped video becomes paused with lastState stopped, so a following recordStop
            // returns without a second play report.
            if(getCurState() != STATE_PLAYING) setCurState(STATE_PAUSED);
            VideoReportManager.getInstance().reportPlay(this);
            // Zero resets both time ends, so the next span starts fresh.
            setCurTime(0);
            clearPlayDuration();
        }
    }

    /**
     * 播放/停止事件
     */
    public void recordStop(long curTime) {
        //播放去重
        if(getCurState() == STATE_PAUSED && getLastState() == STATE_STOPPED) return;
        // A video already in the playing state sends no second play report.
        if(getCurState() == STATE_PLAYING) return;
        setCurTime(curTime);
        setCurState(STATE_PAUSED);
        setHasComplete(1);
        VideoReportManager.getInstance().reportPlay(this);
        setCurTime(0);
        clearPlayDuration();
    }

    /**
     * 拖动进度事件
     */
    public void recordSeekEnd(boolean isFullscreen, long curTime) {
        setFullscreen(isFullscreen);
        setCurTime(curTime);
        setCurState(STATE_STOPPED);
        VideoReportManager.getInstance().reportSeek(this);
    }

    /**
     * Clears the accumulated time and the first-video id, so the next initVideoId call stores a
     * new first video and sets clickFlag to "1".
     */
    public void resetAll() {
        clearPlayDuration();
        clearVideoId();
    }

    public void reportPlayTime() {
        // Long.parseLong needs curVideoId to be a decimal number; other text throws
        // NumberFormatException.
        if(TextUtils.isEmpty(getCurVideoId())) return;
        VideoPlayReporter.getInstance().reportPlayDuration(Long.parseLong(getCurVideoId()),
                1,
                2, getContentType(),
                1, getExtraInfo());
    }
}
