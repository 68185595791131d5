/*
 * A RecyclerView adapter that shows a header row with the total comment count and an optional
 * extra view, followed by one row per comment with its author, content, time, like state and
 * inline replies, and possibly a blank placeholder row at the end. Adapter position equals list
 * index plus one because row 0 is always the header. The mutators edit dataList and totalCount,
 * then notify with integer payloads, so only the like views, the replies or the header count are
 * rebound. Taps on avatars, names, reply spans and controls are forwarded to the
 * CommentActionListener along with the row's adapter position.
 */
package com.solrino.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.span.GuardedClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.comment.view.WonderfulCommentMarkView;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class CommonCommentAdapter extends BaseRecyclerAdapter<DataComment> {
    private static final String TAG = "CommonCommentAdapter";

    /**
     * The layout IDs double as view types: getItemViewType returns one of them and
     * onCreateViewHolder inflates the view type directly as a layout.
     */
    private final int headerLayoutRes = R.layout.item_common_comment_header;
    private final int commentLayoutRes = R.layout.item_common_comment;
    private final int blankLayoutRes = R.layout.item_blank_layout;

    private Context context;
    private CommentActionListener listener;
    private View headerExtraView;
    private CommentStyle style;

    /**
     * Integer payloads for notifyItemChanged; the payload bind uses them to refresh only the like
     * state, the replies or the header count.
     */
    protected final int likeRefreshType = 1;
    protected final int responseRefreshType = 2;
    protected final int headerRefreshType = 3;

    /**
     * This is the count shown in the header and is kept apart from the dataList size; removeItem
     * and setTotalCount clamp it at zero.
     */
    protected int totalCount;
    /**
     * When false, the header hides its count text, but the extra header view is still attached.
     */
    private boolean showHeader = true;

    public CommonCommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is a layout resource ID, so it is inflated as is; any type other than the
        // header or the blank one gets a comment holder.
        View itemView = LayoutInflater.from(context).inflate(viewType, viewGroup, false);
        if (viewType == headerLayoutRes) {
            return new HeaderViewHolder(itemView);
        }
        if (viewType == blankLayoutRes) {
            return new BlankViewHolder(itemView);
        }
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass bind runs first, then the holder type decides which binder fills the row.
        super.onBindViewHolder(holder, position);
        if (holder instanceof CommentViewHolder) {
            bindCommentItem((CommentViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof BlankViewHolder) {
            DisplayHelper.getInstance().apply(holder.itemView, 0, 0, true);
        }
    }

    @Override
    public int getItemCount() {
        // Row 0 is always the header, so an empty or null list still yields one row, and n
        // comments yield n + 1 rows.
        if (dataList == null || dataList.size() == 0) {
            return 1;
        }
        return dataList.size() + 1;
    }

    private void bindCommentItem(CommentViewHolder holder, int position) {
        // getComment subtracts the header row and returns null when out of range; in that case the
        // row is left unbound.
        final DataComment comment = getComment(position);
        if (comment == null) return;

        if (comment.isGodComment()) {
            holder.wonderfulMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.wonderfulMarkView.setVisibility(View.GONE);
        }

        final DataLogin userInfo = comment.getUserInfo();
        if (userInfo != null) {
            holder.avatarView.setData(userInfo);
            holder.identificationLayout.setLoginData(userInfo);
            holder.nicknameView.setText(userInfo.getNickname());
            holder.nicknameView.setSingleLine(true);

            // Listeners are replaced on each bind, so they report this comment's author.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(userInfo);
                    }
                }
            });
            holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(userInfo);
                    }
                }
            });
        }

        holder.contentView.setText(comment.getContent());
        holder.publishTimeView.setText(CommentTimeFormatter.format(comment.getCreateTime()));

        bindLikeState(holder, comment);
        // position is the adapter position at bind time, and the click handlers pass it on; that
        // is why the insert and remove methods rebind the rows that follow.
        bindResponses(holder, comment, position);

        holder.responseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(comment, position);
                }
            }
        });

        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(comment, position);
                }

                holder.likeIcon.performClick();
            }
        });
        // Passing null still marks the view clickable, so taps on the bottom bar are consumed
        // there with no action.
        holder.bottomContainer.setOnClickListener(null);

        // 应用样式
        if (style != null) {
            // Without a style, the nickname, content, time, divider, reply icon and reply
            // background keep their layout values.
            applyStyle(holder);
        }
    }

    private void bindResponses(CommentViewHolder holder, final DataComment comment, final int position) {
        // A comment with no replies hides the block and drops its click listener, so a recycled
        // holder shows nothing left over from its previous comment.
        if (comment == null || comment.getChildCommentRespList() == null || comment.getChildCommentRespList().size() == 0) {
            holder.responseContainer.setVisibility(View.GONE);
            holder.responseContainer.setOnClickListener(null);
            return;
        }

        // Recycled holders still hold the previous comment's reply lines, so those are cleared
        // before rebuilding.
        holder.responseContainer.removeAllViews();
        holder.responseContainer.setVisibility(View.VISIBLE);
        holder.responseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResponseClick(comment, position);
                }
            }
        });

        // This is 3dp in pixels, used both as extra line spacing and as the top and bottom margin
        // of each reply line.
        int spaceWidth = DensityUtils.dip2px(context, 3.0F);
        List<DataComment> list = comment.getChildCommentRespList();
        for (int i = 0; i < list.size(); i++) {
            DataComment resp = list.get(i);
            final DataLogin userInfo = resp.getUserInfo();
            // Replies without user info are skipped.
            if (userInfo == null) {
                continue;
            }

            // Each reply gets its own TextView; textColor is reused below to color the reply body
            // span.
            TextView textView = new TextView(context);
            // 使用样式或默认颜色
            int textColor = style == null ? context.getResources().getColor(R.color.color_4D4848)
                    : context.getResources().getColor(style.getReplyTextColor());
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLineSpacing(spaceWidth, 1F);

            String nickname = userInfo.getNickname();
            DataLogin parentUserInfo = resp.getParentUserInfo();
            // The text is "name：body", or "name回复@parent：body" when there is a parent; for
            // example, nickname Ann, parent Bo and body hi give "Ann回复@Bo：hi".
            String content;
            if (parentUserInfo == null) {
                content = nickname + "：" + resp.getContent();
            } else {
                content = nickname + "回复@" + parentUserInfo.getNickname() + "：" + resp.getContent();
            }
            // With no parent, the name span covers the nickname plus the colon ("Ann：", 0..4);
            // with a parent, it covers only the nickname ("Ann", 0..3), which leaves 回复 uncolored
            // and not clickable.
            int mNameLength = nickname.length();
            if (parentUserInfo == null)
                mNameLength = mNameLength + 1;

            SpannableString spannableString = new SpannableString(content);
            // Tapping the leading name reports the reply's author through onUserClick.
            spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserClick(userInfo);
                    }
                }
            }), 0, mNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new NoUnderlineSpan(), 0, mNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 使用样式或默认颜色
            int highlightColor = style == null ? context.getResources().getColor(R.color.color_7FA6FA)
                    : context.getResources().getColor(style.getHighlightColor());
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), 0,
                    mNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (parentUserInfo != null) {
                // For "Ann回复@Bo：hi", start = 3 + 2 = 5 (skipping 回复) and end = 3 + 4 + 2 = 9, so
                // the span covers "@Bo：" and a tap on it reports the parent user.
                int replyMiddleStart = nickname.length() + 2;
                int replyMiddleEnd = nickname.length() + 4 + parentUserInfo.getNickname().length();
                spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onUserClick(parentUserInfo);
                        }
                    }
                }), replyMiddleStart, replyMiddleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 使用样式或默认颜色
                int highlightColor2 = style == null ? context.getResources().getColor(R.color.color_7FA6FA)
                        : context.getResources().getColor(style.getHighlightColor());
                spannableString.setSpan(new NoUnderlineSpan(), replyMiddleStart, replyMiddleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(highlightColor2), replyMiddleStart, replyMiddleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The rest of the text, from end to content length (9..11, "hi"), reports the
                // parent comment through onResponseClick rather than the single reply.
                spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onResponseClick(comment, position);
                        }
                    }
                }), replyMiddleEnd, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new NoUnderlineSpan(), replyMiddleEnd, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(textColor),
                        replyMiddleEnd, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // With no parent, the body starts right after the name and colon (index 4 in
                // "Ann：hi"), and a tap on it reports the parent comment.
                spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onResponseClick(comment, position);
                        }
                    }
                }), nickname.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new NoUnderlineSpan(), nickname.length() + 1,
                        content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 使用样式或默认颜色
                spannableString.setSpan(new ForegroundColorSpan(textColor),
                        nickname.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            // Without a movement method, the TextView does not pass taps to its clickable spans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, spaceWidth, 0, spaceWidth);
            textView.setLayoutParams(params);
            // Replies are appended, so skipped replies leave no gap in the indexes.
            holder.responseContainer.addView(textView);
        }

        // The show-all line is added when the comment's reply count exceeds 2; that count comes
        // from getCommentCount, not from the number of reply lines built above.
        if (comment.getCommentCount() > 2) {
            TextView textView = new TextView(context);
            // 使用样式或默认颜色
            int highlightColor = style == null ? context.getResources().getColor(R.color.color_7FA6FA)
                    : context.getResources().getColor(style.getHighlightColor());
            textView.setTextColor(highlightColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLineSpacing(spaceWidth, 1F);
            textView.setText(String.format(context.getString(R.string.check_all_comment_response), NumberFormatUtils.formatCount(comment.getCommentCount())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, spaceWidth, 0, spaceWidth);
            textView.setLayoutParams(params);
            holder.responseContainer.addView(textView);
        }
    }

    /**
     * 应用评论样式
     */
    private void applyStyle(CommentViewHolder holder) {
        // 应用文本颜色
        holder.nicknameView.setTextColor(context.getResources().getColor(style.getSecondaryTextColor()));
        // Style getters return resource IDs, which are resolved to colors here; the reply icon and
        // background are set by ID.
        holder.contentView.setTextColor(context.getResources().getColor(style.getContentTextColor()));
        holder.publishTimeView.setTextColor(context.getResources().getColor(style.getPublishTimeColor()));

        // 应用分割线颜色
        holder.dividerView.setBackgroundColor(context.getResources().getColor(style.getDividerColor()));

        // 应用图标
        holder.responseIcon.setImageResource(style.getCommentIconRes());

        // 应用背景
        holder.responseContainer.setBackgroundResource(style.getBackgroundRes());
    }

    /**
     * Moves the extra header view into this holder; a View can have only one parent, so it is
     * first removed from any earlier parent, such as a previously bound header holder.
     */
    protected void bindHeader(HeaderViewHolder holder, int position) {
        if (headerExtraView != null) {
            if (headerExtraView.getParent() != null) {
                ViewGroup parent = (ViewGroup) headerExtraView.getParent();
                parent.removeView(headerExtraView);
            }

            // Clears anything else in the container so that only the extra view remains.
            holder.headerContainer.removeAllViews();
            holder.headerContainer.addView(headerExtraView);
        }

        if (showHeader) {
            holder.totalCountView.setVisibility(View.VISIBLE);
            // The header text is built from totalCount, not from dataList, so it can differ from
            // the number of rows shown.
            holder.totalCountView.setText(context.getString(R.string.common_comment_txt, NumberFormatUtils.formatCount(totalCount)));

            // 应用样式
            if (style != null) {
                holder.totalCountView.setTextColor(context.getResources().getColor(style.getTextColor()));
            } else {
                holder.totalCountView.setTextColor(context.getResources().getColor(R.color.color_27292B));
            }
        } else {
            holder.totalCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Only an isLiked of 1 counts as liked; any other value gets the unliked icon and color.
     */
    private void bindLikeState(CommentViewHolder holder, DataComment comment) {
        int textColorRes;
        int iconRes;

        if (comment.getIsLiked() == 1) {
            // 使用样式或默认值
            if (style != null) {
                textColorRes = style.getLikedColor();
                iconRes = style.getLikedIconRes();
            } else {
                textColorRes = R.color.color_FF8383;
                iconRes = R.drawable.icon_praise_small_comment_details_s;
            }
        } else {
            // 使用样式或默认值
            if (style != null) {
                textColorRes = style.getLikeColor();
                iconRes = style.getLikeIconRes();
            } else {
                textColorRes = R.color.color_989A9B;
                iconRes = R.drawable.icon_praise_small_comment_details_n;
            }
        }

        holder.likeIcon.setImageResource(iconRes);
        holder.likeCountView.setTextColor(context.getResources().getColor(textColorRes));

        int likeCount = comment.getLikeCount();
        // A count of zero or less shows no number, so 0 gives an empty label while 1200 goes
        // through formatCount.
        if (likeCount < 1) {
            holder.likeCountView.setText("");
        } else {
            holder.likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only payloads.get(0) is read, so when several payloads are merged for one row, only the
        // first is applied.
        if (!payloads.isEmpty()) {
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                DataComment comment = getComment(position);

                Object payloadObject = payloads.get(0);
                if (payloadObject instanceof Integer) {
                    int payload = (Integer) payloadObject;
                    // Unknown integers and non-integer payloads leave the row untouched.
                    switch (payload) {
                        case likeRefreshType:
                            bindLikeState(commentViewHolder, comment);
                            break;
                        case responseRefreshType:
                            bindResponses(commentViewHolder, comment, position);
                            break;
                    }
                }
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                Object payloadObject = payloads.get(0);
                if (payloadObject instanceof Integer) {
                    int payload = (Integer) payloadObject;
                    switch (payload) {
                        case headerRefreshType:
                            // Only the count text is refreshed; visibility and color stay as the
                            // last full bind set them.
                            headerViewHolder.totalCountView.setText(
                                    context.getString(R.string.common_comment_txt, NumberFormatUtils.formatCount(totalCount)));
                            break;
                    }
                }
            }
        } else {
            // An empty payload list means a full bind, which is left to the superclass.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; the last row becomes the blank placeholder only when
        // its comment has ID -1, which is the placeholder addComment inserts into an empty list.
        if (position == 0) {
            return headerLayoutRes;
        } else if (dataList != null && dataList.size() > 0 && position == getItemCount() - 1
                && getComment(position).getCommentId() == -1L) {
            return blankLayoutRes;
        } else {
            return commentLayoutRes;
        }
    }

    /**
     * location is an adapter position; subtracting the header gives the list index, and
     * out-of-range locations are ignored.
     */
    public void removeItem(int location) {
        int dataPosition = location - getHeaderCount();
        if (dataPosition < 0 || dataPosition >= dataList.size()) return;

        dataList.remove(dataPosition);

        // totalCount drops by one and is clamped at zero, then updateTotalCount refreshes the
        // header.
        totalCount--;
        if (totalCount < 0) {
            totalCount = 0;
        }

        notifyItemRemoved(location);
        updateTotalCount(totalCount);
        // Rebinds rows from the removed position onward so their listeners capture the shifted
        // positions.
        notifyItemRangeChanged(location, dataList.size() - 1);
    }

    /**
     * position is an adapter position; the flag is set to 1 or 0 and the count moves by one, then
     * only the like views are rebound through the like payload.
     */
    public void updateLikeState(boolean isLiked, int position) {
        DataComment comment = getComment(position);
        if (comment == null) return;

        int count = comment.getLikeCount();
        if (isLiked) {
            comment.setIsLiked(1);
            comment.setLikeCount(count + 1);
        } else {
            comment.setIsLiked(0);
            comment.setLikeCount(count - 1);
        }
        notifyItemChanged(position, likeRefreshType);
    }

    /**
     * Prepends the new reply to the comment at this adapter position, creating the list when
     * absent, then raises that comment's reply count and the header total.
     */
    public void addResponse(DataComment comment, int position) {
        DataComment parentComment = getComment(position);
        if (parentComment == null) return;

        if (parentComment.getChildCommentRespList() != null) {
            parentComment.getChildCommentRespList().add(0, comment);
        } else {
            List<DataComment> list = new ArrayList<>();
            list.add(0, comment);
            parentComment.setChildCommentRespList(list);
        }

        notifyItemChanged(position, responseRefreshType);
        // The payload rebind runs on a later layout pass, so it already sees the raised reply
        // count that decides whether the show-all line appears.
        parentComment.setCommentCount(parentComment.getCommentCount() + 1);
        totalCount++;
        updateTotalCount(totalCount);
    }

    /**
     * On an empty list, a placeholder with comment ID -1 goes behind the new comment, so the list
     * becomes [new, placeholder] and two rows are inserted at position 1; otherwise one row is
     * inserted.
     */
    public void addComment(DataComment comment) {
        int insertedCount = 1;
        if (dataList.size() == 0) {
            DataComment blankComment = new DataComment();
            blankComment.setCommentId(-1L);
            dataList.add(blankComment);
            insertedCount = 2;
        }

        dataList.add(0, comment);

        try {
            // Position 1 is right after the header, where the new comment now sits.
            notifyItemRangeInserted(1, insertedCount);
            totalCount++;
            updateTotalCount(totalCount);
            if (dataList.size() >= 2) {
                // Rebinds the rows after the new one so their listeners capture the shifted
                // positions.
                notifyItemRangeChanged(getHeaderCount() + 1, dataList.size());
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "CommentAdapter notify err :" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps an adapter position to a list item by subtracting the header count; returns null for
     * the header row, for out-of-range positions or for a null list.
     */
    public DataComment getComment(int location) {
        if (dataList != null) {
            int dataPosition = location - getHeaderCount();
            if (dataPosition >= 0 && dataPosition < dataList.size()) {
                return dataList.get(dataPosition);
            }
        }
        return null;
    }

    protected void updateTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Rebinds only the header count text, through the header payload.
        notifyItemChanged(0, headerRefreshType);
    }

    public int getHeaderCount() {
        // Fixed at one, because the header row is always present, even when showHeader is false.
        return 1;
    }

    /**
     * Takes effect on the next header bind, which moves the view into the header container.
     */
    public void setHeaderView(View headerView) {
        this.headerExtraView = headerView;
    }

    public void setTotalCount(int totalCount) {
        // Negative values are clamped to zero; no notify is sent, so the header shows the value on
        // its next bind.
        this.totalCount = totalCount < 0 ? 0 : totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        // No notify is sent here; the header reflects the change on its next full bind.
        this.showHeader = showHeader;
    }

    public void setStyle(CommentStyle style) {
        // Applied on later binds; rows already on screen keep their look until they are rebound.
        this.style = style;
    }

    /**
     * Holds the header views, looked up once when the holder is created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView totalCountView;
        FrameLayout headerContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            totalCountView = itemView.findViewById(R.id.tv_total_comment_count);
            headerContainer = itemView.findViewById(R.id.fl_extral_header_view_container);
        }
    }

    /**
     * Looks up each row view once; the identification click handlers are set here, once per
     * holder, because they do not depend on the bound comment.
     */
    protected static class CommentViewHolder extends RecyclerView.ViewHolder {
        WonderfulCommentMarkView wonderfulMarkView;
        AvatarImageView avatarView;
        TextView nicknameView;
        UserIdentificationInfoLayout identificationLayout;
        TextView contentView;
        LinearLayout responseContainer;
        TextView publishTimeView;
        ImageView responseIcon;
        View likeContainer;
        ImageView likeIcon;
        TextView likeCountView;
        View dividerView;
        View bottomContainer;

        public CommentViewHolder(View itemView) {
            super(itemView);
            wonderfulMarkView = itemView.findViewById(R.id.wcmv_wonderful_comment_view);
            avatarView = itemView.findViewById(R.id.iv_comment_user_avatar);
            nicknameView = itemView.findViewById(R.id.tv_comment_user_nickname);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            responseContainer = itemView.findViewById(R.id.ll_comment_response_container);
            publishTimeView = itemView.findViewById(R.id.tv_comment_publish_time);
            responseIcon = itemView.findViewById(R.id.iv_comment_response);
            likeContainer = itemView.findViewById(R.id.ll_comment_like_container);
            likeIcon = itemView.findViewById(R.id.iv_comment_like_icon);
            likeCountView = itemView.findViewById(R.id.tv_comment_like_num);
            dividerView = itemView.findViewById(R.id.line_comment);
            bottomContainer = itemView.findViewById(R.id.rl_bottom_comment_and_like_container);
            identificationLayout = itemView.findViewById(R.id.ul_user_identification);

            identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long userId) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", userId);
                    // Each identification tap opens a page for the tapped user or anchor through
                    // PageRouter and a scheme URL.
                    PageRouter.open(itemView.getContext(), SchemeUrls.getLevelUrl(userId));
                }

                @Override
                public void onGuardClick(long anchorId) {
                    PageRouter.open(itemView.getContext(), SchemeUrls.getGuardUrl(anchorId));
                }

                @Override
                public void onMedalClick(Context context, DataLogin login) {
                    PageRouter.open(itemView.getContext(), SchemeUrls.getMedalUrl(login.getUid(), login.getNickname()));
                }

                @Override
                public void onVipClick() {
                }
            });
        }
    }

    /**
     * Forces the placeholder view visible whenever a blank row is created.
     */
    protected static class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
            View blankView = itemView.findViewById(R.id.ll_blank_layout);
            blankView.setVisibility(View.VISIBLE);
        }
    }
}
