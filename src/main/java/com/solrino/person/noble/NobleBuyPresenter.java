/*
 * Holds the state of the noble purchase screen and decides what each tier selection and buy click
 * means. loadNobleData takes the tier list, the user and the source tier from the host, starts a
 * balance fetch and shows the list with one tier selected. updateBuyState classifies each
 * selection as open, renew, upgrade or refused, while onBuyClick and buyFirstOpen compare the
 * price with the cached gold balance before createOrder sends the order. goldBalance stays 0 until
 * the balance response arrives or setGoldBalance runs, so a purchase tried earlier sees a zero
 * balance.
 */
package com.solrino.person.noble;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.event.noble.NobleOpenEvent;
import com.solrino.person.event.noble.NobleRenewEvent;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataNobleTabs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购买贵族Presenter
 */
public class NobleBuyPresenter extends BasePresenter<NobleView> {
    /**
     * Order types sent to the server by createOrder; they are separate from the 100 and 200 flags
     * exchanged with the view.
     */
    public static final int OPEN_TYPE = 88;// 开通
    public static final int RENEW_TYPE = 89;// 续费
    private static final String TAG = "NobleBuyPresenter";
    private DataLogin user;
    private List<DataNoble> nobleList;
    /**
     * Tier id to preselect; zero or less selects the first tier.
     */
    private long checkedNobleId;// 选中贵族
    /**
     * Tier the purchase was entered from; when set, its id goes with the order and its name is
     * shown for first opens and upgrades.
     */
    private NobleBrief source;
    private long goldBalance;// 红豆余额

    public NobleBuyPresenter() {
    }

    /**
     * Must run before the other methods, which read user and nobleList; updateBuyState returns
     * false while user is null. Without tab data from the provider, only a log line and a toast
     * result.
     */
    public void loadNobleData(NobleTabsProvider rlNobleBuyData, long nobleId) {
        if (rlNobleBuyData.getNobleTabs() != null) {
            loadBalance();
            DataNobleTabs noble = rlNobleBuyData.getNobleTabs();
            user = noble.getUserResp();
            List<DataNoble> nobleRespList = noble.getNobleRespList();
            if (nobleRespList != null) {
                // Works on a copy, so removing an entry leaves the provider's list unchanged.
                nobleList = new ArrayList<>(nobleRespList.size());
                nobleList.addAll(nobleRespList);
                // 移除第一个非贵族项
                Iterator<DataNoble> iterator = nobleList.iterator();
                while (iterator.hasNext()) {
                    DataNoble itemNoble = iterator.next();
                    if (itemNoble != null && !itemNoble.isNoble()) {
                        iterator.remove();
                        // Example: [member, A, member2, B] becomes [A, member2, B]; null entries
                        // are kept.
                        break;
                    }
                }
            }
            source = rlNobleBuyData.getNobleBrief();
            checkedNobleId = nobleId;
            showNobleList();
        } else {
            AppLog.logLiveCommon(TAG, "getNobleListData is null");
            getUI().showToast(R.string.person_page_data_error);
        }
    }

