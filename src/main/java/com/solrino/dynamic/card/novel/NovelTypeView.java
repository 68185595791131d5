/*
 * Card view that shows either a novel or one of its chapters: title, introduction, cover, a type
 * badge and read or chapter counters. The layout is inflated and its child views are looked up
 * once, at construction. Each setData overload fills these views and picks the badge and counters
 * through bindTypeInfo, bindNovelInfo or bindChapterNovelInfo. It then attaches click listeners
 * that run the optional ClickCallback first and forward to the NovelTypeClickListener. Because
 * views are rebound with new items, most fields are set on both branches so that nothing shown for
 * a previous item is left behind.
 */
package com.solrino.dynamic.card.novel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.ClickCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.config.AppConfig;

/**
 * 小说类型卡片
 */
public class NovelTypeView extends FrameLayout {

    protected TextView titleView;
    protected TextView introView;
    protected TextView readTimesView;
    protected TextView chapterTimesView;
    protected TextView typeSymbolView;
    protected ImageView readTimesIcon;
    protected ImageView chapterTimesIcon;
    protected ImageView coverView;
    protected ImageView typeSymbolIcon;
    View cardLayout;
    View msgLayout;
    private View downloadLayout;
    private Context context;
    private String pageId;
    /**
     * Default listener, kept until setOnNovelTypeClickListener replaces it; passing null there
     * silences card and download taps, because both click handlers check for null.
     */
    private NovelTypeClickListener clickListener = new NovelCardClickHandler(pageId);
    private CVIconViewGroup voiceSignView;
    private ChaptersBean chaptersBean;

    public NovelTypeView(Context context) {
        this(context, null);
    }

