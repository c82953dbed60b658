// Stand-in for jPCT-AE's FrameBuffer (the 3D engine is absent here): draws nothing; keeps its size, blitting shader, render target and counts blits.
package com.threed.jpct;

import java.util.List;

public class FrameBuffer {
    private int width;
    private int height;
    private boolean initialized = true;
    private GLSLShader blittingShader;
    private Texture renderTarget;
    private int blitCount;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getCenterX() {
        return width / 2f;
    }

    public float getCenterY() {
        return height / 2f;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVirtualDimensions(int width, int height) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A device-like GL_MAX_TEXTURE_SIZE. */
    public int getMaxTextureSize() {
        return 4096;
    }

    /** As in the engine, a disposed buffer has no renderer left: clearing it throws a NullPointerException. */
    public void clear() {
        if (!initialized) throw new NullPointerException("FrameBuffer disposed");
        blitCount = 0;
    }

    public void clear(RGBColor color) {
        if (!initialized) throw new NullPointerException("FrameBuffer disposed");
        blitCount = 0;
    }

    /**
     * Presents nothing, whereas jPCT-AE's display shows the rendered frame.
     */
    public void display() {
    }

    /** Blits since the last clear. */
    public int getBlitCount() {
        return blitCount;
    }

    public void blit(Texture src, float srcX, float srcY, float destX, float destY, float width, float height, boolean transparent) {
        blit(src);
    }

    public void blit(Texture src, float srcX, float srcY, float destX, float destY, float srcWidth, float srcHeight, float destWidth, float destHeight, int transValue, boolean additive) {
        blit(src);
    }

    public void blit(Texture src, float srcX, float srcY, float destX, float destY, float srcWidth, float srcHeight, float destWidth, float destHeight, int transValue, boolean additive, RGBColor addColor) {
        blit(src);
    }

    /**
     * Unlike jPCT-AE, nothing is drawn: a blit only compiles the blitting shader on first use and
     * raises the count that clear resets.
     */
    private void blit(Texture src) {
        if (blittingShader != null) blittingShader.compile();
        blitCount++;
    }

    public void flushBlittingPipeline() {
    }

    public void setBlittingShader(GLSLShader shader) {
        blittingShader = shader;
    }

    public void compileShader(GLSLShader shader, List<?> vertexAttributes) {
        shader.compile();
    }

    public void setRenderTarget(Texture texture) {
        // The texture is only stored, whereas jPCT-AE would render into it afterwards.
        renderTarget = texture;
    }

    public void removeRenderTarget() {
        renderTarget = null;
    }

    public Texture getRenderTarget() {
        return renderTarget;
    }

    public void freeMemory() {
    }

    public void flush() {
    }

    public void dispose() {
        initialized = false;
    }
}
