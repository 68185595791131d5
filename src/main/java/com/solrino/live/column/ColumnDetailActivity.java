/*
 * Shows one column's detail page. The page has a collapsing header with the cover, update info and
 * either the price or play counts, a title bar that restyles as the header scrolls, and two tabs
 * holding a ColumnInfoFragment and a RoomListFragment. start passes categoryId and skipTab through
 * the intent bundle. onCreateExecute first builds the tabs, which also asks ColumnDetailPresenter
 * to load the column, and then binds views, so fragments exists before initViews wires the pager
 * to it. The presenter answers through showColumnInfo, which caches columnInfo for tracking,
 * sharing, buying and refreshView. A purchase goes through PayChannelChooseActivity, its result in
 * onActivityResult triggers createOrder, and a successful payment comes back as refreshView.
 */
package com.solrino.live.column;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.share.ShareStyle;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.view.UxinViewPager;
import com.solrino.library.view.headerviewpager.HeaderViewPager;
import com.solrino.live.R;
import com.solrino.live.tablive.PayChannelChooseActivity;
import com.solrino.live.thirdplatform.share.ShareHelper;
import com.solrino.live.view.headerviewpager.PagerSlidingTabStrip;
import com.solrino.video.base.BaseVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>专栏详情页<p/>
 */
public class ColumnDetailActivity extends BaseMVPActivity implements View.OnClickListener, ColumnInfoView {

    public static final int HAS_BOUGHT = 0;
    public static final int NOT_BOUGHT = 1;

    private UxinViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TabAdapter tabAdapter;
    /**
     * Tab contents in page order: index 0 is the ColumnInfoFragment and index 1 the
     * RoomListFragment. showColumnInfo and refreshView cast by these indexes, and TabAdapter
     * serves pages straight from this list, so reordering it breaks all three.
     */
    public List<BaseVideoView> fragments;

    private LayoutInflater inflater;
    private HeaderViewPager headerPager;

    private View titleBar;
    private View titleBarBg;
    private TextView titleText;
    private ImageView shareButton;
    private ImageView backButton;

    private com.solrino.library.ui.view.progress.ProgressHelper progressHelper;
    private final int defaultTab = 0;

    /**
     * Column whose info is loaded and which is ordered on purchase; read from mBundle in
     * onCreateExecute, where getLong yields 0 if the extra is absent.
     */
    private long categoryId;
    /**
     * 跳转到详情中哪一个页签。如果此字段为空表示显示默认页签  如果为1，则显示列表页签
     */
    private int skipTab;

    private RelativeLayout pageHeader;
    private ImageView coverImage;
    private LinearLayout updateTimeLayout;
    private TextView updateTimeText;
    private TextView updateQiText;
    private RelativeLayout playbackPraiseAskArea;
    private RelativeLayout payNumHead;
    private TextView playbackNumText;
    private TextView praiseNumText;
    private TextView askNumText;
    private ImageView playbackIcon;
    private ImageView praiseIcon;
    private ImageView askIcon;
    private TextView payNumText;
    private TextView priceText;
    private TextView originPriceText;
    private TextView buyButton;

    /**
     * Also passed by ColumnDetailPresenter as the page name on both its info and order requests,
     * and used for share info.
     */
    public static final String PAGE_NAME = "Android_ColumnDetailActivity";

