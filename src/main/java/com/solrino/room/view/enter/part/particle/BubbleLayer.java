/*
 * Feeds trail particles to ParticleSystem. initParticles resets the existing particles or creates
 * the first initialCount, and update adds one per call until maxCount. resetParticle puts each
 * TuoWeiParticle on one of two rows and gives it a start delay.
 */
package com.solrino.room.view.enter.part.particle;

import android.graphics.Bitmap;

import com.solrino.room.view.enter.part.ParticleSystem;

public class BubbleLayer extends ParticleSystem{

    private final int pathLength;
    public BubbleLayer(Bitmap bitmap, int w, int h) {
        super(bitmap, w, h, 6, 12);
        pathLength = 600;
    }

    @Override
    protected void initParticles(int w, int h) {
        if(particles.size()>0){
            for(int i=0,count=particles.size();i<count;i++){
                resetParticle((TuoWeiParticle) particles.get(i),i,w, h);
            }
        }else{
            for(int i=0;i<initialCount;i++){
                particles.add(createParticle(i,w, h));
            }
        }
    }

    private TuoWeiParticle createParticle(int i, int w, int h) {
        TuoWeiParticle tuoweiParticle = new TuoWeiParticle(speed, pathLength);
        resetParticle(tuoweiParticle,i,w,h);
        return tuoweiParticle;
    }

    @Override
    protected void update() {
        if(particles.size()<maxCount){
            particles.add(createParticle(particles.size(),viewWidth,viewHeight));
        }
    }

    protected void resetParticle(TuoWeiParticle p, int id, int viewWidth, int viewHeight) {
        // Rows are jittered by 4 to 6 px, upward on a coin flip, and the upward case draws its
        // delay from a 300 range instead of 200.
        int distance = 4 + random.nextInt(3);
        int interval;
        if (random.nextBoolean()) {
            distance = -distance;
            interval = 300;
        } else {
            interval = 200;
        }
        // The delay grows with id, so particle 0 starts at once; for id 3 with a draw of 150, the
        // particle waits until its frame count reaches 450.
        p.spawnInterval = random.nextInt(interval) * id;

        if (id % 2 == 0) {
            p.baseY = -centerY + distance;
        } else {
            p.baseY = itemSize - centerY + distance;
        }
        // TuoWeiParticle uses these values: it wraps once x reaches endX - 200, restarts at x =
        // -2·offscreenX, and sets offsetY to (areaWidth - startX) / 2, here (viewHeight -
        // itemSize) / 2.
        p.endX = viewWidth;
        p.areaWidth = viewHeight;
        p.offscreenX = centerX;
        p.areaHeight = centerY;
        p.startX = itemSize;
        p.reset(random);
    }
}
