/*
 * Parcelable carrier of a room id, background URL, room name, host name and host avatar URL.
 * RoomNotificationManager reads the room name, host name and avatar URL to fill the notification.
 */
package com.solrino.room.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomNotificationInfo implements Parcelable {
    public long roomId;
    public String roomBgUrl;
    public String roomName;
    public String hostName;
    public String hostHeaderUrl;

    public RoomNotificationInfo() {
    }

    /**
     * Reads a long and then four strings in exactly the order writeToParcel writes them;
     * reordering either side would silently swap the string fields.
     */
    protected RoomNotificationInfo(Parcel in) {
        roomId = in.readLong();
        roomBgUrl = in.readString();
        roomName = in.readString();
        hostName = in.readString();
        hostHeaderUrl = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<RoomNotificationInfo> CREATOR = new Creator<RoomNotificationInfo>() {
        @Override
        public RoomNotificationInfo createFromParcel(Parcel in) {
            return new RoomNotificationInfo(in);
        }

        @Override
        public RoomNotificationInfo[] newArray(int size) {
            return new RoomNotificationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(roomBgUrl);
        dest.writeString(roomName);
        dest.writeString(hostName);
        dest.writeString(hostHeaderUrl);
    }

    /**
     * Prints all five fields, with the string values quoted.
     */
    @Override
    public String toString() {
        return "RoomNotificationInfo{"
                + "roomId=" + roomId
                + ", roomBgUrl='" + roomBgUrl + '\''
                + ", roomName='" + roomName + '\''
                + ", hostName='" + hostName + '\''
                + ", hostHeaderUrl='" + hostHeaderUrl + '\''
                + '}';
    }
}
