/*
 * Binds each past live room in the list to a recycled row that shows its cover, title, start time,
 * buy or watch count and like count. getView inflates a row only when none is recycled and caches
 * its views in a HistoryRoomViewHolder kept as the row's tag. bindItem then fills that holder from
 * the item at the same position. The cover falls back in order: the room's own picture, then the
 * URL given through setCoverUrl, then the logged-in user's head portrait, and last a png URL built
 * from the room's uid.
 */
package com.solrino.room.paydesc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class HistoryLiveRoomAdapter extends BaseListAdapter<DataLiveRoomInfo> {

    //专栏背景
    private String coverUrl;

    /**
     * Cover decode size of 106 by 60 dp, converted to pixels once in the constructor and passed to
     * every image load.
     */
    private final int coverWidth;
    private final int coverHeight;

    private Context context;

    public HistoryLiveRoomAdapter(Context context) {
        this.context = context;
        coverWidth = DensityUtils.dip2px(context, 106.0F);
        coverHeight = DensityUtils.dip2px(context, 60.0F);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HistoryRoomViewHolder vh;
        if (convertView == null) {
            // Inflated without a parent, so layout params declared on the item layout's root are
            // not applied to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_histroy_live_room, null);
            vh = new HistoryRoomViewHolder();
            vh.coverImage = convertView.findViewById(R.id.iv_history_live_room_cover);
            vh.titleText = convertView.findViewById(R.id.tv_history_live_room_title);
            vh.playTimeText = convertView
                    .findViewById(R.id.tv_history_live_room_play_time);
            vh.buyOrWatchText = convertView
                    .findViewById(R.id.tv_history_live_room_buy_or_watch_num);
            vh.likeText = convertView.findViewById(R.id.tv_history_live_room_like_num);
            vh.questionText = convertView
                    .findViewById(R.id.tv_history_live_room_question_num);
            vh.needPayIcon = convertView.findViewById(R.id.tv_live_room_needpay_icon);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(vh);
        } else {
            vh = (HistoryRoomViewHolder) convertView.getTag();
        }

        bindItem(position, vh);

        return convertView;
    }

    private void bindItem(int position, HistoryRoomViewHolder vh) {
        DataLiveRoomInfo info = data.get(position);
        String url;
        // With an empty backPic and no coverUrl, the url starts as a png address built from the
        // room uid. A non-null login record then replaces it with that user's head portrait, so
        // the uid address is used only when no one is logged in.
        if (TextUtils.isEmpty(info.getBackPic())) {
            if (TextUtils.isEmpty(coverUrl)) {
                url = "https://static.example/" + info.getUid() + ".png";
                DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getLoginData();
                if (userInfo != null) {
                    url = userInfo.getHeadPortraitUrl();
                }
            } else {
                // One coverUrl serves every room that lacks its own picture.
                url = coverUrl;
            }
        } else {
            url = info.getBackPic();
        }
        ImageLoader.getInstance().display(vh.coverImage, url, R.drawable.bg_live_default_big_cover,
                coverWidth, coverHeight);

        vh.titleText.setText(info.getTitle());
        vh.playTimeText.setText(DateUtils.formatTodayTomorrow(AppManager.getInstance().getContext(),
                info.getLiveStartTime()));

        // Both branches set the icon, the count text and the pay badge, so a recycled row never
        // keeps the previous item's state. Priced rooms show the payer count, and free rooms show
        // the watcher count.
        if (info.getGoldPrice() > 0) {
            Drawable drawable = AppManager.getInstance().getContext().getResources()
                    .getDrawable(R.drawable.icon_intro_shop_n);
            vh.buyOrWatchText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            vh.buyOrWatchText.setText(String.format(ResourceUtils.getString(R.string.discovery_room_view_number),
                    NumberFormatUtils.formatCount(info.getPayNumber())));
            vh.needPayIcon.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = AppManager.getInstance().getContext().getResources()
                    .getDrawable(R.drawable.icon_intro_playback_n);
            vh.buyOrWatchText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            vh.buyOrWatchText.setText(String.format(ResourceUtils.getString(R.string.discovery_room_view_number),
                    NumberFormatUtils.formatCount(info.getWatchNumber())));
            vh.needPayIcon.setVisibility(View.GONE);
        }
        vh.likeText.setText(NumberFormatUtils.formatCount(info.getLikeCount()));
    }


    /**
     * Nothing is refreshed here; rows already drawn keep their old cover until they are bound
     * again.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public static class HistoryRoomViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView playTimeText;
        public TextView buyOrWatchText;
        public TextView likeText;
        public TextView questionText;
        public View needPayIcon;
    }
}
