/*
 * Lists local MP3 files from the media store so the user can pick background music, either
 * uploading a single pick through MusicUploadPresenter or posting the chosen items as a
 * MusicSelectEvent before closing the activity. Launch options travel in the fragment arguments
 * and are read before the views are built. Loader 0 on the activity's loader manager supplies the
 * cursor to MusicCursorAdapter, which tracks selection and the previewed row and calls back here
 * to enable the title-bar button and to play or pause a preview. Long-press deletes a file, and
 * media change events trigger a delayed reload.
 */
package com.solrino.room.music.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.event.MediaChangeEvent;
import com.solrino.base.event.MusicChangeEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.MusicScanner;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.AppConfig;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.player.MusicPlayer;
import com.solrino.player.PlayerListener;
import com.solrino.room.R;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.core.event.MusicSelectEvent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 背景音乐-添加-本地页.
 */

public class BgMusicAddFragment extends BaseMvpFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, LoaderManager.LoaderCallbacks<Cursor>, PlayerListener,
        MusicCursorAdapter.SelectionListener, MusicUploadSuccessListener, OnRefreshListener {

    private final String tag = "BgMusicAddFragment";
    /**
     * Created on the first loader result and kept afterwards; later results only swap its cursor,
     * so every handler checks it for null.
     */
    private MusicCursorAdapter adapter;
    /**
     * Preview player, created on the first preview request and released in onDestroy.
     */
    private MusicPlayer player;

    /**
     * Filled from the fragment arguments by readArguments; selectMode holds
     * MusicCursorAdapter.MODE_SINGLE or MODE_MULTI.
     */
    private int selectMode;
    private String rightDescription;
    private boolean uploadToOss;
    private boolean previewMusic;
    private TextView importMusicText;
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private View emptyView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Default launch: single choice, upload on, preview on, and the confirm string as the button
     * label.
     */
    public static void start(Context context) {
        startWithOptions(context, false, true,
                true, context.getString(R.string.msg_sure));
    }


    /**
     * @param selectMultiMusic 是否可多选
     * @param uploadToOss      是否需要上传到oss
     * @param previewMusic     是否需要提供音乐试听
     * @param rightDesc        右上角文案
     */
    public static void startWithOptions(Context context, boolean selectMultiMusic, boolean uploadToOss, boolean previewMusic, String rightDesc) {
        Bundle bundle = new Bundle();
        // The boolean is mapped onto the adapter's mode constants so it can be handed straight to
        // setSelectMode later.
        int selectMode = selectMultiMusic ? MusicCursorAdapter.MODE_MULTI : MusicCursorAdapter.MODE_SINGLE;
        bundle.putInt("select_mode", selectMode);
        bundle.putString("right_des", rightDesc);
        bundle.putBoolean("upload_to_oss", uploadToOss);
        bundle.putBoolean("preview_music", previewMusic);
        // These keys must match the ones readArguments reads back.
        ContainerActivity.launch(context, BgMusicAddFragment.class, bundle);
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareMusicDirectory();
        View view = inflater.inflate(R.layout.fragment_bgmusic_add_layout, container, false);
        // Arguments must be read before initViews, which uses rightDescription for the button
        // label.
        readArguments();
        initViews(view);
        // bindListeners runs last because it uses the views that initViews looks up.
        bindListeners();
        return view;
    }


    private void readArguments() {
        Bundle args = getArguments();
        selectMode = args.getInt("select_mode");
        rightDescription = args.getString("right_des");
        uploadToOss = args.getBoolean("upload_to_oss");
        previewMusic = args.getBoolean("preview_music");
    }

    private void bindListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selectable until the first cursor arrives and the adapter exists.
                if (adapter == null) {
                    return;
                }
                // With uploading on, only a single selection is acted on; without it the selection
                // is posted back as an event.
                if (uploadToOss) {
                    if (selectMode == MusicCursorAdapter.MODE_SINGLE) {
                        Cursor cursor = adapter.getSelectedCursor();
                        if (cursor != null) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            // MediaStore duration is in milliseconds and is divided down to whole
                            // seconds for the upload, e.g. 215,900 ms gives 215.
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                            ((MusicUploadPresenter) getPresenter()).uploadMusic(path, duration / 1000);
                        }
                    }

                } else {
                    submitSelection();
                }
            }
        });


        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(this);

        importMusicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WifiManagerFragment().showOn(getActivity());
            }
        });

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

    }

    /**
     * Builds a SparseArray keyed by audio id in both modes so MusicSelectEvent carries one shape;
     * the activity is then finished.
     */
    private void submitSelection() {
        // 传递多选的bubble
        SparseArray<BubbleItem> selectedMultiItems;
        if (selectMode == MusicCursorAdapter.MODE_SINGLE) {
            // In single mode the map is built here from the selected row, and stays empty if
            // nothing is selected.
            selectedMultiItems = new SparseArray<>(1);
            Cursor cursor = adapter.getSelectedCursor();
            if (cursor != null) {
                // 音频id
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                BubbleItem newAudio = new BubbleItem();
                newAudio.setName(name);
                newAudio.setSubtitle(artist);
                newAudio.setUrl(path);
                // Duration in milliseconds goes into setStartTime and the audio id into setType,
                // the same layout toggleMultiItem uses for multi mode.
                newAudio.setStartTime(duration);
                newAudio.setType(id);
                selectedMultiItems.put(id, newAudio);
            }
        } else {
            // Multi mode hands over the adapter's own map, filled by toggleMultiItem as rows are
            // tapped.
            selectedMultiItems = adapter.getSelectedMultiItems();
        }
        EventBusHelper.post(new MusicSelectEvent(selectedMultiItems));
        getActivity().finish();
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_bar);
        if (!StringUtils.isBlank(rightDescription)) {
            titleBar.setRightTextView(rightDescription);
        }
        // The right button starts disabled and grey; onSelectionStateChanged enables it once
        // something is picked.
        titleBar.setRightEnabled(false);
        titleBar.setRightTextColor(R.color.color_9B9898);

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        importMusicText = (TextView) view.findViewById(R.id.tv_import_music_from_computer);

        emptyView = view.findViewById(R.id.empty_view_arrow_middle);
        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyText.setText(R.string.music_list_empty);
        emptyIcon.setImageResource(R.drawable.icon_empty_music);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader creates loader 0 the first time and on later resumes reuses it, redelivering
        // its latest cursor to onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public String getPageName() {
        return "Android_BgMusicAddFragment";
    }

    protected MusicUploadPresenter newPresenter() {
        return new MusicUploadPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Same loader call as onResume; its onLoadFinished callback is what clears the refresh
        // spinner.
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppLog.debug(tag, "onCreateLoader");
        Uri uri;
        // On API 29 and above with ADAPT_SCOPED_STORAGE set, the audio collection of the
        // configured volume is queried; otherwise the generic external files table.
        if (Build.VERSION.SDK_INT >= 29 && AppConfig.ADAPT_SCOPED_STORAGE) {
            uri = MediaStore.Audio.Media.getContentUri(AppConstants.AUDIO_VOLUME_NAME);
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }

        String[] projection = {
                MediaStore.Audio.Media._ID, // id
                MediaStore.Audio.Media.TITLE, //标题
                MediaStore.Audio.Media.ARTIST, //艺术家
                MediaStore.Audio.Media.DATA, //文件路径
                MediaStore.Audio.Media.DURATION, // 时长
                MediaStore.Audio.Media.BUCKET_DISPLAY_NAME //文件夹
        };
        // Keeps only rows in the listed folder names, with the two MPEG MIME types, longer than 30
        // seconds; a 25,000 ms clip is dropped, a 30,001 ms one kept.
        StringBuilder selection = new StringBuilder();
        selection.append(" ").append(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
                .append(" in ")
                .append("('Music','music','mp3','song','download','uxmusic')").append(" and ")
                .append(MediaStore.Audio.Media.MIME_TYPE).append(" in ")
                .append("('audio/mpeg','audio/ext-mpeg')").append(" and ")
                .append(MediaStore.Audio.Media.DURATION).append(" > 30000");
        // Sorting by folder name keeps each folder's rows together, which the adapter's
        // section-header logic depends on, since it compares each row only with the row before it.
        return new CursorLoader(getContext(), uri, projection, selection.toString(), null, MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.isClosed()) {
            AppLog.debug(tag, "data is null");
        } else {
            AppLog.debug(tag, "data size is:" + data.getCount());
        }
        // The spinner is stopped whatever the result, including a null or empty cursor.
        swipeLayout.setRefreshing(false);
        if (data != null && data.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is built once; later loads swap in the new cursor, so the selection and
        // playing positions held in the adapter carry over a reload.
        if (adapter == null) {
            adapter = new MusicCursorAdapter(getContext(), data, false);
            adapter.setSelectionListener(this);
            // setSelectMode must run before any tap, because in multi mode it creates the map that
            // toggleMultiItem writes to.
            adapter.setSelectMode(selectMode);
            listView.setAdapter(adapter);
        } else {
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Waits 1000 ms after a media change before reloading, and rechecks isAdded and the activity
     * because the fragment may be detached during the wait.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaChangeEvent event) {
        // 媒体变化后延迟重新加载列表
        if (isAdded()) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && getActivity() != null) {
                        getActivity().getSupportLoaderManager().initLoader(0, null, BgMusicAddFragment.this);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The adapter flips the row's selection and reports the new state back through
            // onSelectionStateChanged.
            adapter.toggleSelection(position);
        }
    }

    /**
     * Returns true only when a delete dialog is shown, consuming the long press; rows without a
     * path fall through to false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            if (cursor != null) {
                final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                final int audioId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (!TextUtils.isEmpty(path)) {
                    confirmDelete(audioId, path, position);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The file is removed only after the user confirms; the adapter, the media notifier and
     * MusicChangeEvent subscribers are told only if the delete succeeded.
     */
    private void confirmDelete(final int audioId, final String path, final int position) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.hideTitle();
        dialog.setContent(getString(R.string.delete_local_music));
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                dialog.dismiss();
                File file = new File(path);
                if (file.exists() && file.delete()) {
                    // Adjusts the adapter's stored selection for the removed row before other
                    // listeners hear of it.
                    adapter.onItemDeleted(audioId, position);
                    DensityUtils.notifyFileDeleted(getContext(), path);
                    EventBusHelper.post(new MusicChangeEvent(audioId, path));
                }
            }
        });
        dialog.show();
    }

    /**
     * item播放/暂停请求.
     *
     * @param position 点击位置
     */
    @Override
    public void onPreviewRequested(int position) {
        // The preview option is checked before the adapter, so with previews off the toast shows
        // even before any data has loaded.
        if (!previewMusic) {
            showToast(R.string.cannot_preview_music_now);
            return;
        }

        if (adapter == null) {
            return;
        }
        Cursor cursor = (Cursor) adapter.getItem(position);
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (player == null) {
            // One player is reused for all previews and released in onDestroy.
            player = new MusicPlayer(false);
            player.setPlayerListener(this);
        }

        String playingPath = player.getPlayingPath();
        // Tapping the row already loaded pauses or resumes it; any other row starts that file
        // instead.
        if (path.equals(playingPath)) {
            //正在播放
            player.togglePause();
        } else {
            //切换播放
            player.play(path);
        }
        // setPlayingPosition toggles: tapping row 3 highlights it, a second tap on row 3 pauses
        // playback and clears the highlight, tapping row 5 moves it there.
        adapter.setPlayingPosition(position);
    }

    @Override
    public void onSelectionStateChanged(boolean selected) {
        // Enables the button and switches to the active colour, mirroring the disabled state set
        // in initViews.
        if (selected) {
            titleBar.setRightEnabled(true);
            titleBar.setRightTextColor(R.color.color_FF8383);

        } else {
            titleBar.setRightEnabled(false);
            titleBar.setRightTextColor(R.color.color_9B9898);
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStateChanged(int state) {
        // When the player reports state 1 the adapter drops its playing highlight.
        if (state == 1) {
            adapter.clearPlayingPosition();
        }

    }

    @Override
    public void onUploadSuccess() {
        // Upload success closes the screen; the activity check covers a callback arriving after
        // detach.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 音乐目录不存在或为空时，延迟执行音乐扫描
     */
    private void prepareMusicDirectory() {
        File file = new File(StoragePaths.getMusicDir());
        // The checks short-circuit, so list() is only called on an existing directory.
        if (!file.exists() || !file.isDirectory() || file.list().length <= 0) {
            // The scan is posted 100 ms later through TaskExecutor and reads getContext when it
            // runs.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new MusicScanner(getContext()).scan();
                }
            }, 100);
        }

    }
}
