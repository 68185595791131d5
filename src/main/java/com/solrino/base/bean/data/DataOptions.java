/*
 * Describes one selectable option: its text, the target chapter with its type and rank, the
 * formulas that decide it, an optional ending and an integer isMeet flag. The TARGETTYPE_
 * constants name the values targetType can take, and isMeet() compares the stored flag with
 * IS_MEET to say whether the option can be chosen.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataOptions implements BaseData{
    public static int TARGETTYPE_NONE = 0;//无操作
    public static int TARGETTYPE_CHAPTER = 1;//普通章节
    public static int TARGETTYPE_DIALOG = 2;//普通对话
    public static int TARGETTYPE_BRANCH = 3;//支章节

    private String   content;            //选项对话内容
    private long     targetChapterId;   //目标章节
    private int      targetType;        //目标范围
    private long     targetChapterRank;//目标章节排行，与客户端定义的排行作对比
    private List<DataFormula>  formulaList;//判定公式
    private DataNovelEnding novelEnding;//小说结局
    /**
     * Raw condition flag, 0 until set; read it as a boolean through isMeet().
     */
    private int isMeet;

    public static int IS_MEET = 1;//满足条件，可以跳到相应章节，否则无法选择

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
     * Example: isMeet 1 gives true, 0 gives false; IS_MEET is read at call time, so its current
     * value decides.
     */
    public boolean isMeet() {
        return isMeet == IS_MEET;
    }
}
