/*
 * Renders one small gift-wall card from a DataGiftWallCard. initViews inflates the layout, caches
 * the child views, applies fonts and a pink-to-white gradient to the light-up count, and
 * precomputes pixel sizes from the screen width. setData then fills the texts, switches the unlit,
 * lit and limited overlays, and loads the images at those sizes. showPlaceholder and showContent
 * swap between a fixed background and the real content without changing the card's layout size.
 */
package com.solrino.person.giftwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGiftWallCard;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.TextViewVertical;
import com.solrino.font.FontManager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.person.R;

/**
 * 礼物墙礼物盒小卡牌.
 */
public class GiftSmallCardView extends FrameLayout {
    /**
     * Shown alone by showPlaceholder and hidden again by showContent.
     */
    private ImageView fixedBgView;

    private View contentLayout;

    private ImageView bgImage;

    private ImageView frameImage;

    private FrameLayout typeLayout;

    private ImageView typeImage;

    private TextView typeNameText;

    private ImageView unlitBgImage;

    private TextView unlitText;

    private ImageView limitImage;

    private RelativeLayout lightUpLayout;

    private TextView lightUpNumberText;

    private ImageView medalImage;

    private TextViewVertical labelText;

    private TextViewVertical cardNameText;

    /**
     * Pixel sizes computed once in initViews from the screen width at construction time. The image
     * loader uses them as target sizes for the background and frame.
     */
    int halfScreenWidth;
    int cardHeight;
    int picWidth;
    int picHeight;
    /**
     * Image sizes for the race medal and the rarity title frame. medalHeight is also reused as the
     * height of the title frame image.
     */
    private int medalWidth;
    private int medalHeight;
    private int typeFrameWidth;

    public GiftSmallCardView(Context context) {
        this(context, null);
    }

