// Stand-in for jPCT-AE's TextureInfo (the 3D engine is absent here): the texture ids and blend modes of an object's layers.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class TextureInfo implements java.io.Serializable {
    private final List<int[]> layers = new ArrayList<>();

    public TextureInfo(int textureID) {
        add(textureID, 0);
    }

    public void add(int textureID, int mode) {
        layers.add(new int[]{textureID, mode});
    }

    /** The texture id of each layer, base layer first. */
    public int[] getTextureIDs() {
        int[] ids = new int[layers.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = layers.get(i)[0];
        return ids;
    }
}
