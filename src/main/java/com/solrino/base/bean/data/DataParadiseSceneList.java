/*
 * Wraps the scene list; getScenes returns it as stored, possibly null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataParadiseSceneList implements BaseData {

    private List<DataParadiseScene> scenes;

    public List<DataParadiseScene> getScenes() {
        return scenes;
    }
}
