/*
 * Holds a user's fan-group state as read by Gson, where each annotated field also accepts a short
 * alternate key. isBuyFansGroup is typed Object so either a JSON boolean or number fits, and
 * isBuyGroup() reduces it to true or false. setGuardianUpgradeTime() turns a timestamp into the
 * five-minute upgrade flag, and isInGroupFans() tests the membership status.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;

public class FansGroupInfo implements BaseData {
  /**
   * The flag value setGuardianUpgradeTime() stores when the upgrade was at most 300,000 ms ago.
   */
  public static final int UPGRADE_IN_FIVE_MINUTE = 1;
  /**
   * Gson reads either "styleId" or "sd" and writes "styleId".
   */
  @SerializedName(alternate = "sd", value = "styleId")
  private int styleId;

  /**
   * Typed Object because Gson maps a JSON boolean to Boolean and, by default, a JSON number to
   * Double.
   */
  @SerializedName(alternate = {"ibg"}, value = "isBuyFansGroup")
  private Object isBuyFansGroup;

  @SerializedName(alternate = {"gn"}, value = "fansGroupName")
  private String fansGroupName;

  @SerializedName(alternate = {"lv"}, value = "level")
  private int level;
  @SerializedName(alternate = {"iuf"}, value = "isUpgradeInFiveMinute")
  private int isUpgradeInFiveMinute;
  private long id;
  private long anchorId;
  private String name;
  private String createTime;
  private String groupIcon;

  @SerializedName(alternate = {"ms"}, value = "currentUserMemberStatus")
  private int currentUserMemberStatus;

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getStyleId() {
    return styleId;
  }

  public void setStyleId(int styleId) {
    this.styleId = styleId;
  }

  public Object isBuyFansGroup() {
    return isBuyFansGroup;
  }

  public void setBuyFansGroup(Object buyFansGroup) {
    isBuyFansGroup = buyFansGroup;
  }

  public String getFansGroupName() {
    return fansGroupName;
  }

  public void setFansGroupName(String fansGroupName) {
    this.fansGroupName = fansGroupName;
  }

  /**
   * true gives true and 1.0 gives true; 0.0 or 2.0 give false, and null or any other type, such as
   * the String "1", gives false.
   */
  public boolean isBuyGroup() {
    if (isBuyFansGroup instanceof Boolean) {
      return (Boolean) isBuyFansGroup;
    } else if (isBuyFansGroup instanceof Double) {
      return (Double) isBuyFansGroup == 1 ? true : false;
    } else {
      return false;
    }
  }

  public int getIsUpgradeInFiveMinute() {
    return isUpgradeInFiveMinute;
  }

  public void setIsUpgradeInFiveMinute(int isUpgradeInFiveMinute) {
    this.isUpgradeInFiveMinute = isUpgradeInFiveMinute;
  }

  /**
   * Example: now 1,000,000 ms and time 800,000 ms differ by 200,000, within 300,000, so the flag
   * becomes 1; a difference of exactly 300,000 still gives 1 because the test is strictly greater.
   * Zero or negative input leaves the flag unchanged.
   */
  public void setGuardianUpgradeTime(long guardianUpgradeTime) {
    if(guardianUpgradeTime > 0){
      this.isUpgradeInFiveMinute =
          System.currentTimeMillis() - guardianUpgradeTime > 300_000 ? 0 : 1;
    }
  }

  @Override
  public String toString() {
    // Leaves out id, anchorId, name, createTime, groupIcon and the member status.
    return "FansGroupInfo{"
        + "styleId="
        + styleId
        + ", isBuyFansGroup="
        + isBuyFansGroup
        + ", fansGroupName='"
        + fansGroupName
        + '\''
        + ", level="
        + level
        + ", isUpgradeInFiveMinute="
        + isUpgradeInFiveMinute
        + '}';
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getAnchorId() {
    return anchorId;
  }

  public void setAnchorId(long anchorId) {
    this.anchorId = anchorId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getGroupIcon() {
    return groupIcon;
  }

  public void setGroupIcon(String groupIcon) {
    this.groupIcon = groupIcon;
  }

  public int getCurrentUserMemberStatus() {
    return currentUserMemberStatus;
  }

  public void setCurrentUserMemberStatus(int currentUserMemberStatus) {
    this.currentUserMemberStatus = currentUserMemberStatus;
  }

  /**
   * Only status 1 counts; any other value, including the default 0, means not a member.
   */
  public boolean isInGroupFans() {
    return this.currentUserMemberStatus == 1;
  }
}
