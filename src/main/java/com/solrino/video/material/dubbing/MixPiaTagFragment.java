/*
 * Lets the user publish a merged dubbing video. The screen shows a cover frame, a description box
 * with a length counter and a flow of selected tags. Publishing runs a chain of checks: privilege,
 * non-empty description, at least one tag, tag validation, then sensitive words. It then fetches
 * upload credentials, uploads the file to OSS and registers it through createThemeContent, with a
 * 500 ms handler ticker driving the shared progress fields. On success a 95 to 100 animation ends
 * in PublishSuccessActivity and finishes the host activity; any failure goes through
 * onUploadError.
 */
package com.solrino.video.material.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseThemeCreateContent;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.PublishCheckTagHelper;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.pages.selecttag.SelectTagAdapter;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagStyle;
import com.solrino.helper.SensitiveWordChecker;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.video.R;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.preview.PreviewVideoActivity;
import com.solrino.video.view.LoadingProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 合成作品发布界面
 */
public class MixPiaTagFragment extends BaseMvpFragment implements SensitiveWordChecker.SensitiveCheckCallback, MaterialTagView{

    /**
     * Tag for AppLog lines written during upload and publish.
     */
    public static final String TAG = "MixPiaTagFragment";
    /**
     * Passed as the source tag to the privilege check, the tag check and the sensitive-word check.
     */
    public static final String ANALYTICS_TAG = "Android_MixPiaTagFragment";

    /**
     * Request code for SearchSelectTagActivity; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int REQUEST_CODE_SELECT_TAG = 1;
    /**
     * Type value passed to the presenter's default-tag request.
     */
    private static final int DEFAULT_TAG_TYPE = 4;

