// Stand-in for jPCT-AE's Camera (the 3D engine is absent here): position, rotation ("back") matrix and FOV kept as plain state.
package com.threed.jpct;

public class Camera implements java.io.Serializable {
    /** Camera space is (world - position) * back: x right, y down, z the viewing direction. */
    private final Matrix back = new Matrix();
    private final SimpleVector position = new SimpleVector();
    private float fov = Config.defaultCameraFOV;
    private float minFov = 0f;
    private float maxFov = Float.MAX_VALUE;

    public SimpleVector getPosition() {
        return new SimpleVector(position);
    }

    public SimpleVector getPosition(SimpleVector store) {
        store.set(position);
        return store;
    }

    public void setPosition(SimpleVector pos) {
        position.set(pos);
    }

    public Matrix getBack() {
        return back;
    }

    public void setBack(Matrix mat) {
        back.setTo(mat);
    }

    public SimpleVector getDirection() {
        return back.column(2);
    }

    public SimpleVector getUpVector() {
        SimpleVector up = back.column(1);
        up.scalarMul(-1f);
        return up;
    }

    public void setOrientation(SimpleVector dir, SimpleVector up) {
        SimpleVector z = dir.normalize();
        SimpleVector down = new SimpleVector(up);
        down.scalarMul(-1f);
        SimpleVector p = new SimpleVector(z);
        p.scalarMul(z.calcDot(down));
        down.sub(p);
        SimpleVector y = down.normalize();
        back.setIdentity();
        back.setColumn(0, y.calcCross(z));
        back.setColumn(1, y);
        back.setColumn(2, z);
    }

    public void rotateX(float a) {
        back.rotateX(a);
    }

    public void rotateY(float a) {
        back.rotateY(a);
    }

    public void rotateZ(float a) {
        back.rotateZ(a);
    }

    public void rotateAxis(SimpleVector axis, float a) {
        back.rotateAxis(axis, a);
    }

    /** Modes: 1 in, 2 out, 3 down, 4 up, 5 left, 6 right. */
    public void moveCamera(int mode, float speed) {
        SimpleVector d;
        switch (mode) {
            case 1: case 2: d = back.column(2); break;
            case 3: case 4: d = back.column(1); break;
            case 5: case 6: d = back.column(0); break;
            default: return;
        }
        d.scalarMul((mode == 2 || mode == 4 || mode == 5) ? -speed : speed);
        position.add(d);
    }

    public void setFOV(float fov) {
        this.fov = Math.max(minFov, Math.min(maxFov, fov));
    }

    public float getFOV() {
        return fov;
    }

    public void setFOVLimits(float lower, float upper) {
        minFov = lower;
        maxFov = upper;
    }

    /** Camera-space coordinates of a world point. */
    SimpleVector toCameraSpace(SimpleVector world) {
        SimpleVector c = world.calcSub(position);
        c.rotate(back);
        return c;
    }
}