    private static final String CATEGORY_ID_KEY = "categoryId";
    private static final String SKIP_TAB_KEY = "skipTab";

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * skipTab 1 opens the list tab and any other value the details tab, though showColumnInfo may
     * still switch to the list once data arrives.
     */
    public static void start(Context context, long categoryId, int skipTab) {
        Intent intent = new Intent(context, ColumnDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(CATEGORY_ID_KEY, categoryId);
        bundle.putInt(SKIP_TAB_KEY, skipTab);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        categoryId = mBundle.getLong(CATEGORY_ID_KEY);
        skipTab = mBundle.getInt(SKIP_TAB_KEY);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the root's XML layout params are ignored; it is set as
        // content before initViews looks up children through both the returned group and the
        // activity.
        ViewGroup vContent = (ViewGroup) inflater.inflate(R.layout.activity_column_detail, null);
        setContentView(vContent);
        // initTabs must run before initViews, because initViews hands fragments.get(0) to the
        // header pager and the adapter reads the list size.
        initTabs();
        initViews(vContent);
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        // The info fragment starts with no data and receives it later through updateColumnInfo in
        // showColumnInfo.
        fragments.add(ColumnInfoFragment.newInstance(null));
        fragments.add(RoomListFragment.newInstance(this, categoryId));
        ((ColumnDetailPresenter) getPresenter()).loadColumnInfo(categoryId);
    }

    private void initViews(ViewGroup viewGroup) {
        headerPager = (HeaderViewPager) viewGroup.findViewById(R.id.scrollableLayout);
        titleBar = findViewById(R.id.titleBar);
        titleBarBg = titleBar.findViewById(R.id.bg_title_bar);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title_title_bar_white);
        backButton = (ImageView) titleBar.findViewById(R.id.iv_back_title_bar_white);
        shareButton = (ImageView) titleBar.findViewById(R.id.iv_share_title_bar_white);
        // The title bar background starts fully transparent over the cover; the scroll listener
        // below raises its alpha as the header collapses.
        titleBarBg.setAlpha(0);

        pageHeader = (RelativeLayout) findViewById(R.id.pageHeader);
        coverImage = (ImageView) findViewById(R.id.iv_bg_column_head);
        updateTimeLayout = (LinearLayout) findViewById(R.id.ll_update_time_column_detail);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time_column_detail);
        updateQiText = (TextView) findViewById(R.id.tv_update_qi);
        playbackPraiseAskArea = (RelativeLayout) findViewById(R.id.include_playback_praise_ask_area);
        payNumHead = (RelativeLayout) findViewById(R.id.rl_pay_num_head);
        playbackNumText = (TextView) findViewById(R.id.tv_item_play_back_num);
        praiseNumText = (TextView) findViewById(R.id.tv_item_praise_num);
        askNumText = (TextView) findViewById(R.id.tv_item_ask_num);
        playbackIcon = (ImageView) findViewById(R.id.iv_item_play_back);
        praiseIcon = (ImageView) findViewById(R.id.iv_item_praise);
        askIcon = (ImageView) findViewById(R.id.iv_item_ask);
        payNumText = (TextView) findViewById(R.id.tv_pay_num);
        priceText = (TextView) findViewById(R.id.tv_price);
        originPriceText = (TextView) findViewById(R.id.tv_origin_price);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (UxinViewPager) findViewById(R.id.viewPager);
        viewPager.setEnableScroll(false);
        // Null titles make TabAdapter keep its two default titles.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), null);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
        // The header pager scrolls together with the current tab's content, so it starts on tab 0
        // and is switched on each page change below.
        headerPager.setCurrentScrollableContainer(fragments.get(0));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerPager.setCurrentScrollableContainer(fragments.get(position));

