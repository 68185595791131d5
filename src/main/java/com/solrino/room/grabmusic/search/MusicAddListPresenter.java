/*
 * Pages lyric question cards for one title and singer, PAGE_SIZE at a time, and sends the
 * batch-add request for chosen card ids. The page field is shared by the load methods and the
 * async callbacks: loadFirstPage resets it to 1, loadNextPage advances it before the request, and
 * a failed or null later page steps it back so the same page is asked for again. readCardKeys must
 * run first, since every load returns early while either key is null.
 */
package com.solrino.room.grabmusic.search;

import android.content.Intent;

import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.bean.data.DataMusicQuestionCardResp;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class MusicAddListPresenter extends BasePresenter<MusicAddListView> {

    private static final int PAGE_SIZE = 20;
    /**
     * One-based number of the page most recently requested; callbacks read this field when the
     * reply arrives, not a captured copy.
     */
    private int page = 1;
    private String cardTitle;
    private String cardSinger;

    public void readCardKeys(Intent intent) {
        this.cardTitle = intent.getStringExtra(MusicAddListActivity.CARD_KEY1);
        this.cardSinger = intent.getStringExtra(MusicAddListActivity.CARD_KEY2);
    }

    public void loadFirstPage() {
        if (cardTitle == null || cardSinger == null) {
            return;
        }
        // Resetting before the request makes a refresh start from the first page, however far
        // load-more has gone.
        page = 1;
        loadCards(cardTitle, cardSinger);
    }

    public void loadNextPage() {
        if (cardTitle == null || cardSinger == null) {
            return;
        }
        page += 1;
        loadCards(cardTitle, cardSinger);
    }

    /**
     * The parameters shadow the fields of the same name; both callers pass the fields.
     */
    public void loadCards(String cardTitle, String cardSinger) {
        if (cardTitle == null || cardSinger == null) {
            return;
        }
        ApiRequests.getInstance().searchMusicQuestionCard(MusicAddListActivity.PAGE_TAG,
                cardTitle, cardSinger, page, PAGE_SIZE, new ResponseCallback() {

                    @Override
                    public void completed(Object object) {
                        ResponseMusicQuestionCard response = (ResponseMusicQuestionCard) object;
                        handleCardsResponse(response);
                    }

                    void handleCardsResponse(ResponseMusicQuestionCard resp) {
                        // Every UI call is skipped once the activity is gone, so late replies are
                        // dropped.
                        if (isActivityExist()) {
                            getUI().onLoadFinished();
                            DataMusicQuestionCardResp dataMusicQuestionCardResp = resp.getData();
                            if (dataMusicQuestionCardResp == null) {
                                return;
                            }
                            List<DataMusicQuestionCard> listData = dataMusicQuestionCardResp.getData();

                            // A first page with cards replaces the list and calls
                            // setLoadingMore(false) and setHasMore(false); an empty or null first
                            // page clears the list and calls setHasMore(true).
                            if (page == 1) {
                                if (listData != null && listData.size() > 0) {
                                    getUI().setLoadingMore(false);
                                    getUI().setHasMore(false);
                                    getUI().refreshCards(listData);
                                } else {
                                    getUI().refreshCards(null);
                                    getUI().setHasMore(true);
                                }
                            } else {
                                if (listData != null) {
                                    if (listData.size() > 0) {
                                        getUI().appendCards(listData);
                                    } else {
                                        // An empty later page appends nothing and keeps page
                                        // advanced, so the next load-more asks for the page after
                                        // it.
                                        getUI().setRefreshing(false);
                                    }
                                } else {
                                    // A null list on a later page steps back, so the next
                                    // load-more asks for the same page again.
                                    page -= 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (isActivityExist()) {
                            getUI().onLoadFinished();
                            if (page == 1) {
                                getUI().setHasMore(true);
                                getUI().refreshCards(null);
                            } else {
                                // Example: failing on page 3 sets page back to 2, and the next
                                // loadNextPage requests page 3 again.
                                page -= 1;
                            }
                        }
                    }
                });
    }

    /**
     * Both arguments are comma-joined id strings from MusicAddListAdapter; either may be empty.
     */
    public void batchAddCards(String selectedIds, String selectedFavoriteIds) {

        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateMusicCardText(MusicAddListActivity.PAGE_TAG,
                selectedIds, selectedFavoriteIds, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        ResponseNoData responseNoData = (ResponseNoData) object;
                        handleBatchResponse(responseNoData);
                    }

                    private void handleBatchResponse(ResponseNoData resp) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // The dialog is dismissed before the success check, so it also closes on
                        // an unsuccessful reply.
                        getUI().dismissWaitingDialogIfShowing();
                        if (resp == null || !resp.isSuccess()) {
                            return;
                        }
                        // Only a successful reply reaches the view, which posts the close event
                        // and finishes.
                        getUI().onBatchAddSuccess();
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }
}
