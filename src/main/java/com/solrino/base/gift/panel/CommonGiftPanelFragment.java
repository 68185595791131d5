/*
 * Shows a full-window dialog with a bottom-anchored gift panel: up to three paged gift tabs
 * (normal, personal, VIP), a receiver list, a balance line and send controls, and sends the chosen
 * gift through a GiftPanelPresenter. newInstance packs the arguments into a Bundle; createView
 * hands radio drama data and those arguments to the presenter, binds views and listeners, then
 * asks the presenter for data, which returns through onGiftListLoaded and onGiftUsersLoaded. Gift
 * page callbacks flow into onGiftItemSelected, which stores the current gift and a per-tab gift in
 * the presenter, clears other pages and refreshes the send area. A send button click goes through
 * sendGift to the presenter, whose results come back through onSendGiftSuccess, updateBalance or
 * showBalanceLowDialog. giftNum, the three tab-empty flags and the presenter's selections are
 * shared by all of these steps.
 */
package com.solrino.base.gift.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataNobleGIftItem;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.gift.GiftPageFragment;
import com.solrino.base.gift.GiftPagerAdapter;
import com.solrino.base.gift.GiftPanelConfig;
import com.solrino.base.gift.GiftSelectCallback;
import com.solrino.base.gift.GiftSendCallback;
import com.solrino.base.gift.ReGiftListView;
import com.solrino.base.gift.ReGiftNumSelectView;
import com.solrino.base.gift.ReGiftScrollIntroduceView;
import com.solrino.base.gift.ReGiftViewPager;
import com.solrino.base.gift.combo.ComboSwitcher;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物面板
 */
