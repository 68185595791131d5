/*
 * Sends three kinds of push-setting requests through the ApiRequests singleton, each tagged with
 * the same page name, and turns each reply into calls on the attached AnchorSwitchView. Every
 * request gets an anonymous ResponseCallback whose completed() casts the reply to the expected
 * response type and hands it to a handler method in the same callback. Each handler first returns
 * when getUI() is null or reports destroyed, so a reply arriving after the screen has gone touches
 * no view. Only the anchor-list request reports a network failure to the view; the other two leave
 * failure() empty.
 */
package com.solrino.live.user.other;

import com.solrino.base.bean.response.AnchorPushSettingResponse;
import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class AnchorPushSettingPresenter extends BasePresenter<AnchorSwitchView> {

    /**
     * Calls setPushSwitchState with the given type and flag. A successful reply that carries a
     * data payload passes that payload's isType() value to the view's showLoading. Any other
     * reply, including a null one, calls hideLoading.
     */
    public void fetchPushSwitchState(int type, boolean isEnable){
        ApiRequests.getInstance().setPushSwitchState(type, isEnable, "Android_AnchorUpdateActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleSwitchState((PushSwitchStateResponse) data);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleSwitchState(PushSwitchStateResponse data) {
                if (null == getUI() || getUI().isDestoryed()) {
                    return;
                }
                if(null != data && null != data.getData() && data.isSuccess()){
                    getUI().showLoading(data.getData().isType());
                } else {
                    getUI().hideLoading();
                }
            }
        });
    }
    /**
     * Requests one page of 20 anchor rows. Page 1 goes to showAnchorSwitch, and any other page
     * number calls onRequestFailed and then showAnchorSwitchUpdate with that page's rows. An
     * unsuccessful or null reply only calls onRequestFailed.
     */
    public void loadAnchorList(final int page) {
        ApiRequests.getInstance().getAnchorPushSetting(page, 20, "Android_AnchorUpdateActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleAnchorList((AnchorPushSettingResponse) data);
            }

            @Override
            public void failure(Throwable e) {
                if(null == getUI() ||getUI().isDestoryed()) {
                    return;
                }
                getUI().onRequestFailed();
            }

            public void handleAnchorList(AnchorPushSettingResponse data) {
                if (null == getUI() || getUI().isDestoryed()) {
                    return;
                }
                if (null != data && data.isSuccess()) {
                    if (page == 1) {
                        getUI().showAnchorSwitch(data.getData());
                    } else {
                        getUI().onRequestFailed();
                        getUI().showAnchorSwitchUpdate(data.getData());
                    }
                } else {
                    getUI().onRequestFailed();
                }
            }
        });
    }

    /**
     * The callback captures position and status and passes them back unchanged to onSwitchUpdated
     * on success, so the view can update the row it asked about; anchorUid only goes into the
     * request.
     */
    public void submitSwitch(final int type, long anchorUid, final int status, final int position) {
        ApiRequests.getInstance().changeStatus(type, anchorUid, status, "Android_AnchorUpdateActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleSwitchResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }
            public void handleSwitchResult(ResponseNoData data) {
                // Like the others, this callback returns if the view is gone;
                // failure() does nothing, so the loading state stays.
                if (null == getUI() || getUI().isDestoryed()) {
                    return;
                }
                if (null != data && data.isSuccess()) {
                    getUI().onSwitchUpdated(position, status);
                } else {
                    getUI().hideLoading();
                }
            }
        });
    }

}
