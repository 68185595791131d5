/*
 * Pairs a component's base identity with a single ULColorModel color.
 */
package com.solrino.virtualimage.scene;

public class ULComponentsColor {
    public ULComponentsBase base;
    public ULColorModel color;
    @Override
    public String toString() {
        return "ULComponentsColor{" +
                "base=" + base +
                ", color=" + color +
                '}';
    }
}
