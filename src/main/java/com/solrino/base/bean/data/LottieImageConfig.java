package com.solrino.base.bean.data;

/**
 * 礼物lottie config.json 中的一张替换图片: the asset id it replaces, its type (0 receiver avatar,
 * 1 sender avatar, 2 a local image under the lottie folder, described by rInfo), and its size and
 * corner radius.
 */
public class LottieImageConfig implements BaseData {
    private String id;
    private int type;
    private int w;
    private int h;
    private int radius;
    private LocalImageInfo rInfo;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getRadius() {
        return radius;
    }

    public LocalImageInfo getrInfo() {
        return rInfo;
    }

    /**
     * A local image: folder u and file name n, both relative to the lottie folder.
     */
    public static class LocalImageInfo implements BaseData {
        public String u;
        public String n;
    }
}
