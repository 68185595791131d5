/*
 * Builds a configurable dialog from a layout whose views are found by fixed ids: a header with
 * icon, title and close button, a message text, a container for a custom view, and a row of cancel
 * and confirm buttons. The constructor inflates the layout, looks up every view, applies the
 * button arrangement and wires three click handlers that read listener fields set later. Most
 * setters are null-safe, so a subclass layout may omit views, and many names are aliases that
 * forward to one setter. newInstance, create and showConfirm are factories, and Builder is a
 * chaining wrapper over the same instance.
 */
package com.solrino.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 通用弹窗：标题、内容、自定义视图、取消/确定按钮和关闭按钮。
 * 大多数设置方法返回自身，便于链式调用。子类可通过 getLayoutId 换用自己的布局（布局中沿用同样的 id）。
 */
public class CommonDialog extends Dialog {

    /** 按钮横排（默认） */
    public static final int STYLE_HORIZONTAL = 0;
    /** 按钮竖排 */
    public static final int STYLE_VERTICAL = 1;

    /**
     * Protected so subclasses can look up extra views in their own layout; setDialogWidth also
     * resizes it.
     */
    protected View rootView;
    /**
     * Each view field is null when the layout lacks its id, so the helpers below check before use.
     */
    private View headerView;
    private ImageView iconView;
    private TextView titleView;
    private ImageView closeView;
    private TextView messageView;
    private FrameLayout customContainer;
    private LinearLayout buttonLayout;
    private TextView cancelButton;
    private TextView confirmButton;
    private View buttonDivider;

    /**
     * Listeners are read at click time, so a listener set after show still takes effect.
     */
    private ConfirmClickListener confirmClickListener;
    private OnCancelClickListener cancelClickListener;
    private OnCloseClickListener closeClickListener;
    /**
     * Affects only the confirm button; cancel and close always dismiss.
     */
    private boolean autoDismiss = true;
    /**
     * Created lazily by getBuilder and then reused, so every call returns the same Builder bound
     * to this dialog.
     */
    private Builder builder;

    public CommonDialog(Context context) {
        this(context, STYLE_HORIZONTAL);
    }

