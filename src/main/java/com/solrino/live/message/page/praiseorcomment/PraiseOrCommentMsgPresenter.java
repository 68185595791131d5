/*
 * Loads praise or comment messages page by page and keeps them in one growing list that it hands
 * to the view after each load. refresh restarts at page 1 and loadMore advances the page before
 * calling load, which picks the endpoint by mode and sends the request; the callback rebuilds or
 * extends the list, saves page 1 to the cache and updates load-more and the empty view.
 */
package com.solrino.live.message.page.praiseorcomment;

import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessageList;
import com.solrino.base.bean.response.ResponsePiaPraiseMessage;
import com.solrino.base.cache.DataCache;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 点赞(mode 0: inbox/like/list)或评论(mode 1: inbox/comment/list)消息, 分页加载;
 * 第一页存入 DataCache, 打开页面时先显示缓存.
 */
public class PraiseOrCommentMsgPresenter extends BasePresenter<PraiseOrCommentMsgView> {

    /**
     * A page with fewer items is taken as the last one: 20 items keep load-more on, 7 turn it off.
     */
    private static final int PAGE_SIZE = 20;

    private final int mode;
    /**
     * Page of the latest request; raised before loadMore sends and lowered again if that request
     * fails.
     */
    private int pageNo = 1;
    private final List<DataPiaPraiseOrCommentMessage> messages = new ArrayList<>();

    public PraiseOrCommentMsgPresenter(int mode) {
        this.mode = mode;
    }

    public void showCache() {
        List<DataPiaPraiseOrCommentMessage> cached = mode == PraiseOrCommentMsgActivity.MODE_PRAISE
                ? DataCache.getPraiseMessages() : DataCache.getCommentMessages();
        if (cached != null && !cached.isEmpty() && getUI() != null) {
            messages.clear();
            messages.addAll(cached);
            getUI().showMessages(messages);
        }
    }

    public void refresh() {
        pageNo = 1;
        load();
    }

    public void loadMore() {
        pageNo++;
        load();
    }

    private void load() {
        // Captured so the callbacks can tell whether pageNo moved meanwhile: if page 2 fails after
        // a refresh reset pageNo to 1, requestPage 2 differs from 1 and nothing is rolled back.
        final int requestPage = pageNo;
        ResponseCallback<ResponsePiaPraiseMessage> callback = new ResponseCallback<ResponsePiaPraiseMessage>() {
            @Override
            public void completed(ResponsePiaPraiseMessage response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().stopLoading();
                // A failed or empty response keeps the items already shown; the empty view appears
                // only when the list has none.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (requestPage > 1 && pageNo == requestPage) {
                        pageNo--;
                    }
                    getUI().showEmptyView(messages.isEmpty());
                    return;
                }
                DataPiaPraiseOrCommentMessageList data = response.getData();
                List<DataPiaPraiseOrCommentMessage> page = data.getData();
                // Page 1 replaces the list even when its page is null, and is written to the cache
                // that showCache reads.
                if (requestPage == 1) {
                    messages.clear();
                    if (mode == PraiseOrCommentMsgActivity.MODE_PRAISE) {
                        DataCache.savePraiseMessages(page);
                    } else {
                        DataCache.saveCommentMessages(page);
                    }
                }
                if (page != null) {
                    messages.addAll(page);
                }
                getUI().showMessages(messages);
                getUI().enableLoadMore(page != null && page.size() >= PAGE_SIZE);
                getUI().showEmptyView(messages.isEmpty());
            }

            @Override
            public void failure(Throwable throwable) {
                // The rollback comes before the UI check, so it happens even when the screen is
                // gone.
                if (requestPage > 1 && pageNo == requestPage) {
                    pageNo--;
                }
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().stopLoading();
                getUI().showEmptyView(messages.isEmpty());
            }
        };
        ApiService service = ApiClient.createService(ApiService.class);
        // Without a service the request is dropped and neither callback runs.
        if (service == null) {
            return;
        }
        Call<ResponsePiaPraiseMessage> call = mode == PraiseOrCommentMsgActivity.MODE_PRAISE
                ? service.listInboxLikes(requestPage, PAGE_SIZE, PraiseOrCommentMsgActivity.PAGE_TAG)
                : service.listInboxComments(requestPage, PAGE_SIZE, PraiseOrCommentMsgActivity.PAGE_TAG);
        new RequestCall<>(call, callback).enqueue();
    }
}
