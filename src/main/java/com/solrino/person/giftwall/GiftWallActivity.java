/*
 * Shows one user's gift wall: a looping gallery of category tabs across the top and a two-column
 * grid of small gift cards below it. Every load goes through the presenter with the uid, the
 * selected tabId and the sort type, and the results come back through showGiftWall, showBigCard
 * and onLoadFinished. The tab gallery, user info and first background are built only on the first
 * response that has tabs; later responses only replace the cards. Tapping a card fills the
 * animation cards, requests its big card, and then flips it open. Giving from the big card opens a
 * live room and sets a flag so the wall reloads on return.
 */
package com.solrino.person.giftwall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataGiftWall;
import com.solrino.base.bean.data.DataGiftWallBigCard;
import com.solrino.base.bean.data.DataGiftWallCard;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.bean.data.DataGiftWallTab;
import com.solrino.base.bean.data.DataGiftWallTabRule;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.gift.gashapon.GalleryLayoutManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.giftwall.GiftBigCardView;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.person.R;
import com.solrino.person.giftwall.animation.GiftCardAnimManager;
import com.solrino.person.giftwall.animation.ImageTransitionLoader;
import com.solrino.person.giftwall.view.GiftScrollListener;
import com.solrino.person.giftwall.view.GiftSmallCardView;
import com.solrino.person.giftwall.view.GiftWallSortView;
import com.solrino.person.giftwall.view.GiftWallUserInfoView;
import com.solrino.person.giftwall.view.reel.ReelContainer;
import com.solrino.person.giftwall.view.reel.ReelLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物墙
 */

