/*
 * Renders one video card: a cover loaded at a computed size, a title with an optional badge or
 * coloured prefix, the play count, the author name, tags and an update count. The cover size comes
 * from setHeight or setWidthAspectRatio. Both resize the cover container and store the width and
 * height that every later image load uses, so one of them should run before setData, setCover or
 * setCoverAndTitle; until then both sizes are 0. hideAll hides the text parts and tags for the
 * cover-only modes. Afterward, setData shows the tags again when there are any and
 * setCoverAndTitle shows the title, but no method here shows the name, play count or update count
 * again.
 */
package com.solrino.group.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.AppManager;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.group.R;

import java.util.List;

/**
 * 视频item组件
 */
public class GroupVideoItemView extends LinearLayout {


    private Context context;

    FlowTagLayout tagLayout;

    /**
     * 封面view
     */
    ImageView coverView;
    /**
     * 封面容器
     */
    View coverContainer;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 播放数
     */
    public TextView playCountView;

    /**
     * 用户昵称
     */
    public TextView nameView;

    /**
     * 更新数
     */
    private AnimeUpdateTextView updateCountView;


    /**
     * Cover size in pixels passed to every image load. Only setHeight and setWidthAspectRatio
     * write it.
     */
    private int coverWidth;

    private int coverHeight;

    public GroupVideoItemView(@NonNull Context context) {
        this(context, null);
    }

