/*
 * Holds a goods list response: the main goods list, accessories, per-tab gift lists grouped in
 * TabGift, and display settings such as the show-text code, the combo switch and the combo cap.
 * All members are accessors. The only defaults are maxComboCount, which starts at 9999, and the
 * Gson key that fills showText from isShowText.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataGoodsList implements BaseData {

    private ArrayList<DataGoods> list;
    private ArrayList<DataGoods> accessories;

    private String exchangeGlodText;

    private boolean customComboSwitcher;

    private String iconUrl;

    /**
     * Non-static inner class, so code creating one needs an enclosing DataGoodsList instance, as
     * in list.new TabGift(). The common and personal tabs hold DataGoods, while vip holds
     * DataNobleGIftItem.
     */
    public class TabGift implements BaseData {

        private ArrayList<DataGoods> common;
        private ArrayList<DataGoods> personal;

        private ArrayList<DataNobleGIftItem> vip;


        public ArrayList<DataGoods> getCommon() {
            return common;
        }

        public void setCommon(ArrayList<DataGoods> common) {
            this.common = common;
        }

        public ArrayList<DataGoods> getPersonal() {
            return personal;
        }

        public void setPersonal(ArrayList<DataGoods> personal) {
            this.personal = personal;
        }

        public ArrayList<DataNobleGIftItem> getVip() {
            return vip;
        }

        public void setVip(ArrayList<DataNobleGIftItem> vip) {
            this.vip = vip;
        }

        @Override
        public String toString() {
            return "TabGift{" +
                    "common=" + common +
                    ", personal=" + personal +
                    ", vip=" + vip +
                    '}';
        }
    }

    /**
     * Gson reads and writes this field under the key isShowText. It is an int code, not a boolean.
     */
    @SerializedName("isShowText")
    private int showText;

    private TabGift tabGift;

    /**
     * Stays 9999 when the instance is built through its constructor and nothing sets it later.
     */
    private int maxComboCount = 9999;


    public TabGift getTabGift() {
        return tabGift;
    }

    public void setTabGift(TabGift tabGift) {
        this.tabGift = tabGift;
    }

    public ArrayList<DataGoods> getList() {
        return list;
    }

    public void setList(ArrayList<DataGoods> list) {
        this.list = list;
    }

    /**
     * The accessor spelling drops one s but still reads and writes the accessories field.
     */
    public ArrayList<DataGoods> getAccesories() {
        return accessories;
    }

    public void setAccesories(ArrayList<DataGoods> accesories) {
        this.accessories = accesories;
    }

    public String getExchangeGlodText() {
        return exchangeGlodText;
    }

    public void setExchangeGlodText(String exchangeGlodText) {
        this.exchangeGlodText = exchangeGlodText;
    }


    public boolean isCustomComboSwitcher() {
        return customComboSwitcher;
    }

    public void setCustomComboSwitcher(boolean customComboSwitcher) {
        this.customComboSwitcher = customComboSwitcher;
    }

    public int getMaxComboCount() {
        return maxComboCount;
    }

    public void setMaxComboCount(int maxComboCount) {
        this.maxComboCount = maxComboCount;
    }

    public int getShowText() {
        return showText;
    }

    public void setShowText(int showText) {
        this.showText = showText;
    }

    /**
     * Shows only the three goods collections; the text, icon and combo settings are left out.
     */
    @Override
    public String toString() {
        return "DataGoodsList{" +
                "list=" + list +
                ", accessories=" + accessories +
                ", tabGift=" + tabGift +
                '}';
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
