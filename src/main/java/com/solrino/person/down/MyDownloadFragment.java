/*
 * Shows the download rows of one query in a pull-to-refresh list and turns taps on them into
 * download or playback actions. loadData asks the presenter for a cursor filtered by the current
 * status filter. It passes the cursor to a DownloadListAdapter, created once and swapped
 * afterwards, and copies each row into downloadList as a DownOptBean. The hosting
 * MyDownloadActivity then shows its title only when that list is non-empty. Click handlers read
 * row values back from tags on the row's child views and act by status code, or, while a select
 * listener is set, add the row to the selection. scheduleCountUpdate sends two query counts to the
 * activity title half a second later.
 */
package com.solrino.person.down;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.analytics.Analytics;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.network.download.DownOptBean;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class MyDownloadFragment extends BaseMvpFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DownloadListAdapter.SelectionListener, DownloadView, OnRefreshListener, OnLoadMoreListener {
    public static final String PAGE_TAG = "Android_MyDownloadFragment";
    protected static final String LOG_TAG = "MyDownloadFragment";
    private DownloadListAdapter adapter;
    /**
     * Rebuilt from the cursor on every loadData, so it mirrors the rows currently shown;
     * finishSelection hands out a copy of it.
     */
    private List<DownOptBean> downloadList = new ArrayList<>();
    private ListView listView;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Non-null means select mode: item clicks go to it instead of starting actions, and long-press
     * delete is skipped.
     */
    private DownloadItem selectListener;
    /**
     * Empty selects the presenter's default status set; otherwise it must be a status number as a
     * string, because the presenter parses it with Integer.parseInt.
     */
    private String filter = "";
    /**
     * Created on the first scheduleCountUpdate with the calling thread's Looper; bindViews makes
     * that call during view creation.
     */
    private Handler handler;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_download, null);
        bindViews(root);
        initRefresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until the first loadData, so resuming before any load skips this.
        if (adapter != null) {
            // When this is true, both click handlers ignore the last list position.
            adapter.setMiniShowing(isMiniShowing());
        }
    }

    private void initRefresh() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshEnabled(true);
        // Only pull-to-refresh is used; onLoadMore just stops the indicator.
        swipeLayout.setLoadMoreEnabled(false);
        // Posted rather than called at once, so the indicator is set from the view's message queue
        // after this setup returns.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

    }

    private void bindViews(View root) {
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) root.findViewById(R.id.swipe_target);
        emptyView = root.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_empty_dynamic));
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        // Runs before any data is loaded, so the title counts are refreshed 500 ms after the view
        // is created.
        scheduleCountUpdate();
    }

    protected MyDownloadPresenter newPresenter() {
        return new MyDownloadPresenter();
    }


    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void loadData() {
        int count = 0;

        // A null cursor means the query threw; count then stays 0 and the list and downloadList
        // end up empty.
        Cursor cursor = ((MyDownloadPresenter) getPresenter()).queryDownloadList(filter);
        if (cursor != null) {
            count = cursor.getCount();
        }
        // The first call creates the adapter and wires the listeners; later calls only swap in the
        // new cursor.
        if (adapter == null) {
            adapter = new DownloadListAdapter(getContext(), cursor, MyDownloadFragment.this, true);
            adapter.setSelectionListener(MyDownloadFragment.this);
            listView.setAdapter(adapter);
            adapter.setMiniShowing(isMiniShowing());
            listView.setOnItemLongClickListener(this);
            listView.setOnItemClickListener(this);
            setEmptyVisible(count == 0);
        } else {
            adapter.swapCursor(cursor);
        }

        // After the first load the pull gesture is switched off, so later refreshes come through
        // reload() from outside.
        swipeLayout.setRefreshing(false);
        swipeLayout.setRefreshEnabled(false);

        // count > 0 implies the cursor is non-null, so the short-circuit keeps the isClosed and
        // moveToFirst calls from reaching a null cursor.
        if (count > 0 && !cursor.isClosed() && cursor.moveToFirst()) {
            downloadList.clear();
            do {


                String extra_data_id = cursor.getString(cursor
                        .getColumnIndex("extra_data_id"));
                long long_extra_data_id = 0;
                // The id is stored as text: null or "" becomes 0, while a non-numeric value makes
                // parseLong throw.
                if (!TextUtils.isEmpty(extra_data_id)) {
                    long_extra_data_id = Long.parseLong(extra_data_id);
                }
                int downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
                int downloadId = cursor.getInt(cursor.getColumnIndex("_id"));
                String detail_type = cursor.getString(cursor
                        .getColumnIndex("extra_data_4"));
                // The arguments are status, content id, row _id and the extra_data_4 type; for
                // example, a row with _id 7, status 8 and extra_data_id "" gives a bean with
                // content id 0 and download id 7.
                DownOptBean downOptBean = new DownOptBean(downloadStatus, long_extra_data_id, downloadId, detail_type);
                downloadList.add(downOptBean);
            } while (cursor.moveToNext());
        } else {
            downloadList.clear();
        }

        MyDownloadActivity downActivity = null;
        // If the host is another activity or the fragment is detached, the list is still loaded
        // but the title is left alone.
        if (getActivity() instanceof MyDownloadActivity) {
            downActivity = (MyDownloadActivity) getActivity();
        }
        if (downActivity == null) {
            return;
        }
        if (downloadList != null && downloadList.size() != 0) {
            downActivity.setTitleVisible(true);
        } else {
            downActivity.setTitleVisible(false);
        }

    }


    @Override
    public Context getContext() {
        // Falls back to the application context when detached, so presenter queries and toasts
        // still get a context.
        return getActivity() == null ? AppManager.getInstance().getContext() : getActivity();
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            // INVISIBLE rather than GONE, so the hidden view keeps its place in the layout.
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    public void scheduleCountUpdate() {
        if (handler == null) {
            handler = new Handler();
        }
        // Every call posts a new runnable without removing earlier ones, so several quick calls
        // each update the title.
        Runnable runnable = new Runnable() {
            public void run() {

                // Checked again when the runnable fires, because the fragment may have been
                // detached during the 500 ms delay.
                if (getActivity() instanceof MyDownloadActivity) {
                    ((MyDownloadActivity) getActivity()).updateTitle(getDownloadingCount(), getFinishedCount(), -1);
                }

            }
        };
        handler.postDelayed(runnable, 500);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int location, long id) {
        // Returning true consumes the long press, so the click listener does not also fire.
        if (isMiniShowing() && location == adapter.getCount() - 1) {
            return true;
        }
        if (selectListener == null) {
            // Tags hold the row _id, content id, type string and status; a missing tag on any of
            // the unboxed ones throws when it is cast.
            int index = (int) view.findViewById(R.id.tv_room_title).getTag();
            long extra_data = (long) view.findViewById(R.id.ll_down_left_msg).getTag();
            String extra_data_4 = (String) view.findViewById(R.id.pwcv_cover_view).getTag();
            int downloadStatus = (int) view.findViewById(R.id.iv_work_cover).getTag();
            DownOptBean downOptBean = new DownOptBean(downloadStatus, extra_data, index, extra_data_4);
            // The cast below assumes the host is MyDownloadActivity; delete confirmation is left
            // to it with a single-item list.
            if (getActivity() != null) {
                ArrayList<DownOptBean> optBeens = new ArrayList<>();
                optBeens.add(downOptBean);
                ((MyDownloadActivity) getActivity()).confirmDelete(optBeens, false);
            }
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        if (isMiniShowing() && location == adapter.getCount() - 1) {
            return;
        }
        int downloadStatus = (int) view.findViewById(R.id.iv_work_cover).getTag();
        String dataType = (String) view.findViewById(R.id.pwcv_cover_view).getTag();
        long mContentCoverId = (long) view.findViewById(R.id.ll_down_left_msg).getTag();
        String resStatusStr = (String) view.findViewById(R.id.ll_progress_msg).getTag();
        // An empty type is treated as "0", which routes the row to the live-room branch below.
        if (TextUtils.isEmpty(dataType)) {
            dataType = "0";
        }

        AppLog.logLiveCommon(LOG_TAG, "DownloadStatus = " + downloadStatus + ", DownloadType = " + dataType
                + ", resStatusStr = " + resStatusStr + ", contentId = " + mContentCoverId);


        // In select mode the row is reported to the listener and its checked state flipped;
        // notifyDataSetChanged redraws it.
        if (selectListener != null) {
            int index = (int) view.findViewById(R.id.tv_room_title).getTag();
            DownOptBean downOptBean = new DownOptBean(downloadStatus, mContentCoverId, index, dataType);
            selectListener.onItemSelected(id, downOptBean);
            adapter.toggleSelected(id);
            adapter.notifyDataSetChanged();
        } else {
            // Status 8 plays the local copy: type "0" as a live room, any other type as a radio
            // set.
            if (downloadStatus == 8) {

                if ("0".equals(dataType)) {
                    DataLiveRoomInfo mSelectRoomInfo = (DataLiveRoomInfo) view.findViewById(R.id.fl_desc).getTag();
                    // The readiness check uses the tag string from ll_progress_msg; when not
                    // ready, a non-empty string is passed on as a number to startPlayback.
                    if (DownloadFileHelper.getInstance().isLiveResourceReady(resStatusStr)) {
                        ServiceLocator.getInstance().getLiveModuleService()
                                .playLocalLiveRoom(getContext(), PAGE_TAG, mSelectRoomInfo);
                        if (null != mSelectRoomInfo) {
                            HashMap<String, String> map = new HashMap<>(1);
                            map.put("living_room", String.valueOf(mSelectRoomInfo.getId()));
                            Analytics.track("consume", "live_work_click", "1", map, getCurrentPageId(), getSourcePageId());
                        }
                    } else if (!TextUtils.isEmpty(resStatusStr)) {
                        startPlayback(Integer.parseInt(resStatusStr), view.getContext(), mSelectRoomInfo);
                    }

                } else {
                    // A radio file that is not ready gets a toast: one text while it is still
                    // unzipping, another otherwise.
                    if (DownloadFileHelper.getInstance().isRadioFileReady(mContentCoverId)) {
                        DataRadioDramaSet dramaSet = (DataRadioDramaSet) view.findViewById(R.id.fl_desc).getTag();
                        ServiceLocator.getInstance().getExtraService().playLocalRadio(getContext(), getCurrentPageId(), mContentCoverId, dramaSet.getRadioDramaId());

                        ((MyDownloadPresenter) getPresenter()).reportRadioSetClick(dramaSet);
                    } else {
                        if (DownloadFileHelper.getInstance().isUnzipping(mContentCoverId)) {
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.waiting_unzip_download), 1);
                        } else {
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.be_delete_download), 1);
                        }
                    }
                }
            } else if (downloadStatus == 4) {
                // Status 4 resumes the download by the adapter's row id; live rows with a resource
                // status also try to resume their playback download.
                DownloadManager.getInstance(view.getContext()).resumeDownload(id);
                if ("0".equals(dataType) && !TextUtils.isEmpty(resStatusStr)) {
                    DataLiveRoomInfo mSelectRoomInfo = (DataLiveRoomInfo) view.findViewById(R.id.fl_desc).getTag();
                    startPlayback(Integer.parseInt(resStatusStr), view.getContext(), mSelectRoomInfo);
                }

            } else if (downloadStatus == 2 || downloadStatus == 1) {
                // Status 1 or 2 pauses the download; other codes not listed here do nothing.
                DownloadManager.getInstance(view.getContext()).pauseDownload(id);
            } else if (downloadStatus == 16) {
                // Status 16 first resets local state for the content, then restarts the download
                // under the same row id.
                DownloadFileHelper.getInstance().resetLocalState(dataType, mContentCoverId);
                DownloadManager.getInstance(view.getContext()).restartDownload(new long[]{id});
                if ("0".equals(dataType)) {
                    DataLiveRoomInfo mSelectRoomInfo = (DataLiveRoomInfo) view.findViewById(R.id.fl_desc).getTag();
                    if (!TextUtils.isEmpty(resStatusStr)) {
                        startPlayback(Integer.parseInt(resStatusStr), view.getContext(), mSelectRoomInfo);
                    }
                }
            }
            // Refreshes the title counts 500 ms later so they reflect the status change;
            // select-mode clicks do not reach this.
            scheduleCountUpdate();
        }

    }

    /**
     * 资源状态为 3 时交给回放下载管理器处理
     */
    private void startPlayback(int mResStatus, Context context, DataLiveRoomInfo mSelectRoomInfo) {
        // Only status 3 leads to an action; for example, "3" resumes the playback download, while
        // "0" or "5" do nothing. A non-numeric tag makes the caller's parseInt throw first.
        if (mResStatus == 0) {
            return;
        }
        if (mResStatus == 3) {
            DownloadPlayBackManager.getInstance().resumeDownload(context, mSelectRoomInfo, PAGE_TAG);
        }
    }

    /**
     * Counts the rows of the presenter's countDownloads query, which is narrower than the list
     * query; a failed query counts as 0.
     */
    public int getFinishedCount() {
        Cursor cursor = ((MyDownloadPresenter) getPresenter()).countDownloads(filter);
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();

    }

    /**
     * Uses the same filter as the list itself, so it equals the number of rows loadData sees.
     */
    public int getDownloadingCount() {
        Cursor cursor = ((MyDownloadPresenter) getPresenter()).queryDownloadCursor(filter);
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();


    }

    public void setSelectListener(DownloadItem downItem) {
        this.selectListener = downItem;
        // Without an adapter the listener is still stored, but select mode is not entered on the
        // adapter.
        if (adapter == null) {
            AppLog.logLiveCommon(LOG_TAG, "mDownloadListAdapter isEmpty");
            return;
        }
        adapter.enterSelectMode();
        // notifyDataSetInvalidated makes the list rebuild every row view in the new mode.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onSelectionReset() {

    }

    /**
     * 退出选择模式,finished 为 true 时返回当前下载列表的副本
     */
    public List<DownOptBean> finishSelection(boolean finished) {
        if (adapter != null) {
            adapter.exitSelectMode();
            adapter.notifyDataSetInvalidated();
        }
        if (!finished) {
            return null;
        }
        // Returns every loaded row, not only the selected ones; with finished false it returns
        // null.
        return new ArrayList<>(downloadList);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void reload() {
        // loadData clears the list itself as well, then refills it from a fresh query with the
        // current filter.
        downloadList.clear();
        loadData();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Load-more is switched off in initRefresh: the list shows every row of the query at once.
     */
    @Override
    public void onLoadMore() {
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public String getCurrentPageId() {
        // instanceof is already false for a null activity; otherwise the host's page id is used.
        if (getActivity() != null && getActivity() instanceof BaseView) {
            return ((BaseView) getActivity()).getCurrentPageId();
        }
        return super.getCurrentPageId();
    }

    /**
     * 取消选择
     */
    public void clearSelection() {
        // Must only run after loadData has created the adapter; before that, adapter is null.
        adapter.clearSelected();
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

}
