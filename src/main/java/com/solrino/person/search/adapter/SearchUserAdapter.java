/*
 * Binds user-type search results into list rows and adds a footer. Each row shows the avatar, a
 * live badge, the name, the introduction, follower and work counts, a follow button and a special
 * number. Clicks open a live room or a profile page and report analytics. The Context is captured
 * when a view holder is created, and binding, the click handlers and trackClick all reuse it, so
 * rows can only be bound after createItemViewHolder has run. trackClick adds the search word and
 * type when that Context is a SearchView.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.contract.SearchView;
import com.solrino.person.widget.BeautifulNumberPresenter;

import java.util.HashMap;

/**
 * 搜索-用户结果列表适配器
 */
public class SearchUserAdapter extends FooterRecyclerAdapter<DataSearchResult> {

    /**
     * Taken from the parent of the most recently created holder. It stays null until the first
     * holder exists, and every bind and click path depends on it.
     */
    private Context context;
    /**
     * Sent as the requesting page to both the follow request and the live-room entry.
     */
    private String pageName;

    public SearchUserAdapter(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Stored here because binding and the click handlers need a Context for strings, toasts
        // and navigation but receive none.
        context = parent.getContext();
        // Inflates with the parent's context instead of the supplied inflater. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_user_layout, parent, false);
        return new SearchUserViewHolder(view);
    }

