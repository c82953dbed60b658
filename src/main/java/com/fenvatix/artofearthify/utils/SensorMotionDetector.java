/*
 * Feeds device motion into a CameraController's sensor rotation and offset fields. The constructor
 * reads settings.camera_sensor_type: 0 uses no sensor, 1 combines accelerometer and magnetometer
 * readings into an orientation, and 2 uses gyroscope rates. It builds a listener only when the
 * needed sensors exist. start registers that listener at a period taken from the settings and stop
 * unregisters it. The listener changes camera fields only while camController.isEnabled(2) is
 * true, and it clamps both offsets to plus or minus CameraController.MAXIMAL_OFFSET.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorMotionDetector {
    private final Sensor sensor;
    private final Sensor sensor2;

    private final SensorEventListener sensorListener;
    private final SensorManager sensorManager;

    /**
     * True only when a listener was built; otherwise start and stop skip the sensorManager calls,
     * which also covers a null sensorManager.
     */
    private final boolean sensorHandlerActivated;

    private final Settings settings;
    private final CameraController camController;


    /**
     * In mode 1 the history holds the smoothed accelerometer vector at 0-2, the smoothed magnetic
     * vector at 3-5 and the previous azimuth, pitch and roll at 6-8; in mode 2 it is allocated but
     * not read.
     */
    private final float[] sensorInclination, sensorRotation, sensorHistoricalValues;

    public SensorMotionDetector(final Context context,
                                final Settings settings,
                                final CameraController camController) {
        this.camController = camController;
        this.settings = settings;

        this.sensorInclination = new float[16];
        this.sensorRotation = new float[16];

        // Mode 0 leaves sensorManager null, which leads to the branch that disables everything.
        if (this.settings.camera_sensor_type == 0) {

            this.sensorManager = null;

        } else {

            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        }

        if (this.sensorManager != null) {

            switch (settings.camera_sensor_type) {
                case 2:
                    sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    sensor2 = null;
                    sensorHistoricalValues = new float[3];
                    break;
                case 1:
                    sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    sensor2 = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    sensorHistoricalValues = new float[9];
                    break;
                default:

                    sensor = null;
                    sensor2 = null;
                    sensorHistoricalValues = null;

                    break;
            }

            // sensor2 is set only in mode 1, so this branch needs a magnetometer; mode 1 without
            // one falls to the final else and stays inactive, because the accelerometer is not a
            // gyroscope.
            if (sensor2 != null) {
                this.sensorListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(final SensorEvent event) {

                        float[] sample = null;
                        switch (event.sensor.getType()) {
                            case Sensor.TYPE_ACCELEROMETER:
                                // Each sensor's event updates only its own three history slots;
                                // the matrix below pairs it with the other sensor's latest
                                // smoothed vector.
                                sample = event.values.clone();
                                if (sample != null) {
                                    rootMeanSquareBuffer(0, sensorHistoricalValues, sample);
                                }
                                break;
                            case Sensor.TYPE_MAGNETIC_FIELD:
                                sample = event.values.clone();
                                if (sample != null) {
                                    rootMeanSquareBuffer(3, sensorHistoricalValues, sample);
                                }
                                break;
                            default:
                                // we should not be here.
                        }

                        // Runs after either sensor's event. getRotationMatrix returns false when
                        // the two vectors give no usable frame, for example while the magnetic
                        // slots are still zero before that sensor's first event, and the camera is
                        // then left unchanged.
                        if (!SensorManager.getRotationMatrix(sensorRotation, sensorInclination, new float[]{sensorHistoricalValues[0], sensorHistoricalValues[1], sensorHistoricalValues[2]}, new float[]{sensorHistoricalValues[3], sensorHistoricalValues[4], sensorHistoricalValues[5]})) {
                            System.out.println("Error.");
                        } else {


                            // Seeded from the previous orientation but used only as output:
                            // getOrientation overwrites all three entries with the new azimuth,
                            // pitch and roll in radians.
                            final float[] values = new float[]{sensorHistoricalValues[6], sensorHistoricalValues[7], sensorHistoricalValues[8]};

                            SensorManager.getOrientation(sensorRotation, values);

                            final float tiltZ, tiltX, tiltY;
                            final int reverseX;

                            // A squared azimuth change above π²/8 (more than about 1.11 rad) is
                            // replaced by a tiny step, so a wrap such as 3.1 to -3.1 does not spin
                            // the camera; roll below uses a limit of π/2.
                            if (Math.pow(sensorHistoricalValues[6] - values[0], 2) > Math.PI * Math.PI * 0.125f) {
                                tiltZ = 0.0001f;
                            } else {
                                tiltZ = sensorHistoricalValues[6] - values[0];
                            }

                            // A negative azimuth flips the sign of the X rotation and the Y offset
                            // driven by pitch.
                            if (values[0] < 0) {
                                reverseX = -1;
                            } else {
                                reverseX = 1;
                            }

                            tiltX = sensorHistoricalValues[7] - values[1];

                            if (Math.pow(sensorHistoricalValues[8] - values[2], 2) > Math.PI * Math.PI * 0.25f) {
                                tiltY = 0.0001f;
                            } else {
                                tiltY = sensorHistoricalValues[8] - values[2];
                            }

                            // Stores this orientation so the next event yields differences; the
                            // first event measures from zero.
                            sensorHistoricalValues[6] = values[0];
                            sensorHistoricalValues[7] = values[1];
                            sensorHistoricalValues[8] = values[2];

                            if (camController.isEnabled(2)) {

                                // Rotations divide each scaled tilt by 99 and offsets by 2.97, so
                                // an offset moves about 33 times as far per radian as a rotation.
                                camController.sensorRotationX += settings.camera_sensor_x * tiltX * reverseX / 99;
                                camController.sensorRotationY += settings.camera_sensor_y * (-tiltY) / 99;
                                camController.sensorRotationZ += settings.camera_sensor_z * tiltZ / 99;

                                camController.sensorOffsetY -= settings.camera_sensor_x_offset * tiltX * reverseX / 2.97f;

                                // The offsets are clamped to plus or minus MAXIMAL_OFFSET after each step.
                                camController.sensorOffsetY = Math.min(CameraController.MAXIMAL_OFFSET, Math.max(-CameraController.MAXIMAL_OFFSET, camController.sensorOffsetY));

                                // The roll change goes to sensorOffsetX negated, matching the
                                // negated Y rotation.
                                camController.sensorOffsetX += (-tiltY) * settings.camera_sensor_y_offset / 2.97f;

                                camController.sensorOffsetX = Math.min(CameraController.MAXIMAL_OFFSET, Math.max(-CameraController.MAXIMAL_OFFSET, camController.sensorOffsetX));
                            }

                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }
                };

                this.sensorHandlerActivated = true;
            } else if (sensor != null && sensor.getType() == Sensor.TYPE_GYROSCOPE) {

                // Gyroscope mode adds each event's angular rates in rad/s with no time step, so
                // movement per second grows with the number of events the refresh rate delivers.
                this.sensorListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(final SensorEvent event) {

                        if (event.sensor.getType() == sensor.getType()) {
                            float rateX = event.values[0];
                            float rateY = event.values[1];
                            float rateZ = event.values[2];

                            if (camController.isEnabled(2)) {

                                // Uses the same ratio as mode 1: rotations divide by 33000 and
                                // offsets by 990, about 33 times less.
                                camController.sensorRotationX += settings.camera_sensor_x * rateX / 33000f;
                                camController.sensorRotationY += settings.camera_sensor_y * rateY / 33000f;
                                camController.sensorRotationZ += settings.camera_sensor_z * rateZ / 33000f;

                                camController.sensorOffsetY -= settings.camera_sensor_x_offset * rateX / 990f;

                                camController.sensorOffsetY = Math.min(CameraController.MAXIMAL_OFFSET, Math.max(-CameraController.MAXIMAL_OFFSET, camController.sensorOffsetY));

                                // Unlike mode 1, the Y rate is added to sensorOffsetX without
                                // negation.
                                camController.sensorOffsetX += rateY * settings.camera_sensor_y_offset / 990f;

                                camController.sensorOffsetX = Math.min(CameraController.MAXIMAL_OFFSET, Math.max(-CameraController.MAXIMAL_OFFSET, camController.sensorOffsetX));
                            }

                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }
                };

                this.sensorHandlerActivated = true;
            } else {
                this.sensorHandlerActivated = false;

                this.sensorListener = null;
            }

        } else {

            this.sensor = null;
            this.sensor2 = null;

            this.sensorHistoricalValues = null;

            this.sensorListener = null;

            this.sensorHandlerActivated = false;

        }
    }

    /**
     * Smooths one three-value vector in place: each slot becomes the root mean square of its old
     * value weighted 20 and the sample weighted 1. Both are shifted up by 200 first and back
     * afterwards, so values above -200 stay positive under the square root and keep their sign.
     * Example: old 0 and sample 21 become 200 and 221; sqrt((20*40000 + 48841)/21) ≈ 201.05, so
     * the slot ends near 1.05. The final steps restore the sample.
     */
    private void rootMeanSquareBuffer(int offset, float[] buffer, float[] sample) {
        buffer[offset] += 200f;
        buffer[offset + 1] += 200f;
        buffer[offset + 2] += 200f;

        sample[0] += 200f;
        sample[1] += 200f;
        sample[2] += 200f;
        // Root Mean Square Approximator
        buffer[offset] = (float) (Math.sqrt((buffer[offset] * buffer[offset] * 20 + sample[0] * sample[0]) / 21f));
        buffer[offset + 1] = (float) (Math.sqrt((buffer[offset + 1] * buffer[offset + 1] * 20 + sample[1] * sample[1]) / 21f));
        buffer[offset + 2] = (float) (Math.sqrt((buffer[offset + 2] * buffer[offset + 2] * 20 + sample[2] * sample[2]) / 21f));

        buffer[offset] -= 200f;
        buffer[offset + 1] -= 200f;
        buffer[offset + 2] -= 200f;

        sample[0] -= 200f;
        sample[1] -= 200f;
        sample[2] -= 200f;

    }

    public void start() {
    	System.out.println("Sensor Detection Started!");
        // The setting is in milliseconds; registerListener reads this int as a sampling period in
        // microseconds, and a result of 0 counts as SENSOR_DELAY_FASTEST.
        final int sensor_refresh_rate = this.settings.advanced_sensor_refresh_rate * 1000; // in microseconds
        if (this.sensorHandlerActivated) {
            this.sensorManager.registerListener(this.sensorListener, this.sensor, sensor_refresh_rate);
            if (this.sensor2 != null) {
                // One listener serves both sensors and tells them apart by the event's sensor
                // type.
                this.sensorManager.registerListener(this.sensorListener, this.sensor2, sensor_refresh_rate);
            }
        }
    }

    public void stop() {
    	System.out.println("Sensor Detection Stopped!");
        if (this.sensorHandlerActivated) {
            // Removes the listener from every sensor it was registered for, covering both mode 1
            // sensors at once.
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }
}
