/*
 * Draws its image clipped to a regular hexagon with one vertex pointing up and a border around it.
 * With no image, it draws a filled hexagon with a centered text label instead. Measuring makes the
 * view square. Both drawing paths share one Paint and one Path built around the origin, and
 * drawHexagonPath centers that path and turns it by −90°. For an image, onDraw crops the bitmap to
 * a centered square and scales it to the view width. It then uses the filled hexagon as a SRC_IN
 * mask before stroking the outline.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.talker.R;

/**
 * 六边形头像
 *
 */

public class HexagonImageView extends AppCompatImageView {

    private static final int DEFAULT_SIZE = 100;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private int borderSize;
    private int borderColor;
    private Paint paint;
    private Path path = null;
    private String text;
    /**
     * This is reused by drawLabel to measure the label's height without allocating a new Rect on
     * each frame.
     */
    Rect textBounds = new Rect();
    private int textSize;
    private int textColor;

    public HexagonImageView(Context context) {
        this(context, null);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes fall back to a 5 dp border, 13 dp text and color 0, which is fully
        // transparent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.t_HexagonImageView);
        borderSize = array.getDimensionPixelOffset(R.styleable.t_HexagonImageView_t_hiv_border_size, dpToPx(5));
        borderColor = array.getColor(R.styleable.t_HexagonImageView_t_hiv_border_color, 0);
        textSize = array.getDimensionPixelOffset(R.styleable.t_HexagonImageView_t_hiv_text_size, dpToPx(13));
        textColor = array.getColor(R.styleable.t_HexagonImageView_t_hiv_text_color, 0);
        text = array.getString(R.styleable.t_HexagonImageView_t_hiv_text);
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Taking the larger side makes the view square. For example, an exact width of 120 and a
        // height that isn't exact (100 px) give 120 × 120.
        int defaultSize = Math.max(width, height);
        setMeasuredDimension(defaultSize, defaultSize);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // 精确模式
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Any mode other than EXACTLY, including AT_MOST, gets 100 px whatever size is
            // offered.
            result = DEFAULT_SIZE;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = DEFAULT_SIZE;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawLabel(canvas);
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A drawable whose class is exactly NinePatchDrawable draws nothing.
        if (drawable.getClass() == NinePatchDrawable.class) {
            return;
        }
        // The copy gives toHexagon a mutable ARGB_8888 bitmap rather than the drawable's own
        // bitmap. A new copy and a new hexagon bitmap are made on every draw.
        Bitmap b = drawableToBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
        b = toHexagon(b);
        canvas.drawBitmap(b, 0, 0, null);
    }

    private void drawLabel(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.save();
        // The paint is shared with toHexagon, which leaves a SRC_IN transfer mode and stroke style
        // on it. It is therefore reset and its flags set again before the fill.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(borderColor);
        drawHexagonPath(canvas);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);

