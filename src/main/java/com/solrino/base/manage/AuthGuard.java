/*
 * Gates actions on phone verification and user level. Verification is read from a per-user
 * preference; when it is absent, PrivilegeUtils shows a verification prompt whose success listener
 * writes into a one-element array. The level check compares the logged-in user's level, or 0
 * without login data, with the required level. When the user falls short, it shows a dialog whose
 * buttons open pages and may finish the activity. Each method returns its answer synchronously,
 * and anything learned later through a listener or dialog does not change the value already
 * returned.
 */
package com.solrino.base.manage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AuthDialog;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class AuthGuard {
    /**
     * 检查等级+手机验证
     *
     * @param activity activity
     * @param authMsg  authMsg
     * @param title    title
     * @param level    level
     */
    public static boolean checkLevelWithPhoneAuth(final Activity activity, final String authMsg, final String title, final int level) {
        // One-element array so the anonymous listener can write the result; the method returns
        // whatever it holds when requireAuthWithListener returns.
        final boolean[] result = new boolean[1];

        if (activity != null) {
            // The key joins is_authed with the current uid, so each account has its own flag;
            // getAccountService throws if no account service is registered.
            Boolean authed = (Boolean) PrefsHelper.getValue(activity, "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);

            if (authed) {
                result[0] = checkLevel(activity, title, level, activity.getResources().getString(R.string.dialog_per_msg_limit_first_btn), activity.getResources().getString(R.string.dialog_per_msg_limit_second_btn));
            } else {
                // Once verification succeeds, the listener runs the level check, which may itself
                // show the level dialog.
                PrivilegeUtils.requireAuthWithListener(activity, authMsg, new AuthDialog.AuthSuccessListener() {
                    @Override
                    public void onPhoneAuthSuccess() {
                        result[0] = checkLevel(activity, title, level, activity.getResources().getString(R.string.dialog_per_msg_limit_first_btn), activity.getResources().getString(R.string.dialog_per_msg_limit_second_btn));
                    }
                });
            }
        } else {
            result[0] = false;
        }

        return result[0];
    }

    /**
     * 检查手机验证
     */
    public static boolean checkPhoneAuth(final Activity activity, String str, String cancelBtnText) {
        final boolean[] result = new boolean[1];

        if (activity != null) {
            Boolean authed = (Boolean) PrefsHelper.getValue(activity, "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);
            if (authed) {
                result[0] = true;
            } else {
                PrivilegeUtils.requireAuthWithListener(activity, str, new AuthDialog.AuthSuccessListener() {
                    @Override
                    public void onPhoneAuthSuccess() {
                        result[0] = true;
                    }
                });
            }
        } else {
            result[0] = false;
        }

        return result[0];
    }

    /**
     * Same as checkLevelWithDialog with needExit false, so no dialog action finishes the activity.
     */
    public static boolean checkLevel(Activity activity, String str, int level, String cancelBtnText, String confirmBtnText) {
        return checkLevelWithDialog(activity, str, level, false, cancelBtnText, confirmBtnText);
    }

    public static boolean checkLevelWithDialog(final Activity activity, String str, final int level, final boolean needExit, String cancelBtnText, String confirmBtnText) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();

        // Without login data the level counts as 0, so any required level above 0 shows the dialog
        // unless the account is exempt; for example, required 5 with current 3 returns false after
        // showing it.
        int currentLevel = 0;
        if (dataLogin != null) {
            currentLevel = dataLogin.getLevel();
        }

        if (currentLevel >= level || ServiceLocator.getInstance().getAccountService().isLevelLimitExempt()) {
            return true;
        } else {
            final CommonDialog dialog = new CommonDialog(activity, 1);

            // Sizes are converted from dp to pixels for this activity's density; the 37 dp value
            // becomes the message's top padding.
            int horizontalPadding = DensityUtils.dip2px(activity, 7.0F);
            int hiddenTitle = DensityUtils.dip2px(activity, 37.0F);
            int buttonHorizontalMargin = DensityUtils.dip2px(activity, 24.0F);
            int buttonBottomMargin = DensityUtils.dip2px(activity, 20.0F);
            int titleBottomMargin = DensityUtils.dip2px(activity, 6.0F);
            dialog.hideTitle()
                    .setMessage(str)
                    .setMessagePadding(horizontalPadding, hiddenTitle, horizontalPadding,
                            titleBottomMargin)
                    .setButtonMargin(buttonHorizontalMargin, 0, buttonHorizontalMargin, buttonBottomMargin)
                    .setCancelTextColor(activity.getResources().getColor(R.color.color_BBBEC0))
                    .setCancelTextSize(15.0F)
                    .setCancelText(cancelBtnText)
                    .setCancelTextStyle(0)
                    .setConfirmTextColor(activity.getResources().getColor(R.color.color_white))
                    .setConfirmText(confirmBtnText)
                    .setConfirmTextSize(15.0F)
                    .setConfirmTextStyle(0)
                    .setOnCloseClickListener(new CommonDialog.OnCloseClickListener() {
                        @Override
                        public void onCloseClick(View v) {
                            // Closing the dialog finishes the activity only when needExit is set.
                            if (needExit) {
                                activity.finish();
                            }
                        }
                    }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    // The cancel button opens the current user's own page by scheme URL and the
                    // confirm button opens the page from getSchemeUrl; both dismiss first and
                    // finish the activity when needExit is set.
                    dialog.dismiss();
                    Bundle args = new Bundle();
                    args.putLong("uid", ServiceLocator.getInstance().getAccountService().getUid());
                    PageRouter.open(activity, SchemeUrls.getUserSchemeUrl(ServiceLocator.getInstance().getAccountService().getUid()));
                    if (needExit) {
                        activity.finish();
                    }
                }
            }).setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    dialog.dismiss();
                    Bundle args = new Bundle();
                    args.putLong("uid", ServiceLocator.getInstance().getAccountService().getUid());

                    PageRouter.open(activity, SchemeUrls.getSchemeUrl());

                    if (needExit) {
                        activity.finish();
                    }
                }

            });

            dialog.show();

            // Returns false right after showing the dialog; the user's button choice is never
            // reported to the caller.
            return false;
        }
    }
}
