/*
 * Shows the detail page of one group party. It reads the party and group ids from the launch
 * extras, embeds a GroupPartyFragment for the feed and asks the presenter to load the party, which
 * reports back through showGroupInfo to fill the header. Once the fragment reports party info, the
 * join bar is redrawn from its status. Both the join button and the fragment's join callback hand
 * the group, the party and the shared image picker to the presenter. Upload progress for this
 * party is driven by listeners on the shared PublishFileManager or the video module service, and
 * onDestroy detaches them when PublishParams still points at this party.
 */
package com.solrino.group.groupactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.publish.PublishFileManager;
import com.solrino.base.publish.PublishListener;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.publish.UploadListener;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.MediaNavigator;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.group.R;
import com.solrino.group.helper.PostMediaChooser;
import com.solrino.group.listener.ListActionCallback;
import com.solrino.group.listener.PageActionListener;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import me.nereo.multi_image_selector.bean.Image;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own click listener, feed action callback, join listener and GroupInfoView, so the
 * fragment and the presenter both call back into this one instance.
 */
public class GroupPartyDetailActivity extends BaseMVPActivity<GroupPartyPresenter> implements View.OnClickListener, ListActionCallback, GroupPartyFragment.PartyJoinListener, GroupInfoView {

    public static final String PAGE_TAG = "Android_GroupPartyDetailActivity";
    /**
     * Used both to start the camera in onPhotoTaken and to match the result in onActivityResult.
     */
    protected static final int REQUEST_CODE_IMAGE = 101;
    private static final String LOG_TAG = "GroupPartyDetailActivit";

    private static final String EXTRA_ACTIVITY_ID = "activityId";
    private static final String EXTRA_GROUP_ID = "groupId";

    private RCImageView coverImage;
    private TextView titleView;
    private TextView joinButton;
    private FrameLayout joinLayout;
    private GifImageView backButton;
    private ImageView lookButton;
    private ImageView shareButton;
    private UploadProgressBar uploadProgressBar;
    /**
     * Created once in initViews; onUploadFinished null-checks it before touching the feed.
     */
    GroupPartyFragment detailFragment;

    /**
     * Both ids come from the launch extras and default to 0 when absent; showGroupInfo later
     * overwrites groupId with the loaded group's id.
     */
    private long activityId;
    private int groupId;

    /**
     * group stays null until showGroupInfo runs with data, and partyInfo stays null until the
     * fragment's PartyInfoListener fires, so join actions before that pass nulls to the presenter.
     */
    private DataGroup group;
    private DataPartyInfo partyInfo;

    /**
     * One picker is shared with the presenter through openPartyDetail and receives camera results
     * in onActivityResult.
     */
    private PostMediaChooser imagePicker;

    @Override
    protected GroupPartyPresenter createPresenter() {
        return buildPresenter();
    }

