/*
 * Draws an integer as text and animates changes by rolling: the old value slides out while the new
 * one slides in, upward when the number grows and downward when it shrinks. setNewNumber starts an
 * ObjectAnimator that drives the progress property from 0 to 1, while setNumber jumps straight to
 * the final frame. updateText rebuilds the two rendered strings whenever the number changes.
 * onDraw positions both strings from progress and the measured height.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public class NumberRollView extends View {
    /**
     * oldNumber and number are the previous and current values. onMeasure caches the measured
     * sizes for drawing and for the width check in setNewNumber.
     */
    private int oldNumber, number, measuredHeight, measuredWidth;
    private StringBuilder oldText, newText;
    /**
     * progress runs from 0 to 1 during a roll. textOffset is the text baseline, set to 80% of the
     * measured height.
     */
    private float progress, textSize, textOffset;
    private Paint paint;
    private ObjectAnimator animator;
    private Interpolator interpolator;
    private int duration;
    private final String maxText = "100+";
    private int textColor;

    public NumberRollView(Context context) {
        this(context, null);
    }

    public NumberRollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    public NumberRollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Fixed defaults: the size is in pixels and is not read from attrs. The setters change
        // these values later.
        textSize = 45f;
        duration = 1000;
        textColor = Color.WHITE;
        initPaint(context);
    }

    private void initPaint(Context context) {
        oldText = new StringBuilder();
        newText = new StringBuilder();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // Default easing curve, which setInterpolator replaces.
        interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
    }

    /**
     * 因为数字很可能会出现10-1的情况，所以使用文字宽度来确定宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);

        // A 50px tall view puts its baseline at 40px.
        textOffset = (float) (measuredHeight * 0.8);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        // EXACTLY keeps the given size, AT_MOST caps the text width by the spec, and UNSPECIFIED
        // uses the text width. Only the current number is measured, not the outgoing one.
        if (specMode != MeasureSpec.EXACTLY) {
            int numberWidth = textWidth(number);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(numberWidth, specSize);
            } else {
                result = numberWidth;
            }
        }
        return result;
    }

    private int textWidth(int text) {
        String text1;
        // Matches updateText: 101 and above measure as "100+", while 100 itself measures as "100".
        // Left and right padding are added.
        if (text > 100) {
            text1 = maxText;
        } else {
            text1 = String.valueOf(text);
        }
        return (int) paint.measureText(String.valueOf(text1)) + getPaddingLeft() + getPaddingRight();
    }

    /*
     * 只有数字是有效高度
     */
    private int getNumTextHeight() {
        // Height spans the font's ascent to descent plus vertical padding, whatever digits are
        // shown.
        return (int) (-paint.ascent() + paint.descent()) + getPaddingTop() + getPaddingBottom();
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            int height = getNumTextHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(height, specSize);
            } else {
                result = height;
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算textot的offset
        boolean isNewNumber = oldNumber < number;
        // On a rise, offsetY grows from 0 to the height, so the old text moves up and away while
        // the new text, drawn one height lower, rises to the baseline. On a fall or an equal
        // value, offsetY shrinks to 0 and the roles swap: newText comes down from one height above
        // while oldText drops below. With height 50 and progress 0.5 on a rise, the old baseline
        // is 40 - 25 = 15 and the new one is 50 + 40 - 25 = 65.
        float offsetY = measuredHeight * (isNewNumber ? progress : 1 - progress);
        // newOffset比offset中多一个measuredHeight
        float newTextTop = measuredHeight + textOffset - offsetY;
        // 绘制文字
        String fakeText, realText;
        // 确定显示什么文字
        fakeText = (isNewNumber ? oldText : newText).toString();
        // At progress 1, newText rests on the baseline in both directions. This is the frame
        // setNumber draws.
        realText = (isNewNumber ? newText : oldText).toString();
        canvas.drawText(fakeText, 0, textOffset - offsetY, paint);
        canvas.drawText(realText, 0, newTextTop, paint);
    }

    /**
     * 更新数字
     */
    public void setNewNumber(int newNumber) {
        // An unchanged value neither redraws nor animates.
        if (newNumber == number) {
            return;
        }
        oldNumber = number;
        number = newNumber;
        // 如果宽度超出范围就更新宽度
        if (textWidth(number) > measuredWidth) {
            requestLayout();
        }

        updateText();

        // Created once and reused. The setters keep its duration and interpolator current.
        if (animator == null) {
            createAnimator();
        }
        animator.start();
    }

    private void updateText() {
        // update text
        oldText.delete(0, oldText.length());
        newText.delete(0, newText.length());
        if (oldNumber > 100) {
            oldText.append(maxText);
        } else {
            // A previous value of zero or below draws as empty, so a roll from 0 shows only the
            // incoming number. A new value of zero still draws "0".
            if (oldNumber > 0) {
                oldText.append(String.valueOf(oldNumber));
            } else {
                oldText.append("");
            }
        }
        if (number > 100) {
            newText.append(maxText);
        } else {
            newText.append(String.valueOf(number));
        }
    }


    /**
     * Jumps without animation. Setting progress to 1 puts newText on the baseline, and layout is
     * always requested so the width fits the new text.
     */
    public void setNumber(int number) {
        oldNumber = this.number;
        this.number = number;
        updateText();
        setProgress(1.0f);
        requestLayout();
    }

    public int getNumber() {
        return number;
    }

    /**
     * Public because the animator finds this setter by the property name progress; renaming it
     * stops the roll from drawing.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextSize(float textSize) {
        // Only the paint changes; neither a layout nor a redraw is requested here.
        this.textSize = textSize;
        if (paint != null) {
            paint.setTextSize(textSize);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (paint != null) {
            paint.setColor(this.textColor);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(this.duration);
        }
    }

    /**
     * 设置动画的插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // A null argument falls back to a linear curve.
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        this.interpolator = interpolator;
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    private void createAnimator() {
        animator = ObjectAnimator.ofFloat(this, "progress", 0.0f, 1.0f);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        // At the end of each roll, layout is requested so the width fits the final text.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束时候重制宽度
                requestLayout();
            }
        });
    }
}
