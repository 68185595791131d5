/*
 * Holds one lyric line: its text, its start and end times and a highlighted flag, plus a second
 * pair of times in extraStart and extraEnd. The class only stores these values and checks none of
 * them.
 */
package com.solrino.video.view;

public class LrcLine {

    private String text; //歌词文本内容
    private long startTime; //歌词开始时间
    private long endTime;   //歌词结束时间

    private boolean highlighted;
    /**
     * No relation to startTime or endTime is enforced here.
     */
    private long extraStart;
    private long extraEnd;

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public long getExtraStart() {
        return extraStart;
    }

    public void setExtraStart(long extraStart) {
        this.extraStart = extraStart;
    }

    public long getExtraEnd() {
        return extraEnd;
    }

    public void setExtraEnd(long extraEnd) {
        this.extraEnd = extraEnd;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Only the text and the two main times are printed; the highlight flag and the extra times are
     * left out.
     */
    @Override
    public String toString() {
        return "LrcBean{" +
                "lrc='" + text + '\'' +
                ", start=" + startTime +
                ", end=" + endTime +
                '}';
    }
}
