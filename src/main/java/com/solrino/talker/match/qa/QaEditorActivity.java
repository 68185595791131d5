/*
 * Runs a screen where the user scrolls background-music cards in a paged carousel, picks a
 * background picture, opens dubbing for dialog entries and publishes the result. It is launched
 * either in plain editor mode or in guide mode, and the launching intent goes to QaPresenter. The
 * presenter loads data and reports back through the view methods here, such as showBgmList,
 * showAudioReady and showDubbingItems. Page changes flow from the ViewPager2 callback into
 * selectItem, which starts music for the chosen card. The fields currentPosition, lastPosition,
 * dubbingPosition and bgUrl hold selection and background state between those callbacks and the
 * dubbing screen's result.
 */
package com.solrino.talker.match.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.event.QaFinishEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.YueHuaLiveNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.talker.R;
import com.solrino.talker.edit.TDubbingActivity;
import com.solrino.talker.helper.DensityUtils;
import com.solrino.talker.helper.LoginInfo;
import com.solrino.talker.helper.StatusBarHelper;
import com.solrino.talker.match.qa.bean.DataQaItemBean;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryBean;
import com.solrino.talker.match.qa.bean.QaDubbingItemBean;
import com.solrino.talker.novel.piclist.PicListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布Q&A
 */
