/*
 * Tag adapter whose addCustomTag empties the list and inserts a single placeholder tag with id and
 * type -1 and the given label.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.living.LivingRoomTagAdapter;

public class GroupDesTagAdapter extends LivingRoomTagAdapter {

    public void addCustomTag(String tag) {
        this.getItems().clear();
        DataTag addTag = new DataTag();
        addTag.setId(-1);
        addTag.setType(-1);
        addTag.setName(tag);
        this.addItem(addTag);
    }
}
