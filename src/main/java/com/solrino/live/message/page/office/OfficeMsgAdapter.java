/*
 * Binds each official message to a row showing its date, the sender's avatar, link-aware text, an
 * optional picture, and click and long-press actions. For every bind the message content is split
 * by MessageConverHelper into DataSuperLink segments, kept in one list that is cleared and
 * refilled per row. buildLinkText joins the segment texts and puts clickable, underline-free,
 * coloured spans over segments that have a URI. Span clicks go to the registered
 * OnLinkClickListener, taps on the text or picture route to the item's content URL, and a long
 * press copies the raw content.
 */
package com.solrino.live.message.page.office;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.base.bean.data.DataSuperLink;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.message.MessageConverHelper;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.library.base.adapter.holder.BaseViewHolder;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class OfficeMsgAdapter extends BaseRecyclerAdapter<DataOfficalMessageDetail> {

    private final String TAG = "MessageListAdapter";

    /**
     * Set by the activity just before setData; while it is null, convert returns before filling a
     * row.
     */
    private DataLogin sender;
    /**
     * Scratch list reused across rows. Its contents are valid only within one convert call, and
     * the spans hold the link objects, not the list.
     */
    private List<DataSuperLink> superLinks;
    private OnLinkClickListener linkClickListener;

    public OfficeMsgAdapter(Context context, int layoutId, List<DataOfficalMessageDetail> datas) {
        super(context, layoutId, datas);
        superLinks = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder holder, final DataOfficalMessageDetail item, int position) {
        // Display fields come from items.get(position), while the click and long-press handlers
        // use the item parameter.
        final DataOfficalMessageDetail item2 = items.get(position);
        if (item2 == null || sender == null) {
            return;
        }

        holder.setText(R.id.tv_message_date, DateUtils.formatTime(item2.getSendTime()));

        // set data
        final AvatarImageView avatarImg = (AvatarImageView) holder.getView(R.id.iv_message_left_head);
        avatarImg.setData(sender);
        // reset the links parsed for the previous item
        if (superLinks != null) {
            superLinks.clear();
        }
        AppLog.logLiveCommon(TAG, "msgContent: " + item2.getContent());
        MessageConverHelper.splitLinks(item2.getContent(), superLinks, "", "", "");

        TextView messageTextView = (TextView) holder.getView(R.id.tv_message_content_txt);
        // ClickableSpans receive taps only when the TextView uses LinkMovementMethod.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // When splitting yields no segments, the text is set empty even if the message has
        // content.
        if (superLinks != null && superLinks.size() > 0) {
            holder.setText(R.id.tv_message_content_txt, buildLinkText(superLinks));
        } else {
            holder.setText(R.id.tv_message_content_txt, "");
        }

        // Visibility is set in both branches because recycled rows keep the previous item's state.
        if (!TextUtils.isEmpty(item2.getPictureUrl())) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_message_content_img);
            ImageLoaderUtils.loadImage(item2.getPictureUrl(), iv, R.drawable.video_bg_middle_placeholder);
            holder.setVisible(R.id.iv_message_content_img, true);
        } else {
            holder.setVisible(R.id.iv_message_content_img, false);
        }

        holder.setOnClickListener(R.id.tv_message_content_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContentUrl(item);
            }
        });

        holder.setOnClickListener(R.id.iv_message_content_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContentUrl(item);
            }
        });

        // Returning true consumes the long press. The copy uses the raw content, not the joined
        // segment text.
        holder.setOnLongClickListener(R.id.ll_msg_content, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //need to copy to clipboar.
                ClipboardUtils.copyText(AppManager.getInstance().getContext(), item.getContent());
                ToastUtils.show(AppManager.getInstance().getResString(R.string.copy_uid_to_cliboad));
                EventTracker.report(AppManager.getInstance().getContext(), "click_myresume_mymessage_copysuccess");
                return true;
            }
        });
    }

    /**
     * Passes the message's content URL to the router, then reports a click event.
     */
    private void openContentUrl(DataOfficalMessageDetail item) {
        String contentUrl = item.getContentUrl();
        PageRouter.route(context, contentUrl);

        EventTracker.report(AppManager.getInstance().getContext(), "click_myresume_mymessage_messageid");
    }

    public void setSender(DataLogin sender) {
        this.sender = sender;
    }

    /**
     * Offsets follow the order of the first loop. For segments "Hi " (no URI), "here" (URI) and
     * "!", the text is "Hi here!", len moves 0 to 3 to 7 to 8, and the spans cover 3 to 7.
     * Empty-text segments add 0 in both loops.
     */
    private SpannableString buildLinkText(List<DataSuperLink> links) {
        StringBuilder text = new StringBuilder("");
        for (final DataSuperLink link : links) {
            if (!TextUtils.isEmpty(link.getTxt())) {
                text.append(link.getTxt());
            }
        }
        SpannableString spannableString = new SpannableString(text.toString());
        int len = 0;
        for (final DataSuperLink link : links) {
            if (!TextUtils.isEmpty(link.getUri())) {
                int nlen = link.getTxt().length();
                // Each span captures its own link, and the listener is read at click time, so
                // setting it after binding still works.
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (linkClickListener != null) {
                            linkClickListener.onLinkClick(link.getUri());
                        }
                    }
                };
                spannableString.setSpan(span, len, len + nlen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
                spannableString.setSpan(noUnderlineSpan, len, len + nlen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan fgSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_7FA6FA));
                spannableString.setSpan(fgSpan, len, len + nlen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            len += link.getTxt().length();
        }
        return spannableString;
    }

    public void setLinkClickListener(OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    /**
     * Receives the URI of the tapped link span.
     */
    public interface OnLinkClickListener {
        void onLinkClick(String jumpUrl);
    }
}
