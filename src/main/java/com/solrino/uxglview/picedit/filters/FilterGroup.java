/*
 * Holds no state; its constructor ignores the given Context.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;

public class FilterGroup {

    public FilterGroup(Context c) {
    }

}
