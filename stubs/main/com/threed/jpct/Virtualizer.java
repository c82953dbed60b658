// Stand-in for jPCT-AE's Virtualizer (swaps texture/geometry data to storage; the 3D engine is absent here): keeps its context.
package com.threed.jpct;

import android.content.Context;

public class Virtualizer {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
