/*
 * Two scene modes, each carrying its int code, 1 or 2.
 */
package com.solrino.base.bean.data;

public enum SceneType {
    CHAT_MODE(1),AVG_MODE(2);

    public int type;

    SceneType(int type) {
        this.type = type;
    }
}
