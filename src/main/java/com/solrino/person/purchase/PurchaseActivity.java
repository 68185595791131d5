/*
 * Shows the purchase list as a paged list with a tab bar in the title, and opens each item when it
 * is tapped. The base list activity gets its parts through createView, createAdapter and
 * createPresenter, which return this activity, a PurchaseAdapter that reports novel auto-pay
 * cancels back here, and a PurchasePresenter. The presenter sends results back through
 * showBuyList, showTabs and onAutoPayCancelled. The selected tab is held in tabResp, and it
 * decides four things: what onRefresh sends, the wording of the count line, whether the novel
 * pay-rule footer shows, and the tab_type sent with page events.
 */
package com.solrino.person.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.YueHuaLiveNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.view.NReferTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买列表
 */
public class PurchaseActivity extends BaseListMVPActivity
        implements
            PurchaseView,
            OnItemClickListener,
            PurchaseAdapter.OnNovelCancelListener {
    /**
     * Passed as the source tag to enterLiveRoom and openNovel when an item is opened.
     */
    public static String TAG = "Android_PurchaseActivity";
    /**
     * Selected tab. It starts as a local default with business type 7 built in initTitleBar, and
     * each onTabSelected replaces it. onRefresh, the count text and sendPageEvent all read it.
     */
    private DataTabResp tabResp;
    private NReferTitleLayout mTitleLayout;
    /**
     * Footer shown only for the tab with business type 3. It stays null until that tab is first
     * selected, so the hide path checks for null.
     */
    private TextView payRuleView;
    /**
     * Built on the first tap of the footer and reused for later taps.
     */
    private Dialog payRuleDialog;

    @Override
    protected RefreshView createView() {
        // The activity itself is the RefreshView, since it implements PurchaseView.
        return this;
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected Presenter createPresenter() {
        return createPurchaseModel();
    }

    @Override
    public String getCurrentPageId() {
        // Sent as the current page id with both analytics calls in this class.
        return "my_purchase_list";
    }

    /**
     * The intent carries no extras. Android requires FLAG_ACTIVITY_NEW_TASK when the context is
     * not an Activity, and none is added here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupViews() {
        // super runs first so the base layout exists before the title view is added on top.
        super.setupViews();
        mTitleLayout = new NReferTitleLayout(this);
        addTopView(mTitleLayout);
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleLayout.setTitleBarContent(getString(R.string.my_purchase));
        // The count reads 0 until showTabs installs the callback that supplies the real count.
        mTitleLayout.setDefaultCountDesc(String.format(getString(R.string.purchase_work_total), 0));
        // A default tab exists before any server tabs arrive, so onRefresh and sendPageEvent
        // always have a tab to read.
        tabResp = new DataTabResp();
        // business type 7 is the default tab
        tabResp.setBusinessType(7);
        //问答
        mTitleLayout.setRighttTitleBar(getString(R.string.fragment_me_my_question),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getInstance().getExtraService().openMyQuestion(PurchaseActivity.this);
                    }
                });
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }

    /**
     * Registers this activity as the cancel listener, so adapter cancels reach onCancelAutoPay.
     */
    protected PurchaseAdapter initViews() {
        PurchaseAdapter purchaseAdapter = new PurchaseAdapter(this);
        purchaseAdapter.setNovelCancelListener(this);
        return purchaseAdapter;
    }

    protected PurchasePresenter createPurchaseModel() {
        return new PurchasePresenter();
    }

    @Override
    public void onLoadMore() {
        ((PurchasePresenter) getPresenter()).requestPurchaseList();
    }

    @Override
    public void onRefresh() {
        // The default tab sends null. For example, a tab with business type 4 sends String.valueOf
        // of its biz type instead. The null check only matters if tabResp is cleared, because
        // initTitleBar always sets it.
        if (null != tabResp && tabResp.getBusinessType() != 7) {
            ((PurchasePresenter) getPresenter()).reloadWithTab(String.valueOf(tabResp.getBizType()));
        } else {
            ((PurchasePresenter) getPresenter()).reloadWithTab(null);
        }
    }

    @Override
    public void showBuyList(List<TimelineItemResp> list) {
        // An empty list is ignored, so the adapter keeps the rows it already had.
        if (null != getAdapter() && list.size() > 0) {
            ((PurchaseAdapter) getAdapter()).setData(list);
        }
    }


    @Override
    public void showTabs(List<DataTabResp> tabs, long count) {
        // mTitleLayout is created in setupViews, so the method does nothing if it is called before
        // that.
        if (null == mTitleLayout) {
            return;
        }
        // The callback reads tabResp each time it is asked, so the count wording follows the
        // current tab. count is fixed at the value from this showTabs call.
        mTitleLayout.setIReferProtelBarCompat(new NReferTitleLayout.TitleBarCallback() {

            @Override
            public String getCountDesc() {
                // For example, business type 4 with count 3 formats purchase_album_work_count with
                // 3. Types other than 7, 4, 5 and 3 fall back to the total wording.
                if (tabResp.getBusinessType() == 7) {
                    return String.format(getString(R.string.purchase_work_total), count);
                } else if (tabResp.getBusinessType() == 4) {
                    return String.format(getString(R.string.purchase_album_work_count), count);
                } else if (tabResp.getBusinessType() == 5) {
                    return String.format(getString(R.string.purchase_radio_player_work_count), count);
                } else if (tabResp.getBusinessType() == 3) {
                    return String.format(getString(R.string.purchase_novel_work_count), count);
                }
                return String.format(getString(R.string.purchase_work_total), count);
            }

            @Override
            public List<DataTabResp> getTabs() {
                return tabs;
            }

            @Override
            public void onTabSelected(DataTabResp t) {
                // The new tab is stored before refreshing starts, so any onRefresh that follows
                // sends this tab.
                tabResp = t;
                swipeToLoadLayout.setRefreshing(true);
                if (tabResp.getBusinessType() == 3) {
                    // Each time this tab is selected, addPayRuleView builds a fresh footer view
                    // and stores it in payRuleView.
                    addPayRuleView();
                    payRuleView.setVisibility(View.VISIBLE);
                } else {
                    // Leaving the novel tab closes an open rule dialog and hides the footer.
                    if (payRuleDialog != null && payRuleDialog.isShowing()) {
                        payRuleDialog.dismiss();
                    }
                    if (payRuleView != null) {
                        payRuleView.setVisibility(View.GONE);
                    }
                }
                // A page event is sent on every tab change, carrying the new tab_type.
                sendPageEvent("my_purchase_list_show");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also sent each time the page comes back to the foreground.
        sendPageEvent("my_purchase_list_show");
    }

    // 1: live room, 4: video, 8: novel, 105/106: radio drama or album, 7: category
    @Override
    public void onItemClick(int eventType, Object obj) {
        if (eventType == 1) {
            // Event 1 acts only when the object is a DataLiveRoomInfo. It enters the room and logs
            // the room id.
            if (obj instanceof DataLiveRoomInfo) {
                YueHuaLiveNavigator liveComponent = ServiceLocator.getInstance().getLiveModuleService();
                DataLiveRoomInfo mLiveRoomInfo = (DataLiveRoomInfo) obj;
                liveComponent.enterLiveRoom(this, TAG, mLiveRoomInfo.getRoomId(), 18005L);

                HashMap<String, String> eventMap = new HashMap<>(1);
                eventMap.put("living_room", String.valueOf(mLiveRoomInfo.getRoomId()));
                Analytics.track("consume", "live_work_click", "1", eventMap, getCurrentPageId(), getSourcePageId());
            }
        } else if (eventType == 4) {
            // The object must be a TimelineItemResp, or this cast throws ClassCastException.
            ServiceLocator.getInstance().getExtraService().openVideo(this, ((TimelineItemResp) obj), 10);
        } else if (eventType == 8) {
            // No type check here, so the object must be a DataNovelDetailWithUserInfo.
            DataNovelDetailWithUserInfo data = (DataNovelDetailWithUserInfo) obj;
            ServiceLocator.getInstance().getExtraService().openNovel(this, TAG, data);
        } else if (eventType == 105 || eventType == 106) {
            // Both 105 and 106 open the drama by its id. Objects that are not TimelineItemResp,
            // and items with no drama, are ignored.
            if (obj instanceof TimelineItemResp) {
                DataRadioDrama radioDramaResp = ((TimelineItemResp) obj).getRadioDramaResp();
                if (null != radioDramaResp) {
                    ServiceLocator.getInstance().getExtraService().openRadioDrama(this, radioDramaResp.getRadioDramaId());
                }
            }
        } else if (eventType == 7) {
            if (obj instanceof DataColumnInfo) {
                // Opens the scheme URL built from the column's category id.
                PageRouter.openScheme(this, SchemeUrls.getCategorySchemeUrl(((DataColumnInfo) obj).getCategoryId()));
            }
        }
    }

    /**
     * Called from the adapter when the user cancels novel auto-pay. The presenter later reports
     * back through onAutoPayCancelled with the same position.
     */
    @Override
    public void onCancelAutoPay(int position, DataNovelDetailWithUserInfo novelResp) {
        ((PurchasePresenter) getPresenter()).unlockNovel(position, novelResp);
    }

    /**
     * Presenter callback that ends the flow started in onCancelAutoPay. The adapter row at
     * position is updated, so the position must still point at the same row.
     */
    @Override
    public void onAutoPayCancelled(int position) {
        ((PurchaseAdapter) getAdapter()).cancelNovelAutoPay(position);
    }

    private void addPayRuleView() {
        payRuleView = new TextView(this);
        payRuleView.setText(R.string.novel_auto_pay_rule);
        payRuleView.setTextColor(Color.parseColor("#989F9B"));
        Drawable drawable = getResources().getDrawable(R.drawable.icon_novel_pay_rule);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        payRuleView.setCompoundDrawables(null,null, drawable,null);
        payRuleView.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5.0F));
        // The padding is 12dp on the left, top and right, and 14dp at the bottom.
        int padding = DensityUtils.dip2px(this, 12.0F);
        int paddingBottom = DensityUtils.dip2px(this, 14.0F);
        payRuleView.setPadding(padding,padding,padding,paddingBottom);
        // Hands the view to the base activity's bottom area with wrap_content frame parameters.
        setBottomView(payRuleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        payRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayRuleDialog();
            }
        });
    }

    private void showPayRuleDialog() {
        // The dialog is built once and kept for later shows.
        if (payRuleDialog == null) {
            payRuleDialog = new Dialog(this, R.style.live_LibraryDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_novel_auto_pay_rule, null);
            payRuleDialog.setContentView(view);
            payRuleDialog.setCancelable(true);
            payRuleDialog.setCanceledOnTouchOutside(true);
            final Window window = payRuleDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // The dialog is anchored to the bottom of the screen, and with BOTTOM gravity y
                // lifts it 34dp above the bottom edge.
                window.setGravity(Gravity.BOTTOM);
                params.y = DensityUtils.dip2px(this, 34.0F);
                window.setAttributes(params);
            }
        }
        payRuleDialog.show();
    }

    private void sendPageEvent(String eventKey) {
        Map<String, String> bizMap = new HashMap<>();
        // tab_type is added only when a tab is known. Otherwise the event is sent with an empty
        // map.
        if (tabResp != null) {
            bizMap.put("tab_type", tabResp.getBizType());
        }
        AnalyticsTracker.getInstance().newEvent("default", eventKey)
                .setType("7")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setParams(bizMap)
                .commit();
    }
}
