/*
 * Persists a server switch for the change-password reminder and later uses it to decide whether to
 * show a dialog. saveTipSwitch writes the flag to PersonPrefs under SHOW_PASSWORD_TIP_KEY, and
 * checkShowPasswordTip reads it with a default of false. The dialog is therefore shown only after
 * a saved true value. The caller's PasswordTipListener receives the confirm or cancel tap.
 */
package com.solrino.person.localstate;

import static com.solrino.person.localstate.PersonConstants.SHOW_PASSWORD_TIP_KEY;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.log.AppLog;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.prefs.PersonPrefs;

public class PasswordTipHelper {

    private final static String LOG_TAG = "PersonPasswordTipHelper";

    /**
     * 保存修改密码提示的开关状态
     */
    public static void saveTipSwitch(Context context, DataConfiguration tipSwitcher) {
        // Nothing is written for a null context or configuration, so an earlier stored value stays
        // in effect.
        if (context == null || tipSwitcher == null) {
            return;
        }
        AppLog.logLiveCommon(LOG_TAG, "initPersonPasswordTipHelper tipSwitcher: " + tipSwitcher.isUpdPwdTipSwitcher());
        // The stored flag is what checkShowPasswordTip reads later; calling that before any save
        // sees the false default.
        PersonPrefs.putValue(context, SHOW_PASSWORD_TIP_KEY, tipSwitcher.isUpdPwdTipSwitcher());
    }

    /**
     * 判断是否需要展示弹框
     */
    public static void checkShowPasswordTip(Context context, PasswordTipListener listener) {
        if (context == null) {
            AppLog.logLiveCommon(LOG_TAG, "checkShowPasswordTipDialog context is null");
            return;
        }
        // 布尔值，默认关闭
        boolean tipSwitcher = (boolean) PersonPrefs.getValue(context, SHOW_PASSWORD_TIP_KEY, false);
        AppLog.logLiveCommon(LOG_TAG, "initPersonPasswordTipHelper tipSwitcher: " + tipSwitcher);
        if (tipSwitcher) {
            showPasswordTipDialog(context, listener);
        }
    }

    /**
     * 展示修改密码提示弹窗
     */
    private static void showPasswordTipDialog(Context context, PasswordTipListener listener) {
        // A destroyed Activity cannot host a dialog, so the method logs and returns instead of
        // showing it.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            AppLog.logLiveCommon(LOG_TAG, "ShowPasswordTipDialog context is null or activity is isDestroyed");
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(context.getResources().getString(R.string.person_password_tip_title))
                .setContent(context.getResources().getString(R.string.person_password_tip_content))
                .setDialogType(3)
                .setConfirmText(context.getResources().getString(R.string.person_password_tip_agree))
                .setCancelText(context.getResources().getString(R.string.person_password_tip_cancel))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // A null listener is allowed; the buttons still work, but nobody is told
                        // which one was tapped.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        // The dialog is 80dp narrower than the screen, so a 1080px screen at density 3 gives 1080
        // − 240 = 840px.
        dialog.setDialogWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 80.0F));
        dialog.show();
    }

    /**
     * Tells the caller which button was tapped; showPasswordTipDialog calls these methods from the
     * dialog's click listeners.
     */
    public interface PasswordTipListener {
        void onConfirm();

        void onCancel();
    }
}
