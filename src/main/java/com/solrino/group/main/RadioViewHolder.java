/*
 * Binds radio-drama entries from TimelineItemResp.getRadioDramaResp into the
 * group_item_f_novel_radio row, and it serves as the base for NovelViewHolder. If the first
 * comment has text, the row shows it, ellipsized and followed by a quote image, with its author
 * and a like button. Otherwise it shows the description and the owner. The constructor computes
 * the pixel sizes, installs the row click listener and wires the like button once. The like button
 * works on the DataComment that bindFirstComment stores as its tag. Subclasses reuse the protected
 * helpers and override onItemClick.
 */
package com.solrino.group.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ImageStateListener;
import com.solrino.base.view.SparkButton;
import com.solrino.dynamic.DynamicLikeHelper;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

class RadioViewHolder extends BaseViewHolder {

    /**
     * This placeholder text is appended to the comment, and its characters are then covered by an
     * ImageSpan that draws the quote icon.
     */
    private static final String quoteMarker = "COMMA";
    /**
     * Item index = adapter position - 2, because two header rows come first.
     */
    private static final int headerCount = 2;
    private final int textMaxWidth;
    protected final int coverWidth;
    private int commentIconSize;
    private Context context;
    protected final String sourcePage;

    public RadioViewHolder(LayoutInflater inflater, ViewGroup parent,
                           FooterRecyclerAdapter adapter, String sourcePage) {
        super(inflater.inflate(R.layout.group_item_f_novel_radio, parent, false), adapter);
        this.sourcePage = sourcePage;
        context = parent.getContext();
        // Ellipsis width = 3 x (screen width - 181 dp) - 25 dp. On a 1080 px screen at density 3
        // this is 3 x (1080 - 543) - 75 = 1536 px.
        textMaxWidth = 3 * (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 181))
                - DensityUtils.dip2px(context, 25);
        coverWidth = DensityUtils.dip2px(context, 95);
        commentIconSize = DensityUtils.dip2px(parent.getContext(), 14);

