// Stand-in for jPCT-AE's Loader (the 3D engine is absent here): reads the model formats the app offers into plain Object3Ds.
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Loader {
    private static final Pattern ASC_VERTEX = Pattern.compile("Vertex\\s+\\d+:\\s*X:\\s*(\\S+)\\s+Y:\\s*(\\S+)\\s+Z:\\s*(\\S+)");
    private static final Pattern ASC_FACE = Pattern.compile("Face\\s+\\d+:\\s*A:\\s*(\\d+)\\s+B:\\s*(\\d+)\\s+C:\\s*(\\d+)");

    /**
     * The stand-in's serialized form is text, one "key value" a line: "triangles N", "vertices N" (unique)
     * and "radius R" (bounding radius); other lines are ignored. The mesh is known by these counts only.
     */
    public static Object3D loadSerializedObject(InputStream in) {
        int triangles = 0, vertices = 0;
        float radius = 0f;
        for (String line : text(in).split("\n")) {
            String[] kv = line.trim().split("\\s+");
            if (kv.length != 2) continue;
            try {
                if (kv[0].equals("triangles")) triangles = Integer.parseInt(kv[1]);
                else if (kv[0].equals("vertices")) vertices = Integer.parseInt(kv[1]);
                else if (kv[0].equals("radius")) radius = Float.parseFloat(kv[1]);
            } catch (NumberFormatException e) {
                throw new RuntimeException("Corrupt serialized object: " + line, e);
            }
        }
        if (triangles <= 0) throw new RuntimeException("Not a serialized object");
        return new Object3D(new Mesh(triangles, vertices, radius));
    }

    public static Object3D[] load3DS(InputStream in, float scale) {
        ByteBuffer b = ByteBuffer.wrap(bytes(in)).order(ByteOrder.LITTLE_ENDIAN);
        if (b.limit() < 6 || (b.getShort(0) & 0xffff) != 0x4D4D) throw new RuntimeException("Not a 3DS file");
        List<Object3D> objects = new ArrayList<>();
        float[] v = null;
        int pos = 0;
        while (pos + 6 <= b.limit()) {
            int id = b.getShort(pos) & 0xffff, len = b.getInt(pos + 2), data = pos + 6;
            if (id == 0x4D4D || id == 0x3D3D || id == 0x4100) {
                // main, editor and triangle-mesh chunks only hold sub-chunks
                pos = data;
                continue;
            }
            if (id == 0x4000) {
                // named object: skip the name, read its sub-chunks
                while (b.get(data++) != 0) ;
                pos = data;
                continue;
            }
            // Only vertex-list and face-list chunks are read; mapping-coordinate and material
            // chunks, which jPCT-AE's 3DS loader uses for textures, are skipped.
            if (id == 0x4110) {
                v = new float[(b.getShort(data) & 0xffff) * 3];
                for (int i = 0; i < v.length; i++) v[i] = b.getFloat(data + 2 + 4 * i) * scale;
            } else if (id == 0x4120 && v != null) {
                int n = b.getShort(data) & 0xffff;
                Object3D o = new Object3D(n);
                for (int i = 0; i < n; i++) {
                    int f = data + 2 + 8 * i;
                    o.addTriangle(vertex(v, b.getShort(f) & 0xffff), vertex(v, b.getShort(f + 2) & 0xffff), vertex(v, b.getShort(f + 4) & 0xffff));
                }
                objects.add(o);
            }
            if (len < 6) break;
            pos += len;
        }
        if (objects.isEmpty()) throw new RuntimeException("No objects in 3DS file");
        return objects.toArray(new Object3D[0]);
    }

    /** 3D Studio ASCII: "Vertex n: X:x Y:y Z:z" and "Face n: A:a B:b C:c" lines; swap exchanges y and z. */
    public static Object3D loadASC(InputStream in, float scale, boolean swap) {
        List<Float> v = new ArrayList<>();
        Object3D o = new Object3D(0);
        int base = 0;
        for (String line : text(in).split("\n")) {
            Matcher m;
            if (line.startsWith("Named object")) base = v.size() / 3;
            else if ((m = ASC_VERTEX.matcher(line)).find()) {
                v.add(Float.parseFloat(m.group(1)) * scale);
                v.add(Float.parseFloat(m.group(swap ? 3 : 2)) * scale);
                v.add(Float.parseFloat(m.group(swap ? 2 : 3)) * scale);
            } else if ((m = ASC_FACE.matcher(line)).find()) {
                o.addTriangle(vertex(v, base + Integer.parseInt(m.group(1))), vertex(v, base + Integer.parseInt(m.group(2))), vertex(v, base + Integer.parseInt(m.group(3))));
            }
        }
        if (o.getMesh().getTriangleCount() == 0) throw new RuntimeException("No faces in ASC file");
        return o;
    }

    /** Quake 2 MD2: the first frame's geometry. */
    public static Object3D loadMD2(InputStream in, float scale) {
        ByteBuffer b = ByteBuffer.wrap(bytes(in)).order(ByteOrder.LITTLE_ENDIAN);
        if (b.limit() < 68 || b.getInt(0) != 0x32504449) throw new RuntimeException("Not an MD2 file");
        int numXyz = b.getInt(24), numTris = b.getInt(32), ofsTris = b.getInt(52), frame = b.getInt(56);
        float[] v = new float[numXyz * 3];
        for (int i = 0; i < v.length; i++) v[i] = ((b.get(frame + 40 + (i / 3) * 4 + i % 3) & 0xff) * b.getFloat(frame + (i % 3) * 4) + b.getFloat(frame + 12 + (i % 3) * 4)) * scale;
        Object3D o = new Object3D(numTris);
        for (int i = 0; i < numTris; i++) {
            int t = ofsTris + 12 * i;
            // Each triangle's texture-coordinate indices are skipped, and so are the other frames,
            // which jPCT-AE's MD2 loader keeps as a keyframe animation.
            o.addTriangle(vertex(v, b.getShort(t) & 0xffff), vertex(v, b.getShort(t + 2) & 0xffff), vertex(v, b.getShort(t + 4) & 0xffff));
        }
        return o;
    }

    /** Wavefront OBJ: an object per "o"/"g" group with faces; polygons become triangle fans. Materials are not used. */
    public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
        List<Float> v = new ArrayList<>();
        List<Object3D> objects = new ArrayList<>();
        Object3D o = new Object3D(0);
        for (String line : text(obj).split("\n")) {
            String[] p = line.trim().split("\\s+");
            // Only positions are read; "vt" texture coordinates, which jPCT-AE's OBJ loader
            // applies to faces, are ignored.
            if (p[0].equals("v") && p.length >= 4) {
                for (int i = 1; i < 4; i++) v.add(Float.parseFloat(p[i]) * scale);
            } else if ((p[0].equals("o") || p[0].equals("g")) && o.getMesh().getTriangleCount() > 0) {
                objects.add(o);
                o = new Object3D(0);
            } else if (p[0].equals("f")) {
                for (int i = 3; i < p.length; i++) o.addTriangle(objVertex(v, p[1]), objVertex(v, p[i - 1]), objVertex(v, p[i]));
            }
        }
        if (o.getMesh().getTriangleCount() > 0) objects.add(o);
        if (objects.isEmpty()) throw new RuntimeException("No faces in OBJ file");
        return objects.toArray(new Object3D[0]);
    }

    private static SimpleVector objVertex(List<Float> v, String ref) {
        int i = Integer.parseInt(ref.split("/")[0]);
        return vertex(v, i < 0 ? v.size() / 3 + i : i - 1);
    }

    private static SimpleVector vertex(List<Float> v, int i) {
        return new SimpleVector(v.get(i * 3), v.get(i * 3 + 1), v.get(i * 3 + 2));
    }

    private static SimpleVector vertex(float[] v, int i) {
        return new SimpleVector(v[i * 3], v[i * 3 + 1], v[i * 3 + 2]);
    }

    private static String text(InputStream in) {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) {
        try (InputStream s = in) {
            return s.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("Could not read model", e);
        }
    }
}
