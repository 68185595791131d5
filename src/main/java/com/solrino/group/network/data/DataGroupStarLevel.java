/*
 * Describes one star level entry: its title, level number, a status code, a message for the frozen
 * case, the conditions that track progress and the open info. The two constants give the status
 * codes that callers compare against, and nothing here derives status from the conditions.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataConditionInfos;
import com.solrino.base.bean.data.DataOpenInfo;

import java.util.List;

/**
 * 数据大类---明星等级经验相关DataGroupStarLevel
 * 获取实体类数据
 *
 */
public class DataGroupStarLevel implements BaseData {

    /**
     * Codes stored in status: 1 for usable and 3 for frozen; no constant is defined for 2 in this
     * class.
     */
    public static final int CUR_STATUS_USABLE = 1;
    public static final int CUR_STATUS_FROZEN = 3;

    /**
     * title : 行会等级 A
     * starLevel : 1
     * unLockStarLevel : 2
     * status : 3
     * frozenContent : 达到加入行会等级 Lv1 后可获得行会次元神权
     * operateInfos : ["招募入会","编辑公告","查看管理者"]
     * conditionInfos : [{"type":"1","name":"总金额","currentValue":"10","targetValue":"1100","isFinish":"0","unit":"枚"},{"type":"3","name":"平均每天发言","currentValue":"20","targetValue":"1000","isFinish":"1"}]
     * openInfo : {}
     */

    private String title;
    /**
     * Plain level number, 1 in the sample above; this class does no range check.
     */
    private int starLevel;
    /**
     * Compared against CUR_STATUS_USABLE or CUR_STATUS_FROZEN; the sample pairs status 3 with a
     * frozenContent message.
     */
    private int status;
    /**
     * Text paired with the frozen status in the sample; it is stored as given and is not built
     * from the level or the conditions.
     */
    private String frozenContent;
    /**
     * Each entry carries a current and a target value and an isFinish flag, so in the sample 10 of
     * 1100 is unfinished ("0") while 20 of 1000 is marked finished ("1").
     */
    private List<DataConditionInfos> conditionInfos;
    /**
     * Nested object; the sample shows it as empty, and it may stay null.
     */
    private DataOpenInfo openInfo;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFrozenContent() {
        return frozenContent;
    }

    public void setFrozenContent(String frozenContent) {
        this.frozenContent = frozenContent;
    }

    public List<DataConditionInfos> getConditionInfos() {
        return conditionInfos;
    }

    public void setConditionInfos(List<DataConditionInfos> conditionInfos) {
        this.conditionInfos = conditionInfos;
    }

    public DataOpenInfo getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(DataOpenInfo openInfo) {
        this.openInfo = openInfo;
    }

}
