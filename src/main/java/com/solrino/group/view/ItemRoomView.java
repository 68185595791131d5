/*
 * Card for one live room in a two-column feed. The constructor sizes the cover to half the screen
 * width at 16:9, and setRoomInfo fills the price, title with recommended icon, time, status icon
 * and counter, tags, cover image and host nickname from a TimelineItemResp. A single click on the
 * cover reports the room id to OnRoomClickListener, and a long press reports the bind position to
 * OnRoomLongClickListener. A click on the nickname sends an analytics event and then opens the
 * host profile. Listeners are read when the click happens, so they may be set before or after
 * binding.
 */
package com.solrino.group.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.group.R;
import com.solrino.group.analytics.GroupAnalytics;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ItemRoomView extends FrameLayout {
    private TextView priceView;
    private ImageView coverImage;
    private TextView titleView;
    private TextView nickView;
    private ImageView statusIcon;
    private TextView viewNumberView;
    private TextView timeView;
    private FlowTagLayout tagLayout;

    private Context context;
    private OnRoomClickListener roomClickListener;
    private OnRoomLongClickListener roomLongClickListener;
    /**
     * Cover size in pixels, computed once in the constructor; itemHeight keeps a 16:9 ratio to
     * itemWidth.
     */
    private int itemWidth;
    private int itemHeight;
    private LinearLayout rootLayout;

    public ItemRoomView(@NonNull Context context) {
        this(context, null);
    }

    public ItemRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRoomView(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Half the screen width minus 1dp, rounded down: on a 1080px screen where 1dp is 3px this
        // gives (1080 - 3) / 2 = 538px wide and 538 * 9 / 16 = 302px high.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 1)) / 2;
        itemHeight = itemWidth * 9 / 16;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_category_layout, this);
        coverImage = view.findViewById(R.id.image);
        // The cover's layout params are replaced by a fixed itemWidth x itemHeight RelativeLayout
        // box, so the size given in the layout file does not apply.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        coverImage.setLayoutParams(layoutParams);
        titleView = view.findViewById(R.id.tv_room_title);
        nickView = view.findViewById(R.id.tv_host_nick);
        statusIcon = view.findViewById(R.id.iv_room_status);
        viewNumberView = view.findViewById(R.id.tv_view_number);
        timeView = view.findViewById(R.id.tv_host_time);
        priceView = view.findViewById(R.id.tv_room_price);
        tagLayout = view.findViewById(R.id.fl_home_room_tag);
        // Looked up on this view; setBgColor checks it for null in case the layout has no
        // R.id.root.
        rootLayout = findViewById(R.id.root);
    }

    public void setRoomInfo(TimelineItemResp resp, int position, String from) {
        // On null input, or a response without a room, nothing is updated and every child keeps
        // its previous content.
        if (resp == null) {
            return;
        }
        final DataLiveRoomInfo roomInfo = resp.getRoomResp();
        if (roomInfo == null) {
            return;
        }
        long goldPrice = roomInfo.getGoldPrice();
        if (goldPrice > 0) {
            priceView.setVisibility(VISIBLE);
            priceView.setText(NumberFormatUtils.format(goldPrice));
        } else {
            priceView.setVisibility(GONE);
        }
        setTextOrDefault(titleView, roomInfo.getTitle(), "");
        // Only a value of exactly 1 adds the topping icon on the left; the else branch clears it
        // so a reused view does not keep an earlier icon.
        if (roomInfo.getIsRecommend() == 1) {
            Drawable drawable = titleView.getResources().getDrawable(R.drawable.icon_topping);
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            titleView.setCompoundDrawablePadding(5);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        setTimeText(roomInfo, timeView);
        setStatus(roomInfo, statusIcon, viewNumberView);
        String pageName = "";
        if (context instanceof BaseView) {
            pageName = ((BaseView) context).getPageName();
        }
        // A new adapter is attached on every bind, built with the host page name when the context
        // is a BaseView and an empty string otherwise; items are passed in only when the tag list
        // is non-empty.
        DataTagAdapter liveRoomTagAdapter =
                new DataTagAdapter(pageName);
        tagLayout.setTagAdapter(liveRoomTagAdapter);
        List<DataTag> tagList = roomInfo.getTagList();
        if (tagList != null && tagList.size() > 0) {
            liveRoomTagAdapter.setItems(tagList);
        }
        // 设置房间背景图
        DataLogin userInfo = roomInfo.getUserInfo();
        // Without user info, the cover, its click listeners, the nickname and the VIP icon are all
        // left as they were.
        if (userInfo != null) {
            loadCoverImage(roomInfo.getBackPic(), userInfo.getHeadPortraitUrl(), coverImage);
            coverImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (roomClickListener != null) {
                        roomClickListener.onRoomClick(roomInfo.getRoomId());
                    }
                }
            });
            coverImage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (roomLongClickListener != null) {
                        // Passes the position captured when setRoomInfo ran, not a position read
                        // at click time.
                        roomLongClickListener.onRoomLongClick(v, position);
                    }
                    // Returning false reports the long press as not consumed, so the view's
                    // default handling still runs after it.
                    return false;
                }
            });
            setTextOrDefault(nickView, userInfo.getNickname(), "");
            nickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the room's user info again at click time rather than using the
                    // userInfo local.
                    if (roomInfo != null && roomInfo.getUserInfo() != null) {
                        GroupAnalytics.trackLiveUserClick(GroupAnalytics.getUnreadCount(getContext()), roomInfo.getContentId(), roomInfo.getUserInfo().getId(), Analytics.getCurrentPageName(getContext()), Analytics.getSourcePageName(getContext()));
                        ServiceLocator.getInstance().getConfigService().showUserProfile(v.getContext(), roomInfo.getUserInfo().getId());
                    }
                }
            });
            Drawable drawableV =
                    context.getResources().getDrawable(R.drawable.icon_v_small);// 获取资源中的图片
            // setCompoundDrawables does not measure the drawable, so bounds are set here from its
            // minimum size before use.
            drawableV.setBounds(1, 0, drawableV.getMinimumWidth(), drawableV.getMinimumHeight());
            if (userInfo.getIsVip() == 1) {
                nickView.setCompoundDrawables(null, null, drawableV, null);
            } else {
                nickView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Picks the first non-empty source: the room's back picture with the small placeholder, else
     * the host avatar through the sized loader, else the big placeholder image with nothing
     * loaded.
     */
    private void loadCoverImage(String coverImageUrl, String avatarUrl, ImageView coverImage) {
        if (!TextUtils.isEmpty(coverImageUrl)) {
            ImageLoaderUtils.loadWithPlaceholder(context, coverImageUrl, coverImage, R.drawable.bg_small_placeholder);
        } else if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderUtils.loadCoverSized(avatarUrl, coverImage, R.drawable.bg_small_placeholder);
        } else {
            coverImage.setImageResource(R.drawable.bg_big_placeholder);
        }
    }

    private void setTimeText(DataLiveRoomInfo dataLiveRoomInfo, TextView textView) {
        long liveStartTime = dataLiveRoomInfo.getLiveStartTime();
        long actualTime = dataLiveRoomInfo.getActualTime();
        // The actual time is shown when positive, otherwise the scheduled start time, even if that
        // is zero.
        if (actualTime > 0) {
            textView.setText(DateUtils.formatTime(actualTime));
        } else {
            textView.setText(DateUtils.formatTime(liveStartTime));
        }
    }

    private void setStatus(DataLiveRoomInfo dataLiveRoomInfo, ImageView imageView,
                           TextView textView) {
        int status = dataLiveRoomInfo.getStatus();
        int watchNumber = dataLiveRoomInfo.getWatchNumber();
        // Status 4 shows the animated icon and the watch count, status 1 shows the trailer icon
        // and the start time relative to now, and any other value shows the playback icon and the
        // watch count.
        if (status == 4) { // 直播中
            imageView.setBackgroundResource(R.drawable.find_live_anim);
            // The cast assumes find_live_anim inflates to an AnimationDrawable; the animation is
            // started after the text is set.
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            textView.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number), NumberFormatUtils.format(watchNumber)));
            drawable.start();
        } else if (status == 1) { // 预告
            imageView.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            textView.setText(com.solrino.library.utils.density.DateUtils.formatRelativeTime(context, dataLiveRoomInfo.getLiveStartTime(), TimeUtils.getCurrentMillis()));
        } else {
            imageView.setBackgroundResource(R.drawable.icon_cover_live_playback);
            textView.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number), NumberFormatUtils.format(watchNumber)));
        }
        // For paid rooms the counter text set above is replaced by the purchaser count whatever
        // the status, while the status icon stays.
        if (dataLiveRoomInfo.getGoldPrice() > 0) {
            textView.setText(String.format(context.getResources().getString(R.string.group_number_of_purchasers), NumberFormatUtils.format(dataLiveRoomInfo.getPayNumber())));
        }
    }

    /**
     * Null or empty text falls back to defaultValue; every call in this class passes an empty
     * default.
     */
    private void setTextOrDefault(TextView textView, String text, String defaultValue) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultValue);
        }
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        roomClickListener = listener;
    }

    public void setOnRoomLongClickListener(OnRoomLongClickListener listener) {
        roomLongClickListener = listener;
    }

    /**
     * Does nothing when rootLayout was not found in the inflated layout.
     */
    public void setBgColor(int color) {

        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Receives the cover view and the position passed to setRoomInfo when the cover is
     * long-pressed.
     */
    public interface OnRoomLongClickListener {
        void onRoomLongClick(View view, int position);
    }

    /**
     * Receives the room id when the cover is single-clicked.
     */
    public interface OnRoomClickListener {
        void onRoomClick(long roomId);
    }
}
