/*
 * Connects the decor screen to the network: loadDecor fetches the page data, saveDecor wears or
 * removes a frame, and toggleFrame enables a frame by id. Each method shows the waiting dialog
 * first. Each callback returns before touching the view when the activity is gone, then dismisses
 * the dialog. A successful save reports back through onSaveDecorResult. A failed save reloads
 * everything with loadDecor, so the view falls back to server state.
 */
package com.solrino.person.decor;

import com.solrino.base.bean.data.DataAvatarDecorEnable;
import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataSaveAvatarDecor;
import com.solrino.base.bean.response.ResponseDataAvatarFrame;
import com.solrino.base.bean.response.ResponseSaveAvatarDecor;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataAvatarDecor;
import com.solrino.person.network.response.ResponseDataAvatarDecor;

/**
 * 头像挂件界面Presenter
 *
 */

public class AvatarDecorPresenter extends BasePresenter<AvatarDecorView> {
    /**
     * 保存头像挂件
     *
     * @param request 请求体
     */
    public void saveDecor(final String from, final DataAvatarDecorRequest request) {
        // A null request returns before the waiting dialog is shown, so no dialog is left open.
        if (null == request) {
            return;
        }
        getUI().showWaitingDialog();
        // The original request is handed to onSaveDecorResult later, so the view knows the grid
        // position and whether the frame was worn or removed.
        ApiRequests.getInstance().saveAvatarDecor(from, request, new ResponseCallback() {
            @Override
            public void completed(Object args) {
                handleSaveResponse((ResponseSaveAvatarDecor) args);
            }

            @Override
            public void failure(Throwable ex) {
                // A failed save reloads the whole page so the strip and the grid show what the
                // server holds.
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                loadDecor(from);
            }

            private void handleSaveResponse(ResponseSaveAvatarDecor saveResp) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // A response that is not successful only closes the dialog and leaves the view
                // unchanged.
                if (null != saveResp && saveResp.isSuccess()) {
                    DataSaveAvatarDecor data = saveResp.getData();
                    getUI().onSaveDecorResult(data, request);
                }
            }
        });
    }

    /**
     * 加载我的挂件列表
     */
    public void loadDecor(String from) {
        getUI().showWaitingDialog();
        PersonApiClient.getInstance().getAvatarDecor(from, new ResponseCallback() {
            @Override
            public void completed(Object args) {
                handleDecorResponse((ResponseDataAvatarDecor) args);
            }

            @Override
            public void failure(Throwable ex) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().showLoading();
            }

            private void handleDecorResponse(ResponseDataAvatarDecor resp) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (null != resp && resp.isSuccess()) {
                    DataAvatarDecor response = resp.getData();
                    if (response != null) {
                        // The view is filled in this order: strip and background, reminder tip,
                        // then grid. showFrames runs before the final showLoading, so the empty
                        // check sees the new list.
                        getUI().showAvatarDecors(response.getUserResp(), response.getSelected());
                        getUI().showErrorTip(response.getReminder());
                        getUI().showFrames(response.getData());
                    }
                }
                // This runs even when the response failed or carried no data, which lets the view
                // show its empty tip.
                getUI().showLoading();
            }
        });
    }

    /**
     * 启用挂件
     *
     * @param position 挂件所在列表的位置
     * @param frameId  启用的挂件id
     */
    public void toggleFrame(String from, final int position, final long frameId) {
        getUI().showWaitingDialog();
        // Fetches the frame by id. On success, the server's frame and the caller's list position
        // go to onFrameSelected; a failure only closes the dialog.
        ApiRequests.getInstance().getAvatarFrame(from, frameId, new ResponseCallback() {
            @Override
            public void completed(Object args) {
                handleFrameResponse((ResponseDataAvatarFrame) args);
            }

            @Override
            public void failure(Throwable ex) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }

            private void handleFrameResponse(ResponseDataAvatarFrame resp) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (null != resp && resp.isSuccess()) {
                    DataAvatarDecorEnable enableData = resp.getData();
                    if (enableData != null) {
                        getUI().onFrameSelected(position, enableData.getAvatarFrame());
                    }
                }
            }
        });
    }
}
