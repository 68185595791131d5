/*
 * Binds chat messages into rows that show the sender's level, nickname and a one-line preview of
 * the message. Once there are more than three messages it reports an endless item count, so the
 * list can keep scrolling round. Each row is filled in bindClickListeners, which maps the adapter
 * position back onto the message list by modulo, parses the stored content with ChatMsgParser and
 * picks the preview by message type. The line height measured from the first created row is shared
 * by all rows and handed to the text formatter.
 */
package com.solrino.base.view.onlinechat;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataChatMsg;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.base.im.chat.ChatMsgParser;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.LevelTextView;
import com.solrino.live.network.entity.data.DataLogin;

public class OnlineChatCommentAdapter extends FooterRecyclerAdapter<DataChatMsg> {
    /**
     * Looked up once from ServiceLocator; when it is null, text messages leave the content view
     * untouched.
     */
    private ChatRoomNavigator textFormatter;
    /**
     * Set once by the first CommentViewHolder and then reused for every text message this adapter
     * binds.
     */
    private int lineHeight;

    public OnlineChatCommentAdapter() {
        textFormatter = ServiceLocator.getInstance().getImModuleService();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                           ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.online_chat_comment_item, parent,
                false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder vh, int position, int realPosition) {
        super.bindClickListeners(vh, position, realPosition);

        CommentViewHolder cvh = (CommentViewHolder) vh;
        if (items == null || items.size() == 0) {
            return;
        }

        // Wraps the position around the list: with 5 messages, real position 12 shows message 12 %
        // 5 = 2. This is what lets getDataSize report Integer.MAX_VALUE.
        DataChatMsg dataMsg = getItem(realPosition % items.size());
        if (dataMsg == null) {
            return;
        }
        Context context = cvh.contentText.getContext();
        DataChatMsgContent item = ChatMsgParser.parse(dataMsg.getContent());
        if (item == null) {
            return;
        }

        DataLogin user = item.getUserInfo();
        cvh.levelText.setData(user.getUid(), user.getLevel());
        cvh.nameText.setText(String.format("%s：", user.getNicknameFormat()));

        // Text messages go through the formatter, types 2, 3 and 4 show fixed strings from
        // resources, and type 6 shows the shared session's copywriting. Any other type, or a
        // missing formatter or dynamic content, leaves whatever text the recycled row already
        // held.
        switch (item.getMsgType()) {
            case 1:
                DataChatTxtMsgContent content = item.getTxtContentResp();
                if (textFormatter != null) {
                    cvh.contentText.setText(textFormatter.formatMessageText(content.getContent(), lineHeight));
                }
                break;
            case 3:
                cvh.contentText.setText(context.getString(R.string.online_chat_comment_audio));
                break;
            case 2:
                cvh.contentText.setText(context.getString(R.string.online_chat_comment_img));
                break;
            case 4:
                cvh.contentText.setText(context.getString(R.string.online_chat_comment_video));
                break;
            case 6:
                ShareTimelineTypeItemResp dynamicContent = item.getDynamicContentResp();
                if (dynamicContent != null) {
                    cvh.contentText.setText(dynamicContent.getSessionCopywriting());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getDataSize() {
        if (items == null) {
            return 0;
        }

        // More than three messages turns the list into an endless loop by reporting
        // Integer.MAX_VALUE; three or fewer are shown once each.
        return items.size() > 3 ? Integer.MAX_VALUE : items.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView contentText;
        LevelTextView levelText;

        public CommentViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            contentText = (TextView) itemView.findViewById(R.id.comment_tv);
            levelText = (LevelTextView) itemView.findViewById(R.id.level_tv);

            // Only the first holder measures, since every row inflates the same layout.
            if (lineHeight == 0) {
                lineHeight = measureLineHeight(contentText);
            }
        }
    }

    public static int measureLineHeight(TextView textView) {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // Ascent is negative above the baseline, so descent - ascent is the full line height; e.g.
        // ascent -30 and descent 8 give 38 px.
        return (int) (fm.descent - fm.ascent);
    }
}
