/*
 * Lets a user exchange diamonds for gold by picking a goods item from a three-column grid whose
 * first position is a header, then confirming in a dialog. Each onResume asks
 * DiamondToGoldPresenter for the balance and the goods list. The presenter answers through the
 * DiamondToGoldView callbacks, which fill RechargeAdapter and store the diamond balance. That
 * stored balance is what the item click handler checks before it opens the confirm dialog. The
 * header's rule and recharge actions reach the activity through the adapter's
 * OnHeaderActionListener.
 */
package com.solrino.person.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * Holds the diamond balance last reported by the presenter. Item clicks compare prices against it,
 * so it must be updated in showDiamondBalance together with the adapter.
 */
public class DiamondToGoldActivity extends BaseMVPActivity
        implements DiamondToGoldView {

    public static final String PAGE_NAME = "Android_DiamondToGoldActivity";
    /**
     * The anchor type passed to start is stored under this key. A value of 1 turns on the
     * adapter's second constructor flag, and the value is also sent to loadBalance.
     */
    public static final String KEY_ANCHOR_TYPE = "key_anchor_type";
    private TitleBar titleBar;
    private View emptyView;
    private RechargeAdapter adapter;
    private long diamondBalance;
    /**
     * Read from the intent in initViews, defaulting to 0. It stays 0 when no extra is given.
     */
    private int anchorType;
    private RecyclerView exchangeList;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        // Goes through the protected newPresenter, so a subclass can supply another
        // DiamondToGoldPresenter. The casts in loadData and the confirm listener require that
        // type.
        return newPresenter();
    }

    public static void start(Context context, int anchorTypeId) {
        Intent intent = new Intent(context, DiamondToGoldActivity.class);
        intent.putExtra(KEY_ANCHOR_TYPE, anchorTypeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstant) {
        setContentView(R.layout.activity_diamond_to_gold);
        // initViews must run before initAdapterListeners, because the latter registers on the
        // adapter that initViews creates.
        initViews();
        initAdapterListeners();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            anchorType = getIntent().getIntExtra(KEY_ANCHOR_TYPE, 0);
        }
        titleBar = findViewById(R.id.tb_bar);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.app-host.example/forapp/tradelist";
                PageRouter.openUrl(v.getContext(), url);
                EventTracker.onEvent(DiamondToGoldActivity.this, "click_diamondtogold_records");
            }
        });
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        exchangeList = findViewById(R.id.rc_exchange_list);
        // Removing the item animator means updates from setItems and setDiamonds redraw without
        // change animations.
        exchangeList.setItemAnimator(null);
        adapter = new RechargeAdapter(this, anchorType ==1);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        exchangeList.setLayoutManager(manager);
        exchangeList.setAdapter(adapter);
        exchangeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll delta feeds the title bar, which sets its background alpha from dy.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        adapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Adapter positions are shifted by the header. For example, position 3 maps to
                // goods item index 2.
                if (position == 0) {
                    //第0项是头部
                    return;
                }
                if (null != adapter.getItem(position - 1)) {
                    DataGoods dataGoods = (DataGoods) adapter.getItem(position - 1);
                    EventTracker.onEventWithValue(DiamondToGoldActivity.this, "click_diamondtogold_exchangetype", "" + dataGoods.getId());
                    // A price equal to the balance is allowed. Until showDiamondBalance has run
                    // the balance is 0, so every positive price is refused with the not-enough
                    // toast.
                    if (dataGoods.getPrice() > diamondBalance) {
                        ToastUtils.showToast(getString(R.string.diamond_not_enough));
                        return;
                    }
                    showExchangeConfirmDialog(dataGoods);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    /**
     * 显示规则弹窗
     */


    public void showRulesPopup(Context context, View targetView, String title, String contentText) {
        // Builds a full-screen translucent popup whose rule card sits just below the tapped view,
        // fading the card in from 0.1 to full opacity over 256 ms.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(256);
        View popContentView = LayoutInflater.from(context).inflate(R.layout.dialog_guard_rules, null);
        View rankLayout = popContentView.findViewById(R.id.ll_guard_ranking_rules);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (rankLayout.getLayoutParams());
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int headerHeight = titleBar.getHeight();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // The card's top margin turns the target's window y into a position inside the popup,
        // which is shown below the title bar. For example, a target at y 400 that is 40 px tall,
        // with a 120 px title bar, a 60 px status bar and 5dp equal to 10 px, gives 400 - 120 - 60
        // + 40 + 10 = 270.
        params.topMargin = location[1] - headerHeight - statusBarHeight + targetView.getHeight() + ScreenUtils.dip2px(this, 5);
        params.rightMargin = ScreenUtils.dip2px(this, 24);
        rankLayout.setLayoutParams(params);
        // A null listener on the card leaves only the surrounding space view as the tap target
        // that dismisses the popup.
        rankLayout.setOnClickListener(null);
        TextView tvDes = popContentView.findViewById(R.id.tv_des);
        tvDes.setText(title);
        TextView tvDes2 = popContentView.findViewById(R.id.tv_des_2);
        tvDes2.setText(contentText);
        // The background alpha is on the 0 to 255 scale, so 88 leaves the page behind partly
        // visible.
        popContentView.getBackground().setAlpha(88);
        final PopupWindow popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View emptyView = popContentView.findViewById(R.id.dialog_guard_rules_space);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        if (!popupWindow.isShowing()) {
            //API 24 及以上把高度限制在标题栏以下的区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                titleBar.getGlobalVisibleRect(visibleFrame);
                // The height is the screen height in pixels minus the title bar's visible bottom
                // edge. For example, 2000 - 180 gives a 1820 px popup that ends at the screen
                // bottom.
                int height = titleBar.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popupWindow.setHeight(height);
                popupWindow.showAsDropDown(titleBar);
            } else {
                popupWindow.showAsDropDown(titleBar);
            }

            rankLayout.startAnimation(animation);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 兑换确认弹窗
     */
    private void showExchangeConfirmDialog(DataGoods dataGoods) {
        String confirmDialogTitle;
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        // Users who are not logged in, or who are ordinary users, see only the base gold amount.
        // Everyone else sees base gold plus the member extra. For example, a price of 100 with
        // 1000 gold and a 50 extra shows 100 and 1050.
        if (dataLogin == null || dataLogin.isOrdinaryUser()) {
            // The price is cast to int before being formatted, so the dialog shows it without a
            // fractional part.
            confirmDialogTitle = String.format(getResources().getString(R.string.diamond_to_gold_dialog_title), "" + (int) dataGoods.getPrice(), "" + dataGoods.getGolds());
        } else {
            confirmDialogTitle = String.format(getResources().getString(R.string.diamond_to_gold_dialog_title), "" + (int) dataGoods.getPrice(), "" + (dataGoods.getGolds() + dataGoods.getMemberExtraAddGlods()));
        }
        new CommonDialog(this).hideContent()
                .setTitle(confirmDialogTitle)
                .setConfirmText(R.string.common_confirm).setCancelText(R.string.common_cancel)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        EventTracker.onEvent(DiamondToGoldActivity.this, "click_diamondtogold_windows_confirm");
                        ((DiamondToGoldPresenter) getPresenter()).exchangeGoods(dataGoods.getId());
                    }

                }).setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                EventTracker.onEvent(DiamondToGoldActivity.this, "click_diamondtogold_windows_cancle");
            }
        }).show();
    }


    private void initAdapterListeners() {
        adapter.setListener(new RechargeAdapter.OnHeaderActionListener() {
            @Override
            public void onGoldRuleClick(View v) {
                showRulesPopup(DiamondToGoldActivity.this, v, getResources().getString(R.string.account_exchange_balance_rule_one),
                        getResources().getString(R.string.account_exchange_balance_rule_two));
            }

            @Override
            public void onRechargeClick() {
                // The recharge header action opens the scheme URL from SchemeUrls through
                // PageRouter instead of starting an activity directly.
                String vipRechargeUrl = SchemeUrls.getVipRechargeSchemeUrl();
                PageRouter.openUrl(DiamondToGoldActivity.this, vipRechargeUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the balance and goods whenever the
        // user comes back, for example from the records page or the recharge page.
        loadData();
    }

    private void loadData() {
        ((DiamondToGoldPresenter) getPresenter()).loadBalance(anchorType);
        ((DiamondToGoldPresenter) getPresenter()).loadGoods();
    }

    protected DiamondToGoldPresenter newPresenter() {
        return new DiamondToGoldPresenter();
    }

    @Override
    public void showGoods(DataGoodsList dataGoodsList) {
        if (adapter != null && dataGoodsList != null) {
            // The goods list feeds the grid items. The whole DataGoodsList also feeds the header.
            adapter.setItems(dataGoodsList.getList());
            adapter.setHeaderData(dataGoodsList);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEmpty() {
        // The empty view is only ever made visible here. showGoods hides it again when goods
        // later load.
        if (emptyView != null && emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDiamondBalance(long diamondBalance) {
        // If the adapter is not built yet, the balance is not stored either, so item clicks keep
        // comparing against the old value.
        if (adapter != null) {
            adapter.setDiamonds(diamondBalance);
            this.diamondBalance = diamondBalance;
        }
    }

    @Override
    public void showGold(long gold) {
        if (adapter != null) {
            adapter.setGold(gold);
        }
    }
}
