/*
 * Immutable event holding one int status code. The two constants name the values 2 and 3 for
 * senders to pass in.
 */
package com.solrino.talker.event;

/**
 * 匹配页的操作状态：STATUS_TWO 结束匹配，STATUS_THREE 举报当前用户
 */
public class StatusEvent {

    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;

    private final int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
