// Stand-in for jPCT-AE's Texture (the 3D engine is absent here): its size; upload options are accepted and nothing is uploaded.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture implements java.io.Serializable {
    private final int width;
    private final int height;

    /**
     * The color is ignored; jPCT-AE fills the texture with it.
     */
    public Texture(int width, int height, RGBColor color) {
        this.width = width;
        this.height = height;
    }

    public Texture(Bitmap image, boolean useAlpha) {
        this(image.getWidth(), image.getHeight(), null);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Hands jPCT a texture that was uploaded outside the engine. */
    public void setExternalId(int id, int target) {
    }

    public void setClamping(boolean clamping) {
    }

    public void setMipmap(boolean mipmap) {
    }

    public void setFiltering(boolean filtering) {
    }

    public void enable4bpp(boolean enable) {
    }

    public void setTextureCompression(boolean enabled) {
    }

    public void compress() {
    }

    public void keepPixelData(boolean keep) {
    }
}
