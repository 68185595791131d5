/*
 * Background particle system that creates initialCount particles at the first setViewSize, then
 * adds one more on every fifth update until maxCount is reached. A later setViewSize keeps the
 * current particles and re-lays each one for the new size.
 */
package com.solrino.room.view.enter.part.dynamicbg;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

public class DynamicBgSystem extends ParticleSystem
{
    private int frameCounter;
    public DynamicBgSystem(Bitmap bitmap, int speed, int itemSize, int initialCount, int maxCount)
    {
        super(bitmap, speed, itemSize, initialCount, maxCount);
    }

    @Override
    protected void initParticles(int view_width, int view_height)
    {
        // On resize, existing particles are re-laid out and the count stays the same.
        if (particles.size() > 0)//重新设置view 宽高
        {
            int len = particles.size();
            for (int i = 0; i < len; i++)
            {
                initParticle((DynamicBgParticle) particles.get(i), view_width, view_height);
            }
        }
        else//创建particle列表
        {
            for (int i = 0; i < initialCount; i++)
            {
                DynamicBgParticle particle = createParticle(view_width, view_height);
                particles.add(particle);
            }
        }
    }

    private DynamicBgParticle createParticle(int view_width, int view_height)
    {
        DynamicBgParticle particle = new DynamicBgParticle(speed);
        initParticle(particle, view_width, view_height);
        return particle;
    }

    @Override
    protected void update()
    {
        if (particles.size() < maxCount)
        {
            frameCounter++;
            // Triggers on every fifth call. For example, growing from 10 to 20 particles takes 50
            // frames.
            if (frameCounter > 4)
            {
                frameCounter = 0;
                particles.add(createParticle(viewWidth, viewHeight));
            }
        }
    }

    protected void initParticle(DynamicBgParticle particle, int width, int height)
    {
        //传递视图大小
        particle.areaWidth = width;
        // The height limit is the band height itemSize rather than the view height, and baseY
        // moves that band to the vertical center.
        particle.areaHeight = itemSize;//这里设置为item设置像素
        particle.offsetX = centerX;
        particle.offsetY = centerY;
        // Gives 2000..2999 age units before the forced fade-out.
        particle.cycleLength = random.nextInt(1000) + 2000;
        particle.baseY = (height - itemSize) / 2;
        //初始化粒子位置，缩放系数，透明度
        particle.initialX = random.nextInt(width + 15);
        particle.initialY = (random.nextInt(height) - centerY * 2) + 15;
        particle.initialScale = random.nextFloat() * 0.5f + 0.7f;
        particle.initialAlpha = random.nextInt(150);

        // Copies the initial values into the particle and rerolls through randomize.
        particle.reset(random);
    }
}
