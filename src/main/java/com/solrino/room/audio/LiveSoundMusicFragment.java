/*
 * Runs the live room's background music screen, which has a local song list, a paged list of
 * official tracks, playback buttons and a volume dialog. onCreateViewExecute builds the views,
 * attaches the listeners and then starts loading. Database cursors and button clicks go to the
 * presenter, which calls back through the MusicListView methods to fill the lists and show
 * download progress. The play/pause icon follows LiveMusicManager's current item, where status 1
 * counts as playing. EventBus events, handled on the main thread, update progress, import picked
 * songs into the database and drop deleted tracks from the manager.
 */
package com.solrino.room.audio;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.event.MusicChangeEvent;
import com.solrino.base.event.MusicSwitchEvent;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.core.event.MusicSelectEvent;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.db.MusicContract;
import com.solrino.room.music.db.MusicDao;

import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.OnLoadMoreListener;

/**
 * 直播间背景音乐列表
 */
public class LiveSoundMusicFragment extends BaseMvpFragment<LiveMusicPresenter>
        implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        MusicListView,
        MusicAdapter.MusicItemListener,
        OfficalMusicAdapter.OnMusicClickListener,
        OnLoadMoreListener {
    public static final String TAG = "Android_LiveSoundMusicFragment";

    public static final String SIMPLE_TAG = "LiveSoundMusicFragment";

    private LinearLayout mLayoutTop;
    private ImageView mIvPlayRule;
    private RecyclerView mRecyclerViewMusic;
    private MusicAdapter mMusicAdapter;
    private ImageView mIvMusicPlayPreview;
    private ImageView mIvMusicPlayNext;
    private ImageView mIvMusicPlay;
    private View mBtnAddMusic;
    private ActionSheetDialog mPlaySoundDialog;
    private SeekBar mMusicPlayBar;
    private View mEmptyLayout;
    private View mBtnMusicSoundSet;
    private View mLayoutMusicStatus;
    private RecyclerView mRvOfficalMusic;
    private View mTvOfficalMusicDes;
    private OfficalMusicAdapter mOfficalMusicAdapter;
    private NestedScrollView nsvMusicContainer;
    /**
     * Distance in pixels from the bottom of the scroll content below which the next official page
     * is requested; set to 467dp in bindListeners.
     */
    private int scrollThreshold;
    /**
     * 判断是否可加载更多
     */
    private boolean mLoadEnable = true;
    public static final String HOST_IS_INAVROOM_KEY = "host_is_inavroom";
    public static final String ROOM_FUNC_TYPE_KEY = "room_func_type";

    @Override
    protected LiveMusicPresenter createPresenter() {
        // Goes through the protected newPresenter so a subclass can supply its own presenter type.
        return newPresenter();

    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_music, container, false);
        // Order matters: bindListeners uses the fields that initViews assigns, and initData calls
        // setLoading, which needs mIvMusicPlay.
        initViews(view);
        bindListeners();
        initData();
        return view;

    }

    private void initData() {
        getPresenter().readArguments(getArguments());
        // Loader id 0 on this fragment's LoaderManager with this fragment as callbacks.
        // onLoadFinished then hands each cursor of the music table to the presenter, and the list
        // is refreshed again whenever the loader delivers a new cursor.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        BubbleItem musicItem = LiveMusicManager.getInstance().getCurrentMusic();
        // Status 1 selects the suspend icon; no current item, or any other status, selects the
        // play icon.
        if (musicItem != null && musicItem.getStatus() == 1) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    private void bindListeners() {
        mIvPlayRule.setOnClickListener(this);
        mIvMusicPlayPreview.setOnClickListener(this);
        mIvMusicPlayNext.setOnClickListener(this);
        mIvMusicPlay.setOnClickListener(this);
        mMusicAdapter.setItemListener(this);
        mBtnAddMusic.setOnClickListener(this);
        mBtnMusicSoundSet.setOnClickListener(this);
        mOfficalMusicAdapter.setListener(this);
        // Converted once from dp; on a density-3 screen 467dp gives 1401px.
        scrollThreshold = DensityUtils.dp2px(getContext(), 467f);
        nsvMusicContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Remaining length is the content height minus the scroll offset. For example,
                // 3000px content scrolled to 1700 leaves 1300, which is below 1401 and triggers
                // onLoadMore. This fires on every scroll event while below the threshold, so
                // mLoadEnable is what stops repeated requests.
                int scrollViewMeasuredHeight = v.getChildAt(0).getMeasuredHeight() - scrollY;

                if (scrollViewMeasuredHeight < scrollThreshold) {
                    onLoadMore();
                }
            }
        });
    }

    private void initViews(View view) {
        mLayoutTop = (LinearLayout) view.findViewById(R.id.live_music_top);
        mIvPlayRule = (ImageView) view.findViewById(R.id.iv_play_rule);
        //音乐列表
        mRecyclerViewMusic = (RecyclerView) view.findViewById(R.id.rv_music_list);
        mRecyclerViewMusic.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMusicAdapter = new MusicAdapter(getActivity());
        mRecyclerViewMusic.setAdapter(mMusicAdapter);
        // With nested scrolling off, the outer NestedScrollView scrolls both lists as one page.
        // That is why paging is driven by its scroll listener rather than by the RecyclerView.
        mRecyclerViewMusic.setNestedScrollingEnabled(false);
        mIvMusicPlayPreview = (ImageView) view.findViewById(R.id.iv_music_play_preview);
        mIvMusicPlayNext = (ImageView) view.findViewById(R.id.iv_music_play_next);
        mIvMusicPlay = (ImageView) view.findViewById(R.id.live_music_play_pause);
        mBtnAddMusic = view.findViewById(R.id.btn_add_music);
        mBtnMusicSoundSet = view.findViewById(R.id.iv_music_sound_opr);

        //官方背景音乐
        mTvOfficalMusicDes = view.findViewById(R.id.tv_offical_music_des);
        mRvOfficalMusic = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRvOfficalMusic.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOfficalMusicAdapter = new OfficalMusicAdapter();
        mRvOfficalMusic.setAdapter(mOfficalMusicAdapter);
        mRvOfficalMusic.setNestedScrollingEnabled(false);
        nsvMusicContainer = (NestedScrollView) view.findViewById(R.id.nsv_music_container);
        //播放控制及空数据视图
        mLayoutMusicStatus = view.findViewById(R.id.rl_music_status_control);
        mEmptyLayout = view.findViewById(R.id.empty_view);
        // The shared empty view gets a music-specific text and icon here.
        TextView tvEmpty = (TextView) mEmptyLayout.findViewById(R.id.empty_tv);
        ImageView emptyIcon = (ImageView) mEmptyLayout.findViewById(R.id.empty_icon);
        tvEmpty.setText(R.string.music_list_empty);
        emptyIcon.setImageResource(R.drawable.icon_empty_music);
    }

    protected LiveMusicPresenter newPresenter() {
        return new LiveMusicPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each playback button also stores the "has_play_random_music" preference and logs a
        // tracking event; the play-rule icon only asks the presenter to reload the list.
        int id = v.getId();
        if (id == R.id.btn_add_music) {
            onAddMusicClick();
        } else if (id == R.id.iv_play_rule) {
            getPresenter().reloadMusicList();
        } else if (id == R.id.iv_music_play_preview) {
            getPresenter().playPrevious();
            PrefsHelper.putValue(getActivity(), "has_play_random_music", true);
            EventTracker.trackEvent(getActivity(), "click_liveroom_music_playprev");
        } else if (id == R.id.iv_music_play_next) {
            getPresenter().playNext();
            PrefsHelper.putValue(getActivity(), "has_play_random_music", true);
            EventTracker.trackEvent(getActivity(), "click_liveroom_music_playnext");
        } else if (id == R.id.live_music_play_pause) {
            getPresenter().playCurrentOrFirst();
            PrefsHelper.putValue(getActivity(), "has_play_random_music", true);
            EventTracker.trackEvent(getActivity(), "click_liveroom_music_play");
        } else if (id == R.id.iv_music_sound_opr) {
            showSoundDialog();
        }
    }

    private void showSoundDialog() {
        // The dialog is built once and reused. The SeekBar listener is the presenter cast to
        // OnSeekBarChangeListener, so the presenter must implement that interface or this cast
        // throws.
        if (mPlaySoundDialog == null) {
            mPlaySoundDialog = new ActionSheetDialog(getContext());
            DialogHelper.adjustWindow(mPlaySoundDialog);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_music_sound_opr_layout, null);
            mMusicPlayBar = (SeekBar) contentView.findViewById(R.id.live_music_play_bar);
            mMusicPlayBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) getPresenter());
            // The volume range is 0 to 1024. The starting position is read from LiveMusicManager
            // only when the dialog is first built; later shows keep the bar's own position.
            mMusicPlayBar.setMax(1024);
            mMusicPlayBar.setProgress(LiveMusicManager.getInstance().getVolume());
            mPlaySoundDialog.setCanceledOnTouchOutside(true);
            mPlaySoundDialog.setCustomView(contentView);
        }
        mPlaySoundDialog.show();
    }

    private void onAddMusicClick() {
        // Only the granted path is handled: the picker opens and the event is logged only inside
        // onGranted.
        StorageManager.getInstance().requestPermission(new SoftReference<Activity>(getActivity()),
                true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        getPresenter().openMusicPicker();
                        EventTracker.trackEvent(getActivity(), "click_liveroom_music_addsong");
                    }
                });
    }

    @Override
    public void setMusicList(List<BubbleItem> items) {
        // A null or empty list only hides the RecyclerView; the empty layout is left to showEmpty.
        if (items == null || items.size() == 0) {
            mRecyclerViewMusic.setVisibility(View.GONE);
        } else {
            if (mMusicAdapter != null) {
                mRecyclerViewMusic.setVisibility(View.VISIBLE);
                mMusicAdapter.setMusicItems(items);
                showMusicListView();
                BubbleItem currentItem = LiveMusicManager.getInstance().getCurrentMusic();
                // After the list is replaced, the play icon is recomputed from the manager's
                // current item using the same status-1 rule as initData.
                boolean isLoading = currentItem != null && currentItem.getStatus() == 1;
                setLoading(isLoading);
            }
        }

    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mIvMusicPlay.setImageResource(R.drawable.icon_background_music_suspend);
        } else {
            mIvMusicPlay.setImageResource(R.drawable.icon_background_music_play);
        }
    }

    @Override
    public void showMusicCount(int count) {
        // The value received is used directly as a drawable resource id for the play-rule icon.
        mIvPlayRule.setImageResource(count);
    }

    @Override
    public void updateProgress(int index, int info) {
        if (mMusicAdapter != null) {
            mMusicAdapter.updateStatus(index, info);
            // Info 1 shows the suspend icon; every other value shows the play icon.
            if (info == 1) {
                setLoading(true);
            } else {
                setLoading(false);
            }
        }
    }

    @Override
    public void showEmpty() {
        setLoading(false);
        // The empty layout appears only when the presenter reports an empty list; otherwise only
        // the play icon is reset.
        if (getPresenter().isMusicListEmpty()) {
            mLayoutTop.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Skipped when the fragment is not attached, because getActivity would then return null
        // for the dialog.
        if (isAdded()) {
            new CommonDialog(getActivity())
                    .setDefaults()
                    .setMessage(R.string.first_play_music_need_wiredheaderset)
                    .setButtonStyle()
                    .setConfirmText(R.string.known)
                    .show();
        }
    }

    @Override
    public void setMediaList(List<DataMediaRes> dataMediaResList) {
        // The adapter receives the list even when it is null or empty; only the description header
        // is hidden in that case.
        mOfficalMusicAdapter.setData(dataMediaResList);
        if (dataMediaResList == null || dataMediaResList.size() == 0) {
            mTvOfficalMusicDes.setVisibility(View.GONE);
        } else {
            mTvOfficalMusicDes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The presenter sets this flag to open or close paging; onLoadMore checks it.
        mLoadEnable = refreshing;
    }

    @Override
    public void showMusicName(String name) {
        // The string is used as a key and matched against each official item's resourceId; the
        // matching row switches to the downloading state.
        mOfficalMusicAdapter.markDownloading(name);
    }

    @Override
    public void showError(String msg) {
        // The matching row returns to the idle state, with the download icon and no progress.
        mOfficalMusicAdapter.resetDownloadState(msg);
    }

    @Override
    public void showToast3(String name) {
        // The matching row shows the finished icon with its progress bar hidden.
        mOfficalMusicAdapter.markDownloadFinished(name);
    }

    private void showMusicListView() {
        mEmptyLayout.setVisibility(View.GONE);
        mLayoutTop.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MusicContract.CONTENT_URI;
        // Queries every row and column of the music table, with no selection and no sort order.
        return new CursorLoader(getActivity(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the list keeps its previous contents.
        if (data != null) {
            getPresenter().loadMusicFromCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPlayClick(int position) {
        getPresenter().playMusicAt(position);
        PrefsHelper.putValue(getActivity(), "has_play_random_music", true);
        EventTracker.trackEvent(getActivity(), "click_liveroom_music_onesong");
    }

    @Override
    public void onRemoveClick(int position) {
        getPresenter().onMusicSelected(position);
        PrefsHelper.putValue(getActivity(), "has_play_random_music", true);
        EventTracker.trackEvent(getActivity(), "click_liveroom_music_deletesong");
    }

    @Override
    protected boolean isBindEventBus() {
        // Requests EventBus registration, which the @Subscribe handlers below rely on.
        return true;
    }

    @Override
    public void refreshList() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicSwitchEvent event) {
        // Only an event with index 0 or above and a status other than -1 updates a row. A null
        // event, a negative index or status -1 just resets the play icon.
        if (event != null && event.index >= 0 && event.status != -1) {
            updateProgress(event.index, event.status);
            return;
        }
        setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicSelectEvent event) {
        if (event == null) {
            return;
        }
        SparseArray<BubbleItem> array = event.musicItems;
        // The toast count is the size of the whole picked array, not the number of rows actually
        // inserted. For example, 3 picked songs report 3 even if some were already stored.
        MusicDao.insertMissing(array);
        String toast = String.format(getString(R.string.success_import_music), array.size());
        showToast(toast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicChangeEvent event) {
        // A missing or blank path only redraws the official list.
        if (event == null || StringUtils.isBlank(event.path)) {
            mOfficalMusicAdapter.notifyDataSetChanged();
            return;
        }
        BubbleItem currentItem = LiveMusicManager.getInstance().getCurrentMusic();
        // If the deleted file is the current track, it is removed by the manager's current index;
        // otherwise it is removed by its path.
        if (currentItem != null && event.path.equals(currentItem.getUrl())) {
            LiveMusicManager.getInstance().removeMusic(LiveMusicManager.getInstance().getCurrentIndex());
        } else {
            LiveMusicManager.getInstance().removeMusicByPath(event.path);
        }

        // A full redraw makes each official row re-read hasDownloaded. It also clears any download
        // progress shown through payload updates.
        mOfficalMusicAdapter.notifyDataSetChanged();
    }

    public void setPresenterAutoPlay(boolean isAutoPlay) {
        LiveMusicPresenter presenter = getPresenter();
        // Calls made before the presenter exists are ignored.
        if (presenter != null) {
            presenter.setHostInAvRoom(isAutoPlay);
        }
    }

    @Override
    public void onLoadMore() {
        if (mLoadEnable) {
            // Asks the presenter for the next official page, but only while paging is enabled.
            getPresenter().requestMusicPage();
        }
    }


    @Override
    public void onMusicClick(DataMediaRes musicKey) {
        // The whole item is passed to the presenter, which decides whether to start or stop its
        // download.
        getPresenter().toggleDownload(musicKey);
    }
}
