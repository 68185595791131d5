/*
 * Mutable state of one particle, written by the animation helper and read when drawing; defaults
 * describe an inactive, unscaled, fully opaque particle.
 */
package com.solrino.room.view.gift.particle.state;

import android.graphics.PointF;

public class Particle {
    public int imageIndex;
    public int x = 0;
    public int y = 0;
    public int alpha = 255;
    public float speed = 1300f;
    public boolean active = false;
    public float scale = 1f;
    public float rotation = 0f;
    public boolean mirrored = true;
    public boolean curved = false;
    public PointF startPoint;
    public PointF endPoint;
    public PointF controlPoint;
    public long startTime;
    public boolean visible;
}
