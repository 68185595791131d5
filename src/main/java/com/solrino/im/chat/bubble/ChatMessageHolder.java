/*
 * Base for every chat row. It inflates the subclass's bubble layout into the shared container, and
 * on each bind it decides whether the row shows a date header above the message.
 */
package com.solrino.im.chat.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.library.utils.density.DateUtils;

/**
 * 消息item的ViewHolder基类
 *
 */
public abstract class ChatMessageHolder extends RecyclerView.ViewHolder {

    protected Context context;
    public final LayoutInflater inflater;
    private TextView dateView;

    ChatMessageHolder(View view, LayoutInflater inflater) {
        super(view);
        context = view.getContext();
        this.inflater = inflater;
        // Calls getLayoutId() from the constructor, before subclass fields are initialized, so
        // overrides must return a constant.
        initViews();
    }

    private void initViews() {
        FrameLayout container = itemView.findViewById(R.id.fl_container);
        if (inflater != null) {
            container.addView(inflater.inflate(getLayoutId(), container, false));

            dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * 返回layout资源id
     */
    public abstract int getLayoutId();

    public void bindMessage(DataChatMsgContent content, int position, long preTimestamp) {
        // The header appears on the first row, or when this message is more than five minutes
        // after preTimestamp. A gap of 301000 ms shows it; a gap of exactly 300000 ms does not.
        if (position == 0 || isTimeGapExceeded(content, preTimestamp)) {
            // A zero create time falls back to the client message id, which is then formatted as a
            // timestamp.
            long clientId = content.getCreateTime();
            if (clientId == 0) {
                clientId = content.getClientMsgId();
            }
            dateView.setText(DateUtils.formatSmartDate(context, clientId));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }
    }

    private boolean isTimeGapExceeded(DataChatMsgContent content, long preTimestamp) {
        long createTime = content.getCreateTime();
        if (createTime == 0) {
            createTime = content.getClientMsgId();
        }
        return createTime - preTimestamp > 5 * 60 * 1000L;
    }
}
