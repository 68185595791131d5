/*
 * Record for one resource item, filled either through the seven-argument constructor or field by
 * field after the empty one. It does not implement BaseData and keeps its id as a boxed Long,
 * whereas DataKFaceRes uses a primitive long.
 */
package com.solrino.base.bean.data;

public class DataKneadFace{

    /**
     * Because the id is a Long, it is null after the no-arg constructor. Unboxing it into a long
     * at a call site would then throw a NullPointerException.
     */
    private Long id;

    private long updateTime;

    private long androidVersion;
    private String name;
    private int supportGender;
    private int supportMinEngineVersion;

    /**
     * 0：数据库 & 文件，两者一致；
     * 1：文件为空
     * 2：文件存在问题、来源：
     * 2.1、文件道具健不一致
     * 2.2、新下载的文件未升级，或者文件被删除、
     * 3、数据库有旧的资源，但是服务有新的资源准备下载
     */
    private int localResType;

    /**
     * Arguments are assigned in declaration order. supportGender, supportMinEngineVersion and
     * localResType are three adjacent ints, so swapping them still compiles but silently stores
     * each value in another's field.
     */
    public DataKneadFace(Long id, long updateTime, long androidVersion, String name, int supportGender, int supportMinEngineVersion, int localResType) {
        this.id = id;
        this.updateTime = updateTime;
        this.androidVersion = androidVersion;
        this.name = name;
        this.supportGender = supportGender;
        this.supportMinEngineVersion = supportMinEngineVersion;
        this.localResType = localResType;
    }

    public DataKneadFace() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAndroidVersion() {
        return this.androidVersion;
    }

    public void setAndroidVersion(long androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSupportGender() {
        return this.supportGender;
    }

    public void setSupportGender(int supportGender) {
        this.supportGender = supportGender;
    }

    public int getSupportMinEngineVersion() {
        return this.supportMinEngineVersion;
    }

    public void setSupportMinEngineVersion(int supportMinEngineVersion) {
        this.supportMinEngineVersion = supportMinEngineVersion;
    }

    public int getLocalResType() {
        return this.localResType;
    }

    public void setLocalResType(int localResType) {
        this.localResType = localResType;
    }

}
