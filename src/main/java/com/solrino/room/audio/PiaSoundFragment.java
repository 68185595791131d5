/*
 * Shows a dialog listing the background tracks for one pia drama and drives their playback through
 * PiaSoundPresenter. createView registers on the event bus, binds views, hands the arguments to
 * the presenter and requests the track list, then wires the five control buttons, each of which
 * delegates to the presenter. When the list arrives, the presenter calls showProgress, which
 * refreshes the download and play flags, the play-mode icon and the play/pause icon; an empty or
 * missing list calls hideProgress instead. MusicStatusEvent playlist indexes are mapped to row
 * indexes before a row and the button are updated, and the bus registration is dropped in
 * onDestroy.
 */
package com.solrino.room.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.base.event.MusicStatusEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点啊音效界面
 */
public class PiaSoundFragment extends BaseMVPDialogFragment<PiaMusicView, PiaSoundPresenter>
        implements PiaMusicView, PiaMusicAdapter.PiaMusicListener {
    public static final String FRAGMENT_TAG = "pia_sound_fragment_tag";
    /**
     * Argument keys read by PiaSoundPresenter.loadArguments: the name fills the title, and the id
     * picks the download folder and the list request.
     */
    public static final String EXTRA_PIA_NAME = "extra_pia_name";
    public static final String EXTRA_PIA_ID = "extra_pia_id";

    private TextView titleView;
    private RecyclerView listView;
    private ImageView soundOprView;
    private ImageView playRuleView;
    private ImageView previewView;
    private ImageView pauseView;
    private ImageView nextView;
    private LinearLayout emptyView;

    private PiaMusicAdapter adapter;
    /**
     * Created on first use by showVolumeDialog and reused for every later open.
     */
    private BgMusicVolumeDialog volumeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views and adapter must exist before initData, because loadArguments at
        // once calls showSearchKey on titleView and the list response lands in the adapter. The
        // register call here is balanced by unregister in onDestroy.
        View view = inflater.inflate(R.layout.fragment_live_pia_sound, container);
        EventBusHelper.register(this);
        bindViews(view);
        initData();
        bindListeners();
        return view;
    }

    /**
     * One instance serves all five buttons and tells them apart by view id; an id with no branch
     * is ignored.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            //音效操作
            int i = v.getId();
            if (i == R.id.iv_music_sound_opr) {
                showVolumeDialog();

            // 更改播放模式
            } else if (i == R.id.iv_play_rule) {
                getPresenter().togglePlayMode();

            // 播放上一首
            } else if (i == R.id.iv_music_play_preview) {
                getPresenter().playPreviousTrack();

            // 播放或暂停
            } else if (i == R.id.iv_music_play_pause) {
                getPresenter().togglePlayback();

            // 播放下一首
            } else if (i == R.id.iv_music_play_next) {
                getPresenter().playNextTrack();
            }
        }
    };

    @Override
    protected PiaSoundPresenter createPresenter() {
        return new PiaSoundPresenter();
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_sound_title);
        listView = (RecyclerView) view.findViewById(R.id.rv_sound_list);
        soundOprView = (ImageView) view.findViewById(R.id.iv_music_sound_opr);
        playRuleView = (ImageView)view.findViewById(R.id.iv_play_rule);
        previewView = (ImageView)view.findViewById(R.id.iv_music_play_preview);
        pauseView = (ImageView)view.findViewById(R.id.iv_music_play_pause);
        nextView = (ImageView)view.findViewById(R.id.iv_music_play_next);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_view);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new PiaMusicAdapter();
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        soundOprView.setOnClickListener(clickListener);
        playRuleView.setOnClickListener(clickListener);
        previewView.setOnClickListener(clickListener);
        pauseView.setOnClickListener(clickListener);
        nextView.setOnClickListener(clickListener);
    }

    private void initData() {
        getPresenter().loadArguments(getArguments());
        getPresenter().requestMusicList();
    }

    /**
     * 根据是否有播放项刷新播放按钮
      */
    private void refreshPlayingState() {
        // Passes true when any list entry has play status 1, which setEmptyState turns into the
        // suspend icon; false gives the play icon.
        setEmptyState(getPresenter().hasPlayingTrack());
    }

    /**
     * 显示直播音量调节弹窗
     */
    private void showVolumeDialog() {
        // Returns when there is no activity or it has been destroyed, since the dialog needs a
        // live window to show in.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (volumeDialog == null) {
            volumeDialog = new BgMusicVolumeDialog(getContext(), R.layout.dialog_pia_volume_opr_layout, 0);
        }
        volumeDialog.showDialog();
    }

    @Override
    public void showSearchKey(String searchKey) {
        // The drama name fills the placeholder of the title string resource.
        String searchTitle = getString(R.string.live_pia_sound_title, searchKey);
        titleView.setText(searchTitle);
    }

    @Override
    public void setPiaMusicList(List<DataPiaMusic> listData) {
        if (adapter == null) {
            return;
        }
        adapter.setData(listData);
    }

    /**
     * 刷新播放界面的状态，包括：播放模式按钮，播放按钮等
     */
    @Override
    public void showProgress() {
        // 刷新按钮状态，例如播放或暂停等
        getPresenter().refreshMusicState();
        // 刷新音乐播放模式（循环播放、随机播放、单按钮循环、单按钮单次循环）
        getPresenter().refreshPlayMode();

        // Runs last so it reads the play statuses that refreshMusicState has just written into the
        // list.
        refreshPlayingState();
    }

    @Override
    public void onPlayUrlClick(String playUrl) {
        // Called from a row's download action; the presenter ignores non-http URLs and files
        // already on disk.
        getPresenter().downloadTrack(playUrl);
    }

    /**
     * Rows follow the presenter's local track order while the player works on the downloaded-only
     * playlist, so the row index is translated; -1 means the row has no downloaded file and the
     * click is ignored. Example: rows A, B, C with only A and C downloaded: row 2 becomes 1, and
     * row 1 becomes -1.
     */
    @Override
    public void onItemClick(int position) {
        //转换下标
        int finalPosition = getPresenter().findDownloadedIndex(position);
        if (finalPosition == -1) {
            return;
        }
        getPresenter().playTrack(finalPosition);
    }

    @Override
    public void updateItemData(int position, Object statusInfo) {
        if (adapter == null) {
            return;
        }
        // A null status rebinds the whole row; a non-null one is passed as a partial-bind payload,
        // which the download callbacks use to send their state code.
        if (statusInfo == null) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.notifyItemChanged(position, statusInfo);
        }
    }

    /**
     * True selects the suspend icon and false the play icon; callers pass hasPlayingTrack or state
     * == 1, so true means a track is playing.
     */
    @Override
    public void setEmptyState(boolean isEmpty) {
        // 按钮图标显示
        pauseView.setImageResource(isEmpty ? R.drawable.icon_background_music_suspend : R.drawable.icon_background_music_play);
    }

    /**
     * 更改图标
     *
     * @param resId
     */
    @Override
    public void showPage(int resId) {
        // Receives the play-mode icon chosen by the presenter's applyPlayMode.
        playRuleView.setImageResource(resId);
    }

    /**
     * 没有列表数据
     */
    @Override
    public void hideProgress() {
        // Called by the presenter when the response holds no tracks; nothing in this class hides
        // the view again.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateItem(int position, int state) {
        //添加 list 的null 判断
        if (adapter != null) {
            // state is the play status for that row; status 1 also switches the control button to
            // the suspend icon.
            adapter.onPlayStatusChanged(position, state);
            // 刷新播放按钮图标
            setEmptyState(state == 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicStatusEvent event) {
        // A missing event, a negative position or status -1 resets the button to the play icon
        // without touching any row. ThreadMode.MAIN delivers this on the UI thread, so views can
        // be changed directly.
        if (event == null || event.position < 0 || event.playStatus == -1) {
            setEmptyState(false);
            return;
        }
        //设置成匹配列表的下标
        int finalPostion = getPresenter().findLocalIndex(event.position);
        // event.position is a playlist index; findLocalIndex turns it into a row index and falls
        // back to the same number when no URL matches.
        updateItem(finalPostion, event.playStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in createView so the bus stops delivering events to this
        // fragment.
        EventBusHelper.unregister(this);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
