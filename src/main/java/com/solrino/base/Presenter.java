package com.solrino.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Presenter for UI Element (Fragment or Activity)
 */
public interface Presenter {

    /**
     * 初始化Presenter,绑定view
     *
     * @param context Context
     * @param view    BaseView
     */
    <U extends BaseView> void init(Context context, U view);

    /**
     * Activity or Fragment's onResume
     */
    void onUIResume();

    /**
     * Lifecycle hooks the hosting Activity or Fragment forwards to the presenter, one per matching
     * callback.
     */
    void onUIPause();

    void onUIStart();

    void onUIStop();

    void onUIDestory();

    /**
     * saveInstanceState is null on a first creation.
     */
    void onUICreate(final Bundle saveInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(final Bundle savedState);
}
