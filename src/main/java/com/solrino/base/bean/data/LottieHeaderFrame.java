package com.solrino.base.bean.data;

/**
 * Where a head is drawn over a lottie gift: its size in dp (cWidth, cHeight) and its center as a
 * fraction of the screen, offset from the screen center (cxRate, cyRate).
 */
public class LottieHeaderFrame implements BaseData {
    private double cWidth;
    private double cHeight;
    private float cxRate;
    private float cyRate;

    public double getcWidth() {
        return cWidth;
    }

    public double getcHeight() {
        return cHeight;
    }

    public float getCxRate() {
        return cxRate;
    }

    public float getCyRate() {
        return cyRate;
    }
}
