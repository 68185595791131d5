/*
 * Keeps the ordered list of rooms for vertical swiping and maps a pager position onto an index in
 * that list. The pager position is tracked in lastPosition, which starts at defaultCapacity so the
 * pager can move both up and down from it. updatePosition turns each change in pager position into
 * a change of offset, wrapped around the list size. addAllItems adds pages at either end and
 * shifts offset when items go in front, and removeRoom deletes a room while keeping offset on a
 * valid item. getCurrentItem and getItemByOffset read back through offset; reset puts offset,
 * lastPosition and hasMore back to their starting values.
 */
package com.solrino.room.liveutil;

import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.network.data.DataLiveBlackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滑动管理类
 * 维护垂直滑动一些公共数据
 *
 */

public class LiveBlackList {
    private static final String TAG = "LiveBlackListUtil";
    /**
     * Starting pager position, 100000; both the field initializer and reset give lastPosition this
     * value.
     */
    private static int defaultCapacity = 1000_00;

    /**
     * Rooms in swipe order; ensureList recreates it if it is null, so the getters never hand out
     * null.
     */
    private List<DataLiveBlackBean> verticalList = new ArrayList<>();//直播间列表
    /**
     * 是否还有更多
     */
    private boolean hasMore = true;
    /**
     * 最后滑动到的位置
     */
    private int lastPosition = defaultCapacity;
    /**
     * 当前直播间在列表中的位置
     */
    private int offset = 0;

    public int getSize() {
        if (verticalList == null) {
            return 0;
        }
        return verticalList.size();
    }

    private void ensureList() {
        if (verticalList == null) {
            verticalList = new ArrayList<>();
        }
    }

    /**
     * Returns the live list itself, not a copy, so changes made by callers also change what offset
     * indexes into.
     */
    public List<DataLiveBlackBean> getVerticalList() {
        ensureList();
        return verticalList;
    }

