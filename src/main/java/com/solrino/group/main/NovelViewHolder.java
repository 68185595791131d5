/*
 * Binds novel entries, taken from TimelineItemResp.getNovelResp, using the layout and binding
 * helpers of RadioViewHolder. The row shows either the first comment with a quote mark or the
 * novel's introduction and author. It always shows the title, square cover, comment count and
 * icons. Only onItemClick is overridden, to open the novel detail. The parent's click listener
 * calls onItemClick and then logs its own radio event, so each novel click records both events.
 */
package com.solrino.group.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.group.R;

class NovelViewHolder extends RadioViewHolder {

    /**
     * This class keeps its own context because the parent's context field is private.
     */
    private Context context;

    public NovelViewHolder(LayoutInflater inflater, ViewGroup parent,
                           FooterRecyclerAdapter adapter, String sourcePage) {
        super(inflater, parent, adapter, sourcePage);
        context = parent.getContext();
    }

    @Override
    public void setItem(Object object) {
        DataNovelDetailWithUserInfo resp = novelOf(object);
        // Returns before binding when the object is not a timeline item or has no novel part.
        if (resp == null) return;

        //评论
        final String comment = bindFirstComment(resp.getCommentRespList());

        //有回复用一个文本框，无回复用两个文本框
        final boolean hasReply = !TextUtils.isEmpty(comment);
        // When the first comment has text, bindFirstComment has already put the commenter's avatar
        // and name in place. Only the no-comment branch binds the novel's author.
        final TextView repTextView = (TextView) findView(R.id.tv_content);

        // The comment text replaces the introduction in tv_content and ends with the quote image.
        if (hasReply) {//有回复 用一个TextView,标题为回复内容,且显示逗号
            bindQuotedText(comment, repTextView);
        } else {//无回复用两个TextView,标题为标题
            //简介
            repTextView.setText(resp.getIntroduce());
            //用户信息
            bindUser(resp.getUserResp());
        }

        //标题
        setText(R.id.tv_title, resp.getTitle());

        //封面
        ImageLoader.getInstance().loadImage(
                (ImageView) findView(R.id.view_cover),
                resp.getCoverPicUrl(),
                R.drawable.bg_small_placeholder,
                coverWidth,
                coverWidth);

        //评论
        bindCommentCount(resp.getCommentCount(), resp.getCommentPic());
        //图标
        bindIcons(resp.getIconUrlList());
    }

    /**
     * Yields null for non-timeline objects and for timeline items with no novel part.
     */
    private DataNovelDetailWithUserInfo novelOf(Object object) {
        if (!(object instanceof TimelineItemResp)) return null;
        return ((TimelineItemResp) object).getNovelResp();
    }

    @Override
    protected void onItemClick(View v, Object item) {
        // Any timeline item opens the detail screen, even one whose novel part is null, and the
        // click is logged only in that case.
        if (item instanceof TimelineItemResp) {
            ServiceLocator.getInstance().getExtraService()
                    .openNovelDetail(v.getContext(), sourcePage, ((TimelineItemResp) item).getNovelResp());
            GroupDiscoverTracker.trackTimelineClick(((TimelineItemResp) item));
            EventTracker.onEvent(context, "um_event_click_novel_index_group_page");
        }
    }
}
