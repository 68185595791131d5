/*
 * Plain data holder for one blend-shape control point: a 2D position (x, y), an index and name, a
 * mask flag, and, for each axis, the blendshape id it drives, a value and whether that axis is
 * inverted. All fields are public and mutable. The full constructor and setParams copy the same
 * eleven values in the same argument order.
 */
package com.solrino.virtualimage.bean;

public class OgreBlendShapePosition {

    public float x;
    public float y;
    public int   index;//自定义动画的index
    public String name;
    /**
     * Set from the constructor or setParams as given; no check ties it to the two mask constants
     * below.
     */
    public int mask;
    public String xAxisName; //x轴对应是的blendshape id
    public String yAxisName; //y轴对应是的blendshape id
    public float xAxisValue; //x轴对应的值
    public float yAxisValue; //y轴对应的性
    public boolean xAxisReverse; //x轴是否要取反
    public boolean yAxisReverse; //y轴是否要取反

    //1标识正脸要使用的 2标识侧脸需要使用的
    public static int UXDynamicFaceMaskFront = 1;
    /**
     * Mask constants are plain static ints, read as 1 and 2 by whoever compares them against the
     * mask field.
     */
    public static int UXDynamicFaceMaskSide = 2;

    /**
     * Argument order is index, x, y, not the field declaration order, so callers must pass index
     * first.
     */
    public OgreBlendShapePosition(int index, float x, float y,  String name, int mask,String xAxisName,String yAxisName,float xAxisValue,float yAxisValue,boolean xAxisReverse,boolean yAxisReverse){
        this.x = x;
        this.y = y;
        this.index = index;
        this.name = name;
        this.mask = mask;
        this.xAxisName = xAxisName;
        this.yAxisName = yAxisName;
        this.xAxisValue = xAxisValue;
        this.yAxisValue = yAxisValue;
        this.xAxisReverse = xAxisReverse;
        this.yAxisReverse = yAxisReverse;
    }

    public OgreBlendShapePosition(){

    }

    /**
     * Same argument order as the full constructor; it overwrites every field of an existing
     * instance.
     */
    private void setParams(int index, float x, float y,  String name, int mask,String xAxisName,String yAxisName,float xAxisValue,float yAxisValue,boolean xAxisReverse,boolean yAxisReverse){
        this.x = x;
        this.y = y;
        this.index = index;
        this.name = name;
        this.mask = mask;
        this.xAxisName = xAxisName;
        this.yAxisName = yAxisName;
        this.xAxisValue = xAxisValue;
        this.yAxisValue = yAxisValue;
        this.xAxisReverse = xAxisReverse;
        this.yAxisReverse = yAxisReverse;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("index:");
        sb.append(index);
        sb.append(",");
        sb.append("x:");
        sb.append(x);
        sb.append(",");
        sb.append("y:");
        sb.append(y);
        sb.append(",");
        sb.append("name:");
        sb.append(name);
        sb.append(",");
        sb.append("mask:");
        sb.append(mask);
        sb.append(",");
        sb.append("xname:");
        sb.append(xAxisName);
        sb.append(",");
        sb.append("xvalue");
        sb.append(xAxisValue);
        sb.append(",");
        sb.append("yname:");
        sb.append(yAxisName);
        sb.append(",");
        sb.append("yvalue");
        sb.append(yAxisValue);
        sb.append(",");
        sb.append("xrever");
        sb.append(xAxisReverse);
        sb.append(",");
        sb.append("yrever");
        sb.append(yAxisReverse);
        return sb.toString();
    }
}
