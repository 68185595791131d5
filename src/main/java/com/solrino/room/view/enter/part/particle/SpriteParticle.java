/*
 * Moves one sprite in a straight line, then fades it and starts it again. setViewSize turns the
 * current state into the matrix that getMatrix returns. reset restarts the sprite with random
 * offsets, and update restarts it exactly at startX/startY.
 */
package com.solrino.room.view.enter.part.particle;

import android.graphics.Matrix;

import java.util.Random;

public class SpriteParticle implements com.solrino.room.view.enter.part.Particle {
    /** 透明度 */
    private int alpha;
    /** 当前生命 */
    public int age;
    /** 生命时长 */
    public int life;
    /** 生命周期帧 */
    private int lifeStep;
    /** 缩放 */
    private float scale;
    public int alphaStep = 0;
    /** 最大透明度 */
    public int maxAlpha = 255;
    /** 基础X位置 */
    public int startX;
    /** 基础Y位置 */
    public int startY;
    /** X轴随机范围 */
    public int rangeX;
    /** Y轴随机范围 */
    public int rangeY;
    public float speedY;
    public float speedX;
    /** 基础缩放比例 */
    public float baseScale = 1.0f;
    /** 缩放比例范围 */
    public float scaleRange ;
    /** 缩放比例运动速度 （正数放大，负数缩小） */
    public float scaleStep ;
    /** 基础Y坐标 */
    public int baseY;
    private int posX;
    private int posY;
    /** 角度 */
    public int rotation = 0;
    /** 角度速率 */
    public int rotationStep = 0;
    /** 位图操作 */
    public Matrix matrix = new Matrix();

    public SpriteParticle(int lifeStep) {
        this.lifeStep = lifeStep;
    }

    /**
     * x grows by speedY and y by speedX. Once age reaches life, alpha also drops 20 per call, and
     * a life of 0 never ends. With maxAlpha 200 and alphaStep 0, the fade takes 10 calls, and then
     * reset restarts the sprite.
     */
    @Override
    public void move(Random random) {
        age += lifeStep;
        posX += speedY;
        posY += speedX;
        rotation += rotationStep;
        scale += scaleStep;
        alpha += alphaStep;
        if(life>0 && age>=life){
            alpha -= 20;
            if(alpha<=0){
                reset(random);
            }
        }
    }

    /**
     * With a range set, x is drawn from 0 to rangeX - 1 without adding startX, and y is drawn
     * upward from baseY. Without one, the stored start is used. Rotation is left unchanged.
     */
    @Override
    public void reset(Random random) {
        age = 0;
        if(rangeX>0){
            posX = random.nextInt(rangeX);
        }else{
            posX = startX;
        }
        if(rangeY>0){
            posY = baseY + random.nextInt(rangeY);
        }else {
            posY = startY;
        }

        if(scaleRange==0){
            scale = baseScale;
        }else{
            scale = baseScale+ random.nextFloat()*scaleRange;
        }
        alpha = maxAlpha;
    }

    @Override
    public void respawn(Random random) {
        reset(random);
        age = 0;
    }

    /**
     * Builds the draw matrix: rotation and scale pivot on the given point, then the sprite moves
     * to its position. Call it after move and before getMatrix.
     */
    @Override
    public void setViewSize(int w, int h) {
        matrix.reset();
        matrix.postRotate(rotation,w,h);
        matrix.postScale(scale,scale,w,h);
        matrix.postTranslate(posX,posY);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    public void setOrigin(int x, int y){
        startX = posX = x;
        startY = posY = y;
    }

    @Override
    public void update() {
        scale = baseScale;
        posX = startX;
        posY = startY;
        alpha = maxAlpha;
    }

}