    @Override
    protected boolean isFooterEnabled() {
        // The footer is always shown, using the text and layout from getFooterTextResId and
        // getFooterLayoutResId.
        return true;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        // This hook sets all row content as well as the listeners, and the base call runs first.
        super.bindClickListeners(holder, position, itemViewType);
        SearchUserViewHolder vh = (SearchUserViewHolder) holder;
        DataSearchResult result = getItem(position);
        // A missing result or missing user returns early, so a recycled holder keeps whatever the
        // previous row set on it.
        if (result == null) {
            return;
        }

        final DataLogin userResp = result.getUserResp();
        if (userResp == null) {
            return;
        }

        // 1.设置头像
        vh.avatarView.setData(userResp);
        // Clears any listener left by a recycled row. setOnClickListener makes a view clickable
        // even when given null, so clickability is switched off afterwards. Only a live room adds
        // a listener again, so avatar taps do nothing in every other case.
        vh.avatarView.setOnClickListener(null);
        vh.avatarView.setClickable(false);

        // 2.设置直播间状态
        final DataLiveRoomInfo roomInfo = userResp.getRoomResp();
        if (roomInfo == null) {
            // 没有直播间，隐藏背景
            vh.searchBackground.setVisibility(View.GONE);
        } else {
            // 有直播间，判断直播间状态
            if (roomInfo.getStatus() == 4) {
                // 开播中
                vh.searchBackground.setVisibility(View.VISIBLE);
                // The status icon's background must be an AnimationDrawable, or this cast throws.
                // The animation is started on every bind of a live row.
                AnimationDrawable animationDrawable = (AnimationDrawable) vh.roomStatusIcon.getBackground();
                // 启动动画
                animationDrawable.start();
                // 点击头像进入直播间
                vh.avatarView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (null == roomInfo) {
                            return;
                        }
                        // Enters the room by getRoomId with this adapter's page name and the fixed
                        // value 17012.
                        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(context, pageName, roomInfo.getRoomId(), 17012L);
                        HashMap<String, String> extension = new HashMap<>();
                        extension.put("goto_living","1");
                        // The analytics room value comes from getId, not from the getRoomId used
                        // to enter the room.
                        extension.put("living_room", String.valueOf(roomInfo.getId()));
                        // The click is reported twice: once through trackClick with goto_living
                        // "1", and once as a plain click event.
                        trackClick("default", "click_usertab_user", "1", extension);
                        EventTracker.reportClickEvent(context, "click_usertab_user");
                    }
                });
            } else {
                // 未开播
                vh.searchBackground.setVisibility(View.GONE);
            }
        }

        // 设置名字，头衔
        vh.identificationLayout.setLoginData(userResp);
        setTextSafely(vh.nicknameView, userResp.getNickname());
        vh.nicknameView.setSingleLine(true);
        setTextWithFallback(vh.introductionView, userResp.getIntroduction(), context.getString(R.string.no_introduction));

        // 设置数据
        DataStaticUserInfo personInfo = userResp.getStatisticInfo();
        if (personInfo != null) {
            // Builds "<fans label>: <formatted follower count>".
            String fansCount = context.getString(R.string.common_fans) + ": " + NumberFormatUtils.formatCount(personInfo.getFollowerNumber());

            long works = personInfo.getWorksCount();
            // When the work count is 0 or less the works part is empty, so the text becomes "<fans
            // label>: <count>" followed by five trailing spaces.
            String worksCount = works > 0 ? (context.getString(R.string.person_works) + ": " + NumberFormatUtils.formatCount(works)) : "";
            // Five spaces separate the fan and work parts.
            vh.statsView.setText(fansCount + "     " + worksCount);
            vh.statsView.setVisibility(View.VISIBLE);
        } else {
            vh.statsView.setVisibility(View.GONE);
        }

        long loginUid = ServiceLocator.getInstance().getAccountService().getLoginUid();
        // Compares the logged-in uid with getId, while following uses getUid. INVISIBLE keeps the
        // button's space so your own row lines up with the others.
        if (loginUid == userResp.getId()) {
            vh.followButton.setVisibility(View.INVISIBLE);
        } else {
            vh.followButton.setVisibility(View.VISIBLE);
            // Reset on every bind because holders are recycled between users.
            vh.followButton.setFollowed(userResp.isFollowed());
        }

        // Bound on every row, including your own row where the button is hidden.
        vh.followButton.bindFollow(userResp.getUid(), new AttentionButton.FollowCallback() {
            @Override
            public String getRequestPage() {
                return pageName;
            }

            @Override
            public void onFollowSuccess(boolean liveCheckFailed) {
                ToastUtils.showToast(context.getString(R.string.common_follow_error));
            }

            @Override
            public void onFollowChanged(boolean followed, boolean isSuccess) {
                if (!isSuccess) {
                    return;
                }
                // Writes the new state back into the item so a later rebind shows it. An
                // unsuccessful change leaves the item as it was.
                userResp.setFollowed(followed);
                // Only following is reported; unfollowing is not.
                if (followed) {
                    // 关注事件
                    EventTracker.reportEvent(context, "click_search_result_follow");
                }
            }
        });

        // Hides the divider when this position equals getItemCount() - 1.
        vh.divider.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);

        // Tapping the whole row opens the profile page by uid and reports goto_living "0".
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PageRouter.openUrl(context, SchemeUrls.getUserInfoSchemeUrl(userResp.getUid()));
                HashMap<String, String> extension = new HashMap<>();
                extension.put("goto_living","0");
                trackClick("default", "click_usertab_user", "1", extension);
                EventTracker.reportClickEvent(context, "click_usertab_user");
            }
        });

        // 设置美美号码
        BeautifulNumberPresenter.applyBeautifulNumber(context, vh.numberView, userResp);
    }

    /**
     * Builds and sends an analytics event. The page id is taken from the context when it is a
     * UxaPageProvider and is empty otherwise. Relation params hold search_word and search_type
     * only when the context is a SearchView and are an empty map otherwise. Extension params are
     * set only when they are not null.
     */
    private void trackClick(String topic, String eventName, String eventType, HashMap<String, String> extension) {
        String nowPageName = "";
        if (context instanceof UxaPageProvider) {
            nowPageName = ((UxaPageProvider) context).getUxaPageId();
        }

        HashMap<String, String> map = new HashMap<>();
        if (context instanceof SearchView) {
            map.put("search_word", ((SearchView) context).getSearchWord());
            map.put("search_type", ((SearchView) context).getSearchType());
        }
        AnalyticsTracker.EventBuilder event = AnalyticsTracker.getInstance().newEvent(topic, eventName);
        if (extension != null) {
            event.setExtensionParams(extension);
        }

        event.setNowPageName(nowPageName)
                .setEventType(eventType)
                .setRelationParams(map)
                .report();
    }

    @Override
    protected int getFooterTextResId() {
        return R.string.footer_no_more;
    }

    @Override
    protected int getFooterLayoutResId() {
        return R.layout.item_nomore_footer_2;
    }

    /**
     * Looks up the row's child views once per inflated row so rebinding avoids repeated
     * findViewById calls.
     */
    private static class SearchUserViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView nicknameView, introductionView;
        TextView statsView, numberView;
        AttentionButton followButton;
        RelativeLayout userInfoLayout;
        View divider;
        View searchBackground;
        ImageView roomStatusIcon;
        UserIdentificationInfoLayout identificationLayout;

        SearchUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.aiv_search_user_avatar);
            nicknameView = itemView.findViewById(R.id.tv_search_user_nickname);
            introductionView = itemView.findViewById(R.id.tv_search_user_introduction);
            statsView = itemView.findViewById(R.id.tv_search_user_fans_and_work_num);
            followButton = itemView.findViewById(R.id.tv_search_user_follow);
            userInfoLayout = itemView.findViewById(R.id.rl_user_info);
            divider = itemView.findViewById(R.id.div_search_line);
            identificationLayout = itemView.findViewById(R.id.user_identification_info_layout);
            searchBackground = itemView.findViewById(R.id.fl_search_bg);
            numberView = itemView.findViewById(R.id.tv_search_number);
            roomStatusIcon = itemView.findViewById(R.id.iv_search_room_status);
        }
    }
}
