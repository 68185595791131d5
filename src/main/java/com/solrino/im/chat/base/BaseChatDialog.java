/*
 * Shows a chat session as a dialog fragment anchored to the bottom of the screen, and connects a
 * message list, a pull-to-refresh layout and an input widget to a presenter. createView inflates
 * the layout and binds views and listeners in initViews, then lets subclasses read their
 * arguments. The presenter receives refresh, send, message-callback and image-result events, and
 * drives the dialog back through the chat view callbacks (title text, prepended history, refresh
 * indicator). A message action popup is built once and reused, and withdraw requests from it go
 * back to the presenter. Subclasses adjust the title bar through the follow and more hooks and the
 * setters for extra title views.
 */
package com.solrino.im.chat.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.im.R;
import com.solrino.im.message.MessageQueue;
import com.solrino.im.view.ChatInputLayout;
import com.solrino.im.view.MsgActionPopWindow;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.KeyboardUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.ScreenUtils;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 聊天对话框基类
 */
public abstract class BaseChatDialog extends BaseDialogFragment<BaseChatPresenter> implements View.OnClickListener, ChatView, MsgActionPopWindow.WithdrawListener {
    /**
     * Request code for the image picker; onActivityResult handles only results that carry this
     * code.
     */
    public static final int REQUEST_IMAGE = 1;
    /**
     * Argument key whose Serializable value initViews reads as the room info.
     */
    public static final String EXTRA_CHAT_INFO = "group_chat_info";
    public ImageView backButton;
    public ImageView followButton;
    public ImageView remarkNameView;
    public ImageView moreButton;
    /**
     * 滑动刷新布局
     */
    protected SwipeToLoadLayout swipeLayout;
    /**
     * 消息容器
     */
    protected RecyclerView recyclerView;
    /**
     * 聊天消息适配器
     */
    protected ChatAdapter chatAdapter;
    /**
     * 输入框控制器
     */
    protected ChatInputLayout inputLayout;
    /**
     * 顶部标题
     */
    private TextView titleView;
    private View titleLayout;
    private RelativeLayout centerTitleLayout, rightTitleLayout;
    public DataChatRoomInfo roomInfo;
    /**
     * Given to the action popup as its withdraw permission, and read only when that popup is first
     * created.
     */
    protected boolean ownerRoom;
    /**
     * Created on the first updateMessage call and reused afterwards.
     */
    private MsgActionPopWindow messagePopup;
    /**
     * 背景图片
     */
    protected ImageView backgroundPic;

