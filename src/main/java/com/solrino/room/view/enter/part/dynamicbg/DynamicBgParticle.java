/*
 * A sprite that drifts and fades. Each move advances its age, steps alpha by alphaStep and shifts
 * its position by its velocity. When alpha leaves the open range 0..255 or the position leaves the
 * allowed area, randomize rerolls position, velocity, alpha and scale. setViewSize builds the
 * matrix by scaling around the given pivot and then translating by the position plus baseX/baseY.
 * DynamicBgSystem writes the area, offset, cycle and initial fields before calling reset.
 */
package com.solrino.room.view.enter.part.dynamicbg;

import android.graphics.Matrix;

import com.solrino.room.view.enter.part.Particle;

import java.util.Random;

public class DynamicBgParticle implements Particle
{

    private static final String TAG = "DynamicBgPar";
    /**
     * 位置 alpha
     */
    private int posX, posY, alpha, age;
    /* 缩放系数 */
    private float scale;

    public int baseX;
    public int baseY;
    /**
     * 速率
     */
    private final int speed;

    protected int areaWidth, areaHeight;
    protected int offsetX, offsetY;
    /**
     * These defaults apply only until the first randomize, and reset always calls randomize, so
     * they get overwritten.
     */
    public int velocityX = 6;
    public int velocityY = 2;
    public int alphaStep;
    protected int cycleLength;
    public int initialX;
    public int initialY;
    public float initialScale;
    public int initialAlpha;
    public float defaultScale;

    private final Matrix matrix;

    /**
     * Instantiates a new particle.
     *
     * @param speed
     *            the speed
     */
    public DynamicBgParticle(int speed)
    {
        this.speed = speed;
        this.matrix = new Matrix();
    }

    /**
     * 空实现
     */
    @Override
    public void update()
    {
    }

    @Override
    public void move(Random random)
    {
        age += speed;
        // Once age reaches cycleLength (2000..2999 from DynamicBgSystem), the particle is forced
        // to fade out at 20 per move. randomize sets age back to 0.
        if (age >= cycleLength)
        {
            alphaStep = -20;
        }
        // The interval is open, so alpha at 0, at 255 or beyond either one rerolls. For example,
        // alpha 5 with step -20 becomes -15, and the next move rerolls it.
        if (alpha > 0 && alpha < 255)//随机修改透明度
        {
            alpha = alpha + alphaStep;
        }
        else
        {
            randomize(random);
        }

        // x must stay inside (-2*offsetX, areaWidth). Since offsetX is half the bitmap width, the
        // left limit is one full bitmap width past the edge.
        if (posX < areaWidth && posX > -(offsetX * 2) && posY < areaHeight && posY > -(offsetY * 2))
        {
            posX = posX + velocityX;
            posY = posY + velocityY;
        }
        else//位置初始化
        {
            randomize(random);
        }
    }

    private void randomize(Random random)
    {
        /*
         * Determine the size, position and velocity of the particle since it is
         * born
         */
        age = 0;

        // Random.nextInt needs a positive bound, so when the area is zero the current position is
        // kept.
        if (areaWidth > 0 && areaHeight > 0)
        {
            posX = random.nextInt(areaWidth) - offsetX;
            posY = random.nextInt(areaHeight) - offsetY;
        }
        // nextInt(3) returns 0..2, so each velocity is in -2..2 and may be 0.
        velocityX = random.nextBoolean() ? random.nextInt(3) : -random.nextInt(3);
        velocityY = random.nextBoolean() ? random.nextInt(3) : -random.nextInt(3);

        // If the particle is mid-fade, alpha is kept and only a new step in -9..9 is chosen.
        if (alpha > 0 && alpha < 255)
        {
            if (random.nextBoolean())
            {
                alphaStep = -random.nextInt(10);
            }
            else
            {
                alphaStep = random.nextInt(10);
            }
        }
        else
        {
            if (random.nextBoolean())
            {
                // A bright start at 130..229 fades down, while a dim start at 0..99 fades up.
                alpha = 130 + random.nextInt(100);
                alphaStep = -random.nextInt(10);
            }
            else
            {
                alpha = random.nextInt(100);
                alphaStep = random.nextInt(10);
            }
        }
        // Scale is in 0.7..1.2, the same range as initialScale.
        scale = random.nextFloat() * 0.5f + 0.7f;
    }

    @Override
    public void reset(Random random)
    {
        // randomize then replaces scale and, when the area is positive, position too. initialAlpha
        // survives only when it is within 1..254.
        alpha = initialAlpha;
        scale = initialScale;
        posX = initialX;
        posY = initialY;
        randomize(random);
    }

    @Override
    public void respawn(Random random)
    {
        reset(random);
        age = 0;
    }

    @Override
    public void setViewSize(int width, int height)
    {
        matrix.reset();
        // The pivot here is the bitmap center that ParticleSystem.draw passes in.
        matrix.postScale(scale, scale, width, height);
        matrix.postTranslate(posX + baseX, posY + baseY);
    }

    @Override
    public int getAlpha()
    {
        if (alpha <= 0)
        {
            return 0;
        }
        if (alpha > 255)
        {
            return 255;
        }
        return alpha;
    }

    @Override
    public Matrix getMatrix()
    {
        return matrix;
    }

}
