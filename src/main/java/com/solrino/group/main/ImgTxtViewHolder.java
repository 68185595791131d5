/*
 * Binds image-and-text posts into the row layout that VideoViewHolder inflates, reusing its cover
 * width and comment icon size. The data comes from TimelineItemResp.getImgTxtResp. The parent
 * constructor calls the overridden setupClick, so this class's click handler is the one installed.
 * That handler opens the post's detail screen, records the click and logs an event. setItem fills
 * in the comment icon and count, author, title, first image as cover, and image count, and it
 * switches the icons to the image-post state.
 */
package com.solrino.group.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ContextLauncher;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

class ImgTxtViewHolder extends VideoViewHolder {
    /**
     * A separate context field is kept here because the parent's context field is private.
     */
    private Context context2;

    public ImgTxtViewHolder(LayoutInflater inflater, ViewGroup parent, FooterRecyclerAdapter adapter) {
        super(inflater, parent, adapter);
        context2 = parent.getContext();
    }

    /**
     * The parent constructor runs this before context2 is assigned. That is still fine, because
     * the listener reads context2 only when a click happens.
     */
    @Override protected void setupClick() {
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                TimelineItemResp item = currentItem();
                if (item != null) {
                    final ContextLauncher launcher = ServiceLocator.getInstance().getGroupModuleService();
                    // The view's context is cast to Activity, so the row must be hosted directly
                    // by an Activity. The fixed code and the group id from GroupDiscoverTracker
                    // are passed along with the item.
                    launcher.openDynamicDetail((Activity) v.getContext(), item,
                            17014L, GroupDiscoverTracker.getGroupId(item), false);
                    GroupDiscoverTracker.trackTimelineClick(item);
                }
                // The event is logged even when currentItem returns null and no detail screen
                // opens.
                EventTracker.onEvent(context2, "um_event_click_dynamics_index_group_page");
            }
        });
    }

    @Override public void setItem(Object object) {
        final DataImgTxtResp resp = extractImgTxtResp(object);
        // Returns without touching any view when the object is not a TimelineItemResp or has no
        // image-text part.
        if (resp == null) return;

        //评论
        ImageLoader.getInstance().loadImage(//评论图标
                (ImageView) findView(R.id.iv_comment),
                resp.getCommentPic(),
                R.drawable.group_icon_find_comment_default,
                commentIconSize, commentIconSize);
        // The count shown is the post's comment count, formatted through NumberFormatter.
        setText(R.id.tv_comment_number, NumberFormatter.format(resp.getCommentCount()));//评论

        //用户信息
        final DataLogin user = resp.getUserResp();
        final AvatarImageView userImage = (AvatarImageView) findView(R.id.iv_avatar);
        userImage.setData(user);
        setText(R.id.tv_nickname, null != user ? user.getNickname() : "");

        //标题
        setText(R.id.tv_title, resp.getTitle());

        //封面
        int viewCount = 0;
        String cover = null;
        // The count is the full list size, null entries included, and only the first entry can
        // supply the cover. For example, [null, img] gives a count of 2 and no cover.
        final List<ImgInfo> imgList = resp.getImgList();
        if (imgList != null) {
            viewCount = imgList.size();
            if (viewCount > 0 && imgList.get(0) != null) {
                cover = imgList.get(0).getUrl();
            }
        }
        // The cover view is hidden when no usable first-image URL exists. It is shown again before
        // loading, because a recycled row may have hidden it.
        if (!TextUtils.isEmpty(cover)) {
            setVisible(R.id.view_cover, true);
            ImageLoader.getInstance().loadImage(
                    (ImageView) findView(R.id.view_cover),
                    cover,
                    R.color.color_f4f4f4,
                    coverWidth,
                    coverWidth);
        } else {
            setVisible(R.id.view_cover, false);
        }

        //张数
        setText(R.id.tv_view_number, String.valueOf(viewCount));

        // Both icon states are set on every bind: the play icon is hidden and the view_cover_iv
        // view is shown, the reverse of VideoViewHolder.setItem.
        setVisible(R.id.iv_icon_video, false);//播放图标
        setVisible(R.id.view_cover_iv, true);//直播图标
    }

    /**
     * Yields null both for non-timeline objects and for timeline items without an image-text part.
     */
    private DataImgTxtResp extractImgTxtResp(Object object) {
        if (!(object instanceof TimelineItemResp)) return null;
        return ((TimelineItemResp) object).getImgTxtResp();
    }
}