    public GiftSmallCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSmallCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the three-argument constructor, which the other two delegate to, so every
        // instance is inflated and sized when it is constructed.
        initViews(context);
    }

    public void initViews(Context context) {
        // Attaches the layout to this view itself, so the findViewById lookups below search the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.giftwall_small_card, this, true);
        fixedBgView = findViewById(R.id.iv_bg_fixed);
        contentLayout = findViewById(R.id.layout_content);
        bgImage = findViewById(R.id.iv_bg);
        frameImage = findViewById(R.id.iv_bg_frame);
        typeLayout =  findViewById(R.id.fl_bg_type);
        typeImage = findViewById(R.id.iv_bg_type);
        typeNameText = findViewById(R.id.tv_type_name);
        unlitText =  findViewById(R.id.tv_unlighted);
        unlitBgImage = findViewById(R.id.iv_bg_unlighted);
        limitImage = findViewById(R.id.iv_limit);
        lightUpNumberText =  findViewById(R.id.tv_light_up_number);
        medalImage = findViewById(R.id.iv_icon_medal);
        labelText = findViewById(R.id.tv_label_name);
        cardNameText = findViewById(R.id.tv_card_name);
        lightUpLayout =  findViewById(R.id.rl_light_up);
        // The named font is applied to the four text views only when FontManager returns it.
        // Otherwise they keep their default typeface.
        Typeface typeface = FontManager.getInstance().getTypeface(labelText.getContext(),
                "jiuzhouzhenshu");
        if (null != typeface) {
            typeNameText.setTypeface(typeface);
            labelText.setTypeface(typeface);
            cardNameText.setTypeface(typeface);
            unlitText.setTypeface(typeface);
        }



        // Loaded from the app assets on every construction and used for the light-up count.
        Typeface typefaceKeywrite = Typeface.createFromAsset(getContext()
                .getAssets(),
                "keyin.otf");
        lightUpNumberText.setTypeface(typefaceKeywrite);

        int startColor = Color.parseColor("#FFFF9AC6");
        int midColor = Color.parseColor("#FFFFB5B5");
        int endColor = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);

        // Vertical gradient over the first 30 pixels: pink at the top, a lighter pink at one
        // third, and white at 30. CLAMP keeps any text below 30 pixels white.
        LinearGradient linearGradient2 = new LinearGradient(0, 0, 0, 30,
                new int[]{startColor, midColor, endColor}, new float[]{0, 0.33f, 1}, Shader.TileMode.CLAMP);

        // 设置文字间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lightUpNumberText.setLetterSpacing(-.18f);
        }

        TextPaint tp = lightUpNumberText.getPaint();
        // The gradient is set only when the paint has no shader yet. The text color becomes opaque
        // white so the color's alpha does not fade the shader.
        if (tp.getShader() == null) {
            tp.setShader(linearGradient2);
            lightUpNumberText.setTextColor(0xFFFFFFFF);
        }

        medalWidth = ScreenUtils.dip2px(context, 22);
        medalHeight = ScreenUtils.dip2px(context, 25);
        typeFrameWidth = ScreenUtils.dip2px(context, 82);

        // Example: a 1080-pixel-wide screen gives halfScreenWidth 540 and cardHeight (int)(540 *
        // 1.3945946) = 753. The background picture is then 10 dp narrower and 16 dp shorter than
        // that.
        halfScreenWidth = ScreenUtils.getScreenWidth(context) / 2;
        cardHeight = (int) (halfScreenWidth * 1.3945946f);
        picWidth = halfScreenWidth - ScreenUtils.dip2px(context, 10);
        picHeight = cardHeight - ScreenUtils.dip2px(context, 16);
    }

    /**
     * A null card leaves every view unchanged. Each text is set only if its view was found, so a
     * layout without one of the ids still works.
     */
    public void setData(DataGiftWallCard card) {
        if (card == null){
            return;
        }

        if (labelText != null){
            // The race name and the card name pass through StringUtils.truncate with limits 4 and
            // 8 before display.
            labelText.setText(StringUtils.truncate(card.getRaceName(), 4));
        }

        if (cardNameText != null){
            cardNameText.setText(StringUtils.truncate(card.getName(), 8));
        }

        if (typeNameText != null){
            typeNameText.setText(card.getRarityName());
        }

        if (lightUpNumberText != null){
            lightUpNumberText.setText(String.valueOf(card.getCollectCount()));
        }

        setLightUpStatus(card);

        // Each image load gets a placeholder drawable and the target pixel size computed in
        // initViews.
        ImageLoader.getInstance().displayImage(bgImage, card.getBackgroundPicUrl(),
                R.drawable.base_bg_gift_card,
                picWidth, picHeight);

        ImageLoader.getInstance().displayImage(medalImage, card.getRaceIconUrl(),
                R.drawable.base_icon_gift_tab_medal,
                medalWidth, medalHeight);

        // Without a frame, the frame and title images are not loaded and keep whatever they last
        // showed.
        DataGiftWallFrame frame = card.getFrame();
        if (frame != null){
            ImageLoader.getInstance().displayImage(frameImage, frame.getMinFrameUrl(),
                    R.drawable.base_bg_gift_card_frame_small,
                    halfScreenWidth, cardHeight);

            ImageLoader.getInstance().displayImage(typeImage, frame.getTitleFrameUrl(),
                    R.drawable.base_bg_gift_card_type,
                    typeFrameWidth, medalHeight);
        }

    }

    /**
     * 设置点亮状态.
     * @param card 卡牌数据
     */
    private void setLightUpStatus(DataGiftWallCard card){
        // All four status views are needed; if any one is missing, no visibility changes.
        if (unlitText == null
                || unlitBgImage == null
                || limitImage == null
                || lightUpLayout == null){
            return;
        }

        // Status 0 shows only the unlit overlay, 1 shows the light-up count, and 2 shows the count
        // plus the limited badge. Any other value leaves the previous visibility in place, which
        // matters when the view is reused for another card.
        if (card.getLightStatus() == 0){//未点亮
            unlitText.setVisibility(VISIBLE);
            unlitBgImage.setVisibility(VISIBLE);
            limitImage.setVisibility(GONE);
            lightUpLayout.setVisibility(GONE);
        }else if (card.getLightStatus() == 1){//已点亮
            unlitText.setVisibility(GONE);
            unlitBgImage.setVisibility(GONE);
            limitImage.setVisibility(GONE);
            lightUpLayout.setVisibility(VISIBLE);
        }else if (card.getLightStatus() == 2){//限定
            unlitText.setVisibility(GONE);
            unlitBgImage.setVisibility(GONE);
            limitImage.setVisibility(VISIBLE);
            lightUpLayout.setVisibility(VISIBLE);
        }
    }
    /**
     * 展示占位图.
     */
    public void showPlaceholder() {
        // INVISIBLE rather than GONE keeps the content and type views measured, so the card keeps
        // its size while the placeholder shows.
        if (fixedBgView != null && contentLayout != null && typeLayout != null){
            fixedBgView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            typeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示正常数据.
     */
    public void showContent() {
        if (fixedBgView != null && contentLayout != null && typeLayout != null){
            fixedBgView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
        }

    }
}
