/*
 * Builds one list row for a live room from a DataLiveRoomInfo. It inflates a fresh item layout and
 * fills in the cover, title, start time and counters. It then picks the icons and which counters
 * stay visible from the room status and the isFinished flag. Each call returns a new, unattached
 * view that the caller adds to its own container.
 */
package com.solrino.room.paydesc;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;

public class HistoryLiveRoomViewFactory {
    /**
     * defaultCover is used only when the room's own cover string is null or empty. liveRoomInfo
     * must be non-null, because its getters are called without a check.
     */
    public static View createItemView(Context context, DataLiveRoomInfo liveRoomInfo, String defaultCover, boolean isFinished) {

        // Inflating with a null root drops the layout root's XML layout parameters, so the parent
        // that receives the view decides its size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_histroy_live_room, null);
        ImageView ivBackPic = (ImageView) view.findViewById(R.id.iv_history_live_room_cover);
        ImageView ivStatus = (ImageView) view.findViewById(R.id.iv_live_room_status);
        TextView tvLiveTitle = (TextView) view.findViewById(R.id.tv_history_live_room_title);
        TextView tvPlayTime = (TextView) view.findViewById(R.id.tv_history_live_room_play_time);
        TextView tvWatchNum = (TextView) view.findViewById(R.id.tv_history_live_room_buy_or_watch_num);
        TextView tvLikeNum = (TextView) view.findViewById(R.id.tv_history_live_room_like_num);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_history_live_room_question_num);
        View payIcon = view.findViewById(R.id.tv_live_room_needpay_icon);

        String backPic = defaultCover;
        if (!TextUtils.isEmpty(liveRoomInfo.getBackPic())) {
            backPic = liveRoomInfo.getBackPic();
        }
        // The image is requested at the 106x60 dp slot size converted to pixels, e.g. 318x180 px
        // at density 3.0, and bg_live_default_big_cover is passed along with it.
        int width = DensityUtils.dpToPx(context, 106.0F);
        int height = DensityUtils.dpToPx(context, 60.0F);
        ImageLoader.getInstance().display(ivBackPic, backPic, R.drawable.bg_live_default_big_cover, width, height);

        tvLiveTitle.setText(liveRoomInfo.getTitle());
        // The start time is formatted with the application context from AppManager, not with the
        // context passed in.
        tvPlayTime.setText(DateUtils.formatTodayTomorrow(AppManager.getInstance().getContext(), liveRoomInfo.getLiveStartTime()));

        tvLikeNum.setText(NumberFormatUtils.formatCount(liveRoomInfo.getLikeCount()));
        // The question counter appears only for a positive count; zero or less hides it, and the
        // status branch below may hide it again.
        if (liveRoomInfo.getQuestionNumber() > 0) {
            tvQuestion.setText(NumberFormatUtils.formatCount(liveRoomInfo.getQuestionNumber()));
            tvQuestion.setVisibility(View.VISIBLE);
        } else {
            tvQuestion.setVisibility(View.GONE);
        }

        // Status 4 gets the icon_find_live_01n icon. With isFinished it shows the current_living
        // text and hides the like, question and pay views; otherwise it shows the watch count
        // through the discovery_room_view_number format.
        if (liveRoomInfo.getStatus() == 4) {
            tvWatchNum.setCompoundDrawablesWithIntrinsicBounds(AppManager.getInstance().getContext().getResources().getDrawable(R.drawable.icon_find_live_01n), null, null, null);
            if (isFinished) {
                tvWatchNum.setText(ResourceUtils.getString(R.string.current_living));
                tvLikeNum.setVisibility(View.GONE);
                tvQuestion.setVisibility(View.GONE);
                payIcon.setVisibility(View.GONE);
            } else {
                tvWatchNum.setText(String.format(ResourceUtils.getString(R.string.discovery_room_view_number), NumberFormatUtils.formatCount(liveRoomInfo.getWatchNumber())));
                // The pay marker shows only for a gold price above zero.
                if (liveRoomInfo.getGoldPrice() > 0) {
                    payIcon.setVisibility(View.VISIBLE);
                } else {
                    payIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Every other status uses the playback icon and the plain formatted watch count, and
            // forces the like counter visible. The status 4 branch never sets the like counter to
            // visible.
            tvWatchNum.setCompoundDrawablesWithIntrinsicBounds(AppManager.getInstance().getContext().getResources().getDrawable(R.drawable.icon_intro_playback_n), null, null, null);
            tvWatchNum.setText(NumberFormatUtils.formatCount(liveRoomInfo.getWatchNumber()));
            if (isFinished) {
                payIcon.setVisibility(View.GONE);
            } else if (liveRoomInfo.getGoldPrice() > 0) {
                payIcon.setVisibility(View.VISIBLE);
            } else {
                payIcon.setVisibility(View.GONE);
            }
            tvLikeNum.setVisibility(View.VISIBLE);
        }

        // Only statuses 1, 4 and 10 set a badge; any other value leaves ivStatus with the layout's
        // default background.
        if (liveRoomInfo.getStatus() == 1) {
            ivStatus.setBackgroundResource(R.drawable.icon_column_notstart_n);
        } else if (liveRoomInfo.getStatus() == 4) {
            // This background is an animation list, so it is cast to AnimationDrawable and started
            // right after being set.
            ivStatus.setBackgroundResource(R.drawable.anim_column_detail_list);
            ((AnimationDrawable) ivStatus.getBackground()).start();
        } else if (liveRoomInfo.getStatus() == 10) {
            ivStatus.setBackgroundResource(R.drawable.icon_column_live_playback_n);
        }

        return view;
    }
}
