/*
 * Hosts the screen for publishing a post with images. The user fills in a length-capped title and
 * description, and picks or reorders images in a three-column grid. A group tag may be taken from
 * `PublishParams`. On publish, `checkAndPublish` runs several gates, an optional tag check and a
 * sensitive-word check, and then `doPublish` builds `PublishVideoParams` for the presenter.
 * `onPublishDone` is called back to open the main screen. Picked images come back as a serialized
 * list that is merged into the adapter's list, which the click, delete and publish paths all read.
 */
package com.solrino.video.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.PublishCheckTagHelper;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.publish.PublishFileManager;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.helper.SensitiveWordChecker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.publish.model.PublishVideoBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.Image;

public class PublishImageFragment extends BaseMvpFragment implements SensitiveWordChecker.SensitiveCheckCallback, PublishCallback, ImagePickAdapter.OnImageActionListener {

    public static final String TAG_PUBLISH_IMAGE = "Android_PublishImageFragment";
    private static final String LOG_TAG = "PublishImageFragment";
    public static final String INTRODUCE_KEY = "introduce";
    public static final String IMG_LIST_KEY = "img_list";
    public static final int MAX_TITLE_LENGTH = 30;
    public static final int MAX_DESC_LENGTH = 300;
    public static final int REQUEST_CODE_PICK_IMAGE = 2;

    private EditText titleEdit;
    private TextView titleCountView;
    private EditText descEdit;
    private TextView descCountView;
    private RCRelativeLayout groupTagLayout;
    private RCImageView groupIconView;
    private TextView groupNameView;
    private ImageView cancelView;
    private TextView publishView;
    private RecyclerView imageRecycler;
    private ImagePickAdapter imageAdapter;

