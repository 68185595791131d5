/*
 * Identifies a component by res_id plus a verify string; it is the base part of the color, style
 * and upper/bottom component types.
 */
package com.solrino.virtualimage.scene;

public class ULComponentsBase {
    public String res_id;
    public String verify;

    @Override
    public String toString() {
        return "ULComponentsBase{" +
                "res_id='" + res_id + '\'' +
                ", verify='" + verify + '\'' +
                '}';
    }
}
