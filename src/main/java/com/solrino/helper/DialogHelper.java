/*
 * Builds the app's modal dialogs with static helpers. Each one sets up a CenterDialog or a
 * CommonDialog through chained setters and wires click handlers that either dismiss the dialog or
 * pass the click to the caller's listener. createPresentActDialog builds its dialog and returns it
 * unshown, so the caller must show it. createDetailDialog and createTitledDialog show the dialog
 * and also return it for later use. Every other helper shows its dialog and keeps no reference to
 * it, and no state is shared between calls.
 */
package com.solrino.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.CenterDialog;
import com.solrino.library.view.OnSingleClickListener;

public class DialogHelper {

    /**
     * 首页赠送活动弹窗
     *
     * @param context      上下文
     * @param headLine     标题
     * @param subLine      内容
     * @param confirmTitle 确认按钮文案
     */
    public static CenterDialog createPresentActDialog(Context context, String headLine, String subLine,
                                                      String confirmTitle) {
        // The layout is inflated with a null parent, so it reaches the dialog only through
        // setCustomView on the next lines.
        View root_present_dialog = LayoutInflater.from(context).inflate(R.layout.dialog_homepage_present_act, null);
        final CenterDialog presentActDialog = new CenterDialog(context);
        presentActDialog.setCustomView(root_present_dialog);

        // A null or empty headline keeps the text the layout already defines; the sub line and the
        // button label below follow the same rule.
        if (!TextUtils.isEmpty(headLine)) {
            ((TextView) root_present_dialog.findViewById(R.id.tv_present_headline)).setText(headLine);
        }

        if (!TextUtils.isEmpty(subLine)) {
            ((TextView) root_present_dialog.findViewById(R.id.tv_present_subline)).setText(subLine);
        }

        TextView tvPresentBtn = (TextView) root_present_dialog.findViewById(R.id.tv_present_btn);
        // The action button only dismisses the dialog and reports nothing back to the caller.
        tvPresentBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                presentActDialog.dismiss();
            }
        });

        if (!TextUtils.isEmpty(confirmTitle)) {
            tvPresentBtn.setText(confirmTitle);
        }

        //取消
        root_present_dialog.findViewById(R.id.iv_present_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentActDialog.dismiss();
            }
        });

        // The dialog is returned without being shown.
        return presentActDialog;
    }

    /**
     * Shows a single-button dialog with a fixed title from resources and the given message.
     */
    public static void showInviteDialog(Context context, String message) {
        final CenterDialog dialog = new CenterDialog(context);
        dialog.setTitleText((CharSequence) context.getString(R.string.conference_sms_invite_dialog_title));
        dialog.setMessage(message);
        dialog.setSingleButton(context.getString(R.string.audio_record_text_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The close button and a cancel, such as a back press, both dismiss the dialog, but only
        // while it is still showing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public static void showTotalPraiseDialog(Context context, long totalPraise) {
        // Title and buttons are hidden, so the inflated praise-count view is the only content.
        CommonDialog totalPraiseDialog = new CommonDialog(context, 0).hideTitle().hideButtons().setConfirmTextColor(0);
        View rootTotalPraise = LayoutInflater.from(context).inflate(R.layout.layout_dialog_total_praise, null);
        TextView tvPraiseCount = (TextView) rootTotalPraise.findViewById(R.id.tv_praise_count);
        // The count goes through NumberFormatUtils.formatCount before it is placed into the
        // praise_total_count format string.
        tvPraiseCount.setText(String.format(context.getString(R.string.praise_total_count), NumberFormatUtils.formatCount(totalPraise)));
        totalPraiseDialog.setCustomView(rootTotalPraise);
        totalPraiseDialog.show();
    }

    /**
     * Builds and shows a dialog with no cancel button and returns it. The arguments map as
     * follows: cancelTitle becomes the title text, autoDismiss controls whether the title is
     * visible, contentView is set as the custom view, and confirm clicks go to clickListener.
     */
    public static CommonDialog createDetailDialog(Context context, float contentSize, String content,
                                                  String confirmTitle, int confirmTitleColor, View contentView,
                                                  String cancelTitle, boolean autoDismiss, CommonDialog.ConfirmClickListener clickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.hideCancelButton().setContentTextSize(contentSize).setContent(content).setConfirmTextColor(confirmTitleColor).setCustomView(contentView).setTitleText(cancelTitle).setTitleVisible(autoDismiss).setConfirmClickListener(clickListener);
        // An empty confirmTitle keeps the default confirm label.
        if (!TextUtils.isEmpty(confirmTitle)) {
            dialog.setConfirmText(confirmTitle);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Asks the user to confirm leaving the group, with no title and the hand_slipped string as the
     * cancel label; confirming calls listener.
     */
    public static void showDropOutDialog(Context context, CommonDialog.ConfirmClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(context.getString(R.string.group_drop_out_confirm)).setConfirmClickListener(listener).hideTitle()
                .setCancelText(context.getString(R.string.hand_slipped));
        dialog.show();
    }


    /**
     * Whatever the parameter names suggest, title is shown as the message body and content as the
     * confirm button label, with no title and no cancel button. A null context shows nothing.
     */
    public static void showConfirmDialog(Context context, String title, String content, CommonDialog.ConfirmClickListener confirmClickListener) {
        if (context == null) {
            return;
        }
        CommonDialog confirmDialog = new CommonDialog(context);
        confirmDialog.setMessage(title).hideCancelButton().hideTitle().setConfirmText(content).setConfirmClickListener(confirmClickListener).show();
    }


    /**
     * confirmTitle becomes the dialog title, and the title is hidden when it is empty. content is
     * the message, cancelTitle and contentText are the cancel and confirm labels, and
     * choiceTextColor colours the confirm label.
     */
    public static void showOptionDialog(Context context, String confirmTitle, String content, String cancelTitle, String contentText, int choiceTextColor,
                                        CommonDialog.OnCancelClickListener cancelClickListener, CommonDialog.ConfirmClickListener confirmClickListener) {
        CommonDialog optionDialog = new CommonDialog(context);
        if (!TextUtils.isEmpty(confirmTitle)) {
            optionDialog.setTitleText(confirmTitle).setTitleVisible(true);
        } else {
            optionDialog.hideTitle();
        }
        optionDialog.setMessage(content).setCancelText(cancelTitle).setConfirmText(contentText).setCancelClickListener(cancelClickListener).setConfirmClickListener(confirmClickListener).setConfirmTextColor(choiceTextColor);
        optionDialog.show();

    }

    /**
     * Arguments map by position, not by name: title sets the cancel label, buttonPosition the
     * confirm text colour, buttonTitle the title text, and cancelable the title's visibility. The
     * dialog is shown, then returned.
     */
    public static CommonDialog createTitledDialog(Context context, float contentSize, String title, String content,
                                                  int buttonPosition, View contentView, String buttonTitle, boolean cancelable,
                                                  CommonDialog.ConfirmClickListener clickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setCancelText(title).setContentTextSize(contentSize).setContent(content).setConfirmTextColor(buttonPosition).setCustomView(contentView).setTitleText(buttonTitle).setTitleVisible(cancelable).setConfirmClickListener(clickListener);
        dialog.show();
        return dialog;
    }

    /**
     * contentId is a string resource used as the body. Padding of 40dp above and 14dp below is
     * converted to pixels for the current density, and the confirm button dismisses the dialog.
     */
    public static void showCreateGroupSuccessDialog(Context context, int contentId) {
        final CommonDialog showDialog = new CommonDialog(context);
        showDialog.hideCancelButton().hideTitle().setConfirmTextRes(R.string.tv_create_group_success_confirm).setContentRes(contentId)
                .setContentPadding(0, DensityUtils.dip2px(context, 40f), 0, DensityUtils.dip2px(context, 14f))
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        showDialog.dismiss();
                    }
                }).show();

    }
}
