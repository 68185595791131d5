/*
 * Pages through the group list endpoint for a user and flag, and sends join/exit requests.
 * pageIndex is shared by both loading paths: resetPaging sets it to 1, and each response with a
 * non-null group list is passed to the view with the current page number before pageIndex is
 * incremented. Join/exit results reach the view through updateJoinState only when the server
 * reports success.
 */
package com.solrino.person.sub.group;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.data.DataMyGroupList;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;

import java.util.List;

public class MyGroupPresenter extends BasePresenter<GroupListView> {

    /**
     * Starts at 0 and stays there until resetPaging sets it to 1.
     */
    private int pageIndex;

    private int pageSize = 20;

    /**
     * 加载圈子列表
     */
    public void loadMyGroups(long userId,int flag) {

        ApiRequests.getInstance().getMyGroupList(MyGroupFragment.TAG,
                pageIndex, pageSize,
                flag,
                userId,
                new ResponseCallback<ResponseMyGroupList>() {

                    @Override
                    public void completed(ResponseMyGroupList result) {
                        handleResponse(result);
                    }

                    @Override
                    public void failure(Throwable ex) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().onLoadFinished();
                        // A failure is reported as a null page, which the view handles like an
                        // empty one. pageIndex is not advanced, so the next load asks for the same
                        // page.
                        getUI().onGroupsLoaded(null, pageIndex);
                    }


                    private void handleResponse(ResponseMyGroupList result) {
                        if (!isActivityExist()) {
                            return;
                        }

                        getUI().onLoadFinished();

                        // A null result or null data is passed to the view as null, like a failure.
                        if (result == null || result.getData() == null) {
                            getUI().onGroupsLoaded(null, pageIndex);
                            return;
                        }
                        DataMyGroupList dataList = result.getData();

                        List<DataGroupInfo> groupInfoList = dataList.getGroupList();

                        // The view sees the page number before the increment, so page 1 replaces
                        // its data.
                        getUI().onGroupsLoaded(groupInfoList, pageIndex);

                        // An empty but non-null list still advances the page.
                        if (groupInfoList != null) {
                            pageIndex++;
                        }

                    }
                });
    }


    /***
     * 加入或退出圈子
     */
    public void joinGroup(long groupId,final int flag,final int position){
        // flag is the item's current join state: 0 sends a join and 1 sends an exit. It is passed
        // back to updateJoinState unchanged.
        ApiRequests.getInstance().getJoinGroupMsgData(MyGroupFragment.TAG,
                groupId, flag,new ResponseCallback<ResponseJoinGroupMsgData>() {

                    @Override
                    public void completed(ResponseJoinGroupMsgData result) {
                        handleResponse(result);
                    }

                    @Override
                    public void failure(Throwable ex) {
                    }


                    private void handleResponse(ResponseJoinGroupMsgData result) {

                        // The view is updated only when the server reports success. A network
                        // failure changes nothing.
                        if (result.isSuccess()) {
                            DataJoinGroupMsg dataList = result.getData();

                            if(dataList!=null){
                                // A toast is shown only when the server returns group type 1 with
                                // a non-empty message.
                                if(dataList.getGroupType()==1){
                                    String toastMessage = dataList.getToastMessage();
                                    if(!TextUtils.isEmpty(toastMessage)){
                                        ToastUtils.showToast(toastMessage);
                                    }
                                }
                            }
                        }

                        // The view is updated only on success and only while the UI is present and
                        // not destroyed.
                        if(!result.isSuccess() || getUI()==null || getUI().isDestoryed()){
                            return;
                        }

                        getUI().updateJoinState(flag,position);

                    }
                });

    }

    /***
     * 重置数据
     */
    public void resetPaging() {
        // Either way pageIndex ends at 1.
        if (pageIndex == 1) {
            return;
        }
        pageIndex = 1;
    }
}
