/*
 * Backs a checkout screen for a virtual face model. It loads the gold balance on each resume,
 * places an order for a batch of goods and logs the outcome, and saves the edited model.
 * initWithModel must be called first, because saving reads virtualModel and the uploader. Saving
 * runs from a snapshot callback through an image upload to updateModel, then optionally to
 * setDefaultModel. It ends in finishWithModel, which closes the waiting dialog and shows the model
 * on the view.
 */
package com.solrino.makeface.presenter;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.upload.Uploader;
import com.solrino.makeface.R;
import com.solrino.makeface.api.MakeFaceApi;
import com.solrino.makeface.view.FaceModelView;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.UxinSceneBridge;

import java.util.List;
import java.util.Map;

public class CashierPresenter extends BasePresenter<FaceModelView> implements Uploader.UploadCallback {

    private static final String tag = "CashierPresenter";
    private DataSingleVirtualModel virtualModel;
    private Uploader imageUploader;
    /**
     * Set by setCloseAfterSave. When true, a set-default request runs between the update and
     * finishWithModel.
     */
    private boolean closeAfterSave;

    /**
     * Start time of the current purchase in milliseconds. reportPayResult sends it together with
     * the end time.
     */
    private long payStartTime = 0;

    public void initWithModel(DataSingleVirtualModel model) {
        this.virtualModel = model;
        imageUploader = new Uploader(this);
    }

    @Override
    public void onUIResume() {
        // Refetches the balance on every resume. Failures are ignored, and goldBalance keeps its
        // previous value.
        ApiRequests.getInstance().getBalance(getUI().getPageName(), new ResponseCallback<ResponseBalance>() {
            @Override
            public void completed(ResponseBalance t) {
                handleBalance(t);
            }

            public void handleBalance(ResponseBalance t) {
                // Only a successful response that carries data updates the balance and the view.
                if(t != null && t.isSuccess()){
                    DataBalance data = t.getData();
                    if(data != null){
                        goldBalance = data.getGold();
                        getUI().selectModel(goldBalance);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {}
        });
    }

    /**
     * Stays 0 until a balance response with data arrives.
     */
    private long goldBalance;

    public long getGoldBalance() {
        return goldBalance;
    }

    /**
     * The entry key is sent as batchGoodsId, and last is used only as the price in the log event.
     * The goods list itself is not read.
     */
    public void purchaseGoods(Map.Entry<String, List<DataMakeFaceGoods>> goodsEntry, double last) {
        final String key = goodsEntry.getKey();
        final double price = last;
        payStartTime = System.currentTimeMillis();
        getUI().showWaitingDialog();
        // orderType 47 and payChannel 4 are fixed values passed as they are.
        MakeFaceApi.getInstance().createOrder(47, key, 4, getUI().getPageName(), new ResponseCallback<ResponseOrder>() {
            @Override
            public void completed(ResponseOrder t) {
                handleOrder(t);
            }

            public void handleOrder(ResponseOrder t) {
                // Completion is logged as 200 even for a null response. Only a non-null response
                // refreshes the model.
                reportPayResult(key, (float) price, "200");
                if (isActivityExist() && t != null) {
                    getUI().refreshModel();
                }
            }

            @Override
            public void failure(Throwable e) {
                // Failure logs 400 and closes the waiting dialog.
                reportPayResult(key, (float) price, "400");
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    private void reportPayResult(String badgeId, float price, String resultCode) {
        LogEventFactory.kfaceMaterialPayEvent(payStartTime,
                System.currentTimeMillis(), badgeId, price, resultCode);
    }

    /**
     * The config is copied into the model's protocolNew only after the snapshot succeeds, so a
     * failed snapshot leaves the model unchanged.
     */
    public void saveDataAndSnapshot(final String modelConfig) {
        AppLog.logVirtualCharacter(tag, "saveDataAndPerformAction,modelConfig=" + modelConfig);

        getUI().showWaitingDialog();
        getUI().setModelEngineCallback(new AdapterEngineActionCallback(){
            @Override
            public void onSnapSuccess(String localPath) {
                super.onSnapSuccess(localPath);
                virtualModel.setProtocolNew(modelConfig);
                // The image name follows the pattern make_face_image_<uid>_<millis>.png.
                String name = "make_face_image_" + ServiceLocator.getInstance().getAccountService().getUid() + "_" + System.currentTimeMillis() + ".png";
                imageUploader.upload(localPath, name, 2);
                UxinSceneBridge.sSavedModelString = modelConfig;
            }

            @Override
            public void onSnapFail(int code, String msg) {
                super.onSnapFail(code, msg);
                if(isActivityExist()){
                    getUI().dismissWaitingDialogIfShowing();
                    ToastUtils.show(getContext().getString(R.string.makeface_save_collection_failed));
                }
            }
        });
    }

    @Override
    public void onUploadSuccess(ResumableUploadResult result) {
        //立即保存脸型模型
        saveModelToServer(result.getObjectKey());
    }

    @Override
    public void onUploadFailure(String msg) {
        // Cleared before the activity check, so the shared string is reset even when the screen is
        // gone.
        UxinSceneBridge.sSavedModelString = "";
        if (isActivityExist()) {
            getUI().dismissWaitingDialogIfShowing();
            getUI().showToast(R.string.makeface_save_collection_failed);
        }
    }

    public void setCloseAfterSave(boolean closeAfterSave) {
        this.closeAfterSave = closeAfterSave;
    }

    /**
     * The png argument is the uploaded object key. The model's png is replaced by the server's
     * value when the response carries data.
     */
    private void saveModelToServer(final String png) {
        MakeFaceApi.getInstance().updateModel(
                virtualModel.getId(),
                virtualModel.getProtocol(),
                png,
                virtualModel.getGender(),
                getUI().getPageName(),
                new ResponseCallback<ResponseSingleVirtualModel>() {
                    @Override
                    public void completed(ResponseSingleVirtualModel t) {
                        handleModelResponse(t);
                    }

                    public void handleModelResponse(ResponseSingleVirtualModel t) {
                        if (!isActivityExist()) return;

                        if (t != null && t.getData() != null) {
                            virtualModel.setPng(t.getData().getPng());
                        }

                        // A response without data still goes on to set-default or finish, keeping
                        // the old png.
                        if (closeAfterSave) {
                            setAsDefault();
                        } else {
                            finishWithModel();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (isActivityExist()) {
                            // On failure the model info is still shown, followed by the failure
                            // toast.
                            finishWithModel();
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().showToast(R.string.makeface_save_collection_failed);
                        }
                    }
                });
    }

    /**
     * Returns without a request when no model is set. Completion finishes regardless of what the
     * response holds; failure shows only a toast and does not show the model info.
     */
    public void setAsDefault() {
        if (virtualModel == null) return;
        MakeFaceApi.getInstance().setDefaultModel(virtualModel.getId(), getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData t) {
                handleDefaultResponse(t);
            }

            public void handleDefaultResponse(ResponseNoData t) {
                if (isActivityExist()) {
                    finishWithModel();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.makeface_save_collection_failed);
                }
            }
        });
    }

    /**
     * Shared end of every successful path. It does nothing once the activity is gone.
     */
    private void finishWithModel() {
        if (!isActivityExist()) {
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        getUI().showModelInfo(virtualModel);
    }
}
