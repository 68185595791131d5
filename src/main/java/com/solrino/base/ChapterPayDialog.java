/*
 * Shows a chapter payment sheet at the bottom of the screen, leaving loading and paying to
 * subclasses through loadData, which runs on every onResume, and onPayClick. createView inflates
 * the layout, initViews binds the widgets and calls the setupViews hook, and initListeners then
 * wires the clicks. onClick routes taps on the root, the auto-pay toggle, the rule icon and the
 * membership row. bindLoginState switches the price and membership widgets between two layouts by
 * the user type.
 */
package com.solrino.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

public abstract class ChapterPayDialog<P extends BasePresenter> extends BaseDialogFragment<P> implements View.OnClickListener {
    /**
     * Stays null until setCallback is called; this class stores it but never calls it.
     */
    protected PayListener payListener;
    /**
     * Flipped by taps on the auto-pay icon or text, together with the icon image.
     */
    protected boolean autoPaySelected = true;
    protected boolean showAutoPayRule = true;
    protected boolean dismissOnBack = false;
    protected boolean cancelable = true;

    public void setCallback(PayListener listener) {
        payListener = listener;
    }

    /**
     * Callback for the dialog's user: a confirm event and a result string with a flag.
     */
    public interface PayListener {
        void onConfirm();

        void onResult(String result, boolean showNovelTextSize);
    }

    public TextView vipText;
    public TextView vipOpenText;
    public LinearLayout memberBenefitsLayout;//开通vip或续费布局
    public TextView priceText;
    public TextView originalPriceText;
    public LinearLayout discountLayout;
    public TextView discountPriceText; //限时折扣价
    public TextView discountTagText;
    public TextView balanceText;
    public TextView payButton;
    public TextView autoPayText;
    public ImageView autoPayIcon;
    public ImageView autoPayRuleIcon;
    public LinearLayout rootLayout;
    public ImageView topImage;
    public FrameLayout bottomFrame;
    public LinearLayout bottomLayout;
    public LinearLayout autoPayRuleLayout;
    public TextView autoPayRuleText;
    public View autoPayView;
    public TextView contentText;
    public View vipUnderline;


