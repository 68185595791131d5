/*
 * Defines thirteen public int constants, TIMELINE_CODE_1 to TIMELINE_CODE_13, whose values run
 * from 10 to 130 in steps of ten.
 */
package com.solrino.video.timeline;

public class TimelineCode {

    /**
     * Each value is its suffix times ten. For example, TIMELINE_CODE_4 is 40.
     */
    public static final int TIMELINE_CODE_1 = 10;
    public static final int TIMELINE_CODE_2 = 20;
    public static final int TIMELINE_CODE_3 = 30;
    public static final int TIMELINE_CODE_4 = 40;
    public static final int TIMELINE_CODE_5 = 50;
    public static final int TIMELINE_CODE_6 = 60;
    public static final int TIMELINE_CODE_7 = 70;
    public static final int TIMELINE_CODE_8 = 80;
    public static final int TIMELINE_CODE_9 = 90;
    public static final int TIMELINE_CODE_10 = 100;
    public static final int TIMELINE_CODE_11 = 110;
    public static final int TIMELINE_CODE_12 = 120;
    public static final int TIMELINE_CODE_13 = 130;

}