public class GiftWallActivity extends BaseMVPActivity<GiftWallPresenter>
        implements View.OnClickListener, GalleryLayoutManager.OnItemSelectedListener, GiftBigCardView.OnGiftBigCardGiveClickListener, GiftWallView, GiftWallSortView.OnTabItemClickListener,
        ReelLayout.CloseFinishCallback {

    /**
     * Intent keys written by start and read back in readIntentExtras.
     */
    private static final String EXTRA_IS_HOST = "BUNDLE_IS_HOST";
    private static final String EXTRA_UID = "BUNDLE_ARGS_UID";

    // 头部列表
    private RecyclerView arcRecycler;
    /**
     * Assigned only on the first response with a non-empty tab list, and used to map looping
     * gallery positions back to real tabs.
     */
    private List<DataGiftWallTab> tabs;
    /**
     * Index into tabs of the centered gallery item, after the looping position has been reduced
     * with a modulo.
     */
    private int currentTabIndex;
    /**
     * Zero means no tab has been selected yet; onItemSelected skips reloading while it is zero, so
     * the first centering of the gallery does not repeat the initial load.
     */
    private long tabId = 0;
    /**
     * Whose wall is shown; 0 when the intent has no value.
     */
    private long uid;
    /**
     * Turns on light-up mode on the big card and allows the one-time guide dialog.
     */
    private boolean isHost;
    /**
     * Set when the user leaves for a live room and consumed once in onResume.
     */
    private boolean needRefresh;//返回需要刷新
    /**
     * Sort chosen in the sort panel, sent with every load; 0 until the panel reports a choice.
     */
    private int giftSortType;
    /**
     * Created in initTabGallery, so it stays null until the first tabs arrive.
     */
    private GalleryLayoutManager galleryManager;
    /**
     * Non-null means the tab gallery has already been built; showGiftWall and onLoadFinished use
     * it as that flag.
     */
    private GiftWallArcAdapter tabAdapter;

    private View emptyView;
    private TextView emptyText;
    private ImageView backButton;
    private ImageView tipButton;
    private ImageView backgroundImage;
    private GiftWallUserInfoView userInfoView;
    private GiftWallSortView sortView;

    // 中间的勋章
    private RecyclerView cardRecycler;
    /**
     * Created in initViews, so card updates work before any tabs exist.
     */
    private GiftSmallCardAdapter cardAdapter;

    private FrameLayout rootLayout;
    private ReelContainer reelContainer;
    private RelativeLayout reelLayout;

    /**
     * Measured in initViews before any response arrives, and used as the decode size for
     * full-screen backgrounds.
     */
    int screenWidth;
    int screenHeight;

    private View rulesView;
    private ViewGroup rulesContainer;
    private RelativeLayout rotateLayout, translateLayout, shadowLayout;
    /**
     * selectedSmallCard is the grid card the user last tapped; the flip starts from it and its
     * content is shown again after a give.
     */
    private GiftSmallCardView rotateSmallCard, selectedSmallCard;
    private GiftSmallCardView translateSmallCard;
    /**
     * Drives the flip, collapse and hide animations across the views passed to it in initViews.
     */
    private GiftCardAnimManager animationHelper;
    private GiftBigCardView rotateBigCard;
    private ImageView rotateBackground;
    /**
     * Both are rebuilt on every response that carries rules; while rulesPopup is null the tip
     * button does nothing.
     */
    private Animation rulesAnimation;
    private PopupWindow rulesPopup;
    private LottieAnimationView lottieView;
    private GiftWallGuideDialog guideDialog;



    /**
     * Entry point; the caller's context starts the activity with the host flag and the uid as
     * extras.
     */
    public static void start(Context context, boolean isHost, long uid) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        intent.putExtra(EXTRA_IS_HOST, isHost);
        intent.putExtra(EXTRA_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can supply a different presenter.
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_wall);
        // Views first, then extras, because the load below needs uid; tabId and giftSortType are
        // still 0 on this first request.
        initViews();
        readIntentExtras();
        getPresenter().loadGiftWall(getPageName(), uid, tabId, giftSortType);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // Any finger lift outside the sort view closes its panel; super is still called, so the
        // touch reaches its target as usual.
        if(event.getAction()==MotionEvent.ACTION_UP){
            if(!DensityUtils.isTouchInView(sortView,(int)event.getX(), (int) event.getY())){
                sortView.hideSortPanel();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        isHost = intent.getBooleanExtra(EXTRA_IS_HOST, false);
        uid = intent.getLongExtra(EXTRA_UID, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once with the current tab and sort after returning from the live room, so newly
        // given gifts appear.
        if (needRefresh) {
            needRefresh = false;
            getPresenter().loadGiftWall(getPageName(), uid, tabId, giftSortType);
        }
    }

    protected GiftWallPresenter newPresenter() {
        return new GiftWallPresenter();
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.empty_tv);
        backButton = (ImageView) findViewById(R.id.iv_back);
        tipButton = (ImageView) findViewById(R.id.iv_gift_wall_tip);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        userInfoView = (GiftWallUserInfoView) findViewById(R.id.view_user_info);
        arcRecycler = (RecyclerView) findViewById(R.id.arc_recycler);
        sortView = (GiftWallSortView) findViewById(R.id.view_sort);
        cardRecycler = (RecyclerView) findViewById(R.id.card_recycler);
        reelContainer = (ReelContainer) findViewById(R.id.reel_container);
        rootLayout = (FrameLayout) findViewById(R.id.layout_rootView);
        reelLayout = (RelativeLayout) findViewById(R.id.layout_reel);
        rotateLayout = (RelativeLayout) findViewById(R.id.layout_rotate_view);
        rotateSmallCard = (GiftSmallCardView) findViewById(R.id.view_small_card_rotate);
        rotateBigCard = (GiftBigCardView) findViewById(R.id.view_big_card_rotate);
        rotateBackground = (ImageView) findViewById(R.id.view_rotatecard_background);
        lottieView = (LottieAnimationView) findViewById(R.id.view_lottie);
        translateLayout = (RelativeLayout) findViewById(R.id.layout_translate_view);
        translateSmallCard = (GiftSmallCardView) findViewById(R.id.view_small_card_translate);
        shadowLayout = (RelativeLayout) findViewById(R.id.layout_shadow);

        backButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        sortView.setOnTabItemClickListener(this);
        reelLayout.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
        rotateBigCard.setOnClickListener(this);
        rotateBigCard.setOnGiftBigCardGiveClickListener(this);

        reelContainer.setCloseFinishCallback(this);
        // The manager gets every view taking part in the card animations before prepare is called.
        animationHelper = GiftCardAnimManager.create(this)
                .setContainer(rootLayout)
                .setBigCard(rotateBigCard)
                .setSmallCard(rotateSmallCard)
                .setFloatingLayer(translateLayout)
                .setSecondarySmallCard(translateSmallCard)
                .setCardContainer(rotateLayout)
                .setFadeLayer(shadowLayout)
                .setLottieView(lottieView)
                .setBackdrop(rotateBackground)
                .prepare();

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        // Only the card grid is set up here; the tab gallery waits for data in showGiftWall.
        initCardRecycler();
    }

    private void initTabGallery(List<DataGiftWallTab> tabs) {
        // The looping effect comes from a very large item count: with 3 tabs the gallery holds
        // 3,000,000 items, and position 1,000,004 maps to tab 1,000,004 % 3 = 2. The count stays
        // within int range only while there are fewer than 2148 tabs.
        galleryManager = new GalleryLayoutManager(0);
        arcRecycler.addOnScrollListener(new GiftScrollListener());
        galleryManager.attach(arcRecycler, tabs.size() * 1000000);
        galleryManager.setOnItemSelectedListener(this);
        tabAdapter = new GiftWallArcAdapter(this);
        tabAdapter.setItems(tabs);
        tabAdapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap on the item whose position equals currentTabIndex opens the reel; any
                // other item is scrolled to the center, and the new selection is then reported
                // through onItemSelected.
                if (currentTabIndex == position) {
                    showReelForTab(v, tabAdapter.getLoopItem(position));
                } else {
                    if (galleryManager != null)
                        galleryManager.scrollToView(arcRecycler, v);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        arcRecycler.setAdapter(tabAdapter);
    }

    private void initCardRecycler() {
        // Two cards per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        cardRecycler.setLayoutManager(manager);
        cardAdapter = new GiftSmallCardAdapter(this);
        cardAdapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped view becomes the flip's starting point; if the view is not a small
                // card, the earlier selection is kept.
                if (v instanceof GiftSmallCardView) {
                    selectedSmallCard = ((GiftSmallCardView) v);
                }
                DataGiftWallCard data = cardAdapter.getItem(position);
                // Both animation cards get the grid data before the big card is requested, so they
                // already match when showBigCard starts the flip.
                showSmallCards(data);

                getPresenter().loadBigCard(getPageName(), data.getId(), uid);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        cardRecycler.setAdapter(cardAdapter);

        // 5dp above and below every item; views with no adapter position, such as ones being
        // removed, get no offset.
        final int offset = DensityUtils.dip2px(getApplicationContext(), 5);
        cardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                } else {
                    outRect.top = offset;
                    outRect.bottom = offset;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_gift_wall_tip) {
            toggleRulesPopup();
        } else if (id == R.id.layout_reel) {
            // Closing the reel ends in onCloseFinish, which hides the reel views again.
            if (reelContainer != null) {
                if (reelContainer.isOpened()) {
                    reelContainer.close();
                }
            }
        } else if (id == R.id.layout_shadow) {
            if (animationHelper != null) {
                // Tapping the dim layer behind an open big card folds it back into the grid.
                animationHelper.collapseCard();
            }
        } else if (id == R.id.view_big_card_rotate) {

        }
    }

    @Override
    public void onGiveClick(DataGiftWallBigCard data) {
        // Status 2 is ignored; any other status needs a live room, otherwise a toast explains that
        // nothing can be given.
        if (data == null) {
            return;
        }

        if (data.getLightStatus() == 2) {
            return;
        }

        DataLiveRoomInfo room = data.getRoomResp();
        if (room != null) {
            // Set before leaving, so onResume reloads the wall when the user comes back.
            needRefresh = true;
            jumpToLiveRoom(room);
            trackGiftClick(data.getLightStatus(), room);
            if (animationHelper != null) {
                animationHelper.hideCardLayer();
            }
            // The small card is restored in the grid because the big card layer is hidden here
            // rather than collapsed.
            if (selectedSmallCard != null) {
                selectedSmallCard.showContent();
            }
        } else {
            showToast(R.string.person_gift_not_live_not_give);
        }
    }

    private void jumpToLiveRoom(DataLiveRoomInfo room) {
        RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
        roomJumpExtra.showGift = true;
        roomJumpExtra.sourceSubtype = 18010L;

        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(this, getPageName(), room.getRoomId(),roomJumpExtra);
    }

    private void trackGiftClick(int lightStatus, DataLiveRoomInfo room) {
        Map<String, String> map = new HashMap<>();
        map.put("living_type", String.valueOf(room.getStatus()));

        // Status 0 reports the light-up event; any other status that reaches here reports the give
        // event.
        String eventType = lightStatus == 0 ? "click_giftmap_lightup" : "click_giftmap_give";
        AnalyticsTracker.getInstance().newEvent("default", eventType)
                .setLevel(String.valueOf(1))
                .setPageId(getCurrentPageId())
                .setExtras(map)
                .report();
    }

    @Override
    public void onTabItemClick(int sortType) {
        // Keeps the current tab and reloads its cards in the new order.
        giftSortType = sortType;
        getPresenter().loadGiftWall(getPageName(), uid, tabId, giftSortType);
    }

    @Override
    public void onItemSelected(RecyclerView arc, View centerView, int position) {
        // Also guards against selections that arrive before the first tabs are stored.
        if (tabs == null || tabs.size() <= 0) {
            return;
        }

        // Maps the looping position to a real tab, for example position 7 with 3 tabs gives tab 1;
        // the range check below catches negative results.
        position = position % tabs.size();

        if (position < 0 || position >= tabs.size()) {
            return;
        }

        currentTabIndex = position;

        DataGiftWallTab tab = tabs.get(position);
        // This local shadows the field, so the comparison below still sees the previously selected
        // id.
        long tabId = tab.getId();
        // The first selection only records its id, because showGiftWall already loaded that tab
        // and its background. A tab whose own id is 0 makes the next selection count as a first
        // one again.
        if (this.tabId != 0) {
            // 更新背景
            loadBackground(tab.getBackgroundPicUrl());
            // 更新卡包
            getPresenter().loadGiftWall(getPageName(), uid, tabId, giftSortType);
        }
        this.tabId = tabId;
    }

    @Override
    public void showGiftWall(DataGiftWall data) {
        // A null response clears the grid instead of leaving old cards.
        if (data == null) {
            showLoadError();
            return;
        }

        List<DataGiftWallTabRule> rules = data.getRuleList();
        // Rules rebuild the popup on every response that carries them, including later tab and
        // sort reloads.
        if (rules != null && rules.size() > 0) {
            showRulesPopup(rules);
        }

        List<DataGiftWallTab> tabs = data.getClassificationList();
        // Tabs, user info and the gallery are set up only once; tab lists in later responses are
        // ignored, and a first response with no tabs leaves setup for a later one.
        if (tabAdapter == null) {
            // 更新Tab
            if (tabs != null && tabs.size() > 0) {
                this.tabs = tabs;
                // 首次加载背景
                loadBlurBackground(tabs.get(0).getBackgroundPicUrl());

                userInfoView.setData(getPageName(), data);

                initTabGallery(tabs);
                //检测是否展示guideDialog
                clearItems();
            }
        }
        // Cards are replaced on every response, whichever branch ran above.
        List<DataGiftWallCard> cards = data.getGiftCardRespList();
        updateCards(cards);
    }

    @Override
    public void showLoadError() {
        // May run before initViews has created the adapter, so it checks for null.
        if (cardAdapter != null) {
            cardAdapter.clearData();
        }
    }

    private void updateCards(List<DataGiftWallCard> cards) {
        if (cardAdapter == null) {
            return;
        }

        // A missing card list clears the grid; an empty list replaces it with nothing.
        if (cards == null) {
            showLoadError();
        } else {
            // 更新卡片
            cardAdapter.setItems(cards);
        }
    }

    @Override
    public void showBigCard(DataGiftWallBigCard cardInfo) {
        if (rotateBigCard != null) {
            // Hosts see the card in light-up mode; the back-face image is then decoded at the big
            // card's own size.
            rotateBigCard.setGoLightUpMode(isHost).setData(cardInfo);
            DataGiftWallFrame rotateBg = cardInfo.getRotateBgPic();
            if (rotateBg != null && rotateBackground != null) {
                ImageLoader.getInstance()
                        .displayImage(rotateBackground, rotateBg.getMaxPicUrl(),
                                R.drawable.person_bg_gift_big_card_reverse,
                                rotateBigCard.getViewWidth(), rotateBigCard.getViewHeight());
            }
        }

        if (animationHelper != null) {
            // Starts from the tapped grid card; if no grid card was ever tapped, null is passed.
            animationHelper.flipFromView((View) selectedSmallCard);
        }
    }

    private void showSmallCards(DataGiftWallCard card) {
        if (rotateSmallCard != null) {
            rotateSmallCard.setData(card);
        }
        if (translateSmallCard != null) {
            translateSmallCard.setData(card);
        }
    }

    @Override
    public void onLoadFinished() {
        // Shown when no tab gallery was built, whether the list was empty or the load failed.
        if (tabAdapter == null || tabs == null || tabs.size() == 0) {
            emptyText.setText(getString(R.string.person_gift_wall_empty_view_tip));
            emptyView.setBackgroundResource(R.color.color_white);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadBlurBackground(String backgroundUrl) {
        // Used only for the first background: a 1000 ms fade over a placeholder, decoded at screen
        // size.
        if (TextUtils.isEmpty(backgroundUrl)) {
            return;
        }
        ImageOptions imageOptions = ImageOptions.create();
        imageOptions.setAnimDuration(1000)
                .setPlaceholder(R.drawable.bg_bro).setSize(screenWidth, screenHeight);
        ImageLoader.getInstance().displayImageWithOptions(backgroundImage, backgroundUrl, imageOptions);
    }

    /**
     * Used when the user switches tabs, so the change goes through the transition loader instead
     * of a plain fade.
     */
    private void loadBackground(String backgroundUrl) {
        if (TextUtils.isEmpty(backgroundUrl)) {
            return;
        }
        ImageTransitionLoader.create()
                .setImageUrl(backgroundUrl)
                .setTargetView(backgroundImage)
                .setWidth(screenWidth)
                .setHeight(screenHeight)
                .load();
    }

    /**
     * Unrolls a reel over the tapped tab showing its name, description, icon and side frames.
     */
    private void showReelForTab(View adapterItem, DataGiftWallTab tab) {
        if (reelContainer == null) {
            return;
        }
        if (rootLayout == null) {
            return;
        }

        // 获取Icon位置
        int[] location = new int[2];
        // Screen positions of the item and the root are both read so the reel can be placed in the
        // root's own coordinates.
        adapterItem.getLocationOnScreen(location);
        int[] rootLocation = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);

        reelContainer.setDescription(tab.getDesc());
        reelContainer.setTitle(StringUtils.truncate(tab.getName(), 4));
        ImageView iconView = (ImageView) adapterItem.findViewById(R.id.iv_icon_medal);
        ImageView leftView = (ImageView) adapterItem.findViewById(R.id.iv_bg_left);
        ImageView rightView = (ImageView) adapterItem.findViewById(R.id.iv_bg_right);
        // The drawables already shown by the tapped item are copied first so the reel is not
        // blank; the URLs set afterwards give the loaded images.
        Drawable iconDrawable = iconView != null ? iconView.getDrawable() : null;
        if (iconDrawable != null) {
            reelContainer.setIconDrawable(iconDrawable);
        }
        reelContainer.setIconUrl(tab.getIconUrl());

        DataGiftWallFrame frame;
        // Lit tabs use the light frame, others the unlit one; a null frame keeps the copied
        // drawables.
        if (tab.isLightStatus()) {
            frame = tab.getLightFrame();
        } else {
            frame = tab.getUnLightFrame();
        }
        Drawable rightDrawable = rightView != null ? rightView.getDrawable() : null;
        if (rightDrawable != null) {
            reelContainer.setRightBackground(rightDrawable);
        }
        Drawable leftDrawable = leftView != null ? leftView.getDrawable() : null;
        if (leftDrawable != null) {
            reelContainer.setLeftBackground(leftDrawable);
        }

        if (frame != null) {
            reelContainer.setRightBackgroundUrl(frame.getRightPicUrl())
                    .setLeftBackgroundUrl(frame.getLeftPicUrl());
        }

        // Aligns the reel with the item, 19dp higher; for example, an item at screen y 600 with
        // the root at 100 gives 500 minus 19dp.
        reelContainer.setY(location[1] - rootLocation[1] - ScreenUtils.dip2px(this, 19));

        if (tabAdapter != null) {
            // The selected gallery items stay hidden while the reel covers them; onCloseFinish
            // shows them again.
            tabAdapter.hideSelectedItems();
        }

        reelContainer.setVisibility(View.VISIBLE);
        reelLayout.setVisibility(View.VISIBLE);
        reelContainer.open();
    }

    @Override
    public void onCloseFinish() {
        reelContainer.setVisibility(View.GONE);
        reelLayout.setVisibility(View.GONE);
        if (tabAdapter != null) {
            tabAdapter.showSelectedItems();
        }
    }

    @Override
    public void clearItems() {
        if (rootLayout != null) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isHost && (boolean) PrefsHelper.getValue(getApplicationContext(), "showGiftWallGuideDialog", true)) {
                        if (isDestoryed()) return;
                        // The flag is cleared before the dialog is shown, so the guide appears at
                        // most once per install even if it is closed early.
                        PrefsHelper.putValue(getApplicationContext(), "showGiftWallGuideDialog", false);
                        guideDialog = new GiftWallGuideDialog(GiftWallActivity.this, R.style.gift_wall_guide_dialog);
                        guideDialog.show();
                    }
                }
            }, 500L);

        }
    }

    @Override
    public void releaseResources() {
        // The references are cleared only when the dialog or popup was showing; otherwise they are
        // kept.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
            guideDialog = null;
        }

        if (rulesPopup != null && rulesPopup.isShowing()) {
            rulesPopup.dismiss();
            rulesPopup = null;
        }
    }

    private void showRulesPopup(List<DataGiftWallTabRule> rules) {
        if (rules == null || rules.size() == 0) {
            return;
        }

        // A 256 ms fade from 0.1 to full opacity, played each time the popup opens.
        rulesAnimation = new AlphaAnimation(0.1f, 1.0f);//渐变
        rulesAnimation.setDuration(256);

        rulesView = LayoutInflater.from(this).inflate(R.layout.dialog_gift_wall_rules, null);
        rulesContainer = (ViewGroup) rulesView.findViewById(R.id.ll_rules);
        // Setting even a null listener makes the container clickable, so taps on the rules are
        // consumed and do not close the popup.
        rulesContainer.setOnClickListener(null);
        rulesContainer.removeAllViews();
        for (int i = 0; i < rules.size(); i++) {
            DataGiftWallTabRule rule = rules.get(i);
            // Null rules and rules with empty text are skipped; the icon for each remaining rule
            // comes from its sequence number.
            if (rule != null && !TextUtils.isEmpty(rule.getRuleText())) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_gift_wall_rule, null);
                ImageView icon = (ImageView) item.findViewById(R.id.iv_rules);
                TextView desc = (TextView) item.findViewById(R.id.tv_des);
                ImageLoader.getInstance().displayIndex(icon, rule.getSeq());
                desc.setText(rule.getRuleText());
                rulesContainer.addView(item);
            }
        }

        // The popup's backdrop is drawn at alpha 88 of 255, so the wall stays visible behind it.
        rulesView.getBackground().setAlpha(88);
        rulesPopup = new PopupWindow(rulesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Tapping the space outside the rule list closes the popup.
        rulesView.findViewById(R.id.dialog_guard_rules_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rulesPopup.isShowing()) {
                    rulesPopup.dismiss();
                }
            }
        });
    }

    private void toggleRulesPopup() {
        if (rulesPopup == null) {
            return;
        }
        if (!rulesPopup.isShowing()) {
            // On Android N and later the popup height is set by hand: with a 2000px screen and the
            // button bottom at 200, it gets 1800px and fills the area below the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                tipButton.getGlobalVisibleRect(rect);
                int h = tipButton.getResources().getDisplayMetrics().heightPixels - rect.bottom;// 设置popWindow的高为：屏幕高度-提示按钮底部坐标
                rulesPopup.setHeight(h);
            }
            rulesPopup.showAsDropDown(tipButton);
            rulesContainer.startAnimation(rulesAnimation);
        } else {
            // A second tap on the tip button closes the popup.
            rulesPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userInfoView != null) {
            // Stops the user info view's live animation when the screen is destroyed.
            userInfoView.stopLiveAnim();
        }
    }

    @Override
    public String getCurrentPageId() {
        // Fixed page id that the click analytics events are reported under.
        return "giftmap_homepage";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
