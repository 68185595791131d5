package com.solrino.base.bean.port;

/**
 * 动态流-内容置顶与精分操作回调
 *
 */

public interface GroupDynamicOperation {
    /***
     * 设置动态置顶
     * 0 取消 1 置顶
     * @param top
     */
    void setIsTop(int top);

    /***
     * 设置动态精分
     * 0 取消 1 精分
     * @param essence
     */
    void setIsEssenceDynamic(int essence);
}
