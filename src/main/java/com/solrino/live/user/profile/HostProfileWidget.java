/*
 * Shows a user's 3D face model on their profile and coordinates three child widgets: a guest
 * status label, a loading animation and a voice greeting. Each data update goes to the status and
 * voice widgets, and on high-end devices applyUser reads the model settings. updateModelVisibility
 * then chooses to show the model, show the status, or hide both. That choice waits for the talker
 * info the status widget fetches asynchronously, and the widget's listener calls onDataUpdated
 * again when the info arrives. loadModel asks FaceModelLoader for a model, and onModelShown then
 * shows the status, stops the loading animation and plays the greeting.
 */
package com.solrino.live.user.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.TalkerUserInfoResp;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.TalkerModelView;

public class HostProfileWidget extends BaseWidget<DataHomeUser>
        implements TalkerModelView.speakListener {

    /**
     * Child widgets created in the constructor and exposed through getters; onRelease releases
     * each of them.
     */
    private HostLoadingWidget loadingWidget;
    private GuestStatusWidget guestWidget;
    private VoiceWidget voiceWidget;

    private DataSingleVirtualModel virtualModel;

    /**
     * Model settings cached by applyUser; they keep their previous values when the user has no
     * character resp or face resp.
     */
    private boolean showVirtualModel = false;
    /**
     * 是否设置为默认模型
     */
    private boolean isCurrent = false;

    /**
     * 模型类型
     */
    private int faceType;

    /**
     * 模型挂件id
     */
    private long pendantId;

    /**
     * 自定义模型的协议
     */
    private String protocol;
    /**
     * Created in createView; updateModelVisibility and loadModel use it, so they must not run
     * before the view exists.
     */
    private TalkerModelView talkerModelView;
    private TalkerUserInfoResp talkerInfo = null;
    /**
     * The profile owner's id, used for the guest widget's request and passed on when the model is
     * tapped.
     */
    private final long userId;

    public HostProfileWidget(BaseActivity activity, long userId) {
        super(activity);
        this.userId = userId;
        guestWidget = new GuestStatusWidget(activity, userId);
        // Data that came before the talker info is applied again once the info arrives.
        guestWidget.setTalkerInfoListener(this::onDataUpdated);
        initLoadingWidget();
        initVoiceWidget();
    }


    @Override
    protected View createView() {
        talkerModelView = new TalkerModelView(activity);
        talkerModelView.setCameraPosition(28);
        // Model taps from the view arrive in onModelTapped.
        talkerModelView.setTalkerModelClickListener(this);
        talkerModelView.setNeedAutomaticReload(false);
        return talkerModelView;
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The person module service gives the height in dp, which is converted to pixels; the
        // width fills the parent.
        int heightRatio = ServiceLocator.getInstance().getPersonModuleService()
                .getModelHeight((Context) activity);
        return new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, heightRatio));
    }

    @Override
    public void onDataUpdated() {
        // Without a user resp nothing is forwarded, and the child widgets keep their old data.
        if (data != null && data.getUserResp() != null) {
            if (guestWidget != null) {
                guestWidget.setData((DataHomeUser) data);
            }
            if (voiceWidget != null) {
                voiceWidget.setData((DataHomeUser) data);
            }
            // On other devices no model settings are read and no model is loaded.
            if (FaceModelHelper.isHighEndDevice(activity)) {
                applyUser(data);
            }
        }
    }

    @Override
    public void onModelTapped() {
        // The tap opens the talker page with this profile's userId, and reportVisit sends an event
        // only for custom-faced talkers.
        if (data != null && data.getUserResp() != null) {
            ServiceLocator.getInstance().getExtraService().openTalkerPage(activity,
                    data.getUserResp(), userId);
            //上报埋点 配了形象
            reportVisit(data.getUserResp());
        }
    }

    private void initLoadingWidget() {
        // A 62dp square spinner placed 320dp from the top and centred horizontally.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(activity, 62f),
                DensityUtils.dip2px(activity, 62f));
        loadingParams.topMargin = DensityUtils.dip2px(activity, 320f);
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingWidget = new HostLoadingWidget(activity, loadingParams);
    }

    private void initVoiceWidget() {
        // A 301 by 108dp box placed 353dp below the top of person_page_bg and centred
        // horizontally.
        RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(activity, 301f),
                DensityUtils.dip2px(activity, 108f));
        voiceParams.topMargin = DensityUtils.dip2px(activity, 353f);
        voiceParams.addRule(RelativeLayout.ALIGN_TOP, R.id.person_page_bg);
        voiceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        voiceWidget = new VoiceWidget(activity, voiceParams);
    }

    private void applyUser(DataHomeUser data) {
        if (data.getUserResp() == null) {
            return;
        }
        DataLogin dataLogin = data.getUserResp();
        UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
        virtualModel = dataLogin.getUserKneadFaceResp();

        // Both responses are needed. Face type 1 stores the pendant id, type 2 stores a non-empty
        // protocol, and any other type stores neither.
        if (userCharacterResp != null && virtualModel != null) {
            showVirtualModel = userCharacterResp.isShowVirtualModel();
            isCurrent = virtualModel.isCurr();
            faceType = virtualModel.getVirtualModelCustomerKFaceType();
            if (faceType == 1) {
                pendantId = virtualModel.getPendantId();
            } else if (faceType == 2) {
                if (!TextUtils.isEmpty(virtualModel.getProtocol())) {
                    protocol = virtualModel.getProtocol();
                }
            }
        }
        // Runs even when the settings were not refreshed, using the flags cached by an earlier
        // call.
        updateModelVisibility(data, showVirtualModel, isCurrent);
    }

    /**
     * 判断是否显示模型
     */
    private void updateModelVisibility(DataHomeUser data,
                                       boolean isModelOpen,
                                       boolean isCurrent) {
        if (guestWidget != null) {
            // talkerInfo comes from an asynchronous request in the guest widget; until that
            // returns, nothing below runs, and its arrival runs onDataUpdated again.
            talkerInfo = guestWidget.getTalkerInfo();
        }
        // Returns early until talkerInfo exists and the user has a face resp, so the first update
        // changes nothing while the request is still pending.
        if (data == null || talkerInfo == null || data.getUserResp() == null ||
                data.getUserResp().getUserKneadFaceResp() == null) {
            return;
        }

        DataSingleVirtualModel dataSingleVirtualModel =
                data.getUserResp().getUserKneadFaceResp();

        if (!FaceModelHelper.isHighEndDevice(activity)) {
            //低端机型不显示模型
            talkerModelView.setVisibility(View.GONE);
            guestWidget.hideStatus();
            return;
        }
        
        // The model is shown only when it is both enabled and current; for example, enabled but
        // not current falls through to the story-status check.
        if (isModelOpen && isCurrent) {
            //显示模型控件
            talkerModelView.setVisibility(View.VISIBLE);
            //展示创建的模型
            loadModel(dataSingleVirtualModel);
        } else {
            // With no model shown, story status 1 shows the guest status and any other value hides
            // it.
            if (talkerInfo.getTalkerStoryStatus() == 1) {
                talkerModelView.setVisibility(View.GONE);
                guestWidget.showStatus();
            } else {
                talkerModelView.setVisibility(View.GONE);
                guestWidget.hideStatus();
            }
        }
    }

    /*加载模型*/
    private void loadModel(DataSingleVirtualModel vModel) {
        // The status container becomes visible with its label hidden while loading runs;
        // onModelShown later calls showStatus.
        guestWidget.showStatusIfNotHidden();
        loadingWidget.startLoading();

        // Face type 2 loads a custom model from its protocol string, and any other type loads an
        // official model by pendant id. No load is requested when the protocol is empty or the id
        // is 0.
        if (vModel.getVirtualModelCustomerKFaceType() == 2) {
            protocol = vModel.getProtocol();
            if (!TextUtils.isEmpty(protocol)) {
                if (talkerModelView != null) {
                    FaceModelLoader.getInstance().loadCustomModel(vModel.getId(), protocol, 28,
                            talkerModelView, new FaceModelLoader.ModelShowedCallback() {
                                @Override
                                public void onModelShowed() {
                                    onModelShown();
                                }
                            });
                }
            }
        } else {
            // Unlike applyUser, this reads the pendant id straight from the response passed in,
            // not from the cached field.
            long id = vModel.getPendantId();
            if (0 != id) {
                if (talkerModelView != null){
                    FaceModelLoader.getInstance().loadOfficialModel(vModel.getId(), id, 28,
                            talkerModelView, new FaceModelLoader.ModelShowedCallback() {
                                @Override
                                public void onModelShowed() {
                                    onModelShown();
                                }
                            });

                }

            }
        }
    }

    /**
     * No thread is assumed for the loader's callback, so the view updates are posted to the UI
     * thread.
     */
    private void onModelShown() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != guestWidget) {
                        guestWidget.showStatus();
                    }
                    if (null != loadingWidget) {
                        loadingWidget.stopLoading();
                    }
                    if (null != voiceWidget && null != guestWidget) {
                        // Passing the talker info makes the voice widget store it in its data and
                        // try to play the greeting.
                        voiceWidget.updateTalkerInfo(guestWidget.getTalkerInfo());
                    }
                }
            });
        }
    }

    //获取访客状态控件
    public GuestStatusWidget getGuestWidget() {
        return guestWidget;
    }

    //获取缓冲动画控件
    public HostLoadingWidget getLoadingWidget() {
        return loadingWidget;
    }

    //获取语音开场白
    public VoiceWidget getVoiceWidget() {
        return voiceWidget;
    }

    @Override
    protected void onRelease() {
        // Each child widget's onRelease is called directly here.
        if (guestWidget != null) {
            guestWidget.onRelease();
        }
        if (loadingWidget != null) {
            loadingWidget.onRelease();
        }

        if (voiceWidget != null) {
            voiceWidget.onRelease();
        }

    }

    private void reportVisit(DataLogin talker){
        // Same condition as the guest label: a non-zero novel id and face type 2. Other users are
        // opened without an event.
        if (talker != null && talker.getTalkerNovelId() != 0 &&
                talker.getUserKneadFaceResp() != null &&
                talker.getUserKneadFaceResp().getVirtualModelCustomerKFaceType() == 2) {
            AnalyticsTracker.getInstance().newEvent("consume", "click_profile_visit_character")
                    .setPage("profile_visit")
                    .setType("1")
                    .report();
        }
    }
}
