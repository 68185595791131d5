/*
 * Starts as a chain of two BaseFilters built from the two shader pairs and drawn in the order
 * given.
 */
package com.dralenia.filterlib.filter.group;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class DualFilter extends MultiFilter {
    public DualFilter(String vertexShader1, String fragmentShader1,
                      String vertexShader2, String fragmentShader2) {
        // Passing null makes MultiFilter begin with an empty list that the two addFilter calls
        // fill.
        super(null);
        addFilter(new BaseFilter(vertexShader1, fragmentShader1));
        addFilter(new BaseFilter(vertexShader2, fragmentShader2));
    }
}
