/*
 * Holds one user's profile card as plain fields: height, soundRay, two nickname tags, several tag
 * lists, receiving name, address and phone, nature, decoration, constellation, animal year, a
 * virtual model flag and daily entries. Most fields have a getter and a setter, but heightStr,
 * constellationName, nicknameTagDesc and daily are read-only. getConstellationNameRes turns a
 * constellation number into a string resource through the private CONSTELLATION_NAMES table, and
 * isShowVirtualModel turns the int flag into a boolean.
 */
package com.solrino.base.bean.data;

import com.solrino.base.R;

import java.util.List;

/**
 * 用户资料卡信息 (height, constellation, tags, address, ...).
 */
public class UserCharacterResp implements BaseData {

    /**
     * Names of constellations 1..12, in the order of their values.
     */
    private static final int[] CONSTELLATION_NAMES = {
            R.string.base_constellation_aries, R.string.base_constellation_taurus,
            R.string.base_constellation_gemini, R.string.base_constellation_cancer,
            R.string.base_constellation_leo, R.string.base_constellation_virgo,
            R.string.base_constellation_libra, R.string.base_constellation_scorpio,
            R.string.base_constellation_sagittarius, R.string.base_constellation_capricorn,
            R.string.base_constellation_aquarius, R.string.base_constellation_pisces
    };
    /**
     * heightStr has no setter and is kept apart from height; setHeight does not update it, so
     * after an edit the two can disagree.
     */
    private String heightStr;
    private String soundRay;
    private DataTag nicknameOne;
    private DataTag nicknameTwo;
    private int height;
    /**
     * Each tag list getter returns the stored list itself, so changes made to it show up in this
     * object; a list that was never set is null.
     */
    private List<DataTag> emotionalTags;
    /**
     * The three receiving fields are independent strings; nothing here checks or formats them.
     */
    private String receivingName;
    private String receivingAddr;
    private String receivingCellPhone;
    private String authContent;
    private String nature;
    private String decoration;
    /**
     * constellationName is read-only and not derived from constellation, so setConstellation
     * leaves it unchanged; use getConstellationNameRes for a name that follows the number.
     */
    private String constellationName;
    private String animalYear;
    private int constellation;
    private List<DataTag> skillTags;
    private List<DataTag> propertyTags;
    private List<DataTag> interestTags;
    private String nicknameTagDesc;
    /**
     * Stored as an int, with both raw access and a boolean view; values other than 1, such as 0, 2
     * or -1, read as false.
     */
    private int isShowVirtualModel;
    private List<UserDaily> daily;

    public String getHeightStr() {
        return heightStr;
    }

    public String getSoundRay() {
        return soundRay;
    }

    public void setSoundRay(String soundRay) {
        this.soundRay = soundRay;
    }

    public DataTag getNicknameOne() {
        return nicknameOne;
    }

    public void setNicknameOne(DataTag nicknameOne) {
        this.nicknameOne = nicknameOne;
    }

    public DataTag getNicknameTwo() {
        return nicknameTwo;
    }

    public void setNicknameTwo(DataTag nicknameTwo) {
        this.nicknameTwo = nicknameTwo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<DataTag> getEmotionalTags() {
        return emotionalTags;
    }

    public void setEmotionalTags(List<DataTag> emotionalTags) {
        this.emotionalTags = emotionalTags;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingAddr() {
        return receivingAddr;
    }

    public void setReceivingAddr(String receivingAddr) {
        this.receivingAddr = receivingAddr;
    }

    public String getReceivingCellPhone() {
        return receivingCellPhone;
    }

    public void setReceivingCellPhone(String receivingCellPhone) {
        this.receivingCellPhone = receivingCellPhone;
    }

    public String getAuthContent() {
        return authContent;
    }

    public void setAuthContent(String authContent) {
        this.authContent = authContent;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getConstellationName() {
        return constellationName;
    }

    public String getAnimalYear() {
        return animalYear;
    }

    public void setAnimalYear(String animalYear) {
        this.animalYear = animalYear;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public List<DataTag> getSkillTags() {
        return skillTags;
    }

    public void setSkillTags(List<DataTag> skillTags) {
        this.skillTags = skillTags;
    }

    public List<DataTag> getPropertyTags() {
        return propertyTags;
    }

    public void setPropertyTags(List<DataTag> propertyTags) {
        this.propertyTags = propertyTags;
    }

    public List<DataTag> getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(List<DataTag> interestTags) {
        this.interestTags = interestTags;
    }

    /**
     * isShowVirtualModel is 1 when the profile shows the user's virtual model.
     */
    public boolean isShowVirtualModel() {
        return isShowVirtualModel == 1;
    }

    public String getNicknameTagDesc() {
        return nicknameTagDesc;
    }

    public int getIsShowVirtualModel() {
        return isShowVirtualModel;
    }

    public void setIsShowVirtualModel(int isShowVirtualModel) {
        this.isShowVirtualModel = isShowVirtualModel;
    }

    public List<UserDaily> getDaily() {
        return daily;
    }

    /**
     * String resource of constellation 1..12; 0 for any other value.
     */
    public int getConstellationNameRes(int constellation) {
        // The upper bound comes from the table length, 12, so 0, 13 or any negative value return 0
        // before indexing and never throw ArrayIndexOutOfBoundsException.
        if (constellation < 1 || constellation > CONSTELLATION_NAMES.length) {
            return 0;
        }
        // Values start at 1 while the array starts at 0: 1 reads index 0 (aries), 7 reads index 6
        // (libra) and 12 reads index 11 (pisces). The argument is used here, not the constellation
        // field.
        return CONSTELLATION_NAMES[constellation - 1];
    }
}
