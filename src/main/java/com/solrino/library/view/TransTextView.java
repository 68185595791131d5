/*
 * Shows a single line of text that it draws itself at the left edge, vertically centred, and can
 * scroll it once to the left with a translationX animation when the text runs past the screen
 * width. startMarquee measures the text, and only if text width plus left offset reaches the
 * screen width does it schedule a linear animator after delay. The animator moves the view left by
 * the overflow plus marginRight, then resets translation to 0 when it ends.
 */
package com.solrino.library.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.solrino.library.R;
import com.solrino.library.utils.density.DensityUtils;

public class TransTextView extends TextView {

  private TextPaint textPaint;
  private Context context;

  private int textWidth = 0;
  /**
   * Read from the left_margin attribute and counted as part of the text's left offset when
   * checking for overflow.
   */
  private float leftMargin;
  private int textOffset;
  private int screenWidth = 0;
  private long duration = 4000;
  private final long defaultDuration = 4000;
  private final int baseOffset = 0;
  private long delay = 3000;
  private int marginRight = 0;

  private Rect textBounds = new Rect();

  public TransTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public TransTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    this.context = context;
    TypedArray typedArray =context.obtainStyledAttributes(attrs, R.styleable.TransTextView);
    leftMargin = typedArray.getDimension(R.styleable.TransTextView_left_margin, 0f);
    typedArray.recycle();

    screenWidth= DensityUtils.getScreenWidth(context);
    textWidth = getTextWidth();
    // Default extra distance scrolled past the overflow, a third of the screen, so the text end
    // moves well inside the screen.
    marginRight = screenWidth / 3;

    textPaint = getPaint();

  }

  public void startMarquee() {
    textWidth = getTextWidth();
    // Left position of the text: the view's left edge plus padding plus the attribute margin.
    textOffset = (int) (getLeft() + getPaddingLeft() + leftMargin);
    if( textWidth + textOffset >= screenWidth){
      // Integer division by 5 before multiplying: 23 characters give 4 * 1000 = 4000 ms, and fewer
      // than 5 characters give 0.
      duration = getText().length()/5 * 1000;//设置滚动速度
      //滚动距离为超出屏幕的文字宽度加右边距
      final ObjectAnimator animator = ObjectAnimator.ofFloat(this,
              "translationX", 0, -(textWidth + textOffset - screenWidth
              + marginRight)).setDuration(duration);
      animator.setInterpolator(new LinearInterpolator());
      animator.addListener(new AnimatorListenerAdapter(){
        @Override public void onAnimationEnd(Animator animation) {
          // Snaps the text back to its resting position once the single pass finishes.
          TransTextView.this.setTranslationX(0);
        }
      });
      // The animator is built now but started only after delay ms; each call schedules its own
      // animator.
      postDelayed(new Runnable() {
        @Override public void run() {
          animator.start();
        }
      }, delay);
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    String text = getText().toString();
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float x = 0;
    // Centres the glyphs vertically by placing the baseline halfway between ascent and descent
    // around the view's middle.
    float y = getHeight() / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2;
    canvas.save();
    canvas.drawText(text, x, y, textPaint);
    canvas.restore();
  }

  @Override public void setTextColor(int color) {
    super.setTextColor(color);
    // onDraw here draws with textPaint directly instead of calling TextView's drawing, so the
    // colour is also put on that paint at once.
    textPaint.setColor(color);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passes 0 for both specs, which is UNSPECIFIED with size 0, so the view sizes itself to its
    // full text instead of the parent's limits.
    super.onMeasure(0, 0);
  }

  public int getTextWidth() {
    Paint paint = getPaint();
    String str = getText().toString();
    int w = (int)paint.measureText(str);
    return w;
  }

  public long getAnimationDuration() {
    // Same duration formula as startMarquee plus the start delay: 23 characters with delay 3000
    // give 7000 ms.
    return getText().length() / 5 * 1000 + delay;
  }


  public void setDelay(long delay) {
    // Affects only later startMarquee calls; an already scheduled start keeps its old delay.
    this.delay = delay;
  }

  public void setMarginRight(int marginRight) {
    this.marginRight = marginRight;
  }
}
