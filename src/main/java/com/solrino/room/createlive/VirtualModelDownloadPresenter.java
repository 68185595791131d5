/*
 * Presenter that checks whether the resources for a virtual model are present, fetching them if
 * needed, and reports back to the VirtualModelListView through the model's download status and the
 * list row at the given position. The model's KFace type picks which FaceResUtil check runs, and
 * one listener handles both the no-download and the unzip outcomes.
 */
package com.solrino.room.createlive;

import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

public class VirtualModelDownloadPresenter extends
        BasePresenter<VirtualModelListView> {

    public void downloadVirtualModel(final int position, final DataSingleVirtualModel model) {
        // Status trace: 1 while checking, 2 when nothing needs downloading or every unzip
        // succeeds, 0 when any unzip fails.
        final SimpleDownLoadListener cl = new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean isDownloading) {
                super.needDownload(needDownload, needDownload);
                if (!needDownload) {
                    model.setDownloadStatus(2);
                    getUI().updateVirtualModelList(position, model);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successList, ArrayList<SingleFaceResDownloadTask> faileList) {
                super.onTotalTaskUnzipResult(successList, faileList);
                if (faileList.size() == 0) {
                    getUI().updateVirtualModelList(position, model);
                    model.setDownloadStatus(2);
                } else {
                    model.setDownloadStatus(0);
                    // A failed unzip resets the status and shows a toast without refreshing the
                    // row.
                    ToastUtils.showMessage(getContext().getString(R.string.virtual_model_download_error));
                }
            }
        };

        // Set before either check starts; if no check starts, the status stays 1.
        model.setDownloadStatus(1);
        int type = model.getVirtualModelCustomerKFaceType();
        // Type 1 checks by pendant id, type 2 by the model's data protocol.
        switch (type) {
            case 1:
                FaceResUtil.getInstance().checkCustomModelExistById(getUI().getPageName(), model.getPendantId(), cl, true);
                break;
            case 2:
                DataProtocol dataProtocol = model.getDataProtocol();
                // A null protocol or component list skips the check.
                if (null != dataProtocol && null != dataProtocol.getComponents()) {
                    FaceResUtil.getInstance().checkKFaceModelExist(getUI().getPageName(), dataProtocol, cl, true);
                }
                break;
        }

    }
}
