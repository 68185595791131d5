package com.solrino.person.page;

import android.os.Bundle;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.person.widget.PersonCardWidget;

/**
 * Profile page of one user, embedded by the main host (MainHostImpl); the same widgets as the
 * page of UserOtherProfileActivity, configured only through newInstance.
 */
public class ProfileFragment extends UserOtherProfileActivity.OtherProfileFragment {

    public final static String VIDEO_ENABLED_REPORT_KEY = "bundle_video_enabled_report";
    public final static String FROM_PAGE_KEY = "bundle_from_page";
    public final static String POSITION_KEY = "bundle_position";
    public final static String TYPE_KEY = "bundle_type";

    /**
     * All values go into the arguments bundle so they survive fragment recreation; the page owner
     * is read from {@link UserOtherProfileActivity#EXTRA_USER_ID}.
     */
    public static ProfileFragment newInstance(boolean videoEnabledReport, String fromPage, int position,
                                              long userId, String type) {
        Bundle args = new Bundle();
        args.putBoolean(VIDEO_ENABLED_REPORT_KEY, videoEnabledReport);
        args.putString(FROM_PAGE_KEY, fromPage);
        args.putInt(POSITION_KEY, position);
        args.putLong(UserOtherProfileActivity.EXTRA_USER_ID, userId);
        args.putString(TYPE_KEY, type);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The user card of the page; null until the page view has been built.
     */
    public BaseWidget<DataHomeUser> getUserWidget() {
        for (BaseWidget widget : widgets) {
            if (widget instanceof PersonCardWidget) {
                return (PersonCardWidget) widget;
            }
        }
        return null;
    }
}
