/*
 * Picks the toast text shown after a comment is sent.
 */
package com.solrino.base.utils;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;

/**
 * 评论发出后的提示: 获得经验时一并提示增加的经验.
 */
public class CommentToaster {

    private CommentToaster() {
    }

    public static void showCommentToast(DataComment comment) {
        // The experience text needs a non-null comment, a positive gain and an exp-limit flag
        // other than 1. For example, a gain of 5 with the flag at 1 shows the plain success text.
        if (comment != null && comment.getIncrExp() > 0 && comment.getIsExpLimit() != 1) {
            ToastUtils.show(ResourceUtils.getString(R.string.comment_success_exp, comment.getIncrExp()));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.group_comment_success));
        }
    }

    public static void show(DataComment comment) {
        showCommentToast(comment);
    }
}
