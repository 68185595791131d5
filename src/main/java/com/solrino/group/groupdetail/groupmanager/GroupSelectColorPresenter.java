/*
 * Makes the two requests for the theme-colour screen. loadClassifications fetches the material
 * sorts and passes the classification list to the view; modifyGroup saves an edit. Both check
 * isActivityExist() before they touch the view.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DataMaterialSort;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

/**
 * 描述：选择群主题色
 *
 * @Description 启动当前类表示 ： 群资料修改
 */
public class GroupSelectColorPresenter extends BasePresenter<GroupColorView> {

    /**
     * Request tag; it holds the same text as the fragment's GROUP_SELECT_COLOR_TAG.
     */
    private static final String GROUP_SELECT_COLOR = "Android_GroupSelectColorFragment";

    /**
     * 修改群
     */
    public void modifyGroup(String tag, long id, EditDataGroup group) {
        // A null edit is ignored and no callback follows.
        if (null == group) {
            return;
        }

        GroupApiManager.getInstance().saveGroup(false, tag, id, group, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleModifyResult(((ResponseNoData) o));
            }

            public void handleModifyResult(ResponseNoData o) {
                // Only a non-null, successful response reaches the view, as true. A null or
                // unsuccessful response produces no callback at all, so the view only hears false
                // through failure().
                if (o != null && o.isSuccess() && isActivityExist()) {
                    getUI().onModifyResult(true);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().onModifyResult(false);
                }
            }
        });
    }

    /**
     * materialType and sortType are passed through unchanged; the fragment passes 55 and 1.
     */
    public void loadClassifications(int materialType, int sortType) {
        ApiRequests.getInstance().getMaterialSort(
                GROUP_SELECT_COLOR,
                materialType,
                sortType,
                new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleClassifications(((MaterialSortResponse) o));
                    }

                    public void handleClassifications(MaterialSortResponse o) {
                        // A null response, an unsuccessful one, or a screen that no longer exists
                        // ends the load silently.
                        if (o == null) {
                            return;
                        }

                        if (!o.isSuccess()
                                || !isActivityExist()) {
                            return;
                        }

                        DataMaterialSort data = o.getData();
                        // When data is null, showClassifications is not called. A null list inside
                        // data is passed on, and the fragment ignores it.
                        if (data != null) {
                            getUI().showClassifications(data.getClassificationRespList());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                }
        );
    }
}
