// Stand-in for jPCT-AE's World (the 3D engine is absent here): its objects and camera; rendering draws nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class World implements java.io.Serializable {
    private final List<Object3D> objects = Collections.synchronizedList(new ArrayList<>());
    private Camera camera = new Camera();
    private int frameCounter;

    public Camera getCamera() {
        return camera;
    }

    /** The world uses this camera from now on (worlds may share one). */
    public void setCameraTo(Camera cam) {
        camera = cam;
    }

    public void addObject(Object3D obj) {
        objects.add(obj);
    }

    public List<Object3D> getObjects() {
        return Collections.unmodifiableList(objects);
    }

    /** Compiles the objects' shaders and notes which objects lie in front of the camera. */
    public void renderScene(FrameBuffer buffer) {
        // jPCT-AE also transforms and lights the objects; this stub does only these two steps.
        synchronized (objects) {
            for (Object3D o : objects) {
                if (o.getShader() != null) o.getShader().compile();
                o.visible = camera.toCameraSpace(o.getTransformedCenter()).z > 0f;
            }
        }
    }

    public void draw(FrameBuffer buffer) {
        frameCounter++;
    }

    public void drawWireframe(FrameBuffer buffer, RGBColor color, int size, boolean pointMode) {
        frameCounter++;
    }

    public int getFrameCounter() {
        return frameCounter;
    }

    public void compileAllObjects() {
        synchronized (objects) {
            for (Object3D o : objects) o.compile();
        }
    }

    /** Nearest object (with a collision mode) whose bounding sphere the ray hits: {Float distance, Object3D or null}. */
    public Object[] calcMinDistanceAndObject3D(SimpleVector org, SimpleVector dr, float ignoreIfLarger) {
        SimpleVector d = dr.normalize();
        float best = Float.MAX_VALUE;
        Object3D hit = null;
        synchronized (objects) {
            for (Object3D o : objects) {
                if (!o.checksCollisions()) continue;
                SimpleVector oc = o.getTransformedCenter().calcSub(org);
                float t = oc.calcDot(d);
                float r = o.getMesh().radius() * o.getScale();
                float h = r * r - (oc.calcDot(oc) - t * t);
                if (h < 0f) continue;
                float dist = t - (float) Math.sqrt(h);
                if (dist >= 0f && dist <= ignoreIfLarger && dist < best) {
                    best = dist;
                    hit = o;
                }
            }
        }
        // With no hit the distance is Float.MAX_VALUE here, whereas jPCT-AE gives
        // Object3D.COLLISION_NONE.
        return new Object[]{best, hit};
    }
}
