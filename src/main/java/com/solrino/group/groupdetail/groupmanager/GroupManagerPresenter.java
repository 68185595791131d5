/*
 * Presenter for the group management party list. It either shows a list handed in through
 * setParties or pages party data from GroupApiManager into one shared list, and it submits the
 * deletion of selected parties. The parties, page, loaded and groupId fields are shared across
 * these calls. setParties supplies groupId, so it must run before any load or delete. Every
 * network callback checks isActivityExist before it touches the view.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataPartyInfoList;
import com.solrino.group.network.response.ResponsePartyList;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerPresenter extends BasePresenter<GroupActivityView> {

    /**
     * Shared list shown by the view: showParties replaces it, and each successful page load
     * appends to it.
     */
    private List<DataPartyInfo> parties = new ArrayList<>();

    /**
     * Set only by setParties when it gets a non-empty list; it tells showParties to skip the
     * network.
     */
    private boolean loaded;
    /**
     * Page number of the next request, starting at 1; it advances only after a non-empty page
     * arrives.
     */
    private int page = 1;
    private long groupId;
    private int pageSize = 20;


    public void setParties(long groupId, List<DataPartyInfo> parties) {
        // groupId is stored even when the list is empty, so a later fetch still targets the right
        // group.
        this.groupId = groupId;
        if(parties == null || parties.isEmpty()) {
            return;
        }

        this.parties.clear();
        this.parties.addAll(parties);
        loaded = true;
        // The supplied list counts as page 1, so the next loadParties call asks for page 2.
        page = 2;
    }

    /**
     * 展示组局活动
     */
    public void showParties() {
        if(loaded){
            getUI().showActivities(parties);
        } else {
            page = 1;
            // A fresh list keeps stale entries out of the first fetched page.
            parties = new ArrayList<>();
            loadParties();
        }
    }

    /**
     * 加载组局活动数据
     */
    public void loadParties() {
        // "2,3" and 2 are passed through to the API unchanged; page and pageSize (20) choose the
        // slice.
        GroupApiManager.getInstance().fetchPartyList(getUI().getPageName(), groupId,
                "2,3"
                , 2, page, pageSize, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handlePartiesResponse((ResponsePartyList) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().onLoadFinished();
                        }
                    }

                    public void handlePartiesResponse(ResponsePartyList response) {

                        if (isActivityExist()) {
                            getUI().onLoadFinished();
                            DataPartyInfoList partyList = response.getData();
                            // An empty page ends paging: hasMore is set to false and page is not
                            // advanced.
                            if (partyList.getData() == null || partyList.getData().isEmpty()) {
                                getUI().setHasMore(false);
                                return;
                            }

                            parties.addAll(partyList.getData());
                            getUI().showActivities(parties);
                            // For example, after page 1 arrives the next call requests page 2.
                            page++;
                            getUI().setHasMore(true);
                        }
                    }
                });
    }

    /**
     * 删除组局活动
     * @param selectedParties 需要删除的组局活动
     */
    public void removeParties(List<DataPartyInfo> selectedParties) {
        if(selectedParties == null || selectedParties.isEmpty()){
            return;
        }

        String partyIds = buildIdString(selectedParties);
        // The value 1 is passed unchanged. The completed callback reports success without reading
        // the response, and parties is not modified here.
        GroupApiManager.getInstance().deleteOrRestoreParty(getUI().getPageName(), groupId,
                partyIds, 1, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleRemoveResponse((ResponseNoData) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if(isActivityExist()){
                            getUI().onSubmitResult(false);
                        }
                    }

                    public void handleRemoveResponse(ResponseNoData response){
                        if(isActivityExist()){
                            getUI().onSubmitResult(true);
                        }
                    }
                });
    }

    /**
     * 构建组局活动的id字符串
     *
     * @param parties 组局活动列表
     * @return 组局活动的id字符串
     */
    private String buildIdString(List<DataPartyInfo> parties) {

        StringBuilder sb = new StringBuilder();
        int size = parties.size();
        for(int i =0; i < size; i++ ){
            DataPartyInfo info = parties.get(i);
            // Every id except the last is followed by a comma, so ids 5, 7 and 9 give "5,7,9" and
            // a single id 9 gives "9".
            if (i < size - 1){
                sb.append(info.getId() + ",");
            } else {
                sb.append(String.valueOf(info.getId()));
            }
        }
        return sb.toString();
    }
}
