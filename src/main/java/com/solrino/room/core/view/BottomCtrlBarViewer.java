/*
 * Viewer-side bottom bar of the live room. It inflates a layout of controls, registers itself as
 * the click handler of six of them, and forwards every recognised click to one external listener
 * held in clickListener. The More control also carries a red dot. Whether the dot may show is
 * stored in preferences under a key built from a flag constant plus the current uid, and clicking
 * More clears that stored flag and hides the dot. Callers reach the connect-mic and gift controls
 * through getters and a few small setters.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.log.AppLog;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.room.R;
import com.solrino.room.view.BottomControlView;

/**
 * 观众直播间底部操作条
 */
public class BottomCtrlBarViewer extends LinearLayout implements View.OnClickListener {
    /**
     * 长消息
     */
    private TextView longMsgButton;
    /**
     * 连麦
     */
    private BottomControlView connectMicButton;
    /**
     * 送礼物按钮
     */
    private BottomControlView giftButton;
    /**
     * 更多
     */
    private BottomControlView showMoreButton;
    /**
     * 私信列表
     */
    private BottomControlView personalMsgButton;
    /**
     * 关闭按钮
     */
    private BottomControlView closeButton;
    /**
     * 长消息容器
     */
    private View longMsgContainer;
    /**
     * 对应的点击监听器
     */
    private OnClickListener clickListener;

    /**
     * Every constructor runs initViews, so the child controls exist once construction returns
     * unless inflation failed.
     */
    public BottomCtrlBarViewer(Context context) {
        super(context);
        initViews(context);
    }

    public BottomCtrlBarViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomCtrlBarViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Overrides the view's own click registration. The listener is only stored and receives the
     * clicks that onClick forwards from the child buttons. The bar itself never gets a click
     * listener through this method.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Inflates the layout directly into this bar and looks up each control by id. Any Throwable is
     * logged as a crash and swallowed, so after a failure the fields assigned later stay null. The
     * two connect-mic setters below check for null.
     */
    private void initViews(Context context) {
        try {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_ctrl_bar_viewer, this);
            longMsgButton = rootView.findViewById(R.id.btn_live_msg_long_viewers);// 发送长消息按钮
            longMsgContainer = rootView.findViewById(R.id.fl_live_msg_long_viewers);//聊天框容器
            connectMicButton = rootView.findViewById(R.id.btn_connect_mic_viewers);
            giftButton = rootView.findViewById(R.id.btn_gift_viewers);
            showMoreButton = rootView.findViewById(R.id.btn_live_show_more_viewer);
            personalMsgButton = rootView.findViewById(R.id.btn_personal_msg_viewers);
            closeButton = rootView.findViewById(R.id.btn_live_close_viewer);
            bindClickListeners();
        } catch (Throwable e) {
            AppLog.logCrash("BottomCtrlBarViewer ", e);
        }
    }

    /**
     * 绑定各个控件的监听器
     */
    private void bindClickListeners() {
        longMsgButton.setOnClickListener(this);
        connectMicButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        showMoreButton.setOnClickListener(this);
        personalMsgButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 更新 红点状态
     *
     * @param visible 是否允许显示红点
     */
    public void updateRedPoint(boolean visible) {
        // The dot shows only when the caller allows it and the stored flag for this uid is still
        // true. The preference default is true, so a user who has never clicked More sees it. Once
        // the flag is saved as false, the dot stays hidden even for visible = true.
        if (visible && (boolean) PrefsHelper.getValue(getContext(), AppConstants.showBtnMoreRedPointFlag
                + ServiceLocator.getInstance().getAccountService().getUid(), true)) {
            showMoreButton.setRedPointVisibility(true);
        } else {
            showMoreButton.setRedPointVisibility(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Short and long message ids share one branch. Each branch forwards the clicked view
        // unchanged, so the external listener must tell the controls apart by id. Clicks with any
        // other id are dropped.
        if (R.id.btn_live_msg_short_viewers == v.getId() || R.id.btn_live_msg_long_viewers == v.getId()) {// 发短消息（长消息）
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (R.id.btn_connect_mic_viewers == v.getId()) {// 用户申请连麦
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (R.id.btn_gift_viewers == v.getId()) {// 送礼
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (R.id.btn_live_show_more_viewer == v.getId()) {// 更多
            // Persisting false before hiding keeps the dot hidden for this uid on every later
            // updateRedPoint(true) call, not only until the next refresh.
            PrefsHelper.putValue(getContext(), AppConstants.showBtnMoreRedPointFlag
                    + ServiceLocator.getInstance().getAccountService().getUid(), false);
            updateRedPoint(false);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (R.id.btn_personal_msg_viewers == v.getId()) {// 私信列表
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (R.id.btn_live_close_viewer == v.getId()) {// 关闭按钮
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * This sets the image resource of the connect-mic control. The call does nothing if the
     * control was never found.
     */
    public void setConnMicBackgroundResource(int resId) {
        if (connectMicButton != null) {
            connectMicButton.setImageResource(resId);
        }
    }

    /**
     * The int is boxed and stored as the control's tag, so readers of the tag get an Integer.
     */
    public void setConnMicTag(int position) {
        if (connectMicButton != null) {
            connectMicButton.setTag(position);
        }
    }

    /**
     * A disabled control does not deliver clicks, so onClick never forwards the connect-mic id
     * while it is disabled.
     */
    public void setConnectMicEnable(boolean enable) {
        connectMicButton.setEnabled(enable);
    }

    /**
     * The getters hand out the live control instances, so changes made by callers act on the bar
     * itself.
     */
    public BottomControlView getBtnConnectMicViewers() {
        return connectMicButton;
    }

    public BottomControlView getBtnGiftViewers() {
        return giftButton;
    }
}
