/*
 * Runs the group detail screen: the static launch helpers open it with a group id, and it either
 * plays an enter transition from a cached cover image or shows its content at once, then binds
 * views and listeners and asks GroupDetailPresenter for the group. Presenter callbacks such as
 * showGroupDetails, showGroupInfo, showContributors, showStarLevel, onJoinSuccess and onExitGroup
 * fill the header, and a delayed step builds the tab pager from the group's flow list.
 * groupDetails, joined, currentPage and the parallel fragments/titles lists are the state the
 * handlers share, so views must be bound before any callback touches them. Uploads aimed at this
 * group drive a progress bar, and analytics events carry the group id plus any source arguments
 * from the launching page.
 */
package com.solrino.group.groupdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.AnalyticsPage;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataParadise;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.event.GuardInterceptEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.publish.PublishFileManager;
import com.solrino.base.publish.PublishListener;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.publish.UploadListener;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.user.YueHuaLiveNavigator;
import com.solrino.base.user.MediaNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.mini.MiniPlayerListener;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabItemScaleListener;
import com.solrino.config.SchemeUrls;
import com.solrino.dynamic.GroupInfoProvider;
import com.solrino.group.R;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.analytics.GroupAnalytics;
import com.solrino.group.anim.EasyTransition;
import com.solrino.group.anim.EasyTransitionOptions;
import com.solrino.group.anim.EnterAnimation;
import com.solrino.group.anim.TransitionCache;
import com.solrino.group.groupdetail.signin.PunchCardDialog;
import com.solrino.group.groupdetail.dynamic.DynamicFragment;
import com.solrino.group.groupdetail.dynamic.GroupDynamicFragment;
import com.solrino.group.groupdetail.dynamic.action.DynamicActionListener;
import com.solrino.group.groupdetail.dynamic.action.DynamicDialogListener;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.group.groupdetail.introduce.IntroduceFragment;
import com.solrino.group.groupdetail.join.GroupJoinDialog;
import com.solrino.group.groupdetail.member.GroupMemberActivity;
import com.solrino.group.groupdetail.starlevel.StarLevelDialog;
import com.solrino.group.helper.PostMediaChooser;
import com.solrino.group.labelDetail.LabelDetailFragment;
import com.solrino.group.list.DynamicTopAdapter;
import com.solrino.group.list.GroupPagerAdapter;
import com.solrino.group.listener.ListActionCallback;
import com.solrino.group.listener.PageActionListener;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.group.network.data.DataGroupStarLevel;
import com.solrino.group.network.data.DataInfoFlow;
import com.solrino.group.publish.GroupEntryHelper;
import com.solrino.group.state.GroupHolder;
import com.solrino.group.state.ToggleState;
import com.solrino.group.view.GroupGuideAnimView;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.group.view.LottieButton;
import com.solrino.helper.DialogHelper;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

import swipetoloadlayout.OnRefreshListener;

/**
 * 群详情页
 */

