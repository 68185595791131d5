/*
 * Holds the parts of one UI content payload: a type code in uiType plus optional image, mic,
 * question, pia, background-effect and music-encounter sections. encodeContent and decodeContent
 * go through the image, mic, question and pia sections in that order and call each section's own
 * encode or decode. Sections that are null are skipped, so callers set only the sections a payload
 * carries. The background-effect and music-encounter sections are stored and read through their
 * getters but take part in neither pass.
 */
package com.solrino.base.bean.data;

public class DataUIContent implements BaseData {

    /**
     * Type values are single bits (1, 2, 4, 8, 16, 32) apart from IDLE, so they can be tested or
     * combined with bitwise operators.
     */
    public static final int IDLE = 0;
    public static final int IMAGE = 1;
    public static final int QUESTION = 1 << 1;
    public static final int MIC = 1 << 2;
    public static final int BG_EFFECT = 1 << 3;
    public static final int PIA = 1 << 4;
    public static final int MUSIC_ENCOUNTER = 1 << 5;

    private DataWritePia pia;
    private DataWriteBgEffect effect;
    /**
     * Per the bit layout of the constants, uiType can hold a combination: IMAGE | MIC gives 1 | 4
     * = 5, and (5 & MIC) != 0 is true while (5 & QUESTION) is 0; IDLE, 0, matches no section.
     */
    private int uiType;
    private DataWriteImage image;
    private DataWriteMic mic;
    private DataWriteQuestion question;
    private DataMusicEncounter musicEncounterInfo;

    public DataWritePia getPia() {
        return pia;
    }

    public void setPia(DataWritePia pia) {
        this.pia = pia;
    }

    public DataWriteBgEffect getEffect() {
        return effect;
    }

    public void setEffect(DataWriteBgEffect effect) {
        this.effect = effect;
    }

    public DataMusicEncounter getDataMusicEncounter() {
        return musicEncounterInfo;
    }

    public void setDataMusicEncounter(DataMusicEncounter musicEncounterInfo) {
        this.musicEncounterInfo = musicEncounterInfo;
    }


    /**
     * Each null section is skipped, so a content with no sections set encodes nothing; a section
     * that is set must be ready for its own encode, for example a mic section needs a non-null
     * micList.
     */
    public void encodeContent() {
        if (null != image) {
            image.encode();
        }
        if (null != mic) {
            mic.encode();
        }
        if (null != question) {
            question.encode();
        }
        if (null != pia){
            pia.encode();
        }
    }

    /**
     * Covers the same four sections in the same order as encodeContent, so a payload that was
     * encoded goes back through the same set of sections here.
     */
    public void decodeContent() {
        if (null != image) {
            image.decode();
        }
        if (null != mic) {
            mic.decode();
        }
        if (null != question) {
            question.decode();
        }
        if (null != pia){
            pia.decode();
        }
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public DataWriteImage getImage() {
        return image;
    }

    public void setImage(DataWriteImage image) {
        this.image = image;
    }

    public DataWriteMic getMic() {
        return mic;
    }

    public void setMic(DataWriteMic mic) {
        this.mic = mic;
    }

    public DataWriteQuestion getQuestion() {
        return question;
    }

    public void setQuestion(DataWriteQuestion question) {
        this.question = question;
    }


    @Override
    public String toString() {
        return "DataUIContent{" +
                "uiType=" + uiType +
                ", image=" + image +
                ", mic=" + mic +
                ", question=" + question +
                ", effect=" + effect +
                ", musicEncounterInfo=" + musicEncounterInfo +
                '}';
    }
}
