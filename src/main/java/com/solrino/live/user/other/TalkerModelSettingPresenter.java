/*
 * Switches publishing of the user's story on or off through a single request. On success the view
 * gets the new state. On a failed attempt to open publishing, the server's message goes to
 * showText so the page can point the user to edit the story; goToEdit opens the story creation
 * page.
 */
package com.solrino.live.user.other;

import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.talker.match.qa.CreateQAActivity;

import retrofit2.Call;

/**
 * 出圈故事 (talker 匹配) 开关: 开启/关闭故事发布 (talker/story/optPublish, opt 1 开启, 0 关闭).
 * 开启失败时把服务端的提示交给页面, 页面提示去编辑故事.
 */
public class TalkerModelSettingPresenter extends BasePresenter<ModifyFieldView> {

    /**
     * Values sent as opt: 1 opens publishing and 0 closes it.
     */
    private static final int OPT_OPEN = 1;
    private static final int OPT_CLOSE = 0;
    /**
     * 从设置页进入创建故事页的来源
     */
    private static final int SOURCE_PAGE_SETTING = 6;

    public void changeTalkerStatus(final boolean close) {
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null || !isActivityExist()) {
            return;
        }
        getUI().showWaitingDialog();
        // close=true sends OPT_CLOSE (0), and close=false sends OPT_OPEN (1).
        Call<ResponseNoData> call = service.optPublishStory(getUI().getPageName(), close ? OPT_CLOSE : OPT_OPEN);
        new RequestCall<>(call, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    // Passes close directly: true after closing, false after opening.
                    getUI().setSaveEnabled(close);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                String msg = throwable.getMessage();
                // A failed open with a message uses showText, a failed close with a message uses a
                // toast, and an empty message shows nothing.
                if (!close && !TextUtils.isEmpty(msg)) {
                    getUI().showText(msg);
                } else if (!TextUtils.isEmpty(msg)) {
                    getUI().showToast(msg);
                }
            }
        }).enqueue();
    }

    public void goToEdit() {
        // Does nothing when there is no context.
        if (getContext() != null) {
            CreateQAActivity.start(getContext(), SOURCE_PAGE_SETTING);
        }
    }
}