                trackTabSelected(position);
            }
        });

        headerPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The background alpha rises linearly from 0 to 1 over the scroll range, while the
                // buttons and title fade out over the first half in white style and fade back in
                // over the second half in dark style. Example with maxY 400: at currentY 100 the
                // background is 0.25 and the white icons are 1 - 100/200 = 0.5; at currentY 300
                // the background is 0.75 and the dark icons are (300 - 200) / 200 = 0.5.
                titleBarBg.setAlpha(1f * currentY / maxY);
                if (currentY < maxY / 2) {
                    backButton.setImageResource(R.drawable.selector_pay_room_des_back);
                    shareButton.setImageResource(R.drawable.selector_column_share_white);
                    float alpha = 1f - 1f * currentY / (maxY / 2);
                    backButton.setAlpha(alpha);
                    shareButton.setAlpha(alpha);
                    titleText.setAlpha(alpha);
                    titleText.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    backButton.setImageResource(R.drawable.selector_left_arrow_black);
                    shareButton.setImageResource(R.drawable.selector_column_share_black);
                    float alpha = 1f * (currentY - (maxY / 2)) / (maxY / 2);
                    backButton.setAlpha(alpha);
                    shareButton.setAlpha(alpha);
                    titleText.setAlpha(alpha);
                    titleText.setTextColor(getResources().getColor(R.color.library_color_title_bar_text));
                }
            }
        });

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        buyButton = (TextView) viewGroup.findViewById(R.id.tv_buy_column);

        // Initial tab from the launch extra; false skips the page animation, and showColumnInfo
        // can still move to tab 1 later.
        if (skipTab == 1) {
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Logs which tab was chosen, split by whether the column is charged. Nothing is logged before
     * showColumnInfo has stored columnInfo, and positions other than 0 and 1 log nothing.
     */
    private void trackTabSelected(int position) {
        if (columnInfo != null) {
            if (position == 0) {
                if (columnInfo.isCharge()) {
                    EventTracker.onEvent(this, "click_pay_column_detail");
                } else {
                    EventTracker.onEvent(this, "click_free_column_detail");
                }
            } else if (position == 1) {
                if (columnInfo.isCharge()) {
                    EventTracker.onEvent(this, "click_pay_column_list");
                } else {
                    EventTracker.onEvent(this, "click_free_column_list");
                }
            }
        }
    }

    /**
     * Runs on each focus change, by which time the title bar has been measured; before layout its
     * getHeight is 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the header's top offset is the height of the title bar
        headerPager.setTopOffset(titleBar.getHeight());
    }

    /**
     * Latest column data from the presenter; null until showColumnInfo runs, and changed in place
     * by refreshView after payment.
     */
    private DataColumnInfo columnInfo;

    @Override
    public void showColumnInfo(DataColumnInfo columnInfo) {
        // Null data leaves the page as it was, including the cached columnInfo.
        if (columnInfo == null) {
            return;
        }
        this.columnInfo = columnInfo;
        titleText.setText(columnInfo.getTitle());
        ImageLoaderUtils.loadImage(columnInfo.getCoverPic(), coverImage, R.drawable.homecover);
        long time = columnInfo.getLastUpdateTime();
        // A last-update time of 0 is treated as missing, so the creation time is shown instead.
        if (time == 0) {
            time = columnInfo.getCreateTime();
        }
        updateTimeText.setText(DateUtils.formatDateTimeMinute(time));
        updateTimeLayout.setVisibility(View.VISIBLE);
        long price = columnInfo.getPrice();
        // Any positive price takes the paid layout: update-count line, buy button unless already
        // bought, pay count and price. Zero or a negative price takes the free layout with play,
        // like and question counts.
        if (price > 0) {
            int expectedShowCount = columnInfo.getExpectedShowCount();
            updateQiText.setText(String.format(getString(R.string.column_detail_update_qi), String.valueOf(expectedShowCount)));
            updateQiText.setVisibility(View.VISIBLE);

            if (columnInfo.isHasBuy()) {
                buyButton.setVisibility(View.GONE);
            } else {
                // The button text gets the formatted price and the expected number of updates;
                // showPayWarn below may overwrite it with the VIP price.
                buyButton.setText(String.format(getString(R.string.column_detail_cofirm_join), NumberFormatUtils.formatPrice(columnInfo.getPrice()), String.valueOf(columnInfo.getExpectedShowCount())));
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(this);
            }

            payNumText.setText(String.format(getString(R.string.discovery_room_view_number), NumberFormatUtils.formatCount(columnInfo.getPayCount())));
            priceText.setText(String.format(getString(R.string.column_price), NumberFormatUtils.formatPrice(columnInfo.getPrice())));
            payNumHead.setVisibility(View.VISIBLE);
            playbackPraiseAskArea.setVisibility(View.GONE);

            // Called after priceText and buyButton are filled so the VIP case can override both.
            showPayWarn(columnInfo.isCategoryVip());

        } else { //免费
            buyButton.setVisibility(View.GONE);
            setCountView(playbackIcon, playbackNumText, columnInfo.getWatchCount());
            setCountView(praiseIcon, praiseNumText, columnInfo.getLikeCount());
            setCountView(askIcon, askNumText, columnInfo.getQuestionCount());

            playbackPraiseAskArea.setVisibility(View.VISIBLE);
            payNumHead.setVisibility(View.GONE);
            originPriceText.setVisibility(View.GONE);
        }

        // 页面内容
        ColumnInfoFragment infoContainer = (ColumnInfoFragment) fragments.get(0);
        // These casts rely on the order built in initTabs; the null checks only cover an empty
        // slot, not a fragment of another type.
        if (infoContainer != null) {
            infoContainer.updateColumnInfo(columnInfo);
        }
        RoomListFragment roomContainer = (RoomListFragment) fragments.get(1);
        if (roomContainer != null) {
            // The list fragment is told whether the column is charged and bought, and is flagged
            // as paid by the same price > 0 test the header uses.
            roomContainer.setLoadState(columnInfo.isCharge(), columnInfo.isHasBuy());
            roomContainer.setAdapterFlag(price > 0);
        }

        // Ends on the list tab unless the column is paid, not bought, and the launch asked for
        // details. Example: price 990, not bought, skipTab 0 keeps tab 0; the same column after
        // purchase, or any free column, moves to tab 1.
        if (skipTab == 1 || (columnInfo.getPrice() <= 0 || (columnInfo.getPrice() > 0 && columnInfo.isHasBuy()))) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void showPayWarn(boolean isCategoryVip) {
        // Returns quietly if called before initViews has bound these views.
        if (originPriceText == null || priceText == null || buyButton == null) {
            return;
        }
        // For a VIP with loaded data, the VIP price becomes the main price, the list price is
        // shown struck through as the original, and the buy button quotes the VIP price; otherwise
        // only the original-price line is hidden.
        if (isCategoryVip && columnInfo != null) {
            priceText.setText(String.format(getString(R.string.column_price), NumberFormatUtils.formatPrice(columnInfo.getVipPrice())));
            originPriceText.setText(String.format(getString(R.string.column_price), NumberFormatUtils.formatPrice(columnInfo.getPrice())));
            // setFlags replaces the paint's whole flag set with just the strike-through flag.
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            buyButton.setText(String.format(getString(R.string.column_detail_cofirm_join), NumberFormatUtils.formatPrice(columnInfo.getVipPrice()), String.valueOf(columnInfo.getExpectedShowCount())));
            originPriceText.setVisibility(View.VISIBLE);
        } else {
            originPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter after a successful payment and needs columnInfo from an earlier
     * showColumnInfo. It marks the column bought locally instead of reloading it and pushes the
     * new state to both tab fragments.
     */
    @Override
    public void refreshView() {
        columnInfo.setHasBuy(true);
        buyButton.setVisibility(View.GONE);
        ((ColumnInfoFragment) fragments.get(0)).setPayWarnVisible(columnInfo.isCharge(), columnInfo.isHasBuy());
        ((RoomListFragment) fragments.get(1)).setLoadState(columnInfo.isCharge(), columnInfo.isHasBuy());
    }

    /**
     * count <= 0时不显示，否则设置TextView的文本为count
     */
    private void setCountView(ImageView imageView, TextView textView, int count) {
        // The icon is hidden together with its text so no bare icon remains.
        if (count <= 0) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setText(NumberFormatUtils.formatCount(count));
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the buy button only gets this listener when showColumnInfo shows
        // it, and share uses whatever columnInfo holds at click time.
        switch (v.getId()) {
            case R.id.iv_back_title_bar_white:
                // The isFinishing check keeps repeated taps from calling finish again.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.iv_share_title_bar_white:
                ShareHelper.shareWithOptions(this, ShareHelper.buildColumnShareInfo(columnInfo, PAGE_NAME),
                        ShareStyle.ShareStyleBuilder.create().setDisplayStyle(1).setGravity(Gravity.CENTER_HORIZONTAL)
                                .build());
                EventTracker.onEvent(this, "click_column_sharelink");
                break;
            case R.id.tv_buy_column:
                // The 0 passed here matches the requestCode that onActivityResult waits for.
                PayChannelChooseActivity.startWithData(this, 0, columnInfo, 1);
                EventTracker.onEvent(this, "click_column_buy_column");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 0 starts an order. The channel extra defaults to 1,
        // which the presenter routes to its payWithOrder path.
        if (RESULT_OK == resultCode && requestCode == 0) {
            int payChannel = data.getIntExtra("pay_channel_choosed", 1);
            ((ColumnDetailPresenter) getPresenter()).createOrder(payChannel, categoryId);
        }
    }

    /**
     * Replaces both titles and appends the room count to the list tab, e.g. roomNum 5 gives
     * 直播列表(5), then makes the strip redraw from the adapter's new array.
     */
    public void updateTabTitles(int roomNum) {
        String[] titles = new String[2];
        titles[0] = "详情";
        titles[1] = "直播列表(" + roomNum + ")";
        tabAdapter.setTitles(titles);
        tabStrip.notifyDataSetChanged();
    }

    /**
     * Serves pages from the activity's fragments list and titles from its own array. The title
     * array needs at least as many entries as fragments, or getPageTitle indexes past its end.
     */
    private class TabAdapter extends BasePagerAdapter {
        public String[] titles = {"详情", "直播列表"};

        public TabAdapter(androidx.fragment.app.FragmentManager fm, String[] titles) {
            super(fm);
            // Null or empty titles keep the defaults.
            if (titles != null && titles.length > 0) {
                this.titles = titles;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }
    }

    /**
     * Factory used by createPresenter; a subclass can return another presenter.
     */
    protected ColumnDetailPresenter newPresenter() {
        return new ColumnDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backToHome();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
