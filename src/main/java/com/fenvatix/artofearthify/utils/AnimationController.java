package com.fenvatix.artofearthify.utils;

import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

import java.util.Random;

/**
 * Drives one camera animation cycle: a number of animated steps moving toward currentLocation,
 * then a number of pause steps, after which a new location and mode are picked.
 */
public class AnimationController {

    /* GENERAL AND STATUS */
    private Settings settings;
    private Camera camera;
    private CameraController cameraController;
    private int counter;

    public LocationData currentLocation;
    private int currentMode;

    private final float MAX_ZOOM_OUT;

    /**
     * Constructor of a new AnimationController Instance
     *
     * @param settings A Settings object containing the Setting for this instance
     * @param camera The camera object of the world
     * @param cameraController The CameraController object of the world
     */
    public AnimationController(Settings settings, Camera camera, CameraController cameraController) {
        this.settings = settings;
        this.camera = camera;
        this.cameraController = cameraController;

        counter = 0;
        currentLocation = LocationData.SRI_LANKA;
        currentMode = getMode();

        // Maps the zoom-out percentage onto a scale factor: 0 gives 1.0, 100 gives 2.6, 50 gives
        // 1.8.
        MAX_ZOOM_OUT = (settings.camera_animation_maximum_zoom_out * 1.6f / 100) + 1;
    }

    /**
     * This method returns a random selected set of coordinates for the camera and the camera zoom
     *
     * @return  A LocationData Object containing a random location
     */
    public LocationData getRandomLocation() {
        LocationData[] locations = LocationData.values();
        LocationData current = locations[new Random().nextInt(locations.length)];
        // Retries until the pick differs from the current location; with only one LocationData
        // value this would recurse without end.
        if (current.equals(currentLocation)) {
            return getRandomLocation();
        } else {
            System.out.println(current.name());
            return current;
        }
    }

    /**
     * Takes the setting "settings.camera_animation_mode" and returns also if random modes are selected
     *
     * @return an integer for the current animation mode
     */
    public int getMode() {
        // Mode 4 means random, picking one of modes 0 to 3 uniformly.
        if (settings.camera_animation_mode == 4) {
            return new Random().nextInt(4);
        } else {
            return settings.camera_animation_mode;
        }
    }

    /**
     * Call instead of moveCamera and zoomCamera because they get called inside this method.
     *
     * @param moon The moon for an offset correction
     * @param moonAnimX The current coordinate of the moon on the X axis
     * @param moonAnimY The current coordinate of the moon on the Y axis
     */
    public void animate(Object3D moon, float moonAnimX, float moonAnimY) {
        /*
        Interpolation strength squared and scaled to between 0 and 1, so it can be used as the
        weight between two values.
        */
        float weight = (settings.camera_animation_interpolation_strength / 100f)
                * (settings.camera_animation_interpolation_strength / 100f);

        // Integer divisions below make the phase boundaries truncate, e.g. 100 steps gives
        // boundaries at 25 and 75 for mode 0.
        if (counter < settings.camera_animation_animation_steps) {
            switch (currentMode) { //0 = PartZoomBetween, 1 = FullZoomInterpolationMode, 2 = ContinuousZoomMode, 3 = MonotoneZoomInterpolationMode
                case 0:

                    // Mode 0 zooms out for the first quarter, only rotates in the middle half,
                    // then zooms back in while rotating.
                    if (counter < settings.camera_animation_animation_steps / 4) {
                        zoomCamera(MAX_ZOOM_OUT, weight);

                    } else if (counter < settings.camera_animation_animation_steps * 3 / 4) {
                        moveCamera(moon, moonAnimX, moonAnimY, weight);

                    } else {
                        zoomCamera(currentLocation.zoom, weight);
                        moveCamera(moon, moonAnimX, moonAnimY, weight);
                    }
                    break;

                case 3:
                    // Mode 3 stays zoomed out for eight ninths of the steps and zooms in only at
                    // the end.
                    if (counter < settings.camera_animation_animation_steps * 8 / 9) {
                        zoomCamera(MAX_ZOOM_OUT, weight);

                    } else {
                        zoomCamera(currentLocation.zoom, weight);

                    }
                    moveCamera(moon, moonAnimX, moonAnimY, weight);
                    break;

                case 1:
                    if (counter < settings.camera_animation_animation_steps / 2) {
                        zoomCamera(MAX_ZOOM_OUT, weight);
                    } else {
                        zoomCamera(currentLocation.zoom, weight);
                    }
                    moveCamera(moon, moonAnimX, moonAnimY, weight);
                    break;

                default: //continuous zoom mode
                    if (counter < settings.camera_animation_animation_steps / 9) {
                        zoomCamera(MAX_ZOOM_OUT, weight);
                    } else {
                        zoomCamera(currentLocation.zoom, weight);
                    }
                    moveCamera(moon, moonAnimX, moonAnimY, weight);
            }

        } else {
            // Runs from 0 toward 1 across the pause; a pause_steps of 0 never reaches this branch,
            // because the counter resets first.
            float pauseWeight = (float) (counter - settings.camera_animation_animation_steps) / settings.camera_animation_pause_steps;

            /*
            Blend from the weight at the beginning of the pause to the square root of the weight
            at its end.
            */
            float camWeight = (1 - pauseWeight) * weight + (float) Math.sqrt(weight) * pauseWeight;
            moveCamera(moon, moonAnimX, moonAnimY, camWeight);
            zoomCamera(currentLocation.zoom, camWeight);
        }

        counter++;

        // Reset happens after the increment, so counter stays within 0 to steps + pause_steps - 1.
        if (counter == settings.camera_animation_animation_steps + settings.camera_animation_pause_steps) {
            counter = 0;
            currentLocation = getRandomLocation();
            currentMode = getMode();
        }
    }

