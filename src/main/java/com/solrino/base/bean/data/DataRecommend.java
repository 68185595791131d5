/*
 * Holds one recommendation column: an id, a name, a type code and several alternative payloads
 * (content items, drama schedule nodes, a rank list and a living room). getRecommendContentList
 * turns whichever payload matches the type into DataRecommendItem rows, each tagged with the
 * module id the caller passes in. For the normal, CD and detail types, each content item is kept
 * or dropped according to its TimelineItemResp item type. For the schedule, rank and living types,
 * the whole payload is wrapped in a single new item. The conversion reads the fields directly, so
 * the setters must fill type and payload before it is called.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.ArrayList;
import java.util.List;

public class DataRecommend implements BaseData {

    /**
     * Type codes used by getRecommendContentList: 1, 2 and 5 share the content-list path, and 6
     * and 7 share the living-room path.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CD = 2;
    public static final int TYPE_SCHEDULE = 3;
    public static final int TYPE_RANK = 4;
    public static final int TYPE_DETAIL = 5;
    public static final int TYPE_LIVING = 6;
    public static final int TYPE_LIVING_TILE = 7;

    private long id;
    private String name;
    private List<DataRecommendItem> contentList;
    private List<DataRadioDramaNode> dramaTimeList;
    private List<DataRankListInfo> rankList;
    private DataLivingRoom livingRoom;
    /**
     * 1,通用 2,CD 3,档期 4,榜单
     */
    private int type;
    /**
     * 推荐内容
     */
    private boolean recommendSwitcher; // 推荐内容开关

    /**
     * letterTitle is only stored and returned here; no method in this class reads it.
     */
    private String letterTitle;


    /**
     * 表示该栏目是什么类型，1，通用 2，CD 3，档期 4，榜单
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRecommendSwitcher() {
        return recommendSwitcher;
    }

    public void setRecommendSwitcher(boolean recommendSwitcher) {
        this.recommendSwitcher = recommendSwitcher;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataRecommendItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<DataRecommendItem> contentList) {
        this.contentList = contentList;
    }

    public List<DataRadioDramaNode> getDramaTimeList() {
        return dramaTimeList;
    }

    public void setDramaTimeList(List<DataRadioDramaNode> dramaTimeList) {
        this.dramaTimeList = dramaTimeList;
    }

    /**
     * 按栏目类型把内容拆分成列表项，没有任何内容时返回 null
     */
    public List<DataRecommendItem> getRecommendContentList(long moduleID) {
        // Returns null only when all four payloads are null or empty. If some payload has data but
        // the type points at another one, the result is an empty, non-null list; for example, type
        // 4 with only contentList filled gives an empty list. Any type code outside 1–7 also ends
        // with an empty list.
        if ((contentList == null || contentList.size() == 0) && (dramaTimeList == null || dramaTimeList.size() == 0)
                && (rankList == null || rankList.size() == 0)
                && livingRoom == null) {
            return null;
        }
        List<DataRecommendItem> list = new ArrayList<>();
        switch (type) {
            case TYPE_NORMAL:
            case TYPE_CD:
            case TYPE_DETAIL:
                // contentList is null-checked here, since a normal, CD or detail column whose
                // only data is a drama, rank or living list reaches this loop with contentList
                // possibly null.
                for (int i = 0; contentList != null && i < contentList.size(); i++) {
                    DataRecommendItem item = contentList.get(i);
                    if (null != item) {
                        // The category id is written into the item object held in contentList, so
                        // calling again with a different moduleID overwrites the id set earlier.
                        item.setCategoryId(moduleID);
                        TimelineItemResp tir = item.getItemResp();
                        // An item with a null itemResp is dropped. Radio and album items are kept,
                        // a novel item is kept only when its novel payload is present, and every
                        // other item type is dropped.
                        if (tir != null) {
                            if (tir.isItemTypeRadio()) {
                                list.add(item);
                            } else if (tir.isItemTypeNovel()) {
                                if (tir.getNovelResp() != null) {
                                    list.add(item);
                                }
                            } else if (tir.isItemTypeAlbum()) {
                                list.add(item);
                            }
                        }
                    }
                }
                break;
            case TYPE_SCHEDULE:
                if (dramaTimeList != null && dramaTimeList.size() > 0) {
                    // The whole schedule list goes into one new item, so a schedule column yields
                    // at most one row.
                    DataRecommendItem item = new DataRecommendItem();
                    item.setCategoryId(moduleID);
                    item.setDramaTimeList(dramaTimeList);
                    list.add(item);
                }
                break;
            case TYPE_RANK:
                if (rankList != null && rankList.size() > 0) {
                    DataRecommendItem item = new DataRecommendItem();
                    item.setCategoryId(moduleID);
                    item.setRankList(rankList);
                    list.add(item);
                }
                break;
            case TYPE_LIVING:
            case TYPE_LIVING_TILE:
                if (livingRoom != null) {
                    DataRecommendItem item = new DataRecommendItem();
                    item.setCategoryId(moduleID);
                    // formatLiveRoomInfo is called on livingRoom and also receives livingRoom as
                    // its argument; the list it returns becomes the single item's living room
                    // list.
                    item.setLivingRoomList(livingRoom.formatLiveRoomInfo(livingRoom));
                    list.add(item);
                }
                break;
            default:
                break;
        }
        return list;
    }

    public List<DataRankListInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<DataRankListInfo> rankList) {
        this.rankList = rankList;
    }

    public String getLetterTitle() {
        return letterTitle;
    }

    public void setLetterTitle(String letterTitle) {
        this.letterTitle = letterTitle;
    }

    public DataLivingRoom getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(DataLivingRoom livingRoom) {
        this.livingRoom = livingRoom;
    }


}
