/*
 * Extends the timeline item so its exposure data also carries the id of the group it belongs to.
 * It builds on the parent's exposure object and adds one key, which it reads from
 * GroupDiscoverTracker for this item.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.group.main.GroupDiscoverTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFindTimeline extends TimelineItemResp {

    /**
     * 在曝光数据中附加所属群组 id
     */
    @Override
    public JSONObject getExtraExpData() {
        // Starts from the parent's object, so every key the parent adds is kept and groupId is
        // added beside them.
        JSONObject object = super.getExtraExpData();
        // When the parent returns null, null is passed on and no object is created here.
        if(object != null) {
            try {
                // JSONObject.put replaces any earlier groupId value the parent may have set.
                object.put("groupId", GroupDiscoverTracker.getGroupId(this));
            } catch (JSONException e) {
                // On a JSONException the object is still returned, only without the groupId key.
                e.printStackTrace();
            }
        }
        return object;
    }

}
