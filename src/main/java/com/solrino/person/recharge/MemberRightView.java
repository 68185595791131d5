package com.solrino.person.recharge;

import com.solrino.base.BaseView;

/**
 * Callbacks from the member purchase flow to the pay dialog.
 */
public interface MemberRightView extends BaseView {
    /**
     * 已经开通会员提示
     *
     * @param tipTxt 提示文案
     */
    void showAlreadyBoughtDialog(String tipTxt);

    /**
     * 确认提示
     *
     * @param txt 提示内容
     */
    void showConfirmDialog(String txt);

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付成功提示
     */
    void showPaySuccessDialog();

    /**
     * 显示提示文案
     *
     * @param message 文案
     */
    void showFailureToast(String message);
}
