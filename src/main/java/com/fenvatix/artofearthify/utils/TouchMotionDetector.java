/*
 * Turns touch, key and launcher-offset input into camera changes by writing directly into the
 * shared CameraController fields (zoomScale, cameraDistance, touchRotationX/Y/Z, touchOffsetX/Y,
 * launcherRotationX, moonMode, cameraMode). Each MotionEvent first goes to the pinch
 * ScaleGestureDetector, the VelocityTracker and the RotationGestureDetector. A switch then stores
 * finger positions on down events, and on move events turns the difference from those stored
 * positions into rotation or offset. Zoom paths recompute cameraDistance from zoomScale and call
 * updateShaders, while rotation and offset paths only change fields. The public coordinate fields
 * and firstTouch persist between calls and hold the baseline for the next move.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;

import java.math.BigDecimal;

public class TouchMotionDetector implements RotationGestureDetector.OnRotationGestureListener {

    /**
     * Sensitivities, limits and feature toggles are read from here on every event rather than
     * copied into local fields.
     */
    private final Settings settings;
    private final CameraController camController;
    private final RotationGestureDetector rotationDetector;
    /**
     * Launcher offset seen by the previous update(float, float) call; it starts at 0, so the first
     * call treats the whole offset as the change.
     */
    private float lastOffset;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Receives every MotionEvent passed to update(MotionEvent); velocities are read from it on
     * move and up events.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    /**
     * Last known positions of pointer ids 0 and 1; ACTION_MOVE measures its deltas against them
     * and then overwrites them, and an ACTION_UP with at most one pointer resets all four to 0.
     */
    public float firstX = 0, firstY = 0, secondX = 0, secondY = 0;
    /**
     * Set to 1 after ACTION_DOWN, 2 once a move has been applied, and 0 after the last finger
     * lifts.
     */
    public byte firstTouch = 0;
    public float longPress = 0;

    /**
     * Creates a touch motion detector for rotating by touch input and a scale gesture detector for pinch-to-zoom
     *
     * @param context the context for the scale gesture detector
     */
    public TouchMotionDetector(Context context, Settings appSettings, CameraController cameraController) {
        settings = appSettings;
        rotationDetector = new RotationGestureDetector(this);
        lastOffset = 0;
        camController = cameraController;

        // Calls updateShaders once at construction; each zoom path makes the same call after it
        // changes cameraDistance.
        cameraController.updateShaders();

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                //get the scale factor
                float scale = 1 - detector.getScaleFactor();
                float newZoomScale = camController.zoomScale;
                // Example: spreading fingers with a scale factor of 1.1 gives scale = -0.1, and
                // with sensitivity 10 the multiplier is -0.1 * 10 * 0.03 + 1 = 0.97, so zoomScale
                // and cameraDistance shrink by 3 %; pinching in (factor below 1) makes the
                // multiplier exceed 1.
                newZoomScale *= (scale * appSettings.camera_pinch_to_zoom_sensitivity * 0.03f) + 1f;

                // zoomScale always stays within MINIMAL_ZOOM_SCALE and MAXIMAL_ZOOM_SCALE, whatever
                // the pinch speed.
                camController.zoomScale = Math.max(CameraController.MINIMAL_ZOOM_SCALE, Math.min(camController.MAXIMAL_ZOOM_SCALE, newZoomScale));
                // The camera distance never drops below MINIMAL_CAMERA_DISTANCE, even when zoom and
                // sensor zoom multiply to a small value.
                camController.cameraDistance = Math.max(CameraController.MINIMAL_CAMERA_DISTANCE, (camController.cameraDistanceWithoutScaling * camController.zoomScale * camController.sensorZoom));

                camController.updateShaders();

                // Returning true marks the factor as consumed, so the detector measures the next
                // factor from this event instead of accumulating.
                return true;
            }
        });

    }

    /**
     * Handles key input for zoom, rotation, offset and the moon camera mode
     *
     * @param keyCode the key identifier
     * @param event   The key event containing info if the key was pressed / released
     */
    public boolean update(int keyCode, KeyEvent event) {
        // Only presses are logged; every action below runs for each event passed in, whatever its
        // action, except the moon toggle, which reacts to ACTION_DOWN only.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            EarthifyLogger.debug("Key pressed (ID): " + keyCode);
        }
        //zoom out
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_3) {
            // The *= writes zoomScale before clamping, and the outer assignment then replaces it
            // with the clamped value; e.g. 1.0 becomes 0.98 per event until MINIMAL_ZOOM_SCALE is
            // reached. KEYCODE_MEDIA_FAST_FORWARD repeats this 0.98 step, and KEYCODE_1 and
            // KEYCODE_MEDIA_REWIND apply the 1.02 one.
            camController.zoomScale = Math.max(CameraController.MINIMAL_ZOOM_SCALE, Math.min(camController.MAXIMAL_ZOOM_SCALE, camController.zoomScale *= 0.98f));
            // cameraDistance must be rebuilt after every zoomScale change, because it is the
            // product cameraDistanceWithoutScaling * zoomScale * sensorZoom.
            camController.cameraDistance = Math.max(CameraController.MINIMAL_CAMERA_DISTANCE, (camController.cameraDistanceWithoutScaling * camController.zoomScale * camController.sensorZoom));
            camController.updateShaders();

            return true;
            //zoom in
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            camController.zoomScale = Math.max(CameraController.MINIMAL_ZOOM_SCALE, Math.min(camController.MAXIMAL_ZOOM_SCALE, camController.zoomScale *= 1.02f));
            camController.cameraDistance = Math.max(CameraController.MINIMAL_CAMERA_DISTANCE, (camController.cameraDistanceWithoutScaling * camController.zoomScale * camController.sensorZoom));
            camController.updateShaders();

            return true;
            //up
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Each key event moves rotation by a fixed step of 0.000333 times the axis setting,
            // regardless of velocity or zoom; e.g. a setting of 100 gives 0.0333.
            camController.touchRotationY -= 0.000333f * settings.camera_touch_rotation_y;
            return true;
            //left
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            camController.touchRotationX -= 0.000333f * settings.camera_touch_rotation_x;
            return true;
            //down
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            camController.touchRotationY += 0.000333f * settings.camera_touch_rotation_y;
            return true;
            //right
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            camController.touchRotationX += 0.000333f * settings.camera_touch_rotation_x;
            return true;
            //clockwise
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            // Z steps use the dual-touch rotation sensitivity, the same setting OnRotation scales
            // gesture angles by.
            camController.touchRotationZ += settings.camera_dual_touch_rotation_sensitivity * 0.000333f;
            return true;
            //counter-clockwise
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            camController.touchRotationZ -= settings.camera_dual_touch_rotation_sensitivity * 0.000333f;
            return true;
            //reset offset
        } else if (keyCode == KeyEvent.KEYCODE_0) {
            // Key 0 zeroes both offsets at once, undoing keys 2, 4, 6 and 8 as well as dual-touch
            // dragging.
            camController.touchOffsetX = 0;
            camController.touchOffsetY = 0;
            return true;
            //offset up
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            // An offset step is three times a rotation step (0.000999), multiplied by both the
            // dual-touch rotation sensitivity and the offset sensitivity.
            camController.touchOffsetY -= settings.camera_dual_touch_rotation_sensitivity * 0.000999f * settings.camera_touch_offset_sensitivity;
            return true;
            //offset left
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            camController.touchOffsetX += settings.camera_dual_touch_rotation_sensitivity * 0.000999f * settings.camera_touch_offset_sensitivity;
            return true;
            //offset down
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            camController.touchOffsetY += settings.camera_dual_touch_rotation_sensitivity * 0.000999f * settings.camera_touch_offset_sensitivity;
            return true;
            //offset right
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            camController.touchOffsetX -= settings.camera_dual_touch_rotation_sensitivity * 0.000999f * settings.camera_touch_offset_sensitivity;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            camController.zoomScale = Math.max(CameraController.MINIMAL_ZOOM_SCALE, Math.min(camController.MAXIMAL_ZOOM_SCALE, camController.zoomScale *= 0.98f));
            camController.cameraDistance = Math.max(CameraController.MINIMAL_CAMERA_DISTANCE, (camController.cameraDistanceWithoutScaling * camController.zoomScale * camController.sensorZoom));
            camController.updateShaders();

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            camController.zoomScale = Math.max(CameraController.MINIMAL_ZOOM_SCALE, Math.min(camController.MAXIMAL_ZOOM_SCALE, camController.zoomScale *= 1.02f));
            camController.cameraDistance = Math.max(CameraController.MINIMAL_CAMERA_DISTANCE, (camController.cameraDistanceWithoutScaling * camController.zoomScale * camController.sensorZoom));
            camController.updateShaders();

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            // Toggling only on ACTION_DOWN stops a press-and-release pair from flipping moonMode
            // twice; with moon_object_allow_camera_mode off, the key is still consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && settings.moon_object_allow_camera_mode) {
                camController.moonMode = !camController.moonMode;
            }
            return true;
        }
        // Unlisted keys return false so the caller can handle them.
        return false;
    }


    /**
     * Updates the launcher rotation by the change of the launcher offset
     * @param offset the current launcher offset
     * @param screenWidth the value the offset change is divided by
     */
    public void update(float offset, float screenWidth) {
        //feature must be enabled to work
        if (settings.camera_touch_launcher_swipe != 0 && screenWidth != 0) {

            // The change since the previous call, not the absolute offset, drives the rotation.
            float relativeX = (offset - lastOffset);

            // Example: with camera_touch_launcher_swipe 100, screenWidth 1080 and an offset change
            // of 540, relativeX = 100 * 0.00333 * 540 / 1080 ≈ 0.1665. lastOffset is stored even
            // when isEnabled(4) is false, so the change made meanwhile is not applied later.
            relativeX = settings.camera_touch_launcher_swipe * 0.00333f * relativeX / screenWidth;

            //remember the offset for the next change
            lastOffset = offset;

            //update the launcher rotation by the change of the offset
            if (camController.isEnabled(4)) camController.launcherRotationX += relativeX;
        }
    }

    /**
     * Rounds half-up to the given number of decimals, working from Float.toString so the shortest
     * decimal text of the float is rounded; e.g. round(1.25f, 1) reads "1.25" and returns 1.3.
     */
    public static float round(float d, int decimal) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Updates the rotation by the motion of touch input
     *
     * @param event The motion event containing the information of the some newly detected touch movement. Used for
     *              posting the changed points to further categorize the movement.
     */
    public void update(MotionEvent event) {
        //pinch-to-zoom
        if (settings.camera_pinch_to_zoom_sensitivity != 0 && camController.isEnabled(16)) scaleDetector.onTouchEvent(event);

        // The pinch detector only sees events while pinch sensitivity is nonzero and isEnabled(16)
        // is true. The velocity tracker and the rotation detector get every event before the
        // switch below reads from them.
        velocityTracker.addMovement(event);

        // Twists are reported back through OnRotation, which this class implements.
        rotationDetector.onTouchEvent(event);

        // ACTION_POINTER_UP and ACTION_CANCEL have no case here, so they leave the stored
        // positions as they are.
        switch (event.getActionMasked()) {
            //finger(s) moved
            case MotionEvent.ACTION_MOVE:
                float image1X, image1Y, image2X = 0, image2Y = 0;
                //first finger
                try {
                    //get the last position of the finger
                    image1X = event.getX(event.findPointerIndex(0));
                    image1Y = event.getY(event.findPointerIndex(0));
                } catch (IllegalArgumentException exc) {
                    // Falling back to firstX/firstY makes the first-finger delta zero, so neither
                    // rotation axis changes on this event.
                    EarthifyLogger.handleError(exc);
                    //get the first position
                    image1X = firstX;
                    image1Y = firstY;
                }
                //second finger
                try {
                    image2X = event.getX(event.findPointerIndex(1));
                    image2Y = event.getY(event.findPointerIndex(1));
                } catch (IllegalArgumentException exc) {
                    EarthifyLogger.handleError(exc);
                    // With a single finger, pointer id 1 cannot be read, so the stored second
                    // position is reused and the second-finger delta is zero.
                    image2X = secondX;
                    image2Y = secondY;
                }
                // These flags decide whether the positions read above become the new baseline; a
                // branch skipped by its setting counts as done.
                boolean rotationDone = false;
                //rotation can be disabled while using more than one finger
                if (!settings.camera_disable_touch_rotation_on_dual_touch || event.getPointerCount() <= 1) {
                    //rotation by touch
                    velocityTracker.computeCurrentVelocity(1, settings.camera_touch_rotation_velocity_max);//use pointer 0's
                    // Velocities are in pixels per millisecond (unit 1), with magnitude capped at
                    // camera_touch_rotation_velocity_max, so dividing by that cap yields values
                    // between -1 and 1.
                    if (settings.camera_touch_rotation_x != 0 && (firstX != image1X)) {

                        // Example: with camera_touch_rotation_velocity_x 50 and touchAmplifier 1,
                        // a finger at the velocity cap gives 1 + 1 * 50 / 50 - 50 / 100 = 1.5 and
                        // a still finger gives 0.5, so fast swipes move three times as far per
                        // pixel as slow ones.
                        float touchDirection = 1.0f + Math.abs((velocityTracker.getXVelocity(0) / settings.camera_touch_rotation_velocity_max) * settings.camera_touch_rotation_velocity_x / 50f * camController.touchAmplifier) - (settings.camera_touch_rotation_velocity_x / 100f);

                        float touchMovement = touchDirection * (image1X - firstX);

                        // Example: a zoomScale * sensorZoom of 0.5 gives 0.5^2.4333 ≈ 0.185, while
                        // 2 gives 2^0.27333 ≈ 1.21, so close-up rotation is damped strongly and
                        // far-out rotation only mildly; both curves give 1 at 1.
                        float cameraDistanceScale = (float) (camController.zoomScale * camController.sensorZoom < 1f ? Math.pow((camController.zoomScale * camController.sensorZoom), 2.4333) : Math.pow((camController.zoomScale * camController.sensorZoom), 0.27333));

                        // The delta is negated, so dragging right lowers touchRotationX, and moon
                        // mode scales the step by 1.656. rotationDone is set even when
                        // isEnabled(1) is false, so the baseline still advances.
                        if (camController.isEnabled(1)) camController.touchRotationX += -touchMovement * cameraDistanceScale * 0.333f * 0.0000333f * (camController.moonMode ? 1.656f : 1f) * (settings.camera_touch_rotation_x) * camController.touchAmplifier;
                        rotationDone = true;
                    }
                    // Y mirrors X with its own setting and the Y velocity.
                    if (settings.camera_touch_rotation_y != 0 && (firstY != image1Y)) {

                        float touchDirection = 1.0f + Math.abs((velocityTracker.getYVelocity(0) / settings.camera_touch_rotation_velocity_max) * settings.camera_touch_rotation_velocity_y / 50f * camController.touchAmplifier) - (settings.camera_touch_rotation_velocity_y / 100f);

                        float touchMovement = touchDirection * (image1Y - firstY);

                        float cameraDistanceScale = (float) (camController.zoomScale * camController.sensorZoom < 1f ? Math.pow((camController.zoomScale * camController.sensorZoom), 2.4333) : Math.pow((camController.zoomScale * camController.sensorZoom), 0.27333));

                        if (camController.isEnabled(1)) camController.touchRotationY += -touchMovement * cameraDistanceScale * 0.333f * 0.0000333f * (camController.moonMode ? 1.656f : 1f) * (settings.camera_touch_rotation_y) * camController.touchAmplifier;

                        rotationDone = true;
                    }
                } else {
                    // When multi-touch disables rotation, the pass still counts as done so the
                    // baseline follows the fingers.
                    rotationDone = true;
                }
                boolean offsetDone = false;
                //dual-touch offset control
                if (!settings.camera_disable_touch_offset_on_dual_touch && event.getPointerCount() > 1) {
                    // Needs at least two pointers with offset allowed; movement of either finger
                    // triggers it.
                    if ((firstX != image1X) || (secondX != image2X)) {
                        // Summing both fingers' deltas means two fingers dragged together by 10
                        // pixels each give 20, while fingers moving in opposite directions cancel
                        // out.
                        float touchMovement = image1X - firstX + image2X - secondX;
                        if (camController.isEnabled(1)) {
                            float cameraDistanceScale = (float) (camController.zoomScale * camController.sensorZoom < 1f ? Math.pow((camController.zoomScale * camController.sensorZoom), 2.4333) : Math.pow((camController.zoomScale * camController.sensorZoom), 0.27333));
                            // X is negated and Y is not; moon mode shrinks the step to 0.375, and
                            // the rotation setting of the matching axis also scales it before the
                            // clamp.
                            camController.touchOffsetX = (float) (camController.touchOffsetX + (-touchMovement * 0.0000333f) * 0.6924333 * settings.camera_touch_offset_sensitivity * cameraDistanceScale * settings.camera_touch_rotation_x * (camController.moonMode ? 0.375f : 1f));
                            // The offset is held within plus and minus MAXIMAL_OFFSET on each axis.
                            camController.touchOffsetX = Math.min(CameraController.MAXIMAL_OFFSET, Math.max(-CameraController.MAXIMAL_OFFSET, camController.touchOffsetX));
                        }
                        offsetDone = true;
                    }
                    if ((firstY != image1Y) || (secondY != image2Y)) {
                        float touchMovement = image1Y - firstY + image2Y - secondY;
                        if (camController.isEnabled(1)) {
                            float cameraDistanceScale = (float) (camController.zoomScale * camController.sensorZoom < 1f ? Math.pow((camController.zoomScale * camController.sensorZoom), 2.4333) : Math.pow((camController.zoomScale * camController.sensorZoom), 0.27333));
                            camController.touchOffsetY = (float) (camController.touchOffsetY + (touchMovement * 0.0000333f) * 0.6924333 * settings.camera_touch_offset_sensitivity * cameraDistanceScale * settings.camera_touch_rotation_y * (camController.moonMode ? 0.375f : 1f));
                            camController.touchOffsetY = Math.min(CameraController.MAXIMAL_OFFSET, Math.max(-CameraController.MAXIMAL_OFFSET, camController.touchOffsetY));
                        }
                        offsetDone = true;
                    }
                } else {
                    // Single-finger moves skip the offset but still count as done.
                    offsetDone = true;
                }
                //rotation finished
                if (rotationDone || offsetDone) {
                    // The new positions become the baseline, so each ACTION_MOVE applies only the
                    // motion since the previous applied event.
                    firstX = image1X;//overwrite current position
                    firstY = image1Y;
                    secondX = image2X;
                    secondY = image2Y;
                    firstTouch = 2;
                }
                break;
            //first finger touches controller
            case MotionEvent.ACTION_DOWN:
                try {
                    // getX() without an index reads the first pointer, which on ACTION_DOWN is the
                    // only one.
                    firstX = event.getX();//save current position
                    firstY = event.getY();
                    firstTouch = 1;
                } catch (IllegalArgumentException exc) {
                    EarthifyLogger.handleError(exc);
                }
                break;
            //controller pointer has now multiple fingers
            case MotionEvent.ACTION_POINTER_DOWN:
                // Both finger positions are re-read whenever a finger is added, so the next move
                // measures from here and the new finger does not register as a jump.
                if (event.getPointerCount() > 0) {
                    try {
                        firstX = event.getX(event.findPointerIndex(0));
                        firstY = event.getY(event.findPointerIndex(0));
                    } catch (IllegalArgumentException exc) {
                        EarthifyLogger.handleError(exc);
                    }
                }
                if (event.getPointerCount() > 1) {
                    try {
                        secondX = event.getX(event.findPointerIndex(1));
                        secondY = event.getY(event.findPointerIndex(1));
                    } catch (IllegalArgumentException exc) {
                        EarthifyLogger.handleError(exc);
                    }
                }
                // Each time a third or later finger goes down, cameraMode flips between 0 and
                // camera_touch_triple_action; if that setting is 0, the mode stays 0.
                if (event.getPointerCount() > 2) {
                    if (camController.cameraMode == 0) {
                        //triple touch was pressed
                        camController.cameraMode = settings.camera_touch_triple_action;
                    } else {
                        //go back to the default mode
                        camController.cameraMode = 0;
                    }
                }
                break;
            //finger was lifted
            case MotionEvent.ACTION_UP:
                // Positions are reset once at most one pointer remains, so the next ACTION_DOWN
                // starts fresh.
                if (event.getPointerCount() <= 1) {
                    firstX = 0;
                    firstY = 0;
                    secondX = 0;
                    secondY = 0;
                    firstTouch = 0;
                }
                velocityTracker.computeCurrentVelocity(1, settings.camera_touch_rotation_velocity_max);//use pointer 0's
                // On release the accumulated rotation is multiplied rather than added to; e.g. 3.3
                // px/ms with a post setting of 25 and amplifier 1 gives 3.3 / 33 * 25 / 25 * 1 + 1
                // = 1.1, a 10 % boost, while a still finger gives exactly 1.
                camController.touchRotationX *= Math.abs((velocityTracker.getXVelocity(0) / 33f)) * settings.camera_touch_rotation_velocity_post_x / 25f * camController.touchAmplifier + 1f;
                camController.touchRotationY *= Math.abs((velocityTracker.getYVelocity(0) / 33f)) * settings.camera_touch_rotation_velocity_post_y / 25f * camController.touchAmplifier + 1f;

        }

        // The sleep blocks whichever thread delivered the event for advanced_touch_refresh_rate
        // milliseconds, which throttles how fast touch events are consumed.
        if (settings.advanced_touch_refresh_rate != 0) {
            //stop to limit the touch refresh rate

            try {
                Thread.sleep(settings.advanced_touch_refresh_rate);
            } catch (InterruptedException e) {
                EarthifyLogger.handleError(e);
            }

        }
    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        float angle = rotationDetector.getAngle();
        // Each callback adds 0.0333 times the reported angle times the dual-touch sensitivity, and
        // only when isEnabled(32) returns true.
        if (camController.isEnabled(32)) camController.touchRotationZ += 0.0333f * angle * settings.camera_dual_touch_rotation_sensitivity;
    }

}
