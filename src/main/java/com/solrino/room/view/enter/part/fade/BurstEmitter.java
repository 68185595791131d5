/*
 * Lays out two rows of SpinParticle that fade in while growing and turning, then fade out, over
 * one duration. The rising row sits near the item's top edge and the falling row at its lower
 * edge, and each particle is placed by a relative x factor. On the first init the rising particles
 * are created before the falling ones, and later inits walk the list in that same order, so a
 * particle's index decides its row. Each particle gets a random delay, start scale and rotation
 * range. update adds nothing, so the count stays at the sum of the two array lengths.
 */
package com.solrino.room.view.enter.part.fade;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.solrino.room.view.enter.part.ParticleSystem;

/**
 * Two rows of particles that alpha fade, scale and rotate.
 */
public class BurstEmitter extends ParticleSystem
{
    // relative x positions of the two particle rows
    private final float[] risingXFactors = new float[]{ 0.15f, 0.3f, 0.5f, 0.9f, 0.7f, 0.4f, 0.2f };
    /**
     * Indexed by list position minus the rising count, so it needs an entry for every particle
     * past the rising row.
     */
    private final float[] fallingXFactors = new float[]{ 0.1f, 0.25f, 0.35f, 0.58f, 0.8f, 0.6f, 0.75f };
    /**
     * Copied into each particle's rotate flag only when a row is initialised, so setEnabled
     * affects particles from the next init on.
     */
    private boolean enabled = true;
    private int duration;

    public BurstEmitter(Bitmap bitmap, int x, int y)
    {
        this(bitmap, x, y, 1000);
    }

    public BurstEmitter(Bitmap bitmap, int x, int y, int d)
    {
        super(bitmap, x, y, 2, 7);
        duration = d;
    }

    @Override
    protected void initParticles(int viewWidth, int viewHeight)
    {
        // A non-empty list means the view is being re-laid-out, so the existing particles are
        // re-placed and no new ones are added.
        if (particles.size() > 0)
        {
            int count = particles.size();
            // The first risingXFactors.length particles are the rising row, the rest the falling
            // row; this order has to match the order of creation below.
            int risingCount = risingXFactors.length;

            for (int i = 0; i < count; i++)
            {
                if (i < risingCount)
                {
                    initRising((SpinParticle) particles.get(i), i, viewWidth, viewHeight);
                }
                else
                {
                    initFalling((SpinParticle) particles.get(i), i - risingCount, viewWidth, viewHeight);
                }
            }
        }
        else
        {
            for (int count = risingXFactors.length, i = 0; i < count; i++)
            {
                SpinParticle sp = new SpinParticle(speed);
                initRising(sp, i, viewWidth, viewHeight);
                particles.add(sp);
            }

            for (int count = fallingXFactors.length, i = 0; i < count; i++)
            {
                SpinParticle sp = new SpinParticle(speed);
                initFalling(sp, i, viewWidth, viewHeight);
                particles.add(sp);
            }
        }
    }

    @Override
    protected void update()
    {
        // nothing
    }

    private Point randomPoint(int cx, int cy, int radius)
    {
        if (radius <= 0)
        {
            radius = 1;
        }

        int x = random.nextInt(radius);
        int y = (int) Math.sqrt(radius * radius - x * x);
        return new Point(cx + randomSign(x), cy + randomSign(y));
    }

    private int randomOffset(int offset, int index)
    {
        switch (index)
        {
            case 0:
            {
                return random.nextInt(offset);
            }
            default:
            {
                return random.nextInt(offset / 4);
            }
        }
    }

    private int randomSign(int value)
    {
        if (random.nextBoolean())
        {
            return value;
        }
        else
        {
            return -value;
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    protected void initRising(SpinParticle p, int step, int viewWidth, int viewHeight)
    {
        // With a width of 400, step 3 starts at x 360.
        p.startX = (int) (viewWidth * risingXFactors[step]);
        // Top edge of the item relative to centerY, plus 0 to 19 of jitter.
        p.startY = (viewHeight - itemSize) / 2 - centerY + random.nextInt(20);
        p.startAlpha = 0;
        p.endAlpha = 255;
        p.startScale = random.nextFloat() * 0.2f;
        p.endScale = random.nextFloat() * 0.8f + 0.2f;

        // Starts between -89 and -60 degrees and ends between 60 and 89, so each particle turns
        // through 120 to 178 degrees.
        p.startRotation = -random.nextInt(30) - 60;
        p.endRotation = random.nextInt(30) + 60;
        p.rotate = enabled;

        p.lifeSpan = duration;
        // When speed is 0, frames keeps its previous value, since speed is the divisor here.
        if (speed != 0)
        {
            // With the default duration of 1000 and a speed of 20, this gives 50 frames.
            p.frames = duration / speed;
        }
        // With a duration of 1000 the delay falls in 0 to 1499, so the particles start out of
        // step.
        p.delay = random.nextInt(duration + 500);

        // Must come last, because update copies the start values and derives the per-frame steps
        // from them.
        p.update();
    }

    protected void initFalling(SpinParticle p, int step, int viewWidth, int viewHeight)
    {
        // fallingXFactors supplies the x positions for the falling row; the row's y is fixed at the
        // lower edge of the item.
        p.startX = (int) (viewWidth * fallingXFactors[step]);
        p.startY = viewHeight / 2 + itemSize / 2 - centerY;
        p.startAlpha = 0;
        p.endAlpha = 255;
        p.startScale = random.nextFloat() * 0.2f;
        p.endScale = random.nextFloat() * 0.8f + 0.2f;

        p.startRotation = -random.nextInt(30) - 60;
        p.endRotation = random.nextInt(30) + 60;
        p.rotate = enabled;

        p.lifeSpan = duration;
        if (speed != 0)
        {
            p.frames = duration / speed;
        }
        p.delay = random.nextInt(duration + 500);

        p.update();
    }
}
