/*
 * Local record of the newbie-guide resource package, built only through the constructor. It has no
 * setters, and nothing here checks the three values, so null or empty strings are kept as given.
 */
package com.solrino.room.bean;

import java.io.Serializable;

/**
 * 新手引导资源包的本地记录：解压目录、下载地址、md5.
 */
public class DataNewbieGuideConfig implements Serializable {

    private String filePath;
    private String resUrl;
    private String resMD5;

    public DataNewbieGuideConfig(String filePath, String resUrl, String resMD5) {
        this.filePath = filePath;
        this.resUrl = resUrl;
        this.resMD5 = resMD5;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResMD5() {
        return resMD5;
    }
}
