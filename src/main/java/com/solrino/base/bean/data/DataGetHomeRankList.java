/*
 * Carries home-page leaderboards. data holds one DataBean per board, each with its id,
 * description, link and DataNovelLeaderBoard entries, and rankTypes lists index and description
 * pairs. DataBean treats two boards as equal by their identity rather than their contents, so a
 * list lookup still matches a board after its entries change.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import java.util.List;

public class DataGetHomeRankList implements BaseData {

    private List<DataBean> data;

    private List<RankTypesBean> rankTypes;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<RankTypesBean> getRankTypes() {
        return rankTypes;
    }

    public void setRankTypes(List<RankTypesBean> rankTypes) {
        this.rankTypes = rankTypes;
    }

    public static class RankTypesBean implements BaseData {
        private int rankIndex;
        private String rankDesc;

        public int getRankIndex() {
            return rankIndex;
        }

        public void setRankIndex(int rankIndex) {
            this.rankIndex = rankIndex;
        }

        public String getRankDesc() {
            return rankDesc;
        }

        public void setRankDesc(String rankDesc) {
            this.rankDesc = rankDesc;
        }
    }

    public static class DataBean implements BaseData {

        private long rankId;
        private String rankDesc;
        private String linkUrl;
        private List<DataNovelLeaderBoard> rankListResps;

        public long getRankId() {
            return rankId;
        }

        public void setRankId(long rankId) {
            this.rankId = rankId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getRankDesc() {
            return rankDesc;
        }

        public void setRankDesc(String rankDesc) {
            this.rankDesc = rankDesc;
        }

        public List<DataNovelLeaderBoard> getRankListResps() {
            return rankListResps;
        }

        public void setRankListResps(List<DataNovelLeaderBoard> rankListResps) {
            this.rankListResps = rankListResps;
        }

        /**
         * Two boards are equal when rankId matches and rankDesc matches through TextUtils.equals,
         * where two nulls count as equal; linkUrl and rankListResps are ignored. For example, id 3
         * with "Weekly" equals another id 3 "Weekly" that holds different entries, but not id 4
         * "Weekly". A null argument returns false.
         */
        @Override
        public boolean equals(Object obj) {
            if(null == obj) {
                return false;
            }

            DataBean dataBean = (DataBean) obj;
            if(TextUtils.equals(rankDesc, dataBean.rankDesc) && rankId == dataBean.rankId) {
                return true;
            }

            return false;
        }
    }
}
