/*
 * Holds PK settings: switches, a pkType code, three kill-phase durations and three option lists
 * (pattern, duration, voice intercommunication) whose entries each carry a default flag. The
 * selection lives only in those flags on the shared list elements, so getSelectedDuration,
 * setSelectedDuration and the list from getDuration all read and write the same objects. When a
 * list is null or empty, the selected and voice getters fall back to built-in entries. When no
 * entry is flagged, the selected getters flag the first one in place.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataPkSettings implements BaseData {
    public static final int PK_TYPE_OLD = 2;
    public static final int PK_TYPE_NEW = 3;
    public static final int VOICE_CONNECT = 4;

    private boolean anchorSwitch;
    private boolean globalSwitch;
    /**
     * This switch and anchorLineSwitch have getters but no setters, so they change only when a
     * deserializer writes fields directly, as Gson does.
     */
    private boolean globalLineSwitch;
    private boolean anchorLineSwitch;
    private List<PatternEntity> pattern;
    private List<DurationEntity> duration;
    private List<VoiceInterCommunicateEntity> voiceInterCommunicate;
    private List pkLevelIconList;
    private List pkLevelColorList;
    private RandomMatchPkConfig randomMatchPkConfig;

    private int pkType;

    private long pkKillReadyDuration;
    private long pkKillStartDuration;
    private long pkKillExecDuration;

    public long getPkKillReadyDuration() {
        return pkKillReadyDuration;
    }

    public void setPkKillReadyDuration(long pkKillReadyDuration) {
        this.pkKillReadyDuration = pkKillReadyDuration;
    }

    public long getPkKillStartDuration() {
        return pkKillStartDuration;
    }

    public void setPkKillStartDuration(long pkKillStartDuration) {
        this.pkKillStartDuration = pkKillStartDuration;
    }

    public long getPkKillExecDuration() {
        return pkKillExecDuration;
    }

    public void setPkKillExecDuration(long pkKillExecDuration) {
        this.pkKillExecDuration = pkKillExecDuration;
    }

    public List getPkLevelIconList() {
        return pkLevelIconList;
    }

    public void setPkLevelIconList(List pkLevelIconList) {
        this.pkLevelIconList = pkLevelIconList;
    }

    public List getPkLevelColorList() {
        return pkLevelColorList;
    }

    public void setPkLevelColorList(List pkLevelColorList) {
        this.pkLevelColorList = pkLevelColorList;
    }

    /**
     * Returns the first flagged pattern, so list order decides when several are flagged. A null or
     * empty list yields a new entry with value "1" that is built on each call and never stored. If
     * there are entries but none is flagged, the first is flagged in place: for [A, B] both
     * unflagged, the first call flags A, and later calls and getPattern callers then see A as the
     * default.
     */
    public PatternEntity getSelectedPattern() {
        if (null == pattern || pattern.size() == 0) {
            return new PatternEntity("随机匹配", "1", true);
        }

        for (int i = 0; i < pattern.size(); i++) {
            PatternEntity patternEntity = pattern.get(i);
            if (patternEntity.isDefaultX()) {
                return patternEntity;
            }
        }
        PatternEntity patternEntity = pattern.get(0);
        patternEntity.setDefaultX(true);
        return patternEntity;
    }

    /**
     * Same rule as for patterns: the first flagged duration wins; otherwise index 0 is flagged in
     * place and returned. A null or empty list gives a fresh, unstored entry with value "10".
     */
    public DurationEntity getSelectedDuration() {
        if (null == duration || duration.size() == 0) {
            return new DurationEntity("10分钟", "10", true);
        }
        for (int i = 0; i < duration.size(); i++) {
            DurationEntity durationEntity = duration.get(i);
            if (durationEntity.isDefaultX()) {
                return durationEntity;
            }
        }
        DurationEntity durationEntity = duration.get(0);
        durationEntity.setDefaultX(true);
        return durationEntity;
    }

    /**
     * Moves the default flag using DurationEntity.equals, which compares value only. Every
     * matching entry is flagged and all others are cleared: passing value "30" into entries valued
     * 10, 30 and 60 leaves only the second flagged. With no match, or with a null argument, every
     * flag ends false, so the next getSelectedDuration call flags index 0. A null or empty list
     * makes this a no-op.
     */
    public void setSelectedDuration(DurationEntity durationEntity) {
        if (null == duration || duration.size() == 0) {
            return;
        }
        for (int i = 0; i < duration.size(); i++) {
            DurationEntity item = duration.get(i);
            // equals runs on the list item and reads the argument's value, so an argument whose
            // value is null throws NullPointerException here.
            if (item.equals(durationEntity)) {
                duration.get(i).setDefaultX(true);
            } else {
                duration.get(i).setDefaultX(false);
            }
        }
    }

    public boolean isAnchorSwitch() {
        return anchorSwitch;
    }

    public void setAnchorSwitch(boolean anchorSwitch) {
        this.anchorSwitch = anchorSwitch;
    }

    public boolean isGlobalSwitch() {
        return globalSwitch;
    }

    public void setGlobalSwitch(boolean globalSwitch) {
        this.globalSwitch = globalSwitch;
    }

    public boolean isGlobalLineSwitch() {
        return globalLineSwitch;
    }

    public boolean isAnchorLineSwitch() {
        return anchorLineSwitch;
    }

    public List<PatternEntity> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternEntity> pattern) {
        this.pattern = pattern;
    }

    public List<DurationEntity> getDuration() {
        return duration;
    }

    public void setDuration(List<DurationEntity> duration) {
        this.duration = duration;
    }


    public RandomMatchPkConfig getRandomMatchPkConfig() {
        return randomMatchPkConfig;
    }

    public void setRandomMatchPkConfig(RandomMatchPkConfig randomMatchPkConfig) {
        this.randomMatchPkConfig = randomMatchPkConfig;
    }

    /**
     * Unlike the selected getters, this one repairs the field itself. A null or empty list is
     * replaced by a new ArrayList holding one flagged entry with value "1", which is stored and
     * returned. Callers never get null, and later reads see that inserted entry.
     */
    public List<VoiceInterCommunicateEntity> getVoiceInterCommunicate() {
        if (null == voiceInterCommunicate
                || voiceInterCommunicate.size() == 0) {
            voiceInterCommunicate = new ArrayList<>();
            VoiceInterCommunicateEntity entity = new VoiceInterCommunicateEntity("语音互通", "1", true);
            voiceInterCommunicate.add(entity);
        }
        return voiceInterCommunicate;
    }

    public void setVoiceInterCommunicate(List<VoiceInterCommunicateEntity> voiceInterCommunicate) {
        this.voiceInterCommunicate = voiceInterCommunicate;
    }


    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }


    public static class PatternEntity {
        private String name;
        private String value;
        /**
         * default is a reserved word in Java, so the field is named defaultX and Gson maps it to
         * the JSON key default.
         */
        @SerializedName("default")
        private boolean defaultX;

        public PatternEntity() {
        }

        public PatternEntity(String name, String value, boolean defaultX) {
            this.name = name;
            this.value = value;
            this.defaultX = defaultX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }

    }

    /**
     * Has the same fields and JSON mapping as PatternEntity but adds equals by value, which
     * setSelectedDuration relies on to find the chosen entry.
     */
    public static class DurationEntity {
        private String name;
        private String value;
        @SerializedName("default")
        private boolean defaultX;

        public DurationEntity(String name, String value, boolean defaultX) {
            this.name = name;
            this.value = value;
            this.defaultX = defaultX;
        }

        public DurationEntity() {

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }

        @Override
        public boolean equals(Object obj) {
            // A null or non-DurationEntity obj returns false. Otherwise only the value strings are
            // compared, so two entries with different names and flags but the same value "10" are
            // equal.
            if (obj instanceof DurationEntity) {
                DurationEntity durationEntity = (DurationEntity) obj;
                return durationEntity.getValue().equals(this.getValue());
            }
            return false;
        }

        @Override
        public String toString() {
            return "DurationEntity{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", defaultX=" + defaultX +
                    '}';
        }
    }

    public static class VoiceInterCommunicateEntity {
        private String name;
        private String value;
        @SerializedName("default")
        private boolean defaultX;

        public VoiceInterCommunicateEntity() {
        }

        public VoiceInterCommunicateEntity(String name, String value, boolean defaultX) {
            this.name = name;
            this.value = value;
            this.defaultX = defaultX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }
    }

    /**
     * Reads voiceInterCommunicate directly, so printing never triggers the fallback list that
     * getVoiceInterCommunicate inserts; a null list prints as null.
     */
    @Override
    public String toString() {
        return "DataPkSettings{" +
                "anchorSwitch=" + anchorSwitch +
                ", globalSwitch=" + globalSwitch +
                ", pattern=" + pattern +
                ", duration=" + duration +
                ", voiceInterCommunicate=" + voiceInterCommunicate +
                ", pkType=" + pkType +
                '}';
    }
}
