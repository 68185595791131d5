/*
 * Gates user actions on a per-account auth flag and user level held in preference storage, showing
 * dialogs when the requirement is not met. The requireAuth variants read "is_authed" plus the
 * current uid and, when it is false, show an AuthDialog tagged with the session id and return
 * false, differing only in listeners and the boolean passed to the dialog constructor.
 * showLevelPrivilegeDialog reads the stored level, turns the session id into a limit message
 * through getLevelLimitMessage, and shows a dialog only when a message results. checkPrivilege
 * chains the login check, the no-cancel auth check and, optionally, the level dialog into one
 * boolean that tells the caller whether to continue.
 */
package com.solrino.base.cache;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AuthDialog;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.Locale;

/**
 * 特权工具类
 */

public class PrivilegeUtils {

    /**
     * A true result means the caller may proceed; false means the dialog is now showing, and its
     * outcome is not reported back through this variant.
     */
    public static boolean requireAuth(final Context mContext, final String sessionId) {
        boolean isAuthed = (boolean) PrefsHelper.getValue(mContext, "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);
        if (!isAuthed) {
            AuthDialog mAuthDialog = new AuthDialog(mContext);
            mAuthDialog.setSessionId(sessionId);
            mAuthDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check, but the listener lets the caller continue once authentication succeeds in the
     * dialog.
     */
    public static boolean requireAuthWithListener(final Context mContext, final String sessionId, final AuthDialog.AuthSuccessListener listener) {
        boolean isAuthed = (boolean) PrefsHelper.getValue(mContext, "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);
        if (!isAuthed) {
            AuthDialog mAuthDialog = new AuthDialog(mContext);
            mAuthDialog.setSessionId(sessionId);
            mAuthDialog.setAuthListener(listener);
            mAuthDialog.show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Passes true as the second AuthDialog constructor argument; checkPrivilege uses this variant
     * with a null listener.
     */
    public static boolean requireAuthNoCancel(final Context mContext, final String sessionId, final AuthDialog.AuthSuccessListener listener) {
        boolean isAuthed = (boolean) PrefsHelper.getValue(mContext, "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);
        if (!isAuthed) {
            AuthDialog mAuthDialog = new AuthDialog(mContext,true);
            mAuthDialog.setAuthListener(listener);
            mAuthDialog.setSessionId(sessionId);
            mAuthDialog.show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Adds a dismiss listener so the caller learns when the dialog closes, whatever the result.
     */
    public static boolean requireAuthWithDismiss(final Context mContext, final String sessionId,
                                                 final AuthDialog.AuthSuccessListener listener, DialogInterface.OnDismissListener dismissListener) {
        boolean isAuthed = (boolean) PrefsHelper.getValue(mContext, "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);
        if (!isAuthed) {
            AuthDialog mAuthDialog = new AuthDialog(mContext,true);
            mAuthDialog.setAuthListener(listener);
            mAuthDialog.setSessionId(sessionId);
            mAuthDialog.setOnDismissListener(dismissListener);
            mAuthDialog.show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * 显示等级权限不足的提示框
     *
     * @param sessionId 操作类型
     * @param msg       提示内容，为空时按操作类型和用户等级生成
     */
    public static boolean showLevelPrivilegeDialog(final Context context, final String sessionId, final String msg) {
        // A null context returns false without showing anything.
        if (context == null) {
            return false;
        }
        String message = msg;

        if (TextUtils.isEmpty(message)) {
            // The level defaults to 0 when none is stored, and level 0 makes getLevelLimitMessage
            // return "", so no dialog is shown.
            Integer level = (Integer) PrefsHelper.getValue(context, "user_level" + ServiceLocator.getInstance().getAccountService().getUid(), 0);
            message = getLevelLimitMessage(context, level, sessionId);
            if (TextUtils.isEmpty(message)) {
                return false;
            }
        }

        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(context.getString(R.string.level_privilege_title));
        dialog.setMessage(message);
        dialog.setConfirmText(context.getString(R.string.common_confirm));
        dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();
            }
        });
        // sessionId must be non-null here because equals is called on it; the room manager case
        // shows only the confirm button.
        if (sessionId.equals("operational_room_manager")) {
            dialog.hideCancelButton();
        } else {
            dialog.setCancelText(context.getString(R.string.level_privilege_bible));
        }
        dialog.setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                // For other session ids, cancel opens the level center for the logged-in uid, or
                // for uid 0 when there is no login info.
                if (!sessionId.equals("operational_room_manager")) {
                    DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginInfo();
                    long uid = 0;
                    if (null != login) {
                        uid = login.getUid();
                    }
                    PageRouter.openUrl(context, SchemeUrls.getUserLevelCenterSchemeUrl(uid));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // true tells callers that a limit dialog is now on screen.
        return true;
    }

    public static void showCommentLevelLimitDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context, 1);
        // The account service's user level is the number formatted into the comment-limit text,
        // and Locale.CHINA fixes the number formatting.
        int limit = ServiceLocator.getInstance().getAccountService().getUserLevel();
        String message = String.format(Locale.CHINA, context.getString(R.string.comment_level_limit), limit);
        // dp values are converted to pixels for this device's density before being applied as
        // paddings.
        int marginSide = DensityUtils.dp2px(context, 7.0F);
        int marginButtonSide = DensityUtils.dp2px(context, 24.0F);
        int marginButtonBottom = DensityUtils.dp2px(context, 20.0F);
        int messageBottom = DensityUtils.dp2px(context, 6.0F);
        dialog.useCenterLayout().setMessage(message).setMessagePadding(marginSide, DensityUtils.dp2px(context, 37.0F), marginSide, messageBottom)
                .setButtonPadding(marginButtonSide, 0, marginButtonSide, marginButtonBottom)
                .setMessageColor(context.getResources().getColor(R.color.color_BBBEC0))
                .setMessageSize(15.0F).setCancelText(context.getString(R.string.dialog_per_msg_limit_first_btn))
                .setCancelTextStyle(0).setCancelTextColor(context.getResources().getColor(R.color.color_white))
                .setConfirmText(context.getString(R.string.dialog_per_msg_limit_second_btn)).setConfirmTextSize(15.0F)
                .setConfirmTextStyle(0)
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        // Cancel opens the user level center and confirm opens VIP recharge; both
                        // dismiss first.
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putLong("uid", ServiceLocator.getInstance().getAccountService().getUid());
                        PageRouter.openUrl(context, SchemeUrls.getUserLevelCenterSchemeUrl(ServiceLocator.getInstance().getAccountService().getUid()));
                    }
                })
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putLong("uid", ServiceLocator.getInstance().getAccountService().getUid());
                        PageRouter.openUrl(context, SchemeUrls.getVipRechargeSchemeUrl());
                    }
                });
        dialog.show();
    }

    /**
     * Reads the same per-uid flag as the requireAuth methods but never shows a dialog.
     */
    public static boolean isAuthed() {
        return (boolean) PrefsHelper.getValue(AppManager.getInstance().getContext(), "is_authed" + ServiceLocator.getInstance().getAccountService().getUid(), false);
    }

    /**
     * Works in two steps: the session id maps to a code from 1 to 6, then the code and level pick
     * a string resource. "" means there is no limit to show.
     */
    private static String getLevelLimitMessage(Context context, Integer level, String sessionId) {
        // An absent or zero level gives no message, which makes showLevelPrivilegeDialog return
        // false.
        if (level == null || level == 0) {
            return "";
        }

        int msgId = 0;

        switch (sessionId) {
            case "operational_publish_works":
                msgId = 1;
                break;
            case "operational_share_works":
                msgId = 2;
                break;
            case "operational_publish_image_or_audio":
                msgId = 3;
                break;
            case "operational_room_manager":
                msgId = 4;
                break;
            case "operational_room_redPack":
                msgId = 5;
                break;
            case "operational_comment":
                msgId = 6;
                break;
            default:
                msgId = 0;
        }

        // For example, "operational_publish_works" gives code 1; at level 2 that is below 3, so
        // the publish limit string is chosen, while at level 3 msgId is reset to 0 and "" is
        // returned.
        switch (msgId) {
            case 1:
                // 发布作品[等级限制3级发布]
                msgId = 0;
                if (level < 3) {
                    msgId = R.string.publish_level_limit_three;
                }
                break;
            case 2:
                // 分享作品[等级限制3级分享]
                msgId = 0;
                if (level < 3) {
                    msgId = R.string.share_level_limit_three;
                }
                break;
            case 3:
                // 上传图片/语音[等级达到2级上传]
                msgId = 0;
                if (level < 2) {
                    msgId = R.string.publish_level_limit_two;
                }
                break;
            case 4:
                // 房间管理员权限[等级达到4级拥有权限]
                msgId = 0;
                if (level < 4) {
                    msgId = R.string.room_manager_level_limit_four;
                }
                break;
            case 5:
                // 房间红包[等级达到5级开启权限]
                msgId = 0;
                if (level < 5) {
                    msgId = R.string.redpack_level_limit_five;
                }
                break;
            // The threshold here comes from the account service rather than a constant. There is
            // no break, so when the level is not below it, execution falls into default and msgId
            // becomes 0.
            case 6: {
                // 评论作品[等级限制由账户服务提供]
                int userLevel = ServiceLocator.getInstance().getAccountService().getUserLevel();
                if (level < userLevel) {
                    String message = context.getString(R.string.comment_level_limit);
                    return String.format(Locale.CHINA, message, userLevel);
                }
            }
            default:
                msgId = 0;
        }

        // Unknown session ids and levels that meet the threshold both end here with "".
        if (msgId == 0) {
            return "";
        } else {
            return context.getString(msgId);
        }
    }

    /**
     * Returns whether the operation may proceed: false when not logged in or not authed, and, when
     * checkLevel is set, also false when a level-limit dialog was shown.
     */
    public static boolean checkPrivilege(Activity activity, String operationType, String levelOperationType,
                                         boolean checkLevel) {
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        if (null == login) {//未登录
            return false;
        }

        // Runs for every logged-in user and may show the non-cancelable auth dialog.
        boolean ret = PrivilegeUtils.requireAuthNoCancel(activity, operationType, null);
        if (!checkLevel) {//不要求限制等级
            return ret;
        } else {//需要限制等级
            // Parsed as (ret && userType == 0) ? ... : ret, so the level dialog is tried only for
            // authed users of type 0; for them the result is true only when no dialog was needed.
            // For example, an authed type-0 user whose level meets the limit gets true.
            return ret && login.getUserType() == 0
                    ? !PrivilegeUtils.showLevelPrivilegeDialog(activity, levelOperationType, null) : ret;
        }
    }
}
