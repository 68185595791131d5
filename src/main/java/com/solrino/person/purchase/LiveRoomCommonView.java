/*
 * Live-room card. setData picks the badge, cover, center icon and price label from a
 * DataLiveRoomInfo. checkLiveStatus switches between two display modes: with it, rooms in rest
 * mode get a rest badge and other non-4 statuses a rest cover icon; without it, non-4 statuses
 * show a replay icon. When status is 4, a frame animation is started in the center icon and
 * stopped again in onDetachedFromWindow. setMaskResource lays a colored mask, a custom center icon
 * and an optional caption over the cover.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

/**
 * 直播间的公共列表view
 */
public class LiveRoomCommonView extends ConstraintLayout implements DifferentViewHost {
    /**
     * Used for string lookups and for converting 3dp of padding to pixels.
     */
    private Context context;
    /**
     *  差异化View容器
     */
    private FrameLayout differentContainer;

    /**
     * 差异化View对象
     */
    private View differentView;

    private AvatarImageView avatarView;

    private TextView nicknameView;

    private ImageView coverView;

    private TextView goldCountView;

    private ImageView centerIcon;

    private ImageView avgSymbolIcon;

    private TextView avgSymbolText;

    /**
     * Read only during setData, so it must be set before binding for a click handler to be
     * attached.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Its background color is changed only by setMaskResource.
     */
    private View maskView;

    private TextView iconDescView;

    /**
     * Holds the running frame animation so onDetachedFromWindow can stop it; it is null whenever
     * the center icon shows a static image.
     */
    private AnimationDrawable liveAnimation;

    public LiveRoomCommonView(Context context) {
        this(context, null);
    }

