/*
 * Draws the user's avatar cut to a hexagon on top of a fixed frame picture. In onDraw the current
 * drawable, usually set through loadAvatar, becomes a bitmap that is cropped to its centred
 * square, scaled to diameter pixels and masked by a rotated six-sided path. The frame is drawn at
 * the view's origin and the hexagon at offsetX, offsetY. Size, offsets and rotation are read once
 * from the MeView styleable, and onMeasure keeps the view square.
 */
package com.solrino.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.live.R;

/**
 * 我页面自定义头像
 */
public class MeView extends AppCompatImageView {
    private static final int DEFAULT_MAX_SIZE = 100;
    /**
     * Default hexagon diameter in dp, used through dpToPx when the attribute is absent.
     */
    private static final float DEFAULT_SIZE = 39.0f;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Path clipPath = null;
    /**
     * The hexagon is turned this many degrees counter-clockwise; an attribute value replaces this
     * default.
     */
    private float rotation = 12.5f;
    private int diameter;
    private int offsetX;
    private int offsetY;

    private Bitmap frameBitmap;

    public MeView(Context context) {
        this(context, null);
    }

    public MeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeView);
        // Indices are positions within R.styleable.MeView; at density 3 the 39dp default becomes
        // 117px, and the offsets default to 21dp and 17dp.
        diameter = a.getDimensionPixelOffset(2, dpToPx(DEFAULT_SIZE));
        offsetX = a.getDimensionPixelOffset(0, dpToPx(21.0f));
        offsetY = a.getDimensionPixelOffset(3, dpToPx(17.0f));
        rotation = a.getFloat(1, rotation);
        a.recycle();
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_mine);
        // A hardware layer gives the view its own buffer, so the CLEAR in onDraw erases only this
        // view's pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                width = getMeasuredWidth();
        }

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                height = getMeasuredHeight();
        }
        // For example, an exact width of 120 with a height measured at 90 gives a 90 by 90 view.
        int finalSize = Math.min(width, height);
        setMeasuredDimension(finalSize, finalSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // The check is on the exact class, so only a plain NinePatchDrawable is skipped, not a
        // subclass.
        if (drawable.getClass() == NinePatchDrawable.class) {
            return;
        }

        // The copy is ARGB_8888 and separate from the drawable's own bitmap, which
        // drawableToBitmap may return as is.
        Bitmap bitmap = drawableToBitmap(drawable).copy(BITMAP_CONFIG, true);
        bitmap = makeRoundBitmap(bitmap);
        // Clears what super.onDraw painted, so only the frame and the hexagon avatar remain.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);

    }

    /**
     *  生成六边形头像图片
     * @param bitmap 传入图片
     * @return 按六边形裁剪后返回图片
     */
    public Bitmap makeRoundBitmap(Bitmap bitmap) {
        int bitmapSize = diameter;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Keeps the centred square: a 200 by 300 bitmap keeps rows 50 to 249 as a 200 by 200
        // square.
        if (height > width) {
            int centerOffset = (height - width) / 2;
            bitmap = Bitmap.createBitmap(bitmap, 0, centerOffset, width, width);
        } else if (height < width) {
            int centerOffset = (width - height) / 2;
            bitmap = Bitmap.createBitmap(bitmap, centerOffset, 0, height, height);
        }

        // After scaling the bitmap is diameter by diameter, so the hexagon drawn around its centre
        // fits it.
        if (bitmap.getWidth() != bitmapSize || bitmap.getHeight() != bitmapSize) {
            Bitmap bitmapFinal = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
            bitmap = bitmapFinal;
        }

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                BITMAP_CONFIG);

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        // --绘制六边形
        canvas.save();
        // The path is built around the origin, so the canvas moves to the bitmap's centre and
        // turns by -rotation; restore undoes both.
        canvas.translate(diameter / 2f, diameter / 2f);
        canvas.rotate(-rotation);
        // The radius is half the diameter, so at 117px the first vertex lies 58.5px right of
        // centre before rotation.
        buildPolygonPath(diameter / 2f, 6, false);
        canvas.drawPath(clipPath, paint);
        canvas.rotate(rotation);
        canvas.restore();
        // --绘制六边形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return resultBitmap;
    }

    /**
     * drawable转换为位图
     * @param drawable 原图片
     * @return 返回位图
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A colour has no size, so one pixel is enough to hold it.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);

            // Bounds are always diameter by diameter, whatever the bitmap's size; only the part
            // inside the bitmap is kept.
            drawable.setBounds(0, 0, diameter, diameter);
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Appends to clipPath a closed polygon with count vertices on a circle of the given radius
     * around the origin; with star set, a vertex at radius smr is added between each pair of outer
     * vertices.
     */
    private void buildPolygonPath(float radius, int count, boolean star) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        float smr = radius;
        // 计算星形内凹顶点的半径
        if ((count % 2) == 0) {
            // For count 6: cos30 = 0.866, sin30 = 0.5, key1 = 30, so s2 = 0.5 × 0.5 / 0.866 ≈
            // 0.289 and smr ≈ 0.577 × radius.
            int sweepSingle = (360 / count) / 2;
            float c1 = cosDeg(sweepSingle);
            float s1 = sinDeg(sweepSingle);
            int key1 = 90 - (360 / count);
            float cs1 = cosDeg(key1);
            float ss1 = sinDeg(key1);
            float s2 = (s1 * ss1) / cs1;
            float degC = c1 - s2;
            smr = degC * radius;
        } else {
            int sweepSingle = 360 / count;
            int quarter = sweepSingle / 4;
            smr = sinDeg(quarter) * radius / sinDeg(180 - sweepSingle / 2 - quarter);
        }


        // Angles use integer division, so the vertices sit at multiples of 360 / count degrees;
        // for 6 that is 0, 60, up to 300, the first on the positive x axis.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                clipPath.moveTo((radius * cosDeg((360 / count) * i)), (radius * sinDeg((360 / count)
                        * i)));
            } else {
                clipPath.lineTo((radius * cosDeg((360 / count) * i)), (radius * sinDeg((360 / count)
                        * i)));
            }
            if (star) {
                clipPath.lineTo((smr * cosDeg(((360 / count) * i) + ((360 / count) / 2))),
                        (smr * sinDeg(((360 / count) * i) + ((360 / count) / 2))));
            }
        }
        clipPath.close();
    }

    float sinDeg(int deg) {
        return (float) Math.sin(deg * Math.PI / 180.0f);
    }

    float cosDeg(int deg) {
        return (float) Math.cos(deg * Math.PI / 180.0f);
    }

    /**
     * 加载头像
     */
    public void loadAvatar(String image) {
        // Hands the URL and this view to ImageLoaderUtils, with pic_me_avatar as the placeholder
        // drawable.
        ImageLoaderUtils.loadImage(image, this,
                R.drawable.pic_me_avatar);
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 21dp at density 2.75 is 57.75, plus 0.5
        // gives 58.
        return (int) (dp * density + 0.5f);
    }
}