    public NovelTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with attachToRoot true puts the layout's children under this FrameLayout, so
        // initView can find them through this view's findViewById.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        initView();
    }

    /**
     * A subclass may return another layout, which must contain every id that initView looks up;
     * this runs inside the constructor, before any subclass fields are initialised.
     */
    protected int getLayoutRes() {
        return R.layout.item_dynamic_card_novel_type;
    }

    public void setOnNovelTypeClickListener(NovelTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //布局的初始化
    protected void initView() {
        cardLayout = findViewById(R.id.fl_novel_card);
        titleView = findViewById(R.id.tv_novel_title);
        introView = findViewById(R.id.tv_novel_intro);
        chapterTimesView = findViewById(R.id.tv_chapter_times);
        readTimesView = findViewById(R.id.tv_read_times);
        coverView = findViewById(R.id.iv_cover);
        chapterTimesIcon = findViewById(R.id.iv_chapter_times);
        readTimesIcon = findViewById(R.id.iv_read_times);
        msgLayout = findViewById(R.id.ll_novel_msg);
        typeSymbolView = findViewById(R.id.tv_card_type_symbol);
        typeSymbolIcon = findViewById(R.id.iv_card_type_symbol);

        downloadLayout = findViewById(R.id.cl_layout_download_kilanovel);
        // The download row's visibility is fixed here from the build flag; setData still attaches
        // its click listener whether the row is shown or not.
        if (AppConfig.SHOW_NOVEL_APP_DOWNLOAD) {
            downloadLayout.setVisibility(VISIBLE);
        } else {
            downloadLayout.setVisibility(GONE);
        }

        voiceSignView = findViewById(R.id.icon_voice_sign);
    }

    //处理小说章节
    public void setData(ChaptersBean data, String pageId) {
        setData(data, pageId, null);
    }

    public void setData(ChaptersBean data, String pageId, final ClickCallback callback) {
        //注意，这个是章节
        this.chaptersBean = data;
        this.pageId = pageId;
        // data must be non-null. A null novel response skips the text, cover and counter binding,
        // but the listeners below are still attached.
        final DataNovelDetailWithUserInfo novel = data.getNovelResp();
        if (novel != null) {
            if (!TextUtils.isEmpty(novel.getTitle())) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(novel.getTitle());
            } else {
                titleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(novel.getIntroduce())) {
                introView.setVisibility(VISIBLE);
                // The introduction gets a fixed label prefix; an empty introduction hides the line
                // instead of showing the bare label.
                introView.setText(String.format("简介：%s", novel.getIntroduce()));
            } else {
                introView.setVisibility(GONE);
            }

            if (novel.getCoverPicUrl() != null) {
                // Only a null URL falls back straight to the placeholder; an empty URL is still
                // passed to the loader.
                ImageLoaderUtils.loadWithPlaceholder(context, novel.getCoverPicUrl(), coverView, R.drawable.fictions_cover_empty);
            } else {
                coverView.setImageResource(R.drawable.fictions_cover_empty);
            }

            // The counters row is hidden only when both chapter rank and total view count are
            // zero. For example, rank 0 with 0 views hides it, while rank 2 with 0 views keeps it
            // shown.
            if (data.getChapterRank() == 0 && novel.getTotalViewCount() == 0) {
                msgLayout.setVisibility(GONE);
            } else {
                msgLayout.setVisibility(VISIBLE);
            }
        }

        bindTypeInfo(data);

        cardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before the listener, so it sees the tap even when no
                // listener is set.
                if (null != callback) {
                    callback.onClick();
                }
                if (clickListener != null) {
                    clickListener.onChapterClick(v, chaptersBean);
                }
            }
        });
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDownloadClick(v);
                }
            }
        });
    }

    //处理小说
    public void setData(final DataNovelDetailWithUserInfo novel, String pageId) {
        setData(novel, pageId, null);
    }

    public void setData(final DataNovelDetailWithUserInfo novel, String pageId, final ClickCallback callback) {
        this.pageId = pageId;

        // A null novel returns before any view or listener is touched, leaving whatever the
        // previous binding set, including its click listeners.
        if (novel == null) {
            return;
        }
        if (!TextUtils.isEmpty(novel.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(novel.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(novel.getIntroduce())) {
            introView.setVisibility(VISIBLE);
            introView.setText(String.format("简介：%s", novel.getIntroduce()));
        } else {
            introView.setVisibility(GONE);
        }

        if (novel.getCoverPicUrl() != null) {
            ImageLoaderUtils.loadWithPlaceholder(context, novel.getCoverPicUrl(), coverView, R.drawable.fictions_cover_empty);
        } else {
            coverView.setImageResource(R.drawable.fictions_cover_empty);
        }

        // Unlike the chapter overload, only the total view count decides whether the counters row
        // shows here.
        if (novel.getTotalViewCount() == 0) {
            msgLayout.setVisibility(GONE);
        } else {
            msgLayout.setVisibility(VISIBLE);
        }
        bindNovelInfo(novel);
        cardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onClick();
                }
                if (clickListener != null) {
                    // Forwards the novel captured at bind time rather than a field.
                    clickListener.onNovelClick(v, novel);
                }
            }
        });
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDownloadClick(v);
                }
            }
        });
    }

    private void bindTypeInfo(ChaptersBean t) {
        DataNovelDetailWithUserInfo novel = t.getNovelResp();
        if (novel == null) {
            return;
        }

        // Novels whose isAvgType() is true get the whole-novel badge and counters even when bound
        // as a chapter; all other novels show chapter details.
        if (novel.isAvgType()) {
            bindNovelInfo(novel);
        } else {
            bindChapterNovelInfo(novel, t);
        }
    }

    private void bindNovelInfo(DataNovelDetailWithUserInfo novelInfo) {
        if (novelInfo.isAvgType()) {
            typeSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
            // Strings come from the context held by AppManager, not from this view's context.
            typeSymbolView.setText(AppManager.getInstance().getContext().getString(R.string.avg_novel));
        } else {
            typeSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
            typeSymbolView.setText(AppManager.getInstance().getContext().getString(R.string.chat_novel));
        }

        // A whole novel has no chapter number, so on this path the chapter counter is always
        // hidden.
        chapterTimesIcon.setVisibility(View.GONE);
        chapterTimesView.setVisibility(View.GONE);

        // The read count shows only when it is positive, formatted by NumberFormatUtils; zero or a
        // negative value hides both icon and text.
        if (novelInfo.getTotalViewCount() > 0) {
            readTimesIcon.setVisibility(VISIBLE);
            readTimesView.setVisibility(VISIBLE);
            readTimesView.setText(NumberFormatUtils.formatCount(novelInfo.getTotalViewCount()));
        } else {
            readTimesIcon.setVisibility(GONE);
            readTimesView.setVisibility(GONE);
        }

        // The voice badge appears when the novel has at least one dub.
        voiceSignView.setVisibility(novelInfo.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void bindChapterNovelInfo(DataNovelDetailWithUserInfo novelInfo,
                                      ChaptersBean t) {
        typeSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
        typeSymbolView.setText(AppManager.getInstance().getContext().getString(R.string.chat_novel));

        // A null price counts as free; any positive price marks the chapter as paid and swaps the
        // chapter icon for the pay label.
        boolean isNovelPuzzle = t.getPrice() != null && t.getPrice() > 0;

        chapterTimesIcon.setImageResource(isNovelPuzzle ? R.drawable.card_novel_pay_lable : R.drawable.card_novel_chapter);

        // Chapter rank 0 hides both counters. Otherwise, for example, rank 5 is formatted with the
        // novel_chapter_num pattern, and the chapter's own view count, not the novel's total, is
        // shown when positive.
        if (t.getChapterRank() != 0) {
            chapterTimesIcon.setVisibility(VISIBLE);
            chapterTimesView.setVisibility(VISIBLE);
            chapterTimesView.setText(String.format(context.getString(R.string.novel_chapter_num), t.getChapterRank()));
            if (t.getViewCount() > 0) {
                readTimesView.setText(NumberFormatUtils.formatCount(t.getViewCount()));
                readTimesIcon.setVisibility(VISIBLE);
                readTimesView.setVisibility(VISIBLE);
            } else {
                readTimesIcon.setVisibility(GONE);
                readTimesView.setVisibility(GONE);
            }
        } else {
            chapterTimesIcon.setVisibility(View.GONE);
            chapterTimesView.setVisibility(View.GONE);
            readTimesIcon.setVisibility(View.GONE);
            readTimesView.setVisibility(View.GONE);
        }

        voiceSignView.setVisibility(novelInfo.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
    }

}
