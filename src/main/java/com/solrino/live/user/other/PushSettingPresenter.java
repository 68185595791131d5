/*
 * Changes individual push switches on the server and prompts the user to enable system
 * notifications. No switch state is kept here: the view is told the new state only after the
 * server confirms it, and it is told to fail otherwise. Every callback first checks that the
 * activity still exists.
 */
package com.solrino.live.user.other;

import android.content.Context;

import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.R;

/**
 * 推送设置: 修改各类推送开关, 系统通知关闭时提示去打开.
 */
public class PushSettingPresenter extends BasePresenter<SwitchStateView> {

    /**
     * 修改一类推送的开关, 服务端确认后再更新界面
     */
    public void setPushSwitch(final int type, final boolean status) {
        // The type and status are captured, so a confirmed reply shows exactly the state that was
        // sent.
        ApiRequests.getInstance().setPushSwitchState(type, status, getUI().getPageName(),
                new ResponseCallback<PushSwitchStateResponse>() {
                    @Override
                    public void completed(PushSwitchStateResponse response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // A null or unsuccessful response is handled the same way as a network
                        // error: both call onFailure, so the view can restore the switch.
                        if (response != null && response.isSuccess()) {
                            getUI().showSwitch(type, status);
                        } else {
                            getUI().onFailure();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().onFailure();
                        }
                    }
                });
    }

    /**
     * 系统通知未开启时的提示, 确认后由界面去系统设置打开
     */
    public void showNotificationTip(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContentText(R.string.im_open_notification_tip_default)
                .setConfirmText(R.string.im_open_notification_action)
                .setConfirmClickListener(v -> {
                    // The dialog closes first. The view's onSuccess is then responsible for going
                    // to the system settings, and it runs only if the activity is still alive.
                    dialog.dismiss();
                    if (isActivityExist()) {
                        getUI().onSuccess();
                    }
                })
                .show();
    }
}
