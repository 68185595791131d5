/*
 * Loads the user's music question cards page by page, keeps every loaded page in one list, and
 * pushes that list to GrabMusicQuestionView; it also deletes selected cards. refresh resets the
 * page counter to 1 before requesting, while fetchCards and loadMore request the current page. The
 * counter advances only when a page returns at least one card, so after an empty page a later
 * request asks for the same page again. Each callback first checks that the view still exists and
 * is not destroyed.
 */
package com.solrino.room.grabmusic;

import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.bean.data.DataMusicQuestionCardResp;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends BasePresenter<GrabMusicQuestionView> {

    /**
     * Number of cards requested per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The next page to request, starting at 1. The response handler also checks it to decide
     * whether to replace the list or append to it.
     */
    private int page = 1;
    /**
     * All cards loaded since the last refresh. The same list object is passed to the view each
     * time.
     */
    private List<DataMusicQuestionCard> cards = new ArrayList<>();

    public void fetchCards() {
        requestCards();
    }

    public void loadMore() {
        requestCards();
    }

    public void refresh() {
        page = 1;
        requestCards();
    }

    private void requestCards() {
        ApiRequests.getInstance().getMusicQuestionCard(MusicListDialogFragment.TAG, page, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void failure(Throwable e) {
                // Network callbacks can arrive after the dialog is gone, so the view is checked
                // first.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().onGrabFinished();
                // A failed request also turns load-more off in the dialog.
                getUI().setCardsVisible(false);
            }

            @Override
            public void completed(Object obj) {
                onCardsLoaded((ResponseMusicQuestionCard) obj);
            }

            public void onCardsLoaded(ResponseMusicQuestionCard response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // The refresh and load-more indicators are stopped before the null check, so a
                // null response does not leave them running.
                getUI().onGrabFinished();
                if (response == null) {
                    return;
                }

                DataMusicQuestionCardResp data = response.getData();
                // First page replaces the list instead of appending
                if (page == 1) {
                    // page still holds the requested page here, because it is incremented only
                    // below; after refresh it is 1, so the old list is dropped.
                    cards.clear();
                }

                boolean grabButtonEnabled = false;
                if (data != null) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        // Example: page 1 returns 20 cards, the list holds 20 and page becomes 2.
                        // If page 2 then returns none, load-more is switched off and page stays 2.
                        page++;
                        cards.addAll(data.getData());
                        getUI().setCardsVisible(true);
                    } else {
                        getUI().setCardsVisible(false);
                    }
                    // The response count drives the count text and whether the edit button shows.
                    getUI().showCountdown(data.getCount());
                }
                getUI().showQuestionCards(cards);

                // True exactly when no cards are held, which makes the dialog show its empty view.
                grabButtonEnabled = (cards.size() <= 0);
                getUI().setGrabButtonEnabled(grabButtonEnabled);
            }
        });
    }

    public void deleteCards(String cardIds) {
        // The waiting dialog is shown before the request and dismissed whether the request
        // succeeds or fails.
        getUI().showWaitingDialog();
        // cardIds is the comma-separated string from joinSelectedIds, e.g. "3,7".
        ApiRequests.getInstance().updateMusicCardText(MusicListDialogFragment.TAG, "", cardIds, new ResponseCallback() {
            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();
            }

            @Override
            public void completed(Object obj) {
                onDeleteResult((ResponseNoData) obj);
            }

            public void onDeleteResult(ResponseNoData response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();

                // Only a successful response makes the view leave edit mode and clear its rows.
                // Otherwise edit mode and the current selection stay as they are.
                if ((response != null) && response.isSuccess()) {
                    getUI().hideQuestion();
                }
            }
        });
    }
}
