/*
 * Describes one player character in a cloud game: the user's id and nickname, plus a nested
 * Coordinate holding position, movement state, facing angles and a jump flag.
 */
package com.solrino.base.bean.paradise;

import com.solrino.base.bean.data.BaseData;

/**
 * 云游戏 角色对象
 */
public class OgreGameBean implements BaseData {

    /**
     * 角色所在游戏的坐标
     */
    public static class Coordinate implements BaseData {
        //角色坐标
        public float x;
        public float y;
        public float z;
        //移动状态：0-原地不动，1-开始走动，2-开始跑动；
        public int m = MOVE_STOP;
        //角色移动的朝向，即角色在Unity角色的y轴所在的旋转量（角度）
        public double dx;
        public double dz;
        //角色是否在跳动
        public boolean j;
    }

    /**
     * These are the values for Coordinate.m, and a new Coordinate starts at MOVE_STOP because m is
     * initialized to it.
     */
    public static final int MOVE_STOP = 0;//角色停止移动
    public static final int MOVE_WALK = 1;//角色行走移动
    public static final int MOVE_RUN = 2;//角色跑动移动

    public String uid;//用户uid
    public String nickName;//用户昵称
    public Coordinate coordinate;//用户角色在游戏中所处坐标
}
