// Stand-in for jPCT-AE's Mesh (the 3D engine is absent here): an object's triangles (x, y, z, u, v per vertex), or only their counts for a loaded placeholder.
package com.threed.jpct;

import java.util.HashSet;
import java.util.Set;

public class Mesh implements java.io.Serializable {
    float[] data = new float[0];
    int triangles;
    private int countedTriangles;
    private int countedVertices;
    private float countedRadius;

    Mesh() {
    }

    /** A mesh known only by its counts and bounding radius. */
    Mesh(int triangles, int uniqueVertices, float radius) {
        countedTriangles = triangles;
        countedVertices = uniqueVertices;
        countedRadius = radius;
    }

    int add(float... vertices) {
        if ((triangles + 1) * 15 > data.length) data = java.util.Arrays.copyOf(data, Math.max(15, data.length * 2));
        System.arraycopy(vertices, 0, data, triangles * 15, 15);
        return triangles++;
    }

    void addAll(Mesh other) {
        for (int i = 0; i < other.triangles; i++) add(java.util.Arrays.copyOfRange(other.data, i * 15, i * 15 + 15));
        countedTriangles += other.countedTriangles;
        countedVertices += other.countedVertices;
        countedRadius = Math.max(countedRadius, other.countedRadius);
    }

    SimpleVector vertex(int polygon, int vertex) {
        int i = polygon * 15 + vertex * 5;
        return new SimpleVector(data[i], data[i + 1], data[i + 2]);
    }

    /** Largest distance of a vertex from the origin. */
    float radius() {
        float r = countedRadius;
        for (int i = 0; i < triangles * 3; i++) r = Math.max(r, (float) Math.sqrt(data[i * 5] * data[i * 5] + data[i * 5 + 1] * data[i * 5 + 1] + data[i * 5 + 2] * data[i * 5 + 2]));
        return r;
    }

    public int getTriangleCount() {
        return triangles + countedTriangles;
    }

    public int getVertexCount() {
        return getTriangleCount() * 3;
    }

    /** Vertices with distinct positions. */
    public int getUniqueVertexCount() {
        Set<SimpleVectorKey> unique = new HashSet<>();
        for (int i = 0; i < triangles * 3; i++) unique.add(new SimpleVectorKey(data[i * 5], data[i * 5 + 1], data[i * 5 + 2]));
        return unique.size() + countedVertices;
    }

    private record SimpleVectorKey(float x, float y, float z) {
    }
}
