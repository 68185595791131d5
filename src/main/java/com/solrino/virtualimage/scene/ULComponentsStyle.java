/*
 * Like ULComponentsColor, but carries a second color, a_color, alongside color.
 */
package com.solrino.virtualimage.scene;

public class ULComponentsStyle {
    public ULComponentsBase base;
    public ULColorModel color;
    public ULColorModel a_color;
    @Override
    public String toString() {
        return "ULComponentsStyle{" +
                "base=" + base +
                ", color=" + color +
                ", a_color=" + a_color +
                '}';
    }
}