public class GroupDetailsActivity
        extends BaseMVPActivity
        implements ViewPager.OnPageChangeListener,AnalyticsPage,MiniPlayerListener,KilaTabLayout.OnTabSelectedListener,
        GroupInfoProvider, DynamicTopAdapter.OnTopItemClickListener,
        ListActionCallback,
        DynamicActionListener,GroupJoinDialog.JoinFinishListener,GroupDetailView, DismissListener,OnRefreshListener {
    /**
     * 标记日志TAG
     */
    public static final String LOG_TAG = "GroupDetailsActivity";
    /**
     * Passed as the page source when onFeedItemChanged forwards a group operation to the
     * presenter.
     */
    public static final String PAGE_ID_SOURCE = "Android_GroupDetailsActivity";
    /**
     * 管理的requestCode
     */
    public static final int REQUEST_CODE_MANAGER = 10;
    /**
     * 派对的requestCode
     */
    public static final int REQUEST_CODE_PARTY = 20;
    public static final String GROUP_STREAM_REFRESH_ACTION = "groupStreamRefresh";
    /**
     * Request code for the camera capture the media chooser starts; onActivityResult routes its
     * result back to mediaPicker.
     */
    private static final int REQUEST_PICK_PHOTO = 40;
    /**
     * Intent extra holding the launching page's Bundle; the introduce tab receives it, and the
     * report helpers copy its biz_type and dynamic values into source params.
     */
    private static final String KEY_SOURCE_ARGS = "key_source_args";
    /**
     * Set by onRefresh and cleared by onDismiss, so the spinner-hiding task is posted only for
     * refreshes this page started.
     */
    private boolean refreshing;

    //    刷新结束任务
    private final Runnable hideRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (coordinatorLayout != null && !(isDetached() || isDestoryed())){
                coordinatorLayout.finishRefresh();
            }
        }
    };

    /**
     * Delegates to the protected newPresenter factory, so a subclass can supply a different
     * GroupDetailPresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Common launcher: puts the group id, the caller's page id when the context provides one, and
     * the optional source Bundle into the intent. When both a view and an Activity context are
     * given it starts through EasyTransition with that view; otherwise it calls startActivity
     * directly.
     */
    private static void launchDetail(Context context, int groupId, View view, Bundle sourceArgs) {
        Intent intent = new Intent(context,GroupDetailsActivity.class);
        intent.putExtra("groupId",groupId);
        if (context instanceof UxaPageProvider){
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        if (sourceArgs != null){
            intent.putExtra(KEY_SOURCE_ARGS,sourceArgs);
        }
        // The transition needs an Activity, so a non-Activity context with a view still takes the
        // plain startActivity path.
        if (view != null && context instanceof Activity){
            EasyTransition.startTransition(intent, EasyTransitionOptions.create((Activity) context, view));
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 打开群详情页
     * @param context
     * @param groupId 群id
     * @param view 图片动画view
     */
    public static void launchDetailFromView(Context context, int groupId, View view){
        launchDetail(context,groupId,view,null);
    }

    /**
     * 开启群详情页
     * @param context
     * @param groupId 群id
     * @param sourceArgs 源页面参数
     */
    public static void launchDetailWithArgs(Context context, int groupId, Bundle sourceArgs){
        launchDetail(context,groupId,null,sourceArgs);
    }

    /**
     * 打开群详情页
     * @param context
     * @param groupId 群id
     */
    public static void launchDetailById(Context context, int groupId){
        launchDetail(context,groupId,null,null);
    }

    private ImageView coverImage;//过度封面
    private RelativeLayout detailRoot;
    /**
     * Created only in playEnterAnimation; on the plain path it stays null, so showLoading plays no
     * cover animation.
     */
    private EnterAnimation enterAnimation;

    /**
     * 初始化view
     * 获取数据
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Builds the page, then reads the group id and the isShowAnim flag. The flag chooses
        // between the animated entry and showing content at once, and both paths later bind views
        // and request data.
        setContentView(R.layout.group_activity_group_details);
        coverImage = findViewById(R.id.iv_group_cover);
        detailRoot = findViewById(R.id.rl_group_detail);
        // Pixel margins are computed before bindViews, which reads bottomMarginMini and
        // bottomMarginNormal to place the floating bar. At density 3, 8dp is 24 px, 44dp is 132 px
        // and 72dp is 216 px.
        marginSmall = DensityUtils.dpToPx(this, 8);
        bottomMarginNormal = DensityUtils.dpToPx(this, 44);
        bottomMarginMini = DensityUtils.dpToPx(this, 44 + 28);
        Intent intent = getIntent();
        // With no intent no views are bound and no data is requested; a missing groupId extra
        // leaves the id at 0.
        if(intent != null){
            boolean isShowLoadingAnimation = intent.getBooleanExtra("isShowAnim",false);
            groupId = intent.getIntExtra("groupId",0);
            if (isShowLoadingAnimation) {
                playEnterAnimation();
            }else {
                showContentWithoutAnim();
            }
        }
        EventTracker.trackEvent(this, "group_open");
    }

    /**
     * Plain entry: hides the transition cover, reveals the detail layout, then binds views before
     * listeners (the listeners reference those views) and requests the group.
     */
    private void showContentWithoutAnim() {
        coverImage.setVisibility(View.GONE);
        detailRoot.setVisibility(View.VISIBLE);
        bindViews();
        bindListeners();
        requestGroupData();
    }

    /**
     * Animated entry: puts the cached bitmap, or else a GIF from the cached path, onto the cover,
     * then runs a 500 ms decelerating transition. The real layout is only bound and data requested
     * after that transition ends.
     */
    private void playEnterAnimation(){
        Bitmap bitmap = TransitionCache.getInstance().getBitmap();
        String gifPath = TransitionCache.getInstance().getGifPath();
        // The bitmap takes priority over the GIF and is cleared from the cache after use, so a
        // later launch cannot reuse this page's cover.
        if (bitmap != null){
            coverImage.setImageBitmap(bitmap);
            TransitionCache.getInstance().setBitmap(null);
        }else if (!TextUtils.isEmpty(gifPath)){
            try {
                GifDrawable gifDrawable = new GifDrawable(gifPath);
                gifDrawable.setLoopCount(65530);
                coverImage.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        enterAnimation = new EnterAnimation();
        // Fires when the cover animation started by showLoading ends. The cover is hidden, and the
        // first-visit join guide may be shown.
        enterAnimation.setEnterListener(new EnterAnimation.OnEnterListener() {
            @Override
            public void onEnterFinished() {
                coverImage.setVisibility(View.GONE);
                boolean isFirstEnterGroupDetail = (Boolean) PrefsHelper.getValue(GroupDetailsActivity.this,"is_first_in_group_detail",true);
                // The pref defaults to true, so the guide is considered until it has been shown
                // once. It is only written false after the guide actually plays; a first visit
                // while already joined, or with a creation message pending, leaves the flag set
                // for a later visit.
                if (!isFirstEnterGroupDetail){
                    guideAnimView.setVisibility(View.GONE);
                }else {
                    Intent intent = getIntent();
                    String content = intent.getStringExtra("content");
                    if(!joined && TextUtils.isEmpty(content)){
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guideAnimView,"alpha",0f,1f);
                        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        objectAnimator.setDuration(200);
                        objectAnimator.start();
                        // The gesture is centred on the join button in window coordinates. For a
                        // button at (40, 600) that is 100 × 40 px, the centre is (90, 620).
                        int joinPoint[] = new int[2];
                        joinButton.getLocationInWindow(joinPoint);
                        int joinWidth = joinButton.getWidth();
                        int joinHeight = joinButton.getHeight();
                        int centerX = joinPoint[0] + (joinWidth/2);
                        int centerY = joinPoint[1] +(joinHeight /2);
                        guideAnimView.setGestureLayout(centerX,centerY,GroupDetailsActivity.this);
                        guideAnimView.setVisibility(View.VISIBLE);
                        guideAnimView.startAnimation();
                        PrefsHelper.putValue(GroupDetailsActivity.this,"is_first_in_group_detail",false);
                    }
                }
            }
        });
        // The three setup calls run only after the transition ends; requestGroupData comes before
        // bindListeners here, unlike the plain path.
        EasyTransition.runEnterTransition(this, 500, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detailRoot.setVisibility(View.VISIBLE);
                bindViews();
                requestGroupData();
                bindListeners();
            }
        });
    }

    private ImageView backgroundImage;//群背景图
    private View bgColorView;
    private View bgGradientView;
    private ImageView backButton;//返回
    private ImageView settingButton;//设置
    private ImageView shareButton;//分享
    private RCFrameLayout rootLayout;
    private UxinSimpleCoordinatorLayout coordinatorLayout;//拓展头部
//    header
    private ImageView groupCover;
    private TextView groupNameText;//群昵称
    private LottieButton joinButton;//加入群 和踢出群按钮
    private TextView joinText;//加入群文字

    private Group idolGroup;
    private GroupUserInfoView userInfoView;//aidou信息

    private TextView introduceText;
    private LinearLayout headCornerContainer;
    private Group headWhiteGroup;
    private GroupPagerAdapter pagerAdapter;
    private ConstraintLayout headLayout;
    private RCImageView titleIcon;//标题栏群 icon
    private TextView titleText;
    private RelativeLayout floatLayout;//底部浮层区域
    private RelativeLayout tabRoot;//tab显示的区域
    private ImageView publishButton;//发布按钮
    private ImageView roomButton;//房间按钮
    private FrameLayout guideContainer;//引导浮层容器
    private LinearLayout floatBg;
    private View hoverRoot;
    private GroupGuideAnimView guideAnimView;

    private DataGroupDetails groupDetails;
    private DynamicTopAdapter dynamicTopAdapter;
    private boolean groupLeader;//是否为团长
    /**
     * 模块章节
     */
    private KilaTabLayout tabLayout;
    /**
     * 内容
     */
    private ViewPager viewPager;
    /**
     * baseFragment
     */
    private ArrayList<BaseFragment> fragments;
    private OnSingleClickListener clickListener;
    private List<String> titles;
    /**
     * 当前所在页
     */
    private int currentPage = 1;
    /**
     * 介绍
     */
    private IntroduceFragment introduceFragment;
    /**
     * 推文
     */
    private DynamicFragment feedFragment;
    /**
     * 动态
     */
    private GroupDynamicFragment dynamicFragment;
    /**
     * 动态操作回调
     */
    private DynamicDialogListener dynamicOperator;
    /**
     * 群id
     */
    private int groupId;
    /**
     * 是否加入
     */
    private boolean joined;
    /**
     * 群发布上传进度条
     */
    private UploadProgressBar uploadProgressBar;

    private RelativeLayout.LayoutParams floatBgParams;
    private int marginSmall;//8dp
    private int bottomMarginNormal;//44dp
    private int bottomMarginMini;//72dp

    /**
     * 进入页面时间
     */
    private long enterTime;

    private PostMediaChooser mediaPicker;
    private View emptyView;//空数据视图

    private String groupName;

    /**
     * 播放了dismiss动画的标记
     */
    private boolean enterAnimPlayed = false;
    /**
     * Whether the root's top corners are currently rounded; the scroll listener checks it so the
     * radius changes only when the scroll position crosses the header height, not on every event.
     */
    boolean roundedTop;
    /**
     * Looks up every view the data callbacks use, creates the media chooser once, and places the
     * floating bar above the mini player when one is showing.
     */
    private void bindViews() {
        backgroundImage = findViewById(R.id.iv_bg);
        bgColorView = findViewById(R.id.bg_color);
        bgGradientView = findViewById(R.id.bg_gradient);
        backButton = findViewById(R.id.iv_back);
        settingButton = findViewById(R.id.iv_setting);
        shareButton = findViewById(R.id.iv_share);
        rootLayout = findViewById(R.id.root);
        coordinatorLayout = findViewById(R.id.groupDetailLayout);
        bindHeaderViews();
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        viewPager = findViewById(R.id.viewPager);
        uploadProgressBar = findViewById(R.id.upload_progress);
        titleIcon = findViewById(R.id.iv_title_icon);
        titleText = findViewById(R.id.tv_title_group);
        headLayout = findViewById(R.id.headLayout);
        floatLayout = findViewById(R.id.ll_float);
        tabRoot = findViewById(R.id.rl_tab_root);
        emptyView = findViewById(R.id.empty_view);
        publishButton = findViewById(R.id.iv_group_publish);
        roomButton = findViewById(R.id.iv_group_room);
        guideContainer = findViewById(R.id.fl_guide_container);
        floatBg = findViewById(R.id.fl_float_bg);
        hoverRoot = findViewById(R.id.rl_hover_root);
        guideAnimView = findViewById(R.id.group_guide_anim_view);
        // Kept across calls so a second bindViews reuses the chooser; its listener is replaced
        // each time.
        if (mediaPicker == null) {
            mediaPicker = new PostMediaChooser();
        }
        mediaPicker.setListener(new PostMediaChooser.ChooserListener() {
            @Override
            public void onCameraReady() {
                // do nothing
            }

            @Override
            public void onPhotoTaken(Uri uri) {
                // A camera capture is started for the given uri with REQUEST_PICK_PHOTO, so the
                // result returns through onActivityResult.
                MediaPicker.openCamera(GroupDetailsActivity.this,uri,REQUEST_PICK_PHOTO);
            }

            @Override
            public void onImagesSelected(ArrayList<Image> paths) {
                // Selected images are handed to the video module service for publishing, using the
                // tag set in PublishParams when the publish button was tapped.
                ServiceLocator.getInstance().getVideoModuleService().publishImages(GroupDetailsActivity.this,paths);
            }
        });
        // Kept as a field because updateFloatBottomMargin later changes the same params object.
        floatBgParams = (RelativeLayout.LayoutParams) floatBg.getLayoutParams();
        floatBgParams.bottomMargin = isMiniShowing() ? bottomMarginMini : bottomMarginNormal;
        floatBg.setLayoutParams(floatBgParams);
    }

    private void bindHeaderViews() {
        groupCover = findViewById(R.id.iv_group);
        groupNameText = findViewById(R.id.tv_group_name);
        joinButton = findViewById(R.id.join_btn);
        joinText = findViewById(R.id.tv_group_join_text);
        idolGroup = findViewById(R.id.group_aidou);
        userInfoView = findViewById(R.id.view_bean_user);
        introduceText = findViewById(R.id.tv_group_introduce);
        headCornerContainer = findViewById(R.id.head_corner_container);
        headWhiteGroup = findViewById(R.id.head_white_group);
    }

    /**
     * Wires clicks, page changes, scroll effects and pull-to-refresh; it must run after bindViews
     * because it reads those view fields.
     */
    private void bindListeners() {
        createClickListener();
        backButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);

        viewPager.addOnPageChangeListener(this);
        roomButton.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);
        floatBg.setOnClickListener(clickListener);
        joinText.setOnClickListener(clickListener);
        // Maps the coordinator's scroll to header effects using the header height as the full
        // range. With a 300 px header, scrolling 150 px gives colour alpha 0.5 and gradient alpha
        // 0.5; at 270 px the ratio 0.9 is capped to 0.8 for the colour, while the gradient drops
        // to 0.1.
        coordinatorLayout.setScrollChangeListen(new UxinSimpleCoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
                int da = coordinatorLayout.getScrollY();
                int max = headLayout.getHeight();
                // The root gets 18-radius top corners once the header is scrolled away and loses
                // them when scrolled back.
                if (da >= max && !roundedTop){
                    rootLayout.setTopLeftRadius(18);
                    rootLayout.setTopRightRadius(18);
                    roundedTop = true;
                }else if (da <= max && roundedTop){
                    rootLayout.setTopLeftRadius(0);
                    rootLayout.setTopRightRadius(0);
                    roundedTop = false;
                }
                float ratio = da * 1f / max;
                bgColorView.setAlpha(ratio > 0.8f ? 0.8f : ratio);
                float gradientAlpha = 1f - ratio;
                gradientAlpha = gradientAlpha < 0f ? 0f : gradientAlpha;
                bgGradientView.setAlpha(gradientAlpha);
                // The title bar fades in over the height of the name text. A 60 px name scrolled
                // 30 px gives alpha 0.5; scrolling 60 px or more clamps it to 1.
                ratio = da * 1f / groupNameText.getHeight();
                ratio = ratio > 1f ? 1f : ratio;
                titleIcon.setAlpha(ratio);
                titleText.setAlpha(ratio);
            }
        });
        coordinatorLayout.setOnRefreshListener(this);
        guideAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideAnimView.hideGuide();
            }
        });
        // Paired with the unregister call in onDestroy.
        DisplayHelper.getInstance().register(this);
    }


    /**
     * One listener serves the page's buttons and dispatches on the clicked view's id.
     */
    private void createClickListener() {
        clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int i = v.getId();
                if (i == R.id.iv_back) {
                    reportPageEvent("default","group_page_back","1");
                    finish();

                } else if (i == R.id.iv_setting) {
                    // Management needs the loaded group, since its data is passed to
                    // GroupManagerActivity; the result comes back as REQUEST_CODE_MANAGER.
                    if (groupDetails == null) {
                        return;
                    }
                     /*
                    群管理，点进去即为进入群资料修改
                     */
                    Intent intent = new Intent(GroupDetailsActivity.this, GroupManagerActivity.class);
                    intent.putExtra("data_group_info", groupDetails.getTagResp());
                    startActivityForResult(intent, REQUEST_CODE_MANAGER);

                } else if(i == R.id.iv_share){
                    // A static flag picks the share flow: one builds share content from the
                    // group's member count, name and cover, and needs loaded data; the other asks
                    // the presenter for share info by id alone.
                    if (LabelWorksFragment.isGroupShareMode){
                        if (groupDetails == null) {
                            return;
                        }
                        DataGroup group = groupDetails.getTagResp();
                        if (group == null){
                            return;
                        }
                        ((GroupDetailPresenter) getPresenter()).loadPersonShareContent(group.getRefCount(),group.getName(),group.getCoverPicUrl(),groupId);
                        EventTracker.trackEvent(GroupDetailsActivity.this, "group_share");
                        reportPageEvent("share","group_page_share","1");
                    }else {
                        ((GroupDetailPresenter) getPresenter()).loadShareInfo(groupId);
                        EventTracker.trackEvent(GroupDetailsActivity.this, "group_share");
                        reportPageEvent("share","group_page_share","1");
                    }
                }else if (i == R.id.join_btn) {//点击加入群
                    onJoinButtonClicked();
                } else if (i == R.id.iv_group_publish) {//发布
                    // Joined users get the media chooser right away. Others see a join dialog
                    // whose listener is this activity, so onJoinFinished opens the chooser after
                    // joining.
                    if (groupDetails != null) {
                        DataGroup tagResp = groupDetails.getTagResp();
                        if (tagResp != null){
                            if (tagResp.isJoinGroup()){
                                mediaPicker.showChooser(GroupDetailsActivity.this);
                            }else {
                                GroupJoinDialog dialog = GroupJoinDialog.newInstance(tagResp);
                                dialog.setListener(GroupDetailsActivity.this);
                                GroupEntryHelper.showJoinDialog(GroupDetailsActivity.this, dialog, tagResp);
                            }
                            // The publish target is recorded either way, which is what lets
                            // updateUploadProgress and onDestroy match later uploads to this group
                            // id.
                            PublishParams.getInstance().setTagAndTarget(toDataTag(tagResp), GroupDetailsActivity.this.getClass().getName());
                            EventTracker.trackEvent(GroupDetailsActivity.this, "group_post");
                        }
                    }
                    ((GroupDetailPresenter) getPresenter()).trackEvent("default","group_page_post","1", getCurrentPageId());
                } else if (i == R.id.iv_group_room) {//房间
                    // The room button does nothing until the group data includes room info.
                    if (groupDetails != null) {
                        if (groupDetails.getRoomResp() != null) {
                            DataLiveRoomInfo roomResp = groupDetails.getRoomResp();
                            YueHuaLiveNavigator navigator = ServiceLocator.getInstance().getLiveModuleService();
                            navigator.enterRoom(GroupDetailsActivity.this,getPageName(),roomResp.getRoomId(),14003L);
                        }
                    }
                }else if (i == R.id.tv_group_join_text){
                    // The member list receives the displayed member-count text as its label.
                    GroupMemberActivity.start(GroupDetailsActivity.this, groupId, joinText.getText().toString().trim());
                }
            }
        };
    }


    /**
     * The dynamic operator is created here, before the tabs exist, because buildTabFragments hands
     * it to the feed and dynamic fragments after the data arrives.
     */
    private void requestGroupData() {
        ((GroupDetailPresenter) getPresenter()).loadGroupDetails(groupId);
        dynamicOperator = new DynamicDialogListener(this, getPageName());
    }

    /**
     * Overridable factory used by createPresenter.
     */
    protected GroupDetailPresenter newPresenter() {
        return new GroupDetailPresenter();
    }

    /**
     * Main data callback. A null result switches to the error view. Otherwise the header updates
     * at once, while room entry, tabs, pinned items and the creation message follow 900 ms later,
     * skipped if the page has been destroyed by then. showLoading starts the cover animation,
     * first-time visitors trigger the contributor load, and the idol user row is bound.
     */
    @Override
    public void showGroupDetails(DataGroupDetails data) {
        if(data== null){
            showLoadError();
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        groupDetails = data;
        // groupLeader is stored before the delayed block because buildTabFragments and
        // bindDynamicTops pass it on.
        if (data.getTagResp() != null) {
            DataGroup tagResp = data.getTagResp();
            if (tagResp != null) {
                this.groupLeader = tagResp.isGroupLeader();
            }
        }

        updateGroupInfoLayout();
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestoryed()) {
                    return;
                }
                updateRoomEntry();
                setupIntroduceTabs();
                updateDynamicTopsVisibility();
                showPendingContent();//显示创建群成功对话框
            }
        }, 900);
        showLoading();
        handleFirstEnter(data);
        bindUserInfo();
        // 已加入且今天还没打卡: 签到框取到签到信息后自己弹出
        if (data.getTagResp() != null && data.getTagResp().isJoinGroup() && data.getTagResp().getIsCheckIn() == 0) {
            new PunchCardDialog(this, groupId, null).loadData();
        }
    }

    @Override
    public void showGroupInfo(DataGroupDetails data) {
        groupDetails = data;
        updateGroupInfoLayout();
        updateDynamicTopsVisibility();
    }

    /**
     * Shows the idol user row only when getIdolUser returns someone. With no honor data, style 0
     * and an empty suffix are used; taps on the user, level, VIP, guard and medal each open their
     * page.
     */
    private void bindUserInfo() {
        final DataLogin login = getIdolUser();
        if (login != null){
            idolGroup.setVisibility(View.VISIBLE);
            int styleId = 0;
            String suffix = "";
            if (login.getUserHonorResp() != null){
                UserHonorResp userHonorResp = login.getUserHonorResp();
                styleId = userHonorResp.getStyleId();
                suffix = userHonorResp.getItemName();
            }
            userInfoView.setUserInfo(login, styleId, suffix, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    点击用户跳转个人资料
                    ServiceLocator.getInstance().getConfigService().openUserProfile(GroupDetailsActivity.this,login.getUid());
                }
            }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long uid) {
//                    点击等级跳转个人资料
                    ServiceLocator.getInstance().getConfigService().openUserProfile(GroupDetailsActivity.this,uid);
                }

                @Override
                public void onVipClick() {
//                    vip会员
                    PageRouter.navigate(GroupDetailsActivity.this, SchemeUrls.getVipRechargeSchemeUrl());
                }

                @Override
                public void onGuardClick(long userId) {
//                    点击守护
                    ServiceLocator.getInstance().getExtraService().openGuardian(GroupDetailsActivity.this,userId,false);
                }

                @Override
                public void onMedalClick(Context context, DataLogin dataLogin) {
//                    点击勋章
                    ServiceLocator.getInstance().getExtraService().openMedal(GroupDetailsActivity.this,dataLogin);
                }
            });
        }else {
            idolGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the idol user only for groups whose type is 1; any other type, or missing data,
     * gives null and hides the idol row.
     */
    private DataLogin getIdolUser(){
        if (groupDetails != null){
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null && dataGroup.getGroupType() == 1){
                return dataGroup.getIdolUserResp();
            }
        }
        return null;
    }
    /**
     * 处理第一次进入的逻辑 打开批量关注管理界面
     *
     * @param data
     */
    private void handleFirstEnter(DataGroupDetails data) {
        // Triggers only on the server's first-visit flag; the result arrives in showContributors.
        if (data.isFirstTimeEnter()) {
            ((GroupDetailPresenter) getPresenter()).loadContributorList(groupId);
        }
    }

    /**
     * An empty or null list shows nothing. Otherwise any earlier batch-follow fragment with the
     * same tag is removed in the same transaction, so only one is attached, and a show event is
     * reported with the current user's uid.
     */
    @Override
    public void showContributors(List<DataLogin> users) {
        if (users != null && users.size() > 0) {
            GroupBatchAttentionFragment fragment = GroupBatchAttentionFragment.newInstance(groupId);
            fragment.setUsers(users);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            final Fragment prev = fragmentManager.findFragmentByTag("groupBatchAttentionFragment");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.add(fragment, "groupBatchAttentionFragment");
            // commitAllowingStateLoss lets this run after the activity state has been saved
            // without throwing.
            fragmentTransaction.commitAllowingStateLoss();
            reportUserEvent("default", "show_contributor", "3", ServiceLocator.getInstance().getAccountService().getUid());
        }
    }

    /**
     * 群布局信息更新
     */
    private void updateGroupInfoLayout() {
        // Returns quietly when the data or its group part is missing, leaving the previous header
        // in place.
        if (groupDetails == null) {
            return;
        }
        DataGroup tagResp = groupDetails.getTagResp();
        if (tagResp == null) {
            return;
        }

        UGCClassificationResp themeColor = tagResp.getThemeColor();
        if (themeColor != null) {
            // The theme colour string goes to Color.parseColor, which throws on text it cannot
            // parse.
            bgColorView.setBackgroundColor(Color.parseColor(themeColor.getClassificationDesc()));
        }
        ImageLoader.getInstance().loadBackground(backgroundImage, tagResp.getBackGroundPic());
        groupName = tagResp.getName();
        groupNameText.setText(tagResp.getName());
        titleText.setText(tagResp.getName());
        String friendLabel = tagResp.getFriendTitle();
        // The member count is formatted, then combined with the group's member title, or the
        // default group_member string when that title is empty.
        String memberText = NumberFormatUtils.formatNumber(tagResp.getMemberNum(),true);
        if (TextUtils.isEmpty(friendLabel)){
            friendLabel = getString(R.string.group_member);
        }
        joinText.setText(String.format(getString(R.string.group_member_count_text),memberText,friendLabel));
        // Only the group leader sees the settings button.
        settingButton.setVisibility(tagResp.isGroupLeader() ? View.VISIBLE : View.GONE);
        hoverRoot.setVisibility(View.VISIBLE);
        // joined and the join button follow the server's flag each time the header is rebuilt.
        joined = tagResp.isJoinGroup();
        joinButton.setToggled(joined);
        introduceText.setText(tagResp.getGroupDesc());
        ImageLoader.getInstance().loadImage(groupCover, tagResp.getCoverPicUrl(), R.drawable.icon_default_group_pic, DensityUtils.dpToPx(this,51), DensityUtils.dpToPx(this,68));
        ImageLoader.getInstance().loadImage(titleIcon, tagResp.getCoverPicUrl(), R.drawable.icon_default_group_pic, DensityUtils.dpToPx(this,22), DensityUtils.dpToPx(this,30));

        bgGradientView.setVisibility(View.VISIBLE);
    }

    /**
     * contentShown makes the creation message appear at most once, even if showGroupDetails runs
     * again. The flag is set even when the intent has no message.
     */
    private void showPendingContent() {
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("content");
            if (!contentShown) {
                if (!TextUtils.isEmpty(content)) {
                    guideContainer.setVisibility(View.VISIBLE);
                    showCreateSuccessDialog(content);
                }
                contentShown = true;
            }
        }
    }
    private boolean contentShown;
    /**
     * Shows the creation message in a single-button dialog. Confirming opens the guide fragment
     * unless the per-user guide flag is already true.
     */
    private void showCreateSuccessDialog(String content) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.group_layout_create_group_success_content, null);
        TextView msgText = inflate.findViewById(R.id.tv_msg);
        msgText.setText(content);
        showCustomDialog(this, 15, getResources().getString(R.string.tv_create_group_success_confirm), 0, inflate, getResources().getString(R.string.group_tv_create_group_success), true, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (isDestoryed()){
                    return;
                }
                long uid = ServiceLocator.getInstance().getAccountService().getUid();
                // The key includes the uid, so each account on the device keeps its own guide
                // flag.
                Object isShow = PrefsHelper.getValue(GroupDetailsActivity.this,"is_show_group_guide"+uid,false);
                if(!(boolean)isShow){
                    showGuideFragment();
                }
            }
        });
    }

    /**
     * Public helper that builds a single-button CommonDialog; it does nothing once the page is
     * destroyed or when the context is null.
     */
    public void showCustomDialog(Context context, float textSize, String confirmTxt, int topMargin, View contentView, String title, boolean isCancel, CommonDialog.ConfirmClickListener confirmClickListener) {
        if (isDestoryed() || context == null) return;
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setSingleButtonStyle().
                setTextSize(textSize).
                setConfirmText(confirmTxt).
                setTopMargin(topMargin).
                setCustomContent(contentView).
                setTitle(title).
                setCanCancel(isCancel).setConfirmListener(confirmClickListener);
        commonDialog.show();
    }

    /**
     * Replaces any fragment in the guide container with a new guide anchored to the publish and
     * room buttons. groupDetails must be non-null here, because its group is read directly.
     */
    private void showGuideFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentById(R.id.fl_guide_container);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        GroupGuideFragment guideFragment = new GroupGuideFragment();
        // When the group part is missing the guide gets null arguments instead of a leader flag.
        Bundle bundle = null;
        DataGroup group = groupDetails.getTagResp();
        if (group != null){
            bundle = new Bundle();
            bundle.putBoolean("KEY_LEADER_GUIDE_SHOW",group.isApplyLeader());
        }
        guideFragment.setArguments(bundle);
        guideFragment.setAnchorViews(publishButton,roomButton);
        fragmentTransaction.add(R.id.fl_guide_container,guideFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }



    /**
     * 更新精选卡turn的显示逻辑
     */
    private void updateDynamicTopsVisibility(){
        // A non-empty pinned list shows the white header group with a rounded corner background
        // and a flat tab bar. An empty list, or no data, gives the tab bar the rounded background
        // instead and hides the header group.
        if (groupDetails != null) {
            List<DataDynamicFeedFlow.DynamicTop> dynamicTopList = groupDetails.getDynamicTops();
            if (dynamicTopList != null && dynamicTopList.size() > 0) {
//                    有团长推荐 要显示团长推荐和精选卡turn
                headWhiteGroup.setVisibility(View.VISIBLE);
                headCornerContainer.setBackgroundResource(R.drawable.group_rect_ct9_e6ffffff);
                tabRoot.setBackgroundColor(getResources().getColor(R.color.color_E6FFFFFF));
                bindDynamicTops(dynamicTopList);
            } else {
//                    只有精选卡turn 没有团长推荐
                tabRoot.setBackgroundResource(R.drawable.group_rect_ct9_e6ffffff);
                headWhiteGroup.setVisibility(View.GONE);
            }
        }else {
            tabRoot.setBackgroundResource(R.drawable.group_rect_ct9_e6ffffff);
            headWhiteGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定团长推荐精选卡
     * @param dynamicTopList
     */
    private void bindDynamicTops(List<DataDynamicFeedFlow.DynamicTop> dynamicTopList){
        // The list view is created and added to the header once; later calls only replace its
        // items. The adapter captures groupLeader at creation, so a later change of leader status
        // does not reach it.
        if (dynamicTopAdapter == null){
            RecyclerView rvTops = new RecyclerView(GroupDetailsActivity.this);
            rvTops.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            dynamicTopAdapter = new DynamicTopAdapter(groupLeader);
            dynamicTopAdapter.setOnTopItemClickListener(this);
            rvTops.setAdapter(dynamicTopAdapter);
            rvTops.setFocusable(false);
            headCornerContainer.addView(rvTops);
        }
        dynamicTopAdapter.setItems(dynamicTopList);
    }


    /**
     * 设置房间入口
     */
    private void updateRoomEntry() {
        // Logs and returns when data is missing, leaving both the room button and the publish
        // button untouched.
        if (groupDetails == null) {
            AppLog.logLiveCommon("GroupDetailsActivity", "updateGroupInfoLayout failed dataGroup is null");
            return;
        }
        DataGroup tagResp = groupDetails.getTagResp();
        if (tagResp == null) {
            AppLog.logLiveCommon("GroupDetailsActivity", "updateGroupInfoLayout failed tagResp is null");
            return;
        }

        // Only groups with an idol user can show the room button, and only when room info is
        // present.
        if (idolGroup != null && getIdolUser() !=null) {
            DataLiveRoomInfo dataLiveRoomInfo = groupDetails.getRoomResp();
            if (dataLiveRoomInfo != null) {
                roomButton.setVisibility(View.VISIBLE);
                int roomStatus = dataLiveRoomInfo.getStatus();
                // Statuses 0, 2, 3, 10 and 11 share one icon, 1 and 4 each get their own, and 19
                // hides the button. Any other status leaves the button visible with whatever
                // drawable it already had.
                switch (roomStatus) {
                    case 0:
                    case 3:
                    case 2:
                        roomButton.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_fandom_rest));
                        break;
                    case 1:
                        roomButton.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_fandom_preview));
                        break;
                    // This drawable resource is cast to AnimationDrawable and started, so the icon
                    // animates while it shows.
                    case 4:
                        roomButton.setImageDrawable(getResources().getDrawable(R.drawable.group_anim_fandom_living));
                        AnimationDrawable animationDrawable = (AnimationDrawable) roomButton.getDrawable();
                        animationDrawable.start();
                        break;
                    case 10:
                    case 11:
                        roomButton.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_fandom_rest));
                        break;
                    case 19:
                        roomButton.setVisibility(View.GONE);
                        break;
                }
            } else {
                // no room
                roomButton.setVisibility(View.GONE);
            }
        } else {
            // 不是偶像群
            roomButton.setVisibility(View.GONE);
        }
        // Once group data is present, the publish button and floating bar are shown whatever the
        // room outcome.
        publishButton.setVisibility(View.VISIBLE);
        floatBg.setVisibility(View.VISIBLE);
    }

    /**
     * 设置tab和viewpager
     */
    private void setupIntroduceTabs() {
        // An empty or missing flow list hides the tab area. Otherwise it builds the fragments,
        // attaches a new adapter, keeps every page alive, gives each tab a scaling custom view,
        // selects the default tab and syncs currentPage before restoring any upload progress.
        if (tabRoot == null || viewPager == null) {
            return;
        }
        if (groupDetails == null) {
            tabRoot.setVisibility(View.GONE);
            return;
        }
        List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();
        if (introduceRespList == null || introduceRespList.size() == 0) {
            tabRoot.setVisibility(View.GONE);
            return;
        }
        tabRoot.setVisibility(View.VISIBLE);
        buildTabFragments(introduceRespList);
        pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // Using the flow count as the off-screen limit keeps every page alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(introduceRespList.size());
        tabLayout.setupWithViewPager(viewPager);
        // A missing tab ends the whole method here, so the scale listener, default tab, tab
        // listener and upload progress are skipped.
        for (int i = 0; i < tabLayout.getTabCount(); i++){
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null){
                return;
            }
            tab.setCustomView(R.layout.group_tab_scale_text);
        }
        tabLayout.refreshTabs();
        TabItemScaleListener scaleListener = new TabItemScaleListener(tabLayout,viewPager,fragments);
        scaleListener.setScaleFactor(0.4f);
        viewPager.setPageTransformer(false, scaleListener);
        // currentPage is read back from the pager so refreshCurrentFragment and onPublishSuccess
        // see the selected page before any onPageSelected call.
        viewPager.setCurrentItem(getDefaultTabIndex());
        currentPage = viewPager.getCurrentItem();
        tabLayout.addOnTabSelectedListener(this);
        updateUploadProgress();
    }

    /**
     * Uses the flow's name, then its default name, then an empty string.
     */
    private String getFlowTitle(DataInfoFlow flow) {
        if (flow != null) {
            if (!TextUtils.isEmpty(flow.getName())){
                return flow.getName();
            }else if (!TextUtils.isEmpty(flow.getDefaultName())){
                return flow.getDefaultName();
            }
        }
        return "";
    }

    /**
     * Restores the progress bar only when the pending publish targets this group. Active video
     * upload state wins and is shown as media type 7; otherwise file-upload state is shown with
     * the file manager's own media type.
     */
    private void updateUploadProgress(){
        DataTag dataTag = PublishParams.getInstance().getTag();
        if (dataTag != null && dataTag.getId() == groupId) {
            MediaNavigator MediaNavigator = ServiceLocator.getInstance().getVideoModuleService();
            int videoState = MediaNavigator.getUploadState();
            if (videoState > 0) {
                int videoProgress = MediaNavigator.getUploadProgress();
                setUploadState(7, videoProgress);
                AppLog.logLiveCommon(LOG_TAG, "update upload video progress = " + videoProgress);
            }else if (PublishFileManager.getInstance().getState() > 0){
                int position = (int)PublishFileManager.getInstance().getProgress();
                int mediaType = PublishFileManager.getInstance().getMediaType();
                setUploadState(mediaType,position);
                AppLog.logLiveCommon(LOG_TAG, "update upload media = " + mediaType + " progress = "+position);
            }
        }
    }
    /**
     * 创建多个fragment
     */
    private void buildTabFragments(List<DataInfoFlow> introduceRespList) {
        // Refills the parallel fragments and titles lists, so index i of titles labels
        // fragments[i]. Unknown flow types add nothing, so a tab index can differ from its flow
        // index.
        if (fragments == null){
            fragments = new ArrayList<>();
        }
        if (titles == null){
            titles = new ArrayList<>();
        }
        fragments.clear();
        titles.clear();
        for (int i = 0; i < introduceRespList.size(); i++) {
            DataInfoFlow flow = introduceRespList.get(i);
            // A null entry ends the build, so flows after it get no tab.
            if (flow == null){
                return;
            }
            int type = flow.getType();
            switch (type) {
                case 49://介绍
                    // The introduce, feed and dynamic fragments are created once and reused on
                    // rebuilds; the introduce fragment also receives the launching page's
                    // arguments.
                    if (introduceFragment == null) {
                        introduceFragment = IntroduceFragment.newInstance(groupDetails,groupId,false,R.color.color_E6FFFFFF);
                        if (getIntent() != null){
                            introduceFragment.setSourcePageArgs(getIntent().getBundleExtra(KEY_SOURCE_ARGS));
                        }
                    }
                    fragments.add(introduceFragment);
                    titles.add(getFlowTitle(flow));
                    break;
                case 50://推文
                    if (feedFragment == null){
                        feedFragment = DynamicFragment.newInstance(groupId,groupLeader,((GroupDetailPresenter) getPresenter()).getIdolUserId());
                        feedFragment.setHotTab(((GroupDetailPresenter) getPresenter()).isIdolGroup());
                        // Pull-to-refresh is turned off inside the tab; this page's coordinator
                        // owns it and forwards refreshes through refreshCurrentFragment.
                        feedFragment.setRefreshEnabled(false);
                        feedFragment.setDynamicOperator(dynamicOperator);
                    }
                    fragments.add(feedFragment);
                    titles.add(getFlowTitle(flow));
                    break;
                case 61://动态
                    if (dynamicFragment == null) {
                        dynamicFragment = GroupDynamicFragment.newInstance(groupId, groupLeader, ((GroupDetailPresenter) getPresenter()).getIdolUserId());
                        dynamicFragment.setRefreshEnabled(false);
                        dynamicFragment.setDynamicListener(dynamicOperator);
                    }
                    fragments.add(dynamicFragment);
                    titles.add(getFlowTitle(flow));
                    break;
                case 60://标签
                    // A label fragment is created anew on every build, with the flow's category
                    // label id.
                    LabelDetailFragment labelDetailFragment = LabelDetailFragment.newInstance(flow.getCategoryLabelId(),1);
                    labelDetailFragment.setRefreshEnabled(false);
                    fragments.add(labelDetailFragment);
                    titles.add(getFlowTitle(flow));
                    break;
            }
        }

    }

    /**
     * Opens on index 1 when that page is the feed fragment, otherwise on the first tab; with no
     * adapter it returns 0.
     */
    private int getDefaultTabIndex(){
        if (pagerAdapter == null){
            return 0;
        }
        BaseFragment fragment = pagerAdapter.getPageData(1);
        if (fragment instanceof DynamicFragment){
            return 1;
        }
        return 0;
    }
    /**
     * This callback and the three after it forward fragment list actions to the presenter
     * unchanged, with the listener passed back for the result.
     */
    @Override
    public void onFeedItemChanged(PageActionListener listener, int optType, int targetId, int bizType, int dataId, int feedId, long customId, Integer position) {
        ((GroupDetailPresenter) getPresenter()).sendGroupOperation(listener,optType, targetId, PAGE_ID_SOURCE, bizType , dataId,feedId,customId,position);
    }

    @Override
    public void onFeedItemAdded(PageActionListener listener, int optType, int targetId, long userId, int bizType, int dataId, String limitTime, int needStatus, int bezierX) {
        ((GroupDetailPresenter) getPresenter()).modifyGroupMember(listener,optType,targetId,userId,bizType,dataId,limitTime,needStatus,bezierX);
    }

    @Override
    public void onFeedItemSwitched(PageActionListener listener, String targetUrl, int targetType, long customId, int topicId, int parentId) {
        ((GroupDetailPresenter) getPresenter()).reportGroupOperation(listener,targetUrl,targetType,customId,topicId,parentId);
    }

    @Override
    public void onFeedItemLiked(PageActionListener listener, int optType, int targetId, int bizType, long customId, long dataId, int needStatus) {
        ((GroupDetailPresenter) getPresenter()).changeGroupRole(listener, optType, targetId, bizType, customId, dataId, needStatus);
    }

    /**
     * 加入 或者踢出群
     */
    private void onJoinButtonClicked() {
        // A joined user confirms in a two-button dialog before exitGroup is called. Others report
        // the join event and join at once. Missing data only logs.
        if (groupDetails != null && groupDetails.getTagResp() != null){
            DataGroup tagResp = groupDetails.getTagResp();
            if (tagResp.isJoinGroup()) {
                new CommonDialog(this).setTwoButtonStyle()
                        .setMessage(String.format(getString(R.string.group_exit_dialog_notice), tagResp.getName()))
                        .setCancelText(getString(R.string.hand_slipped))
                        .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View v) {
                                ((GroupDetailPresenter) getPresenter()).exitGroup(groupId);
                            }
                        })
                        .show();
            } else {
                reportEvent("relation","group_page_join","1");
                ((GroupDetailPresenter) getPresenter()).joinGroup(groupId);
            }
        }else {
            AppLog.logLiveCommon(LOG_TAG,"doGroupAction err data is null");
        }
    }

    /**
     * With no adapter or no pages nothing can refresh, so onDismiss runs at once to end the
     * spinner.
     */
    private void refreshCurrentFragment(boolean needReport){
        if (pagerAdapter == null){
            onDismiss();
            return;
        }
        if (pagerAdapter.getCount() == 0){
            onDismiss();
            return;
        }
        // The refresh is routed to the visible page only. currentPage is synced to the pager's
        // item when the tabs are set up, and then tracks page selection.
        BaseFragment baseFragment = pagerAdapter.getPageData(currentPage);
        // Only fragments that implement RefreshListener are refreshed, but the pull-to-refresh is still
        // reported for any fragment.
        if (baseFragment instanceof RefreshListener){
            ((RefreshListener) baseFragment).onRefresh();
        }
        // needReport is true only for pull-to-refresh; publish-driven refreshes pass false.
        if (needReport){
            GroupAnalytics.trackDropdownRefresh(groupId,baseFragment.getCurrentPageId(),getSourcePageId());
        }
    }


    /**
     * Reports only links whose host is groupActivityDetail, taking the party id from activity_id.
     * A missing or non-numeric id throws inside the try and is logged instead of crashing.
     */
    private void reportPartyClick(String targetUrl){
        if (TextUtils.isEmpty(targetUrl)){
            return;
        }
        try {
            Uri uri = Uri.parse(targetUrl);
            if ("groupActivityDetail".equals(uri.getHost())){
                long partyId = Long.parseLong(uri.getQueryParameter("activity_id"));
                GroupAnalytics.trackActivityBannerClick(partyId,getCurrentPageId(),getSourcePageId());
            }
        }catch (Exception e){
            AppLog.logCrash("doPartyClickReport",e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps currentPage in step with the pager before reporting the selection.
     */
    @Override
    public void onPageSelected(int pos) {
        currentPage = pos;
        reportPageSelected(pos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reports a page-show event on every resume, including returns from pages opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((GroupDetailPresenter) getPresenter()).trackEvent("default","group_page_show","7", getCurrentPageId());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pull-to-refresh entry: marks the refresh as ours and refreshes the visible tab with
     * reporting.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        refreshCurrentFragment(true);
    }

    /**
     * Called by tab fragments, or directly when there is nothing to refresh. Clearing the flag
     * means repeated dismissals post the hide task only once.
     */
    @Override
    public void onDismiss() {
        if (refreshing) {
            coordinatorLayout.postDelayed(hideRefreshTask, 50);
            refreshing = false;
        }
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    /**
     * Picks the event from the selected fragment's class. Label tabs also send their label id.
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position >= 0) {
            BaseFragment baseFragment = fragments.get(position);
            if (baseFragment instanceof IntroduceFragment) {
                reportPageEvent("default","group_page_summary","1");
            } else if (baseFragment instanceof DynamicFragment) {
                reportPageEvent("default","group_page_feed","1");
            } else if (baseFragment instanceof GroupDynamicFragment) {//顶部动态
                reportPageEvent("default","group_dynamic_top_click","1");
            }else if (baseFragment instanceof LabelDetailFragment){
                long labelId = ((LabelDetailFragment)baseFragment).getLabelId();
                reportEventWithLabel("default","group_item_tag_click","1",labelId);
            }
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    /**
     * Hides the content, shows the empty view and still starts the cover animation, so the cover
     * does not stay on screen after a failed load.
     */
    @Override
    public void showLoadError() {
        rootLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        showLoading();//数据加载完成 执行动画
    }

    /**
     * The local group is marked joined. The toast shows the stored member count plus one, since
     * that count is not updated here: 99 members gives 100. The contributor list is then loaded
     * for the batch-follow view.
     */
    @Override
    public void onJoinSuccess() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                String label = dataGroup.getFriendTitle();
                long count = dataGroup.getMemberNum();
                dataGroup.setIsJoin(1);
                joined = true;
                String content = String.format(getString(R.string.group_join_group_success_content), count + 1,label);
                content = content+getString(R.string.group_exclamation_mark);
                ToastUtils.show(content);
            }
        }
        joinButton.stopAnimation();

        ((GroupDetailPresenter) getPresenter()).loadContributorList(groupId);
        ((GroupDetailPresenter) getPresenter()).trackEventWithParams("default","group_page_join","1", getCurrentPageId(), "result", "yes");
    }


    public boolean isEnterAnimPlayed() {
        return enterAnimPlayed;
    }

    /**
     * Starts the cover animation at most once per page and only on the animated entry; its end
     * triggers the listener set in playEnterAnimation.
     */
    @Override
    public void showLoading() {
        if (!enterAnimPlayed && enterAnimation != null){
            enterAnimPlayed = true;
            enterAnimation.play(coverImage);
        }
    }


    /**
     * Only RESULT_OK results are handled. A management return reloads only when the group info was
     * modified, a party return shows a notice, and a camera return passes the inline thumbnail
     * from the "data" extra, if any, to the chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MANAGER:
                    //进入群管理返回后 进行刷新操作
                    if (data != null) {
                        boolean isModify = data.getBooleanExtra("key_is_modify_group_info", false);
                        if (isModify) {
                            ((GroupDetailPresenter) getPresenter()).reloadGroupDetails(groupId);
                        }
                    }
                    break;
                case REQUEST_CODE_PARTY:
                    new CommonDialog(this).setSingleButtonStyle()
                            .setConfirmText(getString(R.string.i_know))
                            .setMessageRes(R.string.group_create_party_success_msg)
                            .setCancelTextColor(getResources().getColor(R.color.color_989A9B))
                            .setMessageMaxLines(3)
                            .setTitle(getString(R.string.group_create_party_success_title))
                            .show();
                    break;
                case REQUEST_PICK_PHOTO:
                    if (mediaPicker != null){
                        Bitmap bitmap = null;
                        if (data != null && data.getExtras() != null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        }
                        mediaPicker.onActivityResult(resultCode,this,bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the guide fragment when a GroupHolder event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupHolder event){
        hideGuideFragment();
    }
    /**
     * Keeps the stored join flag, the joined field and the button in step with join changes
     * announced through the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleState event) {
        if (event == null) {
            return;
        }
        boolean isActivated = event.isEnabled();
        int joinInt = isActivated ? 1 : 0;
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                dataGroup.setIsJoin(joinInt);
            }
        }
        joined = isActivated;
        joinButton.setToggled(isActivated);
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    /**
     * Sticky, so the most recent posted event is also delivered when this page subscribes; either
     * way the group is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEventMainThread(GuardInterceptEvent guardInterceptEvent){
        ((GroupDetailPresenter) getPresenter()).reloadGroupDetails(groupId);
    }


    /**
     * Removes whatever fragment sits in the guide container; the transaction is committed even
     * when it is empty.
     */
    private void hideGuideFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentById(R.id.fl_guide_container);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * 简介： 上报页面选中某个tab
     * <p>Detail: </p>
     *
     * @param pos
     */
    private void reportPageSelected(int pos) {
        // Sends one tracking event per non-null flow in the group's list, naming each event by
        // flow type; a type outside the four listed sends an empty name.
        if (groupDetails == null) {
            return;
        }
        List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();
        if (introduceRespList == null || introduceRespList.size() <= 0) {
            return;
        }
        for (int i = 0; i < introduceRespList.size(); i++) {
            DataInfoFlow flow = introduceRespList.get(i);
            if (flow != null) {
                String eventName = "";
                int type = flow.getType();
                switch (type) {
                    case 49://介绍
                        eventName = "group_description";
                        break;
                    case 50://推文
                        eventName = "group_newsfeed";
                        break;
                    case 61://动态
                        eventName = "group_dynamic_top_click";
                        break;
                    case 60://标签
                        eventName = "group_item_tag_click";
                        break;
                }
                EventTracker.trackEvent(this,eventName);
            }
        }
    }

    /**
     * Shows the star level dialog, first removing any earlier one with the same tag so only one is
     * attached.
     */
    @Override
    public void showStarLevel(DataGroupStarLevel dataGroup) {
        if (dataGroup != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            final Fragment prev = fragmentManager.findFragmentByTag("groupLevelFragment");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.add(StarLevelDialog.newInstance(dataGroup), "groupLevelFragment");
            fragmentTransaction.commitAllowingStateLoss();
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

    @Override
    public String getCurrentPageId() {
        return "group_page";
    }

    /**
     * Upload listener for the video service that holds the page only weakly, so the service
     * keeping it does not keep a closed page in memory; each callback returns once the page has
     * been collected.
     */
    private static class VideoUploadCallback implements UploadListener {
        private WeakReference<GroupDetailsActivity> activityRef;

        public VideoUploadCallback(GroupDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(float progress) {
            GroupDetailsActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            activity.setUploadProgress(progress);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            GroupDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideUploadBar();
            AppLog.logLiveCommon(LOG_TAG, "onPublishVideoStart errorMsg =  " + errorMessage + " / errorCode = " + errorCode);
        }

        @Override
        public void onSuccess(TimelineItemResp item) {
            GroupDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onPublishSuccess(item);
        }
    }

    /**
     * Sets the progress, then picks the bar type and listener by media type: 9 gives bar type 1
     * and 10 gives bar type 2, both with the file listener, while 7 uses the video listener with
     * bar type 3. Other values only update the number.
     */
    private void setUploadState(int mediaType, int uploadProgress){
        if (uploadProgressBar == null) {
            return;
        }
        uploadProgressBar.setProgress(uploadProgress);
        switch (mediaType){
            case 9:
                uploadProgressBar.setUploadType(1);
                startUploadListening();
                break;
            case 7:
                startMediaUploadListening();
                break;
            case 10:
                uploadProgressBar.setUploadType(2);
                startUploadListening();
                break;
        }
    }
    /**
     * Registers a file-upload listener that updates the bar, hides it on error and refreshes the
     * feed on success.
     */
    private void startUploadListening(){
        uploadProgressBar.setProgVisible();
        PublishFileManager.getInstance().setListener(new PublishListener() {
            @Override
            public void onStatusChanged(int state) {

            }

            @Override
            public void onProgress(float progress) {
                uploadProgressBar.setProgress((int)progress);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AppLog.logLiveCommon(LOG_TAG, "onPublishFileStart errorMsg =  " + errorMessage + " / errorCode = " + errorCode);
                uploadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(TimelineItemResp item) {
                onPublishSuccess(item);
            }
        });
    }

    /**
     * Routes video upload callbacks through VideoUploadCallback rather than an anonymous class.
     */
    private void startMediaUploadListening(){
        uploadProgressBar.setProgVisible();
        uploadProgressBar.setUploadType(3);
        ServiceLocator.getInstance().getVideoModuleService().setUploadListener(new GroupDetailsActivity.VideoUploadCallback(this));
    }

    /**
     * Always reloads the group. For action type 107, which onRemoveClick also passes to setTop,
     * the feed and dynamic tabs are refreshed too.
     */
    @Override
    public void refreshAfterAction(int optType) {
        ((GroupDetailPresenter) getPresenter()).reloadGroupDetails(groupId);
        if (optType == 107){
            if (feedFragment != null){
                feedFragment.onRefresh();
            }
            if (dynamicFragment != null){
                dynamicFragment.onRefresh();
            }
        }
    }

    /**
     * Tracks the click with the current page id as both page ids, then opens the item's scheme.
     */
    @Override
    public void onItemClick(DataDynamicFeedFlow.DynamicTop item) {
        if (item != null){
            GroupAnalytics.trackNoticeClick(item.getDynamicId(),item.getBizType(),groupId, getCurrentPageId(), getCurrentPageId());
            PageRouter.navigate(this,item.getSchema());
        }
    }

    /**
     * Asks for confirmation, then removes the pinned item through the dynamic operator. The
     * operator is null before requestGroupData and after onDestroy, when the confirm does nothing.
     */
    @Override
    public void onRemoveClick(DataDynamicFeedFlow.DynamicTop item, int position) {
        if (item == null){
            return;
        }
        DialogHelper.showOptionDialog(this,
                getString(R.string.group_message_cancel_dynamic_top),
                item.getDesc(),
                getString(R.string.hand_slipped),
                getString(R.string.group_cancel_dynamic_top_confirm),
                8,null,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (dynamicOperator != null){
                            dynamicOperator.setTop(null, groupId, item.getDynamicId(), 1, item.getBizType(), "", 0, position, 107);
                        }
                    }
                });
    }



    /**
     * Used by VideoUploadCallback; both helpers assume bindViews has already set
     * uploadProgressBar.
     */
    private void hideUploadBar() {
        uploadProgressBar.setVisibility(View.GONE);
    }

    private void setUploadProgress(float progress) {
        uploadProgressBar.setProgress((int)progress);
    }


    /**
     * Hides the bar, finds the feed tab, switches to it when needed and refreshes it without
     * reporting. Returns early when the tabs have not been built.
     */
    private void onPublishSuccess(TimelineItemResp item) {
        AppLog.logLiveCommon(LOG_TAG, "dealPublishSuccess: "+isDestoryed()+" / "+isDetached()
                +" / "+isVisibleToUser()+ " / "+isPaused()+" / "+isStopped());
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.GONE);
        }
        if (fragments == null) {
            return;
        }
        int feedPosition = 1;
        // The feed tab is usually at index 1, so that slot is checked first when fragments holds
        // at least two entries. When there are fewer, or index
        // 1 is not a DynamicFragment, a linear scan runs, and feedPosition stays -1 if no feed tab
        // exists.
        if (fragments.size() < 2 || !(fragments.get(1) instanceof DynamicFragment)) {
            feedPosition = -1;
            for (int i = 0, size = fragments.size(); i < size; i++) {
                BaseFragment fragment = fragments.get(i);
                if (fragment instanceof DynamicFragment) {
                    feedPosition = i;
                    break;
                }
            }
        }
        // The pager switch comes first so onPageSelected updates currentPage, and
        // refreshCurrentFragment then refreshes the feed.
        if (feedPosition >= 0) {
            if (currentPage != feedPosition && viewPager != null) {
                viewPager.setCurrentItem(feedPosition);
            }
            refreshCurrentFragment(false);
        }
    }


    /**
     * Upload listeners are detached only when the pending publish targets this group. The pending
     * refresh-hide task is removed and the display helper unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataTag dataTag = PublishParams.getInstance().getTag();
        if (dataTag != null && dataTag.getId() == groupId){
            PublishFileManager.getInstance().detachListener();
            ServiceLocator.getInstance().getVideoModuleService().clearUpload();
        }
        dynamicOperator = null;
        if (coordinatorLayout != null){
            coordinatorLayout.removeCallbacks(hideRefreshTask);
        }
        DisplayHelper.getInstance().unregister();
    }

    /**
     * Back presses report the same event as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportPageEvent("default","group_page_back","1");
    }

    /**
     * Builds content params with the group id and source params from the launching page's Bundle,
     * if any; unlike the label and user variants, it also sets the source page id.
     */
    private void reportEvent(String area,String eventName,String versionId){
        HashMap<String,String> cValues = new HashMap<>();
        cValues.put("group",String.valueOf(groupId));
        HashMap<String,String> bValues = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null){
            if (intent.getBundleExtra(KEY_SOURCE_ARGS) != null){
                Bundle args = intent.getBundleExtra(KEY_SOURCE_ARGS);
                bValues.put("biz_type",String.valueOf(args.getInt("biz_type")));
                bValues.put("dynamic",String.valueOf(args.getLong("dynamic")));
            }
        }
        AnalyticsTracker.getInstance().createEvent(area,eventName).setEventType(versionId).setCurrentPage(getCurrentPageId()).setSourcePage(getSourcePageId()).setSourceParams(bValues).setContentParams(cValues).report();
    }

    /**
     * Adds label_id only for positive ids, so the 0 passed by reportPageEvent leaves it out.
     */
    private void reportEventWithLabel(String area,String eventName,String versionId, long labelId){
        HashMap<String,String> cValues = new HashMap<>();
        cValues.put("group",String.valueOf(groupId));
        if (labelId > 0){
            cValues.put("label_id",String.valueOf(labelId));
        }
        HashMap<String,String> bValues = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null){
            if (intent.getBundleExtra(KEY_SOURCE_ARGS) != null){
                Bundle args = intent.getBundleExtra(KEY_SOURCE_ARGS);
                bValues.put("biz_type",String.valueOf(args.getInt("biz_type")));
                bValues.put("dynamic",String.valueOf(args.getLong("dynamic")));
            }
        }
        AnalyticsTracker.getInstance().createEvent(area,eventName).setEventType(versionId).setCurrentPage(getCurrentPageId()).setSourceParams(bValues).setContentParams(cValues).report();
    }
    private void reportPageEvent(String area,String eventName,String versionId){
        reportEventWithLabel(area,eventName,versionId,0);
    }

    /**
     * Same as the label variant, with the user id added to the content params.
     */
    private void reportUserEvent(String area,String eventName,String versionId,long userId){
        HashMap<String,String> cValues = new HashMap<>();
        cValues.put("group",String.valueOf(groupId));
        cValues.put("user",String.valueOf(userId));
        HashMap<String,String> bValues = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null){
            if (intent.getBundleExtra(KEY_SOURCE_ARGS) != null){
                Bundle args = intent.getBundleExtra(KEY_SOURCE_ARGS);
                bValues.put("biz_type",String.valueOf(args.getInt("biz_type")));
                bValues.put("dynamic",String.valueOf(args.getLong("dynamic")));
            }
        }
        AnalyticsTracker.getInstance().createEvent(area,eventName).setEventType(versionId).setCurrentPage(getCurrentPageId()).setSourceParams(bValues).setContentParams(cValues).report();
    }



    /**
     * Returns the page at currentPage only when it lies within the adapter's count; otherwise, or
     * before tabs exist, null.
     */
    public BaseFragment getCurrentFragment() {
        if (pagerAdapter != null){
            int count = pagerAdapter.getCount();
            if (currentPage >= 0 && currentPage < count){
                return pagerAdapter.getPageData(currentPage);
            }
        }
        return null;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void showOnlineMembers(long groupId, DataParadise.OnlineInfo groupMemberStateResp) {

    }

    /**
     * Null until group data has loaded.
     */
    @Override
    public DataGroup getGroup() {
        if (groupDetails != null){
            DataGroup group = groupDetails.getTagResp();
            if (group != null){
                return group;
            }
        }
        return null;
    }
    /**
     * Copies the id, name and cover into a new DataTag for PublishParams; null input gives null.
     */
    private DataTag toDataTag(DataGroup dataGroup){
        if (dataGroup != null){
            DataTag dataTag = new DataTag();
            dataTag.setId(dataGroup.getId());
            dataTag.setName(dataGroup.getName());
            dataTag.setCoverPicUrl(dataGroup.getCoverPicUrl());
            return dataTag;
        }
        return null;
    }

    /**
     * Second half of the publish flow for non-members: the join dialog reports completion, the
     * group is marked joined and the media chooser opens.
     */
    @Override
    public void onJoinFinished() {
        if (groupDetails != null && groupDetails.getTagResp() != null) {
            DataGroup tagResp = groupDetails.getTagResp();
            tagResp.setIsJoin(1);
            joined = true;
        }
        mediaPicker.showChooser(this);
        joinButton.setToggled(true);
    }

    /**
     * Marks the group as left locally and plays the button's scale animation.
     */
    @Override
    public void onExitGroup() {
        if (groupDetails != null && groupDetails.getTagResp() != null) {
            DataGroup tagResp = groupDetails.getTagResp();
            tagResp.setIsJoin(0);
            joined = false;
        }
        joinButton.playScaleAnimation();
    }

    /**
     * A zero id is ignored, so the id read from the intent is kept.
     */
    @Override
    public void setGroupId(int groupId) {
        if (groupId != 0){
            this.groupId = groupId;
        }
    }

    /**
     * Lowers the floating bar from the 72dp position by the offset, but never below the 44dp one.
     * At density 3, an offset of 50 gives 166 px and is applied; an offset of 100 gives 116 px and
     * is skipped, leaving the last margin in place.
     */
    @Override
    public void updateFloatBottomMargin(float offset) {
        if (isActivityDestoryed()){
            return;
        }
        int bottomMin = bottomMarginMini - (int) offset;
        if (bottomMin > bottomMarginNormal){
            floatBgParams.bottomMargin = bottomMin;
            floatBg.setLayoutParams(floatBgParams);
        }
    }
}
