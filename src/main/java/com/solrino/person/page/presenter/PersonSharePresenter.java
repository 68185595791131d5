/*
 * Loads share content for the profile being viewed, fills any blank fields of its two share
 * templates with defaults, and passes them to the share service. A call to setUserInfo must come
 * before loadShareData, which asks PersonApiClient for the content; both the success and failure
 * callbacks end in share. When the response carries a picture URL, the picture is taken from the
 * local image directory if an earlier download left it there, or downloaded first. If that
 * download fails, the presenter falls back to a text share, using the templates, user and flags
 * that share saved in fields.
 */
package com.solrino.person.page.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.FileDownloadManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.CryptoUtil;
import com.solrino.config.UrlConstants;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.localstate.HostUserChecker;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.page.contract.PersonShareContract;

import java.io.File;

/**
 * 类说明: 分享
 */
public class PersonSharePresenter extends BasePresenter<PersonShareContract.ShareView>
        implements PersonShareContract.Presenter {
    private static final String TAG = "PersonSharePresenter";
    /**
     * True when the logged-in user's id equals the viewed user's id; set in share and read later
     * by both the image and fallback paths.
     */
    private boolean isSelf;
    private DataLogin otherUser;
    private DataHomeUser userInfo;
    /**
     * The template, copy and user fields hold what share built, so shareWithoutImage can still
     * share after a failed download that no longer has the response.
     */
    private DataShareContent weiboTemplate;
    private DataShareContent otherTemplate;
    private String weiboCopywrite;

    public PersonSharePresenter(Context context, PersonShareContract.ShareView share) {
        init(context, share);
    }

    @Override
    public void detach() {
        setContextResNull();
    }

    /**
     * Must be called before loadShareData; share and onLoadImageCompleted also read this value, so
     * changing it mid-share changes whose data they use.
     */
    public void setUserInfo(DataHomeUser userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void loadShareData() {
        // With no user data nothing is requested and no share happens.
        if (userInfo == null || userInfo.getUserResp() == null) {
            return;
        }

        DataLogin userResp = userInfo.getUserResp();
        final long userId = userResp.getId();
        // Computed once and captured by both callbacks below.
        final boolean isHostUser = HostUserChecker.isHostUser(userResp);
        ResponseCallback<ResponsePersonShareContent> callback = new ResponseCallback<ResponsePersonShareContent>() {
            @Override
            public void completed(ResponsePersonShareContent responsePersonShareContent) {
                handleShareContent(responsePersonShareContent);
            }

            public void handleShareContent(ResponsePersonShareContent responsePersonShareContent) {
                // The response can arrive after the page has closed, so nothing is shared then.
                if (!isActivityExist()) {
                    return;
                }

                // A response that reports no success ends here without any share, whereas a
                // network failure still shares with default templates.
                if (responsePersonShareContent.isSuccess()) {
                    DataPersonShareContent data = responsePersonShareContent.getData();
                    share(isHostUser, data);

                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }

                // Passing null content makes share build both templates entirely from defaults.
                share(isHostUser, null);
            }
        };

        // The page name is empty when no view is attached.
        String pageName = getUI() != null ? getUI().getPageName() : "";

        PersonApiClient.getInstance().getShareContent(userId, pageName, callback);
    }

    /**
     * Needs a logged-in user and the viewed user's data; if either is missing it only logs and
     * returns, so nothing is shown to the user.
     */
    public void share(boolean isHostUser, DataPersonShareContent shareContent) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();

        if (dataLogin == null) {
            AppLog.error(TAG, "doSharePerson --> dataLogin == null");
            return;
        }

        if (userInfo == null) {
            AppLog.error(TAG, "doSharePerson --> dataHomeUser == null");
            return;
        }

        // Kept in a field for the fallback in shareWithoutImage.
        otherUser = userInfo.getUserResp();

        if (otherUser == null) {
            AppLog.error(TAG, "doSharePerson --> otherUserInfo == null");
            return;
        }

        String pageName = getUI() != null ? getUI().getPageName() : "";

        this.isSelf = dataLogin.getId() == otherUser.getId();

        if (shareContent != null) {
            String sharePicUrl = shareContent.getSharePicUrl();

            weiboTemplate = shareContent.getWeiboTemplate();
            otherTemplate = shareContent.getOtherTemplate();
            weiboCopywrite = shareContent.getWeiboCopywrite();

            // The build methods fill blank fields and return the same object when one was given;
            // it is written back so the image path gets the completed templates too.
            weiboTemplate = buildWeiboTemplate(dataLogin, weiboTemplate);
            otherTemplate = buildOtherTemplate(dataLogin, otherTemplate);

            shareContent.setWeiboTemplate(weiboTemplate);
            shareContent.setOtherTemplate(otherTemplate);

            // A non-empty picture URL sends the share through the download path; otherwise it is
            // shared as text at once.
            if (!TextUtils.isEmpty(sharePicUrl)) {
                shareWithImage(shareContent);
            } else {
                ServiceLocator.getInstance().getShareService().sharePerson(getContext(),
                        pageName, weiboTemplate, otherTemplate, isSelf, otherUser, weiboCopywrite);
            }
        } else {
            // Here weiboCopywrite is whatever an earlier call stored, or null if none did.
            ServiceLocator.getInstance().getShareService().sharePerson(getContext(),
                    pageName, buildWeiboTemplate(dataLogin, null), buildOtherTemplate(dataLogin, null),
                    isSelf, otherUser, weiboCopywrite);
        }
    }

    /**
     * Fills each blank field on its own: title and description from string resources, the fixed
     * thumbnail URL, and a link to the logged-in user's person page built from getUid. A null
     * template gets a new object with all four defaults.
     */
    private DataShareContent buildOtherTemplate(DataLogin dataLogin, DataShareContent template) {
        if (dataLogin == null) {
            return template;
        }

        String shareUrl = UrlConstants.getPersonPageUrl(dataLogin.getUid());

        if (template == null) {
            template = new DataShareContent(getString(R.string.person_share_other_des),
                    getString(R.string.person_share_other_title),
                    "http://img.share.example/p201607273041431801576847739.png",
                    shareUrl);
        } else {
            if (TextUtils.isEmpty(template.getTitle())) {
                template.setTitle(getString(R.string.person_share_other_title));
            }

            if (TextUtils.isEmpty(template.getCopywriter())) {
                template.setCopywriter(getString(R.string.person_share_other_des));
            }

            if (TextUtils.isEmpty(template.getThumbImgPicUrl())) {
                template.setThumbImgPicUrl(
                        "http://img.share.example/p201607273041431801576847739.png");
            }

            if (TextUtils.isEmpty(template.getUrl())) {
                template.setUrl(shareUrl);
            }
        }

        return template;
    }

    /**
     * Same filling rules as buildOtherTemplate, except the default title is the logged-in user's
     * nickname and the description uses the weibo string.
     */
    private DataShareContent buildWeiboTemplate(DataLogin dataLogin, DataShareContent template) {
        if (dataLogin == null) {
            return template;
        }

        String shareUrl = UrlConstants.getPersonPageUrl(dataLogin.getUid());

        if (template == null) {
            template = new DataShareContent(getString(R.string.person_share_weibo_des),
                    dataLogin.getNickname(),
                    "http://img.share.example/p201607273041431801576847739.png",
                    shareUrl);
        } else {
            if (TextUtils.isEmpty(template.getTitle())) {
                template.setTitle(dataLogin.getNickname());
            }

            if (TextUtils.isEmpty(template.getCopywriter())) {
                template.setCopywriter(getString(R.string.person_share_weibo_des));
            }

            if (TextUtils.isEmpty(template.getThumbImgPicUrl())) {
                template.setThumbImgPicUrl(
                        "http://img.share.example/p201607273041431801576847739.png");
            }

            if (TextUtils.isEmpty(template.getUrl())) {
                template.setUrl(shareUrl);
            }
        }

        return template;
    }

    /**
     * 分享带图片的share
     */
    private void shareWithImage(final DataPersonShareContent shareContent) {
        String sharePicUrl = shareContent.getSharePicUrl();

        // Suffix is the text from the last dot up to the last question mark, or to the end when the
        // URL has no query.
        int queryIndex = sharePicUrl.lastIndexOf("?");
        String picPath = queryIndex >= 0 ? sharePicUrl.substring(0, queryIndex) : sharePicUrl;
        int dotIndex = picPath.lastIndexOf(".");
        String suffix = dotIndex >= 0 ? picPath.substring(dotIndex) : "";
        // The hash covers the full URL, query included, so the same picture with a different query
        // string is stored as a separate file. For example, ".../b.jpg?w=1" keeps the suffix
        // ".jpg", and a URL with no dot gets no suffix.
        String fileName = CryptoUtil.hash(sharePicUrl) + suffix;
        final String filePath = StoragePaths.getImageDir() + File.separator + fileName;

        final File file = new File(filePath);

        // A file already on disk is reused without a download, so the waiting dialog is never
        // shown on this path.
        if (file.exists()) {
            // 图片之前下载过
            if ((getUI() == null) || (getUI().isDestoryed())) {
                return;
            }

            onLoadImageCompleted(shareContent, filePath);

            return;
        }

        // 进行图片下载
        if (isActivityExist()) {
            // The dialog shown here is dismissed in onLoadImageCompleted or shareWithoutImage.
            getUI().showWaitingDialog();
        }

        FileDownloadManager.getInstance().download(sharePicUrl, filePath, new FileDownloadManager.DownloadListener() {
            @Override
            public void onComplete() {
                onLoadImageCompleted(shareContent, filePath);
            }

            @Override
            public void onError(String errorMessage) {
                // The file is passed so that a partial download can be removed.
                shareWithoutImage(file);
            }

            @Override
            public void onProgress(long totalSize, long downloadedSize) {
            }

            @Override
            public boolean shouldDownload(long contentLength) {
                // Accepts any content length, so no size limit is applied.
                return true;
            }
        });
    }

    /**
     * Runs with the saved or freshly downloaded image path. If the activity is gone it returns
     * before dismissing the dialog.
     */
    public void onLoadImageCompleted(DataPersonShareContent shareContent, String path) {
        if (!isActivityExist()) {
            return;
        }

        getUI().dismissWaitingDialogIfShowing();

        if (userInfo == null) {
            AppLog.error(TAG, "onLoadImageCompleted --> dataHomeUser == null");
            return;
        }

        // This is the viewed user, not the logged-in user that share looked up.
        DataLogin dataLogin = this.userInfo.getUserResp();

        if (dataLogin == null) {
            AppLog.error(TAG, "onLoadImageCompleted --> userResp == null");
            return;
        }

        // The share runs only when the context is a BaseActivity; any other context ends the call
        // with no share.
        if (getContext() instanceof BaseActivity) {
            String pageName = getUI() != null ? getUI().getPageName() : "";
            ServiceLocator.getInstance().getShareService().sharePersonWithImage((BaseActivity) getContext(), isSelf,
                    shareContent, dataLogin, path,
                    pageName);
        }
    }

    /**
     * 分享不带图片的share
     */
    public void shareWithoutImage(File file) {
        // Removing the file stops a broken partial download from being found by the exists check
        // in shareWithImage on the next share.
        if (file.exists()) {
            file.delete();
        }

        if (isActivityExist()) {
            getUI().dismissWaitingDialogIfShowing();
        }

        // The toast tells the user that the picture card could not be made before the text share
        // goes ahead.
        if (getContext() != null) {
            showToast(R.string.create_people_setting_card_failed);
        }

        String pageName = getUI() != null ? getUI().getPageName() : "";
        // Uses the fields saved by share, so this fallback only works after share has run with
        // content.
        ServiceLocator.getInstance().getShareService().sharePerson(getContext(), pageName,
                weiboTemplate, otherTemplate, isSelf,
                otherUser, weiboCopywrite);
    }

}