public class CommonGiftPanelFragment extends BaseDialogFragment<GiftPanelPresenter> implements DialogInterface.OnKeyListener,
        View.OnClickListener, ReGiftNumSelectView.OnChooseNumListener, GiftPanelView {
    public static final String TAG = "CommonGiftPanelFragment";

    /**
     * Every AppLog call in this class logs under this tag.
     */
    public static final String LOG_TAG = "CommonGiftPanelFragment";

    /**
     * newInstance writes all of these keys except the tab id and the two panel-visibility keys,
     * and createView hands the whole Bundle to the presenter's parseArguments.
     */
    public static final String KEY_IS_NOVEL_GIFT = "is_novel_gift";
    public static final String KEY_PANEL_ID = "panel_id";
    public static final String KEY_ANCHOR_ID = "anchor_id";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_SUB_CONTENT_ID = "sub_content_id";
    public static final String KEY_THIRD_LEVEL_CONTENT_ID = "third_level_content_id";
    public static final String KEY_TAB_ID = "tab_id";
    public static final String KEY_SHOW_VIP_PANEL = "is_show_vip_panel";
    public static final String KEY_SHOW_EXCLUSIVE_PANEL = "is_show_exclusive_panel";
    public static final String KEY_SHOW_DATA_BTN = "is_show_data_btn";
    /**
     * 礼物面板类型：普通礼物面板
     */
    public static final int TAB_TYPE_NORMAL = 0;
    /**
     * 礼物面板类型：专属礼物面板
     */
    public static final int TAB_TYPE_PERSONAL = 1;
    /**
     * 礼物面板类型：VIP礼物面板
     */
    public static final int TAB_TYPE_VIP = 2;

    /**
     * Root of the inflated layout; its visibility is what isPanelShowing, showPanel and hidePanel
     * read and write, separate from whether the dialog itself is showing.
     */
    private RelativeLayout rootView;
    private ReGiftListView giftListView;
    /**
     * The three pagers stay null until setupTabs looks them up, which is why refreshGiftList
     * checks them before use.
     */
    private ReGiftViewPager normalGiftPager;
    private ReGiftViewPager personalGiftPager;
    private ReGiftViewPager vipGiftPager;

    /**
     * An adapter is built only for a tab that has gifts when setupTabs runs, so a tab that was
     * empty at that point keeps a null adapter.
     */
    private GiftPagerAdapter<DataGoods> normalGiftAdapter;
    private GiftPagerAdapter<DataGoods> personalGiftAdapter;
    private GiftPagerAdapter<DataNobleGIftItem> vipGiftAdapter;

    /**
     * In the non-dark style these three texts are recolored by applyPurpleTheme; remainText shows
     * the formatted balance after sends and balance events.
     */
    private TextView chargeText;
    private TextView remainText;
    private TextView hongdouText;

    private ImageView chooseCountIcon;
    /**
     * Transparent area above the panel; onActivityCreated sizes it to fill the rest of the window,
     * and tapping it closes the number input area or, when that is hidden, the whole dialog.
     */
    private View fixView;
    /**
     * Shown in place of sendGiftText when the selected gift counts as a combo gift in isComboGift.
     */
    private LinearLayout newSendArea;
    /**
     * Custom number input area; while it is visible the back key and taps on fixView close only
     * this area instead of the dialog.
     */
    private View liveSendArea;
    private EditText liveCommentEdit;
    private TextView liveSendText;
    private TextView giftNumText;
    private TextView sendGiftText;
    private TextView sendGiftSecondaryText;
    private RelativeLayout giftNumLayout;
    private RelativeLayout giftIntroduceParent;
    private RadioGroup tabGroup;

    /** 当前赠送的数量，默认为1 */
    private int giftNum = 1;
    /**
     * Rebuilt on every showNumSelectPopup call and dismissed by onNumSelected.
     */
    private PopupWindow numPopupWindow;
    /**
     * May be null; it is handed to the presenter on each send and receives gift id changes from
     * the pages.
     */
    private GiftSelectCallback giftClickSendListener;

    /** 控制礼物tab显示的容器 */
    private RCRelativeLayout giftTabLayout;
    /**
     * Cached by applyPurpleTheme from getResources().
     */
    private Resources resources;

    /** tab是否为空的标记 */
    private boolean normalTabEmpty;
    /**
     * Each flag is true when the tab's list is null or empty, or, for personal and VIP, when the
     * presenter's show flag is off; the fallback selectors and the left-drawable choice for the
     * personal and VIP tabs read them.
     */
    private boolean personalTabEmpty;
    private boolean vipTabEmpty;

    /**
     * These four values are only kept here until createView, where applyRadioDramaInfo copies them
     * into the presenter.
     */
    private DataRadioDrama radioDrama;
    private DataRadioDramaSet radioDramaSet;

    private boolean isRadioDramaEnabled;
    private boolean isRadioDramaSetEnabled;

    /**
     * 发送礼物内部的监听器
     */
    private OnSingleClickListener sendClickListener = new OnSingleClickListener() {
        // All three send buttons share this handler. It needs a selected gift that is not
        // combination goods; each failed check shows a toast and stops. For tv_send it also hides
        // the input area and keyboard, parses the trimmed text into giftNum and stops when the
        // value is 0 or parsing throws, so empty text sends nothing. Any exception in the whole
        // handler, including one thrown from sendGift, is caught and logged.
        @Override
        public void onSingleClick(View v) {
            try {
                DataGoods giftInfo = getPresenter().getSelectedGift();
                if (giftInfo == null) {
                    ToastUtils.showToast(getContext().getResources().getString(R.string.not_select_gift_to_send));
                    return;
                }

                if (giftInfo.isCombinationGoods()) {
                    ToastUtils.showToast(getString(R.string.combina_goods_not_support));
                    return;
                }

                // tv_send belongs to the custom number input area; the other two buttons send with
                // whatever giftNum already holds.
                if (v.getId() == R.id.tv_send) {
                    liveSendArea.setVisibility(View.GONE);
                    toggleSoftKeyboard(false);

                    AppLog.logLiveCommon(LOG_TAG, "点击了自定义数量送礼");
                    try {
                        String numStr = liveCommentEdit.getText().toString().trim();
                        // The parsed value replaces giftNum before the zero check, so a failed
                        // parse keeps the previous count while a parsed 0 is stored.
                        giftNum = Integer.parseInt(numStr);
                        if (giftNum == 0) {
                            return;
                        }
                    } catch (Exception e) {
                        AppLog.logLiveCommon(LOG_TAG, "点击了自定义数量送礼error" + e.getMessage());
                        return;
                    }
                }
                sendGift(giftInfo);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logLiveCommon(LOG_TAG, "sendGiftException :" + e);
            }
        }
    };

    /**
     * Returns getPanelView(), so a subclass that overrides that hook also changes the view the MVP
     * base class uses.
     */
    @Override
    protected BaseView getMvpView() {
        return getPanelView();
    }

    /**
     * Delegates to the overridable createGiftPresenter hook.
     */
    @Override
    protected GiftPanelPresenter createPresenter() {
        return createGiftPresenter();
    }

    /**
     * Shorter overloads pass 0 for subContentId and then for thirdLevelContentId down to the full
     * form.
     */
    public static CommonGiftPanelFragment newInstance(boolean isNovelGift, int panelId, int bizType, long anchorId,
                                                      long contentId, boolean isShowDataBtn) {
        return newInstance(isNovelGift, panelId, bizType, anchorId, contentId, 0L, isShowDataBtn);
    }

    public static CommonGiftPanelFragment newInstance(boolean isNovelGift, int panelId, int bizType, long anchorId,
                                                      long contentId, long subContentId, boolean isShowDataBtn) {
        return newInstance(isNovelGift, panelId, bizType, anchorId, contentId, subContentId, 0L, isShowDataBtn);
    }

    /**
     * Writes every value into one Bundle; tab id and the VIP and exclusive panel flags are not set
     * here, so the presenter reads them as absent.
     */
    public static CommonGiftPanelFragment newInstance(boolean isNovelGift, int panelId, int bizType, long anchorId,
                                                      long contentId, long subContentId, long thirdLevelContentId,
                                                      boolean isShowDataBtn) {
        Bundle params = new Bundle();
        params.putBoolean(KEY_IS_NOVEL_GIFT, isNovelGift);
        params.putInt(KEY_PANEL_ID, panelId);
        params.putInt(KEY_BIZ_TYPE, bizType);
        params.putLong(KEY_ANCHOR_ID, anchorId);
        params.putLong(KEY_CONTENT_ID, contentId);
        params.putLong(KEY_SUB_CONTENT_ID, subContentId);
        params.putLong(KEY_THIRD_LEVEL_CONTENT_ID, thirdLevelContentId);
        params.putBoolean(KEY_SHOW_DATA_BTN, isShowDataBtn);
        CommonGiftPanelFragment f = new CommonGiftPanelFragment();
        f.setArguments(params);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here, before onCreateDialog builds the dialog, for it to
        // apply.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes key events, including back, to onKey so the number input area can be closed
        // first.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: radio drama data reaches the presenter before parseArguments,
        // parseArguments runs before bindViews because bindViews reads bizType and the dark-style
        // flag from the presenter, and listeners exist before requestData so loaded data finds
        // bound views.
        rootView = (RelativeLayout) inflater.inflate(R.layout.regifts_fragment, container, false);

        // Paired with the unregister in onDestroy; needed for onEventMainThread to receive balance
        // updates.
        EventBusHelper.register(this);

        applyRadioDramaInfo();

        // getArguments() is the Bundle built by newInstance.
        getPresenter().parseArguments(getArguments());
        bindViews(rootView);
        bindListeners();
        getPresenter().requestData();
        getPresenter().reportEvent("show_layer_touweiforradio", "7", -1, -1);

        refreshIndicatorStyle();
        return rootView;
    }

    /**
     * 根据面板样式设置礼物项背景与指示器
     */
    private void refreshIndicatorStyle() {
        // These calls go through the GiftPanelConfig class rather than an instance, so the chosen
        // background and indicator are set there for whatever reads that config afterwards.
        if (getPresenter().isDarkStyle()) {
            GiftPanelConfig.setItemBackground(R.drawable.rect_11ffffff_c9);
            GiftPanelConfig.setIndicatorDrawable(R.drawable.selector_regift_background_indicator);
        } else {
            GiftPanelConfig.setItemBackground(R.drawable.rect_915af6_c9);
            GiftPanelConfig.setIndicatorDrawable(R.drawable.selector_regift_background_indicator_radio);
        }
    }

    /**
     * 创建礼物面板Presenter
     */
    protected GiftPanelPresenter createGiftPresenter() {
        // Subclasses may override this to supply their own presenter.
        return new GiftPanelPresenter();
    }

    /**
     * Looks up every view, checks the normal tab radio button, shows the single send button, hides
     * the combo send area and shows the starting count of 1; the receiver list is set up from
     * presenter values, so parseArguments must already have run.
     */
    private void bindViews(View view) {
        chargeText = view.findViewById(R.id.tv_charge);
        remainText = view.findViewById(R.id.tv_remain);
        hongdouText = view.findViewById(R.id.tv_hongdou);
        chooseCountIcon = view.findViewById(R.id.iv_choose_gift_count);
        sendGiftText = view.findViewById(R.id.tv_send_gift);
        sendGiftSecondaryText = view.findViewById(R.id.tv_send_gift_1);
        giftNumLayout = view.findViewById(R.id.rl_gift_num);
        fixView = rootView.findViewById(R.id.view_fix);
        newSendArea = view.findViewById(R.id.ll_new_send_area);
        giftNumText = view.findViewById(R.id.tv_gift_num);
        liveSendArea = view.findViewById(R.id.include_live_send_area);
        liveCommentEdit = view.findViewById(R.id.et_live_comment);
        // tv_send is found inside the included input area rather than in the whole root.
        liveSendText = liveSendArea.findViewById(R.id.tv_send);
        giftIntroduceParent = view.findViewById(R.id.gift_introduce_parent);
        tabGroup = view.findViewById(R.id.rg_gift_tab_title);
        RadioButton tab = tabGroup.findViewById(R.id.rb_normal_tab_title);
        // Checked before setupTabs attaches the tab change listener, so this first check changes
        // no selection.
        tab.setChecked(true);

        sendGiftText.setVisibility(View.VISIBLE);
        newSendArea.setVisibility(View.GONE);

        giftNumText.setText(String.valueOf(giftNum));
        giftTabLayout = rootView.findViewById(R.id.rl_gift_tab);
        giftListView = rootView.findViewById(R.id.regift_list_view);
        giftListView.setup(getPresenter().getBizType(), getPresenter().isDarkStyle());

        applyPurpleTheme();
    }

    /**
     * 非深色样式时统一设置紫色按钮的样式
     */
    private void applyPurpleTheme() {
        resources = getResources();
        boolean isDarkStyle = getPresenter().isDarkStyle();
        // 深色样式下，数字颜色等不用设置
        if (!isDarkStyle) {
            chargeText.setTextColor(resources.getColor(R.color.color_915af6));
            chargeText.setBackground(resources.getDrawable(R.drawable.shape_915af6_c100));
            remainText.setTextColor(resources.getColor(R.color.color_915af6));
            hongdouText.setTextColor(resources.getColor(R.color.color_915af6));
            sendGiftText.setBackground(resources.getDrawable(R.drawable.selector_drawable_pressed_purple_btn));
            chooseCountIcon.setBackground(resources.getDrawable(R.drawable.kl_icon_live_gift_panel_arrow_purple));
            sendGiftSecondaryText.setBackground(resources.getDrawable(R.drawable.selector_gift_send_btn_purple));
            giftNumLayout.setBackground(resources.getDrawable(R.drawable.shape_bg_gift_num_purple));
        }
    }

    private void bindListeners() {
        // The gift count box is the one view routed to this fragment's onClick.
        giftNumLayout.setOnClickListener(this);

        // The two panel buttons and the input area's tv_send share sendClickListener, which tells
        // them apart by view id.
        sendGiftSecondaryText.setOnClickListener(sendClickListener);
        sendGiftText.setOnClickListener(sendClickListener);
        liveSendText.setOnClickListener(sendClickListener);

        /** 透明区域的点击事件及点击充值 */
        fixView.setOnClickListener(new View.OnClickListener() {
            // Two-step close: the first tap only hides the number input area and keyboard, a later
            // tap dismisses the dialog, allowing state loss.
            @Override
            public void onClick(View v) {
                if (liveSendArea.getVisibility() == View.VISIBLE) {
                    toggleSoftKeyboard(false);
                    liveSendArea.setVisibility(View.GONE);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        rootView.findViewById(R.id.rl_gift_charge_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge page with the account's current balance and reports the click
                // through the presenter.
                long balance = ServiceLocator.getInstance().getAccountService().getBalance();
                PageRouter.open(getContext(), SchemeUrls.getChargeSchemeUrl(balance, 1));
                getPresenter().reportClickEvent("click_recharge_intouweiwindow", -1, -1L, -1);
            }
        });

        // Tapping a receiver in the list makes that user the presenter's receiver for the next
        // send.
        giftListView.setOnReceiverItemClickListener(new ReGiftListView.OnReceiverItemClickListener() {
            @Override
            public void onReceiverClick(DataLogin item) {
                getPresenter().setReceiver(item);
            }
        });
    }

    /**
     * 设置礼物列表
     */
    private void setupTabs(DataGoodsList.TabGift gifts) {
        // Does nothing for a null TabGift. Otherwise it configures the normal, personal and VIP
        // tabs in that order, picks the starting tab from the presenter's tab type with fallbacks,
        // and finally attaches the tab change listener.
        if (gifts != null) {
            // 非空的tab有2个及以上，才显示TabLayout；否则隐藏
            int tabCount = countNonEmptyTabs(gifts);
            if (tabCount > 1) {
                giftTabLayout.setVisibility(View.VISIBLE);
            } else {
                giftTabLayout.setVisibility(View.INVISIBLE);
            }

            // 普通礼物列表
            normalGiftPager = rootView.findViewById(R.id.normal_gift_view_pager);
            RadioButton normalTab = rootView.findViewById(R.id.rb_normal_tab_title);
            if (gifts.getCommon() != null) {
                AppLog.logLiveCommon(LOG_TAG, "normal gift list size :" + gifts.getCommon().size());
                if (gifts.getCommon().size() > 0) {
                    normalTabEmpty = false;
                    normalGiftPager.setVisibility(View.VISIBLE);
                    normalTab.setVisibility(View.VISIBLE);
                    // The cast to double keeps the last partial page: with 17 gifts and a page
                    // size of 8, 17 / 8.0 = 2.125 rounds up to 3, while integer division would
                    // give 2.
                    int normalPageCount = (int) Math.ceil((double) gifts.getCommon().size()
                            / GiftPanelConfig.defaultPageSize);
                    normalGiftPager.setCurrentPage(normalPageCount);
                    // Pages are child fragments of this dialog. Each callback tags the selection
                    // with this tab's type and forwards gift id changes to notifyGiftSendListener.
                    normalGiftAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), gifts.getCommon(),
                            new GiftSendCallback() {
                                @Override
                                public void onGiftSent(GiftPageFragment giftPageFragment, DataGoods giftInfo,
                                                       boolean dismissPanel) {
                                    onGiftItemSelected(giftPageFragment, giftInfo, TAB_TYPE_NORMAL, dismissPanel);
                                }

                                @Override
                                public void onGiftIdChanged(long id) {
                                    // 通知外部礼物发送的监听器，以便发起lottie相关逻辑
                                    notifyGiftSendListener(id);
                                }
                            });
                    // Gives each of the three pagers its own view id from its hash code before the
                    // adapter attaches page fragments to it, so the pagers do not share a
                    // container id.
                    normalGiftPager.viewPager.setId(normalGiftPager.viewPager.hashCode());
                    normalGiftPager.setAdapter(normalGiftAdapter);
                } else {
                    normalTabEmpty = true;
                    normalGiftPager.setVisibility(View.GONE);
                    normalTab.setVisibility(View.GONE);
                }
            } else {
                normalTabEmpty = true;
                normalGiftPager.setVisibility(View.GONE);
                normalTab.setVisibility(View.GONE);
            }

            // 专属礼物列表
            personalGiftPager = rootView.findViewById(R.id.personal_gift_view_pager);
            RadioButton personalTab = rootView.findViewById(R.id.rb_personal_tab_title);
            // The personal tab needs both a non-null list and the presenter's exclusive panel
            // flag.
            if (gifts.getPersonal() != null && getPresenter().isShowExclusivePanel()) {
                AppLog.logLiveCommon(LOG_TAG, "personal gift list size :" + gifts.getPersonal().size());
                if (gifts.getPersonal().size() > 0) {
                    // Only when the normal tab is empty does the personal tab get the
                    // rect_00_sizew1h15 drawable as its left compound drawable.
                    if (normalTabEmpty) {
                        personalTab
                                .setCompoundDrawables(getContext().getResources().getDrawable(R.drawable.rect_00_sizew1h15), null,null,null);
                    }
                    personalTabEmpty = false;
                    personalGiftPager.setVisibility(View.VISIBLE);
                    personalTab.setVisibility(View.VISIBLE);
                    int personalPageCount = (int) Math.ceil((double) gifts.getPersonal().size()
                            / GiftPanelConfig.defaultPageSize);
                    personalGiftPager.setCurrentPage(personalPageCount);
                    personalGiftAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), gifts.getPersonal(),
                            new GiftSendCallback() {
                                @Override
                                public void onGiftSent(GiftPageFragment giftPageFragment, DataGoods giftInfo,
                                                       boolean dismissPanel) {
                                    onGiftItemSelected(giftPageFragment, giftInfo, TAB_TYPE_PERSONAL, dismissPanel);
                                }

                                @Override
                                public void onGiftIdChanged(long id) {
                                    // 通知外部礼物发送的监听器，以便发起lottie相关逻辑
                                    notifyGiftSendListener(id);
                                }
                            });
                    personalGiftPager.viewPager.setId(personalGiftPager.viewPager.hashCode());
                    personalGiftPager.setAdapter(personalGiftAdapter);
                } else {
                    personalTabEmpty = true;
                    personalGiftPager.setVisibility(View.GONE);
                    personalTab.setVisibility(View.GONE);
                }
            } else {
                personalTabEmpty = true;
                personalGiftPager.setVisibility(View.GONE);
                personalTab.setVisibility(View.GONE);
            }

            // VIP礼物列表
            vipGiftPager = rootView.findViewById(R.id.vip_gift_view_pager);
            RadioButton vipTab = rootView.findViewById(R.id.rb_vip_tab_title);
            if (gifts.getVip() != null && getPresenter().isShowVipPanel()) {
                AppLog.logLiveCommon(LOG_TAG, "vip gift list size :" + gifts.getVip().size());
                if (gifts.getVip().size() > 0) {
                    // This reads personalTabEmpty as set by the block above, so the three tab
                    // blocks must keep this order.
                    if (personalTabEmpty) {
                        vipTab.setCompoundDrawables(getContext().getResources().getDrawable(R.drawable.rect_00_sizew1h15), null,null,null);
                    }
                    vipTabEmpty = false;
                    vipGiftPager.setVisibility(View.VISIBLE);
                    vipTab.setVisibility(View.VISIBLE);
                    int vipPageCount = (int) Math.ceil((double) gifts.getVip().size() / GiftPanelConfig.defaultPageSize);
                    vipGiftPager.setCurrentPage(vipPageCount);
                    vipGiftAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), gifts.getVip(),
                            new GiftSendCallback() {
                                @Override
                                public void onGiftSent(GiftPageFragment giftPageFragment, DataGoods giftInfo,
                                                       boolean dismissPanel) {
                                    onGiftItemSelected(giftPageFragment, giftInfo, TAB_TYPE_VIP, dismissPanel);
                                }

                                @Override
                                public void onGiftIdChanged(long id) {
                                    // 通知外部礼物发送的监听器，以便发起lottie相关逻辑
                                    notifyGiftSendListener(id);
                                }
                            });
                    vipGiftPager.viewPager.setId(vipGiftPager.viewPager.hashCode());
                    vipGiftPager.setAdapter(vipGiftAdapter);
                } else {
                    vipTabEmpty = true;
                    vipGiftPager.setVisibility(View.GONE);
                    vipTab.setVisibility(View.GONE);
                }
            } else {
                vipTabEmpty = true;
                vipGiftPager.setVisibility(View.GONE);
                vipTab.setVisibility(View.GONE);
            }

            // Shows the requested tab unless it is empty, in which case its fallback selector
            // picks another. For example, with VIP requested, no VIP gifts and some normal gifts,
            // selectFallbackTabForVip shows the normal tab. An unknown type changes nothing and
            // leaves the normal radio button checked from bindViews.
            int type = getPresenter().getTabType();
            switch (type) {
                case TAB_TYPE_NORMAL:
                    if (!selectFallbackTabForNormal()) {
                        showNormalTab();
                    }
                    break;
                case TAB_TYPE_PERSONAL:
                    if (!selectFallbackTabForPersonal()) {
                        showPersonalTab();
                    }
                    break;
                case TAB_TYPE_VIP:
                    if (!selectFallbackTabForVip()) {
                        showVipTab();
                    }
                    break;
                default:
            }

            // Attached after the starting tab is chosen, so on the first load the check calls
            // above do not restore saved selections or refresh the send area.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // On a tab switch the introduction is cleared, the tab's remembered gift
                    // becomes the current gift, only that tab's pager stays visible, and
                    // refreshSendArea rebuilds the send controls, resetting the count when a gift
                    // is selected.
                    clearGiftIntroduce();
                    giftListView.setVisibility(View.VISIBLE);
                    if (checkedId == R.id.rb_normal_tab_title) {
                        getPresenter().setSelectedGift(getPresenter().getSelectedNormalGift());

                        normalGiftPager.setVisibility(View.VISIBLE);
                        personalGiftPager.setVisibility(View.GONE);
                        vipGiftPager.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_personal_tab_title) {
                        getPresenter().setSelectedGift(getPresenter().getSelectedPersonalGift());

                        normalGiftPager.setVisibility(View.GONE);
                        personalGiftPager.setVisibility(View.VISIBLE);
                        vipGiftPager.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_vip_tab_title) {
                        getPresenter().setSelectedGift(getPresenter().getSelectedVipGift());

                        normalGiftPager.setVisibility(View.GONE);
                        personalGiftPager.setVisibility(View.GONE);
                        vipGiftPager.setVisibility(View.VISIBLE);
                    }
                    refreshSendArea();
                }
            });
        }
    }

    /**
     * Forwards a gift id change to the outside listener when one is set.
     */
    private void notifyGiftSendListener(long id) {
        if (giftClickSendListener != null) {
            giftClickSendListener.onLottieIdSelected(id);
        }
    }

    /**
     * 设置收礼用户列表
     *
     * @param users
     * @param selectName
     */
    private void setGiftUsers(List<DataLogin> users, String selectName) {
        // Null or empty lists are logged and ignored, and a null first entry means neither the
        // receiver nor the list is set; otherwise the first user becomes the receiver before the
        // list shows all users with selectName.
        if (users == null) {
            AppLog.logLiveCommon(LOG_TAG, "giftUsers list isEmpty");
            return;
        }
        if (users.size() <= 0) {
            AppLog.logLiveCommon(LOG_TAG, "giftUsers list size :" + users.size());
            return;
        }

        DataLogin firstData = users.get(0);
        if (firstData != null) {
            getPresenter().setReceiver(firstData);
            giftListView.setData(users, selectName);
        }
    }

    private void sendGift(DataGoods giftInfo) {
        // Picks one of three paths by type id. A type 56 gift that cannot be sent opens its jump
        // URL with from and pageName parameters added and closes the panel if shown. A type 27
        // gift for a non-member shows the buy prompt. Any other gift goes to the presenter with
        // giftNum and the selected receiver's nickname.
        if (giftInfo.getTypeId() == 56 && !giftInfo.isCanSend()) {
            String jumpUrl = giftInfo.getJumpUrl();
            String url = PageRouter.appendParam(jumpUrl, "from", "send_firstchargegift");
            // The cast throws for a host that is not a BaseActivity; when reached from a send
            // click, sendClickListener catches it. With no activity, pageFrom is null.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            String pageFrom = baseActivity != null ? baseActivity.getCurrentPageId() : null;
            url = PageRouter.appendParam(url, "pageName", pageFrom);
            PageRouter.open(getContext(), url);

            if (isPanelShowing()) {
                dismiss();
            }
        } else if (giftInfo.getTypeId() == 27
                && !ServiceLocator.getInstance().getAccountService().isMember()) {
            // The panel stays open behind the prompt.
            showBuyPrompt(getString(R.string.member_gift_notify_msg));
        } else {
            // The nickname is trimmed before it is sent, and giftClickSendListener may be null
            // here.
            getPresenter().sendGift(giftInfo, giftNum, giftListView.getCurrentSelectedNickName()
                    .toString().trim(), giftClickSendListener);
        }
    }

    /**
     * 选择VIP礼物面板失败时，根据条件选择一个fallback面板
     *
     * @return 是否选择成功
     */
    private boolean selectFallbackTabForVip() {
        // Fallback order from VIP is normal first, then personal, then hiding everything. True
        // means this method already changed the display; false means the VIP tab has gifts and the
        // caller shows it.
        if (vipTabEmpty) {
            if (normalTabEmpty) {
                if (personalTabEmpty) {
                    hideAllTabs();
                    return true;
                } else {
                    showPersonalTab();
                    return true;
                }
            } else {
                showNormalTab();
                return true;
            }
        }

        return false;
    }

    /**
     * 选择专属礼物面板失败时，根据条件选择一个fallback面板
     *
     * @return 是否选择成功
     */
    private boolean selectFallbackTabForPersonal() {
        // Fallback order from personal is normal first, then VIP, then hiding everything. True
        // means this method already changed the display.
        if (personalTabEmpty) {
            if (normalTabEmpty) {
                if (vipTabEmpty) {
                    hideAllTabs();
                    return true;
                } else {
                    showVipTab();
                    return true;
                }
            } else {
                showNormalTab();
                return true;
            }
        }
        return false;
    }

    /**
     * 选择普通礼物面板失败时，根据条件选择一个fallback面板
     *
     * @return 是否选择成功
     */
    private boolean selectFallbackTabForNormal() {
        // Fallback order from normal is personal first, then VIP, then hiding everything. True
        // means this method already changed the display.
        if (normalTabEmpty) {
            if (personalTabEmpty) {
                if (vipTabEmpty) {
                    hideAllTabs();
                    return true;
                } else {
                    showVipTab();
                    return true;
                }
            } else {
                showPersonalTab();
                return true;
            }
        }
        return false;
    }

    /**
     * 显示普通礼物页
     */
    private void showNormalTab() {
        // Once setupTabs has attached its listener, check() also runs the tab change handler,
        // which sets the same pager visibilities and restores the tab's selection.
        tabGroup.check(R.id.rb_normal_tab_title);
        normalGiftPager.setVisibility(View.VISIBLE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.GONE);
    }

    /**
     * 显示专属礼物页
     */
    private void showPersonalTab() {
        tabGroup.check(R.id.rb_personal_tab_title);
        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.VISIBLE);
        vipGiftPager.setVisibility(View.GONE);
    }

    /**
     * 显示VIP礼物页
     */
    private void showVipTab() {
        tabGroup.check(R.id.rb_vip_tab_title);
        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏全部类型的礼物页（因为没有礼物可以显示）
     */
    private void hideAllTabs() {
        // Hides the radio group itself as well as every pager.
        tabGroup.setVisibility(View.GONE);

        normalGiftPager.setVisibility(View.GONE);
        personalGiftPager.setVisibility(View.GONE);
        vipGiftPager.setVisibility(View.GONE);
    }

    /**
     * 选择一件礼物时的回调
     */
    private void onGiftItemSelected(GiftPageFragment fragment, DataGoods giftInfo, int tabType, boolean selected) {
        // The introduction is updated for every callback, even for the two type ids handled below.
        showGiftIntroduce(giftInfo, selected);

        // Type 28 only closes the panel and type 20 only opens the gift's jump URL; neither
        // changes the stored selection or the send area.
        if (giftInfo.getTypeId() == 28) {
            if (isPanelShowing()) {
                dismiss();
            }
            return;
        } else if (giftInfo.getTypeId() == 20) {
            PageRouter.open(getContext(), giftInfo.getJumpUrl());
            return;
        }

        // The boolean the page callback reports as dismissPanel arrives here as selected; false
        // clears the current and per-tab selection to null.
        if (!selected) {
            giftInfo = null;
        }
        // Sets the current gift and the remembered gift for this tab, then clears selection on the
        // other pages of the same tab's adapter only.
        if (tabType == TAB_TYPE_NORMAL) {
            getPresenter().setSelectedGift(giftInfo);
            getPresenter().setSelectedNormalGift(giftInfo);
            deselectOtherGifts(fragment, normalGiftAdapter);
        } else if (tabType == TAB_TYPE_PERSONAL) {
            getPresenter().setSelectedGift(giftInfo);
            getPresenter().setSelectedPersonalGift(giftInfo);
            deselectOtherGifts(fragment, personalGiftAdapter);
        } else if (tabType == TAB_TYPE_VIP) {
            getPresenter().setSelectedGift(giftInfo);
            getPresenter().setSelectedVipGift(giftInfo);
            deselectOtherGifts(fragment, vipGiftAdapter);
        }

        refreshSendArea();
    }

    /**
     * 根据是否选择礼物来显示发送区域
     */
    private void refreshSendArea() {
        // Three cases. A noble gift item is current and a VIP gift is remembered: the send
        // controls are rebuilt unless that VIP gift's type id is 72, which leaves the area and
        // count untouched. Some other gift is current: the controls are rebuilt and the count goes
        // back to 1. No gift: the plain send button is shown. In every case the keyboard and
        // number input area are closed.
        DataGoods normalSelected = getPresenter().getSelectedGift();
        DataGoods vipGiftItem = getPresenter().getSelectedVipGift();

        // Example: a current combo gift with the combo switch on shows newSendArea, hides
        // sendGiftText and resets giftNum to 1.
        if (normalSelected instanceof DataNobleGIftItem && vipGiftItem != null) {
            if (vipGiftItem.getTypeId() != 72) {
                giftListView.setVisibility(View.VISIBLE);
                sendGiftText.setVisibility(isComboGift(normalSelected) ? View.GONE : View.VISIBLE);
                newSendArea.setVisibility(isComboGift(normalSelected) ? View.VISIBLE : View.GONE);
                sendGiftText.setText(R.string.regift_send);
                resetGiftNum();
            }
        } else if (normalSelected != null) {
            giftListView.setVisibility(View.VISIBLE);
            sendGiftText.setVisibility(isComboGift(normalSelected) ? View.GONE : View.VISIBLE);
            newSendArea.setVisibility(isComboGift(normalSelected) ? View.VISIBLE : View.GONE);
            sendGiftText.setText(R.string.regift_send);
            resetGiftNum();
        } else {
            giftListView.setVisibility(View.VISIBLE);
            newSendArea.setVisibility(View.GONE);
            sendGiftText.setVisibility(View.VISIBLE);
            sendGiftText.setText(R.string.regift_send);
            giftListView.setVisibility(View.VISIBLE);
        }

        toggleSoftKeyboard(false);
        liveSendArea.setVisibility(View.GONE);

    }

    /**
     * 所选礼物是否为连击礼物
     */
    private boolean isComboGift(DataGoods normalSelected) {
        // True only when the global combo switch is on and the gift has at least one combo info
        // entry; null gives false.
        if (normalSelected == null) {
            return false;
        }
        boolean comboGift = false;
        boolean comboSwitch = ComboSwitcher.getInstance().isComboEnabled();
        if (comboSwitch) {
            if (normalSelected.getComboInfoList() != null && normalSelected.getComboInfoList().size() > 0) {
                comboGift = true;
            }
        }
        return comboGift;
    }

    /**
     * 取消其他礼物的选中状态
     *
     * @param currentFragment
     * @param adapter
     */
    private void deselectOtherGifts(GiftPageFragment currentFragment, GiftPagerAdapter adapter) {
        // Takes the raw adapter type so it works with both the DataGoods and DataNobleGIftItem
        // adapters. Pages without an adapter are skipped, and every other page's adapter is set to
        // position -1.
        ArrayList<GiftPageFragment> fragments = adapter.getPages();
        for (int i = 0; i < fragments.size(); i++) {
            GiftPageFragment fragment = fragments.get(i);
            if (fragment.getAdapter() != null) {
                // Compares by reference, so only the page that reported the selection keeps its
                // highlight.
                if (currentFragment != fragment) {
                    fragment.getAdapter().setSelectedPosition(-1);
                }
            }
        }
    }

    /**
     * 功能 提示开通会员 弹窗
     *
     * @param string
     */
    private void showBuyPrompt(String string) {
        // Shows nothing when the fragment has no context. Confirming opens the VIP recharge page
        // and closes only this prompt; the gift panel stays.
        final Context context = getContext();
        if (context != null) {
            final CommonDialog d = new CommonDialog(context);
            d.setPositiveText(getString(R.string.buy));
            d.setMessage(string);
            d.setNoTitle();

            d.setConfirmListener(new CommonDialog.ConfirmClickListener() {

                @Override
                public void onConfirmClick(View v) {
                    PageRouter.open(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
                    d.dismiss();
                }
            });
            d.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sizes the panel to 429 dp when the requested orientation is portrait and 329 dp
        // otherwise, and gives fixView the rest of the height. The window fills the screen with no
        // dim, so the transparent fixView is what catches taps above the panel.
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();
        if (window == null || activity == null) {
            return;
        }
        RelativeLayout contentView = rootView.findViewById(R.id.rl_gift_area);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Effectively final, so the posted runnable below can use it; at a density of 3, 429 dp is
        // about 1287 px.
        int dialogHeight = isPortrait() ? DensityUtils.dip2px(getContext(), 429) : DensityUtils.dip2px(getContext(), 329);
        layoutParams.height = dialogHeight;
        contentView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams fixViewParams = (LinearLayout.LayoutParams) fixView.getLayoutParams();
        // First estimate from the activity's decor height: a 2000 px decor with a 1287 px panel
        // gives fixView 713 px.
        fixViewParams.height = getActivity().getWindow().getDecorView().getHeight() - dialogHeight;
        fixView.setLayoutParams(fixViewParams);
        // Runs after the pending layout pass, when rootView has a measured height, and replaces
        // the first estimate with rootView's height minus the panel height.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams fixViewParams = (LinearLayout.LayoutParams) fixView.getLayoutParams();
                fixViewParams.height = rootView.getHeight() - dialogHeight;
                fixView.setLayoutParams(fixViewParams);
            }
        });
        // Bottom gravity, full width and height, fade animation and zero dim finish the
        // full-window transparent layout.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.LibraryAnimFade);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setDimAmount(0.0f);
    }

    /**
     * Reads the activity's requested orientation, not the current configuration; with no activity
     * it answers true.
     */
    public boolean isPortrait(){
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return true;
        }
        // Only the two portrait constants count, so an activity requesting
        // SCREEN_ORIENTATION_UNSPECIFIED gets the 329 dp height.
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * rootView is only set in createView, so these three methods need the view to exist.
     */
    public boolean isPanelShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void showPanel() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * A null listener is allowed and only logged.
     */
    public void setGiftClickSendListener(GiftSelectCallback listener) {
        AppLog.logLiveCommon(LOG_TAG, "setOnGiftClickSendListener listener==null? " + (listener == null));
        giftClickSendListener = listener;
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration made in createView.
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Handled on the main thread because it writes to remainText. A negative account balance is
     * shown and stored as 0, so -5 becomes 0; any exception is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserBalanceEvent event) {
        try {
            // 更新余额显示
            long balance = ServiceLocator.getInstance().getAccountService().getBalance();
            if (balance < 0) {
                balance = 0;
            }
            getPresenter().setBalance(balance);
            remainText.setText(NumberFormatUtils.formatNumber(balance));
        } catch (Exception e) {
            AppLog.logLiveCommon(LOG_TAG, "onEventMainThread UpdateUserBalanceEvent err :" + e);
        }
    }

    /**
     * Clears the current and all three per-tab selections, then pushes each non-null list into its
     * existing adapter and updates that pager's page count. Tabs that had no adapter after
     * setupTabs stay unbuilt, and tab visibility is not recomputed here.
     */
    public void refreshGiftList(DataGoodsList gifts) {
        if (gifts == null) {
            return;
        }

        getPresenter().setSelectedGift((DataGoods) null);
        getPresenter().setSelectedNormalGift(null);
        getPresenter().setSelectedPersonalGift(null);
        getPresenter().setSelectedVipGift(null);

        // After setupTabs in onGiftListLoaded, the adapters it just built receive the same lists
        // again here.
        DataGoodsList.TabGift tabGifts = gifts.getTabGift();
        if (tabGifts != null) {
            if (tabGifts.getCommon() != null && normalGiftAdapter != null && normalGiftPager != null) {
                normalGiftAdapter.updateGoods(tabGifts.getCommon());
                int normalPageCount = (int) Math.ceil((double) tabGifts.getCommon().size()
                        / GiftPanelConfig.defaultPageSize);
                normalGiftPager.setCurrentPage(normalPageCount);
            }

            if (tabGifts.getPersonal() != null && personalGiftAdapter != null && personalGiftPager != null) {
                personalGiftAdapter.updateGoods(tabGifts.getPersonal());
                int personalPageCount = (int) Math.ceil((double) tabGifts.getPersonal().size()
                        / GiftPanelConfig.defaultPageSize);
                personalGiftPager.setCurrentPage(personalPageCount);
            }

            if (tabGifts.getVip() != null && vipGiftAdapter != null && vipGiftPager != null) {
                vipGiftAdapter.updateGoods(tabGifts.getVip());
                int vipPageCount = (int) Math.ceil((double) tabGifts.getVip().size() / GiftPanelConfig.defaultPageSize);
                vipGiftPager.setCurrentPage(vipPageCount);
            }
        }
    }

    /**
     * Only the count box is handled. The popup opens only with a selected gift and when the
     * presenter allows choosing a count.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_gift_num) {
            DataGoods selectedGift = getPresenter().getSelectedGift();
            if (selectedGift != null && getPresenter().isGiftNumSelectable()) {
                showNumSelectPopup(selectedGift);
            }
        }
    }

    /**
     * Builds a focusable, not outside-touchable popup of count choices for the selected gift and
     * anchors it above the send area. Returns early when the fragment has no view.
     */
    private void showNumSelectPopup(DataGoods selectedGift) {
        if (getView() == null) {
            return;
        }
        ReGiftNumSelectView numSelectView = new ReGiftNumSelectView(getActivity());
        numSelectView.setChooseNumListener(this);
        numSelectView.setData(selectedGift);
        numPopupWindow = new PopupWindow(numSelectView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        numPopupWindow.setContentView(numSelectView);
        numPopupWindow.setOutsideTouchable(false);
        numPopupWindow.setFocusable(true);

        // Window coordinates of the count text and the combo send area drive the popup position
        // below.
        int[] giftNumTextXY = new int[2];
        giftNumText.getLocationInWindow(giftNumTextXY);

        int[] newSendAreaXY = new int[2];
        newSendArea.getLocationInWindow(newSendAreaXY);

        numPopupWindow.setAnimationStyle(R.style.pop_regift_num_list_animation);
        // With Gravity.BOTTOM the popup is centered horizontally, so the x offset moves its center
        // from the middle of the view to the middle of giftNumText: text at x 800 and 100 wide in
        // a 1080 wide view gives 850 - 540 = 310. The y offset puts its bottom 5 dp above
        // newSendArea's top: a 1900 high view with the area at 1700 gives 200 px plus 5 dp.
        numPopupWindow.showAtLocation(giftNumText, Gravity.BOTTOM, giftNumTextXY[0] + giftNumText.getWidth() / 2
                - getView().getWidth() / 2,
                getView().getHeight() - newSendAreaXY[1] + DensityUtils.dip2px(getContext(), 5));
    }

    /**
     * A combo entry with number 0 opens the custom input area instead of setting a count; any
     * other number becomes giftNum and is shown. Both paths close the popup when it is showing.
     */
    @Override
    public void onNumSelected(DataComboInfo dataComboInfo) {

        if (dataComboInfo.getNumber() == 0) {
            if (numPopupWindow != null && numPopupWindow.isShowing()) {
                numPopupWindow.dismiss();
            }
            showCustomNumInput();
        } else {
            // This count stays until a later choice or until refreshSendArea resets it to 1.
            giftNum = dataComboInfo.getNumber();
            giftNumText.setText(String.valueOf(giftNum));
            if (numPopupWindow != null && numPopupWindow.isShowing()) {
                numPopupWindow.dismiss();
            }
        }

    }

    /**
     * Opens the number input area with cleared text and a numeric keyboard, caps input at the
     * combo switch's maximum, colors tv_send by whether the value is usable, and shows the
     * keyboard shortly after focusing. Returns early without a fragment view.
     */
    private void showCustomNumInput() {
        if (getView() == null) {
            return;
        }

        liveSendArea.setVisibility(View.VISIBLE);
        liveCommentEdit.setText("");
        liveCommentEdit.setHint(R.string.gift_num_input_hint);
        liveCommentEdit.setHintTextColor(getResources().getColor(R.color.gray_hint));
        liveCommentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Read once and captured, so a later change to the maximum does not affect a watcher that
        // is already attached.
        final int maxNum = ComboSwitcher.getInstance().getMaxCustomNum();
        // A watcher is added on every call to this method.
        liveCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    liveSendText.setTextColor(getResources().getColor(R.color.gray_hint));
                } else {
                    try {
                        int inputNum = Integer.parseInt(s.toString());
                        // Capping rewrites the text, which runs afterTextChanged again with the
                        // capped value: with a maximum of 9999, typing 12345 becomes 9999 with the
                        // cursor at the end and a red send text.
                        if (inputNum > maxNum) {
                            String maxStr = String.valueOf(maxNum);
                            liveCommentEdit.setText(maxStr);
                            liveCommentEdit.setSelection(maxStr.length());
                        }
                        // Gray for 0 and red otherwise; sendClickListener separately refuses to
                        // send a count of 0.
                        if (inputNum == 0) {
                            liveSendText.setTextColor(getResources().getColor(R.color.gray_hint));
                        } else {
                            liveSendText.setTextColor(getResources().getColor(R.color.color_common_red));
                        }
                    } catch (Exception e) {
                        // Text that does not parse as an int, such as digits beyond the int range,
                        // is cleared and the send text turns gray.
                        liveCommentEdit.setText("");
                        liveSendText.setTextColor(getResources().getColor(R.color.gray_hint));
                    }
                }
            }
        });
        liveCommentEdit.requestFocus();
        // The 100 ms delay gives the newly visible field time to take focus before showSoftInput
        // is asked to open the keyboard for it.
        liveCommentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftKeyboard(true);
            }
        }, 100);
    }

    /**
     * Back to a count of 1, also shown in the count box.
     */
    private void resetGiftNum() {
        giftNum = 1;
        giftNumText.setText(String.valueOf(giftNum));
    }

    /**
     * A configuration change such as rotation hides the keyboard and closes the panel instead of
     * laying it out again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        toggleSoftKeyboard(false);
        dismissAllowingStateLoss();
    }

    /**
     * Both directions act on liveCommentEdit, and hiding uses that field's window token;
     * getContext() must be non-null here.
     */
    private void toggleSoftKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Does nothing if the input method service is unavailable.
        if (show) {
            imm.showSoftInput(liveCommentEdit, 0);
        } else {
            imm.hideSoftInputFromWindow(liveCommentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Skips when the container, the fragment, the gift or the activity is missing. Otherwise it
     * always clears the old introduction first and adds a new scrolling one only when the gift is
     * selected and has both a name and a description.
     */
    public void showGiftIntroduce(DataGoods giftInfo, boolean selected) {
        if (giftIntroduceParent == null || !isAdded() || giftInfo == null || getActivity() == null) {
            return;
        }
        clearGiftIntroduce();
        if (!selected) {
            return;
        }
        // A selected gift without a name or description leaves the area empty.
        if (TextUtils.isEmpty(giftInfo.getName()) || TextUtils.isEmpty(giftInfo.getGoodsDesc())) {
            return;
        }

        ReGiftScrollIntroduceView introduceView = new ReGiftScrollIntroduceView(getContext());
        giftIntroduceParent.addView(introduceView);
        introduceView.setGiftInfo(giftInfo);
    }

    /**
     * Stops the animations of the current introduction before removing it; the first child is cast
     * to ReGiftScrollIntroduceView, the only view type showGiftIntroduce adds.
     */
    private void clearGiftIntroduce() {
        if (giftIntroduceParent == null) {
            return;
        }
        ReGiftScrollIntroduceView introduceView = (ReGiftScrollIntroduceView) giftIntroduceParent.getChildAt(0);
        if (introduceView != null) {
            introduceView.stopAnimations();
        }
        giftIntroduceParent.removeAllViews();
    }

    /**
     * 监听返回按钮事件，如果自定义数量输入区还在显示，则只隐藏输入区
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back with the number input area open closes only that area and consumes the key; any
        // other key, or back with the area hidden, returns false so the dialog's default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && liveSendArea.getVisibility() == View.VISIBLE) {
            liveSendArea.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        if (getActivity() == null) {
            return super.getPageName();
        }
        // Builds the name from the host activity's page name, which must be a BaseActivity: a page
        // name of Live gives Android_Live_CommonGiftPanelFragment.
        return "Android_" + ((BaseActivity) getActivity()).getPageName() + "_CommonGiftPanelFragment";
    }

    /**
     * Presenter results can arrive after the fragment is detached, so each of these callbacks
     * first checks isAdded. After a send this shows the new balance and closes the panel if the
     * root view is visible.
     */
    @Override
    public void onSendGiftSuccess(long balance) {
        if (!isAdded()) {
            return;
        }
        remainText.setText(NumberFormatUtils.formatNumber(balance));
        if (isPanelShowing()) {
            dismiss();
        }
    }

    /**
     * Does nothing for a null context. Confirm opens the recharge page with the balance clamped at
     * 0, closes the panel and records the click in two trackers; cancel only reports; showing the
     * dialog is reported once.
     */
    @Override
    public void showBalanceLowDialog(Context context) {
        if (context == null) {
            return;
        }
        new CommonDialog(context).setTitleText(context.getString(R.string.regift_tv_balance_low_title))
                .setContentText(R.string.regift_tv_balance_low_content).setConfirmText(R.string.regift_tv_balance_low_confirmt)
                .setCancelText(R.string.common_cancel).setShowCancel(true).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // Clamped the same way as in onEventMainThread, so a negative balance goes
                        // to the recharge page as 0.
                        long balance = ServiceLocator.getInstance().getAccountService().getBalance();
                        if (balance < 0) {
                            balance = 0L;
                        }
                        PageRouter.open(context, SchemeUrls.getChargeSchemeUrl(balance, 1));
                        CommonGiftPanelFragment.this.dismiss();
                        EventTracker.onEvent(context, "click_liveroom_gift_recharge");
                        getPresenter().reportEvent("click_button_onwindow", "1", 3, 1);
                    }
                }).setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        getPresenter().reportEvent("click_button_onwindow", "1", 3, 2);
                    }
                }).show();
        // Reported right after show(), whichever button the user later presses.
        getPresenter().reportEvent("show_window_insufficientBalance", "7", -1, -1);
    }

    @Override
    public void updateBalance(long balance) {
        if (!isAdded()) {
            return;
        }
        remainText.setText(NumberFormatUtils.formatNumber(balance));
    }

    /**
     * Builds the tabs and then refreshes their contents, which also clears every stored selection;
     * gifts is dereferenced directly, so it must not be null.
     */
    @Override
    public void onGiftListLoaded(DataGoodsList gifts) {
        if (!isAdded()) {
            return;
        }
        setupTabs(gifts.getTabGift());
        refreshGiftList(gifts);
    }

    @Override
    public void onGiftUsersLoaded(List<DataLogin> userList, String selectName) {
        if (!isAdded()) {
            return;
        }
        setGiftUsers(userList, selectName);
    }

    /**
     * Counts lists that are non-null and non-empty: a normal list of 5, an empty personal list and
     * a null VIP list give 1, which setupTabs turns into a hidden tab bar.
     */
    public int countNonEmptyTabs(DataGoodsList.TabGift gifts) {
        int count = 0;
        if (gifts != null) {
            if (gifts.getCommon() != null && gifts.getCommon().size() > 0) {
                count++;
            }
            if (gifts.getPersonal() != null && gifts.getPersonal().size() > 0) {
                count++;
            }
            if (gifts.getVip() != null && gifts.getVip().size() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only stores the values; they reach the presenter when createView calls applyRadioDramaInfo,
     * so they must be set before the view is created.
     */
    public void setRadioDramaInfo(DataRadioDrama radioDrama, DataRadioDramaSet radioDramaSet, boolean isRadioDramaEnabled, boolean isRadioDramaSetEnabled) {
        this.radioDrama = radioDrama;
        this.radioDramaSet = radioDramaSet;
        this.isRadioDramaEnabled = isRadioDramaEnabled;
        this.isRadioDramaSetEnabled = isRadioDramaSetEnabled;
    }

    /**
     * Skips silently when there is no presenter yet.
     */
    private void applyRadioDramaInfo() {
        GiftPanelPresenter presenter = getPresenter();
        if (presenter != null){
            presenter.setRadioDrama(radioDrama);
            presenter.setRadioDramaSet(radioDramaSet);
            presenter.setRadioDramaSetEnabled(isRadioDramaSetEnabled);
            presenter.setRadioDramaEnabled(isRadioDramaEnabled);
        }
    }

    /**
     * Page ids come from the host activity when it implements BaseView, otherwise from the base
     * class.
     */
    @Override
    public String getCurrentPageId() {
        if (getActivity() != null && (getActivity() instanceof BaseView)) {
            return ((BaseView) getActivity()).getCurrentPageId();
        }
        return super.getCurrentPageId();
    }

    @Override
    public String getSourcePageId() {
        if (getActivity() != null && (getActivity() instanceof BaseView)) {
            return ((BaseView) getActivity()).getSourcePageId();
        }
        return super.getSourcePageId();
    }

    /**
     * Subclasses may return another GiftPanelView; getMvpView uses this hook.
     */
    protected GiftPanelView getPanelView(){
        return this;
    }
}
