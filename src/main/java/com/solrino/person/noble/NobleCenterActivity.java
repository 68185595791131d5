/*
 * Shows a tabbed page of member and noble tiers. It reads launch extras, asks the presenter for
 * tab data, and when showNobleTabs receives that data it fills the welfare button, picks the first
 * tab and binds two pagers that follow each other: a top card pager and a bottom fragment pager.
 * Scrolling the top pager cross-fades two backgrounds, fades the welfare button and tints the tab
 * indicator. A welfare tap asks the presenter for a renew reward, and onRenewCompleted then runs a
 * chain of animations. Selections in child fragments open purchase dialogs, and onDestroy releases
 * the pagers before posting a close event.
 */
package com.solrino.person.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.event.NobleCenterCloseEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.manage.NobleLottieGiftManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataNobleTabs;
import com.solrino.person.recharge.MemberRightPayDialogFragment;
import com.solrino.person.view.FollowPageChangeListener;
import com.solrino.person.view.FollowViewPager;
import com.solrino.person.widget.FadePageTransformer;
import com.solrino.person.widget.ParallaxPageTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贵族页面.
 */
public class NobleCenterActivity extends BaseMVPActivity implements NobleTabsProvider,
        MemberPrivilegeFragment.GoodsSelectListener, NobleTabView,
        NoblePrivilegeFragment.NobleSelectListener {

    /**
     * Intent extra keys; each start overload writes its extras under these keys and
     * readIntentExtras reads them back.
     */
    private final static String nobleLevelIdKey = "noble_level_id";
    private final static String roomIdKey = "room_id";
    private final static String roomNameKey = "room_name";
    private final static String tagRemindTextKey = "tag_remind_text";
    /**
     * Sentinel for "no level requested". getLongExtra falls back to it, so the plain start
     * overload, or a launch with id 0, makes findSelectedTabIndex choose the tab from the user's
     * own status.
     */
    private final static int defaultNobleLevelId = 0;

    private ImageView backView;
    private ImageView memberBgView;
    private View nobleBgView;
    private KilaTabLayout tabLayout;
    private TextView welfareView;
    private FollowViewPager topPager;
    private NobleTopListAdapter topAdapter;
    private FollowViewPager bottomPager;
    private NoblePagerAdapter bottomAdapter;
    private View memberView;
    private ImageView beanAnimView;
    private View ballAnimView;
    private TextView beanSuccessView;
    private FrameLayout beanLayout;

    private long roomId;
    /**
     * Replaced in readIntentExtras before findSelectedTabIndex reads it. There, -1 and -2 act as
     * type selectors rather than ids.
     */
    private long nobleLevelId = -1;
    private String roomName;
    private String tagRemindText;

    /**
     * Set only by updateWelfareView, and only for users whose type is not 0. showBeanSuccess reads
     * its gold count, so the renew animation relies on this having been set.
     */
    private DataPrivilegeResp privilegeResp;

    //贵族的tab数据
    private DataNobleTabs tabsData;
    /**
     * One evaluator, reused on every top-pager scroll callback to blend the indicator color.
     */
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected factory below. readIntentExtras and the click listener cast
        // getPresenter() to NobleTabPresenter, so any override must return that type.
        return createNoblePresenter();
    }

    /**
     * 启动贵族页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NobleCenterActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // such a context has no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 启动贵族页面
     *
     * @param context
     */
    public static void start(Context context, long nobleLevelId) {
        Intent intent = new Intent(context, NobleCenterActivity.class);
        // No room or remind text is passed here, so getNobleBrief returns null and the pay dialog
        // gets a null remind text.
        intent.putExtra(nobleLevelIdKey, nobleLevelId);
        context.startActivity(intent);
    }

    /**
     * 启动贵族页面
     *
     * @param context
     */
    public static void start(Context context, long nobleLevelId, long roomId, String roomName) {
        Intent intent = new Intent(context, NobleCenterActivity.class);
        intent.putExtra(nobleLevelIdKey, nobleLevelId);
        // getNobleBrief returns a brief only when roomId is above zero and roomName is not empty,
        // so both must be passed here.
        intent.putExtra(roomIdKey, roomId);
        intent.putExtra(roomNameKey, roomName);
        context.startActivity(intent);
    }

    /**
     * 启动贵族页面
     *
     * @param context
     */
    public static void start(Context context, long nobleLevelId, String tagRemindText) {
        Intent intent = new Intent(context, NobleCenterActivity.class);
        intent.putExtra(nobleLevelIdKey, nobleLevelId);
        // The remind text is passed on unchanged to the pay dialog in onGoodsSelected.
        intent.putExtra(tagRemindTextKey, tagRemindText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_noble_center);
        // readIntentExtras also starts the tab request. Its result arrives in showNobleTabs, which
        // uses the views that initViews binds.
        readIntentExtras();
        initViews();
    }

    protected NobleTabPresenter createNoblePresenter() {
        return new NobleTabPresenter();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        memberBgView = (ImageView) findViewById(R.id.fl_member_bg);
        nobleBgView = findViewById(R.id.fl_noble_bg);
        tabLayout = (KilaTabLayout) findViewById(R.id.mTabLayout);
        welfareView = (TextView) findViewById(R.id.tv_limit_welfare);
        topPager = (FollowViewPager) findViewById(R.id.top_noble_pager);
        bottomPager = (FollowViewPager) findViewById(R.id.bottom_noble_pager);
        memberView = findViewById(R.id.iv_member_view);
        beanAnimView = (ImageView) findViewById(R.id.iv_bean_anim);
        ballAnimView = findViewById(R.id.view_ball_anim);
        beanSuccessView = (TextView) findViewById(R.id.tv_vip_get_bean_success);
        beanLayout = (FrameLayout) findViewById(R.id.fl_vip_get_bean);

        // Keeps up to two pages on each side of the current one alive in each pager.
        topPager.setOffscreenPageLimit(2);
        bottomPager.setOffscreenPageLimit(2);

        // Links the pagers both ways so a swipe on either one moves both. setupTopPager and
        // setupBottomPager add the matching follow listeners.
        topPager.setFollowPager(bottomPager);
        bottomPager.setFollowPager(topPager);

        backView.setOnClickListener(clickListener);
        welfareView.setOnClickListener(clickListener);

        trackNobleCenterShow();
    }

    /**
     * Reports a page-show event with the user id and tier, and sends nothing when no user is
     * logged in. Noble users report their noble id and name, K-VIP users report -1 with the member
     * label, and everyone else reports -2 with the normal label. A noble user whose noble record
     * is null keeps the -2 defaults.
     */
    private void trackNobleCenterShow() {

        DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (null == loginUser) {
            return;
        }

        long nobleId = -2;
        String nobleName = getResources().getString(R.string.value_noble_normal);
        long userId = loginUser.getUid();
        if (loginUser.isNobleUser()) {
            DataNoble userNobleResp = loginUser.getUserNobleResp();
            if (null != userNobleResp) {
                nobleId = userNobleResp.getNobleId();
                nobleName = userNobleResp.getName();
            }
        } else if (loginUser.isKVipUser()) {
            nobleId = -1;
            nobleName = getResources().getString(R.string.value_noble_member);
        }

        // Capacity matches the three entries put below.
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", String.valueOf(userId));
        params.put("user_noble_id", String.valueOf(nobleId));
        params.put("user_noble_name", nobleName);
        EventTracker.trackEvent(this, "show_member&noble_center", params);
    }

    private void readIntentExtras() {
        NobleLottieGiftManager.getInstance().fetchLottieResources(getPageName());
        // A missing extra gives defaultNobleLevelId (0). A missing room id gives 0, which
        // getNobleBrief treats as no room. The tab request is sent only after these fields are
        // stored, so findSelectedTabIndex sees them.
        nobleLevelId = getIntent().getLongExtra(nobleLevelIdKey, defaultNobleLevelId);
        roomId = getIntent().getLongExtra(roomIdKey, 0L);
        roomName = getIntent().getStringExtra(roomNameKey);
        tagRemindText = getIntent().getStringExtra(tagRemindTextKey);

        //请求贵族列表
        ((NobleTabPresenter) getPresenter()).loadNobleTabs();
    }

    @Override
    public void showNobleTabs(DataNobleTabs tabs) {
        // Presenter callback. The tabs are kept for getNobleTabs and onGoodsSelected. The user in
        // the response is used without a null check, so the response must carry one.
        this.tabsData = tabs;
        DataLogin loginUser = tabs.getUserResp();
        updateWelfareView(loginUser);
        int selectedIndex = findSelectedTabIndex(tabs.getNobleRespList(), loginUser);
        setupTabs(tabs, selectedIndex);
    }

    /**
     * With no requested level, this picks the user's own noble entry if the user is noble or
     * renew-protected, the first non-noble entry for K-VIP users, and the first noble entry
     * otherwise. With a requested level, -1 picks the first non-noble entry, -2 the first noble
     * entry, and any other value the entry with that id. It returns 0 when nothing matches.
     * Example: for [member, noble 1, noble 2], a K-VIP user gets 0 and a user with neither gets 1.
     */
    private int findSelectedTabIndex(List<DataNoble> nobles, DataLogin loginUser) {
        int selectedIndex = 0;

        if (nobleLevelId == defaultNobleLevelId) {
            // Null, empty or single-entry lists return 0 before loginUser is touched.
            if (null == nobles || nobles.size() <= 0 || nobles.size() == 1) {
                return 0;
            }
            DataNoble userNobleResp = loginUser.getUserNobleResp();
            for (int i = 0; i < nobles.size(); i++) {
                DataNoble noble = nobles.get(i);
                //如果是贵族或者贵族过期则显示贵族tab
                boolean isNoble = loginUser.isNobleUser() || loginUser.isNobleRenewProtect();
                // The user's status does not change during the loop, so every pass takes the same
                // branch; only the test on the entry differs.
                if (null != userNobleResp && isNoble) {
                    if (noble.getNobleId() == userNobleResp.getNobleId()) {
                        selectedIndex = i;
                        break;
                    }
                } else if (loginUser.isKVipUser()) {
                    if (noble.isNoble()) {
                        continue;
                    }
                    //vip
                    selectedIndex = i;
                    break;
                } else {
                    //未开通,找贵族
                    if (!noble.isNoble()) {
                        continue;
                    }
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            if (null == nobles || nobles.size() <= 0 || nobles.size() == 1) {
                return 0;
            }
            for (int i = 0; i < nobles.size(); i++) {
                DataNoble noble = nobles.get(i);
                // Example: nobleLevelId 2 on [member, noble 1, noble 2] matches by id at index 2,
                // while -2 stops at index 1.
                if ((nobleLevelId == -1 && !noble.isNoble()) || (nobleLevelId == -2 && noble.isNoble()) || nobleLevelId == noble.getNobleId()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    @Override
    public void onRenewCompleted() {
        //成功后修改按钮状态
        startBeanFlyAnimation();
        welfareView.setText(R.string.person_member_has_sign);
        welfareView.setEnabled(false);
    }


    /**
     * User type 0 hides the button. Otherwise the button shows only when the privilege data says
     * to show it and the gold is positive. It is disabled with the signed text if the gold was
     * already claimed, and enabled with the gold amount formatted in if not. When the privilege
     * data is null, visibility is left unchanged.
     */
    private void updateWelfareView(DataLogin loginUser) {
        if (loginUser.getUserType() == 0) {
            //未开通VIP或贵族
            welfareView.setVisibility(View.GONE);
        } else {
            this.privilegeResp = loginUser.getPrivilegeResp();
            if (null != privilegeResp) {
                if (privilegeResp.isShow() && privilegeResp.getGold() > 0) {
                    welfareView.setVisibility(View.VISIBLE);
                    if (privilegeResp.isAlreadyGet()) {
                        welfareView.setEnabled(false);
                        welfareView.setText(R.string.person_member_has_sign);
                    } else {
                        welfareView.setEnabled(true);
                        welfareView.setText(String.format(getString(R.string.person_member_limit_welfare), privilegeResp.getGold()));
                    }
                } else {
                    //不满足条件,不展示
                    welfareView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 配置贵族tab
     *
     * @param tabs          贵族列表
     * @param selectedIndex 选中index
     */
    private void setupTabs(DataNobleTabs tabs, int selectedIndex) {
        final List<DataNoble> nobles = tabs.getNobleRespList();
        final DataLogin loginUser = tabs.getUserResp();
        // Mode and gravity values for the multi-tab case; the single member tab below switches the
        // mode.
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(false);

        // Both adapters are created fresh on each call, so a repeated showNobleTabs replaces them
        // rather than updating them.
        setupTopPager();
        setupBottomPager();

        // Data is filled before setupWithViewPager. The loops below index nobles by tab position,
        // so the tab count is expected to match the list size.
        topAdapter.setData(nobles, loginUser);
        bottomAdapter.updateData(nobles, loginUser);

        tabLayout.setupWithViewPager(topPager);
        // A single non-noble entry gets the member text view and no indicator.
        if (tabLayout.getTabCount() == 1) {
            DataNoble dataNoble = nobles.get(0);
            if (null != dataNoble && !dataNoble.isNoble()) {
                final KilaTabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.setCustomView(R.layout.tab_member_text);
                }
                // The right margin is 14 * 4 = 56 dp in pixels. The cast on the next line requires
                // the tab layout's parent to be a RelativeLayout.
                tabLayout.setTabMode(1);
                tabLayout.setSelectedTabIndicatorHeight(0);
                ((RelativeLayout.LayoutParams) tabLayout.getLayoutParams()).rightMargin = 14 * 4 * ScreenSize.ONE_DP;
            }
        } else {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    DataNoble dataNoble = nobles.get(i);
                    if (null != dataNoble && !dataNoble.isNoble()) {
                        tab.setCustomView(R.layout.tab_member_text);
                    } else {
                        tab.setCustomView(R.layout.tab_noble_text);
                    }
                }
            }
        }

        // Refreshes the tabs after their custom views were set.
        tabLayout.updateTabViews();

        // The checked position is set directly as well as through the pager, so the top adapter
        // marks the chosen card right away.
        topPager.setCurrentItem(selectedIndex);
        topAdapter.setCheckedPosition(selectedIndex);
    }

    private void setupTopPager() {
        topAdapter = new NobleTopListAdapter(this);
        topPager.setAdapter(topAdapter);
        topPager.setPageTransformer(false, new ParallaxPageTransformer());
        topPager.addFollowListener(new FollowPageChangeListener(bottomPager) {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left side of a drag, so the checked card follows it.
                topAdapter.setCheckedPosition(position);

                // Passes the scroll on to the base listener built with bottomPager.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                DataNoble noble = topAdapter.getNoble(position);
                int normalColor = getResources().getColor(R.color.color_FFDDA0);
                if (null != noble) {
                    // On a non-noble page, the offset runs 0..1 toward the next page. The noble
                    // background fades in with it, the member background stays opaque until the
                    // offset reaches 1, and the welfare button fades out. Example: offset 0.25
                    // gives noble background 0.25 and button alpha 0.75, still clickable; the
                    // button stops being clickable once its alpha is 0.
                    if (!noble.isNoble()) {
                        nobleBgView.setAlpha(positionOffset);
                        if (positionOffset == 1) {
                            memberBgView.setAlpha(0f);
                        } else {
                            memberBgView.setAlpha(1f);
                        }
                        welfareView.setAlpha(1.0f - 1.0f * positionOffset);
                        welfareView.setClickable(welfareView.getAlpha() == 0 ? false : true);
                        // Blends the indicator from the first color to the second in step with the
                        // offset.
                        normalColor = (int) argbEvaluator.evaluate(positionOffset, 0xFFFF8383, 0xFFFFDDA0);
                    } else {
                        // Noble pages show only the noble background and hide the welfare button,
                        // which can't be clicked there.
                        memberBgView.setAlpha(0f);
                        nobleBgView.setAlpha(1f);
                        welfareView.setClickable(false);
                        welfareView.setAlpha(0);
                    }
                    tabLayout.setSelectedTabIndicatorColor(normalColor);
                }

            }
        });
    }

    private void setupBottomPager() {
        bottomAdapter = new NoblePagerAdapter(getSupportFragmentManager());
        bottomPager.setAdapter(bottomAdapter);
        bottomPager.setPageTransformer(false, new FadePageTransformer());

        bottomPager.addFollowListener(new FollowPageChangeListener(topPager) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    @Override
    public NobleBrief getNobleBrief() {
        // Packs the room id and name into a brief only when the activity was launched with both.
        // The room id goes into the brief's noble id field.
        if (roomId > 0 && !TextUtils.isEmpty(roomName)) {
            NobleBrief tabsRequest = new NobleBrief();
            tabsRequest.setNobleId(roomId);
            tabsRequest.setNobleName(roomName);
            return tabsRequest;
        }
        return null;
    }

    @Override
    protected boolean canShowMini() {
        // This page never allows the mini view.
        return false;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public DataNobleTabs getNobleTabs() {
        return tabsData;
    }

    @Override
    public void onBackPressed() {
        // Closes the page directly instead of using the default back handling.
        finish();
    }

    /**
     * Single-click listener shared by the back and welfare views, routed by view id.
     */
    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.iv_back) {
                onBackPressed();
            } else if (v.getId() == R.id.tv_limit_welfare) {
                // Logs the tap, then asks the presenter for the renew reward; the result comes
                // back through onRenewCompleted.
                Analytics.track("default", "click_draw_gold", "1", null, getCurrentPageId(), "");
                ((NobleTabPresenter) getPresenter()).requestNobleRenew();
            }
        }
    };


    /**
     * Moves the bean along a quadratic curve. It starts above and to the left of the welfare
     * button, ends centered on the ball view, and bends through a control point at the ball's x
     * and the button's vertical middle. Positions come from getLeft/getTop, which are in each
     * view's parent coordinates, and are applied as translations of beanAnimView. Example: button
     * left 300 and width 90 give startX 270; top 500 and height 40 give startY 440.
     */
    private void startBeanFlyAnimation() {
        fadeInWelfareView();
        // 计算相关的位置
        // 左上角点
        int startX = welfareView.getLeft() - welfareView.getWidth() / 3;
        int startY = (int) (welfareView.getTop() - welfareView.getHeight() * 1.5f);
        // 中间点
        int middleX = ballAnimView.getLeft() + ballAnimView.getWidth() / 2 - beanAnimView.getWidth() / 2;
        // Centers the bean over the ball. Example: ball left 100 and width 60 with bean width 20
        // give middleX 100 + 30 - 10 = 120.
        int middleY = ballAnimView.getTop() + ballAnimView.getHeight() / 2 - beanAnimView.getHeight() / 2;
        // 右下角点
        int endX = middleX;
        int endY = middleY;
        // 控制点
        int controlX = middleX;
        int controlY = welfareView.getTop() + welfareView.getHeight() / 2;

        // 二阶贝塞尔曲线
        final Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);

        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        final float[] posTan = new float[2];

        // With a single value, the animator runs from 0 to the path length, so each update value
        // is a distance along the curve.
        ValueAnimator anim = ValueAnimator.ofFloat(pathMeasure.getLength());
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, posTan, null);
                // Points with a zero x or y are skipped, so the bean keeps its last offset there.
                if (posTan[0] != 0 && posTan[1] != 0) {
                    beanAnimView.setTranslationX(posTan[0]);
                    beanAnimView.setTranslationY(posTan[1]);
                }
            }
        });

        // 旋转动画
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(beanAnimView, "rotation", new float[]{-90f, 0f});
        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(beanAnimView, "scaleX", new float[]{0f, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(beanAnimView, "scaleY", new float[]{0f, 1f});
        AnimatorSet animSet = new AnimatorSet();
        // The flight, the turn from -90 to 0 degrees and the scale from 0 to 1 all run together
        // over 500 ms.
        animSet.playTogether(anim, rotationAnim, scaleX, scaleY);
        animSet.setDuration(500);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bean becomes visible only when the set starts. The success text starts 200
                // ms later, and the ball animation follows at the end.
                beanAnimView.setVisibility(View.VISIBLE);

                beanAnimView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBeanSuccess();
                    }
                }, 200);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playBallAnimation();
            }
        });
        animSet.start();
    }

    private void fadeInWelfareView() {
        // Fades the bean container in over the same 500 ms as the first flight.
        ObjectAnimator anim = ObjectAnimator.ofFloat(beanLayout, "alpha", new float[]{0f, 1f});
        anim.setDuration(500);
        anim.start();
    }

    private void showBeanSuccess() {
        // The value goes 1, 0, -1 over 500 ms, so the text moves from 20 dp below its place to 20
        // dp above. Alpha is -value and is applied only once it is non-negative, so the text fades
        // in during the second half. Example: value -0.5 gives -10 dp and alpha 0.5. Relies on
        // privilegeResp being non-null.
        final int offsetY = DensityUtils.dpToPx(this, 20);
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f, -1f);
        anim.setDuration(500);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                beanSuccessView.setText(String.format(getString(R.string.person_tv_vip_get_bean_success), privilegeResp.getGold()));
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                beanSuccessView.setTranslationY(offsetY * value);
                float alpha = 0f - value;
                if (alpha >= 0) {
                    beanSuccessView.setAlpha(alpha);
                }
            }
        });
        anim.start();
    }

    private void playBallAnimation() {
        // Swaps the bean for the ball. The ball's background must be an AnimationDrawable, or the
        // cast fails.
        beanAnimView.setVisibility(View.GONE);
        ballAnimView.setVisibility(View.VISIBLE);
        AnimationDrawable ball = (AnimationDrawable) ballAnimView.getBackground();
        ball.setOneShot(true);

        // Adds up the frame durations so the next step runs right after the last frame. Example:
        // three 100 ms frames give 300 ms.
        int duration = 0;
        for (int i = 0; i < ball.getNumberOfFrames(); i++) {
            duration += ball.getDuration(i);
        }
        // INVISIBLE rather than GONE keeps the ball's place in the layout; flyBeanToMember reads
        // its bounds. The second flight and the text fade then start together.
        ballAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //开启金豆飞行动画
                ballAnimView.setVisibility(View.INVISIBLE);
                flyBeanToMember();
                //fade out success view animation
                fadeOutBeanSuccess();
            }
        }, duration);
        ball.start();
    }

    private void fadeOutBeanSuccess() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(beanSuccessView, "alpha", new float[]{1f, 0f});
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Second flight: the bean starts at its current position, including the translation left by
     * the first flight, and curves to just above the center of the member view while it shrinks to
     * nothing. It uses setX/setY, which include translation, instead of the translations used by
     * the first flight.
     */
    private void flyBeanToMember() {
        beanAnimView.setImageResource(R.drawable.vip_get_bean_10);
        beanAnimView.setVisibility(View.VISIBLE);
        // 计算相关的位置
        // 左上角点
        int startX = (int) beanAnimView.getX();
        int startY = (int) beanAnimView.getY();
        // 中间点
        int middleX = ballAnimView.getLeft() + ballAnimView.getWidth() / 2 - beanAnimView.getWidth() / 2;
        // 右下角点
        int endX = memberView.getLeft() + memberView.getWidth() / 2 - beanAnimView.getWidth() / 2;
        // Example: member top 800 and height 60 give endY 770.
        int endY = memberView.getTop() - memberView.getHeight() / 2;
        // 控制点
        int controlX = middleX;
        int controlY = welfareView.getTop() + welfareView.getHeight() / 2;

        // 二阶贝塞尔曲线
        final Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);

        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        final float[] posTan = new float[2];

        // No interpolator is set here, so the default one is used, unlike the linear first flight.
        ValueAnimator anim = ValueAnimator.ofFloat(pathMeasure.getLength());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeOutBeanLayout();
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, posTan, null);
                if (posTan[0] != 0 && posTan[1] != 0) {
                    beanAnimView.setX(posTan[0]);
                    beanAnimView.setY(posTan[1]);
                }
            }
        });

        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(beanAnimView, "scaleX", new float[]{1f, 0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(beanAnimView, "scaleY", new float[]{1f, 0f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, scaleX, scaleY);
        // The flight and the shrink share 700 ms, matching fadeOutBeanLayout, which starts with
        // them.
        animSet.setDuration(700);
        animSet.start();
    }

    private void fadeOutBeanLayout() {
        // Fades the whole bean container out over the same 700 ms as the second flight.
        ObjectAnimator anim = ObjectAnimator.ofFloat(beanLayout, "alpha", new float[]{1f, 0f});
        anim.setDuration(700);
        anim.start();
    }


    @Override
    public void onNobleSelected(DataNoble dataNoble) {
        // A null selection opens the buy dialog with id 0.
        long nobleId = 0;
        if (dataNoble != null) {
            nobleId = dataNoble.getNobleId();
        }
        NobleBuyDialogFragment dialogFragment = NobleBuyDialogFragment.newInstance(nobleId);
        dialogFragment.show(getSupportFragmentManager(), NobleBuyDialogFragment.class.getName());
    }

    @Override
    public void onGoodsSelected(List<DataGoods> listData) {
        //选中后确认购买
        if (listData == null || listData.size() == 0) {
            // An empty or null list opens nothing.
            return;
        }
        MemberRightPayDialogFragment payDialogFragment = MemberRightPayDialogFragment.newInstance();
        // tabsData is set in showNobleTabs, so this assumes tabs have loaded. tagRemindText may be
        // null.
        payDialogFragment.setData(listData, tabsData.getUserResp(), tagRemindText);
        payDialogFragment.show(getSupportFragmentManager(), MemberRightPayDialogFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        // The pagers are released and emptied before super.onDestroy(). The top adapter is
        // cleared, while the bottom adapter is only dropped.
        if (topPager != null) {
            topPager.release();
            topPager.removeAllViews();
            topPager = null;
        }

        if (bottomPager != null) {
            bottomPager.release();
            bottomPager.removeAllViews();
            bottomPager = null;
        }
        if (topAdapter != null) {
            topAdapter.clear();
            topAdapter = null;
        }
        if (bottomAdapter != null) {
            bottomAdapter = null;
        }
        super.onDestroy();
        // The close event is posted after super.onDestroy() has run.
        EventBusHelper.post(new NobleCenterCloseEvent());
    }
}
