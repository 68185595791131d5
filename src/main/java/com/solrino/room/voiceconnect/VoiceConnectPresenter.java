/*
 * Drives the voice-connect picker screen: it requests followed anchors or search results, toggles
 * the connect switch, and sends a connect request, each through ApiRequests with the fragment tag
 * as the request page. Every success or failure callback that touches the view checks
 * isActivityExist first, so replies that arrive after the screen is gone are dropped. Both list
 * requests feed showMatchList, which turns a missing or empty list into the empty state.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.bean.data.DataMatchLsit;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseStartPk;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * 主播连线：加载可连线的关注主播、按昵称搜索、开关连线、向选中的主播发起连线.
 */
public class VoiceConnectPresenter extends BasePresenter<VoiceConnectView> {

    /**
     * The fragment tag labels every request this presenter sends.
     */
    private static final String REQUEST_PAGE = VoiceConnectFragment.FRAGMENT_TAG;

    public void loadMatchList() {
        ApiRequests.getInstance().listFollowLinePkMatches(REQUEST_PAGE, new ResponseCallback<ResponseMatchList>() {
            @Override
            public void completed(ResponseMatchList response) {
                // true marks these as recommended results, unlike the search path, which passes
                // false.
                showMatchList(response, true);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    // A failed request shows the same empty state as an empty list.
                    getUI().showEmpty();
                }
            }
        });
    }

    public void searchMatchList(String keyword) {
        ApiRequests.getInstance().searchLinePkMatchList(REQUEST_PAGE, keyword, new ResponseCallback<ResponseMatchList>() {
            @Override
            public void completed(ResponseMatchList response) {
                showMatchList(response, false);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().showEmpty();
                }
            }
        });
    }

    /**
     * A null response, data of another type, a null list or an empty list all end in showEmpty;
     * only a non-empty list reaches showUsers.
     */
    private void showMatchList(ResponseMatchList response, boolean isRecommend) {
        if (!isActivityExist()) {
            return;
        }
        List<DataPkUser> users = null;
        if (response != null && response.getData() instanceof DataMatchLsit) {
            users = ((DataMatchLsit) response.getData()).getData();
        }
        if (users == null || users.isEmpty()) {
            getUI().showEmpty();
        } else {
            getUI().showUsers(users, isRecommend);
        }
    }

    public void switchVoiceConnect(final boolean enable) {
        ApiRequests.getInstance().setLinePkSwitcher(enable, REQUEST_PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    // The view's switch changes only after the server accepts the change; the
                    // failure callback leaves it as it was.
                    getUI().setSwitchState(enable);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * 发起连线（互通音频），成功后进入等待对方接受.
     */
    public void sendVoiceConnectRequest(final DataPkUser user) {
        // A null user sends no request.
        if (user == null) {
            return;
        }
        // Only a successful reply moves the view on to the selected user; a failed request leaves
        // the view unchanged.
        ApiRequests.getInstance().sponsorPk(user.getUid(), null, null, true, REQUEST_PAGE,
                new ResponseCallback<ResponseStartPk>() {
                    @Override
                    public void completed(ResponseStartPk response) {
                        if (isActivityExist()) {
                            getUI().onUserSelected(user);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }
}
