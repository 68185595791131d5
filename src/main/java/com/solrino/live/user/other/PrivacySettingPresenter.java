/*
 * Loads and changes the two cloaking switches for PrivacyCloakingView, one for the live room and
 * one for rankings. loadPrivacySetting scans the server's switch list and reports both states at
 * once. Each setter shows a waiting dialog, logs the requested value through EventTracker and
 * sends the request. On success it updates the matching switch and records an analytics event, and
 * any reply or failure dismisses the dialog.
 */
package com.solrino.live.user.other;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserPrivacySetting;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingPresenter extends BasePresenter<PrivacyCloakingView> {

    public void loadPrivacySetting() {
        // getUI is read both before the request and in the reply, so this method needs an attached
        // view.
        ApiRequests.getInstance().fetchUserPrivacySetting(getUI().getPageName(),new ResponseCallback(){
            @Override
            public void completed(Object o) {
                ResponseUserPrivacySetting responsePayResult=(ResponseUserPrivacySetting)o;
                handlePrivacySetting(responsePayResult);
            }

            public void handlePrivacySetting(ResponseUserPrivacySetting responseUserPrivacySetting){
                // An unsuccessful reply, or a destroyed view, reports nothing and leaves the
                // switches as they are.
                if (!responseUserPrivacySetting.isSuccess()|| getUI().isDestoryed()){
                    return;
                }

                DataUserPrivacySetting privacySetting=responseUserPrivacySetting.getData();
                // A type missing from the list stays false, and for a repeated type the last entry
                // wins. For example, a list holding only the default cloaking switch set to true
                // reports (true, false).
                boolean liveroomState=false;
                boolean rankingState=false;
                for (DataUserPrivacySetting.SwitchDataBean data:privacySetting.getData()){
                    if (data.getType()==DataUserPrivacySetting.TYPE_DEFAULT_CLOAKING){
                        liveroomState=data.isState();
                    }else if (data.getType()==DataUserPrivacySetting.TYPE_RANK_CLOAKING){
                        rankingState=data.isState();
                    }
                }
                getUI().showCloakingStates(liveroomState,rankingState);
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * 直播间隐身
     */
    public void setLiveRoomHidden(final boolean isCloaking){
        getUI().showWaitingDialog();

        // The requested value is logged as "1" or "0" before the request, so the attempt is
        // counted even when it fails.
        EventTracker.onEventValue(getContext(),"liveroom_hide_setting",isCloaking? "1" :"0");

        ApiRequests.getInstance().setLiveRoomHideSetting(getUI().getPageName(),isCloaking,new ResponseCallback(){
            @Override
            public void completed(Object o) {
                ResponseNoData noData=(ResponseNoData)o;
                handleResult(noData);
            }

            public void handleResult(ResponseNoData noData){
                // Any reply dismisses the waiting dialog; only a successful one changes the switch.
                if (noData.isSuccess()&&!getUI().isDestoryed()){
                    getUI().showCloakingState(isCloaking);
                    trackSwitchEvent("liveroom_hide_setting",isCloaking);
                }
                getUI().dismissWaitingDialogIfShowing();
            }

            @Override
            public void failure(Throwable throwable) {
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    /**
     * 排行榜隐身
     */
    public void setRankingHidden(final boolean isCloaking) {
        // Same flow as setLiveRoomHidden, but for the ranking switch and its own event code.
        getUI().showWaitingDialog();

        EventTracker.onEventValue(getContext(),"supportranking_hide_setting",isCloaking? "1" :"0");

        ApiRequests.getInstance().setRankingHideSetting(getUI().getPageName(),isCloaking,new ResponseCallback(){
            @Override
            public void completed(Object o) {
                ResponseNoData noData=(ResponseNoData)o;
                handleResult(noData);
            }

            public void handleResult(ResponseNoData noData){
                // The ranking switch changes only after a successful reply, and the dialog is
                // dismissed either way.
                if (noData.isSuccess()&&!getUI().isDestoryed()){
                    getUI().showRankCloaking(isCloaking);
                    trackSwitchEvent("supportranking_hide_setting",isCloaking);
                }
                getUI().dismissWaitingDialogIfShowing();
            }

            @Override
            public void failure(Throwable throwable) {
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    /**
     * Records a type "1" event in the "default" group with the current page id and a "switch"
     * extra of 1 or 0. It is called only after a successful change.
     */
    private void trackSwitchEvent(String eventCode, boolean isopen) {
        Map<String, String> map = new HashMap<>();
        map.put("switch", String.valueOf(isopen ? 1 : 0));

        AnalyticsTracker.getInstance()
                .newEvent("default",eventCode)
                .setPageId(getUI().getCurrentPageId())
                .setEventType("1")
                .setExtras(map)
                .commit();
    }
}
