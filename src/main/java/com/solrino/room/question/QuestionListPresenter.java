/*
 * Drives a room's question-and-answer list screen: it pages questions from the server into an
 * in-memory list, hands that list to the attached view, starts the ask-question flow and updates
 * the room's minimum question price. loadBundleArgs should run first, since roomId, roomStatus and
 * the other room fields it fills are sent with later requests. The chosen filter tab is static, so
 * every presenter instance shares it until resetSelectedTab puts it back to TYPE_ALL. Network
 * results come back through ResponseCallback objects, and the handlers that touch the view first
 * check that it exists and is not destroyed.
 */
package com.solrino.room.question;

import android.os.Bundle;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表
 */
public class QuestionListPresenter extends BasePresenter<QuestionListView> {

    /**
     * Filter values sent to the server as the tab argument of getQuestionList.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_ANSWERED = 2;
    public static final int TYPE_UNANSWERED = 3;

    /**
     * Number of questions requested per page; also caps how many prices askQuestion passes on.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Static, so a tab chosen in one screen carries over to the next presenter until
     * resetSelectedTab is called.
     */
    private static int selectedTab = TYPE_ALL;

    /**
     * Next page to request; refreshQuestions resets it to 1 and each non-empty page moves it
     * forward by one.
     */
    private int pageNum = 1;
    /**
     * Never changed here, so every list request is sent with list type 2.
     */
    private int listType = 2;
    private long roomId = 0;
    private int roomStatus = 4;
    private long anchorUid = 0;
    private long lowestPrice;
    private String roomTitle;
    private String nickName;
    private boolean commentForbidden;

    /**
     * Every question loaded so far across pages, in arrival order; cleared only when page 1 comes
     * back.
     */
    private List<DataQuestionBean> questions = new ArrayList<>();

    public static void resetSelectedTab() {
        selectedTab = TYPE_ALL;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Changes the filter and asks the view to refresh itself rather than requesting data directly;
     * getUI() is used without a null check, so a view must be attached.
     */
    public void updateTab(int tab) {
        selectedTab = tab;
        QuestionListView view = getUI();
        view.refreshList();
    }

    public void loadBundleArgs(Bundle args) {
        roomId = args.getLong("roomId");
        roomStatus = args.getInt("roomStatus");
        anchorUid = args.getLong("uid");
        roomTitle = args.getString("roomTitle");
        nickName = args.getString("nickName");
        lowestPrice = args.getLong("room_lowest_price");
        commentForbidden = args.getBoolean("user_be_forbided_comment");
        boolean isHost = args.getBoolean("isHost");

        int unansweredNum = args.getInt("room_unanswer_question_num");
        // Example: a host entering a room with 3 unanswered questions opens on TYPE_UNANSWERED; a
        // non-host, or a room with 0, keeps the current tab.
        if (unansweredNum > 0 && isHost) {
            //如果房间有未回答数并且是房主，则默认显示未回答列表
            updateTab(TYPE_UNANSWERED);
        }
    }

    public void askQuestion() {
        // Users barred from commenting get a toast and never reach the create screen.
        if (commentForbidden) {
            if (getUI() != null) {
                getUI().showToast(R.string.user_be_forbided_ask_question);
            }
            return;
        }
        // Clamps to PAGE_SIZE: with 35 loaded questions only the first 20 prices are collected,
        // with 7 all 7 are.
        int size = questions.size();
        if (size > PAGE_SIZE) {
            size = PAGE_SIZE;
        } else {
            size = questions.size();
        }
        ArrayList<Integer> lowestPrices = new ArrayList<>(); // 列表中前 PAGE_SIZE 个问题的价格
        for (int i = 0; i < size; i++) {
            DataQuestionBean dataQuestionBean = questions.get(i);
            // The gold price is narrowed to int before being sent on.
            lowestPrices.add((int) dataQuestionBean.getGoldPrice());
        }

        // lowestPrice is whatever was last stored by loadBundleArgs, loadLowestPrice or
        // setLowestPrice.
        CreateNewQuestionActivity.start(getContext(), roomId, roomStatus, roomTitle, anchorUid,
                nickName, lowestPrice, lowestPrices);
        EventTracker.onEvent(getContext(), "click_liveroom_audience_question");
    }

    public void switchTab(int tab) {
        selectedTab = tab;
        refreshQuestions();
    }

    /**
     * Turns the view's refresh indicator on before the request; the list handler turns it off only
     * when a page comes back empty.
     */
    public void refreshQuestions() {
        pageNum = 1;
        // 从第一页开始重新加载
        getUI().setRefreshing(true);
        loadQuestionList();
    }

    public void loadQuestionList() {
        // Sends the current tab and page; the response handler decides whether pageNum advances.
        ApiRequests.getInstance().getQuestionList(listType, roomId, selectedTab,
                pageNum, PAGE_SIZE, "Android_QuestionListFragment", new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        handleQuestionList((ResponseQuestionList) data);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // On failure the questions already loaded are shown again unchanged, so
                        // earlier pages stay visible.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        getUI().onRetry();
                        getUI().showData(questions);
                    }

                    void handleQuestionList(ResponseQuestionList resp) {
                        // A failed or unsuccessful response, or a view that is gone, leaves
                        // questions and pageNum untouched.
                        if (resp == null || !resp.isSuccess() || getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        DataQuestionList data = resp.getData();
                        List<DataQuestionBean> list = null;
                        if (data != null) {
                            list = data.getData();
                        }

                        getUI().onRetry();
                        // 请求有数据
                        if (list != null) {
                            // 第一页,清空旧数据
                            if (pageNum == 1) {
                                questions.clear();
                                // The raw response object goes to showQuestionList only for the
                                // first page, before its items are appended below.
                                getUI().showQuestionList(data);
                            }
                            // 加载更多的时候返回了空数据
                            if (list.size() == 0) {
                                //没有更多的数据了,不做加载
                                getUI().setRefreshing(false);

                            } else {
                                // Trace: after a refresh, a page of 20 sets pageNum to 2; a later
                                // empty page stops the indicator and leaves pageNum at 2, so the
                                // next load asks for page 2 again.
                                pageNum += 1;
                            }
                            // 将请求回来的数据追加到list中
                            questions.addAll(list);
                        }
                        // 将问题展示出来
                        getUI().showData(questions);

                    }
                });

    }

