/*
 * Loads a paged list of fan or follow entries for a user and pushes it to FansView. loadFans
 * resets paging to page 1, first showing any locally cached list, and dispatchRequest picks one of
 * two endpoints by fansType. Each response goes to cacheFansPage when userId is the current
 * account's uid, and to appendFans otherwise. Both handlers share pageIndex and fansList: page 1
 * replaces the list, later pages extend it, and pageIndex advances after each accepted page. A
 * first page too short to fill the screen triggers loadMoreFans at once.
 */
package com.solrino.person.sub.fans;

import com.solrino.base.bean.data.DataFans;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.cache.DataCache;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FansPresenter extends BasePresenter<FansView> {

    private int fansType;
    private long userId;
    /**
     * Sent as the page size with every request, whichever endpoint is used.
     */
    private int pageSize = 100;
    /**
     * The 1-based page the next request asks for. loadFans resets it to 1, and the two response
     * handlers advance it after they accept a page.
     */
    private int pageIndex = 1;
    /**
     * The accumulated list handed to the view. It is null until the first page arrives. Page 1
     * replaces the reference with the response's own list, so later pages are added into that list
     * object.
     */
    private List<DataFansBean> fansList;

    /**
     * 最大的数据加载量
     */
    private final int maxListSize = 100;

    /**
     * 加载我的粉丝或我的关注列表
     */
    public void loadFans(int fansType, long userId) {
        this.userId = userId;
        this.fansType = fansType;

        // The cache is shown only before any page has loaded, and only for types other than 2 and
        // 3. The lookup uses the view's fans type and userId.
        if (fansList == null && fansType != 3
                && fansType != 2) {
            ArrayList<DataFansBean> localCacheList = DataCache.getFansInterestList(getUI().getFansType(), userId);
            if (localCacheList != null && localCacheList.size() > 0) {
                getUI().setFansList(localCacheList);
            }
        }
        // Resetting here makes the handlers treat the next response as a fresh first page rather
        // than appending to the old list.
        pageIndex = 1;
        dispatchRequest(fansType, userId, pageIndex, pageSize);
    }

    /**
     * Requests whatever page pageIndex currently points at, without resetting it.
     */
    public void loadMoreFans(int fansType, long userId) {
        dispatchRequest(fansType, userId, pageIndex, pageSize);
    }

    /**
     * Types 1 and 3 use getFansList, and types 0 and 2 use getFollowList. Any other value sends no
     * request, so the view never gets onLoadFinished.
     */
    private void dispatchRequest(int fansType, long userId, int pageIndex, int pageSize) {
        if (fansType == 1) {
            requestFansAlt(userId, pageIndex, pageSize);
        } else if (fansType == 0) {
            requestFans(userId, pageIndex, pageSize);
        } else if (fansType == 2) {
            requestFans(userId, pageIndex, pageSize);
        } else if (fansType == 3){
            requestFansAlt(userId, pageIndex, pageSize);
        }
    }

    private void requestFans(final long userId, int pageIndex, int pageSize) {
        ApiRequests.getInstance().getFollowList(userId, pageIndex, pageSize, MyFansListActivity.PAGE_NAME, new ResponseCallback<ResponseFansList>() {
            @Override
            public void completed(ResponseFansList result) {
                handleFansResponse(result);
            }

            @Override
            public void failure(Throwable ex) {
                if (!isActivityExist()) {
                    return;
                }
                // Loading ends on failure too. pageIndex is unchanged, so a retry asks for the
                // same page.
                getUI().onLoadFinished();
            }

            private void handleFansResponse(ResponseFansList result) {

                if(!isActivityExist()) {
                    return;
                }
                // Runs before the result is checked, so the loading state ends even for
                // unsuccessful or empty responses.
                getUI().onLoadFinished();
                if (result == null || !result.isSuccess()) {
                    return;
                }

                DataFans dataFansList = result.getData();
                if (dataFansList == null || dataFansList.getListData() == null) {
                    return;
                }

                // For the current account, cacheFansPage also saves page 1 to DataCache and has no
                // size cap. For other users, appendFans caps the list at maxListSize.
                if(userId == ServiceLocator.getInstance().getAccountService().getCurrentUid()){
                    cacheFansPage(dataFansList);
                }else {
                    appendFans(dataFansList);
                }

            }
        });
    }

    /**
     * Same flow as requestFans, but against getFansList.
     */
    private void requestFansAlt(final long userId, int pageIndex, int pageSize) {
        ApiRequests.getInstance().getFansList(userId, pageIndex, pageSize, MyFansListActivity.PAGE_NAME, new ResponseCallback<ResponseFansList>() {
            @Override
            public void completed(ResponseFansList result) {
                handleFansResponse(result);
            }

            @Override
            public void failure(Throwable ex) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().onLoadFinished();
            }

            private void handleFansResponse(ResponseFansList result) {

                if(!isActivityExist()) {
                    return;
                }
                getUI().onLoadFinished();
                if (result == null || !result.isSuccess()) {
                    return;
                }

                final DataFans dataFansList = result.getData();
                if (dataFansList == null || dataFansList.getListData() == null) {
                    return;
                }
                if(userId == ServiceLocator.getInstance().getAccountService().getCurrentUid()){
                    cacheFansPage(dataFansList);
                }else {
                    appendFans(dataFansList);
                }
            }
        });
    }

    /**
     * 添加更多数据
     */
    private void appendFans(DataFans dataFansList) {
        // On page 1 the response list becomes fansList outright.
        if (pageIndex == 1) {
            fansList = dataFansList.getListData();
            int maxSize = fansList.size();
            // A first page already holding 100 or more entries stops paging: pageIndex is not
            // advanced and setRefreshing(false) is passed.
            if (maxSize < maxListSize) {
                pageIndex++;
                // If the rows do not fill the screen, the next page is fetched straight away.
                // Because each response re-enters this method with pageIndex now 2, this chains
                // only once from page 1.
                if (!isPageFull(fansList.size())) {
                    this.getUI().setRefreshing(false);
                    loadMoreFans(fansType, userId);
                } else {
                    this.getUI().setRefreshing(true);
                }
            } else {
                this.getUI().setRefreshing(false);
            }
        } else {
            // An empty later page returns with setRefreshing(false) and does not touch the view's
            // list.
            if (dataFansList.getListData() == null || dataFansList.getListData().size() <= 0) {
                this.getUI().setRefreshing(false);
                return;
            }
            ArrayList<DataFansBean> newFansList = dataFansList.getListData();
            // Worked example: with 80 held and 30 new, 80 + 30 = 110 > 100, so size = 20. Only the
            // first 20 new entries are added, giving exactly 100, and setRefreshing(false) is
            // passed.
            if (fansList.size() + newFansList.size() > maxListSize) {
                int size = maxListSize - fansList.size();
                for (int i = 0; i < size; i++) {
                    fansList.add(newFansList.get(i));
                }
                this.getUI().setRefreshing(false);
            } else {
                // The list stays within the cap, so all new entries are added and
                // setRefreshing(true) is passed.
                this.fansList.addAll(dataFansList.getListData());
                this.getUI().setRefreshing(true);
            }
            // Advances in both branches above, including when the cap was just reached.
            pageIndex++;
        }
        // The view gets the same list object on every call, not a copy made here.
        getUI().setFansList(fansList);
    }

    /**
     * 添加更多数据
     */
    private void cacheFansPage(DataFans dataFansList) {
        // Unlike appendFans there is no maxListSize cap here, so the current account's list can
        // grow by a full page on every load-more.
        if (pageIndex==1) {
            fansList = dataFansList.getListData();
            // Only page 1 is cached, keyed by the view's fans type; loadFans reads it back before
            // the next first request.
            DataCache.saveFansInterestList(dataFansList.getListData(), getUI().getFansType());
            pageIndex++;
            if (!isPageFull(fansList.size())) {
                this.getUI().setRefreshing(false);
                loadMoreFans(fansType, userId);
            } else {
                this.getUI().setRefreshing(true);
            }
        } else {
            if (dataFansList.getListData() == null || dataFansList.getListData().size() <= 0) {
                this.getUI().setRefreshing(false);
                return;
            }
            // Every non-empty later page passes setRefreshing(true) and increments pageIndex.
            this.getUI().setRefreshing(true);
            this.fansList.addAll(dataFansList.getListData());
            pageIndex++;
        }

        getUI().setFansList(fansList);
    }


    /**
     * Returns true when listSize rows of 65dp would reach the screen height. For example, if
     * dip2px gives 195px per row on a 1920px screen, 10 rows give 1950 >= 1920, so the result is
     * true.
     */
    private boolean isPageFull(int listSize) {
        int itemHi = DensityUtils.dip2px(getContext(),65f); //65是每个item的高度
        int realRequestHi = listSize * itemHi;
        return realRequestHi >= DensityUtils.getScreenHeight(getContext());
    }

}
