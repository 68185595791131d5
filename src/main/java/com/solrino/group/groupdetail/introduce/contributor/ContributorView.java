/*
 * Callbacks for the contributor presenter: the view receives loaded lists, or null on failure, and
 * supplies the anchor and group ids.
 */
package com.solrino.group.groupdetail.introduce.contributor;

import com.solrino.base.RefreshView;
import com.solrino.group.network.data.ContributorRespDetailInfoList;

public interface ContributorView extends RefreshView {
    void showContributors(ContributorRespDetailInfoList dataContributorInfos);

    int getGroupId();

    int getAnchorId();
}
