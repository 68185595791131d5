/*
 * Renders user cards in the search results, plus a "more" card for any item with the sentinel id
 * USER_MORE_ID, using layout ids as view types. Each user card shows an avatar, a nickname and
 * identification info. Other users also get a follow button, and a live cover appears when the
 * user's room has status 4. onItemAction routes taps on the card, the live cover and the "more"
 * card. For each tap, trackClick builds the analytics event with the search word and type taken
 * from a SearchView host.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.SearchView;

import java.util.HashMap;

public class UserAdapter extends FooterRecyclerAdapter<DataLogin> implements ItemActionListener {
    private Context context;
    private String keyword;
    private HashMap<String, String> extras;

    /**
     * An item with this id is drawn with the "more" layout instead of as a user.
     */
    public static final int USER_MORE_ID = -555;

    private int moreLayoutRes = R.layout.search_result_lane_item_more;
    private int userLayoutRes = R.layout.search_result_lane_item_user;

    public UserAdapter(Context context,String keyword) {
        this.context = context;
        this.keyword = keyword;
        setChildClickListener(this);
    }

    @Override
    protected int getItemType(int index) {
        DataLogin login = getItem(index);
        if (login!=null && login.getId() == USER_MORE_ID){
            return moreLayoutRes;
        }else {
            return userLayoutRes;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(viewType, parent, false);
        BaseViewHolder holder = new BaseViewHolder(rootView,this);
        // User cards have two tap targets, the card and the live cover, which onItemAction tells
        // apart by view id.
        if (viewType == userLayoutRes){
            holder.bindChildClicks(new int[]{R.id.card_user,R.id.fl_cover});
        }else if(viewType == moreLayoutRes){

            // The "more" card is 130 by 154 dp. Its layout is shared with the group and live
            // adapters, so each adapter sizes it itself.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dip2px(context,130f),DensityUtils.dip2px(context, 154f)));

            holder.bindChildClick(R.id.card_more);
        }
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int groupSize, int childSize) {
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        DataLogin item = getItem(groupSize);
        if (item == null) {
            return;
        }

        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        // The "more" card gets only its label and skips all user bindings.
        if (getItemViewType(groupSize) == moreLayoutRes) {
            viewHolder.setTextRes(R.id.more_tv, R.string.more_users);

            return;
        }

        AvatarImageView avatarImageView = (AvatarImageView) viewHolder.findView(R.id.avatar_cv);

        // Avatar and identification info are both set from the whole user object.
        avatarImageView.setData(item);
        viewHolder.setText(R.id.name_tv, item.getNickname());

        //增加标识信息
        UserIdentificationInfoLayout identifyLayout = (UserIdentificationInfoLayout) viewHolder.findView(R.id.user_identify);
        identifyLayout.setLoginData(item);

        final AttentionButton attentionButton = (AttentionButton) viewHolder.findView(R.id.follow_cv);
        long myId = ServiceLocator.getInstance().getAccountService().getCurrentUid();

        // The follow button is hidden when the item's id equals the current uid. INVISIBLE still
        // reserves the button's space, so the card layout does not shift.
        if (item.getId() == myId) {
            attentionButton.setVisibility(View.INVISIBLE);
        } else {
            attentionButton.setVisibility(View.VISIBLE);
            // The follow request is bound to the item's uid, and the keyword is reported as the
            // request page.
            attentionButton.bindFollow(item.getUid(), new AttentionButton.FollowCallback() {
                @Override
                public void onFollowChanged(boolean followed, boolean success) {
                    // Only a successful change is written back to the item, so a rebind after a
                    // failed request shows the earlier state.
                    if (success) {
                        item.setFollowed(followed);
                    }
                }

                @Override
                public String getRequestPage() {
                    return keyword;
                }

                @Override
                public void onFollowSuccess(boolean followed) {
                }
            });
            // The button state is set from the item on every bind because holders are reused.
            attentionButton.setFollowed(item.isFollowed());
            // This click callback only logs an event.
            attentionButton.setClickCallback(new AttentionButton.OnFollowClickListener() {
                @Override
                public void onFollowClick(AttentionButton button, boolean followed) {
                    EventTracker.onEvent(context,"click_search_result_follow");
                }
            });

        }

        View coverView = viewHolder.findView(R.id.fl_cover);
        ImageView roomStatus = (ImageView) viewHolder.findView(R.id.iv_room_status);
        DataLiveRoomInfo roomInfo = item.getRoomResp();

        // A room with status 4 shows the live cover and its animation; a missing room or any other
        // status hides the cover with GONE.
        if (roomInfo != null && roomInfo.getStatus() == 4) {
            coverView.setVisibility(View.VISIBLE);
            roomStatus.setBackgroundResource(R.drawable.living_status_anim);
            //播放动画
            AnimationDrawable animationDrawable = (AnimationDrawable) roomStatus.getBackground();
            // The background is set just before it is read back, so the cast depends on
            // living_status_anim being an AnimationDrawable.
            animationDrawable.start();
        } else {
            coverView.setVisibility(View.GONE);
        }



    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View v, int position) {
        // Taps are ignored without a context or without an item at the position.
        if (context == null) return;
        final DataLogin item = getItem(position);
        if (item == null) return;

        int id = v.getId();


        // The profile tap reports goto_living "0" and the live cover tap reports "1", both under
        // the event key click_user_head.
        if (id == R.id.card_user) {
            PageRouter.openScheme(context, SchemeUrls.getUserInfoSchemeUrl(item.getUid()));

            HashMap<String, String> extras = new HashMap<>();
            extras.put("goto_living", "0");
            trackClick("consume", "click_user_head", "1", extras);
            EventTracker.onEvent(context,"click_user_head");
        } else if (id == R.id.fl_cover) {
            DataLiveRoomInfo roomInfo = item.getRoomResp();
            // Without a room, nothing is entered or reported.
            if (roomInfo != null) {
                ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(context, keyword, roomInfo.getRoomId(),
                        17012L);

                HashMap<String, String> extras = new HashMap<>();
                extras.put("goto_living", "1");
                // The reported room is roomInfo.getId(), while entering the room uses getRoomId().
                extras.put("living_room", String.valueOf(roomInfo.getId()));
                trackClick("consume", "click_user_head", "1", extras);
                EventTracker.onEvent(context,"click_user_head");
            }

        } else if(id == R.id.card_more){
            if (context instanceof SearchView){
                // Passing null extras means no extension params are set on the event.
                trackClick("default", "click_search_result_moreuser", "1", null);

                ((SearchView) context).switchSearchType(3);
                EventTracker.onEvent(context,"click_search_result_moreuser");
            }
        }
    }


    /**
     * Builds and reports one event. The page id comes from a UxaPageProvider host or stays empty,
     * and the search word and type come from a SearchView host. Extension params are added only
     * when extras is non-null.
     */
    private void trackClick(String topic, String eventKey, String eventType, HashMap<String, String> extras) {
        String pageId = "";
        if (context instanceof UxaPageProvider) {
            pageId = ((UxaPageProvider) context).getUxaPageId();
        }

        HashMap<String,String> relationParams = new HashMap<>();
        if (context instanceof SearchView){
            relationParams.put("search_word",((SearchView)context).getSearchWord());
            relationParams.put("search_type",((SearchView)context).getSearchType());
        }

        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent(topic, eventKey);
        if (extras != null) {
            builder.setExtensionParams(extras);
        }
        builder.setNowPageName(pageId)
                .setEventType(eventType)
                .setRelationParams(relationParams)
                .report();
    }
}
