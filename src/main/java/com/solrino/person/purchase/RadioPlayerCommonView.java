/*
 * Card for a radio drama or album: a type badge, a price or status label, the cover, the owner's
 * avatar and nickname, a swappable lower view and a task mask. setData(TimelineItemResp),
 * setCollectionData and setData(DataRadioDramaSet) each fill the card from a different source
 * object. setFoxVolumeExchangeInfo rewrites only the price label. setOnItemClickListener must run
 * before a binder, because each binder installs the click handler only when a listener is already
 * set. Each binder's tap reports event type 105 with the bound object.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * Description: 电台播放组件
 */
public class RadioPlayerCommonView extends ConstraintLayout implements DifferentViewHost {
    /**
     * Kept so the binders can read string resources.
     */
    private Context context;
    /**
     * Holds only the view most recently passed to setDifferentView.
     */
    private FrameLayout differentContainer;
    private OnItemClickListener itemClickListener;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private ImageView coverView;
    private View differentView;
    private TextView goldCountView;
    private ImageView avgSymbolIcon;
    private TextView avgSymbolText;
    //任务相关
    private TextView iconDescView;// 图标描述内容
    private ImageView workMaskView;// 蒙层图标
    private View maskBgView;// 蒙层背景
    /**
     * Loaded once in the constructor with its bounds set, so setCompoundDrawables can draw it.
     */
    private Drawable beanIcon;

    public RadioPlayerCommonView(Context context) {
        this(context,null);
    }

