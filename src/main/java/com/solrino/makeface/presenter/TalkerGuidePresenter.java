package com.solrino.makeface.presenter;

import android.os.Bundle;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.makeface.api.MakeFaceApi;
import com.solrino.makeface.view.ModelSelectView;

import java.util.HashMap;

/**
 * Presenter of MakeFaceTalkerGuideActivity: shows the model passed in the intent (new-user
 * flow), loads and shares the personal share card (personal flow) and reports the guide events.
 */
public class TalkerGuidePresenter extends BasePresenter<ModelSelectView> {

    /**
     * Intent key of the model, as put by MakeFaceTalkerGuideActivity.start.
     */
    private static final String KEY_MODEL = "intent_make_face_home";

    private DataPersonShareContent shareContent;

    public void parseData(Bundle bundle) {
        Object model = bundle.getSerializable(KEY_MODEL);
        if (model instanceof DataSingleVirtualModel) {
            getUI().showSelectedModel((DataSingleVirtualModel) model);
        }
    }

    /**
     * Loads the current user's share card; its picture url is shown through showMessage.
     */
    public void loadShareCard() {
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        MakeFaceApi.getInstance().getPersonShare(uid, getUI().getPageName(), new ResponseCallback<ResponsePersonShareContent>() {
            @Override
            public void completed(ResponsePersonShareContent response) {
                if (getUI() == null || response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                shareContent = response.getData();
                getUI().showMessage(shareContent.getSharePicUrl());
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Shares the card loaded by loadShareCard; nothing happens before it has loaded.
     */
    public void share() {
        if (shareContent == null || !(getContext() instanceof BaseActivity)) {
            return;
        }
        ServiceLocator.getInstance().getShareService().sharePersonal((BaseActivity) getContext(), true, shareContent,
                ServiceLocator.getInstance().getAccountService().getLoginUser(), "", null);
    }

    public void reportEvent(String eventKey) {
        Analytics.track("default", eventKey, "1", new HashMap<String, String>(), getUI().getPageName(), "");
    }
}
