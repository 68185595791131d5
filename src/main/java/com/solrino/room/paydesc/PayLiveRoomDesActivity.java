/*
 * Renders the detail page of a paid live room and forwards user actions to its presenter. In
 * onCreateExecute the presenter receives the launch intent, then calls back through the view
 * contract to fill the list header and the adapter of the anchor's other rooms. The header holds
 * the cover, times, anchor, intro, column section and discount bar. Taps on back, share, confirm,
 * list rows and column rows are passed to the presenter. The discount countdown is shared state:
 * updateDiscountView seeds discountRemainTime and posts the first delayed message, and
 * onCountdownTick lowers it until it expires and the room is refreshed. Scrolling fades in the
 * title bar and swaps its icons and text color, and share results arrive over EventBus on the main
 * thread.
 */
package com.solrino.room.paydesc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.room.R;
import com.solrino.room.dialog.PayDialogs;
import com.solrino.room.pay.PayDialogFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.OnListViewScrollListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Serves as its own click, item-click, load-more and scroll listener; bindListeners registers this
 * instance for each of them.
 */
public class PayLiveRoomDesActivity extends BaseMVPActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PayLiveRoomDesView, SwipeToLoadLayout.OnLoadMoreListener,
        OnListViewScrollListener {

    public static final String TAG = "PayLiveRoomDesActivity";
    public static final String ANDROID_TAG = "Android_PayLiveRoomDesActivity";
    /**
     * Extra key under which startWithNewTaskFlag places the DataLiveRoomInfo.
     */
    public static final String EXTRA_PAY_LIVE_ROOM_INFO = "pay_live_room_info";

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private TextView confirmText;

    /**
     * Pixel value of 44dp, the scroll distance over which onScroll fades the title bar from
     * transparent to opaque.
     */
    private float titleBarHeight;

    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleBarText;

    private View headerView;
    private TextView beanAndTimeText;
    private TextView discountAndTimeText;
    private TextView timeCountAndBeanText;
    private View discountLayout;
    private View titleBar;

    private ImageView coverImage; //封面
    private TextView startPlayTimeText;
    private TextView buyNumText;
    private TextView countdownText;

    private TextView anchorNicknameText;
    private TextView roomTitleText;
    private TextView introText;
    private View roomDescView;
    private View columnContainer;
    private TextView columnTitleText;
    private View checkColumnView;
    private TextView columnIntroText;

    private View checkAllColumnView;
    private LinearLayout columnRoomsContainer;
    private View anchorHotLivesView;

    private HistoryLiveRoomAdapter roomAdapter;

    private CommonDialog payDialog;
    /**
     * Milliseconds left in a running discount. Set by updateDiscountView for status 2 and reduced
     * by 1000 on each onCountdownTick.
     */
    private long discountRemainTime;
    /**
     * Last value given to setPriceData and handed to PayDialogFragment when no running discount
     * applies; it stays null until setPriceData is called.
     */
    private LiveRoomPriceData priceData;

    /**
     * Passed unchanged to both extra-service pay page openers.
     */
    private int maxColumnRooms = 5;

    @Override
    protected Presenter createPresenter() {
        // Goes through the protected factory so a subclass can supply its own presenter.
        return newPresenter();
    }

    /**
     * Does not force a new task, although startWithNewTaskFlag still adds the flag when context is
     * not an Activity.
     */
    public static void start(Context context, DataLiveRoomInfo info) {
        startWithNewTaskFlag(context, info, false);
    }

    public static void startWithNewTaskFlag(Context context,
                                            DataLiveRoomInfo info, boolean newTask) {
        Intent intent = new Intent();
        intent.setClass(context, PayLiveRoomDesActivity.class);
        intent.putExtra(EXTRA_PAY_LIVE_ROOM_INFO, info);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, so the flag is added then even if newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views are bound first, then listeners and the adapter, and only then does the presenter
        // get the intent. This order means any view callback it makes afterwards finds every field
        // and the adapter already set.
        setContentView(R.layout.activity_pay_live_room_des);
        bindViews();
        bindListeners();
        ((PayLiveRoomDesPresenter) getPresenter()).setIntentData(getIntent());

        ServiceLocator.getInstance().getLoginService().init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void bindViews() {
        titleBar = findViewById(R.id.rl_pay_live_room_title_bar);
        // Computed here because dip2px needs this Context.
        titleBarHeight = DensityUtils.dip2px(this, 44.0F);
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        listView = findViewById(R.id.swipe_target);
        confirmText = findViewById(R.id.live_roomdesc_confirm);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        titleBarText = findViewById(R.id.tv_payroom_title);
        discountLayout = findViewById(R.id.rl_discount);
        beanAndTimeText = findViewById(R.id.tv_bean_and_time);
        discountAndTimeText = findViewById(R.id.tv_discount_and_time);
        timeCountAndBeanText = findViewById(R.id.tv_time_count_and_bean);
        // Inflated without a parent and added in front of the list rows, so it scrolls with the
        // list and its top drives the title bar fade.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.header_pay_room_des_layout, null);

        coverImage = headerView.findViewById(R.id.iv_pay_live_room_des_cover);
        startPlayTimeText = headerView
                .findViewById(R.id.tv_start_play_time);
        buyNumText = headerView.findViewById(R.id.tv_buy_num_des);

        countdownText = headerView.findViewById(R.id.tv_start_time_countdown);
        anchorNicknameText = headerView
                .findViewById(R.id.tv_payroom_des_anchor_nickname);

        roomTitleText = headerView.findViewById(R.id.tv_payroom_des_title);
        introText = headerView.findViewById(R.id.tv_payroom_des_intro);
        roomDescView = headerView.findViewById(R.id.tv_room_desc);

        columnContainer = headerView.findViewById(R.id.ll_column_container);
        columnTitleText = headerView.findViewById(R.id.tv_column_title);
        checkColumnView = headerView.findViewById(R.id.tv_check_cloume);
        columnIntroText = headerView.findViewById(R.id.tv_column_intro);

        checkAllColumnView = headerView.findViewById(R.id.tv_check_all_column);
        columnRoomsContainer = headerView
                .findViewById(R.id.ll_column_rooms_container);
        anchorHotLivesView = headerView
                .findViewById(R.id.tv_anchor_hot_lives);
        // Added before setAdapter runs in bindListeners. The header takes list position 0, so
        // adapter item n sits at list position n + 1.
        listView.addHeaderView(headerView);
    }

    private void bindListeners() {
        // Refresh and load-more both start disabled. setRefreshEnabled and setLoadMoreEnabled can
        // switch them on, and only then can onLoadMore fire.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeLayout.setListViewOnScrollListener(this);
        roomAdapter = new HistoryLiveRoomAdapter(this);
        listView.setAdapter(roomAdapter);
    }

    protected PayLiveRoomDesPresenter newPresenter() {
        return new PayLiveRoomDesPresenter();
    }

    @Override
    public void showAnchorHotLives(List<DataLiveRoomInfo> lives) {
        // The section shows only when the adapter exists and the list has items. An empty list
        // hides the title but leaves the adapter's previous rows, and lives must not be null.
        if (roomAdapter != null && lives.size() > 0) {
            anchorHotLivesView.setVisibility(View.VISIBLE);
            roomAdapter.setData(lives);
        } else {
            anchorHotLivesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefreshAndLoading() {
        // Guards calls made before bindViews has run, and resets only the states that are active.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showRoomInfo(final DataLiveRoomInfo info) {
        // A null room leaves the page unchanged.
        if (info == null) {
            return;
        }

        updateDiscountView(info);

        titleBarText.setText(info.getTitle());  //顶部直播间title
        // Selecting the TextView is what lets a marquee-ellipsized title scroll.
        titleBarText.setSelected(true);

        //封面
        if (TextUtils.isEmpty(info.getBackPic())) {
            if (info.getUserInfo() != null
                    && !TextUtils.isEmpty(info.getUserInfo().getAvatar())) {
                ImageLoaderUtils.loadCoverSized(info.getUserInfo().getAvatar(), coverImage,
                        R.drawable.bg_live_default_big_cover);
            } else {
                coverImage.setImageResource(R.drawable.bg_live_default_big_cover);
            }
        } else {
            ImageLoaderUtils.loadCoverSized(info.getBackPic(), coverImage,
                    R.drawable.bg_live_default_big_cover);
        }

        // Hands the anchor avatar to the adapter as its cover fallback. When userInfo is null, the
        // adapter keeps whatever value it had before.
        if (roomAdapter != null) {
            if (info.getUserInfo() != null) {
                roomAdapter.setCoverUrl(info.getUserInfo().getAvatar());
            }
        }
        startPlayTimeText.setText(getString(R.string.live_live_start_time)
                + " " + DateUtils.formatDateTimeMinute(info.getLiveStartTime()));
        buyNumText.setText(String.format(
                getString(R.string.pay_live_room_des_num),
                NumberFormatUtils.formatCount(info.getPayNumber())));
        // Status 10 shows the playback text and status 4 the live text. Any other status shows the
        // start time relative to now, followed by the begin suffix.
        if (10 == info.getStatus()) {
            countdownText.setText(getString(R.string.str_play_back));
        } else if (4 == info.getStatus()) {
            countdownText.setText(getString(R.string.live_living));
        } else {
            countdownText
                    .setText(DateUtils.formatRelativeTimeEx(this,
                            info.getLiveStartTime(), System.currentTimeMillis())
                            + getResources().getString(
                            R.string.begin_live_room));
        }

        if (info.getUserInfo() != null) {
            anchorNicknameText.setText(String.format(
                    getString(R.string.payroom_des_host_nickname), info
                            .getUserInfo().getNickname()));
        }
        roomTitleText.setText(info.getTitle());
        // The intro and its label are hidden or shown together.
        if (TextUtils.isEmpty(info.getIntroduce())) {
            introText.setVisibility(View.GONE);
            roomDescView.setVisibility(View.GONE);
        } else {
            introText.setVisibility(View.VISIBLE);
            roomDescView.setVisibility(View.VISIBLE);
            introText.setText(info.getIntroduce());
        }
        final DataColumnInfo column = info.getCategoryInfo();
        // A positive category id puts the page in column mode, where the presenter loads the
        // column's rooms. The container itself is made visible later, by showColumnRooms.
        if (column != null && column.getCategoryId() > 0) {  //专栏直播间
            //加载更多专栏列表
            ((PayLiveRoomDesPresenter) getPresenter()).loadReplayList(column.getCategoryId());
            columnTitleText.setText(column.getTitle());
            // Both listeners capture this call's column, and each later showRoomInfo call replaces
            // them.
            checkColumnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PayLiveRoomDesPresenter) getPresenter()).openColumn(column
                            .getCategoryId());
                }
            });
            columnIntroText.setText(column.getIntroduce());
            checkAllColumnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PayLiveRoomDesPresenter) getPresenter())
                            .openColumnMore(column.getCategoryId());
                }
            });
            // VIP columns replace the price with getVipPrice; for example, price 300 with VIP
            // price 200 shows 200. When the base price is 0 or less, the VIP price is never read
            // and the confirm text stays as before.
            long price = column.getPrice();
            if (price > 0) {
                if(column.isCategoryVip()){
                    price= column.getVipPrice();

                }
                String confirm = String.format(getString(R.string.column_cofirm_buy),
                        NumberFormatUtils.formatPrice(price),
                        String.valueOf(column.getExpectedShowCount()));
                confirmText.setText(confirm);
            }
        } else {  //单个付费直播
            // Single paid room: the column section is hidden and the button shows the room's own
            // price.
            columnContainer.setVisibility(View.GONE);
            String confirm;
            long goldPrice = info.getGoldPrice();
            if (goldPrice > 0) {
                //限时折扣
                DataRoomDiscount roomDiscount = info.getRoomDiscountResp();
                int roomType = info.getRoomType();
                // The discount price replaces the gold price only for room type 4 with discount
                // status 2 and a positive discount price. For example, gold 100 with discount 60
                // shows 60, while discount 0 keeps 100. A gold price of 0 or less leaves the
                // confirm text untouched.
                if (((roomType == 4) && (roomDiscount != null)
                        && (roomDiscount.getDiscountStatus() == 2))){
                    if (roomDiscount.getDiscountPrice() > 0) {
                        goldPrice = roomDiscount.getDiscountPrice();
                    }
                }
                confirm = String.format(
                        getString(R.string.live_roomdesc_confirm_gold),
                        NumberFormatUtils.formatPrice(goldPrice));
                confirmText.setText(confirm);
            }
        }
    }

    /**
     * The bar appears only for room type 4 with a discount object present. Status 1 shows the
     * start time and discount price, status 2 strikes the original price and starts the countdown,
     * and status 3 hides the bar. Any other status leaves the bar visible with its previous texts.
     */
    private void updateDiscountView(DataLiveRoomInfo info) {
        int roomType = info.getRoomType();
        if (roomType != 4) {
            discountLayout.setVisibility(View.GONE);
        } else {
            DataRoomDiscount roomDiscount = info.getRoomDiscountResp();
            if (roomDiscount == null) {
                discountLayout.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                int discountStatus = roomDiscount.getDiscountStatus();
                switch (discountStatus) {
                    case 1:
                        beanAndTimeText.setText(TimeUtils.formatDate(
                                roomDiscount.getDiscountStartTime(),"MM月dd日 HH:mm") +
                                getResources().getString(R.string.begin_live_room));
                        discountAndTimeText.setText(R.string.discount_price);
                        timeCountAndBeanText.setText(NumberFormatUtils.formatPrice(roomDiscount.getDiscountPrice()) +
                                getResources().getString(R.string.gold_coin));
                        break;
                    case 2: //折扣已开启
                        // The original gold price is appended as a raw number, without
                        // formatPrice.
                        String beanStr = getString(R.string.origin_price) + info.getGoldPrice() +
                                getResources().getString(R.string.gold_coin);
                        // Cleared first so that the append below replaces the old text instead of
                        // adding to it.
                        beanAndTimeText.setText("");
                        SpannableString spanString = new SpannableString(beanStr);
                        StrikethroughSpan span = new StrikethroughSpan();
                        // The strike starts at character 3, so the first three characters stay
                        // plain. beanStr must be at least 3 characters long, or setSpan throws.
                        spanString.setSpan(span, 3, beanStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        beanAndTimeText.append(spanString);

                        discountAndTimeText.setText(R.string.return_origin_price);
                        discountRemainTime = roomDiscount.getDiscountRemainTime();
                        timeCountAndBeanText.setText(
                                DateUtils.formatDuration(discountRemainTime));
                        // Posts message 1 with a one-second delay on the presenter's handler. With
                        // no handler, no tick follows and the first duration shown stays on
                        // screen.
                        Handler countdownHandler = (
                                ((PayLiveRoomDesPresenter) getPresenter())
                                        .getHandler());
                        if (countdownHandler != null) {
                            countdownHandler.sendEmptyMessageDelayed(1, 1000);
                            AppLog.logLiveCommon(TAG, "start count down");
                        }
                        break;
                    case 3:
                        discountLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void updateCountdown(long millis) {
        // Values of 0 or less leave the countdown text unchanged.
        if (millis > 0) {
            countdownText.setText(DateUtils.formatRelativeTimeEx(
                    this, millis, System.currentTimeMillis()));
        }
    }

    /**
     * 打开付款页
     */
    @Override
    public void openPayPage() {
        ServiceLocator.getInstance().getExtraService().openPayPage(this, maxColumnRooms);
    }

    @Override
    public void openColumnPayPage(DataColumnInfo column) {
        ServiceLocator.getInstance().getExtraService().openColumnPayPage(this, maxColumnRooms,column);
    }

    @Override
    public void showColumnRooms(List<DataLiveRoomInfo> rooms) {
        // A null list is ignored and keeps the earlier rows. Any non-null list, even an empty one,
        // shows the section and rebuilds its rows from scratch.
        if (rooms == null) {
            return;
        }
        columnContainer.setVisibility(View.VISIBLE);
        // At most five rows are drawn, and the check-all link appears only past five. For example,
        // 7 rooms draw the first 5 and show the link, while 5 rooms draw all 5 and hide it.
        if (rooms.size() <= 5) {
            checkAllColumnView.setVisibility(View.GONE);
        } else {
            checkAllColumnView.setVisibility(View.VISIBLE);
        }
        columnRoomsContainer.removeAllViews();
        String coverPic = ((PayLiveRoomDesPresenter) getPresenter())
                .getCategoryCoverPic();
        for (int i = 0; i < rooms.size(); i++) {
            if (i >= 5) {
                break;
            }
            DataLiveRoomInfo room = rooms.get(i);
            // Each column room gets the uid of this page's room before its view is built, which
            // changes the objects in the list passed in.
            if (((PayLiveRoomDesPresenter) getPresenter()).getRoomInfo() != null) {
                room.setUid(((PayLiveRoomDesPresenter) getPresenter()).getRoomInfo().getUid());
            }
            DataLiveRoomInfo paidRoom = ((PayLiveRoomDesPresenter) getPresenter()).getRoomInfo();
            // Rows are added only when the presenter's room carries category info; otherwise the
            // loop adds nothing. The last factory argument is whether that column is priced above
            // 0.
            if (paidRoom != null && paidRoom.getCategoryInfo() != null) {
                DataColumnInfo categoryInfo = paidRoom.getCategoryInfo();
                View view = HistoryLiveRoomViewFactory.createItemView(this, room,
                        coverPic, (categoryInfo != null && categoryInfo.getPrice() > 0));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((PayLiveRoomDesPresenter) getPresenter())
                                .enterRoomFromContext(room.getRoomId(),
                                        PayLiveRoomDesActivity.this);
                        // Tracked after the room is entered, so both happen on every tap.
                        EventTracker.track(PayLiveRoomDesActivity.this, "click_room_column_sub");
                    }
                });
                columnRoomsContainer.addView(view);
            }
        }
    }

    @Override
    public void hideColumnSection() {
        if (columnContainer.getVisibility() == View.VISIBLE) {
            columnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayDialog(final DataLiveRoomInfo info) {
        if (info == null) {
            return;
        }
        DataRoomDiscount roomDiscount = info.getRoomDiscountResp();
        int roomType = info.getRoomType();
        // A running discount (type 4, status 2) uses the simple confirm dialog with the discount
        // price, which never goes below 0. Confirming calls buyRoom.
        if (((roomType == 4) && (roomDiscount != null)
                && (roomDiscount.getDiscountStatus() == 2))){
            long price;
            if (roomDiscount != null) {
                price = roomDiscount.getDiscountPrice();
                if (price <= 0) {
                    price = 0;
                }
            } else {
                price = info.getGoldPrice();
            }
            // Kept in a field so that onDestroy can dismiss it.
            payDialog = PayDialogs.showPayConfirmDialog(
                    this,
                    2,
                    price,
                    ServiceLocator.getInstance().getAccountService()
                            .getUid(),
                    new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            ((PayLiveRoomDesPresenter) getPresenter())
                                    .buyRoom();
                        }
                    });
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    supportFragmentManager.beginTransaction();
            Fragment prev =
                    supportFragmentManager.findFragmentByTag("LivePayDialogFragment");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            PayDialogFragment newFragment = PayDialogFragment.newInstance(priceData, info.getRoomId());
            fragmentTransaction.add(newFragment,
                    "LivePayDialogFragment");
            newFragment.setCallback(new PayDialogFragment.Listener() {
                @Override
                public void onResult(boolean playIdle) {
                    // playIdle true buys the room. Otherwise the charge page opens for the current
                    // account uid.
                    if (playIdle) {
                        ((PayLiveRoomDesPresenter) getPresenter()).buyRoom();
                    } else {
                        long userId = ServiceLocator.getInstance().getAccountService().getUid();
                        PageRouter.open(PayLiveRoomDesActivity.this, SchemeUrls.getChargeSchemeUrl(userId, 3));
                    }
                }
            });
            // Commits even after state has been saved, at the cost of the transaction not being
            // restored with that state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCountdownTick() {
        // Each call subtracts 1000, so the display keeps time only at one call per second. For
        // example, 2500 goes to 1500 and then 500, and the next call reaches -500, which stops the
        // countdown and reloads the room.
        if (discountRemainTime > 0) {
            discountRemainTime -= 1000;
            if (discountRemainTime <= 0) {
                ((PayLiveRoomDesPresenter) getPresenter())
                        .stopCountdown();
                ((PayLiveRoomDesPresenter) getPresenter()).refreshRoomInfo();
            } else {
                timeCountAndBeanText.setText(
                        DateUtils.formatDuration(discountRemainTime));
            }
        }
    }

    @Override
    public void onLoadMore() {
        ((PayLiveRoomDesPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onClick(View v) {
        // Back closes the page, share and confirm go to the presenter, and any other id is
        // ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            close();

        } else if (id == R.id.iv_share) {
            ((PayLiveRoomDesPresenter) getPresenter()).shareRoom();

        } else if (id == R.id.live_roomdesc_confirm) {
            ((PayLiveRoomDesPresenter) getPresenter()).clickBuyColumn();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ListView有header，所以第一项点击无效
        if (position >= 1) {
            // Position 1 maps to adapter item 0.
            DataLiveRoomInfo info = roomAdapter.getItem(position - 1);
            if (info != null) {
                ((PayLiveRoomDesPresenter) getPresenter()).enterRoom(info
                        .getRoomId());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (headerView.getTop() < 0) { // 已经移动了ListView

            // The alpha is the scrolled distance over titleBarHeight and can pass 1 as the header
            // scrolls further. With titleBarHeight 88px, a top of -44 gives 0.5, which keeps the
            // white icons and text; a top of -66 gives 0.75 and switches to the sliding icons and
            // dark text.
            float radio = (Math.abs(headerView.getTop())) / titleBarHeight;

            titleBar.setAlpha(radio);
            if (radio > 0.5) {
                backButton
                        .setImageResource(R.drawable.icon_members_return_sliding);
                shareButton
                        .setImageResource(R.drawable.icon_members_share_sliding);
                titleBarText.setTextColor(getResources().getColor(R.color.color_2B2727));
            } else {
                backButton.setImageResource(R.drawable.icon_members_return);
                shareButton.setImageResource(R.drawable.icon_members_share);
                titleBarText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            }
        } else {
            // At rest the title bar is fully transparent.
            titleBar.setAlpha(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that the dialog window does not outlive the
        // activity.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        super.onDestroy();
        backToHome();
    }

    @Override
    public void setPriceData(LiveRoomPriceData liveRoomPriceData) {
        // Only stored; it is read when showPayDialog builds the pay fragment.
        this.priceData = liveRoomPriceData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus result) {
        // Only events whose extra is 0 or equals this instance's hashCode are handled.
        if (result.getExtra() != 0 && result.getExtra() != hashCode()) {
            return;
        }
        String type = "";
        // Type 0 shows the success toast and, for values 1 to 5, tracks the channel name in the
        // event key; other values only show the toast. Type 1 shows the failure toast, type 2 the
        // cancel toast, and other types are ignored.
        switch (result.getType()) {
            case 0:
                // 分享成功
                showToast(R.string.share_success);
                switch (result.getValue()) {
                    case 1:
                        type = "weibo";
                        EventTracker.track(this, "click_share_" + type + "_success");
                        break;
                    case 2:
                        type = "wechatfriends";
                        EventTracker.track(this, "click_share_" + type + "_success");
                        break;
                    case 3:
                        type = "wechatcircle";
                        EventTracker.track(this, "click_share_" + type + "_success");
                        break;
                    case 4:
                        type = "QQfriends";
                        EventTracker.track(this, "click_share_" + type + "_success");
                        break;
                    case 5:
                        type = "Qzone";
                        EventTracker.track(this, "click_share_" + type + "_success");
                        break;
                }
                break;
            case 1:
                showToast(R.string.share_fail);
                break;
            case 2:
                showToast(R.string.share_cancel);
                break;
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
