/*
 * Live setup options: a flag for whether a cellphone video room may be created, and a background
 * picture URL. The boolean defaults to false when never set.
 */
package com.solrino.base.bean.data;

public class DataLiveOption implements BaseData {

    private boolean canCreateCellphoneVideoRoom;
    private String backPic;

    public boolean isCanCreateCellphoneVideoRoom() {
        return canCreateCellphoneVideoRoom;
    }

    public void setCanCreateCellphoneVideoRoom(boolean canCreateCellphoneVideoRoom) {
        this.canCreateCellphoneVideoRoom = canCreateCellphoneVideoRoom;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }
}
