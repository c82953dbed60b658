// Stand-in for jPCT-AE's Light (the 3D engine is absent here): a light's position, intensity and on/off state.
package com.threed.jpct;

public class Light implements java.io.Serializable {
    private final SimpleVector position = new SimpleVector();
    private final SimpleVector intensity = new SimpleVector(255f, 255f, 255f);
    private boolean enabled = true;

    /**
     * Ignores the world; the engine adds the light to it.
     */
    public Light(World world) {
    }

    public void setPosition(SimpleVector pos) {
        position.set(pos);
    }

    public void setIntensity(float r, float g, float b) {
        intensity.set(r, g, b);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