    public static void launch(Context context, long activityId, int groupId) {
        Intent intent = new Intent(context, GroupPartyDetailActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // The source page id is added only for contexts that implement UxaPageProvider; other
        // callers launch without it.
        if (context instanceof UxaPageProvider){
            intent.putExtra("key_source_page",((UxaPageProvider)context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.group_party_detail_activity);
        readIntentExtras();
        initViews();
        bindListeners();
        loadData();
        // partyInfo is assigned only in the fragment callback, so this branch does nothing unless
        // it has already been set.
        if (partyInfo != null) {
            refreshActivityStatus();
        }
        // Runs last because it writes to uploadProgressBar, which initViews has just looked up.
        restoreUploadProgress();
    }

    private void readIntentExtras() {
        Bundle bundle = getData();
        activityId = bundle.getLong(EXTRA_ACTIVITY_ID);
        groupId = bundle.getInt(EXTRA_GROUP_ID);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        coverImage = findViewById(R.id.cover_iv);
        titleView = findViewById(R.id.tv_title);
        lookButton = findViewById(R.id.iv_go_look);
        shareButton = findViewById(R.id.iv_share);
        joinLayout = findViewById(R.id.fl_join);
        joinButton = findViewById(R.id.tv_join_party);
        uploadProgressBar = findViewById(R.id.upload_progress);

        detailFragment = GroupPartyFragment.newInstance(groupId, 0, activityId);
        detailFragment.isVideoType(DensityUtils.dip2px(getApplicationContext(), 10f));
        detailFragment.setShowActions(true);
        detailFragment.setHeaderEnabled(true);
        detailFragment.setShowStatus(false);
        detailFragment.setTimelineActionListener((ListActionCallback) this);
        detailFragment.setPartyJoinListener((GroupPartyFragment.PartyJoinListener) this);
        // The presenter places the fragment into the fl_detail_page container.
        getPresenter().showPartyFragment(this, R.id.fl_detail_page, detailFragment);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        titleView.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        // An existing picker is reused and only gets a new listener.
        if (this.imagePicker == null) {
            this.imagePicker = new PostMediaChooser();
        }
        this.imagePicker.setListener(new PostMediaChooser.ChooserListener() {
            @Override
            public void onCameraReady() {

            }

            @Override
            public void onPhotoTaken(Uri pictureUri) {
                // The camera result comes back through onActivityResult under REQUEST_CODE_IMAGE.
                MediaPicker.openCamera(GroupPartyDetailActivity.this, pictureUri, REQUEST_CODE_IMAGE);
            }

            @Override
            public void onImagesSelected(ArrayList<Image> images) {
                // Chosen gallery images go straight to the video module service's publishImages
                // together with this activity.
                ServiceLocator.getInstance().getVideoModuleService().publishImages((GroupPartyDetailActivity) GroupPartyDetailActivity.this, images);
            }
        });
    }

    private void refreshActivityStatus() {
        // Requires partyInfo to be non-null; both callers guarantee that.
        updateJoinButton(partyInfo.getActivityStatus());
    }

    private void loadData() {
        // The dialog is dismissed in showGroupInfo, which the presenter calls once the load
        // finishes.
        showWaitingDialog();
        getPresenter().loadPartyDetail(activityId);
        getPresenter().setPartyId(activityId);
    }

    /**
     * Status 1 hides the bar. Status 2 shows an enabled join button. Any other value, for example
     * 0 or 3, shows the bar with a disabled button and swaps in a different background drawable.
     */
    private void updateJoinButton(int activityStatus) {
        if (activityStatus == 1) {
            joinLayout.setVisibility(View.GONE);
        } else if (activityStatus == 2) {
            joinLayout.setVisibility(View.VISIBLE);
            joinButton.setText(getString(R.string.group_join_party));
            joinButton.setEnabled(true);
        } else {
            joinLayout.setVisibility(View.VISIBLE);
            joinButton.setText(getString(R.string.group_activity_endding));
            joinButton.setEnabled(false);
            joinButton.setBackgroundResource(R.drawable.rect_e6c7c7c7_c6);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.cover_iv || id == R.id.iv_go_look || id == R.id.tv_title) {
            ServiceLocator.getInstance().getGroupModuleService().openGroupDetail(this, groupId);
        } else if (id == R.id.iv_share) {
            getPresenter().shareParty(groupId);
        } else if (id == R.id.tv_join_party) {
            getPresenter().openPartyDetail(this, group, partyInfo, imagePicker);
            // The click event carries the party id as a string under group_activity_id.
            HashMap<String, String> map = new HashMap<>();
            map.put("group_activity_id", String.valueOf(activityId));

            AnalyticsTracker.getInstance().newEvent("produce", "click_activities_join")
                    .setCurrentPage(getCurrentPageId())
                    .setEventType("1")
                    .setExtras(map)
                    .report();
        }
    }

    protected GroupPartyPresenter buildPresenter() {
        return new GroupPartyPresenter();
    }

    private void restoreUploadProgress() {
        // Progress is restored only when the publish in flight belongs to this party. A pending
        // video count takes priority and is shown as type 7; otherwise a file upload with state
        // above 0 supplies its own media type and progress, with the float truncated, so 42.9
        // shows as 42.
        if (PublishParams.getInstance().getGroupActivityId() == activityId) {
            MediaNavigator publishModuleService = ServiceLocator.getInstance().getVideoModuleService();
            if (publishModuleService.getMediaCount() > 0) {
                int videoProgress = publishModuleService.getUploadProgress();
                updateUploadState(7, videoProgress);
                AppLog.logLiveCommon(LOG_TAG, "update upload video progress = " + videoProgress);
            } else if (PublishFileManager.getInstance().getState() > 0) {
                int fileProgress = (int) PublishFileManager.getInstance().getProgress();
                int mediaType = PublishFileManager.getInstance().getMediaType();
                updateUploadState(mediaType, fileProgress);
                AppLog.logLiveCommon(LOG_TAG, "update upload media = " + mediaType + " progress = " + fileProgress);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing media_type gives 0, which hits the default branch: the bar is reset to 0
            // and no listener is attached.
            int mediaType = intent.getIntExtra("media_type", 0);
            AppLog.logLiveCommon(LOG_TAG, "onNewIntent: mediaType = " + mediaType);
            updateUploadState(mediaType, 0);
        }
    }

    private void updateUploadState(int mediaType, int progress) {
        // Progress is set before the switch, so even an unknown type resets the bar's value.
        uploadProgressBar.setProgress(progress);
        // 7 is watched as a video upload, 9 and 10 as file uploads
        switch (mediaType) {
            case 7:
                observeVideoUpload();
                break;
            case 9:
                uploadProgressBar.setUploadType(1);
                observeImageUpload();
                break;
            case 10:
                uploadProgressBar.setUploadType(2);
                observeImageUpload();
                break;
            default:
                break;
        }
    }

    private void observeImageUpload() {
        uploadProgressBar.setProgVisible();
        // The anonymous listener captures this activity strongly, and it is detached in onDestroy
        // only when the publish ids still match.
        PublishFileManager.getInstance().setListener(new PublishListener() {
            @Override
            public void onStatusChanged(int status) {

            }

            @Override
            public void onProgress(float progress) {
                uploadProgressBar.setProgress((int) progress);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AppLog.logLiveCommon(LOG_TAG, "onPublishFileStart " +
                        "errorMsg =  " + errorMessage + " / " +
                        "errorCode = " + errorCode);
                // On error the bar is hidden and the feed is left unchanged.
                uploadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(TimelineItemResp result) {
                onUploadFinished(result);
            }
        });
    }

    private void observeVideoUpload() {
        uploadProgressBar.setProgVisible();
        uploadProgressBar.setUploadType(3);
        // The service gets a weak wrapper, so a pending video upload does not keep a finished
        // activity reachable.
        ServiceLocator.getInstance().getVideoModuleService().setUploadListener(new WeakUploadListener(this));
    }

    private void hideUploadProgress() {
        uploadProgressBar.setVisibility(View.GONE);
    }

    private void setUploadProgress(float progress) {
        uploadProgressBar.setProgress((int) progress);
    }

    /**
     * The bar is always hidden, but the new item is inserted only when isVisibleToUser() is true.
     * The fragment switches to sort 0 first and then adds the item.
     */
    private void onUploadFinished(TimelineItemResp result) {
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.GONE);
        }
        if (isVisibleToUser()) {
            if (detailFragment != null) {
                detailFragment.switchSort(0);
                detailFragment.addItem(result);
            }
        }
    }

    @Override
    public void showGroupInfo(DataGroup data) {
        // A null result only dismisses the dialog; the header and fragment stay untouched.
        dismissWaitingDialogIfShowing();
        if (data != null) {
            this.group = data;
            this.groupId = data.getId();
            titleView.setText(data.getName());
            ImageLoaderUtils.loadGroupCover(this, data.getCoverPicUrl(), coverImage);
            DataLogin leader = data.getGroupLeaderUserResp();
            // Managing is allowed only when a leader exists and their id equals the logged-in uid;
            // a null leader gives false.
            boolean canManage = leader != null && (leader.getId() == ServiceLocator.getInstance().getAccountService().getUid());
            detailFragment.setCanManage(canManage);
            // partyInfo and the join bar start updating only after this listener is registered.
            detailFragment.setPartyInfoListener(new GroupPartyFragment.PartyInfoListener() {
                @Override
                public void onPartyInfo(DataPartyInfo selectPartyInfo) {
                    partyInfo = selectPartyInfo;
                    refreshActivityStatus();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event carrying the party id is reported on every resume.
        HashMap<String, String> map = new HashMap<>();
        map.put("group_activity_id", String.valueOf(activityId));
        AnalyticsTracker.getInstance().newEvent("default", "group_activities_details")
                .setEventType("7")
                .setExtras(map)
                .setCurrentPage("group_activities_details")
                .report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When another party's publish is current, the listeners are left in place so that upload
        // keeps reporting.
        if (PublishParams.getInstance().getGroupActivityId() == activityId) { // 释放发布进度监听
            PublishFileManager.getInstance().detachListener();
            ServiceLocator.getInstance().getVideoModuleService().release();
        }
    }

    public void hideJoinLayoutView() {
        // Null-checked, so a call before initViews has found the views does nothing.
        if (joinLayout != null) {
            joinLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results are handled. The bitmap stays null when the result carries no
        // extras, and the result code is forwarded to the picker either way.
        if (requestCode == REQUEST_CODE_IMAGE && imagePicker != null) {
            Bitmap bitmap = null;
            if (data != null && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            imagePicker.onActivityResult(resultCode, this, bitmap);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onFeedItemSwitched(PageActionListener listener, String url, int position, long itemId, int actionType, int sortType) {
        // Feed switch actions are delegated unchanged to the presenter.
        getPresenter().submitPartyAction(listener, url, position, itemId, actionType, sortType);
    }

    @Override
    public void onFeedItemAdded(PageActionListener listener, int objType, int position, long itemId, int actionType, int sortType, String note, int addType, int sourceType) {

    }

    @Override
    public void onFeedItemLiked(PageActionListener listener, int objType, int actionType, int sortType, long itemId, long currPosId, int position) {
        // Like actions are passed to the presenter's queryPartyStatus with all their arguments.
        getPresenter().queryPartyStatus(listener, objType, actionType, sortType, itemId, currPosId, position);
    }

    @Override
    public void onFeedItemChanged(PageActionListener listener, int objType, int position, int actionType, int praiseType, int sortType, long itemId, Integer adapterLastNum) {
    }

    @Override
    public String getCurrentPageId() {
        // The same id that onResume reports as the current page.
        return "group_activities_details";
    }

    @Override
    public void onPartyJoin(DataPartyInfo data) {
        // The data argument is ignored; the field partyInfo is used instead.
        getPresenter().openPartyDetail(this, group, partyInfo, imagePicker);
    }

    /**
     * Each callback returns silently once the activity has been collected, and otherwise forwards
     * to the matching private method.
     */
    private static class WeakUploadListener implements UploadListener {
        private WeakReference<GroupPartyDetailActivity> activityRef;

        public WeakUploadListener(GroupPartyDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(float progress) {
            GroupPartyDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.setUploadProgress(progress);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            GroupPartyDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideUploadProgress();
            AppLog.logLiveCommon(LOG_TAG, "onPublishVideoStart " +
                    "errorMsg =  " + errorMsg + " / " +
                    "errorCode = " + errorCode);
        }

        @Override
        public void onSuccess(TimelineItemResp result) {
            GroupPartyDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onUploadFinished(result);
        }
    }
}