    public LiveRoomCommonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Shares its layout with CategoryRoomCommonView; only this class looks up the mask and
        // caption views.
        View view = inflater.inflate(R.layout.item_live_layout, this, true);
        differentContainer = view.findViewById(R.id.fl_different);
        avatarView = view.findViewById(R.id.avatar_iv);
        nicknameView = view.findViewById(R.id.tv_nickname);
        coverView = view.findViewById(R.id.iv_work_cover);
        goldCountView = view.findViewById(R.id.tv_gold_count);
        centerIcon = view.findViewById(R.id.iv_center_icon);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);
        maskView = view.findViewById(R.id.view_mask_bg);
        iconDescView = view.findViewById(R.id.icon_desc);
    }

    public void setData(DataLiveRoomInfo liveRoomInfo) {
        // Uses checkLiveStatus false, so this overload never shows the rest badge, and any status
        // other than 4 gets the replay icon.
        setData(liveRoomInfo,false);
    }

    public void setData(DataLiveRoomInfo liveRoomInfo,boolean checkLiveStatus) {
        if (liveRoomInfo != null) {
            // The rest badge needs both the flag and isInRestModeInLive; otherwise the live-room
            // badge is shown, even for a room in rest mode.
            if (checkLiveStatus && liveRoomInfo.isInRestModeInLive()) {
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_cover_live_charge);
                avgSymbolText.setText(context.getResources().getString(R.string.room_rest));
            } else {
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_live_small);
                avgSymbolText.setText(context.getResources().getString(R.string.live_room));
            }
            avgSymbolText.setTextSize(12);
            // The cover comes from backPic, with a small placeholder, when that is non-empty;
            // otherwise it comes from the user info's portrait without a placeholder; if both are
            // missing, the cover keeps its previous image.
            if (!TextUtils.isEmpty(liveRoomInfo.getBackPic())) {
                ImageLoaderUtils.loadImage(liveRoomInfo.getBackPic(), coverView,R.drawable.bg_small_placeholder);
            } else if (liveRoomInfo.getUserInfo() != null) {
                ImageLoaderUtils.loadImage(liveRoomInfo.getUserInfo().getHeadPortraitUrl(), coverView);
            }

            // The user block is filled from getUserResp, a different object from the getUserInfo
            // used as the cover fallback above.
            bindUser(liveRoomInfo.getUserResp());

            // The two branches differ only when status is not 4: a rest cover icon without
            // padding, or a replay icon with 3dp padding; status 4 starts the live animation in
            // both.
            if (checkLiveStatus) {
                if (liveRoomInfo.getStatus() == 4) {
                    centerIcon.setImageResource(R.drawable.live_anim);
                    // Padding is reset to zero because an earlier replay bind or setMaskResource
                    // may have left 3dp of padding on this reused view.
                    centerIcon.setPadding(0, 0, 0, 0);
                    // The cast requires live_anim to be a frame-animation drawable, or it throws
                    // ClassCastException; the null check covers a missing drawable.
                    liveAnimation = (AnimationDrawable) centerIcon.getDrawable();
                    if (liveAnimation != null) {
                        liveAnimation.start();
                    }
                } else {
                    centerIcon.setImageResource(R.drawable.kl_icon_me_works_rest_cover_on);
                    centerIcon.setPadding(0, 0, 0, 0);
                    // Clearing the reference means a later detach has nothing to stop;
                    // setImageResource has already replaced the animated drawable.
                    liveAnimation = null;
                }
            } else {
                if (liveRoomInfo.getStatus() == 4) {
                    centerIcon.setImageResource(R.drawable.live_anim);
                    centerIcon.setPadding(0, 0, 0, 0);
                    liveAnimation = (AnimationDrawable) centerIcon.getDrawable();
                    if (liveAnimation != null) {
                        liveAnimation.start();
                    }
                } else {
                    centerIcon.setImageResource(R.drawable.icon_feed_card_live_replay);
                    // 3dp is converted to pixels for the device density before it is applied to
                    // all four sides.
                    int padding = DensityUtils.dpToPx(context, 3f);
                    centerIcon.setPadding(padding, padding, padding, padding);
                    liveAnimation = null;
                }
            }
            // A price of 0 or less hides the label; a price of 50, for example, is shown as the
            // plain text "50".
            if (liveRoomInfo.getGoldPrice() > 0) {
                goldCountView.setText(String.valueOf(liveRoomInfo.getGoldPrice()));
                goldCountView.setVisibility(VISIBLE);
            } else {
                goldCountView.setVisibility(GONE);
            }
        }
        // The handler captures liveRoomInfo, which may be null, and reports it with code 1.
        if (itemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(1, liveRoomInfo);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visible) {
        // Toggles just the avatar and nickname views.
        nicknameView.setVisibility(visible);
        avatarView.setVisibility(visible);
    }

    protected void bindUser(DataLogin userResp) {
        if (userResp != null) {
            avatarView.setData(userResp, true);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                nicknameView.setText(userResp.getNickname());
            }
            nicknameView.setSingleLine(true);
        }
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    /**
     * 返回差异化View
     */
    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     *  item的点击监听器
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setMaskResource(int resourceId, int maksColor, int descId) {
        // -1 means no caption; any other value must be a valid string resource id, or getString
        // throws Resources.NotFoundException.
        if (-1 != descId) {
            iconDescView.setVisibility(View.VISIBLE);
            iconDescView.setText(getResources().getString(descId));
        } else {
            iconDescView.setVisibility(View.GONE);
        }
        // maksColor is a color resource id, resolved through getColor, not a raw ARGB value.
        maskView.setBackgroundColor(getResources().getColor(maksColor));
        // A later setData replaces this icon and its padding but keeps the mask color and the
        // caption set here.
        centerIcon.setVisibility(View.VISIBLE);
        centerIcon.setImageResource(resourceId);
        int padding = DensityUtils.dpToPx(context, 3f);
        centerIcon.setPadding(padding, padding, padding, padding);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //取消后台是动画状态
        if (liveAnimation != null) {
            // Stops the frame animation once the view leaves the window; clearing the reference
            // makes a repeated detach do nothing, and a re-attached view stays still until the
            // next setData.
            if (liveAnimation.isRunning()) {
                liveAnimation.stop();
            }
            liveAnimation = null;
        }
    }
}
