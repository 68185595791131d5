/*
 * Drives the screen where a user sets up a live broadcast before going on air: title, cover,
 * price, an optional scheduled start, bound groups, share channel and the broadcast mode (audio,
 * mobile video or a virtual model). The presenter loads recommended prices, bind groups and
 * virtual models and hands them back through the CreateLiveView callbacks, which store them in
 * fields that later dialogs and the create step read. Tapping start, or confirming a preview time,
 * runs createPreviewAndLiveRoom, then checkUserSelectGroups, then createLiveRoom, which passes the
 * uploaded cover URL, group ids, functype and model id to the presenter. On success the activity
 * launches the streaming screen with the chosen share way and camera facing, then finishes. Cover
 * and background images arrive from the picker or the camera, get cropped and uploaded, and
 * isImageAndVideoCrop decides whether a cropped image becomes the cover or goes to the image-list
 * upload.
 */
package com.solrino.room.createlive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChapterPriceDiscount;
import com.solrino.base.bean.data.DataCreateLiveParam;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.LiveRecommandPriceData;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.PublishCheckTagHelper;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.ProtocolHintPopup;
import com.solrino.base.view.decoration.ItemSpaceDecoration;
import com.solrino.config.AppConfig;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.DrawableSpan;
import com.solrino.library.view.wheelpicker.viewex.WheelDateEx;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.adapter.VirtualModelAdapter;
import com.solrino.room.beauty.BeautyConfigFragment;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.capture.CaptureWidget;
import com.solrino.room.core.creat.LiveStreamingActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.solrino.im.chat2.IMLoginManager;
import com.solrino.room.createlive.bindgroup.BindGroupView;
import com.solrino.room.createlive.bindgroup.MultiBindGroupView;
import com.solrino.room.createlive.bindgroup.SingleBindGroupView;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveutil.LivePrefsHelper;
import com.solrino.room.manager.RoomConfigKey;
import com.solrino.room.manager.RoomConfigStore;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.network.data.DataGroupBindList;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.view.GuideView;
import com.solrino.room.view.VirtualLiveView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import android.app.Activity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own click, focus and model-click listener, so the single onClick below
 * dispatches by view id for both the page and the dialogs it inflates. The presenter calls back
 * through the CreateLiveView methods, which fill the fields that the price dialog and the create
 * path later read.
 */
public class CreateLiveActivity extends BasePhotoMVPActivity<CreateLiveRoomPresenter> implements View.OnClickListener, View.OnFocusChangeListener, VirtualModelAdapter.OnModelClickListener, CreateLiveView {

    private static final String TAG = "CreateLiveActivity";
    public static final String AF_WORK_TYPE_LIVE = "live";
    public static final String REQUEST_PAGE = "Android_CreateLiveActivity";
    public static final int SHARE_TYPE_NONE = 0;
    private static final int SELECT_VIRTUAL_MODEL = 21;
    /**
     * Starts at 4. It is changed by chooseMultiImage and setCurrentImageType and read back by the
     * presenter through getCurrentSendImageType.
     */
    public int currentSendImageType = 4;
    private View createLive;
    private View bottomView;
    /**
     * Index into mModelList for the mode currently shown. getFunctype, createLiveRoom and
     * initVirtualModel all call mModelList.get with it, so it must stay within the list that
     * showVirtualModelsArea or onActivityResult last stored.
     */
    private int mSelectedModelIndex;
    /**
     * Taken from the "modelId" extra that launchFromPortal sets. A non-zero value makes
     * showVirtualModelsArea pick the model with that id instead of the mode saved in preferences.
     */
    private long mSelectedModelId;
    private ImageView mCloseImage;
    private ImageView mCsivCover;
    private TextView mTvChangeCover;
    private View mTimeGroup;
    private View mPriceGroup;
    private View mCreateLive;
    private VirtualLiveView vlv;
    /**
     * -1 means start now. A positive value comes from the time dialog and makes
     * createPreviewAndLiveRoom create a scheduled preview instead of going through the
     * permission-gated immediate path.
     */
    private long mCurrentChooseTime = -1;
    /**
     * Confirmed room price in whole units, with 0 meaning free. updatePriceTitle shows it and the
     * presenter reads it through getCurrentChoosePrice.
     */
    private long mCurrentPrice;
    private EditText mTitleText;
    private TextView mNoticeText;
    private LinearLayout viewLiveProtocol;
    private TextView mPriceText;
    private ActionSheetDialog mTimeDialog;
    private ActionSheetDialog mPriceDialog;
    private String mNickName = "";
    private ImageView ivBeauty, ivSwitchCamear,ivPublishImg;
    private FrameLayout root;
    private ArrayList<DataSingleVirtualModel> mModelList;
    private RecyclerView rvVirtualModels;
    private VirtualModelAdapter modelsAdapter;
    private TextView mTvBottomLink;
    private CheckBox cbProtocol;
    private TextView tvLiveProtocol;
    private ProtocolHintPopup mProtocolPop;
    private View llContent;
    private BeautyConfigFragment configFragment;
    private LiveEffectsView effectView;
    private CaptureWidget mCaptureWidget;
    private int mScreenHeight;
    private int mScreenWidth;
    private String bgUrl;
    private ImageView ivBg;
    /**
     * Preset price rows of the price dialog. Row i maps to goldPriceArray[i] in both onClick and
     * showPriceDialog, and index 0 is the free row, which the dialog labels with a text string
     * instead of the number.
     */
    private int[] goldPriceArray = new int[]{
            0, 100, 1000, 5000};
    private static final int REQUEST_IMAGE = 2;

    /**
     * Request code for share-authorization results. onActivityResult passes it to the share
     * service's authorize handler before the general share callback.
     */
    private final int WBSDK_AUTHORIZE_REQUEST_CODE = 32973;
    private TextView time;
    private WheelDateEx whellDateEx;
    private RelativeLayout rlPrice0;
    private RelativeLayout rlPrice1;
    private RelativeLayout rlPrice2;
    private RelativeLayout rlPrice3;

    private EditText mPriceEditText;
    private ImageView ivPrice0;
    private ImageView ivPrice1;
    private ImageView ivPrice2;
    private ImageView ivPrice3;

    /**
     * Price picked from a preset row but not yet confirmed. The confirm button falls back to it
     * when the custom field is empty, and typing into the custom field sets it back to 0.
     */
    private long mStampPrice;
    private TextView tvMemberPrice;
    private TextView tvRealPrice;
    private List<DataChapterPriceDiscount> priceDiscountList;
    /**
     * Recommended-price data from the presenter. showPriceDialog returns early while it is null,
     * so the price dialog cannot open until loadRecommandPrice has answered.
     */
    private LiveRecommandPriceData data;
    private DataLiveRoomInfo mDataLiveRoomInfo;
    private int functype;
    private Uri mCurrentChooseImageUri;

    /**
     * Remote URL of the cover that createLiveRoom sends. It is seeded from the last used cover,
     * cleared when a new local image is picked, and set again only when that image's upload
     * reports back.
     */
    private String mCurrentChooseImageUriOssUrl;
    /**
     * Upload progress counters: dealActivityResult sets totalNum to the batch size, and
     * updateSuccessNum counts finished uploads and resets both once they match.
     */
    private int currentSuccessNum = 0;
    private int totalNum = 0;
    private int mCurrentEffectId;
    /**
     * Set true by chooseMultiImage and false by addConverClick; onActivityResult and imageCallBack
     * read it to route a cropped image.
     */
    private boolean isImageAndVideoCrop;//是否是imagelist跳转过来的裁剪
    private BindGroupView mSelectGroupDelegate;
    /**
     * Comes from the is_column flag of the launch parameters. When true, the price row only shows
     * a toast instead of opening the price dialog.
     */
    private boolean mSelectedColumn;
    private CreateLiveShareLayout mShareLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, CreateLiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * The fromRestRoom extra only switches on the two analytics events sent by doPreviewUxAnalysis
     * and doStartAnalysis.
     */
    public static void launch(Context mContext, boolean fromRestRoom) {
        Intent intent = new Intent(mContext, CreateLiveActivity.class);
        intent.putExtra("fromRestRoom", fromRestRoom);
        mContext.startActivity(intent);
    }

