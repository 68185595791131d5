/*
 * Read-only description of one garden: status, type, ids, title, icon and a DataParadiseResource
 * holding the background and entry point.
 */
package com.solrino.base.bean.data;

/**
 * 花园信息实体
 */
public class DataParadiseInfo implements BaseData {

    /**
     * 状态
     */
    private int status;

    /**
     * 资源引用
     */
    private DataParadiseResource resource;

    /**
     * 花园标题
     */
    private String title;

    /**
     * 场景图标
     */
    private String sceneIcon;

    /**
     * 花园类型
     */
    private int type;

    /**
     * id and imRoomId are separate values; getId returns the first and getImRoomId the room one,
     * and neither is derived from the other here.
     */
    private long id;

    /**
     * 花园房间id
     */
    private long imRoomId;

    private String appId;

    /**
     * No setters exist, so every field keeps the value it was deserialized with.
     */
    public long getId() {
        return id;
    }

    public long getImRoomId() {
        return imRoomId;
    }

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public DataParadiseResource getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }
}
