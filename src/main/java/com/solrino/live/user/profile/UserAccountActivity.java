/*
 * Shows the user's diamond balance and total income, with buttons to convert diamonds and to open
 * a withdrawal page. The presenter made by newPresenter loads the balance on every onResume and
 * reports back through the UserAccountView methods. showBalance fills both figures, and
 * showProfitDetail can overwrite the total. The activity also subscribes to the event bus, and
 * each UpdateUserBalanceEvent refreshes the balance from the logged-in account on the main thread.
 */
package com.solrino.live.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataProfitDetailInfo;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.ViewFinder;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.user.model.LoginAccount;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.person.recharge.DiamondToGoldActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的资产
 *
 */
public class UserAccountActivity extends BaseMVPActivity implements UserAccountView {

    public static final String TAG = "Android_UserAccountActivity";

    private TextView balanceText;

    private TextView totalIncomeText;

    private TextView convertText;
    private TextView withdrawText;
    private TitleBar titleBar;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Starts the activity from the given context, with no extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,UserAccountActivity.class));
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The views must be looked up here, before onResume triggers the presenter callbacks that
        // write to them.
        setContentView(R.layout.activity_user_account);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the figures each time the screen returns to the foreground.
        loadProfit();
    }

    /**
     * loadProfit casts the presenter back to AccountPresenter, so any override must return that
     * type.
     */
    protected AccountPresenter newPresenter() {
        AccountPresenter presenter = new AccountPresenter();
        return presenter;
    }


    private void initViews() {
        ViewFinder viewFinder = new ViewFinder(this);
        balanceText = (TextView) viewFinder.findView(R.id.tv_my_diamonds_balance);
        totalIncomeText = (TextView) viewFinder.findView(R.id.tv_my_diamonds_total_income);
        convertText = (TextView) viewFinder.findView(R.id.tv_my_diamonds_convert);
        withdrawText = (TextView) viewFinder.findView(R.id.tv_my_diamonds_withdraw);
        titleBar = (TitleBar) viewFinder.findView(R.id.tb_useraccount_title_bar);
        // Only the right-hand compound drawable is set; the zeros leave the other sides empty.
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.bg_drawable_customer_service, 0);
        convertText.setOnClickListener(v -> onConvertClick(v));
        withdrawText.setOnClickListener(v -> onWithdrawClick(v));
    }

    private void onConvertClick(View view) {
        // Opens the conversion screen with 0 as its second argument, then logs the click.
        DiamondToGoldActivity.start(UserAccountActivity.this,0);
        EventTracker.onEvent(view.getContext(), "click_diamondtogold");
    }

    private void onWithdrawClick(View view) {
        openProfitPage();
        // The event is logged with the context from AppManager, while the convert click uses the
        // view's context.
        EventTracker.onEvent(AppManager.getInstance().getContext(), "click_diamondtocash");
    }

    private void openProfitPage() {
        String url = "https://www.profit-portal.example/forapp/getUserProfit";
        // The withdrawal page is a fixed web address opened through UrlOpener.
        UrlOpener.openUrl(UserAccountActivity.this, url);
    }


    //加载收益信息
    private void loadProfit() {

        //加载用户的钻石余额
        ((AccountPresenter) getPresenter()).loadBalance();
    }

    /**
     * This screen shows no loading indicator, so both callbacks are left empty.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showBalance(DataBalance balance) {
        // A null balance, or a call before initViews, leaves both figures untouched.
        if (balance != null && balanceText != null) {
            balanceText.setText(NumberFormatUtils.formatCount(balance.getDiamondBalance()));

            totalIncomeText.setText(NumberFormatUtils.formatCount(balance.getTotalDiamond()));
        }
    }

    @Override
    public void showProfitDetail(DataProfitDetailInfo detail) {
        if (detail != null && totalIncomeText != null) {
            // Overwrites any total income that showBalance already set; whichever call comes last
            // wins.
            totalIncomeText.setText(NumberFormatUtils.formatCount(detail.getTotalDiamond()));
        }

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * 注册内部EventBus
     */
    @Override
    protected boolean isBindEventBusHere() {
        // Returning true asks the base class to register this activity on the event bus, which
        // onEventMainThread needs.
        return true;
    }


    private void refreshBalanceFromUser() {
        LoginAccount account = LoginInfoManager.getInstance().getAccount();
        // Falls back to 0 when there is no logged-in account; the total income is left unchanged.
        long uBalance = 0;

        if (account != null) {
            uBalance = account.getBalance();
        }

        //余额保持刷新
        balanceText.setText(NumberFormatUtils.formatCount(uBalance));

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserBalanceEvent event) {
       refreshBalanceFromUser();
    }
}