    /**
     * The JSON string is parsed in initData into DataCreateLiveParam, which can prefill the title,
     * price, group tags and group activity id.
     */
    public static void launch(Context mContext, String createliveParam) {
        Intent intent = new Intent(mContext, CreateLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("createliveParam", createliveParam);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * An id of 0 is dropped, because initData treats 0 as "no model" and would fall through to the
     * createliveParam branch.
     */
    public static void launchFromPortal(Context mContext, long modelId) {
        if (modelId == 0)
            return;

        Intent intent = new Intent(mContext, CreateLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("modelId", modelId);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected String uploadPhotoSource() {
        return "4";
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    protected boolean supportGifUploadLimit() {
        return true;
    }

    /**
     * initViews must run before initData and before mShareLayout.updateView, because it creates
     * mSelectGroupDelegate, which initData feeds tags into, and mShareLayout. mRatio, a field of
     * the base photo activity, is set to 9/16 (0.5625), a portrait ratio.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_create_live_1);
        initViews();
        initData();
        mShareLayout.updateView();
        setLiveRoomCover();
        setListeners();
        mRatio = 9.0f / 16.0f;
        EventTracker.onEvent(this, "load_publishlive");
        getPresenter().loadRecommandPrice();
        showWarnDialog();
        mScreenWidth = DensityUtils.getScreenWidth(this);
        // The background area's height excludes the status bar. setBgImage resizes the background
        // image to this width and height.
        mScreenHeight = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this);
        // The bind-group answer arrives in showBindGroupArea, which hands it to the group delegate
        // that initViews created.
        getPresenter().loadBindGroups();
    }

    private void showWarnDialog() {
        // When publishing is restricted, the guard shows a dialog whose confirm button closes this
        // screen.
        PublishGuard.checkAndShowIfRestricted(this, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        ivSwitchCamear = (ImageView) findViewById(R.id.iv_switch_camear);
        ivBeauty = (ImageView) findViewById(R.id.iv_beauty);
        ivPublishImg=(ImageView)findViewById(R.id.iv_publish_img);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        effectView = (LiveEffectsView) findViewById(R.id.effect_view);
        // The effect id comes from preferences, with a random effect as the default, and is
        // written straight back. A randomly chosen effect therefore stays the same on later
        // launches even if no room is created.
        mCurrentEffectId = (int) PrefsHelper.getValue(CreateLiveActivity.this, "last_select_live_effect_id", LiveEffectsView.getRandomEffect());
        PrefsHelper.putValue(CreateLiveActivity.this, "last_select_live_effect_id", mCurrentEffectId);
        effectView.setEffect(mCurrentEffectId);
        root = (FrameLayout) findViewById(R.id.root);
        mTitleText = (EditText) findViewById(R.id.create_live_livetitle);
        llContent = findViewById(R.id.ll_content);
        DataLogin currentUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (currentUser != null) {
            mNickName = currentUser.getNickname();
        }
        mTitleText.setHint(mNickName + getString(R.string.et_create_live_share_title));


        // Focus and the soft keyboard are requested 100 ms later, after the view is laid out, so
        // the title field is ready for typing.
        mTitleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleText.setFocusable(true);
                mTitleText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTitleText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        mNoticeText = (TextView) findViewById(R.id.create_live_notice_text);
        mPriceGroup = findViewById(R.id.create_live_pricegroup);
        // The whole price row is hidden when the config turns live pricing off, and its listener
        // then never fires.
        mPriceGroup.setVisibility(RoomConfig.hideLivePrice ? View.GONE : View.VISIBLE);
        mPriceText = (TextView) findViewById(R.id.create_live_price_text);
        mTimeGroup = findViewById(R.id.create_live_timegroup);
        mCreateLive = findViewById(R.id.create_live_createlive);
        mCloseImage = (ImageView) findViewById(R.id.iv_close_all);
        mCsivCover = (ImageView) findViewById(R.id.csiv_create_live_cover);
        mTvChangeCover = (TextView) findViewById(R.id.tv_create_live_change_cover);
        mTvBottomLink = (TextView) findViewById(R.id.tv_create_live_link);

        // Single-group mode lets one group be chosen and the multi view allows several. Either way
        // the delegate's view is placed above ll_bottom inside bottom_rl.
        if (RoomConfig.singleGroupMode) {
            mSelectGroupDelegate = new SingleBindGroupView(this);
        } else {
            mSelectGroupDelegate = new MultiBindGroupView(this);
        }
        RelativeLayout bottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
        RelativeLayout.LayoutParams groupParaActivity = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        groupParaActivity.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        bottomRl.addView(mSelectGroupDelegate.getContentView(), groupParaActivity);

        createLive = findViewById(R.id.ll_create_live);
        bottomView = findViewById(R.id.ll_bottom);
        rvVirtualModels = (RecyclerView) findViewById(R.id.rv_virtual_model_list);
        rvVirtualModels.addItemDecoration(new ItemSpaceDecoration(0, DensityUtils.dip2px(this, 12.0F), getResources().getColor(android.R.color.transparent)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvVirtualModels.setLayoutManager(layoutManager);
        if (!AppConfig.showCreateLiveLink) {
            mTvBottomLink.setVisibility(View.GONE);
        }
        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        tvLiveProtocol = (TextView) findViewById(R.id.tv_live_protocol);
        viewLiveProtocol = (LinearLayout) findViewById(R.id.ll_live_protocol);
        // When the protocol row is shown, the checkbox starts checked if the current uid is among
        // those saved by setProtocolSelectedState.
        if (RoomConfig.showLiveProtocol) {
            viewLiveProtocol.setVisibility(View.VISIBLE);
            cbProtocol.setChecked(isProtocolSelectedState());
            setClickText(tvLiveProtocol, getString(R.string.live_read_agree_live_protocol), getString(R.string.live_start_room_protocol));
        } else {
            viewLiveProtocol.setVisibility(View.GONE);
        }

        FrameLayout fSlShare = (FrameLayout)findViewById(R.id.share_container);
        fSlShare.removeAllViews();
        // The share layout comes from the share service. jumpToLiveStreamingActivity later reads
        // the chosen share way from it and stores it in preferences.
        mShareLayout = ServiceLocator.getInstance().getShareService().createShareLayout(this);

        fSlShare.addView(mShareLayout);

        // With the guide skipped, the method returns before the guide block, so only the earlier
        // delayed focus runs.
        if (AppConfig.skipCreateLiveGuide)
            return;

        // When the guide key is true, focus is requested again after 100 ms. Otherwise a guide
        // view highlights the title, cover, group area and start button, and removes itself from
        // the window when dismissed.
        boolean isFirst = (boolean) PrefsHelper.getValue(this, "PrefsCreateLiveGuideKey", false);
        if (isFirst) {
            mTitleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTitleText.setFocusable(true);
                    mTitleText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mTitleText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        } else {
            final GuideView guideView = new GuideView(this);
            guideView.showFourTargets(mTitleText, mCsivCover, mSelectGroupDelegate.getContentView(), mCreateLive, new GuideView.OnGuideDismissListener() {
                @Override
                public void onDismiss() {
                    DensityUtils.removeViewFromWindow(CreateLiveActivity.this, guideView);
                }
            });
        }
    }

    private void initData() {
        // Moves the cursor to the end of whatever text the field already holds.
        mTitleText.setSelection(mTitleText.getText().length());
        if (null != mBundle) {
            // A non-zero modelId takes priority and skips the createliveParam JSON entirely.
            mSelectedModelId = mBundle.getLong("modelId", 0);
            if (mSelectedModelId != 0) {
                mSelectedModelId = mBundle.getLong("modelId");
            } else {
                // When the JSON is missing or cannot be parsed into the bean, the method returns
                // and leaves the page at its defaults.
                DataCreateLiveParam paramBean = JsonUtils.fromJson(mBundle.getString("createliveParam"), DataCreateLiveParam.class);
                if (paramBean == null) {
                    return;
                }
                mSelectedColumn = paramBean.isIs_column();
                // The price goes through transformPriceFormat, so the same range check applies as
                // for typed input. For example, 2000000 shows the range toast and leaves the price
                // at 0.
                if (paramBean.getCategory_price() > 0) {
                    transformPriceFormat(paramBean.getCategory_price());
                }
                String mRoomTilte = paramBean.getRoom_title();
                if (!TextUtils.isEmpty(mRoomTilte)) {
                    mTitleText.setText(mRoomTilte);
                    mTitleText.setSelection(mRoomTilte.length());
                }

                List<DataTag> list = paramBean.getTags();
                if (list != null && list.size() > 0) {
                    for (DataTag dataTag : list) {
                        // Every incoming tag is set to display type 1 before the delegate receives
                        // the list.
                        dataTag.setDisplayType(1);
                    }
                    mSelectGroupDelegate.setGroupTags(list);
                }

                ServiceLocator.getInstance().getCommonService().setGroupActivityId(paramBean.getGroupActivityId());
            }
        }
    }

    private void setLiveRoomCover() {
        // The cover saved by setDataLiveRoomInfo on an earlier run is reused here. Because its
        // remote URL goes straight into mCurrentChooseImageUriOssUrl, a room can be created
        // without uploading a new cover.
        String lastCover = (String) PrefsHelper.getValue(this, "LAST_CREATE_LIVE_USED_COVER", "");
        if (!TextUtils.isEmpty(lastCover)) {
            mTvChangeCover.setVisibility(View.VISIBLE);
            mCurrentChooseImageUriOssUrl = lastCover;
            // GIF covers go through loadGroupCover and other images through loadImage, the same
            // split that imageCallBack uses.
            if (ImageUtil.isGifFile(lastCover)) {
                ImageLoaderUtils.loadGroupCover(this, lastCover, mCsivCover);
            } else {
                ImageLoaderUtils.loadImage(lastCover, mCsivCover);
            }
        }
    }

    private void setListeners() {
        mNoticeText.setOnClickListener(this);
        mPriceGroup.setOnClickListener(this);
        mTimeGroup.setOnClickListener(this);
        mCreateLive.setOnClickListener(this);
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The common service is told that the page was closed before the activity
                // finishes.
                ServiceLocator.getInstance().getCommonService().onCreateLiveClosed();
                finish();
            }
        });
        mTitleText.setOnFocusChangeListener(this);
        mTvChangeCover.setOnClickListener(this);
        mTvBottomLink.setOnClickListener(this);
        ivSwitchCamear.setOnClickListener(this);
        ivBeauty.setOnClickListener(this);
        ivPublishImg.setOnClickListener(this);
        setProtocolCBListener();
    }

    /**
     * 创建直播房间
     */
    private void createLiveRoom() {
        // The waiting dialog shown here is dismissed elsewhere. Audio (functype 0) and
        // mobile-video modes send 0 as the model id, while any other type sends the id of the
        // selected model, which needs mModelList to be loaded.
        showWaitingDialog();
        getPresenter().reportPublishClick();
        mTitleText.clearFocus();
        if (functype == 0 || LiveSdkDelegate.isMobileVideoLive(functype)) {
            getPresenter().createLiveRoom(mCurrentChooseImageUriOssUrl, mSelectGroupDelegate.getSelectedGroupIds(), functype, 0L);
        } else {
            getPresenter().createLiveRoom(mCurrentChooseImageUriOssUrl, mSelectGroupDelegate.getSelectedGroupIds(), functype, mModelList.get(mSelectedModelIndex).getId());
        }

    }

    @Override
    protected Presenter createPresenter() {
        return new CreateLiveRoomPresenter();
    }

    @Override
    public void onClick(View v) {
        // Dialog views (time picker, price picker and preset rows) also register this activity as
        // their listener, so their ids are handled here as well.
        int viewId = v.getId();
        if (viewId == R.id.iv_titlebar_right_close) {
            finish();
        } else if (viewId == R.id.create_live_createlive) {
            // Start is blocked with the protocol hint while the agreement is shown and unchecked.
            if (RoomConfig.showLiveProtocol && !isAgreeProtocol()) {
                popProtocolHint();
                return;
            }
            // Starting immediately resets the time to -1, so createPreviewAndLiveRoom takes the
            // immediate path even if a preview time was set earlier.
            mCurrentChooseTime = -1;
            functype = getFunctype();

            createPreviewAndLiveRoom();
            doStartAnalysis();

        } else if (viewId == R.id.create_live_head) {
            mCurrentChooseImageUri = null;
            prepareImageUriAndShowChoiceDialog(true);
            EventTracker.onEvent(getApplicationContext(), "click_publishlive_uploadcover");

        } else if (viewId == R.id.create_live_pricegroup) {
            if (mSelectedColumn) {
                //已归属有价值专栏，不能设置直播价格
                ToastUtils.show(getString(R.string.toast_create_live_already_add_to_column_cannot_set_price));
                return;
            }
            showPriceDialog();
            EventTracker.onEvent(getApplicationContext(), "click_publishlive_paystatus");

        } else if (viewId == R.id.create_live_timegroup) {
            if (RoomConfig.showLiveProtocol && !isAgreeProtocol()) {
                popProtocolHint();
                return;
            }

            doPreviewUxAnalysis();
            showTimeDialog();
            EventTracker.onEvent(getApplicationContext(), "click_publishlive_timeset");

        } else if (viewId == R.id.dialog_time_picker_cancel) {
            whellDateEx.getRealChooseTime();
            mTimeDialog.dismiss();

        } else if (viewId == R.id.live_price_common_confirm) {
            // Text typed in the custom field wins over a preset row. For example, "12.5" confirms
            // as 12, and an empty field confirms the last preset, mStampPrice.
            Editable editable = mPriceEditText.getText();
            if (!TextUtils.isEmpty(editable)) {
                valueMCurrentPrice(editable.toString());
            } else {
                mCurrentPrice = mStampPrice;
            }
            updatePriceTitle(mPriceText);
            mPriceDialog.dismiss();
            EventTracker.onEvent(getApplicationContext(), "click_publishlive_paystatussucess");

        } else if (viewId == R.id.rl_live_price_price0) {
            // updatePriceViewStatus clears the custom text, which makes the text watcher preview
            // 0. updateCurrentChoosePrice therefore has to run afterwards to show the preset
            // value.
            mStampPrice = goldPriceArray[0];
            updatePriceViewStatus(rlPrice0);
            updateCurrentChoosePrice(mStampPrice);

        } else if (viewId == R.id.rl_live_price_price1) {
            mStampPrice = goldPriceArray[1];
            updatePriceViewStatus(rlPrice1);
            updateCurrentChoosePrice(mStampPrice);

        } else if (viewId == R.id.rl_live_price_price2) {
            mStampPrice = goldPriceArray[2];
            updatePriceViewStatus(rlPrice2);
            updateCurrentChoosePrice(mStampPrice);

        } else if (viewId == R.id.rl_live_price_price3) {
            mStampPrice = goldPriceArray[3];
            updatePriceViewStatus(rlPrice3);
            updateCurrentChoosePrice(mStampPrice);

        } else if (viewId == R.id.dialog_price_picker_close) {
            mPriceDialog.dismiss();

        } else if (viewId == R.id.tv_dialog_time_picker_start_preview) {
            // A result of -1 is accepted as is. A time earlier than now shows a toast and leaves
            // the dialog open, so no preview is created.
            long chooseTime = whellDateEx.getRealChooseTime();
            if (chooseTime != -1 && chooseTime < System.currentTimeMillis()) {
                showToast(getString(R.string.live_create_time_error));
                return;
            }
            mCurrentChooseTime = chooseTime;
            mTimeDialog.dismiss();
            // functype is recomputed from the selected model right before the create chain, the
            // same as in the start button branch.
            functype = getFunctype();
            createPreviewAndLiveRoom();

        } else if (viewId == R.id.tv_create_live_change_cover) {
            addConverClick();

        } else if (viewId == R.id.tv_create_live_link) {
            // Opens a fixed web page through the router.
            PageRouter.openUrl(this,"https://www.live-app.example/tg/shouyou");

        } else if (viewId == R.id.iv_switch_camear) {
            if (mCaptureWidget != null) {
                // The icon is refreshed after switching so its selected state follows the camera
                // facing.
                mCaptureWidget.switchCamera();
            }
            changeCameraImageRes();

        } else if (viewId == R.id.iv_beauty) {
            showAnimeFragment();
            EventTracker.onEvent(getApplicationContext(), "click_enter_beauty");

        }else if (viewId == R.id.iv_publish_img) {
            // Starts the presenter's image flow with false and 0 as arguments; the event is
            // tracked as entering the background choice.
            getPresenter().uploadImage(false, 0);
            EventTracker.onEvent(getApplicationContext(), "click_enter_bg");

        } else if (viewId == R.id.create_live_notice_text) {
            showNoticeDialog();

        }
    }

    private void addConverClick() {
        // The crop flag is cleared so that a cropped result becomes the cover. The config decides
        // between opening the picker directly and showing a choice dialog first.
        mCurrentChooseImageUri = null;
        isImageAndVideoCrop = false;
        if (AppConfig.pickCoverDirectly) {
            pickImage(true);
        } else {
            prepareImageUriAndShowChoiceDialog(true);
        }
        EventTracker.onEvent(getApplicationContext(), "click_publishlive_uploadcover");
    }

    private int getFunctype() {
        // Returns 0 (audio) until the model list is loaded or when the selected entry is null.
        // Otherwise it returns the func type of the model at mSelectedModelIndex.
        if (mModelList != null) {
            DataSingleVirtualModel model = mModelList.get(mSelectedModelIndex);
            return model != null ? model.getFuncType() : 0;
        }
        return 0;
    }

    /**
     * 显示动效设置
     */
    private void showAnimeFragment() {
        // The fragment is built once and reused. While its panel shows, the content, group area
        // and bottom bar are hidden, and they reappear when the panel closes. The isAdded check
        // keeps a second tap from showing it twice.
        if (configFragment == null) {
            configFragment = BeautyConfigFragment.newInstance();
            configFragment.setCaptureWidget(mCaptureWidget);
            configFragment.setPanelToggleListener(new BeautyConfigFragment.OnPanelToggleListener() {

                @Override
                public void onPanelToggle(boolean isAnimeShowing) {
                    if (isAnimeShowing) {
                        llContent.setVisibility(View.GONE);
                        mSelectGroupDelegate.setGroupVisible(false);
                        bottomView.setVisibility(View.GONE);
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                        mSelectGroupDelegate.setGroupVisible(true);
                        bottomView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (!configFragment.isAdded()) {
            configFragment.show(getSupportFragmentManager(), BeautyConfigFragment.class.getName());
        }
    }

    private void doPreviewUxAnalysis() {
        //ux统计
        if (getIntent() != null && getIntent().getBooleanExtra("fromRestRoom", false)) {
            AnalyticsTracker.getInstance().newEvent("produce", "click_start_live_announcement_preview")
                    .setPageId(getCurrentPageId())
                    .setEventType("1")
                    .report();
        }
    }

    private void doStartAnalysis() {
        //ux统计
        if (getIntent() != null && getIntent().getBooleanExtra("fromRestRoom", false)) {
            AnalyticsTracker.getInstance().newEvent("produce", "click_start_live_announcement_start")
                    .setPageId(getCurrentPageId())
                    .setEventType("1")
                    .report();
        }
    }

    private void updateCurrentChoosePrice(long currentChoosePrice) {
        // The real price always updates. The member price line shows only once recommended data
        // and a non-empty discount list exist; priceDiscountList is first set when showPriceDialog
        // opens.
        tvRealPrice.setText(String.valueOf(currentChoosePrice));
        if (data != null && priceDiscountList != null && priceDiscountList.size() > 0) {
            tvMemberPrice.setVisibility(View.VISIBLE);
            tvMemberPrice.setText(String.format(ResourceUtils.getString(R.string.member_price_redbean), String.valueOf(getMemberPrice(currentChoosePrice))));
        } else {
            tvMemberPrice.setVisibility(View.GONE);
        }
    }

    private long getMemberPrice(long currentChoosePrice) {
        // With one tier, its discount applies to any price. With several, the loop keeps the
        // discount of the last tier whose price is at most the chosen price and stops at the first
        // higher one, so tiers are expected in ascending price order. For example, tiers (0, 90)
        // and (1000, 80): 1500 gives ceil(1500*80/100.0) = 1200, and 999 gives ceil(899.1) = 900.
        long disCountNum = 0;
        if (priceDiscountList != null && priceDiscountList.size() != 0) {
            if (priceDiscountList.size() == 1) {
                disCountNum = priceDiscountList.get(0).getMemberDiscount();
            } else {
                for (int i = 0; i < priceDiscountList.size(); i++) {
                    if (currentChoosePrice < priceDiscountList.get(i).getPrice()) {
                        break;
                    } else {
                        disCountNum = priceDiscountList.get(i).getMemberDiscount();
                    }
                }
            }
            // A discount of 0 means no member reduction, so the price is returned unchanged, as it
            // is for a null or empty list.
            return disCountNum != 0 ? (long) Math.ceil(currentChoosePrice * disCountNum / 100.0) : currentChoosePrice;
        }
        return currentChoosePrice;
    }

    /**
     * 创建直播间 和 预约
     */
    private void createPreviewAndLiveRoom() {
        // 选择的分组信息
        if (mSelectGroupDelegate != null) {
            // The selected group ids are reported before any of the checks below, so the event
            // fires even when creation stops early.
            Map<String, String> groupMap = new HashMap<>();
            groupMap.put("group", mSelectGroupDelegate.getSelectedGroupIds());
            AnalyticsTracker.getInstance().newEvent("relation", "click_publish_group_join")
                    .setPageId(getCurrentPageId())
                    .setEventType("1")
                    .reportWith(groupMap);
        }


        // Virtual mode (functype 7) needs the model downloaded: status 0 and status 1 each show a
        // toast and stop.
        if (functype == 7) {
            int downloadState = mModelList.get(mSelectedModelIndex).getDownloadStatus();
            if (downloadState == 0) {//没有下载
                ToastUtils.show(getString(R.string.virtual_live_model_need_download));
                return;
            } else if (downloadState == 1) {//正在下载
                ToastUtils.show(getString(R.string.virtual_live_model_downloading));
                return;
            }
        }
        // getTitleText falls back to nickname plus suffix when the field is empty, so the length
        // check also applies to that generated title.
        String title = getTitleText();

        // 限制100个字符
        if (!TextUtils.isEmpty(title) && title.length() > 100) {
            ToastUtils.showWarning(getString(R.string.live_title_to_long));
            return;
        }

        // With anchor verification on, a missing login user stops silently. A user whose isAnchor
        // is not 1 goes to the presenter's audit, and onAuditSuccess re-enters this method from
        // the top.
        if (AppConfig.needAnchorVerify) {
            DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (user == null) {
                return;
            }
            EventTracker.onEvent(this, "click_publishlive");

            // 实名认证
            if (user.getIsAnchor() != 1) {
                AppLog.debug(TAG, "开始阿里活体检测认证");
                getPresenter().startAudit();
                return;
            }
        }

        // A permission interception here stops the chain before any group check or creation.
        if (PermissionUtils.shouldIntercept(this)) {
            return;
        }
        // 创建预约
        if (mCurrentChooseTime > 0) {
            checkUserSelectGroups(mSelectGroupDelegate.getSelectedGroupIds());
        } else {
            checkRecordAndCreate();
        }
    }

    /**
     * 权限校验后检查分组并创建直播间
     */
    @NeedPermission(requestCode = 2)
    void checkRecordAndCreate() {
        // Only forwards the current group selection; its job is to carry the @NeedPermission
        // annotation in front of the group check.
        checkUserSelectGroups(mSelectGroupDelegate.getSelectedGroupIds());
    }

    private void checkUserSelectGroups(String selectedTags) {
        // In single-group mode, when the delegate has tags to offer, one must be chosen before
        // creating.
        if (RoomConfig.singleGroupMode && !mSelectGroupDelegate.isTagListEmpty()
                && TextUtils.isEmpty(selectedTags)) {
            showToast(R.string.must_choose_group_tips);
            return;
        }
        // 判断是否需要校验话题
        if (AppConfig.checkPublishTags && !TextUtils.isEmpty(selectedTags)) {
            // When tag checking is on and groups are selected, createLiveRoom runs only from the
            // helper's done callback. With no groups selected, or checking off, it runs at once.
            PublishCheckTagHelper.checkPublishTags(selectedTags, REQUEST_PAGE, this, new PublishCheckTagHelper.DoneCallback() {
                @Override
                public void onDone() {
                    createLiveRoom();
                }
            });
        } else {
            createLiveRoom();
        }
    }

    /**
     * 记录当前选择的金额
     */
    private void valueMCurrentPrice(String priceDesc) {
        // Validates text and stores it as the whole-unit price. "25" gives 25 and "25.9" gives 25.
        // ".5" shows the minimum toast and then the range toast, and "abc" leaves price at -1 and
        // shows the range toast. Rejected input leaves mCurrentPrice at its previous value, and
        // empty text sets it to 0.
        if (TextUtils.isEmpty(priceDesc)) {
            mCurrentPrice = 0;
            return;
        }

        long price = -1;
        // indexOf returns the first dot, and everything from it on is dropped.
        int lastDotIndex = priceDesc.indexOf('.');

        try {
            if (lastDotIndex != -1) {
                if (lastDotIndex == 0) {
                    showToast(R.string.room_price_min);
                } else {
                    price = Long.valueOf(priceDesc.substring(0, lastDotIndex));
                }
            } else {
                price = Long.valueOf(priceDesc);
            }
        } catch (NumberFormatException e) {
            // A number too long for a long leaves price at -1, so the range check below rejects it.
        }

        // The accepted range is 0 to 1000000 inclusive; anything else shows the range toast and
        // returns.
        if (price < 0 || price > 1000000L) {
            showToast(R.string.create_live_money_range);
            return;
        }

        mCurrentPrice = price;
    }

    /**
     * 设置直播间的时间
     */
    private void showTimeDialog() {
        // Each call builds a new dialog and wheel, so whellDateEx and time always refer to the
        // latest one. Wheel changes are echoed into the time label, and both buttons route to
        // onClick.
        mTimeDialog = new ActionSheetDialog(this);
        addDialogAnim(mTimeDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
        time = (TextView) view.findViewById(R.id.dialog_time_picker_time);
        View cancel = (View) view.findViewById(R.id.dialog_time_picker_cancel);
        View change = view.findViewById(R.id.tv_dialog_time_picker_start_preview);
        change.setOnClickListener(this);
        cancel.setOnClickListener(this);
        whellDateEx = (WheelDateEx) view.findViewById(R.id.dialog_time_picker_whell_date_ex);
        whellDateEx.setTimeChangeListener(new WheelDateEx.OnDateChangeListener() {
            @Override
            public void onTimeChanged(String date) {
                time.setText(date);
            }
        });
        mTimeDialog.setCustomView(view);
        mTimeDialog.setCanceledOnTouchOutside(true);
        mTimeDialog.show();
    }

    /**
     * 更新标题
     */
    private void updatePriceTitle(TextView priceTextView) {
        // A price of 0 shows the free text rather than "0".
        if (mCurrentPrice == 0L) {
            priceTextView.setText(getString(R.string.live_live_price_0));
        } else {
            priceTextView.setText(String.valueOf(mCurrentPrice));
        }
    }

    /**
     * 更新选择状态
     */
    private void updatePriceViewStatus(View rlPrice) {
        // Keeps exactly one of the five controls selected: the custom field or one preset row,
        // whose check icon is shown. Picking a preset clears the custom text, and that also fires
        // the dialog's text watcher.
        if (mPriceEditText == rlPrice) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(true);
        } else if (rlPrice0 == rlPrice) {
            rlPrice0.setSelected(true);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.VISIBLE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);

        } else if (rlPrice1 == rlPrice) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(true);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.VISIBLE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);

        } else if (rlPrice2 == rlPrice) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(true);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.VISIBLE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);

        } else if (rlPrice3 == rlPrice) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(true);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.VISIBLE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);
        }
    }

    /**
     * 设置直播间的价格
     */
    private void showPriceDialog() {
        // Without recommended data the dialog is not shown at all.
        if (data == null) {
            return;
        }

        mPriceDialog = new ActionSheetDialog(this);
        addDialogAnim(mPriceDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_price_picker, null);
        TextView tvExchangeRate = (TextView) view.findViewById(R.id.exchange_rate_tv);
        tvExchangeRate.setVisibility(AppConfig.showExchangeRate ? View.VISIBLE : View.GONE);
        // The exchange-rate line is formatted with the app's configured locale and shown only when
        // the config enables it.
        tvExchangeRate.setText(String.format(AppManager.getInstance().getConfig().getLocale(), getString(R.string.create_live_price_exchange), ServiceLocator.getInstance().getAccountService().getExchangeRate()));

        mPriceEditText = (EditText) view.findViewById(R.id.live_price_custom_price);
        rlPrice0 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price0);
        TextView tvPriceFree = (TextView) rlPrice0.findViewById(R.id.tv_price_value);
        // Each preset label gets the red-bean icon in front. Row 0 shows the free text, and rows 1
        // to 3 show their goldPriceArray numbers.
        tvPriceFree.setText(getRedBeanIconText(ResourceUtils.getString(R.string.str_free)));
        ivPrice0 = (ImageView) rlPrice0.findViewById(R.id.iv_price_selected);

        rlPrice1 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price1);
        TextView tvPrice1 = (TextView) rlPrice1.findViewById(R.id.tv_price_value);
        tvPrice1.setText(getRedBeanIconText(String.valueOf(goldPriceArray[1])));
        ivPrice1 = (ImageView) rlPrice1.findViewById(R.id.iv_price_selected);

        rlPrice2 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price2);
        TextView tvPrice2 = (TextView) rlPrice2.findViewById(R.id.tv_price_value);
        tvPrice2.setText(getRedBeanIconText(String.valueOf(goldPriceArray[2])));
        ivPrice2 = (ImageView) rlPrice2.findViewById(R.id.iv_price_selected);

        rlPrice3 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price3);
        TextView tvPrice3 = (TextView) rlPrice3.findViewById(R.id.tv_price_value);
        tvPrice3.setText(getRedBeanIconText(String.valueOf(goldPriceArray[3])));
        ivPrice3 = (ImageView) rlPrice3.findViewById(R.id.iv_price_selected);

