package com.solrino.base;

import android.app.Activity;

/**
 * ActivityAware
 */
public interface ActivityAware {

    /**
     * 进行与 Activity 绑定
     *
     * @param activity Activity
     */
    void attachActivity(Activity activity);
}