    /**
     * Hook for subclasses, called from createView after initViews, so all views and the adapter
     * already exist when it runs; the bundle may be null.
     */
    protected void readArguments(Bundle arguments) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The LibraryDialog style is applied before the dialog exists; onActivityCreated then
        // positions and sizes its window.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_dialog_fragment_chat_session, container, false);
        initViews(view);
        readArguments(getArguments());
        return view;
    }

    /**
     * 初始化view
     */
    protected void initViews(View view) {
        titleLayout = view.findViewById(R.id.rl_dialog_chat_list_title);
        remarkNameView = view.findViewById(R.id.iv_remark_name);
        titleView = view.findViewById(R.id.tv_title_dialog_chat_list);
        backButton = view.findViewById(R.id.iv_back_dialog_chat_list);
        followButton = view.findViewById(R.id.iv_follow_dialog_chat_list);
        moreButton = view.findViewById(R.id.iv_show_more_dialog_chat_list);
        backgroundPic = view.findViewById(R.id.iv_chat_room_background_pic);
        centerTitleLayout = view.findViewById(R.id.rl_center_title_dialog_chat_list);
        rightTitleLayout = view.findViewById(R.id.rl_right_title_dialog_chat_list);
        swipeLayout = view.findViewById(R.id.swipe_to_load_layout);
        // Refresh starts disabled even though the presenter is registered as its listener.
        swipeLayout.setOnRefreshListener(getPresenter());
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadingMore(false);

        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The 20dp spacing is converted to pixels and passed as two of the SpaceItemDecoration
        // values.
        int spaceLR = DensityUtils.dp2px(getContext(), 20);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, spaceLR, 0, 0, spaceLR));
        // Without arguments the adapter gets no room info. Otherwise the bundle is wrapped in an
        // Intent so getSerializableExtra can read the room info under EXTRA_CHAT_INFO. Both
        // branches build the adapter with room-owner mode off and privateRoom on.
        if (getArguments() == null) {
            chatAdapter = new ChatAdapter(getContext(), getPresenter(), false, null, true);
            chatAdapter.setStateProvider(getPresenter());
            chatAdapter.setMsgCallback(getPresenter());
        } else {
            Intent intent = new Intent();
            intent.putExtras(getArguments());
            roomInfo = (DataChatRoomInfo) intent.getSerializableExtra(EXTRA_CHAT_INFO);
            chatAdapter = new ChatAdapter(getContext(), getPresenter(), false, roomInfo, true);
            chatAdapter.setStateProvider(getPresenter());
            chatAdapter.setMsgCallback(getPresenter());
        }
        recyclerView.setAdapter(chatAdapter);
        inputLayout = view.findViewById(R.id.chat_input_widget);
        // The presenter handles sending, and the dialog itself serves as the input widget's UI
        // callback.
        inputLayout.setSendListener(getPresenter());
        inputLayout.setIChatUI(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    @Override
    public void showMessage(String message) {
        // New title text changes its measured width, so the width is worked out again.
        titleView.setText(message);
        updateTitleWidth();
    }

    @Override
    public void setMessages(List<DataChatMsgContent> messages) {
        chatAdapter.prependMessages(messages);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        // Shows or hides the refreshing indicator through setRefreshing; it does not change
        // whether pull-to-refresh is enabled.
        swipeLayout.setRefreshing(refreshEnabled);
    }

    @Override
    public ChatAdapter getChatListAdapter() {
        return chatAdapter;
    }

    @Override
    public View getInputView() {
        return inputLayout.getEditText();
    }

    @Override
    public boolean isEditing() {
        // Always reports editing mode to callers.
        return true;
    }

    /**
     * 选择相册
     */
    @Override
    public void onSelectImages() {
        // Opens the picker and waits for a result under REQUEST_IMAGE; the chosen images come back
        // through onActivityResult.
        MediaPicker.openMultiImageSelector(MultiImageSelector.a()
                .a(true)
                .b(4)
                .c().d().b(true)
                .a(getString(R.string.im_select_img_title))
                .c(true).a(9), getActivity(), REQUEST_IMAGE);
    }

    @Override
    public void updateMessage(View view, DataChatMsgContent dataChatMsgContent, boolean canRecall) {
        // Nothing is shown for a null anchor, or once the fragment has no context.
        if (view == null || getContext() == null) {
            return;
        }
        if (messagePopup == null) {
            // The popup's top limit is the title bar's bottom edge in window coordinates. For
            // example, a title at y 60 with height 120 gives 180. It is measured only once, when
            // the popup is created.
            final int[] topLeft = new int[2];
            titleLayout.getLocationInWindow(topLeft);
            int topH = topLeft[1] + titleLayout.getHeight();
            messagePopup = new MsgActionPopWindow(getContext(), topH, this);
            messagePopup.setCanWithdraw(ownerRoom);
        }
        // 弹窗显示期间禁止列表拦截触摸事件
        recyclerView.requestDisallowInterceptTouchEvent(true);
        messagePopup.show(view, dataChatMsgContent, canRecall);
        // The listener is set on every show, and it lets the list intercept touches again once the
        // popup closes.
        messagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @Override
    public void clearInput() {
        // Closes only the message action popup; the typed text is not touched here.
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is anchored to the bottom, spans the full width at a fixed 493dp height, and
        // does not dim the content behind it.
        Window dialogWindow = getDialog().getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.LibraryAnimFade);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 493));
            dialogWindow.setDimAmount(0.0f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. For REQUEST_IMAGE the returned data goes to the
        // presenter unless PermissionUtils reports a denied permission.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                if (PermissionUtils.isPermissionDenied(getContext())) {
                    return;
                }
                getPresenter().onImagesSelected(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_dialog_chat_list) {
            // The keyboard is hidden through the input's EditText before the dialog goes away.
            KeyboardUtils.hideKeyboard(getContext(), inputLayout.getEditText());
            dismiss();
        } else if (id == R.id.iv_follow_dialog_chat_list) {
            // A selected follow button means the user already follows, so further taps do nothing.
            if (followButton.isSelected()) {
                return;
            }
            onFollowClick();
        } else if (id == R.id.iv_show_more_dialog_chat_list) {
            onShowMoreClick();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Each dismissal posts a new MessageQueue event on the event bus.
        EventBusHelper.post(new MessageQueue());
    }

    /**
     * Empty hook for subclasses; it runs only while the follow button is not selected.
     */
    protected void onFollowClick() {

    }

    protected void onShowMoreClick() {

    }

    protected void setFollowVisibility(int visibility) {
        // Follow button visibility decides which button bounds the title, so the width is worked
        // out again.
        followButton.setVisibility(visibility);
        updateTitleWidth();
    }

    public void updateTitleWidth() {

        // Posted so that button positions and text width are measured after layout; skipped once
        // the activity is gone or the fragment is detached.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !isDetached()) {
                    double filed = (titleView.getPaint().measureText(titleView.getText().toString()));
                    int screenWidth = ScreenUtils.getScreenSize(getActivity()).x;
                    float leftSpace;
                    if (followButton.getVisibility() == View.VISIBLE) {
                        // leftSpace is the distance from the screen centre to the left edge of the
                        // nearest visible right-hand button. The title may use twice that, minus
                        // the remark icon width, and never more than its text width. Example:
                        // screen 1080 and follow left 840 give 300; remark width 60 gives
                        // (300-60)*2 = 480; a 600px text is set to 480, a 400px text to 400.
                        leftSpace = followButton.getLeft() - screenWidth / 2f;
                    } else {
                        leftSpace = moreButton.getLeft() - screenWidth / 2f;
                    }
                    double maxW = Math.min(filed, (leftSpace - remarkNameView.getWidth()) * 2f);

                    titleView.setWidth((int) maxW);
                }
            }
        });
    }

    public void setFollowSelected(boolean isFollowed) {
        followButton.setSelected(isFollowed);
    }

    public void setRightTitleView(View view) {
        // The custom right view takes the place of the more button, which is hidden.
        moreButton.setVisibility(View.GONE);
        rightTitleLayout.addView(view);
    }

    public void setCenterTitleView(View view) {
        // The custom centre view takes the place of the text title, which is hidden.
        titleView.setVisibility(View.GONE);
        centerTitleLayout.addView(view);
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void onWithdraw(long clientMsgId, long mid) {
        // A withdraw from the action popup passes both ids to the presenter.
        getPresenter().revokeMessage(clientMsgId, mid);
    }

}
