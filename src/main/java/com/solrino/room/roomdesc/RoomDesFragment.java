/*
 * Shows a live room's description screen as a dialog fragment: a list header with the cover image,
 * introduction and a column (category) block, above a paged list of the owner's other live rooms.
 * The fragment reads the room info and host flag from its arguments in onCreate and hands the same
 * bundle to RoomDesPresenter in createView. The presenter then calls back through the RoomDesView
 * methods to fill the list and the column rooms and to end loading. The cover is bound only after
 * the first layout pass, so its measured size can go to the image loader. Room and column clicks
 * first pass through an optional ClickInterceptor, which can show a pay or login dialog instead.
 */
package com.solrino.room.roomdesc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.view.MixtureTextView;
import com.solrino.room.R;
import com.solrino.room.paydesc.HistoryLiveRoomAdapter;
import com.solrino.room.paydesc.HistoryLiveRoomViewFactory;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class RoomDesFragment extends BaseDialogFragment implements OnItemClickListener,
        RoomDesView, OnLoadMoreListener {
    /**
     * Keys for the argument bundle; onCreate reads the room info, host flag and request source,
     * and RoomDesPresenter.readArguments reads the room info and host flag again.
     */
    public static final String KEY_DATA_LIVE_ROOM_INFO = "data_live_room_info";
    public static final String KEY_FRAGMENT_TAG = "live_room_des_fragment_tag";
    public static final String KEY_IS_HOST = "isHost";

    public static final String KEY_REQUEST_PAGE_FROM = "request_page_from";

    private ImageView coverImage;
    private MixtureTextView introText;
    private TextView listDesText;
    private LinearLayout columnRoomsContainer;
    private View columnContainer;
    private TextView columnTitle;
    private TextView columnIntro;
    private View checkColumnView;
    private View checkAllColumnView;

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;

    private HistoryLiveRoomAdapter roomAdapter;
    /**
     * Measured cover size in pixels; both stay 0 until the layout listener in initHeader runs, and
     * bindRoomInfo passes them to the image loader.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Time in milliseconds of the last list click that reached the enter-room branch, used to drop
     * repeat clicks within one second.
     */
    private long lastItemClickTime;

    private boolean isHost;
    private DataLiveRoomInfo liveRoomInfo;
    private String pageName = "";
    /**
     * Optional gate set by the caller; when it is null, every click goes straight to the
     * presenter.
     */
    private ClickInterceptor clickInterceptor;

    protected Presenter initPresenter() {
        return createPresenter();
    }

    @Override
    public Context getHostContext() {
        return super.getActivity();
    }

    @Override
    public String getRequestPage() {
        return pageName;
    }

    public void setClickInterceptor(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // getArguments() must be non-null here, since no default bundle is supplied.
        isHost = getArguments().getBoolean(KEY_IS_HOST);
        // Builds the page name sent with requests, e.g. a source of "home" gives
        // "Android_home_LiveRoomDesFragment".
        pageName = "Android" + "_" + getArguments().getString(KEY_REQUEST_PAGE_FROM)
                + "_LiveRoomDesFragment";
        liveRoomInfo = (DataLiveRoomInfo) getArguments().getSerializable(KEY_DATA_LIVE_ROOM_INFO);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View root;
        // Only a non-host gets the description layout and header; for a host no view is returned
        // and the presenter calls onHostRoom instead of loading rooms. The presenter is given the
        // same bundle in both cases.
        if (!isHost) {
            root = inflater.inflate(R.layout.fragment_live_room_des, container, false);
            initHeader(root, inflater);
        } else {
            root = null;
        }


        ((RoomDesPresenter) getPresenter()).readArguments(getArguments());
        return root;
    }

    private void initHeader(View root, LayoutInflater inflater) {
        // The header is inflated without a parent and added as a list header view, so it scrolls
        // with the rooms and takes adapter position 0.
        View header = inflater.inflate(R.layout.header_live_room_des, null);
        coverImage = (ImageView) header.findViewById(R.id.iv_live_room_des_pagerimg);
        introText = (MixtureTextView) header.findViewById(R.id.tv_live_room_des);
        listDesText = (TextView) header.findViewById(R.id.tv_list_des);
        columnContainer = header.findViewById(R.id.ll_column_container);
        columnTitle = (TextView) header.findViewById(R.id.tv_column_title);
        checkColumnView = header.findViewById(R.id.tv_check_cloume);
        columnIntro = (TextView) header.findViewById(R.id.tv_column_intro);
        checkAllColumnView = header.findViewById(R.id.tv_check_all_column);
        columnRoomsContainer = (LinearLayout) header.findViewById(R.id.ll_column_rooms_container);

        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) root.findViewById(R.id.swipe_target);
        listView.addHeaderView(header);
        listView.setOnItemClickListener(this);
        // The owner's avatar is passed to the adapter only when user info is present.
        roomAdapter = new HistoryLiveRoomAdapter(getActivity());
        if (liveRoomInfo != null && liveRoomInfo.getUserInfo() != null) {
            roomAdapter.setCoverUrl(liveRoomInfo.getUserInfo().getAvatar());
        }
        listView.setAdapter(roomAdapter);

        // Both swipe gestures start off; the presenter turns load-more on once a page returns
        // rooms.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);

        // Cover size is only known after layout; bind the room info once it is measured
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the binding runs once, not on every later
                // layout; the older method name is used below API 16, and a failure is only logged
                // so the binding below still runs.
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                coverHeight = coverImage.getMeasuredHeight();
                coverWidth = coverImage.getMeasuredWidth();
                RoomDesFragment.this.bindRoomInfo();
            }
        });
    }

    protected RoomDesPresenter createPresenter() {
        return new RoomDesPresenter();
    }

    @Override
    public void showRoomList(List<DataLiveRoomInfo> infoList) {
        // roomAdapter exists only after initHeader, so for a host this does nothing. The whole
        // accumulated list arrives each time, and the list caption hides when that list is null or
        // empty.
        if (roomAdapter != null) {
            roomAdapter.setData(infoList);
            if (infoList == null || infoList.size() == 0) {
                listDesText.setVisibility(View.GONE);
            } else {
                listDesText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void finishLoading() {
        // Called by the presenter after each room-list request succeeds or fails, to end the swipe
        // indicators.
        if (swipeLayout != null) {
            if (swipeLayout.c()) {
                swipeLayout.setRefreshing(false);
            }

            if (swipeLayout.d()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // swipeLayout is set only in initHeader, so these two setters rely on the non-host view
        // having been built.
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeLayout.setRefreshEnabled(enabled);
    }

    @Override
    public void bindRoomInfo() {
        // Nothing is bound without room info. The cover uses the owner's head portrait only when
        // the background picture is empty and user info exists; otherwise the background picture
        // is shown, with the default cover drawable as placeholder.
        if (liveRoomInfo != null) {
            if (TextUtils.isEmpty(liveRoomInfo.getBackPic()) && liveRoomInfo.getUserInfo()
                    != null) {
                ImageLoader.getInstance().displayImage(coverImage, liveRoomInfo.getUserInfo().getHeadPortraitUrl(), R
                        .drawable.bg_live_default_big_cover, coverHeight, coverWidth);
            } else {
                ImageLoader.getInstance().displayImage(coverImage, liveRoomInfo.getBackPic(), R.drawable
                        .bg_live_default_big_cover, coverHeight, coverWidth);
            }

            String introStr = liveRoomInfo.getIntroduce();
            introText.setText(introStr);
            // The column block is filled only for a category with a positive id; showColumnRooms
            // later makes it visible. Both links below share one gate: a needed pay dialog wins
            // over login, and the column opens only when neither applies.
            if (liveRoomInfo.getCategoryInfo() != null && liveRoomInfo.getCategoryInfo()
                    .getCategoryId() > 0) {
                final DataColumnInfo columnInfo = liveRoomInfo.getCategoryInfo();

                ((RoomDesPresenter) getPresenter()).loadColumnRooms(columnInfo.getCategoryId());

                columnTitle.setText(columnInfo.getTitle());
                checkColumnView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickInterceptor != null && clickInterceptor.isPayDialogNeeded()) {
                            clickInterceptor.showPayDialog();
                        } else if (clickInterceptor != null && clickInterceptor.isLoginRequired()) {
                            clickInterceptor.showLoginDialog();
                        } else {
                            ((RoomDesPresenter) getPresenter()).openColumn(columnInfo
                                    .getCategoryId());
                        }
                    }
                });

                columnIntro.setText(columnInfo.getIntroduce());
                checkAllColumnView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickInterceptor != null && clickInterceptor.isPayDialogNeeded()) {
                            clickInterceptor.showPayDialog();
                        } else if (clickInterceptor != null && clickInterceptor.isLoginRequired()) {
                            clickInterceptor.showLoginDialog();
                        } else {
                            ((RoomDesPresenter) getPresenter()).openColumnMore(columnInfo
                                    .getCategoryId());
                        }
                    }
                });
            } else {
                columnContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showColumnRooms(List<DataLiveRoomInfo> infoList) {
        // A null list or a detached fragment stops here, since item views need the activity.
        // Example: 6 rooms show the first 5 plus the check-all link; 5 or fewer show all of them
        // and hide the link.
        if (infoList == null || getActivity() == null) {
            return;
        }
        columnContainer.setVisibility(View.VISIBLE);
        if (infoList.size() <= 5) {
            checkAllColumnView.setVisibility(View.GONE);
        } else {
            checkAllColumnView.setVisibility(View.VISIBLE);
        }
        // Old rows are removed first, so repeated calls don't stack items.
        columnRoomsContainer.removeAllViews();

        String columnCoverUrl = ((RoomDesPresenter) getPresenter()).getCategoryCoverPic();
        for (int i = 0; i < infoList.size(); i++) {
            if (i >= 5) {
                break;
            }

            final DataLiveRoomInfo roomInfo = infoList.get(i);
            // Each column room gets the current room's uid before its view is built; the paid flag
            // is true only when the column price is above 0.
            roomInfo.setUid(liveRoomInfo.getUid());
            DataColumnInfo columnInfo = liveRoomInfo.getCategoryInfo();
            View itemView = HistoryLiveRoomViewFactory.createItemView(getActivity(), roomInfo,
                    columnCoverUrl, columnInfo != null && columnInfo.getPrice() > 0);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pay-then-login gate as the column links; the click event is tracked
                    // only when a room is actually entered.
                    if (clickInterceptor != null && clickInterceptor.isPayDialogNeeded()) {
                        clickInterceptor.showPayDialog();
                    } else if (clickInterceptor != null && clickInterceptor.isLoginRequired()) {
                        clickInterceptor.showLoginDialog();
                    } else {
                        ((RoomDesPresenter) getPresenter()).enterRoom(roomInfo.getRoomId(),
                                getActivity());
                        EventTracker.trackEvent(AppManager.getInstance().getContext(), "click_room_column_sub");
                    }
                }
            });
            columnRoomsContainer.addView(itemView);
        }
    }

    @Override
    public void hideColumnArea() {
        // Also reached when the column request fails or returns no data.
        if (columnContainer.getVisibility() == View.VISIBLE) {
            columnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header; clicks within one second are ignored
        if (position >= 1 && System.currentTimeMillis() - lastItemClickTime > 1000L) {
            // Only the final branch updates lastItemClickTime, so a gated click starts no
            // one-second wait. The adapter index skips the header, e.g. position 3 reads item 2.
            if (clickInterceptor != null && clickInterceptor.isPayDialogNeeded()) {
                clickInterceptor.showPayDialog();
            } else if (clickInterceptor != null && clickInterceptor.isLoginRequired()) {
                clickInterceptor.showLoginDialog();
            } else {
                DataLiveRoomInfo info = roomAdapter.getItem(position - 1);
                if (info != null) {
                    ((RoomDesPresenter) getPresenter()).enterRoom(info.getRoomId(), getActivity());
                }
                lastItemClickTime = System.currentTimeMillis();
            }
        }
    }

    private void onHeaderCreated(View header) {

    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void onLoadMore() {
        ((RoomDesPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onHostRoom() {

    }

    /**
     * Lets the host screen block room and column clicks: each click checks isPayDialogNeeded
     * first, then isLoginRequired, and shows the matching dialog instead of navigating.
     */
    public interface ClickInterceptor {
        boolean isPayDialogNeeded();

        void showPayDialog();

        boolean isLoginRequired();

        void showLoginDialog();
    }
}
