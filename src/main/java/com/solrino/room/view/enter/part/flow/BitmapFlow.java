/*
 * Plays a list of bitmaps as a sequence. Each draw call adds speed to elapsed and waits until
 * interval has passed. After that it draws the next bitmap each time elapsed moves a further
 * spacing, and it restarts after the last bitmap. A call draws one bitmap or nothing.
 */
package com.solrino.room.view.enter.part.flow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

public class BitmapFlow {
    private static final String TAG = "YellowFirPar";
    private final Matrix matrix;
    private final int spacing;
    private final int count;
    public int posX;
    public int posY;
    public float scale = 1f;
    public int interval = 300;
    private final int speed;
    private final List<Bitmap> bitmaps;
    private int elapsed;
    private int index;
    private final int totalWidth;

    public BitmapFlow(int totalWidth,int frameInterval, List<Bitmap> bitmaps) {
        this.totalWidth = totalWidth;
        this.speed = frameInterval;
        this.bitmaps = bitmaps;
        matrix = new Matrix();
        count = this.bitmaps.size();
        if(count != 0){
            // With no bitmaps, spacing falls back to totalWidth, and draw never draws: it only
            // clears elapsed after each gap.
            spacing = totalWidth/count;
        }else {
            spacing = totalWidth;
        }
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas, Paint paint) {
        elapsed += speed;
        if(elapsed < interval){
            return;
        }
        // Example: 900 over 10 bitmaps gives a spacing of 90. With speed 30 and interval 300,
        // bitmap 0 appears at elapsed 330 and bitmap 1 at 420.
        if(elapsed - interval <= spacing*index){
            return;
        }
        if(index<count){
            Bitmap bitmap = bitmaps.get(index);
            float width = bitmap.getWidth() / 2f;
            float height = bitmap.getHeight() / 2f;
            // Scales about the bitmap's centre, then places it half its width right of posX and
            // half its height above posY.
            matrix.reset();
            matrix.postScale(scale,scale,width,height);
            matrix.postTranslate(posX + width,posY - height);
            canvas.drawBitmap(bitmap, matrix, paint);
            index++;
        }else{
            index = 0;
            elapsed = 0;
        }
    }
}
