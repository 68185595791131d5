/*
 * Spawns DiagonalSpriteWithState sprites at a fixed 1800 ms interval until count exist, and draws
 * them itself instead of calling each sprite's draw. A sprite still sitting at its start point is
 * compared with the last start recorded. If both offsets are under 300 pixels it is pushed 500
 * pixels right, so consecutive sprites do not enter on top of each other. Motion, fade and reset
 * follow the sprite's own draw, but painting uses the Paint argument.
 */
package com.solrino.room.liveeffect.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveeffect.ParticleEffect;

public class SpriteTrailGenerator extends ParticleEffect<DiagonalSpriteWithState> {
    private Bitmap trailBitmap;// 当前绘制的粒子图片
    private Point position;
    /**
     * After the first recorded start this field refers to that sprite's live Point, so later
     * comparisons use where that sprite has since moved.
     */
    private Point lastPosition;/** 记录上次重置粒子的位置 */

    public SpriteTrailGenerator(Context context, int count, int type) {
        super(context, count, type);

        lastPosition = new Point(0, 0);
    }

    @Override
    public void initParticles() {
        for (int i = 0; i < 8; i++) {
            // Scale factors run from 0.125 for i = 0 up to 0.825 for i = 7, with 45 passed as the
            // second argument.
            Bitmap b = LiveEffectsView.scaleAndRotate(bitmap, (1.25f + i) * 1.0f / 10, 45);
            bitmaps.add(b);
        }
    }

    @Override
    public synchronized void onTick() {
        if (null == particles || particles.size() >= count) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            thread.quit();
        } else {
            /** 创建新粒子*/
            DiagonalSpriteWithState sprite = new DiagonalSpriteWithState(context, bitmaps);
            particles.add(sprite);
            if (null != handler) {
                handler.sendEmptyMessageDelayed(0, 1800);// 以固定1800毫秒间隔产生精灵
            }
        }
    }

    @Override
    public void drawParticles(Canvas canvas, Paint paint) {
        for (int i = 0; i < particles.size(); i++) {
            DiagonalSpriteWithState p = particles.get(i);

            position = p.getPosition();

            int speed = p.getSpeed();

            int screenWidth = p.getScreenWidth();

            /** 准备绘制的粒子bitmap*/
            trailBitmap = p.getBitmap();

            int alpha = p.getAlpha();
            int fadeStep = p.getFadeStep();

            /** 粒子处于起始位置时*/
            if (position.x == screenWidth || position.y == -trailBitmap.getHeight()) {

                /** 与上次记录的位置过近时右移*/
                boolean next = Math.abs(position.x - lastPosition.x) < 300 && Math.abs(position.y - lastPosition.y) < 300;
                if (next) {
                    position.x = position.x + 500;
                }
                // Stores the reference, not a copy.
                lastPosition = position;
            }

            if (null != trailBitmap) {
                position.x -= speed;
                position.y += speed;

                /**
                 * 告警：防止精灵跑出屏幕，却还有透明度值导致一直存在。
                 */
                if (position.x <= -trailBitmap.getWidth() || alpha == 0) {
                    p.reset();
                    return;
                }

                /* 如果精灵位置超过屏幕的1/3时减小透明度 */
                if (position.x < screenWidth / 3) {
                    alpha -= fadeStep;

                    if (alpha <= 0) {
                        alpha = 0;
                    }
                }

                /** 设置透明度值（消失效果） */
                paint.setAlpha(alpha);

                //画粒子
                canvas.drawBitmap(trailBitmap, position.x, position.y, paint);


            } else {
                p.reset();
            }

        }
    }
}
