/*
 * Sends the chosen private-message push level to the server and, only when the server reports
 * success, tells the view to show that level. A network failure shows a toast instead.
 */
package com.solrino.live.user.other;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.R;

import retrofit2.Call;

/**
 * 私信推送权限: 所有人 (0) 或我关注的人 (1).
 */
public class PushLevelPrivilegePresenter extends BasePresenter<ValueView> {

    public void updatePrivilege(final int type) {
        // createService can return null; the request is then skipped silently and the view keeps
        // its value.
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null) {
            return;
        }
        Call<ResponseNoData> call = service.setFollowLetterSwitch(type, getUI().getPageName());
        new RequestCall<>(call, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // A completed response that is null or not successful updates nothing and shows no
                // toast, so the view keeps the old level.
                if (isActivityExist() && response != null && response.isSuccess()) {
                    // Shows the type that was requested, captured when the call was made.
                    getUI().showValue(type);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    ToastUtils.showToast(getString(R.string.change_switch_err));
                }
            }
        }).enqueue();
    }
}