    private String titleText;
    private String descText;
    private String tagId;
    private DataTag groupTag;
    private boolean publishing;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected PublishImagePresenter newPresenter() {
        return new PublishImagePresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_fragment_publish_image, container, false);
        initTag();
        initViews(rootView);
        restoreArguments(getArguments());
        return rootView;
    }

    /**
     * `tagId` is only set when the tag's id is positive. A tag with id 0 still shows in the group
     * row but is not sent with the post, the tag check or the join report.
     */
    private void initTag() {
        groupTag = PublishParams.getInstance().getTag();
        if (groupTag != null) {
            int id = groupTag.getId();
            if (id > 0) {
                tagId = String.valueOf(id);
            }
        } else {
            tagId = null;
        }
        AppLog.logLiveCommon(LOG_TAG, "tagId when publishImageFragment init = " + tagId);
        // 埋点
        ((PublishImagePresenter) getPresenter()).trackEvent("default",
                "content_post_page_show",
                "7", getCurrentPageId());
    }

    /**
     * Merges images rather than replacing them. Adapter images whose checked order is -1 are kept,
     * and the incoming list is appended after them. For example, adapter [A(-1), B(1), C(2)] with
     * incoming [B, D] gives [A, B, D]. The publish button is then enabled only if the merged list
     * is non-empty.
     */
    private void restoreArguments(Bundle bundle) {
        if (bundle == null) return;
        Serializable serializable = bundle.getSerializable(IMG_LIST_KEY);
        ArrayList<Image> serializableImgList = serializable != null ? (ArrayList<Image>) serializable : null;
        List<Image> tempDataList = new ArrayList<>();
        for (Image image : imageAdapter.getImages()) {
            if (image != null && image.getCheckedOrder() == -1) {
                tempDataList.add(image);
            }
        }
        if (serializableImgList != null) {
            tempDataList.addAll(serializableImgList);
        }
        imageAdapter.setData(tempDataList);
        if (tempDataList.size() > 0) {
            setPublishEnabled(true);
        } else {
            setPublishEnabled(false);
        }
        // A blank introduce leaves any typed description untouched. Otherwise the text is set and
        // the cursor is placed at its end.
        String introduce = bundle.getString(INTRODUCE_KEY);
        if (!StringUtils.isBlank(introduce)) {
            descEdit.setText(introduce);
            descEdit.setSelection(introduce.length());
        }
    }

    private void initViews(View rootView) {
        initTopBar(rootView);
        initTitleAndDesc(rootView);
        initGroupTag(rootView);
        LiveMainViewsContainer mainLayout = rootView.findViewById(R.id.main_view);
        mainLayout.setActionDownUpListener(new LiveMainViewsContainer.OnMainViewActionListener() {
            @Override
            public void onMainViewActionUp(int viewId, int keyCode) {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
            }

            @Override
            public void onMainViewActionDown() {
            }
        });
        initImagePicker(rootView);
    }

    private void initTopBar(View rootView) {
        cancelView = rootView.findViewById(R.id.iv_cancel);
        publishView = rootView.findViewById(R.id.tv_publish);
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onCancel();
            }
        });
        publishView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onPublishClick();
            }
        });
        // Giving focus to the cancel icon means neither text field holds focus when the screen
        // opens.
        cancelView.setFocusableInTouchMode(true);
        cancelView.requestFocus();
    }

    private void initTitleAndDesc(View rootView) {
        titleEdit = rootView.findViewById(R.id.et_img_title);
        titleCountView = rootView.findViewById(R.id.tv_img_title_num);
        // The length filter stops typing past 30 characters, so the counter never shows more than
        // 30/30.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String titleCount = getResources().getString(R.string.numerator_and_denominator,
                        s.length(), MAX_TITLE_LENGTH);
                titleCountView.setText(titleCount);
            }
        });
        // Sets the counter once for the initial text, because the watcher only fires on later
        // edits.
        String titleValue = titleEdit.getText().toString();
        String titleCount = getResources().getString(R.string.numerator_and_denominator,
                titleValue.length(), MAX_TITLE_LENGTH);
        titleCountView.setText(titleCount);

        descEdit = rootView.findViewById(R.id.et_img_des);
        descCountView = rootView.findViewById(R.id.tv_img_des_num);
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DESC_LENGTH)});
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String descCount = getResources().getString(R.string.numerator_and_denominator,
                        s.length(), MAX_DESC_LENGTH);
                descCountView.setText(descCount);
            }
        });
        String desc = descEdit.getText().toString();
        String descCount = getResources().getString(R.string.numerator_and_denominator,
                desc.length(), MAX_DESC_LENGTH);
        descCountView.setText(descCount);
    }

    /**
     * Without a cover URL the icon is hidden and the name gets 6dp/3dp padding instead. A blank
     * name hides the label but keeps the row visible.
     */
    private void initGroupTag(View rootView) {
        groupTagLayout = rootView.findViewById(R.id.ll_group_tag_new);
        groupIconView = rootView.findViewById(R.id.iv_groupicon_new);
        groupNameView = rootView.findViewById(R.id.tv_groupname_new);
        if (groupTag != null) {
            groupTagLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(groupTag.getCoverPicUrl())) {
                groupIconView.setVisibility(View.VISIBLE);
                // Both size and corner are 24dp, so the cover is drawn as a circle of that
                // diameter.
                int iconSize = DensityUtils.dpToPx(getContext(), 24);
                int iconCorner = DensityUtils.dpToPx(getContext(), 24);
                ImageLoader.getInstance().display(groupIconView, groupTag.getCoverPicUrl(), R.drawable.pic_me_avatar, iconSize, iconCorner);
            } else {
                groupIconView.setVisibility(View.GONE);
                int horPadding = DensityUtils.dpToPx(getContext(), 6);
                int verPadding = DensityUtils.dpToPx(getContext(), 3);
                groupNameView.setPadding(horPadding, verPadding, horPadding, verPadding);
            }
            if (StringUtils.isBlank(groupTag.getName())) {
                groupNameView.setVisibility(View.GONE);
            } else {
                groupNameView.setVisibility(View.VISIBLE);
                groupNameView.setText(groupTag.getName());
            }
        } else {
            groupTagLayout.setVisibility(View.GONE);
        }

    }

    private void initImagePicker(View rootView) {
        imageRecycler = rootView.findViewById(R.id.rlv_img_picker);
        // Three columns with 7dp spacing. The final `false` argument is passed as given to
        // `GridSpacingDecoration`.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        imageRecycler.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(3, DensityUtils.dpToPx(getContext(), 7),
                DensityUtils.dpToPx(getContext(), 7), false);
        imageRecycler.addItemDecoration(decoration);
        imageRecycler.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        imageAdapter = new ImagePickAdapter(getContext());
        imageAdapter.setListener(this);
        imageRecycler.setAdapter(imageAdapter);
        final ItemTouchHelper itemTouchHelper = imageAdapter.getItemTouchHelper();
        itemTouchHelper.attachToRecyclerView(imageRecycler);
        imageRecycler.addOnItemTouchListener(new RecyclerItemClickListener(imageRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Only image cells start a drag on long press. Other view types, such as the add
                // cell, ignore it. Reordering is handled by the adapter's `ItemTouchHelper`.
                int viewType = vh.getItemViewType();
                if (viewType == ImagePickAdapter.imageItemLayout) {
                    itemTouchHelper.startDrag(vh);
                }

            }
        });
    }

    @Override
    public boolean onBackKeyPressed() {
        onCancel();
        return true;
    }

    private void onCancel() {
        // 如果没有编辑信息，直接退出，否则弹框提示
        if (isContentEmpty()) {
            finishActivity();
        } else {
            showCancelDialog();
        }

    }

    /**
     * Counts as empty only when the title, the description and the image list are all empty. Any
     * one of them triggers the confirm dialog.
     */
    private boolean isContentEmpty() {
        String title = titleEdit.getText().toString();
        if (!TextUtils.isEmpty(title)) return false;
        String desc = descEdit.getText().toString();
        if (!TextUtils.isEmpty(desc)) return false;
        List<Image> images = imageAdapter.getImages();
        return images.size() <= 0;
    }

    public void showCancelDialog() {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setup();
        dialog.setMessage(getString(R.string.video_really_want_to_cancle_release));
        dialog.setPositiveText(getString(R.string.video_reluctantly_cancle));
        dialog.setNegativeText(getString(R.string.hand_slipped));
        dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            // The positive button discards the draft and closes the host activity. The negative
            // button only dismisses the dialog.
            @Override
            public void onConfirmClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                finishActivity();
            }
        });
        dialog.show();
    }

    @Override
    public void onPublishDone() {
        // The presenter calls this right after starting the upload, possibly after the fragment
        // has detached, so a null context skips navigation.
        if(null == getContext()){
            return;
        }
        PublishParams.getInstance().launchMain(getContext(), 9);
    }

    /**
     * The button stays visible when disabled and only switches to the translucent variant of the
     * same color.
     */
    public void setPublishEnabled(boolean enabled) {
        AppLog.logLiveCommon(LOG_TAG, "publish button isEnable = " + enabled);
        publishView.setEnabled(enabled);
        if (enabled) {
            publishView.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            publishView.setTextColor(getResources().getColor(R.color.color_66FF8383));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored. The picked list arrives inside the
        // "fragment_data" bundle and is merged by `restoreArguments`.
        if (data == null || resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                Bundle bundle = data.getBundleExtra("fragment_data");
                restoreArguments(bundle);
                break;
        }
    }

    /**
     * The title and description are copied into fields here because `doPublish` may run later,
     * from an async callback, and reads those copies. The two analytics events below fire on every
     * tap, whether or not the checks pass.
     */
    private void onPublishClick() {
        titleText = titleEdit.getText().toString();
        descText = descEdit.getText().toString();
        checkAndPublish(titleText, descText);
        reportPublishGroupJoin();
        ((PublishImagePresenter) getPresenter()).
                trackEvent("default",
                        "post_finish_click",
                        "1",
                        getCurrentPageId());
    }

    /**
     * Gates run in this order and stop at the first failure: privilege, at least one image, no
     * video upload in progress, publish-file state not above 0, and permission not denied. Each of
     * the middle three shows its own toast.
     */
    private void checkAndPublish(final String title, final String finalDescription) {
        if (!PrivilegeUtils.checkPrivilege(getActivity(), TAG_PUBLISH_IMAGE, "operational_publish_image_or_audio", false)) {
            return;
        }
        List<Image> images = imageAdapter.getImages();
        int size = images.size();
        if (size <= 0) {
            ToastUtils.show(getString(R.string.video_add_one_img_at_least));
            return;
        }
        int publishingCount = PublishVideoManager.getInstance().getPublishingCount();
        if (publishingCount > 0) {
            ToastUtils.show(getString(R.string.video_has_one_video_publishing));
            return;
        }

        int publishState = PublishFileManager.getInstance().getState();
        if (publishState > 0) {
            ToastUtils.show(getString(R.string.video_has_one_img_txt_publishing));
            return;
        }
        if (PermissionUtils.isPermissionDenied(getContext())) {
            return;
        }

        if (!StringUtils.isBlank(tagId)) {
            // The tag check is asynchronous. Its callback continues only if the fragment is still
            // attached and alive.
            PublishCheckTagHelper.checkPublishTags(tagId, getPageName(), getContext(), new PublishCheckTagHelper.DoneCallback() {
                @Override
                public void onDone() {
                    if (!isDetached() && !isDestoryed() && getContext() != null) {
                        confirmSensitiveWords(title, finalDescription);
                    }
                }
            });
        } else {
            confirmSensitiveWords(title, finalDescription);
        }
    }

    /**
     * Skips the checker when both fields are empty. Otherwise `SensitiveWordChecker` gets the
     * joined text and this fragment as callback, and reaches `onCheckPassed` only if it approves.
     */
    private void confirmSensitiveWords(final String title, final String finalDescription) {
        // 查找敏感词
        String sensitiveWord = joinSensitiveWords(title, finalDescription);
        if (StringUtils.isBlank(sensitiveWord)) {
            onCheckPassed();
        } else {
            SensitiveWordChecker.checkSensitiveWords(getContext(), getString(R.string.video_publish_product_have_sensitive_words)
                    , getString(R.string.tv_create_group_success_confirm), TAG_PUBLISH_IMAGE, sensitiveWord, 38, this);
        }
    }

    @Override
    public void onCheckPassed() {
        // Reports the publish click with the group activity id and tag before starting the upload.
        long activityId = PublishParams.getInstance().getGroupActivityId();
        trackPublish(groupTag, activityId, getCurrentPageId(), getSourcePageId());
        doPublish();
    }

    /**
     * `publishing` is set on the first call and is never cleared here, so later calls on this
     * fragment only log and return.
     */
    public void doPublish() {
        if (!publishing && !isDestoryed()) {
            if (!publishing && !isDestoryed()) {
                AppLog.logLiveCommon(LOG_TAG, "doPublishImage is not running go on publish");
                publishing = true;
            }
        } else {
            AppLog.logLiveCommon(LOG_TAG, "doPublishImage is running just return");
            return;
        }
        // 构建请求参数
        PublishVideoBuilder builder = new PublishVideoBuilder();
        // The cast assumes the adapter keeps its images in an `ArrayList`. The adapter's own list
        // is handed to the builder.
        List<Image> images = imageAdapter.getImages();
        ArrayList<Image> localImgs = (ArrayList<Image>) images;
        // Blank title, description and tag are left unset on the builder. Media type 9 is the same
        // value passed to `launchMain` after publishing.
        if (!StringUtils.isBlank(titleText)) {
            builder.setTitle(titleText);
        }
        if (!StringUtils.isBlank(descText)) {
            builder.setIntroduce(descText);
        }
        if (!StringUtils.isBlank(tagId)) {
            builder.setTagId(tagId);
        }
        builder.setLocalImgs(localImgs)
                .setRequestPage(TAG_PUBLISH_IMAGE)
                .setMediaType(9);
        PublishVideoParams params = builder.build();
        // 执行发布
        ((PublishImagePresenter) getPresenter()).doPublish(params);
    }

    /**
     * Joins the non-empty parts with a comma. For example, "hi" and "there" give "hi,there", only
     * "there" gives "there", and both empty gives null.
     */
    private String joinSensitiveWords(String title, String desc) {
        String words = null;
        if (!TextUtils.isEmpty(title)) {
            words = title;
        }
        if (!TextUtils.isEmpty(desc)) {
            words = words == null ? desc : words + "," + desc;
        }
        return words;
    }

    private void reportPublishGroupJoin() {
        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent("relation", "click_publish_group_join")
                .setNowPageName(getCurrentPageId())
                .setEventType("1");
        // The group id goes in the relation params only when a tag id exists. Otherwise the event
        // is reported without them.
        if (!StringUtils.isBlank(tagId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("group", tagId);
            builder.setRelationParams(map);
        }
        builder.report();
    }

    @Override
    public void onImageClick(int index, Image image) {
        List<Image> images = imageAdapter.getImages();
        ArrayList<Image> localImgs = (ArrayList<Image>) images;
        // Valid indexes are 0 to size-1. For example, with 3 images, index 3 is logged and
        // ignored.
        int realSize = localImgs.size() - 1;
        if (index < 0 || index > realSize) {
            AppLog.logLiveCommon(LOG_TAG, "onImgClick index out; position = " + index);
            return;
        }
        // The login nickname is passed as the `uid` argument, or "" when there is no login data.
        DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getLoginData();
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getNickname();
        }
        ServiceLocator.getInstance().getExtraService().openImagePreview(getContext(), localImgs, index, uid);
    }

    @Override
    public void onImageDelete(int index, Image image) {
        List<Image> imgList = imageAdapter.getImages();
        int size = imgList.size();
        if (index < 0 || index > size - 1) {
            AppLog.logLiveCommon(LOG_TAG, "onImgDelete index invalide");
            return;
        }
        // Removes from the adapter's own list, then notifies that single position so the grid
        // animates the removal. The button is disabled once the last image is gone.
        imgList.remove(index);
        imageAdapter.notifyItemRemoved(index);
        if (imgList.size() > 0) {
            setPublishEnabled(true);
        } else {
            setPublishEnabled(false);
        }
    }

    @Override
    public void onAddClick() {
        // Collects only the paths of images whose checked order is not -1 and passes them to the
        // selector. Images with order -1 are left out here and are kept when the result is merged
        // in `restoreArguments`.
        List<Image> images = imageAdapter.getImages();
        ArrayList<Image> localImgs = (ArrayList<Image>) images;
        int realSize = localImgs.size();
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < realSize; i++) {
            Image image = localImgs.get(i);
            if (image != null && image.getCheckedOrder() != -1) {
                strings.add(image.path);
            }
        }
        openImageSelector(strings);
    }

    private void openImageSelector(ArrayList<String> strings) {
        // 多选相册
        MediaPicker.openMultiImageSelector(MultiImageSelector.a().c().b(4).a(9).a(true).e(true).f(false).d()
                .a(getResources().getString(R.string.video_select_img_title)).a(strings).c(true).d(true),
                getActivity(), REQUEST_CODE_PICK_IMAGE);
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Unlike `restoreArguments`, this replaces the whole list, including images with order -1. It
     * only enables the button and never disables it.
     */
    public void applyPickedImages(Intent data) {
        if (data == null) return;
        Bundle bundle = data.getBundleExtra("fragment_data");
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(IMG_LIST_KEY);
            ArrayList<Image> serializableImgList = serializable != null ? (ArrayList<Image>) serializable : null;
            imageAdapter.setData(serializableImgList);
            if (serializableImgList != null && serializableImgList.size() > 0) {
                setPublishEnabled(true);
            }
        }
    }

    private void trackPublish(DataTag tag, long activityId, String nowPageName, String olderPageName) {
        // Nothing is tracked without a page name. The report map stays null when there is neither
        // an activity id above 0 nor a tag.
        if (TextUtils.isEmpty(nowPageName)) return;
        HashMap<String, String> reportMap = null;
        if (activityId > 0) {
            reportMap = new HashMap<>();
            reportMap.put("group_activity_id", String.valueOf(activityId));
        }
        if (tag != null) {
            if (reportMap == null) {
                reportMap = new HashMap<>();
            }
            reportMap.put("group", String.valueOf(tag.getId()));
        }
        Analytics.track("produce", "click_publish_image"
                , "1", reportMap, nowPageName, olderPageName);
    }

    @Override
    public String getCurrentPageId() {
        return "publish_image";
    }

    @Override
    public String getPageName() {
        return TAG_PUBLISH_IMAGE;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
