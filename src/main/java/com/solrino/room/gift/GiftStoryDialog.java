/*
 * Shows a dialog that describes one backpack item from its guidance info: an icon, a name, an
 * introduction, link text and a list of properties. newInstance stores the item in the fragment
 * arguments, and onCreate reads it back and takes its guidance info. onCreateView inflates the
 * layout, binds the views and then fills them. Tapping the link opens a guidance URL through
 * PageRouter, or, for a held online prop of type 3, uses one through BackpackManager and forwards
 * the result to the callback given to setUseCallback. The dialog closes on landscape rotation, and
 * its dismissAllowingStateLoss override clears that callback.
 */
package com.solrino.room.gift;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGoodsGuidanceInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.backpack.BackpackCallback;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.base.utils.SpanUtils;

public class GiftStoryDialog extends  DialogFragment implements View.OnClickListener{
    /**
     * Key under which newInstance stores the serialized item and onCreate reads it back.
     */
    private static final String KEY_BACKPACK_ITEM = "key_backpackitem";

    private LinearLayout mStoryLayout;
    private RecyclerView mStoryRecyclerView;


    private TextView mNameView;
    private TextView mIntroduceView;
    private TextView mLinkView;
    private ImageView mIconView;
    private DataBackpackItem mBackpackItem;
    private DataGoodsGuidanceInfo mGuidanceInfo;
    private String mLogTag = "GiftStoryDialog";
    private View mRootView;
    private View mCloseButton;
    /**
     * Stays null unless setUseCallback is called, and is set back to null by the
     * dismissAllowingStateLoss override.
     */
    private BackpackCallback mUseCallback;

