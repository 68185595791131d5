/*
 * Groups titled DataLiving entries with a see-more flag and a recommendation source.
 * formatLiveRoomInfo flattens such a group into a list of room info objects, one per entry plus an
 * optional see-more placeholder.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 历史直播
 */
public class DataLivingRoom implements BaseData{
    /**
     * 是否在列表末尾追加"查看更多"
     */
    private boolean isMore;

    private List<DataLiving> living;

    /**
     * 服务端提供，推荐来源
     */
    private int recommendSource;

    private String title;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public List<DataLiving> getLiving() {
        return living;
    }

    public void setLiving(List<DataLiving> living) {
        this.living = living;
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(int recommendSource) {
        this.recommendSource = recommendSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads only resp and never this instance's fields. A null resp, or a null or empty living
     * list, yields an empty list, so the placeholder needs at least one entry. Example: three
     * entries with isMore true give four items, the last having room id -1.
     */
    public ArrayList<DataLiveRoomInfo> formatLiveRoomInfo(DataLivingRoom resp){
        ArrayList<DataLiveRoomInfo> livingRoomList = new ArrayList<>();
        if (resp != null) {
            List<DataLiving> livingList = resp.getLiving();
            if (livingList != null && livingList.size() > 0) {
                for (int i = 0; i < livingList.size(); i++) {
                    DataLiveRoomInfo roomDataBean = livingList.get(i).getRoomResp();
                    // Changes the room object held by the entry itself, so the input data is
                    // altered as well as the result.
                    roomDataBean.setRoomSourceCode(livingList.get(i).getRecommendSource());
                    livingRoomList.add(livingList.get(i).getRoomResp());
                }

                if (resp.isMore()) {
                    // more = true,添加一个"查看更多"的DataLiveRoomInfo对象，占一个格子
                    DataLiveRoomInfo liveRoomInfo = new DataLiveRoomInfo();
                    // 标记为“查看更多”的room id
                    liveRoomInfo.setRoomId(-1L);
                    livingRoomList.add(liveRoomInfo);
                }

            }
        }

        return livingRoomList;

    }
}