    public GroupVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GroupVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.group_video_item_custom_staggered, this, true);
        tagLayout = findViewById(R.id.flow_tag);
        titleView = findViewById(R.id.title_tv);
        playCountView = findViewById(R.id.play_count_tv);
        nameView = findViewById(R.id.name_tv);
        coverView = findViewById(R.id.cover_iv);
        coverContainer = findViewById(R.id.cover_container);
        updateCountView = findViewById(R.id.update_count_tv);
        setOrientation(VERTICAL);
    }

    public void setData(DataHomeVideoContent videoContent, String fromPageName, String fromValue) {
        //视频封面
        ImageLoaderUtils.loadImageWithSize(
                videoContent.getCoverPic(),
                coverView,
                R.drawable.icon_homecover_vacancy,
                this.coverWidth,
                this.coverHeight
        );

        // A missing user leaves the previous nickname in place, which matters when this view is
        // reused for another item.
        if (videoContent.getUserResp() != null) {
            nameView.setText(videoContent.getUserResp().getNickname());
        }

        playCountView.setText(NumberFormatUtils.formatCount(videoContent.getPlayCount()));

        // A value of 1 puts the topping drawable to the left of the title and shows the introduce
        // text unchanged. The padding of 5 is in pixels.
        if (videoContent.getIsRecommend() == 1) {
            Drawable curDrawable = getContext().getResources().getDrawable(R.drawable.icon_topping);
            titleView.setCompoundDrawablesWithIntrinsicBounds(curDrawable, null, null, null);
            titleView.setCompoundDrawablePadding(5);
            titleView.setText(videoContent.getIntroduce());
        } else {
            // Clears any drawable left by an earlier recommended item before the other title
            // styles are applied.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            long source = videoContent.getSource();
            // bizType 12 with source 0 or 1 prefixes the origin_flag string and colours characters
            // 0 to 4 of the combined text. The combined text must be at least four characters
            // long, or setSpan throws in this branch.
            if (videoContent.getBizType() == 12 && (source == 0 || source == 1)) {
                SpannableString spannableString = new SpannableString(
                        context.getResources().getString(R.string.origin_flag) + videoContent.getIntroduce());
                // The colour is resolved through the app-wide context from AppManager, not through
                // this view's context.
                int textColor = AppManager.getInstance().getContext().getResources()
                        .getColor(R.color.color_FF8383);

                spannableString.setSpan(new ForegroundColorSpan(textColor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
            } else if (videoContent.getBizType() == 4
                    && videoContent.getThemeResp() != null) {
                // Applies the same prefix-and-colour styling with pia_flag. Any error here is
                // caught and dropped, so the title keeps the text from an earlier bind.
                try {
                    SpannableString spannableString = new SpannableString(
                            titleView.getResources().getString(R.string.pia_flag) + videoContent.getIntroduce());
                    int piacolor = AppManager.getInstance().getContext().getResources()
                            .getColor(R.color.color_FF8383);
                    spannableString.setSpan(new ForegroundColorSpan(piacolor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannableString);
                } catch (Throwable throwable) {
                }
            } else {
                titleView.setText(videoContent.getIntroduce());
            }
        }

        List<DataTag> tagList = videoContent.getTagList();
        // Null and empty tag lists both hide the tag row. Otherwise a new DataTagAdapter labelled
        // with fromPageName is attached before its items are set.
        if (tagList != null && tagList.size() > 0) {
            tagLayout.setVisibility(VISIBLE);
            DataTagAdapter tagAdapter = new DataTagAdapter(fromPageName);
            tagLayout.setTagAdapter(tagAdapter);
            tagAdapter.setItems(tagList);
        } else {
            tagLayout.setVisibility(GONE);
        }

        updateCountView.setData(videoContent);
    }


    public void setHeight(DataHomeVideoContent videoContent, int coverWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverContainer.getLayoutParams();
        // Landscape or unknown dimensions give a 16:9 box in integer math; for example, width 320
        // gives 180. Portrait and square videos get a square box, with the height equal to the
        // width.
        if (videoContent.getHeight() == 0 || videoContent.getWidth() == 0
                || videoContent.getHeight() < videoContent.getWidth()) {
            layoutParams.height = coverWidth * 9 / 16;
        } else {
            layoutParams.height = coverWidth;
        }
        // Stores the result so later cover loads request an image of exactly the container's size.
        this.coverWidth = coverWidth;
        this.coverHeight = layoutParams.height;
        coverContainer.setLayoutParams(layoutParams);
    }
    /**
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     * @param coverWidth  封面宽
     */
    public void setWidthAspectRatio(int videoWidth, int videoHeight, int coverWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverContainer.getLayoutParams();
        layoutParams.width = coverWidth;
        // Integer math; e.g. a 1080x1920 video at 300 px wide gives 533 px high. A videoWidth of 0
        // gives a 16:9 cover, as in setHeight.
        if (videoWidth == 0) {
            layoutParams.height = coverWidth * 9 / 16;
        } else {
            layoutParams.height = coverWidth * videoHeight / videoWidth;
        }
        // Shares the stored size with setHeight. Whichever of the two ran last decides the size of
        // later image loads.
        this.coverWidth = coverWidth;
        this.coverHeight = layoutParams.height;
        coverContainer.setLayoutParams(layoutParams);
    }

    public void setCoverAndTitle(DataHomeVideoContent videoContent) {
        if (videoContent == null) {
            return;
        }

        // Hides the text parts first, then shows only the title again, so the card shows just the
        // cover and the title.
        hideAll();
        ImageLoaderUtils.loadImageWithSize(
                videoContent.getCoverPic(),
                coverView,
                R.drawable.icon_homecover_vacancy,
                coverWidth,
                coverHeight
        );
        titleView.setVisibility(VISIBLE);
        titleView.setText(videoContent.getIntroduce());
    }

    public void setCover(DataHomeVideoContent data) {
        if (data == null) {
            return;
        }

        // Cover-only mode: everything that hideAll covers stays gone, and the cover itself is
        // never hidden here.
        hideAll();
        ImageLoaderUtils.loadImageWithSize(data.getCoverPic(), coverView, R.drawable.icon_homecover_vacancy,
                coverWidth, coverHeight);
    }

    /**
     * 隐藏所有控件
     */
    public void hideAll() {
        // The cover view is left as it is, while tags, title, name, play count and update count
        // all become GONE.
        tagLayout.setVisibility(GONE);
        titleView.setVisibility(GONE);
        nameView.setVisibility(GONE);
        playCountView.setVisibility(GONE);
        updateCountView.setVisibility(GONE);
    }

    public void setTitleColor(int color) {
        // Expects a colour resource id, which is resolved here, not a colour value.
        titleView.setTextColor(getContext().getResources().getColor(color));
    }

}