        tvRealPrice = (TextView) view.findViewById(R.id.tv_real_price);
        tvMemberPrice = (TextView) view.findViewById(R.id.tv_member_price);
        // Visibility starts from the config, but any later updateCurrentChoosePrice call overrides
        // it depending on the discount list.
        tvMemberPrice.setVisibility(AppConfig.showMemberPrice ? View.VISIBLE : View.GONE);
        TextView tvDiscountDesc = (TextView) view.findViewById(R.id.tv_discount_desc);
        tvDiscountDesc.setText(data.getBuyRoomPriceRules());

        tvRealPrice.setText(String.valueOf(mCurrentPrice));
        // The discount list is stored here, so getMemberPrice only sees tiers after the dialog has
        // been opened once.
        priceDiscountList = data.getPriceDiscountList();
        tvMemberPrice.setText(String.format(ResourceUtils.getString(R.string.member_price_redbean), String.valueOf(getMemberPrice(mCurrentPrice))));

        // Restores the highlight for the current price. 0 selects the free row and 100 selects row
        // 1. A non-preset positive value such as 250 is put into the custom field and selected in
        // full so that typing replaces it.
        if (mCurrentPrice == goldPriceArray[0]) {
            updatePriceViewStatus(rlPrice0);
        } else if (mCurrentPrice == goldPriceArray[1]) {
            updatePriceViewStatus(rlPrice1);
        } else if (mCurrentPrice == goldPriceArray[2]) {
            updatePriceViewStatus(rlPrice2);
        } else if (mCurrentPrice == goldPriceArray[3]) {
            updatePriceViewStatus(rlPrice3);
        } else if (mCurrentPrice > 0) {
            updatePriceViewStatus(mPriceEditText);
            mPriceEditText.setText(String.valueOf(mCurrentPrice));
            mPriceEditText.selectAll();
        }

