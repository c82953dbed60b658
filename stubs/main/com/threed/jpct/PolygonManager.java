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

    /** A triangle's vertex (0-2) texture coordinates: u in x, v in y. */
    public SimpleVector getTextureUV(int polygonID, int vertexNumber) {
        int i = polygonID * 15 + vertexNumber * 5;
        return new SimpleVector(object.getMesh().data[i + 3], object.getMesh().data[i + 4], 0f);
    }
}
