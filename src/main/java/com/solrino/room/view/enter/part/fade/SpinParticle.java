/*
 * Animates one particle over lifeSpan, with each move adding step to tick and nothing happening
 * until tick reaches delay. From there, scale and alpha move from their start values toward their
 * end values over the first half and back over the second, and the cycle repeats without limit.
 * Rotation advances in setViewSize rather than in move, and only while rotate is set. Callers fill
 * in the public fields plus lifeSpan and frames, then call update.
 */
package com.solrino.room.view.enter.part.fade;

import android.graphics.Matrix;

import com.solrino.room.view.enter.part.Particle;

import java.util.Random;

/**
 * Particle that fades in and out, while also scaling and rotating.
 */
public class SpinParticle implements Particle
{
    // Note: Particle variables are public for convenience.
    public int startX;
    public int startY;
    public float startScale;
    public float endScale;
    public int startAlpha;
    public int endAlpha;
    public int startRotation;
    public int endRotation;
    public int delay;
    public boolean rotate = true;

    private int x;
    private int y;
    private float scale;
    private int alpha;
    private int rotation;

    private float scaleStep;
    private float alphaStep;
    private float rotationStep;

    private int tick;
    protected int lifeSpan;
    /**
     * Divisor of every step in update, so it has to be set before update runs.
     */
    protected int frames;
    protected int step;

    private final Matrix matrix = new Matrix();

    public SpinParticle(int step)
    {
        this.step = step;
    }

    @Override
    public void move(Random r)
    {
        tick += step;

        if (tick < delay)
        {
            reset(r);
        }
        else if (tick - delay < lifeSpan)
        {
            // Fade in and fade out
            if (tick - delay < (float)lifeSpan / 2)
            {
                scale += scaleStep;
                alpha += alphaStep;
            }
            else
            {
                scale -= scaleStep;
                alpha -= alphaStep;
            }
        }
        else
        {
            // Restarting tick at 0 makes the particle wait through delay again before the next
            // cycle.
            tick = 0;
            reset(r);
        }
    }

    @Override
    public void setViewSize(int objWidth, int objHeight)
    {
        matrix.reset();

        if (rotate)
        {
            // Don't apply rotation if the option is disabled.
            rotation += rotationStep;
            // rotation advances once per setViewSize call, so its speed follows how often the
            // matrix is rebuilt; reset returns it to startRotation.
            matrix.postRotate(rotation, objWidth, objHeight);
        }

        matrix.postScale(scale, scale, objWidth, objHeight);

        matrix.postTranslate(x, y);
    }

    @Override
    public void reset(Random r)
    {
        this.x = startX;
        this.y = startY;
        this.scale = startScale;
        this.alpha = startAlpha;
        this.rotation = startRotation;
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
        scale = startScale;
        alpha = startAlpha;
        rotation = startRotation;

        // Doubled because scale climbs over only half the frames; a start of 0.1, an end of 0.9
        // and 50 frames give 0.032 per frame, peaking at 0.9.
        scaleStep = (endScale - startScale) * 2 / frames;
        // alpha is an int, so a step of 10.2 adds 10 each frame and peaks at 250.
        alphaStep = 2 * (endAlpha - startAlpha) / (float) frames;
        rotationStep = (endRotation - startRotation) / (float) frames;
    }
}
