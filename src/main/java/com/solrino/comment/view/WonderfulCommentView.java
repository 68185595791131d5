/*
 * Shows only the first comment of a list under a featured-comment mark, or hides itself when the
 * list is null or empty. With user info, the text becomes "nickname : content": the name part
 * notifies onUserClick and opens that user's page, and the rest notifies onContentClick. Span
 * clicks are resolved by a custom touch listener that maps the finger-up point to a character
 * offset. The click listener is read at click time, so it may be set before or after setData.
 */
package com.solrino.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.span.GuardedClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 精彩评论展示view（只展示列表中的第一条，若无评论则不展示）
 *
 */
public class WonderfulCommentView extends RCFrameLayout {

    private TextView contentView;
    private WonderfulCommentMarkView markView;

    public interface OnCommentViewClickListener {
        void onUserClick();

        void onContentClick();
    }

    private OnCommentViewClickListener listener;

    public WonderfulCommentView(Context context) {
        this(context, null);
    }

    public WonderfulCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("AndroidLintClickableViewAccessibility")
    public WonderfulCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_wonderful_comment, this, true);
        contentView = (TextView) findViewById(R.id.content_tv);
        markView = (WonderfulCommentMarkView) findViewById(R.id.mark_view);

        // Touch coordinates are relative to the view. Padding is subtracted and scroll added to
        // get layout coordinates, then the Layout gives the line and the character offset under
        // the finger.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView widget = ((TextView) v);
                CharSequence content = widget.getText();
                // Plain text from a comment without user info has no spans, so touches are
                // consumed but nothing fires.
                if (content instanceof SpannableString) {
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        // getSpans(off, off) returns the ClickableSpans covering that offset, and
                        // only the first one is clicked.
                        ClickableSpan[] link = ((SpannableString) content).getSpans(off, off, ClickableSpan.class);

                        if (link.length != 0) {
                            link[0].onClick(widget);
                        }
                    }
                }
                // Every event is consumed, so TextView's own onTouchEvent does not run for this
                // view and span clicks come only from this listener.
                return true;
            }
        });
    }

    /**
     * 设置精彩评论列表数据
     *
     * @param comments
     */

    public void setData(List<DataComment> comments) {
        // A null or empty list hides the whole view. Elements after index 0 are never read.
        if (comments != null && comments.size() > 0) {
            setVisibility(View.VISIBLE);
            DataComment comment = comments.get(0);
            // The count area is forced visible first, and setCommentNum then hides the number
            // again for a like count of zero or less.
            markView.setCommentVisibility(true);
            markView.setCommentNum(comment.getLikeCount());
            DataLogin userInfo = comment.getUserInfo();
            if (userInfo != null) {
                final long uid = userInfo.getUid();
                // Example: nickname "Ann" gives "Ann : " of length 6, so the name spans cover
                // indices 0 to 6, including the separator. A null nickname becomes the text "null
                // : ".
                String username = userInfo.getNickname() + " : ";
                String content = username + comment.getContent();
                SpannableString ssString = new SpannableString(content);
                int userLen = username.length();

                ClickableSpan clickableSpan = new GuardedClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick();
                        }
                        // The listener is notified first, and navigation happens whether or not a
                        // listener is set. uid is fixed when setData runs.
                        PageRouter.open(getContext(), SchemeUrls.getUserPageUrl(uid));
                    }
                });
                ssString.setSpan(clickableSpan, 0, userLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
                ssString.setSpan(noUnderlineSpan, 0, userLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#7FA6FA"));
                ssString.setSpan(redSpan, 0, userLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A content click only notifies the listener and opens no page.
                ClickableSpan contentClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onContentClick();
                        }
                    }
                };
                ssString.setSpan(contentClickableSpan, userLen + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                NoUnderlineSpan contnetNoUnderlineSpan = new NoUnderlineSpan();
                ssString.setSpan(contnetNoUnderlineSpan, userLen + 1, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                ssString.setSpan(blackSpan, userLen + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentView.setText(ssString);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without user info, the raw content is shown with no name prefix and no spans.
                contentView.setText(comment.getContent());
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 设置标签左边距
     */
    public void setMarkLeftMargin(int leftMargin) {
        // The argument goes through DensityUtils.dip2px before becoming the pixel margin. The cast
        // requires markView's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParames = (FrameLayout.LayoutParams) markView.getLayoutParams();
        layoutParames.leftMargin = DensityUtils.dip2px(getContext(), leftMargin);
        markView.setLayoutParams(layoutParames);
    }

    /**
     * 设置精彩评论内容左边距
     */
    public void setCommentLeftMargin(int leftmargin) {
        // Same conversion and cast as setMarkLeftMargin, applied to the comment text view.
        FrameLayout.LayoutParams layoutParames = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParames.leftMargin = DensityUtils.dip2px(getContext(), leftmargin);
        contentView.setLayoutParams(layoutParames);
    }

    public void setOnCommentViewClick(OnCommentViewClickListener listener) {
        this.listener = listener;
    }


}
