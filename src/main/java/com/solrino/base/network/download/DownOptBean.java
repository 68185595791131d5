/*
 * Holds the state of one download item. Equality and hash code depend only on objectId, so two
 * beans with the same objectId count as the same item in collections, whatever their status, type
 * or key. Each constructor fills a different set of fields, and the fields it skips stay at 0 or
 * null.
 */
package com.solrino.base.network.download;

/**
 * 下载操作：item的状态
 */
public class DownOptBean {
    private int optStatus;//下载的状态

    private long objectId;//唯一标示，用于和集合比较，判断是否存在

    private int listId;

    private String type;

    private int bizeType;

    private Object key;

    /**
     * This constructor leaves key null.
     */
    public DownOptBean(long objectId, int bizeType) {
        this.objectId = objectId;
        this.bizeType = bizeType;
    }

    /**
     * This constructor also leaves key null.
     */
    public DownOptBean(int optStatus, long objectId, int listId, String type) {
        this.optStatus = optStatus;
        this.objectId = objectId;
        this.listId = listId;
        this.type = type;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    public long getObjectId() {
        return objectId;
    }

    public int getListId() {
        return listId;
    }

    public String getType() {
        return type;
    }

    public int getBizeType() {
        return bizeType;
    }

    public void setBizeType(int bizeType) {
        this.bizeType = bizeType;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        // objectId is the whole identity, so setOptStatus or setKey can change a bean held in a
        // set without affecting lookup.
        DownOptBean optBean = (DownOptBean) obj;
        return objectId == optBean.objectId;
    }

    @Override
    public int hashCode() {
        // Uses only objectId, matching equals.
        return (int) (objectId ^ (objectId >>> 32));
    }

    @Override
    public String toString() {
        // key is left out of the text.
        return "DownOptBean{" + "optStatus=" + optStatus + ", objectId=" + objectId + ", listId=" + listId
                + ", type=" + '\'' + type + '\'' + ", bizeType=" + bizeType + '}';
    }
}
