/*
 * Hosts tabbed guard ranking pages under a host card about the room owner's fan group. Factory
 * arguments are read in onCreateViewExecute; rest mode then narrows idList to its second and third
 * ids. getTabTitles builds the titles from guardRankingTag and restMode. createFragments pairs
 * each title with an id and always makes the last tab an intimacy ranking that uses the last id.
 * getTopView inflates hostView, which showFansHostInfo later fills from presenter data, while
 * clicks and refreshes are passed to actionListener or userCardListener. Tag 0 gives black text on
 * white and scrollable tabs; tags 1 and 2 give white text on a dark card.
 */
package com.solrino.room.guardranking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansHostWithRule;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.guard.GuardianGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class GuardRankingFragment extends TabLayoutContainerFragment<GuardRankingPresenter> implements
        GuardActionCallback, GuardFansHostView {

    private View contentView;
    private AnimationDrawable livingAnimation;
    private PopupWindow popupWindow;
    private Animation animation;
    private ViewGroup containerView;
    private int guardRankingTag;
    private long[] idList;
    private boolean isAnchor;
    public static final int DEFAULT_TAB_INDEX = 0;
    private int tabIndex = DEFAULT_TAB_INDEX;
    private String[] tabTitles;
    private long currentRoomUid;
    private View hostView;
    private GuardRankingActionListener actionListener;
    private String currentName;
    private boolean restMode;
    private OnUserCardClickListener userCardListener;
    private int titleHeight = 0;

    /**
     * Shorter factory; the missing keys read back as 0, null, false and 0 for room uid, name, rest
     * mode and title height.
     */
    public static GuardRankingFragment newInstance(int guardRankingTag, long[] idList,
                                                   int tabIndex, boolean isAnchor) {
        GuardRankingFragment fragment = new GuardRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("guard_ranking_tag", guardRankingTag);
        bundle.putLongArray("id_list", idList);
        bundle.putInt("guard_ranking_tabindex", tabIndex);
        bundle.putBoolean("is_anchor", isAnchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GuardRankingFragment newInstance(int guardRankingTag,
                                                   long[] idList,
                                                   int tabIndex,
                                                   boolean isAnchor,
                                                   long currentRoomUid,
                                                   String currentUserName,
                                                   boolean isRestMode,
                                                   int titleHeight) {
        GuardRankingFragment fragment = new GuardRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("guard_ranking_tag", guardRankingTag);
        bundle.putLongArray("id_list", idList);
        bundle.putInt("guard_ranking_tabindex", tabIndex);
        bundle.putBoolean("is_anchor", isAnchor);
        bundle.putLong("curr_room_uid", currentRoomUid);
        bundle.putString("current_name", currentUserName);
        bundle.putBoolean("guard_ranking_rest_mode", isRestMode);
        bundle.putInt("guard_ranking_title_height", titleHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resolved when the fragment object is constructed, so they use the application context from
     * AppManager rather than the fragment's own context.
     */
    private final List<String> liveRuleTexts = new ArrayList<String>() {
        {
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_live_1));
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_live_2));
        }
    };

    private final List<String> totalRuleTexts = new ArrayList<String>() {
        {
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_total_1));
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_total_2));
        }
    };

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Arguments are read before the base method runs, so the tag, ids and mode are already
            // set for any overridden hook below that it calls.
            guardRankingTag = bundle.getInt("guard_ranking_tag", 0);
            idList = bundle.getLongArray("id_list");
            isAnchor = bundle.getBoolean("is_anchor", false);
            currentRoomUid = bundle.getLong("curr_room_uid", 0);
            currentName = bundle.getString("current_name");
            tabIndex = bundle.getInt("guard_ranking_tabindex", DEFAULT_TAB_INDEX);
            restMode = bundle.getBoolean("guard_ranking_rest_mode", false);
            titleHeight = bundle.getInt("guard_ranking_title_height", 0);
            // Rest mode needs at least three ids. It keeps idList[1] and idList[2], giving one id
            // per regular tab plus the intimacy tab.
            if (restMode) {
                long[] newIdsList = new long[2];
                newIdsList[0] = idList[1];
                newIdsList[1] = idList[2];
                idList = newIdsList;
            }
        }
        View rootView = super.onCreateViewExecute(inflater, container, savedInstanceState);
        // Only tag 0 allows a scrollable tab strip.
        setScrollable(guardRankingTag == 0);
        updateTitleMargin();
        return rootView;

    }

    /**
     * Tags other than 0 push the invisible-mode switch down by 6dp.
     */
    private void updateTitleMargin() {
        if (0 != guardRankingTag) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) invisibleModeContainer.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 6);
            invisibleModeContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected int getDefaultTabIndex() {
        // Depends on getTabTitles having set tabTitles. An index such as 5 with 3 titles falls
        // back to 0.
        if (tabIndex < 0 || tabIndex >= tabTitles.length) {
            tabIndex = DEFAULT_TAB_INDEX;
        }
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        // Tag 1 outside rest mode gets an extra leading tab. Every title set ends with the tab_4
        // title, which selectHostTab relies on.
        if (guardRankingTag == 1) {
            if (restMode) {
                tabTitles = new String[3];
                tabTitles[0] = getResources().getString(R.string.guard_ranking_tab_3);
                tabTitles[1] = getResources().getString(R.string.guard_ranking_tab_2);
                tabTitles[2] = getResources().getString(R.string.guard_ranking_tab_4);
            } else {
                tabTitles = new String[4];
                tabTitles[0] = getResources().getString(R.string.guard_ranking_tab_1);
                tabTitles[1] = getResources().getString(R.string.guard_ranking_tab_3);
                tabTitles[2] = getResources().getString(R.string.guard_ranking_tab_2);
                tabTitles[3] = getResources().getString(R.string.guard_ranking_tab_4);
            }

        } else {
            tabTitles = new String[3];
            tabTitles[0] = getResources().getString(R.string.guard_ranking_tab_3);
            tabTitles[1] = getResources().getString(R.string.guard_ranking_tab_2);
            tabTitles[2] = getResources().getString(R.string.guard_ranking_tab_4);
        }
        return tabTitles;
    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Without titles, no pages are built and an empty list is returned.
        if (null == tabTitles) {
            return fragments;
        }
        for (int i = 0; i < tabTitles.length; i++) {
            // The last tab is always the intimacy ranking, and it always uses the last id,
            // whatever index it has.
            if (tabTitles.length - 1 == i) {
                //粉丝亲密度排行
                GuardIntimacyRankingFragment guardIntimacyRankingFragment =
                        GuardIntimacyRankingFragment.newInstance(tabTitles[tabTitles.length - 1],
                                idList[idList.length - 1],
                                isAnchor, guardRankingTag, currentRoomUid);
                guardIntimacyRankingFragment.setListener(this);
                fragments.add(guardIntimacyRankingFragment);
            } else if (i < idList.length) {
                //普通排行
                GuardRankingTabFragment guardRankingTabFragment = GuardRankingTabFragment.newInstance(tabTitles[i],
                        idList[i], isAnchor, guardRankingTag, currentRoomUid);
                guardRankingTabFragment.setListener(this);
                fragments.add(guardRankingTabFragment);
            } else {// id不够时使用最后一个id
                GuardRankingTabFragment guardRankingTabFragment = GuardRankingTabFragment.newInstance(tabTitles[i],
                        idList[idList.length - 1], isAnchor, guardRankingTag, currentRoomUid);
                guardRankingTabFragment.setListener(this);
                fragments.add(guardRankingTabFragment);
            }
        }
        return fragments;
    }

    @Override
    public long getRoomUid() {
        // Tag 1 gives the same room in both modes, because rest mode already moved the original
        // idList[1] to index 0. Unknown tags return -1.
        switch (guardRankingTag) {
            case 0:
                return idList[0];
            case 1:
                if (restMode) {
                    return idList[0];
                } else {
                    return idList[1];
                }
            case 2:
                return idList[0];
            default:
                return -1;
        }
    }

    @Override
    public void updateInvisibleMode(boolean shouldShow, boolean isHidden) {
        // isHidden drives the icon's selected state, and shouldShow controls whether the switch
        // appears at all.
        invisibleModeContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        invisibleModeIcon.setSelected(isHidden);
    }

    @Override
    public void scrollAllToTop() {
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            scrollFragmentToTop(fragment);
        }
    }

    public void autoRefresh() {
        if (null == fragments || fragments.size() == 0) {
            return;
        }
        // Only the visible tab is scrolled; scrollAllToTop covers every page.
        int index = getSelectedTabPosition();
        BaseFragment fragment = fragments.get(index);
        scrollFragmentToTop(fragment);
    }

    private void scrollFragmentToTop(BaseFragment fragment) {
        // Only the two ranking page types can scroll; any other fragment is ignored.
        if (fragment instanceof GuardRankingTabFragment) {
            ((GuardRankingTabFragment) fragment).scrollToTop();
        }
        if (fragment instanceof GuardIntimacyRankingFragment) {
            ((GuardIntimacyRankingFragment) fragment).scrollToTop();
        }
    }

    @Override
    public void showFansHostInfo(final DataFansHostWithRule ruleResultResp) {
        // Silently does nothing if the fragment is detached, the data or fan group is missing, or
        // getTopView has not yet created hostView.
        final Context context = getContext();
        if (null == context) {
            return;
        }
        if (ruleResultResp == null) {
            return;
        }

        if (null == hostView) {
            return;
        }

        final FansGroupResp fansGroupResp = ruleResultResp.getFansGroupResp();
        if (null == fansGroupResp) {
            return;
        }
        hostView.setVisibility(View.VISIBLE);
        View topContainerView = hostView.findViewById(R.id.rl_container);
        View hostContainer = hostView.findViewById(R.id.ll_rank_host);
        TextView nickNameView = hostView.findViewById(R.id.tv_guard_name);
        ImageView nobleViewStatus = hostView.findViewById(R.id.iv_noble);
        UserIdentificationInfoLayout userIdentifyView = hostView.findViewById(R.id.user_identify);
        TextView numberView = hostView.findViewById(R.id.tv_guard_amount);
        TextView reforceView = hostView.findViewById(R.id.tv_reforce_number);
        TextView guardGradeView = hostView.findViewById(R.id.guard_grade_view);
        guardGradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag 0 opens the guardian group screen for the group's anchor; other tags pass
                // the click to actionListener.
                if (guardRankingTag == 0) {
                    GuardianGroupActivity.startByUid(AppManager.getInstance().getContext(), fansGroupResp.getAnchorId(),
                            5);
                } else {
                    if (actionListener != null) {
                        actionListener.onGuardListClick();
                    }
                }
            }
        });
        ImageView livingView = hostView.findViewById(R.id.iv_living_cover);
        final View livingContainerView = hostView.findViewById(R.id.fl_living_container);
        nickNameView.setTextColor(getSelectedTextColor());
        reforceView.setTextColor(getSelectedTextColor());
        // A white text color means a dark card, so the top strip gets a light translucent
        // background.
        if (getSelectedTextColor() == Color.WHITE) {
            topContainerView.setBackgroundColor(context.getResources().getColor(R.color.color_29F7F7F7));
        }
        hostView.findViewById(R.id.tv_reinforce_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the GuardRankingFragment in com.solrino.room.guard, not this class.
                com.solrino.room.guard.GuardRankingFragment.start(context);
            }
        });
        AvatarImageView headView = hostView.findViewById(R.id.aiv_guard_head);
        if (null != fansGroupResp.getUserResp()) {
            if (null != fansGroupResp.getUserResp().getRoomResp()) {
                // 状态4为正在直播
                boolean isInLiving = fansGroupResp.getUserResp().getRoomResp().getStatus()
                        == 4 ? true : false;
                livingContainerView.setVisibility(isInLiving ? View.VISIBLE : View.GONE);
                if (isInLiving) {
                    livingView.setBackgroundResource(R.drawable.living_status_anim);
                    // The animation is taken from the first background set and reused on later
                    // calls.
                    if (livingAnimation == null) {
                        livingAnimation = (AnimationDrawable) livingView.getBackground();
                    }
                    livingAnimation.start();
                }
            }
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userCardListener != null) {
                        userCardListener.onShowUserCardClick(currentRoomUid, currentName);
                    }
                }
            });
            headView.setData(fansGroupResp.getUserResp(), guardRankingTag == 0 ? true : false);
            userIdentifyView.setLoginData(fansGroupResp.getUserResp());
            String userName = fansGroupResp.getUserResp().getNickname();
            // Names of 30 or more characters are cut to the first 5 characters plus a suffix
            // string.
            if (userName.length() >= 30) {
                userName = userName.substring(0, 5)
                        + context.getResources().getString(R.string.string_guard_ranking_prefix);
            }
            nickNameView.setText(userName);
        }
        numberView.setText(NumberFormatUtils.formatIntimacy(fansGroupResp.getTotalIntimacy()));
        new GuardStyle(fansGroupResp.getStyleId(), fansGroupResp.getName()).bindTextView(guardGradeView);
        if (fansGroupResp.isInRankingList()) {
            hostContainer.setVisibility(View.VISIBLE);
            reforceView.setText(String.format(context.getResources().getString(R.string.strings_ranking_list_no), fansGroupResp.getRanking()));
            // Only ranks 1–3 update the crown view; other ranks leave it as it was.
            if (fansGroupResp.getRanking() <= 3) {
                int rankResId = 0;
                if (fansGroupResp.getRanking() == 1) {
                    rankResId = R.drawable.kl_icon_guard_grade_crown_one;
                } else if (fansGroupResp.getRanking() == 2) {
                    rankResId = R.drawable.kl_icon_guard_grade_crown_two;
                } else if (fansGroupResp.getRanking() == 3) {
                    rankResId = R.drawable.kl_icon_guard_grade_crown_three;
                }
                if (rankResId != 0) {
                    nobleViewStatus.setVisibility(View.VISIBLE);
                    nobleViewStatus.setImageDrawable(context.getResources().getDrawable(rankResId));
                } else {
                    nobleViewStatus.setVisibility(View.GONE);
                }
            }

        } else {
            hostContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a user click using this page's name and a fixed numeric argument.
     */
    private void trackUserClick(long uid) {
        ServiceLocator.getInstance().getLiveModuleService()
                .reportUserClick(getContext(), getPageName(), uid, 18006L);
    }

    @Override
    protected void onInvisibleModeChanged(boolean isInvisible) {
        // Saves the new hidden state through the presenter for the room chosen by getRoomUid.
        super.onInvisibleModeChanged(isInvisible);
        ((GuardRankingPresenter) getPresenter()).setRankingHidden(getRoomUid(), isInvisible);
    }

    @Override
    protected View getTopView() {
        // hostView must be set here before showFansHostInfo can fill it.
        hostView = LayoutInflater.from(getContext()).inflate(R.layout.live_item_guard_rank_host, null);
        if (guardRankingTag == 0) {
            // Matches the text colors from getSelectedTextColor: white background with black text
            // for tag 0, and a dark background with white text otherwise.
            hostView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            hostView.setBackgroundColor(getResources().getColor(R.color.color_6000000));
        }
        return hostView;
    }

    @Override
    protected int getSelectedTextColor() {
        int colorRes = 0;
        switch (guardRankingTag) {
            case 0:
                colorRes = Color.BLACK;
                break;
            case 1:
            case 2:
                colorRes = Color.WHITE;
                break;
            default:
                break;
        }
        // Color.BLACK and Color.WHITE are both nonzero, so only unknown tags fall back to the base
        // color.
        return colorRes == 0 ? super.getSelectedTextColor() : colorRes;
    }

    /**
     * 主动选中主播tab
     */
    public void selectHostTab() {
        // Picks the last tab whose title equals tab_4, which is always the final tab. It stays at
        // 0 if none matches.
        int position = 0;
        for (int i = 0; i < tabTitles.length; i++) {
            if (getResources().getString(
                    R.string.guard_ranking_tab_4).equals(tabTitles[i])) {
                position = i;
            }
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    protected GuardRankingPresenter createPresenter() {
        return new GuardRankingPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Only stores the listener; nothing is refreshed here.
     */
    public void refreshItem(GuardRankingActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onUserClick(long uid) {
        // Same routing as the host card's grade button: tag 0 opens the group screen for the
        // clicked uid, and other tags notify actionListener.
        if (guardRankingTag == 0) {
            GuardianGroupActivity.startByUid(getContext(), uid, 5);
        } else {
            if (actionListener != null) {
                actionListener.onGuardListClick();
            }
        }

    }

    @Override
    public void onUserInfoUpdated(long uid, String name) {
        // Child pages report a user, and this forwards it to show that user's card.
        if (userCardListener != null) {
            userCardListener.onShowUserCardClick(uid, name);
        }
    }

    @Override
    public void onRefresh() {
        // Child page refreshes are passed upward so the host screen can reload.
        if (actionListener != null) {
            actionListener.onRankRefresh();
        }
    }

    @Override
    public String getCurrentPageId() {
        // Fixed id that this screen reports.
        return "live_room_guard_rank";
    }

    /**
     * 对外回调的接口
     */
    public interface GuardRankingActionListener {
        void onRankRefresh();

        void onGuardListClick();
    }

    /**
     * Used by both the host avatar and child page callbacks to open a user card.
     */
    public void setUserCardListener(OnUserCardClickListener clickListener) {
        userCardListener = clickListener;
    }
}
