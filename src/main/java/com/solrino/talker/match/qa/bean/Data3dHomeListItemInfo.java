/*
 * Describes one entry on the 3D home list: background image, match outcome, story status, voice
 * flag and the attached user, face model and description objects.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.bean.data.UserCharacterResp;

/**
 * 3d首页-分页列表数据-列表项数据
 */
public class Data3dHomeListItemInfo implements BaseData {

    /**
     * 匹配结果（"0"为正常，"1"为匹配成功，"2"为匹配结果但未匹配到任何数据）
     */
    public static final int NOVEL_NO_MATCH = 0;
    /**
     * Codes compared against matchResult: 0 not matched yet, 1 matched, 2 matched but no data
     * found.
     */
    public static final int NOVEL_MATCH_SUCCESS = 1;
    public static final int NOVEL_MATCH_FAILED = 2;

    /** 3D词梦小说状态（0: 正常，1: 异常） */
    public static final int NOVEL_NORMAL = 0;
    /**
     * Codes for the 0/1 values documented on talkerStoryStatus.
     */
    public static final int NOVEL_ABNORMAL = 1;

    /**
     * 背景图片
     */
    public String novelBackPicUrl;

    /**
     * 匹配结果（"0"为正常，"1"为匹配成功，"2"为匹配结果但未匹配到任何数据）
     */
    public int matchResult;

    /**
     * 状态（0: 正常，1: 异常）
     */
    public int talkerStoryStatus;



    /**
     * 是否带语音介绍
     */
    public boolean hasVoice;

    /**
     * Talker用户（虚拟化）
     */
    public DataTalkerUser talkerUserResp;

    /**
     * 人物捏脸（虚拟化）
     */
    public DataSingleVirtualModel kneadFaceResp;

    /**
     * 用户描述信息
     */
    public UserCharacterResp userDescribeResp;

}
