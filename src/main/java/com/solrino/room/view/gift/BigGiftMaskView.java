/*
 * Draws a bitmap through a moving mask so that only a left-hand strip of the image shows, ending
 * in a slanted edge. setClip stores two x positions and triggers a redraw. onDraw then builds a
 * rectangle out to maskRight, cuts a triangle at clipX out of it, and paints that shape. Next it
 * draws the bitmap with SRC_IN, so the image appears only where the shape was painted. The view
 * draws on a software layer so the blend works against its own pixels.
 */
package com.solrino.room.view.gift;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class BigGiftMaskView extends View {

    private Bitmap bitmap;
    private int left, top, width, height;
    private RectF maskRect;
    private Paint paint;
    private Path maskPath;
    private Path clipPath;
    private ValueAnimator animator;

    private int maskRight;
    private int clipX;

    private Xfermode xfermode;

    private final int clipOffset = DensityUtils.dpToPx(getContext(), 27);//裁切斜边的水平偏移

    private int spare;

    private PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

    private final int baseHeight = DensityUtils.dpToPx(getContext(), 45);

    private final int inset = DensityUtils.dpToPx(getContext(), 3);

    private final int anchorX = 0;

    public BigGiftMaskView(Context context) {
        super(context);
        initLayout();
    }

    public BigGiftMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BigGiftMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    //初始化赋值
    private void initLayout(){
        left = 0;
        top = 0;
        // The mask and bitmap sizes are fixed here in dp and do not follow the measured view size.
        width = DensityUtils.dpToPx(getContext(),235.5f) + inset;
        height = baseHeight + DensityUtils.dpToPx(getContext(),3);

        maskPath = new Path();
        clipPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        xfermode = new PorterDuffXfermode(mode);

        bitmap = decodeBitmap(R.drawable.live_kl_bg_gift_double);

        // In dp this gives (-3, -3, 238.5, 48), so the bitmap is scaled into a box that starts 3
        // dp outside the view's top-left corner.
        maskRect = new RectF(left - inset, top - inset, width, height);//左边和上边各缩进一个inset

        // A software layer gives the view its own pixel buffer, so SRC_IN combines the bitmap with
        // the mask drawn just before it rather than with whatever lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);//使用软件绘制层
    }

    //解码资源图片，失败时返回null
    private Bitmap decodeBitmap(int res){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), res);
        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    //绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths are rebuilt on every frame from the current maskRight and clipX, so only
        // those two fields carry state between draws.
        canvas.save();

        //绘制mask矩形
        maskPath.reset();
        clipPath.reset();
        // The rectangle spans from left to maskRight across the full height. If maskRight is 0,
        // the rectangle is empty and nothing of the bitmap shows.
        this.maskPath.addRect(left, top, maskRight, top + height, Path.Direction.CCW);

        //绘制clip
        clipPath.moveTo(clipX, top);
        clipPath.lineTo(clipX, top + height);
        clipPath.lineTo(clipX - clipOffset, top + height);
        clipPath.close();
        maskPath.op(clipPath, Path.Op.DIFFERENCE);

        // This draw must come before the Xfermode is set, because SRC_IN keeps bitmap pixels only
        // where this mask already has coverage.
        canvas.drawPath(maskPath, paint);
        paint.setXfermode(xfermode);//使用Xfermode方式来裁切区域

        //绘制bitmap
        canvas.drawBitmap(bitmap,null,maskRect,paint);//裁切后再画bitmap资源
        paint.setXfermode(null);//为了不影响下一次
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //移动裁切
    public void setClip(int maskRight, int clipX){
        this.maskRight = maskRight;
        this.clipX = clipX;
        invalidate();
    }
}