    /**
     * Any style other than STYLE_VERTICAL gives horizontal buttons, since setButtonStyle tests
     * only for 1.
     */
    public CommonDialog(Context context, int style) {
        super(context, R.style.base_CommonDialog);
        // getLayoutId is called inside this constructor, before any subclass field initialiser or
        // constructor body runs, so an override must not read subclass fields.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        headerView = rootView.findViewById(R.id.base_dialog_header);
        iconView = rootView.findViewById(R.id.base_dialog_icon);
        titleView = rootView.findViewById(R.id.base_dialog_title);
        closeView = rootView.findViewById(R.id.base_dialog_close);
        messageView = rootView.findViewById(R.id.base_dialog_message);
        customContainer = rootView.findViewById(R.id.base_dialog_custom);
        buttonLayout = rootView.findViewById(R.id.base_dialog_buttons);
        cancelButton = rootView.findViewById(R.id.base_dialog_cancel);
        confirmButton = rootView.findViewById(R.id.base_dialog_confirm);
        buttonDivider = rootView.findViewById(R.id.base_dialog_button_divider);
        // Applied before the listeners are attached; with the vertical style this already moves
        // the confirm button to the top.
        setButtonStyle(style);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested before the listener runs; with autoDismiss false the
                    // dialog stays open, and the listener has to dismiss it itself.
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (confirmClickListener != null) {
                        confirmClickListener.onConfirmClick(v);
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses regardless of autoDismiss, then notifies the listener.
                    dismiss();
                    if (cancelClickListener != null) {
                        cancelClickListener.onCancelClickListener(v);
                    }
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (closeClickListener != null) {
                        closeClickListener.onCloseClick(v);
                    }
                }
            });
        }
    }

    /**
     * Unlike create, a 0 title hides the title view, and a 0 cancel text hides the cancel button
     * and divider, giving a one-button dialog; a 0 message or confirm text keeps the layout
     * default.
     */
    public static CommonDialog newInstance(Activity activity, int titleRes, int messageRes, int confirmRes, int cancelRes) {
        CommonDialog dialog = new CommonDialog(activity);
        if (titleRes != 0) {
            dialog.setTitleText(titleRes);
        } else {
            dialog.hideTitle();
        }
        if (messageRes != 0) {
            dialog.setContent(messageRes);
        }
        if (confirmRes != 0) {
            dialog.setConfirmText(confirmRes);
        }
        if (cancelRes != 0) {
            dialog.setCancelText(cancelRes);
        } else {
            dialog.hideCancelButton();
        }
        return dialog;
    }

    /**
     * A 0 resource keeps the dialog's default text for that part.
     */
    public static CommonDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes,
                                      ConfirmClickListener confirmListener) {
        return create(context, titleRes, messageRes, confirmRes, cancelRes, confirmListener, null);
    }

    /**
     * Either listener may be null; the click handlers check before calling.
     */
    public static CommonDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes,
                                      ConfirmClickListener confirmListener, OnCancelClickListener cancelListener) {
        CommonDialog dialog = new CommonDialog(context);
        if (titleRes != 0) {
            dialog.setTitleText(titleRes);
        }
        if (messageRes != 0) {
            dialog.setContent(messageRes);
        }
        if (confirmRes != 0) {
            dialog.setConfirmText(confirmRes);
        }
        if (cancelRes != 0) {
            dialog.setCancelText(cancelRes);
        }
        dialog.setConfirmClickListener(confirmListener);
        dialog.setCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Override to use another layout that reuses the same view ids; views whose ids are absent
     * stay null, and their setters then do nothing.
     */
    protected int getLayoutId() {
        return R.layout.base_dialog_common;
    }

    /**
     * These null-safe helpers are used by most setters, so a missing view is skipped rather than
     * throwing.
     */
    private static void visible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static void text(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Resolves through the dialog's context; an unknown resId throws.
     */
    private String str(int resId) {
        return getContext().getString(resId);
    }

    public Builder getBuilder() {
        if (builder == null) {
            builder = new Builder();
        }
        return builder;
    }

    // ---------- 默认样式 ----------

    /** 默认样式：显示标题区、确定和取消两个按钮，文字为默认文字。 */
    public CommonDialog initDefault() {
        // Shows the header, resets both button texts to the default strings and makes all buttons
        // visible. This overwrites earlier setConfirmText, setCancelText or hideCancelButton
        // calls, so call it before customising; title and message are left untouched.
        visible(headerView, View.VISIBLE);
        text(confirmButton, str(R.string.base_dialog_confirm));
        text(cancelButton, str(R.string.base_dialog_cancel));
        return setTwoButtonStyle();
    }

    /**
     * One of several names that only call initDefault; prepare, setDefaults and setNormalStyle
     * further down do the same.
     */
    public CommonDialog init() {
        return initDefault();
    }

    public CommonDialog initDialog() {
        return initDefault();
    }

    public CommonDialog initLayout() {
        return initDefault();
    }

    public CommonDialog setup() {
        return initDefault();
    }

    public CommonDialog applyDefaults() {
        return initDefault();
    }

    public CommonDialog useDefaultStyle() {
        return initDefault();
    }

    public CommonDialog applyDefaultStyle() {
        return initDefault();
    }

    public CommonDialog setDefaultStyle() {
        return initDefault();
    }

    /** 无标题、内容居中的样式。 */
    public CommonDialog useCenterLayout() {
        // Only the title view is hidden; the header, icon and close button keep their visibility.
        hideTitle();
        return setContentGravity(android.view.Gravity.CENTER);
    }

    // ---------- 标题 ----------

    public CommonDialog hideTitle() {
        visible(titleView, View.GONE);
        return this;
    }

    public CommonDialog setNoTitle() {
        return hideTitle();
    }

    /**
     * A call with a String argument picks this overload over Dialog.setTitle(CharSequence) because
     * it is more specific, so it fills the title view and makes it visible instead of setting the
     * window title.
     */
    public CommonDialog setTitle(String title) {
        text(titleView, title);
        visible(titleView, View.VISIBLE);
        return this;
    }

    /**
     * Dialog.setTitle(int) would set the window title; here it fills the dialog's own title view.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(str(titleId));
    }

    public CommonDialog setTitleText(String title) {
        return setTitle(title);
    }

    public CommonDialog setTitleText(int resId) {
        return setTitle(str(resId));
    }

    public CommonDialog setTitleRes(int resId) {
        return setTitle(str(resId));
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE as passed.
     */
    public CommonDialog setTitleVisibility(int visibility) {
        visible(titleView, visibility);
        return this;
    }

    public CommonDialog setTitleVisible(boolean visible) {
        return setTitleVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CommonDialog setTitleSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
        return this;
    }

    public CommonDialog setTitleGravity(int gravity) {
        if (titleView != null) {
            titleView.setGravity(gravity);
        }
        return this;
    }

    public CommonDialog setHeaderVisibility(int visibility) {
        visible(headerView, visibility);
        return this;
    }

    /**
     * A resId of 0 hides the icon rather than clearing its image.
     */
    public CommonDialog setIconRes(int resId) {
        if (iconView != null) {
            if (resId != 0) {
                iconView.setImageResource(resId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public CommonDialog setCloseVisibility(int visibility) {
        visible(closeView, visibility);
        return this;
    }

    // ---------- 内容 ----------

    public CommonDialog setMessage(String message) {
        // Null or empty text hides the message view, so setting "" removes the message area from
        // the layout.
        text(messageView, message);
        visible(messageView, TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        return setMessage(str(resId));
    }

    public CommonDialog setMessageRes(int resId) {
        return setMessage(str(resId));
    }

    public CommonDialog setMessageText(int resId) {
        return setMessage(str(resId));
    }

    public CommonDialog setContent(String content) {
        return setMessage(content);
    }

    public CommonDialog setContent(int resId) {
        return setMessage(str(resId));
    }

    public CommonDialog setContentRes(int resId) {
        return setMessage(str(resId));
    }

    public CommonDialog setContentText(String content) {
        return setMessage(content);
    }

    public CommonDialog setContentText(int resId) {
        return setMessage(str(resId));
    }

    public CommonDialog hideContent() {
        return setMessageVisibility(View.GONE);
    }

    public CommonDialog setMessageVisibility(int visibility) {
        visible(messageView, visibility);
        return this;
    }

    public CommonDialog setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
        return this;
    }

    public CommonDialog setContentGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    public CommonDialog setMessageTextSize(float size) {
        if (messageView != null) {
            messageView.setTextSize(size);
        }
        return this;
    }

    public CommonDialog setContentTextSize(float size) {
        return setMessageTextSize(size);
    }

    public CommonDialog setMessageTextColor(int color) {
        if (messageView != null) {
            messageView.setTextColor(color);
        }
        return this;
    }

    public CommonDialog setContentColor(int color) {
        return setMessageTextColor(color);
    }

    public CommonDialog setMessagePadding(int left, int top, int right, int bottom) {
        if (messageView != null) {
            messageView.setPadding(left, top, right, bottom);
        }
        return this;
    }

    public CommonDialog setContentPadding(int left, int top, int right, int bottom) {
        return setMessagePadding(left, top, right, bottom);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Any previous custom view is removed first, so at most one is shown; passing null clears the
     * container without changing its visibility.
     */
    public CommonDialog setCustomView(View view) {
        if (customContainer != null) {
            customContainer.removeAllViews();
            if (view != null) {
                customContainer.addView(view);
                customContainer.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public CommonDialog setCustomView(View view, int width, int height) {
        if (customContainer != null) {
            customContainer.removeAllViews();
            if (view != null) {
                // The given sizes become FrameLayout params, either constants such as MATCH_PARENT
                // and WRAP_CONTENT or pixel values.
                customContainer.addView(view, new FrameLayout.LayoutParams(width, height));
                customContainer.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public CommonDialog setChildView(View view) {
        return setCustomView(view);
    }

    // ---------- 按钮 ----------

    public TextView getConfirmButton() {
        return confirmButton;
    }

    /**
     * Returns the dialog itself, not a view; use getConfirmButton to get the button.
     */
    public CommonDialog getConfirmView() {
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        text(confirmButton, text);
        return this;
    }

    public CommonDialog setConfirmText(int resId) {
        return setConfirmText(str(resId));
    }

    public CommonDialog setConfirmTextRes(int resId) {
        return setConfirmText(str(resId));
    }

    public CommonDialog setPositiveText(String text) {
        return setConfirmText(text);
    }

    public CommonDialog setPositiveButtonText(String text) {
        return setConfirmText(text);
    }

    /** color 为 0 时保留布局中的颜色。 */
    public CommonDialog setConfirmTextColor(int color) {
        if (confirmButton != null && color != 0) {
            confirmButton.setTextColor(color);
        }
        return this;
    }

    public CommonDialog setCancelText(String text) {
        text(cancelButton, text);
        return this;
    }

    public CommonDialog setCancelText(int resId) {
        return setCancelText(str(resId));
    }

    public CommonDialog setNegativeButtonText(String text) {
        return setCancelText(text);
    }

    /**
     * The divider is hidden too, so a lone confirm button shows no separator.
     */
    public CommonDialog hideCancelButton() {
        visible(cancelButton, View.GONE);
        visible(buttonDivider, View.GONE);
        return this;
    }

    public CommonDialog hideButtons() {
        // Hides the whole row; setTwoButtonStyle makes it visible again.
        visible(buttonLayout, View.GONE);
        return this;
    }

    public CommonDialog setSingleButton() {
        return hideCancelButton();
    }

    public CommonDialog setSingleButtonStyle() {
        return hideCancelButton();
    }

    public CommonDialog setTwoButtonStyle() {
        // Restores everything that hideButtons and hideCancelButton hide.
        visible(buttonLayout, View.VISIBLE);
        visible(cancelButton, View.VISIBLE);
        visible(confirmButton, View.VISIBLE);
        visible(buttonDivider, View.VISIBLE);
        return this;
    }

    /** 0 为横排两个按钮，1 为竖排。 */
    public CommonDialog setButtonStyle(int style) {
        // If the layout has no button row, this method does nothing.
        if (buttonLayout == null) {
            return this;
        }
        boolean vertical = style == STYLE_VERTICAL;
        buttonLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            View child = buttonLayout.getChildAt(i);
            // Non-text children, such as a divider, are hidden in vertical mode; in horizontal
            // mode they keep their current visibility.
            if (!(child instanceof TextView)) {
                child.setVisibility(vertical ? View.GONE : child.getVisibility());
                continue;
            }
            // Children of a LinearLayout carry LinearLayout params, so the cast holds for every
            // child.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Horizontal buttons get width 0 and weight 1, so two buttons split the row equally;
            // vertical buttons fill the width and stack.
            lp.width = vertical ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
            lp.weight = vertical ? 0 : 1;
            child.setLayoutParams(lp);
        }
        // The parent check skips a confirm button placed in another container; repeated vertical
        // calls keep it at index 0.
        if (vertical && confirmButton != null && confirmButton.getParent() == buttonLayout) {
            // 竖排时确定在上、取消在下
            buttonLayout.removeView(confirmButton);
            buttonLayout.addView(confirmButton, 0);
        }
        return this;
    }

    public CommonDialog setStyle(int style) {
        return setButtonStyle(style);
    }

    public CommonDialog setButtonPadding(int left, int top, int right, int bottom) {
        if (buttonLayout != null) {
            buttonLayout.setPadding(left, top, right, bottom);
        }
        return this;
    }

    // ---------- 监听 ----------

    public CommonDialog setConfirmListener(ConfirmClickListener listener) {
        // Null is allowed and clears the listener.
        this.confirmClickListener = listener;
        return this;
    }

    public CommonDialog setConfirmClickListener(ConfirmClickListener listener) {
        return setConfirmListener(listener);
    }

    public CommonDialog setOnConfirmClickListener(ConfirmClickListener listener) {
        return setConfirmListener(listener);
    }

    public CommonDialog setCancelListener(OnCancelClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public CommonDialog setCancelClickListener(OnCancelClickListener listener) {
        return setCancelListener(listener);
    }

    public CommonDialog setOnCancelClickListener(OnCancelClickListener listener) {
        return setCancelListener(listener);
    }

    public CommonDialog setCloseListener(OnCloseClickListener listener) {
        this.closeClickListener = listener;
        // Setting a close listener also makes the close button visible, even when the listener is
        // null.
        visible(closeView, View.VISIBLE);
        return this;
    }

    public CommonDialog setOnCloseClickListener(OnCloseClickListener listener) {
        return setCloseListener(listener);
    }

    public CommonDialog setDialogCancelable(boolean cancelable) {
        // Controls both the back key and touches outside; setOutsideCancelable changes only the
        // latter.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CommonDialog setWindowType(int type) {
        Window window = getWindow();
        if (window != null) {
            window.setType(type);
        }
        return this;
    }

    // ---------- 调用方使用的其他写法 ----------

    public static CommonDialog showConfirm(Activity activity, int titleRes, int messageRes, int confirmRes, int cancelRes,
                                           ConfirmClickListener listener) {
        // The dialog is shown immediately and returned so the caller can dismiss it later; title
        // and cancel follow newInstance's rule for 0.
        CommonDialog dialog = newInstance(activity, titleRes, messageRes, confirmRes, cancelRes);
        dialog.setConfirmClickListener(listener);
        dialog.show();
        return dialog;
    }

    public CommonDialog prepare() {
        return initDefault();
    }

    public CommonDialog setDefaults() {
        return initDefault();
    }

    public CommonDialog setNormalStyle() {
        return initDefault();
    }

    public CommonDialog enableTwoButtons() {
        return setTwoButtonStyle();
    }

    public CommonDialog setOneButton() {
        return hideCancelButton();
    }

    public CommonDialog hideCancel() {
        return hideCancelButton();
    }

    /**
     * true shows the button row, both buttons and the divider; false hides the cancel button and
     * divider.
     */
    public CommonDialog setShowCancel(boolean show) {
        return show ? setTwoButtonStyle() : hideCancelButton();
    }

    public CommonDialog setStyleType(int style) {
        return setButtonStyle(style);
    }

    /**
     * setType, setStyleType and the other mode names all forward to setButtonStyle, so in vertical
     * mode they also move the confirm button.
     */
    public CommonDialog setType(int style) {
        return setButtonStyle(style);
    }

    public CommonDialog setDisplayMode(int style) {
        return setButtonStyle(style);
    }

    public CommonDialog setDialogMode(int style) {
        return setButtonStyle(style);
    }

    public CommonDialog setDialogType(int style) {
        return setButtonStyle(style);
    }

    /** 关闭按钮的可见性。 */
    public CommonDialog setOption(int visibility) {
        return setCloseVisibility(visibility);
    }

    public CommonDialog setCloseVisible(boolean visible) {
        return setCloseVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CommonDialog setIconVisibility(int visibility) {
        visible(iconView, visibility);
        return this;
    }

    /**
     * Shows or hides the custom container directly, whether or not it holds a view.
     */
    public CommonDialog setSubContentVisibility(int visibility) {
        visible(customContainer, visibility);
        return this;
    }

    public CommonDialog setCancelTextRes(int resId) {
        return setCancelText(resId);
    }

    public CommonDialog setCancelRes(int resId) {
        return setCancelText(resId);
    }

    public CommonDialog setNegativeText(String text) {
        return setCancelText(text);
    }

    public CommonDialog setCancelTextColor(int color) {
        // Unlike setConfirmTextColor, 0 is applied as is, which makes the text fully transparent.
        if (cancelButton != null) {
            cancelButton.setTextColor(color);
        }
        return this;
    }

    public CommonDialog setMessageColor(int color) {
        return setMessageTextColor(color);
    }

    public CommonDialog setContentTextColor(int color) {
        return setMessageTextColor(color);
    }

    public CommonDialog setTextSize(float size) {
        return setMessageTextSize(size);
    }

    public CommonDialog setCenterContent() {
        return setMessageGravity(android.view.Gravity.CENTER);
    }

    /**
     * Applies the same padding to all four sides.
     */
    public CommonDialog setContentPadding(int padding) {
        return setMessagePadding(padding, padding, padding, padding);
    }

    public CommonDialog setTitleMarginTop(int marginTop) {
        // The margin is changed in place, so requestLayout is needed for it to take effect; layout
        // params without margins leave the title as it is.
        if (titleView != null && titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin = marginTop;
            titleView.requestLayout();
        }
        return this;
    }

    public CommonDialog setButtonMargin(int left, int top, int right, int bottom) {
        if (buttonLayout != null && buttonLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams()).setMargins(left, top, right, bottom);
            buttonLayout.requestLayout();
        }
        return this;
    }

    /** 弹窗宽度（像素）。 */
    public CommonDialog setDialogWidth(int width) {
        // When rootView has no layout params, new ones are made with wrap-content height; the
        // width is in pixels.
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            rootView.setLayoutParams(lp);
        } else {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public CommonDialog setWidth(int width) {
        return setDialogWidth(width);
    }

    public CommonDialog setOnConfirmListener(ConfirmClickListener listener) {
        return setConfirmListener(listener);
    }

    /** false 时点击确定不自动关闭弹窗。 */
    public CommonDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CommonDialog setButtonStyle() {
        // Takes no style and hides the cancel button like setSingleButton, unlike
        // setButtonStyle(int).
        return hideCancelButton();
    }

    public CommonDialog setCancelBackground(int resId) {
        if (cancelButton != null) {
            cancelButton.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * Changes only touches outside the dialog; back-key cancelling is left as it is.
     */
    public CommonDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CommonDialog setPositiveButton(int resId) {
        return setConfirmTextRes(resId);
    }

    public CommonDialog hideBottomButtons() {
        return hideButtons();
    }

    public CommonDialog setDialogStyle(int style) {
        // Forwards through setStyleType to setButtonStyle.
        return setStyleType(style);
    }

    public CommonDialog setTopMargin(int marginTop) {
        return setTitleMarginTop(marginTop);
    }

    public CommonDialog setMessageMaxLines(int maxLines) {
        if (messageView != null) {
            messageView.setMaxLines(maxLines);
        }
        return this;
    }

    public CommonDialog setMessageSize(float size) {
        return setMessageTextSize(size);
    }

    public CommonDialog setCancelTextSize(float size) {
        if (cancelButton != null) {
            cancelButton.setTextSize(size);
        }
        return this;
    }

    /**
     * Typeface style of the confirm text (Typeface.NORMAL, BOLD, ...).
     */
    public CommonDialog setConfirmTextStyle(int style) {
        if (confirmButton != null) {
            // A null typeface with a style makes TextView use the default font family in that
            // style.
            confirmButton.setTypeface(null, style);
        }
        return this;
    }

    public CommonDialog setCancelTextStyle(int style) {
        if (cancelButton != null) {
            cancelButton.setTypeface(null, style);
        }
        return this;
    }

    public CommonDialog setConfirmRes(int resId) {
        return setConfirmTextRes(resId);
    }

    public CommonDialog setNegativeButton(int resId) {
        return setCancelTextRes(resId);
    }

    public CommonDialog setContentMargins(int left, int top, int right, int bottom) {
        // Margins go to the custom container when it holds a view, otherwise to the message view;
        // so after setCustomView, the message keeps its own margins.
        View content = customContainer != null && customContainer.getChildCount() > 0 ? customContainer : messageView;
        if (content != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).setMargins(left, top, right, bottom);
            content.requestLayout();
        }
        return this;
    }

    public CommonDialog setContentMarginTop(int marginTop) {
        View content = customContainer != null && customContainer.getChildCount() > 0 ? customContainer : messageView;
        if (content != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = marginTop;
            content.requestLayout();
        }
        return this;
    }

    public CommonDialog setCustomContent(View view) {
        return setCustomView(view);
    }

    /**
     * Applies to both buttons; setConfirmTextSize and setCancelTextSize each change one.
     */
    public CommonDialog setButtonTextSize(float size) {
        if (confirmButton != null) {
            confirmButton.setTextSize(size);
        }
        if (cancelButton != null) {
            cancelButton.setTextSize(size);
        }
        return this;
    }

    public CommonDialog setConfirmTextSize(float size) {
        if (confirmButton != null) {
            confirmButton.setTextSize(size);
        }
        return this;
    }

    public CommonDialog setCanCancel(boolean cancelable) {
        return setDialogCancelable(cancelable);
    }

    public CommonDialog setCancelableEnabled(boolean cancelable) {
        return setDialogCancelable(cancelable);
    }

    public CommonDialog withCancelable(boolean cancelable) {
        return setDialogCancelable(cancelable);
    }

    public CommonDialog setCanceledOutside(boolean cancelable) {
        return setOutsideCancelable(cancelable);
    }

    public CommonDialog setCancelOnOutside() {
        return setOutsideCancelable(true);
    }

    /**
     * Returns this dialog unchanged; each setter has already applied its change.
     */
    public CommonDialog build() {
        return this;
    }

    public interface ConfirmClickListener {
        void onConfirmClick(View v);
    }

    /**
     * Adds no methods, so an instance is accepted wherever a ConfirmClickListener is.
     */
    public interface OnConfirmClickListener extends ConfirmClickListener {
    }

    public interface OnConfirmListener extends ConfirmClickListener {
    }

    public interface OnCancelClickListener {
        void onCancelClickListener(View v);
    }

    public interface OnCloseClickListener {
        void onCloseClick(View v);
    }

    /** getBuilder 返回的链式设置器，create 返回弹窗本身。 */
    public class Builder {

        /**
         * Builder setters call straight through to the dialog, so each change is visible on the
         * dialog at once.
         */
        public Builder setTitle(String title) {
            CommonDialog.this.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            CommonDialog.this.setContent(content);
            return this;
        }

        public Builder setContentPadding(int left, int top, int right, int bottom) {
            CommonDialog.this.setContentPadding(left, top, right, bottom);
            return this;
        }

        public Builder setButtonPadding(int left, int top, int right, int bottom) {
            CommonDialog.this.setButtonPadding(left, top, right, bottom);
            return this;
        }

        public Builder setContentColor(int color) {
            CommonDialog.this.setContentColor(color);
            return this;
        }

        public Builder setConfirmText(int resId) {
            CommonDialog.this.setConfirmText(resId);
            return this;
        }

        public Builder setCancelText(int resId) {
            CommonDialog.this.setCancelText(resId);
            return this;
        }

        public Builder setConfirmListener(ConfirmClickListener listener) {
            CommonDialog.this.setConfirmListener(listener);
            return this;
        }

        public Builder setCancelListener(OnCancelClickListener listener) {
            CommonDialog.this.setCancelListener(listener);
            return this;
        }

        public Builder setContentSize(float size) {
            CommonDialog.this.setContentTextSize(size);
            return this;
        }

        /**
         * Can only turn auto-dismiss on; call setAutoDismiss(false) on the dialog to keep it open
         * after confirm.
         */
        public Builder setAutoDismiss() {
            CommonDialog.this.setAutoDismiss(true);
            return this;
        }

        public Builder setButtonStyle(int style) {
            CommonDialog.this.setButtonStyle(style);
            return this;
        }

        public Builder setOnCloseClickListener(OnCloseClickListener listener) {
            CommonDialog.this.setOnCloseClickListener(listener);
            return this;
        }

        public Builder setOnConfirmClickListener(ConfirmClickListener listener) {
            CommonDialog.this.setConfirmClickListener(listener);
            return this;
        }

        /**
         * Returns the dialog this builder came from; no new dialog is built.
         */
        public CommonDialog create() {
            return CommonDialog.this;
        }

        public void show() {
            CommonDialog.this.show();
        }
    }
}
