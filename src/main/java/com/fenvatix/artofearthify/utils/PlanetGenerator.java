/*
 * Builds jPCT sphere, inverted sphere and half-torus meshes, either as latitude/longitude grids or
 * as subdivided icosahedra. createSphere uses a settings flag to choose between the grid builder
 * and create3. The grid builders fill a 2D array of ring vertices and stitch neighbouring rings
 * into pairs of triangles. The icosphere builders (create, create2, create3) start from 12
 * vertices on a sphere of radius 0.5 and split every triangle into four on each depth pass,
 * pushing edge midpoints back onto the sphere. They then texture each triangle from the spherical
 * coordinates returned by cartesianToPolar. create and create2 share the instance fields
 * vertexData and index with addVertex and getMiddlePoint, while create3 and the static builders
 * work only on local arrays.
 */
package com.fenvatix.artofearthify.utils;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class PlanetGenerator {

    /**
     * Vertices scaled to length 0.5 by addVertex; in create, the edge midpoints are appended here
     * as well, and the triples in vertexDataIndices point into this list.
     */
    private ArrayList<SimpleVector> vertexData;
    /**
     * Flat list of vertex indices, three per face, filled by create after subdivision and
     * recreated only by create.
     */
    private ArrayList<Integer> vertexDataIndices;
    private Map<Long, Integer> middlePointIndexCache;

    /**
     * Next number addVertex hands out; it equals the new vertex's position in vertexData only
     * while both start from zero together, as they do at the top of create and create2.
     */
    private int index;

    /**
     * With the flag set, create3 gets a depth that grows with the cube root of diameter and yields
     * 20*4^depth triangles; otherwise diameter becomes the longitude count of a unit ellipsoid, so
     * the radius is 0.5 on both paths.
     */
    public static Object3D createSphere(int diameter, Settings settings) {
        if (settings.graphics_geometry_model_method_uv_ico) {
            PlanetGenerator planet = new PlanetGenerator();
            // The 1.00123 factor lifts exact cubes over their root: 64^0.333333333 alone is about
            // 3.9999999945 and truncates to 3, while 64.08^0.333333333 is about 4.001, so diameter
            // 64 gives depth 3, diameter 8 gives 1 and diameter 1 gives 0 (20 triangles). Diameter
            // 0 gives depth -1.
            return planet.create3((int) pow(1.00123 * diameter, 0.333333333) - 1);
        } else {
            // Diameter vector (1, 1, 1) puts every vertex at distance 0.5 from the origin;
            // diameter 64 gives 64 segments and 33 rings.
            return createEllipsoid(new SimpleVector(1, 1, 1), diameter, 1, 1);
        }
    }

    /**
     * @param diameter the xyz size of the sphere
     * @param longitudes number of longitudes used for generating the sphere
     * @param uScale scales the u texture coordinate
     * @param vScale scales the v texture coordinate
     *
     * @return a sphere with the given diameter, resolution and texture scale
     */
    private static Object3D createEllipsoid(SimpleVector diameter, int longitudes, float uScale, float vScale) {
        System.out.println("Start creating sphere");
        // Half as many rings as segments plus one, never fewer than 3, so at least one full ring
        // lies between the two pole rings; 64 longitudes give 33 latitudes.
        int latitudes = Math.max(longitudes / 2 + 1, 3);
        // The capacity exceeds the triangles actually added, 2*longitudes*(latitudes-2), because
        // each pole band gets one triangle per segment instead of two: 64 and 33 give 3968
        // triangles against a capacity of 4224.
        Object3D sphere = new Object3D(longitudes * 2 * latitudes);

        // Indexed [longitude][latitude]; each ring holds longitudes distinct points with no
        // repeated seam column, because the stitching below wraps with modulo.
        SimpleVector[][] va = new SimpleVector[longitudes][latitudes];

        for (int i = 0; i < latitudes; i++) {
            double latAngle = (float) (i * PI / (latitudes - 1));
            // Ring 0 sits at y = -diameter.y/2 and the last ring at +diameter.y/2, so i runs from
            // bottom to top; ringScale uses the sine of the same angle, which shrinks both end
            // rings to one point on the y axis.
            float y = (diameter.y * -0.5f) * (float) Math.cos(latAngle);
            float ringScale = (float) Math.sin(latAngle);

            for (int j = 0; j < longitudes; j++) {
                // Longitude j lies at angle j*2π/longitudes in the xz plane, starting on +x and
                // turning toward +z.
                double longAngle = (float) (j * (2 * PI) / longitudes);
                float x = (diameter.x * 0.5f) * (float) Math.cos(longAngle) * ringScale;
                float z = (diameter.z * 0.5f) * (float) Math.sin(longAngle) * ringScale;
                va[j][i] = new SimpleVector(x, y, z);
            }
        }

        // v is 0 on the bottom ring and vScale on the top ring; with 33 latitudes and vScale 1,
        // each band is 1/32 tall.
        float vStep = vScale / (latitudes - 1);
        float v = 0;
        float nextV = vStep;

        for (int i = 0; i < latitudes - 1; i++) {
            for (int j = 0; j < longitudes; j++) {
                // u runs from 0 to uScale; the last segment ends at u = uScale while its vertices
                // wrap back to column 0, so the seam strip gets the full texture width without a
                // duplicate vertex column.
                float u = j * uScale / longitudes;
                float nextU = (j + 1) * uScale / longitudes;
                // Skipped on the bottom band, where both ring-i corners are the same pole point
                // and the triangle would have no area.
                if (i > 0) {
                    sphere.addTriangle(
                            va[j][i],
                            u, v,
                            va[j][i + 1],
                            u, nextV,
                            va[(j + 1) % longitudes][i],
                            nextU, v
                    );
                }
                // Skipped on the top band, where both ring-(i+1) corners are the top pole point.
                if (i + 2 < latitudes) {
                    sphere.addTriangle(
                            va[(j + 1) % longitudes][i],
                            nextU, v,
                            va[j][i + 1],
                            u, nextV,
                            va[(j + 1) % longitudes][i + 1],
                            nextU, nextV
                    );
                }
            }
            // v is carried forward rather than recomputed from i, so float rounding builds up over
            // the bands and the final value can differ slightly from vScale.
            v = nextV;
            nextV += vStep;
        }

        System.out.println("End creating sphere");
        return sphere;
    }

    /**
     * Same grid, ring count, UVs and pole skipping as createEllipsoid; only the corner order
     * inside each triangle differs, so every face winds the other way and faces the opposite side
     * of the surface.
     */
    public static Object3D createInvertedEllipsoid(SimpleVector diameter, int longitudes, float uScale, float vScale) {
        System.out.println("Start creating sphere");
        int latitudes = Math.max(longitudes / 2 + 1, 3);
        Object3D sphere = new Object3D(longitudes * 2 * latitudes);

        SimpleVector[][] va = new SimpleVector[longitudes][latitudes];

        for (int i = 0; i < latitudes; i++) {
            double latAngle = (float) (i * PI / (latitudes - 1));
            float y = (diameter.y * -0.5f) * (float) Math.cos(latAngle);
            float ringScale = (float) Math.sin(latAngle);

            for (int j = 0; j < longitudes; j++) {
                double longAngle = (float) (j * (2 * PI) / longitudes);
                float x = (diameter.x * 0.5f) * (float) Math.cos(longAngle) * ringScale;
                float z = (diameter.z * 0.5f) * (float) Math.sin(longAngle) * ringScale;
                va[j][i] = new SimpleVector(x, y, z);
            }
        }

        float vStep = vScale / (latitudes - 1);
        float v = 0;
        float nextV = vStep;

        for (int i = 0; i < latitudes - 1; i++) {
            for (int j = 0; j < longitudes; j++) {
                float u = j * uScale / longitudes;
                float nextU = (j + 1) * uScale / longitudes;
                // Second and third corners are swapped compared with createEllipsoid, which
                // reverses the winding.
                if (i > 0) {
                    sphere.addTriangle(
                            va[j][i],
                            u, v,
                            va[(j + 1) % longitudes][i],
                            nextU, v,
                            va[j][i + 1],
                            u, nextV
                    );
                }
                // Also swapped: corners (j+1, i), (j+1, i+1), (j, i+1) instead of (j+1, i), (j,
                // i+1), (j+1, i+1).
                if (i + 2 < latitudes) {
                    sphere.addTriangle(
                            va[(j + 1) % longitudes][i],
                            nextU, v,
                            va[(j + 1) % longitudes][i + 1],
                            nextU, nextV,
                            va[j][i + 1],
                            u, nextV
                    );
                }
            }
            v = nextV;
            nextV += vStep;
        }

        System.out.println("End creating sphere");
        return sphere;
    }

    /**
     * Builds the lower half of a tube bent around the y axis: ring i of the cross-section is a
     * horizontal circle of majorSegments points, and triangles join neighbouring points with
     * wrap-around in both directions.
     */
    public static Object3D createHalfTorus(float majorRadius, float minorRadius, int majorSegments, int minorSegments) {
        // Exactly the number of triangles added below, two per cell; for example 32 major and 8
        // minor segments give 512.
        int tSize = majorSegments * 2 * minorSegments;
        Object3D halfTorus = new Object3D(tSize);
        SimpleVector[][] va = new SimpleVector[majorSegments][minorSegments];
        for (int i = 0; i < minorSegments; i++) {
            // theta covers [π, 2π) in minorSegments equal steps and never reaches 2π. The ring
            // radius grows from majorRadius - minorRadius at i = 0, through majorRadius at 3π/2,
            // toward majorRadius + minorRadius. The height is never above 0 and is lowest,
            // -minorRadius, at 3π/2.
            double theta = (double) i * PI / (double) minorSegments + PI;

            float smallCircleRadius = (float) (majorRadius + minorRadius * cos(theta));
            float smallCircleHeight = (float) (minorRadius * sin(theta));

            // The same step serves every ring; angle is summed rather than multiplied, so the last
            // point carries the accumulated float error.
            float smallCircleStep = (float) (2 * PI / (double) majorSegments);
            float angle = 0;
            for (int j = 0; j < majorSegments; j++) {
                va[j][i] = new SimpleVector(smallCircleRadius * Math.cos(angle), smallCircleHeight, smallCircleRadius * Math.sin(angle));
                angle += smallCircleStep;
            }
        }

        float su = 1f / majorSegments;
        float sv = 1f / minorSegments;

        float v = 0;

        // Because the ring index wraps with % minorSegments, the last band joins the outermost
        // ring back to ring 0 on the inner edge, closing every cross-section across its flat top.
        for (int i = 0; i < minorSegments; i++) {
            float u = 0;
            // u and v advance by 1/majorSegments and 1/minorSegments, so the texture is laid
            // exactly once in each direction.
            float w = v + sv;
            for (int j = 0; j < majorSegments; j++) {
                float p = u + su;

                halfTorus.addTriangle(
                        va[j][i],
                        u, v,
                        va[j][(i + 1) % minorSegments],
                        u, w,
                        va[(j + 1) % majorSegments][i],
                        p, v
                );
                halfTorus.addTriangle(
                        va[(j + 1) % majorSegments][i],
                        p, v,
                        va[j][(i + 1) % minorSegments],
                        u, w,
                        va[(j + 1) % majorSegments][(i + 1) % minorSegments],
                        p, w
                );
                u += su;
            }
            v += sv;
        }

        return halfTorus;
    }

    /**
     * Create a polyhedron
     *
     * @param depth How often the model is divided into smaller triangles with the midpoint method
     */
    public Object3D create(int depth) {
        // Working state is rebuilt on every call; index has to restart at 0 with the new list
        // because addVertex returns index as the new vertex's position.
        vertexData = new ArrayList<SimpleVector>();
        vertexDataIndices = new ArrayList<Integer>();
        middlePointIndexCache = new HashMap<Long, Integer>();
        index = 0;

        // create 12 vertices of an icosahedron
        float t = (float) ((1f + Math.sqrt(5f)) / 2f);

        // The twelve points are (±1, ±t, 0), (0, ±1, ±t) and (±t, 0, ±1), with t the golden ratio
        // of about 1.618. addVertex scales each one to length 0.5: (-1, t, 0) has length about
        // 1.902 and becomes about (-0.263, 0.425, 0).
        addVertex(new SimpleVector(-1, t, 0));
        addVertex(new SimpleVector(1, t, 0));
        addVertex(new SimpleVector(-1, -t, 0));
        addVertex(new SimpleVector(1, -t, 0));

        addVertex(new SimpleVector(0, -1, t));
        addVertex(new SimpleVector(0, 1, t));
        addVertex(new SimpleVector(0, -1, -t));
        addVertex(new SimpleVector(0, 1, -t));

        addVertex(new SimpleVector(t, 0, -1));
        addVertex(new SimpleVector(t, 0, 1));
        addVertex(new SimpleVector(-t, 0, -1));
        addVertex(new SimpleVector(-t, 0, 1));

        // create 20 triangles of the icosahedron
        List<TriangleIndices> faces = new ArrayList<TriangleIndices>();

        // 5 faces around point 0
        faces.add(new TriangleIndices(0, 5, 1));
        faces.add(new TriangleIndices(0, 1, 7));
        faces.add(new TriangleIndices(0, 7, 10));
        faces.add(new TriangleIndices(0, 10, 11));
        faces.add(new TriangleIndices(0, 11, 5));

        // 5 adjacent faces
        faces.add(new TriangleIndices(5, 9, 1));
        faces.add(new TriangleIndices(1, 8, 7));
        faces.add(new TriangleIndices(7, 6, 10));
        faces.add(new TriangleIndices(10, 2, 11));
        faces.add(new TriangleIndices(11, 4, 5));

        // 5 adjacent faces
        faces.add(new TriangleIndices(9, 5, 4));
        faces.add(new TriangleIndices(4, 11, 2));
        faces.add(new TriangleIndices(2, 10, 6));
        faces.add(new TriangleIndices(6, 7, 8));
        faces.add(new TriangleIndices(8, 1, 9));

        // 5 faces around point 3
        faces.add(new TriangleIndices(3, 9, 4));
        faces.add(new TriangleIndices(3, 4, 2));
        faces.add(new TriangleIndices(3, 2, 6));
        faces.add(new TriangleIndices(3, 6, 8));
        faces.add(new TriangleIndices(3, 8, 9));

        // refine triangles
        for (int i = 0; i < depth; i++) {
            // Every pass quadruples the face count, giving 20*4^depth faces in total, for example
            // 320 at depth 2.
            List<TriangleIndices> refinedFaces = new ArrayList<TriangleIndices>();
            for (int j = 0; j < faces.size(); j++) {
                TriangleIndices triangle = faces.get(j);
                // replace triangle by 4 triangles
                int a = getMiddlePoint(triangle.v1, triangle.v2);
                int b = getMiddlePoint(triangle.v2, triangle.v3);
                int c = getMiddlePoint(triangle.v3, triangle.v1);

                // Three corner triangles, each in the parent's cyclic order, then the centre
                // triangle (a, b, c); all four keep the parent's winding.
                refinedFaces.add(new TriangleIndices(triangle.v1, a, c));
                refinedFaces.add(new TriangleIndices(triangle.v2, b, a));
                refinedFaces.add(new TriangleIndices(triangle.v3, c, b));
                refinedFaces.add(new TriangleIndices(a, b, c));
            }
            faces = refinedFaces;
        }

        for (TriangleIndices face : faces) {
            vertexDataIndices.add(face.v1);
            vertexDataIndices.add(face.v2);
            vertexDataIndices.add(face.v3);
        }

        // Sized for one triangle per face. The faces are first built as separate one-triangle
        // objects and only then copied in here, in chained order.
        Object3D sphere = new Object3D(vertexDataIndices.size() / 3);
        ArrayList<Object3D> objects = new ArrayList<Object3D>();
        for (int i = 0; i < vertexDataIndices.size() / 3; i++) {
            Object3D triangle = new Object3D(4);
            SimpleVector a = vertexData.get(vertexDataIndices.get(i * 3));
            // With inverse set, .z holds u and .y holds v, where v is 0 at y = -r and 1 at y = +r.
            SimpleVector polarA = cartesianToPolar(a, true);
            SimpleVector b = vertexData.get(vertexDataIndices.get(i * 3 + 1));
            SimpleVector polarB = cartesianToPolar(b, true);
            SimpleVector c = vertexData.get(vertexDataIndices.get(i * 3 + 2));
            SimpleVector polarC = cartesianToPolar(c, true);
            // If two corners' u values are more than 0.5 apart, the triangle straddles the line
            // where u jumps by 1, and lowering the larger value by 1 makes it span that line
            // narrowly. For u = 1.70, 0.77, 1.72: the first check gives A = 0.70, the second gives
            // C = 0.72, and the third finds B and C close, leaving 0.70, 0.77, 0.72.
            if (Math.abs(polarA.z - polarB.z) > 0.5f) {
                if (polarA.z > polarB.z) {
                    polarA.z -= 1;
                } else {
                    polarB.z -= 1;
                }
            }
            if (Math.abs(polarA.z - polarC.z) > 0.5f) {
                if (polarA.z > polarC.z) {
                    polarA.z -= 1;
                } else {
                    polarC.z = polarC.z - 1;
                }
            }
            if (Math.abs(polarB.z - polarC.z) > 0.5f) {
                // Written from C's side, but as in the two checks above, the larger of the two
                // values is the one lowered.
                if (polarC.z > polarB.z) {
                    polarC.z -= 1;
                } else {
                    polarB.z -= 1;
                }
            }
            triangle.addTriangle(a, polarA.z, polarA.y, b, polarB.z, polarB.y, c, polarC.z, polarC.y);
            objects.add(triangle);
        }
        System.out.println(sphere.getMesh().getTriangleCount());
        // The first face starts the chain; every later face is chosen by findClosest relative to
        // the face just added, so sphere receives the faces in greedy nearest-neighbour order, a
        // walk that costs time proportional to the square of the face count.
        Object3D triangle = objects.remove(0);
        // Corners and UVs are read back from polygon 0 of the one-triangle object.
        sphere.addTriangle(
                triangle.getPolygonManager().getTransformedVertex(0, 0),
                triangle.getPolygonManager().getTextureUV(0, 0).x, triangle.getPolygonManager().getTextureUV(0, 0).y,
                triangle.getPolygonManager().getTransformedVertex(0, 1),
                triangle.getPolygonManager().getTextureUV(0, 1).x, triangle.getPolygonManager().getTextureUV(0, 1).y,
                triangle.getPolygonManager().getTransformedVertex(0, 2),
                triangle.getPolygonManager().getTextureUV(0, 2).x, triangle.getPolygonManager().getTextureUV(0, 2).y
        );
        // findClosest removes the object it returns from objects, and that removal is what ends
        // this loop.
        while (objects.size() != 0) {
            triangle = findClosest(objects, triangle);
            sphere.addTriangle(
                    triangle.getPolygonManager().getTransformedVertex(0, 0),
                    triangle.getPolygonManager().getTextureUV(0, 0).x, triangle.getPolygonManager().getTextureUV(0, 0).y,
                    triangle.getPolygonManager().getTransformedVertex(0, 1),
                    triangle.getPolygonManager().getTextureUV(0, 1).x, triangle.getPolygonManager().getTextureUV(0, 1).y,
                    triangle.getPolygonManager().getTransformedVertex(0, 2),
                    triangle.getPolygonManager().getTextureUV(0, 2).x, triangle.getPolygonManager().getTextureUV(0, 2).y
            );
        }

        return sphere;
    }

    /**
     * Scans every object for the one whose last polygon's first corner lies closest to the third
     * corner of closestTo's last polygon; on ties the earliest entry wins because the test is
     * strict. The winner is removed from objects before it is returned, so objects must not be
     * empty and the caller's list shrinks by one per call.
     */
    public Object3D findClosest(ArrayList<Object3D> objects, Object3D closestTo) {
        Object3D closest = objects.get(0);
        for (Object3D object3D : objects) {
            // getMaxPolygonID() - 1 selects the last polygon; for the one-triangle objects that
            // create builds, this is polygon 0.
            if (object3D.getPolygonManager().getTransformedVertex(object3D.getPolygonManager().getMaxPolygonID() - 1, 0)
                    .distance(closestTo.getPolygonManager().getTransformedVertex(closestTo.getPolygonManager().getMaxPolygonID() - 1, 2))
                    < closest.getPolygonManager().getTransformedVertex(closest.getPolygonManager().getMaxPolygonID() - 1, 0)
                    .distance(closestTo.getPolygonManager().getTransformedVertex(closestTo.getPolygonManager().getMaxPolygonID() - 1, 2))) {
                closest = object3D;
            }
        }
        objects.remove(closest);
        return closest;
    }

    /**
     * Builds an icosphere from flat float arrays with no shared vertices: each triangle owns its
     * three corners, nine floats per triangle, and every subdivision pass rebuilds the whole
     * array. Midpoints come from computeHalfVertex, so all points stay at radius 0.5, and the UVs
     * follow the same seam rule as create.
     */
    public Object3D create2(int depth) {
        // Sized for the exact final count, 20*4^depth, for example 1280 at depth 3.
        Object3D sphere = new Object3D(20 * Math.round((float) pow(4, depth)));
        int[] indexArray = new int[0];

        vertexData = new ArrayList<SimpleVector>();
        index = 0;

        // the vertex magic
        float t = (float) ((1f + Math.sqrt(5f)) / 2f);

        addVertex(new SimpleVector(-1, t, 0));
        addVertex(new SimpleVector(1, t, 0));
        addVertex(new SimpleVector(-1, -t, 0));
        addVertex(new SimpleVector(1, -t, 0));

        addVertex(new SimpleVector(0, -1, t));
        addVertex(new SimpleVector(0, 1, t));
        addVertex(new SimpleVector(0, -1, -t));
        addVertex(new SimpleVector(0, 1, -t));

        addVertex(new SimpleVector(t, 0, -1));
        addVertex(new SimpleVector(t, 0, 1));
        addVertex(new SimpleVector(-t, 0, -1));
        addVertex(new SimpleVector(-t, 0, 1));

        // the triangle magic
        List<TriangleIndices> triangles = new ArrayList<TriangleIndices>();

        index = 0;
        triangles.add(new TriangleIndices(0, 5, 1));
        triangles.add(new TriangleIndices(0, 1, 7));
        triangles.add(new TriangleIndices(0, 7, 10));
        triangles.add(new TriangleIndices(0, 10, 11));
        triangles.add(new TriangleIndices(0, 11, 5));

        triangles.add(new TriangleIndices(5, 9, 1));
        triangles.add(new TriangleIndices(1, 8, 7));
        triangles.add(new TriangleIndices(7, 6, 10));
        triangles.add(new TriangleIndices(10, 2, 11));
        triangles.add(new TriangleIndices(11, 4, 5));

        triangles.add(new TriangleIndices(9, 5, 4));
        triangles.add(new TriangleIndices(4, 11, 2));
        triangles.add(new TriangleIndices(2, 10, 6));
        triangles.add(new TriangleIndices(6, 7, 8));
        triangles.add(new TriangleIndices(8, 1, 9));

        triangles.add(new TriangleIndices(3, 9, 4));
        triangles.add(new TriangleIndices(3, 4, 2));
        triangles.add(new TriangleIndices(3, 2, 6));
        triangles.add(new TriangleIndices(3, 6, 8));
        triangles.add(new TriangleIndices(3, 8, 9));

        // here comes the final sphere logic
        float vertices[] = new float[60 * 3];

        // Flattens the 20 faces: triangle k writes its corners to floats 9k through 9k+8 and
        // records vertex numbers 3k, 3k+1 and 3k+2, so indexArray[n]*3 is the float offset of that
        // vertex.
        index = 0;
        for (TriangleIndices triangle : triangles) {
            indexArray = appendArray(indexArray,
                    index * 3,
                    index * 3 + 1,
                    index * 3 + 2
            );
            vertices[(index * 9) + 0] = vertexData.get(triangle.v1).x;
            vertices[(index * 9) + 1] = vertexData.get(triangle.v1).y;
            vertices[(index * 9) + 2] = vertexData.get(triangle.v1).z;
            vertices[(index * 9) + 3] = vertexData.get(triangle.v2).x;
            vertices[(index * 9) + 4] = vertexData.get(triangle.v2).y;
            vertices[(index * 9) + 5] = vertexData.get(triangle.v2).z;
            vertices[(index * 9) + 6] = vertexData.get(triangle.v3).x;
            vertices[(index * 9) + 7] = vertexData.get(triangle.v3).y;
            vertices[(index * 9) + 8] = vertexData.get(triangle.v3).z;
            index++;
        }
        // Each pass reads every triangle through indexArray and writes four, so verticesTMP grows
        // by 36 floats and indexArrayTMP by 12 consecutive numbers for each input triangle.
        for (int i = 1; i <= depth; i++) {
            float[] verticesTMP = new float[0];
            int[] indexArrayTMP = new int[0];
            index = 0;
            for (int j = 0; j < indexArray.length; j += 3) {
                float[] A = new float[3];
                A[0] = vertices[indexArray[j] * 3 + 0];
                A[1] = vertices[indexArray[j] * 3 + 1];
                A[2] = vertices[indexArray[j] * 3 + 2];

                float[] B = new float[3];
                B[0] = vertices[indexArray[j + 1] * 3 + 0];
                B[1] = vertices[indexArray[j + 1] * 3 + 1];
                B[2] = vertices[indexArray[j + 1] * 3 + 2];

                float[] C = new float[3];
                C[0] = vertices[indexArray[j + 2] * 3 + 0];
                C[1] = vertices[indexArray[j + 2] * 3 + 1];
                C[2] = vertices[indexArray[j + 2] * 3 + 2];

                // Midpoints projected to radius 0.5: a on AB, b on BC and c on AC.
                float[] a = computeHalfVertex(0.5f, A, B);
                float[] b = computeHalfVertex(0.5f, B, C);
                float[] c = computeHalfVertex(0.5f, A, C);

                // The innermost call runs first, so the children are appended as (A, a, c), (a, b,
                // c), (B, b, a), (C, c, b), each in the parent's cyclic order.
                verticesTMP = appendArray(appendArray(appendArray(appendArray(verticesTMP,
                        A, a, c),
                        a, b, c),
                        B, b, a),
                        C, c, b
                );
                indexArrayTMP = appendArray(indexArrayTMP, index, index + 1, index + 2);
                indexArrayTMP = appendArray(indexArrayTMP, index + 3, index + 4, index + 5);
                indexArrayTMP = appendArray(indexArrayTMP, index + 6, index + 7, index + 8);
                indexArrayTMP = appendArray(indexArrayTMP, index + 9, index + 10, index + 11);
                // Twelve vertex numbers per input triangle, one for each of the twelve three-float
                // vertices just appended.
                index += 12;
            }
            vertices = verticesTMP;
            indexArray = indexArrayTMP;
        }
        // sort returns its input unchanged, so the triangles stay in subdivision order.
        vertices = sort(vertices, depth);

        // Starting bounds for the edge-length range; 5 is larger than any distance between two
        // points on a sphere of radius 0.5, which is at most 1.
        float minDistance = 5;
        float maxDistance = 0;
        // Steps nine floats at a time, one triangle per pass; i is already a float offset, so i *
        // 1 adds nothing.
        for (int i = 0; i < vertices.length; i += 9) {
            SimpleVector A = new SimpleVector(
                    vertices[i * 1 + 0],
                    vertices[i * 1 + 1],
                    vertices[i * 1 + 2]
            );
            SimpleVector polarA = cartesianToPolar(A, true);
            SimpleVector B = new SimpleVector(
                    vertices[i * 1 + 3],
                    vertices[i * 1 + 4],
                    vertices[i * 1 + 5]
            );
            SimpleVector polarB = cartesianToPolar(B, true);
            SimpleVector C = new SimpleVector(
                    vertices[i * 1 + 6],
                    vertices[i * 1 + 7],
                    vertices[i * 1 + 8]
            );
            SimpleVector polarC = cartesianToPolar(C, true);

            // Only edge AB feeds the minimum and maximum printed at the end.
            if (A.distance(B) > maxDistance) {
                maxDistance = A.distance(B);
            }
            if (A.distance(B) < minDistance) {
                minDistance = A.distance(B);
            }

            // Triangles that cross horizon at textures right side
            if (Math.abs(polarA.z - polarB.z) > 0.5f) {
                if (polarA.z > polarB.z) {
                    polarA.z -= 1;
                } else {
                    polarB.z -= 1;
                }
            }

            if (Math.abs(polarA.z - polarC.z) > 0.5f) {
                if (polarA.z > polarC.z) {
                    polarA.z -= 1;
                } else {
                    polarC.z -= 1;
                }
            }

            // Written from C's side, but the larger u is still the one lowered by 1.
            if (Math.abs(polarB.z - polarC.z) > 0.5f) {
                if (polarC.z > polarB.z) {
                    polarC.z -= 1;
                } else {
                    polarB.z -= 1;
                }
            }

            sphere.addTriangle(A, polarA.z, polarA.y, B, polarB.z, polarB.y, C, polarC.z, polarC.y);
        }

        System.out.println("Icosphere: min: " + minDistance + " max: " + maxDistance);
        return sphere;
    }

    /**
     * Concatenates four float arrays, in argument order, into a newly allocated array. Nothing is
     * appended in place, so every call copies all of array1, and building an array by repeated
     * calls costs time proportional to the square of its final length.
     */
    public float[] appendArray(float[] array1, float[] array2, float[] array3, float[] array4) {
        float[] newArray = new float[array1.length + array2.length + array3.length + array4.length];
        for (int i = 0; i < array1.length; i++) {
            newArray[i] = array1[i];
        }
        for (int i = 0; i < array2.length; i++) {
            newArray[array1.length + i] = array2[i];
        }
        for (int i = 0; i < array3.length; i++) {
            newArray[array1.length + array2.length + i] = array3[i];
        }
        for (int i = 0; i < array4.length; i++) {
            newArray[array1.length + array2.length + array3.length + i] = array4[i];
        }
        return newArray;
    }

    /**
     * Int version of the four-way concatenation above, with the same copy-everything cost.
     */
    public int[] appendArray(int[] array1, int[] array2, int[] array3, int[] array4) {
        int[] newArray = new int[array1.length + array2.length + array3.length + array4.length];
        for (int i = 0; i < array1.length; i++) {
            newArray[i] = array1[i];
        }
        for (int i = 0; i < array2.length; i++) {
            newArray[array1.length + i] = array2[i];
        }
        for (int i = 0; i < array3.length; i++) {
            newArray[array1.length + array2.length + i] = array3[i];
        }
        for (int i = 0; i < array4.length; i++) {
            newArray[array1.length + array2.length + array3.length + i] = array4[i];
        }
        return newArray;
    }

    /**
     * Returns a copy of array that is three longer, with a, b and c at the end; used to add one
     * triangle's vertex numbers.
     */
    public int[] appendArray(int[] array, int a, int b, int c) {
        int[] newArray = new int[array.length + 3];
        for (int i = 0; i < array.length; i++) {
            newArray[i] = array[i];
        }
        newArray[array.length + 0] = a;
        newArray[array.length + 1] = b;
        newArray[array.length + 2] = c;
        return newArray;
    }

    public int[] appendArray(int[] array, int a) {
        int[] newArray = new int[array.length + 1];
        for (int i = 0; i < array.length; i++) {
            newArray[i] = array[i];
        }
        newArray[array.length + 0] = a;
        return newArray;
    }

    /**
     * Leaves the vertex array in its current order.
     *
     * @param depth The depth of the sphere
     * @return The given array
     */
    public float[] sort(float[] array, int depth) {
        return array;
    }

    /**
     * Returns the direction of v1 + v2 scaled to length scaleFactor, not the plain average, so the
     * point lands on a sphere of that radius. For example, (0.5, 0, 0) and (0, 0.5, 0) sum to
     * (0.5, 0.5, 0) with length 0.707, and a scale of 0.5/0.707 gives (0.354, 0.354, 0). Opposite
     * inputs sum to zero, which makes scale infinite and the result NaN.
     */
    private float[] computeHalfVertex(float scaleFactor, float[] v1, float[] v2) {
        float[] ret = new float[]{
                v1[0] + v2[0],
                v1[1] + v2[1],
                v1[2] + v2[2]
        };
        float scale = scaleFactor / (float) Math.sqrt(ret[0] * ret[0] + ret[1] * ret[1] + ret[2] * ret[2]);
        ret[0] *= scale;
        ret[1] *= scale;
        ret[2] *= scale;
        return ret;
    }

    private float[] computeHalfTexCoord(float[] v1, float[] v2) {
        return new float[]{
                0.5f * (v1[0] + v2[0]),
                0.5f * (v1[1] + v2[1])
        };
    }

    /**
     * Appends v scaled to length 0.5 by dividing each coordinate by length/0.5, and returns index
     * from before the increment. A zero vector gives NaN coordinates.
     */
    private int addVertex(SimpleVector v) {
        double length = sqrt(v.x * v.x + v.y * v.y + v.z * v.z) / 0.5;
        vertexData.add(new SimpleVector(v.x / length, v.y / length, v.z / length));
        return index++;
    }

    /**
     * Nothing is looked up: every call appends a new vertex and returns its index, so calling it
     * twice for the same edge, in either order, adds two vertices.
     */
    private int getMiddlePoint(int p1, int p2) {
        SimpleVector point1 = vertexData.get(p1);
        SimpleVector point2 = vertexData.get(p2);
        SimpleVector middle = new SimpleVector(
                (point1.x + point2.x) / 2.0,
                (point1.y + point2.y) / 2.0,
                (point1.z + point2.z) / 2.0
        );

        // add vertex moves the point onto the sphere
        return addVertex(middle);
    }

    /**
     * With inverse set, returns (r, v, u). v = 1 - acos(y/r)/π is 0 at y = -r and 1 at y = +r. u =
     * 1 - (atan2(x, z) - π/2)/(2π) lies in [0.75, 1.75), jumping by 1 where x = 0 and z < 0; (1,
     * 0, 0) gives 1, (0, 0, 1) gives 1.25 and (-1, 0, 0) gives 1.5. Without inverse, returns r,
     * the angle from +z and the azimuth in the xy plane. A zero vector gives NaN.
     */
    public static SimpleVector cartesianToPolar(SimpleVector vector, boolean inverse) {
        if (inverse) {
            return new SimpleVector(
                    vector.length(), // r
                    1.0 - (acos(vector.y / vector.length()) / PI), // psi (0 to 1) inverted
                    1.0 - ((atan2(vector.x, vector.z) - (PI / 2)) / (2.0 * PI)) // theta (0 to 1)
            );
        } else {
            return new SimpleVector(
                    vector.length(), // r
                    acos(vector.z / vector.length()), // theta (0 to PI)
                    atan2(vector.y, vector.x) // phi (-PI to PI)
            );
        }
    }

    /**
     * Builds the icosphere used by createSphere. The 12 icosahedron vertices are placed by angle,
     * with the poles on the z axis, and the 20 faces are written out as nine-float triangles. Each
     * pass splits every triangle into four, with midpoints pushed to radius 0.5, and the final
     * triangles are added with seam-corrected spherical UVs. Every triangle owns its corners, so
     * neighbouring faces repeat positions.
     */
    public Object3D create3(int depth) {
        // Exact final triangle count, 20*4^depth; depth -1 from createSphere skips subdivision and
        // gives 20*round(0.25) = 0 here.
        Object3D sphere = new Object3D(20 * Math.round((float) pow(4, depth)));
        int[] indexArray = new int[0];

        // acos(-1) is π; angleX is 72° in radians, the azimuth step between the five ring
        // vertices, and angleZ = atan(0.5), about 26.57°, is the elevation of both rings.
        float pi = (float) acos(-1.0);
        float angleX = pi / 180f * 72f;
        float angleZ = (float) atan(0.5);

        float[] vertexArray = new float[3 * 12]; // Vertices

        // Define the vertices
        float angle1 = -pi / 2f; // Starting angle for the lower ring
        // The upper ring starts 36° before the lower ring, so each lower vertex sits halfway in
        // azimuth between two upper ones: upper vertices at -126°, -54°, 18°, 90°, 162° and lower
        // vertices at -90°, -18°, 54°, 126°, 198°.
        float angle2 = angle1 - angleX / 2f; // Starting angle for the upper ring
        // Layout of vertexArray: slot 0 is the north pole at z = +0.5, slots 1..5 are the upper
        // ring, slots 6..10 are the lower ring, and slot 11 is the south pole. Each slot is 3
        // floats.
        int northPole = 0;
        int southPole = 3 * 11;
        vertexArray[northPole + 0] = 0f;
        vertexArray[northPole + 1] = 0f;
        vertexArray[northPole + 2] = 0.5f; // radius 0.5

        for (int i = 1; i <= 5; i++) {
            // The same on every pass: with radius 0.5, z = 0.5 sin(atan 0.5) ≈ 0.2236 and the ring
            // radius xy = 0.5 cos(atan 0.5) ≈ 0.4472; the lower ring uses -z.
            float z = (float) sin(angleZ) * 0.5f;
            float xy = (float) cos(angleZ) * 0.5f;

            vertexArray[3 * i + 0] = (float) cos(angle2) * xy;
            vertexArray[3 * (i + 5) + 0] = (float) cos(angle1) * xy;

            vertexArray[3 * i + 1] = (float) sin(angle2) * xy;
            vertexArray[3 * (i + 5) + 1] = xy * (float) sin(angle1);

            vertexArray[3 * i + 2] = z;
            vertexArray[3 * (i + 5) + 2] = -z;

            angle2 += angleX;
            angle1 += angleX;
        }

        vertexArray[southPole + 0] = 0f;
        vertexArray[southPole + 1] = 0f;
        vertexArray[southPole + 2] = -0.5f;

        float[] vertices = new float[0];

        // vert1 and vert5 are the north and south poles, shared by all five wedges.
        float[] vert1 = new float[]{
                vertexArray[northPole + 0],
                vertexArray[northPole + 1],
                vertexArray[northPole + 2]
        };
        float[] vert5 = new float[]{
                0, 0, -0.5f
        };
        int vertexNumber = 0;
        // For wedge i, with upper vertices U_i and U_(i+1) and lower vertices L_i and L_(i+1),
        // writes four triangles: (N, U_i, U_(i+1)), (U_i, L_i, U_(i+1)), (U_(i+1), L_i, L_(i+1))
        // and (L_i, S, L_(i+1)). The five wedges give all 20 faces.
        for (int i = 1; i <= 5; i++) {
            float[] vert2 = new float[3];
            vert2[0] = vertexArray[3 * i + 0];
            vert2[1] = vertexArray[3 * i + 1];
            vert2[2] = vertexArray[3 * i + 2];

            float[] vert3;
            // The fifth wedge's U_(i+1) wraps back to U_1 in slot 1.
            if (i < 5) {
                vert3 = new float[3];
                vert3[0] = vertexArray[3 * (i + 1) + 0];
                vert3[1] = vertexArray[3 * (i + 1) + 1];
                vert3[2] = vertexArray[3 * (i + 1) + 2];
            } else {
                vert3 = new float[]{
                        vertexArray[3 * 1 + 0],
                        vertexArray[3 * 1 + 1],
                        vertexArray[3 * 1 + 2]
                };
            }

            float[] vert4 = new float[3];
            vert4[0] = vertexArray[3 * (i + 5) + 0];
            vert4[1] = vertexArray[3 * (i + 5) + 1];
            vert4[2] = vertexArray[3 * (i + 5) + 2];

            float[] vert6;
            // Likewise L_6 wraps back to L_1, stored in slot 6.
            if (i < 5) {
                vert6 = new float[3];
                vert6[0] = vertexArray[3 * (i + 6) + 0];
                vert6[1] = vertexArray[3 * (i + 6) + 1];
                vert6[2] = vertexArray[3 * (i + 6) + 2];
            } else {
                vert6 = new float[]{
                        vertexArray[3 * (5 + 1) + 0],
                        vertexArray[3 * (5 + 1) + 1],
                        vertexArray[3 * (5 + 1) + 2]
                };
            }

            // vertexNumber advances by 4 per wedge and each triangle takes three numbers, so wedge
            // i uses vertex numbers 12(i-1) through 12(i-1)+11, one for every three floats
            // appended.
            vertices = appendArray(vertices, vert1, vert2, vert3);
            indexArray = appendArray(indexArray,
                    3 * vertexNumber, 3 * vertexNumber + 1, 3 * vertexNumber + 2
            );
            vertices = appendArray(vertices, vert2, vert4, vert3);
            indexArray = appendArray(indexArray,
                    3 * vertexNumber + 3, 3 * vertexNumber + 4, 3 * vertexNumber + 5
            );
            vertices = appendArray(vertices, vert3, vert4, vert6);
            indexArray = appendArray(indexArray,
                    3 * vertexNumber + 6, 3 * vertexNumber + 7, 3 * vertexNumber + 8
            );
            vertices = appendArray(vertices, vert4, vert5, vert6);
            indexArray = appendArray(indexArray,
                    3 * vertexNumber + 9, 3 * vertexNumber + 10, 3 * vertexNumber + 11
            );
            vertexNumber += 4;
        }

        // Each pass rebuilds vertices from refinedVertices and indexArray from indexArrayTMP; the
        // numbers restart at 0 and run consecutively, so vertex n is always at float offset 3n.
        for (int i = 1; i <= depth; i++) {
            float[] verticesTMP = new float[0];
            int[] indexArrayTMP = new int[0];
            vertexNumber = 0;
            ArrayList<Float> refinedVertices = new ArrayList<Float>();
            for (int j = 0; j < indexArray.length; j += 3) {
                vert1 = new float[3];
                vert1[0] = vertices[indexArray[j] * 3 + 0];
                vert1[1] = vertices[indexArray[j] * 3 + 1];
                vert1[2] = vertices[indexArray[j] * 3 + 2];

                float[] vert2 = new float[3];
                vert2[0] = vertices[indexArray[j + 1] * 3 + 0];
                vert2[1] = vertices[indexArray[j + 1] * 3 + 1];
                vert2[2] = vertices[indexArray[j + 1] * 3 + 2];

                float[] vert3 = new float[3];
                vert3[0] = vertices[indexArray[j + 2] * 3 + 0];
                vert3[1] = vertices[indexArray[j + 2] * 3 + 1];
                vert3[2] = vertices[indexArray[j + 2] * 3 + 2];

                // Midpoints at radius 0.5: vert4 on edge 1-2, vert5 on edge 2-3 and vert6 on edge
                // 1-3. vert5 reuses the variable that held the south pole, which is not read again
                // once the initial faces are built.
                float[] vert4 = computeHalfVertex(0.5f, vert1, vert2);
                vert5 = computeHalfVertex(0.5f, vert2, vert3);
                float[] vert6 = computeHalfVertex(0.5f, vert1, vert3);

                // Children in order (1, 4, 6), (4, 2, 5), (4, 5, 6), (6, 5, 3): three corner
                // triangles and the centre one, each keeping the parent's winding.
                for (float v : vert1) refinedVertices.add(v);
                for (float v : vert4) refinedVertices.add(v);
                for (float v : vert6) refinedVertices.add(v);
                indexArrayTMP = appendArray(indexArrayTMP,
                    vertexNumber, vertexNumber + 1, vertexNumber + 2);

                for (float v : vert4) refinedVertices.add(v);
                for (float v : vert2) refinedVertices.add(v);
                for (float v : vert5) refinedVertices.add(v);
                indexArrayTMP = appendArray(indexArrayTMP,
                    vertexNumber + 3, vertexNumber + 4, vertexNumber + 5);
                verticesTMP = appendArray(verticesTMP, vert4, vert5, vert6);

                for (float v : vert4) refinedVertices.add(v);
                for (float v : vert5) refinedVertices.add(v);
                for (float v : vert6) refinedVertices.add(v);
                indexArrayTMP = appendArray(indexArrayTMP,
                    vertexNumber + 6, vertexNumber + 7, vertexNumber + 8);
                verticesTMP = appendArray(verticesTMP, vert6, vert5, vert3);

                for (float v : vert6) refinedVertices.add(v);
                for (float v : vert5) refinedVertices.add(v);
                for (float v : vert3) refinedVertices.add(v);
                indexArrayTMP = appendArray(indexArrayTMP,
                    vertexNumber + 9, vertexNumber + 10, vertexNumber + 11);

                vertexNumber += 12;
            }
            indexArray = indexArrayTMP;
            // Copies the boxed list into a primitive array, 36 floats per parent triangle.
            vertices = new float[refinedVertices.size()];
            int counter = 0;
            for (float v : refinedVertices) {
                vertices[counter] = v;
                counter++;
            }
        }

        // Same per-triangle UV pass as in create2; i is a float offset that advances by one
        // triangle at a time.
        for (int i = 0; i < vertices.length; i += 9) {
            SimpleVector A = new SimpleVector(
                vertices[i * 1 + 0],
                vertices[i * 1 + 1],
                vertices[i * 1 + 2]
            );
            SimpleVector B = new SimpleVector(
                vertices[i * 1 + 3],
                vertices[i * 1 + 4],
                vertices[i * 1 + 5]
            );
            SimpleVector C = new SimpleVector(
                vertices[i * 1 + 6],
                vertices[i * 1 + 7],
                vertices[i * 1 + 8]
            );
            SimpleVector polarA = cartesianToPolar(A, true);
            SimpleVector polarB = cartesianToPolar(B, true);
            SimpleVector polarC = cartesianToPolar(C, true);

            // Triangles that cross horizon at textures right side
            if (Math.abs(polarA.z - polarB.z) >= 0.5f) {
                if (polarA.z > polarB.z) {
                    polarA.z -= 1;
                } else {
                    polarB.z -= 1;
                }
            }

            if (Math.abs(polarA.z - polarC.z) >= 0.5f) {
                if (polarA.z > polarC.z) {
                    polarA.z -= 1;
                } else {
                    polarC.z -= 1;
                }
            }

            // Only this check uses the strict test; the larger of the two values is lowered, as
            // above.
            if (Math.abs(polarB.z - polarC.z) > 0.5f) {
                if (polarC.z >= polarB.z) {
                    polarC.z -= 1;
                } else {
                    polarB.z -= 1;
                }
            }

            // Corners go in the order the subdivision wrote them, so the UVs follow the same
            // corner order.
            sphere.addTriangle(A, polarA.z, polarA.y, B, polarB.z, polarB.y, C, polarC.z, polarC.y);
        }
        sphere.forceGeometryIndices(true);
        return sphere;
    }

    /**
     * Three indices into vertexData for one face, used as the face list by create and create2; as
     * a non-static inner class, every instance holds a reference to its enclosing generator.
     */
    private class TriangleIndices {
        public int v1;
        public int v2;
        public int v3;

        public TriangleIndices(int v1, int v2, int v3) {
            this.v1 = v1;
            this.v2 = v2;
            this.v3 = v3;
        }
    }
}
