/*
 * Holds one answer choice of a dialog: its label, where choosing it leads (a target type plus a
 * chapter id and rank), the formulas and novel ending tied to it, and whether it may trigger the
 * story. DataRequestQaBean carries a list of these for option dialogs, and buildRequestBean copies
 * that list over as the item gives it.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelEnding;

import java.util.List;

public class DataQaOptions implements BaseData {
    /**
     * Values for targetType. buildRequestBean also uses TARGETTYPE_NONE (0) as the background
     * picture and music type when a line has no such media.
     */
    public static int TARGETTYPE_NONE = 0;//其它
    public static int TARGETTYPE_CHAPTER = 1;//章节
    public static int TARGETTYPE_DIALOG = 2;//台词
    public static int TARGETTYPE_BRANCH = 3;//分支

    /**
     * The only isMeet value that isMeet() treats as true.
     */
    public static int IS_MEET = 1;//是否可以触发故事
    private String content; // 选项描述
    private long targetChapterId;
    private int targetType; //targetType:跳转类型,1:章节,2:台词,3:分支
    private long targetChapterRank; //targetChapterRank:章节排序

    private List<DataFormula> formulaList; //公式列表
    private DataNovelEnding novelEnding; //小说结局
    private int isMeet;//1:可以触发故事，0：不可以触发故事

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTargetChapterId() {
        return targetChapterId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getTargetChapterRank() {
        return targetChapterRank;
    }

    public void setTargetChapterRank(long targetChapterRank) {
        this.targetChapterRank = targetChapterRank;
    }

    public void setTargetChapterId(long targetChapterId) {
        this.targetChapterId = targetChapterId;
    }

    public List<DataFormula> getFormulaList() {
        return formulaList;
    }

    public void setFormulaList(List<DataFormula> formulaList) {
        this.formulaList = formulaList;
    }

    public DataNovelEnding getNovelEnding() {
        return novelEnding;
    }

    public void setNovelEnding(DataNovelEnding novelEnding) {
        this.novelEnding = novelEnding;
    }

    public int getIsMeet() {
        return isMeet;
    }

    public void setIsMeet(int isMeet) {
        this.isMeet = isMeet;
    }

    /**
     * True only when isMeet equals IS_MEET (1). A value of 0, or any other number such as 2, gives
     * false.
     */
    public boolean isMeet() {
        return isMeet == IS_MEET;
    }
}
