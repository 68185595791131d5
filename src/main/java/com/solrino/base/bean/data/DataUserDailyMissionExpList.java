/*
 * Bundles a list of daily mission experience entries with a gift pack object and two display
 * strings, payText and hint. All four fields are stored as given by their setters and returned as
 * they are, so any field the source leaves out stays null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataUserDailyMissionExpList implements BaseData {
    /**
     * The getter returns this same list object, so a caller that changes the list through
     * getDailyMissionExpList changes the list held here.
     */
    private List<DataUserDailyMissionExp> dailyMissionExpList;
    private UserDailyExpGiftPack userDailyExpGiftPackResp;
    private String payText;
    private String hint;

    public List<DataUserDailyMissionExp> getDailyMissionExpList() {
        return dailyMissionExpList;
    }

    public void setDailyMissionExpList(List<DataUserDailyMissionExp> dailyMissionExpList) {
        this.dailyMissionExpList = dailyMissionExpList;
    }

    public UserDailyExpGiftPack getUserDailyExpGiftPackResp() {
        return userDailyExpGiftPackResp;
    }

    public void setUserDailyExpGiftPackResp(UserDailyExpGiftPack userDailyExpGiftPackResp) {
        this.userDailyExpGiftPackResp = userDailyExpGiftPackResp;
    }

    public String getPayText() {
        return payText;
    }

    public void setPayText(String payText) {
        this.payText = payText;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
