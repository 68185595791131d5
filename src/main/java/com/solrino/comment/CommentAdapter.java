/*
 * Feeds a RecyclerView with a comment list. Adapter position 0 is always a header row that shows
 * the total count and an optional caller-supplied header view. After it comes one row per
 * DataComment, or, when the list is empty and the empty view is enabled, a single empty-state row.
 * Layout resource ids serve directly as view types, so onCreateViewHolder inflates the type it
 * receives. Taps go out through CommentActionListener, and the mutator methods change dataList and
 * commentCount in place, then request partial rebinds with integer payloads (1 likes, 2 replies, 4
 * count header) that the three-argument onBindViewHolder handles.
 */
package com.solrino.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

public class CommentAdapter extends BaseRecyclerAdapter<DataComment> {
    private static final String TAG = "CommentAdapter";

    /**
     * Total shown in the header, kept apart from dataList because it also counts replies:
     * removeComment subtracts a comment's reply count and addResponse adds one; setCommentCount
     * stores negatives as 0.
     */
    protected int commentCount;
    private CommentActionListener actionListener;
    /**
     * These four layout ids double as view types: getItemViewType returns one of them, and
     * onCreateViewHolder inflates it directly and picks the holder class by comparing against
     * them.
     */
    private final int commentCountLayout = R.layout.item_comment_count;
    private final int commentLayout = R.layout.item_common_comment;
    private final int emptyLayout = R.layout.include_empty_view;
    private final int blankLayout = R.layout.item_blank_layout;
    protected final int viewTypeHeaderCount = 1;
    protected final int viewTypeComment = 2;
    private final int viewTypeEmpty = 3;
    protected final int viewTypeBlank = 4;
    protected boolean showEmptyView;
    /**
     * Floor in pixels for the empty row's height, raised to at least 120dp worth of pixels by
     * setEmptyConfig; it stays 0 until that method is called.
     */
    private int minHeight;
    protected Context context;
    /**
     * Optional caller view placed inside the header row's container; it is also measured to size
     * the empty row.
     */
    private View headerView;
    private boolean isDarkTheme;
    /**
     * When non-zero, this pixel height replaces the computed empty-row height.
     */
    private int fixedHeight;

    /**
     * Shows the header's comment button, whose tap goes to footerClickListener.
     */
    private boolean showMoreButton;

    public CommentAdapter(Context context, CommentActionListener listener, int fixedHeight, boolean showMoreButton) {
        this.context = context;
        this.actionListener = listener;
        this.fixedHeight = fixedHeight;
        this.showMoreButton = showMoreButton;
    }

