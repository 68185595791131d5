/*
 * Shows a profile's live room as a single card below the user card, hidden until suitable data
 * arrives. onDataUpdated picks one of three binders from the room status (4, 0 or 1); any other
 * status hides the card. Each binder fills the same views: bindCard sets the title and symbol,
 * loadCover draws the room background or the owner's avatar, buildPriceText supplies the price or
 * number label, and the center image is resized and swapped. A tap opens the room through the live
 * module service and reports analytics, and onRelease stops the center animation that the status-4
 * binder starts.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUserWorkResp;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 直播室信息
 */
public class LiveWorksWidget extends BaseWidget<DataHomeUser> {

    private ImageView coverIv;
    private TextView workTitleTv;
    private TextView bottomTitleTv;
    private ImageView livingIcon;
    private ImageView centerImg;
    private TextView livingTv;
    private TextView priceTv;
    /**
     * Cover size in pixels (94 by 170 dp), computed in onPreInit and passed to the sized image
     * load in bindCard.
     */
    private int coverWidth, coverHeight;
    private ImageView symbolIv;
    private TextView symbolTv;
    /**
     * Holds the constructor's loginUid until a room response replaces it.
     */
    private long roomId;
    private String sourceTag;
    /**
     * Chooses between the my and his title strings and decides which click event name is sent.
     */
    private boolean isMine;

    /**
     * loginUid is the profile's user; a card tap opens the room that onDataUpdated binds.
     */
    public LiveWorksWidget(BaseActivity activity, boolean isMine, long loginUid, String sourceTag) {
        super(activity);
        this.roomId = loginUid;
        this.sourceTag = sourceTag;
        this.isMine = isMine;
    }

    @Override
    protected void onPreInit() {
        coverWidth = DensityUtils.dip2px(activity, 94);
        coverHeight = DensityUtils.dip2px(activity, 170);
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so its layout comes from getLayoutParams. It starts GONE so
        // that a missing or unsupported response never shows an empty card.
        View view = LayoutInflater.from(activity).inflate(R.layout.person_widget_live_works_lane, null);
        coverIv = view.findViewById(R.id.bg_cover_iv);
        workTitleTv = view.findViewById(R.id.work_tv);
        centerImg = view.findViewById(R.id.center_img_iv);
        priceTv = view.findViewById(R.id.tv_room_price);
        bottomTitleTv = view.findViewById(R.id.bottom_title_tv);
        livingIcon = view.findViewById(R.id.iv_living);
        livingTv = view.findViewById(R.id.tv_living);
        symbolIv = view.findViewById(R.id.iv_avg_novel_symbol);
        symbolTv = view.findViewById(R.id.tv_avg_novel_symbol);
        view.setVisibility(View.GONE);
        view.setId(R.id.person_live_work_widget);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width and 130dp tall, below the user card, with 12dp of left margin and 30dp of
        // bottom margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 130));
        lp.addRule(RelativeLayout.BELOW, R.id.person_page_user_card);
        lp.leftMargin = DensityUtils.dip2px(activity, 12);
        lp.bottomMargin = DensityUtils.dip2px(activity, 30);
        return lp;
    }

