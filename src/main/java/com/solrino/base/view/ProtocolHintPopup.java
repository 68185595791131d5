/*
 * Shows a wrap-content popup holding a given background image next to an anchor view and hides it
 * automatically three seconds after each show through a delayed handler message. Both show methods
 * measure the content first so that its height is known before positioning. resetDismissTimer
 * restarts the delay, dismissNow drops the pending message and closes at once, and refresh, showOn
 * and close delegate to these.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 协议提示popup
 *
 */
public class ProtocolHintPopup extends PopupWindow {
    private final int MSG_HIDE = 4097;
    private final int HIDE_DELAY_MS = 3000;

    private int xOffset;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the popup. MSG_HIDE dismisses only if the popup is still showing, so a popup that was
     * already closed by hand is left as it is.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    dismissIfShowing(isShowing());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ProtocolHintPopup的构造函数
     * @param mContext 上下文
     * @param bgRes 背景资源
     */
    public ProtocolHintPopup(Context mContext, int bgRes) {
        super(mContext);
        // 10 dp converted to pixels, used by showAbove as the leftward shift.
        xOffset = DensityUtils.dip2px(mContext, 10.0F);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable, so only the inflated image is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_protocol_hint, null, false);
        ImageView imageView = contentView.findViewById(R.id.image_bg);
        imageView.setImageResource(bgRes);

        setContentView(contentView);

    }

    /**
     * 在目标View上方显示
     * @param anchor 目标view
     */
    public void showAbove(View anchor) {
        if (anchor == null) {
            return;
        }
        // Measured before showing because the content's height is needed to place the popup above
        // the anchor.
        View contentView = getContentView();
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));

        // The top-left corner goes to the anchor's screen position minus xOffset and minus the
        // content height, so the popup's bottom meets the anchor's top; for example, an anchor at
        // (200, 800), a popup 120 px tall and an xOffset of 30 give (170, 680).
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);

        setAnimationStyle(R.style.protocol_pop_animator);

        showAtLocation(anchor, Gravity.NO_GRAVITY,
                loc[0] - xOffset,
                loc[1] - contentView.getMeasuredHeight());

        scheduleDismiss();
    }

    /**
     * Replaces the one-argument form with offsets of minus half the anchor width and minus the
     * popup height plus the anchor height, which puts the popup above the anchor; for example, an
     * anchor of 100 by 40 and a popup 60 tall give (-50, -100).
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (anchor == null) {
            return;
        }
        View contentView = getContentView();
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));

        setAnimationStyle(R.style.protocol_pop_animator);
        showAsDropDown(anchor, -anchor.getWidth()/2,-(contentView.getMeasuredHeight() + anchor.getHeight()));
        scheduleDismiss();
    }

    private int toMeasureSpec(int length) {
        // WRAP_CONTENT is measured UNSPECIFIED so the content takes its natural size; any other
        // value is measured EXACTLY.
        int mode = length == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(length), mode);
    }

    /**
     * 重置自动消失倒计时
     */
    public void resetDismissTimer(){
        // Removing the pending hide first means the three seconds are counted from this call.
        handler.removeMessages(MSG_HIDE);
        scheduleDismiss();
    }

    private void scheduleDismiss() {
        handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS);
    }

    /**
     * 立即消失
     */
    public void dismissNow(){
        handler.removeMessages(MSG_HIDE);
        dismissIfShowing(isShowing());
    }

    private void dismissIfShowing(boolean isShowing) {
        if (isShowing) {
            dismiss();
        }
    }

    public void refresh() {
        resetDismissTimer();
    }

    public void showOn(View anchor) {
        showAbove(anchor);
    }

    public void close() {
        dismissNow();
    }
}
