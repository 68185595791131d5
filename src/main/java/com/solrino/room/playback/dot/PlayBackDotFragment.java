/*
 * Shows a dialog listing the marked moments of a replayed live room and reports the one the user
 * taps. Messages handed in through appendMessages before the view exists go to the presenter,
 * which otherwise fetches them itself; either way the presenter calls showMsgList, which fills the
 * adapter and shows either the list or an empty state. createView binds the views, then reads the
 * saved scroll position and starts the presenter, so showMsgList can already run from there. A tap
 * sends the message and the current scroll position to the listener and closes the dialog.
 */
package com.solrino.room.playback.dot;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 直播间回放打点列表
 * 点击列表可以进入到相应的打点时间
 */
public class PlayBackDotFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, PlayBackDotView {
    public static final String FRAGMENT_KEY = "play_back_dot_fragment";
    /**
     * Argument keys: duration, anchor nick name and header image are read by the presenter's
     * initData, while the last position and top are read back by restoreArguments.
     */
    public static final String KEY_MEDIA_DURATION = "play_back_mediaduration";
    public static final String KEY_ANCHOR_NICK_NAME = "play_back_anchor_nick_name";
    public static final String KEY_ANCHOR_HEADER_IMAGE = "play_back_anchor_header_image";
    public static final String KEY_LAST_SELECTED_POSITION = "play_back_last_selected_position";
    public static final String TAG = "Android_PlayBackDotFragment";
    private TextView dotCountText;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    private PlayBackMsgAdapter adapter;
    private OnDotSelectedListener itemClickListener;

    /**
     * Filled only by appendMessages; while it stays null, restoreArguments passes null and the
     * presenter fetches the list from the server instead.
     */
    private List<DataLiveMsg> dataList;

    private int lastSelectedPosition = 0;

    private View containerLayout;
    public static final String KEY_LAST_SELECTED_TOP = "play_back_last_selected_top";
    public static final String KEY_ROOM_ID = "play_back_room_id";

    public static final String KEY_IS_LANDSCAPE = "is_landscape";
    public static final String KEY_IS_OFFLINE_MODE = "is_offline_mode";

    /**
     * Reads both fields when it runs, not when it is created, so the values set by
     * restoreArguments are the ones applied.
     */
    private Runnable restoreScrollRunnable = new Runnable() {
        @Override
        public void run() {
            listView.setSelectionFromTop(lastSelectedPosition, lastSelectedTop);
        }
    };

    /**
     * Pixel offset of the restored row's top from the list's padded top, the same measure
     * getScrollOffset returns.
     */
    private int lastSelectedTop = 0;

    protected PlayBackDotPresenter newPresenter() {
        return new PlayBackDotPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Arguments must be set before the dialog is shown, since this and restoreArguments read
        // them without a null check.
        boolean landscape = getArguments().getBoolean(KEY_IS_LANDSCAPE);
        if (landscape) {
            view = inflater.inflate(R.layout.fragment_play_back_dot_list_landscape, null);
        } else {
            view = inflater.inflate(R.layout.fragment_play_back_dot_list, null);
        }
        // Views must be bound before restoreArguments, because the presenter may call showMsgList
        // from inside initData and that method touches the list, empty view and count text.
        bindViews(view);
        restoreArguments();
        return view;
    }

    private void restoreArguments() {
        lastSelectedPosition = getArguments().getInt(KEY_LAST_SELECTED_POSITION);
        lastSelectedTop = getArguments().getInt(KEY_LAST_SELECTED_TOP);
        ((PlayBackDotPresenter)getPresenter()).initData(getArguments(), dataList);
    }

    private void bindViews(View view) {
        dotCountText = (TextView) view.findViewById(R.id.tv_dot_num_des);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        emptyView = view.findViewById(R.id.empty_view);
        ImageView emptyIconView = (ImageView) emptyView.findViewById(R.id.icon);
        emptyIconView.setImageResource(R.drawable.pic_bid_questions_empty);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyText.setTextColor(getResources().getColor(R.color.color_2B2727));
        emptyText.setText(ResourceUtils.getString(R.string.no_dot_info_descripation));
        listView.setOnItemClickListener(this);
        // Refresh and load-more are both off, so the swipe layout only wraps the list.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        containerLayout = view.findViewById(R.id.ll_layout);
    }

    @Override
    public void showMsgList(List<DataLiveMsg> list) {
        // A null or empty list shows the empty view and hides the whole swipe layout, list
        // included.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            dotCountText.setText(ResourceUtils.getString(R.string.no_dot_info));
        } else {
            emptyView.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);

            String dotCountDesc = String.format(ResourceUtils.getString(R.string.dot_info_des), list.size());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dotCountDesc);
            // Colours all but the last six characters of the formatted text; for a 20-character
            // text that is characters 0 to 13.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), 0, dotCountDesc.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            dotCountText.setText(spannableStringBuilder);
            // Built on the first non-empty list only, using anchor details and the file base URL
            // the presenter already holds after initData.
            if (adapter == null) {
                String fileBaseUrl = ((PlayBackDotPresenter) getPresenter()).getLocalFileBaseUrl();
                adapter = new PlayBackMsgAdapter(getContext(), ((PlayBackDotPresenter)getPresenter()).getAnchorNickName(), ((PlayBackDotPresenter)getPresenter()).getAnchorHeaderImage(), fileBaseUrl);
                listView.setAdapter(adapter);
            }
            adapter.setItems(list);
            // Delayed 500 ms so the new rows are laid out first; a pending restore is removed
            // before posting so repeated calls leave only one.
            if (lastSelectedPosition > 0) {
                listView.removeCallbacks(restoreScrollRunnable);
                listView.postDelayed(restoreScrollRunnable, 500);
            }
        }
    }

    public void setOnDotSelectedListener(OnDotSelectedListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the first visible row and its offset, the same form restoreArguments reads, so a
        // caller can hand them back to reopen at this scroll place.
        if (itemClickListener != null) {
            itemClickListener.onDotSelected(adapter.getItem(position),
                    listView.getFirstVisiblePosition(), getScrollOffset());
        }
        dismiss();
    }

    /**
     * 追加消息列表
     *
     * @param list
     */
    public void appendMessages(List<DataLiveMsg> list) {
        // Null is ignored and duplicates are kept; the collected list only reaches the presenter
        // when createView runs afterwards.
        if (list != null) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(list);
        }
    }

    private int getScrollOffset() {
        View view = listView.getChildAt(0);
        // With no child rows the offset is 0; e.g. a first row at top -40 with padding 10 gives
        // -50.
        return view != null ? view.getTop() - listView.getPaddingTop() : 0;
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    public interface OnDotSelectedListener {
        void onDotSelected(DataLiveMsg msg, int lastSelectedPosition, int lastSelectedTop);
    }

}
