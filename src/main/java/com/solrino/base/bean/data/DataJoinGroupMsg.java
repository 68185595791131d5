/*
 * The result of a join: a group type and a toast text. If the response omits groupType it stays 0,
 * which matches no constant here; the only named value is TYPE_GROUP_FANS, which is 1.
 */
package com.solrino.base.bean.data;

public class DataJoinGroupMsg implements BaseData {
    /**
     * 加入饭团类型，饭团
     */
    public static final int TYPE_GROUP_FANS = 1;

    //饭团类型 1=饭团，，预留
    private int groupType;

    private String toastMessage;

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }
}
