/*
 * Renders a group's introduction page as one RecyclerView header row whose sections are filled
 * from an IP detail and the group details. setData stores both and notifies; each bind pass then
 * runs one binder per section against the same header holder. Most binders hide their section when
 * detail is null or their object or list is missing, so clearData collapses most of the page. The
 * idol and guardian binders also need groupDetails with a tag of group type 1. The last created
 * holder is kept in a field so pauseBanner and resumeBanner can reach the banner outside binding.
 */
package com.solrino.group.groupdetail.introduce;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.banner.BannerView;
import com.solrino.base.banner.BannerAdapter;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.group.R;
import com.solrino.group.list.FansGroupAdapter;
import com.solrino.group.list.MaterialAdapter;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.group.view.GroupContributorGalleryView;
import com.solrino.group.view.GroupGalleryView;
import com.solrino.group.view.GroupPartyListView;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介适配器
 */
public class IntroduceAdapter extends RecyclerView.Adapter {

    /**
     * Inflated for the only view type; IntroduceHeaderViewHolder looks up every section view by id
     * inside this layout.
     */
    private static final int HEADER_LAYOUT_ID = R.layout.group_layout_introduce_header;

    /**
     * Returned by getItemViewType for position 0, which is the only position because getItemCount
     * returns 1.
     */
    private static final int HEADER_VIEW_TYPE = 0;

    /**
     * Used to inflate the header, resolve strings and colour resources, and open pages from click
     * listeners.
     */
    private Context context;

    /**
     * Source page id and args are handed only to the related-groups gallery adapter in bindTags.
     */
    private String sourcePageId;
    private Bundle sourceArgs;

    /**
     * Backs every section. It is null before setData and again after clearData, which makes most
     * binders hide their views.
     */
    private DataInfoIpDetail detail;
    /**
     * Supplies the tag whose group type gates the idol and guardian sections; clearData leaves it
     * in place.
     */
    private DataGroupDetails groupDetails;
    /**
     * Created on the first guardian bind and then reused, so the anchor id given to its
     * constructor comes from that first bind.
     */
    private FansGroupAdapter fansGroupAdapter;

    /**
     * Most recently created header holder, kept for the banner controls; it stays null until
     * onCreateViewHolder has run.
     */
    private IntroduceHeaderViewHolder holder;

    /**
     * 构造方法
     *
     * @param context
     */
    public IntroduceAdapter(Context context, String sourcePageId, Bundle sourceArgs) {
        this.context = context;
        this.sourcePageId = sourcePageId;
        this.sourceArgs = sourceArgs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type is inflated, and the new holder is also stored in the holder field
        // so the banner can be controlled later.
        if (viewType == HEADER_VIEW_TYPE) {
            holder = new IntroduceHeaderViewHolder(
                    LayoutInflater.from(context).inflate(HEADER_LAYOUT_ID, parent, false));
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the single position maps to the header view type.
        IntroduceHeaderViewHolder headerViewHolder = (IntroduceHeaderViewHolder) holder;
        if (position == 0) {
            // The footer container shows only when detail data exists.
            headerViewHolder.contentContainer.setVisibility(detail == null ? View.GONE : View.VISIBLE);
            // Each binder below resets visibility for its own section, so calling
            // notifyDataSetChanged after setData or clearData refreshes the sections in place.
            bindBanner(headerViewHolder);
            bindLeader(headerViewHolder);
            bindIdol(headerViewHolder);
            bindFansGroup(headerViewHolder);
            //简介
            bindIntroduce(headerViewHolder);
            //用户信息
            bindUser(headerViewHolder);
            //同主题相关宫格
            bindTags(headerViewHolder);
            //素材列表
            bindMaterials(headerViewHolder);
            //属于这个聚场活动
            bindParty(headerViewHolder);
            //cos列表
            bindCoser(headerViewHolder);
        }
    }

    /**
     * Hides the leader block when there is no detail or no leader user. Otherwise it fills the
     * avatar, name and identification badges, and routes badge clicks to the user page, VIP
     * recharge, guardian group or medal handling.
     */
    private void bindLeader(IntroduceHeaderViewHolder holder) {
        if (detail == null) {
            holder.leaderContainer.setVisibility(View.GONE);
            return;
        }
        DataLogin leader = detail.getGroupLeaderUserResp();
        if (leader == null) {
            holder.leaderContainer.setVisibility(View.GONE);
            return;
        }
        holder.leaderContainer.setVisibility(View.VISIBLE);
        holder.leaderAvatar.setData(leader, true);
        holder.leaderName.setText(leader.getNickname());
        holder.leaderIdentification.setLoginData(leader);
        holder.leaderIdentification.setOnUserIdentificationClickListener(
                new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                    @Override
                    public void onLevelClick(long uid) {
                        ServiceLocator.getInstance()
                                .getConfigService()
                                .openUserPage(context, uid);
                    }

                    @Override
                    public void onVipClick() {
                        PageRouter.open(context, SchemeUrls.getVipRechargeSchemeUrl());
                    }

                    @Override
                    public void onGuardClick(long uid) {
                        ServiceLocator.getInstance()
                                .getExtraService()
                                .openGuardianGroup(context, uid, false);
                    }

                    @Override
                    public void onMedalClick(Context context, DataLogin login) {
                        // Unlike bindIdol, which opens the medal list through a scheme URL, the
                        // leader's medal click goes through the extra service.
                        ServiceLocator.getInstance().getExtraService().openUserMedal(context, login);
                    }
                });
    }