    /**
     * materialId, themeId and mergedVideoPath come from the fragment arguments and are sent
     * unchanged to createThemeContent.
     */
    private long materialId;
    private long themeId;
    private String mergedVideoPath;
    private ImageView coverImage; //封面
    private FlowTagLayout tagLayout;
    private SelectTagAdapter tagAdapter;
    private EditText descEditText; //描述view
    private TextView descCountText; //字数
    /**
     * Divided by 1000 with integer division before publishing, so 15800 is sent as 15.
     */
    private int mediaDuration;
    private LoadingProgressDialog progressDialog;
    /**
     * Set when upload info is requested; both the failure and the success log measure elapsed time
     * from this moment.
     */
    private long startTime;
    /**
     * Directory deleted only after a successful publish.
     */
    private String unzipDirPath;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment; the
     * ticker and its removal both use it.
     */
    private Handler handler = new Handler();
    /**
     * Each tick raises progress by one and posts itself again after 500 ms while progress is at
     * most the target. Going from 0 to 95 therefore takes roughly 47 seconds, and once progress
     * passes the target the ticker stops posting.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress <= progressTarget) {
                progress++;
                updateProgressText(progress +"%");
                handler.postDelayed(progressRunnable, 500);
            }
        }
    };
    private int progress;
    private int progressTarget;
    private int uploadState = 0;

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter, which is protected and can be overridden to supply another
        // MixPiaTagPresenter.
        return buildPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_* attributes are not resolved against the
        // container.
        View view = View.inflate(getContext(), R.layout.video_fragment_mix_pia_tag, null);
        // bindViews must run before initData, which reads coverImage and tagLayout.
        bindViews(view);
        initData();
        return view;
    }

    protected MixPiaTagPresenter buildPresenter(){
        return new MixPiaTagPresenter();
    }

    private void initData() {
        // Without arguments, every path stays null: no cover is loaded and the play button does
        // nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mergedVideoPath = bundle.getString("MergedVideoPath");
            unzipDirPath = bundle.getString("ResUnZipFilePath");
            themeId = bundle.getLong("ThemeId");
            materialId = bundle.getLong("MaterialId");
            mediaDuration = bundle.getInt("MediaDuration");
            //加载第一帧
            ImageLoaderUtils.loadWithTransform((Context) getActivity(),
                                         mergedVideoPath, coverImage,
                                         DensityUtils.dipToPx(getContext(), 9.0F), 0);
        }
        // The adapter is created after bindViews, so listeners set there read tagAdapter only when
        // clicked.
        tagAdapter = new SelectTagAdapter();
        tagAdapter.setSelectedStyle(new TagStyle(R.color.color_white,
                R.drawable.bg_item_group_add_tag, 0, com.solrino.video.R.drawable.icon_select_group_add));
        tagLayout.setTagAdapter(tagAdapter);

        // A group tag from PublishParams is added before the defaults load, so showTags will
        // skip the default tags whenever this tag is present.
        DataTag adTag = PublishParams.getInstance().getTag();
        if(adTag != null) {
            adTag.setDisplayType(1);
            tagAdapter.addTag(adTag);
        }
        // The add button opens tag search; tapping an existing tag does nothing.
        tagAdapter.setListener(new SelectTagAdapter.OnTagActionListener() {
            @Override
            public void onAddClick(View view) {
                // started from the fragment, so its result comes back to onActivityResult here
                startActivityForResult(new Intent(getActivity(), SearchSelectTagActivity.class), REQUEST_CODE_SELECT_TAG);
            }

            @Override
            public void onTagClick(DataTag tag) {

            }
        });

        ((MixPiaTagPresenter)getPresenter()).loadDefaultTags(DEFAULT_TAG_TYPE);
    }

    private void bindViews(View rootView) {
        rootView.findViewById(com.solrino.video.R.id.tv_publish).setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Passes the ids as they are at click time; checkAndPublish still checks the
                // adapter's string again for emptiness.
                checkAndPublish(tagAdapter.getTagIdsString());
            }
        });
        rootView.findViewById(com.solrino.video.R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });

        coverImage = rootView.findViewById(R.id.cover_iv);
        rootView.findViewById(R.id.iv_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview is skipped when no merged video path came in the arguments.
                if(mergedVideoPath != null ){
                    PreviewVideoActivity.startOuterLink(v.getContext(), 5,mergedVideoPath, null);
                }
            }
        });

        tagLayout = rootView.findViewById(R.id.select_video_tag);
        descEditText = rootView.findViewById(R.id.video_des_et);
        descCountText = rootView.findViewById(R.id.video_des_et_num);

        descEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 30, for example 12 characters shows "12/30".
                descCountText.setText(s.length() + "/30");
            }
        });

    }

    /**
     * Each early check shows a toast and returns. The tag check continues only through its onDone
     * callback. The sensitive-word check reports back to this fragment, whose onCheckPassed starts
     * the upload.
     */
    private void checkAndPublish(String tagIds) {
        if (!PrivilegeUtils.checkPrivilege(getActivity(), ANALYTICS_TAG, "operational_publish_works", true)) {
            return;
        }
        // Only an empty string is rejected; a description of spaces alone passes this check.
        if (TextUtils.isEmpty(descEditText.getText().toString())) {
            ToastUtils.show(getString(R.string.video_pia_show_add_des));
            return;
        }

        if(TextUtils.isEmpty(tagAdapter.getTagIdsString())){
            ToastUtils.show(getString(R.string.video_add_tag_for_pia_show));
            return;
        }

        // tagIds is the string captured at click time, not a fresh read from the adapter.
        PublishCheckTagHelper.checkPublishTags(tagIds, ANALYTICS_TAG, getContext(), new PublishCheckTagHelper.DoneCallback() {
            @Override
            public void onDone() {
                //敏感词检测
                SensitiveWordChecker.checkSensitiveWords(getContext(), getString(R.string.video_publish_product_have_sensitive_words),
                                                                                  getString(R.string.tv_create_group_success_confirm), ANALYTICS_TAG,
                                                                                  descEditText.getText().toString(), 12, MixPiaTagFragment.this);
            }
        });
    }

    /**
     * FinishEvent is posted right after the upload-info request starts, not after the upload
     * completes.
     */
    private void startPublish() {
        showUploadDialog();

        requestUploadInfo();
        EventBusHelper.post(new com.solrino.base.event.FinishEvent());
    }