    public void deleteQuestion(DataQuestionBean questionBean) {
        // Sends the delete request keyed by the question's id.
        ApiRequests.getInstance().deleteQuestion(questionBean.getQuestionId(), "Android_QuestionListFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDeleteResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleDeleteResult(ResponseNoData data) {
            }
        });
    }

    public void loadLowestPrice() {
        // Fetches the room's floor price for questions.
        ApiRequests.getInstance().getQuestionLowestPrice(roomId, "Android_QuestionListFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleLowestPrice((ResponseLowestPrice) data);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleLowestPrice(ResponseLowestPrice data) {
                // Like the list handler, this one checks whether the view is still there before
                // calling into it.
                if (data == null || data.getData() == null) {
                    return;
                }

                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().setLowestPrice(data.getData().getQuestionFloorGoldPrice());
                }
                // Stored even when the view is gone, so a later askQuestion still passes the
                // fetched price.
                lowestPrice = data.getData().getQuestionFloorGoldPrice();
            }
        });
    }

    public void setQuestionPrice() {
        // The number taken from getQuestionCount is the price sent to the server below.
        int questionId = getUI().getQuestionCount();
        // Accepts 0 through 1000000 inclusive; for example -5 or 1000001 shows the range toast and
        // nothing is sent.
        if (questionId < 0 || questionId > 1000000) {
            getUI().showToast(R.string.create_live_money_range);
            return;
        }
        // Values inside the range must also pass DensityUtils.isPriceValid, otherwise a different
        // toast is shown and nothing is sent.
        if (!DensityUtils.isPriceValid(questionId)) {
            ToastUtils.show(getString(R.string.price_compatiable));
            return;
        }
        ApiRequests.getInstance().setQuestionLowestPrice(roomId, questionId, "Android_QuestionListFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handlePriceModified((ResponseLowestPrice) data);
                    }

                    @Override
                    public void failure(Throwable e) {
                    }

                    public void handlePriceModified(ResponseLowestPrice data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // The view gets the floor price echoed back by the server rather than the
                        // value entered.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showToast(R.string.modify_success);
                            getUI().setQuestionId(data.getData().getQuestionFloorGoldPrice());
                        }
                        // Logged with the application context, so it is recorded even when the
                        // view has been destroyed.
                        EventTracker.onEvent(AppManager.getInstance().getContext(), "click_liveroom_anchor_question_setprice_success");
                    }
                });
    }

    /**
     * Lets the host screen replace the price that askQuestion forwards.
     */
    public void setLowestPrice(long lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

}
