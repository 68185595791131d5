/*
 * Draws two thin highlight strokes that sweep in opposite directions along the top and bottom
 * edges of a shape with a rounded right end. setSize in BaseEffect must run first, because
 * onSizeChanged builds the paths, paints and gradients that draw uses. Each draw call adds width
 * to a counter. A sweep lasts cycle units, and then the effect waits past resetThreshold before
 * the next pass.
 */
package com.solrino.room.view.enter.part.flow;

import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;

/**
 * 弧形高光
 */
public class ArcGlowEffect extends BaseEffect{
    /**
     * Read only when onSizeChanged builds the paints, so a new value takes effect only after
     * another setSize.
     */
    public int strokeWidth = 2;
    private Paint arcPaint;
    private Path arcPath;
    private Matrix arcMatrix;
    private LinearGradient gradient;

    private Paint arcPaint2;
    private Path arcPath2;
    private Matrix arcMatrix2;
    private LinearGradient gradient2;

    /**
     * Length of one sweep in counter units; at a width of 40 per frame, a sweep lasts 1600 / 40 =
     * 40 frames.
     */
    private final int cycle = 1600;
    private final int radius;
    /**
     * resetThreshold is 0 on the first pass, so that pass starts at once. It is 1000 on later
     * passes, so at width 40 the first 25 frames after a reset draw nothing.
     */
    private int offset;
    private int resetThreshold;

    public ArcGlowEffect(int w, int h, int radius) {
        super(w,h);
        this.radius = radius;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        int radius = h/2;
        posX = w;
        posY = h;
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPath = new Path();
        // The top stroke starts h/2 from the left at the constructor's radius as its y and runs
        // right. arcTo then adds the quarter of the oval in the right-most h-by-h square, from its
        // top (270°) down to its right middle.
        int x = radius;
        int y = this.radius;
        arcPath.moveTo(x, y);
        arcPath.lineTo(w - x, y);
        arcPath.arcTo(w - h, y, w, y + h, 270, 90, false);
        arcMatrix = new Matrix();
        // Transparent up to a white midpoint, then straight back to transparent, which gives one
        // bright edge with a fading tail; CLAMP keeps everything past the ends transparent.
        gradient = new LinearGradient(0,0,w,0,new int[]{0,0xFFFFFFFF,0,0},new float[]{0,0.5f,0.5f,1},Shader.TileMode.CLAMP);
        gradient.setLocalMatrix(arcMatrix);
        LinearGradient maskGradient = new LinearGradient(0, 0, w, 0, new int[]{0xFFFFFFFF, 0xFFFFFFFF}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(gradient, maskGradient, PorterDuff.Mode.DST_IN);
        arcPaint.setShader(composeShader);


        arcPaint2 = new Paint();
        arcPaint2.setStyle(Paint.Style.STROKE);
        arcPaint2.setStrokeWidth(strokeWidth);
        arcPaint2.setStrokeCap(Paint.Cap.ROUND);
        arcPath2 = new Path();
        // The bottom stroke runs along y + h - 2, the bottom of an oval 2 px shorter, and its arc
        // sweeps -90° from the bottom to the right middle, so both strokes end at the right side.
        arcPath2.moveTo(x, y + h - 2);
        arcPath2.lineTo(w - x, y + h - 2);
        arcPath2.arcTo(w - h, y, w, y + h - 2, 90, -90, false);
        arcMatrix2 = new Matrix();
        // Runs from w to 0, mirroring the first gradient so that its bright edge faces left.
        gradient2 = new LinearGradient(w,0,0,0,new int[]{0,0xFFFFFFFF,0,0},new float[]{0,0.5f,0.5f,1},Shader.TileMode.CLAMP);
        gradient2.setLocalMatrix(arcMatrix);
        LinearGradient gradient3 = new LinearGradient(0, 0, w, 0, new int[]{0xFFFFFFFF, 0xFFFFFFFF}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        ComposeShader composeShader2 = new ComposeShader(gradient2, gradient3, PorterDuff.Mode.DST_IN);
        arcPaint2.setShader(composeShader2);

    }

    @Override
    public void draw(Canvas canvas) {
        offset += width;
        if(offset <= resetThreshold){
            return;
        }
        // The shift is posX·(2·factor − 1). For w = 400, factor 0.25 shifts by -200 and puts the
        // bright midpoint at x 0, and factor 0.75 puts it at x 400. So the edge crosses the path
        // during the middle half of the sweep.
        float factor = (offset - resetThreshold) / (float) cycle;
        arcMatrix.setTranslate(posX * factor * 2 - posX, 0);
        gradient.setLocalMatrix(arcMatrix);
        canvas.drawPath(arcPath, arcPaint);

        // Shifted by the negated amount, so the mirrored edge travels right to left at the same
        // rate.
        arcMatrix2.setTranslate(posX - posX * factor * 2, 0);
        gradient2.setLocalMatrix(arcMatrix2);
        canvas.drawPath(arcPath2, arcPaint2);
        // Checked after drawing, so the frame with factor ≥ 1 is still drawn before the pause
        // begins.
        if(factor >=1){
            offset = 0;
            resetThreshold = 1000;
        }
    }

    @Override
    public int getParticleCount() {
        return 0;
    }
}
