/*
 * Describes one item won from a draw: two picture fields, a name, level, num, itemType, a numeric
 * price and a priceExplain string, all with getters only.
 */
package com.solrino.base.bean.data;

/**
 * 扭蛋抽中的一个物品
 */
public class DataBackpackGachaGo implements BaseData {
    private String pic;
    private String staticPicUrl;
    private String name;
    private int level;
    private int num;
    private int itemType;
    private String priceExplain;
    /**
     * A long, while the quantity num is an int.
     */
    private long price;

    public String getPic() {
        return pic;
    }

    public String getStaticPicUrl() {
        return staticPicUrl;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPriceExplain() {
        return priceExplain;
    }

    public long getPrice() {
        return price;
    }
}
