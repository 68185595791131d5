/*
 * Supplies SpriteParticle snowflakes with the shortest life of the sprite layers. Each starts up
 * to a quarter of the view width left of x 0, and update() snaps it there after each reset.
 */
package com.solrino.room.view.enter.part.particle;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

public class SnowLayer extends ParticleSystem {

    public SnowLayer(Bitmap bitmap, int w, int h) {
        super(bitmap, w, h,1, 3);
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

    protected void resetParticle(final SpriteParticle p,int w,int h){
        p.rangeX = w/4;
        p.rangeY = itemSize;
        // nextInt rejects a bound of zero or less, so for w under 4 startX keeps its previous
        // value, 0 for a new particle.
        if(p.rangeX>0){
            p.startX = -random.nextInt(p.rangeX);
        }
        p.baseY = (h - itemSize) / 2 - 30;
        // The same guard applies to rangeY + 20; when it fails, startY is left unchanged.
        if(p.rangeY>-20){
            p.startY = p.baseY + random.nextInt(p.rangeY+20);
        }
        // Life is 500–999, the x step 5–14, the alpha cap 155–254 and the scale 0.6–1.2. rotation
        // is not set here, so it carries over from the previous life.
        p.life = 500 + random.nextInt(500);
        p.speedY = 5 + random.nextInt(10);
        p.maxAlpha = 155+random.nextInt(100);
        p.alphaStep = 0;
        p.baseScale = 0.6f + random.nextFloat()*0.6f;
        p.rotationStep = random.nextInt(5);
        p.update();
    }


}
