/*
 * One tab of the group list screen. Arguments give the list type (0 = joined, 1 = managed), the
 * user id and whether it is the viewer's own list. It builds a GroupListAdapter with itself as the
 * join listener, and a MyGroupPresenter. Refresh resets paging and loads page 1, and load-more
 * fetches the next page. The presenter answers through onGroupsLoaded and updateJoinState. Join
 * clicks run at once, exit clicks run after a confirm dialog, and both report analytics with page
 * ids chosen by listType and isMyself.
 */
package com.solrino.person.sub.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.helper.DialogHelper;
import com.solrino.person.R;
import com.solrino.person.search.contract.FollowCallback;

import java.util.HashMap;
import java.util.List;

public class MyGroupFragment extends BaseMvpListFragment implements FollowCallback, GroupListView {

    public static final String TAG = "Android_MyGroupFragment";

    public static final String KEY_UID = "uid";
    public static final String KEY_TYPE = "type";

    private static final String KEY_IS_MYSELF = "isMyself";


    private long userId;
    private int listType;
    private boolean isMyself;


    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createGroupAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createGroupPresenter();
    }

    public static MyGroupFragment newInstance(int listType, long uid,boolean isMyself) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE,listType);
        bundle.putLong(KEY_UID,uid);
        bundle.putBoolean(KEY_IS_MYSELF,isMyself);
        MyGroupFragment fragment = new MyGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPostCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPostCreateView(container, savedInstanceState);
        // Arguments are read after the base view setup and before any load is triggered from here.
        readArguments();
        titleBar.setVisibility(View.GONE);
        // Change animations are off, so notifyItemChanged after a join toggle rebinds the card
        // without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    private void readArguments(){
        Bundle bundle = getSavedData();
        if (bundle != null) {
            userId = bundle.getLong(KEY_UID, 0);
            listType = bundle.getInt(KEY_TYPE, 0);
            isMyself = bundle.getBoolean(KEY_IS_MYSELF,false);
        }
    }

    protected GroupListAdapter createGroupAdapter() {
        final GroupListAdapter groupListAdapter = new GroupListAdapter(getActivity());
        groupListAdapter.setJoinListener(this);
        groupListAdapter.setItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataGroupInfo groupInfo = groupListAdapter.getItem(position);
                // A click on a position without an item is ignored.
                if (groupInfo == null) {
                    return;
                }
                ServiceLocator.getInstance().getGroupModuleService().startGroupDetail(getContext(),groupInfo.getId());
                HashMap<String,String> map = new HashMap<>();
                map.put("group",String.valueOf(groupInfo.getId()));
                // The viewed user's id is added only when browsing someone else's groups. The same
                // rule holds for the join and exit events below.
                if(!isMyself){
                    map.put("user",String.valueOf(userId));
                }
                AnalyticsTracker.getInstance().newEvent("default", getEnterPageId())
                        .setCurrentPageId(getCurrentPageId())
                        .setBusinessType("1")
                        .setExtraData(map)
                        .report();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return groupListAdapter;
    }

    protected MyGroupPresenter createGroupPresenter() {
        MyGroupPresenter myGroupPresenter = new MyGroupPresenter();
        return myGroupPresenter;
    }

    @Override
    public void onLoadMore() {
        ((MyGroupPresenter) getPresenter()).loadMyGroups(userId, listType);
    }

    @Override
    public void onRefresh() {
        MyGroupPresenter myGroupPresenter = ((MyGroupPresenter) getPresenter());
        // Paging is reset first, so page 1 is requested and onGroupsLoaded replaces the adapter's
        // data.
        myGroupPresenter.resetPaging();
        myGroupPresenter.loadMyGroups(userId, listType);
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    public void onFollowResult(final long itemId, final int state, final int position) {

        // state is the item's join state before the click. 0 joins at once, 1 asks for
        // confirmation and then exits, and any other value does nothing.
        if(state==0){ //加入圈子
            ((MyGroupPresenter) getPresenter()).joinGroup(itemId,state, position);
            HashMap<String,String> map = new HashMap<>();
            map.put("group",String.valueOf(itemId));
            if(!isMyself){
                map.put("user",String.valueOf(userId));
            }
            AnalyticsTracker.getInstance().newEvent("relation", getJoinPageId())
                    .setCurrentPageId(getCurrentPageId())
                    .setBusinessType("1")
                    .setExtraData(map)
                    .report();
        }else if(state==1){ //退出圈子
            DialogHelper.showDropOutDialog(getActivity(), new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    ((MyGroupPresenter) getPresenter()).joinGroup(itemId,state, position);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("group",String.valueOf(itemId));
                    if(!isMyself){
                        map.put("user",String.valueOf(userId));
                    }
                    AnalyticsTracker.getInstance().newEvent("relation", getQuitPageId())
                            .setCurrentPageId(getCurrentPageId())
                            .setBusinessType("1")
                            .setExtraData(map)
                            .report();
                }
            });
        }
    }

    /**
     * 获取退出圈子页面id
     */
    private String getQuitPageId(){
        if(isMyself){
            if(listType==0){
                return "mygroup_list_quit";
            }else {
                return "managegroup_quit";
            }
        }else {
            if(listType==0){
                return "hisgroup_list_quit";
            }else {
                return "hismanagegroup_list_quit";
            }
        }
    }

    /**
     * 获取进入圈子页面id
     */
    private String getEnterPageId(){
        if(isMyself){
            if(listType==0){
                return "mygroup_list_enter";
            }else {
                return "managegroup_enter";
            }
        }else {
            if(listType==0){
                return "hisgroup_list_enter";
            }else {
                return "hismanagegroup_list_enter";
            }
        }
    }

    /***
     * 获取加入的id
     */
    private String getJoinPageId(){
        // Unlike the other ids, this one does not depend on isMyself.
        if(listType==0){
            return "hisgroup_list_join";
        }else {
            return "hismanagegroup_list_join";
        }
    }

    @Override
    public String getCurrentPageId() {
        if(isMyself){
            if(listType==0){
                return "mygroup_list";
            }else {
                return "mygroup_managed";
            }
        }else {
            if(listType==0){
                return "hisgroup_list";
            }else {
                return "hisgroup_managed";
            }
        }
    }

    @Override
    public void onGroupsLoaded(List<DataGroupInfo> groupInfos, int pageIndex) {
        GroupListAdapter adapter = (GroupListAdapter) getAdapter();
        // Page 1 replaces the adapter's data and later pages append. A null or empty page leaves
        // the data unchanged.
        if (groupInfos != null && groupInfos.size() > 0) {
            setHasMore(false);
            if (pageIndex == 1) {
                adapter.setData(groupInfos);
            } else {
                adapter.addData(groupInfos);
            }
            // createView returns this fragment, so setRefreshing is called on the fragment itself.
            this.createView().setRefreshing(true);
        } else {
            if (adapter.getItemCount() <= 0) {
                setHasMore(true);
            }
            // Passes false for a null or empty page; setHasMore(true) is set only when the adapter
            // holds no items.
            this.createView().setRefreshing(false);
        }
    }

    @Override
    public void updateJoinState(int joinState, int position) {
        GroupListAdapter adapter = (GroupListAdapter) getAdapter();
        DataGroupInfo dataGroupInfo = adapter.getItem(position);
        // joinState is the state before the click. 0 means a join succeeded, so the item is marked
        // joined.
        if(joinState==0){
            if(dataGroupInfo!=null){ //加入圈子
                dataGroupInfo.setIsJoin(1);
                adapter.notifyItemChanged(position);
            }
        }else if(joinState==1){
            // A successful exit removes the row from the viewer's own list. On someone else's list
            // the row stays and is marked not joined.
            if(isMyself){ //删除
                adapter.removeItemAndRefresh(position);
            }else { //改变退出状态
                if(dataGroupInfo!=null){
                    dataGroupInfo.setIsJoin(0);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }
}
