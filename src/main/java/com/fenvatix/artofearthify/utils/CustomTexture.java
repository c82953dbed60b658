/*
 * Wraps an OpenGL ES 2.0 texture for jPCT. It can be built from a bitmap, from an ETC1-compressed
 * file, or as empty storage of a given size. Each constructor gives the superclass a 2x2 black
 * placeholder and keeps the real size, which getWidth and getHeight report instead. loadTexture
 * uploads the bitmap or ETC1 data in one call. A size-only texture is filled in steps on the same
 * GL thread: initAlternativeLoading, then quadrantAlternativeLoading for each quarter, then
 * finalizeAlternativeLoading. Both loading paths register the new GL id through setExternalId, and
 * Settings decides whether source bitmaps are recycled after upload.
 */
package com.fenvatix.artofearthify.utils;

import android.graphics.Bitmap;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CustomTexture extends Texture {
    /**
     * Real texture size; stays 2 by 2 when the bitmap was unusable or the ETC1 file could not be
     * decoded.
     */
    final int width;
    final int height;

    final Bitmap bmp;
    /**
     * Decoded ETC1 data; null when decoding failed, in which case loadTexture reads the file
     * again.
     */
    final ETC1Util.ETC1Texture tex;
    final File file;
    /**
     * False only for a null or recycled bitmap; loadTexture then returns -1 without any GL call.
     */
    final boolean success;
    final boolean alternative;
    /**
     * Selects the ETC1 upload branch in loadTexture; only the file constructor sets it.
     */
    final boolean etc;

    /**
     * Instantiates a new CustomTexture using a bitmap.
     * @param bmp The bitmap
     */
    public CustomTexture(Bitmap bmp){
        // The superclass gets a 2x2 placeholder; the real size lives in width and height.
        super(2, 2, RGBColor.BLACK);
        this.bmp = bmp;

        if (bmp == null || bmp.isRecycled()) {
            success = false;
            width = 2;
            height = 2;
        }
        else {
            width = bmp.getWidth();
            height = bmp.getHeight();
            success = true;
        }

        tex = null;
        file = null;
        alternative = false;
        etc = false;
    }

    /**
     * Instantiates a new CustomTexture using an ETC1 compressed file.
     * @param file The file
     */
    public CustomTexture(File file){
        super(2, 2, RGBColor.BLACK);
        // A 2x2 bitmap is created only so the bitmap checks in loadTexture pass; its pixels are
        // never uploaded on the ETC1 path.
        this.bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        alternative = false;
        etc = true;

        ETC1Util.ETC1Texture etc1Texture = null;
        FileInputStream input = null;

        try {
            etc1Texture = ETC1Util.createTexture(input = new FileInputStream(file));
        } catch (IOException e) {
            EarthifyLogger.handleError(e);
        } catch (OutOfMemoryError e){
            EarthifyLogger.handleError(e);
            // Out of memory is logged and rethrown to the caller; only IOException is absorbed
            // here.
            throw new OutOfMemoryError();
        } finally {
            EarthifyLoader.close(input);
        }

        if (etc1Texture != null){
            tex = etc1Texture;
            width = etc1Texture.getWidth();
            height = etc1Texture.getHeight();
        }
        else {
            tex = null;
            width = 2;
            height = 2;
        }

        // Success stays true even when decoding failed, because loadTexture can still stream the
        // file directly.
        success = true;
        this.file = file;
    }

    public boolean isAlternative(){
        return alternative;
    }

    @Override
    public int getWidth(){
        return width;
    }

    @Override
    public int getHeight(){
        return height;
    }

    /**
     * Returns the GL id, or -1 for a bitmap texture whose bitmap was unusable at construction. The
     * bitmap is checked again here, so a size-only texture (no bitmap) or one recycled since
     * construction throws instead. Every step is a GLES20 call, so this must run on the thread
     * that owns the GL context.
     */
    public int loadTexture(Settings settings, boolean mipmap) {
        if (!success)
            return -1;

        int[] textureId = new int[1];

        // An id of 0 means no name was generated; the whole upload is skipped and the check after
        // the block throws.
        GLES20.glGenTextures(1, textureId, 0);

        if (textureId[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);

            // Linear filtering is used only when advanced filtering is on and mipmap is false;
            // otherwise both filters are nearest.
            if (settings.advanced_texture_filtering && !mipmap) {
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_LINEAR);
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR);
            }
            else {
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_NEAREST);
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_NEAREST);
            }

            if (bmp == null) {
                throw new RuntimeException("Bitmap was null!");
            } else if (bmp.isRecycled()) {
                throw new RuntimeException("Bitmap was recycled!");
            } else {
                try {
                    // GLUtils.getType throws IllegalArgumentException for a bitmap config it
                    // cannot map to a GL type; its return value is not used.
                    GLUtils.getType(bmp);
                } catch (IllegalArgumentException e) {
                    EarthifyLogger.handleError(e);
                    throw new RuntimeException("Bitmap has an invalid type!", e);
                }

                if (etc) {
                    if (tex != null) {
                        System.out.println("ETC1 from data");
                        // Uploads the ETC1 data decoded in the constructor as level 0.
                        ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0,
                                GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, tex);
                    }
                    else {
                        System.out.println("ETC1 from file");
                        FileInputStream input = null;
                        try {
                            // Decoding failed in the constructor, so the file is read again here;
                            // an IOException is logged and leaves the texture without an image.
                            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0,
                                    GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE,
                                    input = new FileInputStream(file));
                        } catch (IOException e) {
                            EarthifyLogger.handleError(e);
                        } finally {
                            EarthifyLoader.close(input);
                        }
                    }
                } else if (settings.advanced_texture_loading_tiles) {
                    // Allocates the full-size storage first so the four quadrant uploads below can
                    // fill it with texSubImage2D. Each tile is about half the width and half the
                    // height; with an odd size the right and bottom tiles take the extra column or
                    // row, e.g. 513 of 1025.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                            bmp.getWidth(), bmp.getHeight(), 0, GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE, null);

                    Bitmap tile = Bitmap.createBitmap(bmp, 0, 0,
                            bmp.getWidth() / 2, bmp.getHeight() / 2);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                            0, 0, tile);
                    // Each tile is recycled right after its upload unless bitmaps are kept in
                    // memory; GL already holds its own copy of the pixels.
                    if (!settings.advanced_texture_keep_in_memory)
                        tile.recycle();

                    tile = Bitmap.createBitmap(bmp, bmp.getWidth() / 2, 0,
                            bmp.getWidth() - bmp.getWidth() / 2, bmp.getHeight() / 2);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                            bmp.getWidth() / 2, 0, tile);
                    if (!settings.advanced_texture_keep_in_memory)
                        tile.recycle();

                    tile = Bitmap.createBitmap(bmp, 0, bmp.getHeight() / 2,
                            bmp.getWidth() / 2, bmp.getHeight() - bmp.getHeight() / 2);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                            0, bmp.getHeight() / 2, tile);
                    if (!settings.advanced_texture_keep_in_memory)
                        tile.recycle();

                    tile = Bitmap.createBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2,
                            bmp.getWidth() - bmp.getWidth() / 2, bmp.getHeight() - bmp.getHeight() / 2);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                            bmp.getWidth() / 2, bmp.getHeight() / 2, tile);
                    if (!settings.advanced_texture_keep_in_memory)
                        tile.recycle();
                }
                else {
                    // Uploads the whole bitmap at once, with the format and type that GLUtils
                    // derives from it.
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
                            bmp, 0);
                }

                // Recycling here is what makes any later loadTexture call on this object throw at
                // the recycled check.
                if (!settings.advanced_texture_keep_in_memory)
                    bmp.recycle();

                // Mipmaps are built from the level 0 image just uploaded, so this has to follow
                // every upload branch.
                if (settings.advanced_texture_mipmapping)
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }
        }

        if (textureId[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        setExternalId(textureId[0], GLES20.GL_TEXTURE_2D);

        return textureId[0];
    }

    /**
     * Alternative method for instantiating a new CustomTexture.
     * @param width The new texture width
     * @param height The new texture height
     */
    public CustomTexture(int width, int height){
        // Size-only texture with no bitmap; it is loaded through initAlternativeLoading and
        // quadrantAlternativeLoading, not loadTexture.
        super(2, 2, RGBColor.BLACK);
        this.bmp = null;
        this.width = width;
        this.height = height;

        success = true;
        alternative = true;
        tex = null;
        file = null;
        etc = false;
    }

    /**
     * Alternative method for loading a new CustomTexture.
     */
    public int initAlternativeLoading(Settings settings, boolean mipmap){
        // Creates and binds the texture, sets filters by the same rule as loadTexture, and
        // allocates width x height RGBA storage. The texture stays bound, which the quadrant
        // uploads rely on.
        if (!success)
            return -1;

        int[] textureId = new int[1];

        GLES20.glGenTextures(1, textureId, 0);

        if (textureId[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);

            if (settings.advanced_texture_filtering && !mipmap) {
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_LINEAR);
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR);
            }
            else {
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_NEAREST);
                GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_NEAREST);
            }

            // Passing null allocates storage without pixels; the quadrant uploads fill it later.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }

        if (textureId[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        setExternalId(textureId[0], GLES20.GL_TEXTURE_2D);

        return textureId[0];
    }

    /**
     * Alternative method for loading a new CustomTexture.
     * @param quadrant Indicates in which quadrant the bitmap
     *                 should be loaded
     * @param qbmp The bitmap to load
     */
    public void quadrantAlternativeLoading(Settings settings, int quadrant, Bitmap qbmp){
        // Quadrant 2 starts at (width/2, 0), 3 at (0, height/2), 4 at (width/2, height/2); any
        // other value, 1 included, starts at (0, 0). Uploads go to whatever texture is bound.
        // Offsets are integer halves: width 1025 puts the right quadrants at x 512, so those
        // bitmaps need width 513 to reach the edge.
        switch (quadrant){
            case 2:
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        width / 2, 0, qbmp);
                break;
            case 3:
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, height / 2, qbmp);
                break;
            case 4:
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        width / 2, height / 2, qbmp);
                break;
            default:
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, 0, qbmp);
        }

        // The quadrant bitmap is recycled after upload unless bitmaps are kept in memory, so the
        // caller must not reuse it.
        if (!settings.advanced_texture_keep_in_memory)
            qbmp.recycle();
    }

    /**
     * Final method that should be called after quadrantAlternativeLoading.
     */
    public void finalizeAlternativeLoading(Settings settings){
        // Builds mipmaps from the bound texture's level 0, so call this only after all quadrants
        // are uploaded; earlier calls would use partial data.
        if (settings.advanced_texture_mipmapping)
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
    }
}
