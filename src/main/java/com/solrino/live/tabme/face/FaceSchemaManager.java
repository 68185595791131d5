/*
 * Runs the flow that opens the face-making screen on top of a host activity. A static entry point
 * builds an instance and checks that the device is high-end. It then shows a loading dialog and
 * fetches the user's virtual model by uid. Next it checks the model's face resources, which may
 * download with a progress dialog, and finally launches MakeFaceActivity. Every path that ends the
 * flow goes through finishFlow, which closes both dialogs and finishes the host activity. Each
 * async callback first checks isActivityGone and does nothing if the host is finishing or
 * destroyed.
 */
package com.solrino.live.tabme.face;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.activity.MakeFaceActivity;
import com.solrino.video.view.LoadingProgressDialog;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

public class FaceSchemaManager {

    private static final String TAG = "FaceSchemaManager";
    private static final int MODE_CREATE = 1;
    private static final int MODE_EDIT = 2;

    private Activity activity;
    private LoadingDialog loadingDialog;
    private LoadingProgressDialog progressDialog;

    /**
     * Uses MODE_CREATE with an empty schema; startWithSchema passes MODE_EDIT and the given
     * schema.
     */
    public static void start(Activity context) {
        FaceSchemaManager manager = new FaceSchemaManager(context);
        manager.handleSchema(MODE_CREATE, "");
    }

    public static void startWithSchema(Activity context, String schema) {
        FaceSchemaManager manager = new FaceSchemaManager(context);
        manager.handleSchema(MODE_EDIT, schema);
    }

    private FaceSchemaManager(Activity activity) {
        this.activity = activity;
    }

    private void handleSchema(final int mode, final String schema) {

        if (isActivityGone()) {
            return;
        }

        boolean isHighEnd = FaceModelHelper.isHighEndDevice(activity);
        if (!isHighEnd) {
            ToastUtils
                    .show(activity.getString(R.string.c_position_not_support_make_face));
            finishFlow();
            return;
        }

        // The loading dialog is shown before the login check, so the null-login branch relies on
        // finishFlow to dismiss it.
        showLoadingDialog();

        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (loginData == null) {
            finishFlow();
            return;
        }

        // The request is keyed by the logged-in user's uid. A failure simply ends the flow, and a
        // success passes the parsed response on for validation.
        ApiRequests.getInstance().fetchSingleVirtualModel(TAG, loginData.getUid(),
                new ResponseCallback() {
                    @Override
                    public void failure(Throwable e) {
                        if (isActivityGone()) {
                            return;
                        }
                        finishFlow();
                    }

                    @Override
                    public void completed(Object data) {
                        ResponseSingleVirtualModel response = (ResponseSingleVirtualModel) data;
                        handleModelResponse(response);
                    }

                    public void handleModelResponse(ResponseSingleVirtualModel response) {
                        if (isActivityGone()) {
                            return;
                        }

                        // An unsuccessful response, or one with no data, ends the flow without
                        // launching anything.
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            finishFlow();
                            return;
                        }

                        final DataSingleVirtualModel model = response.getData();
                        if (model == null) {
                            finishFlow();
                            return;
                        }

                        checkFaceModel(model, mode, schema);
                    }
                });

    }

    private void checkFaceModel(final DataSingleVirtualModel model, final int mode, final String schema) {

        // The listener's callbacks drive the rest of the flow. needDownload decides whether to
        // launch right away or show progress. onTotalTaskUnzipResult launches only when nothing
        // failed. onError and a gone activity stop the flow.
        FaceResUtil.getInstance().checkKFaceModelExist("Android_HandleSchemaActivity", model.getProtocol(),
                new SimpleDownLoadListener() {
                    @Override
                    public void needDownload(boolean pbmExist, boolean tmlExist) {

                        if (isActivityGone()) {
                            return;
                        }

                        // When pbmExist is false, the editor is launched at once and the flow
                        // ends; otherwise a progress dialog replaces the loading dialog until the
                        // unzip result arrives.
                        if (!pbmExist) {
                            launchMakeFace(model, mode, schema);
                            finishFlow();
                            return;
                        }

                        showProgress();

                    }

                    @Override
                    public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> faceModelList, ArrayList<SingleFaceResDownloadTask> failedList) {
                        if (isActivityGone()) {
                            return;
                        }
                        if (failedList.size() == 0) {
                            launchMakeFace(model, mode, schema);
                        }
                        // The flow ends whether or not any task failed; with a failure, nothing is
                        // launched.
                        finishFlow();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityGone()) {
                            return;
                        }
                        finishFlow();
                    }

                    @Override
                    public void onTotalTaskProgressChanged(long totalDownloadedBytes, long totalBytes) {
                        if (isActivityGone()) {
                            return;
                        }

                        // Checking totalBytes avoids dividing by zero, and the float cast avoids
                        // integer division. For example, 512 of 2048 bytes gives 0.25 × 100 = 25,
                        // shown as "25%".
                        if (totalBytes > 0) {
                            if (progressDialog == null || !progressDialog.isShowing()) {
                                return;
                            }
                            int pro = (int) ((float) totalDownloadedBytes / totalBytes * 100);
                            progressDialog.setLoadingText(pro + "%");
                        }
                    }
                }, true);

    }

    /**
     * Both branches make the same call, passing only the model; the schema does not reach the
     * launch.
     */
    private void launchMakeFace(final DataSingleVirtualModel model, final int mode, final String schema) {

        if (mode == MODE_CREATE) {
            MakeFaceActivity.launch(activity, model);
        } else if (mode == MODE_EDIT) {
            MakeFaceActivity.launch(activity, model);
        }

    }

    /**
     * Back presses and outside touches cannot dismiss the dialog; its own cancel button ends the
     * whole flow, which also finishes the host activity.
     */
    private void showProgress() {

        dismissLoadingDialog();

        progressDialog = new LoadingProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        progressDialog.setUploadingText(activity.getString(R.string.common_loading));
        progressDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFlow();
            }
        });

    }

    private void dismissProgress() {
        // The field is cleared after dismissing, so a later call does nothing; a dialog that is
        // not showing is left as it is.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.showMessage(activity.getString(R.string.common_loading));
    }


    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private boolean isActivityGone() {
        boolean isDestroy = false;
        // isDestroyed() exists only from API 17, so older devices check just isFinishing(); a null
        // activity counts as gone.
        if (Build.VERSION.SDK_INT >= 17) {
            isDestroy = activity == null || activity.isFinishing() || activity.isDestroyed();
        } else {
            isDestroy = activity == null || activity.isFinishing();
        }
        return isDestroy;
    }

    private void finishFlow() {
        dismissLoadingDialog();
        dismissProgress();
        if (activity != null) {
            activity.finish();
        }
    }
}