        View cancle = view.findViewById(R.id.dialog_price_picker_close);
        View confir = view.findViewById(R.id.live_price_common_confirm);
        // The watcher is attached only after the initial prefill, so setting the saved price above
        // does not reset mStampPrice or the preview.
        mPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text selects the custom field and zeroes mStampPrice. Text that parseLong
                // rejects, such as a decimal, previews as 0, and empty text also previews 0.
                if (!TextUtils.isEmpty(mPriceEditText.getText())) {
                    mStampPrice = 0;
                    updatePriceViewStatus(mPriceEditText);
                    String price = mPriceEditText.getText().toString().trim();
                    try {
                        updateCurrentChoosePrice(Long.parseLong(price));
                    } catch (NumberFormatException e) {
                        updateCurrentChoosePrice(0);
                    }
                } else {
                    updateCurrentChoosePrice(0);
                }
                mPriceEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancle.setOnClickListener(this);
        confir.setOnClickListener(this);
        rlPrice0.setOnClickListener(this);
        rlPrice1.setOnClickListener(this);
        rlPrice2.setOnClickListener(this);
        rlPrice3.setOnClickListener(this);
        mPriceDialog.setCanceledOnTouchOutside(true);
        mPriceDialog.setCustomView(view);
        mPriceDialog.show();
    }

    @Override
    public String getTitleText() {
        // Same fallback as the hint set in initViews: nickname followed by the share-title string.
        if (TextUtils.isEmpty(mTitleText.getText())) {
            return mNickName + ResourceUtils.getString(R.string.et_create_live_share_title);
        } else {
            return mTitleText.getText().toString();
        }
    }

    @Override
    public long getmCurrentChooseTime() {
        return mCurrentChooseTime;
    }

    @Override
    public long getCurrentChoosePrice() {
        return mCurrentPrice;
    }

    @Override
    public Uri getCurrentImageUri() {
        return mCurrentChooseImageUri;
    }

    @Override
    public void createLiveRoomSuccess(final DataLiveRoomInfo dataLiveRoomInfo) {
        // entryLiveRoom ends in finish(), but finishing does not stop this method, so the saves
        // below still run.
        entryLiveRoom(dataLiveRoomInfo);

        // A non-negative effect id is written back as the last used effect for the next launch.
        if(mCurrentEffectId>=0){
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "last_select_live_effect_id", mCurrentEffectId);
        }

        // A chosen background is submitted through the presenter with -1L and 1 as the other
        // arguments.
        if(!TextUtils.isEmpty(bgUrl)){
            getPresenter().submitRoomAction(-1L,1,bgUrl);
        }

        // Single-group mode remembers the tag used so it can be preselected next time.
        if (RoomConfig.singleGroupMode) {
            RoomConfigStore.saveConfig(RoomConfigKey.GROUP_SINGLE_LAST_TIME_SELECTED, mSelectGroupDelegate.getSelectedTag());
        }

        // 开播成功记录时间
        ServiceLocator.getInstance().getCommonService().recordPublishTime("live");
    }

    private void entryLiveRoom(DataLiveRoomInfo dataLiveRoomInfo) {
        // When the streaming activity is not running, the SDK delegate's UI is torn down before
        // the IM client starts.
        if (!LiveStreamingActivity.isRunning) {
            LiveSdkDelegate.getInstance().onUiDestroy();
        }
        // the room's chat and engine room go through the IM client, signed in as a room entry does
        IMLoginManager.init(this);
        jumpToLiveStreamingActivity(dataLiveRoomInfo);
    }

    @Override
    public void createLiveRoomFailure(Throwable ex) {
        getUI().showToast(ResourceUtils.getString(R.string.create_chat_room_fail));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public DataUploadInfo getDataUploadInfo() {
        return mDataUploadInfo;
    }

    @Override
    public void setDataUploadInfo(DataUploadInfo dataUploadInfo) {
        mDataUploadInfo = dataUploadInfo;
    }

    @Override
    public void imageCallBack(Uri fileUri) {
        // Images cropped from the upload list are turned back into a file path and handed to
        // dealActivityResult as chosen images. The flag is cleared first so the next crop defaults
        // to the cover path.
        if (isImageAndVideoCrop) {
            isImageAndVideoCrop = false;
            try {
                // URISyntaxException is only printed, and then nothing is uploaded.
                File file = new File(new URI(fileUri.toString()));
                ArrayList<String> selectPath = new ArrayList<>();
                selectPath.add(file.getPath());
                dealActivityResult(selectPath, true);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            this.mCurrentChooseImageUri = fileUri;
            // The old remote URL is cleared so that a room created before this upload finishes
            // does not use the previous cover.
            mCurrentChooseImageUriOssUrl = null;
            if (mCurrentChooseImageUri != null) {
                mTvChangeCover.setVisibility(View.VISIBLE);
                if (ImageUtil.isGifFile(fileUri.toString())) {
                    ImageLoaderUtils.loadGroupCover(this, fileUri.toString(), mCsivCover);
                } else {
                    ImageLoaderUtils.loadImage(fileUri.toString(), mCsivCover);
                }
            }
            uploadImageToOSS(mCurrentChooseImageUri);
        }
    }

    @Override
    public void jumpToLiveStreamingActivity(DataLiveRoomInfo dataLiveRoomInfo) {
        // The camera facing defaults to front when no capture widget exists, as in audio or
        // virtual mode.
        int selectedShareType = mShareLayout.getChooseShareWay();
        boolean isFont = true;
        if (mCaptureWidget != null) {
            isFont = mCaptureWidget.isFrontCamera();
        }
        LiveStreamingActivity.launchFromCreateLive(CreateLiveActivity.this, dataLiveRoomInfo, dataLiveRoomInfo.getPushFlow(), selectedShareType, isFont);
        // The share way is saved for later use, and the first-start flag is turned off once a room
        // has been entered.
        PrefsHelper.putValue(this, "CREATE_LIVE_SHARE_WAY", selectedShareType);
        PrefsHelper.putValue(this, "is_first_start_living", false);
        finish();
    }

    @Override
    public void imageUploadOSSCallBack(int type, String uriStr, String remoteUrl, String msg) {
        // Type 2 matches getImageUploadType. Only the upload of the URI still selected updates the
        // remote URL, so a finished upload for a cover that has since been replaced is ignored.
        if (type == 2 && mCurrentChooseImageUri != null && mCurrentChooseImageUri.toString().equals(uriStr)) {
            dismissWaitingDialogIfShowing();
            mCurrentChooseImageUriOssUrl = remoteUrl;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EventTracker.onEvent(getApplicationContext(), "click_publishlive_livetitle");
    }

    @Override
    public String getCurrentPageId() {
        return "publish_live";
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    private void addDialogAnim(Dialog dialog) {
        // Anchors the dialog to the bottom with the menu animation style. y is set to the screen
        // height in pixels so that the sheet starts below the visible area.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;

            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    /**
     * Output file for the camera capture started in goCamera and read in onActivityResult under
     * REQUEST_CAMERA.
     */
    private File mTmpFile;

    @Override
    public String getRequestPage() {
        return REQUEST_PAGE;
    }

    private static final int GET_TAG_FOR_LIVE = 0x01;
    private static final int REQUEST_CAMERA = 0x64;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images go to the presenter for cropping together with the current crop flag,
        // which decides later in imageCallBack whether the result becomes the cover.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                getPresenter().cropImage(resultList, isImageAndVideoCrop);
            }

        } else if (requestCode == REQUEST_CAMERA) {
            // A captured photo is uploaded as a single-item list, marked as not chosen from the
            // list.
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    ArrayList<String> resultList = new ArrayList<>();
                    resultList.add(mTmpFile.getAbsolutePath());
                    dealActivityResult(resultList, false);
                }
            } else {
                // On cancel the unused capture file is deleted, and the field is cleared once
                // deletion reports success.
                while (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        } else if (requestCode == SELECT_VIRTUAL_MODEL) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The returned list replaces mModelList. Position -1 keeps the current selection, and
            // any other position becomes the new index.
            Bundle extras = data.getExtras();
            if (extras != null) {
                int mSelectedPosition = extras.getInt("mSelectedPosition", mSelectedModelIndex);
                mModelList = (ArrayList<DataSingleVirtualModel>) extras.getSerializable("modelList");
                if (mSelectedPosition == -1) {
                    modelsAdapter.updateModels(mSelectedModelIndex, mModelList);
                } else {
                    mSelectedModelIndex = mSelectedPosition;
                    modelsAdapter.updateModels(mSelectedPosition, mModelList);
                }
            }
        } else {
            if (requestCode == WBSDK_AUTHORIZE_REQUEST_CODE) {
                ServiceLocator.getInstance().getShareService().handleAuthorizeResult(this, requestCode, resultCode, data);
            }

            //第三方分享的回调
            ServiceLocator.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dealActivityResult(ArrayList<String> resultList, boolean isChoose) {
        // A null or empty list is ignored. Otherwise totalNum is set before uploading so that
        // updateSuccessNum can show progress against it.
        if (resultList != null && resultList.size() > 0) {
            totalNum = resultList.size();
            getPresenter().uploadImages(resultList, isChoose);
        }
    }

    @Override
    public void setDataLiveRoomInfo(DataLiveRoomInfo mDataLiveRoomInfo) {
        // The room info is kept for onShareResult. Its back picture becomes the last used cover,
        // which setLiveRoomCover loads on the next launch.
        if (mDataLiveRoomInfo != null) {
            this.mDataLiveRoomInfo = mDataLiveRoomInfo;
            if (!TextUtils.isEmpty(this.mDataLiveRoomInfo.getBackPic()))
                PrefsHelper.putValue(this, "LAST_CREATE_LIVE_USED_COVER", this.mDataLiveRoomInfo.getBackPic());
        }
    }

    @Override
    public void updateRecommandPrice(LiveRecommandPriceData data) {
        // Stored here, this data is what lets showPriceDialog open.
        this.data = data;
    }

    @Override
    public void showVirtualModelsArea(ArrayList<DataSingleVirtualModel> modelList) {
        // The list is replaced on every call, but the adapter and the first selection are built
        // only on the first call.
        mModelList = modelList;
        if (modelsAdapter == null) {
            long pendingId = mSelectedModelId;
            int functionType = 0;
            // With no pending id, the mode saved in preferences (default 0, audio) is used. The
            // first model with the same func type is selected, and so is any model when both types
            // count as mobile video.
            if (pendingId == 0) {
                functionType = (int) PrefsHelper.getValue(this, "selected_funtype", 0);
                pendingId = 0;
            }
            for (int i = 0; i < modelList.size(); i++) {
                DataSingleVirtualModel model = modelList.get(i);
                // For example, with a saved type of 0 the first audio model is chosen. When
                // nothing matches, the index keeps its current value (0 at start).
                if (pendingId == 0) {
                    int funcType = model.getFuncType();
                    if (funcType == functionType) {
                        mSelectedModelIndex = i;
                        break;
                    } else if (LiveSdkDelegate.isMobileVideoLive(functionType) && LiveSdkDelegate.isMobileVideoLive(funcType)) {
                        mSelectedModelIndex = i;
                        break;
                    }
                } else if (model.getId() == pendingId) {
                    mSelectedModelIndex = i;
                    break;
                }
            }
            modelsAdapter = new VirtualModelAdapter(this, modelList, mSelectedModelIndex, false);
            modelsAdapter.setClickListener(CreateLiveActivity.this);
            rvVirtualModels.setAdapter(modelsAdapter);
            // Builds the camera, virtual or audio preview for whichever model ended up selected.
            updateCreateLiveView(getFunctype(), mSelectedModelIndex);
        }
    }

    @Override
    public void setVirtualModelsAreaVisibility(int visibility) {

    }

    @Override
    public void updateVirtualModelList() {
        if (modelsAdapter != null) {
            modelsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus status) {
        int flag = status.getResultCode();
        // Result codes 0, 1 and 2 all re-run the success path with the stored room info; nothing
        // happens while no room info has been received.
        if (flag == 0 || flag == 1 || flag == 2) {
            if (mDataLiveRoomInfo != null) {
                createLiveRoomSuccess(mDataLiveRoomInfo);
            }
        }
    }

    private void removeVirtualView() {
        if (vlv != null) {
            root.removeView(vlv);
            vlv.release();
            vlv = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera preview and the virtual model view, and drops the protocol popup
        // reference.
        removeLiveView();
        removeVirtualView();
        protocolPopClose(true);
    }

    private void transformPriceFormat(long price) {
        // Uses the same parsing and range check as typed input and then refreshes the price row.
        valueMCurrentPrice(String.valueOf(price));
        updatePriceTitle(mPriceText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity hide the keyboard when a view has focus, and the result
        // of hiding is returned as the touch result.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public SpannableString getRedBeanIconText(String content) {
        // The text gets two leading spaces. The icon span, 13 dp square, covers the first
        // character, and the second space separates it from the content.
        Context context = AppManager.getInstance().getContext();
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_beginlive_red_bean);
        drawable.setBounds(0, 0, DensityUtils.dip2px(context, 13.0F), DensityUtils.dip2px(context, 13.0F));
        DrawableSpan drawableSpan = new DrawableSpan(drawable);
        String temp = "  " + content;
        SpannableString sp = new SpannableString(temp);
        sp.setSpan(drawableSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void onAuditSuccess() {
        // Called once the audit passes; it recomputes functype and re-runs the whole check chain
        // from the start.
        functype = getFunctype();
        createPreviewAndLiveRoom();
    }

    @Override
    public void onChecked(int position, DataSingleVirtualModel model) {
        // Tapping the already selected model is ignored, so no preview is torn down and rebuilt.
        if (mSelectedModelIndex == position) {
            AppLog.debug("CreateLiveActivity", "onChecked is same position just return");
            return;
        }
        // The preview is switched first, and for virtual models (type 7) the preview screen then
        // opens.
        updateCreateLiveView(model.getFuncType(), position);
        // 虚拟直播：打开形象预览，选择结果由 onActivityResult(SELECT_VIRTUAL_MODEL) 带回
        if (model.getFuncType() == 7) {
            launchVirtualPreview(position);
        }
    }

    /**
     * Static join-point description of a call to VirtualLivePreviewActivity.launch with (Activity,
     * int, ArrayList, int) and the parameter names activity, selectIndex, mModelList and
     * selectModel; launchVirtualPreview builds its join point from it.
     */
    private static final JoinPoint.StaticPart PREVIEW_LAUNCH = new Factory("CreateLiveActivity.java", CreateLiveActivity.class)
            .makeSJP("method-call", new Factory("CreateLiveActivity.java", CreateLiveActivity.class).makeMethodSig("9", "launch",
                    "com.solrino.room.createlive.VirtualLivePreviewActivity", "android.app.Activity:int:java.util.ArrayList:int",
                    "activity:selectIndex:mModelList:selectModel", "", "void"), 1421);

    /**
     * VirtualLivePreviewActivity.launch as PermissionAspect advises it (its @NeedPermission): the
     * aspect asks for the permissions, then LaunchPreviewClosure replays the launch.
     */
    private void launchVirtualPreview(int position) {
        // The position and request code are boxed for the join point. The target method's
        // @NeedPermission annotation is read by reflection and given to the aspect together with a
        // closure that holds the arguments. Any throwable is logged as a crash, and the preview
        // then does not open.
        try {
            Object[] args = {this, Conversions.intObject(position), mModelList, Conversions.intObject(SELECT_VIRTUAL_MODEL)};
            JoinPoint joinPoint = Factory.makeJP(PREVIEW_LAUNCH, null, null, args);
            Object[] state = {this, args[1], mModelList, args[3], joinPoint};
            NeedPermission permission = VirtualLivePreviewActivity.class.getDeclaredMethod("launch",
                    Activity.class, int.class, ArrayList.class, int.class).getAnnotation(NeedPermission.class);
            PermissionAspect.aspectOf().cutPermission(new LaunchPreviewClosure(state).linkClosureAndJoinPoint(65536), permission);
        } catch (Throwable e) {
            AppLog.logCrash("launchVirtualPreview", e);
        }
    }

    private void updateCreateLiveView(int type, int position) {
        // Audio mode shows the background and effect and hides camera controls. It removes both
        // the virtual and camera previews and saves type 0. Types that are neither audio, mobile
        // video nor 7 change nothing.
        if (type == 0) {//电台模式
            ivPublishImg.setVisibility(View.VISIBLE);
            ivSwitchCamear.setVisibility(View.GONE);
            ivBeauty.setVisibility(View.GONE);
            ivBg.setVisibility(View.VISIBLE);
            effectView.setVisibility(View.VISIBLE);
            removeVirtualView();
            removeLiveView();

            if (modelsAdapter != null) {
                modelsAdapter.notifyDataSetChanged();
            }

            mSelectedModelIndex = position;
            PrefsHelper.putValue(CreateLiveActivity.this, "selected_funtype", type);
            AppLog.debug("CreateLiveActivity", "changeToAudioLiveModel mSelectedModelIndex = " + mSelectedModelIndex);

        } else if (LiveSdkDelegate.isMobileVideoLive(type)) {
            // Mobile video drops the virtual view before building the camera preview; virtual mode
            // drops the camera preview before building the model view.
            removeVirtualView();
            changeToVideoLiveModel(position);
        } else if (type == 7) {//虚拟直播
            removeLiveView();
            changeToVirtualLiveModel(position);
        }
    }

    @NeedPermission(requestCode = 3)
    void changeToVirtualLiveModel(int position) {
        // Selection and the saved type are updated before initVirtualModel, which reads
        // mModelList.get(mSelectedModelIndex).
        mSelectedModelIndex = position;
        PrefsHelper.putValue(this, "selected_funtype", 7);
        if (modelsAdapter != null) {
            modelsAdapter.notifyDataSetChanged();
        }
        ivPublishImg.setVisibility(View.VISIBLE);
        ivSwitchCamear.setVisibility(View.GONE);
        ivBeauty.setVisibility(View.GONE);
        ivBg.setVisibility(View.VISIBLE);
        effectView.setVisibility(View.VISIBLE);
        initVirtualModel();
        AppLog.debug("CreateLiveActivity", "changeToVirtualLiveModel mSelectedModelIndex = " + mSelectedModelIndex);
    }

    @NeedPermission(requestCode = 3)
    void changeToVideoLiveModel(int position) {
        // The type saved is the account's video func type, not the model's own.
        // showVirtualModelsArea can still match it later because any two mobile-video types count
        // as equal there.
        mSelectedModelIndex = position;

        PrefsHelper.putValue(this, "selected_funtype", ServiceLocator.getInstance().getAccountService().getVideoLiveFuncType());
        if (modelsAdapter != null) {
            modelsAdapter.notifyDataSetChanged();
        }
        ivPublishImg.setVisibility(View.GONE);
        ivSwitchCamear.setVisibility(View.VISIBLE);
        ivBeauty.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.GONE);
        effectView.setVisibility(View.GONE);
        removeVirtualView();
        initLiveModel();
        AppLog.debug("CreateLiveActivity", "changeToVideoLiveModel mSelectedModelIndex = " + mSelectedModelIndex);
    }

    private void initVirtualModel() {
        // The view is added once at child index 1 of root. Later calls only update it with the
        // newly selected model, and only models of type 7 are applied.
        boolean isFirst = false;
        if (vlv == null) {
            vlv = new VirtualLiveView(CreateLiveActivity.this);
            root.addView(vlv, 1);
            isFirst = true;
        }

        DataSingleVirtualModel model = mModelList.get(mSelectedModelIndex);
        if (model != null && model.getFuncType() == 7) {
            if (!isFirst) {
                vlv.updateVirtualModel(model, true);
                AppLog.debug("CreateLiveActivity", "initVirtualModel updateVirtualModel");
            } else {
                vlv.initVirtualModel(model, true);
                AppLog.debug("CreateLiveActivity", "initVirtualModel initVirtualModel");
            }
        }
    }

    @Override
    public void onClickDownloadModel(int position, DataSingleVirtualModel model) {
        // The download runs in the presenter, and updateVirtualModelList refreshes the list as it
        // reports back.
        getPresenter().downloadVirtualModel(position, model);
    }

    /**
     * 推送点击时弹窗确认，确认后跳转到对应直播间
     */
    @Override
    public boolean onPushClick(final DataJPushInfo dataJPushInfo) {
        // Returns true whether or not a dialog is shown. Confirming enters the pushed room with
        // this page as the request source.
        if (dataJPushInfo != null) {
            final DataLiveRoomInfo roomInfo = dataJPushInfo.getRoomInfo();
            if (roomInfo != null && !isActivityDestoryed()) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.hideTitle().setContent(R.string.confirm_leave_page_go_room)
                        .setConfirmText(getString(R.string.dialog_buy_room_goto_pay)).setCancelText(getString(R.string.hand_slipped))
                        .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View v) {
                                if (roomInfo != null) {
                                    RoomManager.enterLiveRoom(CreateLiveActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                                }
                            }
                        });
                dialog.show();

            }
        }
        return true;
    }

    private void removeLiveView() {
        // Removes the camera view, releases the widget and clears the field, so a later
        // initLiveModel starts fresh and changeCameraImageRes does nothing.
        if (mCaptureWidget != null) {
            root.removeView(mCaptureWidget.getView());
            mCaptureWidget.release();
            mCaptureWidget = null;
        }
    }

    private void initLiveModel() {
        // Any old widget is removed first so that root holds at most one camera preview, inserted
        // at index 1 like the virtual view.
        removeLiveView();
        mCaptureWidget = new CaptureWidget(CreateLiveActivity.this);
        root.addView(mCaptureWidget.getView(), 1);
        changeCameraImageRes();

        AppLog.debug("CreateLiveActivity", "initLiveModel");
    }

    private void changeCameraImageRes() {
        if (mCaptureWidget != null) {
            // The switch icon is selected while the back camera is in use.
            ivSwitchCamear.setSelected(!mCaptureWidget.isFrontCamera());
        }
    }

    @NeedPermission(requestCode = 3)
    void goCamera() {
        // The temp file comes from the selector's FileUtils when storage permission is held, and
        // otherwise from the app image directory named by the current time. A file-provider URI is
        // passed as the capture output.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            if (StorageManager.getInstance().checkPermission()) {
                try {
                    mTmpFile = FileUtils.createTmpFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                mTmpFile = new File(StoragePaths.getImageDir(), System.currentTimeMillis() + ".png");
            }
            Uri uri = FileProviderUtil.getUriForFile(this, mTmpFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // From Android N on, the capture app is granted read and write access to that URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        } else {
            ToastUtils.show(ResourceUtils.getString(com.solrino.opensource.R.string.mis_msg_no_camera));
        }
    }

    @Override
    public void showUploadImageList() {
        // Any existing list fragment is removed and replaced in the same transaction. The
        // presenter listens to the new fragment and receives it as the upload listener, and
        // commitAllowingStateLoss allows the commit even after state is saved.
        if (!isActivityDestoryed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment f = fm.findFragmentByTag("image_list_fragment");
            if (f != null) {
                transaction.remove(f);
            }
            final ImageAndVideoFragment fragment = new ImageAndVideoFragment();
            fragment.setListener(getPresenter());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInMEGame", false);
            bundle.putBoolean("isLiving", true);
            bundle.putString("bgImage", bgUrl);
            bundle.putBoolean("hideMicAndVideo", true);
            bundle.putInt("effectId", mCurrentEffectId);
            fragment.setArguments(bundle);
            if (!isDestoryed()) {
                transaction.add(fragment, "image_list_fragment");
                transaction.commitAllowingStateLoss();
                getPresenter().setUploadListener(fragment);
            }
        }
    }

    @Override
    public void showCamaraAction() {
        goCamera();
    }

    //选择照片/视频
    @Override
    public void chooseMultiImage(boolean isMust, int imageType) {
        // Setting the crop flag routes the picked and cropped images to dealActivityResult instead
        // of the cover.
        currentSendImageType = imageType;
        isImageAndVideoCrop = true;
        pickImage(isMust);
    }

    //跳转到图片选择
    private void pickImage(boolean isMust) {
        // The cover (isMust) and general cases use different selector option chains; both results
        // come back under REQUEST_IMAGE.
        MultiImageSelector multiImageSelector = MultiImageSelector.a();
        if (isMust) {
            multiImageSelector.a(false).b(3).b().a(1).c(true).d().b(4);
        } else {
            multiImageSelector.a(false).b(4).c().b(true).a(ResourceUtils.getString(R.string.select_img_title)).c(true).d().a(9);
        }
        MediaPicker.start(multiImageSelector, CreateLiveActivity.this, REQUEST_IMAGE);
    }

    @Override
    public ImageAndVideoFragment getImageAndVideoFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return (ImageAndVideoFragment) fragmentManager.findFragmentByTag("image_list_fragment");
    }

    @Override
    public void setBgImage(String mImagePathOrUrl) {
        // bgUrl is submitted after creation and passed to the upload-list fragment. The image is
        // resized to the size measured in onCreateExecute.
        bgUrl = mImagePathOrUrl;
        ImageLoader.getInstance().display(ivBg, mImagePathOrUrl, ImageOptions.create().placeholder(R.drawable.bg_bro, false).resize(mScreenWidth, mScreenHeight));
    }


    @Override
    public void setCurrentImageType(int mIndex) {
        currentSendImageType = mIndex;
    }

    @Override
    public int getCurrentSendImageType() {
        return currentSendImageType;
    }

    @Override
    public void updateSuccessNum() {
        // The counter rises even when no list fragment is found, but it is only reset when the
        // fragment shows the final count. For example, with totalNum 3 the third success shows 3
        // of 3 and resets both to 0.
        currentSuccessNum++;
        if (!isActivityDestoryed()) {
            FragmentManager fm = getSupportFragmentManager();
            ImageAndVideoFragment fragment = (ImageAndVideoFragment) fm.findFragmentByTag("image_list_fragment");
            if (fragment != null) {
                fragment.setUploadCounts(totalNum, currentSuccessNum);
                if (currentSuccessNum == totalNum) {
                    totalNum = 0;
                    currentSuccessNum = 0;
                    EventTracker.onEvent(this, "click_liveroom_anchor_upload_picturesucess");
                }
            }
        }
    }

    @Override
    public void updateSelectEffectId(int typeId) {
        // The id is kept so that createLiveRoomSuccess can save it and showUploadImageList can
        // pass it on.
        mCurrentEffectId = typeId;
        effectView.setEffect(typeId);
    }

    @Override
    public void showBindGroupArea(DataGroupBindList groupBindList) {
        // The delegate built in initViews renders the groups the presenter loaded.
        mSelectGroupDelegate.setData(groupBindList);
    }


    /**
     * 设置部分文字点击事件
     */
    private void setClickText(TextView view, CharSequence text, CharSequence text2) {
        // Builds one line with two spans: the first toggles the checkbox, and the second opens the
        // protocol page with an underline. LinkMovementMethod is what lets ClickableSpan receive
        // taps, and a transparent highlight hides the press color.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           if (cbProtocol != null) {
                               cbProtocol.setChecked(!cbProtocol.isChecked());
                           }
                       }

                       @Override
                       public void updateDrawState(TextPaint paint) {
                           paint.setUnderlineText(false);
                           paint.setColor(getResources().getColor(R.color.color_CCFFFFFF));
                       }
                   }
                , 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);

        SpannableString ss2 = new SpannableString(text2);
        ss2.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PageRouter.openUrl(CreateLiveActivity.this, "https://www.live-app.example/forapp/broadcast_config");
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.setUnderlineText(true);
                            paint.setColor(getResources().getColor(R.color.color_CCFFFFFF));
                        }
                    }
                , 0, ss2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss2);

        //设置点击后的颜色为透明
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(getResources().getColor(android.R.color.transparent));
        view.setText(ssb);
    }

    /**
     * 弹出协议框
     */
    private void popProtocolHint() {
        // The keyboard is hidden first. When no popup is showing, a new one is anchored to the
        // checkbox; when one is already up, the row shakes and the popup is refreshed instead of
        // stacking another.
        if (isDestoryed())
            return;

        ScreenUtils.hideSoftInput(CreateLiveActivity.this);

        if (mProtocolPop == null || !mProtocolPop.isShowing()) {
            mProtocolPop = new ProtocolHintPopup(getApplicationContext()
                    , R.drawable.base_icon_live_check_frame_remind);
        } else {
            DialogHelper.shake(viewLiveProtocol, 50);
            mProtocolPop.refresh();
            return;
        }
        mProtocolPop.showOn(cbProtocol);
        DialogHelper.shake(viewLiveProtocol, 50);

    }


    private boolean isAgreeProtocol() {
        return cbProtocol != null && cbProtocol.isChecked();
    }

    /**
     * 设置协议选择按钮的状态监听
     */
    private void setProtocolCBListener() {
        // Checking closes the hint, unchecking shows it, and both cases then record the uid
        // through setProtocolSelectedState.
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!isDestoryed()) {
                        protocolPopClose(false);
                    }
                } else {
                    popProtocolHint();
                }

                setProtocolSelectedState();
            }
        });
    }

    /**
     * 保存当前已同意协议的uid
     */
     private void setProtocolSelectedState() {
        // A uid of 0 is not stored. The list keeps at most five entries by dropping the oldest
        // before appending; for example, [a,b,c,d,e] plus f becomes [b,c,d,e,f]. The uid is
        // appended even when already present.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        if (uid == 0) {
            return;
        }
        JSONArray jsonArray = getProtocolSelectedState();
        if (jsonArray.length() >= 5) {
            jsonArray.remove(0);
        }
        jsonArray.put(uid);
         LivePrefsHelper.putValue(CreateLiveActivity.this.getApplicationContext(), "createLiveRoomProtocolByUidSelectedState", jsonArray.toString());
    }

    /**
     * 获取已经选中协议中的用户列表，只是保存最近5个人的uid
     */
    private JSONArray getProtocolSelectedState(){
        // Missing or unparsable stored text yields an empty array, so callers treat it as nobody
        // having agreed.
        String data = (String) LivePrefsHelper.getValue(CreateLiveActivity.this.getApplicationContext(), "createLiveRoomProtocolByUidSelectedState", "");
        if(TextUtils.isEmpty(data)){
            return new JSONArray();
        }
        try{
            return new JSONArray(data);
        }catch (JSONException e){
            e.printStackTrace();
            AppLog.debug(TAG,"getProtocolSelectedState: JSONException");
            return new JSONArray();
        }
    }

    /**
     * 判断当前用户是 是否已经同意过协议
     */
     private boolean isProtocolSelectedState() {
        // Compares each stored entry's string form as a long with the current uid. A uid of 0, an
        // empty list or an unparsable entry gives false.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();

        if (uid == 0) {
            return false;
        }
        JSONArray jsonArray = getProtocolSelectedState();
        if(jsonArray.length()==0){
            return false;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                long storageUid = Long.valueOf(jsonArray.get(i).toString());

                if (storageUid == uid) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug(TAG, "isProtocolSelectedState: Exception");
            return false;
        }
        return false;
    }

    /**
     * 关闭提示气泡
     */
    private void protocolPopClose(boolean isClear) {
        // Closes the popup only when it is showing. isClear drops the reference as well, as
        // onDestroy does, while unchecking keeps it for reuse.
        if (mProtocolPop != null
                && mProtocolPop.isShowing()) {
            mProtocolPop.close();
            if (isClear) {
                mProtocolPop = null;
            }
        }
    }

    private void showNoticeDialog() {
        if (isDestoryed()) {
            return;
        }
        // Any previous notice fragment is replaced. The new one gets -1L and the current uid, a 20
        // dp margin, a 40 dp height and the left notice background.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag("LiveRoomNoticeDialogFragment");
        if (f != null) {
            transaction.remove(f);
        }

        long uid = ServiceLocator.getInstance().getAccountService().getUid();

        int dialogHeight = ScreenUtils.dip2px(getApplicationContext(), 40f);
        int margin = ScreenUtils.dip2px(getApplicationContext(), 20f);
        LiveRoomNoticeDialogFragment fragment = LiveRoomNoticeDialogFragment.newInstance(-1L, uid, margin, dialogHeight, R.drawable.live_bg_room_notice_left);
        transaction.add(fragment, "LiveRoomNoticeDialogFragment");
        transaction.commitAllowingStateLoss();
    }
}
