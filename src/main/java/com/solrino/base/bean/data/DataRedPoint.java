/*
 * Holds the red-dot state for the focus, "my" and favorites areas as plain ints: a point flag and
 * a count for focus and for "my", and a point flag for favorites. There are no derived values;
 * toString prints all five fields for logging.
 */
package com.solrino.base.bean.data;

public class DataRedPoint implements BaseData {
    /**
     * Fixes the serialized version only if the class is Serializable through BaseData, because
     * this class declares no Serializable interface itself.
     */
    private static final long serialVersionUID = 7572896404047066821L;
    /**
     * Each point flag and its matching count are separate ints; no code here keeps a count
     * consistent with its flag, such as a flag of 0 with a count above 0.
     */
    private int focusRedPoint; // 关注的小红点
    private int myRedPoint; // 我的小红点
    private int myRedCount; // 我的小红点数
    private int focusRedCount; // 关注的小红点数
    private int favoriteRedPoint; //"收藏"模块小红点

    public int getFocusRedPoint() {
        return focusRedPoint;
    }

    public void setFocusRedPoint(int focusRedPoint) {
        this.focusRedPoint = focusRedPoint;
    }

    public int getMyRedPoint() {
        return myRedPoint;
    }

    public void setMyRedPoint(int myRedPoint) {
        this.myRedPoint = myRedPoint;
    }

    public int getMyRedCount() {
        return myRedCount;
    }

    public void setMyRedCount(int myRedCount) {
        this.myRedCount = myRedCount;
    }

    public int getFocusRedCount() {
        return focusRedCount;
    }

    public void setFocusRedCount(int focusRedCount) {
        this.focusRedCount = focusRedCount;
    }

    public int getFavoriteRedPoint() {
        return favoriteRedPoint;
    }

    public void setFavoriteRedPoint(int favoriteRedPoint) {
        this.favoriteRedPoint = favoriteRedPoint;
    }

    @Override
    public String toString() {
        return "DataRedPoint{" +
                "focusRedPoint=" + focusRedPoint +
                ", myRedPoint=" + myRedPoint +
                ", myRedCount=" + myRedCount +
                ", focusRedCount=" + focusRedCount +
                ", favoriteRedPoint=" + favoriteRedPoint +
                '}';
    }
}