    /**
     * Runs from onResume, so it repeats each time the dialog comes back to the foreground.
     */
    protected abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_novel_chapter_pay, container, false);
        initViews(view);
        initListeners();

        return view;
    }

    /**
     * 初始化控件
     */
    protected void initViews(View view) {
        vipText = view.findViewById(R.id.tv_pay_vip_text);
        vipOpenText = view.findViewById(R.id.tv_pay_vip_open);
        memberBenefitsLayout = view.findViewById(R.id.ll_member_benefits);
        priceText = view.findViewById(R.id.tv_novel_chapter_pay_price);//价格
        originalPriceText = view.findViewById(R.id.tv_novel_chapter_pay_original_price);
        discountLayout = view.findViewById(R.id.ll_novel_chapter_pay_discount_price);
        discountPriceText = view.findViewById(R.id.tv_novel_chapter_pay_discount_price);
        discountTagText = view.findViewById(R.id.tv_chapter_pay_discount_price_tag);
        balanceText = view.findViewById(R.id.tv_novel_chapter_pay_balance);
        payButton = view.findViewById(R.id.tv_novel_chapter_pay);
        autoPayText = view.findViewById(R.id.tv_novel_chapter_pay_autopay);
        autoPayIcon = view.findViewById(R.id.iv_novel_chapter_pay_autopay);
        autoPayRuleIcon = view.findViewById(R.id.tv_novel_chapter_pay_autopay_rule);
        rootLayout = view.findViewById(R.id.ll_novel_pay_root);
        topImage = view.findViewById(R.id.iv_novel_pay_top);
        bottomFrame = view.findViewById(R.id.fl_novel_pay_bottom);
        bottomLayout = view.findViewById(R.id.ll_pay_bottom);
        autoPayRuleLayout = view.findViewById(R.id.ll_novel_auto_pay_rule);
        autoPayRuleText = view.findViewById(R.id.tv_novel_chapter_auto_pay_rule);
        autoPayView = view.findViewById(R.id.ll_auto_pay);
        contentText = view.findViewById(R.id.tv_content);
        vipUnderline = view.findViewById(R.id.v_open_vip_under_line);
        // When vipEnabled is false, both the membership row and the discount row start hidden;
        // bindLoginState sets the discount row again later.
        memberBenefitsLayout.setVisibility(AppConfig.vipEnabled ? View.VISIBLE : View.GONE);
        discountLayout.setVisibility(AppConfig.vipEnabled ? View.VISIBLE : View.GONE);

        // Runs after every field is bound and before initListeners, so overrides can use any
        // widget.
        setupViews();
    }

    protected void setupViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog can return null, and so can getWindow, so each step is checked before the
        // window is styled.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                // Anchored to the bottom, full width, as tall as its content, with the background
                // dimmed to 0.7.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.7f);
            }
        }
    }

    private void initListeners() {
        // The membership row gets its listener only from bindLoginState, not here.
        rootLayout.setOnClickListener(this);
        topImage.setOnClickListener(this);
        bottomFrame.setOnClickListener(this);
        // Pay taps go through OnSingleClickListener, not onClick, so onPayClick is reached only
        // through onSingleClick.
        payButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onPayClick();
            }
        });
        autoPayText.setOnClickListener(this);
        autoPayIcon.setOnClickListener(this);
        autoPayRuleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A root tap first closes an open rule panel; only a tap while the panel is gone dismisses
        // the dialog. Example: panel open, tap once to close it, tap again to dismiss.
        if (id == R.id.ll_novel_pay_root) {
            if (autoPayRuleLayout.getVisibility() != View.GONE) {
                autoPayRuleLayout.setVisibility(View.GONE);
            } else {
                Dialog dialog = getDialog();
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } else if (id == R.id.iv_novel_pay_top || id == R.id.fl_novel_pay_bottom) {
            if (autoPayRuleLayout.getVisibility() != View.GONE) {
                autoPayRuleLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_novel_chapter_pay_autopay || id == R.id.tv_novel_chapter_pay_autopay) {
            // Example: selected true with a red icon, a tap sets it false with the gray icon, and
            // a second tap restores true and red.
            if (autoPaySelected) {
                autoPaySelected = false;
                autoPayIcon.setImageResource(R.drawable.pay_select_gray);
            } else {
                autoPaySelected = true;
                autoPayIcon.setImageResource(R.drawable.pay_select_red);
            }

        } else if (id == R.id.tv_novel_chapter_pay_autopay_rule) {
            // The default hook is empty, so the rule icon does nothing unless a subclass overrides
            // it.
            onAutoPayRuleClick();
        } else if (id == R.id.ll_member_benefits) {
            // 开通会员
            PageRouter.openUrl(getContext(), SchemeUrls.getVipRechargeSchemeUrl());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    protected abstract void onPayClick();

    protected void onAutoPayRuleClick() {
    }


    /**
     * dataLogin must not be null, since getUserType is called on it first. An empty label keeps
     * the text the view already shows.
     */
    public void bindLoginState(DataLogin dataLogin, String memberText, String members) {
        // When userType is 0, the open label shows, the row opens the VIP recharge URL, the
        // original price hides, and the discount row follows vipEnabled; any other type reverses
        // these and always hides the discount row.
        if (dataLogin.getUserType() == 0) {
            if (!TextUtils.isEmpty(memberText)) {
                vipText.setText(memberText);
            }
            vipOpenText.setVisibility(View.VISIBLE);
            memberBenefitsLayout.setOnClickListener(this);
            originalPriceText.setVisibility(View.GONE);
            discountLayout.setVisibility(AppConfig.vipEnabled ? View.VISIBLE : View.GONE);

        } else {
            if (!TextUtils.isEmpty(members)) {
                vipText.setText(members);
            }
            vipOpenText.setVisibility(View.GONE);
            // Removing the listener makes taps on the row do nothing for this branch.
            memberBenefitsLayout.setOnClickListener(null);
            originalPriceText.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.GONE);
        }
    }


}
