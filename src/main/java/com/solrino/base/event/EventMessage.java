package com.solrino.base.event;

/**
 * EventBus 的标准消息体, 方便传输信准数据
 *
 */
public class EventMessage {
    /**
     * 业务事件码
     */
    public int code;

    /**
     * 参数1
     */
    public int arg1;
    /**
     * 参数2
     */
    public int arg2;

    /**
     * 参数3
     */
    public Object data;
}
