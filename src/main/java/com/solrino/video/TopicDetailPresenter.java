/*
 * Loads one topic's detail and its share data for the topic screen, reporting results to
 * TopicDetailView. loadTopicDetail stores the topic id that shareTopic later reuses, so shareTopic
 * does nothing until a nonzero id has been loaded. Both callbacks drop their results once the view
 * is gone or destroyed.
 */
package com.solrino.video;

import com.solrino.base.bean.data.DataTopicDetail;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataTopicDetailInfo;
import com.solrino.video.network.response.ResponseTopicDetailInfo;

public class TopicDetailPresenter extends BasePresenter<TopicDetailView> {

    /**
     * Last topic received; set only when a response actually carries one.
     */
    private DataTopicDetail topicDetail;

    private long topicId;

    public void loadTopicDetail(long id) {
        // Stored before the zero check, so a call with 0 also disables later sharing.
        this.topicId = id;
        if (topicId == 0) {
            return;
        }
        VideoApiManager.getInstance().fetchTopicDetail(id, "Android_TopicDetailActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleTopicDetail((ResponseTopicDetailInfo) data);
                    }

                    @Override
                    public void failure( Throwable throwable) {
                        // A failed request leaves the screen as it was.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                    }

                    public void handleTopicDetail(ResponseTopicDetailInfo resp) {
                        if (getUI() == null || getUI().isDestoryed() || resp == null)
                            return;
                        DataTopicDetailInfo data = resp.getData();
                        if (data != null) {
                            topicDetail = data.getThemeResp();
                            // A response without topic data leaves the screen unchanged.
                            if (topicDetail != null) {
                                getUI().showTopicDetail(topicDetail);
                            }
                        }

                    }
                });

    }

    public void shareTopic() {
        if(topicId==0)
            return;
        VideoApiManager.getInstance().fetchVideoShareDetail(topicId, "Android_TopicDetailActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleShareResponse((ResponseVideoShare) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void handleShareResponse(ResponseVideoShare resp) {
                        if (getUI() == null || getUI().isDestoryed() || resp == null)
                            return;

                        DataVideoShare data = resp.getData();
                        if (data != null) {
                            // The owner id is always passed as 0 for topic shares.
                            ServiceLocator.getInstance().getShareService().openTopicShare(getContext(), topicId, 0L,
                                    data, "Android_TopicDetailActivity");
                        } else {
                            // A response without share data shows the network timeout message.
                            getUI().showToast(R.string.video_live_sdk_net_time_out);
                        }
                    }
                });
    }

}
