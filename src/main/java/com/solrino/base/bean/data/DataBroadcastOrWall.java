/*
 * Wraps one ConfigBean, and the outer class only stores and prints it. ConfigBean keeps ten fields
 * as parallel pairs: wallId and bcId, then placeholder text, price, text count and switch, each
 * prefixed w and b. Each has an unchecked accessor, so ints default to 0, flags to false and
 * strings to null until set.
 */
package com.solrino.base.bean.data;

/**
 * 广播或留言墙配置数据实体类
 */

public class DataBroadcastOrWall implements BaseData {

    /**
     * Null until setConfig is called; in that case toString prints config=null.
     */
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "DataBroadcastOrWall{" +
                "config=" + config +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer instance; it also implements BaseData
     * itself, so it can stand as a value on its own.
     */
    public static class ConfigBean implements BaseData{

        private int wallId;
        private int bcId;
        private String wplaceHolder;
        private String bplaceHolder;
        private int wprice;
        private int bprice;
        private int wtextNum;
        private int btextNum;
        private boolean wswitcher;
        private boolean bswitcher;

        public int getWallId() {
            return wallId;
        }

        public void setWallId(int wallId) {
            this.wallId = wallId;
        }

        public int getBcId() {
            return bcId;
        }

        public void setBcId(int bcId) {
            this.bcId = bcId;
        }

        /**
         * The accessor pair is spelled getWplaceHoder and setWplaceHoder while the field is
         * wplaceHolder, so JavaBeans-style introspection reports the property as wplaceHoder, and
         * toString uses that same spelling. Renaming the accessors changes the property name those
         * tools see.
         */
        public String getWplaceHoder() {
            return wplaceHolder;
        }

        public void setWplaceHoder(String wplaceHolder) {
            this.wplaceHolder = wplaceHolder;
        }

        public String getBplaceHolder() {
            return bplaceHolder;
        }

        public void setBplaceHolder(String bplaceHolder) {
            this.bplaceHolder = bplaceHolder;
        }

        public int getWprice() {
            return wprice;
        }

        public void setWprice(int wprice) {
            this.wprice = wprice;
        }

        public int getBprice() {
            return bprice;
        }

        public void setBprice(int bprice) {
            this.bprice = bprice;
        }

        public int getWtextNum() {
            return wtextNum;
        }

        public void setWtextNum(int wtextNum) {
            this.wtextNum = wtextNum;
        }

        public int getBtextNum() {
            return btextNum;
        }

        public void setBtextNum(int btextNum) {
            this.btextNum = btextNum;
        }

        public boolean isWswitcher() {
            return wswitcher;
        }

        public void setWswitcher(boolean wswitcher) {
            this.wswitcher = wswitcher;
        }

        public boolean isBswitcher() {
            return bswitcher;
        }

        public void setBswitcher(boolean bswitcher) {
            this.bswitcher = bswitcher;
        }

        @Override
        public String toString() {
            return "ConfigBean{" +
                    "wallId=" + wallId +
                    ", bcId=" + bcId +
                    ", wplaceHoder='" + wplaceHolder + '\'' +
                    ", bplaceHolder='" + bplaceHolder + '\'' +
                    ", wprice=" + wprice +
                    ", bprice=" + bprice +
                    ", wtextNum=" + wtextNum +
                    ", btextNum=" + btextNum +
                    ", wswitcher=" + wswitcher +
                    ", bswitcher=" + bswitcher +
                    '}';
        }
    }
}
