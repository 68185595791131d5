/*
 * Novel list card built from item_novel_layout. It has two binding paths: one takes a
 * DataNovelDetailWithUserInfo, with an option to choose the voice-badge rule, and the other pulls
 * the novel out of a timeline item. Both paths set the voice badge, pick the type badge from
 * isAvgType, load the cover with a default drawable, fill the user block and attach a click
 * handler that reports code 8 with the novel. The listener must be registered before binding for a
 * handler to be attached.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 书籍的公共列表view
 */
public class NovelCommonView extends ConstraintLayout implements DifferentViewHost {
    /**
     * Used only to look up the badge label strings.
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

    private ImageView avgSymbolIcon;

    private TextView avgSymbolText;

    /**
     * Voice badge; the rule that decides whether it is visible depends on the binding path and
     * flag used.
     */
    private CVIconViewGroup voiceSignView;

    /**
     * Read at bind time only, so it must be set before setData.
     */
    private OnItemClickListener itemClickListener;

    public NovelCommonView(Context context) {
        this(context, null);
    }

    public NovelCommonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated into this view with attachToRoot true; the later lookups search this view's own
        // tree.
        View view = inflater.inflate(R.layout.item_novel_layout, this, true);
        differentContainer = view.findViewById(R.id.fl_different);
        avatarView = view.findViewById(R.id.avatar_iv);
        nicknameView = view.findViewById(R.id.tv_nickname);
        coverView = view.findViewById(R.id.iv_work_cover);
        goldCountView = view.findViewById(R.id.tv_gold_count);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);
        voiceSignView = view.findViewById(R.id.icon_voice_sign);
    }

    public void setData(DataNovelDetailWithUserInfo novelDetailWithUserInfo) {
        // Defaults checkDubCount to false, so the voice badge follows the dub count.
        setData(novelDetailWithUserInfo,false);
    }

    public void setData(DataNovelDetailWithUserInfo novelDetailWithUserInfo,boolean checkDubCount) {
        if (novelDetailWithUserInfo != null) {
            // When the flag is true, only workType 2 shows the badge and the dub count is ignored;
            // when false, the badge needs a dub count above 0. For example, workType 2 with a dub
            // count of 0 shows the badge when true and hides it when false.
            if (checkDubCount) {
                int workType = novelDetailWithUserInfo.getWorkType();
                if (workType == 2) {
                    voiceSignView.setVisibility(View.VISIBLE);
                } else  {
                    voiceSignView.setVisibility(View.GONE);
                }

            } else {
                boolean hasDubList = novelDetailWithUserInfo.getNovelDubCount() > 0;
                voiceSignView.setVisibility(hasDubList ? View.VISIBLE : View.GONE);
            }
            // This badge choice is identical in the timeline overload below; keep the two in step
            // when changing either.
            if (novelDetailWithUserInfo.isAvgType()) {
                avgSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
                avgSymbolText.setText(context.getResources().getString(R.string.avg_novel));
            }  else {
                avgSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
                avgSymbolText.setText(context.getResources().getString(R.string.dialog_novel));
            }
            // The third argument is the default cover drawable handed to the image loader.
            ImageLoaderUtils.loadImage(novelDetailWithUserInfo.getCoverPicUrl(), coverView, R.drawable.icon_default_cover_bg_youdu);
            bindUser(novelDetailWithUserInfo.getUserResp());
        }
        // Even for a null novel, a handler is attached, and it reports null with code 8.
        if (itemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the novel object itself, not any wrapping item.
                    itemClickListener.onItemClick(8, novelDetailWithUserInfo);
                }
            });
        }
    }
    /**
     * Timeline variant: always uses the dub count for the voice badge and reports type 8 with the
     * novel of the timeline entry.
     */
    public void setData(TimelineItemResp resp) {
        // resp must not be null; a missing novel payload leaves every view unchanged, though a
        // click handler is still attached.
        DataNovelDetailWithUserInfo novelResp = resp.getNovelResp();
        if (novelResp != null) {
            // This path has no workType option; the badge depends on the dub count alone.
            voiceSignView.setVisibility(novelResp.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
            if (novelResp.isAvgType()) {
                avgSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
                avgSymbolText.setText(context.getResources().getString(R.string.avg_novel));
            }  else {
                avgSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
                avgSymbolText.setText(context.getResources().getString(R.string.dialog_novel));
            }
            ImageLoaderUtils.loadImage(novelResp.getCoverPicUrl(), coverView, R.drawable.icon_default_cover_bg_youdu);
            bindUser(novelResp.getUserResp());
        }
        if (itemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the extracted novel, whereas AudioCommonView reports the whole
                    // timeline item.
                    itemClickListener.onItemClick(8, novelResp);
                }
            });
        }
    }

    /**
     * Toggles only the avatar and nickname views.
     */
    public void setAvatarNickLayoutVisible(int visible) {
        nicknameView.setVisibility(visible);
        avatarView.setVisibility(visible);
    }

    protected void bindUser(DataLogin userResp) {
        if (userResp != null) {
            avatarView.setData(userResp, true);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                nicknameView.setText(userResp.getNickname());
            }
            // Single-line mode is applied even when the nickname was empty and the old text was
            // kept.
            nicknameView.setSingleLine(true);
        }
    }

    @Override
    public void setMaskResource(int resourceId, int maksColor, int descId) {

    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        // Removing old children first keeps exactly one view in the container after each call.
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


}
