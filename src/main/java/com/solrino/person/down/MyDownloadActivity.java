/*
 * Hosts the downloads screen: a title bar with tabs and an edit toggle, a MyDownloadFragment that
 * holds the list, and a bottom bar for bulk actions. Entering edit mode hides the floating
 * display, shows the bottom bar and makes it the fragment's selection listener; leaving edit mode
 * undoes those steps and clears selections. Deletion goes through a confirm dialog,
 * DownloadManager.deleteTasks, a title refresh and a fragment reload. updateTitle installs a
 * title-bar callback that builds the title text, supplies the tabs and maps each tab to a fragment
 * filter. A download-complete broadcast, registered in onCreate and unregistered in onDestroy,
 * refreshes the counts.
 */
package com.solrino.person.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.network.download.DownOptBean;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.display.DisplayLayout;
import com.solrino.person.R;
import com.solrino.person.view.NReferBottomBarView;
import com.solrino.person.view.NReferTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDownloadActivity extends BaseActivity {
    /**
     * Business types carried by the tabs and matched in onTabSelected.
     */
    protected static final int TYPE_ROOM = 0x1;
    protected static final int TYPE_SONG = 0x4;
    protected static final int TYPE_CAST = 0x5;
    private NReferTitleLayout titleLayout;
    private Handler handler;
    private MyDownloadFragment downloadFragment;
    private NReferBottomBarView bottomBar;
    private NReferTitleLayout.TitleSwitchListener titleListener = new NReferTitleLayout.TitleSwitchListener() {
        @Override
        public void onEditModeChanged(boolean edit) {
            // Entering edit mode connects the bottom bar to the fragment's selection. Leaving it
            // detaches the bar and clears the selection in both the bar and the fragment.
            if (edit) {
                DisplayHelper.getInstance().hideDisplay((DisplayLayout.Callback) null);
                bottomBar.setVisibility(View.VISIBLE);
                downloadFragment.setSelectListener(bottomBar);
            } else {
                DisplayHelper.getInstance().showDisplay();
                bottomBar.setVisibility(View.GONE);
                bottomBar.resetSelection();
                downloadFragment.setSelectListener(null);
                downloadFragment.clearSelection();
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_down);
        titleLayout = (NReferTitleLayout) findViewById(R.id.refer_title_layout);
        bottomBar = (NReferBottomBarView) findViewById(R.id.ll_edit_group);
        titleLayout.setTitleBarContent(getString(R.string.me_my_download));
        titleLayout.setOnTitleSwitchListener(titleListener);

        //注册广播以接收下载成功的消息
        registerDownloadReceiver();

        if (null == handler) {
            handler = new Handler();
        }

        // The bar fetches the selection from the fragment and routes deletion to confirmDelete
        // with editMode true, so edit mode is exited once the delete finishes.
        bottomBar.setBottomSelectListener(new NReferBottomBarView.BottomSelectListener() {
            @Override
            public List<DownOptBean> getSelectedItems(boolean notify) {
                return downloadFragment.finishSelection(notify);
            }

            @Override
            public void onDeleteSelected(List<DownOptBean> items) {
                confirmDelete(items, true);
            }
        });

        // createFragment assigns downloadFragment during onCreate, so the listeners and receiver
        // set up above find it set when they later run.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_down_container, createFragment()).commit();
    }

    private BaseFragment createFragment() {
        downloadFragment = new MyDownloadFragment();
        return downloadFragment;
    }

    /**
     * A titleResId of -1 selects the general title strings; any other value is a format resource
     * that takes the downloading count and, when finishedCount is above zero, the finished count.
     */
    protected void updateTitle(final int downloadingCount, final int finishedCount, final int titleResId) {
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.TitleBarCallback() {
            // Parallel arrays: index i pairs a business type with its tab name, and this order
            // fixes the tab order.
            private final int businessType[] = {TYPE_CAST, TYPE_SONG, TYPE_ROOM};
            private final int titleResIds[] = {R.string.radio_palyer, R.string.album, R.string.radio_room};

            @Override
            public String getTitle() {
                if (titleResId == -1) {
                    // With finished items the title formats both counts; otherwise a one-count
                    // string is used.
                    if (finishedCount > 0) {
                        return String.format(getString(R.string.down_title_desc), downloadingCount, finishedCount);
                    } else {
                        return String.format(getString(R.string.down_title_desc_no_current), downloadingCount);
                    }
                } else {
                    if (finishedCount > 0) {
                        return String.format(getString(titleResId), downloadingCount, finishedCount);
                    } else {
                        String title = getString(titleResId);
                        // When nothing is finished, the format is cut just before its second
                        // placeholder, and the one character in front of it goes too. For example,
                        // "Downloading %1$d/%2$d" becomes "Downloading %1$d", so only
                        // downloadingCount is formatted.
                        if (title.contains("%2$d")) {
                            int index = title.indexOf("%2$d");
                            title = title.substring(0, index - 1);
                        }
                        return String.format(title, downloadingCount);
                    }
                }
            }

            @Override
            public List<DataTabResp> getTabs() {
                List<DataTabResp> dataTabResps = new ArrayList<>();
                for (int i = 0; i < businessType.length; i++) {
                    DataTabResp tabResp = new DataTabResp();
                    tabResp.setName(getString(titleResIds[i]));
                    tabResp.setBusinessType(businessType[i]);
                    dataTabResps.add(tabResp);
                }
                return dataTabResps;
            }

            @Override
            public void onTabSelected(DataTabResp tab) {
                if (null != downloadFragment) {
                    // Despite its name, this holds the finished count; it picks the with- or
                    // without-finished title variant for the chosen tab.
                    final int downloadCount = downloadFragment.getFinishedCount();
                    int titleResId = -1;
                    if (tab.getBusinessType() == TYPE_CAST) {
                        // Each tab sets its own filter string. A business type of 7 sets a null
                        // filter with the general titles, and an unmatched type keeps -1.
                        downloadFragment.setFilter("1");
                        if (downloadCount > 0) {
                            titleResId = R.string.down_title_desc_cast;
                        } else {
                            titleResId = R.string.down_title_desc_cast_no_current;
                        }
                    } else if (tab.getBusinessType() == TYPE_SONG) {
                        downloadFragment.setFilter("2");
                        if (downloadCount > 0) {
                            titleResId = R.string.down_title_desc_song;
                        } else {
                            titleResId = R.string.down_title_desc_song_no_current;
                        }
                    } else if (tab.getBusinessType() == TYPE_ROOM) {
                        downloadFragment.setFilter("0");
                        if (downloadCount > 0) {
                            titleResId = R.string.down_title_desc_room;
                        } else {
                            titleResId = R.string.down_title_desc_room_no_current;
                        }
                    } else if (tab.getBusinessType() == 7) {
                        downloadFragment.setFilter(null);
                        if (downloadCount > 0) {
                            titleResId = R.string.down_title_desc;
                        } else {
                            titleResId = R.string.down_title_desc_no_current;
                        }
                    }
                    // Installs a new callback with fresh counts, then reloads the list for the new
                    // filter and reports the tab view.
                    updateTitle(downloadFragment.getDownloadingCount(), downloadFragment.getFinishedCount(), titleResId);
                    downloadFragment.loadData();
                    trackTabShow("my_download_lis_show", tab);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports with an empty tab object, so tab_type is whatever getBizType returns for a fresh
        // instance.
        trackTabShow("my_download_lis_show", new DataTabResp());
    }

    public void confirmDelete(final List<DownOptBean> items, final boolean editMode) {
        //弹出二次确认框
        if (null != downloadFragment && null != items && items.size() > 0) {
            CommonDialog deleteDialog = new CommonDialog(MyDownloadActivity.this).hideTitle().setContent(R.string.del_download_task_des).
                    setConfirmText(R.string.common_confirm).setCancelText(R.string.common_cancel).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            MyDownloadActivity.this.showWaitingDialog();
                            // Tasks are deleted only after confirmation, and the waiting dialog
                            // stays up until onDeleted.
                            DownloadManager.getInstance(MyDownloadActivity.this).deleteTasks(items, new DownloadManager.DeleteCallback() {
                                @Override
                                public void onDeleted() {
                                    MyDownloadActivity.this.dismissWaitingDialogIfShowing();
                                    // After a delete the title returns to the general strings
                                    // (-1), whichever tab was showing.
                                    MyDownloadActivity.this.updateTitle(downloadFragment.getDownloadingCount(),
                                            downloadFragment.getFinishedCount(), -1);
                                    // Only the bottom-bar path passes true; other callers stay in
                                    // their current mode.
                                    if (editMode && null != titleLayout) {
                                        titleLayout.exitEditMode();
                                    }
                                    downloadFragment.reload();
                                    if (null != bottomBar) {
                                        bottomBar.resetSelection();
                                    }
                                }
                            });
                        }
                    });
            deleteDialog.show();
        }
    }

    //===============接收下载完成的广播，更新标题=========
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast recomputes the counts and sets the general title.
            updateTitle(downloadFragment.getDownloadingCount(), downloadFragment.getFinishedCount(), -1);
        }
    };

    private void registerDownloadReceiver() {
        final IntentFilter filter = new IntentFilter("com.solrino.talker.download.action.DOWNLOAD_COMPLETE");
        // Registered once per onCreate; the matching unregister in onDestroy must follow, or
        // unregisterReceiver throws for an unregistered receiver.
        registerReceiver(downloadCompleteReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        unregisterReceiver(downloadCompleteReceiver);
    }
    //===================end===================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    private void trackTabShow(String type, DataTabResp tabResp) {
        Map<String, String> extra = new HashMap<>();
        if (null != tabResp) {
            // A null tab still produces an event, just without tab_type.
            extra.put("tab_type", tabResp.getBizType());
        }
        AnalyticsTracker.getInstance().newEvent("default", type)
                .setType("7")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setExtra(extra)
                .report();
    }

    public void setTitleVisible(boolean show) {
        if (titleLayout != null) {
            if (show) {
                titleLayout.setTitleBarVisibility(View.VISIBLE);
            } else {
                titleLayout.setTitleBarVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        // Also sent as the current page id in every tab-show event.
        return "my_download_list";
    }
}
