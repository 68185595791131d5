/*
 * Static helpers that build, configure and show CommonDialog popups for the live room: a
 * low-balance prompt, a pay confirmation, a server message, a restart prompt, a leave-group
 * confirmation and a permission prompt. Each call creates a fresh CommonDialog, sets it up through
 * its setters and shows it. Only showPayConfirmDialog returns the dialog. Recharge actions open
 * the charge page through PageRouter with a scheme URL built from the balance and a payment type.
 * Restart actions go through the common service obtained from ServiceLocator.
 */
package com.solrino.room.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SettingsJumper;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.room.R;

public class PayDialogs {
    /**
     * 未充值或余额不足的返回弹出窗口
     */
    public static void showBalanceLowDialog(final Context context) {
        new CommonDialog(context).setTitle(context.getString(R.string.live_tv_balance_low_title))
                .setMessageRes(R.string.live_tv_balance_low_content).setConfirmTextRes(R.string.live_tv_balance_low_confirmt)
                .setCancelTextRes(R.string.common_cancel).setAutoDismiss(true)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // A negative balance is clamped to zero before it goes into the charge
                        // URL, so a balance of -50 is sent as 0.
                        long balance = ServiceLocator.getInstance().getAccountService().getBalance();
                        if (balance < 0) {
                            balance = 0;
                        }
                        // Type 1 is fixed here, while showPayConfirmDialog passes its caller's
                        // type into the same URL builder.
                        PageRouter.openScheme(context, SchemeUrls.getChargeSchemeUrl(balance, 1));
                        EventTracker.onEvent(context, "click_liveroom_gift_recharge");
                    }
                }).show();
    }

    /**
     * Shows price and balance in a custom center view. When the balance covers the amount, confirm
     * runs the caller's listener. Otherwise the confirm button becomes a recharge action that
     * opens the charge page and dismisses the dialog, and the caller's listener is not used. The
     * dialog is returned so the caller can keep a handle on it.
     */
    public static CommonDialog showPayConfirmDialog(final Context context, final int type,
                                                    final long amount, final long balance,
                                                    CommonDialog.ConfirmClickListener listener) {
        final CommonDialog dialog = new CommonDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_room_secondary_confirm_centerview, null);
        TextView tvPrice = contentView.findViewById(R.id.tv_dialog_pay_room_price);
        TextView tvBalance = contentView.findViewById(R.id.tv_dialog_pay_room_balance);
        tvPrice.setText(String.format(context.getString(R.string.dialog_pay_secondary_confirm_firstline), NumberFormatUtils.formatAmount(amount)));
        tvBalance.setText(String.format(context.getString(R.string.dialog_pay_secondary_confirm_secondline), NumberFormatUtils.formatAmount(balance)));
        // Only types 2, 5 and 6 get a label; any other type leaves name empty, so the title is
        // just the pay text.
        String name = "";
        switch (type) {
            case 2:
                name = context.getString(R.string.paid_live_room);
                break;
            case 5:
                name = context.getString(R.string.paid_question);
                break;
            case 6:
                name = context.getString(R.string.paid_request_mic);
        }
        // Equal values count as enough: an amount of 100 with a balance of 100 takes the pay
        // branch.
        boolean enough = balance >= amount;
        // The standard message line is hidden because price and balance are shown in the custom
        // view instead.
        dialog.setMessageVisibility(View.GONE);
        if (enough) {
            dialog.setTitle(context.getString(R.string.pay) + name);
            dialog.setConfirmListener(listener);
        }else{
            dialog.setConfirmText(context.getString(R.string.go_recharge));
            dialog.setTitle(String.format(context.getString(R.string.dialog_pay_secondary_confirm_title_notenough), name));
            dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // The balance and type captured from the method arguments go into the charge
                    // URL; the dialog is then dismissed explicitly.
                    PageRouter.openScheme(context, SchemeUrls.getChargeSchemeUrl(balance, type));
                    dialog.dismiss();
                }
            });
        }
        dialog.setCustomView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * 服务端返回的弹窗处理
     */
    public static boolean showMessageDialog(Context context, String msg) {
        // While currentHostName is null, a restart prompt is shown in place of the server message.
        // The method returns true on both paths.
        if(AppConstants.currentHostName == null){
            showRestartDialog(context,context.getString(R.string.dialog_reopen_app));
            return true;
        }
        // Confirming the server message restarts the app; unlike showRestartDialog, the cancel
        // button is left in place.
        new CommonDialog(context).hideTitle().setMessage(msg)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ServiceLocator.getInstance().getCommonService().restartApp();
                    }
                }).show();
        return true;
    }

    /**
     * 提示重启App
     */
    private static void showRestartDialog(Context context,String msg){
        // The cancel button is hidden, so confirm, which restarts the app, is the only button.
        new CommonDialog(context).hideTitle().setMessage(msg).hideCancelButton().
                setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ServiceLocator.getInstance().getCommonService().restartApp();
                    }
                }).show();
    }

    /**
     * Leave-group confirmation: the caller's listener runs on confirm, and the cancel button gets
     * its own text.
     */
    public static void showDropOutDialog(Context context, CommonDialog.ConfirmClickListener listener) {
        new CommonDialog(context).setTitle(context.getString(R.string.guardian_group_drop_out_title))
                .setMessage(context.getString(R.string.guardian_group_drop_out_content))
                .setConfirmListener(listener)
                .setCancelText(context.getString(R.string.hand_slipped))
                .show();
    }

    /**
     * 权限弹窗
     */
    public static void showPermissionDialog(final Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.hideTitle();
        // The message is styled as left-aligned 14f text with padding, because the dialog shows a
        // hint with no title.
        dialog.setMessageTextSize(14f);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setMessagePadding(24, 80, 24, 0);
        dialog.setMessage(ResourceUtils.getString(R.string.dialog_permission_hint_title));
        dialog.setCancelText(ResourceUtils.getString(R.string.cancel_more_mv_edit));
        dialog.setConfirmText(ResourceUtils.getString(R.string.dialog_permission_go_setting));
        // The text color is resolved through the application context from AppManager rather than
        // through the passed context.
        dialog.setMessageTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Opens the app's system settings screen and then closes the dialog.
                SettingsJumper.openAppSettings(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
