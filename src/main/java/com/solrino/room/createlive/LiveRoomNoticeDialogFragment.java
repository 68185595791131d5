/*
 * Shows a room notice bubble in a full-screen dimmed dialog, lets the room owner edit it, and
 * sends edits through RoomNoticePresenter. newInstance packs room, uid, bubble background and
 * position into a state bundle. createView reads that bundle back, wires listeners, asks the
 * presenter to load the notice and plays the grow animation. The presenter answers through the
 * NoticeDialogView methods to fill the text, reveal the edit controls, leave edit mode or close.
 * Edit mode lives only as a Boolean tag on the edit button. The back key and taps outside the
 * bubble close through animateScale(false), which shrinks the bubble and then dismisses.
 */
package com.solrino.room.createlive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrino.room.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.library.view.KeyboardUtils;

/**
 * @Description直播间通知弹窗
 */
public class LiveRoomNoticeDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, NoticeDialogView {

    //参数
    public static final String TAG = "LiveRoomNoticeDialogFragment";
    public static final String KEY_UID = "uid";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_BG_RES_ID = "bgResId";
    public static final String KEY_TOP_PIXELS = "topPixels";
    public static final String KEY_LEFT_PIXELS = "leftPixels";
    /**
     * Used both as the length filter on the edit box and as the denominator passed to the counter
     * string.
     */
    public static final int MAX_NOTICE_LENGTH = 300;

    //Widget
    private View noticeView;
    private View containerView;
    private TextView numberText;
    private TextView editButton;
    private EditText contentEdit;

    //用户信息
    private long uid;
    private long roomId;
    private int bgResId;
    /**
     * Top margin applied to the bubble, taken from the bottomY passed to newInstance.
     */
    private int topPixels;
    /**
     * Horizontal pivot for the scale animation, taken from the centerX passed to newInstance, so
     * the bubble grows from that point.
     */
    private float leftPixels;

    //Span
    private SpannableStringBuilder counterBuilder;
    private ForegroundColorSpan grayColorSpan;
    private ForegroundColorSpan lightGrayColorSpan;

    //动画状态
    private boolean animating;

    @Override
    protected Presenter createPresenter() {
        return createNoticePresenter();
    }

    /**
     * Factory for the presenter. Other methods cast getPresenter() back to RoomNoticePresenter, so
     * an override must still return that type or those casts fail.
     */
    protected RoomNoticePresenter createNoticePresenter() {
        return new RoomNoticePresenter();
    }

