/*
 * Color as three double components h, s and v, with a toString for logging.
 */
package com.solrino.virtualimage.scene;

public class ULColorModel {
    public double h;
    public double s;
    public double v;

    @Override
    public String toString() {
        return "ULColorModel{" +
                "h=" + h +
                ", s=" + s +
                ", v=" + v +
                '}';
    }
}
