/*
 * Serializable set of filters read by MediaLoader: video duration bounds, choose mode, size limit
 * and format.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

public class PickerConfig implements Serializable {

    public long videoMaxSecond;
    public long videoMinSecond;
    public int chooseMode;

    public int filterFileSize; // 单位 M
    public String suffixType;
    public String specifiedFormat;
    public boolean isGif;

}
