/*
 * Loads the user's honors 20 per page, feeds them to EditHonorView, and submits the chosen honors
 * as a comma-joined id list. A single page counter is shared by refresh, loadNextPage and the
 * response callbacks. It is moved before each request and moved back when a later page fails or
 * returns no list. Every callback checks isActivityExist before touching the UI, so responses that
 * arrive after the screen is gone are dropped.
 */
package com.solrino.person.edit.honor;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataHonorList;
import com.solrino.person.network.response.ResponseHonorList;

import java.util.List;

public class EditHonorPresenter extends BasePresenter<EditHonorView> {
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based; callbacks read it when the response arrives to choose between replacing and
     * appending.
     */
    private int page = 1;

    public void refresh() {
        page = 1;
        requestHonors();
    }

    /**
     * Increments before requesting; the callbacks decrement it again if this page fails or comes
     * back without a list.
     */
    public void loadNextPage() {
        page++;
        requestHonors();
    }

    private void requestHonors() {
        PersonApiClient.getInstance().getHonorList(getUI().getPageName(), page, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleHonorList(((ResponseHonorList) o));
            }

            public void handleHonorList(ResponseHonorList responseHonorList) {
                if (isActivityExist()) {
                    // Loading is finished before the null-data check so the indicators stop even
                    // on an empty response.
                    getUI().onLoadFinished();
                    DataHonorList data = responseHonorList.getData();
                    if (data == null) {
                        return;
                    }
                    // Header info (rules, limit, display count) is taken only from the first page.
                    if (page == 1) {
                        getUI().showHonorInfo(data);
                    }
                    List<UserHonorResp> userHonorRespList = data.getUserHonorRespList();
                    if (page == 1) {
                        if (userHonorRespList != null && userHonorRespList.size() > 0) {
                            getUI().setLoadingMore(false);
                            getUI().setHasMore(false);
                            getUI().showHonors(userHonorRespList);
                        } else {
                            getUI().showHonors(null);
                            getUI().setHasMore(true);
                        }

                    } else {
                        // For later pages an empty list only stops refreshing and keeps the page
                        // number, while a null list rolls it back, e.g. page 3 null returns to 2
                        // so the next loadNextPage asks for 3 again.
                        if (userHonorRespList != null) {
                            if (userHonorRespList.size() > 0) {
                                getUI().appendHonors(userHonorRespList);
                            } else {
                                getUI().setRefreshing(false);
                            }
                        } else {
                            page--;
                        }

                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().onLoadFinished();
                    // A failed first page clears the list; a failed later page is rolled back so
                    // it can be retried.
                    if (page == 1) {
                        getUI().setHasMore(true);
                        getUI().showHonors(null);
                    } else {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * A null list sends nothing; otherwise ids are joined with commas and no trailing comma, e.g.
     * ids 4 and 9 give "4,9", and an empty list sends an empty string.
     */
    public void submitHonors(List<UserHonorResp> checkedHonors) {
        if (checkedHonors != null) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = checkedHonors.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(checkedHonors.get(i).getId());
                if (i < size - 1) {
                    stringBuilder.append(",");
                }
            }
            // The waiting dialog is dismissed on both outcomes; only success closes the page, so
            // after a failure the selection stays on screen.
            getUI().showWaitingDialog();
            PersonApiClient.getInstance().updateUserTag(getUI().getPageName(), stringBuilder.toString(), new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    onSubmitted(((ResponseNoData) data));
                }

                public void onSubmitted(ResponseNoData data) {
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().closePage();
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                    }
                }
            });
        }
    }

    /**
     * Opens the membership recharge scheme URL through the page router.
     */
    public void openMembership() {
        PageRouter.openUrl(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
    }
}
