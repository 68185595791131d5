/*
 * Label view for the featured-comment mark, inflated from layout_wonderful_comment_mark, with a
 * divider and a count text that callers show, hide and fill.
 */
package com.solrino.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.utils.NumberFormatUtils;

/**
 * 精彩评论标记标签
 *
 */
public class WonderfulCommentMarkView extends FrameLayout {

    /**
     * 分隔线
     */
    private View          divider;
    /**
     * 点赞数
     */
    private TextView      commentNumView;

    /**
     * 是否展示点赞数
     */
    private boolean showLikeNum;

    public WonderfulCommentMarkView(Context context) {
        this(context, null);
    }

    public WonderfulCommentMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WonderfulCommentMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WonderfulCommentMarkView);
        // show_like_num falls back to false when the attribute is absent.
        showLikeNum = typedArray.getBoolean(R.styleable.WonderfulCommentMarkView_show_like_num, false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View markView = mInflater.inflate(R.layout.layout_wonderful_comment_mark, this, true);
        divider = markView.findViewById(R.id.line);
        commentNumView = (TextView) markView.findViewById(R.id.tv_comment_num);
        setCommentVisibility(showLikeNum);
    }

    /**
     * 设置精彩评论标签显示或者隐藏
     *
     * @param visible
     */
    public void setCommentVisibility(boolean visible) {
        // Divider and count are toggled together here, while setCommentNum later controls the
        // count alone.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentNumView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置精彩评论标签上的数量，不大于0时隐藏
     *
     * @param count
     */
    public void setCommentNum(int count) {
        // Only positive counts are shown, formatted by NumberFormatUtils. Zero or less hides the
        // count but leaves the divider as last set: setCommentVisibility(true) followed by
        // setCommentNum(0) shows a divider with no number.
        if (count > 0) {
            commentNumView.setVisibility(View.VISIBLE);
            commentNumView.setText(NumberFormatUtils.formatNumber(count));
        } else {
            commentNumView.setVisibility(View.GONE);
        }
    }


}
