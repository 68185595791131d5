/*
 * List adapter for blocked users, where each row shows an avatar, a nickname and a remove button
 * that asks the server to unblock that user. In edit mode getCount reports one extra item, and
 * getView returns a blank spacer of footer height for it. The remove button carries its
 * DataBlackListBean as its tag. A completed reply drops that bean from dataList and notifies the
 * BlackListView through onItemRemoved; a failed reply shows a toast.
 */
package com.solrino.live.user.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataBlackListBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;

public class BlackListAdapter extends BaseListAdapter<DataBlackListBean>{
    private BlackListView listener;
    private boolean editMode;

    /**
     * Tag value that marks spacer views, so getView can tell them apart from row views, whose tag
     * is a BlackListViewHolder.
     */
    private int footerViewType=4097;

    public BlackListAdapter(BlackListView listener) {
        this.listener=listener;
    }

    @Override
    public View getView(int i,View view,ViewGroup viewGroup){
        View result;
        BlackListViewHolder holder;

        // With 20 beans in edit mode, getCount is 21 and position 20 is the spacer; dataList is
        // never read for that position.
        if (editMode && i == getCount() - 1) {
            result = new View(viewGroup.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DisplayHelper.getInstance().getFooterHeight();
            result.setLayoutParams(layoutParams);
            result.setTag(footerViewType);
            return result;
        }

        // Inflates a fresh row when there is no view to recycle or when the recycled view is a
        // spacer. A spacer's tag is an Integer, so casting it to the holder would throw
        // ClassCastException.
        if (view==null || (view.getTag() instanceof Integer && (int) view.getTag()==(int)footerViewType)){
            holder=new BlackListViewHolder();
            result=View.inflate(viewGroup.getContext(), R.layout.black_list_item,null);
            holder.headView=(ImageView) result.findViewById(R.id.head_view);
            holder.nickNameView=(TextView)result.findViewById(R.id.nick_name);
            holder.removeButton=(TextView)result.findViewById(R.id.remove_btn);
            holder.divider=result.findViewById(R.id.divider);
            result.setTag(holder);
        }else{
            result=view;
            holder=(BlackListViewHolder)view.getTag();
        }

        DataBlackListBean dataBlackListBean=(DataBlackListBean)dataList.get(i);
        holder.nickNameView.setText(dataBlackListBean.getNickname());
        // The tag ties the button to this row's bean, so the click handler removes the right user
        // even after the view is recycled for another position.
        holder.removeButton.setTag(dataBlackListBean);
        ImageLoaderUtils.loadAvatarSized(dataBlackListBean.getHeadPortraitUrl(),holder.headView, R.drawable.pic_me_avatar);

        // getCount includes the spacer in edit mode, so there the spacer sits at the last position
        // and the last data row, at getCount()-2, keeps its divider.
        if (i==getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind; the handler reads the button's tag, not the
        // position.
        holder.removeButton.setOnClickListener(v -> onRemoveClick(v));

        return result;

    }

    private void onRemoveClick(View v) {
        removeBlackListItem(v);
    }

    private void removeBlackListItem(final View view) {

        // The tap is logged before the tag is checked, so it is counted even when no bean is
        // attached.
        EventTracker.onEvent(AppManager.getInstance().getContext(),"blacklist_remove");

        final DataBlackListBean removeItem=(DataBlackListBean)view.getTag();
        // A null tag sends no request.
        if (removeItem!=null){
            ApiRequests.getInstance().removeFromBlackList(removeItem.getId(),"Android_BlackListActivity",new ResponseCallback(){
                @Override
                public void completed(Object o) {
                    ResponseNoData responseNoData=(ResponseNoData)o;
                    handleRemoveResult(responseNoData);
                }

                public void handleRemoveResult(ResponseNoData responseNoData){
                    try{
                        if (BlackListAdapter.this.dataList!=null){
                            // Any completed reply counts as removal; its content is not inspected.
                            // The bean is removed from the same list the adapter displays, and
                            // then the listener is told.
                            BlackListAdapter.this.dataList.remove(removeItem);
                            ToastUtils.showToast(AppManager.getInstance().getString(R.string.remove_success));

                            if (null!=listener) {
                                listener.onItemRemoved();
                            }
                        }
                    }catch (Throwable e){
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.remove_fail));
                }
            });
        }
    }

    /**
     * Toggling edit mode changes the count by one, so notifyDataSetChanged is needed for the list
     * to add or drop the spacer.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return super.getCount() + getFooterCount();
    }

    private int getFooterCount(){
        return editMode ? 1 : 0;
    }

    public static class BlackListViewHolder{
        public ImageView headView;
        public TextView nickNameView;
        public TextView removeButton;
        public View divider;
    }
}
