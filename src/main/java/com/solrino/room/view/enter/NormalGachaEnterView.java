/*
 * Shows a gacha result banner from a DataBackpackCompoundGift. bindData loads the main picture and
 * an optional goods picture, then colours every occurrence of each listed name inside the content
 * text. Unlike the gift banners it has no rings; the only decoration started and stopped with the
 * base slide is the background render view. Width follows the text with a 105 dp margin and a
 * floor of 375 dp.
 */
package com.solrino.room.view.enter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.bean.DataBackpackCompoundGift;

import java.util.List;

/**
 * Description: 普通礼物的入场加载处理
 */
public class NormalGachaEnterView extends BaseEnterView {

    private TextView messageView; //信息文本

    private ImageView giftImage; //礼物图片
    private ImageView goodsImage; //物品图片

    /**
     * Lazily computed pixel sizes, with 0 meaning not yet computed.
     */
    private int cachedTextMargin;
    private int cachedMinWidth;

    public NormalGachaEnterView(Context context) {
        super(context);
    }

    public NormalGachaEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalGachaEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bgView = findViewById(R.id.view_bg);
        animRenderView = findViewById(R.id.view_anim_bg);
        giftImage = findViewById(R.id.iv_image);
        goodsImage = findViewById(R.id.iv_image_gift);
        messageView = findViewById(R.id.tv_message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_normal_gacha_view;
    }

    @Override
    protected int getContentLength() {
        // Trimmed message length. Empty content yields 0, which gives the 375 dp minimum width and
        // the 5000 ms minimum slide.
        return messageView == null ? 0 : messageView.getText().toString().trim().length();
    }

    /**
     * 获得文本外边距
     *
     * @return 文本外边距
     */
    protected int getTextMargin() {
        if (cachedTextMargin <= 0) {
            // 105 dp added to the text estimate, more than the 80 dp used by the gift banners.
            cachedTextMargin = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 105f);
        }
        return cachedTextMargin;
    }

    @Override
    protected int getViewMinWidth() {
        if (cachedMinWidth <= 0) {
            cachedMinWidth = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 375f);
        }
        return cachedMinWidth;
    }

    @Override
    protected int getViewComputeWidth() {
        if (messageView == null) {
            return 0;
        }
        // With a 39 px text size, 12 characters and a 105 dp margin at density 2 (210 px), this
        // gives 468 + 210 = 678 px. That is below the 750 px floor, so the minimum wins.
        return (int) (messageView.getTextSize() * getContentLength() + getTextMargin());
    }

    @Override
    public void stopAnimation() {
        animRenderView.stopAnimation();
    }

    @Override
    protected void playEnterAnimation() {
        animRenderView.startAnimation();
    }


    @Override
    public void bindData(Object data) {
        if (data instanceof DataBackpackCompoundGift) {
            DataBackpackCompoundGift dataBackpackCompoundGift = (DataBackpackCompoundGift) data;
            // Uses the shared 48 dp round configuration with a gift icon placeholder.
            ImageLoader.getInstance().loadImage(giftImage, dataBackpackCompoundGift.getPic(), getImageConfig()
                    .setPlaceholder(R.drawable.li_icon_gift_n));
            // An empty goods picture sets a transparent image, so a picture from earlier data does
            // not stay visible.
            if (TextUtils.isEmpty(dataBackpackCompoundGift.getGoodsPic())) {
                goodsImage.setImageResource(R.color.color_transparent);
            } else {
                ImageLoader.getInstance().loadImage(goodsImage, dataBackpackCompoundGift.getGoodsPic(), getImageGiftConfig());
            }

            String content = dataBackpackCompoundGift.getContent();
            if (TextUtils.isEmpty(content)) {
                // Clears any earlier message when the new content is empty.
                messageView.setText("");
            } else {
                SpannableString contentSpan = new SpannableString(content);
                List<String> nameList = dataBackpackCompoundGift.getData();
                if (nameList != null) {
                    int size = nameList.size();
                    for (int i = 0; i < size; i++) {
                        try {
                            String str = nameList.get(i);
                            // Empty names are skipped because indexOf with an empty string returns
                            // start itself, so the search below would never advance.
                            if (!TextUtils.isEmpty(str)) {
                                int strLength = str.length();
                                int start = 0;
                                while (true) {
                                    int index = content.indexOf(str, start);
                                    if (index < 0) {
                                        break;
                                    }
                                    // Advancing past the whole match finds non-overlapping
                                    // occurrences. In "A sent A" with the name "A", matches at 0
                                    // and 7 give spans 0–1 and 7–8, and then indexOf returns -1.
                                    start = index + strLength;
                                    // A new span is created for each match because one span
                                    // instance can be attached only once.
                                    contentSpan.setSpan(new ForegroundColorSpan(AppManager.getInstance().getContext()
                                                    .getResources().getColor(R.color.color_FFDD6F)),
                                            index,
                                            start,
                                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                        } catch (Exception e) {
                            // An exception stops processing of the remaining names, but spans
                            // already set are kept and the text is still shown.
                            AppLog.logLiveCommon(tag, "catch a exception:" + e.getMessage());
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                messageView.setText(contentSpan);
            }
        } else {
            // Other data types keep the previous text, and setData still recomputes the width from
            // it.
            AppLog.logLiveCommon(tag, "data type error");
        }
    }

}
