/*
 * Immutable event holding one boolean flag, which is fixed at construction and read through
 * getFlag.
 */
package com.solrino.talker.event;

/**
 * 匹配结果状态变化；flag 为 true 时首页重新加载红点
 */
public class StateEvent {

    private final boolean flag;

    public StateEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
