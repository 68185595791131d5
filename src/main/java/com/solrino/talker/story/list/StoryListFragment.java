/*
 * Shows a vertical ViewPager2 over the shared stories list, where each page is a
 * TalkerMatchFragment built from one item. The presenter fills the list through showFirstPage,
 * appendPage and updateStory. Page selection and the change callbacks ask the presenter for more
 * pages. Match page events come back through MatchCallback, and action dialog choices come back
 * through TalkerActionDialog.Listener; both act on the story at the pager's current position.
 */
package com.solrino.talker.story.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.talker.R;
import com.solrino.talker.match.MatchCallback;
import com.solrino.talker.match.MatchInfo;
import com.solrino.talker.match.TalkerMatchFragment;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.story.list.dialog.TalkerActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧本（故事）流：竖向翻页，每页是一个用户的剧本匹配页（TalkerMatchFragment）。
 * 翻到倒数第二页时加载下一页；指定用户时该用户的剧本排在最前面。
 */
public class StoryListFragment extends BaseMvpFragment<StoryListPresenter>
        implements StoryListView, MatchCallback, TalkerActionDialog.Listener {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_STORY_INFO = "story_info";
    private static final String MATCH_SOURCE = "story_list";
    /**
     * 进入用户直播间的来源
     */
    private static final long SOURCE_STORY_LIST = 21004L;
    /**
     * 距离末尾还有这么多页时加载下一页
     */
    private static final int PRELOAD_OFFSET = 2;

    private ViewPager2 storyPager;
    private StoryPagerAdapter pagerAdapter;
    private final List<Data3dHomeListItemInfo> stories = new ArrayList<>();
    /**
     * Stays -1 until the presenter calls setOwnTalkerStatus, and is handed to the action dialog as
     * it stands.
     */
    private int ownTalkerStatus = -1;

    public static void launch(Context context) {
        ContainerActivity.start(context, StoryListFragment.class, null);
    }

    public static void launch(Context context, long userId, Data3dHomeListItemInfo storyInfo) {
        Bundle args = new Bundle();
        args.putLong(KEY_USER_ID, userId);
        // The story travels in the Bundle as a Serializable, and onCreateViewExecute reads it back
        // under the same key.
        args.putSerializable(KEY_STORY_INFO, storyInfo);
        ContainerActivity.start(context, StoryListFragment.class, args);
    }

    @Override
    protected StoryListPresenter createPresenter() {
        return new StoryListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_fragment_story_list, container, false);
        storyPager = rootView.findViewById(R.id.vp_story);
        storyPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pagerAdapter = new StoryPagerAdapter(this);
        storyPager.setAdapter(pagerAdapter);
        storyPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Loads ahead near the end. With 10 stories, selecting position 8 or 9 (10 - 2)
                // calls loadNextPage, and every further selection in that range calls it again.
                if (position >= stories.size() - PRELOAD_OFFSET) {
                    getPresenter().loadNextPage();
                }
            }
        });

        Bundle args = getArguments();
        Data3dHomeListItemInfo storyInfo = null;
        // The instanceof check also covers a missing key or a value of another type, leaving
        // storyInfo null.
        if (args != null && args.getSerializable(KEY_STORY_INFO) instanceof Data3dHomeListItemInfo) {
            storyInfo = (Data3dHomeListItemInfo) args.getSerializable(KEY_STORY_INFO);
        }
        if (storyInfo != null) {
            updateStory(storyInfo);
        }
        // Without arguments, userId is 0L, and that value is passed on to loadUserStory.
        long userId = args != null ? args.getLong(KEY_USER_ID, 0L) : 0L;
        getPresenter().loadTalkerInfo();
        getPresenter().checkPublishStatus();
        // With a story given it is already on screen, so only the feed is loaded.
        if (storyInfo != null) {
            getPresenter().loadNextPage();
        } else {
            getPresenter().loadUserStory(userId);
        }
        return rootView;
    }

    @Override
    public void setOwnTalkerStatus(int status) {
        ownTalkerStatus = status;
    }

    @Override
    public void showFirstPage(List<Data3dHomeListItemInfo> items) {
        // A story shown by updateStory stays in front of the first page.
        Data3dHomeListItemInfo pinned = stories.isEmpty() ? null : stories.get(0);
        // When items is null (a failed load), only the kept first story remains.
        stories.clear();
        if (pinned != null) {
            stories.add(pinned);
        }
        if (items != null) {
            stories.addAll(items);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendPage(List<Data3dHomeListItemInfo> items) {
        // An empty or null page changes nothing, so no adapter notification is sent.
        if (items == null || items.isEmpty()) {
            return;
        }
        // start is the old size, so the inserted range covers exactly the new positions. For
        // example, 5 stories plus 3 new ones notify positions 5 to 7.
        int start = stories.size();
        stories.addAll(items);
        pagerAdapter.notifyItemRangeInserted(start, items.size());
    }

    @Override
    public void updateStory(Data3dHomeListItemInfo info) {
        // Inserting at index 0 shifts every existing position by one, so a full data-set change is
        // notified rather than a single insert.
        stories.add(0, info);
        pagerAdapter.notifyDataSetChanged();
        if (storyPager != null) {
            // Jumps to the new first page without animation.
            storyPager.setCurrentItem(0, false);
        }
    }

    private Data3dHomeListItemInfo currentStory() {
        int position = storyPager.getCurrentItem();
        // Returns null when the list is empty or the position is out of range, so callers must
        // check for null.
        return position >= 0 && position < stories.size() ? stories.get(position) : null;
    }

    // ---- MatchCallback ----

    @Override
    public boolean isMatchOpen() {
        // The match page counts as open only while this fragment is resumed.
        return isResumed();
    }

    @Override
    public void onChangeRequested() {
        // Moves to the following page if there is one. On the last page it only requests more
        // stories and does not move.
        int next = storyPager.getCurrentItem() + 1;
        if (next < stories.size()) {
            storyPager.setCurrentItem(next, true);
        } else {
            getPresenter().loadNextPage();
        }
    }

    @Override
    public void onActionsClick() {
        TalkerActionDialog dialog = TalkerActionDialog.setupWindow();
        dialog.setOwnTalkerStatus(ownTalkerStatus);
        dialog.setListener(this);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onErrorShown() {
    }

    @Override
    public void onMatchStarted() {
        getPresenter().reportCustomEvent();
    }

    @Override
    public void onChangeTapped() {
        onChangeRequested();
    }

    @Override
    public void onPlayRequested(long uid, String nickname, boolean onAir, long liveRoomId, boolean fromClick) {
        // The live room is entered only when the user is on air and the room id is positive;
        // otherwise the request is ignored.
        if (onAir && liveRoomId > 0) {
            ServiceLocator.getInstance().getLiveModuleService().enterRoom(getContext(), getPageName(), liveRoomId, SOURCE_STORY_LIST);
        }
    }

    @Override
    public void onMatchFinished() {
    }

    // ---- TalkerActionDialog.Listener ----

    @Override
    public void onCreateStoryClick(boolean createFirst) {
        // createFirst opens the talker page; otherwise the user's existing story is recreated.
        if (createFirst) {
            getPresenter().openTalkerPage();
        } else {
            getPresenter().recreateStory();
        }
    }

    @Override
    public void onReportClick() {
        Data3dHomeListItemInfo story = currentStory();
        // Reporting needs the talker user of the current page, and that user's uid is passed as
        // both id arguments.
        if (story != null && story.talkerUserResp != null) {
            ReportUtils.reportBizType19(getContext(), story.talkerUserResp.uid, story.talkerUserResp.uid);
        }
    }

    @Override
    public void onPullBackClick() {
        // 不再看这个用户：移到下一个剧本
        onChangeRequested();
    }

    /**
     * Reads the fragment's stories list directly, so the item count and each page always follow
     * that list.
     */
    private class StoryPagerAdapter extends FragmentStateAdapter {

        StoryPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Data3dHomeListItemInfo info = stories.get(position);
            // Only the talker user and the user description come from the story; every other
            // MatchInfo argument is a fixed value, with MATCH_SOURCE as the source.
            MatchInfo matchInfo = MatchInfo.fromTalkerUser(info.talkerUserResp, 0L, null, 0, 0, 0,
                    MATCH_SOURCE, -1, null, info.userDescribeResp);
            // This fragment is passed in as the page's callback, so its match events arrive at the
            // MatchCallback methods above.
            return TalkerMatchFragment.newInstance(matchInfo, StoryListFragment.this, false);
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }
    }
}
