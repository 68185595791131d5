/*
 * Runs the network calls for the daily check-in and passes their results to SignEverydayView.
 * loadSignInfo fetches the day list through GroupApiManager and hands on its data, or null after a
 * transport failure. signInGroup sends the check-in and maps the response header to onSignResult.
 * Each entry point and each callback first checks isViewAttached, so results never reach a view
 * that is gone.
 */
package com.solrino.group.groupdetail.signin;

import android.content.Context;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataSignEverydayInfo;
import com.solrino.base.bean.response.ResponseSignEverydayInfo;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.R;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataGroupSignSuccessInfo;
import com.solrino.group.network.response.ResponseGroupSignSuccessInfo;

public class SignEverydayPresenter {

    private SignEverydayView view;
    private Context context;

    public SignEverydayPresenter(SignEverydayView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void loadSignInfo(long groupId) {
        if (!isViewAttached()) {
            return;
        }

        GroupApiManager.getInstance().fetchSignInfo(view.getPageId(), groupId, new ResponseCallback() {

            @Override
            public void completed(Object httpData) {
                ResponseSignEverydayInfo responseSignEveryday = (ResponseSignEverydayInfo) httpData;
                handleSignInfo(responseSignEveryday);
            }

            private void handleSignInfo(ResponseSignEverydayInfo info) {
                // A null or unsuccessful response is dropped without telling the view, so the
                // dialog stays hidden.
                if (info == null || !info.isSuccess() || !isViewAttached()) {
                    return;
                }

                DataSignEverydayInfo data = info.getData();
                if (data != null) {
                    view.onSignInfo(data);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // Passing null lets the view log that no info arrived.
                view.onSignInfo(null);
            }
        });
    }

    public void signInGroup(long groupId) {
        if (!isViewAttached()) {
            return;
        }
        GroupApiManager.getInstance().signIn(view.getPageId(), groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseGroupSignSuccessInfo httpResult = (ResponseGroupSignSuccessInfo) object;
                handleSignSuccess(httpResult);
            }

            private void handleSignSuccess(ResponseGroupSignSuccessInfo info) {
                if (!isViewAttached()) {
                    return;
                }
                // A response without a header produces no callback at all.
                if (info == null || info.getBaseHeader() == null) {
                    return;
                }

                BaseHeader baseHeader = info.getBaseHeader();
                // With header code 1201, the server message is passed through unchanged as a
                // failed result.
                if (baseHeader.getCode() == 1201) {
                    //透传后台返回msg，不解析
                    view.onSignResult(false, baseHeader.getMsg());
                    return;
                }

                // Only code 200 with data reports success and its hint. Code 200 without data, or
                // any other code, gives no callback, and the dialog stays open.
                if (baseHeader.getCode() == 200) {
                    DataGroupSignSuccessInfo data = info.getData();
                    if (data != null) {
                        view.onSignResult(true, data.getHint());

                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int errorCode, String errorMsg) {
                if (errorCode == 1201) {
                    return true;
                }

                return false;
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // Transport failures use a local generic message instead of a server message.
                view.onSignResult(false, context.getResources().getString(R.string.group_sign_failed));
            }
        });
    }

    /**
     * A view counts as attached when it is set and reports itself alive.
     */
    public boolean isViewAttached() {
        return view != null && view.isAlive();
    }
}
