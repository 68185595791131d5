/*
 * Describes one hall background effect by id, name, url and a default drawable resource id, all
 * given through the constructor and open to later change through setters.
 */
package com.solrino.base.bean.data;

/**
 * 大厅背景特效
 */
public class BgEffectData implements BaseData {

    //id
    private int effectId;
    //名称
    private String effectName;
    //url
    private String effectUrl;
    //默认图片的drawable
    private int defPic;

    /**
     * Takes all four values at once; no no-arg constructor is declared, so each instance starts
     * fully set.
     */
    public BgEffectData(int effectId, String effectName, String effectUrl, int defPic) {
        this.effectId = effectId;
        this.effectName = effectName;
        this.effectUrl = effectUrl;
        this.defPic = defPic;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public int getDefPic() {
        return defPic;
    }

    public void setDefPic(int defPic) {
        this.defPic = defPic;
    }

    /**
     * Lists all four fields, wrapping name and url in quotes, so a null prints as 'null' inside
     * them.
     */
    @Override
    public String toString() {
        return "BgEffectData{" +
                "effectId=" + effectId +
                ", effectName='" + effectName + '\'' +
                ", effectUrl='" + effectUrl + '\'' +
                ", defPic=" + defPic +
                '}';
    }
}
