package com.solrino.live.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.event.FinishLiveStreamingEvent;
import com.solrino.base.event.MessageCountEvent;
import com.solrino.base.event.RefreshBackgroundEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.prefs.AppConstants;
import com.solrino.group.main.HomeGroupFragment;
import com.solrino.im.ui.MessageFragment;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.splash.LoadingActivity;
import com.solrino.person.PersonHomePage;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.story.list.StoryListFragment;
import com.solrino.video.HomeVideoListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: 底部五个 tab (故事, 群组, 视频, 消息, 我的), 消息未读数, 小窗播放入口.
 * intent 里的 active_tab 选择打开时的 tab.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainView, View.OnClickListener {

    public static final int TAB_STORY = 0;
    public static final int TAB_GROUP = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_ME = 4;

    private static final String KEY_HOME_UID = "home_uid";
    private static final String KEY_HOME_ITEM = "home_item";
    private static final String KEY_OPEN_ANIM = "open_anim";
    private static final String KEY_STORY_USER_ID = "user_id";
    private static final String KEY_STORY_INFO = "story_info";
    private static final String[] TAB_TAGS = {"tab_story", "tab_group", "tab_video", "tab_message", "tab_me"};

    private final TextView[] tabViews = new TextView[TAB_TAGS.length];
    private TextView messageCountView;
    private View miniPlayerView;
    private ImageView miniAvatarView;
    private int currentTab = -1;
    private int messageCount;

    public static void start(Context context) {
        launch(context, false);
    }

    public static void launch(Context context) {
        launch(context, false);
    }

    public static void launch(Context context, boolean openAnim) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_OPEN_ANIM, openAnim);
        startMain(context, intent, openAnim);
    }

    /**
     * 带着启动页拉到的第一个故事打开首页
     */
    public static void startWithHomeItem(Context context, long uid, Data3dHomeListItemInfo homeItem, boolean openAnim) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_HOME_UID, uid);
        intent.putExtra(KEY_HOME_ITEM, homeItem);
        startMain(context, intent, openAnim);
    }

    /**
     * 登录后经加载页 (资源与首页数据) 再进入首页
     */
    public static void startWithLoading(Context context, boolean openAnim) {
        Intent intent = new Intent(context, LoadingActivity.class);
        startMain(context, intent, openAnim);
    }

    private static void startMain(Context context, Intent intent, boolean openAnim) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (!openAnim && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        tabViews[TAB_STORY] = findViewById(R.id.main_tab_story);
        tabViews[TAB_GROUP] = findViewById(R.id.main_tab_group);
        tabViews[TAB_VIDEO] = findViewById(R.id.main_tab_video);
        tabViews[TAB_MESSAGE] = findViewById(R.id.main_tab_message);
        tabViews[TAB_ME] = findViewById(R.id.main_tab_me);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        messageCountView = findViewById(R.id.main_message_count);
        miniPlayerView = findViewById(R.id.main_mini_player);
        miniAvatarView = findViewById(R.id.main_mini_avatar);
        miniPlayerView.setOnClickListener(this);

        selectTab(getIntent().getIntExtra(AppConstants.ACTIVE_TAB, TAB_STORY));
        handleSharedIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(AppConstants.ACTIVE_TAB)) {
            selectTab(intent.getIntExtra(AppConstants.ACTIVE_TAB, TAB_STORY));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LiveSdkDelegate.getInstance().getDataLiveRoomInfo() != null) {
            miniPlayerView.setVisibility(View.VISIBLE);
            getPresenter().onMiniPlayCreate(miniAvatarView);
        } else {
            miniPlayerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pauseRotateAnimation();
    }

    /**
     * 未登录或未同意协议时收到的外部跳转, 进入首页后交给 HandleSchemaActivity 处理
     */
    private void handleSharedIntent() {
        Intent shared = AppManager.sharedIntent;
        if (shared != null) {
            AppManager.sharedIntent = null;
            Intent intent = new Intent(shared);
            intent.setClass(this, HandleSchemaActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == miniPlayerView) {
            getPresenter().onMiniPlayResume(miniPlayerView);
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        if (index < 0 || index >= TAB_TAGS.length || index == currentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab >= 0) {
            Fragment current = fragmentManager.findFragmentByTag(TAB_TAGS[currentTab]);
            if (current != null) {
                transaction.hide(current);
            }
        }
        Fragment target = fragmentManager.findFragmentByTag(TAB_TAGS[index]);
        if (target == null) {
            // a tab added here is shown at once: lazy tabs load on their visible hint
            target = createTabFragment(index);
            target.setUserVisibleHint(true);
            transaction.add(R.id.main_content, target, TAB_TAGS[index]);
        } else {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        updateTabs();
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_GROUP:
                return new HomeGroupFragment();
            case TAB_VIDEO:
                return new HomeVideoListFragment();
            case TAB_MESSAGE:
                return MessageFragment.newInstance(getString(R.string.main_tab_message));
            case TAB_ME:
                return new PersonHomePage();
            case TAB_STORY:
            default:
                StoryListFragment storyList = new StoryListFragment();
                Bundle args = new Bundle();
                args.putLong(KEY_STORY_USER_ID, getIntent().getLongExtra(KEY_HOME_UID, 0L));
                args.putSerializable(KEY_STORY_INFO, getIntent().getSerializableExtra(KEY_HOME_ITEM));
                storyList.setArguments(args);
                return storyList;
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
            tabViews[i].setTextColor(i == currentTab ? 0xFF222222 : 0xFF999999);
        }
    }

    @Override
    public void setMessageCount(int count) {
        messageCount = Math.max(count, 0);
        if (messageCount > 0) {
            messageCountView.setText(messageCount > 99 ? "99+" : String.valueOf(messageCount));
            messageCountView.setVisibility(View.VISIBLE);
        } else {
            messageCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabSelected() {
        miniAvatarView.setSelected(true);
    }

    @Override
    public void onTabUnselected() {
        miniAvatarView.setSelected(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountEvent event) {
        // 未读数变化量与总数分别由两种事件带来
        if (event.getDelta() != 0) {
            setMessageCount(messageCount + event.getDelta());
        } else {
            setMessageCount(event.getCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBackgroundEvent event) {
        updateTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishLiveStreamingEvent event) {
        getPresenter().stopRotateAnimation();
        miniPlayerView.setVisibility(View.GONE);
    }
}
