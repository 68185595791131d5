/*
 * Screen for exchanging a diamond balance into gold. A presenter loads the goods list and balances
 * on every resume, and the view callbacks fill a three-column grid adapter. Tapping a goods item
 * checks its price against the cached diamond balance and either shows a toast or opens a confirm
 * dialog, whose confirm button asks the presenter to exchange that item by id. The adapter also
 * exposes a rules action that opens a full-screen popup placed under the tapped view. The title
 * bar's right button opens the exchange records page.
 */
package com.solrino.live.user.profile;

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
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemClickListener;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.adapter.ExchangeAdapter;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.comment.UrlOpener;

public class DiamondToGoldActivity extends BaseMVPActivity<DiamondToGoldPresenter>
        implements DiamondToGoldView {

    public static final String TAG = "Android_DiamondToGoldActivity";

    /**
     * Intent extra carrying the anchor type; initViews reads it once, with a default of 0.
     */
    public static final String KEY_ANCHOR_TYPE = "key_anchor_type";

    private TitleBar titleBar;
    private RecyclerView exchangeList;
    private ExchangeAdapter exchangeAdapter;
    /**
     * Only the value 1 changes how the adapter is built; the value is also handed to the presenter
     * before each load.
     */
    private int anchorType;
    /**
     * Cached from setDiamondBalance and compared against item prices on tap. It stays 0 until the
     * presenter reports a balance, so before that any item with a positive price gets the
     * not-enough toast.
     */
    private long diamondBalance;
    private View emptyView;

    /**
     * 跳转界面
     *
     * @param context    上下文
     * @param anchorType 主播类型
     */
    public static void start(Context context, int anchorType) {
        Intent intent = new Intent(context, DiamondToGoldActivity.class);
        intent.putExtra(KEY_ANCHOR_TYPE, anchorType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initViews must run before bindRuleListener, because the latter uses the adapter created
        // there.
        setContentView(R.layout.activity_diamond_to_gold);
        initViews();
        bindRuleListener();
    }

    private void initViews() {
        if (getIntent() != null) {
            anchorType = getIntent().getIntExtra(KEY_ANCHOR_TYPE, 0);
        }
        titleBar = findViewById(R.id.tb_bar);
        // The records handler is static and needs only the clicked view's context.
        titleBar.setRightOnClickListener(DiamondToGoldActivity::onRecordsClick);

        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        exchangeList = findViewById(R.id.rc_exchange_list);
        // Item animations are turned off, so changes to the grid are not animated.
        exchangeList.setItemAnimator(null);
        exchangeAdapter = new ExchangeAdapter(this, anchorType == 1);
        // Three goods per row.
        exchangeList.setLayoutManager(new GridLayoutManager(this, 3));
        exchangeList.setAdapter(exchangeAdapter);
        exchangeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step's vertical delta goes to the title bar, which sets its
                // background alpha from it.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        exchangeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Adapter position 0 is not a goods item. Goods are read at position − 1, so
                // tapping position 3 picks item 2.
                if (position == 0) {
                    return;
                }
                if (exchangeAdapter.getItem(position - 1) != null) {
                    DataGoods data =
                            (DataGoods)exchangeAdapter.getItem(position - 1);
                    EventTracker.onEventWithValue(AppManager.getInstance().getContext(), "click_diamondtogold_exchangetype", "" + data.getId());

                    // A price equal to the balance is allowed: price 500 with balance 500 opens
                    // the confirm dialog, while price 501 shows the toast.
                    if (data.getPrice() > diamondBalance) {
                        ToastUtils.show(getString(R.string.diamond_not_enough));
                    } else {
                        showExchangeConfirm(data);
                    }
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
    }

    /**
     * 兑换记录点击事件
     *
     * @param view 当前控件
     */
    private static void onRecordsClick(View view) {
        UrlOpener.openUrl(view.getContext(), "https://www.liveapp.example/forapp/tradelist");
        EventTracker.onEvent(AppManager.getInstance().getContext(), "click_diamondtogold_records");
    }

    private void bindRuleListener() {
        exchangeAdapter.setOnRulesClickListener(new ExchangeAdapter.OnRulesClickListener() {
            @Override
            public void onRulesClick(View parent) {
                // parent is the view the adapter reports as tapped; it is used to place the popup
                // under it, and the two rule texts come from string resources.
                showRulesPopup(DiamondToGoldActivity.this,
                        parent,
                        getResources().getString(R.string.account_exchange_balance_rule_one),
                        getResources().getString(R.string.account_exchange_balance_rule_two));
            }
        });
    }

    public void showRulesPopup(Context context, View parent, String sRule1, String sRule2) {
        // Fades the rules panel from 10% to full opacity over 256 ms once the popup is shown.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(256);

        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_guard_rules, null);
        View layout = popupView.findViewById(R.id.ll_guard_ranking_rules);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layout.getLayoutParams();

        int[] position = new int[2];
        parent.getLocationInWindow(position);
        // Places the panel 5 dp below parent, measured from below the title bar and status bar.
        // With parent at window y 600, title bar 150 px, status bar 60 px, parent height 80 px and
        // 5 dp as 15 px, the margin is 600 − 150 − 60 + 80 + 15 = 485 px.
        lp.topMargin = position[1] - titleBar.getHeight() - ScreenUtils.getStatusBarHeight(context)
                + parent.getHeight() +
                ScreenUtils.dp2px(this, 5);
        lp.rightMargin = ScreenUtils.dp2px(this, 24f);
        layout.setLayoutParams(lp);
        layout.setOnClickListener(null);
        TextView tvDes1 = popupView.findViewById(R.id.tv_des);
        tvDes1.setText(sRule1);
        TextView tvDes2 = popupView.findViewById(R.id.tv_des_2);
        tvDes2.setText(sRule2);

        // Alpha 88 of 255 makes the popup background about one-third opaque.
        popupView.getBackground().setAlpha(88);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View space = popupView.findViewById(R.id.dialog_guard_rules_space);
        // Tapping the empty space around the panel dismisses the popup.
        space.setOnClickListener(v -> dismissPopup(popupWindow, v));

        if (!popupWindow.isShowing()) {
            // On API 24 and above the height is set to the screen height below the title bar, e.g.
            // 2340 − 210 = 2130 px, before anchoring under it; older versions keep the
            // match-parent height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                titleBar.getGlobalVisibleRect(rect);
                int h = titleBar.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
                popupWindow.showAsDropDown(titleBar);
            } else {
                popupWindow.showAsDropDown(titleBar);
            }
            layout.startAnimation(alphaAnimation);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Dismisses only if the popup is still showing, so a tap after dismissal does nothing.
     */
    private static void dismissPopup(PopupWindow popupWindow, View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 展示兑换确认页
     *
     * @param data 需要兑换的商品
     */
    private void showExchangeConfirm(DataGoods data) {
        String title;
        DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
        // Users whose login data reports type 1 see gold including the member extra, e.g. 100 + 20
        // shown as 120. Other users, and those with no login data, see only the base gold.
        if (dataLogin != null && dataLogin.getUserType() == 1) {
            // The price is cast to int before it is formatted into the title.
            title = String.format(getResources().getString(R.string.diamond_to_gold_dialog_title), "" + (int) data.getPrice(),
                    "" + (data.getGolds() + data.getMemberExtraAddGlods()));
        } else {
            title = String.format(getResources().getString(R.string.diamond_to_gold_dialog_title), "" + (int) data.getPrice(),
                    "" + data.getGolds());
        }
        new CommonDialog(this).setup()
                .setTitle(title)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmListener(view -> confirmExchange(data, view))
                .setOnCancelListener(DiamondToGoldActivity::onCancelExchange)
                .show();
    }

    private void confirmExchange(DataGoods data, View view) {
        EventTracker.onEvent(AppManager.getInstance().getContext(), "click_diamondtogold_windows_confirm");
        // The exchange is requested from the presenter by goods id only.
        getPresenter().exchangeGoods(data.getId());
    }

    private static void onCancelExchange(View view) {
        EventTracker.onEvent(AppManager.getInstance().getContext(), "click_diamondtogold_windows_cancle");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list and balances each time the screen comes
        // back into view.
        loadData();
    }

    private void loadData() {
        // anchorType is passed to the presenter again on every load, so it always carries the
        // value from the start intent.
        getPresenter().setAnchorType(anchorType);
        getPresenter().loadData();
    }

    @Override
    protected DiamondToGoldPresenter createPresenter() {
        return new DiamondToGoldPresenter();
    }

    @Override
    public void showDiamondGoods(DataGoodsList data) {
        if(exchangeAdapter != null){
            exchangeAdapter.setItems(data.getList());
            exchangeAdapter.setExchangeText(data.getExchangeGlodText());
        }
        // Showing data hides the empty view that showEmptyView may have revealed.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        if (emptyView != null) {
            // Only switches GONE to VISIBLE; an INVISIBLE view is left as it is.
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setDiamondBalance(long count) {
        // diamondBalance is updated only when the adapter exists, which keeps the tap check in
        // step with the adapter's display.
        if(exchangeAdapter != null) {
            exchangeAdapter.setDiamondCount(count);
            diamondBalance = count;
        }
    }

    @Override
    public void updateGoldCount(long count) {
        if(exchangeAdapter != null) {
            exchangeAdapter.setGoldCount(count);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
