/*
 * Holds one downloaded lottie resource as a stored record: a boxed Long id, the lottieId, local
 * json and image paths, and a version. It offers a full constructor and an empty one, and every
 * field has a getter and a setter.
 */
package com.solrino.base.bean.dbdata;

import com.solrino.base.bean.data.BaseData;

/**
 * 已下载的lottie动画资源, stored by DataLottieDao: the lottie id, the local json and image paths,
 * and the version they were downloaded at.
 */
public class DataLottie implements BaseData {
    /**
     * id is a boxed Long, so it can be null, which is distinct from 0; lottieId is a primitive
     * long and is always present.
     */
    private Long id;
    private long lottieId;
    private String jsonPath;
    private String imagePath;
    /**
     * Nothing here compares version with another value; any check for a newer version is left to
     * the caller.
     */
    private long version;

    public DataLottie(Long id, long lottieId, String jsonPath, String imagePath, long version) {
        this.id = id;
        this.lottieId = lottieId;
        this.jsonPath = jsonPath;
        this.imagePath = imagePath;
        this.version = version;
    }

    public DataLottie() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