    /**
     * Passing the item through the arguments Bundle lets the fragment get it back when it is
     * recreated.
     */
    public static GiftStoryDialog newInstance(DataBackpackItem itemBean){

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BACKPACK_ITEM,itemBean);
        GiftStoryDialog storyDialog = new GiftStoryDialog();
        storyDialog.setArguments(bundle);
        return storyDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // Needs the arguments set by newInstance with a non-null item, or this line or the next
        // throws.
        mBackpackItem = (DataBackpackItem) getArguments().getSerializable(KEY_BACKPACK_ITEM);
        // May be null; bindGuidance and onClick both check for this.
        mGuidanceInfo = mBackpackItem.getGuidanceInfo();
        setCancelable(true);
    }
    private void bindGuidance(){

        // Without guidance the views keep their layout defaults and no property rows are built.
        if (mGuidanceInfo == null) {
            AppLog.logLiveCommon(mLogTag, "mGuidanceInfo == null");
            return;
        }
        // The icon is requested at 111dp square, for example 333px at a density of 3.
        int width = DensityUtils.dip2px(getContext(), 111.0F);
        ImageLoader.getInstance().displayImage(mIconView, mGuidanceInfo.getGoodsIcon(), R.drawable.li_icon_gift_n, width, width);
        mNameView.setText(mGuidanceInfo.getGoodsName());
        mIntroduceView.setText(mGuidanceInfo.getGoodsIntroduce());
        // Item type 3 with a count of 0 or less, and every other type, shows guidanceDesc. Type 3
        // with a positive count shows availableGuidanceDesc. This matches the URL choice in
        // onClick.
        if(mBackpackItem.getItemType() == 3){
            if(mBackpackItem.getNum() <=0){
                mLinkView.setText(mGuidanceInfo.getGuidanceDesc());
            }else{
                mLinkView.setText(mGuidanceInfo.getAvailableGuidanceDesc());
            }
        }else{
            mLinkView.setText(mGuidanceInfo.getGuidanceDesc());
        }

        // Removes rows from any earlier bind so the properties are not added twice.
        mStoryLayout.removeAllViews();
        if(mGuidanceInfo.getGoodsProperties()!=null){
            for(DataGoodsGuidanceInfo.GoodsPropertiesBean item:mGuidanceInfo.getGoodsProperties()){
                // Each property becomes one row: its name and a full-width colon, styled with
                // color_ff9f55, followed by its description.
                View storyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gift_story_introduce, null);
                SpanUtils.with((TextView) storyView.findViewById(R.id.tv_gift_introduce))
                        .append((CharSequence) (item.getPropertyName()+"："))
                        .setForegroundColor(getActivity().getResources().getColor(R.color.color_ff9f55))
                        .append((CharSequence) item.getPropertyDesc()).create();
                mStoryLayout.addView(storyView);
            }
        }
        // The same property list also goes to GiftPropertyAdapter, so both the layout and the
        // RecyclerView are filled from it.
        mStoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStoryRecyclerView.setAdapter(new GiftPropertyAdapter(getActivity(),mGuidanceInfo.getGoodsProperties()));
    }
    private void bindViews(View view){
        mCloseButton =  view.findViewById(R.id.library_card_close);
        mCloseButton.setOnClickListener(this);
        mIconView = (ImageView) view.findViewById(R.id.iv_gift_icon);
        mNameView = (TextView) view.findViewById(R.id.tv_gift_name);
        mIntroduceView = view.findViewById(R.id.tv_gift_introduce);
        mLinkView = view.findViewById(R.id.tv_link);
        mLinkView.setOnClickListener(this);

        mStoryLayout = (LinearLayout) view.findViewById(R.id.ll_story);
        mStoryRecyclerView = (RecyclerView) view.findViewById(R.id.rv_story);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // bindViews must run before bindGuidance, which writes to the view fields it sets.
        mRootView = inflater.inflate(R.layout.dialog_gift_story, container, false);
        bindViews(mRootView);
        bindGuidance();
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.library_card_close) {
            dismissAllowingStateLoss();
        } else if (i == R.id.tv_link){
            // Stops when guidance is null, unless the item is a held online prop of type 3, since
            // that branch is the only one that does not read guidance.
            if (mGuidanceInfo == null && !(mBackpackItem.getItemType() == 3 && mBackpackItem.isOnlineProp() && mBackpackItem.getNum() > 0)) return;
            // For type 3, an online prop opens guidanceUrl when its count is 0 or less and is used
            // when the count is positive. An offline prop opens guidanceUrl or
            // availableGuidanceUrl depending on the count. Every other type opens guidanceUrl.
            if(mBackpackItem.getItemType() == 3){
                    if(mBackpackItem.isOnlineProp()){
                        if(mBackpackItem.getNum() <=0){
                            PageRouter.open(getActivity(),mGuidanceInfo.getGuidanceUrl());
                            dismissAllowingStateLoss();
                        }else{
                            // The dialog stays open here; the request callbacks below dismiss it.
                            useOnlineProp();
                        }
                    }else{
                        if (mBackpackItem.getNum() <= 0){
                            PageRouter.open(getActivity(), mGuidanceInfo.getGuidanceUrl());
                        }else{
                            PageRouter.open(getActivity(), mGuidanceInfo.getAvailableGuidanceUrl());

                        }
                        dismissAllowingStateLoss();
                    }
            }else{
                PageRouter.open(getActivity(),mGuidanceInfo.getGuidanceUrl());
                dismissAllowingStateLoss();
            }
        }
    }

    public  void setUseCallback(BackpackCallback callback){
        this.mUseCallback = callback;
    }


    private  void useOnlineProp(){
        BackpackManager.getInstance().useBackpackItem(mBackpackItem,1,1, "GiftStoryDialog", new BackpackCallbackAdapter() {
            @Override
            public void onRequestStart() {
                if(mUseCallback!=null){
                    mUseCallback.onRequestStart();
                }
                // Calls the superclass method directly, so mUseCallback is not cleared yet and
                // onRefresh can still forward to it.
                GiftStoryDialog.super.dismissAllowingStateLoss();
            }

            @Override
            public void onRefresh() {
                if(mUseCallback!=null)
                    mUseCallback.onRefresh();
                // Goes through the override, which clears mUseCallback after it has been notified.
                GiftStoryDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning the device to landscape always closes the dialog.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Dropping the listener means later request events find it null and are not forwarded.
        mUseCallback = null;
        super.dismissAllowingStateLoss();
    }
}
