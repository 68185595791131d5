/*
 * Carries the title, gold still needed and gold remaining that NoGoldDialog displays.
 */
package com.solrino.live.gold;

public class GoldInfo {
    /**
     * 读心币不足时, 控制显示弹窗中的文案
     */
    public String title;

    /**
     * 还需要多少读心币
     */
    public int needPayGold;
    /**
     * 当前剩余多少读心币
     */
    public long remainGold;
}
