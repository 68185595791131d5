/*
 * Builds and fills a gift-wall card as a FrameLayout: every constructor calls initView, which
 * reads the card_type attribute, inflates the card layout, finds its child views and sizes the
 * card from the screen width at a fixed aspect ratio for the chosen style. setData stores the
 * card, fills the texts, then calls setLightUpStatus, setCardInfo and setGiftSign, and loads the
 * images at the pixel sizes worked out in initView. Call setGoLightUpMode before setData, because
 * the mode is read only while setData runs. The give button, wired only in the big style, hands
 * the last stored card to the registered listener.
 */
package com.solrino.base.view.giftwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGiftWallBigCard;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.TextViewVertical;
import com.solrino.font.FontManager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class GiftBigCardView extends FrameLayout {

    /**
     * 带点亮按钮的样式.
     */
    private final int TYPE_BIG = 0;
    /**
     * 不带点亮按钮的样式.
     */
    private final int TYPE_CENTRE = 1;
    /**
     * 展示样式.
     */
    private int cardType;
    /**
     * 背景.
     */
    private ImageView backgroundView;
    /**
     * 标题框.
     */
    private ImageView titleFrameView;
    /**
     * 卡片边框.
     */
    private ImageView frameView;
    /**
     * 稀有度名称.
     */
    private TextView typeNameView;
    /**
     * 类别名称，竖排.
     */
    private TextViewVertical labelNameView;
    /**
     * 卡片名称，竖排.
     */
    private TextViewVertical cardNameView;
    /**
     * 勋章图标.
     */
    private ImageView medalIconView;
    /**
     * 卡片类型标记.
     */
    private TextView signView;
    /**
     * 限制标记，点亮状态为 2 时显示.
     */
    private ImageView limitView;
    /**
     * 寓意信息布局.
     */
    private RelativeLayout moralLayout;
    /**
     * 卡片价值.
     */
    private TextView cardValueView;
    /**
     * 点亮方式说明.
     */
    private TextView lightUpTypeView;
    /**
     * 收集数量.
     */
    private TextView lightUpCountView;
    /**
     * 点亮时间.
     */
    private TextView lightUpTimeView;
    /**
     * 点亮头像.
     */
    private AvatarImageView avatarView;
    /**
     * 点亮昵称.
     */
    private TextView lightUpNameView;
    /**
     * 寓意四角标.
     */
    private ImageView topLeftMarkerView;
    /**
     * 寓意四角标.
     */
    private ImageView topRightMarkerView;
    /**
     * 寓意四角标.
     */
    private ImageView bottomLeftMarkerView;
    /**
     * 寓意四角标.
     */
    private ImageView bottomRightMarkerView;
    /**
     * 稀有度.
     */
    private TextView rarityValueView;
    /**
     * 点亮、赠送按钮布局.
     */
    private FrameLayout lightUpButtonLayout;
    /**
     * 点亮、赠送按钮.
     */
    private TextView lightUpButtonView;

    /**
     * Pixel sizes worked out from dp in initView and passed to ImageLoader as target sizes for the
     * corner markers, medal icon and title frame.
     */
    private int markerWidth;
    private int markerHeight;
    private int medalWidth;
    private int medalHeight;
    private int titleFrameWidth;
    private int titleFrameHeight;
    /**
     * Root of the inflated card layout, added as a child of this FrameLayout with the computed
     * width and height.
     */
    private View cardView;
    /**
     * Last non-null card passed to setData. It stays null until then, so a tap on the give button
     * before any data is set passes null to the listener.
     */
    private DataGiftWallBigCard cardData;
    /**
     * 去点亮模式.
     */
    private boolean goLightUpMode;
    /**
     * 寓意文字.
     */
    private TextView moralView;
    /**
     * 未点亮标记.
     */
    private TextView unlightedView;

    /**
     * Rows of the info panel. setCardInfo hides all of them and then shows only those that have
     * data.
     */
    private ConstraintLayout layoutRarity;
    private ConstraintLayout layoutValue;
    private ConstraintLayout layoutLightUpType;
    private ConstraintLayout layoutLightUpCount;
    private ConstraintLayout layoutLightUpTime;
    private ImageView unlightedBgView;

    /**
     * Frame and background image sizes in pixels, derived at the end of initView from viewWidth,
     * viewHeight and the style's title padding.
     */
    int frameHeight;
    int backgroundWidth;
    int backgroundHeight;

    /**
     * Called only by the give button's click handler, which initView sets up only for TYPE_BIG.
     */
    private OnGiftBigCardGiveClickListener giveClickListener;
    /**
     * Card size in pixels, fixed once in initView from the screen width rather than from
     * measuring, so the getters return it even before layout.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Runs once from the three-argument constructor. The child views must be found and the sizes
     * set here before setData can use them.
     */
    public void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftBigCardView);
        // When the attribute is absent the big style is used. Any value other than TYPE_BIG goes
        // down the else branch and gets the centre style.
        cardType = typedArray.getInt(R.styleable.GiftBigCardView_card_type, TYPE_BIG);
        typedArray.recycle();

        // Inflated with no parent, so the XML root's own layout params are not applied; addView
        // below supplies explicit ones.
        cardView = inflate(getContext(), R.layout.layout_gift_big_card, null);

        backgroundView = (ImageView) cardView.findViewById(R.id.iv_bg);
        frameView = (ImageView) cardView.findViewById(R.id.iv_bg_frame);
        titleFrameView = (ImageView) cardView.findViewById(R.id.iv_bg_type);
        typeNameView = (TextView) cardView.findViewById(R.id.tv_type_name);
        labelNameView = (TextViewVertical) cardView.findViewById(R.id.tv_label_name);
        cardNameView = (TextViewVertical) cardView.findViewById(R.id.tv_card_name);
        medalIconView = (ImageView) cardView.findViewById(R.id.iv_icon_medal);

        signView = (TextView) cardView.findViewById(R.id.tv_sign);
        limitView = (ImageView) cardView.findViewById(R.id.iv_limit);

        layoutRarity = (ConstraintLayout) cardView.findViewById(R.id.cl_card_info_rarity);
        layoutValue = (ConstraintLayout) cardView.findViewById(R.id.cl_card_info_value);
        layoutLightUpCount = (ConstraintLayout) cardView.findViewById(R.id.cl_card_info_light_up_count);
        layoutLightUpTime = (ConstraintLayout) cardView.findViewById(R.id.cl_card_info_light_up_time);
        layoutLightUpType = (ConstraintLayout) cardView.findViewById(R.id.cl_card_info_light_up_type);

        rarityValueView = (TextView) cardView.findViewById(R.id.tv_rarity_value);
        cardValueView = (TextView) cardView.findViewById(R.id.tv_card_value);
        lightUpCountView = (TextView) cardView.findViewById(R.id.tv_light_up_count_value);
        lightUpTimeView = (TextView) cardView.findViewById(R.id.tv_light_up_time_value);
        lightUpNameView = (TextView) cardView.findViewById(R.id.tv_light_up_name_value);
        lightUpTypeView = (TextView) cardView.findViewById(R.id.tv_light_up_type_value);
        avatarView = (AvatarImageView) cardView.findViewById(R.id.avatar_view);
        moralLayout = (RelativeLayout) cardView.findViewById(R.id.view_moral);

        topLeftMarkerView = (ImageView) cardView.findViewById(R.id.iv_top_left_marker);
        topRightMarkerView = (ImageView) cardView.findViewById(R.id.iv_top_right_marker);
        bottomLeftMarkerView = (ImageView) cardView.findViewById(R.id.iv_bottom_left_marker);
        bottomRightMarkerView = (ImageView) cardView.findViewById(R.id.iv_bottom_right_marker);
        moralView = (TextView) cardView.findViewById(R.id.tv_moral);
        unlightedBgView = (ImageView) cardView.findViewById(R.id.iv_bg_unlighted);
        unlightedView = (TextView) cardView.findViewById(R.id.tv_unlighted);
        lightUpButtonLayout = (FrameLayout) cardView.findViewById(R.id.fl_light_up_button);
        lightUpButtonView = (TextView) cardView.findViewById(R.id.tv_light_up_button);

        // The font is looked up by name. If it returns null, the six text views keep their default
        // typeface.
        Typeface typeface = FontManager.getInstance().getTypeface(labelNameView.getContext(), "jiuzhouzhenshu");
        if (typeface != null) {
            typeNameView.setTypeface(typeface);
            labelNameView.setTypeface(typeface);
            cardNameView.setTypeface(typeface);
            unlightedView.setTypeface(typeface);
            moralView.setTypeface(typeface);
            lightUpButtonView.setTypeface(typeface);
        }

        int metricsWidth = DensityUtils.getScreenWidth(context.getApplicationContext());
        int realHeight;
        int titleFramePadding;
        //寓意布局的布局属性
        ConstraintLayout.LayoutParams moralLayoutParams = (ConstraintLayout.LayoutParams) moralLayout.getLayoutParams();
        // Big style: taller ratio, 99dp title padding, a visible give button and a frame drawable
        // that matches it.
        if (cardType == TYPE_BIG) {
            realHeight = 1088;
            titleFramePadding = ScreenUtils.dip2px(context, 99);
            lightUpButtonLayout.setVisibility(VISIBLE);
            //点亮、赠送的按钮点击事件.
            lightUpButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != giveClickListener) {
                        // Passes whatever setData stored last, not a copy taken when the listener
                        // was set.
                        giveClickListener.onGiveClick(cardData);
                    }
                }
            });
            frameView.setImageResource(R.drawable.base_bg_gift_card_frame_big);

            int defaultMargin = ScreenUtils.dip2px(context, 20);
            if (null != moralLayoutParams) {
                moralLayoutParams.bottomMargin = 0;
                moralLayoutParams.leftMargin = defaultMargin;
                moralLayoutParams.rightMargin = defaultMargin;
            }
            moralLayout.setBackgroundResource(R.color.color_66000000);
        } else {
            // Centre style: shorter ratio, 17dp title padding, no button, and a moral box raised
            // 42dp from the bottom with a rounded background.
            realHeight = 942;
            titleFramePadding = ScreenUtils.dip2px(context, 17);
            lightUpButtonLayout.setVisibility(GONE);
            frameView.setImageResource(R.drawable.base_bg_gift_card_frame_centre);

            int defaultMargin = ScreenUtils.dip2px(context, 30);
            if (null != moralLayoutParams) {
                moralLayoutParams.bottomMargin = ScreenUtils.dip2px(context, 42);
                moralLayoutParams.leftMargin = defaultMargin;
                moralLayoutParams.rightMargin = defaultMargin;
            }
            moralLayout.setBackgroundResource(R.drawable.rect_66000000_c3);
        }
        // Height-to-width ratio of the card. For TYPE_BIG it is 1088/678, about 1.605, and for the
        // centre style 942/678, about 1.389.
        float proportion = realHeight / 678.0F;
        // The card spans the screen less 15dp on each side. Example at 3 px per dp on a 1080px
        // screen: viewWidth = 1080 - 2*45 = 990, so viewHeight = (int)(990*1088/678) = 1588 for
        // big or (int)(990*942/678) = 1375 for centre.
        viewWidth = metricsWidth - DensityUtils.dip2px(context, 15) * 2;
        viewHeight = (int) (viewWidth * proportion);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
        addView(cardView, layoutParams);

        markerHeight = ScreenUtils.dip2px(context, 16);
        markerWidth = ScreenUtils.dip2px(context, 19);
        medalWidth = ScreenUtils.dip2px(context, 22);
        medalHeight = ScreenUtils.dip2px(context, 25);
        titleFrameHeight = ScreenUtils.dip2px(context, 38);
        titleFrameWidth = ScreenUtils.dip2px(context, 126);

        // Continuing the example for big at 3 px per dp: frameHeight = 1588 - 42 = 1546,
        // backgroundWidth = 990 - 30 = 960, and backgroundHeight = 1546 - 297 = 1249.
        frameHeight = viewHeight - ScreenUtils.dip2px(context, 14);
        backgroundWidth = viewWidth - ScreenUtils.dip2px(context, 10);
        backgroundHeight = frameHeight - titleFramePadding;
    }

    public GiftBigCardView(Context context) {
        this(context, null);
    }

    public GiftBigCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every way of creating the view runs initView
     * exactly once.
     */
    public GiftBigCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Returns this so it can be chained with setData. It only changes the button text chosen on
     * the next setData.
     */
    public GiftBigCardView setGoLightUpMode(boolean goLightUpMode) {
        this.goLightUpMode = goLightUpMode;
        return this;
    }

    /**
     * A null card is ignored and the view keeps whatever it showed before.
     */
    public void setData(DataGiftWallBigCard data) {
        if (null == data) {
            return;
        }
        this.cardData = data;
        if (null != typeNameView) {
            typeNameView.setText(data.getRarityName());
        }
        if (null != cardNameView) {
            // The vertical texts are passed through truncate with limits of 8 for the card name
            // and 4 for the race name.
            cardNameView.setText(StringUtils.truncate(data.getName(), 8));
        }
        if (null != labelNameView) {
            labelNameView.setText(StringUtils.truncate(data.getRaceName(), 4));
        }
        if (null != moralView) {
            moralView.setText(data.getMoralText());
            // A non-empty colour must be in a form Color.parseColor accepts, such as "#RRGGBB", or
            // it throws IllegalArgumentException. An empty or null colour falls back to the grey
            // resource.
            if (!TextUtils.isEmpty(data.getColor())) {
                moralView.setTextColor(Color.parseColor(data.getColor()));
            } else {
                moralView.setTextColor(moralView.getContext().getResources().getColor(R.color.color_B8B8B8));
            }
        }
        // setCardInfo and setGiftSign only read the card, and setLightUpStatus reads goLightUpMode
        // as well, so that mode must already be set.
        setLightUpStatus(data);
        setCardInfo(data);
        setGiftSign(data);
        // Each load gets a placeholder drawable and a target size in pixels from initView, so the
        // background is decoded at backgroundWidth by backgroundHeight.
        ImageLoader.getInstance()
                .displayImage(backgroundView,
                        data.getBackgroundPicUrl(),
                        R.drawable.base_bg_gift_card,
                        backgroundWidth,
                        backgroundHeight);
        ImageLoader.getInstance()
                .displayImage(medalIconView,
                        data.getRaceIconUrl(),
                        R.drawable.base_icon_gift_tab_medal,
                        medalWidth,
                        medalHeight);

        DataGiftWallFrame frameData = data.getFrame();
        // With no frame data, the frame, title frame and markers keep their previous images, which
        // are the initView drawables if no earlier card set them.
        if (null != frameData) {
            // The big style loads the max frame URL and the centre style the medium one, each with
            // the same placeholder initView set for that style.
            if (cardType == TYPE_BIG) {
                ImageLoader.getInstance()
                        .displayImage(frameView,
                                frameData.getMaxFrameUrl(),
                                R.drawable.base_bg_gift_card_frame_big,
                                viewWidth,
                                frameHeight);
            } else {
                ImageLoader.getInstance()
                        .displayImage(frameView,
                                frameData.getMediumFrameUrl(),
                                R.drawable.base_bg_gift_card_frame_centre,
                                viewWidth,
                                frameHeight);
            }
            ImageLoader.getInstance()
                    .displayImage(titleFrameView,
                            frameData.getTitleFrameUrl(),
                            R.drawable.base_bg_gift_card_type,
                            titleFrameWidth,
                            titleFrameHeight);

            // All four corner markers load the same moral frame URL at the same marker size.
            ImageLoader.getInstance()
                    .displayImage(topLeftMarkerView,
                            frameData.getMoralFrameUrl(),
                            R.drawable.base_icon_gift_moral_marker,
                            markerWidth,
                            markerHeight);
            ImageLoader.getInstance()
                    .displayImage(topRightMarkerView,
                            frameData.getMoralFrameUrl(),
                            R.drawable.base_icon_gift_moral_marker,
                            markerWidth,
                            markerHeight);
            ImageLoader.getInstance()
                    .displayImage(bottomLeftMarkerView,
                            frameData.getMoralFrameUrl(),
                            R.drawable.base_icon_gift_moral_marker,
                            markerWidth,
                            markerHeight);
            ImageLoader.getInstance()
                    .displayImage(bottomRightMarkerView,
                            frameData.getMoralFrameUrl(),
                            R.drawable.base_icon_gift_moral_marker,
                            markerWidth,
                            markerHeight);
        }
    }

    /**
     * Maps lightStatus 0, 1 and 2 to visibility and alpha. Any other value leaves every view as
     * the previous card left it.
     */
    private void setLightUpStatus(DataGiftWallBigCard data) {
        if (null == unlightedView
                || null == unlightedBgView
                || null == limitView
                || null == moralLayout
                || null == moralView
                || null == topLeftMarkerView
                || null == topRightMarkerView
                || null == bottomLeftMarkerView
                || null == bottomRightMarkerView) {
            return;
        }
        // Status 0 (unlit): shows the unlit overlay and fades the moral box and markers to 0.7.
        // The button text depends on goLightUpMode.
        if (data.getLightStatus() == 0) {
            unlightedView.setVisibility(VISIBLE);
            unlightedBgView.setVisibility(VISIBLE);
            limitView.setVisibility(GONE);

            if (goLightUpMode) {
                lightUpButtonView.setText(R.string.base_gift_go_light_up);
            } else {
                lightUpButtonView.setText(R.string.base_help_light_up);
            }
            lightUpButtonView.setAlpha(1.0f);

            moralLayout.setAlpha(0.7f);
            moralView.setAlpha(0.7f);
            topLeftMarkerView.setAlpha(0.7f);
            topRightMarkerView.setAlpha(0.7f);
            bottomLeftMarkerView.setAlpha(0.7f);
            bottomRightMarkerView.setAlpha(0.7f);
        } else if (data.getLightStatus() == 1) {
            unlightedView.setVisibility(GONE);
            unlightedBgView.setVisibility(GONE);
            limitView.setVisibility(GONE);

            lightUpButtonView.setText(R.string.base_give);
            lightUpButtonView.setAlpha(1.0f);

            moralLayout.setAlpha(1.0f);
            moralView.setAlpha(1.0f);
            topLeftMarkerView.setAlpha(1.0f);
            topRightMarkerView.setAlpha(1.0f);
            bottomLeftMarkerView.setAlpha(1.0f);
            bottomRightMarkerView.setAlpha(1.0f);
        } else if (data.getLightStatus() == 2) {
            unlightedView.setVisibility(GONE);
            unlightedBgView.setVisibility(GONE);
            limitView.setVisibility(VISIBLE);

            lightUpButtonView.setText(R.string.base_give);
            lightUpButtonView.setAlpha(0.4f);

            moralLayout.setAlpha(1.0f);
            moralView.setAlpha(1.0f);
            topLeftMarkerView.setAlpha(1.0f);
            topRightMarkerView.setAlpha(1.0f);
            bottomLeftMarkerView.setAlpha(1.0f);
            bottomRightMarkerView.setAlpha(1.0f);
        }
    }

    /**
     * Fills the info rows. Each row is shown only when its value is present and its text view was
     * found.
     */
    private void setCardInfo(DataGiftWallBigCard data) {
        if (null == layoutRarity
                || null == layoutValue
                || null == layoutLightUpType
                || null == layoutLightUpCount
                || null == layoutLightUpTime) {
            return;
        }
        // 都设默认不可见.
        layoutRarity.setVisibility(GONE);
        layoutValue.setVisibility(GONE);
        layoutLightUpType.setVisibility(GONE);
        layoutLightUpCount.setVisibility(GONE);
        layoutLightUpTime.setVisibility(GONE);
        // The reset above matters when the view is reused: without it, a row filled for an earlier
        // card would stay visible when the new card lacks that value.
        if (!TextUtils.isEmpty(data.getRarityName()) && null != rarityValueView) {
            layoutRarity.setVisibility(VISIBLE);
            rarityValueView.setText(data.getRarityName());
        }
        if (!TextUtils.isEmpty(data.getAmount()) && null != cardValueView) {
            layoutValue.setVisibility(VISIBLE);
            cardValueView.setText(data.getAmount());
        }
        if (!TextUtils.isEmpty(data.getIntroduce()) && null != lightUpTypeView) {
            layoutLightUpType.setVisibility(VISIBLE);
            lightUpTypeView.setText(data.getIntroduce());
        }

        // Count and time rows are only for lit cards (status 1 or 2). For status 0 they stay
        // hidden because of the reset.
        if (data.getLightStatus() == 1 || data.getLightStatus() == 2) {
            if (data.getCollectCount() > 0 && null != lightUpCountView) {
                layoutLightUpCount.setVisibility(VISIBLE);
                // The collect count is formatted into the string resource through the application
                // context.
                lightUpCountView.setText(getContext().getApplicationContext()
                        .getString(R.string.base_gift_card_light_up_value, data.getCollectCount()));
            }
            DataLogin userData = data.getUserResp();
            // The time row needs both a positive createTime and a user object. It shows the date
            // as year.month.day with dots, along with that user's avatar and nickname.
            if (data.getCreateTime() > 0 && null != userData && null != lightUpTimeView && null != lightUpNameView
                    && null != avatarView) {
                layoutLightUpTime.setVisibility(VISIBLE);
                lightUpTimeView.setText(TimeUtils.formatDate(data.getCreateTime(), "yyyy.MM.dd"));
                avatarView.setData(userData);

                lightUpNameView.setText(userData.getNickname());
            }
        }
    }

    /**
     * Only the centre style shows the sign. Its text is the card type name and its colour depends
     * on the card type.
     */
    private void setGiftSign(DataGiftWallBigCard data) {
        if (null != signView) {
            if (cardType == TYPE_CENTRE) {
                signView.setVisibility(VISIBLE);
                signView.setText(data.getCardTypeName());
                // Types 1 to 5 map to blue, yellow, violet, red and cyan. Type 6 and any other
                // value, including 0 or negative ones, get red.
                if (data.getCardType() == 1) {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_blue);
                } else if (data.getCardType() == 2) {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_yellow);
                } else if (data.getCardType() == 3) {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_violet);
                } else if (data.getCardType() == 4) {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_red);
                } else if (data.getCardType() == 5) {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_cyan);
                } else if (data.getCardType() == 6) {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_red);
                } else {
                    signView.setBackgroundResource(R.drawable.base_bg_gift_sign_red);
                }

            } else {
                signView.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes the give button do nothing.
     */
    public void setOnGiftBigCardGiveClickListener(OnGiftBigCardGiveClickListener giveListener) {
        this.giveClickListener = giveListener;
    }

    /**
     * Receives the card stored by the last setData, which may be null if the button is tapped
     * before any data is set.
     */
    public interface OnGiftBigCardGiveClickListener {

        void onGiveClick(DataGiftWallBigCard cardData);
    }
}
