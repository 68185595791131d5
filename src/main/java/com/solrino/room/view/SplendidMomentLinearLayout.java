/*
 * A horizontally draggable panel that rests in one of two places. Closed, it is shifted right so
 * only the handle shows at screenWidth - handleWidth. Open, it is shifted left by the content
 * width. During a drag, translationX follows the finger, clamped to the screen. On release a tap
 * toggles the state through settle, and a drag snaps to the nearer place. The regained flag
 * records the open state, the arrow image is swapped to match, and the widths and arrow must be
 * set through the setters before touch input.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.room.R;

public class SplendidMomentLinearLayout extends LinearLayout {

    private ImageView contentArrow;                 //右侧三角形动画

    private int screenWidth;                        /*屏幕宽度*/

    private int handleWidth;                        /*右侧手柄的宽度*/

    private int contentWidth;                        /*美图动态弹出的内容*/


    private int lastY;                              /*移动距离记录*/

    private int lastX;                              /*移动距离记录*/

    private int deltaX;


    private int deltaY;

    private int downX;

    private int downY;


    /**
     * Horizontal travel in pixels below which a release counts as a tap.
     */
    private int touchSlop;                          /*判断是否点击*/

    /**
     * True after the panel was animated to the open place, false after it went to the closed
     * place; settle flips it.
     */
    private boolean regained = false;               // 控件状态切换的标志位

    public SplendidMomentLinearLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.getTouchSlop();
    }

    public SplendidMomentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.getTouchSlop();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setHandleWidth(int handleWidth) {
        this.handleWidth = handleWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /**
     * The drag release and settle call setImageResource on this view, so it must be set before the
     * first touch.
     */
    public void setContentArrow(ImageView contentArrow) {
        this.contentArrow = contentArrow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this view consumes the whole gesture from DOWN onward.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                // Raw screen coordinates are used because translationX moves the view itself,
                // which would shift view-relative positions during the drag.
                downX = (int) event.getRawX();
                lastX = (int) event.getRawX();

                downY = (int) event.getRawY();
                lastY = (int) event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                //如果超出最左端临界点(遮盖掉整个屏幕)，重新设置为最左端临界点，等于0时能看到控件的右边缘
                deltaX = (int) (event.getRawX() - lastX);
                deltaY = (int) (event.getRawY() - lastY);


                lastX = (int) event.getRawX();

                lastY = (int) event.getRawY();


                // Adds the step since the previous MOVE to the current translation, then clamps it
                // to [0, screenWidth - handleWidth]; with screenWidth 1080 and handleWidth 80, a
                // translation of 990 plus a step of 30 is held at 1000.
                int translationX = (int) (deltaX + getTranslationX());
                if (translationX < 0) {
                    translationX = 0;
                } else if (translationX > screenWidth - handleWidth) {
                    //如果超出最右端临界点，重新设置为最右端临界点
                    translationX = screenWidth - handleWidth;
                }

                setTranslationX(translationX);

                break;
            case MotionEvent.ACTION_UP:

                //抬起
                float xMoved = event.getRawX() - downX;

                float yMoved = event.getRawY();

                int upY = downY;

                // Only horizontal travel since DOWN decides between tap and drag.
                if (Math.abs(xMoved) < touchSlop) {
                    settle();
                } else {
                    if (regained) {
                        //如果事件控件在屏幕的右端
                        if (deltaX + getTranslationX() > (Math.max(0, screenWidth - contentWidth - handleWidth) + screenWidth - handleWidth) / 2) {
                            contentArrow.setImageResource(R.drawable.selector_playback_splendidmoment_popup);
                            animate().translationX(screenWidth - handleWidth).setDuration(500);
                            regained = false;
                        } else { //如果事件控件在屏幕的左端
                            contentArrow.setImageResource(R.drawable.selector_playback_splendidmoment_regain);
                            // When content plus handle is wider than the screen, the open place is
                            // 0, the left limit, instead of a negative offset.
                            if (contentWidth + handleWidth > screenWidth) {
                                animate().translationX(0).setDuration(500);
                            } else {
                                animate().translationX(screenWidth - contentWidth - handleWidth).setDuration(500);
                            }

                            regained = true;
                        }
                    } else {
                        if (deltaX + getTranslationX() > (Math.max(0, screenWidth - contentWidth - handleWidth) + screenWidth - handleWidth) / 2) {
                            contentArrow.setImageResource(R.drawable.selector_playback_splendidmoment_popup);
                            animate().translationX(screenWidth - handleWidth).setDuration(500);
                            regained = false;
                        } else {
                            contentArrow.setImageResource(R.drawable.selector_playback_splendidmoment_regain);
                            if (contentWidth + handleWidth > screenWidth) {
                                animate().translationX(0).setDuration(500);
                            } else {
                                animate().translationX(screenWidth - contentWidth - handleWidth).setDuration(500);
                            }
                            regained = true;
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * From open it animates to the closed place and shows the popup arrow. Otherwise it opens to
     * screenWidth - contentWidth - handleWidth, or to 0 when content plus handle is wider, and
     * shows the regain arrow. Each move takes 500 ms.
     */
    public void settle() {
        if (regained) {
            contentArrow.setImageResource(R.drawable.selector_playback_splendidmoment_popup);
            animate().translationX(screenWidth - handleWidth).setDuration(500);
            regained = false;
        } else {
            contentArrow.setImageResource(R.drawable.selector_playback_splendidmoment_regain);
            if (contentWidth + handleWidth > screenWidth) {
                animate().translationX(0).setDuration(500);

            } else {
                animate().translationX(screenWidth - contentWidth - handleWidth).setDuration(500);
            }

            regained = true;
        }
    }
}
