package com.solrino.base.event;

import com.solrino.base.bean.data.UpdateUserInfoData;

/**
 * Posted after the user's profile was updated.
 */
public class UserInfoUpdateEvent {
    private final UpdateUserInfoData data;

    /**
     * Posted when the profile changed without a single updated field to pass on: data is null.
     */
    public UserInfoUpdateEvent() {
        this(null);
    }

    public UserInfoUpdateEvent(UpdateUserInfoData data) {
        this.data = data;
    }

    public UpdateUserInfoData getData() {
        return data;
    }
}
