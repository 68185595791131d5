/*
 * Static helpers that bind one live-room record onto the views of a room card: cover, nickname,
 * title, status badge and icon, subtitle, counts, tags, price and special number. No state is
 * kept, so callers may use any subset in any order. Most methods switch on getStatus() with the
 * codes 0 (rest), 1 (foreshow), 4 (live) and 10 (playback), and test getGoldPrice() > 0 to tell
 * paid rooms from free ones. Methods that hide a view in some case set it visible in their other
 * branches, which keeps recycled rows correct.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.RoomStatusIconsLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 统一房间卡片视图绑定器。
 * 背景图、标题、用户名、状态数字等绑定逻辑统一管理。
 */
public class RoomViewBinder {

    // ===== 封面 =====

    /** 加载背景图，无背景图时按用户头像降级，都没有则用占位图 */
    public static void loadCover(Activity activity, DataLiveRoomInfo data,
                                 ImageView ivCover, int width, int height) {
        // Fallback order: background picture, then the user's head portrait, then the placeholder
        // resource, which is set directly without a load request. A null user yields an empty URL,
        // and the emptiness check skips it.
        String backPic = data.getBackPic();
        String headPortraitUrl = data.getUserResp() != null ? data.getUserResp().getHeadPortraitUrl() : "";
        if (!TextUtils.isEmpty(backPic)) {
            ImageLoader.getInstance().loadImage(ivCover, backPic,
                    R.drawable.bg_small_placeholder, width, height);
        } else if (!TextUtils.isEmpty(headPortraitUrl)) {
            ImageLoader.getInstance().loadImage(ivCover, headPortraitUrl,
                    R.drawable.bg_small_placeholder, width, height);
        } else {
            ivCover.setImageResource(R.drawable.bg_small_placeholder);
        }
    }

    // ===== 昵称 =====

    /** 绑定用户昵称。user 为 null 时隐藏 */
    public static void bindNickname(DataLogin user, TextView tv) {
        // Visibility is set on both branches, so a view hidden for an earlier record reappears.
        if (user == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(user.getNickname());
        }
    }

    // ===== 标题 =====

    /** 绑定标题，data 为 null 时不处理 */
    public static void bindTitle(DataLiveRoomInfo data, TextView tv) {
        if (data != null) {
            tv.setText(data.getTitle());
        }
    }

    // ===== 封面状态图标列表 =====

    /** 绑定封面状态图标列表 */
    public static void bindCoverIcons(List<DataRoomCoverIcon> icons, RoomStatusIconsLayout layout) {
        // The list is passed on as is; how null or empty lists look is decided by
        // RoomStatusIconsLayout.
        layout.setData(icons);
    }

    // ===== 直播状态角标 =====

    /**
     * 仅绑定状态图标，不显示文字。
     */
    public static void bindStatusIcon(DataLiveRoomInfo data, ImageView iv) {
        // Passing a null TextView makes bindStatusBadge update only the icon.
        bindStatusBadge(data, null, iv);
    }

