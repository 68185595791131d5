/*
 * Hosts a full-screen feed page that shows one video through a single BlackFeedFragment, and keeps
 * the screen on while the page is open. Callers enter through start, which passes a timeline item,
 * or through startWithScene, which passes only the report scene. When no item was passed, onCreate
 * builds a minimal one from the scene's video id, then places the fragment under a fixed tag that
 * findFeedFragment and interceptBackPress look up. Key presses reach the fragment first, touch
 * events go to registered listeners before normal dispatch, and a FinishEvent on the event bus
 * closes the page.
 */
package com.solrino.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FeedShownEvent;
import com.solrino.base.event.FinishEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.DnsListener;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 黑流页面 只播放单一video
 */

public class BlackFeedActivityForSingle extends BaseActivity {

    /**
     * Set in onCreate and read by onActivityResult and isMediaBusy; stays null if onCreate
     * returned early because no scene was passed.
     */
    private BlackFeedFragment feedFragment;
    /**
     * Read only in onPause; while false, leaving the page pauses all players.
     */
    private boolean keepPlayingOnPause = false;

    // 触摸事件处理
    private ArrayList<TouchEventListener> touchListeners = new ArrayList<>();

    /**
     * Callback that sees every touch event reaching this activity before the view hierarchy
     * handles it; listeners cannot change what dispatchTouchEvent returns.
     */
    public interface TouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }

    /**
     * Opts this activity into event-bus binding in the base class, which onEventMainThread needs
     * in order to receive FinishEvent.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Launches the page with a timeline item. requestCode is stored only as the "from" extra and
     * is not used with startActivityForResult. The source page id is added only when the context
     * provides one.
     */
    public static void start(Context context, TimelineItemResp dataHomeVideo, int requestCode, DataLocalBlackScene data4Report) {
        Intent intent = new Intent(context, BlackFeedActivityForSingle.class);
        intent.putExtra("dataHomeVideo", dataHomeVideo);
        intent.putExtra("from", requestCode);
        intent.putExtra("dataLocalBlackScene", data4Report);

        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity)) {// 无activity context的情况下，增加flag标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 无视频数据时启动页面
     */
    public static void startWithScene(Context context, int requestCode, DataLocalBlackScene data4Report) {
        // onCreate later builds the item from the scene's video id.
        Intent intent = new Intent(context, BlackFeedActivityForSingle.class);
        intent.putExtra("from", requestCode);
        intent.putExtra("dataLocalBlackScene", data4Report);
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        if (!(context instanceof Activity)) {// 无activity context的情况下，增加flag标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate and setContentView, so the window
        // keeps the display awake for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_black_feed_single);

        //send feed shown event
        EventBusHelper.post(new FeedShownEvent());

        Intent intent = getIntent();
        TimelineItemResp dataHomeVideo = (TimelineItemResp) intent.getSerializableExtra("dataHomeVideo");
        // -99 marks a launch without a "from" extra; VideoCardAdapter passes the same value.
        int from = intent.getIntExtra("from", -99);
        DataLocalBlackScene dataLocalBlackScene = (DataLocalBlackScene) intent.getSerializableExtra("dataLocalBlackScene");
        // Without a scene there is neither a video id nor report data, so the page closes.
        if (dataLocalBlackScene == null && !isFinishing()) {
            finish();
            return;
        }
        long videoId = dataLocalBlackScene.getVideoId();

        // 防御空指针
        if (dataHomeVideo == null) {
            // Builds a placeholder item whose only content is the scene's video id. For example,
            // startWithScene with a scene for video 42 yields an item whose video content has id
            // 42, which the fragment receives.
            DataHomeVideoContent contentInfo = new DataHomeVideoContent();
            contentInfo.setId(videoId);
            dataHomeVideo = new TimelineItemResp();
            dataHomeVideo.setVideoResp(contentInfo);
        }
        feedFragment = BlackFeedFragment.newInstance(this, dataHomeVideo, from, dataLocalBlackScene);
        // commitAllowingStateLoss lets the replace go through even after state was saved. The tag
        // is the key that findFeedFragment and interceptBackPress use.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_rl, feedFragment, "BlackFeedFragment").commitAllowingStateLoss();
        VideoPlayerManager.getInstance().setDnsListener(new DnsListener() {

            @Override
            public void onResolved() {
                // Wraps this activity in a SoftReference for the failure dialog; onDestroy removes
                // this listener from the shared manager.
                HttpDnsManager.getInstance().showDnsFailureDialog(new SoftReference<Activity>(BlackFeedActivityForSingle.this));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every player held by the manager, not just this page's player.
        if (!keepPlayingOnPause) {
            VideoPlayerManager.pauseAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cached video view and the DNS listener installed in onCreate, so
        // neither stays bound to this page.
        CacheVideoViewFactory.getInstance().removeVideoView();
        VideoPlayerManager.getInstance().setDnsListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BlackFeedFragment fragment = (BlackFeedFragment) findFeedFragment();
        // The fragment handles the key first, and the default handling runs only if the fragment
        // returns false.
        return fragment.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void addTouchListener(TouchEventListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchEventListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event but cannot consume it: super.dispatchTouchEvent runs
        // afterwards, and its result is returned.
        for (TouchEventListener listener : touchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public Fragment findFeedFragment() {
        return getSupportFragmentManager().findFragmentByTag("BlackFeedFragment");
    }

    /**
     * 是否拦截返回事件
     */
    public boolean interceptBackPress() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction();
        // Back is swallowed when the fragment leaves fullscreen instead, or while a small-window
        // player exists. Otherwise false lets normal back handling go ahead, and it also does so
        // when no fragment is attached.
        BlackFeedFragment blackFeedFragment =
                (BlackFeedFragment) fragmentManager.findFragmentByTag("BlackFeedFragment");
        if (blackFeedFragment != null) {
            if (blackFeedFragment.backFromFullscreen()) {
                return true;
            }
            if (GSYBaseVideoPlayer.getSmallWindowPlayer(this) != null) {
                // 禁止返回按键事件
                AppLog.logLiveCommon("BlackFeedFragment", "黑流在执行小窗口平移动画时拦截返回事件不处理");
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 70 is forwarded, and only to the fragment created in onCreate.
        if (requestCode == 70) {
            if (null != feedFragment) {
                feedFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // Any FinishEvent posted on the bus closes this page, on the main thread.
        finish();
    }

    public boolean isMediaBusy() {
        // True while the fragment shows comments or its timeline mask; false before a fragment
        // exists.
        if (feedFragment == null) return false;
        return feedFragment.isCommentsShown() || feedFragment.isTimelineMaskShowing();
    }
}
