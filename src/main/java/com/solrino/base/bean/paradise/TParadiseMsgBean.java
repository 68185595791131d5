/*
 * Holds one message for the planet scene and live rooms: type, subtype, heartbeat flag, sender,
 * room, server time and an optional detail object d. The nested NoMatter and Position classes form
 * d's payload, and Position mirrors the move-state and jump fields of OgreGameBean's Coordinate.
 */
package com.solrino.base.bean.paradise;

import com.solrino.base.bean.data.BaseData;

/**
 * 牛牛星球和直播间的消息数据类
 */
public class TParadiseMsgBean implements BaseData {
    public int t;//消息类型
    public int st;//子类型
    public int ct;//心跳标记
    /**
     * u, r and ts are boxed Long, so they stay null when absent, unlike the primitive fields,
     * which default to 0.
     */
    public Long u;//用户信息
    public String a;//账号
    public String n;//用户昵称
    public Long r; //聊天室
    public int s;//用户是否在这个聊天室
    public Long ts;//服务器时间
    public int vip;//贵族
    public int vt;//v认证
    public NoMatter d;//详细数据

    /**特殊消息的详细数据*/
    public class NoMatter implements BaseData {
        public long fu;//修改粉团用户uid
        public String tn;//点赞目标的昵称
        public long tu;//点赞目标的用户id
        public Position c;//我的星球位置同步使用
    }

    /**
     * Position, like NoMatter, is an inner non-static class, so creating one in code needs an
     * enclosing TParadiseMsgBean instance.
     */
    public class Position implements BaseData {
        public float x;
        public float y;
        public float z;
        public float dx;
        public float dz;
        /**移动状态：0-原地不动，1-开始走动，2-开始跑动；*/
        public int m;
        /**角色是否在跳动*/
        public boolean j;
    }

    @Override
    public String toString() {
        return "TParadiseMsgBean{" +
                "t=" + t +
                ", st=" + st +
                ", ct=" + ct +
                ", u=" + u +
                ", a='" + a + '\'' +
                ", n='" + n + '\'' +
                ", r=" + r +
                ", s=" + s +
                ", ts=" + ts +
                ", d=" + d +
                ", vip=" + vip +
                ", vt=" + vt +
                '}';
    }
}
