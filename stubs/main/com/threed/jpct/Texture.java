// Stand-in for jPCT-AE's Texture (the 3D engine is absent here): its size, upload options and an external GL id; nothing is uploaded.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture implements java.io.Serializable {
    private final int width;
    private final int height;
    private int externalId = -1;
    private boolean clamping;
    private boolean mipmap = true;
    private boolean filtering = true;
    private boolean fourBpp;
    private boolean textureCompression;
    private boolean compressed;
    private boolean keepPixelData;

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
        externalId = id;
    }

    public int getExternalId() {
        return externalId;
    }

    public void setClamping(boolean clamping) {
        this.clamping = clamping;
    }

    public boolean isClamping() {
        return clamping;
    }

    public void setMipmap(boolean mipmap) {
        this.mipmap = mipmap;
    }

    public boolean isMipmap() {
        return mipmap;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public boolean isFiltering() {
        return filtering;
    }

    public void enable4bpp(boolean enable) {
        fourBpp = enable;
    }

    public boolean is4bpp() {
        return fourBpp;
    }

    public void setTextureCompression(boolean enabled) {
        textureCompression = enabled;
    }

    public boolean isTextureCompression() {
        return textureCompression;
    }

    /** Compresses the pixel data kept in memory. */
    public void compress() {
        compressed = true;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void keepPixelData(boolean keep) {
        keepPixelData = keep;
    }

    public boolean isKeepPixelData() {
        return keepPixelData;
    }
}
