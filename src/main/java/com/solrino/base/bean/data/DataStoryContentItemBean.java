/*
 * Models one entry of a story chapter's dialog as plain fields with getters and setters, and does
 * no processing of its own. dialogType decides which nested response objects may be present, and
 * contentType decides whether the entry is plain text or carries a material object. Readers should
 * check those two ints before reading the matching nested field, because every other nested field
 * stays null. Besides the data fields, it keeps two boolean flags, playingDubbing and
 * isAudioPlaying, which start false and change only through their setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataStoryContentItemBean implements BaseData {

    /**
     * Only the text and option values get named constants. The image and voice values listed at
     * contentType have none, so any code that checks for them must use the raw numbers.
     */
    public static final int CONTENT_TYPE_TEXT = 1;                  // 文本
    public static final int CONTENT_TYPE_OPTION = 4;                // 选择对白类型

    private long chapterId;
    private long novelId;
    /**
     * Int with no named constants in this class. Its default of 0 is the same value that the
     * nested-field comments below use for the case that may carry roleResp and optionsList.
     */
    private int dialogType; // 返回的区分类型，剧情结束，提示信息，书籍信息，选择答案

    private long roleId;
    private int contentType;// 文本1，图片2，语音3，选择项4
    private String content;
    private String imageUrl;
    private int location;
    private long dialogId;
    private int width;
    private int height;
    private long createTime;
    private long updateTime;


    /**
     * Each nested response below is null unless it was set. A reader that trusts dialogType
     * without a null check can still hit a NullPointerException.
     */
    private DataStoryRoleBean roleResp;                   // 当剧情dialogType==0时候可能有
    private DataDialogMaterial dialogMaterialResp;        // 素材，根据contentType为 2，3，4返回
    private List<DataOptions> optionsList;                // 当剧情dialogType==0时候可能有
    private DataOptions targetResp;                       // 当剧情dialogType==3时候可能有
    private List<DataFormula> formulaList;                // 当剧情dialogType==4时候可能有
    private DataCondition conditionResp;                   // 当剧情dialogType==4时候可能有
    private DataNovelEnding novelEnding;                  // 小说结束提示信息，当剧情dialogType==5时候可能有剧情
    /**
     * Kept separate from isAudioPlaying. The two flags are read and written independently, and
     * nothing here keeps them in step.
     */
    private boolean playingDubbing;

    private boolean isAudioPlaying;

    public boolean isPlayingDubbing() {
        return playingDubbing;
    }

    public void setPlayingDubbing(boolean playingDubbing) {
        this.playingDubbing = playingDubbing;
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

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * bean. It is null when no options were set.
     */
    public List<DataOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<DataOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public DataOptions getTargetResp() {
        return targetResp;
    }

    public void setTargetResp(DataOptions targetResp) {
        this.targetResp = targetResp;
    }

    public DataDialogMaterial getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public void setDialogMaterialResp(DataDialogMaterial dialogMaterialResp) {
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
     * Reads conditionResp. The accessor pair is named getCondition/setCondition, not after the
     * field, so code that looks the value up by the field name will not find these methods.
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

    /**
     * Follows the same is/set shape as isPlayingDubbing, but it backs the separate isAudioPlaying
     * field.
     */
    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }
}
