/*
 * Holds up to six optional blendshape groups for a face and turns the ones that are set into a
 * list of integer-keyed pairs. Each pair's value is the object that the group's build() returns,
 * and groups left null are skipped. Equality and hashing cover all six groups, and a null group
 * counts as its own value, so two holders with the same group unset can still be equal.
 */
package com.solrino.base.bean.data.facedata;

import android.util.Pair;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.blendshape.Eyeball;
import com.solrino.base.bean.data.facedata.blendshape.EyebrowBlend;
import com.solrino.base.bean.data.facedata.blendshape.Eyelid;
import com.solrino.base.bean.data.facedata.blendshape.Full;
import com.solrino.base.bean.data.facedata.blendshape.Mouth;
import com.solrino.base.bean.data.facedata.blendshape.NoseBlend;

import java.util.ArrayList;
import java.util.List;

/**
 * Each group field may stay null; getParamValue, equals and hashCode all treat null as "not set"
 * rather than failing on it.
 */
public class Blendshapes implements BaseData {
    private NoseBlend nose;
    private EyebrowBlend eyebrow;
    private Eyelid eyelid;
    private Eyeball eyeball;
    private Full full;
    private Mouth mouth;

    public NoseBlend getNose() {
        return nose;
    }

    public void setNose(NoseBlend nose) {
        this.nose = nose;
    }

    public EyebrowBlend getEyebrow() {
        return eyebrow;
    }

    public void setEyebrow(EyebrowBlend eyebrow) {
        this.eyebrow = eyebrow;
    }

    public void setEyelid(Eyelid eyelid) {
        this.eyelid = eyelid;
    }

    public Eyelid getEyelid() {
        return eyelid;
    }

    public void setEyeball(Eyeball eyeball) {
        this.eyeball = eyeball;
    }

    public Eyeball getEyeball() {
        return eyeball;
    }

    public void setFull(Full full) {
        this.full = full;
    }

    public Full getFull() {
        return full;
    }

    public void setMouth(Mouth mouth) {
        this.mouth = mouth;
    }

    public Mouth getMouth() {
        return mouth;
    }

    /**
     * Adds one pair per non-null group in the order full, eyeball, eyebrow, eyelid, mouth, nose,
     * so list order is not key order: with all six set the keys read 0, 3, 2, 1, 5, 4. With
     * nothing set the result is an empty list, never null. build() runs again on every call, so
     * each call yields fresh pair values from the groups' current state.
     */
    public List<Pair<Integer, Object>> getParamValue() {
        List<Pair<Integer, Object>> pairs = new ArrayList<>();
        if (full != null) {
            pairs.add(new Pair<Integer, Object>(0, full.build()));
        }
        if (eyeball != null) {
            pairs.add(new Pair<Integer, Object>(3, eyeball.build()));
        }
        if (eyebrow != null) {
            pairs.add(new Pair<Integer, Object>(2, eyebrow.build()));
        }
        if (eyelid != null) {
            pairs.add(new Pair<Integer, Object>(1, eyelid.build()));
        }
        if (mouth != null) {
            pairs.add(new Pair<Integer, Object>(5, mouth.build()));
        }
        if (nose != null) {
            pairs.add(new Pair<Integer, Object>(4, nose.build()));
        }
        return pairs;
    }


    /**
     * Two instances are equal when each of the six groups is either null in both or equal by its
     * own equals. The exact-class check means a subclass instance never equals a plain
     * Blendshapes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Blendshapes that = (Blendshapes) o;

        if (full != null ? !full.equals(that.full) : that.full != null) return false;
        if (mouth != null ? !mouth.equals(that.mouth) : that.mouth != null) return false;
        if (eyelid != null ? !eyelid.equals(that.eyelid) : that.eyelid != null) return false;
        if (eyeball != null ? !eyeball.equals(that.eyeball) : that.eyeball != null) return false;
        if (eyebrow != null ? !eyebrow.equals(that.eyebrow) : that.eyebrow != null) return false;
        return nose != null ? nose.equals(that.nose) : that.nose == null;
    }

    /**
     * Combines the same six fields with the usual 31 multiplier, counting null as 0, so objects
     * that equals accepts as equal also hash alike.
     */
    @Override
    public int hashCode() {
        int result = full != null ? full.hashCode() : 0;
        result = 31 * result + (mouth != null ? mouth.hashCode() : 0);
        result = 31 * result + (eyelid != null ? eyelid.hashCode() : 0);
        result = 31 * result + (eyeball != null ? eyeball.hashCode() : 0);
        result = 31 * result + (eyebrow != null ? eyebrow.hashCode() : 0);
        result = 31 * result + (nose != null ? nose.hashCode() : 0);
        return result;
    }
}
