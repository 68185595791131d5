/*
 * Holds the first-charge popup query result, made of the canPop flag and a DataOperationRecommend
 * event, with a toString that lists both.
 */
package com.solrino.base.bean.data;

public class DataQueryFirstChargeH5 implements BaseData {

    private boolean canPop;//是否弹出首冲活动页面(true: 打赏触发首冲活动，false: 进直播间触发首冲活动)
    private DataOperationRecommend event;

    public boolean isCanPop() {
        return canPop;
    }

    public void setCanPop(boolean canPop) {
        this.canPop = canPop;
    }

    public DataOperationRecommend getEvent() {
        return event;
    }

    public void setEvent(DataOperationRecommend event) {
        this.event = event;
    }

    @Override
    public String toString() {
        // Embeds event through its own toString, or prints null when no event is set.
        return "DataQueryFirstChargeH5{" +
                "canPop=" + canPop +
                ", event=" + event +
                '}';
    }
}
