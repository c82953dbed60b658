// Stand-in for jPCT-AE's NPOTTexture (a render-target texture of any size; the 3D engine is absent here).
package com.threed.jpct;

public class NPOTTexture extends Texture {
    public NPOTTexture(int width, int height, RGBColor color) {
        super(width, height, color);
    }
}