public class QaEditorActivity extends BaseMVPActivity
        implements View.OnClickListener, QaView, PicListDialog.OnPicSelectListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Preference flag for the hint bubble. initViews reads it with a default of false and sets it
     * to true before showing the bubble, so the bubble appears only while the stored flag is still
     * false.
     */
    private static final String KEY_HAS_SHOW_QA_BGM_BUBBLE = "hasShowQaBgmBubble";

    /**
     * Added to the status bar height to give the title's top margin, so the title sits below the
     * immersive status bar.
     */
    private static final float BUBBLE_MARGIN_DP = 9;
    /**
     * Left and right padding of the pager's inner RecyclerView; with clipToPadding off, the
     * neighbouring cards stay partly visible beside the centred card.
     */
    private static final int PAGE_PADDING_DP = 84;
    private static final int PAGE_MARGIN_DP = 22;
    /**
     * loadMoreIfNeeded asks for more music once the selected page is within this many items of the
     * end. With 10 items, page 8 triggers a request (8 > 7) but page 7 does not.
     */
    private static final int PRELOAD_THRESHOLD = 3;

    /**
     * Sentinel for "no page yet" in currentPosition and lastPosition; onPageSelected checks it to
     * recognise the very first selection.
     */
    private static final int NO_POSITION = -1;

    private ImageView backView;
    private TextView publishView;
    private ImageView bgView;
    private ImageView layoutBgView;
    private ViewPager2 viewPager;
    private TextView bubbleContent;
    private ImageView bubbleArrow;
    private DubbingAsideWidget dubbingAside;

    private QaBgmAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Page most recently reported by onPageSelected, used by the rotation helpers and by publish.
     */
    private int currentPosition = NO_POSITION;
    /**
     * Page whose music selectItem last started; a repeat selection of it only resumes the card
     * animation and does not replay.
     */
    private int lastPosition = NO_POSITION;

    private PicListDialog backgroundSelector;

    /**
     * Last non-empty URL given to showBgPic; it is passed to the dubbing screen so that screen can
     * use the same background.
     */
    private String bgUrl;
    // 点击 更多配音 的position
    private int dubbingPosition;

    /**
     * Request code shared by openDubbing and onActivityResult; results with any other code are
     * ignored there.
     */
    public static final int REQUEST_CODE_DUBBING = 0x06;

    public final static int REQUEST_CODE_TDUBBING = 23009;
    public final static int REQUEST_CODE_TDUBBING_RESULT = 23010;

    /**
     * Extra keys written by startEditor and startFromGuide; the whole intent reaches QaPresenter
     * through buildPresenter.
     */
    public static final String KEY_NOVEL_ID = "novelId";
    public static final String KEY_CHAPTER_ID = "chapterId";
    public static final String KEY_IS_FROM_GUIDE = "isFromGuide";
    public static final String KEY_GUIDE_DATA = "guideData";
    public static final String KEY_TALKER_BG_PIC = "talkerBgPic";
    public static final String KEY_SOURCE_PAGE = "sourcePage";

    public final static int REQUEST_CODE_EDIT = 0x07;
    /**
     * First carousel page: the non-guide start page, and the page for which publish sends null to
     * updateBackMedia instead of the card's resource.
     */
    private static final int FIRST_POSITION = 0;

    /**
     * Delegates to buildPresenter, which is protected, so a subclass can supply its own presenter.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The layout must be set before initViews looks up views, and initViews must run before
     * initListeners, which uses those views and the picture dialog created there.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.t_activity_qa_editor);
        StatusBarHelper.with(this).setImmersive(true).apply();

        initViews();
        initListeners();

        ServiceLocator.getInstance().getCommonService().prepare();
    }

    /**
     * Opens editor (non-guide) mode: it carries novel and chapter ids but no guide data or
     * background picture.
     */
    public static void startEditor(Context context, long novelId, long chapterId, int sourcePage) {
        Intent intent = new Intent(context, QaEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_NOVEL_ID, novelId);
        bundle.putLong(KEY_CHAPTER_ID, chapterId);
        bundle.putBoolean(KEY_IS_FROM_GUIDE, false);
        bundle.putInt(KEY_SOURCE_PAGE, sourcePage);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens guide mode; the guide bean is stored with putSerializable, so it must be Serializable.
     * No chapter id is passed on this path.
     */
    public static void startFromGuide(Activity activity, long novelId, DataRequestTalkerGuideStoryBean dataRequestTalkerGuideStoryBean,
            String talkerBgPic, int sourcePage) {
        Intent intent = new Intent(activity, QaEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TALKER_BG_PIC, talkerBgPic);
        bundle.putSerializable(KEY_GUIDE_DATA, dataRequestTalkerGuideStoryBean);
        bundle.putBoolean(KEY_IS_FROM_GUIDE, true);
        bundle.putLong(KEY_NOVEL_ID, novelId);
        bundle.putInt(KEY_SOURCE_PAGE, sourcePage);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initViews() {
        bgView = findViewById(R.id.iv_qa_bg);
        layoutBgView = findViewById(R.id.iv_qa_layout_bg);
        publishView = findViewById(R.id.tv_qa_publish);
        backView = findViewById(R.id.iv_qa_back);

        bubbleContent = findViewById(R.id.tv_bubble_content);
        bubbleArrow = findViewById(R.id.iv_bubble_arrow);
        dubbingAside = findViewById(R.id.widget_qa_dubbing_aside);

        backgroundSelector = new PicListDialog();

        TextView bubbleTitle = findViewById(R.id.tv_qa_title);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) bubbleTitle.getLayoutParams();
        // Top margin = status bar height + 9dp converted to pixels, pushing the title below the
        // status bar area.
        layoutParams.topMargin = com.solrino.library.utils.density.DensityUtils.getStatusBarHeight(this)
                + com.solrino.library.utils.density.DensityUtils.dip2px(this, BUBBLE_MARGIN_DP);

        viewPager = findViewById(R.id.vp_qa_bgm);
        // 预加载当前页左右相邻的页面
        viewPager.setOffscreenPageLimit(1);

        int windowWidth = DensityUtils.dpToPx(PAGE_PADDING_DP);
        // ViewPager2 keeps its pages in an internal RecyclerView as child 0; padding is set on
        // that list, not on the pager, to shrink each page and reveal neighbours.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setPadding(windowWidth, 0, windowWidth, 0);
        recyclerView.setClipToPadding(false);

        CompositePageTransformer pageTransformer = new CompositePageTransformer();
        // 添加卡片缩放效果
        pageTransformer.addTransformer(new ScalePageTransformer());
        // 添加页面之间的间距
        pageTransformer.addTransformer(new MarginPageTransformer(DensityUtils.dpToPx(PAGE_MARGIN_DP)));

        viewPager.setPageTransformer(pageTransformer);

        adapter = new QaBgmAdapter();
        viewPager.setAdapter(adapter);

        // Marks the hint as shown before displaying it, so it is shown at most once per stored
        // preference.
        if (!(boolean) PrefsHelper.getValue(this, KEY_HAS_SHOW_QA_BGM_BUBBLE, false)) {
            PrefsHelper.putValue(this, KEY_HAS_SHOW_QA_BGM_BUBBLE, true);
            showBubble();
        }
    }

    private void initListeners() {
        backView.setOnClickListener(this);
        bgView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        backgroundSelector.setOnPicSelectListener(this);
        // First selection (currentPosition still NO_POSITION) defers selectItem until layout;
        // later ones report direction, e.g. moving from page 3 to 4 gives slideForward = true.
        // Music for later pages starts when scrolling settles to idle.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (currentPosition == NO_POSITION) {
                    //first
                    selectItemLater(position);
                } else {
                    boolean slideForward = position > currentPosition;
                    ((QaPresenter) getPresenter()).onBgmSlide(slideForward);
                }
                currentPosition = position;
                loadMoreIfNeeded(position);
            }

            // Dragging pauses the current card and hides the hint; reaching idle selects
            // currentPosition. If a drag ends back on the same page, selectItem sees lastPosition
            // unchanged and only resumes the animation.
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    showEmpty();
                    hideBubble();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    selectItem(currentPosition);
                }
            }
        });

        // Both callbacks store the tapped position in dubbingPosition, which onActivityResult and
        // the upload-fail dialog later reuse.
        dubbingAside.setOnRecordEventListener(new DubbingAsideWidget.RecordEventListener() {
            @Override
            public void onDubbingItemSelected(QaDubbingItemBean dubbingItemBean, int position) {
                hideBubble();
                dubbingPosition = position;
                openDubbing(dubbingItemBean, position);
            }

            @Override
            public void onDubbingItemPlay(QaDubbingItemBean dubbingItemBean, boolean play,
                    int position) {
                hideBubble();
                dubbingPosition = position;
                // A false play flag opens the upload-fail dialog for that item instead of anything
                // else.
                if (!play) {
                    showUploadFailDialog(dubbingItemBean);
                }
            }
        });
    }

    private void hideBubble() {
        bubbleContent.setVisibility(View.GONE);
        bubbleArrow.setVisibility(View.GONE);
    }

    private void showBubble() {
        bubbleContent.setVisibility(View.VISIBLE);
        bubbleArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses the animation of the card at currentPosition; if that card has no bound holder the
     * lookup returns null and nothing happens.
     */
    @Override
    public void showEmpty() {
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof QaBgmAdapter.BgmViewHolder) {
            ((QaBgmAdapter.BgmViewHolder) holder).pauseRotation();
        }
    }

    /**
     * Requests another page of music when position > itemCount - PRELOAD_THRESHOLD; the presenter
     * decides what the request does.
     */
    private void loadMoreIfNeeded(int position) {
        if (position > adapter.getItemCount() - PRELOAD_THRESHOLD) {
            ((QaPresenter) getPresenter()).requestBgmList();
        }
    }

    /**
     * Posting defers selectItem until the RecyclerView has laid out, so the holder lookup in
     * showProgress can find the page.
     */
    private void selectItemLater(int position) {
        // 等 RecyclerView 布局完成后再选中
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                selectItem(position);
            }
        });
    }

    // 选中指定页面
    public void selectItem(int position) {
        // Reselecting the page that is already playing only resumes its rotation and does not
        // restart the music.
        if (position == lastPosition) {
            setStep(position);
            return;
        }
        // lastPosition is recorded before the range check, so an index past the item count still
        // counts as selected.
        lastPosition = position;

        showProgress(position);
        // Only a page inside the adapter's range starts music, using that item's URL.
        if (position < adapter.getItemCount()) {
            DataMediaRes dataMediaRes = adapter.getItem(position);
            ((QaPresenter) getPresenter()).playBgm(dataMediaRes.getUrl());
        }
    }

    /**
     * Starts the rotation animation on the card at the given position if its holder is bound.
     */
    @Override
    public void showProgress(int position) {
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof QaBgmAdapter.BgmViewHolder) {
            ((QaBgmAdapter.BgmViewHolder) holder).startRotation();
        }
    }

    /**
     * Appends each batch. Only the first non-empty batch moves the pager: guide mode jumps to a
     * random index in [0, size), e.g. 5 items and Math.random() 0.73 give page 3; editor mode goes
     * to page 0. Later batches leave the page as it is.
     */
    @Override
    public void showBgmList(List<DataMediaRes> bgmList) {
        int bgmSizeOld = adapter.getItemCount();
        int bgmSizeNew = bgmList.size();

        adapter.addData(bgmList);
        if (bgmSizeOld == 0 && bgmSizeNew > 0) {
            if (((QaPresenter) getPresenter()).isFromGuide()) {
                int randomIndex = (int) (Math.random() * bgmSizeNew);
                viewPager.setCurrentItem(randomIndex, false);
            } else {
                viewPager.setCurrentItem(FIRST_POSITION, false);
            }
        }
    }

    /**
     * Stops the rotation on the card at currentPosition.
     */
    @Override
    public void showAudioReady() {
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof QaBgmAdapter.BgmViewHolder) {
            ((QaBgmAdapter.BgmViewHolder) holder).stopRotation();
        }
    }

    /**
     * Resumes rotation on the given card; selectItem calls it when the same page is chosen again.
     */
    @Override
    public void setStep(int position) {
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof QaBgmAdapter.BgmViewHolder) {
            ((QaBgmAdapter.BgmViewHolder) holder).resumeRotation();
        }
    }

    /**
     * The presenter is built from this activity's intent, so the extras from startEditor or
     * startFromGuide are available to it.
     */
    protected QaPresenter buildPresenter() {
        return new QaPresenter(getIntent());
    }

    @Override
    public String getCurrentPageId() {
        return "tuoke";
    }

    @Override
    protected void backToHome() {
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Publish, back and background clicks each send a click event to the presenter first;
     * hideBubble at the end runs for every click, even when the network check fails.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_qa_publish) {
            // Publishing needs a connection and a valid currentPosition; otherwise nothing is
            // sent.
            if (checkNetwork()) {
                ((QaPresenter) getPresenter()).onProduceClick(
                        "click_tuoke_createtuoke_bgm_complete"
                );
                if (currentPosition >= 0 && currentPosition < adapter.getItemCount()) {
                    DataMediaRes dataMediaRes = adapter.getItem(currentPosition);
                    // Guide mode publishes the story with the selected music; editor mode updates
                    // the back media, sending null when the first card is chosen.
                    if (((QaPresenter) getPresenter()).isFromGuide()) {
                        ((QaPresenter) getPresenter()).publishGuideStory(dataMediaRes);
                    } else {
                        // 非新手视为编辑模式
                        ((QaPresenter) getPresenter()).onProduceClick("click_tuoke_edit_complete");
                        ((QaPresenter) getPresenter()).updateBackMedia(currentPosition == FIRST_POSITION ? null : dataMediaRes);
                    }
                }
            }
        } else if (vId == R.id.iv_qa_back) {
            ((QaPresenter) getPresenter()).onProduceClick("click_tuoke_editor_back");
            handleBack();
        } else if (vId == R.id.iv_qa_bg) {
            // 编辑页，更换背景图
            ((QaPresenter) getPresenter()).onProduceClick("click_tuoke_edit_background");
            // Opens the picture list with the presenter's current background picture resource.
            backgroundSelector.showPicList(getSupportFragmentManager(), ((QaPresenter) getPresenter()).getBackPicRes());
        }
        hideBubble();
    }

    /**
     * Selecting a picture only previews it; the choice reaches the presenter in onPicConfirmed.
     */
    @Override
    public void onPicSelected(DataMediaRes dataMediaRes) {
        showBackPic(dataMediaRes);
    }

    /**
     * Stores the confirmed picture in the presenter, then asks it to update the media resource
     * with it.
     */
    @Override
    public void onPicConfirmed(DataMediaRes dataMediaRes) {
        ((QaPresenter) getPresenter()).setBackPicRes(dataMediaRes);
        ((QaPresenter) getPresenter()).updateMediaResource(8, dataMediaRes);
    }

    /**
     * Finishes the activity; several exit paths route through it, including publish completion and
     * dialog cancels.
     */
    @Override
    public void showAlreadyPublished() {
        finish();
    }

    @Override
    public void showDubbingItems(ArrayList<QaDubbingItemBean> qaDubbingItemBeans) {
        // A null list is ignored. The reselection of dubbingPosition is posted so it runs after
        // the widget has taken the new data.
        if (qaDubbingItemBeans != null) {
            dubbingAside.setDubbingData(qaDubbingItemBeans);
            dubbingAside.post(new Runnable() {
                @Override
                public void run() {
                    dubbingAside.selectItem(dubbingPosition);
                }
            });
        }
    }

    @Override
    public void onPublishComplete() {
        // Posts a finish event to the event bus before the toast and closing the screen.
        EventBusHelper.post(new QaFinishEvent(2));
        ToastUtils.showToast(getString(R.string.t_create_qa_finish));
        showAlreadyPublished();
    }

    /**
     * Checks through NotificationManagerCompat whether the app may show notifications, using the
     * application context from AppManager.
     */
    public static boolean notificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(AppManager.getInstance().getContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Load-failure dialog: retry reloads the Q&A list through the presenter, exit closes the
     * screen.
     */
    @Override
    public void showLoadError() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(R.string.t_error_retry)
                .setTitleText(R.string.t_kindly_reminder)
                .setConfirmText(R.string.common_again)
                .setCancelText(R.string.common_exit)
                .setOnConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        ((QaPresenter) getPresenter()).loadQaList();
                    }
                })
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        showAlreadyPublished();
                    }
                })
                .show();
    }

    /**
     * Confirming reopens dubbing for the same item at dubbingPosition; no cancel listener is set
     * here.
     */
    private void showUploadFailDialog(QaDubbingItemBean dubbingItemBean) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(R.string.t_current_qa_upload_fail)
                .hideTitle()
                .setConfirmText(R.string.t_edit_record)
                .setCancelText(R.string.t_give_up)
                .setOnConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        openDubbing(dubbingItemBean, dubbingPosition);
                    }
                })
                .show();
    }

    @Override
    public void showBackPic(DataMediaRes dataMediaRes) {
        // A null resource is ignored; otherwise its URL goes to showBgPic.
        if (dataMediaRes != null) {
            String url = dataMediaRes.getUrl();
            showBgPic(url);
        }
    }

    /**
     * A null or empty URL is ignored and keeps the previous bgUrl. bgUrl is set before loading, so
     * it changes even if the image fails; the bitmap goes to layoutBgView, not to the clickable
     * bgView.
     */
    @Override
    public void showBgPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            bgUrl = url;
            ImageLoaderUtils.loadBitmap(url, new ImageLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap bitmap) {
                    if (bitmap != null && layoutBgView != null) {
                        layoutBgView.setImageBitmap(bitmap);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so without a connection handleBack shows a toast and
        // the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Guide mode asks for confirmation in a dialog; editor mode lets the presenter check publish
     * status with true.
     */
    private void handleBack() {
        if (checkNetwork()) {
            if (((QaPresenter) getPresenter()).isFromGuide()) {
                showPublishConfirm();
            } else {
                ((QaPresenter) getPresenter()).checkPublishStatus(true);
            }
        }
    }

    /**
     * Shows a network-error toast and returns false when there is no connection.
     */
    private boolean checkNetwork() {
        boolean isNetworkAvailable = NetworkUtil.isConnected(getApplicationContext());
        if (!isNetworkAvailable) {
            ToastUtils.showToast(getString(R.string.t_network_error));
            return false;
        }

        return true;
    }

    /**
     * Always returns true. The dialog appears only when the push carries room info and the
     * activity is alive; confirming enters that room through the live module service.
     */
    @Override
    public boolean onPushClick(DataJPushInfo info) {
        if (info != null && info.getRoomInfo() != null && !isActivityDestoryed()) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.hideTitle().setContent(R.string.confirm_leave_page_go_room)
                    .setConfirmText(getString(R.string.t_go_see))
                    .setCancelText(getString(R.string.t_cancel_exit_guide_story))
                    .setOnConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            if (info != null && info.getRoomInfo() != null) {
                                YueHuaLiveNavigator navigator = ServiceLocator.getInstance().getLiveModuleService();
                                navigator.enterRoom(QaEditorActivity.this, getPageName(),
                                        info.getRoomInfo().getRoomId(),
                                        17001L);
                            }
                        }
                    });

            dialog.show();
        }

        return true;
    }


    /**
     * Uses the same dialog for both modes with texts swapped. In guide mode the confirm button
     * does nothing and cancel closes the screen. In editor mode confirm submits the story unless
     * PermissionUtils reports blocked, and cancel disables LoginInfo before closing.
     */
    @Override
    public void showPublishConfirm() {
        if (!isActivityDestoryed()) {
            boolean isFromGuide = ((QaPresenter) getPresenter()).isFromGuide();
            int title = R.string.t_refresh_q_a_or_not;
            int content = R.string.t_refresh_message;
            int cancel = R.string.t_give_up;
            int confirm = R.string.t_refresh_q_a;

            final CommonDialog dialog = new CommonDialog(this);
            if (isFromGuide) {
                dialog.hideTitle();
                content = R.string.t_create_qa_exit_tips;
                cancel = R.string.common_confirm;
                confirm = R.string.t_cancel_exit_guide_story;
            } else {
                dialog.setTitle(getString(title));
            }

            dialog.setContent(content)
                    .setConfirmText(getString(confirm))
                    .setCancelText(getString(cancel))
                    .setOnConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            if (isFromGuide) {
                                return;
                            }

                            if (PermissionUtils.isBlocked(QaEditorActivity.this)) {
                                return;
                            }

                            ((QaPresenter) getPresenter()).submitQaStory();

                        }
                    }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            if (!isFromGuide) {
                                LoginInfo.getInstance().setEnabled(false);
                            }

                            showAlreadyPublished();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the dubbing screen are handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DUBBING) {
                // When the dubbing item changed, guide mode updates that item at dubbingPosition
                // through the presenter and editor mode reloads the list. Otherwise the widget
                // reselects dubbingPosition after a post.
                if (data != null && data.getBooleanExtra("qa_dubbing_item_bean_change", false)) {
                    if (data != null && ((QaPresenter) getPresenter()).isFromGuide()) {
                        QaDubbingItemBean dubbingItemBean = (QaDubbingItemBean) data.getSerializableExtra("data");
                        if (dubbingItemBean != null) {
                            ((QaPresenter) getPresenter()).updateDubbingItem(dubbingItemBean, dubbingPosition);
                        }
                    } else {
                        //刷新列表
                        ((QaPresenter) getPresenter()).loadQaList();
                    }
                } else {
                    dubbingAside.post(new Runnable() {
                        @Override
                        public void run() {
                            dubbingAside.selectItem(dubbingPosition);
                        }
                    });
                }
            }
        }
    }

    /**
     * Guide mode passes the single item and bgUrl. Editor mode maps position to a pair of dialog
     * entries, e.g. position 2 uses indices 4 and 5 and needs at least 6 dialogs; if they are
     * missing nothing opens, though the fade transition is still applied.
     */
    public void openDubbing(QaDubbingItemBean dubbingItemBean, int position) {
        ((QaPresenter) getPresenter()).onProduceClick("click_tuoke_editor_more_dub");
        if (((QaPresenter) getPresenter()).isFromGuide()) {
            TDubbingActivity.startDubbing(Boolean.TRUE, dubbingItemBean, bgUrl, position, this, REQUEST_CODE_DUBBING);
        } else {
            if (((QaPresenter) getPresenter()).getQaListData() != null
                    && ((QaPresenter) getPresenter()).getQaListData().getDialogs() != null) {
                ArrayList<DataQaItemBean> dialogs = ((QaPresenter) getPresenter()).getQaListData().getDialogs();
                if (position * 2 + 1 < dialogs.size()) {
                    DataQaItemBean leftData = dialogs.get(position * 2);
                    DataQaItemBean rightData = dialogs.get(position * 2 + 1);
                    TDubbingActivity.startDubbingWithQa(Boolean.FALSE, leftData, rightData, dubbingItemBean, bgUrl, position,
                            this, REQUEST_CODE_DUBBING);
                }
            }
        }
        overridePendingTransition(R.anim.base_fade_in, R.anim.base_fade_out);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dubbing widget is told to pause playback when the screen resumes.
        dubbingAside.pausePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback in the dubbing widget is stopped whenever the screen leaves the foreground.
        dubbingAside.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget is reset after the base class finishes its destroy work.
        dubbingAside.reset();
    }
}
