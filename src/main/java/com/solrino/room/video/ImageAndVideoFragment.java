/*
 * Dialog fragment anchored at the bottom of the screen that lets the room host choose a live
 * effect, a background image or a display picture or video, and start uploads of new ones. Three
 * horizontal ImageAndVideoAdapter rows are built from the fragment arguments and from the shared
 * lists in RoomPicAndVideoManager. Adapter callbacks send each choice to the LiveRoomListener
 * given through setListener and report it through RoomPicVideoPresenter. picType is set by the two
 * add buttons before the picker opens, and it decides which row and progress bar the later upload
 * callbacks update. The totalCount/doneCount pair recorded by showUploadProgress keeps the
 * picture/video picker closed until the batch finishes.
 */
package com.solrino.room.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.event.PicVideoChangedEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.PicVideoUploadListener;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.AppConfig;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.manager.RoomPicAndVideoManager;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Acts as the upload callback and as the presenter's view, so upload results and presenter
 * callbacks (such as showSortResult and showShowStatus) both reach this one instance and share
 * picType, the counters and the three adapters.
 */
public class ImageAndVideoFragment extends BaseDialogFragment implements View.OnClickListener, PicVideoUploadListener, ItemEventListener,
        ImageAndVideoAdapter.OnEffectSelectedListener, ImageAndVideoAdapter.OnOfficialPicActionListener, ImageAndVideoAdapter.OnMediaActionListener,RoomPicVideoView {

    /**
     * The background add button shows a limit toast instead of the picker when bgUploadCount
     * equals this value.
     */
    private static final int MAX_BG_UPLOAD_COUNT = 50;
    private RecyclerView officialPicList;
    private RecyclerView userPicList;
    private TextView managerText;
    private TextView uploadProgressText;
    private View checkBgView;
    private View uploadBeforeView;
    private View uploadEndView;
    private View progressLayout;
    private View bgProgressLayout;
    private TextView bgProgressText;
    /**
     * Counts background items whose upload type is not 2. countBgUploads sets it from the manager
     * list, each background upload result raises it and each background delete lowers it.
     */
    private int bgUploadCount;
    /**
     * Several selection paths only report to the presenter when this is positive.
     */
    private long roomId;
    private long uid;
    /**
     * onProgress and hideUploadProgress also read this to pick which progress bar to touch.
     */
    private int picType; // 0：背景图 1：图片视频
    public static final String ANDROID_TAG = "Android_ImageAndVideoFragment";
    private static final String LOG_TAG = "ImageAndVideoFragment";
    /**
     * Mirrors the host's push switch. onPushSwitcherClick sends the inverse of this value to the
     * presenter, and only showShowStatus changes it.
     */
    private boolean switcherOpened = true;
    private ImageView pushSwitcher;
    private View micDescView;
    private View sendVideoView; // 视频投稿
    /**
     * When false, a tap on the root layout only shows a toast and does not choose the default
     * effect.
     */
    private boolean isLiving; // 当前是否处于直播状态
    /**
     * The video entry of the picker only opens the upload activity when this is 0.
     */
    private int funType; // 直播间类型
    /**
     * When true, onVideoClicked shows a toast and plays nothing.
     */
    private boolean inMEGame = false;
    /**
     * File name of the background last pushed. showSortResult compares a deleted item against it
     * to tell whether the active background was removed. It falls back to an empty string when the
     * argument is absent.
     */
    private String bgImageUrl;
    private String displayImageUrl; // 推送到直播间和本地播放的展示图

    private RelativeLayout rootLayout;
    private RecyclerView effectList;
    private ImageAndVideoAdapter effectAdapter;
    /**
     * 0 is also the id that selectDefaultEffect chooses; initData highlights the root layout when
     * it starts at 0.
     */
    private int effectId; // 当前直播间使用的特效ID
    /**
     * Overlay shown while the default effect is in use. onEffectSelected hides it when another
     * effect is picked.
     */
    private View checkLayer;

    private ImageAndVideoAdapter officialAdapter;
    private ImageAndVideoAdapter userAdapter;
    private LiveRoomListener listener;
    private boolean hideMicAndVideo; // 是否不显示连麦图片及视频

    public ImageAndVideoFragment() {

    }

    /**
     * Delegates to createPresenter, so both return a new RoomPicVideoPresenter.
     */
    protected Presenter createPresenter19() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is applied here because setStyle must run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_image_and_video, container, false);
        // initViews has to run before initData, because initData writes to the views that
        // initViews looks up.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If showUploadProgress recorded an unfinished batch, its counter is redrawn. Otherwise,
        // while the manager still reports pending uploads, the video progress is redrawn from the
        // manager's getSvideoState value.
        if (totalCount > doneCount) {
            showUploadProgress(totalCount, doneCount);
        } else {
            if (RoomPicAndVideoManager.getInstance().getTotalCount() > 0) {
                updateUploadProgress(RoomPicAndVideoManager.getInstance().getSvideoState());
            }
        }
    }

    private void initViews(View view) {
        pushSwitcher = view.findViewById(R.id.iv_micer_push_pic_video_switer);
        officialPicList = view.findViewById(R.id.officialPicRV);
        userPicList = view.findViewById(R.id.userLoadRV);
        uploadProgressText = view.findViewById(R.id.tv_upload_progress);
        progressLayout = view.findViewById(R.id.ll_progress);
        bgProgressLayout = view.findViewById(R.id.ll_bg_progress);
        bgProgressText = view.findViewById(R.id.tv_upload_bg_progress);
        rootLayout = view.findViewById(R.id.rootView);
        effectList = view.findViewById(R.id.rv_effect);
        checkLayer = view.findViewById(R.id.iv_check_layer);
        uploadBeforeView = view.findViewById(R.id.tv_upload_before);
        uploadEndView = view.findViewById(R.id.tv_upload_end);
        checkBgView = view.findViewById(R.id.iv_check_bg);
        checkBgView.setOnClickListener(this);

        View checkView = view.findViewById(R.id.iv_check_pic);
        checkView.setOnClickListener(this);
        managerText = view.findViewById(R.id.tv_manager);
        micDescView = view.findViewById(R.id.tv_mic_desc);
        sendVideoView = view.findViewById(R.id.rl_video_send);
        // The two add buttons, the root layout, the push switch and the manager text all go
        // through onClick, which dispatches on the view id.
        rootLayout.setOnClickListener(this);
        pushSwitcher.setOnClickListener(this);
        managerText.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment has to be created with an
        // arguments bundle. Absent numeric keys read as 0 and absent booleans read as false.
        roomId = bundle.getLong("roomId");
        funType = bundle.getInt("funType");
        uid = bundle.getLong("uid");
        bgImageUrl = bundle.getString("bgImage", "");
        displayImageUrl = bundle.getString("displayImage", "");
        // This replaces the field's initial true, so a missing key leaves the switch closed.
        switcherOpened = bundle.getBoolean("isPicVideoSwitcherOpened");
        isLiving = bundle.getBoolean("isLiving", false);
        inMEGame = bundle.getBoolean("isInMEGame");
        hideMicAndVideo = bundle.getBoolean("hideMicAndVideo");
        effectId = bundle.getInt("effectId");

        // A start effect of 0 gets the same highlighted root background and check layer that
        // selectDefaultEffect sets.
        if (effectId == 0) {
            rootLayout.setBackgroundResource(R.drawable.rect_ff8383_c9);
            checkLayer.setVisibility(View.VISIBLE);
        }
        // The mic description, the push switch and the video-send entry are hidden together.
        if (hideMicAndVideo) {
            micDescView.setVisibility(View.GONE);
            pushSwitcher.setVisibility(View.GONE);
            sendVideoView.setVisibility(View.GONE);
        }

        LinearLayoutManager effectmanager = new LinearLayoutManager(getContext());
        effectmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(effectmanager);
        // Each adapter receives this fragment, isLiving and effectId. They differ in the mode
        // number, the initial URL and the listener setter, so each row reports through its own
        // callback interface.
        effectAdapter = new ImageAndVideoAdapter(this, getContext(), 3, "", isLiving, effectId);
        effectList.setAdapter(effectAdapter);
        effectAdapter.setEffectListener(this);

        LinearLayoutManager bgmanager = new LinearLayoutManager(getContext());
        bgmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        officialPicList.setLayoutManager(bgmanager);
        officialAdapter = new ImageAndVideoAdapter(this, getContext(), 0, bgImageUrl, isLiving, effectId);
        officialPicList.setAdapter(officialAdapter);
        officialAdapter.setOfficialPicListener(this);

        LinearLayoutManager usermanager = new LinearLayoutManager(getContext());
        usermanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userPicList.setLayoutManager(usermanager);
        userAdapter = new ImageAndVideoAdapter(this, getContext(), 1, displayImageUrl, isLiving, effectId);
        userPicList.setAdapter(userAdapter);
        userAdapter.setMediaListener(this);
        // Only the user row gets an ItemEventListener, so its item events reach onItemClick and
        // onItemLongClick.
        userAdapter.setItemEventListener(this);
        // 推送图片视频的按钮状态
        showShowStatus(switcherOpened, false);
        // 加载默认背景图
        loadOfficialPics();
        // 加载用户的图片视频
        refreshUserPics();
    }

    private void loadOfficialPics() {
        // When the shared background list is null or empty, the row keeps its current items and
        // bgUploadCount does not change.
        List<DataRoomPicAndVideo> bgPicList = RoomPicAndVideoManager.getInstance().getBackPicList();
        if (bgPicList != null && bgPicList.size() > 0 && officialAdapter != null) {
            officialAdapter.setItems(bgPicList);
            countBgUploads(bgPicList);
        }
    }

    private void countBgUploads(List<DataRoomPicAndVideo> bgPicList) {
        // 统计上传的背景图数量：type不为2即为上传的背景图
        int size = bgPicList.size();
        // This adds to bgUploadCount instead of resetting it. Example: a list of 5 items with two
        // of upload type 2 adds 3.
        for (int i = 0; i < size; i++) {
            DataRoomPicAndVideo info = bgPicList.get(i);
            if (info.getUploadType() != 2) {
                bgUploadCount ++;
            }
        }
    }

    public void refreshUserPics() {
        // The whole user row is reloaded from the manager's current info, so callers write new
        // entries into the manager first and then call here.
        DataRoomPicAndVideoInfo picAndVideoInfo = RoomPicAndVideoManager.getInstance().getPicAndVideoInfo();
        if (picAndVideoInfo == null || userAdapter == null) {
            return;
        }
        List<DataRoomPicAndVideo> mediaList = picAndVideoInfo.getData();
        // A null or empty list leaves the adapter's earlier items in place and only calls
        // setEmptyState.
        if (mediaList != null && mediaList.size() > 0) {
            setEmptyState(false);
            userAdapter.setItems(mediaList);
        } else {
            setEmptyState(true);
        }
    }

    public void addUserPics(List<DataRoomPicAndVideo>infos) {
        if (userAdapter == null || infos == null) {
            return;
        }
        // The entries are stored in the shared manager first, so the reload below sees them.
        RoomPicAndVideoManager.getInstance().addMediaList(infos);
        refreshUserPics();
    }

    public void addUserPic(DataRoomPicAndVideo info) {
        if (userAdapter == null || info == null) {
            return;
        }
        RoomPicAndVideoManager.getInstance().addMedia(info);
        refreshUserPics();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window is adjusted here because the dialog exists by this point. It is pinned to the
        // bottom at full width and wrapped height.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0); // 取消透明层
        }
    }

    /**
     * Returns a new presenter on each call. getPresenter results are cast back to
     * RoomPicVideoPresenter throughout this fragment.
     */
    protected RoomPicVideoPresenter createPresenter() {
        return new RoomPicVideoPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_micer_push_pic_video_switer){
            onPushSwitcherClick();
        } else if (id == R.id.iv_check_bg) {
            // picType must be set before the picker opens, because showPickDialog and the later
            // upload callbacks read it.
            picType = 0;
            if (bgUploadCount == MAX_BG_UPLOAD_COUNT) {
                ToastUtils.show(getString(R.string.user_send_bg_limit));
                return;
            }
            openPicker();
        } else if (id == R.id.iv_check_pic) {
            DataLiveRoomInfo liveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
            // Func types 7 and 1 refuse picture sending with a toast, and onMediaSelected applies
            // the same check.
            if (liveRoomInfo != null && (liveRoomInfo.getFuncType() == 7 || liveRoomInfo.getFuncType() == 1)) {
                showToast(R.string.virtual_live_no_send_pic);
                return;
            }
            // Set only after the func-type check passes, so a refused tap leaves the previous
            // picType in place.
            picType = 1;
            openPicker();
        } else if (id == R.id.rootView) {
            // Tapping outside the rows chooses the default effect, but only while live.
            if (isLiving) {
                selectDefaultEffect();
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.use_bg_effect_when_room_living));
            }
        } else if (id == R.id.tv_manager) {
            toggleManager();
        }
    }

    private void toggleManager() {
        // The visibility of checkBgView serves as the mode flag. A tap from normal mode hides the
        // add button, shows the complete text and turns off selection in the background row; a
        // second tap restores all three.
        if (checkBgView.getVisibility() == View.VISIBLE) {
            checkBgView.setVisibility(View.GONE);
            managerText.setText(getContext().getString(R.string.complete));
            managerText.setTextColor(getContext().getResources().getColor(R.color.color_FF8383));
            officialAdapter.setSelectable(false);
        } else {
            managerText.setText(getContext().getString(R.string.common_manager));
            managerText.setTextColor(getContext().getResources().getColor(R.color.color_share_to_folow_platforms));
            checkBgView.setVisibility(View.VISIBLE);
            officialAdapter.setSelectable(true);
        }
        // A full rebind is used so every background item redraws with the new selectable flag.
        officialAdapter.notifyDataSetChanged();
    }

    private void openPicker() {
        showPickDialog();
    }

    private void showPickDialog() {
        CharSequence[] items;
        // Backgrounds always get gallery and camera. Pictures and videos are refused while a batch
        // is unfinished, and they get a third video entry only when AppConfig.videoEnabled is set.
        if (picType == 0) {
            items = new CharSequence[]{getString(R.string.picture_source_gallery),getString(R.string.picture_source_camera)};
        } else {
            if (isUploading()) {
                ToastUtils.show(getString(R.string.uploading_wait));
                return;
            }
            if (!AppConfig.videoEnabled) {
                items = new CharSequence[]{getString(R.string.picture_source_gallery), getString(R.string.picture_source_camera)};
            } else {
                items = new CharSequence[]{getString(R.string.picture_source_gallery),
                        getString(R.string.picture_source_camera), getString(R.string.micer_select_video)};
            }
        }
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        setupDialogWindow(dialog);
        dialog.setTextSize(8).addItems(items,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the branch runs, so it closes even when a
                        // branch returns early.
                        dialog.dismiss();
                        // Cases 0, 1 and 2 follow the order of the items array: gallery, camera
                        // and video.
                        switch (v.getId()) {
                            case 0:
                                onGalleryUpload(v);
                                break;
                            case 1:
                                onCameraUpload(v);
                                break;
                            case 2:
                                // The video entry needs funType 0 and no upload pending in the
                                // manager. The storage permission is then requested, and the
                                // upload activity opens only once it is granted.
                                if (funType == 0) {
                                    if (RoomPicAndVideoManager.getInstance().getTotalCount() > 0) {
                                        ToastUtils.show(getString(R.string.current_uploading_video));
                                        return;
                                    }
                                    StorageManager.getInstance().requestPermission(
                                            new SoftReference<Activity>(getActivity()),
                                            true,
                                            new PermissionCallback() {
                                                @Override
                                                public void onGranted() {
                                                    LiveRoomUploadVideoActivity.start(getContext(), roomId, true);
                                                }
                                            });
                                } else {
                                    showToast(R.string.current_live_room_unsupport_short_video);
                                }
                                break;
                        }
                    }
                })
                .setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .showCancelable(true);
    }

    /**
     * Maps picType to the listener's camera code: 1 passes 4 and 0 passes 7, the same codes
     * onGalleryUpload uses. Nothing happens without a listener.
     */
    private void onCameraUpload(View v) {
        if (listener != null) {
            switch (picType) {
                case 1:
                    listener.onCamearUploadImage(4);
                    return;
                case 0:
                    listener.onCamearUploadImage(7);
                    return;
            }
        }
    }

    private void onGalleryUpload(View v) {
        // Any upload pending in the manager blocks the gallery. Backgrounds pass true with 7 and
        // pictures pass false with 4.
        if (RoomPicAndVideoManager.getInstance().getTotalCount() > 0) {
            ToastUtils.show(getString(R.string.current_uploading_video));
            return;
        }
        switch (picType) {
            case 0:
                if (listener != null) {
                    listener.uploadImage(true, 7);
                }
                break;
            case 1:
                if (listener != null) {
                    listener.uploadImage(false, 4);
                }
                break;
        }
    }

    /** 切换主播连麦用户是否推送图片视频的开关 */
    private void onPushSwitcherClick() {
        ((RoomPicVideoPresenter) getPresenter()).updateShowStatus(roomId, switcherOpened ? 0 : 1);
        // switcherOpened is not changed here; the icon keeps its state until showShowStatus is
        // called.
        AppLog.logLiveCommon(LOG_TAG, "onPushPicVideoSwiterClick isCurrentSwitcherOpened = " + switcherOpened);
    }

    /**更新连麦图片推送的开关状态
     * @param isSwitcherOpened 开或关
     * @param needNotifyMicer 是否需要通过信令通知
     */
    @Override
    public void showShowStatus(boolean isSwitcherOpened, boolean needNotifyMicer) {
        // Stores the new state and redraws the icon. The listener is told only when
        // needNotifyMicer is true and a listener exists.
        AppLog.logLiveCommon(LOG_TAG, "updateSwitcherStatus isSwitcherOpened and needNotifyMicer" + isSwitcherOpened + needNotifyMicer);
        this.switcherOpened = isSwitcherOpened;
        pushSwitcher.setImageResource(switcherOpened ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        if (needNotifyMicer && listener != null) {
            listener.onAnchorPicVideoSwitcherChanged(isSwitcherOpened);
        }
    }

    /** 展示图片选中 */
    @Override
    public void onMediaSelected(int position) {
        DataLiveRoomInfo liveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (liveRoomInfo != null && (liveRoomInfo.getFuncType() == 7 || liveRoomInfo.getFuncType() == 1)) {
            showToast(R.string.virtual_live_no_send_pic);
            return;
        }
        if (userAdapter != null) {
            DataRoomPicAndVideo picAndVideoInfo = userAdapter.getItem(position);
            // 只处理图片，视频由onVideoClicked处理播放
            if (picAndVideoInfo != null && picAndVideoInfo.getMediaType() == 4) {
                // Only items of media type 4 get this far; their file name is what gets pushed and
                // reported.
                String picUrl = picAndVideoInfo.getFileName();
                AppLog.logLiveCommon(LOG_TAG, "onImageClick picUrl = " + picUrl);
                // Without a listener nothing is sent, reported or dismissed. With one, the picture
                // is pushed, reported with action 2 when roomId is positive, and the dialog
                // closes.
                if (listener != null) {
                    listener.sendDisplayImageToLive(picUrl);
                    if (roomId > 0) {
                        ((RoomPicVideoPresenter) getPresenter()).requestPicAndVideo(roomId, 2, picUrl);
                    }
                    dismiss();
                }
            }
        }
    }

    /** 展示图片取消选中 */
    @Override
    public void onMediaDeselected(int position) {
        // The shown picture is removed and the selection is cleared before the item is read. The
        // presenter gets action 3 only for type-4 items with a positive roomId, and the dialog
        // closes whenever a listener exists.
        AppLog.logLiveCommon(LOG_TAG, "onSameImageClick position = " + position);
        if (listener != null) {
            listener.removeDisplayImage();
            userAdapter.clearSelectionAt(position);
            DataRoomPicAndVideo picAndVideoInfo = userAdapter.getItem(position);
            if (picAndVideoInfo != null && picAndVideoInfo.getMediaType() == 4) {
                String picUrl = picAndVideoInfo.getFileName();
                AppLog.logLiveCommon(LOG_TAG, "onSameImageClick picUrl = " + picUrl);
                if (roomId > 0) {
                    ((RoomPicVideoPresenter) getPresenter()).requestPicAndVideo(roomId, 3, picUrl);
                }
            }
            dismiss();
        }
    }

    @Override
    public void onVideoClicked(int position) {
        if (userAdapter != null) {
            // Videos are played in the room without closing the dialog, unlike picture selection.
            DataRoomPicAndVideo picAndVideoInfo = userAdapter.getItem(position);
            AppLog.logLiveCommon(LOG_TAG, "onVideoClick picAndVideo =" + picAndVideoInfo);
            if (picAndVideoInfo != null) {
                if (listener != null) {
                    if (inMEGame) {
                        ToastUtils.show(String.format(ResourceUtils.getString(R.string.music_encounter_condition), "发视频"));
                        return;
                    }
                    listener.playShortVideoInLive(picAndVideoInfo);
                }
            }
        }
    }

    @Override
    public void onOfficialPicSelected(int position) {
        // 小灰条底图选中
        if (officialAdapter != null) {
            DataRoomPicAndVideo picAndVideoInfo = officialAdapter.getItem(position);
            AppLog.logLiveCommon(LOG_TAG, "onOfficialImageCLick officialAdapterItem = " + picAndVideoInfo);
            // Items with an empty file name are ignored. bgImageUrl is updated so a later delete
            // can tell whether this background was removed.
            if (picAndVideoInfo != null && !TextUtils.isEmpty(picAndVideoInfo.getFileName())) {
                if (listener != null) {
                    listener.sendBgImageToLive(picAndVideoInfo.getFileName());
                    bgImageUrl = picAndVideoInfo.getFileName();
                    if (roomId > 0) {
                        ((RoomPicVideoPresenter) getPresenter()).requestPicAndVideo(roomId, 1, picAndVideoInfo.getFileName());
                    }
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onOfficialPicDeleted(int position) {
        if (officialAdapter != null) {
            // The delete request goes to the presenter with action 0. This method does not remove
            // the row; showSortResult with type 0 does.
            DataRoomPicAndVideo picAndVideoInfo = officialAdapter.getItem(position);
            if (picAndVideoInfo != null) {
                ((RoomPicVideoPresenter) getPresenter()).updatePicAndVideo(roomId, picAndVideoInfo, position, 0);
            }
        }
    }

    @Override
    public void showSortResult(int position, int type) {
        // The position is checked against the manager's media list; for example, with 3 items,
        // positions 0 to 2 pass. The same index is then cleared from the selection, the manager
        // and the adapter, so the manager list and the adapter items must stay in the same order.
        if (type == 1 && position >= 0 && position <= RoomPicAndVideoManager.getInstance().getMediaList().size() - 1) {
            // 用户图片视频删除
            userAdapter.clearSelectionAt(position);
            RoomPicAndVideoManager.getInstance().removeMediaAt(position);
            userAdapter.removeItemAt(position);
            userAdapter.notifyDataSetChanged();
            // 如果删除之后列表为空
            if (userAdapter.getItemCount() == 0) {
                setEmptyState(true);
            }
        } else if (type == 0){
            // 背景图删除
            DataRoomPicAndVideo deletePic = officialAdapter.getItem(position);
            // The item was read before removal, so its file name is still known. After removal,
            // the same position holds the item that followed it.
            officialAdapter.removeItem(position);
            // This is lowered even when the lookup above returned null.
            bgUploadCount--;
            // 处理删除图片小灰条选中
            if (deletePic == null) {
                return;
            }
            String deleteName = deletePic.getFileName();
            // When the active background is deleted, the item that moved into its place is pushed,
            // stored as bgImageUrl, marked selected and reported with action 1. Example: in [A, B,
            // C], deleting active B at 1 pushes C. If nothing follows the deleted item, nothing is
            // pushed.
            if (bgImageUrl.equals(deleteName)) {
                // 如果删除的是小灰条选中的图片
                DataRoomPicAndVideo selectPic = officialAdapter.getItem(position);
                if (selectPic != null && listener != null && !TextUtils.isEmpty(selectPic.getFileName())) {
                    listener.sendBgImageToLive(selectPic.getFileName());
                    // Other event-bus subscribers learn that the background changed.
                    EventBusHelper.post(new PicVideoChangedEvent());
                    bgImageUrl = selectPic.getFileName();
                    officialAdapter.setSelectedFileName(bgImageUrl);
                    ((RoomPicVideoPresenter) getPresenter()).requestPicAndVideo(roomId, 1, selectPic.getFileName());
                }
            }
        }
    }

    @Override
    public void onItemReady(DataRoomPicAndVideoInfo picAndVideoInfo) {
        // The result is merged into the rows before the progress bar for the current picType is
        // hidden.
        AppLog.logLiveCommon(LOG_TAG, "onUploadImageSuccess picAndVideoInfo = " + picAndVideoInfo);
        handleUploadResult(picAndVideoInfo);
        hideUploadProgress();
    }

    /** 隐藏上传进度条 */
    private void hideUploadProgress() {
        // The change is posted to the view's queue, so it runs on the UI thread even when an
        // upload callback calls it from elsewhere.
        if (picType == 1) {
            if (progressLayout == null)
                return;
            progressLayout.post(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                }
            });
        } else if (picType == 0) {
            if (bgProgressLayout == null) {
                return;
            }
            bgProgressLayout.post(new Runnable() {
                @Override
                public void run() {
                    bgProgressLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onProgress(final int progress) {
        // Runs on the UI thread. Only background uploads show a per-percent value here; picture
        // and video progress goes through showUploadProgress and updateUploadProgress.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (picType == 0) {
                    updateBgProgress(progress);
                }
            }
        });
    }

    @Override
    public void onFail() {
        // Only the progress bar is hidden; neither row changes on failure.
        AppLog.logLiveCommon(LOG_TAG, "onUploadImageFailed");
        hideUploadProgress();
    }

    /** 更新背景图上传进度 */
    private void updateBgProgress(int progress) {
        if (bgProgressText == null || bgProgressLayout == null) {
            return;
        }
        bgProgressLayout.setVisibility(View.VISIBLE);
        // Example: 45 shows "45%". 0 leaves the old text, because setText is skipped. 150 gives an
        // empty string plus "%".
        String percent = progress > 100 || progress == 0 ? "" : String.valueOf(progress);
        if (progress > 0) {
            percent += "%";
            bgProgressText.setText(percent);
        }
    }

    /** 更新视频上传进度 */
    public void updateUploadProgress(int progress) {
        // Both 100 and -1 end the video progress by hiding the layout on the UI thread; any other
        // value redraws the percent text.
        if (progress == 100 || progress == -1) {
            progressLayout.post(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                }
            });
        } else {
            updateUploadText(progress, 5);
        }
    }

    /** 更新上传进度条
     * @param progress 进度
     * @param textSize 字体大小
     */
    private void updateUploadText(int progress, int textSize) {
        if (uploadProgressText != null) {
            if (progress == -1) {
                uploadProgressText.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                // Same formatting as updateBgProgress: 0 keeps the old text and 45 shows "45%".
                String percent = progress > 100 || progress == 0 ? "" : String.valueOf(progress);
                if (progress > 0) {
                    percent += "%";
                    uploadProgressText.setText(percent);
                }
            }
        }
    }

    /** 处理主播上传视频或图片之后返回的数据
     * @param picAndVideoInfo 返回的图片和视频信息
     */
    public void handleUploadResult(DataRoomPicAndVideoInfo picAndVideoInfo) {
        // 处理背景图上传数据
        if (picType == 0) {
            // Null or empty results are ignored.
            if (officialAdapter == null || picAndVideoInfo == null || picAndVideoInfo.getData() == null || picAndVideoInfo.getData().size() <= 0) {
                return;
            }
            DataRoomPicAndVideo clearPic;
            if (officialAdapter.getItems().size() > 0) {
                clearPic = (DataRoomPicAndVideo) officialAdapter.getItems().get(0);
            } else {
                clearPic = new DataRoomPicAndVideo();
                clearPic.setUploadType(2);
            }
            // New backgrounds are placed ahead of the existing ones in the row.
            officialAdapter.prependItems(picAndVideoInfo.getData());
            bgUploadCount ++;
        } else {
            // 图片或视频
            if (userAdapter == null || picAndVideoInfo == null || picAndVideoInfo.getData() == null || picAndVideoInfo.getData().size() <= 0) {
                return;
            }

            // File names and media entries are stored in the manager before the row is rebuilt
            // from it.
            RoomPicAndVideoManager.getInstance().addFileNames(picAndVideoInfo.getPicUrls());
            RoomPicAndVideoManager.getInstance().addMediaList(picAndVideoInfo.getData());
            refreshUserPics();
        }
    }

    public void setListener(LiveRoomListener listener) {
        // Every push, upload and effect path here is skipped, or only partly runs, while this is
        // null.
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveRoomModel.getInstance().clearRoomListener();
    }

    /** 长按图片删除提示弹窗 */
    @Override
    public void onItemLongClick(View view, final int position) {
         if (userAdapter != null) {
            // On confirm, the presenter is asked to delete with action 1; the row itself
            // disappears only when showSortResult receives type 1. With a listener, the selection
            // at that position is cleared and action 3 is reported. removeDisplayImage runs only
            // if the file name still equals getSelectedFileName after that clear.
            final DataRoomPicAndVideo picAndVideoInfo = userAdapter.getItem(position);
            if (picAndVideoInfo != null) {
                CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.useDefaultStyle().setConfirmText(getString(R.string.cancel_confirm)).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ((RoomPicVideoPresenter) getPresenter()).updatePicAndVideo(roomId, picAndVideoInfo, position, 1);
                        if (listener != null) {
                            userAdapter.clearSelectionAt(position);
                            ((RoomPicVideoPresenter) getPresenter()).requestPicAndVideo(roomId, 3, picAndVideoInfo.getFileName());
                            if (!picAndVideoInfo.getFileName().equals(userAdapter.getSelectedFileName()))
                                return;
                            listener.removeDisplayImage();
                        }
                    }
                }).show();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onEffectSelected(int position) {
        // Removes the default-effect highlight before choosing, which is the reverse of
        // selectDefaultEffect.
        rootLayout.setBackgroundResource(0);
        checkLayer.setVisibility(View.GONE);
        chooseEffect(position);
    }

    private void selectDefaultEffect() {
        rootLayout.setBackgroundResource(R.drawable.rect_ff8383_c9);
        checkLayer.setVisibility(View.VISIBLE);
        chooseEffect(0);
    }

    /**
     * Does nothing without a listener. The chosen id is saved as
     * the last used effect.
     */
    private void chooseEffect(int id) {
        if (listener == null) {
            return;
        }
        listener.chooseEffect(id);
        // The dialog closes on every effect choice, including the default one.
        dismiss();
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "last_select_live_effect_id", id);
    }

    private static void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置显示动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // Sets x to 0 and y to the full display height in pixels on the window's attributes
            // object.
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置弹窗位置
            wl.x = 0;
            wl.y = dialog.getContext().getResources()
                    .getDisplayMetrics().heightPixels;
        }
    }

    private boolean isUploading() {
        // Example: total 3 with 1 done counts as uploading; total 3 with 3 done does not. Both
        // start at 0, so nothing counts as uploading until showUploadProgress runs.
        return totalCount > doneCount;
    }

    private int doneCount;
    private int totalCount;
    public void showUploadProgress(final int total, final int done) {
        // Background uploads skip this counter and leave totalCount and doneCount unchanged.
        if (picType == 0) {
            return;
        }
        if (uploadProgressText != null) {
            progressLayout.setVisibility(View.VISIBLE);
            uploadBeforeView.setVisibility(View.GONE);
            uploadEndView.setVisibility(View.GONE);
            setUploadCounts(total, done);
            uploadProgressText.setVisibility(View.VISIBLE);
            // When every item is done, the finished text shows and then hides after a second.
            // Otherwise the 1-based number of the next item shows; for example, done 1 of total 3
            // reads "2/3" after the uploading text.
            if (total == done) {
                uploadProgressText.setText(uploadProgressText.getContext().getString(
                        R.string.image_uploaded));
                uploadProgressText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadProgressText.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                    }
                }, 1000);
            } else {
                uploadProgressText.post(new Runnable() {
                    @Override
                    public void run() {
                        String uploadProgressStr = "（" + uploadProgressText.getContext().getString(R.string.image_uploading)
                                + (done + 1) + "/" + total + "）";
                        uploadProgressText.setText(uploadProgressStr);
                    }
                });
            }
        }
    }

    public void setUploadCounts(int totalCount, int doneCount) {
        // Only this method writes the counters; it changes no views.
        this.totalCount = totalCount;
        this.doneCount = doneCount;
    }

    private void setEmptyState(boolean state) {
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

}
