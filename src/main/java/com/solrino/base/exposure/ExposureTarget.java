/*
 * Supplies the data list and header count used to map adapter positions.
 */
package com.solrino.base.exposure;

import java.util.List;

public interface ExposureTarget<T> {
    List<T> getItems();

    int getHeaderCount();
}
