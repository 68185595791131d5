/*
 * Shows one exact-match user card in search results, with avatar, nickname, identity badges, a
 * number view, a follow button and a horizontal lane of rooms from the same response. createView
 * builds and wires the views once. onDataUpdated fills them from the current KeyinResp. A tap on
 * the card opens the user's profile, and a tap on a room card enters that room using extraArgs[0]
 * as the source. Follow results from the button are written back into the cached user.
 */
package com.solrino.person.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.adapter.RoomViewBinder;
import com.solrino.person.widget.BeautifulNumberPresenter;

import java.util.List;

/**
 * 精准用户控件
 */
public class KeyinResultWidget extends BaseWidget<DataSearchResult.KeyinResp> implements View.OnClickListener,
        ItemActionListener, AttentionButton.FollowCallback {

    /**
     * Created in createView; this widget is its child click listener, so taps on room cards arrive
     * in onItemAction.
     */
    private RoomLaneAdapter roomLaneAdapter;
    private AvatarImageView avatarView;
    private TextView nameView;
    private UserIdentificationInfoLayout identifyLayout;
    private AttentionButton followButton;
    private TextView keyinView;
    private RecyclerView roomLaneView;

    /**
     * Both arguments are forwarded to BaseWidget; the code below casts extraArgs[0] to a String
     * (request page and room-entry source) and extraArgs[1] to the ViewGroup used for inflation.
     */
    public KeyinResultWidget(BaseActivity activity, String source, ViewGroup parent) {
        super(activity, source, parent);
    }

    @Override
    protected View createView() {
        // Inflated against the parent with attachToRoot false, so the parent only supplies layout
        // params and the caller decides where the card is added.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.search_result_lane_keyin,
                (ViewGroup) extraArgs[1], false);
        avatarView = rootView.findViewById(R.id.avatar_cv);
        nameView = rootView.findViewById(R.id.name_tv);
        identifyLayout = rootView.findViewById(R.id.user_identify);
        followButton = rootView.findViewById(R.id.follow_cv);
        keyinView = rootView.findViewById(R.id.keyin_tv);
        roomLaneView = rootView.findViewById(R.id.room_lane_rev);
        roomLaneView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        roomLaneAdapter = new RoomLaneAdapter();
        roomLaneView.setAdapter(roomLaneAdapter);
        // The guard keeps a single spacing decoration on this RecyclerView; it reuses
        // ResultLaneWidget's lane decoration with this adapter, so the last room gets the wider
        // trailing gap.
        if (roomLaneView.getItemDecorationCount() == 0) {
            roomLaneView.addItemDecoration(new ResultLaneWidget.LaneItemDecoration(activity, roomLaneAdapter));
        }
        // The root is the only view given this listener here; onClick acts only when the clicked
        // id is card_keyin.
        rootView.setOnClickListener(this);
        roomLaneAdapter.setChildClickListener(this);
        return rootView;
    }

    @Override
    public void onDataUpdated() {
        final List<DataLiveRoomInfo> rooms = data.getRoomRespList();
        // A missing or empty room list hides the lane but leaves the adapter's previous items in
        // place until the next non-empty update replaces them.
        if (rooms != null && rooms.size() != 0) {
            roomLaneView.setVisibility(View.VISIBLE);
            roomLaneAdapter.setData(rooms);
        } else {
            roomLaneView.setVisibility(View.GONE);
        }
        final DataLogin user = data.getUserResp();
        // Without a user the header keeps whatever it showed before; only the room lane above was
        // refreshed.
        if (user == null) return;
        BeautifulNumberPresenter.applyBeautifulNumber(activity, keyinView, user);
        avatarView.setData(user);
        nameView.setText(user.getNickname());
        identifyLayout.setLoginData(user);
        // 自己不显示关注按钮
        long myId = ServiceLocator.getInstance().getAccountService().getLoginUid();
        // Compares getId with the login uid, while bindFollow below takes getUid. INVISIBLE rather
        // than GONE keeps the button's space, so the header does not shift.
        if (user.getId() == myId) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            // bindFollow registers this widget as the callback, so results reach onFollowChanged;
            // setFollowed then applies the state from the response.
            followButton.bindFollow(user.getUid(), this);
            followButton.setFollowed(user.isFollowed());
        }
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public void onFollowChanged(boolean followed, boolean success) {
        // Only a successful change is stored in the cached user, so a later onDataUpdated with the
        // same data shows the new state rather than the one first received.
        if (success && null != data) {
            DataLogin userResp = data.getUserResp();
            if (null != userResp) {
                userResp.setFollowed(followed);
            }
        }
    }

    @Override
    public void onFollowSuccess(boolean followed) {
    }

    /**
     * 返回请求页面
     */
    @Override
    public String getRequestPage() {
        // Returns null when no extra args were supplied.
        if (null != extraArgs && extraArgs.length > 0) {
            return (String) extraArgs[0];
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.getUserResp() != null) {
            final DataLogin user = data.getUserResp();
            if (v.getId() == R.id.card_keyin) {
                // 进入主页
                ServiceLocator.getInstance().getConfigService().openOtherProfile(activity, user.getUid());
            }
        }
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View v, int position) {
        if (adapter != null && v != null) {
            // The position comes from the child click bound on work_lane_item in the adapter; the
            // instanceof check skips null items and any item that is not a room.
            Object data = adapter.getItem(position);
            if (data != null && data instanceof DataLiveRoomInfo) {
                DataLiveRoomInfo roomInfo = (DataLiveRoomInfo) data;
                ServiceLocator.getInstance().getLiveModuleService().enterRoom(activity,
                    (String) extraArgs[0], roomInfo.getRoomId(),17012L);
            }
        }
    }

    class RoomLaneAdapter extends FooterRecyclerAdapter<DataLiveRoomInfo> {

        int itemWidth;
        private int itemHeight;

        /**
         * Card size is fixed at 160 by 90 dp, converted to pixels once; the same values size every
         * item view and are passed to the cover loader so the image matches the card.
         */
        RoomLaneAdapter() {
            itemWidth = DensityUtils.dip2px(activity, 160.0F);
            itemHeight = DensityUtils.dip2px(activity, 90.0F);
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                               int viewType) {
            View contentView = inflater.inflate(R.layout.layout_room_card, parent, false);
            // Explicit LayoutParams replace the inflated width and height, so every card in the
            // lane has the same size.
            contentView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
            BaseViewHolder holder = new BaseViewHolder(contentView, this);
            holder.bindChildClick(R.id.work_lane_item);
            return holder;
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
            DataLiveRoomInfo dataInfo = getItem(position);
            // This method fills the card content; it returns without binding when the item is
            // missing, the activity is null or the holder is not a BaseViewHolder, leaving the
            // recycled view as it was.
            if (dataInfo == null || activity == null || !(holder instanceof BaseViewHolder)) {
                return;
            }
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            RoomViewBinder.loadCover(activity, dataInfo,
                    (ImageView) viewHolder.findView(R.id.bg_cover_iv),
                    itemWidth, itemHeight);
            final TextView tvSymbol = (TextView) viewHolder.findView(R.id.tv_avg_novel_symbol);
            final ImageView mIvSymbol = (ImageView) viewHolder.findView(R.id.iv_avg_novel_symbol);
            RoomViewBinder.bindStatusBadge(dataInfo, tvSymbol, mIvSymbol);
            // 底部名称
            RoomViewBinder.bindStatusText(dataInfo,
                    (TextView) viewHolder.findView(R.id.bottom_title_tv));
            RoomViewBinder.bindStatusIconDefault(activity, dataInfo,
                    (ImageView) viewHolder.findView(R.id.center_img_iv));
            // 底部金额
            RoomViewBinder.bindGoldPrice(activity, dataInfo,
                    (TextView) viewHolder.findView(R.id.tv_room_price));
            RoomViewBinder.bindNumberAndIcon(dataInfo,
                    (TextView) viewHolder.findView(R.id.tv_living),
                    (ImageView) viewHolder.findView(R.id.iv_living));
        }
    }

}
