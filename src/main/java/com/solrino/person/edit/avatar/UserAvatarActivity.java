/*
 * Full-screen avatar viewer that also starts avatar changes. The intent supplies the URL, the
 * nickname and whether the viewer is the author, and the author flag decides which buttons show.
 * For the author, the update button asks the presenter for configuration, and
 * onConfigurationLoaded either opens the image picker or shows a disabled message. The picked
 * image goes through queryTokenAndUploadOss, and imageUploadOSSCallBack passes the resulting URL
 * to the presenter. Once the server accepts it, a UserInfoUpdateEvent reloads the picture. Other
 * viewers can only save the image, watermarked with the nickname.
 */
package com.solrino.person.edit.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.decor.DecorPageActivity;
import com.solrino.person.edit.EditUserInfoActivity;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述: 用户头像显示的页面
 * <p>
 */
public class UserAvatarActivity extends BasePhotoMVPActivity<AvatarPresenter>
        implements AvatarView {
    private static final String EXTRA_IS_AUTHOR = "IS_AUTHOR";
    private static final String EXTRA_AVATAR_URL = "USER_AVATAR_URL";
    private static final String EXTRA_NICK_NAME = "NICK_NAME";

    /**
     * Static entry point. The three extras are read back in initData, where a missing author flag
     * counts as false.
     */
    public static void start(Context context, boolean isAuthor, String url, String nickName) {
        Intent intent = new Intent(context, UserAvatarActivity.class);
        intent.putExtra(EXTRA_AVATAR_URL, url);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        intent.putExtra(EXTRA_IS_AUTHOR, isAuthor);
        context.startActivity(intent);
    }

    private View avatarLayout;
    private ImageView backButton;
    private ImageView avatarImage;
    private Button saveButton;
    private Button updateDecorButton;
    private Button updateButton;
    private Button editUserInfoButton;

    private String avatarUrl;
    private String nickName;
    /**
     * Created with the activity on its main thread, so posted tasks run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Kept so onDestroy can remove the last posted upload result before it runs.
     */
    private Runnable pendingUploadTask;
    /**
     * Stays 0 until onConfigurationLoaded allows an upload, and is returned by getImageUploadType.
     */
    private int imageUploadType;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_user_avatar);
        // Views must be bound before initData, which sets their visibility.
        initViews();
        initData();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected Presenter createPresenter() {
        return new AvatarPresenter();
    }


    private void initViews() {
        avatarLayout = findViewById(R.id.ll_user_avatar);
        backButton = (ImageView) findViewById(R.id.iv_avatar_back);
        avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);
        saveButton = (Button) findViewById(R.id.btn_save_avatar);
        updateButton = (Button) findViewById(R.id.btn_update_avatar);
        updateDecorButton = (Button) findViewById(R.id.btn_update_avatar_decor);
        editUserInfoButton = (Button) findViewById(R.id.btn_edit_user_info);

        avatarLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        updateButton.setOnClickListener(clickListener);
        updateDecorButton.setOnClickListener(clickListener);
        editUserInfoButton.setOnClickListener(clickListener);
    }

    private void initData() {
        avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR_URL);
        nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        boolean isAuthor = getIntent().getBooleanExtra(EXTRA_IS_AUTHOR, false);
        // The author keeps the update and edit buttons as laid out. The decor button shows only
        // when the cached configuration turns the dress-up switch on, and a missing configuration
        // hides it.
        if (isAuthor) {
            saveButton.setVisibility(View.GONE);
            DataConfiguration configData = ServiceLocator.getInstance().getAccountService().getConfiguration();
            if (configData != null && configData.isDressUpCenterSwitcher()) {
                updateDecorButton.setVisibility(View.VISIBLE);
            } else {
                updateDecorButton.setVisibility(View.GONE);
            }
        } else {
            // Other viewers can only save, so every editing button is hidden.
            saveButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            updateDecorButton.setVisibility(View.GONE);
            editUserInfoButton.setVisibility(View.GONE);
        }
        int imageWidth = DensityUtils.getScreenWidth(this);
        // Loaded as a square of screen width, with the default avatar as placeholder.
        ImageLoader.getInstance().load(avatarImage, avatarUrl, R.drawable.pic_me_avatar, imageWidth, imageWidth);
    }

    @Override
    public void imageCallBack(Uri cropImageUri) {
        // This dialog is dismissed by the task posted from imageUploadOSSCallBack.
        showWaitingDialog();
        queryTokenAndUploadOss(cropImageUri);
    }

    @Override
    public int getImageUploadType() {
        return imageUploadType;
    }

    @Override
    public void imageUploadOSSCallBack(final int code, final String tempImagePath,
                                       final String ossAvatarUrl,
                                       final String imageSecretAuthenticationCode) {
        // The result is handled in a task posted to the main-thread handler. Each call replaces
        // the stored task, so onDestroy can cancel only the latest one.
        pendingUploadTask = new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // Only code 2 passes the uploaded URL on to the presenter; any other code shows
                // the failure toast.
                if (code == 2) {
                    getPresenter().uploadAvatarUrl(ossAvatarUrl);
                } else {
                    showToast(R.string.upload_fail);
                }
            }
        };
        handler.post(pendingUploadTask);
    }

    @Override
    public void onConfigurationLoaded(DataConfiguration configuration) {
        // When the update switch is off or no configuration is present, the picker opens with a
        // 1:1 crop. When the switch is on, the upload is blocked and the server's description is
        // shown, or a default text if the description is empty.
        if (configuration == null || !configuration.isUpdateUserInfoSwitch()) {
            imageUploadType = 1;
            setImageCropRatio(1.0f);
            prepareImageUriAndShowChoiceDialog(true);
        } else {
            String content = configuration.getUpdateUserInfoDesc();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(getString(R.string.system_upgrade_function_disabled));
            } else {
                ToastUtils.show(content);
            }
        }
    }

    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Tapping the avatar background or back closes the screen, and isFinishing keeps
            // finish from being called again.
            if (v.getId() == R.id.iv_avatar_back || v.getId() == R.id.ll_user_avatar) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (v.getId() == R.id.btn_save_avatar) {
                // Nothing can be saved without a URL.
                if (TextUtils.isEmpty(avatarUrl)) {
                    return;
                }
                StorageManager storageManager = StorageManager.getInstance();
                SoftReference<Activity> softReference = new SoftReference<>(UserAvatarActivity.this);
                // The save runs only from onGranted, using the nickname and URL from the intent.
                storageManager.a(softReference, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        getPresenter().saveAvatarImage(nickName, avatarUrl);
                    }
                });
            } else if (v.getId() == R.id.btn_update_avatar) {
                // Starts the upload flow; the picker opens only later, from onConfigurationLoaded.
                getPresenter().loadConfiguration();
            } else if (v.getId() == R.id.btn_update_avatar_decor) {
                DecorPageActivity.start(UserAvatarActivity.this, 0);
                // The decor and edit buttons both finish this screen after starting the next one.
                finish();
            } else if (v.getId() == R.id.btn_edit_user_info) {
                EditUserInfoActivity.startWithVirtualModel(UserAvatarActivity.this, false);
                finish();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent event) {
        // Events without data are ignored, and so is the case where no logged-in user is stored.
        if (event == null || event.getData() == null) {
            return;
        }
        UpdateUserInfoData updateUserInfoData = event.getData();
        DataLogin loginUserInfo = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (loginUserInfo == null) {
            return;
        }
        // Only an update that set an avatar URL reloads the image. The URL comes from the account
        // service's login user rather than from the event, and no placeholder is used.
        if (!TextUtils.isEmpty(updateUserInfoData.getHeadPortraitUrl())) {
            int imageWidth = DensityUtils.getScreenWidth(this);
            ImageLoader.getInstance().load(avatarImage, loginUserInfo.getAvatar(), 0, imageWidth, imageWidth);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes an upload result that has not run yet, so it cannot act on the destroyed
        // activity. The handler and task are cleared only when a task was posted.
        if (handler != null && pendingUploadTask != null) {
            handler.removeCallbacks(pendingUploadTask);
            handler = null;
            pendingUploadTask = null;
        }
    }

    @Override
    protected BaseView getUI() {
        // The activity itself is the view its presenter talks to.
        return this;
    }
}
