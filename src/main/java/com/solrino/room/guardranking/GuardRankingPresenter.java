/*
 * Loads and changes a room's "hide from support ranking" privacy switch, and loads the room's
 * fans-host rule, driving a GuardFansHostView. Creating the UI fires the privacy request and the
 * rule request, each keyed by the view's room uid; their callbacks touch the view only while it is
 * attached. setRankingHidden wraps the change request in a waiting dialog. On success it mirrors
 * the new state into the view, scrolls the lists to the top and logs the switch to two tracking
 * services. Failed loads are ignored, so the view keeps whatever it already showed.
 */
package com.solrino.room.guardranking;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataFansHostWithRule;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.bean.response.ResponseDataFansHostWithRule;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserPrivacySettingSingle;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;

import java.util.HashMap;

public class GuardRankingPresenter extends BasePresenter<GuardFansHostView> {
    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        // These calls run after super, which the view access here relies on; the two requests are
        // independent and may finish in either order.
        loadPrivacySetting(getUI().getRoomUid());
        loadFansHostRule(getUI().getRoomUid());
    }

    public void loadPrivacySetting(long currUid) {
        ApiRequests.getInstance().fetchUserPrivacySettingSingle("Android_GuardRankingActivity", currUid, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                onPrivacySettingLoaded((ResponseUserPrivacySettingSingle) response);
            }

            @Override
            public void failure(Throwable t) {

            }

            public void onPrivacySettingLoaded(ResponseUserPrivacySettingSingle response) {
                // Responses that arrive after the view detaches are dropped.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                if (response == null || response.getData() == null) {
                    return;
                }

                DataUserPrivacySetting.SwitchDataBean result = response.getData().getData();
                if (result != null) {
                    // canSet decides whether the switch can be toggled, and state is its current
                    // on/off value.
                    getUI().updateInvisibleMode(result.isCanSet(), result.isState());
                }
            }
        });
    }

    public void setRankingHidden(long roomUid, boolean hide) {
        // Without a view the request is still sent; only the dialog is skipped.
        if (getUI() != null) {
            getUI().showWaitingDialog();
        }
        ApiRequests.getInstance().setSupportRankingHidden("Android_GuardRankingActivity", roomUid, hide, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                onHideSettingSaved((ResponseNoData) response);
            }

            @Override
            public void failure(Throwable t) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                // On failure the dialog closes and the displayed mode stays unchanged.
                getUI().dismissWaitingDialogIfShowing();
            }

            public void onHideSettingSaved(ResponseNoData response) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();

                // Marks the switch as settable and shows the requested value without fetching it
                // again.
                getUI().updateInvisibleMode(true, hide);
                getUI().scrollAllToTop();

                // This runs only after the attached check above; saveHideSwitch relies on that
                // when it reads the page id from the view.
                saveHideSwitch(hide);
            }
        });
    }

    private void loadFansHostRule(long currUid) {
        ApiRequests.getInstance().fetchFansHostWithRule("Android_GuardRankingActivity", currUid, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                onFansHostRuleLoaded((ResponseDataFansHostWithRule) response);
            }

            @Override
            public void failure(Throwable t) {

            }

            public void onFansHostRuleLoaded(ResponseDataFansHostWithRule response) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                if (response == null || response.getData() == null) {
                    return;
                }

                DataFansHostWithRule result = response.getData();
                if (result != null) {
                    getUI().showFansHostInfo(result);
                }
            }
        });
    }

    private void saveHideSwitch(boolean isSet) {
        // Hiding logs "1" and showing logs "0".
        EventTracker.trackEvent(getContext(), "supportranking_hide", isSet ? "1" : "0");

        HashMap<String, String> extras = new HashMap<>();
        // The same flag goes out again as the "switch" parameter, while the event value is always
        // "1".
        extras.put("switch", String.valueOf(isSet ? 1 : 0));
        AnalyticsTracker.getInstance().newEvent("default", "supportranking_hide")
                .setPageId(getUI().getCurrentPageId())
                .setValue("1")
                .setParams(extras)
                .send();
    }
}
