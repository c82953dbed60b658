// Stand-in for jPCT-AE's Object3D (the 3D engine is absent here): triangles, transformation (rotation about a pivot, scale, translation), textures and shader as plain state.
package com.threed.jpct;

public class Object3D implements java.io.Serializable {
    public static final int COLLISION_CHECK_OTHERS = 1;
    public static final int LIGHTING_NO_LIGHTS = 1;

    private final Mesh mesh;
    private final Matrix rotation = new Matrix();
    private final SimpleVector translation = new SimpleVector();
    private final SimpleVector pivot = new SimpleVector();
    private float scale = 1f;
    private TextureInfo textureInfo;
    private GLSLShader shader;
    private int collisionMode;
    boolean visible;

    public Object3D(int maxTriangles) {
        // maxTriangles is ignored and the mesh grows with each addTriangle, while jPCT's Object3D
        // holds at most that many triangles.
        mesh = new Mesh();
    }

    Object3D(Mesh mesh) {
        this.mesh = mesh;
    }

    public static Object3D createDummyObj() {
        return new Object3D(0);
    }

    public static Object3D mergeAll(Object3D[] objects) {
        Object3D merged = new Object3D(0);
        for (Object3D o : objects) merged.mesh.addAll(o.mesh);
        return merged;
    }

    public int addTriangle(SimpleVector a, SimpleVector b, SimpleVector c) {
        return addTriangle(a, 0f, 0f, b, 0f, 0f, c, 0f, 0f);
    }

    public int addTriangle(SimpleVector a, float u1, float v1, SimpleVector b, float u2, float v2, SimpleVector c, float u3, float v3) {
        return mesh.add(a.x, a.y, a.z, u1, v1, b.x, b.y, b.z, u2, v2, c.x, c.y, c.z, u3, v3);
    }

    public Mesh getMesh() {
        return mesh;
    }

    public PolygonManager getPolygonManager() {
        return new PolygonManager(this);
    }

    /**
     * Empty in this stub, whereas jPCT's build() calculates normals and the bounding box.
     */
    public void build() {
    }

    /**
     * Empty in this stub, whereas jPCT's compile() prepares the object for rendering on the GPU.
     */
    public void compile() {
    }

    public void strip() {
    }

    public void forceGeometryIndices(boolean force) {
    }

    public void calcTangentVectors() {
    }

    public void setCulling(boolean culling) {
    }

    public void invertCulling(boolean invert) {
    }

    /** -1 is opaque. */
    public void setTransparency(int transparency) {
    }

    public void setLighting(int mode) {
    }

    public void setCollisionMode(int mode) {
        collisionMode = mode;
    }

    boolean checksCollisions() {
        return collisionMode != 0;
    }

    public void setVirtualizer(Virtualizer virtualizer) {
    }

    public void setShader(GLSLShader shader) {
        this.shader = shader;
    }

    public GLSLShader getShader() {
        return shader;
    }

    public void setTexture(String name) {
        int id = TextureManager.getInstance().getTextureID(name);
        if (id == -1) Logger.log("Tried to set an undefined texture: " + name, 0);
        else textureInfo = new TextureInfo(id);
    }

    public void setTexture(TextureInfo info) {
        textureInfo = info;
    }

    public TextureInfo getTextureInfo() {
        return textureInfo;
    }

    public void shareTextureData(Object3D source) {
        textureInfo = source.textureInfo;
    }

    public void rotateX(float a) {
        rotation.rotateX(a);
    }

    public void rotateY(float a) {
        rotation.rotateY(a);
    }

    public void rotateZ(float a) {
        rotation.rotateZ(a);
    }

    public void rotateAxis(SimpleVector axis, float a) {
        rotation.rotateAxis(axis, a);
    }

    /** Resets rotation and scale. */
    public void clearRotation() {
        rotation.setIdentity();
        scale = 1f;
    }

    public Matrix getRotationMatrix() {
        return rotation;
    }

    public void scale(float factor) {
        scale *= factor;
    }

    public float getScale() {
        return scale;
    }

    public void translate(SimpleVector v) {
        translation.add(v);
    }

    public void clearTranslation() {
        translation.set(0f, 0f, 0f);
    }

    public void setRotationPivot(SimpleVector p) {
        pivot.set(p);
    }

    /** Object space to world space: (v - pivot) * rotation * scale + pivot + translation. */
    SimpleVector transform(SimpleVector v) {
        SimpleVector w = v.calcSub(pivot);
        w.rotate(rotation);
        w.scalarMul(scale);
        w.add(pivot);
        w.add(translation);
        return w;
    }

    /** The object's center (its object-space origin) in world space. */
    public SimpleVector getTransformedCenter() {
        return transform(new SimpleVector());
    }

    public SimpleVector getXAxis() {
        return rotation.row(0);
    }

    public SimpleVector getYAxis() {
        return rotation.row(1);
    }

    public SimpleVector getZAxis() {
        return rotation.row(2);
    }

    /** Whether the last World.renderScene found the object in front of the camera. */
    public boolean wasVisible() {
        // In this stub the flag depends only on whether the center lies in front of the camera,
        // with no test against the edges of the view as jPCT's culling does.
        return visible;
    }
}
