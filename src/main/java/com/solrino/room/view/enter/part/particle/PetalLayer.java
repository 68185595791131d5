/*
 * Supplies SpriteParticle petals in a band centred vertically and raised 30 px. Each reset draws
 * random timing, opacity, scale and spin, then snaps the particle to its start with update().
 */
package com.solrino.room.view.enter.part.particle;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

public class PetalLayer extends ParticleSystem {

    public PetalLayer(Bitmap bitmap, int w, int h) {
        super(bitmap, w, h, 1, 3);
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
        // With rangeX 100, SpriteParticle.reset picks x from 0–99 itself, while update() places it
        // at startX, also 0–99.
        p.rangeX = 100;
        p.rangeY = itemSize;
        p.baseY = (h - itemSize) / 2 - 30;
        p.startX = random.nextInt(p.rangeX);
        p.startY = p.baseY + random.nextInt(p.rangeY+20);
        // Life is 1000–1799 units, the x step 8–15 and the alpha cap 155–254, with no per-move
        // alpha change before the fade. Scale is 0.5–1.0, and rotation starts at 0–89° and turns
        // 0–4° per move.
        p.life = 1000 + random.nextInt(800);
        p.speedY = 8 + random.nextInt(8);
        p.maxAlpha = 155 + random.nextInt(100);
        p.alphaStep = 0;
        p.baseScale = 0.5f+random.nextFloat()*0.5f;
        p.rotation = random.nextInt(90);
        p.rotationStep = random.nextInt(5);
        p.update();
    }

}
