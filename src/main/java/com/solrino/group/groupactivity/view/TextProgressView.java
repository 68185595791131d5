/*
 * Draws a horizontal bar split into two colours at a slanted boundary, with a label on each side.
 * onDraw fills the whole bar, with rounded bottom corners, in downPaint's colour. It then paints
 * the share given by fraction in upPaint's colour, ending in a slant whose horizontal run comes
 * from angle. Each label is centred on its coloured part unless a margin places it. Setters change
 * the fields and paints read by the next onDraw; only the text and fraction setters request a
 * redraw themselves.
 */
package com.solrino.group.groupactivity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solrino.group.R;

public class TextProgressView extends View {

    /**
     * 1 fills the whole width and 0 leaves none; setProgress maps 0..100 onto this range.
     */
    private double fraction;
    /**
     * Slant angle in degrees; it starts at 0, and only setAngle changes it. onDraw divides the
     * height by its tangent.
     */
    private int angle;

    /**
     * A label that is null or empty is not drawn.
     */
    private String leftText = "hello";
    private String rightText = "world";
    /**
     * Stored in pixels, although the setters take dp; zero means the label is centred on its
     * coloured part.
     */
    private int leftTextMargin;
    private int rightTextMargin;
    private int textColor;

    private int downColor;
    private int upColor;

    /**
     * Pixels, used as given without dp conversion; it rounds only the bottom corners.
     */
    private int roundCorner = 22;

    private Paint downPaint;
    private Paint upPaint;
    private Paint textPaint;

    /**
     * Reused between draws and reset at the start of each use.
     */
    private Path upPath = new Path();
    private Path downPath = new Path();
    private Path slantPath;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the fill and text paints, whichever constructor is used; unset colours take their
     * resource defaults.
     */
    public TextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        downPaint = new Paint();
        // The colour fields are still zero when this runs, so the resource colours are always the
        // ones applied here; the setters replace them later.
        if (downColor <= 0) {
            downColor = context.getResources().getColor(R.color.color_9EBBFB);
        }
        downPaint.setColor(downColor);
        downPaint.setAntiAlias(true);
        downPaint.setStyle(Paint.Style.FILL);

        upPaint = new Paint();
        if (upColor <= 0) {
            upColor = context.getResources().getColor(R.color.color_FF8383);
        }
        upPaint.setColor(upColor);
        upPaint.setAntiAlias(true);
        upPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        if (textColor <= 0) {
            textColor = context.getResources().getColor(R.color.aliyun_quit_remake_confirm_normal);
        }
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(dpToPx(8));
        textPaint.setTextSize(dpToPx(10));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        slantPath = new Path();
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    /**
     * Converts with the system display metrics, not with this view's own resources.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        final double tan = Math.tan((angle * Math.PI) / 180);
        if (w <= 0 || h <= 0) {
            return;
        }
        final int cornerRadius = roundCorner;

        // Outline of the full bar; the quadTo calls at the top have their control point on the
        // corner, so those corners stay square, while the bottom ones curve by cornerRadius.
        upPath.reset();
        upPath.moveTo(0, 0);
        upPath.lineTo(0 + w, 0);
        upPath.quadTo(w, 0, w, 0);
        upPath.lineTo(w, h - cornerRadius);
        upPath.quadTo(w, h, w - cornerRadius, h);
        upPath.lineTo(cornerRadius, h);
        upPath.quadTo(0, h, 0, h - cornerRadius);
        upPath.lineTo(0, 0);
        upPath.quadTo(0, 0, 0, 0);
        // The full outline is filled with downPaint, and the progress part is painted over it with
        // upPaint.
        canvas.drawPath(upPath, downPaint);

        // horizontal run of the slanted edge across the full height
        float slash = (float) (h / tan);
        // Progress runs along w + slash so the slant can start before the left edge and end at the
        // right; realProgressWidth is where the slant meets the bottom. Example: w 200, h 20,
        // angle 60 gives slash ≈ 11.55, and fraction 0.5 then gives diff ≈ 105.77 and
        // realProgressWidth ≈ 94.2; fraction 1 gives exactly w.
        float diff = (float) ((w + slash) * fraction);
        float realProgressWidth = diff - slash;

        slantPath.reset();
        // The bottom of the slant is already inside the bar, so a rounded rectangle up to
        // realProgressWidth is drawn, followed by a triangle for the slanted part.
        if (realProgressWidth > 0) {
            downPath.reset();
            downPath.moveTo(0, 0);
            downPath.lineTo(realProgressWidth - 0, 0);
            downPath.quadTo(realProgressWidth, 0, realProgressWidth, 0);
            downPath.lineTo(realProgressWidth, h - cornerRadius);
            downPath.quadTo(realProgressWidth, h, realProgressWidth - cornerRadius, h);
            downPath.lineTo(cornerRadius, h);
            downPath.quadTo(0, h, 0, h - cornerRadius);
            downPath.lineTo(0, 0);
            downPath.quadTo(0, 0, 0, 0);
            canvas.drawPath(downPath, upPaint);
            // At full width the triangle is skipped. Otherwise its top edge reaches 2·slash past
            // realProgressWidth (94.2 to 117.3 in the example), and its slanted edge comes back to
            // realProgressWidth at the bottom.
            if (realProgressWidth < w) {
                slantPath.moveTo(-realProgressWidth, 0);
                slantPath.lineTo(realProgressWidth + slash * 2, 0);
                slantPath.lineTo(realProgressWidth, h);
                slantPath.close();
                canvas.drawPath(slantPath, upPaint);
            }
        } else {
            // The slant has not reached the bottom yet, so only a top-left triangle shows, with
            // height diff/slash·h and top edge of length diff. Fraction 0.02 in the example gives
            // diff ≈ 4.23 and height ≈ 7.3 px; fraction 0 shrinks it to a point.
            slantPath.moveTo(0, 0);
            float y = (float) (diff / slash * h);
            slantPath.lineTo((float) (y / tan), 0);
            slantPath.lineTo(0, y);
            slantPath.close();
            canvas.drawPath(slantPath, upPaint);
        }
        // Baseline that centres the text vertically: ascent is negative, so subtracting half of
        // ascent + descent puts the baseline below the midline.
        int y = (int) (getMeasuredHeight() / 2
                - ((textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2));
        // With CENTER alignment x is the label's centre: the margin when one is set, otherwise the
        // middle of the filled part.
        if (!TextUtils.isEmpty(leftText)) {
            if (leftTextMargin != 0) {
                canvas.drawText(leftText, leftTextMargin, y, textPaint);
            } else {
                canvas.drawText(leftText, realProgressWidth / 2, y, textPaint);
            }
        }
        // The right label is centred at w minus the margin when one is set, otherwise in the
        // middle of the unfilled part.
        if (!TextUtils.isEmpty(rightText)) {
            if (rightTextMargin != 0) {
                canvas.drawText(rightText, w - rightTextMargin, y, textPaint);
            } else {
                canvas.drawText(rightText, realProgressWidth + ((w - realProgressWidth) / 2), y, textPaint);
            }
        }
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
        invalidate();
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setProgress(int progress) {
        // Integer percent; for example, 40 becomes 0.4.
        setFraction(progress / 100f);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextLeftMargin(int leftTextMargin) {
        // The argument is in dp and is truncated to whole pixels after conversion.
        this.leftTextMargin = (int) dpToPx(leftTextMargin);
    }

    public void setTextRightMargin(int rightTextMargin) {
        this.rightTextMargin = (int) dpToPx(rightTextMargin);
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
        this.downPaint.setColor(downColor);
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
        this.upPaint.setColor(upColor);
    }

}
