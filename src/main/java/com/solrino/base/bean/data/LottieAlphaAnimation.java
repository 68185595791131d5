/*
 * Holds one alpha fade: a start time, a duration, and the opacity at the start and at the end.
 * LottieHeaderAnimation reaches it as the head transition.
 */
package com.solrino.base.bean.data;

public class LottieAlphaAnimation implements BaseData {

    // 开始时间
    private long st;
    // 时长
    private long du;
    // 起始透明度
    private float sa;
    // 结束透明度
    private float ea;

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getDu() {
        return du;
    }

    public void setDu(long du) {
        this.du = du;
    }

    public float getSa() {
        return sa;
    }

    public void setSa(float sa) {
        this.sa = sa;
    }

    public float getEa() {
        return ea;
    }

    public void setEa(float ea) {
        this.ea = ea;
    }

}
