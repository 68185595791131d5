/*
 * Scatters SpinParticle at random x across the view and at random y in a band around the item,
 * each with its own lifespan, delay, scale and rotation range. The first init creates initialCount
 * particles and later inits re-place the existing ones. Each update call adds one more particle
 * until the count reaches maxCount.
 */
package com.solrino.room.view.enter.part.fade;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

/**
 * Emits particles at random positions across the view, adding one
 * per update until the maximum count is reached.
 */

public class StreamEmitter extends ParticleSystem
{
    public StreamEmitter(Bitmap b, int x, int y)
    {
        super(b, x, y, 4, 9);
    }

    @Override
    protected void initParticles(int viewWidth, int viewHeight)
    {
        if (particles.size() > 0)
        {
            for (int i = 0, count = particles.size(); i < count; i++)
            {
                initParticle((SpinParticle) particles.get(i), viewWidth, viewHeight);
            }
        }
        else
        {
            for (int i = 0; i < initialCount; i++)
            {
                particles.add(createParticle(viewWidth, viewHeight));
            }
        }
    }

    @Override
    protected void update()
    {
        if (particles.size() < maxCount)
        {
            particles.add(createParticle(viewWidth, viewHeight));
        }
    }

    private SpinParticle createParticle(int viewWidth, int viewHeight)
    {
        SpinParticle p = new SpinParticle(speed);
        initParticle(p, viewWidth, viewHeight);
        return p;
    }

    protected void initParticle(SpinParticle p, int viewWidth, int viewHeight)
    {
        // nextInt needs a positive bound, so with a width of 0 startX keeps its old value.
        if (viewWidth > 0)
        {
            p.startX = random.nextInt(viewWidth);
        }

        // Keeps the nextInt bound positive; with an itemSize of 100 and a viewHeight of 300, y
        // runs from 100 to 209 before centerY is subtracted.
        if (itemSize > -10)
        {
            p.startY = (viewHeight - itemSize) / 2 + random.nextInt(itemSize + 10) - centerY;
        }

        p.startAlpha = 0;
        p.endAlpha = 255;
        p.startScale = random.nextFloat() * 0.2f;
        p.endScale = random.nextFloat();

        p.startRotation = -random.nextInt(50);
        p.endRotation = random.nextInt(50);
        // The lifespan falls between 500 and 999 ticks, and the delay always falls within that
        // lifespan.
        p.lifeSpan = random.nextInt(500) + 500;
        if (speed != 0)
        {
            p.frames = p.lifeSpan / speed;
        }
        p.delay = random.nextInt(p.lifeSpan);

        p.update();
    }
}
