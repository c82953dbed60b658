package com.fenvatix.artofearthify.utils;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Matrix;

/**
 * Holds camera zoom, offsets and rotation state shared by the renderer, touch and sensor handling.
 */
public class CameraController
{
    /* GENERAL AND STATUS */
    public final Settings settings;
    public boolean moonMode;

    /* CAMERA MODES */
    public byte cameraMode;

    /* CAMERA-APPEARANCE */
    private static final float DEFAULT_CAMERA_DISTANCE = 21.0f;
    public final float MAXIMAL_ZOOM_SCALE;
    public float zoomScale;
    public final float DEFAULT_ZOOM_SCALE;
    public final float cameraDistanceWithoutScaling;
    public float cameraDistance;
    public final GLSLShader[] updatingShaders;

    /* CAMERA-ROTATION & MISC */
    public static final float MINIMAL_CAMERA_DISTANCE = 7.374f;
    public static final float MINIMAL_ZOOM_SCALE  = 0.351f;
    public float launcherRotationX;
    public float sensorRotationX, sensorRotationY, sensorRotationZ;
    public final float offsetX, offsetY;
    public final float autoRotationX, autoRotationY, autoRotationZ;

    public Matrix cameraMatrix;

    /* TOUCH-EFFECTS */
    public static final float MAXIMAL_OFFSET = 10.0f;
    public float touchRotationX, touchRotationY, touchRotationZ, touchAmplifier;
    public final float touchRotationEffect, sensorRotationEffect, touchOffsetEffect, sensorOffsetEffect;
    public float touchOffsetX, touchOffsetY;
    public float sensorOffsetX, sensorOffsetY, sensorZoom;

    /**
     * Constructor of a CameraController
     *
     * @param setting The settings for the instance
     * @param updatingShaders The shaders whose zoom uniform is kept up to date
     */
    public CameraController(Settings setting, GLSLShader[] updatingShaders)
    {
        this.settings = setting;
        this.moonMode = false; //are we looking at the moon
        // Read from settings once; later setting changes do not affect this instance.
        this.MAXIMAL_ZOOM_SCALE = (float) settings.camera_maximal_zoom;
        launcherRotationX = 0f;
        sensorRotationX = 0f;
        sensorRotationY = 0f;
        sensorRotationZ = 0f;
        offsetX = settings.camera_offset_x / 10.0f;
        offsetY = settings.camera_offset_y / 10.0f;
        // X and Y are swapped on purpose here: autoRotationX takes the y direction setting and
        // autoRotationY the x one.
        autoRotationX = settings.camera_autorotation_direction_y * 5.4000004e-05f;
        autoRotationY = settings.camera_autorotation_direction_x * 5.4000004e-05f;
        autoRotationZ = settings.camera_autorotation_direction_z * 5.4000004e-05f;
        cameraMatrix = new Matrix();
        touchRotationX = 0f;
        touchRotationY = 0f;
        touchRotationZ = 0f;
        touchAmplifier = 1f;
        touchOffsetX = 0f;
        touchOffsetY = 0f;
        sensorOffsetX = 0f;
        sensorOffsetY = 0f;
        sensorZoom = 1f;

        this.touchRotationEffect = (float) settings.camera_touch_rotation_after_effect / 100.0f;
        this.sensorRotationEffect = (float) settings.camera_sensor_rotation_after_effect / 100.0f;
        // Snapback strength 0 gives an effect of 1 and 100 gives 0; the small exponent keeps mid
        // values near 1, e.g. 50 gives about 0.918.
        this.touchOffsetEffect = (float) Math.pow(1.0f - (float) settings.camera_touch_offset_snapback_strength / 100.0f, 0.12324637174606323);
        this.sensorOffsetEffect = (float) Math.pow(1.0f - (float) settings.camera_sensor_offset_snapback_strength / 100.0f, 0.12324637174606323);
        if(settings.camera_touch_triple_action_initially_enabled) {
            this.cameraMode = (byte) settings.camera_touch_triple_action;
        }else {
            cameraMode = 0;
        }
        // Initial zoom setting 0 gives the minimal scale 0.351, each unit adding 0.12766667.
        this.DEFAULT_ZOOM_SCALE = this.zoomScale = (float) settings.camera_initial_zoom * 0.12766667f + MINIMAL_ZOOM_SCALE;
        // offset_z of 101 would make the base distance 0; values above it make it negative before
        // clamping.
        this.cameraDistanceWithoutScaling = DEFAULT_CAMERA_DISTANCE * (1.0f - ((float) settings.camera_offset_z / 101.0f));
        this.cameraDistance = Math.max(MINIMAL_CAMERA_DISTANCE, cameraDistanceWithoutScaling*zoomScale);
        this.updatingShaders = updatingShaders;
        for(GLSLShader shader : updatingShaders) {
            // The uniform is clamped at 0 so zooms below the minimal scale never send a negative
            // value.
            shader.setUniform("zoom", (float)Math.max(0, (zoomScale * sensorZoom - CameraController.MINIMAL_ZOOM_SCALE) * 1.5408320753446807));
        }
    }

