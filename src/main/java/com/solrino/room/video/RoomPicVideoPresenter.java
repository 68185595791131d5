/*
 * Sends three room requests, each tagged with the same page label, and passes two of the results
 * back to a RoomPicVideoView. Success callbacks first drop out when the view is gone or detached;
 * failures are ignored in all three, so the view hears nothing when a request fails.
 */
package com.solrino.room.video;

import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class RoomPicVideoPresenter extends BasePresenter<RoomPicVideoView> {

    public void requestPicAndVideo(long roomId, int type, String content) {
        // The outcome is not observed; both callbacks are empty.
        ApiRequests.getInstance().updateTarget(roomId, type, content, "Android_ImageAndVideoFragment",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {

                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    public void updatePicAndVideo(long roomId, DataRoomPicAndVideo item, final int sortFrom,
                                  final int sortTo) {
        // Only the item's id goes to the server; sortFrom and sortTo are echoed to the view after
        // success so it can apply the move.
        ApiRequests.getInstance().sendRoomItem(item.getId(), roomId, "Android_ImageAndVideoFragment",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().showSortResult(sortFrom, sortTo);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }

                });
    }

    public void updateShowStatus(long roomId, final int status) {
        ApiRequests.getInstance().submitUserAction(roomId, status, "Android_ImageAndVideoFragment",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        // A status of 1 shows as checked and any other value as unchecked.
                        getUI().showShowStatus((status == 1), true);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }
}
