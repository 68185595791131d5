/*
 * Collects named positions in a map that only the private addPosition fills.
 * UxinScene.gameGetPositions takes an instance, and containsUid looks the names up as uids.
 */
package com.solrino.virtualimage.scene;

import com.solrino.base.bean.data.BaseData;

import java.util.HashMap;
import java.util.Map;

public class OgrePersonPositions implements BaseData {

    private Map<String, OgrePersonPosition> persons = new HashMap<>(8);

    // 供native层调用
    private void addPosition(String name, float x, float y, float z, float yaw) {
        // A repeated name replaces the earlier entry.
        persons.put(name, new OgrePersonPosition(x, y, z, yaw));
    }

    /**
     * Returns the internal map itself, so changes made by callers affect this object.
     */
    public Map<String, OgrePersonPosition> getPersons() {
        return persons;
    }

    public boolean containsUid(String uid) {
        return persons.containsKey(uid);
    }
}
