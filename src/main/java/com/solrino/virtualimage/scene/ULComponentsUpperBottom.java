/*
 * Holds two component identities, upper and bottom, each starting as an empty ULComponentsBase and
 * replaceable through its setter.
 */
package com.solrino.virtualimage.scene;

public class ULComponentsUpperBottom {
    public ULComponentsBase upper;
    public ULComponentsBase bottom;
    /**
     * Both parts are created here, so the getters return non-null values until a setter stores
     * null.
     */
    public ULComponentsUpperBottom() {
        upper = new ULComponentsBase();
        bottom = new ULComponentsBase();
    }


    public ULComponentsBase getUpper() {
        return upper;
    }

    /**
     * Stores the passed object itself; setBottom does the same.
     */
    public void setUpper(ULComponentsBase upper) {
        this.upper = upper;
    }

    public ULComponentsBase getBottom() {
        return bottom;
    }

    public void setBottom(ULComponentsBase bottom) {
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "ULComponentsUpperBottom{" +
                "upper=" + upper +
                ", bottom=" + bottom +
                '}';
    }
}
