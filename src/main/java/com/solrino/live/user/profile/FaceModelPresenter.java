/*
 * Shows the user's 3D virtual figure on the profile page and drives the first-time choice of a
 * default figure. When new home-user data arrives, it decides whether the figure may be shown. It
 * then either loads the user's saved custom or official model into a TalkerModelView or, for a
 * user with no figure yet, fetches a pair of man and woman templates. A known sex saves the
 * matching template at once. An unknown sex waits until both templates' resources are present and
 * opens SexChoosePresenter, which calls back into setSexType and loadDefaultFace. Saving reloads
 * the user through the owning PersonalPresenter.
 */
package com.solrino.live.user.profile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataFaceTemplate;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTwoFaceTemplate;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseDataTwoFaceTemplate;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.TalkerModelView;
import com.solrino.makeface.activity.MakeFaceActivity;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import com.solrino.virtualimage.engine.UxinSceneBridge;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceModelPresenter extends BaseWidget<DataHomeUser> implements TalkerModelView.speakListener {

    /**
     * Knead-face data taken from the latest user response; showModel reads its type, protocol and
     * pendant id.
     */
    private DataSingleVirtualModel virtualModel;

    private TalkerModelView talkerView;
    private HostLoadingWidget loadingView;
    private HostStatusPresenter hostStatus;
    private QuestionWidget userDataHelper;
    /**
     * hostStatus, userDataHelper and sexPopPresenter are built in the constructor and handed out
     * through getters; sexPopPresenter holds a back reference to this widget.
     */
    private SexChoosePresenter sexPopPresenter;

    /**
     * Set true when the view is created and then follows onVisibilityChanged; onDataUpdated only
     * loads a model while it is true.
     */
    private boolean visibleToUser;
    /**
     * 0 means the sex is not known yet, 1 man and 2 woman, as the template switch and the chooser
     * use it.
     */
    private int sexType;

    /**
     * Latches for the two template resource checks; the chooser opens only when both are true, and
     * faceReady limits it to one showing.
     */
    private boolean manReady = false;
    private boolean womanReady = false;
    private boolean faceReady = false;
    /**
     * Kept from the template request so loadDefaultFace can pick a template after the user has
     * chosen.
     */
    private DataTwoFaceTemplate faceTemplate;
    private final long userId;
    private PersonalPresenter profileCallback;

    public FaceModelPresenter(BaseActivity activity, long userId, Presenter presenter) {
        super(activity);
        this.userId = userId;
        hostStatus = new HostStatusPresenter(activity);
        userDataHelper = new QuestionWidget(activity);
        sexPopPresenter = new SexChoosePresenter(activity, this);
        // Only a PersonalPresenter can reload the user after a save; any other presenter leaves
        // profileCallback null, and a save then triggers no reload.
        if (presenter instanceof PersonalPresenter) {
            profileCallback = (PersonalPresenter) presenter;
        }
        initLoadingView();
    }

    @Override
    protected View createView() {
        talkerView = new TalkerModelView(activity);
        // The camera position set here matches the value passed to both loaders in showModel.
        talkerView.setCameraPosition(28);
        talkerView.setTalkerModelClickListener(this);
        talkerView.setNeedAutomaticReload(false);
        visibleToUser = true;
        return talkerView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visibleToUser = visible;
        if (!visibleToUser && talkerView != null) {
            // Hiding the page frees the loaded model with true; onRelease frees it with false
            // instead.
            FaceModelLoader.getInstance().release(true);
        }
    }

    @Override
    public void onDataUpdated() {
        // The question widget gets every update, even when no figure will be shown.
        if (userDataHelper != null) {
            userDataHelper.setData(data);
        }
        DataLogin dataLogin = data.getUserResp();
        // Every branch that does not end in updateModel stops the spinner and hides the figure
        // view. These branches use talkerView and loadingView directly, so createView must have
        // run first.
        if (dataLogin != null && visibleToUser) {
            virtualModel = dataLogin.getUserKneadFaceResp();
            if (virtualModel != null) {
                // Gender 1 selects the boy icon and 2 the girl icon; any other value leaves the
                // icon as it was.
                if (virtualModel.getGender() == 1) {
                    hostStatus.setGenderIcon(true);
                } else if (virtualModel.getGender() == 2) {
                    hostStatus.setGenderIcon(false);
                }
            }
            UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
            if (userCharacterResp != null && userCharacterResp.isShowVirtualModel()) {
                // The figure is shown only when the character data asks for it and the device
                // counts as high end. For example, a low-end device with the flag set still takes
                // the hidden path.
                if (FaceModelHelper.isHighEndDevice(activity)) {
                    talkerView.setVisibility(View.VISIBLE);
                    updateModel(dataLogin);
                } else {
                    loadingView.stopLoading();
                    talkerView.setVisibility(View.GONE);
                }
            } else {
                loadingView.stopLoading();
                talkerView.setVisibility(View.GONE);
            }
        } else {
            loadingView.stopLoading();
            talkerView.setVisibility(View.GONE);
        }
    }

    private void initLoadingView() {
        RelativeLayout.LayoutParams rp =
                new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 62), DensityUtils.dip2px(activity, 62));
        rp.topMargin = DensityUtils.dip2px(activity, 320);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingView = new HostLoadingWidget(activity, rp);
    }

    private void updateModel(DataLogin dataLogin) {
        // Sex must be set before either branch, since the template flow and showModel both depend
        // on it.
        setSexType(dataLogin.getGender());
        if (!dataLogin.hasKneadFace()) {
            loadFaceTemplates();
        } else {
            showModel();
        }
    }

    private void showModel() {
        // With the sex still unknown, no model is loaded and the spinner is not started.
        if (sexType == 0) {
            return;
        }
        // Type 2 is a user-built model described by its protocol string; every other type is an
        // official model identified by the pendant id.
        if (virtualModel.getVirtualModelCustomerKFaceType() == 2) {
            String modelProtocol = virtualModel.getProtocol();
            if (talkerView != null) {
                if (!TextUtils.isEmpty(modelProtocol)) {
                    loadingView.startLoading();
                    FaceModelLoader.getInstance()
                                   .loadCustomModel(virtualModel.getId(), modelProtocol, 28, talkerView,
                                                    new FaceModelLoader.ModelShowedCallback() {
                                                        @Override
                                                        public void onModelShowed() {
                                                            hideLoading();
                                                        }
                                                    });
                } else {
                    // An empty protocol leaves nothing to load, so the scene is only told to make
                    // the model visible, without a spinner.
                    UxinSceneBridge.setVisibleOfModel(true);
                }
            }
        } else {
            long officialModelId = virtualModel.getPendantId();
            // A pendant id of 0 takes the same show-only path as an empty protocol.
            if (0 != officialModelId && talkerView != null) {
                loadingView.startLoading();
                FaceModelLoader.getInstance()
                               .loadOfficialModel(virtualModel.getId(), officialModelId, 28,
                                                  talkerView, new FaceModelLoader.ModelShowedCallback() {
                                                      @Override
                                                      public void onModelShowed() {
                                                          hideLoading();
                                                      }
                                                  });
            } else {
                UxinSceneBridge.setVisibleOfModel(true);
            }
        }
    }

    private void hideLoading() {
        if (activity != null) {
            // The loader's callback is not assumed to run on the UI thread, so stopping the
            // spinner is posted there. The null check covers a release that happens before the
            // posted task runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.stopLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onModelTapped() {
        if (data != null) {
            DataLogin dataLogin = data.getUserResp();
            if (dataLogin != null) {
                // Opens the face editor with the current knead-face data; the event carries the
                // logged-in uid only when the login manager exists.
                MakeFaceActivity.launch(activity, data.getUserResp().getUserKneadFaceResp());
                HashMap<String, String> hashMap = new HashMap<>();
                if (LoginInfoManager.getInstance() != null) {
                    hashMap.put("uid", String.valueOf(LoginInfoManager.getInstance().getUid()));
                }
                sendEventWithParamsAndSource("produce", "click_profile_host_match", "1", hashMap);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The height comes in dp from the person module service and is converted to pixels here;
        // the width fills the parent.
        int height = ServiceLocator.getInstance().getPersonModuleService().getVirtualModelHeight(activity);
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils
                .dip2px(activity, height));
    }

    @Override
    protected void onRelease() {
        // Frees the shared loader's model, then drops references so that later callbacks such as
        // hideLoading and saveSex find null fields and do nothing.
        FaceModelLoader.getInstance().release(false);
        profileCallback = null;
        talkerView = null;
        if (null != loadingView) {
            loadingView.onRelease();
        }
        loadingView = null;
        userDataHelper = null;
        sexPopPresenter = null;
    }

    /**
     * Also called by SexChoosePresenter with the user's pick, just before it calls
     * loadDefaultFace.
     */
    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    private void loadFaceTemplates() {
        ApiRequests.getInstance().requestTwoFaceTemplate(new ResponseCallback<ResponseDataTwoFaceTemplate>() {

            @Override
            public void completed(ResponseDataTwoFaceTemplate responseDataTwoFaceTemplate) {
                // Skips the result when the widget is detached or the page is finishing.
                if (isDetachedOrFinishing()) {
                    return;
                }
                if (responseDataTwoFaceTemplate.isSuccess() && responseDataTwoFaceTemplate.getData() != null) {
                    faceTemplate = responseDataTwoFaceTemplate.getData();
                    // Known sex: save its template directly; unknown sex: prepare both and let the user choose
                    switch (sexType) {
                        case 1:
                            DataFaceTemplate man = faceTemplate.getMan();
                            saveSex(man.getId(), 1);
                            break;
                        case 2:
                            DataFaceTemplate woman = faceTemplate.getWomen();
                            saveSex(woman.getId(), 2);
                            break;
                        // Template resources are checked for both sexes, and the user is asked to
                        // choose only once both are ready.
                        case 0:
                            checkFaceResource(faceTemplate.getMan(), 1);
                            checkFaceResource(faceTemplate.getWomen(), 2);
                            break;
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    // Shows the sex chooser once, after the resources of both templates are available
    private void checkFaceResource(final DataFaceTemplate dataFaceTemplate, final int sex) {
        FaceResUtil.getInstance()
                   .checkKFaceModelExist(activity.getPageName(), dataFaceTemplate.getProtocolNew(),
                                         new SimpleDownLoadListener() {
                                             @Override
                                             public void needDownload(boolean result, boolean taskStatus) {
                                                 // A false result means the files already exist
                                                 // locally, so this template counts as ready at once.
                                                 // When a download is needed, readiness waits for
                                                 // onTotalTaskUnzipResult.
                                                 if (!result) {
                                                     if (sex == 1) {
                                                         manReady = true;
                                                     } else {
                                                         womanReady = true;
                                                     }
                                                     // Whichever template becomes ready second opens the
                                                     // popup; faceReady stops any later callback from
                                                     // opening it again.
                                                     if (womanReady && manReady && !isDetachedOrFinishing()) {
                                                         if (!faceReady) {
                                                             sexPopPresenter.showPop();
                                                             faceReady = true;
                                                         }
                                                     }


                                                 }
                                             }

                                             @Override
                                             public void onTotalTaskUnzipResult(
                                                     ArrayList<SingleFaceResDownloadTask> taskList,
                                                     ArrayList<SingleFaceResDownloadTask> unzipTaskList) {
                                                 // Called after the download and unzip tasks finish;
                                                 // it marks this template ready the same way as the
                                                 // no-download path.
                                                 if (sex == 1) {
                                                     manReady = true;
                                                 } else {
                                                     womanReady = true;
                                                 }
                                                 if (womanReady && manReady && !isDetachedOrFinishing()) {
                                                     if (!faceReady) {
                                                         sexPopPresenter.showPop();
                                                         faceReady = true;
                                                     }
                                                 }
                                             }
                                         }, true);
    }

    /**
     * Relies on faceTemplate from loadFaceTemplates and on the sex just set by the chooser; a sex
     * of 0 does nothing.
     */
    void loadDefaultFace() {
        switch (sexType) {
            case 1:
                saveSex(faceTemplate.getMan().getId(), 1);
                break;
            case 2:
                saveSex(faceTemplate.getWomen().getId(), 2);
                break;
            default:
                break;
        }
    }

    private void saveSex(int templateId, int gender) {
        // Sends the template id and gender; only a completed response, not a failure, leads to the
        // profile reload.
        ApiRequests.getInstance().requestNoDataWithTwoInts(templateId, gender, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if (isDetachedOrFinishing()) {
                    return;
                }
                if (profileCallback != null) {
                    // Reloads the profile for the userId given to the constructor.
                    profileCallback.loadUserInfo(userId);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * onRelease nulls the loading, question and chooser widgets, so those getters can return null
     * afterwards; hostStatus is not cleared there.
     */
    public HostStatusPresenter getHostStatus() {
        return hostStatus;
    }

    public QuestionWidget getUserDataHelper() {
        return userDataHelper;
    }

    public HostLoadingWidget getLoadingView() {
        return loadingView;
    }

    public SexChoosePresenter getSexPopPresenter() {
        return sexPopPresenter;
    }
}