    private void requestUploadInfo() {
        // The ticker stops near 95 so that finishPublish can animate the final stretch to 100.
        startProgress(95);
        startTime = System.currentTimeMillis();
        //获取上传信息
        ApiRequests.getInstance().getUploadInfo(5, "Android_MixingActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                // The response is cast without a type check, so another response type would throw
                // here.
                handleUploadInfo((ResponseUploadInfo) data);
            }

            // A null response or null data is reported through onUploadError, which logs it and
            // dismisses the dialog.
            private void handleUploadInfo(ResponseUploadInfo response) {
                if (response == null || response.getData() == null) {
                    onUploadError("getUploadInfo empty response");
                    return;
                }
                uploadVideoToOss(response.getData());
            }

            @Override
            public void failure(Throwable t) {
                // The message is taken from the throwable, and its log text names the upload even
                // though this is the upload-info request.
                onUploadError("uploadDubbingVideo failure t=" +t.getMessage());
            }
        });

    }

    /**
     * Removing before posting keeps a single ticker chain, since two chains would advance progress
     * twice per interval.
     */
    private void startProgress(int progressTarget) {
        this.progressTarget = progressTarget;
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Builds an OssManager from the temporary key, secret and token in the upload info. The object
     * key is the server's filePath, then a date folder, then "uid_millis.mp4". On success only
     * that relative fileName, without the filePath prefix, is handed to publishWorks.
     */
    private void uploadVideoToOss(DataUploadInfo dataUploadInfo) {
        OssManager ossManager = new OssManager(dataUploadInfo.getAccessKeyId(),
                                               dataUploadInfo.getAccessKeySecret(),
                                               dataUploadInfo.getSecurityToken(), true);
        long currentTimeMillis = System.currentTimeMillis();
        long userId = ServiceLocator.getInstance().getAccountService().getUid();
        final String fileName = DateUtils.formatDate(currentTimeMillis) + File.separator + userId + "_" + currentTimeMillis + ".mp4";

        ossManager.uploadFileAsyncTracked(dataUploadInfo.getBucketName(),
                                          dataUploadInfo.getFilePath() + File.separator + fileName,
                                          mergedVideoPath, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                AppLog.logLiveCommon(TAG, "executeOSSUpload onSuccess");
                // publishWorks sends this relative name to the server as the video url.
                publishWorks(fileName);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException e, ServiceException e1) {
                AppLog.logLiveCommon(TAG, "executeOSSUpload onFailure e=" +e +" e1=" +e1);
                // Covers both client-side and service-side OSS errors; either one may be null in
                // the message.
                onUploadError("executeOSSUpload onFailure e=" +e +" e1=" +e1);
            }
        });
    }

    /**
     * Logs the attempt with status "300-" plus the reason, using startTime as the start. It then
     * hides the dialog and shows the generic upload-error toast.
     */
    private void onUploadError(String error) {
        LogReportManager.getInstance().addLog(LogEventFactory.videoUploadEvent(startTime, System.currentTimeMillis(), "2", "300-" + error, (DataLogcenterM) null));
        dismissProgress();
        showToast(R.string.video_dubbing_upload_error);
    }

    /**
     * 发布上传成功的视频-通知服务器
     */
    private void publishWorks(String url) {
        // Guard for a call arriving before initData has created the adapter.
        if (tagAdapter == null) {
            return;
        }
        int duration = mediaDuration / 1000;
        AppLog.logLiveCommon(TAG, "duration:" + duration);
        // Activity id taken from PublishParams, the same source trackPublishClick uses for
        // group_activity_id.
        long rankActivityId = PublishParams.getInstance().getGroupActivityId();
        // The description and tag ids are read again here, after the upload, rather than from the
        // values checked at click time.
        VideoApiManager.getInstance().createThemeContent(themeId, materialId, url, duration,
                                                         2,descEditText.getText().toString(),
                                                         tagAdapter.getTagIdsString(), rankActivityId,
                                                         "Android_MixingActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleCreateResult((ResponseThemeCreateContent) data);
            }

            // Like the upload-info handler, an unsuccessful or empty result is reported through
            // onUploadError, which dismisses the dialog.
            private void handleCreateResult(ResponseThemeCreateContent result) {
                // A result that is null, unsuccessful or missing data all count as failure.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    onUploadError("publishWorksToServer unsuccessful or empty result");
                    return;
                }
                finishPublish(result.getData());
            }

            @Override
            public void failure(Throwable t) {
                onUploadError("publishWorksToServer failure t=" + t.getMessage());
            }
        });
    }

    /**
     * Clears every pending ticker post so progress can no longer change under the animation. It
     * then animates the text from 95 to 100 over 500 ms. Only when the animation ends does it
     * dismiss the dialog, open the success page, log "200-success", delete the unzip directory and
     * finish the activity.
     */
    private void finishPublish(final DataVideoTopicContent content) {
        handler.removeCallbacksAndMessages(null);
        progressTarget = 100;
        // The animated value replaces progress directly, so the text jumps to 95 first whatever
        // the ticker had reached.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(95, 100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                updateProgressText(String.valueOf(progress)+"%");
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissProgress();

                // The fragment may be detached by the time the animation ends; the success page is
                // then skipped, but the log and cleanup still run.
                if (getContext() != null) {
                    PublishSuccessActivity.start(getContext(), content, mergedVideoPath);
                }
                LogReportManager.getInstance().addLog(LogEventFactory.videoUploadEvent(startTime, System.currentTimeMillis(), "2", "200-success", (DataLogcenterM) null));

                com.solrino.library.utils.density.FileUtils.deleteFile(new File(unzipDirPath));
                //结束当前界面
                if( getActivity() != null ){
                    getActivity().finish();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so it stays up until
     * dismissProgress is called.
     */
    private void showUploadDialog() {
        progressDialog = new LoadingProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Set after show(), on the dialog that is already displayed.
        progressDialog.setUploadingText(getString(R.string.video_uploading));
    }

    /**
     * Safe to call before any dialog exists or after it is hidden; both cases do nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Ticks and animation frames that arrive after the dialog is dismissed are ignored.
     */
    public void updateProgressText(String progressText) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setLoadingText(progressText);
        }
    }

    public void confirmCancel() {
        CommonDialog.create(getActivity(),0, R.string.video_really_want_to_cancle_release,
                       R.string.video_reluctantly_cancle,R.string.hand_slipped,
                       new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        }).prepare().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, such as when search is left without choosing a tag, is ignored.
        if(data == null){
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_TAG) {
            DataTag dataTag = (DataTag) data.getExtras().getSerializable("tag_result_key");
            List<DataTag> tags = tagAdapter.getTags();
            // Duplicates are skipped based on DataTag equality as defined by that class.
            if (!tags.contains(dataTag)) {
                tagAdapter.addTag(dataTag);
            }
        }
    }

    @Override
    public String getPageName() {
        return "Android_MixTagFragment";
    }

    @Override
    public void onCheckPassed() {
        startPublish();
        trackPublishClick(getCurrentPageId(), getSourcePageId());
    }

    /**
     * Sends the publish-click event, but only when a page id is present. The extra map stays null
     * unless PublishParams holds a tag or a positive group activity id. For example, tag id 7 with
     * activity id 0 gives {"group":"7"}.
     */
    private void trackPublishClick(String pageId, String sourcePageId) {
        if(TextUtils.isEmpty(pageId)){
            return;
        }
        PublishParams dramaLogManager = PublishParams.getInstance();
        DataTag adTag =  dramaLogManager.getTag();
        long groupActivityId = dramaLogManager.getGroupActivityId();
        HashMap<String, String> map = null;
        if(adTag != null || groupActivityId > 0){
            map = new HashMap<>();
            if(adTag != null){
                //集团id
                map.put("group", String.valueOf(adTag.getId()));
            }

            if(groupActivityId > 0){
                map.put("group_activity_id", String.valueOf(groupActivityId));
            }
        }
        Analytics.onEvent("produce", "click_publish_pia_video", "1", map, pageId, sourcePageId);
    }

    @Override
    public void showTags(List<DataTag> data) {
        if(tagAdapter != null && data != null && data.size() > 0){
            if(tagAdapter.getTags().size() > 0){
                return;
            }
            tagAdapter.addTags(data);
        }
        ((MixPiaTagPresenter)getPresenter()).loadTags();
    }

    @Override
    public void showData(DataTag tag) {
        if(tagAdapter != null && tag != null){
            List<DataTag> tags = tagAdapter.getTags();
            if(tags.size() < 5){
                tags.add(tag);
                tagAdapter.replaceTags(tags);
            }
        }
    }

    @Override
    public String getCurrentPageId() {
        return "publish_pia_video";
    }
}
