/*
 * Screen for creating a group from a cover image, a title, a description and an optional
 * background image. Tapping the cover or background area records which slot is being filled in
 * coverType, then opens the base class's image picker; the picked image is uploaded, and
 * imageUploadOSSCallBack stores the returned path in that slot. Text watchers and upload results
 * both call refreshCreateButton, which restyles the button from isFormValid. The create click
 * checks the form again and sends the fields to CreateGroupPresenter, and showCreateSuccess then
 * shows a dialog whose buttons close the screen.
 */
package com.solrino.group.create;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.PermissionDialog;
import com.solrino.base.utils.PermissionUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.group.R;
import com.solrino.group.network.data.DataCreateGroupSuccess;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.TitleBar;

/**
 * 创建群组界面 v
 */

public class CreateGroupActivity extends BasePhotoMVPActivity<CreateGroupPresenter>
        implements View.OnClickListener,CreateGroupView{

    private TitleBar titleBar;
    private ImageView coverImage;
    private LinearLayout addCoverLayout;
    private EditText titleEdit;
    private  TextView titleCountText;
    private EditText desEdit;
    private TextView desCountText;
    private RelativeLayout bgLayout;
    private ImageView bgImage;
    private Button createButton;
    private TextView changeCoverText;

    /**
     * Upload paths without the image host; these go to createGroup, while the host-prefixed form
     * is used only for display. Each is set to empty after a failed upload for its slot.
     */
    private String coverUrl;
    private String bgUrl;

    /**
     * Set to coverCode or bgCode on each image tap so the single upload callback knows which slot
     * to fill; a later tap overwrites it.
     */
    private int coverType;
    /**
     * Returned by supportGifUpload: true while the cover is being picked, false for the
     * background.
     */
    private boolean gifUploadEnabled;

    public static final String TAG = "CreateGroupActivity";
    public static final String PAGE_ID = "Android_CreateGroupActivity";

    /**
     * Tags compared only against coverType; their values matter only in being distinct.
     */
    private final int coverCode = 10;
    private final int bgCode = 20;

    /**
     * Launches with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateGroupActivity.class));
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.group_activity_create_group);
        // Views must be bound before listeners are attached, because bindListeners dereferences
        // them.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        titleBar =(TitleBar) findViewById(R.id.title_bar);
        coverImage =(ImageView) findViewById(R.id.iv_group_cover);
        addCoverLayout =(LinearLayout)findViewById(R.id.ll_add_cover);
        titleEdit =(EditText) findViewById(R.id.et_group_title);
        titleCountText = (TextView) findViewById(R.id.tv_group_title_num);
        desEdit =(EditText) findViewById(R.id.et_group_des);
        desCountText = (TextView) findViewById(R.id.tv_group_des_num);
        bgLayout =(RelativeLayout)findViewById(R.id.rl_group_bg);
        bgImage =(ImageView) findViewById(R.id.iv_group_bg);
        createButton =(Button) findViewById(R.id.btn_create_group);
        changeCoverText = (TextView) findViewById(R.id.tv_create_group_change_cover);
    }

    private void bindListeners() {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateGroupActivity.this.finish();
            }
        });
        addCoverLayout.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 15, and the button style is refreshed on every
                // edit.
                titleCountText.setText(s.length() + "/15");
                refreshCreateButton();
            }
        });

        desEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as the title counter, but against 50.
                desCountText.setText(s.length() + "/50");
                refreshCreateButton();
            }
        });

        bgLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cover and background both crop to 16:9; only the GIF flag and the slot tag differ.
        if (id == R.id.tv_create_group_change_cover || id == R.id.ll_add_cover) {
            gifUploadEnabled = true;
            coverType = coverCode;
            setImageCropRatio(16.0f / 9.0f);
            prepareImageUriAndShowChoiceDialog(true);
        } else if (id == R.id.rl_group_bg) {
            gifUploadEnabled = false;
            coverType = bgCode;
            setImageCropRatio(16.0f / 9.0f);
            prepareImageUriAndShowChoiceDialog(true);
        } else if (id == R.id.btn_create_group) {
            AppLog.logLiveCommon(TAG,"click create group: mCoverUrl: " + coverUrl +
                    " title: " + titleEdit.getText().toString() +
                    " des: " + desEdit.getText().toString());

            // The form is checked again because the button's style does not stop clicks. A
            // restricted account returns early, which also skips the analytics event below, while
            // an invalid form skips creation but still sends the event.
            if (isFormValid()) {
                if (com.solrino.base.permission.PermissionUtils.isRestricted(CreateGroupActivity.this)) {
                    return;
                }
                getPresenter().createGroup(PAGE_ID,ServiceLocator.getInstance()
                        .getAccountService().getUid(),
                        coverUrl, titleEdit.getText().toString(), desEdit.getText().toString(),
                        bgUrl);
            }


            AnalyticsTracker.getInstance()
                    .newEvent("default", "group_create_post")
                    .setPageId(getCurrentPageId())
                    .setValue("1")
                    .send();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void imageCallBack(Uri filePath) {
        // The waiting dialog shown here is dismissed in imageUploadOSSCallBack, whatever the
        // upload result.
        showWaitingDialog();
        queryTokenAndUploadOss(filePath);
    }

    @Override
    public void imageUploadOSSCallBack(final int code, final String key, final String url, String uriPath) {
        // Posts to the UI thread so view changes happen there, whichever thread delivers the
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CreateGroupActivity.this.dismissWaitingDialogIfShowing();
                // The displayed URL is the image host followed by the returned path; only the path
                // itself is stored in coverUrl or bgUrl.
                String imageUrl = ServiceLocator.getInstance().getAccountService().getImageHost() + url;
                // Only code 2 takes the success branch. Any other code clears the active slot's
                // path and shows a toast; for the cover, this makes the form invalid again.
                if (code == 2) {
                    if (coverType == coverCode) {
                        addCoverLayout.setVisibility(View.GONE);
                        ImageLoaderUtils.loadWithPlaceholder(CreateGroupActivity.this, imageUrl,
                                (ImageView) coverImage, R.drawable.rect_f7f7f7_c9);
                        coverUrl = url;
                        changeCoverText.setVisibility(View.VISIBLE);
                        addCoverLayout.setVisibility(View.GONE);
                    } else if (coverType == bgCode) {
                        ImageLoaderUtils.loadImage(imageUrl,bgImage,
                                R.drawable.group_bg_create_group_item);
                        // Replaces the item's background with a transparent one once an uploaded
                        // image is set.
                        bgImage.setBackgroundResource(R.color.color_transparent);
                        bgUrl = url;
                    }
                } else {
                    if (coverType == coverCode) {
                        coverUrl = "";
                    } else if (coverType == bgCode) {
                        bgUrl = "";
                    }
                    showToast(R.string.group_upload_fail);
                }

                // Runs in both branches so the button reflects a cover that was just set or just
                // cleared.
                refreshCreateButton();
            }
        });
    }

    /**
     * Only swaps the background drawable; the button stays clickable either way.
     */
    private void refreshCreateButton() {
        boolean enable = isFormValid();
        if (enable) {
            createButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
            createButton.invalidate();
        } else {
            createButton.setBackgroundResource(R.drawable.group_bg_create_group_btn_n);
            createButton.invalidate();
        }
    }

    /**
     * The background is optional: a set cover, title "a" and description "b" pass even with bgUrl
     * null. Text is not trimmed, so a title of only spaces counts as filled.
     */
    private boolean isFormValid() {
        return (!TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(titleEdit.getText().toString()) &&
                !TextUtils.isEmpty(desEdit.getText().toString()));
    }

    /**
     * 创建群成功展示弹窗
     */
    @Override
    public void showCreateSuccess(DataCreateGroupSuccess result) {
        // A null result shows nothing and the screen stays open. Paddings are converted from dp:
        // content gets 7 left and right, 37 top and 6 bottom; buttons get 24 on each side and 20
        // bottom. Closing and confirming both finish the activity.
        if (result != null) {
            CommonDialog dialog = new CommonDialog(this, 1);
            int messagePaddingLeft = DensityUtils.dp2px(CreateGroupActivity.this, 7.0F);
            int buttonPaddingLeft = DensityUtils.dp2px(CreateGroupActivity.this, 24.0F);
            int messagePaddingBottom = DensityUtils.dp2px(CreateGroupActivity.this, 20.0F);
            int closePaddingTop = DensityUtils.dp2px(CreateGroupActivity.this, 6.0F);
            int messagePaddingTop = DensityUtils.dp2px(CreateGroupActivity.this, 37.0F);

            dialog.getBuilder().setContent(
                    getResources().getString(R.string.group_create_group_need_manual_check))
                    .setContentPadding(messagePaddingLeft, messagePaddingTop,
                            messagePaddingLeft, closePaddingTop)
                    .setButtonPadding(buttonPaddingLeft, 0,
                            buttonPaddingLeft, messagePaddingBottom)
                    .setContentColor(
                            getResources().getColor(R.color.white))
                    .setConfirmText(R.string.group_get_it)
                    .setContentSize(15.0F)
                    .setAutoDismiss()
                    .setButtonStyle(0)
                    .setOnCloseClickListener(new CommonDialog.OnCloseClickListener() {
                        @Override
                        public void onCloseClick(View v) {
                            finish();
                        }
                    })
                    .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            finish();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Returns true only when storage, camera and microphone permissions are all held; otherwise it
     * shows a permission dialog with the microphone row hidden and returns false.
     */
    private boolean checkUploadPermission(){
        // 检查权限，提示用户打开权限
        if (PermissionUtils.hasStoragePermission()
                && PermissionUtils.hasCameraPermission(AppManager.getInstance().getContext())
                && PermissionUtils.hasMicrophonePermission(AppManager.getInstance().getContext())) {
            return true;
        }
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.show();
        permissionDialog.setTitle(getResources().getString(R.string.group_upload_permission_title));
        permissionDialog.setMessage(getResources().getString(R.string.group_upload_permission_msg));
        permissionDialog.setMikeVisibility(View.GONE);
        return false;
    }

    @Override
    protected boolean supportGifUpload() {
        return gifUploadEnabled;
    }

    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    protected CreateGroupPresenter newPresenter() {
        return new CreateGroupPresenter();
    }

    @Override
    public String getCurrentPageId() {
        // Page id used for analytics, separate from PAGE_ID, which tags the create request.
        return "group_create";
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

}
