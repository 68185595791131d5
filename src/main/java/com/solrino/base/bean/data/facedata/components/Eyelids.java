/*
 * Holds upper, lower and fold eyelid parts as Base values, any of which may be null, and compares
 * and hashes instances by those three parts.
 */
package com.solrino.base.bean.data.facedata.components;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.Base;

/**
 * 眼皮
 *
 */
public class Eyelids implements BaseData {


    /**
     * 上眼皮
     */
    private Base up;

    /**
     * 下眼皮
     */
    private Base down;

    /**
     * 双眼皮
     */
    private Base fold;


    public void setUp(Base up) {
        this.up = up;
    }

    public Base getUp() {
        return up;
    }

    public void setDown(Base down) {
        this.down = down;
    }

    public Base getDown() {
        return down;
    }

    public void setFold(Base fold) {
        this.fold = fold;
    }

    public Base getFold() {
        return fold;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Eyelids eyelids = (Eyelids) o;
        // Parts are compared up, then down, then fold, returning false at the first mismatch; two
        // nulls count as equal, while a null against a set part does not.
        if (up != null ? !up.equals(eyelids.up) : eyelids.up != null) return false;
        if (down != null ? !down.equals(eyelids.down) : eyelids.down != null) return false;
        return fold != null ? fold.equals(eyelids.fold) : eyelids.fold == null;
    }

    @Override
    public int hashCode() {
        // Starts from up and multiplies by 31 before adding down and then fold, with 0 for null;
        // if up hashes to 2 and the others are null, the result is 2 × 31 × 31 = 1922.
        int result = up != null ? up.hashCode() : 0;
        result = 31 * result + (down != null ? down.hashCode() : 0);
        result = 31 * result + (fold != null ? fold.hashCode() : 0);
        return result;
    }
}
