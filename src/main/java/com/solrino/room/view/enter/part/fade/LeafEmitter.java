package com.solrino.room.view.enter.part.fade;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

/**
 * Emits fading particles at fixed relative x positions.
 */
public class LeafEmitter extends ParticleSystem
{
    private final float[] xFactors = new float[]{ 0.2f, 0.4f, 0.78f, 0.8f, 0.9f };
    /**
     * Passed as the period of each FadeParticle; its delay before the first fade is drawn below
     * this value.
     */
    private final int particleLife = 800;
    private boolean enabled = true;

    public LeafEmitter(Bitmap bitmap, int x, int y)
    {
        super(bitmap, x, y, 0, 1);
    }

    @Override
    protected void initParticles(int viewWidth, int viewHeight)
    {
        if (particles.size() > 0)
        {
            // On a resize the existing particles are reinitialised in place, so the count stays at
            // xFactors.length.
            for (int i = 0, count = particles.size(); i < count; i++)
            {
                initParticle((FadeParticle) particles.get(i), i, viewWidth, viewHeight);
            }
        }
        else
        {
            for (int i = 0, count = xFactors.length; i < count; i++)
            {
                FadeParticle p = new FadeParticle(particleLife, speed);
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

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    protected void initParticle(FadeParticle p, int step, int viewWidth, int viewHeight)
    {
        // xFactors gives the relative x position. With a width of 500, index 2 starts at
        // x 390.
        p.startX = (int) (viewWidth * xFactors[step]);

        // even indexes get a small random vertical offset, odd indexes a fixed one
        if (step % 2 == 0)
        {
            p.startY = (viewHeight - itemSize) / 2 - centerY + random.nextInt(10);
        }
        else
        {
            p.startY = viewHeight / 2 + itemSize / 2 - centerY;
        }


        // rotate from 0 to a random end angle
        p.startRotation = 0;
        p.endRotation = 70 + random.nextInt(40);

        // random start delay
        p.startDelay = random.nextInt(particleLife);
        // Read only when the particle is initialised; calling setEnabled later has no effect until
        // the next initParticles.
        p.rotate = enabled;

        p.update();
    }
}
