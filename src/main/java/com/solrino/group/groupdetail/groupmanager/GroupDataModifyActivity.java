/*
 * Lets a manager edit a group's cover, background image, name, description, member title and theme
 * colour. The group arrives serialized in the launch intent and is held in group, and each edit
 * updates that local copy and its on-screen label. Images use the base photo flow: a click records
 * which image is pending, imageCallBack starts the upload, and imageUploadOSSCallBack sends the
 * new object key to the presenter. Text fields are edited in CommonInputActivity and come back
 * through onActivityResult, and the colour comes back from GroupSelectColorFragment. Leaving by
 * back or the title bar posts the local copy in a GroupInfoEvent, and edits set
 * GroupManagerActivity.isGroupInfoModified.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.event.GroupInfoEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.group.R;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.round.RCImageView;

public class GroupDataModifyActivity extends BasePhotoMVPActivity<GroupModifyPresenter> implements View.OnClickListener, GroupSelectColorFragment.OnColorSelectedListener, GroupModifyView {

    /**
     * Intent extra key under which start stores the serialized DataGroup and fillData reads it
     * back.
     */
    public static final String extraGroupInfo = "data_group_info";
    /**
     * Tag passed with each modifyGroup call made from this screen.
     */
    public static final String groupModifyTag = "Android_GroupDataModifyActivity";
    private TitleBar titleBar;
    private RelativeLayout coverLayout, bgLayout, nameLayout, desLayout, userNameLayout, colorLayout;
    private RCImageView coverImage, bgImage;
    private TextView nameText, desText, userNameText, colorText;
    /**
     * Which image the next upload result belongs to, coverRequestCode or bgRequestCode. It is set
     * in onClick before the picker opens and read in imageUploadOSSCallBack.
     */
    private int pendingImageType;
    /**
     * Local working copy of the group that edits write into and that is posted back on exit. It is
     * null when the intent carried no group, and then the text edits are not offered.
     */
    private DataGroup group;
    private View colorSelectBg;
    private final String colorPageTag = "page_select_color";
    /**
     * Request codes for the three text inputs, matched in onActivityResult. The cover and
     * background codes below share the values 10 and 20, but in this class they are only compared
     * against pendingImageType.
     */
    private final int nameRequestCode = 10;
    private final int descRequestCode = 20;
    private final int coverRequestCode = 10;
    private final int bgRequestCode = 20;
    private final int userNameRequestCode = 30;

    /**
     * Returned by supportGifUpload: true for cover uploads and false for background uploads, set
     * in onClick just before the picker opens.
     */
    private boolean gifUploadEnabled;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Starts the editor for the given group, which travels as a Serializable intent extra.
     */
    public static void start(Context context, DataGroup group) {
        Intent intent = new Intent(context, GroupDataModifyActivity.class);
        intent.putExtra(extraGroupInfo, group);
        context.startActivity(intent);
    }

    /**
     * fillData writes into the bound views, so bindViews must run first; listeners are attached
     * last, once the group is loaded.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.group_fragment_group_data_modify);
        bindViews();
        fillData();
        setListeners();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        coverLayout = findViewById(R.id.rl_group_data_modify_cover);
        bgLayout = findViewById(R.id.rl_group_data_modify_bg);
        nameLayout = findViewById(R.id.rl_group_data_modify_name);
        desLayout = findViewById(R.id.rl_group_data_modify_des);
        userNameLayout = findViewById(R.id.rl_group_data_modify_user_name);
        colorLayout = findViewById(R.id.rl_group_data_modify_color);

        coverImage = findViewById(R.id.iv_group_data_modify_cover);
        bgImage = findViewById(R.id.iv_group_data_modify_bg);
        nameText = findViewById(R.id.iv_group_data_modify_name);
        desText = findViewById(R.id.iv_group_data_modify_des);
        userNameText = findViewById(R.id.iv_group_data_modify_user_name);
        colorText = findViewById(R.id.iv_group_data_modify_color);

        colorSelectBg = findViewById(R.id.view_select_color_bg);
    }

    /**
     * Reads the group from the intent and shows its current values. A missing theme colour leaves
     * the colour label at its layout default.
     */
    private void fillData() {
        if (getIntent() != null) {
            group = (DataGroup) getIntent().getSerializableExtra(extraGroupInfo);
            if (group != null) {
                // Cover and background load from the full URLs stored on the group, with the same
                // placeholder drawable.
                ImageLoaderUtils.loadWithPlaceholder((Context) this, group.getCoverPicUrl(), (ImageView) coverImage, R.drawable.group_bg_create_group_item);
                ImageLoaderUtils.loadImage(group.getBackGroundPic(), bgImage, R.drawable.group_bg_create_group_item);
                nameText.setText(group.getName());
                desText.setText(group.getGroupDesc());
                userNameText.setText(group.getFriendTitle());
                UGCClassificationResp themeColor = group.getThemeColor();
                if (themeColor != null) {
                    colorText.setText(themeColor.getClassificationName());
                }
            }
        }
    }

    private void setListeners() {
        // The title bar's back button does the same as onBackPressed: it posts the edited group
        // before finishing, so the previous screen receives the changes.
        titleBar.setLeftOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventBusHelper.post(new GroupInfoEvent(group));
                finish();
            }
        });
        coverLayout.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        desLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_group_data_modify_cover) {
            // Both images use a 16:9 crop, and only the cover accepts GIFs. pendingImageType must
            // be set before the picker opens, because the upload callback does not say which image
            // it was for.
            gifUploadEnabled = true;
            pendingImageType = coverRequestCode;
            setImageCropRatio(16f / 9);
            prepareImageUriAndShowChoiceDialog(true);
        } else if (i == R.id.rl_group_data_modify_bg) {
            gifUploadEnabled = false;
            pendingImageType = bgRequestCode;
            setImageCropRatio(16f / 9);
            prepareImageUriAndShowChoiceDialog(true);
        } else if (i == R.id.rl_group_data_modify_name) {
            if (group != null) {
                String className = GroupNameInputPresenter.class.getName();
                // Opens the shared text input screen with GroupNameInputPresenter as its presenter
                // and the current name as its starting text. The group id goes in the bundle, and
                // the result comes back to onActivityResult under nameRequestCode.
                InputConfig groupNameConfig = new InputConfig(className, nameRequestCode, getString(R.string.group_tv_group_name), group.getName(), 10);
                Bundle bundle = new Bundle();
                bundle.putLong("bundle_code_group_id", group.getId());
                CommonInputActivity.launch(this, groupNameConfig, bundle);
            }
        } else if (i == R.id.rl_group_data_modify_des) {
            if (group != null) {
                String className = GroupDescInputPresenter.class.getName();
                // Same flow as the name field, for the description, returning under
                // descRequestCode.
                InputConfig groupDescConfig = new InputConfig(className, descRequestCode, getString(R.string.group_tv_group_des), group.getGroupDesc(), 50);
                Bundle bundle = new Bundle();
                bundle.putLong("bundle_code_group_id", group.getId());
                CommonInputActivity.launch(this, groupDescConfig, bundle);
            }
        } else if (i == R.id.rl_group_data_modify_user_name) {
            if (group != null) {
                String className = GroupFriendTitleInputPresenter.class.getName();
                // Same flow for the member title, returning under userNameRequestCode.
                InputConfig groupFriendTitleConfig = new InputConfig(className, userNameRequestCode, getString(R.string.group_tv_group_user_name), group.getFriendTitle(), 5);
                Bundle bundle = new Bundle();
                bundle.putLong("bundle_code_group_id", group.getId());
                CommonInputActivity.launch(this, groupFriendTitleConfig, bundle);
            }
        } else if (i == R.id.rl_group_data_modify_color) {
            // Opens the colour picker over a backdrop. The choice arrives in onColorSelected and a
            // cancel arrives in onClose.
            showFragment(colorPageTag);
        }
    }

    /**
     * Called by the photo base class with the picked image. It shows a waiting dialog, which
     * imageUploadOSSCallBack dismisses.
     */
    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        queryTokenAndUploadOss(uri);
    }

    /**
     * All UI and state work here is posted with runOnUiThread, so the callback can be delivered on
     * any thread.
     */
    @Override
    public void imageUploadOSSCallBack(final int code, final String nameKey, final String objectKey, final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // 2 表示上传成功
                if (code == 2) {
                    if (pendingImageType == coverRequestCode) {
                        ImageLoaderUtils.loadWithPlaceholder((Context) GroupDataModifyActivity.this, ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() + objectKey, (ImageView) coverImage, R.drawable.group_bg_create_group_item);
                        if (group != null) {
                            // The server edit receives only the object key. The local group and
                            // the preview get the account's image URL prefix plus that key, which
                            // keeps the local copy in the full-URL form that fillData loads.
                            EditDataGroup dataGroup = new EditDataGroup();
                            dataGroup.setCoverPicUrl(objectKey);
                            group.setCoverPicUrl(ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() + objectKey);
                            getPresenter().modifyGroup(groupModifyTag, group.getId(), dataGroup);
                        }
                    } else if (pendingImageType == bgRequestCode) {
                        // Same as the cover branch, but for the background image and without GIF
                        // support.
                        ImageLoaderUtils.loadImage(ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() + objectKey, bgImage, R.drawable.group_bg_create_group_item);
                        if (group != null) {
                            EditDataGroup dataGroup = new EditDataGroup();
                            dataGroup.setBackGroundPic(objectKey);
                            group.setBackGroundPic(ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() + objectKey);
                            getPresenter().modifyGroup(groupModifyTag, group.getId(), dataGroup);
                        }
                    }
                } else {
                    // Any code other than 2 counts as a failure. The previews and the group keep
                    // their old images.
                    showToast(R.string.group_upload_fail);
                }
            }
        });
    }

    /**
     * Handles results from the text input screens. An empty result is ignored, so a blank value
     * never overwrites a field. group is set here because those inputs are only launched when it
     * is not null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String resultMsg = data.getStringExtra("result_data");
            if (TextUtils.isEmpty(resultMsg)) {
                return;
            }
            switch (requestCode) {
                case nameRequestCode:
                    group.setName(resultMsg);
                    nameText.setText(resultMsg);
                    // Marks the change for GroupManagerActivity, which reports the flag to its
                    // caller when it finishes.
                    GroupManagerActivity.isGroupInfoModified = true;
                    break;
                case descRequestCode:
                    group.setGroupDesc(resultMsg);
                    desText.setText(resultMsg);
                    GroupManagerActivity.isGroupInfoModified = true;
                    break;
                case userNameRequestCode:
                    group.setFriendTitle(resultMsg);
                    userNameText.setText(resultMsg);
                    GroupManagerActivity.isGroupInfoModified = true;
                    break;
            }
        }
    }

    /**
     * Applies a picked colour to the label and the local group, then closes the picker. A null
     * bean, or one with an empty name, changes nothing and leaves the picker open.
     */
    @Override
    public void onColorSelected(UGCClassificationResp bean) {
        if (bean == null) {
            return;
        }
        String name = bean.getClassificationName();
        if (!TextUtils.isEmpty(name)) {
            //修改主题色
            colorText.setText(name);
            group.setThemeColor(bean);
            hideFragment(colorPageTag);
        }

    }

    /**
     * The picker was closed without a choice, so only the picker and the backdrop are removed.
     */
    @Override
    public void onClose() {
        hideFragment(colorPageTag);
    }

    /**
     * Shows the backdrop, removes any fragment already under the tag and adds a fresh one in the
     * same transaction, so at most one picker exists. The new picker gets the current group as its
     * argument and this activity as its listener. commitAllowingStateLoss lets the commit proceed
     * even after instance state has been saved.
     */
    private void showFragment(String tag) {
        colorSelectBg.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }

        Fragment newFragment = null;
        switch (tag) {
            case colorPageTag:
                newFragment = new GroupSelectColorFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("arguments_data_group", group);
                newFragment.setArguments(bundle);
                ((GroupSelectColorFragment) newFragment).setListener(this);
                break;
        }

        ft.add(newFragment, tag);
        ft.commitAllowingStateLoss();

    }

    /**
     * Hides the backdrop and removes the fragment under the tag if one exists. When none is found,
     * the empty transaction is still committed.
     */
    private void hideFragment(String tag) {
        colorSelectBg.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Posts the current group before leaving, the same as the title bar's back button.
        EventBusHelper.post(new GroupInfoEvent(group));
        super.onBackPressed();
    }

    /**
     * Reflects the last image row clicked: true after a cover click and false after a background
     * click.
     */
    @Override
    protected boolean supportGifUpload() {
        return gifUploadEnabled;
    }

    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    /**
     * Creates the presenter that createPresenter hands to the MVP base class.
     */
    protected GroupModifyPresenter newPresenter() {
        return new GroupModifyPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * A successful server edit sets the shared flag that GroupManagerActivity reports. A failure
     * leaves the flag as it was.
     */
    @Override
    public void onModifyResult(boolean isModifySuccess) {
        if (isModifySuccess) {
            GroupManagerActivity.isGroupInfoModified = true;
        }

    }
}
