/*
 * Pairs a playback position with a room id; the two are set and read separately, with no check
 * linking them.
 */
package com.solrino.base.bean.data;

public class DataPlayBackProgress {
        private int playPosition;
        private long roomId;

        public void setPlayPosition(int playPosition) {
            this.playPosition = playPosition;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public int getPlayPosition() {
            return playPosition;
        }

        public long getRoomId() {
        return roomId;
    }
    }
