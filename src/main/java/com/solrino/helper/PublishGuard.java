/*
 * Asks the account service whether publishing is restricted for the current user. If it is, shows
 * a one-button notice and reports the block to the caller. isBlocked simply delegates to
 * checkAndShowIfRestricted.
 */
package com.solrino.helper;

import android.content.Context;

import com.solrino.base.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.view.CommonDialog;

/**
 * 若当前不能发布，弹出提示
 */
public class PublishGuard {

    /**
     * Returns true only when the notice was shown. A missing account service counts as not
     * restricted, so the caller goes ahead.
     */
    public static boolean checkAndShowIfRestricted(Context context, CommonDialog.ConfirmClickListener listener) {
        UserInfoProvider provider = ServiceLocator.getInstance().getAccountService();
        if (provider != null && provider.isPublishRestricted()) {
            showRestrictedDialog(context, listener);
            return true;
        }
        return false;
    }

    /**
     * The notice has no title or cancel button and is shown at once; listener runs on the confirm
     * click.
     */
    private static void showRestrictedDialog(Context context, CommonDialog.ConfirmClickListener listener) {
        new CommonDialog(context).hideCancelButton().hideTitle().setConfirmTextRes(R.string.novel_chapter_auto_pay_dialog_confirm)
                .setContentRes(R.string.system_defend_can_not_publish)
                .setConfirmClickListener(listener).show();
    }

    public static boolean isBlocked(Context context, CommonDialog.ConfirmClickListener listener) {
        return checkAndShowIfRestricted(context, listener);
    }
}
