// Stand-in for jPCT-AE's PolygonManager (the 3D engine is absent here): reads an object's triangles.
package com.threed.jpct;

public class PolygonManager {
    private final Object3D object;

    PolygonManager(Object3D object) {
        this.object = object;
    }

    public int getMaxPolygonID() {
        return object.getMesh().triangles;
    }

    /** A triangle's vertex (0-2) in world space. */
    public SimpleVector getTransformedVertex(int polygonID, int vertexNumber) {
        return object.transform(object.getMesh().vertex(polygonID, vertexNumber));
    }
}
