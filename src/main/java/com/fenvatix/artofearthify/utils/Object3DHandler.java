/*
 * Builds and animates a jPCT scene of the Earth, Moon, Sun and a background sphere. The init
 * methods load each model through EarthifyModel, configure it from Settings and reset the global
 * Config.glBatchSize. The set...Shader methods assign each object a shader by a fixed array index.
 * Each frame, updatePhysics clears every transform, derives a physics time in milliseconds from
 * one of several clocks, turns it into orbit and spin angles measured from fixed UTC epochs,
 * places the bodies through two dummy pivot objects, steers the camera and handles taps that
 * switch moon mode. syncTime re-anchors the high-precision clock pair that updatePhysics reads.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Virtualizer;
import com.threed.jpct.World;

import java.util.Calendar;
import java.util.TimeZone;

public class Object3DHandler {
    private final Settings settings;

    /**
     * Tilts in radians, applied as rotations about Z before each body spins about its own Y axis.
     */
    private final float earthAxialTilt;
    private final float moonAxialTilt;
    private final float sunAxialTilt;

    /**
     * Orbit radii in the scene's length unit, the same unit in which the Earth diameter is 12.742;
     * the constructor scales them by the distance settings.
     */
    private final float earthSunDistance;
    private final float earthMoonDistance;

    private final float earthInclination;
    private final float moonInclination;

    /**
     * Used only in the constructor, first to read the current UTC time and then to build the
     * reference epochs.
     */
    private final Calendar calendarUTC;

    //clock variables
    private final long initialTimeRenderer;
    /**
     * Epoch timestamps in UTC milliseconds at which each orbit or spin angle is zero;
     * updatePhysics measures elapsed physics time from them, and initialTimeRenderer above is the
     * physics time at which the clock starts.
     */
    private final long initialTimeEarthOrbit;
    private final long initialTimeMoonOrbit;
    private final long initialTimeMoonRotation;
    private final long initialTimeEarthRotation;

    /**
     * Treated as a millisecond timestamp: the clock formulas subtract it from
     * System.currentTimeMillis(), so in the wall-clock modes physics time is counted from it.
     */
    private final long rendererID;
    /**
     * Wall-clock milliseconds since rendererID at the moment nanoClockAnchor was read, stored in
     * nanoseconds; the pair is read together and must be updated together.
     */
    private double wallClockOffsetNanos;
    private long nanoClockAnchor;
    /**
     * Baselines of the boot-relative clock for the offline-clock modes; below API 17 the
     * nanosecond baseline falls back to System.nanoTime(), which is also what updatePhysics
     * samples there.
     */
    private final long offlineClockStart;
    private final long offlineClockStartNanos;

    private final TimeZone UTC;

    //physics variables
    public final float earthDiameter = 12.742f;
    /**
     * Derived from the size settings in the constructor; all three diameters are passed to scale()
     * every frame.
     */
    public final float moonDiameter;
    public final float sunDiameter;

    //main objects
    private final Object3D earthOrbitDummy = Object3D.createDummyObj();
    private final Object3D moonOrbitDummy = Object3D.createDummyObj();

    /**
     * Dummies until an init method loads a model; a disabled body stays a dummy but is still
     * cleared, scaled and moved every frame.
     */
    public Object3D earth = Object3D.createDummyObj();
    public Object3D moon = Object3D.createDummyObj();

    public final float backgroundDiameter;
    public Object3D background = Object3D.createDummyObj();

    public Object3D sun = Object3D.createDummyObj();

    //points
    private Object3D firstPicked = null;
    private Object3D lastPicked = null;


    private final Context context;
    private final Virtualizer virtualizer;

    public Object3DHandler(Settings settings, Virtualizer virtualizer, Context context, long rendererID) {
        this.settings = settings;
        this.virtualizer = virtualizer;

        this.context = context;

        this.rendererID = rendererID;
        // Same anchor pair that syncTime builds in wall-clock mode, so the high-precision clock
        // works before the first sync.
        wallClockOffsetNanos = (double) (System.currentTimeMillis()-rendererID) * 1000000.0;
        nanoClockAnchor = System.nanoTime();
        offlineClockStart = SystemClock.elapsedRealtime();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            offlineClockStartNanos = SystemClock.elapsedRealtimeNanos();
        } else {
            offlineClockStartNanos = System.nanoTime();
        }

        //initialize time variables
        UTC = TimeZone.getTimeZone("UTC");
        calendarUTC = Calendar.getInstance(UTC);

        // Physics time starts at a custom timestamp or at the current time, plus a correction from
        // the settings; every later time is this value plus scaled elapsed time.
        if(settings.physics_initial_time_now_custom) {
            initialTimeRenderer = settings.physics_initial_time_custom + settings.physics_time_correction;
        } else {
            initialTimeRenderer = calendarUTC.getTimeInMillis() + settings.physics_time_correction;
        }

        //reference epochs (Calendar months are zero-based)
        calendarUTC.set(2015,1,27,0,0,0);
        initialTimeEarthOrbit = calendarUTC.getTimeInMillis();

        calendarUTC.set(2015,9,10,0,0,0);
        initialTimeMoonOrbit = calendarUTC.getTimeInMillis();

        calendarUTC.set(2015,10,27,0,0,0);
        initialTimeMoonRotation = calendarUTC.getTimeInMillis();

        calendarUTC.set(2016,11,21,10,30,0);
        initialTimeEarthRotation = calendarUTC.getTimeInMillis();

        //physics variables initialization
        earthAxialTilt = -0.5522121f;
        moonAxialTilt = -0.11671016f;
        sunAxialTilt = (float) Math.toRadians(7.25f)*-1.0f;

        // A distance setting of 100 makes the factor (100+3)/103 = 1, giving 149597.88 for the Sun
        // and 384.403 for the Moon.
        earthSunDistance = (settings.sun_object_distance+3)*149597.880f/103.0f;
        earthMoonDistance = (settings.moon_object_distance+3)*384.403f/103.0f;

        earthInclination = (float) Math.toRadians(7.155f);
        moonInclination = (float) Math.toRadians(5.145f);

        // Size setting 1 gives the base diameter and each further step adds 1/27 of it, so a
        // setting of 28 doubles it; the moon line below follows the same rule with base 3.4742.
        this.sunDiameter = (settings.sun_object_size-1)*1391.0f/27.0f+1391.0f; //1391.0f earth diameter unit equivalent of original size

        this.moonDiameter = (settings.moon_object_size-1)*3.47420f/27.0f+3.47420f;

        // updatePhysics never scales the background, so this value only reaches code that reads
        // the public field.
        this.backgroundDiameter = 3000000.0f;
    }

    public void initEarth() {
        // Unlike the other init methods, this one loads its model regardless of any enabled
        // setting.
        earth = EarthifyModel.getModel(context, context.getResources(), settings.graphics_geometry_earth_model_quality, EarthifyModel.EARTH_MODEL, settings);

        if(settings.earth_object_transparency_enabled) {
            earth.setTransparency(0);
        }
        if(settings.advanced_swap_geometry) {
            earth.setVirtualizer(virtualizer);
        }

        if(settings.moon_object_allow_camera_mode) {
            earth.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        }

        // Tangent vectors are computed only for the Earth; running out of memory here is logged,
        // and the model is kept without them.
        try {
            earth.calcTangentVectors();
        } catch (OutOfMemoryError outOfMemoryError) {
            EarthifyLogger.handleError(outOfMemoryError);
        }

        // Every init method overwrites the global Config.glBatchSize, so the value from whichever
        // one runs last stays in effect.
        Config.glBatchSize = getGlBatchSize(earth.getMesh().getVertexCount(), settings.graphics_geometry_earth_model_quality);
    }

    public void initMoon() {
        if(settings.moon_object_enabled) {
            moon = EarthifyModel.getModel(context, context.getResources(), settings.graphics_geometry_moon_model_quality, EarthifyModel.MOON_MODEL, settings);
            moon.setTransparency(0);

            if(settings.advanced_swap_geometry) {
                moon.setVirtualizer(virtualizer);
            }

            if(settings.moon_object_allow_camera_mode) {
                moon.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
            }
        }

        // Runs even when the moon is disabled, in which case it uses the vertex count of the dummy
        // object.
        Config.glBatchSize = getGlBatchSize(moon.getMesh().getVertexCount(), settings.graphics_geometry_moon_model_quality);
    }

    public void initSun() {
        if(settings.sun_object_enabled){
            sun = EarthifyModel.getModel(context, context.getResources(), settings.graphics_geometry_sun_model_quality, EarthifyModel.SUN_MODEL, settings);

            if(settings.advanced_swap_geometry) {
                sun.setVirtualizer(virtualizer);
            }

            // The Sun ignores scene lights.
            sun.setLighting(Object3D.LIGHTING_NO_LIGHTS);
            sun.setTransparency(0);
        }

        Config.glBatchSize = getGlBatchSize(sun.getMesh().getVertexCount(), settings.graphics_geometry_sun_model_quality);
    }

    public void initBackground() {
        if(settings.background_object_2D_3D) {
            background = EarthifyModel.getModel(context, context.getResources(), settings.graphics_geometry_background_model_quality, EarthifyModel.BACKGROUND_MODEL, settings);
            // The background is seen from inside, so culling is inverted. Each rotation setting is
            // tripled in degrees and added to a fixed offset; for example, an X setting of 10
            // gives 30° plus 45°.
            background.invertCulling(true);
            background.setTransparency(0);
            background.setLighting(Object3D.LIGHTING_NO_LIGHTS);
            background.rotateX((float) Math.toRadians(settings.background_object_initial_rotation_x*3) + (float) Math.PI/4.0f);
            background.rotateY((float) Math.toRadians(settings.background_object_initial_rotation_y*3) + 3.0f * (float) Math.PI/2.0f);
            background.rotateZ((float) Math.toRadians(settings.background_object_initial_rotation_z*3) + (float) Math.PI/2.0f);

            if(settings.advanced_swap_geometry) {
                background.setVirtualizer(virtualizer);
            }
        }

        Config.glBatchSize = getGlBatchSize(background.getMesh().getVertexCount(), settings.graphics_geometry_background_model_quality);
    }

    /**
     * A non-negative setting is used as is, with 0 meaning 8000. A negative setting selects an
     * estimate from the vertex count: one exponential curve for the uv/ico method above quality 5,
     * otherwise one of three curves chosen by vertex-count range.
     */
    private int getGlBatchSize(double vertexCount, int quality) {
        int outputVal;
        if(settings.advanced_geometry_gl_batch_size >=0) {
            if(settings.advanced_geometry_gl_batch_size == 0) {
                outputVal = 8000; //default batch size (0)
            } else {
                outputVal = settings.advanced_geometry_gl_batch_size;
            }
        } else {
            double x = vertexCount;
            double y = 0;
            if(settings.graphics_geometry_model_method_uv_ico && quality > 5) {
                y = 3908.216525*Math.exp(-99.43669988/(x-55036.2223));
            } else if (x > 1360800) {
                y = -0.00005170409474*x-Math.sqrt(x)*1.57849876+3973.581117-6.0;
            } else if (x > 48384) {
                y = -0.00003383883934*x-Math.sqrt(x)*1.662611087+4041.217354-6.0;
            } else {
                // Example: 10000 vertices gives 10000/(3.0352-0.9224+0.4933) ≈ 3837.2, minus 6 and
                // rounded, so 3831.
                y = x/(0.0003035188582*x-Math.sqrt(x)*0.009223823521+0.4932750483)-6.0;
            }
            //clamp the estimate to the allowed range
            if(y > 0x1000000) {
                outputVal = 0x1000000;
            } else if(y < 40) {
                outputVal = 40;
            } else {
                outputVal = (int) Math.round(y);
            }
        }
        System.out.println("GL Batch size: "+outputVal);
        return outputVal;
    }

    /**
     * Shader slots are fixed indexes (6 Earth, 7 Moon, 8 Sun, 9 background), so the array needs at
     * least ten entries. The Earth shader is always set; the others only when their body is
     * enabled.
     */
    public void setEarthShader(GLSLShader[] shaders) {
        earth.setShader(shaders[6]);
    }

    public void setMoonShader(GLSLShader[] shaders) {
        if(settings.moon_object_enabled) {
            moon.setShader(shaders[7]);
        }
    }

    public void setBackgroundShader(GLSLShader[] shaders) {
        if(settings.background_object_2D_3D) {
            background.setShader(shaders[9]);
        }
    }

    public void setSunShader(GLSLShader[] shaders) {
        if(settings.sun_object_enabled) {
            sun.setShader(shaders[8]);
        }
    }

    /**
     * Acts only in time-based high-precision mode: it re-reads both clocks and replaces the anchor
     * pair, so nano-clock elapsed time is counted from this moment.
     */
    public void syncTime() {
        if(!settings.physics_use_fps && settings.physics_high_precision_time) {
            long currentSystemNanoTime;
            // With multi sampling the readings are summed and divided by physics_samples_amount,
            // giving their mean; that setting must then be positive.
            if(settings.physics_multi_time_samples) {
                currentSystemNanoTime = 0;
                for(int i=0; i<settings.physics_samples_amount; i++) {
                    if(settings.physics_use_offline_clock) {
                        // elapsedRealtimeNanos exists only from API 17, so older devices fall back
                        // to System.nanoTime().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            currentSystemNanoTime += SystemClock.elapsedRealtimeNanos();
                        } else {
                            currentSystemNanoTime += System.nanoTime();
                        }
                    } else {
                        currentSystemNanoTime += System.nanoTime();
                    }
                }
                currentSystemNanoTime = currentSystemNanoTime/settings.physics_samples_amount;
            } else {
                if(settings.physics_use_offline_clock) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        currentSystemNanoTime = SystemClock.elapsedRealtimeNanos();
                    } else {
                        currentSystemNanoTime = System.nanoTime();
                    }
                } else {
                    currentSystemNanoTime = System.nanoTime();
                }
            }
            long currentSystemTime;
            if(settings.physics_multi_time_samples) {
                currentSystemTime = 0;
                for(int i=0; i<settings.physics_samples_amount; i++) {
                    if (settings.physics_use_offline_clock) {
                        currentSystemTime += SystemClock.elapsedRealtime();
                    } else {
                        currentSystemTime += System.currentTimeMillis();
                    }
                }
                currentSystemTime = currentSystemTime/settings.physics_samples_amount;
            } else {
                if (settings.physics_use_offline_clock) {
                    currentSystemTime = SystemClock.elapsedRealtime();
                } else {
                    currentSystemTime = System.currentTimeMillis();
                }
            }
            // Only the high-precision wall-clock branch of updatePhysics reads this pair; the
            // offline branch uses offlineClockStartNanos.
            wallClockOffsetNanos = (double) (currentSystemTime-rendererID) * 1e6;
            nanoClockAnchor = currentSystemNanoTime;
        }
    }

    /**
     * Rebuilds every transform from the physics time, so nothing accumulates between frames. The
     * time argument, the previous physics time, drives the fps mode and the geosynchronous camera.
     * The return value is the new physics time in milliseconds.
     */
    public long updatePhysics(Camera camera, TouchMotionDetector touchMotionDetector, CameraController cameraController, AnimationController animationController, LocationHandler locationHandler, long time, float fps, World worldObjects, FrameBuffer frameBuffer) {
        //clear transformations for all the objects
        earth.clearRotation();
        earth.clearTranslation();
        //clear transformations for Earth orbit dummy
        earthOrbitDummy.clearRotation();
        earthOrbitDummy.clearTranslation();

        //clear transformations for all the objects
        moon.clearRotation();
        moon.clearTranslation();
        //clear transformations for Moon orbit dummy
        moonOrbitDummy.clearRotation();
        moonOrbitDummy.clearTranslation();
        //clear transformations for Sun
        sun.clearRotation();
        sun.clearTranslation();

        earth.scale(earthDiameter);
        moon.scale(moonDiameter);
        sun.scale(sunDiameter);

        //physics initialization
        SimpleVector earthOrbitRotationAxis = new SimpleVector(0.0f, 0.0f, 1.0f);
        earthOrbitRotationAxis.rotateZ(earthInclination);
        earthOrbitRotationAxis.normalize();
        earthOrbitRotationAxis.scalarMul(earthSunDistance);

        // The dummy is moved to the orbit radius along Z and its pivot set at the negated vector,
        // which is the world origin where the untranslated Sun stays. Rotating the dummy about Y
        // then moves its center on a circle of that radius.
        earthOrbitDummy.translate(earthOrbitRotationAxis);
        earthOrbitRotationAxis.scalarMul(-1.0f);
        earthOrbitDummy.setRotationPivot(earthOrbitRotationAxis);

        SimpleVector moonOrbitRotationAxis = new SimpleVector(0.0f, 0.0f, 1.0f);
        moonOrbitRotationAxis.rotateZ(moonInclination);
        moonOrbitRotationAxis.normalize();
        moonOrbitRotationAxis.scalarMul(earthMoonDistance);

        // Same construction for the Moon; its circle is centered on the origin here and is shifted
        // onto the Earth when the moon is translated near the end.
        moonOrbitDummy.translate(moonOrbitRotationAxis);
        moonOrbitRotationAxis.scalarMul(-1.0f);
        moonOrbitDummy.setRotationPivot(moonOrbitRotationAxis);

        // The tilts come before the spins below, which rotate about each body's current Y axis and
        // therefore turn around the tilted axis.
        earth.rotateZ(earthAxialTilt);
        moon.rotateZ(moonAxialTilt);
        sun.rotateZ(sunAxialTilt);

        //physics variables
        double currentTime;

        // The millisecond clock is read every frame, even in nano-clock modes, because the resync
        // paths need it.
        long currentSystemTime;
        if(settings.physics_multi_time_samples) {
            currentSystemTime = 0;
            for(int i=0; i<settings.physics_samples_amount; i++) {
                if(settings.physics_use_offline_clock) {
                    currentSystemTime += SystemClock.elapsedRealtime();
                } else {
                    currentSystemTime += System.currentTimeMillis();
                }
            }
            currentSystemTime = currentSystemTime/settings.physics_samples_amount;
        } else {
            if(settings.physics_use_offline_clock) {
                currentSystemTime = SystemClock.elapsedRealtime();
            } else {
                currentSystemTime = System.currentTimeMillis();
            }
        }
        if (!settings.physics_use_fps) {
            if (settings.physics_high_precision_time) {
                long currentSystemNanoTime;
                if(settings.physics_multi_time_samples) {
                    currentSystemNanoTime = 0;
                    for(int i=0; i<settings.physics_samples_amount; i++) {
                        if(settings.physics_use_offline_clock) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                currentSystemNanoTime += SystemClock.elapsedRealtimeNanos();
                            } else {
                                currentSystemNanoTime += System.nanoTime();
                            }
                        } else {
                            currentSystemNanoTime += System.nanoTime();
                        }
                    }
                    currentSystemNanoTime = currentSystemNanoTime/settings.physics_samples_amount;
                } else {
                    if(settings.physics_use_offline_clock) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            currentSystemNanoTime = SystemClock.elapsedRealtimeNanos();
                        } else {
                            currentSystemNanoTime = System.nanoTime();
                        }
                    } else {
                        currentSystemNanoTime = System.nanoTime();
                    }
                }
                if (settings.physics_use_offline_clock) {
                    // Offline high precision: boot-clock nanoseconds since construction, converted
                    // to milliseconds, scaled and added to the start time.
                    currentTime = (double) initialTimeRenderer + ((double) (currentSystemNanoTime-offlineClockStartNanos) * 1.0e-6 * (double) settings.physics_time_scale);
                } else {
                    // Once more than 3000000 ms (50 minutes) of nano time have passed since the
                    // anchor, the pair is re-anchored to the wall clock, which pulls the result
                    // back in line with wall time.
                    if ((double) (currentSystemNanoTime - nanoClockAnchor) * 1.0e-6 > 3*1000*1000) {
                        //resync the high precision physics clock
                        System.out.println("Synchronize physics clock");
                        wallClockOffsetNanos = (double) (currentSystemTime-rendererID) * 1000000.0;
                        nanoClockAnchor = currentSystemNanoTime;
                    }
                    // The physics time is the start time plus scaled elapsed milliseconds, where
                    // wallClockOffsetNanos and nanoClockAnchor are the wall-clock and nano-clock
                    // anchors in nanoseconds, so both must be set as a pair.
                    currentTime = (double) initialTimeRenderer + (((double) currentSystemNanoTime+wallClockOffsetNanos-(double) nanoClockAnchor) * 1.0e-6 * (double) settings.physics_time_scale);
                }
            } else {
                if (settings.physics_use_offline_clock) {
                    // Low precision: the millisecond clock elapsed since the offline baseline or
                    // since rendererID, times the time scale.
                    currentTime = initialTimeRenderer + (currentSystemTime-offlineClockStart) * settings.physics_time_scale;
                } else {
                    currentTime = initialTimeRenderer + (currentSystemTime-rendererID) * settings.physics_time_scale;
                }
            }
        } else {
            // Fps mode normally advances the previous time by one frame, e.g. 1000/50 = 20 ms at
            // 50 fps and scale 1. With a chance of 0.0003 per frame, about once every 3333 frames,
            // it recomputes the time from the clock instead.
            double randomVal = Math.random();
            if (randomVal < 0.0003) {
                //occasionally resync the physics clock with the system clock
                System.out.println("Synchronize physics clock");
                if (settings.physics_use_offline_clock) {
                    currentTime = initialTimeRenderer + (currentSystemTime-offlineClockStart) * settings.physics_time_scale;
                } else {
                    currentTime = initialTimeRenderer + (currentSystemTime-rendererID) * settings.physics_time_scale;
                }
            } else {
                currentTime = time + 1000.0 / (double) fps * (double) settings.physics_time_scale;
            }
        }

        //orbital periods
        //365.2422*24.0*60.0*60.0 s
        long earthOrbitalPeriod = 31556926;
        //~27.3217*24.0*60.0*60.0 s
        double moonOrbitalPeriod = 2.3605915e6;
        //~27.3217*24.0*60.0*60.0 s
        double moonRotationPeriod = 2.3605915e6;
        //~23.0*60.0*60.0+56.0*60.0+4.09 s
        double earthRotationPeriod = 86164.09375;

        // Each angle is 2π times the seconds since its epoch, divided by the period in seconds;
        // for example, 43082 s after the Earth rotation epoch gives about π. The angles keep
        // growing with time and are not wrapped.
        double currentEarthOrbitPosition = 2.0*Math.PI*(currentTime*0.001-(double) initialTimeEarthOrbit*0.001)/earthOrbitalPeriod;
        // The dummy's rotation was cleared, so its Y axis here is the world Y axis and the orbit
        // lies in the X-Z plane.
        earthOrbitDummy.rotateAxis(earthOrbitDummy.getYAxis(), (float) currentEarthOrbitPosition);

        double currentMoonOrbitPosition = 2.0*Math.PI*(currentTime*0.001-(double) initialTimeMoonOrbit*0.001)/moonOrbitalPeriod;
        moonOrbitDummy.rotateAxis(moonOrbitDummy.getYAxis(), (float) currentMoonOrbitPosition);

        double currentMoonRotationPosition = 2.0*Math.PI*(currentTime*0.001-(double) initialTimeMoonRotation*0.001)/moonRotationPeriod;
        double currentEarthRotationPosition = 2.0*Math.PI*(currentTime*0.001-(double) initialTimeEarthRotation*0.001)/earthRotationPeriod;
        earth.rotateAxis(earth.getYAxis(), (float) currentEarthRotationPosition);

        //fix the Earth object in a fixed position relative to the camera
        if(cameraController.isEnabled(64)) {
            if(settings.camera_autorotation_fix_on_location) {
                // Runs when touch unlock is off or when no touch is in progress (firstTouch is 0).
                if ((settings.camera_autorotation_fix_on_location_touch_unlock && touchMotionDetector.firstTouch == 0) || !settings.camera_autorotation_fix_on_location_touch_unlock) {
                    // The previous matrix is kept so the newly built orientation can be blended
                    // into it at the end rather than replacing it.
                    Matrix cameraMatrixPreviousLocation = camera.getBack().cloneMatrix();
                    camera.setBack(new Matrix());
                    // Undoing the Earth spin and tilt makes the camera follow the surface. The two
                    // stored coordinates then turn it: a step of 1 in the first is a full turn
                    // about Y, and in the second a half turn about X.
                    camera.rotateAxis(earth.getYAxis(), (float) -currentEarthRotationPosition);
                    camera.rotateZ(-earthAxialTilt);
                    camera.rotateY((float) (2.0*Math.PI*locationHandler.lastCoordinates[0] + 5.0*Math.PI/2.0));
                    camera.rotateX((float) (Math.PI*locationHandler.lastCoordinates[1] + 3.0f*Math.PI/2.0f));

                    if (settings.camera_autorotation_fix_on_location_offset_correction) {
                        float x = cameraController.offsetX + cameraController.touchOffsetX + cameraController.sensorOffsetX;
                        float y = cameraController.offsetY + cameraController.touchOffsetY + cameraController.sensorOffsetY;
                        // An offset sum of 99 turns the camera by π.
                        camera.rotateX((float) (Math.PI*y/99.0f));
                        camera.rotateY((float) (-Math.PI*x/99.0f));
                    }

                    if (settings.camera_autorotation_fix_on_location_zoom_correction) {
                        float x = cameraController.offsetX + cameraController.touchOffsetX + cameraController.sensorOffsetX;
                        float y = cameraController.offsetY + cameraController.touchOffsetY + cameraController.sensorOffsetY;

                        //normalize range
                        float zoomScaleFinal = Math.max(0.0f, Math.min(1.0f, (cameraController.zoomScale*cameraController.sensorZoom-CameraController.MINIMAL_ZOOM_SCALE)/(cameraController.DEFAULT_ZOOM_SCALE-CameraController.MINIMAL_ZOOM_SCALE)));
                        zoomScaleFinal = (float) Math.pow(zoomScaleFinal, 1.65);

                        //exponent for the zoom dependent damping of the offset
                        double coeffA = 24.3;
                        double coeffB = zoomScaleFinal;

                        // At minimal zoom the eased value is 0 and the exponent becomes 1; at
                        // default zoom it is 24.3 times the square root of the combined zoom.
                        coeffA = coeffA*coeffB*Math.sqrt(cameraController.zoomScale*cameraController.sensorZoom);
                        coeffA = (float) (coeffA + (1.0-coeffB));

                        // The correction is zero at a combined zoom of 1.5 and changes sign across
                        // it; dividing by the zoom raised to coeffA damps it more as the exponent
                        // grows.
                        camera.rotateX((float) -(Math.PI*y/63.0*(cameraController.zoomScale*cameraController.sensorZoom-1.5)/Math.pow(cameraController.zoomScale*cameraController.sensorZoom, coeffA)));
                        camera.rotateY((float) (Math.PI*x/63.0*(cameraController.zoomScale*cameraController.sensorZoom-1.5)/Math.pow(cameraController.zoomScale*cameraController.sensorZoom, coeffA)));
                    }
                    // The blend weight is the squared strength over 99: a strength of 99 gives 1,
                    // and 49.5 gives 0.25.
                    cameraMatrixPreviousLocation.interpolate(cameraMatrixPreviousLocation, camera.getBack(), settings.camera_autorotation_fix_on_location_interpolation_strength/99.0f*(settings.camera_autorotation_fix_on_location_interpolation_strength/99.0f));
                    camera.setBack(cameraMatrixPreviousLocation);
                }
            } else {
                //camera animation
                if(settings.camera_animation_enabled && (((settings.camera_animation_touch_unlock && touchMotionDetector.firstTouch == 0) || !settings.camera_animation_touch_unlock)) && !cameraController.moonMode) {
                    animationController.animate(earth, (float) currentEarthRotationPosition, earthAxialTilt);
                }
            }

            //geosynchronous camera
            if(settings.camera_autorotation_geosynchronous) {
                // The angle the Earth turned between the previous time and now. Rotating the
                // camera direction by it, and the controller's matrix the opposite way, turns the
                // view along with the Earth.
                double currentGeosynchronousRotationPosition = -2.0f*Math.PI*((double) time-currentTime)*0.001f/earthRotationPeriod;
                SimpleVector direction = camera.getDirection();
                direction.rotateAxis(earth.getYAxis(), (float) currentGeosynchronousRotationPosition);
                cameraController.cameraMatrix.rotateAxis(earth.getYAxis(), (float) -currentGeosynchronousRotationPosition);

                direction.normalize();

                // With aligned on, the up vector is the Earth axis when inclined and world Y
                // otherwise, negated before use; with aligned off the camera keeps its current up
                // vector.
                SimpleVector up = (settings.camera_autorotation_geosynchronous_aligned) ? ((settings.camera_autorotation_geosynchronous_inclined) ? new SimpleVector(earth.getYAxis()) : new SimpleVector(0.0f, 1.0f, 0.0f)) : camera.getUpVector();

                if(settings.camera_autorotation_geosynchronous_aligned) {
                    up.scalarMul(-1.0f);
                    up.calcCross(direction);
                    up.normalize();
                }

                camera.setOrientation(direction, up);
                // Re-orthonormalizing removes the rounding drift that repeated rotations leave in
                // the matrix.
                camera.getBack().orthonormalize();
            }
        }

        //moon rotation on it's axis
        moon.rotateAxis(moon.getYAxis(), (float) currentMoonRotationPosition);

        SimpleVector sunTransformedCenter = earthOrbitDummy.getTransformedCenter();
        // Translations were cleared, so moving by the difference of centers puts the Earth on the
        // Earth orbit dummy. The moon goes to its own dummy's offset added to that position, so it
        // circles the Earth.
        earth.translate(sunTransformedCenter.calcSub(earth.getTransformedCenter()));
        moon.translate(moonOrbitDummy.getTransformedCenter().calcAdd(sunTransformedCenter).calcSub(moon.getTransformedCenter()));

        if(settings.moon_object_allow_camera_mode) {
            if (touchMotionDetector.firstTouch != 0) {
                // While a touch lasts, a world-space ray through the first touch point finds the
                // nearest object within 900 units; firstPicked keeps the first hit of the touch
                // and lastPicked the latest.
                SimpleVector dir = Interact2D.reproject2D3DWS(camera, frameBuffer, (int) touchMotionDetector.firstX, (int) touchMotionDetector.firstY).normalize();
                Object[] res = worldObjects.calcMinDistanceAndObject3D(camera.getPosition(), dir, 900.0f);
                if(firstPicked == null) {
                    firstPicked = (Object3D) res[1];
                }
                lastPicked = (Object3D) res[1];
            } else {
                // On release, a tap that starts and ends on the moon adds to touchRotationZ when
                // outside moon mode at maximal zoom, and otherwise enters moon mode; one on the
                // Earth leaves moon mode. Only firstPicked is reset, because lastPicked is
                // overwritten during the next touch.
                if(firstPicked != null && lastPicked != null) {
                    if(firstPicked == moon && firstPicked == lastPicked) {
                        if(!cameraController.moonMode && cameraController.zoomScale == cameraController.MAXIMAL_ZOOM_SCALE) {
                            cameraController.touchRotationZ += 3210.012033203125;
                        } else {
                            cameraController.moonMode = true;
                        }
                    } else if(firstPicked == earth && firstPicked == lastPicked) {
                        cameraController.moonMode = false;
                    }
                }

                firstPicked = null;
            }
        }

        // Fractions of a millisecond are truncated.
        return (long) currentTime;
    }
}