    /**
     * Fetches the gold balance; on success, while the activity exists and data is present, it is
     * cached and shown. A failure keeps the previous value.
     */
    public void loadBalance() {
        ApiRequests.getInstance().getBalance(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleBalance((ResponseBalance) obj);
            }

            public void handleBalance(ResponseBalance responseBalance) {
                if (isActivityExist()) {
                    DataBalance dataAccountInfo = responseBalance.getData();
                    if (dataAccountInfo != null) {
                        goldBalance = dataAccountInfo.getGold();
                        getUI().showNobleInfo(goldBalance);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void showNobleList() {
        getUI().hideLoading();
        // 根据入口跳入页面后选中第几个 checkedNobleId 大于 0 时选中第几个
        if (nobleList != null && nobleList.size() > 0) {
            getUI().showNobleList(nobleList, user);

            // 跳转到第一位显示
            int index = 0;
            int size = nobleList.size();
            DataNoble item = nobleList.get(index);
            // Example: checkedNobleId 7 with ids [5, 7, 9] selects index 1; an id not in the list
            // keeps index 0.
            if (checkedNobleId > 0) {
                for (int i = 0; i < size; i++) {
                    DataNoble candidate = nobleList.get(i);
                    if (candidate != null
                            && candidate.getNobleId() == checkedNobleId) {
                        index = i;
                        item = candidate;
                        break;
                    }
                }
            }

            if (!updateBuyState(item)) {
                // 切换失败的话，不移动
                return;
            }
            // Scrolling only happens after the selection was accepted.
            getUI().showOpenResult(index, nobleList.size());
        } else {
            // An empty or missing list clears the adapter.
            getUI().refreshNobleList();
        }
    }

    /**
     * Example: a user at level 3 picking level 3 gets flag 200 (renew); picking level 5 gets 100
     * (upgrade) and is treated as a first open for the source line; picking level 2 gets a toast
     * and false. A user who is neither a noble nor under renew protection always gets 100.
     */
    public boolean updateBuyState(DataNoble item) {
        if (user == null) {
            return false;
        }
        boolean nobleRenewProtect = user.isNobleRenewProtect();
        boolean firstOpen = !user.isNobleUser() && !nobleRenewProtect;
        // 如果选中的贵族等级小于当前用户贵族等级，Toast 提示无法购买
        int level = item.getLevel();
        if (!firstOpen) {
            DataNoble userNoble = user.getUserNobleResp();
            int userLevel = userNoble.getLevel();
            if (userLevel > level) {
                getUI().showToast(ResourceUtils.getString(R.string.person_noble_unSupport_lower,
                        userNoble.getName()));
                return false;
            } else if (userLevel == level) {
                // 续费
                getUI().showNobleWithFlag(item, 200);
            } else {
                // 升级
                getUI().showNobleWithFlag(item, 100);
                firstOpen = true;
            }
        } else {
            getUI().showNobleWithFlag(item, 100);
        }
        // 赠送信息
        if (source != null && firstOpen) {
            getUI().showError(source.getNobleName());
        } else {
            getUI().showError(null);
        }
        return true;
    }

    /**
     * 贵族开通或者续费
     *
     * @param openType 100 开通，200 续费
     * @param noble    当前选择的贵族数据
     */
    public void onBuyClick(int openType, DataNoble noble) {
        // A missing selection gets a toast and a log line instead of an order.
        if (noble == null) {
            getUI().showToast(R.string.person_noble_please_check);
            AppLog.logLiveCommon(TAG, "checked item is null");
            return;
        }

        // Example: renew price 800 with balance 500 shows the low-balance dialog through
        // showLoading; with balance 800 the renew order is placed.
        if (openType == 200) {
            // 续费
            long price = noble.getRenewPrice();
            if (goldBalance >= price) {
                createOrder(noble.getNobleId(), RENEW_TYPE);
            } else {
                getUI().showLoading();
            }
        } else {
            // 升级？
            boolean upgrade = (user.isNobleUser() || user.isNobleRenewProtect())
                    && noble.getLevel() > user.getUserNobleResp().getLevel();

            // Users without a tier and picks at or below the user's level go straight to the price
            // check; upgrades go through the confirm dialog first.
            if (!upgrade) {
                buyFirstOpen(noble); // 首开
            } else {
                getUI().showNoble(noble); // 升级
            }
        }
    }

    /**
     * Public because the upgrade confirm dialog in the view calls it after confirmation.
     */
    public void buyFirstOpen(DataNoble noble) {
        long price = noble.getFirstOpenPrice();
        if (goldBalance >= price) {
            createOrder(noble.getNobleId(), OPEN_TYPE);
        } else {
            getUI().showLoading();
        }
    }

    /**
     * 创建请求
     *
     * @param nobleId   贵族 id
     * @param typeOrder 见 {@link #OPEN_TYPE}、{@link #RENEW_TYPE}
     */
    private void createOrder(long nobleId, final int typeOrder) {
        // The waiting dialog stays until the success or failure callback closes it.
        getUI().showWaitingDialog();
        // 0 when there is no source tier.
        final long sourceId = source == null ? 0 : source.getNobleId();
        final long sourceIdCopy = sourceId;
        PersonApiClient.getInstance().createOrder(nobleId, typeOrder, sourceId, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleOrder((ResponseOrder) obj);
            }

            // Closes the waiting dialog, lets the view end the flow, then posts a renew or open
            // event whose text joins the two ids. Example: tier 5 from source 3 gives "5 / 3".
            public void handleOrder(ResponseOrder resp) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();

                    getUI().showNobleTimes(nobleId,
                            source == null ? 0 : source.getNobleId());

                    if (typeOrder == RENEW_TYPE) {
                        ServiceLocator.getInstance().getCommonService()
                                .post(new NobleRenewEvent(nobleId + " / " + sourceIdCopy));
                    } else {
                        ServiceLocator.getInstance().getCommonService()
                                .post(new NobleOpenEvent(nobleId + " / " + sourceIdCopy));
                    }
                }
            }

            // Failure only closes the waiting dialog; the selection and balance stay as they were.
            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    /**
     * Called by the view after a balance-update event.
     */
    public void setGoldBalance(long goldBalance) {
        this.goldBalance = goldBalance;
    }
}
