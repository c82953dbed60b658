// Stand-in for jPCT-AE's util.MemoryHelper (the 3D engine is absent here): compact() asks the VM to collect.
package com.threed.jpct.util;

public class MemoryHelper {
    public static void compact() {
        System.gc();
    }
}
