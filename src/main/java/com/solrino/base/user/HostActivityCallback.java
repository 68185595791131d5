/*
 * Lets callers reach the host activity, set its auto-share state and share type, run a countdown
 * animation and check detachment.
 */
package com.solrino.base.user;

import android.app.Activity;

/**
 * 主App Activity 回调接口类 用来处理一些操作引起的AutoShare开关
 */
public interface HostActivityCallback {
    Activity getActivity();

    void updateAutoShare(boolean isAutoShare);

    void updateHostChooseShareType(int shareType);

    void showCountDownAnim();

    boolean isUIDetach();
}
