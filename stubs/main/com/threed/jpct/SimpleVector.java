// Stand-in for jPCT-AE's SimpleVector (the 3D engine is absent here): plain vector arithmetic.
package com.threed.jpct;

public class SimpleVector implements java.io.Serializable {
    public float x;
    public float y;
    public float z;

    public SimpleVector() {
    }

    public SimpleVector(float x, float y, float z) {
        set(x, y, z);
    }

    public SimpleVector(double x, double y, double z) {
        set((float) x, (float) y, (float) z);
    }

    public SimpleVector(SimpleVector v) {
        set(v);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(SimpleVector v) {
        set(v.x, v.y, v.z);
    }

    public void add(SimpleVector v) {
        set(x + v.x, y + v.y, z + v.z);
    }

    public void sub(SimpleVector v) {
        set(x - v.x, y - v.y, z - v.z);
    }

    public void scalarMul(float f) {
        set(x * f, y * f, z * f);
    }

    public SimpleVector calcAdd(SimpleVector v) {
        return new SimpleVector(x + v.x, y + v.y, z + v.z);
    }

    public SimpleVector calcSub(SimpleVector v) {
        return new SimpleVector(x - v.x, y - v.y, z - v.z);
    }

    public SimpleVector calcCross(SimpleVector v) {
        return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float calcDot(SimpleVector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public float calcAngle(SimpleVector v) {
        double c = calcDot(v) / ((double) length() * v.length());
        return (float) Math.acos(Math.max(-1d, Math.min(1d, c)));
    }

    public float calcAngleFast(SimpleVector v) {
        // Gives exactly what calcAngle gives in this stub, while jPCT's calcAngleFast is a faster
        // but less accurate approximation, so its results can differ slightly.
        return calcAngle(v);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public float distance(SimpleVector v) {
        return calcSub(v).length();
    }

    /** Returns a normalized copy; this vector stays as it is. */
    public SimpleVector normalize() {
        return normalize(new SimpleVector());
    }

    public SimpleVector normalize(SimpleVector store) {
        float l = length();
        if (l == 0f) store.set(x, y, z);
        else store.set(x / l, y / l, z / l);
        return store;
    }

    /** v = v * rotation part of m */
    public void rotate(Matrix m) {
        float[] a = m.m;
        set(x * a[0] + y * a[4] + z * a[8], x * a[1] + y * a[5] + z * a[9], x * a[2] + y * a[6] + z * a[10]);
    }

    public void rotateX(float angle) {
        Matrix r = new Matrix();
        r.rotateX(angle);
        rotate(r);
    }

    public void rotateY(float angle) {
        Matrix r = new Matrix();
        r.rotateY(angle);
        rotate(r);
    }

    public void rotateZ(float angle) {
        Matrix r = new Matrix();
        r.rotateZ(angle);
        rotate(r);
    }

    public void rotateAxis(SimpleVector axis, float angle) {
        Matrix r = new Matrix();
        r.rotateAxis(axis, angle);
        rotate(r);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
