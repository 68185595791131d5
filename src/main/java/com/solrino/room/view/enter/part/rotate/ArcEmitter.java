package com.solrino.room.view.enter.part.rotate;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

/**
 * Three particles at fixed relative positions and scales that each
 * spin a full turn, repeating twice.
 */
public class ArcEmitter extends ParticleSystem
{
    // relative x positions and scales of the particles
    private final float[] xFactors;
    /**
     * The scale of each particle.
     */
    private final float[] scales;
    private final int particleLife;
    private final int particleCount;

    public ArcEmitter(Bitmap bitmap, int x, int y)
    {
        super(bitmap, x, y, 3, 3);
        particleLife = 2000;
        // Not read in the code shown; the number of particles follows xFactors.length.
        particleCount = 2;

        xFactors = new float[]{
                0.94f,
                0.68f,
                0.85f
        };

        scales = new float[]{
                0.7f,
                0.6f,
                0.9f
        };
    }

    @Override
    protected void initParticles(int viewWidth, int viewHeight)
    {
        if (particles.size() > 0)
        {
            for (int i = 0, count = particles.size(); i < count; i++)
            {
                initParticle((TrailParticle) particles.get(i), i, viewWidth, viewHeight);
            }
        }
        else
        {
            for (int i = 0; i < xFactors.length; i++)
            {
                TrailParticle p = new TrailParticle(particleLife, speed);
                initParticle(p, i, viewWidth, viewHeight);
                particles.add(p);
            }
        }
    }

    @Override
    protected void update()
    {
        // nothing
    }

    private int itemTopY(int viewHeight)
    {
        // The top edge of the item, plus a random jitter of 0 to 19.
        return (viewHeight - itemSize) / 2 - centerY + random.nextInt(20);
    }

    private int itemBottomY(int viewHeight)
    {
        return viewHeight / 2 + itemSize / 2 - centerY;
    }

    protected void initParticle(TrailParticle p, int step, int viewWidth, int viewHeight)
    {
        p.startX = (int) (viewWidth * xFactors[step]);

        // the first particle gets a random vertical offset, the others a fixed one
        if (step == 0)
        {
            // shift right, clamped against the right edge
            p.startX = Math.min(p.startX + 10, viewWidth - centerX * 2);
            p.startY = itemTopY(viewHeight);
        }
        else
        {
            p.startY = itemBottomY(viewHeight);
        }

        p.startRotation = 0;
        p.scale = scales[step];
        p.endRotation = 360;

        // Each particle repeats its cycle twice, then its position stays fixed; its rotation still
        // changes while setViewSize is called.
        p.maxLoops = 2;

        p.update();
    }
}
