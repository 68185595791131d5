package com.solrino.dynamic;

import com.solrino.base.bean.data.DataGroup;

/**
 * Base interface of pages that contains a group.
 */

public interface GroupInfoProvider {

    /**
     * The group id is read by timeline holders and passed to their exposure tracking.
     */
    int getGroupId();

    DataGroup getGroup();
}
