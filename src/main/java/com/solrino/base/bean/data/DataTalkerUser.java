/*
 * Profile of one user as public fields that are read and written directly. Ints and booleans carry
 * no range checks, and every list, string and GeoData field stays null until assigned.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataTalkerUser implements BaseData {
    //uname
    public String name;
    //uid
    public long uid;
    public GeoData geo;
    //        1男，2女
    public int gender;
    // 1: 普通用户; 2: 推荐达人; 3 : 推介人
    public int userType;
    //        匹配分数
    public int score;
    //        备注名
    public String remarkName;
    //        额外信息
    public List<String> tagList;
    public String ageDesc;
    public String constellationDesc;
    public String city;
    public String headUrl;
    public String badgeUrl;
    public String birthday;
    public long novelId;    // 0:非小说
    public boolean isFollowed;
    public int height;      //身高
    public int isVip;       // 0:非VIP


}