    public RadioPlayerCommonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadioPlayerCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this view, and the
        // lookups below search this view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_radio_player_layout, this, true);
        differentContainer = (FrameLayout) inflate.findViewById(R.id.fl_different);
        avatarView = (AvatarImageView) inflate.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_nickname);
        coverView = (ImageView) inflate.findViewById(R.id.iv_work_cover);
        goldCountView = (TextView) inflate.findViewById(R.id.tv_gold_count);
        avgSymbolIcon = (ImageView) inflate.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = (TextView) inflate.findViewById(R.id.tv_avg_novel_symbol);
        maskBgView = inflate.findViewById(R.id.view_mask_bg);
        iconDescView = (TextView) inflate.findViewById(R.id.icon_desc);
        workMaskView = (ImageView) inflate.findViewById(R.id.iv_work_mask);
        beanIcon = getContext().getResources().getDrawable(R.drawable.icon_bean_white);
        // Bounds are set to the intrinsic size because setCompoundDrawables draws nothing without
        // bounds.
        beanIcon.setBounds(0, 0, beanIcon.getIntrinsicWidth(), beanIcon.getIntrinsicHeight());
    }

    public void setData(TimelineItemResp timelineItemResp) {
        DataRadioDrama radioDramaResp = timelineItemResp.getRadioDramaResp();
        if (radioDramaResp != null) {
            // item type 106 is an album
            if (timelineItemResp.getItemType() == 106) {
                avgSymbolText.setText(context.getResources().getString(R.string.album));
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
            } else {
                avgSymbolText.setText(context.getResources().getString(R.string.radio_palyer));
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
            }
            // The price shows only for paid dramas. This binder never touches the label's compound
            // drawable, so the label keeps whatever drawable it already has.
            if (radioDramaResp.isPayRadioDrama()) {
                goldCountView.setText(String.valueOf(radioDramaResp.getPrice()));
                goldCountView.setVisibility(VISIBLE);
            } else {
                goldCountView.setVisibility(GONE);
            }
            // The placeholder shows while the cover loads.
            ImageLoaderUtils.loadImage(radioDramaResp.getCoverPic(), coverView, R.drawable.icon_default_cover_bg_manbo);
            setOwnerInfo(radioDramaResp.getOwnerResp());
        }
        // With no listener, no handler is set, and any handler from an earlier bind stays in
        // place.
        if (null != itemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(105, timelineItemResp);
                }
            });
        }
    }

    public void setCollectionData(TimelineItemResp timelineItemResp) {
        DataRadioDrama radioDrama = timelineItemResp.getRadioDramaResp();
        if (radioDrama != null) {
            // Here the album check uses isItemTypeAlbum rather than comparing the item type to
            // 106.
            if (timelineItemResp.isItemTypeAlbum()) {
                avgSymbolText.setText(context.getResources().getString(R.string.album));
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
            } else {
                avgSymbolText.setText(context.getResources().getString(R.string.radio_palyer));
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
            }
            // For collections the label shows a "new" marker instead of a price, with its
            // drawables cleared.
            if (radioDrama.isCollectedUpdate()) {
                goldCountView.setText(R.string.audio_new);
                goldCountView.setVisibility(VISIBLE);
                goldCountView.setCompoundDrawables(null, null, null, null);
            } else {
                goldCountView.setVisibility(GONE);
            }
            ImageLoader.getInstance().displayImage(coverView, radioDrama.getCoverPic(), R.drawable.icon_default_cover_bg_manbo);
            setOwnerInfo((radioDrama.getOwnerResp()));
        }

        if (null != itemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After reporting the tap, the label is hidden and the drama's update flag is
                    // cleared. That way a later rebind of the same object shows no marker.
                    itemClickListener.onItemClick(105, timelineItemResp);
                    goldCountView.setVisibility(GONE);
                    if (radioDrama != null) {
                        radioDrama.setCollectedUpdate(false);
                    }
                }
            });
        }
    }

    /**
     * 配置狐币兑换具体信息
     */
    public void setFoxVolumeExchangeInfo(TimelineItemResp timelineItemResp) {
        // Null items and items without a drama return early and leave the label untouched.
        if (timelineItemResp == null) {
            return;
        }
        DataRadioDrama radioDrama = timelineItemResp.getRadioDramaResp();
        if (radioDrama == null) {
            return;
        }
        // VIP-free wins over paid. A drama that is both shows the VIP label with no icon, a
        // paid-only drama shows its price with the bean icon, and any other drama hides the label.
        if (radioDrama.isVipFree()) {
            goldCountView.setText(R.string.person_vip);
            goldCountView.setVisibility(VISIBLE);
            goldCountView.setCompoundDrawables(null, null, null, null);
        } else if (radioDrama.isPayRadioDrama()) {
            goldCountView.setText(String.valueOf(radioDrama.getPrice()));
            goldCountView.setVisibility(VISIBLE);
            goldCountView.setCompoundDrawables(beanIcon, null, null, null);
        } else {
            goldCountView.setVisibility(GONE);
        }
    }

    public void setData(DataRadioDramaSet radioDramaSet) {
        // biz types 109 and 106 are shown as albums
        if (radioDramaSet.getBizType() == 109 || radioDramaSet.getBizType() == 106) {
            avgSymbolText.setText(context.getResources().getString(R.string.album));
            avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
        } else {
            avgSymbolText.setText(context.getResources().getString(R.string.radio_palyer));
            avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
        }
        // Without a drama, the price, cover and owner keep the values from any earlier bind.
        if (null != radioDramaSet && null != radioDramaSet.getRadioDramaResp()) {
            DataRadioDrama radioDramaResp = radioDramaSet.getRadioDramaResp();
            if (radioDramaResp.isPayRadioDrama()) {
                goldCountView.setText(String.valueOf(radioDramaResp.getPrice()));
                goldCountView.setVisibility(VISIBLE);
            } else {
                goldCountView.setVisibility(GONE);
            }
            ImageLoaderUtils.loadImage(radioDramaResp.getCoverPic(), coverView, R.drawable.icon_default_cover_bg_manbo);
            setOwnerInfo(radioDramaResp.getOwnerResp());
        }

        if (null != itemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the set object itself, not a TimelineItemResp.
                    itemClickListener.onItemClick(105, radioDramaSet);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visibility) {
        // One value drives both the avatar and the nickname.
        avatarView.setVisibility(visibility);
        nicknameView.setVisibility(visibility);
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    /**
     * A null owner changes nothing. An empty nickname leaves the earlier text in place.
     */
    protected void setOwnerInfo(DataLogin owner) {
        if (null != owner) {
            avatarView.setData(owner, true);
            if (!TextUtils.isEmpty(owner.getNickname())) {
                nicknameView.setText(owner.getNickname());
            }
            nicknameView.setSingleLine(true);
        }
    }

    @Override
    public void setMaskResource(int maskId, int bgColor, int descStr) {
        if (-1 != descStr) {
            iconDescView.setVisibility(View.VISIBLE);
            iconDescView.setText(getResources().getString(descStr));
        } else {
            iconDescView.setVisibility(View.GONE);
        }
        maskBgView.setBackgroundColor(getResources().getColor(bgColor));
        // 任务遮罩
        if (-1 != maskId) {
            workMaskView.setVisibility(View.VISIBLE);
            workMaskView.setImageResource(maskId);
            // The mask icon gets 3dp of padding on every side.
            int pad = DensityUtils.dip2px(context, 3.0F);
            workMaskView.setPadding(pad, pad, pad, pad);
        } else {
            workMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     * Stored only. The binders read it when they run, not when a tap happens.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