    /**
     * 创建实例
     *
     * @param roomId   直播间id
     * @param uid      被查看者uid
     * @param centerX  气泡中心x
     * @param bottomY  公告视图的上边距
     * @param bgResId  气泡背景
     * @return         实例
     */
    public static LiveRoomNoticeDialogFragment newInstance(long roomId, long uid, float centerX, int bottomY, int bgResId) {
        // bottomY is stored under the top-pixels key and centerX under the left-pixels key. The
        // bundle goes through setStateBundle and is read back by readArguments via getStateBundle.
        LiveRoomNoticeDialogFragment fragment = new LiveRoomNoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_UID, uid);
        bundle.putLong(KEY_ROOM_ID, roomId);
        bundle.putInt(KEY_BG_RES_ID, bgResId);
        bundle.putInt(KEY_TOP_PIXELS, bottomY);
        bundle.putFloat(KEY_LEFT_PIXELS, centerX);
        fragment.setStateBundle(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.solrino.base.R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_room_notice_layout, container, false);
        // Views are bound first because every following step dereferences them.
        bindViews(view);
        // Arguments must be read before initContent and the load call, since both use uid, roomId,
        // bgResId and topPixels.
        readArguments();
        setListeners();
        initContent();
        ((RoomNoticePresenter) getPresenter()).loadRoomNotice(getPageName(), uid);
        // The open animation starts as soon as the view exists. noticeView is already bound here,
        // so it animates rather than taking the dismiss path.
        animateScale(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // Window animations are turned off so the manual scale in animateScale is the only
                // transition. The window fills the screen, so taps outside the bubble land on the
                // container view.
                window.setWindowAnimations(0);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_container) {
            // A tap on the full-screen container outside the bubble closes the dialog, but only
            // when not editing.
            dismissIfNotEditing();
        } else if (id == R.id.tv_notice_edit) {
            // The same button toggles: in edit mode it saves, otherwise it enters edit mode.
            // Saving does not leave edit mode here; exitEditMode does that.
            if (isEditMode()) {
                saveNotice();
            } else {
                setEditMode(true);
            }
        }
    }



    /**
     * 不在编辑状态则关闭弹窗
     */
    private void dismissIfNotEditing() {
        if (!isEditMode()) {
            animateScale(false);
        }
    }

    /**
     * 保存公告
     */
    private void saveNotice() {
        // A null Editable becomes an empty string, and surrounding whitespace is trimmed, so a
        // notice of only spaces is submitted as empty text.
        String newNotice = contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim();
        ((RoomNoticePresenter) getPresenter()).submitRoomNotice(getPageName(), newNotice, uid);
    }

    /**
     * 设置编辑模式:true为保存状态，false为编辑状态
     *
     * @param isEdit 是否可编辑
     */
    private void setEditMode(boolean isEdit) {
        // Skips when views are missing or the fragment is detached, since getResources below needs
        // an attached fragment.
        if (editButton == null || contentEdit == null || !isAdded()) {
            return;
        }
        // The tag is the only store of the edit state; isEditMode reads it back.
        editButton.setTag(isEdit);
        if (isEdit) {
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.setCursorVisible(true);
            // The cursor is moved to the end and the keyboard opened only when the field has an
            // Editable.
            if (contentEdit.getText() != null) {
                //编辑状态下EditText的光标位于文字末尾
                contentEdit.setSelection(contentEdit.getText().length());
                contentEdit.requestFocus(); //请求焦点
                KeyboardUtils.showSoftInput(contentEdit.getContext(), contentEdit);//打开键盘
            }
            editButton.setText(getResources().getString(R.string.live_rest_notice_save));
        } else {
            // Making the field non-focusable turns it back into a read-only display.
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.setCursorVisible(false);
            KeyboardUtils.hideSoftInput(contentEdit.getContext(), contentEdit);//收起键盘
            editButton.setText(getResources().getString(R.string.live_rest_notice_edit));
        }
    }

    /**
     * 是否可编辑
     *
     * @return true为可编辑
     */
    private boolean isEditMode() {
        // Before the first setEditMode call the tag is null, and with no button the value is
        // false, so both cases read as not editing.
        Object tag = editButton == null ? false : editButton.getTag();
        return tag instanceof Boolean ? (boolean) tag : false;
    }

    @Override
    public void dismissDialog() {
        // Dismissing is skipped once the activity is gone or finishing, or the fragment is
        // detached. dismissAllowingStateLoss lets it run even after state has been saved.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back closes through the shrink animation instead of an immediate dismiss. The key is
        // consumed so the dialog does not also close itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animateScale(false);
            consume = true;
        }
        return consume;
    }

    /**
     * 找对应的view
     */
    private void bindViews(View view) {
        noticeView = view.findViewById(R.id.view_notice);
        containerView = view.findViewById(R.id.view_container);
        editButton = view.findViewById(R.id.tv_notice_edit);
        numberText = view.findViewById(R.id.tv_notice_number);
        contentEdit = view.findViewById(R.id.et_notice_content);
    }

    /**
     * 读取传递过来的参数
     */
    private void readArguments() {
        Bundle bundle = getStateBundle();
        if (bundle != null) {
            uid = bundle.getLong(KEY_UID);
            roomId = bundle.getLong(KEY_ROOM_ID);
            bgResId = bundle.getInt(KEY_BG_RES_ID);
            topPixels = bundle.getInt(KEY_TOP_PIXELS);
            leftPixels = bundle.getFloat(KEY_LEFT_PIXELS);
        }
        // The builder and the two color spans are created once and reused on every counter update.
        counterBuilder = new SpannableStringBuilder();
        grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898));
        lightGrayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_BBBEC0));
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        noticeView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        containerView.setOnClickListener(this);
        //contentEdit的最大长度设定
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NOTICE_LENGTH)});
        //contentEdit文本改变监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCounter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 初始化
     */
    private void initContent() {
        //判断是否是我在看自己，如果是，就展示编辑框
        if (isCurrentUser(uid)) {
            // When the viewer owns the notice, the edit button and counter show at once. For
            // anyone else, the presenter's manager check decides through setNoticeVisibility.
            setNoticeVisibility(View.VISIBLE);
        } else {
            ((RoomNoticePresenter) getPresenter()).checkManager(roomId, uid, getPageName());
        }
        noticeView.setBackgroundResource(bgResId);
        ViewGroup.LayoutParams layoutParams = noticeView.getLayoutParams();
        // The top margin applies only when the bubble's parent gives it FrameLayout params; other
        // params keep the layout default.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0, topPixels, 0, 0);
        }
    }

    /**
     * 公告信息可视化
     *
     * @param visibility
     */
    @Override
    public void setNoticeVisibility(int visibility) {
        // Missing views or a detached fragment make this a no-op.
        if (editButton == null || numberText == null || !isAdded()) {
            return;
        }
        editButton.setVisibility(visibility);
        numberText.setVisibility(visibility);
    }


    /**
     * 更新计数器
     *
     * @param sequence contentEdit的内容
     */
    private void updateCounter(CharSequence sequence) {
        if (numberText == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The counter splits the formatted text by the digit count of the current length. For 25
        // characters strLength is 2, so the first two characters get the darker gray and the rest,
        // including the denominator, the lighter gray. This assumes the formatted string starts
        // with the length.
        int length = sequence == null ? 0 : sequence.length();
        int strLength = String.valueOf(length).length();
        // Clearing drops the old text and spans before the reused spans are attached again.
        counterBuilder.clear();
        counterBuilder.append(getResources().getString(R.string.numerator_and_denominator, length, MAX_NOTICE_LENGTH));
        counterBuilder.setSpan(grayColorSpan, 0, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        counterBuilder.setSpan(lightGrayColorSpan, strLength, counterBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberText.setText(counterBuilder);
    }

    /**
     * 设置公告文字
     *
     * @param text 公告内容
     */
    @Override
    public void setNoticeText(String text) {
        if (contentEdit == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Setting the text triggers the TextWatcher, so the counter updates to the loaded notice
        // length.
        contentEdit.setText(text);
    }

    /**
     * 退出编辑
     */
    @Override
    public void exitEditMode() {
        // Restores the read-only display and hides the keyboard.
        setEditMode(false);
    }


    /**
     * 判断是否是登录用户
     *
     * @param uid uid
     * @return true为当前用户
     */
    private boolean isCurrentUser(long uid) {
        // Compares against the logged-in account uid from the service locator.
        return uid == ServiceLocator.getInstance().getAccountService().getUid();
    }

    /**
     * 弹窗缩放动画
     *
     * @param show true为显示
     */
    private void animateScale(final boolean show) {
        if (animating) {
            return;
        }
        // Without a bound bubble there is nothing to animate: a close request dismisses at once
        // and an open request does nothing.
        if (noticeView == null) {
            if (!show) {
                dismissDialog();
            }
            return;
        }
        // The pivot sits at the top edge and at leftPixels horizontally, so the bubble scales out
        // of and back into that point.
        noticeView.setPivotY(0);
        noticeView.setPivotX(leftPixels);
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Closing reverses the value: an animated value of 0.25 gives scale 0.75, reaching
                // 0 at the end.
                value = show ? value : 1 - value;
                noticeView.setScaleX(value);
                noticeView.setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag is cleared before dismissing. An open animation returns here and leaves
                // the dialog showing.
                animating = false;
                if (show) {
                    return;
                }
                dismissDialog();
            }
        });
        animator.start();
    }

    /**
     * Registers one listener to be told when the fragment is destroyed.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private DismissListener dismissListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener fires once from onDestroy and is then dropped, so it is not called again or
        // held after destruction.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
