/*
 * Holds one question-and-answer dialog entry: its ids, speaker, text or question content, offered
 * options, the option taken, media, ending, value changes and condition data. Only setters and
 * getters are declared; the class has no computed members. It has two separate playback flags,
 * isAudioPlaying and playingDubbing. Each has its own setter and neither updates the other.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataStoryRoleBean;

import java.util.List;

/**
 * @Desciption qa数据
 */
public class DataQaItemBean implements BaseData {

    /**
     * Only two content codes are declared here, 1 for text and 4 for a question; contentType
     * itself accepts any int.
     */
    public static final int CONTENT_TYPE_TEXT = 1;//文本

    public static final int CONTENT_TYPE_OPTION = 4;//问题

    private long dialogId;
    private long chapterId;
    private long roleId;
    private long novelId;
    private DataStoryRoleBean roleResp;
    /**
     * Position of the entry within its chapter; it defaults to 0 when not set.
     */
    private int location;
    private String content;
    private int contentType;
    private int dialogType;
    /**
     * createTime and updateTime are plain longs; this class sets no unit and does not check them.
     */
    private long createTime;
    private long updateTime;

    /**
     * Null until setOptionsList is called; the getter returns the stored list, not a copy.
     */
    private List<DataQaOptions> optionsList;//选项

    private boolean isAudioPlaying;

    private int width;

    private int height;

    /**
     * The option picked for this entry, held apart from optionsList; nothing here checks that it
     * is one of the listed options.
     */
    private DataQaOptions targetResp;//选择后跳转的选项

    private DataQaResource dialogMaterialResp;//图片音频

    private String imageUrl;

    private DataNovelEnding novelEnding;

    private List<DataFormula> formulaList;//数值变化

    /**
     * Exposed through getCondition and setCondition rather than accessors named after the field.
     */
    private DataCondition conditionResp;//条件回复

    /**
     * Independent of isAudioPlaying; updating one leaves the other unchanged, so callers must keep
     * them in step.
     */
    private boolean playingDubbing;//是否在播放音频

    public boolean isPlayingDubbing() {
        return playingDubbing;
    }

    public void setPlayingDubbing(boolean playingDubbing) {
        this.playingDubbing = playingDubbing;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public DataStoryRoleBean getRoleResp() {
        return roleResp;
    }

    public void setRoleResp(DataStoryRoleBean roleResp) {
        this.roleResp = roleResp;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }


    public List<DataQaOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<DataQaOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public DataQaOptions getTargetResp() {
        return targetResp;
    }

    public void setTargetResp(DataQaOptions targetResp) {
        this.targetResp = targetResp;
    }

    public DataQaResource getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public void setDialogMaterialResp(DataQaResource dialogMaterialResp) {
        this.dialogMaterialResp = dialogMaterialResp;
    }

    public DataNovelEnding getNovelEnding() {
        return novelEnding;
    }

    public void setNovelEnding(DataNovelEnding novelEnding) {
        this.novelEnding = novelEnding;
    }

    public List<DataFormula> getFormulaList() {
        return formulaList;
    }

    public void setFormulaList(List<DataFormula> formulaList) {
        this.formulaList = formulaList;
    }

    /**
     * Returns the conditionResp field; it is null unless setCondition was called.
     */
    public DataCondition getCondition() {
        return conditionResp;
    }

    public void setCondition(DataCondition conditionResp) {
        this.conditionResp = conditionResp;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }
}