        // Each click runs onItemClick first and then logs the radio event, and subclasses that
        // override onItemClick keep this order.
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onItemClick(v, itemAt(adapter));
                EventTracker.onEvent(context, "um_event_click_radio_index_group_page");
            }
        });
        bindLikeButton();
    }

    private Object itemAt(FooterRecyclerAdapter adapter) {
        return adapter.getItem(getAdapterPosition() - headerCount);
    }

    /**
     * The cast below holds because radioDramaOf returns non-null only for a TimelineItemResp.
     */
    protected void onItemClick(View v, Object item) {
        final DataRadioDrama radioDrama = radioDramaOf(item);
        if (radioDrama != null) {
            ServiceLocator.getInstance().getExtraService().openRadioDrama(v.getContext(), radioDrama.getRadioDramaId());
            GroupDiscoverTracker.trackTimelineClick(((TimelineItemResp) item));
        }
    }

    /**
     * Wiring happens once per holder. Tapping the count text forwards to the button. The button's
     * camera-state callback likes the DataComment stored in its tag by bindFirstComment, and with
     * no such tag it unchecks itself. The photo and mike callbacks do nothing.
     */
    private void bindLikeButton() {
        final TextView likeCount = (TextView) findView(R.id.tv_like);
        final SparkButton likeButton = (SparkButton) findView(R.id.iv_like);
        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞文本
                likeButton.performClick();
            }
        });
        likeButton.setEventListener(new ImageStateListener() {
            @Override public void updatePhotoState(ImageView view, boolean checked) {}
            @Override public void updateMikeState(ImageView view, boolean checked) {}

            @Override public void updateCameraState(ImageView view, boolean checked) {
                //点赞button
                final Object object = likeButton.getTag();
                if (object instanceof DataComment) {//点赞
                    DynamicLikeHelper.likeComment(
                            sourcePage, (DataComment) object,
                            likeButton,
                            likeCount);
                } else {
                    // Without a bound comment there is nothing to like, so the checked state is
                    // reset.
                    likeButton.setChecked(false);
                }
            }
        });
    }

    @Override
    public void setItem(Object object) {
        DataRadioDrama resp = radioDramaOf(object);
        // Returns before binding when the object has no radio-drama part.
        if (resp == null) return;

        //评论
        final String comment = bindFirstComment(resp.getCommentRespList());

        //有回复用一个文本框，无回复用两个文本框
        final boolean hasReply = !TextUtils.isEmpty(comment);
        final TextView repTextView = (TextView) findView(R.id.tv_content);

        // The comment text replaces the description in tv_content, and bindFirstComment has
        // already bound the commenter as the user.
        if (hasReply) {//有回复 用一个TextView,标题为回复内容,且显示逗号
            bindQuotedText(comment, repTextView);
        } else {//无回复用两个TextView,标题为标题
            //简介
            repTextView.setText(resp.getDesc());
            //用户信息
            bindUser(resp.getOwnerResp());
        }

        //标题
        setText(R.id.tv_title, resp.getTitle());

        //封面
        ImageLoader.getInstance().loadImage(
                (ImageView) findView(R.id.view_cover),
                resp.getCoverPic(),
                R.drawable.bg_small_placeholder,
                coverWidth,
                coverWidth);

        //评论
        bindCommentCount(resp.getCommentCount(), resp.getCommentPic());
        //图标
        bindIcons(resp.getIconUrlList());
    }

    /**
     * The icon list is handed unchanged to the GroupFindIconsLayout in icon_layout.
     */
    protected void bindIcons(List<DataRoomCoverIcon> icons) {
        final GroupFindIconsLayout iconsLayout = ((GroupFindIconsLayout) findView(R.id.icon_layout));
        iconsLayout.setData(icons);
    }

    /**
     * Sets the formatted count and loads the comment icon as a 14 dp square, with the default
     * comment drawable as placeholder.
     */
    protected void bindCommentCount(long count, String url) {
        setText(R.id.tv_comment_number, NumberFormatter.format(count));//评论
        ImageLoader.getInstance().loadImage(//评论图标
                (ImageView) findView(R.id.iv_comment),
                url,
                R.drawable.group_icon_find_comment_default,
                commentIconSize, commentIconSize);
    }

    //返回第一条回复的内容
    protected String bindFirstComment(List<DataComment> commentList) {
        // Only the first list entry is read. Its author, text, like count and liked flag are
        // collected, and the entry itself becomes the like button's tag. A null first entry clears
        // the tag.
        final SparkButton likeButton = (SparkButton) findView(R.id.iv_like);
        String comment = null;
        long count = 0;
        boolean liked = false;
        DataLogin user = null;
        if (commentList != null && commentList.size() > 0) {
            final DataComment data = commentList.get(0);
            if (data != null) {
                user = data.getUserInfo();
                comment = data.getContent();
                likeButton.setTag(data);
                count = data.getLikeCount();
                liked = data.isLiked();
            } else {
                likeButton.setTag(null);
            }
        }

        // A reply counts only when the text is non-empty. A first comment with empty content still
        // sets the tag, but the like group stays hidden.
        final boolean reply = !TextUtils.isEmpty(comment);
        if (reply) {
            //用户名
            bindUser(user);
            //点赞
            setText(R.id.tv_like, count > 0 ? String.valueOf(count) : ResourceUtils.getString(likeButton.getContext(), R.string.common_zan));
            likeButton.setChecked(liked);
        }

        // The like group and the left comma are visible only when there is a reply, so they are
        // hidden again on recycled rows without one.
        setVisible(R.id.like_group, reply);
        setVisible(R.id.left_comma, reply);

        return comment;
    }

    protected void bindUser(DataLogin user) {
        final AvatarImageView userImage = (AvatarImageView) findView(R.id.iv_avatar);
        //用户头像
        userImage.setData(user);
        //用户名
        setText(R.id.tv_nickname, null != user ? user.getNickname() : "");

    }

    //文本出现带”逗号“
    protected void bindQuotedText(String commentText, TextView textView) {
        // The paint's size is set from the view's own text size so that ellipsize measures the
        // text as it will be drawn.
        TextPaint paint = textView.getPaint();
        paint.setTextSize(textView.getTextSize());
        CharSequence enlipseStr = TextUtils.ellipsize(commentText,
                paint, textMaxWidth, TextUtils.TruncateAt.END);
        // For example, "hello" becomes "helloCOMMA" with length 10, and the span covers indices 5
        // to 10, so the marker text is drawn as the quote image.
        SpannableString spanString = new SpannableString(enlipseStr + quoteMarker);
        int length = spanString.length();
        Drawable d = textView.getResources()
                .getDrawable(R.drawable.group_icon_dynamic_quotes_right);
        // ImageSpan draws using the drawable's bounds, so a 12 x 10 dp size is set before the span
        // is attached.
        d.setBounds(0, 0,
                DensityUtils.dip2px(textView.getContext(), 12),
                DensityUtils.dip2px(textView.getContext(), 10));
        spanString.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                length - quoteMarker.length(), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * Yields null for non-timeline objects and for timeline items with no radio-drama part.
     */
    private DataRadioDrama radioDramaOf(Object object) {
        if (!(object instanceof TimelineItemResp)) return null;
        return ((TimelineItemResp) object).getRadioDramaResp();
    }
}