    /**
     * Shows the banner only for a non-empty banner list. The adapter is attached once per holder,
     * with nested ViewPager2 scrolling off, and later binds only push the new list.
     */
    private void bindBanner(IntroduceHeaderViewHolder holder) {
        if (detail == null) {
            holder.banner.setVisibility(View.GONE);
            return;
        }
        List<DataAdv> bannerList = detail.getAdvBannerInfoList();
        if (bannerList == null || bannerList.size() <= 0) {
            holder.banner.setVisibility(View.GONE);
            return;
        }
        // Checking for an existing adapter keeps a rebind from replacing it and its setup.
        if (holder.banner.getAdapter() == null) {
            holder.banner.setAdapter(new BannerAdapter(context, context.getPackageName()));
            holder.banner.setVP2NestedScrollEnable(false);
        }
        holder.banner.setVisibility(View.VISIBLE);
        holder.banner.setData(bannerList);
    }

    /**
     * Calls startAutoPlay on the stored holder's banner. IntroduceFragment calls it when the page
     * becomes visible or resumes while visible. It does nothing before a header holder exists.
     */
    public void pauseBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.startAutoPlay();
        }
    }

    /**
     * Calls stopAutoPlay on the stored holder's banner. IntroduceFragment calls it when the page
     * is hidden or is paused while visible.
     */
    public void resumeBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.stopAutoPlay();
        }
    }

    /**
     * Shows the cos contributor gallery only when the detail has a non-empty contributor list. The
     * gallery receives the bold title, the whole detail and a one-element Integer array.
     */
    private void bindCoser(IntroduceHeaderViewHolder holder) {
        if (detail == null) {
            holder.coserGallery.setVisibility(View.GONE);
            return;
        }
        // The gallery is first made visible, then set back to GONE below if the list turns out to
        // be null or empty.
        holder.coserGallery.setVisibility(View.VISIBLE);
        List<ContributorRespSimpleInfo> list = detail.getCoserContributorsRespList();
        if (list == null || list.isEmpty()) {
            holder.coserGallery.setVisibility(View.GONE);
            return;
        }

        holder.coserGallery.setVisibility(View.VISIBLE);
        holder.coserGallery.setTitleViewBoldStyle();
        holder.coserGallery.bindData(context.getString(R.string.group_cos_list_title), detail, new Integer[]{5});
    }


    /**
     * Shows the party list only when advInfoRespList is non-empty. bindIpDetail receives the whole
     * detail and an array that wraps the detail's id.
     */
    private void bindParty(IntroduceHeaderViewHolder holder) {
        if (detail != null) {
            List<DataAdv> contentList = detail.getAdvInfoRespList();
            if (contentList != null && contentList.size() > 0) {
                holder.partyList.setVisibility(View.VISIBLE);
                holder.partyList.setTitleViewBoldStyle();
                holder.partyList.bindIpDetail(context.getString(R.string.group_tv_ip_page_party_title), detail, new Integer[]{detail.getId()});
            } else {
                holder.partyList.setVisibility(View.GONE);
            }
        } else {
            holder.partyList.setVisibility(View.GONE);
        }
    }


    /**
     * Feeds the material list into the holder's MaterialAdapter, which the holder attached with a
     * vertical layout and nested scrolling off. The title row opens the material list page for
     * this detail.
     */
    private void bindMaterials(IntroduceHeaderViewHolder holder) {
        if (detail != null) {
            List<MaterialResp> musicList = detail.getMaterialRespList();
            if (musicList != null && musicList.size() > 0) {
                holder.materialContainer.setVisibility(View.VISIBLE);
                holder.materialAdapter.setBgColor(com.solrino.group.R.color.color_E6FFFFFF);
                holder.materialAdapter.setData(detail.getMaterialRespList());
                // The listener reads the detail field when tapped, not when bound, so it opens the
                // page for whatever detail the adapter holds at that moment.
                holder.materialTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.open(context, SchemeUrls.getIpMaterialListSchemeUrl(detail.getId()));
                    }
                });
            } else {
                holder.materialContainer.setVisibility(View.GONE);
            }
        } else {
            holder.materialContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds related groups from tagRespList with a one-element array holding 0, then passes the
     * page info described below to the gallery's adapter.
     */
    private void bindTags(IntroduceHeaderViewHolder holder) {
        if (detail == null) {
            holder.groupGallery.setVisibility(View.GONE);
            return;
        }
        holder.groupGallery.setVisibility(View.VISIBLE);
        List<DataGroup> list = detail.getTagRespList();
        if (list == null || list.isEmpty()) {
            holder.groupGallery.setVisibility(View.GONE);
            return;
        }

        holder.groupGallery.setVisibility(View.VISIBLE);
        holder.groupGallery.setTitleViewBoldStyle();
        holder.groupGallery.bindData(context.getString(R.string.group_related_group), detail, new Integer[]{0});
        // createAdapter(context) is called twice, once to check for null and once to use it. The source
        // page id, the detail id and the source args reach the gallery's inner view only when it
        // returns non-null.
        if (holder.groupGallery.createAdapter(context) != null) {
            holder.groupGallery.createAdapter(context).setPageInfo(sourcePageId, detail.getId(), sourceArgs);
        }
    }

    /**
     * With a detail user present, this shows the user section and binds the follow button. The
     * follow callbacks ignore the results and only report IntroduceFragment.PAGE_ID as the request
     * page. With no user, the two containers keep their current visibility.
     */
    private void bindUser(IntroduceHeaderViewHolder holder) {
        if (detail == null) {
            holder.kilaUserText.setVisibility(View.GONE);
            holder.kilaContainer.setVisibility(View.GONE);
            return;
        }
        DataLogin chief = detail.getUserResp();
        if (chief != null) {
            holder.kilaContainer.setVisibility(View.VISIBLE);
            holder.kilaUserText.setVisibility(View.VISIBLE);
            holder.userInfoCombine.bindUser(chief, new AttentionButton.FollowCallback() {
                @Override
                public void onFollowChanged(boolean followed, boolean isMutualFollow) {

                }

                @Override
                public void onFollowSuccess(boolean isFollow) {

                }

                @Override
                public String getRequestPage() {
                    return IntroduceFragment.PAGE_ID;
                }
            });
        }
        // The fans count is switched on in every bind where detail is non-null, even when no user
        // was bound.
        holder.userInfoCombine.setFansVisible(true);
    }

    /**
     * 绑定简介
     *
     * @param holder
     */
    private void bindIntroduce(IntroduceHeaderViewHolder holder) {
        // A null or empty brief hides the introduction header. Otherwise the text is shown at 13
        // sp in the color_27292B resource.
        if (detail != null) {
            String briefIntroduce = detail.getGroupBriefIntroduce();
            if (TextUtils.isEmpty(briefIntroduce)) {
                holder.introduceHeader.setVisibility(View.GONE);
            } else {
                holder.introduceHeader.setVisibility(View.VISIBLE);
                holder.introduceText.setText(briefIntroduce);
                holder.introduceText.setTextSize(13);
                holder.introduceText.setTextColor(context.getResources().getColor(R.color.color_27292B));
            }

        } else {
            holder.introduceHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the idol only for groups whose tag has group type 1 and only when detail exists. On
     * those early returns the idol container keeps its current visibility; a missing idol user
     * hides it.
     */
    private void bindIdol(IntroduceHeaderViewHolder holder) {
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup == null) {
            return;
        }
        if (dataGroup.getGroupType() != 1) {
            return;
        }
        if (detail == null) {
            return;
        }
        DataLogin idol = detail.getIdolUserResp();
        if (idol == null) {
            holder.uniqueHostContainer.setVisibility(View.GONE);
            return;
        } else {
            holder.uniqueHostContainer.setVisibility(View.VISIBLE);
        }
        // Defaults used when the idol has no honor data: style id 0 and an empty style code.
        int styleId = 0;
        String styleCode = "";
        UserHonorResp userHonorResp = idol.getUserHonorResp();
        if (userHonorResp != null) {
            styleId = userHonorResp.getStyleId();
            styleCode = userHonorResp.getItemName();
        }
        // A click on the user row opens the idol's page. Badge clicks route like the leader's,
        // except medals, which open the medal list scheme URL built from the login's uid and
        // nickname.
        holder.bottomUserView.setUserInfo(idol, styleId, styleCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getInstance().getConfigService().openUserPage(context, idol.getUid());
            }
        }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onLevelClick(long uid) {
                ServiceLocator.getInstance().getConfigService().openUserPage(context, uid);
            }

            @Override
            public void onVipClick() {
                PageRouter.open(context, SchemeUrls.getVipRechargeSchemeUrl());
            }

            @Override
            public void onGuardClick(long uid) {
                ServiceLocator.getInstance().getExtraService().openGuardianGroup(context, uid, false);
            }

            @Override
            public void onMedalClick(Context context, DataLogin login) {
                PageRouter.open(context, SchemeUrls.getUserMedalListSchemeUrl(login.getUid(), login.getNickname()));
            }
        });

        if (TextUtils.isEmpty(idol.getIntroduction())) {
            holder.hostSlogan.setVisibility(View.GONE);
        }
        holder.hostSlogan.setText(idol.getIntroduction());
    }

    /**
     * Builds the guardian section, only for type-1 groups. It hides the section when there is no
     * fans group data. It sets the join button and join-time message from the current user's
     * relation to the group. It shows up to six members plus a trailing placeholder in the
     * holder's 7-column grid.
     */
    private void bindFansGroup(IntroduceHeaderViewHolder holder) {
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup == null) {
            return;
        }
        if (dataGroup.getGroupType() != 1) {
            return;
        }
        if (detail == null) {
            return;
        }
        final GuardianGroupResp guardianGroupResp = detail.getFansGroupInfoResp();
        if (guardianGroupResp == null) {
            return;
        }
        final FansGroupResp fansGroupResp = guardianGroupResp.getFansGroupResp();
        if (fansGroupResp == null) {
            holder.guardContainer.setVisibility(View.GONE);
            return;
        } else {
            holder.guardContainer.setVisibility(View.VISIBLE);
        }
        boolean isImGuard = fansGroupResp.isIfJoin();
        // The current user is the host when their uid equals the anchor id. Example: ifJoin false
        // with a matching anchor gives isHost true, which hides both the join button and the
        // message.
        boolean isHost = (fansGroupResp.getAnchorId() == ServiceLocator.getInstance().getAccountService().getCurrentUid());
        if (isImGuard || isHost) {
            holder.joinGuardianButton.setVisibility(View.GONE);
        } else {
            holder.joinGuardianButton.setVisibility(View.VISIBLE);
        }

        // For the host the message is hidden. For a member it is shown with the join time when
        // that is non-empty. For a non-member guardMsg keeps its current visibility.
        if (isHost) {
            holder.guardMsg.setVisibility(View.GONE);
        } else {
            if (isImGuard) {
                holder.guardMsg.setVisibility(View.VISIBLE);
                String tips = fansGroupResp.getJoinTime();
                if (!TextUtils.isEmpty(tips)) {
                    holder.guardMsg.setText(tips);
                }
            }
        }

        holder.joinGuardianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJoinGuardianGroup(guardianGroupResp);
            }
        });

        if (fansGroupAdapter == null) {
            fansGroupAdapter = new FansGroupAdapter(holder.itemView.getContext(), null, fansGroupResp.getAnchorId(), false, 4);
        }
        List<DataLogin> memberList = new ArrayList<>();
        if (guardianGroupResp.getMemberList() != null && guardianGroupResp.getMemberList().size() > 0) {
            // Caps the list at six members. For example, ten members add indices 0 to 5, and the
            // placeholder then makes 7 entries, which fill one row of the 7-column grid.
            if (guardianGroupResp.getMemberList().size() > 6) {
                memberList.addAll(guardianGroupResp.getMemberList().subList(0, 6));
            } else {
                memberList.addAll(guardianGroupResp.getMemberList());
            }
            // 末尾追加一个id为-1的占位成员
            DataLogin end = new DataLogin();
            // The appended entry's id of -1 sets it apart from the real members passed to the fans
            // adapter.
            end.setId(-1);
            memberList.add(end);
            fansGroupAdapter.setData(memberList);
            // The total comes from the server's member count, not from the trimmed list size.
            fansGroupAdapter.setTotalNum(fansGroupResp.getMemberCount());
            holder.guardMemberList.setAdapter(fansGroupAdapter);
            holder.emptyMembersView.setVisibility(View.GONE);
            holder.guardMemberList.setVisibility(View.VISIBLE);
        } else {
            holder.emptyMembersView.setVisibility(View.VISIBLE);
            holder.guardMemberList.setVisibility(View.GONE);
        }


    }

    /**
     * Opens the anchor's guardian group with the join flag true, then logs the join-click
     * analytics event. The event is logged even when fansGroupResp is null, but not when
     * guardianGroupResp is null.
     */
    public void onJoinGuardianGroup(GuardianGroupResp guardianGroupResp) {
        if (guardianGroupResp == null) {
            return;
        }
        FansGroupResp fansGroupResp = guardianGroupResp.getFansGroupResp();
        if (fansGroupResp != null) {
            ServiceLocator.getInstance()
                    .getExtraService()
                    .openGuardianGroup(context, fansGroupResp.getAnchorId(), true);
        }

        String uxaPageId = "";
        String sourcePageId = "";
        // The event's page ids come from the context when it is a UxaPageProvider; otherwise both
        // stay empty.
        if (context instanceof UxaPageProvider) {
            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
            sourcePageId = ((UxaPageProvider) context).getSourcePageId();
        }
        Analytics.track(
                "relation",
                "his_guard_group_click_join",
                "1",
                null,
                uxaPageId,
                sourcePageId);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header type. With getItemCount fixed at 1, no other position is
        // requested.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Looks up every section view once and configures both nested lists: materials in a vertical
     * linear layout with nested scrolling off, and guardian members in a 7-column grid.
     */
    static class IntroduceHeaderViewHolder extends RecyclerView.ViewHolder {
        BannerView<DataAdv> banner;
        //团长信息
        ViewGroup leaderContainer;
        AvatarImageView leaderAvatar;
        TextView leaderName;
        UserIdentificationInfoLayout leaderIdentification;
        //群简介
        LinearLayout introduceHeader;
        TextView introduceText;
        //用户信息
        UserInfoCombineLayout userInfoCombine;
        //同主题相关宫格
        GroupGalleryView groupGallery;
        //音乐
        RecyclerView materialList;
        GroupPartyListView partyList;
        GroupContributorGalleryView coserGallery;
        View materialContainer;
        TextView kilaUserText;
        View kilaContainer;
        View contentContainer;

        /**
         * Created and attached by the holder. bindMaterials reuses it and only sets its data and
         * background colour.
         */
        MaterialAdapter materialAdapter;

        View uniqueHostContainer;
        AvatarImageView hostAvatar;
        TextView hostName;
        TextView hostSlogan;
        TextView guardName;
        GroupUserInfoView bottomUserView;
        LinearLayout guardContainer;
        TextView guardMsg;
        TextView joinGuardianButton;
        RecyclerView guardMemberList;
        View emptyMembersView;
        View materialTitleLayout;

        public IntroduceHeaderViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_view);
            leaderContainer = itemView.findViewById(R.id.fl_group_leader);
            leaderAvatar = itemView.findViewById(R.id.iv_leader_avatar);
            leaderName = itemView.findViewById(R.id.tv_leader_name);
            leaderIdentification = itemView.findViewById(R.id.level_layout);
            introduceHeader = itemView.findViewById(R.id.ll_group_introduce_header);
            introduceText = itemView.findViewById(R.id.tv_sub_text);
            userInfoCombine = itemView.findViewById(R.id.userInfoCombineLayout);
            groupGallery = itemView.findViewById(R.id.groupList);
            materialList = itemView.findViewById(R.id.rv__material);
            partyList = itemView.findViewById(R.id.group_party);
            coserGallery = itemView.findViewById(R.id.coserList);
            materialContainer = itemView.findViewById(R.id.rl_group_music);
            kilaUserText = itemView.findViewById(R.id.tv_user_in_kila);
            kilaContainer = itemView.findViewById(R.id.fl_user_kila);
            contentContainer = itemView.findViewById(R.id.tv_foot);
            materialTitleLayout = itemView.findViewById(R.id.rl_material_title_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            materialList.setLayoutManager(layoutManager);
            materialList.setNestedScrollingEnabled(false);
            materialAdapter = new MaterialAdapter();
            materialList.setAdapter(materialAdapter);

            uniqueHostContainer = itemView.findViewById(R.id.ll_unique_host);
            hostAvatar = itemView.findViewById(R.id.iv_host_avatar);
            hostName = itemView.findViewById(R.id.tv_host_name);
            hostSlogan = itemView.findViewById(R.id.tv_host_slogon);
            guardName = itemView.findViewById(R.id.tv_guard_name);
            bottomUserView = itemView.findViewById(R.id.view_bottom_user);
            guardContainer = itemView.findViewById(R.id.ll_group_guard);
            guardMsg = itemView.findViewById(R.id.tv_guard_msg);
            joinGuardianButton = itemView.findViewById(R.id.join_bind_guardian);
            guardMemberList = itemView.findViewById(R.id.guard_group_member);
            guardMemberList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
            emptyMembersView = itemView.findViewById(R.id.ll_empty_members);
        }
    }

    /**
     * 设置资料模块的数据
     *
     * @param groupIpDetail ip数据
     */
    public void setData(DataInfoIpDetail groupIpDetail, DataGroupDetails groupDetails) {
        // Both fields are replaced before a full notify, so the single header rebinds from the new
        // pair.
        this.detail = groupIpDetail;
        this.groupDetails = groupDetails;
        notifyDataSetChanged();
    }

    public void clearData(){
        // Clears only detail and leaves groupDetails set. The idol and guardian binders still
        // return early, because they also require detail.
        detail = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always exactly one header row; every section lives inside it.
        return 1;
    }
}
