/*
 * Screen for editing a group's cover picture, introduction and tags. It reads a DataGroup from the
 * launch intent and loads the current tags through GroupDesPresenter. The user can pick and upload
 * a cropped cover through the photo base class, edit the introduction in CommonInputActivity, and
 * add tags from SearchSelectTagActivity. The title bar's right button gathers these into an
 * EditDataGroup and saves it. On success, onSaved flags GroupManagerActivity, posts a
 * GroupInfoEvent and closes the screen.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.event.GroupInfoEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.PermissionDialog;
import com.solrino.base.utils.PermissionUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.living.LivingRoomTagAdapter;
import com.solrino.group.R;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;

import java.util.List;

public class GroupDesModifyActivity extends BasePhotoMVPActivity<GroupDesPresenter> implements View.OnClickListener, GroupDesView {

    /**
     * Page name passed with every presenter request.
     */
    public static final String PAGE_NAME = "Android_GroupDesModifyActivity";
    /**
     * start writes the group under this key, and initData reads it back as a Serializable extra.
     */
    public static final String KEY_DATA_GROUP = "key_data_group";

    /**
     * Request code for tag search; the introduction editor uses request code 10.
     */
    private static final int REQUEST_TAG = 1;

    private TitleBar titleBar;
    private RelativeLayout coverLayout;

    private ImageView coverImage;
    private RelativeLayout nameLayout;
    private TextView introText;
    private FlowTagLayout tagLayout;

    private GroupDesTagAdapter tagAdapter;

    private DataGroup group;
    /**
     * Relative object key from the last successful upload, without the URL prefix. It stays null
     * until an upload succeeds, so a save without a new cover sends null.
     */
    private String coverPic;

    /**
     * Used as the tag adapter's max count and, multiplied by ten, as the input length limit (50 *
     * 10 = 500).
     */
    private final int maxIntroLength = 50;
    private final int maxTagCount = 10;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 启动GroupDesModifyActivity
     *
     * @param context 上下文
     * @param group   圈子详情数据
     */
    public static void start(Context context, DataGroup group) {
        Intent intent = new Intent(context, GroupDesModifyActivity.class);
        intent.putExtra(KEY_DATA_GROUP, group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);

        setContentView(R.layout.group_fragment_group_intro_modify);
        // Views must be bound before initData, which writes to coverImage, tagLayout and
        // introText.
        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews() {

        titleBar = findViewById(R.id.title_bar);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_group_intro_modify_cover);
        coverImage = (ImageView) findViewById(R.id.iv_group_intro_modify_cover);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_group_intro_modify_name);
        introText = (TextView) findViewById(R.id.iv_group_intro_modify_name);
        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_group_intro_modify);
    }

    private void initData() {
        if(getIntent() != null) {
            group = (DataGroup) getIntent().getSerializableExtra(KEY_DATA_GROUP);
        }

        // Without a group, tagAdapter is never created and no tags are requested.
        if(group == null) {
            return;
        }

        ImageLoaderUtils.loadWithPlaceholder((Context) this, group.getGroupBriefCoverPic(), coverImage, R.drawable.group_bg_create_group_item);

        tagAdapter = new GroupDesTagAdapter();
        // addCustomTag clears the adapter first, so the add placeholder must go in before the real
        // tags arrive through showTags.
        tagAdapter.addCustomTag(getResources().getString(R.string.group_text_add_button));
        tagAdapter.setMaxCount(maxIntroLength);
        tagLayout.setTagAdapter(tagAdapter);
        tagAdapter.setListener(new LivingRoomTagAdapter.OnTagActionListener() {
            @Override
            public void onAddClick(View view) {
                SearchSelectTagActivity.start(GroupDesModifyActivity.this, REQUEST_TAG);
            }

            @Override
            public void onTagClick(DataTag tag) {
            }
        });
        introText.setText(group.getGroupBriefIntroduce());

        // The response arrives asynchronously in showTags.
        getPresenter().loadTags(PAGE_NAME, group.getId());
    }

    private void bindListeners() {

        titleBar.setLeftOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coverPic is null unless a new cover was uploaded; the text and tags are read at
                // the moment of the click.
                EditDataGroup dataGroup = new EditDataGroup();
                dataGroup.setGroupBriefCoverPic(coverPic);
                dataGroup.setGroupBriefIntroduce(introText.getText().toString());
                dataGroup.setConnectGroupResp(tagAdapter.getTags());

                getPresenter().saveGroupDes(PAGE_NAME, group.getId(), dataGroup);
            }
        });

        coverLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
    }

    @Override
    public void showTags(List<DataTag> dataTags) {
        // A null or empty list leaves only the add placeholder in the adapter.
        if(dataTags != null && dataTags.size()>0) {
            tagAdapter.addTags(dataTags);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_TAG:
                // The tag is read under "tag_result_key". The contains check skips a tag that is
                // already shown, based on DataTag equality.
                DataTag searchDataTag = (DataTag) data.getExtras().getSerializable("tag_result_key");
                if (!tagAdapter.getTags().contains(searchDataTag)) {
                    tagAdapter.addItem(searchDataTag);
                }
                break;
            // Matches the request code 10 given to InputConfig in onClick.
            case 10:
                String result = data.getStringExtra("result_data");
                // The group is updated as well, so the GroupInfoEvent posted after saving carries
                // the new text.
                group.setGroupBriefIntroduce(result);
                introText.setText(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_group_intro_modify_cover) {

            // 0.5625 is 9/16. The chosen image comes back through imageCallBack.
            setImageCropRatio(0.5625F);
            prepareImageUriAndShowChoiceDialog(true);

        } else if (id == R.id.rl_group_intro_modify_name && group != null) {
            String inputPresenter = GroupDesInputPresenter.class.getName();
            CommonInputActivity.launch(GroupDesModifyActivity.this, new InputConfig(inputPresenter
                    ,10, getString(R.string.group_introduce_word)
                    ,introText.getText().toString()
                    ,maxIntroLength * 10));

        }
    }

    /**
     * 已经获取图片回调
     *
     * @param imageUri 图片地址
     */
    @Override
    public void imageCallBack(Uri imageUri) {
        // The waiting dialog stays up while the token is fetched and the upload runs, and
        // imageUploadOSSCallBack dismisses it.
        showWaitingDialog();
        queryTokenAndUploadOss(imageUri);
    }

    /**
     * 上传oss回调
     *
     * @param result    2 成功，其他值为失败
     * @param imagePath ObjectKey 即上传后返回去的相对路径
     */
    @Override
    public void imageUploadOSSCallBack(final int result, String bucket, final String imagePath, String ext) {
        // View updates are posted to the UI thread whichever thread delivers the upload result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();

                if (result == 2) {
                    // The preview and the group use the full URL (prefix + key), while coverPic
                    // keeps only the key for saving.
                    ImageLoaderUtils.loadActivityPlain(GroupDesModifyActivity.this, ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() + imagePath, coverImage);
                    group.setGroupBriefCoverPic(ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() + imagePath);
                    coverPic = imagePath;
                } else {
                    // On failure coverPic keeps its previous value.
                    showToast(R.string.group_upload_fail);
                }
            }
        });
    }

    /**
     * Factory used by createPresenter; because it is protected, a subclass can supply another
     * presenter.
     */
    protected GroupDesPresenter newPresenter() {
        return new GroupDesPresenter();
    }


    /**
     * 重写BasePhotoMVPActivity,获取View
     *
     * @return 当前View所在的Activity
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * 支持Gif上传
     *
     * @return 返回true, 支持上传
     */
    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    /**
     * 上传Gif是否有文件大小限制
     *
     * @return 返回true, 有限制
     */
    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    @Override
    public void onSaved(boolean success) {
        // An unsuccessful save leaves the screen open without any message.
        if(success) {
            // Static flag shared with GroupManagerActivity that marks the group info as changed.
            GroupManagerActivity.isGroupInfoModified = true;
            EventBusHelper.post(new GroupInfoEvent(group));
            finish();
        }
    }

    /**
     * Returns true only when the SDK check and both the camera and storage permissions pass;
     * otherwise it shows a permission dialog with the mike section hidden.
     */
    private boolean checkPermissions() {

        boolean has = PermissionUtils.isSdkSupported()
                && PermissionUtils.hasCameraPermission(AppManager.getInstance().getContext())
                && PermissionUtils.hasStoragePermission(AppManager.getInstance().getContext());

        if (!has) {
            PermissionDialog dialog = new PermissionDialog(GroupDesModifyActivity.this);
            dialog.show();
            dialog.setTitle(getResources().getString(R.string.group_upload_permission_title));
            dialog.setMessage(getResources().getString(R.string.group_upload_permission_msg));
            dialog.setMikeVisibility(View.GONE);
        }
        return has;
    }
}