    /**
     * 绑定「文字 + 图标」状态角标（休息/预告/直播/回放），tv 可为 null；其他状态隐藏。
     */
    public static void bindStatusBadge(DataLiveRoomInfo data, TextView tv, ImageView iv) {
        // Both views are made visible first and only the default branch hides them, so each of the
        // four known statuses restores a view hidden by an earlier bind.
        iv.setVisibility(View.VISIBLE);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
        }
        // Each known status pairs one icon with one string. tv is null-checked in every branch
        // because bindStatusIcon passes null.
        switch (data.getStatus()) {
            case 0:
                iv.setImageResource(R.drawable.kl_icon_cover_live_charge);
                if (tv != null) {
                    tv.setText(R.string.room_rest_2);
                }
                break;
            case 1:
                iv.setImageResource(R.drawable.icon_index_add_recommend_foreshow);
                if (tv != null) {
                    tv.setText(R.string.room_before);
                }
                break;
            case 4:
                iv.setImageResource(R.drawable.kl_icon_radio_personage_second_live_small);
                if (tv != null) {
                    tv.setText(R.string.common_live);
                }
                break;
            case 10:
                iv.setImageResource(R.drawable.icon_index_add_recommend_playback);
                if (tv != null) {
                    tv.setText(R.string.room_play_back);
                }
                break;
            default:
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
                iv.setVisibility(View.GONE);
                break;
        }
    }

    // ===== 副标题信息（按 status 区分展示） =====

    /** 绑定副标题：休息中→固定文，预告→开播时间文，其他→标题 */
    public static void bindStatusText(DataLiveRoomInfo data, TextView tv) {
        // Unlike bindStatusBadge this never hides the view; statuses other than 0 and 1, unknown
        // ones included, fall back to the title.
        switch (data.getStatus()) {
            case 0:     // 休息中
                tv.setText(ResourceUtils.getString(R.string.rest_room_work_default_title));
                break;
            case 1:     // 预告
                // The foreshow text is computed against the current time at bind time, so it does
                // not update by itself while it is shown.
                String time = formatStartTime(data.getLiveStartTime(), new Date().getTime());
                tv.setText(ResourceUtils.getString(R.string.live_host_start_time, time));
                break;
            default:    // 其他状态：显示标题
                tv.setText(data.getTitle());
                break;
        }
    }

    /** 绑定纯 title 文字 */
    public static void bindPlainTitle(DataLiveRoomInfo data, TextView tv) {
        // Unlike bindTitle, there is no null check, so a null record throws here.
        tv.setText(data.getTitle());
    }

    /** 根据开播时间格式化展示文本：今天/明天加时分，其余显示日期时间，末尾追加「开播」文案 */
    private static String formatStartTime(long startTime, long now) {
        // diff > 0 means the start time has already passed; a start time equal to now goes to the
        // future branch.
        long diff = now - startTime;
        if (diff > 0) {
            // 开播时间已过，展示具体日期时间
            return DateUtils.formatMonthDayMinuteIfSameYear(startTime)
                    + ResourceUtils.getString(R.string.start_live);
        }
        // 开播时间在未来，按天分类前缀
        int dayDiff = DateUtils.daysBetween(now, startTime);
        // The prefix depends only on DateUtils.daysBetween(now, startTime). A result of 0 gives
        // the today string plus hour and minute, and 1 gives the tomorrow string plus hour and
        // minute. Any other value falls back to the same date format used for a past start. Every
        // branch ends with the start_live string.
        switch (dayDiff) {
            case 0:
                return ResourceUtils.getString(R.string.today) + " "
                        + DateUtils.formatHourMinute(startTime)
                        + ResourceUtils.getString(R.string.start_live);
            case 1:
                return ResourceUtils.getString(R.string.tomorrow) + " "
                        + DateUtils.formatHourMinute(startTime)
                        + ResourceUtils.getString(R.string.start_live);
            default:
                return DateUtils.formatMonthDayMinuteIfSameYear(startTime)
                        + ResourceUtils.getString(R.string.start_live);
        }
    }

    // ===== 人气数 =====

    /** 绑定人气数 + 图标（直播/回放），其他状态隐藏 */
    public static void bindNumberAndIcon(DataLiveRoomInfo data,
                                         TextView tvNumber, ImageView ivIcon) {
        // Paid rooms (gold price above zero) show purchase counts instead of audience counts.
        boolean isPlan = data.getGoldPrice() > 0;
        switch (data.getStatus()) {
            case 0:     // 休息中
            case 1:     // 预告
                tvNumber.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
                break;
            case 4:     // 直播中
                tvNumber.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                // While live, a paid room shows its pay count with the buy icon. A free room shows
                // the hot score or the watch count, chosen by the global AppConfig.showHotScore
                // flag.
                if (isPlan) {
                    tvNumber.setText(NumberFormatUtils.formatCount(data.getPayNumber()));
                    ivIcon.setImageResource(R.drawable.kl_icon_profile_work_buy);
                } else {
                    tvNumber.setText(NumberFormatUtils.formatCount(
                            AppConfig.showHotScore ? data.getHotScore() : data.getWatchNumber()));
                    ivIcon.setImageResource(R.drawable.icon_live_hot_white);
                }
                break;
            case 10:    // 回放：有偿显示购买量，无偿显示累计观看
                tvNumber.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                // Unlike the live case, playback ignores AppConfig.showHotScore.
                if (isPlan) {
                    tvNumber.setText(NumberFormatUtils.formatCount(data.getPayNumber()));
                    ivIcon.setImageResource(R.drawable.kl_icon_profile_work_buy);
                } else {
                    tvNumber.setText(NumberFormatUtils.formatCount(data.getWatchNumber()));
                    ivIcon.setImageResource(R.drawable.icon_cover_live_playback);
                }
                break;
            default:
                tvNumber.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
                break;
        }
    }

    /** 绑定人数 + 图标：休息中/预告/直播显示动效图标，回放显示回放图标，其他状态隐藏 */
    public static void bindLiveCountIcon(DataLiveRoomInfo data, TextView tv, ImageView iv) {
        // The four known statuses show a compact-format count; any other status hides both views.
        int status = data.getStatus();
        long goldPrice = data.getGoldPrice();
        switch (status) {
            case 0:     // 休息中
            case 1:     // 预告
            case 4:     // 直播中
                tv.setVisibility(View.VISIBLE);
                iv.setVisibility(View.VISIBLE);
                // Shows the pay count for paid rooms and the watch count otherwise;
                // AppConfig.showHotScore is not consulted here.
                if (goldPrice > 0) {
                    tv.setText(NumberFormatUtils.formatCountCompact((long) data.getPayNumber()));
                } else {
                    tv.setText(NumberFormatUtils.formatCountCompact((long) data.getWatchNumber()));
                }
                // The foreground image is cleared so a replay icon left by a recycled playback row
                // does not cover the animation. The animation is drawn as the background and
                // started on every bind. The cast requires find_live_anim to inflate to an
                // AnimationDrawable.
                iv.setImageDrawable(null);
                iv.setBackgroundResource(R.drawable.find_live_anim);
                ((AnimationDrawable) iv.getBackground()).start();
                break;
            case 10:    // 回放
                tv.setVisibility(View.VISIBLE);
                iv.setVisibility(View.VISIBLE);
                if (goldPrice > 0) {
                    tv.setText(NumberFormatUtils.formatCountCompact((long) data.getPayNumber()));
                } else {
                    tv.setText(NumberFormatUtils.formatCountCompact((long) data.getWatchNumber()));
                }
                // The replay icon is set as image, and the background set for live states is
                // cleared so a recycled view that was live does not keep its animated background.
                iv.setBackgroundResource(0);
                iv.setImageResource(R.drawable.icon_cover_live_playback);
                break;
            default:
                tv.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
        }
    }

    /** 绑定人气数 + 图标：有偿显示购买量，否则显示热度/观看数（回放用回放图标） */
    public static void bindHotCountIcon(DataLiveRoomInfo data, TextView tv, ImageView iv) {
        // Neither view's visibility is changed, so callers must make the views visible themselves.
        // For free rooms, the status only chooses between the hot icon and the playback icon.
        boolean isPlan = data.getGoldPrice() > 0;
        if (isPlan) {
            tv.setText(NumberFormatUtils.formatCount(data.getPayNumber()));
            iv.setImageResource(R.drawable.icon_intro_shop_n);
        } else {
            tv.setText(NumberFormatUtils.formatCount(
                    AppConfig.showHotScore ? data.getHotScore() : data.getWatchNumber()));
            if (data.getStatus() != 10) {
                iv.setImageResource(R.drawable.icon_live_hot_gray);
            } else {
                iv.setImageResource(R.drawable.icon_room_playback);
            }
        }
    }

    // ===== 购买人数/人气（带 drawableLeft） =====

    /**
     * 绑定购买人数或人气（含 drawableLeft 图标）。支持单 TextView 显示类型切换
     */
    public static void bindPriceOrCount(Context context, DataLiveRoomInfo data, TextView tv) {
        // setCompoundDrawablesWithIntrinsicBounds takes a resource id, so no bounds are set here,
        // unlike bindGoldPrice. Paid rooms show the person_num string filled with the pay count.
        // Free playback rooms show the watch count with the playback icon. Other free rooms show
        // the hot score or the watch count according to AppConfig.showHotScore.
        boolean isPlan = data.getGoldPrice() > 0;
        if (isPlan) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_intro_shop_n, 0, 0, 0);
            tv.setText(String.format(context.getString(R.string.person_num),
                    NumberFormatUtils.formatCountWithUnit(data.getPayNumber())));
        } else {
            if (data.getStatus() == 10) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_room_playback, 0, 0, 0);
                tv.setText(NumberFormatUtils.formatCountWithUnit(data.getWatchNumber()));
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_hot_gray, 0, 0, 0);
                tv.setText(NumberFormatUtils.formatCountWithUnit(
                        AppConfig.showHotScore ? data.getHotScore() : data.getWatchNumber()));
            }
        }
    }

    // ===== 标签 =====

    /** 绑定标签列表 */
    public static void bindTags(Context context, String pageSource,
                                DataLiveRoomInfo data, FlowTagLayout layout) {
        // A null or empty list hides the layout. Otherwise a new DataTagAdapter is built on each
        // bind and attached before its items are set.
        List<DataTag> tags = data.getTagList();
        if (tags == null || tags.size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            DataTagAdapter adapter = new DataTagAdapter(pageSource);
            layout.setTagAdapter(adapter);
            adapter.setItems(tags);
        }
    }

    // ===== 价格（有偿房间） =====

    /** 绑定价格，0 隐藏。格式化数字 + drawableLeft 金豆图标 */
    public static void bindGoldPrice(Context context, DataLiveRoomInfo data, TextView tv) {
        long price = data.getGoldPrice();
        if (price > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(NumberFormatUtils.formatCount(price));
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; without them the icon would have no size. The hidden branch
            // leaves any previous drawable on the view.
            Drawable goldIcon = context.getResources().getDrawable(R.drawable.icon_white_bean_small);
            goldIcon.setBounds(0, 0, goldIcon.getIntrinsicWidth(), goldIcon.getIntrinsicHeight());
            tv.setCompoundDrawables(goldIcon, null, null, null);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    // ===== 靓号（有偿价格优先，格式化数字 + drawableLeft 金豆图标） =====

    /** 绑定靓号/价格，有偿房间优先显示价格 */
    public static void bindBeautifulNumber(Context context, DataLiveRoomInfo data, TextView tv) {
        DataLogin user = data.getUserResp();
        String text = null;
        // A gold price takes precedence over the special number. The number is used only when the
        // user, its number info and the bound number are all present and non-empty. If neither
        // applies, text stays null and the view is hidden.
        if (data.getGoldPrice() > 0) {
            text = NumberFormatUtils.formatCount(data.getGoldPrice());
        } else if (user != null && user.getNumberInfo() != null) {
            String number = user.getNumberInfo().getBindNumber();
            if (!TextUtils.isEmpty(number)) {
                // Locale.CHINA fixes the formatting locale regardless of the device locale.
                text = String.format(Locale.CHINA, context.getString(R.string.beatuiful_number_tag_str), number);
            }
        }

        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
        // The drawable is decided separately from the text. Clearing it in the else branch stops a
        // reused view from keeping the bean icon when the room is free.
        if (data.getGoldPrice() > 0) {
            Drawable goldIcon = context.getResources().getDrawable(R.drawable.icon_white_bean_small);
            goldIcon.setBounds(0, 0, goldIcon.getIntrinsicWidth(), goldIcon.getIntrinsicHeight());
            tv.setCompoundDrawables(goldIcon, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /** 空实现 */
    public static void reserved() {}

    // ===== 封面状态图标（休息/预告/直播/回放） =====

    public static void bindStatusIconDefault(Context context, DataLiveRoomInfo data, ImageView iv) {
        // Zero sizes make bindStatusIconSized fall back to 40x26dp for the rest and live states.
        bindStatusIconSized(context, data, iv, 0, 0);
    }

    /**
     * 根据 status 切换封面图标：休息=休息图、预告=预告图、直播=动效、回放=回放图，其他状态隐藏。
     * @param presetWidthDp  休息/直播图宽度(dp)，不大于 0 时用 40dp；预告/回放固定 31dp。
     * @param presetHeightDp 休息/直播图高度(dp)，不大于 0 时用 26dp；预告/回放固定 31dp。
     */
    public static void bindStatusIconSized(Context context, DataLiveRoomInfo data, ImageView iv,
                                           int presetWidthDp, int presetHeightDp) {
        iv.setVisibility(View.VISIBLE);
        // The cast requires iv to sit in a RelativeLayout; layout params from any other parent
        // throw ClassCastException.
        android.widget.RelativeLayout.LayoutParams lp =
                (android.widget.RelativeLayout.LayoutParams) iv.getLayoutParams();
        float defaultWidthDp = 40.0F;
        float defaultHeightDp = 26.0F;
        switch (data.getStatus()) {
            case 0:     // 休息中
                // A preset above zero overrides the default on each axis separately, so presets
                // (0, 30) give 40dp wide and 30dp high.
                lp.width = DensityUtils.dpToPx(context, presetWidthDp > 0 ? presetWidthDp : defaultWidthDp);
                lp.height = DensityUtils.dpToPx(context, presetHeightDp > 0 ? presetHeightDp : defaultHeightDp);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.kl_icon_me_works_rest_cover_on);
                break;
            case 1:     // 预告
                lp.width = DensityUtils.dpToPx(context, 31.0F);
                lp.height = DensityUtils.dpToPx(context, 31.0F);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.icon_feed_card_live_foreshow);
                break;
            case 4:     // 直播中
                // The animation resource is set first so that getDrawable returns it. It is
                // started only if present and is then sized like the rest case.
                iv.setImageResource(R.drawable.live_anim);
                AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
                if (anim != null) {
                    anim.start();
                }
                lp.width = DensityUtils.dpToPx(context, presetWidthDp > 0 ? presetWidthDp : defaultWidthDp);
                lp.height = DensityUtils.dpToPx(context, presetHeightDp > 0 ? presetHeightDp : defaultHeightDp);
                iv.setLayoutParams(lp);
                break;
            case 10:    // 回放
                lp.width = DensityUtils.dpToPx(context, 31.0F);
                lp.height = DensityUtils.dpToPx(context, 31.0F);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.icon_feed_card_live_replay);
                break;
            default:
                // Unknown statuses only hide the view and leave its layout params as they were.
                iv.setVisibility(View.GONE);
                break;
        }
    }

}
