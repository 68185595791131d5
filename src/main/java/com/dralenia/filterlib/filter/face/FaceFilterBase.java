/*
 * Subclass of BaseFilter that adds no fields or methods, so it behaves exactly like BaseFilter.
 */
package com.dralenia.filterlib.filter.face;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class FaceFilterBase extends BaseFilter {
}
