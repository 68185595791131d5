/*
 * Shows the noble purchase screen as a dialog fragment that serves as the NobleView of a
 * NobleBuyPresenter. On creation it reads the tier id to preselect from its arguments and asks the
 * presenter to load the tier list from the host activity, which must implement NobleTabsProvider.
 * The presenter then calls back into this view to fill the horizontal tier list, the price line,
 * the buy button, the balance and the source line. Tier taps and the buy button go back to the
 * presenter, which picks open, renew or upgrade, checks the balance and places the order. A
 * balance-update event subscription keeps the shown balance and the presenter's balance in step.
 */
package com.solrino.person.noble;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贵族购买页面
 */
public class NobleBuyDialogFragment extends BaseDialogFragment
        implements
        View.OnClickListener,
        ItemActionListener,
        NobleView {
    private static final String TAG = "NobleBuyDialogFragment";
    /**
     * Argument key for the tier id to preselect; newInstance writes it and createView reads it.
     */
    private static final String KEY_NOBLE_ID = "CHECK_NOBLE_ID";
    private ImageView avatarView;
    private TextView nameView;
    private TextView sourceView;
    private RecyclerView recyclerView;
    private NobleGoodsAdapter adapter;
    private TextView giveView;
    private TextView balanceView;
    private TextView buyButton;

    /**
     * Delegates to createBuyPresenter so a subclass can supply its own presenter; the casts in
     * this class require it to be a NobleBuyPresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return createBuyPresenter();
    }

    /**
     * Builds the fragment with the tier id to preselect; a value of zero or less makes the
     * presenter start at the first tier.
     */
    public static NobleBuyDialogFragment newInstance(long checkNobleId) {
        Bundle bundle = new Bundle(1);
        bundle.putLong(KEY_NOBLE_ID, checkNobleId);
        NobleBuyDialogFragment dialogFragment = new NobleBuyDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_noble_buy, container, false);
        initViews(root);

        // Stays -1 when there are no arguments; the presenter only searches for a match when the
        // id is above 0, so the first tier is selected.
        long checkedNobleId = -1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            checkedNobleId = arguments.getLong(KEY_NOBLE_ID);
        }
        // Loading needs the host activity as a NobleTabsProvider; otherwise only a log line is
        // written, and the list, prices and balance are never filled.
        if (getActivity() instanceof NobleTabsProvider) {
            ((NobleBuyPresenter) getPresenter()).loadNobleData(((NobleTabsProvider) getActivity()), checkedNobleId);
        } else {
            AppLog.logLiveCommon(TAG, "activity must be INobleBuyDialogData");
        }

        return root;
    }

    protected NobleBuyPresenter createBuyPresenter() {
        return new NobleBuyPresenter();
    }

    private void initViews(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nameView = rootView.findViewById(R.id.tv_name);
        sourceView = rootView.findViewById(R.id.tv_buy_source);
        // Hidden until showError receives a non-empty source name.
        sourceView.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.rev);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        adapter = new NobleGoodsAdapter();
        recyclerView.setAdapter(adapter);
        // 12dp converted to pixels through ScreenSize.ONE_DP, used as the spacing between tier
        // items.
        int spacing = 12 * ScreenSize.ONE_DP;
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, 0, spacing, 0, spacing, 0));
        // Item taps come back through onItemAction.
        adapter.setChildClickListener(this);

        giveView = rootView.findViewById(R.id.give_tv);
        balanceView = rootView.findViewById(R.id.tv_balance);
        buyButton = rootView.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
    }

    /**
     * The presenter calls this first when it shows the list; here it fills the header with the
     * logged-in user's avatar, falling back to the default avatar drawable, and nickname, and
     * leaves both untouched when there is no login.
     */
    @Override
    public void hideLoading() {
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLogin();
        if (login != null) {
            ImageLoader.getInstance().loadImage(avatarView, login.getHeadPortraitUrl(), R.drawable.pic_me_avatar);
            nameView.setText(login.getNickname());
        }
    }

    /**
     * The presenter calls this when the gold balance is below the price. It shows a confirm
     * dialog; confirming opens the charge page with the current gold (negative values clamped to
     * 0) and closes this dialog.
     */
    @Override
    public void showLoading() {
        new CommonDialog(getContext())
                .setTitleText(getString(R.string.person_balance_low_title))
                .setContentRes(R.string.person_balance_low_content)
                .setConfirmTextRes(R.string.person_balance_low_confirmt)
                .setCancelTextRes(R.string.common_cancel)
                .setShowCancel(true)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        long balance = ServiceLocator.getInstance().getAccountService().getGold();
                        if (balance < 0) {
                            balance = 0;
                        }
                        PageRouter.open(getContext(), SchemeUrls.getChargeSchemeUrl(balance, 12));
                        dismissAllowingStateLoss();
                    }
                }).show();
    }

    /**
     * Called after an order succeeds: closes this dialog, then, if the fragment is still attached,
     * starts the success screen with the two ids and finishes the host when the context is an
     * Activity, which ends the purchase flow.
     */
    @Override
    public void showNobleTimes(long nobleId, long roomId) {
        dismissAllowingStateLoss();
        if (isAdded() && getContext() != null) {
            NobleOpenedSuccessfullyActivity.start(getContext(), nobleId, roomId);
            if(getContext() instanceof Activity){
                ((Activity)getContext()).finish();
            }
        }
    }

    /**
     * Scrolls so the item before the selected one comes first. Example: index 3 of 5 scrolls to 2;
     * index 0 gives -1, so nothing scrolls.
     */
    @Override
    public void showOpenResult(int position, int size) {
        int location = position - 1;
        if (recyclerView != null
                && location >= 0 && location < size) {
            recyclerView.scrollToPosition(location);
        }
    }

    /**
     * Shows the source line with the given tier name, or hides it for null or empty; the presenter
     * passes null unless a source tier exists and the purchase counts as a first open or an
     * upgrade.
     */
    @Override
    public void showError(String nobleNameFrom) {
        if (!TextUtils.isEmpty(nobleNameFrom)) {
            sourceView.setText(ResourceUtils.getString(R.string.person_noble_open_source, nobleNameFrom));
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNobleList(List<DataNoble> data, DataLogin user) {
        adapter.setLogin(user);
        adapter.setData(data);
    }

    /**
     * Used when the presenter has no tiers to show.
     */
    @Override
    public void refreshNobleList() {
        adapter.clearData();
    }

    @Override
    public void showNobleInfo(long goldBalance) {
        balanceView.setText(ResourceUtils.getString(R.string.person_redbean_balance, NumberFormatUtils.formatNumber(goldBalance)));
    }

    /**
     * op is the adapter position; items that are not DataNoble are ignored, and the presenter's
     * false result for a tier below the user's own is dropped here.
     */
    @Override
    public void onItemAction(FooterRecyclerAdapter act, View itemView, int op) {
        Object object = act.getItem(op);
        if (!(object instanceof DataNoble)) {
            return;
        }
        DataNoble noble = (DataNoble) object;
        ((NobleBuyPresenter) getPresenter()).updateBuyState(noble);
    }

    /**
     * Stores the selection and flag in the adapter, then fills the price line and button. Flag 200
     * means renew and uses the renew price; any other value (the presenter sends 100 for open and
     * upgrade) uses the first-open price. Both branches show the renew return amount as the bonus.
     */
    @Override
    public void showNobleWithFlag(DataNoble noble, int openOrRenew) {
        adapter.setSelection(noble, openOrRenew);
        String price;
        String freebean;
        if (openOrRenew == 200) {
            // 续费信息
            price = NumberFormatUtils.formatNumber(noble.getRenewPrice());
            freebean = NumberFormatUtils.formatNumber(noble.getRenewReturn());
            giveView.setText(ResourceUtils.getString(R.string.person_noble_renew_give, price, freebean));
            buyButton.setText(ResourceUtils.getString(R.string.person_noble_btn_renew, price));
        } else {
            price = NumberFormatUtils.formatNumber(noble.getFirstOpenPrice());
            freebean = NumberFormatUtils.formatNumber(noble.getRenewReturn());
            giveView.setText(ResourceUtils.getString(R.string.person_noble_open_give, price, freebean));
            buyButton.setText(ResourceUtils.getString(R.string.person_noble_btn_open, price));
        }
    }

    /**
     * The flag and tier read here are the ones the adapter kept from the last showNobleWithFlag
     * call; the presenter answers a null tier with a toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_buy) {
            //点击购买
            if (adapter != null) {
                ((NobleBuyPresenter) getPresenter()).onBuyClick(adapter.getOpenFlag(), adapter.getSelectedNoble());
                trackNobleClick(adapter.getSelectedNoble());
            }
        }
    }

    /**
     * Reports a buy click for analytics. Nothing is sent when the context, login or selected tier
     * is missing.
     */
    private void trackNobleClick(DataNoble noble) {
        DataLogin user = ServiceLocator.getInstance().getAccountService().getLogin();
        if (getContext() == null || user == null || noble == null) {
            return;
        }
        long uid = user.getUid();

        long userNobleId = -2;// 未开通
        String userNobleName = getResources().getString(R.string.value_noble_normal);
        // A noble user whose tier object is null keeps the defaults of -2 and the plain-user name.
        if (user.isNobleUser()) {
            DataNoble userNoble = user.getUserNobleResp();
            if (userNoble != null) {
                userNobleId = userNoble.getNobleId();
                userNobleName = userNoble.getName();
            }
        } else if (user.isKVipUser()) {
            userNobleId = -1;// 开通但不是贵族用户
            userNobleName = getResources().getString(R.string.value_noble_member);
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("uid", String.valueOf(uid));
        map.put("noble_name", noble.getName());
        map.put("user_noble_id", String.valueOf(userNobleId));
        map.put("user_noble_name", userNobleName);

        EventTracker.onEvent(getContext(), "click_noble_check_in");
    }

    /**
     * Applies the LibraryDialog style and registers on the event bus; onDestroy unregisters, so
     * balance events reach this fragment for its whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.solrino.base.R.style.LibraryDialog);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Dim amount handed to BaseDialogFragment.
     */
    @Override
    protected float getDimAmount() {
        return 0.6f;
    }

    /**
     * Runs on the main thread after a balance change: re-reads gold from the account service,
     * clamps negatives to 0, updates the text and pushes the value to the presenter so later price
     * checks use it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserBalanceEvent event) {
        long balance = ServiceLocator.getInstance().getAccountService().getGold();
        if (balance < 0) {
            balance = 0;
        }
        showNobleInfo(balance);
        ((NobleBuyPresenter) getPresenter()).setGoldBalance(balance);
    }

    /**
     * Upgrade confirmation; confirming calls buyFirstOpen, so an upgrade is checked against the
     * first-open price and ordered as an open.
     */
    @Override
    public void showNoble(final DataNoble dialogData) {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitle(R.string.person_noble_upgrade_confirm_title);
        dialog.setContentText(ResourceUtils.getString(R.string.person_noble_upgrade_confirm_message,
                dialogData.getName()))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                ((NobleBuyPresenter) getPresenter()).buyFirstOpen(dialogData);
            }
        }).show();
    }

    /**
     * The base class hands this to the presenter as its view.
     */
    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
