/*
 * Describes one selectable sound effect as a display name, an int cover resource and a numeric id
 * that is compared against the ID_SOUND_* constants. The static getRandomEffect returns an id from
 * a fixed subset of those constants, chosen with equal odds on each call.
 */
package com.solrino.base.bean.data;

import java.util.Random;

public class DataLiveSoundEffect implements BaseData{

    public static final int ID_SOUND_ORIGIN = 0;
    public static final int ID_SOUND_RECORD = 1;
    public static final int ID_SOUND_KTV = 2;
    /**
     * The ids skip 3. GAD_SONG (4) and UNCLE (6) are never returned by getRandomEffect.
     */
    public static final int ID_SOUND_GAD_SONG = 4;
    public static final int ID_SOUND_SISTER = 5;
    public static final int ID_SOUND_UNCLE = 6;
    public static final int ID_SOUND_SCROPIO = 7;
    public static final int ID_SOUND_CAT_MAN = 8;

    private String effectName;
    private int coverRes;
    private int id;

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Leaves the name null, the cover 0 and the id 0, which equals ID_SOUND_ORIGIN.
     */
    public DataLiveSoundEffect() {

    }

    public DataLiveSoundEffect(String effectName, int coverRes, int id) {
        this.effectName = effectName;
        this.coverRes = coverRes;
        this.id = id;
    }

    public static int getRandomEffect() {
        int[] ids = {ID_SOUND_ORIGIN,ID_SOUND_RECORD,ID_SOUND_KTV,ID_SOUND_SISTER,ID_SOUND_SCROPIO,ID_SOUND_CAT_MAN};
        // nextInt(6) yields an index from 0 to 5, each equally likely; index 4 picks
        // ID_SOUND_SCROPIO (7). A new Random is created on each call.
        int randomIndex = new Random().nextInt(ids.length);
        return ids[randomIndex];
    }
}