    public boolean getHasMore() {
        return hasMore;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getLastPosition() {
        return lastPosition;
    }


    /**
     * 更新最新的位置，根据位置的变化来计算出偏移量
     *
     * @param position
     */
    public void updatePosition(int position) {
        // The offset moves by the change in pager position and wraps once at either end. Example
        // with size 5, offset 0 and lastPosition 100000: position 99999 gives offset -1, which
        // becomes 4; position 100001 gives 1.
        int realOffset = position - lastPosition;
        offset += realOffset;
        int size = getSize();
        if (offset >= size) {
            offset = offset - size;
        }
        if (offset < 0) {
            offset = size + offset;
        }
        lastPosition = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }


    /***
     * 重置直播间列表
     */
    public void reset() {
        if (verticalList != null && verticalList.size() > 0) {
            verticalList.clear();
        }
        lastPosition = defaultCapacity;
        setOffset(0);
        hasMore = true;
    }

    /**
     * 清空列表并加入首个直播间。
     */
    public void addFirstItem(DataLiveBlackBean dataLiveBlackBean, int sourceCode) {
        // If the bean or its room is null, the list keeps its old contents; offset is not touched
        // in either case.
        ensureList();
        if (dataLiveBlackBean != null && dataLiveBlackBean.getRoomResp() != null) {
            dataLiveBlackBean.getRoomResp().setRoomSourceCode(sourceCode);
            verticalList.clear();
            verticalList.add(dataLiveBlackBean);
            AppLog.logLiveCommon(TAG, "addFirstLiveData 后 当前直播间ID："
                    + dataLiveBlackBean.getRoomResp().getRoomId());
        }

    }

    public void addAllItems(List<DataLiveBlackBean> vertical, boolean isRefresh, boolean isOnNext) {
        ensureList();
        if (vertical != null && vertical.size() > 0) {

            // A refresh replaces the contents as given, with no duplicate check, no source-code
            // stamping and no change to offset.
            if (isRefresh) {
                verticalList.clear();
                verticalList.addAll(vertical);
            } else {
                if (vertical != null) {

                    for (DataLiveBlackBean vlistData : vertical) {
                        // Duplicates are found with contains, so this uses the bean's equals;
                        // entries without a room are also dropped.
                        if (verticalList.contains(vlistData)) {
                            continue;
                        }
                        if (vlistData.getRoomResp() == null) {
                            continue;
                        }
                        vlistData.getRoomResp().setRoomSourceCode(vlistData.getRecommendSource());
                        if (isOnNext) {
                            verticalList.add(vlistData);
                        } else {
                            // Each item is inserted at index 0, so a prepended batch ends up in
                            // reverse order. Offset grows by one per insert so it still points at
                            // the same room; offset 2 plus three new rooms gives 5.
                            verticalList.add(0, vlistData);
                            offset = offset + 1;
                        }
                    }
                }
            }
        }
        // Logs after every call, including when nothing was added.
        AppLog.logLiveCommon(TAG, "addAll 后   verticalList.size = " + verticalList.size());
    }


    /**
     * 删除直播间
     *
     * @param notGoNext 是否不跳转下一个
     */
    public void removeRoom(DataLiveRoomInfo roomInfo, boolean notGoNext) {
        if (roomInfo == null) {
            return;
        }

        if (verticalList == null || getSize() == 0) {
            return;
        }

        // The room is looked up by room id; if it is not in the list, nothing changes.
        int index = indexOfRoom(roomInfo);
        if (index < 0) {
            return;
        }

        verticalList.remove(index);

        // Removing an item before the current one shifts the current item down one slot.
        if (index < offset) {
            offset = offset - 1;
        } else if (index == offset && !notGoNext) {
            offset = offset - 1;
        }

        int size = getSize();

        // With more pages to load, offset is clamped to the last item; otherwise it wraps to the
        // front. Example with size 3: offset 3 becomes 2 when hasMore is true and 0 when it is
        // false.
        if (offset >= size) {
            if (hasMore) {
                offset = size - 1;
            } else {
                offset = offset - size;
            }
        }

        // Same rule at the low end: with size 3, offset -1 becomes 0 when hasMore is true and 2
        // when it is false.
        if (offset < 0) {
            if (hasMore) {
                offset = 0;
            } else {
                offset = size + offset;
            }
        }

    }


    /**
     * Keeps only entries that have both a room and a user, whose room status is 4 and gold price
     * is 0, and whose owner is not the current user. With no signed-in user, it returns an empty
     * list.
     */
    private List<DataLiveBlackBean> filterEligible(List<DataLiveBlackBean> list) {
        List<DataLiveBlackBean> filterList = new ArrayList<>();

        // 未登录时返回空列表
        if (ServiceLocator.getInstance().getAccountService().getCurrentUser() == null) {
            return filterList;
        }

        long localUserId = ServiceLocator.getInstance().getAccountService().getUserId();
        for (int i = 0; i < list.size(); i++) {
            DataLiveBlackBean dataLiveBlackBean = list.get(i);
            if (dataLiveBlackBean.getRoomResp() == null || dataLiveBlackBean.getUserResp() == null) {
                continue;
            }
            if (dataLiveBlackBean.getRoomResp().getStatus() != 4
                    || dataLiveBlackBean.getRoomResp().getGoldPrice() != 0
                    || dataLiveBlackBean.getUserResp().getId() == localUserId) {
                continue;
            }
            filterList.add(dataLiveBlackBean);
        }
        return filterList;
    }

    /**
     * 返回房间当前的位置，如果没有找到返回 -1
     *
     * @param roomInfo 直播间信息
     * @return 直播间在列表的位置
     */
    private int indexOfRoom(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return -1;
        }

        int size = getSize();
        if (verticalList == null || size == 0) {
            return -1;
        }
        // Linear scan by room id. The first match wins, and entries without a room are skipped.
        for (int i = 0; i < size; i++) {
            if (verticalList.get(i).getRoomResp() == null) {
                continue;
            }
            if (verticalList.get(i).getRoomResp().getRoomId()
                    == roomInfo.getRoomId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 验证该列表中是否包含该房间
     *
     * @param roomInfo 直播间信息
     * @return 是否包含
     */
    public boolean containsRoom(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return false;
        }

        int size = getSize();
        if (verticalList == null || size == 0) {
            return false;
        }
        // Same scan as indexOfRoom, but it reports only whether a match exists.
        for (int i = 0; i < size; i++) {
            if (verticalList.get(i).getRoomResp() == null) {
                continue;
            }
            if (verticalList.get(i).getRoomResp().getRoomId() == roomInfo.getRoomId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据当前某个位置，取出第offset页面的位置
     *
     * @param offset
     * @return
     */
    public DataLiveBlackBean getItemByOffset(int offset) {
        int size = getSize();
        if (verticalList == null || size == 0) {
            return null;
        }
        // The argument is a pager position, not a relative step. Example: offset 2, lastPosition
        // 100000 and argument 100001 give index 3.
        int result = (this.offset + offset - lastPosition);
        // This clamps to the ends rather than wrapping: any negative index gives the last item,
        // and any index at or past size gives the first.
        if (result < 0) {
            result = size - 1;
        }
        if (result >= size) {
            result = 0;
        }
        return verticalList.get(result);
    }

    public DataLiveBlackBean getCurrentItem() {
        int size = getSize();
        if (verticalList == null || size == 0) {
            return null;
        }
        // Clamps offset and stores it back, so reading the current item can change offset.
        if (size <= offset) {
            offset = size - 1;
        }
        if (offset < 0) {
            offset = 0;
        }
        return verticalList.get(offset);
    }
}
