// Stand-in for jPCT-AE's Matrix (the 3D engine is absent here): a plain 4x4 matrix for row vectors (v * M).
package com.threed.jpct;

public class Matrix implements java.io.Serializable {
    /** Row-major: m[row * 4 + col]; translation in row 3. */
    final float[] m = new float[16];

    public Matrix() {
        setIdentity();
    }

    public void setIdentity() {
        java.util.Arrays.fill(m, 0f);
        m[0] = m[5] = m[10] = m[15] = 1f;
    }

    public void setTo(Matrix o) {
        System.arraycopy(o.m, 0, m, 0, 16);
    }

    public Matrix cloneMatrix() {
        Matrix c = new Matrix();
        c.setTo(this);
        return c;
    }

    /** this = this * o */
    public void matMul(Matrix o) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i * 4 + j] += m[i * 4 + k] * o.m[k * 4 + j];
        System.arraycopy(r, 0, m, 0, 16);
    }

    public void rotateX(float a) {
        rotateAxis(new SimpleVector(1f, 0f, 0f), a);
    }

    public void rotateY(float a) {
        rotateAxis(new SimpleVector(0f, 1f, 0f), a);
    }

    public void rotateZ(float a) {
        rotateAxis(new SimpleVector(0f, 0f, 1f), a);
    }

    public void rotateAxis(SimpleVector axis, float a) {
        SimpleVector k = axis.normalize();
        float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1f - c;
        Matrix r = new Matrix();
        float[] q = r.m;
        // Rodrigues' rotation, transposed for row vectors.
        q[0] = c + k.x * k.x * t;       q[1] = k.x * k.y * t + k.z * s; q[2] = k.x * k.z * t - k.y * s;
        q[4] = k.x * k.y * t - k.z * s; q[5] = c + k.y * k.y * t;       q[6] = k.y * k.z * t + k.x * s;
        q[8] = k.x * k.z * t + k.y * s; q[9] = k.y * k.z * t - k.x * s; q[10] = c + k.z * k.z * t;
        matMul(r);
    }

    /** Linear interpolation between a and b (either may be this). */
    public void interpolate(Matrix a, Matrix b, float w) {
        for (int i = 0; i < 16; i++) m[i] = a.m[i] * (1f - w) + b.m[i] * w;
    }

    /** Gram-Schmidt on the three rotation rows. */
    public void orthonormalize() {
        SimpleVector x = row(0).normalize();
        SimpleVector y = row(1);
        SimpleVector p = new SimpleVector(x);
        p.scalarMul(x.calcDot(y));
        y.sub(p);
        y = y.normalize();
        SimpleVector z = x.calcCross(y);
        setRow(0, x);
        setRow(1, y);
        setRow(2, z);
    }

    SimpleVector row(int r) {
        return new SimpleVector(m[r * 4], m[r * 4 + 1], m[r * 4 + 2]);
    }

    SimpleVector column(int c) {
        return new SimpleVector(m[c], m[4 + c], m[8 + c]);
    }

    private void setRow(int r, SimpleVector v) {
        m[r * 4] = v.x;
        m[r * 4 + 1] = v.y;
        m[r * 4 + 2] = v.z;
    }

    void setColumn(int c, SimpleVector v) {
        m[c] = v.x;
        m[4 + c] = v.y;
        m[8 + c] = v.z;
    }
}
