// Stand-in for jPCT-AE's GLSLShader (the 3D engine is absent here): keeps both sources and the last value of each uniform; compiling only marks it.
package com.threed.jpct;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GLSLShader {
    private static volatile String nextCompileLog;

    private final String vertexSource;
    private final String fragmentSource;
    private final Map<String, Object> uniforms = new ConcurrentHashMap<>();
    private volatile boolean compiled;

    public GLSLShader(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /**
     * For tests: the next shader compiled (FrameBuffer.compileShader, or a shader's first use) fails like a
     * driver rejecting it: the log goes to Logger as an error, which throws a RuntimeException carrying it
     * (e.g. "ERROR: 0:12: 'foo' : undeclared identifier").
     */
    public static void failNextCompile(String driverLog) {
        nextCompileLog = driverLog;
    }

    void compile() {
        if (compiled) return;
        String log = nextCompileLog;
        if (log != null) {
            nextCompileLog = null;
            Logger.log(log, 0);
            return;
        }
        compiled = true;
    }

    public boolean isCompiled() {
        return compiled;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public void setUniform(String name, float value) {
        uniforms.put(name, value);
    }

    public void setUniform(String name, float[] values) {
        uniforms.put(name, values.clone());
    }

    public void setFloatArrayUniform(String name, float[] values) {
        uniforms.put(name, values.clone());
    }

    /** The last value set for a uniform (a Float or a float[] copy), or null. */
    public Object getUniform(String name) {
        return uniforms.get(name);
    }
}
