/*
 * Tags a media item as image or video and exposes a time value.
 */
package me.nereo.multi_image_selector.bean;

public interface IMultiTypeSign {
    int typeImg = 1; // 图片类型
    int typeVideo = 2; // 视频类型
    int type();
    long multiTime();
}
