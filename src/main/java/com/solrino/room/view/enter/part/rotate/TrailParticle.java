/*
 * Spins one particle at a fixed scale and full opacity, with setViewSize adding rotationStep to
 * rotation on each call. move only counts ticks, and at the end of each period it returns the
 * position to the start and counts a loop. reset leaves rotation alone, so the angle keeps growing
 * across loops. After maxLoops loops, when maxLoops is positive, move changes nothing further.
 */
package com.solrino.room.view.enter.part.rotate;

import android.graphics.Matrix;

import com.solrino.room.view.enter.part.Particle;

import java.util.Random;

/**
 * Particle which only rotates and repeats.
 */
public class TrailParticle implements Particle
{
    public float scale;
    // Note: Particle variables are public for convenience.
    public int startX;
    public int startY;
    public int startRotation;
    public int endRotation;
    private final int period;
    private int frameDelay;
    private int framesPerPeriod = 1;
    private final Matrix matrix;
    private int tick;
    private int x;
    private int y;
    private int rotation;
    private float rotationStep;
    private int loops;
    public int maxLoops;

    public TrailParticle(int p, int delay)
    {
        period = p;
        frameDelay = delay;
        matrix = new Matrix();

        if (delay != 0)
        {
            // A period of 2000 and a frameDelay of 20 give 100 frames, so a 360-degree turn
            // advances 3.6 degrees per setViewSize call.
            framesPerPeriod = period / frameDelay;
        }
    }

    @Override
    public void move(Random r)
    {
        tick += frameDelay;

        // Past the loop limit tick still grows, but the position and the loop count stay as they
        // are.
        if (maxLoops > 0 && loops >= maxLoops)
        {
            // nothing
        }
        else if (tick < period)
        {
            // nothing
        }
        else
        {
            tick = 0;
            loops++;
            reset(r);
        }
    }

    @Override
    public void setViewSize(int objWidth, int objHeight)
    {
        matrix.reset();
        rotation += rotationStep;
        matrix.postRotate(rotation, objWidth, objHeight);

        matrix.postScale(scale, scale, objWidth, objHeight);

        matrix.postTranslate(x, y);
    }

    @Override
    public void reset(Random r)
    {
        x = startX;
        y = startY;
    }

    @Override
    public void respawn(Random r)
    {
        tick = 0;
        reset(r);
    }

    @Override
    public int getAlpha()
    {
        return 255;
    }

    @Override
    public Matrix getMatrix()
    {
        return matrix;
    }

    @Override
    public void update()
    {
        tick = 0;
        x = startX;
        y = startY;
        rotation = startRotation;

        rotationStep = (endRotation - startRotation) / (float) framesPerPeriod;
        loops = 0;
    }
}
