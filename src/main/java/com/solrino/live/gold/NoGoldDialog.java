/*
 * Shows a dialog saying the user does not have enough gold, with the needed amount, the remaining
 * amount and a title taken from a GoldInfo. The static show method stores the info before showing
 * the dialog. onCreate then looks up the views, attaches click handlers and fills the texts from
 * that info. Cancel closes the dialog, and recharge closes it and opens the charge page.
 */
package com.solrino.live.gold;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;

/**
 * 读心币不足弹窗
 */

public class NoGoldDialog extends Dialog implements View.OnClickListener {
    private View cancelView;
    private View rechargeView;
    private TextView needPayText;
    private TextView remainGoldText;
    private GoldInfo info;
    private TextView signTitleText;

    public static void show(Context context, GoldInfo goldInfo) {
        // A null GoldInfo shows nothing, since fillData would read its fields.
        if (goldInfo == null) {
            return;
        }
        NoGoldDialog dialog = new NoGoldDialog(context);
        dialog.setInfo(goldInfo);
        dialog.show();
    }

    private void setInfo(GoldInfo goldInfo) {
        info = goldInfo;
    }

    public NoGoldDialog(Context context) {
        super(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_gold_no_enough);
        initViews();
        bindListeners();
        fillData();
    }

    private void initViews() {
        cancelView = findViewById(R.id.tv_cancel);
        rechargeView = findViewById(R.id.tv_go_recharge);
        needPayText = (TextView) findViewById(R.id.tv_need_pay_gold);
        remainGoldText = (TextView) findViewById(R.id.tv_remain_glod);
        signTitleText = (TextView) findViewById(R.id.tv_to_sign_title);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
    }

    private void fillData() {
        String needPayString = String.format(getContext().getString(R.string.need_pay_read_bead), info.needPayGold);
        needPayText.setText(needPayString);
        signTitleText.setText(info.title);
        String remainGoldString = String.format(getContext().getString(R.string.remain_read_bean), info.remainGold);
        SpannableString spannableString = new SpannableString(remainGoldString);
        // Colors the characters from index 4 to 4 plus the digit count of remainGold, e.g.
        // remainGold 25 colors indexes 4 and 5; this relies on the number starting at index 4 of
        // the formatted text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FB5D51")), 4, String.valueOf(info.remainGold)
                .length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainGoldText.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_go_recharge) {
            goRecharge();
        }
    }

    private void goRecharge() {
        // dismiss runs first, so the dialog is closed before the charge page opens; the scheme URL
        // gets the fixed arguments 0L and 7.
        dismiss();
        PageRouter.open(getContext(), SchemeUrls.getChargeSchemeUrl(0L, 7));
    }
}
