/*
 * Builds a full-screen dialog from one layout whose regions (title, message, percent and progress
 * area, custom content, two loading rows, big message and a cancel and confirm button row) are all
 * looked up in the constructor and then shown, hidden or filled by chained setters that return the
 * dialog. The list builders setItems, setSelectItems and setListItems inflate one row per entry
 * into a list view and pass it to addCustomView, which hides the message and percent areas. Each
 * row is tagged with this dialog, so a listener can reach the dialog through the clicked view's
 * tag. setItems reads selectedValue, disabledItems and itemTextSize only while it runs, so those
 * setters must come before it. When outside-cancel is on, a release outside the rounded content
 * area dismisses the dialog.
 */
package com.solrino.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.library.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCLinearLayout;

import java.util.Arrays;

/**
 * 自定义布局的对话框
 * <ul>
 * 任意添加子View
 *     <li/>addCustomView(View v)
 * <li/>clearCustomViews()
 * </ul>
 *
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Called from onDetachedFromWindow; while null, detaching triggers no callback.
     */
    private DismissListener dismissListener = null;

    /**
     * Callback run each time this dialog's window is detached.
     */
    public interface DismissListener {
        void onDetached();
    }

    private LinearLayout contentGroup;
    private RelativeLayout loadGroup, percentGroup;
    private LinearLayout buttonGroup;
    private TextView titleView, messageView, cancelButton, confirmButton,
            loadingText, percentText;

    private LinearLayout verticalLoadGroup;
    private TextView verticalLoadingText;
    /**
     * Compared by equals with each setItems entry; a match that is not disabled is drawn in the
     * accent colour and wrapped in the currently_selected string.
     */
    private String selectedValue;
    private ProgressBar progressBar;

    private View fillView, dialogContainer;
    private RCLinearLayout contentLayout;
    private View divider;
    /**
     * Entries of setItems whose text is in this array are drawn grey and get no click listener.
     */
    private String[] disabledItems;
    private EditText editText;
    private LinearLayout bigViewGroup;
    private TextView bigMessageText;
    /**
     * Kept for inflating rows and reading colours and strings in the list builders.
     */
    private Context context = null;
    private View contentView;
    private View topDivider;
    private View bottomDivider;
    /**
     * Zero, the default, keeps the row layout's own size; a positive value is applied in sp to
     * rows built by setItems.
     */
    private int itemTextSize;

    public ActionSheetDialog(Context context) {
        this(context, R.style.liveDialog);
        this.context = context;
    }

    /**
     * The whole layout is inflated here with no parent, so every setter can run before show;
     * onCreate only attaches this tree.
     */
    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.live_dialog, null);
        dialogContainer = contentView.findViewById(R.id.ll_custom_dialog);
        contentLayout = (RCLinearLayout) contentView
                .findViewById(R.id.ll_custom_dialog_content);
        divider = contentView.findViewById(R.id.line_view);
        topDivider = contentView.findViewById(R.id.line_t_view);
        bottomDivider = contentView.findViewById(R.id.line_b_view);

        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.message);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_ok);
        loadingText = (TextView) contentView.findViewById(R.id.loading);
        percentText = (TextView) contentView.findViewById(R.id.percent);
        contentGroup = (LinearLayout) contentView.findViewById(R.id.viewGroup);
        loadGroup = (RelativeLayout) contentView.findViewById(R.id.loadGroup);
        buttonGroup = (LinearLayout) contentView.findViewById(R.id.btnGroup);
        percentGroup = (RelativeLayout) contentView
                .findViewById(R.id.percentGroup);
        progressBar = (ProgressBar) contentView
                .findViewById(R.id.progressBar);
        verticalLoadGroup = (LinearLayout) contentView
                .findViewById(R.id.loadGroupVertical);
        verticalLoadingText = (TextView) contentView
                .findViewById(R.id.Verticalloading);
        fillView = contentView.findViewById(R.id.fill_view);
        bigViewGroup = (LinearLayout) contentView
                .findViewById(R.id.bigViewGroup);
        bigMessageText = (TextView) contentView
                .findViewById(R.id.bigMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the tree built in the constructor, so any changes made by setters before the
        // first show are kept.
        setContentView(contentView);
        // The window fills the screen in both directions, so touches beside the content still land
        // inside the window, which is why dispatchTouchEvent does its own outside check.
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the button row and the confirm button with the given text, and returns the button so
     * the caller can attach its own listener.
     */
    @SuppressWarnings("deprecation")
    public TextView setConfirmText(String text) {
        buttonGroup.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setVisibility(View.VISIBLE);

        return confirmButton;
    }

    public ActionSheetDialog setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);

        return this;
    }

    private ActionSheetDialog setConfirmButton(CharSequence text,
                                               View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
        confirmButton.setTag(this);

        updateButtonDividers();

        return this;
    }

    /**
     * The button is tagged with this dialog; with a null listener the default handler reads that
     * tag back and dismisses, otherwise the caller's listener is used instead.
     */
    public ActionSheetDialog setCancelButton(CharSequence text, View.OnClickListener listener) {
        buttonGroup.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setTag(this);
        if (listener == null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetDialog actionSheetDialog = (ActionSheetDialog) cancelButton
                            .getTag();
                    actionSheetDialog.dismiss();
                }
            });
        } else {
            cancelButton.setOnClickListener(listener);
        }

        return this;
    }

    @SuppressWarnings("unused")
    public ActionSheetDialog setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        return this;
    }

    public ActionSheetDialog setDisabledItems(String[] disabledItems) {
        this.disabledItems = disabledItems;
        return this;
    }

    /**
     * Only when both buttons are visible is the middle divider shown and the buttons given left-
     * and right-rounded backgrounds; otherwise the divider is hidden and the backgrounds are left
     * as they are.
     */
    private void updateButtonDividers() {
        if ((cancelButton.getVisibility() == View.VISIBLE)
                && (confirmButton.getVisibility() == View.VISIBLE)) {
            divider.setVisibility(View.VISIBLE);

            cancelButton.setBackgroundResource(R.drawable.corner_double_left_bg);
            confirmButton
                    .setBackgroundResource(R.drawable.corner_double_right_bg);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Appends rather than replaces, so two calls stack both views; call clearCustomViews first to
     * swap content. Because the message and percent areas are hidden, a later setMessage or
     * setPercent shows them again.
     */
    public ActionSheetDialog addCustomView(View view) {
        messageView.setVisibility(View.GONE);
        percentGroup.setVisibility(View.GONE);
        contentGroup.addView(view);

        return this;
    }

    public ActionSheetDialog clearCustomViews() {
        contentGroup.removeAllViews();

        return this;
    }

    public ActionSheetDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Sets text and gravity but not visibility, so the title appears only if it is already
     * visible, for example after setTitleText.
     */
    public ActionSheetDialog setTitleWithGravity(CharSequence title, int gravity) {
        titleView.setText(title);
        titleView.setGravity(gravity);

        return this;
    }

    public ActionSheetDialog setPercent(int percent) {
        // Only the label changes, for example 42 becomes "42%"; the bar itself is moved by
        // setProgress.
        percentText.setText(percent + "%");
        percentGroup.setVisibility(View.VISIBLE);

        return this;
    }

    public ActionSheetDialog setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);

        return this;
    }

    /***
     * 显示进度条
     */
    public ActionSheetDialog setProgress(int progress) {
        // The percent group is shown as a whole, so its label keeps whatever text it last had.
        percentGroup.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);

        return this;
    }

    public void hidePercent() {
        percentGroup.setVisibility(View.GONE);
    }

    /**
     * Switches to the horizontal loading state by hiding the title, all three dividers, the
     * message, the percent area and the button row; custom content and the vertical loading group
     * keep their visibility.
     */
    public ActionSheetDialog showLoading(CharSequence loadingMessage) {
        loadingText.setText(loadingMessage);
        loadGroup.setVisibility(View.VISIBLE);

        titleView.setVisibility(View.GONE);

        divider.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        percentGroup.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);

        return this;
    }

    /**
     * Same hiding as showLoading, but the horizontal loading group is hidden too and the vertical
     * one is shown.
     */
    public ActionSheetDialog showVerticalLoading(CharSequence loadingMessage) {
        loadGroup.setVisibility(View.GONE);

        titleView.setVisibility(View.GONE);

        divider.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        percentGroup.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        verticalLoadGroup.setVisibility(View.VISIBLE);
        verticalLoadingText.setText(loadingMessage);

        return this;
    }

    public ActionSheetDialog setTitleVisibility(int visibility) {
        // The title and its top divider always change together here and in hideTitle.
        titleView.setVisibility(visibility);
        topDivider.setVisibility(visibility);

        return this;
    }

    /**
     * Changes only the text view, not its group, so the text appears only once showVerticalLoading
     * has shown the group.
     */
    public ActionSheetDialog setVerticalLoadingText(CharSequence loadingMessage) {
        verticalLoadingText.setVisibility(View.VISIBLE);
        verticalLoadingText.setText(loadingMessage);

        return this;
    }

    /**
     * 单选弹窗
     */
    public ActionSheetDialog setItems(CharSequence[] actions,
                                      View.OnClickListener listener) {
        // Rows go into a fresh list view, so each call adds one more list below any earlier
        // content.
        View actionsView = LayoutInflater.from(this.context).inflate(
                R.layout.select_call_view, null);
        LinearLayout acctionsGroup = (LinearLayout) actionsView
                .findViewById(R.id.select_call_layout);
        for (int i = 0; i < actions.length; ++i) {
            CharSequence str = actions[i];
            // Empty or null entries are skipped but keep their index; for {"A", "", "B"} the rows
            // get ids 0 and 2.
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            View view = LayoutInflater.from(this.context).inflate(
                    R.layout.live_dialog_single_view,
                    null);
            TextView textView = (TextView) view.findViewById(
                    R.id.tv_item);
            // setTextSize(float) takes sp, so 18 means 18 sp.
            if (itemTextSize > 0) {
                textView.setTextSize(itemTextSize);
            }
            // 检查当前项是否被disable
            boolean isSelectValueDisabled = false;
            if (disabledItems != null && disabledItems.length > 0) {
                // contains calls the entry's equals with each disabled string, so String entries
                // match by content.
                if (Arrays.asList(disabledItems).contains(str)) {
                    isSelectValueDisabled = true;
                }
            }

            // 未被disable的当前选中项，替换text为currently_selected
            if (selectedValue != null
                    && selectedValue.equals(str)
                    && !isSelectValueDisabled) {
                // String.equals returns false for any CharSequence that is not a String, so only
                // String entries can be marked as selected.
                textView.setTextColor(
                        context.getResources().getColor(R.color.colorAccent));
                // The original entry text is the format argument of currently_selected.
                str = context.getString(R.string.common_currently_selected, str);
            }
            textView.setText(str);

            // The id is the array index, so a listener can call getId to learn which entry was
            // tapped.
            view.setId(i);
            // Only the last array index loses its divider; if that entry is empty and skipped, the
            // last shown row keeps its divider.
            if (i == actions.length - 1) {
                view.findViewById(R.id.line_t_view).setVisibility(View.GONE);
            }
            acctionsGroup.addView(view);

            // The tag lets the shared listener reach this dialog, for example to dismiss it.
            view.setTag(this);
            // This runs after the selected colour was applied, so a disabled row always ends grey;
            // it gets no listener, so taps on it do nothing.
            if (isSelectValueDisabled) {
                textView.setTextColor(this.context.getResources().getColor(R.color.gray_hint));
            } else {
                view.setOnClickListener(listener);
            }
        }
        this.addCustomView(actionsView);

        return this;
    }

    /**
     * 带标题和描述的选择对话框
     *
     * @param listener
     * @param items
     * @return 生成的对话框
     */
    public ActionSheetDialog setSelectItems(SelectItem[] items,
                                            View.OnClickListener listener) {
        // Each row shows a title, a description or both; there is no disabled or selected handling
        // here.
        View actionsView = LayoutInflater.from(context).inflate(
                R.layout.select_call_view, null);
        LinearLayout acctionsGroup = (LinearLayout) actionsView
                .findViewById(R.id.select_call_layout);

        for (int i = 0; i < items.length; ++i) {
            CharSequence title = items[i].title;
            CharSequence desc = items[i].description;
            // An item is skipped only when both its title and its description are empty.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc))
                continue;
            View view = LayoutInflater.from(context).inflate(
                    R.layout.live_dialog_single_view, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_item);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_item_desc);
            // A description without a title is widened to the full row and centred, so it takes
            // the title's place.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(desc)) {
                    ViewGroup.LayoutParams params = tvDesc.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tvDesc.setLayoutParams(params);
                    tvDesc.setGravity(Gravity.CENTER);
                }
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(desc);
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            // Uses the caller's id instead of the index, so two items with the same id give rows a
            // listener cannot tell apart.
            view.setId(items[i].id);
            // As in setItems, only the last array index hides its divider, even if that item was
            // skipped.
            if (i == items.length - 1) {
                view.findViewById(R.id.line_t_view).setVisibility(View.GONE);
            }
            acctionsGroup.addView(view);

            view.setTag(this);
            view.setOnClickListener(listener);

        }

        addCustomView(actionsView);
        return this;
    }

    /**
     * 选择项：标题、描述，以及用作条目View id的编号
     */
    public static class SelectItem {
        private CharSequence title;
        private CharSequence description;
        /**
         * The two-argument constructor leaves description null, which the builder treats as empty.
         */
        private int id = 0;

        public SelectItem(CharSequence title, CharSequence description, int id) {
            this.title = title;
            this.description = description;
            this.id = id;
        }

        public SelectItem(CharSequence title, int id) {
            this.title = title;
            this.id = id;
        }

    }

    /**
     * isFull hides every row divider; otherwise every row except the last shows its divider and
     * line_fill_view is hidden. Empty entries are not skipped, and the ids are array indexes.
     */
    public ActionSheetDialog setListItems(boolean isFull,
                                          CharSequence[] items, View.OnClickListener listener) {
        View actionsView = LayoutInflater.from(this.context).inflate(
                R.layout.select_call_view, null);
        LinearLayout acctionsGroup = (LinearLayout) actionsView
                .findViewById(R.id.select_call_layout);
        for (int i = 0; i < items.length; i++) {
            View view = LayoutInflater.from(this.context).inflate(
                    R.layout.custom_dialog_single_view, null);

            TextView textView = (TextView) view
                    .findViewById(R.id.tv_item);
            textView.setText(items[i]);
            view.setId(i);
            if (isFull) {
                view.findViewById(R.id.line_t_view).setVisibility(View.GONE);
            } else {
                if (i == items.length - 1) {
                    view.findViewById(R.id.line_t_view).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.line_t_view).setVisibility(View.VISIBLE);
                }
                view.findViewById(R.id.line_fill_view).setVisibility(View.GONE);
            }
            acctionsGroup.addView(view);
            view.setTag(this);
            view.setOnClickListener(listener);
        }
        this.addCustomView(actionsView);

        return this;
    }

    /**
     * 隐藏标题
     */
    public ActionSheetDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置按钮区域的可见性
     */
    public ActionSheetDialog setButtonsVisibility(int visibility) {
        // The button row and the divider above it always change together.
        buttonGroup.setVisibility(visibility);
        bottomDivider.setVisibility(visibility);

        return this;
    }

    public ActionSheetDialog setButtonsEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);

        return this;
    }

    public ActionSheetDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);

        return this;
    }

    public ActionSheetDialog setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);

        return this;
    }

    /**
     * Removes padding from the outer container and the content group only; the padding of other
     * regions is left as is.
     */
    public void clearPadding() {
        dialogContainer.setPadding(0, 0, 0, 0);
        contentGroup.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the base class has finished detaching.
        if (dismissListener != null) {
            dismissListener.onDetached();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public ActionSheetDialog setBigMessage(CharSequence message) {
        // Hides the content group as a whole, including rows added earlier, without removing them.
        contentGroup.setVisibility(View.GONE);
        bigViewGroup.setVisibility(View.VISIBLE);
        bigMessageText.setText(message);

        return this;
    }


    private void setupIconView(int flag, String text, TextView textView,
                               RelativeLayout iconLayout, CircleImageView iconView) {
        iconLayout.setBackgroundColor(Color.TRANSPARENT);
        // padding
        int padding = DensityUtils.dp2px(context, 0);
        iconLayout.setPadding(padding, padding, padding, padding);
        if (flag != -1) {
            textView.setText(text);
            iconView.setImageResource(flag);

        } else {
            textView.setText("");
            iconView.setImageResource(R.drawable.library_icon_call_record_select);
        }

    }

    // 是否允许点击内容区域外部时关闭dialog
    private boolean cancelOnOutside;

    /**
     * Mirrors the flag into cancelOnOutside so that dispatchTouchEvent can read it.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        cancelOnOutside = cancel;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched to the views first and its result is returned unchanged; the
        // check then looks only at finger release, using raw screen coordinates against
        // contentLayout, because the full-screen window leaves no area outside it for the base
        // class to detect.
        boolean extRet = super.dispatchTouchEvent(ev);
        if (cancelOnOutside && ev.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (!DensityUtils.isTouchInView(contentLayout, x, y)) {
                this.dismiss();
            }
        }
        return extRet;
    }

    /**
     * 设置左上/右上圆角
     */
    public void setCornerRadius(int px) {
        // Rounds only the top two corners; the bottom corners keep whatever radius contentLayout
        // already has.
        contentLayout.setTopLeftRadius(px);
        contentLayout.setTopRightRadius(px);
    }

    public void showCancelable(boolean cancelable) {
        // Goes through the overridden setter, so cancelOnOutside follows the argument; the
        // back-key setting is not changed.
        this.setCanceledOnTouchOutside(cancelable);
        super.show();
    }

    public ActionSheetDialog setCancelItem(CharSequence text, View.OnClickListener listener) {
        // Plain alias of setCancelButton; the methods down to showDialog are likewise thin aliases
        // of existing methods.
        return setCancelButton(text, listener);
    }

    public ActionSheetDialog setCustomView(View view) {
        return addCustomView(view);
    }

    public ActionSheetDialog setContentLayout(View view) {
        return addCustomView(view);
    }

    public ActionSheetDialog setMenuItems(CharSequence[] actions, View.OnClickListener listener) {
        return setItems(actions, listener);
    }

    public ActionSheetDialog addItems(CharSequence[] actions, View.OnClickListener listener) {
        return setItems(actions, listener);
    }

    public void showDialog(boolean cancelable) {
        showCancelable(cancelable);
    }

    /**
     * 内容区的高度 (px)
     */
    public ActionSheetDialog setHeight(int height) {
        ViewGroup.LayoutParams lp = contentGroup.getLayoutParams();
        // Applies only when contentGroup already has layout params; the height is in pixels and
        // sets the content area to that fixed height.
        if (lp != null) {
            lp.height = height;
            contentGroup.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 之后 setItems 生成的选项的字号 (sp)
     */
    public ActionSheetDialog setTextSize(int sp) {
        // Read only when setItems builds its rows, so call this before setItems; rows already
        // built keep their size.
        itemTextSize = sp;
        return this;
    }
}
