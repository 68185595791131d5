/*
 * Stand-in for a class of the app's camera filter library (com.dralenia.filterlib), whose other
 * classes are in the tree; no registry serves it. Written from what those classes use.
 */
package com.dralenia.filterlib.filter;

import com.dralenia.filterlib.filter.base.BaseFilter;
import com.dralenia.filterlib.filter.group.MultiFilter;

import java.util.List;

/** The engine's chain of configured filters, drawn one after the other. */
public class FilterGroup extends MultiFilter {

    public FilterGroup() {
        super(null);
    }

    public void addFilters(List<BaseFilter> filters) {
        if (filters == null) {
            return;
        }
        for (BaseFilter filter : filters) {
            addFilter(filter);
        }
    }

    /** Destroys and removes every filter of the chain; the group itself stays usable. */
    public void releaseFilters() {
        List<BaseFilter> filters = getFilters();
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
        filters.clear();
    }
}
