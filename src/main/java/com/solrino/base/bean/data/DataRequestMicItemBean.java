/*
 * Mic-link request list for a room: communicate ids and status codes, amount bounds, a count and a
 * total amount, plus the list of individual requests. The outer object is read-only except for
 * data, which can be replaced whole. Each DataBean holds one requester's profile and request
 * details. Its id, nickname, time and customStatus are its only writable members, so a single
 * entry can be patched in place.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 连麦申请列表
 */
public class DataRequestMicItemBean implements BaseData {
    private long maxDuration;
    private long communicateId;
    private int communicateStatus;
    private int status;
    private List<DataRequestMicItemBean.DataBean> data;
    private long minAmount;
    private int count;
    private long totalAmount;

    public long getMaxDuration() {
        return maxDuration;
    }

    public long getCommunicateId() {
        return communicateId;
    }

    public int getCommunicateStatus() {
        return communicateStatus;
    }

    public int getStatus() {
        return status;
    }

    public List<DataRequestMicItemBean.DataBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference only; count and totalAmount are separate fields and are not
     * recomputed, so after a three-entry list is swapped in, count still reports whatever it held
     * before.
     */
    public void setData(List<DataRequestMicItemBean.DataBean> data) {
        this.data = data;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public int getCount() {
        return count;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    /**
     * One mic-link requester: profile fields such as nickname, head portrait, introduction, the
     * VIP byte, fan group info and avatar decor, together with the request's reason, amount,
     * source, status and time.
     */
    public static class DataBean implements BaseData {
        private long id;
        private String nickname;
        private String reason;
        private long amount;
        private long communicateId;
        private int intimacy;
        private FansGroupResp fansGroupResp;
        private List<DataIMAvatarDecorFrame> randomAvatarDecor;
        private int source;
        private int onMic;
        private int status;
        private long time;
        private String headPortraitUrl;
        /**
         * Stored as a byte and returned as-is by getIsVip(), not as a boolean.
         */
        private byte isVip;
        private String introduction;
        private int customStatus;
        private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReason() {
            return reason;
        }

        public long getAmount() {
            return amount;
        }

        public long getCommunicateId() {
            return communicateId;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public FansGroupResp getFansGroupResp() {
            return fansGroupResp;
        }

        public List<DataIMAvatarDecorFrame> getRandomAvatarDecor() {
            return randomAvatarDecor;
        }

        public int getSource() {
            return source;
        }

        /**
         * Despite the is- prefix, this returns the raw int onMic value, so it is compared as a
         * number rather than tested as a boolean.
         */
        public int isOnMic() {
            return onMic;
        }

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public byte getIsVip() {
            return isVip;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getCustomStatus() {
            return customStatus;
        }

        /**
         * customStatus is writable while status is not, so local status changes go here and status
         * stays as filled.
         */
        public void setCustomStatus(int customStatus) {
            this.customStatus = customStatus;
        }

        public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
            return fansGroupLevelInfoResp;
        }
    }
}
