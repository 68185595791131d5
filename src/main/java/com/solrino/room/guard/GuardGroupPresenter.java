/*
 * Fetches guard group members page by page and feeds them to a GuardGroupView, holding at most 100
 * entries. refresh and loadMore both go through requestGuardGroups, which sends the current
 * pageIndex and pageSize; its response handler turns errors into onFailure and successful
 * responses into onListSuccess with the member list. onListSuccess branches on the request type: a
 * refresh replaces groupList with the received page, while a load-more appends to it until
 * PAGE_LIMIT is reached. A refresh advances pageIndex only when its page is non-empty, and a
 * load-more advances it whenever it does not stop at the cap.
 */
package com.solrino.room.guard;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.bean.data.DataGuardGroupList;
import com.solrino.base.bean.response.ResponseGuardGroup;
import com.solrino.base.callback.DataCallback;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护团 成员列表  presenter
 */
public class GuardGroupPresenter extends BasePresenter<GuardGroupView> {

    /**
     * Entries currently shown; a refresh points it at the received page and each load-more appends
     * to it.
     */
    private List<DataGuardGroup> groupList;
    /**
     * Requested page size; a refresh that returns at least this many entries passes false to
     * setRefreshing.
     */
    private int pageSize = 100;
    private int pageIndex = 1;
    private DataCallback callback;
    /**
     * Request types carried through the request into the callback so one handler can tell a
     * refresh from a load-more.
     */
    private final int TYPE_REFRESH = 2;
    private final int TYPE_LOAD_MORE = 1;
    /**
     * Upper bound on the total entries kept in groupList across load-more pages.
     */
    private final int PAGE_LIMIT = 100;

    public GuardGroupPresenter() {
        callback = new DataCallback() {

            @Override
            public void onSuccess(int type, Object data) {
            }

            @Override
            public void onListSuccess(int type, List data) {
                // A null list or a gone activity drops the result without ending the loading
                // state.
                if (null == data || !isActivityExist()) {
                    return;
                }
                getUI().onLoadFinished();

                switch (type) {
                    case TYPE_LOAD_MORE: // 加载更多
                        if (groupList == null) {
                            groupList = new ArrayList<DataGuardGroup>();
                        }
                        // While pageIndex is still 1 the incoming page is the first one, so any
                        // entries left from before are dropped instead of being doubled.
                        if (pageIndex == 1 && groupList.size() > 0) {
                            groupList.clear();// 如果是刷新，先把之前拿到的原数据清空
                        }
                        // 已有数据达到 100 个，不再请求
                        if (PAGE_LIMIT <= groupList.size()) {
                            getUI().setRefreshing(false);
                            return; // 如果人数达到100，不继续加载
                        }
                        // 如果拉取加上现有的数据超过 100 个，截取到 100 个
                        if (PAGE_LIMIT <= groupList.size() + data.size()) {
                            int difference = PAGE_LIMIT - groupList.size();
                            for (int i = 0; i < difference; i++) {
                                groupList.add((DataGuardGroup) data.get(i));
                            }
                        } else { // 普通拉取
                            groupList.addAll(data);
                        }
                        getUI().showGuardGroups(groupList);

                        // An empty page or a list that has reached 100 passes false to
                        // setRefreshing, and a non-empty page that leaves the list under 100
                        // passes true.
                        if (data == null || data.size() == 0) { // 无数据
                            getUI().setRefreshing(false);
                        } else if (groupList.size() < PAGE_LIMIT) { // 守护数据没超过 100 个
                            getUI().setRefreshing(true);
                        } else { // 超过 100 个，不在请求新数据
                            getUI().setRefreshing(false);
                        }
                        pageIndex++;
                        break;
                    case TYPE_REFRESH:
                        // groupList now holds the received list object itself, so later load-more
                        // pages are appended to that same list.
                        pageIndex = 1;
                        groupList = data;
                        if (null != groupList && groupList.size() > 0) {
                            // A non-empty refresh passes false to setHasMore, while an empty one
                            // passes true in the branch the existing comment marks as the blank
                            // page.
                            getUI().setHasMore(false);
                            getUI().showGuardGroups(groupList);

                            // Example: 100 entries received equals pageSize, so false is passed;
                            // 40 entries passes true.
                            if (groupList.size() >= pageSize) {
                                // 如果是刷新，那么刷新完后就不要请求更多了
                                getUI().setRefreshing(false);
                            } else {
                                getUI().setRefreshing(true);
                            }
                            pageIndex++;
                        } else if (groupList != null) {
                            getUI().showGuardGroups(groupList);
                            getUI().setHasMore(true); // 空白页
                            getUI().setRefreshing(false);
                        } else if (groupList == null) {
                            getUI().setRefreshing(false);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int type, String message) {
                // Failures also end the loading state, and a blank message shows no toast.
                if (!isActivityExist()) {
                    return;
                }
                getUI().onLoadFinished();

                if (!TextUtils.isEmpty(message)) {
                    getUI().showToast(message);
                }
            }
        };
    }

    /**
     * 下拉刷新
     */
    public void refresh(long roomID) {
        // Resets paging so the request asks for the first page; the success handler sets pageIndex
        // to 1 again before replacing the list.
        pageIndex = 1;
        requestGuardGroups(TYPE_REFRESH, roomID);
    }

    /**
     * 上拉加载
     */
    public void loadMore(long roomID) {
        // Reuses the current pageIndex, which the last applied page advanced.
        requestGuardGroups(TYPE_LOAD_MORE, roomID);
    }

    /**
     * type is final so the anonymous callback can hand it back unchanged to onListSuccess or
     * onFailure; roomID is the group ID the fragment passes in.
     */
    private void requestGuardGroups(final int type, long roomID) {
        ApiRequests.getInstance().getGuardGroup( // 直播间主播守护团
                GuardGroupFragment.TAG_PAGE_ANDROID, pageIndex, pageSize, roomID,
                new ResponseCallback() {

                    @Override
                    public void completed(Object object) {
                        handleResponse((ResponseGuardGroup) object);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Network errors are reported with the same generic string as unsuccessful
                        // responses.
                        callback.onFailure(type, getString(R.string.get_data_fail));
                    }

                    public void handleResponse(ResponseGuardGroup response) {
                        // Responses that are not successes end the loading state with the
                        // generic message.
                        if (!isActivityExist()) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            callback.onFailure(type, getString(R.string.get_data_fail));
                            return;
                        }
                        DataGuardGroupList list = response.getData();
                        // A successful response with no data object calls no callback, so the
                        // view's loading state is left as it was.
                        if (list != null) {
                            callback.onListSuccess(type, list.getMemberList());
                        }
                    }
                });
    }

}