    public CommentAdapter(Context context, CommentActionListener listener, int fixedHeight) {
        this(context, listener, fixedHeight, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because viewType is a layout id, it is inflated as is; any id other than the count,
        // empty and blank layouts gets a CommentViewHolder.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == commentCountLayout) {
            return new CommentCountViewHolder(view);
        } else if (viewType == emptyLayout) {
            return new EmptyViewHolder(view);
        } else if (viewType == blankLayout) {
            return new BlankViewHolder(view);
        } else {
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The superclass runs first; the holder's class then decides which bind routine fills it.
        super.onBindViewHolder(holder, position);
        if (holder instanceof CommentCountViewHolder) {
            bindCommentCountHeader((CommentCountViewHolder) holder, position);
        } else if (holder instanceof CommentViewHolder) {
            bindCommentItem((CommentViewHolder) holder, position);
        } else if (holder instanceof EmptyViewHolder) {
            updateEmptyViewHeight((EmptyViewHolder) holder);
        } else if (holder instanceof BlankViewHolder) {
            DisplayHelper.getInstance().applyStyle(holder.itemView, 0, isDarkTheme ? 1 : 0, true);
        }
    }

    @Override
    public int getItemCount() {
        // Header plus one row per comment; with no comments, header plus the empty row when
        // showEmptyView is set, else the header alone. Example: 3 comments give 4 rows, positions
        // 1 to 3 mapping to list indexes 0 to 2.
        return dataList != null && dataList.size() != 0 ? 1 + dataList.size() : showEmptyView ? 2 : 1;
    }

    protected void bindCommentCountHeader(CommentCountViewHolder holder, int position) {
        // A View can have only one parent, so the header view is detached from wherever an earlier
        // binding put it before being added here; otherwise addView would throw.
        if (headerView != null) {
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            holder.headerContainer.removeAllViews();
            holder.headerContainer.addView(headerView);
        }
        holder.totalCountView.setText(context.getString(R.string.common_comment_txt, NumberFormatUtils.formatCount(commentCount)));
        // Dark colors are set only when the flag is on, and the divider is widened to full width.
        if (isDarkTheme) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_1AFFFFFF));
            holder.totalCountView.setTextColor(context.getResources().getColor(R.color.white));
            ViewGroup.LayoutParams params = holder.divider.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.divider.setLayoutParams(params);
        }

        // The footer listener is read at tap time, so setFooterClickListener may be called after
        // binding.
        if (showMoreButton) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onCommentClick();
                    }
                }
            });
        } else {
            holder.commentView.setVisibility(View.GONE);
        }
    }

    private void bindCommentItem(final CommentViewHolder holder, final int position) {
        // Null for positions outside the list, in which case nothing is bound.
        final DataComment comment = getComment(position);
        if (comment != null) {
            if (comment.isGodComment()) {
                holder.wonderfulMark.setVisibility(View.VISIBLE);
            } else {
                holder.wonderfulMark.setVisibility(View.GONE);
            }
            // The avatar and the nickname both report the author through onUserClick.
            final DataLogin userInfo = comment.getUserInfo();
            if (userInfo != null) {
                holder.avatarView.setData(userInfo);
                holder.identificationLayout.setLoginData(userInfo);
                holder.nicknameView.setText(userInfo.getNickname());
                holder.nicknameView.setSingleLine(true);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onUserClick(userInfo);
                        }
                    }
                });
                holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onUserClick(userInfo);
                        }
                    }
                });
            }

            holder.contentView.setText(comment.getContent());
            bindResponses(holder, comment, position);
            holder.timeView.setText(CommentTimeFormatter.format(comment.getCreateTime()));
            bindLikeState(holder, comment);
            // Click listeners capture the position at bind time, which is why addComment and
            // removeComment rebind the rows after the one that changed.
            holder.responseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onReplyClick(comment, position);
                    }
                }
            });
            holder.likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onLikeClick(comment, position);
                    }
                    // Forwards the tap to the like icon so any click handling attached to it also
                    // runs, after the action listener has been told.
                    holder.likeIcon.performClick();
                }
            });
            // Clears any click listener on the bottom row of this holder.
            holder.bottomContainer.setOnClickListener(null);

            if (isDarkTheme) {
                applyDarkTheme(holder);
            }
        }
    }

    private void applyDarkTheme(CommentViewHolder holder) {
        holder.dividerLine.setBackgroundColor(context.getResources().getColor(R.color.color_1AFFFFFF));
        holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
        holder.responseContainer.setBackgroundResource(R.drawable.rect_2c2a2a_c6);
    }

    private void updateEmptyViewHeight(EmptyViewHolder holder) {
        int height = minHeight;
        if (headerView != null) {
            // measure(0, 0) passes UNSPECIFIED specs for both dimensions, giving the header's
            // natural height when it has not been laid out yet.
            int headerHeight = headerView.getMeasuredHeight();
            if (headerHeight == 0) {
                headerView.measure(0, 0);
                headerHeight = headerView.getMeasuredHeight();
            }
            // Fills the screen below the header: screen height minus a fixed 95dp, the header and
            // the status bar, never below minHeight. Example: a 2000px screen at density 3 (95dp =
            // 285px), a 400px header and a 75px status bar give 1240px.
            height = DensityUtils.getScreenHeight(context)
                    - DensityUtils.dip2px(context, 95.0f)
                    - headerHeight
                    - DensityUtils.getStatusBarHeight(context);
            height = height < minHeight ? minHeight : height;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = height;
        // fixedHeight takes precedence over both the computed height and minHeight.
        if (fixedHeight != 0) {
            params.height = fixedHeight;
        }
        holder.itemView.setLayoutParams(params);
    }

    private void bindResponses(CommentViewHolder holder, final DataComment comment, final int position) {
        // With no replies, the container is hidden and its listener dropped, so a recycled holder
        // shows nothing left over from its earlier comment.
        if (comment == null || comment.getChildCommentRespList() == null || comment.getChildCommentRespList().size() == 0) {
            holder.responseContainer.setVisibility(View.GONE);
            holder.responseContainer.setOnClickListener(null);
            return;
        }
        // Holders are recycled, so old reply rows are removed before new ones are added; without
        // this they would pile up on each bind.
        holder.responseContainer.removeAllViews();
        holder.responseContainer.setVisibility(View.VISIBLE);
        // Taps on the container outside the reply rows report onResponseClick with the parent
        // comment.
        holder.responseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onResponseClick(comment, position);
                }
            }
        });
        // Used both as extra line spacing inside each reply and as the top and bottom margins
        // between rows.
        int lineSpacing = DensityUtils.dip2px(context, 3.0f);
        List<DataComment> responses = comment.getChildCommentRespList();
        for (int i = 0; i < responses.size(); i++) {
            DataComment response = responses.get(i);
            final DataLogin userInfo = response.getUserInfo();
            if (userInfo != null) {
                TextView textView = new TextView(context);
                textView.setTextColor(isDarkTheme
                        ? context.getResources().getColor(R.color.white)
                        : Color.parseColor("#4D4848"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setLineSpacing(lineSpacing, 1);

                String nickname = userInfo.getNickname();
                final DataLogin parentUserInfo = response.getParentUserInfo();
                String text;
                // Without a reply target, the text is nickname, a full-width colon, then content;
                // otherwise a string resource formats the nickname, the target's nickname and the
                // content.
                if (parentUserInfo == null) {
                    text = nickname + "：" + response.getContent();
                } else {
                    text = context.getResources().getString(
                            R.string.base_comment_reply_third_text,
                            nickname,
                            parentUserInfo.getNickname(),
                            response.getContent());
                }

                // In the plain case the name span also covers the colon. Example: nickname "Ann"
                // and content "hi" give "Ann：hi", with name span [0, 4) and content span [4, 6).
                int nicknameLen = nickname.length();
                if (parentUserInfo == null) {
                    nicknameLen += 1;
                }
                SpannableString ss = new SpannableString(text);

                View.OnClickListener spanClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onUserClick(userInfo);
                        }
                    }
                };
                // The same range gets a click span, an underline remover and the link color, so
                // the name looks and acts like a link.
                ss.setSpan(new GuardedClickSpan(spanClickListener), 0, nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new NoUnderlineSpan(), 0, nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int linkColor = Color.parseColor("#7FA6FA");
                ss.setSpan(new ForegroundColorSpan(linkColor), 0, nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (parentUserInfo != null) {
                    String replyStr = context.getString(R.string.common_response);
                    // These offsets assume the formatted resource puts the common_response text
                    // straight after the nickname, and the target span, starting there, covers two
                    // more characters than the target nickname; if the resource text changes, they
                    // must too. Example: a 3-char nickname, a 2-char reply word and a 2-char
                    // target give parentEnd 5 and parentNicknameEnd 9, with content from 9 to the
                    // end.
                    int parentEnd = nickname.length() + replyStr.length();
                    int parentNicknameEnd = nickname.length() + replyStr.length() + 2 + parentUserInfo.getNickname().length();

                    View.OnClickListener parentClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onUserClick(parentUserInfo);
                            }
                        }
                    };
                    ss.setSpan(new GuardedClickSpan(parentClickListener), parentEnd, parentNicknameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new NoUnderlineSpan(), parentEnd, parentNicknameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkColor = Color.parseColor("#7FA6FA");
                    ss.setSpan(new ForegroundColorSpan(linkColor), parentEnd, parentNicknameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The reply text reports onResponseClick too, because a TextView with a
                    // movement method takes its own touches and they would not reach the
                    // container's listener.
                    View.OnClickListener contentClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onResponseClick(comment, position);
                            }
                        }
                    };
                    ss.setSpan(new GuardedClickSpan(contentClickListener), parentNicknameEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new NoUnderlineSpan(), parentNicknameEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int textColor = isDarkTheme
                            ? context.getResources().getColor(R.color.color_FFFFFF)
                            : context.getResources().getColor(R.color.color_4D4848);
                    ss.setSpan(new ForegroundColorSpan(textColor), parentNicknameEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    View.OnClickListener contentClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onResponseClick(comment, position);
                            }
                        }
                    };
                    ss.setSpan(new GuardedClickSpan(contentClickListener), nickname.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new NoUnderlineSpan(), nickname.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int textColor = isDarkTheme ? Color.parseColor("#ffffff") : Color.parseColor("#4D4848");
                    ss.setSpan(new ForegroundColorSpan(textColor), nickname.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(ss);
                // LinkMovementMethod makes the click spans respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, lineSpacing, 0, lineSpacing);
                textView.setLayoutParams(params);
                // Appending keeps replies in list order; rows whose author is null are skipped.
                holder.responseContainer.addView(textView);
            }
        }
        // This link row depends on the comment's total reply count, not on how many replies were
        // listed above.
        if (comment.getCommentCount() > 2) {
            TextView responseView = new TextView(context);
            int color = Color.parseColor("#7FA6FA");
            responseView.setTextColor(color);
            responseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            responseView.setLineSpacing(lineSpacing, 1);
            responseView.setText(String.format(context.getString(R.string.check_all_comment_response), NumberFormatUtils.formatCount(comment.getCommentCount())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, lineSpacing, 0, lineSpacing);
            responseView.setLayoutParams(params);
            holder.responseContainer.addView(responseView);
        }
    }

    private void bindLikeState(CommentViewHolder holder, DataComment comment) {
        // An isLiked of 1 draws the liked state and any other value the unliked one; a like count
        // below 1 leaves the count text empty instead of showing 0.
        if (comment.getIsLiked() == 1) {
            holder.likeIcon.setImageResource(R.drawable.icon_praise_small_comment_details_s);
            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            holder.likeIcon.setImageResource(R.drawable.icon_praise_small_comment_details_n);
            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
        int likeCount = comment.getLikeCount();
        if (likeCount < 1) {
            holder.likeCountView.setText("");
        } else {
            holder.likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
        }
    }

    /**
     * Negative counts are stored as 0.
     */
    public void setCommentCount(int count) {
        commentCount = count < 0 ? 0 : count;
    }

    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // Payload codes: 1 redraws only the like views, 2 only the reply list, 4 only the header
        // count. Only the first payload is read, and other values or holder types leave the row
        // unchanged.
        if (!payloads.isEmpty()) {
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder commentHolder = (CommentViewHolder) holder;
                DataComment comment = getComment(position);
                Object payload = payloads.get(0);
                if (payload instanceof Integer) {
                    int payloadValue = (int) payload;
                    if (payloadValue == 1) {
                        bindLikeState(commentHolder, comment);
                    } else if (payloadValue == 2) {
                        bindResponses(commentHolder, comment, position);
                    }
                }
            } else if (holder instanceof CommentCountViewHolder) {
                CommentCountViewHolder countHolder = (CommentCountViewHolder) holder;
                Object payload = payloads.get(0);
                if (payload instanceof Integer) {
                    int payloadValue = (int) payload;
                    if (payloadValue == 4) {
                        countHolder.totalCountView.setText(context.getString(R.string.common_comment_txt, NumberFormatUtils.formatCount(commentCount)));
                    }
                }
            }
        } else {
            // An empty payload list asks for a full rebind, which is left to the superclass.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the count header.
        if (position == 0) {
            return commentCountLayout;
        }
        // With comments, or with the empty view off, the last row becomes a blank spacer when its
        // comment has id -1, otherwise a normal comment row. Example: with 3 comments, position 3
        // holding id -1 gives blankLayout.
        if (dataList != null && dataList.size() != 0 || !showEmptyView) {
            return (dataList.size() > 0 && position == getItemCount() - 1 && getComment(position).getCommentId() == -1)
                    ? blankLayout : commentLayout;
        }
        return emptyLayout;
    }

    public void removeComment(int position) {
        // position is an adapter position; the header offset is removed to index dataList, and
        // out-of-range values do nothing.
        int pos = position - getHeaderCount();
        if (pos >= 0 && pos < dataList.size()) {
            DataComment comment = dataList.remove(pos);
            // The total drops by the comment and all its replies, floored at 0. Example: a total
            // of 10 minus a comment with 3 replies gives 6.
            commentCount = commentCount - 1 - comment.getCommentCount();
            if (commentCount < 0) {
                commentCount = 0;
            }
            // With the empty view on, the empty row takes the last comment's place, as in addComment.
            if (showEmptyView && dataList.size() == 0) {
                notifyItemChanged(position);
            } else {
                notifyItemRemoved(position);
            }
            // Refreshes the header count and rebinds the following rows so their captured
            // positions stay current.
            notifyCommentCountChanged();
            notifyItemRangeChanged(position, dataList.size() - 1);
        }
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    public void updateLikeStatus(boolean isLiked, int position) {
        // Adjusts the flag and count locally, then redraws only the like views through payload 1;
        // a header or out-of-range position is ignored.
        DataComment comment = getComment(position);
        if (comment != null) {
            int likeCount = comment.getLikeCount();
            if (isLiked) {
                comment.setIsLiked(1);
                comment.setLikeCount(likeCount + 1);
            } else {
                comment.setIsLiked(0);
                comment.setLikeCount(likeCount - 1);
            }
            notifyItemChanged(position, 1);
        }
    }

    public void addResponse(DataComment response, int position) {
        // The new reply goes to index 0 so it is listed first; the header total and the comment's
        // own reply count each grow by one, then payload 2 redraws the replies and payload 4 the
        // header.
        DataComment comment = getComment(position);
        if (comment != null) {
            if (comment.getChildCommentRespList() != null) {
                comment.getChildCommentRespList().add(0, response);
            } else {
                List<DataComment> responses = new ArrayList<>();
                responses.add(0, response);
                comment.setChildCommentRespList(responses);
            }
            notifyItemChanged(position, 2);
            commentCount++;
            comment.setCommentCount(comment.getCommentCount() + 1);
            notifyCommentCountChanged();
        }
    }

    public void addComment(DataComment comment) {
        // New comments go to the top, which is adapter position 1, right below the header.
        dataList.add(0, comment);
        commentCount++;
        try {
            if (showEmptyView) {
                // When this is the first comment and the empty row was showing, that row at
                // position 1 turns into the comment, so the row count stays 2 and a change is sent
                // instead of an insert.
                if (dataList.size() == 1) {
                    notifyItemRangeChanged(getHeaderCount(), 1);
                } else {
                    notifyItemInserted(getHeaderCount());
                }
                notifyCommentCountChanged();
                // Rows below the new one are rebound so their captured positions move down by one.
                if (dataList.size() >= 2) {
                    notifyItemRangeChanged(getHeaderCount() + 1, dataList.size());
                }
            } else {
                notifyItemInserted(1);
                notifyCommentCountChanged();
                if (dataList.size() >= 2) {
                    notifyItemRangeChanged(getHeaderCount() + 1, dataList.size());
                }
            }
        } catch (Exception e) {
            // Notification failures are logged and swallowed; the comment stays in dataList and
            // commentCount stays incremented.
            AppLog.logLiveCommon(TAG, "CommentAdapter notify err :" + e.getMessage());
            e.printStackTrace();
        }
    }

    protected void notifyCommentCountChanged() {
        // Payload 4 makes the three-argument bind redraw only the header's count text.
        notifyItemChanged(0, 4);
    }

    public void setComments(List<DataComment> comments) {
        // Both lists must be non-null; the existing list object is refilled rather than replaced,
        // and commentCount is left to setCommentCount.
        if (dataList != null && comments != null) {
            dataList.clear();
            dataList.addAll(comments);
            notifyItemRangeChanged(getHeaderCount(), dataList.size());
            notifyCommentCountChanged();
        }
    }

    public void setEmptyConfig(boolean show, int min) {
        showEmptyView = show;
        minHeight = min;
        // min is taken in pixels and raised to 120dp worth of pixels. Example: at density 3, 120dp
        // is 360px, so a min of 200 becomes 360.
        int minHeightPx = DensityUtils.dip2px(context, 120.0f);
        if (minHeight < minHeightPx) {
            minHeight = minHeightPx;
        }
    }

    public DataComment getComment(int position) {
        if (dataList != null) {
            // Subtracting the header maps adapter positions to list indexes; the header, the empty
            // row and out-of-range positions give null.
            int pos = position - getHeaderCount();
            if (pos >= 0 && pos < dataList.size()) {
                return dataList.get(pos);
            }
        }
        return null;
    }

    /**
     * Read during binding, so it affects only rows bound after the call.
     */
    public void setDarkTheme(boolean isDarkTheme) {
        this.isDarkTheme = isDarkTheme;
    }

    private FooterClickListener footerClickListener;

    public interface FooterClickListener {
        void onCommentClick();
    }

    public void setFooterClickListener(FooterClickListener listener) {
        this.footerClickListener = listener;
    }

    /**
     * getItemCount, getItemViewType and addComment's notifyItemInserted(1) each count one header
     * row themselves, so this value must stay in step with them.
     */
    public int getHeaderCount() {
        return 1;
    }

    /**
     * Holder for the spacer row; it makes the blank layout visible.
     */
    protected static class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ll_blank_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the empty-state row; it makes the empty view visible, and updateEmptyViewHeight
     * sets its height on each bind.
     */
    protected static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
    }

    public static class CommentCountViewHolder extends RecyclerView.ViewHolder {
        FrameLayout headerContainer;
        public TextView totalCountView;
        public View divider;
        private TextView commentView;

        public CommentCountViewHolder(View view) {
            super(view);
            headerContainer = view.findViewById(R.id.fl_extral_header_view_container);
            totalCountView = view.findViewById(R.id.tv_total_comment_count);
            divider = view.findViewById(R.id.line_comment);
            commentView = view.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Holds every view that a comment row binds; taps in the identification layout open level,
     * guard and medal pages through PageRouter, using scheme URLs built from the user's id and,
     * for medals, nickname.
     */
    protected static class CommentViewHolder extends RecyclerView.ViewHolder {
        WonderfulCommentMarkView wonderfulMark;
        AvatarImageView avatarView;
        TextView nicknameView;
        TextView contentView;
        LinearLayout responseContainer;
        TextView timeView;
        ImageView responseIcon;
        View likeContainer;
        ImageView likeIcon;
        TextView likeCountView;
        View dividerLine;
        View bottomContainer;
        UserIdentificationInfoLayout identificationLayout;

        public CommentViewHolder(View view) {
            super(view);
            wonderfulMark = view.findViewById(R.id.wcmv_wonderful_comment_view);
            avatarView = view.findViewById(R.id.iv_comment_user_avatar);
            nicknameView = view.findViewById(R.id.tv_comment_user_nickname);
            contentView = view.findViewById(R.id.tv_comment_content);
            responseContainer = view.findViewById(R.id.ll_comment_response_container);
            timeView = view.findViewById(R.id.tv_comment_publish_time);
            responseIcon = view.findViewById(R.id.iv_comment_response);
            likeContainer = view.findViewById(R.id.ll_comment_like_container);
            likeIcon = view.findViewById(R.id.iv_comment_like_icon);
            likeCountView = view.findViewById(R.id.tv_comment_like_num);
            dividerLine = view.findViewById(R.id.line_comment);
            bottomContainer = view.findViewById(R.id.rl_bottom_comment_and_like_container);
            identificationLayout = view.findViewById(R.id.ul_user_identification);
            identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long uid) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", uid);
                    PageRouter.open(view.getContext(), SchemeUrls.getUserLevelCenterSchemeUrl(uid));
                }

                @Override
                public void onVipClick() {
                }

                @Override
                public void onGuardClick(long uid) {
                    PageRouter.open(view.getContext(), SchemeUrls.getGuardianGroupSchemeUrl(uid));
                }

                @Override
                public void onMedalClick(Context context, DataLogin userInfo) {
                    PageRouter.open(view.getContext(), SchemeUrls.getUserMedalListSchemeUrl(userInfo.getUid(), userInfo.getNickname()));
                }
            });
        }
    }
}
