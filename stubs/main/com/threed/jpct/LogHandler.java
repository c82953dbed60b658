// Stand-in for jPCT-AE's LogHandler (the 3D engine is absent here): receives the engine's log messages.
package com.threed.jpct;

public interface LogHandler {
    /** priority: 0 error, 1 warning, 2 message, 3 debug. */
    boolean log(String message, int priority);
}
