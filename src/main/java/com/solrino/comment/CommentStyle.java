/*
 * Holds optional resource IDs for a comment list's colors, reply background and icons, set through
 * chainable setters that return the same instance. Each getter falls back to a built-in resource
 * when its field is unset. The color getters treat zero or any negative value as unset, while the
 * background and icon getters treat only exactly zero as unset. The adapter resolves these values
 * through the app resources, so each one must be a resource ID rather than a packed color.
 */
package com.solrino.comment;

import com.solrino.base.R;

/**
 * 评论样式配置类
 */
public class CommentStyle {

    /// 文本颜色配置
    private int textColor;              // 主文本颜色（如总评论数）
    private int secondaryTextColor;     // 次要文本颜色（如昵称）
    private int highlightColor;         // 高亮颜色（如链接、@，点击相关）
    private int contentTextColor;       // 评论内容颜色
    private int replyTextColor;         // 回复内容颜色
    private int backgroundRes;          // 回复容器背景

    /// 其他颜色
    private int publishTimeColor;       // 发布时间颜色
    private int likeColor;              // 未点赞时的点赞数颜色
    private int likedColor;             // 已点赞时的点赞数颜色

    /// 分割、间隔线颜色
    private int dividerColor;           // 分割线颜色

    // 图标资源
    private int commentIconRes;         // 评论图标
    private int likeIconRes;            // 点赞图标
    private int likedIconRes;           // 已点赞图标

    /**
     * 获取主文本颜色
     */
    public int getTextColor() {
        // Fields start at zero, so each getter returns its default until a setter runs; here any
        // value of zero or less yields the default color.
        return textColor <= 0 ? R.color.color_27292B : textColor;
    }

    /**
     * 设置主文本颜色
     */
    public CommentStyle setTextColor(int textColor) {
        // Passing 0 clears the override, and the getter falls back to its default again.
        this.textColor = textColor;
        // Returning this allows chained calls such as new
        // CommentStyle().setTextColor(a).setLikeColor(b).
        return this;
    }

    /**
     * 获取次要文本颜色
     */
    public int getSecondaryTextColor() {
        return secondaryTextColor <= 0 ? R.color.color_989A9B : secondaryTextColor;
    }

    /**
     * 设置次要文本颜色
     */
    public CommentStyle setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
        return this;
    }

    /**
     * 获取高亮颜色
     */
    public int getHighlightColor() {
        return highlightColor <= 0 ? R.color.color_7FA6FA : highlightColor;
    }

    /**
     * 设置高亮颜色
     */
    public CommentStyle setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    /**
     * 获取评论内容颜色
     */
    public int getContentTextColor() {
        return contentTextColor <= 0 ? R.color.color_27292B : contentTextColor;
    }

    /**
     * 设置评论内容颜色
     */
    public CommentStyle setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    /**
     * 获取回复内容颜色
     */
    public int getReplyTextColor() {
        // The adapter uses this both as each reply line's text color and as the color span over
        // the reply body.
        return replyTextColor <= 0 ? R.color.color_4D4848 : replyTextColor;
    }

    /**
     * 设置回复内容颜色
     */
    public CommentStyle setReplyTextColor(int replyTextColor) {
        this.replyTextColor = replyTextColor;
        return this;
    }

    /**
     * 获取背景资源ID
     */
    public int getBackgroundRes() {
        // Unlike the color getters, only exactly zero falls back here, so a negative ID is
        // returned unchanged.
        return backgroundRes == 0 ? R.drawable.rect_ededed_c6 : backgroundRes;
    }

    /**
     * 设置背景资源ID
     */
    public CommentStyle setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /**
     * 获取发布时间颜色
     */
    public int getPublishTimeColor() {
        return publishTimeColor <= 0 ? R.color.color_989A9B : publishTimeColor;
    }

    /**
     * 设置发布时间颜色
     */
    public CommentStyle setPublishTimeColor(int publishTimeColor) {
        this.publishTimeColor = publishTimeColor;
        return this;
    }

    /**
     * 获取未点赞时的点赞数颜色
     */
    public int getLikeColor() {
        // The adapter uses this for the like count of a comment whose isLiked is not 1.
        return likeColor <= 0 ? R.color.color_989A9B : likeColor;
    }

    /**
     * 设置未点赞时的点赞数颜色
     */
    public CommentStyle setLikeColor(int likeColor) {
        this.likeColor = likeColor;
        return this;
    }

    /**
     * 获取已点赞时的点赞数颜色
     */
    public int getLikedColor() {
        // The adapter uses this for the like count when isLiked is 1.
        return likedColor <= 0 ? R.color.color_FF8383 : likedColor;
    }

    /**
     * 设置已点赞时的点赞数颜色
     */
    public CommentStyle setLikedColor(int likedColor) {
        this.likedColor = likedColor;
        return this;
    }

    /**
     * 获取分割线颜色
     */
    public int getDividerColor() {
        // The adapter resolves this as a color and paints it as the divider's background.
        return dividerColor <= 0 ? R.color.color_e9e8e8 : dividerColor;
    }

    /**
     * 设置分割线颜色
     */
    public CommentStyle setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /**
     * 获取评论图标
     */
    public int getCommentIconRes() {
        // Icon getters, like the background getter, fall back only on exactly zero.
        return commentIconRes == 0 ? R.drawable.icon_comment_small_comment_details : commentIconRes;
    }

    /**
     * 设置评论图标
     */
    public CommentStyle setCommentIconRes(int commentIconRes) {
        this.commentIconRes = commentIconRes;
        return this;
    }

    /**
     * 获取点赞图标
     */
    public int getLikeIconRes() {
        return likeIconRes == 0 ? R.drawable.icon_praise_small_comment_details_n : likeIconRes;
    }

    /**
     * 设置点赞图标
     */
    public CommentStyle setLikeIconRes(int likeIconRes) {
        this.likeIconRes = likeIconRes;
        return this;
    }

    /**
     * 获取已点赞图标
     */
    public int getLikedIconRes() {
        // Paired with getLikedColor for a liked comment; getLikeIconRes and getLikeColor cover the
        // other state.
        return likedIconRes == 0 ? R.drawable.icon_praise_small_comment_details_s : likedIconRes;
    }

    /**
     * 设置已点赞图标
     */
    public CommentStyle setLikedIconRes(int likedIconRes) {
        this.likedIconRes = likedIconRes;
        return this;
    }
}