    @Override
    public void onDataUpdated() {
        DataUserWorkResp userWorkResp = data.getUserWorkResp();
        // With no work response or no room, nothing changes, including the click listener.
        if (userWorkResp != null && userWorkResp.getRoomWork() != null) {
            DataLiveRoomInfo liveRoomInfo = userWorkResp.getRoomWork();
            if (liveRoomInfo != null) {
                roomId = liveRoomInfo.getRoomId();
                if (liveRoomInfo.getStatus() == 4) {
                    bindLiveRoom(liveRoomInfo);
                    workTitleTv.setText(isMine ? R.string.my_live_works : R.string.his_live_works);
                    rootView.setVisibility(View.VISIBLE);
                } else if (liveRoomInfo.getStatus() == 0) {
                    bindRestRoom(liveRoomInfo);
                    workTitleTv.setText(isMine ? R.string.my_live_works : R.string.his_live_works);
                    rootView.setVisibility(View.VISIBLE);
                } else if (liveRoomInfo.getStatus() == 1) {
                    bindForeshow(liveRoomInfo);
                    workTitleTv.setText(isMine ? R.string.my_live_works : R.string.his_live_works);
                    rootView.setVisibility(View.VISIBLE);
                } else
                    rootView.setVisibility(View.GONE);
            }
            // Set again on every update that carries a room, replacing the earlier listener and
            // capturing this update's room for reporting.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 18005L is passed through to openLiveRoom as is; roomId is the bound room's.
                    ServiceLocator.getInstance().getLiveModuleService().openLiveRoom(activity, sourceTag, roomId, 18005L);
                    reportRoomClick(liveRoomInfo, activity);
                    if (isMine)
                        EventTracker.onEvent(activity, "click_myresume_myroomcard");
                    else
                        EventTracker.onEvent(activity, "click_mypage_liveroom");
                }
            });
        }
    }


    /**
     * Live state: shows a count and starts the frame animation that onRelease stops. A room with a
     * gold price shows its pay count with the buy icon; otherwise it shows the hot score or the
     * watch number, depending on AppConfig.USE_HOT_SCORE.
     */
    private void bindLiveRoom(DataLiveRoomInfo liveRoomInfo) {
        bindCard(null, ((float) 16 / 9), liveRoomInfo.getTitle(), R.drawable.kl_icon_radio_personage_second_live_small, R.string.common_live);
        loadCover(liveRoomInfo.getBackPic(), liveRoomInfo.getUserResp() != null ? liveRoomInfo.getUserResp().getHeadPortraitUrl() : "", coverIv);
        livingIcon.setVisibility(View.VISIBLE);
        livingTv.setVisibility(View.VISIBLE);
        int hotScore = AppConfig.USE_HOT_SCORE ? liveRoomInfo.getHotScore() : liveRoomInfo.getWatchNumber();
        livingTv.setText(NumberFormatUtils.format(liveRoomInfo.getGoldPrice() > 0 ? liveRoomInfo.getPayNumber() : hotScore));
        livingIcon.setImageResource(liveRoomInfo.getGoldPrice() > 0 ? R.drawable.kl_icon_profile_work_buy : R.drawable.icon_live_hot_white);
        String priceStr = buildPriceText(liveRoomInfo);
        if (TextUtils.isEmpty(priceStr))
            priceTv.setVisibility(View.GONE);
        else {
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(priceStr);
        }
        // The center image is resized on every bind, because the foreshow binder gives the same
        // view a different size.
        RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) centerImg.getLayoutParams();
        centerLp.width = DensityUtils.dip2px(activity, 44);
        centerLp.height = DensityUtils.dip2px(activity, 26);
        centerImg.setLayoutParams(centerLp);
        centerImg.setImageResource(R.drawable.live_anim);
        ((AnimationDrawable) centerImg.getDrawable()).start();
        // setCompoundDrawables needs explicit bounds, hence setBounds to the intrinsic size. Free
        // rooms clear the icon so that a reused view does not keep it.
        if (liveRoomInfo.getGoldPrice() > 0) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_white_bean_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceTv.setCompoundDrawables(drawable, null, null, null);
        } else
            priceTv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Rest state: a fixed default title, no count row, and a static center image.
     */
    private void bindRestRoom(DataLiveRoomInfo liveRoomInfo) {
        bindCard(null, ((float) 16 / 9), activity.getString(R.string.rest_room_work_default_title), R.drawable.kl_icon_cover_live_charge, R.string.room_rest);
        loadCover(liveRoomInfo.getBackPic(), liveRoomInfo.getUserResp() != null ? liveRoomInfo.getUserResp().getHeadPortraitUrl() : "", coverIv);
        livingIcon.setVisibility(View.GONE);
        livingTv.setVisibility(View.GONE);
        String priceStr = buildPriceText(liveRoomInfo);
        if (TextUtils.isEmpty(priceStr))
            priceTv.setVisibility(View.GONE);
        else {
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(priceStr);
        }
        RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) centerImg.getLayoutParams();
        centerLp.width = DensityUtils.dip2px(activity, 44);
        centerLp.height = DensityUtils.dip2px(activity, 26);
        centerImg.setLayoutParams(centerLp);
        centerImg.setImageResource(R.drawable.kl_icon_me_works_rest_cover_on);
        if (liveRoomInfo.getGoldPrice() > 0) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_white_bean_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceTv.setCompoundDrawables(drawable, null, null, null);
        } else
            priceTv.setCompoundDrawables(null, null, null, null);

    }
    /**
     * Foreshow state: the title fills live_host_start_time with formatStartTime measured against
     * the current time, and the center icon is 34 by 34 dp.
     */
    private void bindForeshow(DataLiveRoomInfo liveRoomInfo) {
        bindCard(null, ((float) 16 / 9), String.format(activity.getString(R.string.live_host_start_time),
            formatStartTime(liveRoomInfo.getLiveStartTime(), new Date().getTime())),
            R.drawable.icon_index_add_recommend_foreshow, R.string.room_before);
        loadCover(liveRoomInfo.getBackPic(), liveRoomInfo.getUserResp() != null ? liveRoomInfo.getUserResp().getHeadPortraitUrl() : "", coverIv);
        livingIcon.setVisibility(View.GONE);
        livingTv.setVisibility(View.GONE);
        String priceStr = buildPriceText(liveRoomInfo);
        if (TextUtils.isEmpty(priceStr))
            priceTv.setVisibility(View.GONE);
        else {
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(priceStr);
        }
        RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) centerImg.getLayoutParams();
        centerLp.width = DensityUtils.dip2px(activity, 34);
        centerLp.height = DensityUtils.dip2px(activity, 34);
        centerImg.setLayoutParams(centerLp);
        centerImg.setImageResource(R.drawable.icon_feed_card_live_foreshow);
        if (liveRoomInfo.getGoldPrice() > 0) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_white_bean_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceTv.setCompoundDrawables(drawable, null, null, null);
        } else
            priceTv.setCompoundDrawables(null, null, null, null);
    }


    /**
     * Returns the formatted gold price for paid rooms. Otherwise it returns the user's bind number
     * in the beatuiful_number_tag_str format, or null when there is no number info, which callers
     * turn into a hidden label. For example, a gold price of 0 with no number info gives null.
     */
    private String buildPriceText(DataLiveRoomInfo liveRoomInfo) {
        String priceStr = null;
        if (liveRoomInfo.getGoldPrice() > 0) {
            priceStr = NumberFormatUtils.format(liveRoomInfo.getGoldPrice());
        } else if (data.getUserResp() != null && data.getUserResp().getNumberInfo() != null) {
            priceStr = String.format(Locale.CHINA, activity.getString(R.string.beatuiful_number_tag_str), data.getUserResp().getNumberInfo().getBindNumber());
            String bindNumber = data.getUserResp().getNumberInfo().getBindNumber();
            if (!TextUtils.isEmpty(bindNumber))
                priceStr = String.format(Locale.CHINA, activity.getString(R.string.beatuiful_number_tag_str), bindNumber);
        }
        return priceStr;
    }

    /**
     * When coverUrl is empty the placeholder is set directly; a failed sized load also falls back
     * to the placeholder and returns true from the listener. The three binders here pass null, so
     * loadCover, called right after, draws the real cover. The symbol text is set and then hidden.
     */
    private void bindCard(String coverUrl, float ratio, String title, int iconDrawable, int symbolText) {
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoaderUtils.loadSizedImage(coverUrl, coverIv, R.drawable.bg_small_placeholder, coverHeight, coverWidth, new ImageLoadListener() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    coverIv.setImageResource(R.drawable.bg_small_placeholder);
                    return true;
                }
            });
        } else
            coverIv.setImageResource(R.drawable.bg_small_placeholder);
        bottomTitleTv.setText(title);
        symbolIv.setImageResource(iconDrawable);
        symbolTv.setText(symbolText);
        symbolTv.setVisibility(View.GONE);
    }

    /**
     * Prefers the room background, then the avatar URL, then the plain placeholder.
     */
    private void loadCover(String url, String avataUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.loadWithPlaceholder(activity, url, imageView, R.drawable.bg_small_placeholder);
        } else if (!TextUtils.isEmpty(avataUrl)) {
            ImageLoaderUtils.loadContextImage(activity, avataUrl, imageView, R.drawable.bg_small_placeholder);
        } else
            imageView.setImageResource(R.drawable.bg_small_placeholder);
    }

    @Override
    protected void onRelease() {
        // Stops the animation started by bindLiveRoom; other drawables are left alone.
        Drawable centerImgDrawable = centerImg.getDrawable();
        if (centerImgDrawable instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) centerImgDrawable;
            if (drawable.isRunning())
                drawable.stop();
        }
    }

    /**
     * A start time already past gives the full date-time plus start_live; equal times fall to the
     * other branch. Otherwise, a getDayDiff of 0 gives the today string with hour and minute, 1
     * gives the tomorrow string, and anything else gives the full date-time.
     */
    private static String formatStartTime(long startTime, long currentTime) {
        long diffCount = currentTime - startTime;
        if (diffCount > 0) {
            return DateUtils.formatDateTime(startTime) + ResourceUtils.getString(R.string.start_live);
        } else {
            int diffDay = DateUtils.getDayDiff(currentTime, startTime);
            if (diffDay == 0) {
                return ResourceUtils.getString(R.string.today) + " " + DateUtils.formatHourMinute(startTime)
                    + ResourceUtils.getString(R.string.start_live);
            } else if (diffDay == 1) {
                return ResourceUtils.getString(R.string.tomorrow) + " "
                    + DateUtils.formatHourMinute(startTime) + ResourceUtils.getString(R.string.start_live);
            } else {
                return DateUtils.formatDateTime(startTime) + ResourceUtils.getString(R.string.start_live);
            }
        }
    }

    /**
     * A null room sends nothing. The same map goes to EventTracker and to AnalyticsTracker. from
     * is click_restroom when the room is in rest mode during live, else click_livingroom, and
     * living_room comes from data.getId(), not from roomId.
     */
    private static void reportRoomClick(DataLiveRoomInfo data, Context context) {
        if (data == null)
            return;
        HashMap<String, String> roomMap = new HashMap<>();
        roomMap.put("from", data.isInRestModeInLive() ? "click_restroom" : "click_livingroom");
        roomMap.put("living_room", String.valueOf(data.getId()));
        EventTracker.onEventWithMap(context, "click_mypage_liveroom", roomMap);

        AnalyticsTracker.EventBuilder newEvent = AnalyticsTracker.getInstance().newEvent("default", "click_mypage_liveroom")
            .setEventType("1");
        if (context instanceof UxaPageProvider) {
            newEvent.setNowPageName(((UxaPageProvider) context).getUxaPageId());
            newEvent.setSourcePageName(((UxaPageProvider) context).getSourcePageId());
        }
        newEvent.setRelationParams(roomMap)
            .report();
    }


}
