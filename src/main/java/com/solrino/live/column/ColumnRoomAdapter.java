/*
 * List adapter that draws one row per live room, choosing which count groups to show from the
 * room's status and price, and reports row taps to an OnRoomClickListener. Rows are recycled
 * through a ViewHolder stored in the view tag, so getView sets the visibility of every group on
 * each bind. Data comes in through setRooms, which keeps the caller's list, or replaceRooms, which
 * copies into the adapter's own list.
 */
package com.solrino.live.column;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnRoomAdapter extends BaseAdapter {

    /**
     * Starts as an empty list and becomes null after clearRooms, in which case getCount reports 0.
     */
    private List<DataLiveRoomInfo> rooms;
    private Context context;
    /**
     * Called on every row tap, so it must be set before rows can be tapped.
     */
    private OnRoomClickListener listener;
    private LayoutInflater inflater;
    private boolean hasMore = false;

    public ColumnRoomAdapter(Context mContext, List<DataLiveRoomInfo> rooms) {
        this.context = mContext;
        this.rooms = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws.
     */
    public void setRooms(List<DataLiveRoomInfo> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }


    /**
     * Empties the current list and then drops it; when the list came from setRooms, this also
     * empties the caller's list.
     */
    public void clearRooms() {
        if (null != rooms) {
            rooms.clear();
            notifyDataSetChanged();
            rooms = null;
        }
    }

    public List<DataLiveRoomInfo> getRooms() {
        return rooms;
    }

    private String formatNumber(double d) {
        String s = String.valueOf(d);
        if (s.endsWith(".0")) {
            s = s.replace(".0", "");
        }
        return s;
    }

    /**
     * The live state's background is an AnimationDrawable, so it must be read back, cast and
     * started after setBackgroundResource. Every status other than 4 and 1 gets the static
     * playback icon.
     */
    private void setStatusBackground(DataLiveRoomInfo item, ImageView statusImg) {
        int status = item.getStatus();
        // 4: live now, 1: not started yet
        if (status == 4) {
            statusImg.setBackgroundResource(R.drawable.anim_column_detail_list);
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) statusImg.getBackground();
            animationDrawable.start();
        } else if (status == 1) {
            statusImg.setBackgroundResource(R.drawable.icon_column_notstart_n);
        } else {
            statusImg.setBackgroundResource(R.drawable.icon_column_live_playback_n);
        }
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getCount() {
        if (null != rooms) {
            return rooms.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getRoomItem(position);
    }

    /**
     * Positions here are offset by one: index 1 returns the first room, and index 0 or below
     * returns null. With three rooms, index 3 gives rooms[2], while index 4 fails (4 - 1) < 3 and
     * returns null.
     */
    public DataLiveRoomInfo getRoomItem(int index) {
        DataLiveRoomInfo media = null;
        if (rooms != null && index > 0 && (index - 1) < getCount()) {
            media = rooms.get(index - 1);
        }
        return media;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when possible, taking its ViewHolder from the tag; otherwise it inflates
     * a row and attaches a new holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_column_roomlist_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads rooms by position directly, without the offset that getRoomItem applies.
        final DataLiveRoomInfo roomInfo = rooms.get(position);

        loadCover(roomInfo.getBackPic(), viewHolder.cover);

        setStatusBackground(roomInfo, viewHolder.statusIcon);

        bindTitle(roomInfo, viewHolder.titleView);

        bindTime(roomInfo, viewHolder.timeView);

        // Each status branch below sets all five groups, so a recycled row never keeps another
        // room's visible groups.
        int status = roomInfo.getStatus();
        int watchCount = roomInfo.getWatchNumber();
        int likeCount = roomInfo.getLikeCount();
        int questionCount = roomInfo.getQuestionNumber();
        roomInfo.getPayNumber();

        // 4: live now, 1: not started yet
        if (status == 4) {
            viewHolder.likeGroup.setVisibility(View.GONE);
            viewHolder.questionGroup.setVisibility(View.GONE);
            viewHolder.payGroup.setVisibility(View.GONE);
            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.playGroup.setVisibility(View.GONE);
            // A paid live room shows the currently-live text in the pay slot in place of a watch
            // count; a free one shows its formatted watch count.
            if (roomInfo.getGoldPrice() > 0) {
                viewHolder.playGroup.setVisibility(View.GONE);
                viewHolder.payGroup.setVisibility(View.VISIBLE);
                viewHolder.payCountView.setText(AppManager.getInstance().getString(R.string.current_living));
            } else {
                viewHolder.payGroup.setVisibility(View.GONE);
                viewHolder.playGroup.setVisibility(View.VISIBLE);
                viewHolder.playCountView.setText(NumberFormatUtils.formatCount(watchCount));
            }
        } else if (status == 1) {
            viewHolder.likeGroup.setVisibility(View.GONE);
            viewHolder.questionGroup.setVisibility(View.GONE);
            viewHolder.payGroup.setVisibility(View.GONE);
            viewHolder.playGroup.setVisibility(View.GONE);
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            long startTime = roomInfo.getLiveStartTime();
            // The countdown text is the start time formatted relative to the current time.
            viewHolder.countdownView.setText(DateUtils.formatRelativeTime(context, startTime, TimeUtils.getCurrentMillis()));
        } else {
            // Rooms that are neither live nor upcoming show like, question and watch counts
            // together.
            viewHolder.likeGroup.setVisibility(View.VISIBLE);
            viewHolder.questionGroup.setVisibility(View.VISIBLE);
            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
            viewHolder.questionCountView.setText(NumberFormatUtils.formatQuestionCount(questionCount));
            viewHolder.payGroup.setVisibility(View.GONE);
            viewHolder.playCountView.setText(NumberFormatUtils.formatCount(watchCount));
            viewHolder.playGroup.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on each bind, so a recycled row reports the room it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRoomClick(roomInfo);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so getView does not look them up on
     * every bind.
     */
    private static class ViewHolder {
        public ViewHolder(View convertView) {
            cover = (ImageView) convertView.findViewById(R.id.colume_roomlist_left_cover);
            statusIcon = (ImageView) convertView.findViewById(R.id.colume_roomlist_left_roomstatu);
            titleView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_title);
            timeView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_time);
            payIcon = (ImageView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_payNum_img);
            payCountView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_payNum_count);
            playCountView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_playNum_count);
            likeCountView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_like_count);
            questionCountView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_roominfo_question_count);
            payGroup = convertView.findViewById(R.id.colume_roomlist_right_roominfo_paygroup);
            playGroup = convertView.findViewById(R.id.colume_roomlist_right_roominfo_playgroup);
            likeGroup = convertView.findViewById(R.id.colume_roomlist_right_roominfo_likegroup);
            questionGroup = convertView.findViewById(R.id.colume_roomlist_right_roominfo_questiongroup);
            countdownView = (TextView) convertView.findViewById(R.id.colume_roomlist_right_time_countdown);
        }

        ImageView cover;
        ImageView statusIcon;
        TextView titleView;
        TextView timeView;
        ImageView payIcon;
        TextView payCountView;
        TextView playCountView;
        TextView likeCountView;
        TextView questionCountView;
        View payGroup;
        View playGroup;
        View likeGroup;
        View questionGroup;
        TextView countdownView;
    }

    private void loadCover(String url, ImageView imageView) {
        ImageLoaderUtils.loadCoverSized(url, imageView, R.drawable.homecover);
    }

    private void bindTitle(DataLiveRoomInfo roomInfo, TextView titleView) {
        String title = roomInfo.getTitle();
        titleView.setText(title);
    }

    /**
     * A positive actual time takes priority; an actual time of zero or below falls back to the
     * live start time.
     */
    private void bindTime(DataLiveRoomInfo roomInfo, TextView timeView) {
        long fakeTime = roomInfo.getActualTime();
        long realTime = roomInfo.getLiveStartTime();

        if (fakeTime > 0) {
            timeView.setText(DateUtils.formatDate(fakeTime));

        } else {
            timeView.setText(DateUtils.formatDate(realTime));
        }

    }

    /**
     * Copies the given rooms into the adapter's own list, so later changes to the caller's list
     * are not seen; a null argument still clears the list.
     */
    public void replaceRooms(List<DataLiveRoomInfo> mRooms) {
        this.rooms.clear();
        if (null != mRooms) {
            this.rooms.addAll(mRooms);
            notifyDataSetChanged();
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Implemented by the host to react to a tapped room.
     */
    public interface OnRoomClickListener {
        void onRoomClick(DataLiveRoomInfo dataLiveRoomInfo);
    }
}
