// Stand-in for jPCT-AE's Interact2D (the 3D engine is absent here): plain pinhole projection with the camera's FOV.
package com.threed.jpct;

public class Interact2D {
    /** Screen position of a world point, or null when it lies behind the camera. */
    public static SimpleVector project3D2D(Camera camera, FrameBuffer buffer, SimpleVector vertex) {
        return project3D2D(camera, buffer, vertex, new SimpleVector());
    }

    public static SimpleVector project3D2D(Camera camera, FrameBuffer buffer, SimpleVector vertex, SimpleVector store) {
        SimpleVector c = camera.toCameraSpace(vertex);
        if (c.z <= 0f) return null;
        float f = buffer.getWidth() / camera.getFOV();
        store.set(buffer.getCenterX() + c.x / c.z * f, buffer.getCenterY() + c.y / c.z * f, c.z);
        return store;
    }

    /** World-space ray (not normalized) from the camera through a screen pixel. */
    public static SimpleVector reproject2D3DWS(Camera camera, FrameBuffer buffer, int x, int y) {
        float f = camera.getFOV() / buffer.getWidth();
        SimpleVector c = new SimpleVector((x - buffer.getCenterX()) * f, (y - buffer.getCenterY()) * f, 1f);
        Matrix back = camera.getBack();
        return new SimpleVector(c.calcDot(back.row(0)), c.calcDot(back.row(1)), c.calcDot(back.row(2)));
    }
}
