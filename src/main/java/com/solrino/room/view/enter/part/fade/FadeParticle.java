/*
 * Animates one particle through repeated periods, and each move call advances tick by frameDelay.
 * Once tick passes startDelay, alpha climbs for the first half of the period and falls for the
 * second, while scale and rotation grow steadily. At the end of a period tick returns to 0, so
 * startDelay is waited out again before the next loop. After maxLoops loops, when maxLoops is
 * positive, move stops changing anything. Callers set the public fields, call update, and then
 * read the result through setViewSize and getMatrix.
 */
package com.solrino.room.view.enter.part.fade;

import android.graphics.Matrix;

import com.solrino.room.view.enter.part.Particle;

import java.util.Random;

/**
 * Particle that fades in and out, while also scaling and rotating.
 */
public class FadeParticle implements Particle
{
    // Note: Particle variables are public for convenience.
    public int startX;
    public int startY;
    public int startRotation;
    public int endRotation;
    public int startDelay;
    public int maxLoops;
    public boolean rotate = true;

    private final int period;
    private int frameDelay;
    private int framesPerPeriod = 1;

    private final Matrix matrix;

    private int tick;
    private int x;
    private int y;
    private float scale;
    private int alpha;
    private int rotation;

    private float scaleStep;
    private float alphaStep;
    private float rotationStep;

    private int loops;

    public FadeParticle(int p, int delay)
    {
        period = p;
        frameDelay = delay;
        matrix = new Matrix();

        if (delay != 0)
        {
            // With a delay of 0, framesPerPeriod stays at 1, which keeps the step divisions in
            // update finite.
            framesPerPeriod = period / frameDelay;
        }
    }

    @Override
    public void move(Random r)
    {
        tick += frameDelay;

        // The particle stays reset and invisible until tick passes startDelay.
        if (tick < startDelay)
        {
            reset(r);
        }
        else if (maxLoops <= 0 || loops < maxLoops)
        {
            if (tick - startDelay < period)
            {
                // Fade in and fade out
                if (tick - startDelay < (float)period / 2)
                {
                    // alpha is an int, so each add truncates: a step of 10.2 adds 10 each frame
                    // and peaks at 250.
                    alpha += alphaStep;
                }
                else
                {
                    alpha -= alphaStep;
                }

                scale += scaleStep;
                rotation += rotationStep;
            }
            else
            {
                // Setting tick to 0 rather than to startDelay makes each loop wait through
                // startDelay again.
                tick = 0;
                loops++;
                reset(r);
            }
        }
    }

    @Override
    public void setViewSize(int objWidth, int objHeight)
    {
        matrix.reset();

        if (rotate)
        {
            // Don't apply rotation if the option is disabled.
            matrix.postRotate(rotation, objWidth, objHeight);
        }

        // scale runs from 0 toward 1, so the drawn scale goes from 0.4 up to about 1.4.
        matrix.postScale(scale + 0.4f, scale + 0.4f, objWidth, objHeight);

        matrix.postTranslate(x, y);
    }

    @Override
    public void reset(Random r)
    {
        x = startX;
        y = startY;
        scale = 0.0f;
        alpha = 0;
        rotation = startRotation;
    }

    @Override
    public void respawn(Random r)
    {
        reset(r);
        tick = 0;
    }

    @Override
    public int getAlpha()
    {
        return alpha;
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
        scale = 0;
        alpha = 0;
        rotation = startRotation;

        scaleStep = 1.0f / framesPerPeriod;
        // Doubled because alpha rises over only half the frames; a period of 800 and a frameDelay
        // of 16 give 50 frames and a step of 10.2.
        alphaStep = 255 * 2.0f / framesPerPeriod;
        rotationStep = (endRotation - startRotation) / (float) framesPerPeriod;
        loops = 0;
    }
}
