/*
 * State of a user in the talker story feature: the novel id, story status, whether they have
 * matched or passed dubbing, the first dialogue line with its voice, and a read flag. The status
 * fields are ints whose codes are given in their comments, and every field defaults to 0 or null
 * until set.
 */
package com.solrino.base.bean.data;

public class TalkerUserInfoResp implements BaseData {

    private long novelId;

    private int talkerStoryStatus; // 0:初始化  1-未通关 ；2-已通关

    private int hasMatch; // 是否匹配过,0:没有，1:有

    private int dub; // 是否通关 0:否，1:是

    private String firstDialog;

    /**
     * Paired with firstDialog as the voice for that line, and stored as a string.
     */
    private String firstDialogVoice;

    private int isRead;

    public long getNovelId() {
        return novelId;
    }

    /**
     * Takes an int although the field and getter are long; the value widens on assignment, so ids
     * beyond the int range cannot be set through this method.
     */
    public void setNovelId(int novelId) {
        this.novelId = novelId;
    }

    public int getTalkerStoryStatus() {
        return talkerStoryStatus;
    }

    public void setTalkerStoryStatus(int talkerStoryStatus) {
        this.talkerStoryStatus = talkerStoryStatus;
    }

    public int getHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(int hasMatch) {
        this.hasMatch = hasMatch;
    }

    public int getDub() {
        return dub;
    }

    public void setDub(int dub) {
        this.dub = dub;
    }

    public String getFirstDialog() {
        return firstDialog;
    }

    public void setFirstDialog(String firstDialog) {
        this.firstDialog = firstDialog;
    }

    public String getFirstDialogVoice() {
        return firstDialogVoice;
    }

    public void setFirstDialogVoice(String firstDialogVoice) {
        this.firstDialogVoice = firstDialogVoice;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Leaves out isRead, so two instances that differ only in that flag print the same.
     */
    @Override
    public String toString() {
        return "TalkerUserInfoResp{" +
                "novelId=" + novelId +
                ", talkerStoryStatus=" + talkerStoryStatus +
                ", hasMatch=" + hasMatch +
                ", dub=" + dub +
                ", firstDialog='" + firstDialog + '\'' +
                ", firstDialogVoice='" + firstDialogVoice + '\'' +
                '}';
    }
}
