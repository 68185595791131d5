/*
 * Declares what a feed item must offer so callers can show and update it without knowing its
 * concrete type: id, like and comment counts with their lists, follow state, publisher, title,
 * date text, group, activity and tags. Only the follow, like, comment and publisher values have
 * setters, so everything else is read-only through this interface.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 动态的数据模型
 */
public interface DynamicModel {
    /**
     * 获取此条动态的id
     */
    public long getId();

    /**
     * 获取该条动态是否点赞
     */
    public int getIsLike();

    /**
     * 点赞的数量
     */
    public int getLikeCount();

    /**
     * 评论的数量
     */
    public int getCommentCount();

    /**
     * 动态的标题
     */
    public CharSequence getDynamicTitle();

    /**
     * 动态的发布者的个人信息
     */
    public DataLogin getUserResp();

    /**
     * Counterpart to getUserResp; TakerResp, for one, stores the value.
     */
    public void setUserResp(DataLogin dataLogin);

    /**
     * 基于该动态产生的普通评论列表
     */
    public java.util.List<DataComment> getCommentRespList();

    /**
     * 基于该动态产生的神评论列表
     */
    public java.util.List<DataComment> getGodCommentRespList();

    /**
     * 动态的时间的文案
     */
    public String getDynamicDate();

    /**
     * 获取该条动态跟用户的关系，是否关注了发布者
     */
    public int getIsFollowed();

    public int getIsRecommend();

    /**
     * 获取关联的组队相关的数据
     */
    public DataGroup getGroupResp();

    /**
     * 该动态归属的活动
     */
    public DataPartyInfo getGroupActivityResp();

    /**
     * 获取标签列表
     */
    public java.util.List<DataTag> getTagList();

    /**
     * The setters below let a caller update follow, like and comment state in place, but an
     * implementation may ignore them; TakerResp discards its argument in all six.
     */
    public void setIsFollowed(int isFollowed);

    public void setIsLike(int isLike);

    public void setLikeCount(int likeCount);

    public void setCommentCount(int commentCount);

    public void setCommentRespList(java.util.List<DataComment> commentRespList);

    public void setGodCommentRespList(java.util.List<DataComment> godCommentRespList);
}
