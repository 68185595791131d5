/*
 * Presenter for the room notice dialog that loads and submits the notice text and checks manager
 * status through ApiRequests, pushing results into the NoticeDialogView. Each call builds its own
 * ResponseCallback whose completed handler casts the response and touches the UI only while
 * isActivityExist() holds. Manager status decides whether the notice control becomes visible, and
 * submit results can also leave edit mode or close the dialog.
 */
package com.solrino.room.createlive;

import android.view.View;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataIsManager;
import com.solrino.base.bean.response.ResponseGetRestRoomNotice;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class RoomNoticePresenter extends BasePresenter<NoticeDialogView> {

    /**
     * 获取房间公告
     *
     * @param token  token
     * @param roomId 房间id
     */
    public void loadRoomNotice(String token, long roomId) {
        // The token and room id go straight to fetchRestRoomNotice; a good result only sets the
        // notice text.
        ApiRequests.getInstance().fetchRestRoomNotice(token, roomId, new ResponseCallback() {

            @Override
            public void completed(Object response) {
                ResponseGetRestRoomNotice noticeResp = (ResponseGetRestRoomNotice) response;
                handleNotice(noticeResp);
            }

            @Override
            public void failure(Throwable error) {
            }

            private void handleNotice(ResponseGetRestRoomNotice noticeResp) {
                // A null response, an unsuccessful one, or one without data leaves the current
                // notice text unchanged.
                if (isActivityExist() && noticeResp != null) {
                    if (noticeResp.isSuccess()) {
                        if (noticeResp.getData() != null) {
                            getUI().setNoticeText(noticeResp.getData().getContent());
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交房间公告
     *
     * @param roomId 房间id
     */
    public void submitRoomNotice(String notice, String content, long roomId) {
        // Passes content before notice, the reverse of this method's parameter order.
        ApiRequests.getInstance().fetchRestRoomNoticeByIds(roomId, content, notice, new ResponseCallback() {

            @Override
            public void completed(Object response) {
                ResponseGetRestRoomNotice noticeResp = (ResponseGetRestRoomNotice) response;
                handleNotice(noticeResp);
            }

            @Override
            public void failure(Throwable error) {
            }

            private void handleNotice(ResponseGetRestRoomNotice noticeResp) {
                if (isActivityExist() && noticeResp != null) {
                    // On success edit mode is left even when data is null; the text is replaced
                    // only when data is present.
                    if (noticeResp.isSuccess()) {
                        if (noticeResp.getData() != null) {
                            getUI().setNoticeText(noticeResp.getData().getContent());
                        }
                        // 退出编辑状态
                        getUI().exitEditMode();
                    } else {
                        // Failures with no header, or with a header code other than 5006, produce
                        // no UI change.
                        BaseHeader baseHeader = noticeResp.getBaseHeader();
                        if (baseHeader != null) {
                            // Code 5006 shows the server message as a toast and then closes the
                            // dialog.
                            if (baseHeader.getCode() == 5006) {
                                getUI().showToast(baseHeader.getMsg());
                                getUI().dismissDialog();
                            }
                        }
                    }
                }
            }

            // Returns true only for 5006, the single error code handleNotice reacts to.
            @Override
            public boolean isDealErrorCode(int code, String message) {
                return code == 5006;
            }

        });
    }

    /**
     * 判断是否为房管
     *
     * @param roomId 房间id
     */
    public void checkManager(long roomId, long dramaId,String token) {
        // Only a successful manager response can make the notice control visible; nothing here
        // hides it.
        ApiRequests.getInstance().getManagerStatus(roomId, dramaId, token, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                ResponseIsManager managerResp =
                        (ResponseIsManager) response;
                handleManagerStatus(managerResp);

            }

            @Override
            public void failure(Throwable error) {
            }

            private void handleManagerStatus(ResponseIsManager managerResp) {
                if (!isActivityExist()) {
                    return;
                }

                if (managerResp.isSuccess()) {
                    DataIsManager dataIsManager = managerResp.getData();
                    if (dataIsManager == null) {
                        return;
                    }

                    // A false isManager leaves visibility as it was.
                    if (dataIsManager.isManager()) {
                        getUI().setNoticeVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