    /**
     * Needs to be called if you want to update the zoom of the sensor
     */
    public void updateSensorZoom() {
        float sensorOffsetLength = (float)Math.sqrt(sensorOffsetX*sensorOffsetX + sensorOffsetY*sensorOffsetY);
        // Larger sensor offsets shrink sensorZoom, moving the camera closer; strength 0 leaves it
        // at 1.
        this.sensorZoom = 1.0f - (float)settings.camera_sensor_offset_zoom_strength/100.0f*0.0705f*sensorOffsetLength;
        this.cameraDistance = Math.max(MINIMAL_CAMERA_DISTANCE, cameraDistanceWithoutScaling * zoomScale*sensorZoom);
        updateShaders();

    }

    /**
     * Updates the touch amplifier from the size of the buffer
     *
     * @param buffer The buffer that has been drawn the last frame
     */
    public void updateTouchAmplifier(FrameBuffer buffer) {
        // Amplifier falls with the screen diagonal to the power one quarter, so larger screens get
        // smaller touch effects.
        touchAmplifier = (float) Math.sqrt(Math.sqrt(8.6272E06f/(float)(buffer.getHeight()*buffer.getHeight() + buffer.getWidth()*buffer.getWidth())));
    }

    /**
     * Update all dependent shaders
     */
    public void updateShaders() {
        for(GLSLShader shader : updatingShaders) {
            shader.setUniform("zoom", (float)Math.max(0, (zoomScale * sensorZoom - CameraController.MINIMAL_ZOOM_SCALE) * 1.5408320753446807));
        }
    }

    /**
     * Checks whether the provided camera-mode is set - used as a FLAG-CHECKER
     * @param touchActionMode The mode to be checked
     * @return true if the flag is not set in the camera mode
     */
    public final boolean isEnabled(int touchActionMode) {
        // Returns true when the flag bit is clear, so a set bit in cameraMode disables that
        // action.
        return (touchActionMode & cameraMode) == 0;
    }

    /**
     * Defines the launcher-start rotation on x.
     *
     * @return the start rotation
     */
    public final float getLauncherRotation() {
        float rotation = launcherRotationX;
        // Equivalent to setting it to zero: the launcher rotation is consumed once per read.
        launcherRotationX -= launcherRotationX;
        return rotation;
    }

    /**
     * @return The auto rotation on axis x
     */
    public final float getAutoRotationX() {
        // auto rotation only if flag 8 is not set and the camera is neither fixed on a location nor geosynchronous
        return isEnabled(8) && !settings.camera_autorotation_fix_on_location && !settings.camera_autorotation_geosynchronous ?  autoRotationX : 0f;
    }

    /**
     * @return The auto rotation on axis y
     */
    public final float getAutoRotationY() {
        // auto rotation only if flag 8 is not set and the camera is neither fixed on a location nor geosynchronous
        return isEnabled(8) && !settings.camera_autorotation_fix_on_location && !settings.camera_autorotation_geosynchronous ? autoRotationY : 0f;
    }

    /**
     * @return the auto rotation for the z axis
     */
    public final float getAutoRotationZ() {
        // auto rotation only if flag 8 is not set and the camera is neither fixed on a location nor geosynchronous
        return isEnabled(8) && !settings.camera_autorotation_fix_on_location && !settings.camera_autorotation_geosynchronous ? autoRotationZ : 0f;
    }
}
