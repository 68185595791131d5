/*
 * Adapts one DataHomeVideoContent to the GroupDynamicOperation and DynamicModel contracts so it
 * can be handled as a dynamic feed item. Apart from the title and colouring checks, each
 * overridden method forwards straight to the wrapped object. Setters here therefore write into
 * that same object, and anyone holding it through getVideoResp sees the change. getDynamicTitle
 * and isContentAheadColored apply the same branch rules, which keeps a prefixed title and the
 * colouring flag in step.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.port.GroupDynamicOperation;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class VideoModel implements GroupDynamicOperation, DynamicModel {
    /**
     * 视频
     */
    private DataHomeVideoContent videoResp;

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return videoResp.getGroupActivityResp();
    }

    /**
     * Stores the reference as given with no null check; the forwarding methods dereference it, so
     * a null here surfaces as a NullPointerException on the first such call rather than at
     * construction.
     */
    public VideoModel(DataHomeVideoContent videoResp) {
        this.videoResp = videoResp;
    }

    @Override
    public void setUserResp(DataLogin mUserResp) {
        videoResp.setUserResp(mUserResp);
    }

    @Override
    public DataLogin getUserResp() {
        return videoResp.getUserResp();
    }

    @Override
    public String getDynamicDate() {
        return videoResp.getDynamicDate();
    }

    @Override
    public CharSequence getDynamicTitle() {
        // A recommended item (isRecommend equal to 1) gets its stored title back untouched,
        // whatever its bizType or source.
        if (videoResp.getIsRecommend() == 1) {
            return videoResp.getDynamicTitle();
        } else {
            String title = videoResp.getDynamicTitle();
            // Only bizType 12 with source 0 or 1 gets the origin_flag prefix; any other source,
            // including the -1 default, leaves the title as it is. For example, bizType 12, source
            // 1 and title Walk yield the origin_flag string followed by Walk.
            if (videoResp.getBizType() == 12) {
                if (videoResp.getSource() == 0L
                        || videoResp.getSource() == 1L) {
                    // Java string concatenation turns a null title into the text null after the
                    // prefix, so this branch never returns null.
                    title = ResourceUtils.getString(R.string.origin_flag) + title;
                }
            } else if (videoResp.getBizType() == 4
                    && videoResp.getThemeResp() != null) {
                // bizType 4 also needs a non-null theme response before the pia_flag prefix is
                // added; with a null theme the title comes back unchanged.
                title = ResourceUtils.getString(R.string.pia_flag) + title;
            }

            return title;
        }
    }

    /**
     * Returns true exactly when getDynamicTitle would prepend a prefix, by repeating its checks in
     * the same order; if one method's conditions change, the other must change with it or the
     * colouring and the prefix drift apart. Example: bizType 4 with a theme and isRecommend 0
     * gives true, while the same item with isRecommend 1 gives false.
     */
    public boolean isContentAheadColored() {
        if (videoResp.getIsRecommend() == 1) {
            return false;
        }
        boolean isshow = false;
        if (videoResp.getBizType() == 12) {
            if (videoResp.getSource() == 0L
                    || videoResp.getSource() == 1L) {
                isshow = true;
            }
        } else if (videoResp.getBizType() == 4
                && videoResp.getThemeResp() != null) {
            isshow = true;
        }

        return isshow;

    }

    /**
     * Hands out the wrapped object itself, so changes made through it and through this model's
     * setters land in one shared state.
     */
    public DataHomeVideoContent getVideoResp() {
        return videoResp;
    }

    @Override
    public int getIsLike() {
        return videoResp.getIsLiked();
    }

    @Override
    public int getLikeCount() {
        // The cast narrows the wrapped like count to int, so a count beyond the int range does not
        // come back intact.
        return (int) (videoResp.getLikeCount());
    }

    @Override
    public int getCommentCount() {
        return videoResp.getCommentCount();
    }

    @Override
    public void setCommentCount(int count) {
        videoResp.setCommentCount(count);
    }

    @Override
    public List<DataTag> getTagList() {
        return videoResp.getTagList();
    }

    @Override
    public void setCommentRespList(List<DataComment> mCommentRespList) {
        videoResp.setCommentRespList(mCommentRespList);
    }

    @Override
    public List<DataComment> getCommentRespList() {
        return videoResp.getCommentRespList();
    }

    @Override
    public int getIsFollowed() {
        return videoResp.getIsFollowed();
    }

    @Override
    public long getId() {
        return videoResp.getId();
    }

    @Override
    public void setIsLike(int isLike) {
        // The interface's isLike pair maps onto the wrapped object's isLiked getter and setter.
        videoResp.setIsLiked(isLike);
    }

    @Override
    public void setLikeCount(int likeCount) {
        videoResp.setLikeCount(likeCount);
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        videoResp.setIsFollowed(isFollowed);
    }

    @Override
    public DataGroup getGroupResp() {
        return videoResp.getGroupResp();
    }

    @Override
    public int getIsRecommend() {
        return videoResp.getIsRecommend();
    }

    @Override
    public List<DataComment> getGodCommentRespList() {
        return videoResp.getGodCommentRespList();
    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        videoResp.setGodCommentRespList(godCommentRespList);
    }

    @Override
    public void setIsTop(int isTop) {
        videoResp.setIsTop(isTop);
    }

    @Override
    public void setIsEssenceDynamic(int isEssenceDynamic) {
        videoResp.setIsEssenceDynamic(isEssenceDynamic);
    }
}
