/*
 * Runs the avatar screen's server calls and the avatar download. loadConfiguration fetches the app
 * configuration, caches it in the account service and passes it to the view, which then decides
 * whether an upload may start. uploadAvatarUrl wraps an uploaded image URL in an
 * UpdateUserInfoData and sends it through updateUserInfo. On success, updateUserInfo saves the
 * returned user through the login service and posts a UserInfoUpdateEvent, which the screen uses
 * to reload the picture. saveAvatarImage downloads the avatar into the camera directory, with a
 * nickname watermark when one applies.
 */
package com.solrino.person.edit.avatar;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.Base64Utils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.person.R;

import java.io.File;

/**
 * 功能描述: 查看头像的Presenter类
 * <p>
 */
public class AvatarPresenter extends BasePresenter<AvatarView> {


    public void loadConfiguration() {
        // The request is keyed by the app's version code and the view's page name. The raw result
        // is cast to ResponseConfiguration, so the call must deliver that type.
        ApiRequests.getInstance().getConfiguration(AppInfoUtil.getVersionCode(getContext()),
                getUI().getPageName(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onConfigurationResult((ResponseConfiguration) o);
                    }

                    public void onConfigurationResult(ResponseConfiguration response) {
                        // A null or unsuccessful response ends here with no view callback, and so
                        // does a response without data below.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataConfiguration configData = response.getData();
                        if (configData != null) {
                            // The configuration is cached before the view is told, so the account
                            // service holds it even if the screen is already gone.
                            ServiceLocator.getInstance().getAccountService().setConfiguration(configData);
                        } else {
                            return;
                        }
                        // The view may have been destroyed while the request ran, so only a live
                        // view gets onConfigurationLoaded, and from here it always receives
                        // non-null data.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().onConfigurationLoaded(configData);
                        }
                    }

                    // Failures are dropped, so the view gets no callback and the update button
                    // shows nothing.
                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }


    /**
     * 提交头像到服务器，然后再更新视图和本地保存的用户信息
     */
    void uploadAvatarUrl(String avatarUrl) {
        // Only the head portrait field is set, so the request carries just the new avatar URL.
        final UpdateUserInfoData updateUserInfoData = new UpdateUserInfoData();
        updateUserInfoData.setHeadPortraitUrl(avatarUrl);
        updateUserInfo(updateUserInfoData);
    }


    /**
     * 提交数据到服务器
     *
     * @param updateUserInfoData 参数
     */
    public void updateUserInfo(final UpdateUserInfoData updateUserInfoData) {
        // The dialog shown here is dismissed in both completed and failure, but only while the
        // activity still exists.
        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }
        ApiRequests.getInstance().updateUserInfo(getUI().getPageName(), updateUserInfoData,
                new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleUserResponse((ResponseUser) o);
                    }

                    public void handleUserResponse(ResponseUser responseUser) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            // Data in the response marks success: the returned user replaces the
                            // saved login user, and the posted event carries the request data, not
                            // the response. Without data, the server's header message is shown
                            // instead.
                            if (responseUser.getData() != null) {
                                ServiceLocator.getInstance().getLoginService()
                                        .saveLoginUser(responseUser.getData());
                                EventBusHelper.post(new UserInfoUpdateEvent(updateUserInfoData));
                            } else {
                                getUI().showToast(responseUser.getBaseHeader().getMsg());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();

                            getUI().showToast(throwable.getMessage());
                        }
                    }
                });
    }


    public void saveAvatarImage(final String nickName, String resourceUrl) {
        // The file name is the text after the last slash, cut before the last '?'. For example,
        // .../img/a.jpg?w=100 gives a.jpg, which is saved as the camera directory plus separator
        // plus a.jpg.
        int position = resourceUrl.lastIndexOf("/");
        String extend;
        if (resourceUrl.contains("?")) {
            extend = resourceUrl.substring(position + 1, resourceUrl.lastIndexOf("?"));
        } else {
            extend = resourceUrl.substring(position + 1);
        }
        final String path = StoragePaths.getCameraDir() + File.separator + extend;
        String url = resourceUrl;
        // A watermark is added only when the URL is not excluded and a nickname is given;
        // otherwise the original URL is downloaded.
        if (!DensityUtils.isExcludedUrl(resourceUrl) && !TextUtils.isEmpty(nickName)) {
            int size = DensityUtils.dip2px(getContext(), 15.0F);
            resourceUrl = ImageLoaderUtils.getWatermarkUrlFormat(resourceUrl);
            String mask = getString(R.string.water_mark_nick);
            // The watermark text is the localized prefix plus the nickname, Base64 encoded.
            // Replacing '+' with '-' and '/' with '_' gives the URL-safe Base64 alphabet, so the
            // text can sit inside a URL.
            String base64 = Base64Utils.encode((mask + nickName).getBytes());
            if (base64.contains("+")) {
                base64 = base64.replaceAll("\\+", "-");
            }
            if (base64.contains("/")) {
                base64 = base64.replaceAll("/", "_");
            }
            // The watermark URL format is filled with the 15 dp size in pixels and the encoded
            // text.
            url = ResourceUtils.format(resourceUrl, size, base64);
        }

        // Both outcomes only show a toast, and the file goes to the path computed above.
        ImageLoaderUtils.download(getContext(), url, path,
                new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(Exception e) {
                        showToast(R.string.person_story_save_content_fail);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        showToast(R.string.person_story_save_content_success);
                        return false;
                    }
                }
        );
    }
}