    private void zoomCamera(float targetZoom, float weight) {
        // Exponential smoothing: each call moves zoomScale a fraction weight of the way to the
        // target, so it approaches but only reaches it when weight is 1.
        cameraController.zoomScale = (1 - weight) * cameraController.zoomScale + weight * targetZoom;
        // Distance is clamped so the camera never comes closer than MINIMAL_CAMERA_DISTANCE.
        cameraController.cameraDistance = Math.max(CameraController.MINIMAL_CAMERA_DISTANCE, cameraController.cameraDistanceWithoutScaling * cameraController.zoomScale * cameraController.sensorZoom);
        cameraController.updateShaders();
    }

    private void moveCamera(Object3D moon, float moonAnimX, float moonAnimY, float weight) {
        // The current orientation is saved before the camera is reset, so the target orientation
        // can be built from identity and blended with it.
        Matrix cameraMatrix = camera.getBack().cloneMatrix();
        camera.setBack(new Matrix());

        //adjust offsets
        camera.rotateAxis(moon.getYAxis(), -moonAnimX);
        camera.rotateZ(-moonAnimY);

        // Location x and y are fractions of a full turn and a half turn, with fixed offsets of 2.5
        // pi and 1.5 pi aligning them with the model.
        camera.rotateY((float) (Math.PI * 2 * currentLocation.x + Math.PI * 2.5));
        camera.rotateX((float) (Math.PI * currentLocation.y + Math.PI * 1.5f));

        if (settings.camera_animation_offset_correction) {
            float offX = cameraController.offsetX + cameraController.touchOffsetX + cameraController.sensorOffsetX;
            float offY = cameraController.offsetY + cameraController.touchOffsetY + cameraController.sensorOffsetY;

            camera.rotateX((float) (Math.PI * offY / 99));
            camera.rotateY((float) -(Math.PI * offX / 99));
        }

        if (settings.camera_animation_zoom_correction) {
            float offX = cameraController.offsetX + cameraController.touchOffsetX + cameraController.sensorOffsetX;
            float offY = cameraController.offsetY + cameraController.touchOffsetY + cameraController.sensorOffsetY;
            // Normalised zoom between the minimal and default scale, clamped to 0..1 and raised to
            // 1.65.
            float conversionFactor = (float) Math.pow(Math.max(0, Math.min(1, ((cameraController.zoomScale * cameraController.sensorZoom) - CameraController.MINIMAL_ZOOM_SCALE) / (cameraController.DEFAULT_ZOOM_SCALE - CameraController.MINIMAL_ZOOM_SCALE))), 1.65);
            double maximalZoomScale = 24.3 * conversionFactor * Math.sqrt(cameraController.zoomScale * cameraController.sensorZoom);

            camera.rotateX((float) -(Math.PI * offY / 63 * (cameraController.zoomScale * cameraController.sensorZoom - 1.5) / Math.pow(cameraController.zoomScale * cameraController.sensorZoom, (float) (maximalZoomScale + (1.0 - conversionFactor)))));
            camera.rotateY((float) (Math.PI * offX / 63 * (cameraController.zoomScale * cameraController.sensorZoom - 1.5) / Math.pow(cameraController.zoomScale * cameraController.sensorZoom, (float) (maximalZoomScale + (1.0 - conversionFactor)))));

        }

        //interpolate
        cameraMatrix.interpolate(cameraMatrix, camera.getBack(), weight);
        // Writes the blended matrix back, replacing the target built above.
        camera.setBack(cameraMatrix);
    }

}
