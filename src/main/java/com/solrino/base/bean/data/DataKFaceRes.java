/*
 * Describes one downloadable resource item: per-platform file names, versions and MD5 values,
 * display size, gender and engine-version support, status and timestamps. Two getters are
 * redirected. getAndroidVersion and getAndroidFileName return the androidVersionNew and
 * androidFileNameNew fields, while their setters still write androidVersion and androidFileName.
 * Writing a value through the old name and reading it back through the same name therefore gives
 * different values.
 */
package com.solrino.base.bean.data;

public class DataKFaceRes implements BaseData {

    private long id;
    private String name;
    private int resourceFileType;
    private long version;        //版本
    private long androidVersion;
    private String androidFileName;
    private String iosFileName;
    /**
     * The MD5 values are stored per platform exactly as given; this class neither computes nor
     * compares them.
     */
    private String androidFileMd5;
    private String iosFileMd5;
    private int supportGender;
    /**
     * This one is an int, while the version fields above are long.
     */
    private int supportMinEngineVersion;
    private String iconUrl;
    private int pendantStatus;
    private long updateTime;
    private long createTime;
    /**
     * 图片宽度
     */
    private long width;
    /**
     * 图片高度
     */
    private long height;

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
     * 最新版本
     */
    private long androidVersionNew;

    /**
     * 最新资源文件名称
     */
    private String androidFileNameNew;

    public String getAndroidFileMd5() {
        return androidFileMd5;
    }

    public void setAndroidFileMd5(String androidFileMd5) {
        this.androidFileMd5 = androidFileMd5;
    }

    public String getIosFileMd5() {
        return iosFileMd5;
    }

    public void setIosFileMd5(String iosFileMd5) {
        this.iosFileMd5 = iosFileMd5;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPendantStatus() {
        return pendantStatus;
    }

    public void setPendantStatus(int pendantStatus) {
        this.pendantStatus = pendantStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceFileType() {
        return resourceFileType;
    }

    public void setResourceFileType(int resourceFileType) {
        this.resourceFileType = resourceFileType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    //兼容名字
    public long getAndroidVersion() {
        return getAndroidVersionNew();
    }

    //兼容名字
    public void setAndroidVersion(long androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getSupportGender() {
        return supportGender;
    }

    public void setSupportGender(int supportGender) {
        this.supportGender = supportGender;
    }

    public int getSupportMinEngineVersion() {
        return supportMinEngineVersion;
    }

    public void setSupportMinEngineVersion(int supportMinEngineVersion) {
        this.supportMinEngineVersion = supportMinEngineVersion;
    }

    /**
     * Same redirection as getAndroidVersion: this returns androidFileNameNew. setAndroidFileName
     * below changes a different field, so a name set only there reads back as null.
     */
    public String getAndroidFileName() {
        return getAndroidFileNameNew();
    }

    public void setAndroidFileName(String androidFileName) {
        this.androidFileName = androidFileName;
    }

    public String getIosFileName() {
        return iosFileName;
    }

    public void setIosFileName(String iosFileName) {
        this.iosFileName = iosFileName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public int getLocalResType() {
        return localResType;
    }

    public void setLocalResType(int localResType) {
        this.localResType = localResType;
    }

    public long getAndroidVersionNew() {
        return androidVersionNew;
    }

    public void setAndroidVersionNew(long androidVersionNew) {
        this.androidVersionNew = androidVersionNew;
    }

    public String getAndroidFileNameNew() {
        return androidFileNameNew;
    }

    public void setAndroidFileNameNew(String androidFileNameNew) {
        this.androidFileNameNew = androidFileNameNew;
    }
}