        paint.getTextBounds(text, 0, text.length(), textBounds);
        // x centers the measured text width. The baseline sits half the text bounds' height below
        // the middle, which roughly centers the glyphs vertically.
        canvas.drawText(text, (getWidth() - textWidth) / 2, getHeight() / 2 + textBounds.height() / 2, paint);
    }

    /**
     * 绘制六边形
     */
    private void drawHexagonPath(Canvas canvas) {
        canvas.save();
        // 旋转坐标与path同步
        canvas.translate(getWidth() / 2f, getWidth() / 2f);
        // Vertices start on the positive x axis, and turning by −90° moves the first one to the
        // top. With radius w/2 and a width of 200, the vertices touch the top and bottom edges and
        // the sides reach about 86.6 px from the center.
        canvas.rotate(-90);
        buildHexagonPath(getWidth() / 2f, 6, false);
        canvas.drawPath(path, paint);
        // 还原坐标
        canvas.rotate(90);
        canvas.translate(getWidth() / 2f, getWidth() / 2f);
        // restore undoes the translate and rotate calls above, returning the canvas to the state
        // saved on entry.
        canvas.restore();
    }

    public Bitmap toHexagon(Bitmap bitmap) {
        int w = getWidth();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // This crops the longer side around the center: a 300 × 400 bitmap becomes 300 × 300,
        // starting 50 px down.
        if (bh > bw) {
            bitmap = Bitmap.createBitmap(bitmap, 0, (bh - bw) / 2, bw, bw);
        } else if (bh < bw) {
            bitmap = Bitmap.createBitmap(bitmap, (bw - bh) / 2, 0, bh, bh);
        }
        if (bitmap.getWidth() != w || bitmap.getHeight() != w) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, w, true);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), BITMAP_CONFIG);
        Canvas canvas = new Canvas(output);
        paint.reset();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // The output starts fully transparent. The hexagon filled next with the reset paint is the
        // only opaque area, and it acts as the mask.
        canvas.drawARGB(0, 0, 0, 0);
        drawHexagonPath(canvas);
        // SRC_IN keeps bitmap pixels only where the filled hexagon already made the output opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // 画边框
        canvas.translate(getWidth() / 2f, getWidth() / 2f);
        canvas.rotate(-90);
        // The paint still carries SRC_IN, so the stroke only shows over pixels already drawn
        // inside the hexagon. Since a stroke is centered on its path, the inner half of the border
        // line is what appears.
        paint.setStrokeWidth(borderSize);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        canvas.rotate(90);
        canvas.translate(getWidth() / 2f, getWidth() / 2f);
        return output;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // This returns the drawable's own bitmap, which onDraw copies before anything is drawn
            // from it.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable needs only one pixel; toHexagon later scales it up to the view
                // width.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(getWidth(), getWidth(),
                        BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // The bounds are the view width on both sides, which is larger than the 1x1 bitmap
            // created for a ColorDrawable.
            drawable.setBounds(0, 0, getWidth(), getWidth());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * @param vertexRadius      底边六边形的顶点的到中心点的距离，即六边形的扩散半径
     * @param vertexCount       边数
     */
    private void buildHexagonPath(float vertexRadius, int vertexCount, boolean showAnchorPoints) {
        // Reuses the same Path, clearing it so each call holds only one outline.
        if (path == null) {
            path = new Path();
        }
        path.reset();
        float anchorRadius;
        // 偶数边数
        if (vertexCount % 2 == 0) {
            // For 6 vertices: angle 60, halfAngle 30 and diffAngle 30, so anchorRadius = r × (cos
            // 30 − sin 30 × sin 30 / cos 30) ≈ r × 0.577.
            int angle = 360 / vertexCount;
            int halfAngle = angle / 2;
            float a = cosDeg(halfAngle);
            float b = sinDeg(halfAngle);
            int diffAngle = 90 - angle;
            float c = sinDeg(diffAngle);
            float d = cosDeg(diffAngle);
            anchorRadius = vertexRadius * (a - (b * c / d));

        }
        // 奇数边数
        else {
            // Odd counts derive anchorRadius from a quarter and a half of the central angle.
            // drawHexagonPath passes 6, so that call never takes this branch.
            int angle = 360 / vertexCount;
            int halfAngle = angle / 4;
            anchorRadius = vertexRadius * sinDeg(halfAngle) / sinDeg(180 - angle / 2 - halfAngle);
        }

        // Vertex i sits at 360 / vertexCount × i whole degrees on the radius vertexRadius; for 6
        // that is 0, 60 … 300. Points between vertices are added only when showAnchorPoints is
        // true. drawHexagonPath passes false, so its outline runs straight from vertex to vertex.
        for (int i = 0; i < vertexCount; i++) {
            if (i == 0) {
                path.moveTo(vertexRadius * cosDeg(360 / vertexCount * i), vertexRadius * sinDeg(360 / vertexCount * i));
            } else {
                path.lineTo(vertexRadius * cosDeg(360 / vertexCount * i), vertexRadius * sinDeg(360 / vertexCount * i));
            }

            if (showAnchorPoints) {
                path.lineTo(anchorRadius * cosDeg(360 / vertexCount * i + (360 / vertexCount / 2)),
                        anchorRadius * sinDeg(360 / vertexCount * i + (360 / vertexCount / 2)));
            }
        }
        // Closing the path joins the last vertex back to the first.
        path.close();
    }

    /**
     * Converts whole degrees to radians before calling Math.sin; cosDeg below does the same for
     * the cosine.
     */
    float sinDeg(int angle) {
        return (float) Math.sin(angle * Math.PI / 180);
    }


    float cosDeg(int angle) {
        return (float) Math.cos(angle * Math.PI / 180);
    }

    //---------------------------------------Public function----------------

    public void loadImage(String path) {
        // Passes R.drawable.pic_me_avatar to ImageLoaderUtils as the placeholder.
        ImageLoaderUtils.loadImage(path, this, R.drawable.pic_me_avatar);
    }

    public void loadImageWithPlaceholder(String path, int placeHolder) {
        ImageLoaderUtils.loadImage(path, this, placeHolder);
    }

    /**
     * A new border size or color takes effect the next time the view draws, since neither setter
     * calls invalidate.
     */
    public void setmBorderSize(int size) {
        borderSize = size;
    }

    public void setmBorderColor(int color) {
        borderColor = color;
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5, truncated to 14 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The label shows only while there is no drawable; invalidate redraws the view with the new
     * values.
     */
    public void setText(String text, int textColor, int textSizeDp) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = dpToPx(textSizeDp);
        invalidate();
    }

}
