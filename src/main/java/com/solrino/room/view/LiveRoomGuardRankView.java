/*
 * Builds a horizontal, bottom-end aligned strip for a live room. It holds an optional guard-group
 * tag at the front, up to three rank avatars (or a single sofa placeholder when the list is
 * empty), and a watch-count badge that is appended on first use. The avatar row is filled either
 * from ranking objects, loaded through ImageLoader as 24dp circles, or from plain URLs with room
 * info, loaded through LocalBackgroundManager. Clicks on the avatars, the tag and the badge go to
 * one GuardRankListener that can be set at any time; without it, clicks do nothing. setGuardGroup
 * computes the tag's width, and callers can query its on-screen centre afterwards to position
 * other views.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.manager.LocalBackgroundManager;

import java.util.List;

public class LiveRoomGuardRankView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "LiveRoomGuardRankView";
    /**
     * Kept so that setWatchCount can inflate the badge later.
     */
    private Context context;

    private View goldContainer, silverContainer, copperContainer;
    private ImageView sofaAvatar, goldAvatar, silverAvatar, copperAvatar;
    private TextView watchCountView;
    private ImageOptions avatarOptions;

    private TextView guardGroupView;
    private View watchLiveView;
    private int itemHeight;
    private int rightPadding;
    /**
     * Holds 6dp in pixels. It is the tag's extra width and end margin, and also the negative start
     * margin that makes the watch badge overlap the view before it.
     */
    private int overlapWidth;  //控件 控件 的间隔距离
    /**
     * The last width computed in setGuardGroup; getGuardGroupViewWidthLocationOnScreen uses half
     * of it to find the tag's centre.
     */
    private int guardGroupViewWidth;
    /**
     * Non-null only when the guard-group tag was created, and setGuardGroup does nothing without
     * it.
     */
    private GuardStyle guardStyle;

    public LiveRoomGuardRankView(Context context) {
        this(context, null);
    }

    public LiveRoomGuardRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomGuardRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Clears any existing children so the strip holds only the inflated layout plus the views
        // this class adds.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.END);
        inflate(context, R.layout.live_room_guard_rank_view_layout, this);
        goldContainer = findViewById(R.id.rl_gold);
        silverContainer = findViewById(R.id.rl_silver);
        copperContainer = findViewById(R.id.rl_copper);
        sofaAvatar = (ImageView) findViewById(R.id.civ_sofa);
        goldAvatar = (ImageView) findViewById(R.id.civ_gold);
        silverAvatar = (ImageView) findViewById(R.id.civ_silver);
        copperAvatar = (ImageView) findViewById(R.id.civ_copper);

        sofaAvatar.setOnClickListener(this);
        goldContainer.setOnClickListener(this);
        silverContainer.setOnClickListener(this);
        copperContainer.setOnClickListener(this);

        // When the flag is off, guardGroupView and guardStyle stay null, so setGuardGroup does
        // nothing and the location query returns 0.
        if (AppConfig.SHOW_GUARD_GROUP) {
            initGuardGroupView(context);
        }
        this.overlapWidth = DensityUtils.dip2px(getContext(), 6);
        this.rightPadding = DensityUtils.dip2px(getContext(), 12);
        this.itemHeight = DensityUtils.dip2px(getContext(), 24);

        // A corner radius of half the 24dp item height, with equal width and height, makes each
        // avatar a circle.
        avatarOptions = ImageOptions.create()
                .placeholder(R.drawable.pic_me_avatar)
                .cornerRadius(itemHeight / 2)
                .size(itemHeight,itemHeight);
        setPadding(0, 0, rightPadding, 0);
    }

    private void initGuardGroupView(Context context) {
        guardStyle = new GuardStyle();
        int paddingTop = DensityUtils.dip2px(getContext(), 3);
        guardGroupView = new TextView(context);
        guardGroupView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.5f);
        guardGroupView.setGravity(Gravity.CENTER);
        guardGroupView.setPadding(0, paddingTop, 0, 0);

        // Inserted at index 0 so it sits before the avatar row; addView gives it default layout
        // params, which setGuardGroup later adjusts.
        addView(guardGroupView, 0);

        guardGroupView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onGuardGroupViewClick();
                }
            }
        });
    }

    /**
     * An empty name falls back to the default guard-group string for both the style and the label.
     * The width is estimated as text size in pixels times character count plus the 6dp spacing.
     * For example, at a scale of 2, 8.5sp is 17px, so a 3-character name gives 51 + 12 = 63px; the
     * height is fixed at 24dp.
     */
    public void setGuardGroup(int styleId, String guardGroupName) {
        if (guardGroupView != null && guardStyle != null) {
            if (TextUtils.isEmpty(guardGroupName)) {
                guardStyle.setStyleId(styleId);
                guardStyle.setName(getResources().getString(R.string.tv_guard_group));
                guardGroupView.setBackgroundResource(guardStyle.getResId());
                guardGroupView.setTextColor(getResources().getColor(guardStyle.getTxtColorId()));
                guardGroupView.setText(getResources().getString(R.string.tv_guard_group));
            } else {
                guardStyle.setStyleId(styleId);
                guardStyle.setName(guardGroupName);
                guardGroupView.setBackgroundResource(guardStyle.getResId());
                guardGroupView.setTextColor(getResources().getColor(guardStyle.getTxtColorId()));
                guardGroupView.setText(guardGroupName);
            }
            LayoutParams params = (LayoutParams) guardGroupView.getLayoutParams();
            if (params != null) {
                int textSize = (int) (guardGroupView.getTextSize() * guardGroupView.getText().length());
                guardGroupViewWidth = textSize + this.overlapWidth;
                params.width = guardGroupViewWidth;
                params.height = itemHeight;
                params.setMarginEnd(this.overlapWidth);
                guardGroupView.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns the on-screen x of the tag's centre: its left edge plus half the width last computed
     * in setGuardGroup. It returns 0 when the tag does not exist, or when its left edge reads 0,
     * in which case the values are logged.
     */
    public int getGuardGroupViewWidthLocationOnScreen(){
        if(guardGroupView == null){
           return 0;
        }
        int[] location = new int[2];
        guardGroupView.getLocationOnScreen(location);
        int width = location[0];
        if(location[0] == 0){
            AppLog.log(TAG,"locationX = " + width + " \uff0cwidth = " + guardGroupViewWidth
            );
            return 0;
        }
        return width + guardGroupViewWidth / 2 ;
    }

    /**
     * The badge is inflated and appended on the first call, or on the first call after
     * removeWatchLive, so it lands after whatever children exist at that moment. The text shrinks
     * as the count grows: up to 9999 uses 8sp, up to 99999 uses 7sp, and larger counts use 6sp.
     * For example, 12000 gets 7sp.
     */
    public void setWatchCount(int watchCount) {
        if (watchLiveView == null || watchCountView == null) {
            // Inflated without a parent; addView then supplies default layout params, so the cast
            // below finds params on which to set the negative margin.
            watchLiveView = inflate(context, R.layout.live_item_watch_live_view, null);
            watchCountView = (TextView) watchLiveView.findViewById(R.id.tv_count);
            addView(watchLiveView);
            LayoutParams watchLiveParams = (LayoutParams) watchLiveView.getLayoutParams();
            if (watchLiveParams != null) {
                watchLiveParams.setMarginStart(-overlapWidth);
                watchLiveView.setLayoutParams(watchLiveParams);
            }
            watchLiveView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onWatchLiveViewClick();
                    }
                }
            });
        }
        watchCountView.setText(NumberFormatUtils.formatCount(watchCount));
        if (watchCount <= 9999) {
            watchCountView.setTextSize(8f);
        } else if (watchCount <= 99999) {
            watchCountView.setTextSize(7f);
        } else {
            watchCountView.setTextSize(6f);
        }
    }

    /**
     * Clears both references so that the next setWatchCount builds a new badge.
     */
    public void removeWatchLive(){
        if(this.watchLiveView != null){
            removeView(this.watchLiveView);
            watchLiveView = null;
            watchCountView = null;
        }
    }

    /**
     * A null or empty list shows only the sofa placeholder. Otherwise the count is clamped to
     * three, and the first entries fill gold, silver and copper in list order. For example, two
     * entries show gold and silver and hide copper. An empty URL shows the default avatar instead
     * of starting a load.
     */
    public void setTopRankAvatars(List<DataGuardRanking> topList) {
        if (topList == null || topList.size() <= 0) {
            sofaAvatar.setVisibility(View.VISIBLE);
            goldContainer.setVisibility(View.GONE);
            silverContainer.setVisibility(View.GONE);
            copperContainer.setVisibility(View.GONE);
            return;
        }
        sofaAvatar.setVisibility(View.GONE);

        int rankSize = topList.size();
        switch (Math.min(rankSize, 3)) {
            case 1:
                goldContainer.setVisibility(View.VISIBLE);
                silverContainer.setVisibility(View.GONE);
                copperContainer.setVisibility(View.GONE);
                loadAvatar(goldAvatar, topList.get(0).getHeadPortraitUrl());
                break;
            case 2:
                goldContainer.setVisibility(View.VISIBLE);
                silverContainer.setVisibility(View.VISIBLE);
                copperContainer.setVisibility(View.GONE);
                loadAvatar(goldAvatar, topList.get(0).getHeadPortraitUrl());
                loadAvatar(silverAvatar, topList.get(1).getHeadPortraitUrl());
                break;
            case 3:
                goldContainer.setVisibility(View.VISIBLE);
                silverContainer.setVisibility(View.VISIBLE);
                copperContainer.setVisibility(View.VISIBLE);
                loadAvatar(goldAvatar, topList.get(0).getHeadPortraitUrl());
                loadAvatar(silverAvatar, topList.get(1).getHeadPortraitUrl());
                loadAvatar(copperAvatar, topList.get(2).getHeadPortraitUrl());
                break;
            // With more than three entries the size is clamped to three above, so the top three
            // are shown and this branch is not reached.
            default:
                AppLog.log(TAG, "show rank top3 size:" + rankSize);
                break;
        }
    }

    private void loadAvatar(ImageView avatarView,String headPortraitUrl){
        if(TextUtils.isEmpty(headPortraitUrl)){
            avatarView.setImageResource(R.drawable.pic_me_avatar);
        }else{
            ImageLoader.getInstance().load(avatarView,headPortraitUrl,avatarOptions);

        }
    }

    /**
     * Follows the same visibility rules as setTopRankAvatars, but the entries are URLs and each
     * image is loaded through LocalBackgroundManager.loadRoomCover with the room info.
     */
    public void setTopRankInfo(DataLiveRoomInfo info, List<String> topList) {
        if (topList == null || topList.size() <= 0) {
            sofaAvatar.setVisibility(View.VISIBLE);
            goldContainer.setVisibility(View.GONE);
            silverContainer.setVisibility(View.GONE);
            copperContainer.setVisibility(View.GONE);
            return;
        }
        sofaAvatar.setVisibility(View.GONE);

        int rankSize = topList.size();
        switch (Math.min(rankSize, 3)) {
            case 1:
                goldContainer.setVisibility(View.VISIBLE);
                silverContainer.setVisibility(View.GONE);
                copperContainer.setVisibility(View.GONE);
                loadAvatarWithInfo(info, goldAvatar, topList.get(0));
                break;
            case 2:
                goldContainer.setVisibility(View.VISIBLE);
                silverContainer.setVisibility(View.VISIBLE);
                copperContainer.setVisibility(View.GONE);
                loadAvatarWithInfo(info, goldAvatar, topList.get(0));
                loadAvatarWithInfo(info, silverAvatar, topList.get(1));
                break;
            case 3:
                goldContainer.setVisibility(View.VISIBLE);
                silverContainer.setVisibility(View.VISIBLE);
                copperContainer.setVisibility(View.VISIBLE);
                loadAvatarWithInfo(info, goldAvatar, topList.get(0));
                loadAvatarWithInfo(info, silverAvatar, topList.get(1));
                loadAvatarWithInfo(info, copperAvatar, topList.get(2));
                break;
            default:
                AppLog.log(TAG, "show rank top3 size:" + rankSize);
                break;
        }
    }

    private void loadAvatarWithInfo(DataLiveRoomInfo info, ImageView view, String url) {
        LocalBackgroundManager.loadRoomCover(info, view, url);
    }

    @Override
    public void onClick(View v) {
        // The sofa placeholder and the three containers share this handler; the tracking event is
        // sent only when a listener is set.
        int id = v.getId();
        if (id == R.id.civ_sofa || id == R.id.rl_gold || id == R.id.rl_silver || id == R.id.rl_copper) {
            if (listener != null) {
                listener.onGuardRankViewClick();
                EventTracker.onEvent(getContext(), "click_liveroom_fanslist");
            }
        }
    }

    /**
     * Read at click time by every click handler, so setting it after construction also covers
     * views that were built earlier.
     */
    private GuardRankListener listener;

    public void setLiveRoomGuardRankListener(GuardRankListener l) {
        this.listener = l;
    }

    public interface GuardRankListener {
        void onGuardRankViewClick();

        void onGuardGroupViewClick();

        void onWatchLiveViewClick();
    }
}
