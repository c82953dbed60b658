// Stand-in for jPCT-AE's RGBColor (the 3D engine is absent here): plain r, g, b, a ints.
package com.threed.jpct;

public class RGBColor implements java.io.Serializable {
    public static final RGBColor BLACK = new RGBColor(0, 0, 0);
    public static final RGBColor WHITE = new RGBColor(255, 255, 255);

    private int r;
    private int g;
    private int b;
    private int a;

    public RGBColor(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public RGBColor(int r, int g, int b, int a) {
        setTo(r, g, b, a);
    }

    public void setTo(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public int getRed() {
        return r;
    }

    public int getGreen() {
        return g;
    }

    public int getBlue() {
        return b;
    }
}
