package com.solrino.base.bean.data;

/**
 * 个人页宫格中的一项: title, icon (a url in pic, else the drawable imgRes), and the link that a
 * click opens. uxEventKey is the tracking event sent on click.
 */
public class PersonGridSectionItem implements BaseData {
    private int id;
    private String name;
    private String pic;
    private int imgRes;
    private String link;
    private String uxEventKey;
    private String umEventKey;

    public PersonGridSectionItem(String name, int imgRes, String link) {
        this.name = name;
        this.imgRes = imgRes;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getLink() {
        return link;
    }

    public String getUxEventKey() {
        return uxEventKey;
    }

    /**
     * Either key may be null: the item then sends no event of that kind.
     */
    public void setBuryEvent(String uxEventKey, String umEventKey) {
        this.uxEventKey = uxEventKey;
        this.umEventKey = umEventKey;
    }
}
