/*
 * Supplies SpriteParticle glows that start at x 0 in a band near the view's vertical middle.
 * initParticles resets existing particles or creates the first set, and update adds one per call
 * until maxCount.
 */
package com.solrino.room.view.enter.part.particle;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

public class GlowLayer extends ParticleSystem {

    public GlowLayer(Bitmap bitmap, int w, int h) {
        super(bitmap, w, h,3, 5);
    }

    @Override
    protected void initParticles(int w, int h) {
        if(particles.size()>0){
            for(int i=0,count=particles.size();i<count;i++){
                resetParticle((SpriteParticle) particles.get(i),w, h);
            }
        }else{
            for(int i=0;i<initialCount;i++){
                particles.add(createParticle(w, h));
            }
        }
    }

    @Override
    protected void update() {
        if(particles.size()<maxCount){
            particles.add(createParticle(viewWidth,viewHeight));
        }
    }

    protected SpriteParticle createParticle(int w,int h){
        final SpriteParticle p = new SpriteParticle(speed);
        resetParticle(p,w,h);
        return p;
    }

    /**
     * Life is 1000–1999, the x step (speedY) 10–19, the alpha cap 100–254 and the scale 0.2–0.8.
     * rangeX stays 0, so reset uses startX. No update() follows, so the current position and alpha
     * stay as they were until reset runs.
     */
    protected void resetParticle(final SpriteParticle p,int w,int h){
        p.life = 1000 + random.nextInt(1000);
        p.startX = 0;
        p.rangeY = itemSize;
        p.baseY = (h - itemSize) / 2 - 30;
        // nextInt needs itemSize + 20 > 0; otherwise it throws IllegalArgumentException.
        p.startY = p.baseY + random.nextInt(p.rangeY+20);
        p.speedY = 10 + random.nextInt(10);
        p.maxAlpha = 100 + random.nextInt(155);
        p.baseScale = 0.2f + random.nextFloat()*0.6f;
        p.rotation = random.nextInt(360);
        p.rotationStep = random.nextInt(5);
    }


}
