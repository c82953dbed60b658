/*
 * Renders a 3D Earth scene with jPCT on OpenGL ES. The constructor copies Settings into jPCT's
 * static Config and Logger and creates the shader set, two Worlds that share one Camera, a Light,
 * and the touch, sensor, location, lightning and audio-visualizer inputs. The first
 * onSurfaceChanged creates or adopts a FrameBuffer and queues the whole load sequence on a
 * WorkerThread: shader compilation, object building, texture loading and scene warm-up. While the
 * worker is blocked, onDrawFrame runs its GL-bound steps one per frame behind a loading screen.
 * After that, onDrawFrame updates physics and uniforms, draws the universe and then the solar
 * system (optionally through one or two render-texture passes), then the lens flare and text
 * overlays. pauseRelease and destroyRelease stop the inputs and the worker, and destroyRelease
 * also unloads the textures tagged with rendererID.
 */
package com.fenvatix.artofearthify.lw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.audiofx.Visualizer;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.R;
import com.fenvatix.artofearthify.utils.AnimationController;
import com.fenvatix.artofearthify.utils.CameraController;
import com.fenvatix.artofearthify.utils.CharacterData;
import com.fenvatix.artofearthify.utils.CustomLensFlare;
import com.fenvatix.artofearthify.utils.CustomOnDataCaptureListener;
import com.fenvatix.artofearthify.utils.EarthifyLoader;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.EarthifyShader;
import com.fenvatix.artofearthify.utils.FPSCounter;
import com.fenvatix.artofearthify.utils.LightningManager;
import com.fenvatix.artofearthify.utils.LocationData;
import com.fenvatix.artofearthify.utils.LocationHandler;
import com.fenvatix.artofearthify.utils.LoggerItem;
import com.fenvatix.artofearthify.utils.Object3DHandler;
import com.fenvatix.artofearthify.utils.SensorMotionDetector;
import com.fenvatix.artofearthify.utils.Settings;
import com.fenvatix.artofearthify.utils.ThreadMode;
import com.fenvatix.artofearthify.utils.TouchMotionDetector;
import com.fenvatix.artofearthify.utils.WorkerThread;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.LogHandler;
import com.threed.jpct.Logger;
import com.threed.jpct.NPOTTexture;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.threed.jpct.Virtualizer;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns every resource of one renderer instance: jPCT scenes, shaders, textures, the worker queue
 * and the input handlers. Each texture name this instance registers in the process-wide
 * TextureManager ends in rendererID, which keeps two instances apart and lets destroyRelease
 * unload only its own.
 */
public class ArtOfEarthify {
    private final Context context;
    /**
     * Creation time in milliseconds. It is appended to every texture name this instance registers
     * (textureNames[0] + rendererID, "loadingA" + rendererID and so on) and is also the starting
     * value of worldTime.
     */
    public final long rendererID;
    private final Settings settings;
    /**
     * Null until the first onSurfaceChanged. That null check chooses between the first-time
     * branch, which queues all loading and starts the worker, and the resize/resume branch.
     * destroyRelease sets it back to null when asked to free memory.
     */
    public FrameBuffer frameBuffer;
    /**
     * Optional buffer from the caller. The first onSurfaceChanged clears and adopts it instead of
     * allocating a new one, and creates a new FrameBuffer if clear() throws NullPointerException.
     */
    public final FrameBuffer frameBufferToReuse;

    /**
     * Texture IDs by slot, parallel to textureNames; -1 marks a slot with nothing loaded, and the
     * debug overlay skips such slots. Slot contents by source: 0 and 11–13 from texture0, 1, 14
     * and 2 from texture1, 3 from texture2, 4 the background, 5 the live clouds, 6–10 the
     * lens-flare burst and halos, 15 the star map.
     */
    private final int[] textureIDs;
    /**
     * Base names per slot, without the rendererID suffix. Slots 11–14 are named only in the
     * multi-image Earth layout, which also renames slots 0 and 1.
     */
    private final String[] textureNames;
    /**
     * Render targets chosen by orientation and pass: 1A/2A when the computed width is greater than
     * the height, 1B/2B otherwise. The 2x pair is used only with the two-pass blit shader. All
     * four are built or resized by EarthifyLoader.processRenderTexture in onSurfaceChanged.
     */
    public NPOTTexture renderTexture1A;
    public NPOTTexture renderTexture1B;
    public NPOTTexture renderTexture2A;
    public NPOTTexture renderTexture2B;
    /**
     * The target pair for the current orientation: index 0 receives the first pass and index 1 the
     * second (null when two-pass is off). Rebuilt every time the render-texture size is
     * recomputed.
     */
    public NPOTTexture[] activeRenderTextures;
    /**
     * Field of view used while the universe world is drawn. The solar system uses
     * Config.defaultCameraFOV, and onDrawFrame switches the shared camera between the two.
     */
    private final float universeFov;

    /**
     * Vertical pixel offset where the timestamp, location, FPS and debug text rows begin in
     * onDrawFrame.
     */
    private final int statusBarPixels;
    private final boolean preview;

    /**
     * Fixed at construction. The scene is drawn straight to the screen only at 100% blit
     * resolution with the blit shader off and the power-of-two option off. Any other combination
     * draws into a render texture first.
     */
    public final boolean hasRenderTexture;
    /**
     * Shared shader set, indexed by role: 0 first blit pass, 1 second blit pass, 2 visualizer
     * bars, 3 halo, 4 burst, 5 text, 6 Earth, 7 moon, 8 sun, 9 background. CameraController,
     * Object3DHandler and this class address the shaders by these indices, so the order has to
     * stay as built.
     */
    public final GLSLShader[] shaders;
    /**
     * One shader, used only for the loading-screen progress image. Its "progress" uniform receives
     * a 0..1 value.
     */
    public final GLSLShader[] loadingShaders;
    /**
     * ID of the loading-screen image. It is -1 until the first GL step loads it, and the loading
     * screen skips the image while it is -1. If no size blits successfully, the dummy texture's ID
     * is stored instead.
     */
    public final int[] loadingTextureIDs;
    /**
     * GL-bound tasks shared with workerThread. onDrawFrame removes and runs the oldest entry once
     * per frame while the worker is blocked, so the GL work runs on the render thread.
     */
    private final ArrayList<Runnable> glThreadRunnables;
    private final LiveWallpaperRenderer renderer;
    private final WorkerThread workerThread;
    /**
     * Mutable colour reused across draws. It is reset before each wireframe, text, progress or
     * tint blit, and onDrawFrame's local color variable aliases it, so each draw has to set it
     * first instead of relying on the previous value.
     */
    private final RGBColor variableColor;
    /**
     * A 2×2 texture filled with variableColor's value at construction (white). Blits stretch it as
     * a solid quad for the shader passes, progress bars, text and the brightness overlay.
     */
    private final Texture brightness;
    /**
     * A 2×2 fully transparent texture. It is blitted as a 1×1 quad after several shader blits and
     * is handed to the lens flare and text routines.
     */
    private final Texture transparent;
    private final FPSCounter fpsCounter;
    /**
     * FPS cap from the settings, passed to the FPSCounter every frame.
     */
    private final byte maxFps;
    private final TextureManager textureManager;
    /**
     * Bound to the context. It is installed on the shared TextureManager only when texture
     * swapping is enabled and no Virtualizer is set yet, so a second instance keeps the first
     * one's Virtualizer.
     */
    private final Virtualizer virtualizer;
    public final Object3DHandler objectPool;
    /**
     * Simulated clock in milliseconds, advanced by objectPool.updatePhysics. It feeds the physics
     * shaders' time uniform and the timestamp overlay.
     */
    private long worldTime;
    /**
     * Becomes false when a GL step throws with advanced debug on. From then on onDrawFrame neither
     * renders nor loads; it only draws the overlays, including the parsed stack trace.
     */
    private boolean normalMode;
    /**
     * Glyph data for the configured overlay text, parsed once in the constructor. Each frame
     * replaces it locally with the current clock when the time option is on.
     */
    private final boolean[][][] characterData;
    /**
     * Stack trace parsed into glyph rows for display. It starts empty, so the debug overlay's
     * error loop draws nothing.
     */
    private boolean[][][][] errorData;
    /**
     * Near scene: the Earth, the moon, and the sun unless the sun moves with the background. Drawn
     * second, on top of the universe.
     */
    private final World solarsystem;
    /**
     * Far scene: the background object, plus the sun when it moves with the background. Drawn
     * first, with universeFov.
     */
    private final World universe;
    /**
     * The single camera of both worlds (see universe.setCameraTo). Both scenes are therefore drawn
     * from one viewpoint, with only the FOV changing between them.
     */
    private final Camera camera;
    private final Light light;
    private final CameraController camController;
    private final AnimationController animController;
    public final TouchMotionDetector touchHandler;
    private final SensorMotionDetector sensorHandler;
    private final LocationHandler locationListener;
    private final LocationManager locationManager;
    private final LightningManager lightningManager;
    private final CustomOnDataCaptureListener visualizerListener;
    private final CustomLensFlare lensFlare;
    /**
     * Null unless an audio-reactive option is on and creation succeeded. Every use of it checks
     * for null first.
     */
    private final Visualizer visualizer;


    /**
     * Does only CPU-side setup: jPCT Config globals, shader objects, worlds, camera, light, and
     * the input, location and audio sources. Nothing touches a GL context here; compiling shaders,
     * building objects and loading textures are queued by the first onSurfaceChanged. Config and
     * Logger are static jPCT state, so these values apply process-wide and the most recently
     * constructed instance sets them.
     */
    public ArtOfEarthify(Context contextPar, final LiveWallpaperRenderer rendererPar, boolean clearSettingsPar, final FrameBuffer frameBufferToReusePar, boolean previewPar, int statusBarPixelsPar) {
        // The shared log list is cleared first, so the loading screen's log panel shows only
        // messages from this start-up.
        EarthifyLogger.logItems.clear();
        EarthifyLogger.error("Art of Earthify");
        EarthifyLogger.warn(contextPar.getString(R.string.versionName));
        EarthifyLogger.info("Renderer initializing...");
        this.rendererID = System.currentTimeMillis();
        this.renderer = rendererPar;
        // The simulated clock starts at the same millisecond as rendererID. From then on only
        // objectPool.updatePhysics advances it.
        this.worldTime = rendererID;
        this.context = contextPar;
        this.settings = new Settings(contextPar.getApplicationContext(), clearSettingsPar);
        this.frameBufferToReuse = frameBufferToReusePar;
        //jPCT Config preferences:
        Config.farPlane = 9000000000f;
        Config.nearPlane = 0f;
        Config.maxTextureLayers = 8;
        Config.glIgnoreNearPlane = settings.advanced_geometry_ignore_near_plane;
        Config.skipDefaultShaders = settings.advanced_shader_skip_default;
        Config.unloadImmediately = settings.advanced_texture_unload_immediately;
        Config.useFloatsForCollisions = settings.advanced_geometry_fast_touch_interaction_detection;
        // The ignore setting selects how jPCT reacts to errors. The log handler installed next
        // receives the messages in both modes.
        if (settings.advanced_error_ignore_mode) Logger.setOnError(0);
        else Logger.setOnError(2);
        //Custom jPCT Logger:
        Logger.setLogHandler(new LogHandler() {
            @Override
            public boolean log(String message, int priority) {
                // Priority 0 (error) and 1 (warning) messages are wrapped in a RuntimeException,
                // prefixed "Error: " or "Warning: ", and passed to EarthifyLogger.handleError.
                // Other priorities are dropped. Every branch returns true.
                switch (priority) {
                    default:
                        return true;
                    case 0://error
                        EarthifyLogger.handleError(new RuntimeException(("Error: ")+message));
                        return true;
                    case 1://warning
                        EarthifyLogger.handleError(new RuntimeException(("Warning: ")+message));
                        return true;
                }
            }
        });
        //Texture IDs:
        this.textureIDs = new int[16];
        // -1 marks an empty slot. The debug texture list and the lens-flare and clouds code test
        // for it.
        for (int r = 0; r < 16; r++) this.textureIDs[r] = -1;
        //Texture names:
        this.textureNames = new String[16];
        // The single-image layout uses slots 0–2 for the Earth. The multi-image layout also names
        // 11–14, which the loaders fill from texture0 and texture1 with different trailing
        // arguments.
        if (settings.graphics_single_earth_texture) {
            textureNames[0] = "texture0";
            textureNames[1] = "texture1";
            textureNames[2] = "texture1c";
        }
        else {
            textureNames[0] = "texture0a";
            textureNames[1] = "texture1a";
            textureNames[2] = "texture1c";
            textureNames[11] = "texture0b";
            textureNames[12] = "texture0c";
            textureNames[13] ="texture0d";
            textureNames[14] = "texture1b";
        }
        // These slots get the same names in both layouts.
        textureNames[3] = "texture2";
        textureNames[4] = "texture3";
        textureNames[5] = "texture4";
        textureNames[6] = "burst0";
        textureNames[7] = "halo0";
        textureNames[8] = "halo1";
        textureNames[9] = "halo2";
        textureNames[10] = "halo3";
        textureNames[15] = "texture5";
        //
        this.renderTexture1A = null;
        this.renderTexture1B = null;
        this.renderTexture2A = null;
        this.renderTexture2B = null;
        //Camera configuration:
        Config.defaultCameraFOV = (settings.camera_field_of_view / 100f) + 0.5f;
        // Settings store the FOV ×100, offset by 0.5: a stored 50 gives 50/100 + 0.5 = 1.0.
        // Config.defaultCameraFOV just above uses the same mapping.
        this.universeFov = (settings.camera_field_of_view_background / 100f) + 0.5f;
        //More jPCT Config preferences:
        if (settings.renderer_blit_compatibility_mode) Config.blittingMode = 8;
        // Debug logging raises jPCT's log level and GL debug level and makes jPCT ignore GL
        // errors. Otherwise the log level is lowered and GL errors are not ignored.
        if (settings.advanced_debug_logging) {
            Logger.setLogLevel(3);
            Config.glDebugLevel = 1;
            Config.glIgnoreErrors = true;
        }
        else {
            Logger.setLogLevel(1);
            Config.glDebugLevel = 0;
            Config.glIgnoreErrors = false;
        }
        if (settings.advanced_texture_dithering) Config.glDither = true;
        else Config.glDither = false;
        //shader precision:
        if (settings.advanced_shader_precision != 3) Config.glForceHighPrecision = false;
        else Config.glForceHighPrecision = true;
        //Variables:
        this.statusBarPixels = statusBarPixelsPar;
        this.preview = previewPar;
        //Check if RenderTargetTexture(s) must be used:
        if (settings.renderer_blit_resolution == 100 && !settings.renderer_blit_shader) {
            // Examples: resolution 100 with no blit shader and the power-of-two option off draws
            // straight to the screen. Resolution 50, or any blit shader, needs a render texture to
            // draw into first.
            if (settings.renderer_blit_resolution_pot) hasRenderTexture = true;
            else hasRenderTexture = false;
        }
        else hasRenderTexture = true;
        //(Pre-load) Shaders:
        shaders = new GLSLShader[] {
                EarthifyShader.createBlitOneShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createBlitTwoShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createVisualizerShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createHaloShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createBurstShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createTextShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createEarthShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createMoonShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createSunShader(contextPar, contextPar.getResources(), settings),
                EarthifyShader.createBackgroundShader(contextPar, contextPar.getResources(), settings),
        };
        // Its sources come straight from raw resources rather than from EarthifyShader, so the
        // loading shader does not depend on the settings.
        loadingShaders = new GLSLShader[]{
                new GLSLShader(EarthifyLoader.getStringFromResource(contextPar.getResources(), R.raw.shader_vertex_load_default), EarthifyLoader.getStringFromResource(contextPar.getResources(), R.raw.shader_fragment_load_default)),
        };
        // -1 until the first loading step stores an ID; the loading screen tests for it.
        loadingTextureIDs = new int[]{-1};
        //Set preferred texture compression:
        if (settings.advanced_swap_texture_ETC1) Config.cacheCompressedTextures = true;
        else Config.cacheCompressedTextures = false;
        //Multi-threading objects:
        glThreadRunnables = new ArrayList<>();
        // onDrawFrame drains this same list on the GL thread, one task per frame while the worker
        // is blocked.
        workerThread = new WorkerThread(glThreadRunnables, settings);
        //jPCT objects varying between worlds:
        variableColor = new RGBColor(255, 255, 255);
        // Built from variableColor while it is still white.
        brightness = new Texture(2, 2, variableColor);
        transparent = new Texture(2, 2, new RGBColor(0, 0, 0, 0));
        fpsCounter = new FPSCounter();
        maxFps = settings.renderer_fps_limiter;
        //TextureManager and Virtualizer:
        textureManager = TextureManager.getInstance();
        virtualizer = new Virtualizer();
        virtualizer.setContext(this.context);
        // Installs this instance's Virtualizer only if the shared TextureManager has none yet.
        if (settings.advanced_swap_texture && (textureManager.getVirtualizer() == null)) textureManager.setVirtualizer(virtualizer);
        //Object handler:
        objectPool = new Object3DHandler(settings, virtualizer, context, rendererID);
        //Error LogCat data:
        normalMode = true;
        // The configured text is upper-cased before glyph parsing. When the clock option is on,
        // onDrawFrame parses "HH:mm" each frame instead.
        characterData = CharacterData.parseStringToCharData(settings.renderer_blit_text.toUpperCase(), true);
        // An empty four-level array, so nothing is drawn until a failing GL step stores a parsed
        // stack trace.
        errorData = new boolean[0][0][0][0];
        //Scenes:
        solarsystem = new World();
        universe = new World();
        //Camera settings:
        camera = solarsystem.getCamera();
        // Giving the universe the solar system's camera keeps both scenes on one viewpoint.
        // onDrawFrame then positions and rotates only this one camera.
        universe.setCameraTo(camera);
        // Sets the FOV range the camera accepts for the setFOV calls made every frame, including
        // the visualizer-driven background FOV.
        camera.setFOVLimits(0.5f, 30.6f);
        //Light settings:
        light = new Light(solarsystem);
        // The light sits at the world origin. The lens flare is also placed at the origin, and
        // onDrawFrame measures sunFacing toward it.
        light.setPosition(new SimpleVector(0f, 0f, 0f));
        light.setIntensity(255f, 255f, 255f);
        // With sun lighting off, the light exists but is disabled.
        if (settings.sun_lighting_enabled) light.enable();
        else light.disable();
        //Location:
        float[] locationData = new float[2];
        // Default coordinates are stored ×100 in the settings: a stored 5234 becomes 52.34 before
        // LocationHandler converts it.
        locationData[0] = LocationHandler.getLongitudeFloat(((double) settings.earth_object_location_default_longitude/100f), settings);
        locationData[1] = LocationHandler.getLatitudeFloat(((double) settings.earth_object_location_default_latitude/100f), settings);
        // The same two-element array is passed, with the Earth shader, to LocationHandler below.
        shaders[6].setUniform("location", locationData);
        //Camera controller:
        camController = new CameraController(settings, shaders);
        //Animation controller:
        animController = new AnimationController(settings, camera, camController);
        //Create touch handler:
        touchHandler = new TouchMotionDetector(context, settings, camController);
        //Create Sensor detector:
        sensorHandler = new SensorMotionDetector(context, settings, camController);
        //Create location handler:
        if (settings.earth_object_location_show || settings.camera_autorotation_fix_on_location) {
            // Location updates are registered only when a setting needs the device position.
            // Otherwise both fields stay null, and destroyRelease skips removeUpdates.
            locationListener = new LocationHandler(shaders[6], locationData, settings);
            locationManager  = (LocationManager) contextPar.getSystemService(Context.LOCATION_SERVICE);
            // Each of the three exception types (missing permission, bad state, unknown provider)
            // is logged, and construction continues without location updates.
            try {
                try {
                    try {
                        // Provider choice: 0 passive, 2 "fused", 3 GPS, and 1 or any other value
                        // the network provider. Refresh time and distance come from the settings
                        // in all four cases.
                        switch (settings.advanced_location_provider_mode) {
                            case 0:
                                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, settings.advanced_gps_refresh_time, settings.advanced_gps_refresh_distance, locationListener);
                                break;
                            case 2:
                                locationManager.requestLocationUpdates("fused", settings.advanced_gps_refresh_time, settings.advanced_gps_refresh_distance, locationListener);
                                break;
                            case 3:
                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, settings.advanced_gps_refresh_time, settings.advanced_gps_refresh_distance, locationListener);
                                break;
                            default:
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, settings.advanced_gps_refresh_time, settings.advanced_gps_refresh_distance, locationListener);
                                break;
                        }
                    } catch (SecurityException ex) {EarthifyLogger.handleError(ex);}
                } catch (IllegalStateException ex) {EarthifyLogger.handleError(ex);}
            } catch (IllegalArgumentException ex) {EarthifyLogger.handleError(ex);}
        }
        else {
            locationManager = null;
            locationListener = null;
        }
        //Lightning effect:
        lightningManager = new LightningManager(context, settings);
        //Lens flare data:
        float haloSize = settings.sun_lensflare_halos_size * 0.06f;
        // Both sizes scale a setting: halo ×0.06, burst ×0.045. A setting of 50 gives 3.0 and
        // 2.25. They go to the visualizer listener and, when enabled, to the lens flare.
        float burstSize = settings.sun_lensflare_burst_size * 0.045f;
        //Visualizer data capture listener:
        GLSLShader[] vShaderList = new GLSLShader[]{
                shaders[6], //earth
                shaders[0], //blit_one
                shaders[1], //blit_two
                shaders[9], //background
                shaders[8], //sun
                shaders[7], //moon
                shaders[2], //visualizer
                shaders[4], //burst
                shaders[5], //text
        };
        // The listener receives the burst and halo sizes together with the nine shaders listed
        // above in that order (Earth, both blits, background, sun, moon, visualizer, burst, text).
        // The halo shader is not in the list.
        this.visualizerListener = new CustomOnDataCaptureListener(burstSize, haloSize, settings.advanced_visualizer_frequency, settings, vShaderList);
        //Lens flare:
        if (settings.sun_lensflare_enabled) {
            // The flare source is the origin, where the light also sits. Shaders 4 and 3 are
            // passed as the burst and halo shaders.
            this.lensFlare = new CustomLensFlare(new SimpleVector(0f, 0f, 0f), shaders[4], shaders[3], transparent, brightness, settings);
            lensFlare.setHiding(false);
            lensFlare.setLightPosition(new SimpleVector(0f, 0f, 0f));
            // Start-up transparency and scale values only. When the flare is enabled, onDrawFrame
            // overwrites all four every frame from flareAlpha and the visualizer values.
            lensFlare.setGlobalTransparency(6.0f);
            lensFlare.setBurstTransparency(12.0f);
            lensFlare.setBurstScale(burstSize);
            lensFlare.setGlobalScale(haloSize);
        }
        else lensFlare = null;
        //Visualizer:
        if (settings.sun_lensflare_visualizer_enabled || settings.earth_object_shader_react_visualizer || settings.renderer_blit_music_bars || settings.sun_object_shader_react_visualizer || settings.moon_object_shader_react_visualizer || settings.background_object_shader_react_visualizer) {
            // Constructor failures are caught and logged, leaving tempVisualizer null. A null
            // visualizer turns off every use below and in the other methods.
            Visualizer tempVisualizer = null;
            try {
                // Audio session 0 attaches the visualizer to the global output mix.
                tempVisualizer = new Visualizer(0);
            }
            catch (UnsupportedOperationException ex) {EarthifyLogger.handleError(ex);}
            catch (RuntimeException ex2) {EarthifyLogger.handleError(ex2);}
            visualizer = tempVisualizer;
            if (visualizer != null) {
                try {
                    // The capture size can only be changed while the visualizer is disabled, so it
                    // is disabled first. onSurfaceChanged enables it later.
                    visualizer.setEnabled(false);
                    // Normalized scaling exists from API 16 on, hence the SDK_INT > 15 test.
                    if (Build.VERSION.SDK_INT > 15) visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                    // Requests 2^(n−1) times the minimum capture size, clamped to the platform
                    // range. With a range of 128..1024, n = 3 asks for 4 × 128 = 512, and n = 5
                    // asks for 2048, which is clamped to 1024.
                    visualizer.setCaptureSize(Math.max(Visualizer.getCaptureSizeRange()[0], Math.min(Visualizer.getCaptureSizeRange()[1], (((int) Math.pow(2d, settings.advanced_visualizer_capture_size - 1) * Visualizer.getCaptureSizeRange()[0])) )));
                } catch (IllegalStateException ex) {EarthifyLogger.handleError(ex);}
                // The rate is a percentage of the maximum capture rate. Only FFT data is requested
                // (waveform false, FFT true). This call sits outside the try, so an
                // IllegalStateException from it is not caught here.
                visualizer.setDataCaptureListener(visualizerListener, (Visualizer.getMaxCaptureRate() * settings.advanced_visualizer_refresh_rate) / 100, false, true);
            }
        }
        else visualizer = null;
    }

    /**
     * Touch and offset input only update touchHandler. Their effect on the camera is applied in
     * onDrawFrame through camController.
     */
    public void onTouchEvent(MotionEvent event) {
        //Pass touch data:
        touchHandler.update(event);
    }

    public void onOffsetChange(float xOffset, float yOffset) {
        //Pass offset data:
        touchHandler.update(xOffset, yOffset);
    }

    /**
     * Does nothing. All GL setup waits for onSurfaceChanged, which receives the size that setup
     * needs.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

    /**
     * Runs on every surface size change. The first call, with no frameBuffer yet, creates or
     * adopts a buffer, builds the render textures, queues the entire load sequence and starts the
     * worker. Later calls resize the buffer and render textures only when the size changed, then
     * re-enable the visualizer, resync object time, restart sensors and resume the worker. That
     * second path undoes what pauseRelease stops.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The third component is the screen diagonal: for 1080×1920 it is sqrt(1,166,400 +
        // 3,686,400) ≈ 2202.9.
        float[] resolution1 = new float[]{width, height, (float) Math.sqrt((width * width) + (height * height))};
        shaders[0].setUniform("resolution", resolution1);//resolution
        shaders[1].setUniform("resolution", resolution1);//resolution
        // If any of shaders 2–4 throws NullPointerException, the exception is logged and the
        // remaining uniforms in this block are skipped.
        try {
            shaders[2].setUniform("resolution", resolution1);//resolution
            shaders[3].setUniform("resolution", resolution1);//resolution
            shaders[4].setUniform("resolution", resolution1);//resolution
        }
        catch (NullPointerException ex) {
            EarthifyLogger.handleError(ex);
        }
        //Check if a previous FrameBuffer can be used:
        if (frameBuffer != null) {
            //Update FrameBuffer variable:
            if (frameBuffer.getWidth() != width || frameBuffer.getHeight() != height) {
                //resize:
                frameBuffer.resize(width, height);
                //set the virtual dimensions:
                frameBuffer.setVirtualDimensions(frameBuffer.getWidth(), frameBuffer.getHeight());
                //setup render textures:
                if (hasRenderTexture) {
                    // Size is screen × resolution% / 100, at least 2 and at most the screen size.
                    // At 50% on 1080×1920 that gives 540×960. With the power-of-two option each
                    // side then goes through EarthifyLoader.getValidTextureSize.
                    final int rW;
                    final int rH;
                    if (settings.renderer_blit_resolution_pot) {
                        rW = EarthifyLoader.getValidTextureSize(Math.min(width, Math.max(2, (width * settings.renderer_blit_resolution) / 100)));
                        rH = EarthifyLoader.getValidTextureSize(Math.min(height, Math.max(2, (height * settings.renderer_blit_resolution) / 100)));
                    }
                    else {
                        rW = Math.min(width, Math.max(2, (width * settings.renderer_blit_resolution) / 100));
                        rH = Math.min(height, Math.max(2, (height * settings.renderer_blit_resolution) / 100));
                    }
                    //Render textures:
                    if (rW > rH) renderTexture1A = EarthifyLoader.processRenderTexture(renderTexture1A, settings, "1a", this.rendererID, textureManager, frameBuffer, rW, rH);
                    else renderTexture1B = EarthifyLoader.processRenderTexture(renderTexture1B, settings, "1b", this.rendererID, textureManager, frameBuffer, rW, rH);
                    //Render textures (second pass):
                    if (settings.renderer_blit_shader_two_pass) {
                        // The second-pass target uses the same size and orientation rule as the
                        // first. With two-pass off, both 2x references are dropped.
                        if (rW > rH) renderTexture2A = EarthifyLoader.processRenderTexture(renderTexture2A, settings, "2a", this.rendererID, textureManager, frameBuffer, rW, rH);
                        else renderTexture2B = EarthifyLoader.processRenderTexture(renderTexture2B, settings, "2b", this.rendererID, textureManager, frameBuffer, rW, rH);
                    }
                    else {
                        renderTexture2A = null;
                        renderTexture2B = null;
                    }
                    //active texture pointers:
                    if (rW > rH) activeRenderTextures = new NPOTTexture[]{renderTexture1A, renderTexture2A};
                    else activeRenderTextures = new NPOTTexture[]{renderTexture1B, renderTexture2B};
                    //Update shader resolution:
                    float[] resolution2 = new float[]{rW, rH, resolution1[0],resolution1[1]};
                    // The blit shaders receive the reduced size and the full screen size, {rW, rH,
                    // width, height}. The halo and burst shaders get the reduced size and its
                    // diagonal, computed in the next array.
                    shaders[0].setUniform("resolution", resolution2);//resolution
                    shaders[1].setUniform("resolution", resolution2);//resolution
                    float[] resolution3 = new float[]{rW, rH, (float) Math.sqrt((rW * rW) + (rH * rH))};
                    try {
                        shaders[3].setUniform("resolution", resolution3);//resolution
                        shaders[4].setUniform("resolution", resolution3);//resolution
                    }
                    catch (NullPointerException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                }
            }
            // Enabling the visualizer sits between two 100 ms sleeps on this thread. An
            // IllegalStateException from enabling is logged and the rest of the resume steps still
            // run.
            if (visualizer != null) {
                //Visualizer:
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
                try {
                    visualizer.setEnabled(true);
                } catch (IllegalStateException ex) {EarthifyLogger.handleError(ex);}
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
            }
            //Sync system time and object's rotation time:
            objectPool.syncTime();
            //Update touch handler:
            camController.updateTouchAmplifier(frameBuffer);
            //Sensor handler:
            sensorHandler.start();
            //End:
            workerThread.resumeWorker();
        }
        else {
            //Use an older FrameBuffer:
            if (frameBufferToReuse != null) {
                // Adopting the caller's buffer starts with clear(). A NullPointerException from
                // clear() is logged and a new FrameBuffer of the requested size is made instead.
                try {
                    frameBufferToReuse.clear();
                    this.frameBuffer = frameBufferToReuse;
                }
                catch (NullPointerException ex) {
                    EarthifyLogger.handleError(ex);
                    //Use a new FrameBuffer:
                    this.frameBuffer = new FrameBuffer(width, height);
                }
            }
            else {
                //Use a new FrameBuffer:
                this.frameBuffer = new FrameBuffer(width, height);
            }
            //set the virtual dimensions:
            frameBuffer.setVirtualDimensions(frameBuffer.getWidth(), frameBuffer.getHeight());
            //setup render textures:
            if (hasRenderTexture) {
                //Set resolution:
                final int rW;
                final int rH;
                if (settings.renderer_blit_resolution_pot) {
                    // The same sizing rules as the resize branch above; the two copies must stay
                    // in step.
                    rW = EarthifyLoader.getValidTextureSize(Math.min(width, Math.max(2, (width * settings.renderer_blit_resolution) / 100)));
                    rH = EarthifyLoader.getValidTextureSize(Math.min(height, Math.max(2, (height * settings.renderer_blit_resolution) / 100)));
                }
                else {
                    rW = Math.min(width, Math.max(2, (width * settings.renderer_blit_resolution) / 100));
                    rH = Math.min(height, Math.max(2, (height * settings.renderer_blit_resolution) / 100));
                }
                //Render textures:
                if (rW > rH) renderTexture1A = EarthifyLoader.processRenderTexture(renderTexture1A, settings, "1a", this.rendererID, textureManager, frameBuffer, rW, rH);
                else renderTexture1B = EarthifyLoader.processRenderTexture(renderTexture1B, settings, "1b", this.rendererID, textureManager, frameBuffer, rW, rH);
                //Render textures (second pass):
                if (settings.renderer_blit_shader_two_pass) {
                    if (rW > rH) renderTexture2A = EarthifyLoader.processRenderTexture(renderTexture2A, settings, "2a", this.rendererID, textureManager, frameBuffer, rW, rH);
                    else renderTexture2B = EarthifyLoader.processRenderTexture(renderTexture2B, settings, "2b", this.rendererID, textureManager, frameBuffer, rW, rH);
                }
                else {
                    renderTexture2A = null;
                    renderTexture2B = null;
                }
                //active texture pointers:
                if (rW > rH) activeRenderTextures = new NPOTTexture[]{renderTexture1A, renderTexture2A};
                else activeRenderTextures = new NPOTTexture[]{renderTexture1B, renderTexture2B};
                //Update shader resolution:
                float[] resolution2 = new float[]{rW, rH, resolution1[0],resolution1[1]};
                shaders[0].setUniform("resolution", resolution2);//resolution
                shaders[1].setUniform("resolution", resolution2);//resolution
                float[] resolution3 = new float[]{rW, rH, (float) Math.sqrt((rW * rW) + (rH * rH))};
                try {
                    shaders[3].setUniform("resolution", resolution3);//resolution
                    shaders[4].setUniform("resolution", resolution3);//resolution
                }
                catch (NullPointerException ex) {
                    EarthifyLogger.handleError(ex);
                }
            }
            //Update touch handler:
            camController.updateTouchAmplifier(frameBuffer);
            //Sensor handler:
            sensorHandler.start();
            //End:
            workerThread.resumeWorker();
            // In this first-time path the visualizer is enabled after the worker is resumed,
            // whereas the resume path enables it before.
            if (visualizer != null) {
                //Visualizer:
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
                try {
                    visualizer.setEnabled(true);
                } catch (IllegalStateException ex) {EarthifyLogger.handleError(ex);}
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
            }
            //Optimize FPS data:
            fpsCounter.init();
            //load textures (new FrameBuffer):
            final int maxTex;
            // The largest texture side allowed to the loaders: 32768 when the limit is ignored,
            // otherwise the GL maximum reported by the buffer.
            if (settings.advanced_texture_ignore_limit) maxTex = 32768;
            else maxTex = this.frameBuffer.getMaxTextureSize();
            //
            final byte tQ1;
            // Only texture1c receives the reduced quality tQ1; every other texture uses its own
            // quality setting unchanged.
            if (settings.graphics_automatic_lowres_quality) {
                //automatic
                int extraQ = Math.max(0, (settings.graphics_texture1_quality/2) - 3);
                // Automatic low-res quality drops the texture1 quality by max(0, q/2 − 3), plus 1
                // more in tiled mode, and caps it at log2(maxTex). Quality 10 gives 8 in
                // single mode (7 otherwise), and 4096 caps it at 12.
                if (settings.graphics_single_earth_texture) tQ1 = (byte) Math.min(Math.max(1, (settings.graphics_texture1_quality - extraQ)), EarthifyLoader.log2(maxTex));
                else tQ1 = (byte) Math.min(Math.max(1, (settings.graphics_texture1_quality - (extraQ+1))), EarthifyLoader.log2(maxTex));
            }
            else {
                //fixed
                tQ1 = settings.graphics_texture1_lowres_quality;
            }
            //
            System.out.println("Preparing worker thread...");
            // Queue order matters. Objects and shaders come first, then the textures in slot
            // order, then loadObjectsAndLensFlare, which applies the textures. loadTexture4 also
            // reads slot 2, which loadTexture1c fills earlier in the queue.
            loadObjects(maxTex);
            loadTexture0a(false, settings.graphics_texture0_quality, maxTex);
            loadTexture0b(false, settings.graphics_texture0_quality, maxTex);
            loadTexture0c(false, settings.graphics_texture0_quality, maxTex);
            loadTexture0d(false, settings.graphics_texture0_quality, maxTex);
            loadTexture1a(false, settings.graphics_texture1_quality, maxTex);
            loadTexture1b(false, settings.graphics_texture1_quality, maxTex);
            loadTexture1c(false, tQ1, maxTex);
            loadTexture2(false, settings.graphics_texture2_quality, maxTex);
            loadTexture3a(false, settings.graphics_texture3_quality, maxTex);
            // The star-map slot takes its quality from the texture5 setting. All five lens-flare
            // textures below share one quality setting.
            loadTexture3b(false, settings.graphics_texture5_quality, maxTex);
            loadTexture4(false, settings.graphics_texture4_quality, maxTex);
            loadTexture5(false, settings.graphics_textures_lensflare_quality, maxTex);
            loadTexture6(false, settings.graphics_textures_lensflare_quality, maxTex);
            loadTexture7(false, settings.graphics_textures_lensflare_quality, maxTex);
            loadTexture8(false, settings.graphics_textures_lensflare_quality, maxTex);
            loadTexture9(false, settings.graphics_textures_lensflare_quality, maxTex);
            // Queued after every texture so that the real texture IDs are present when it applies
            // them to the objects.
            loadObjectsAndLensFlare();
            //Load live clouds:
            if (settings.earth_object_clouds_live && settings.earth_object_clouds_enabled) loadLiveClouds(maxTex);
            // The live-cloud and lightning loops are queued behind the loading chain. Each starts
            // by clearing workerBlocked and then sleeps on the worker.
            if (settings.earth_object_lightning_effect_live) loadLightningData();
            //Start thread:
            EarthifyLogger.info("Worker thread started");
            // Started only after everything above is queued. Later surface changes take the other
            // branch and just resume the worker.
            workerThread.start();
        }
    }

    /**
     * Queues the loading screen, shader compilation and the building of the Earth, background, sun
     * and moon. Vertex generation (the init calls) runs on the worker thread; building, compiling
     * and adding to a world run as GL tasks, alternating in queue order. Placeholder dummy
     * textures are applied here and replaced by loadObjectsAndLensFlare.
     */
    public void loadObjects(final int maxTex) {
        // If looking up the dummy texture's name throws ConcurrentModificationException, the
        // literal "--dummy--" is kept and its ID is looked up under that name.
        String tempDummyName = "--dummy--";
        try {
            tempDummyName = textureManager.getNameByTexture(textureManager.getDummyTexture());
        }
        catch (ConcurrentModificationException ex1) {
        }
        final String dummyName = tempDummyName;
        // Captured once here and used by every placeholder TextureInfo and by the loading-image
        // fallback.
        final int dummyID = textureManager.getTextureID(dummyName);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Inject loading screen:
                EarthifyLogger.info("Loading loading screen!");
                loadingShaders[0].setUniform("progress", 0.0f);
                frameBuffer.compileShader(loadingShaders[0], null);
                // The start size is the average of four quality settings minus 3, clamped to 1..9.
                // Qualities 10, 10, 9 and 11 give 40/4 − 3 = 7. Each failed blit retries one size
                // smaller, down to 0.
                int imageSizeLoading = Math.min(9, Math.max(1, (settings.graphics_texture0_quality+settings.graphics_texture1_quality+settings.graphics_texture2_quality+settings.graphics_texture3_quality)/4 - 3));
                byte blitResult = 0;
                //Retry with a smaller size until the blit succeeds:
                while ((blitResult != -2) && imageSizeLoading >= 0) {
                    loadingTextureIDs[0] = EarthifyLoader.addTexture(textureManager, "loadingA" + rendererID, EarthifyLoader.decodeTextureSize(settings.advanced_texture_squared, context, R.drawable.ic_art_of_earthify_full, imageSizeLoading, maxTex, settings, (byte) 0, "loadingA"), settings, false, false);
                    //
                    blitResult = EarthifyLoader.blitTexture(loadingTextureIDs[0], frameBuffer, textureManager, settings, false);
                    imageSizeLoading--;
                }
                // After every size down to 0 fails, the loading screen shows the dummy texture
                // instead.
                if (blitResult != -2) loadingTextureIDs[0] = dummyID;
                //Add HTR:
                workerThread.updateWorkerMessage(2);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Compile and use all shaders:
                EarthifyLogger.info("Loading blit shaders!");
                // Compiles all ten shaders in role order. Shaders 0 and 6 are each bound for a
                // single 2×2 blit and then unbound, so later loading-screen blits run without a
                // shader.
                try {
                    //load blit shader:
                    frameBuffer.compileShader(shaders[0], null);

                    frameBuffer.setBlittingShader(shaders[0]);
                    frameBuffer.blit(brightness, 0f, 0f, 0f, 0f, 2f, 2f, false);
                    frameBuffer.setBlittingShader(null);
                    //load blit shader (optional):
                    frameBuffer.compileShader(shaders[1], null);//only needed for two-pass
                    //load visualizer shader:
                    try {
                        frameBuffer.compileShader(shaders[2], null);//only needed for visualizer
                    }
                    catch (RuntimeException ex) {
                        EarthifyLogger.handleError(ex);
                        // If the constant-array-access setting is already on, the failure is
                        // rethrown to the outer handler. Otherwise the setting is switched on and
                        // the renderer restarts.
                        if (settings.advanced_shader_constant_array_access) throw ex;
                        EarthifyLogger.info("Restarting live wallpaper with non-constant array access fix...");
                        //crash fix:
                        changeSetting(context.getResources().getString(R.string.aoe_settings_advanced_shader_constant_array_access), true);
                        //restart:
                        frameBuffer.dispose();
                        // Prepares a Looper on this thread before renderer.restart. The return
                        // then skips every later shader in this step, along with the step's worker
                        // message.
                        Looper.prepare();
                        renderer.restart();
                        return;
                    }
                    //load halo shader (only if needed for lens flare):
                    try {
                        frameBuffer.compileShader(shaders[3], null);
                    }
                    catch (RuntimeException ex) {
                        EarthifyLogger.handleError(ex);
                        if (settings.advanced_shader_constant_array_access) throw ex;
                        EarthifyLogger.info("Restarting live wallpaper with non-constant array access fix...");
                        //crash fix:
                        changeSetting(context.getResources().getString(R.string.aoe_settings_advanced_shader_constant_array_access), true);
                        //restart:
                        frameBuffer.dispose();
                        Looper.prepare();
                        renderer.restart();
                        return;
                    }
                    //load burst shader:
                    frameBuffer.compileShader(shaders[4], null);
                    //load text shader:
                    frameBuffer.compileShader(shaders[5], null);
                    //load earth shader:
                    frameBuffer.compileShader(shaders[6], null);
                    frameBuffer.setBlittingShader(shaders[6]);
                    frameBuffer.blit(brightness, 0f, 0f, 0f, 0f, 2f, 2f, false);
                    frameBuffer.setBlittingShader(null);
                    //load moon shader:
                    if (settings.moon_object_enabled) frameBuffer.setBlittingShader(shaders[7]);
                    //load sun shader:
                    if (settings.sun_object_enabled) frameBuffer.setBlittingShader(shaders[8]);
                    //load background shader:
                    if (settings.background_object_2D_3D) frameBuffer.setBlittingShader(shaders[9]);
                    frameBuffer.setBlittingShader(null);
                }
                catch (RuntimeException ex) {
                    // Messages without "ERROR" are written to the crash file and rethrown
                    // unchanged. Messages with it are condensed into a new exception before being
                    // written and thrown.
                    if (!ex.getMessage().contains("ERROR")) {
                        EarthifyLoader.writeCrashFile(ex, context);
                        throw ex;
                    }
                    // The split limit of 9 yields at most nine parts, so only "ERROR" lines among
                    // the first eight are listed separately; the rest stay joined in the ninth
                    // part.
                    final String[] logLines;
                    //check version:
                    if (Build.VERSION.SDK_INT >= 19) logLines = ex.getMessage().split(System.lineSeparator(), 9);
                    else logLines = ex.getMessage().split("\n", 9);
                    //custom stacktrace:
                    ArrayList<StackTraceElement> stackTraceElementList = new ArrayList<>();
                    //custom exception message:
                    StringBuilder sBuilder = new StringBuilder();
                    for (String logLine : logLines) {
                        if (logLine.contains("ERROR")) {
                            //Create exception:
                            sBuilder.append(logLine);
                            sBuilder.append(" | ");
                            //Create clickable StackTrace line:
                            if (logLine.contains("0:")) {
                                // Reads the digits after "0:" as the shader source position. For
                                // "ERROR: 0:42: 'x' : undeclared" that gives 42, which becomes a
                                // synthetic frame EarthifyShader.java:42.
                                int numberStart = logLine.indexOf("0:") + 2;
                                int numberEnd = numberStart;
                                while (Character.isDigit(logLine.charAt(numberEnd))) numberEnd++;
                                try {
                                    stackTraceElementList.add(new StackTraceElement("com.fenvatix.artofearthify.utils.EarthifyShader", "shaderCrash", "EarthifyShader.java", Integer.parseInt(logLine.substring(numberStart, numberEnd))));
                                }
                                catch (NumberFormatException ex2) {
                                    EarthifyLogger.handleError(ex);
                                }
                            }
                        }
                    }
                    final String exMessage = sBuilder.toString();
                    final RuntimeException exception;
                    // The message is trimmed to begin at the first "ERROR". Each kept line is
                    // followed by " | ".
                    if (exMessage.indexOf("ERROR") != -1) exception = new RuntimeException(exMessage.substring(exMessage.indexOf("ERROR")));
                    else exception = new RuntimeException(exMessage);
                    //add remaining stacktrace:
                    stackTraceElementList.addAll(Arrays.asList(ex.getStackTrace()));
                    //stacktrace:
                    StackTraceElement[] stackTraceElements = stackTraceElementList.toArray(new StackTraceElement[0]);
                    // The synthetic shader frames come before the original stack, so crash viewers
                    // list the shader positions first.
                    exception.setStackTrace(stackTraceElements);
                    //throw crash:
                    EarthifyLoader.writeCrashFile(exception, context);
                    throw exception;
                }
                //Add HTR:
                EarthifyLogger.info("Done blit shaders!");
                // Reached only when every shader compiled without the restart path.
                workerThread.updateWorkerMessage(4);
            }
        }, ThreadMode.GL_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Create vertices for the earth:
                EarthifyLogger.info("Loading earth object!");
                // Generates the Earth mesh on the worker. The GL task that follows builds and
                // compiles it.
                objectPool.initEarth();
                //Add HTR:
                workerThread.updateWorkerMessage(6);
            }
        }, ThreadMode.WORKER_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Camera settings:
                camera.moveCamera(2, 9f);
                //Possible texture data for the earth:
                TextureInfo earthInfo = new TextureInfo(dummyID);
                // Placeholder layers: a base plus three, or plus seven in the multi-image layout.
                // That matches the count loadObjectsAndLensFlare applies later (slots 1, 2, 5,
                // then 11–14).
                earthInfo.add(dummyID, 2);
                earthInfo.add(dummyID, 2);
                earthInfo.add(dummyID, 2);
                if (!settings.graphics_single_earth_texture) {
                    earthInfo.add(dummyID, 2);
                    earthInfo.add(dummyID, 2);
                    earthInfo.add(dummyID, 2);
                    earthInfo.add(dummyID, 2);
                }
                //Build the earth object:
                Object3D earth = objectPool.earth;
                // With backface culling off in the settings, both faces of the Earth are drawn.
                if (!settings.advanced_geometry_backface_culling) earth.setCulling(false);
                // The shader is set before build and compile.
                objectPool.setEarthShader(shaders);//Set earth shader
                try {
                    //Setup textures:
                    earth.setTexture(earthInfo);
                    if (settings.advanced_geometry_force_indices) earth.forceGeometryIndices(true);
                    //Build that object:
                    earth.build();
                    earth.compile();
                }
                catch (OutOfMemoryError ex) {
                    // Running out of memory while building is logged, and the step continues with
                    // adding the object to the world.
                    EarthifyLogger.handleError(ex);
                }
                //debugging:
                EarthifyLogger.info("Unique vertices: " + earth.getMesh().getUniqueVertexCount() + "/" + earth.getMesh().getVertexCount());
                //Add earth to world:
                solarsystem.addObject(earth);
                //Compile the world and the earth:
                try {
                    // Draws the new object once during loading. Out-of-memory and illegal-argument
                    // failures are logged, and loading goes on.
                    solarsystem.renderScene(frameBuffer);
                }
                catch (OutOfMemoryError ex) {
                    EarthifyLogger.handleError(ex);
                }
                catch (IllegalArgumentException ex) {
                    EarthifyLogger.handleError(ex);
                }
                try {
                    // A RuntimeException here is only logged at info level, as with the moon
                    // below.
                    solarsystem.drawWireframe(frameBuffer, variableColor, 3, true);
                } catch (RuntimeException ex) {
                    //no scene supplied to renderer
                    EarthifyLogger.info(ex.toString());
                }
                //Add HTR:
                EarthifyLogger.info("Done earth object!");
                workerThread.updateWorkerMessage(8);
            }
        }, ThreadMode.GL_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Init background object:
                EarthifyLogger.info("Loading background object!");
                objectPool.initBackground();
                //Add HTR:
                workerThread.updateWorkerMessage(10);
            }
        }, ThreadMode.WORKER_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //set shader:
                objectPool.setBackgroundShader(shaders);
                //Build the background object:
                Object3D background = objectPool.background;
                // Same culling rule as the Earth.
                if (!settings.advanced_geometry_backface_culling) background.setCulling(false);
                //Possible texture data:
                TextureInfo bGroundInfo = new TextureInfo(dummyID);
                bGroundInfo.add(dummyID, 2);//first filling
                // The reflection map adds a second placeholder layer, matching slots 15 and 3
                // applied later.
                if (settings.background_object_reflection_map) bGroundInfo.add(dummyID, 2);//second filling
                // In 2D mode the background object is never built or added to a world; onDrawFrame
                // blits slot 4 as a full-screen image instead.
                if (settings.background_object_2D_3D) {
                    background.setTexture(bGroundInfo);
                    if (settings.advanced_geometry_force_indices) background.forceGeometryIndices(true);
                    background.build();
                    background.compile();
                    EarthifyLogger.info("Unique vertices: " + background.getMesh().getUniqueVertexCount() + "/" + background.getMesh().getVertexCount());
                    universe.addObject(background);
                    //render scene:
                    try {
                        universe.renderScene(frameBuffer);
                    }
                    catch (OutOfMemoryError ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    catch (IllegalArgumentException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    try {
                        universe.drawWireframe(frameBuffer, variableColor, 3, true);
                    } catch (RuntimeException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    //Scale the background:
                    background.scale(objectPool.backgroundDiameter);
                }
                //Add HTR:
                EarthifyLogger.info("Done background object!");
                workerThread.updateWorkerMessage(12);
            }
        }, ThreadMode.GL_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Init Sun object:
                EarthifyLogger.info("Loading sun object!");
                objectPool.initSun();
                //Add HTR:
                workerThread.updateWorkerMessage(14);
            }
        }, ThreadMode.WORKER_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //set shader:
                objectPool.setSunShader(shaders);
                //Build the Sun object:
                Object3D sun = objectPool.sun;
                // The sun is culled or not by the same setting as the other objects.
                if (!settings.advanced_geometry_backface_culling) sun.setCulling(false);
                // A disabled sun is neither built nor added to a world. onDrawFrame still projects
                // its centre for the flare and the shader positions.
                if (settings.sun_object_enabled) {
                    sun.setTexture(dummyName);
                    if (settings.advanced_geometry_force_indices) sun.forceGeometryIndices(true);
                    sun.build();
                    sun.compile();
                    // Optional stripping happens after compile.
                    if (settings.advanced_geometry_strip_other) sun.strip();
                    //debugging:
                    EarthifyLogger.info("Unique vertices: " + sun.getMesh().getUniqueVertexCount() + "/" + sun.getMesh().getVertexCount());
                    //Scene:
                    if (settings.sun_move_with_background) {
                        // Which world the sun joins decides its FOV: in the universe it is drawn
                        // with universeFov, in the solar system with the default FOV.
                        universe.addObject(sun);
                        //Compile the background and Sun:
                        try {
                            universe.renderScene(frameBuffer);
                        }
                        catch (OutOfMemoryError ex) {
                            EarthifyLogger.handleError(ex);
                        }
                        catch (IllegalArgumentException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                        try {
                            universe.drawWireframe(frameBuffer, variableColor, 3, true);
                        } catch (RuntimeException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                    }
                    else {
                        solarsystem.addObject(sun);
                        //Compile the world and Sun:
                        try {
                            solarsystem.renderScene(frameBuffer);
                        }
                        catch (OutOfMemoryError ex) {
                            EarthifyLogger.handleError(ex);
                        }
                        catch (IllegalArgumentException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                        try {
                            solarsystem.drawWireframe(frameBuffer, variableColor, 3, true);
                        } catch (RuntimeException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                    }
                }
                //Add HTR:
                EarthifyLogger.info("Done sun object!");
                workerThread.updateWorkerMessage(16);
            }
        }, ThreadMode.GL_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Init Moon object:
                EarthifyLogger.info("Loading moon object!");
                objectPool.initMoon();
                //Add HTR:
                workerThread.updateWorkerMessage(18);
            }
        }, ThreadMode.WORKER_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Set shader:
                objectPool.setMoonShader(shaders);
                //Build the Moon object:
                Object3D moon = objectPool.moon;
                // Same culling rule as the other objects.
                if (!settings.advanced_geometry_backface_culling) moon.setCulling(false);
                // A disabled moon is neither built nor added. onDrawFrame still projects its
                // centre and reads moon.wasVisible().
                if (settings.moon_object_enabled) {
                    moon.setTexture(dummyName);
                    if (settings.advanced_geometry_force_indices) moon.forceGeometryIndices(true);
                    moon.build();
                    moon.compile();
                    if (settings.advanced_geometry_strip_other) moon.strip();
                    //Debugging:
                    EarthifyLogger.info("Unique vertices: " + moon.getMesh().getUniqueVertexCount() + "/" + moon.getMesh().getVertexCount());
                    //Add to world:
                    solarsystem.addObject(moon);
                    //Compile the world and Moon:
                    try {
                        solarsystem.renderScene(frameBuffer);
                    }
                    catch (OutOfMemoryError ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    catch (IllegalArgumentException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    try {
                        solarsystem.drawWireframe(frameBuffer, variableColor, 3, true);
                    } catch (RuntimeException ex) {
                        EarthifyLogger.info(ex.toString());
                    }
                }
                //Add HTR:
                EarthifyLogger.info("Done moon object!");
                workerThread.updateWorkerMessage(20);
            }
        }, ThreadMode.GL_THREAD, true);
        //======================
        workerThread.add(new Runnable() {
            // Last model step: the camera is moved and memory compacted before the texture steps
            // start.
            @Override
            public void run() {
                //Camera settings:
                camera.moveCamera(1, 9f);
                //Compacting (Memory manager)
                MemoryHelper.compact();
                //Add HTR:
                EarthifyLogger.info("Done loading models");
                workerThread.updateWorkerMessage(22);
            }
        }, ThreadMode.GL_THREAD, true);
    }

    //Load textures:
    //==============================================================================================================
    public void loadTexture0a(final boolean higher, final byte tQ, final int maxTex) {
        // Each loadTexture method queues one load task on the worker and one blit task on the GL
        // queue. The blit's result decides what happens next: -2 ends the chain, and any other
        // value is used as the quality for re-running the same method with higher = true, which
        // queues both tasks again at high priority, blit first. On the first call, from
        // onSurfaceChanged, the load is queued before the blit.
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Both branches load texture0 into slot 0. The multi-image layout changes the last
                // two arguments from false/0 to true/1; slots 11–13 use 2–4.
                if (settings.graphics_single_earth_texture) EarthifyLoader.loadTexture(context, rendererID, 0, context.getResources(), R.drawable.texture0, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, false, (byte) 0);
                else EarthifyLoader.loadTexture(context, rendererID, 0, context.getResources(), R.drawable.texture0, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 1);
                workerThread.updateWorkerMessage(24);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                // The last argument is true in the multi-image layout and false in the
                // single-image layout.
                byte success = EarthifyLoader.blitTexture(textureIDs[0], frameBuffer, textureManager, settings, !settings.graphics_single_earth_texture);
                if (success != -2) loadTexture0a(true, success, maxTex);
                workerThread.updateWorkerMessage(26);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Same load/blit pair as loadTexture0a, for slot 11. In the single-image layout nothing loads,
     * and the blit receives slot 11's -1.
     */
    public void loadTexture0b(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!settings.graphics_single_earth_texture) EarthifyLoader.loadTexture(context, rendererID, 11, context.getResources(), R.drawable.texture0, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 2);
                workerThread.updateWorkerMessage(28);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[11], frameBuffer, textureManager, settings, !settings.graphics_single_earth_texture);
                if (success != -2) loadTexture0b(true, success, maxTex);
                workerThread.updateWorkerMessage(30);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Same load/blit pair as loadTexture0a, for slot 12, loaded only in the multi-image layout.
     */
    public void loadTexture0c(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!settings.graphics_single_earth_texture) EarthifyLoader.loadTexture(context, rendererID, 12, context.getResources(), R.drawable.texture0, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 3);
                workerThread.updateWorkerMessage(32);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[12], frameBuffer, textureManager, settings, !settings.graphics_single_earth_texture);
                if (success != -2) loadTexture0c(true, success, maxTex);
                workerThread.updateWorkerMessage(34);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Same load/blit pair as loadTexture0a, for slot 13, loaded only in the multi-image layout.
     */
    public void loadTexture0d(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!settings.graphics_single_earth_texture) EarthifyLoader.loadTexture(context, rendererID, 13, context.getResources(), R.drawable.texture0, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 4);
                workerThread.updateWorkerMessage(36);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[13], frameBuffer, textureManager, settings, !settings.graphics_single_earth_texture);
                if (success != -2) loadTexture0d(true, success, maxTex);
                workerThread.updateWorkerMessage(38);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Loads texture1 into slot 1 when city lights, bump map, clouds or seasonal changes are on.
     * Otherwise it registers a 2×2 black texture so the Earth's layer count stays the same. In the
     * alternative mode the loading happens inside the GL task.
     */
    public void loadTexture1a(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                //check if alternative is needed:
                boolean alternative;
                // The alternative method is used only with efficient tiles on, the multi-image
                // layout, the alternative option on, a feature that needs texture1, and a stored
                // image file for this slot's name. Both tasks repeat this test when they run.
                if (!settings.advanced_texture_loading_efficient_tiles || settings.graphics_single_earth_texture || !settings.advanced_texture_loading_alternative_method) alternative = false;
                else if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) if (EarthifyLoader.getImageFile(textureNames[1], context) != null) alternative = true;
                    else alternative = false;
                else alternative = false;
                // In the alternative case this task does nothing, not even its worker message; the
                // GL task both loads and blits.
                if (!alternative) {
                    if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) {
                        if (settings.graphics_single_earth_texture) EarthifyLoader.loadTexture(context, rendererID, 1, context.getResources(), R.drawable.texture1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, false, (byte) 0);
                        else EarthifyLoader.loadTexture(context, rendererID, 1, context.getResources(), R.drawable.texture1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 5);
                    }
                    else {
                        // A 2×2 black placeholder registered under the slot name plus rendererID.
                        textureIDs[1] = EarthifyLoader.addTexture(textureManager, textureNames[1] + rendererID, new Texture(2, 2, RGBColor.BLACK), settings, false, true);
                    }
                    workerThread.updateWorkerMessage(40);
                }
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                //check if alternative is needed:
                boolean alternative;
                if (!settings.advanced_texture_loading_efficient_tiles || settings.graphics_single_earth_texture || !settings.advanced_texture_loading_alternative_method) alternative = false;
                else if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) if (EarthifyLoader.getImageFile(textureNames[1], context) != null) alternative = true;
                    else alternative = false;
                else alternative = false;
                if (!alternative) {
                    byte success = EarthifyLoader.blitTexture(textureIDs[1], frameBuffer, textureManager, settings, !settings.graphics_single_earth_texture);
                    if (success != -2) loadTexture1a(true, success, maxTex);
                    workerThread.updateWorkerMessage(42);
                }
                else {
                    // Loads on the GL thread with the same arguments the worker path would use in
                    // the multi-image layout, then blits with the last argument forced to true.
                    EarthifyLoader.loadAlternativeTexture(context, rendererID, 1, context.getResources(), R.drawable.texture1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 5);
                    byte success = EarthifyLoader.blitTexture(textureIDs[1], frameBuffer, textureManager, settings, true);
                    if (success != -2) loadTexture1a(true, success, maxTex);
                    workerThread.updateWorkerMessage(42);
                }
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Same scheme as loadTexture1a for slot 14, in the multi-image layout only. In the
     * single-image layout slot 14 stays -1.
     */
    public void loadTexture1b(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                //check if alternative is needed:
                boolean alternative;
                if (!settings.advanced_texture_loading_efficient_tiles || settings.graphics_single_earth_texture || !settings.advanced_texture_loading_alternative_method) alternative = false;
                else if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) if (EarthifyLoader.getImageFile(textureNames[14], context) != null) alternative = true;
                    else alternative = false;
                else alternative = false;
                if (!alternative) {
                    // Nothing is loaded in the single-image layout, but the worker message is
                    // still sent.
                    if (!settings.graphics_single_earth_texture) {
                        if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) {
                            EarthifyLoader.loadTexture(context, rendererID, 14, context.getResources(), R.drawable.texture1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 6);
                        }
                        else {
                            textureIDs[14] = EarthifyLoader.addTexture(textureManager, textureNames[14] + rendererID, new Texture(2, 2, RGBColor.BLACK), settings, false, true);
                        }
                    }
                    workerThread.updateWorkerMessage(44);
                }
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                //check if alternative is needed:
                boolean alternative;
                if (!settings.advanced_texture_loading_efficient_tiles || settings.graphics_single_earth_texture || !settings.advanced_texture_loading_alternative_method) alternative = false;
                else if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) if (EarthifyLoader.getImageFile(textureNames[14], context) != null) alternative = true;
                    else alternative = false;
                else alternative = false;
                if (!alternative) {
                    byte success = EarthifyLoader.blitTexture(textureIDs[14], frameBuffer, textureManager, settings, !settings.graphics_single_earth_texture);
                    if (success != -2) loadTexture1b(true, success, maxTex);
                    workerThread.updateWorkerMessage(46);
                }
                else {
                    EarthifyLoader.loadAlternativeTexture(context, rendererID, 14, context.getResources(), R.drawable.texture1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, true, (byte) 6);
                    byte success = EarthifyLoader.blitTexture(textureIDs[14], frameBuffer, textureManager, settings, true);
                    if (success != -2) loadTexture1b(true, success, maxTex);
                    workerThread.updateWorkerMessage(46);
                }
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    //texture1c:
    public void loadTexture1c(final boolean higher, final byte tQ, final int maxTex) {
        // Loads the texture1-derived image into slot 2, or a 2×2 black placeholder when no feature
        // needs it. Its quality tQ starts from tQ1 computed in onSurfaceChanged.
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (settings.earth_object_citylights_enabled || settings.earth_object_bumpmap_enabled || settings.earth_object_clouds_enabled || settings.earth_object_seasonal_changes_enabled) EarthifyLoader.loadTexture(context, rendererID, 2, context.getResources(), R.drawable.texture1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, false, (byte) 7);
                else textureIDs[2] = EarthifyLoader.addTexture(textureManager, textureNames[2] + rendererID, new Texture(2, 2, RGBColor.BLACK), settings, false, false);
                workerThread.updateWorkerMessage(48);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[2], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture1c(true, success, maxTex);
                workerThread.updateWorkerMessage(50);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Slot 3 serves the sun, the moon and the background reflection map.
     */
    public void loadTexture2(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Loaded only when one of those users is enabled; otherwise slot 3 stays -1.
                if (settings.moon_object_enabled || settings.sun_object_enabled || settings.background_object_reflection_map) EarthifyLoader.loadTexture(context, rendererID, 3, context.getResources(), R.drawable.texture2, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, false, (byte) 0);
                workerThread.updateWorkerMessage(52);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[3], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture2(true, success, maxTex);
                workerThread.updateWorkerMessage(54);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Background image for slot 4, used by the 3D background and by the 2D full-screen blit.
     */
    public void loadTexture3a(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                // In colour mode a 2×2 solid texture is made from the colour setting's RGB
                // channels, alpha ignored: 0xFF336699 gives (51, 102, 153).
                if (!settings.background_object_color_mode) EarthifyLoader.loadTexture(context, rendererID, 4, context.getResources(), R.drawable.texture3, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, false, (byte) 0);
                else textureIDs[4] = EarthifyLoader.addTexture(textureManager, textureNames[4] + rendererID, new Texture(2, 2, new RGBColor(Color.red(settings.background_object_color), Color.green(settings.background_object_color), Color.blue(settings.background_object_color))), settings, false, false);
                workerThread.updateWorkerMessage(56);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[4], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture3a(true, success, maxTex);
                workerThread.updateWorkerMessage(57);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Star map for slot 15, or a 2×2 black placeholder when the map is off; both become the
     * background's second layer.
     */
    public void loadTexture3b(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                //background star map:
                if (settings.background_object_star_map_enabled) EarthifyLoader.loadTexture(context, rendererID, 15, context.getResources(), R.drawable.texture5, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, false, false, (byte) 0);
                else textureIDs[15] = EarthifyLoader.addTexture(textureManager, textureNames[15] + rendererID, new Texture(2, 2, RGBColor.BLACK), settings, false, false);
                workerThread.updateWorkerMessage(58);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[15], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture3b(true, success, maxTex);
                workerThread.updateWorkerMessage(59);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Live clouds for slot 5, fetched from the configured URL with the backup URL as the second
     * entry. loadLiveClouds re-runs this with higher = true.
     */
    public void loadTexture4(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                // With live clouds off, nothing is loaded here and slot 5 stays -1.
                if (settings.earth_object_clouds_live && settings.earth_object_clouds_enabled) {
                    if (!settings.earth_object_clouds_live_allow_mobile_data && EarthifyLoader.isMobileNetworkConnected(context)) {
                        EarthifyLogger.warn("Mobile data not allowed...");
                        // Without permitted or available network, slot 5 reuses slot 2's ID, so
                        // the Earth's clouds layer shows that texture instead.
                        textureIDs[5] = textureIDs[2];
                    }
                    else if (!EarthifyLoader.hasNetworkConnectionForLiveClouds(context, settings)) {
                        EarthifyLogger.warn("No internet connection available...");
                        textureIDs[5] = textureIDs[2];
                    }
                    else EarthifyLoader.loadTexture(context, rendererID, 5, context.getResources(), -1, textureNames, textureIDs, new String[]{settings.earth_object_clouds_live_URL, settings.earth_object_clouds_live_URL_backup}, textureManager, settings, tQ, maxTex, false, false, (byte) 7);
                }
                workerThread.updateWorkerMessage(60);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[5], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture4(true, success, maxTex);
                workerThread.updateWorkerMessage(62);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    //==============================================================================================================
    public void loadTexture5(final boolean higher, final byte tQ, final int maxTex) {
        // Lens-flare burst image for slot 6, loaded only when the flare is enabled.
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (settings.sun_lensflare_enabled) {
                    // Burst style 1 selects burst2; every other value selects burst1.
                    if (settings.sun_lensflare_burst == 1) EarthifyLoader.loadTexture(context, rendererID, 6, context.getResources(), R.drawable.burst2, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                    else EarthifyLoader.loadTexture(context, rendererID, 6, context.getResources(), R.drawable.burst1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                }
                workerThread.updateWorkerMessage(64);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[6], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture5(true, success, maxTex);
                workerThread.updateWorkerMessage(66);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * First halo image, slot 7; the halo style flag chooses between the 2 and 1 variants.
     */
    public void loadTexture6(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (settings.sun_lensflare_enabled) {
                    if (settings.sun_lensflare_halos_old_new) EarthifyLoader.loadTexture(context, rendererID, 7, context.getResources(), R.drawable.lensa2, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                    else EarthifyLoader.loadTexture(context, rendererID, 7, context.getResources(), R.drawable.lensa1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                }
                workerThread.updateWorkerMessage(68);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[7], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture6(true, success, maxTex);
                workerThread.updateWorkerMessage(70);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Second halo image, slot 8, with the same variant choice.
     */
    public void loadTexture7(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (settings.sun_lensflare_enabled) {
                    if (settings.sun_lensflare_halos_old_new) EarthifyLoader.loadTexture(context, rendererID, 8, context.getResources(), R.drawable.lensb2, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                    else EarthifyLoader.loadTexture(context, rendererID, 8, context.getResources(), R.drawable.lensb1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                }
                workerThread.updateWorkerMessage(72);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[8], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture7(true, success, maxTex);
                workerThread.updateWorkerMessage(74);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Third halo image, slot 9, with the same variant choice.
     */
    public void loadTexture8(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (settings.sun_lensflare_enabled) {
                    if (settings.sun_lensflare_halos_old_new) EarthifyLoader.loadTexture(context, rendererID, 9, context.getResources(), R.drawable.lensc2, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                    else EarthifyLoader.loadTexture(context, rendererID, 9, context.getResources(), R.drawable.lensc1, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                }
                workerThread.updateWorkerMessage(76);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[9], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture8(true, success, maxTex);
                workerThread.updateWorkerMessage(78);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Fourth halo image, slot 10. Only the style that loads lensd2 has a fourth image.
     */
    public void loadTexture9(final boolean higher, final byte tQ, final int maxTex) {
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (settings.sun_lensflare_enabled) {
                    // Without it, slot 10 reuses slot 9's ID, so the blit below uploads the same
                    // texture again.
                    if (settings.sun_lensflare_halos_old_new) EarthifyLoader.loadTexture(context, rendererID, 10, context.getResources(), R.drawable.lensd2, textureNames, textureIDs, null, textureManager, settings, tQ, maxTex, true, false, (byte) 0);
                    else textureIDs[10] = textureIDs[9];
                }
                workerThread.updateWorkerMessage(80);
            }
        };
        final Runnable blittingRunnable = new Runnable() {
            @Override
            public void run() {
                byte success = EarthifyLoader.blitTexture(textureIDs[10], frameBuffer, textureManager, settings, false);
                if (success != -2) loadTexture9(true, success, maxTex);
                workerThread.updateWorkerMessage(82);
            }
        };
        if (higher) {
            workerThread.addHighPriority(blittingRunnable, ThreadMode.GL_THREAD, true);
            workerThread.addHighPriority(loadingRunnable, ThreadMode.WORKER_THREAD, true);
        }
        else {
            workerThread.add(loadingRunnable, ThreadMode.WORKER_THREAD, true);
            workerThread.add(blittingRunnable, ThreadMode.GL_THREAD, true);
        }
    }

    /**
     * Queues the final GL steps: apply the loaded textures to the objects, build the lens flare,
     * run one physics and time update, set the starting camera orientation, draw both scenes, and
     * compile everything.
     */
    private void loadObjectsAndLensFlare() {
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Apply the loaded textures to the earth
                Object3D earth = objectPool.earth;
                // Same layer order as the Earth placeholder in loadObjects: base, slots 1, 2 and
                // 5, then 11–14 in the multi-image layout.
                TextureInfo earthInfo = new TextureInfo(textureIDs[0]);
                earthInfo.add(textureIDs[1], 2);
                earthInfo.add(textureIDs[2], 2);
                earthInfo.add(textureIDs[5], 2);
                if (!settings.graphics_single_earth_texture) {
                    earthInfo.add(textureIDs[11], 2);
                    earthInfo.add(textureIDs[12], 2);
                    earthInfo.add(textureIDs[13], 2);
                    earthInfo.add(textureIDs[14], 2);
                }
                earth.setTexture(earthInfo);
                // Stripping comes after the final textures are set.
                if (settings.advanced_geometry_strip_earth) earth.strip();
                workerThread.updateWorkerMessage(84);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Add textures 4 and 15 (and 3 as reflection map) to the background
                Object3D background = objectPool.background;
                //Possible texture data:
                TextureInfo bGroundInfo = new TextureInfo(textureIDs[4]);
                // Layers: background image, star map, then the reflection map when enabled. In 2D
                // mode the object gets no textures, because it is not drawn.
                bGroundInfo.add(textureIDs[15], 2);
                if (settings.background_object_reflection_map) {
                    bGroundInfo.add(textureIDs[3], 2);//Reflection map
                    if (settings.background_object_2D_3D) background.setTexture(bGroundInfo);
                }
                else {
                    if (settings.background_object_2D_3D) background.setTexture(bGroundInfo);
                }
                //render scene:
                try {
                    universe.renderScene(frameBuffer);
                }
                catch (IllegalArgumentException ex) {
                    EarthifyLogger.handleError(ex);
                }
                catch (OutOfMemoryError ex) {
                    EarthifyLogger.handleError(ex);
                }
                try {
                    universe.drawWireframe(frameBuffer, variableColor, 3, true);
                } catch (RuntimeException ex) {
                    EarthifyLogger.handleError(ex);
                }
                //
                workerThread.updateWorkerMessage(86);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Add texture 3 to the sun
                Object3D sun = objectPool.sun;
                if (settings.sun_object_enabled) {
                    // Only the sun's base texture is replaced.
                    sun.setTexture(new TextureInfo(textureIDs[3]));
                    //render scene:
                    try {
                        solarsystem.renderScene(frameBuffer);
                    }
                    catch (IllegalArgumentException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    catch (OutOfMemoryError ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    try {
                        solarsystem.drawWireframe(frameBuffer, variableColor, 3, true);
                    } catch (RuntimeException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    try {
                        universe.renderScene(frameBuffer);
                    }
                    catch (IllegalArgumentException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    catch (OutOfMemoryError ex) {
                        EarthifyLogger.handleError(ex);
                    }
                    try {
                        universe.drawWireframe(frameBuffer, variableColor, 3, true);
                    } catch (RuntimeException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                }
                workerThread.updateWorkerMessage(88);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Add texture 3 to the moon
                Object3D moon = objectPool.moon;
                Object3D sun = objectPool.sun;
                if (settings.moon_object_enabled) {
                    // With both bodies enabled, the moon shares the sun's texture data; without
                    // the sun it gets slot 3 directly.
                    if (settings.sun_object_enabled) moon.shareTextureData(sun);
                    else moon.setTexture(new TextureInfo(textureIDs[3]));
                }
                //render scene:
                try {
                    solarsystem.renderScene(frameBuffer);
                }
                catch (IllegalArgumentException ex) {
                    EarthifyLogger.handleError(ex);
                }
                catch (OutOfMemoryError ex) {
                    EarthifyLogger.handleError(ex);
                }
                try {
                    solarsystem.drawWireframe(frameBuffer, variableColor, 3, true);
                } catch (RuntimeException ex) {
                    EarthifyLogger.handleError(ex);
                }
                workerThread.updateWorkerMessage(90);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Build the lens flare
                if (settings.sun_lensflare_enabled) {
                    // The names are passed in slot order 6, 7, 9, 10, 8. Slot 8 comes last.
                    lensFlare.initializeLensFlare(textureManager.getNameByID(textureIDs[6]), textureManager.getNameByID(textureIDs[7]), textureManager.getNameByID(textureIDs[9]), textureManager.getNameByID(textureIDs[10]), textureManager.getNameByID(textureIDs[8]), transparent);
                }
                workerThread.updateWorkerMessage(92);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Initialize
                {
                    // The first physics update assumes 60 FPS, since no frames have been timed
                    // yet.
                    worldTime = objectPool.updatePhysics(camera, touchHandler, camController, animController, locationListener, worldTime, 60f, solarsystem, frameBuffer);
                    {
                        //Time:
                        Calendar calendar = Calendar.getInstance();
                        // Uses the simulated clock unless the shaders are set to real time. Unlike
                        // onDrawFrame, the hour here carries no year fraction.
                        if (!settings.physics_shaders_time_now) calendar.setTimeInMillis(worldTime);
                        float[] time = new float[]{
                                calendar.get(Calendar.HOUR_OF_DAY),//0
                                calendar.get(Calendar.MINUTE),//1
                                calendar.get(Calendar.SECOND),//2
                                calendar.get(Calendar.MILLISECOND)//3
                        };
                        for (GLSLShader shader : shaders) shader.setUniform("time", time);//time
                    }
                }
                workerThread.updateWorkerMessage(94);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                {
                    //Camera settings:
                    shaders[2].setUniform("moonmode", (camController.moonMode) ? 1f : 0f);//moonmode
                    // Points the camera along the Earth's axes (Y negated), then applies the
                    // initial rotations. Each setting is in degrees scaled by 1.5: a setting of 60
                    // turns 90°.
                    Object3D earth = objectPool.earth;
                    camera.setOrientation(earth.getXAxis(), new SimpleVector().calcSub(earth.getYAxis()));
                    camera.rotateZ((float) Math.toRadians(settings.camera_initial_rotation_z * 1.5f));
                    camera.rotateY((float) Math.toRadians(settings.camera_initial_rotation_y * 1.5f));
                    camera.rotateX((float) Math.toRadians(settings.camera_initial_rotation_x * 1.5f));
                    // Saved as the base orientation. onDrawFrame auto-rotates it and, when the
                    // reset option is on, pulls the camera back toward it.
                    camController.cameraMatrix = camera.getBack().cloneMatrix();
                }
                workerThread.updateWorkerMessage(96);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //render scenes:
                try {
                    solarsystem.renderScene(frameBuffer);
                }
                catch (IllegalArgumentException ex) {
                    EarthifyLogger.handleError(ex);
                }
                catch (OutOfMemoryError ex) {
                    EarthifyLogger.handleError(ex);
                }
                try {
                    solarsystem.drawWireframe(frameBuffer, variableColor, 3, true);
                } catch (RuntimeException ex) {
                    EarthifyLogger.handleError(ex);
                }
                //
                try {
                    universe.renderScene(frameBuffer);
                }
                catch (IllegalArgumentException ex) {
                    EarthifyLogger.handleError(ex);
                }
                catch (OutOfMemoryError ex) {
                    EarthifyLogger.handleError(ex);
                }
                try {
                    universe.drawWireframe(frameBuffer, variableColor, 3, true);
                } catch (RuntimeException ex) {
                    EarthifyLogger.handleError(ex);
                }
                workerThread.updateWorkerMessage(98);
            }
        }, ThreadMode.GL_THREAD, true);
        //==============================================================================================================
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                // Compiles every object in both worlds before the worker's final message. The step
                // values passed to updateWorkerMessage rise from 2 here to 100 through the queue.
                solarsystem.compileAllObjects();
                universe.compileAllObjects();
                //
                MemoryHelper.compact();
                workerThread.updateWorkerMessage(100);
            }
        }, ThreadMode.GL_THREAD, true);
    }

    /**
     * Self-repeating worker loop. It clears workerBlocked, sleeps refresh × 3 s, fetches strikes,
     * sleeps refresh × 7 s, then queues itself again; a refresh of 1 gives one update every 10 s.
     * It is queued with false as the last argument, unlike the loading steps.
     */
    public void loadLightningData() {
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Unblock:
                workerThread.workerBlocked = false;
                //Waiting:
                try {
                    Thread.sleep(settings.earth_object_lightning_effect_live_refresh_rate * 3000);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
                //
                lightningManager.updateStrikes();
                try {
                    Thread.sleep(settings.earth_object_lightning_effect_live_refresh_rate * 7000);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
                //Schedule next update:
                workerThread.add(new Runnable() {
                    @Override
                    public void run() {
                        loadLightningData();
                    }
                }, ThreadMode.WORKER_THREAD, false);
            }
        }, ThreadMode.WORKER_THREAD, false);
    }

    /**
     * Self-repeating cloud refresh. It sleeps refresh × 30 min (refresh 2 waits an hour), then
     * sets workerBlocked so onDrawFrame runs GL tasks again, reloads slot 5, reapplies the Earth
     * textures, and queues the next round, whose first action clears the block.
     */
    public void loadLiveClouds(final int maxTex) {
        workerThread.add(new Runnable() {
            @Override
            public void run() {
                //Unblock:
                workerThread.workerBlocked = false;
                //Waiting:
                EarthifyLogger.info("Starting live clouds thread; waiting...");
                try {
                    Thread.sleep(settings.earth_object_clouds_live_refresh_rate * 1800000);
                } catch (InterruptedException ex) {EarthifyLogger.handleError(ex);}
                //Update clouds:
                workerThread.workerBlocked = true;
                EarthifyLogger.info("Waited; loading live clouds");
                // higher = true puts the cloud load and blit at high priority on the queues.
                loadTexture4(true, settings.graphics_texture4_quality, maxTex);
                workerThread.add(new Runnable() {
                    @Override
                    public void run() {
                        //Re-apply earth textures:
                        TextureInfo earthInfo = new TextureInfo(textureIDs[0]);
                        earthInfo.add(textureIDs[1], 2);
                        earthInfo.add(textureIDs[2], 2);
                        // The clouds layer is added only if slot 5 holds an ID, so the layer count
                        // can differ from the one set in loadObjectsAndLensFlare.
                        if (settings.earth_object_clouds_live && settings.earth_object_clouds_enabled && (textureIDs[5] != -1)) {
                            earthInfo.add(textureIDs[5], 2);
                        }
                        if (!settings.graphics_single_earth_texture) {
                            earthInfo.add(textureIDs[11], 2);
                            earthInfo.add(textureIDs[12], 2);
                            earthInfo.add(textureIDs[13], 2);
                            earthInfo.add(textureIDs[14], 2);
                        }
                        objectPool.earth.setTexture(earthInfo);
                        EarthifyLogger.info("Re-applying earth textures");
                        //Reload clouds:
                        loadLiveClouds(maxTex);
                    }
                }, ThreadMode.GL_THREAD, true);
            }
        }, ThreadMode.WORKER_THREAD, false);
    }

    /**
     * Draws a frame in one of three modes. With the worker unblocked: physics, uniforms, universe
     * then solar system, optional render-texture passes, lens flare and brightness. With the
     * worker blocked: one queued GL task and the loading screen. With the stack-trace display on
     * (normalMode false): neither. All three then draw the text overlays and call display() once.
     */
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn before onSurfaceChanged has created or adopted the buffer.
        if (frameBuffer == null || !frameBuffer.isInitialized()) return;
        float timeDifference;
        if (normalMode) {
            if (!workerThread.workerBlocked) {
                //BLIT-Shader and physics:
                if (hasRenderTexture) {
                    // With render textures on, the whole 3D scene goes into
                    // activeRenderTextures[0] at the reduced size and reaches the screen later. A
                    // RuntimeException from setting the target is written to the crash file and
                    // drawing continues.
                    try {
                        frameBuffer.setRenderTarget(activeRenderTextures[0]);
                    } catch (OutOfMemoryError ex) {ex.printStackTrace();}
                    catch (RuntimeException ex2) {EarthifyLoader.writeCrashFile(ex2, context);}
                    frameBuffer.setBlittingShader(shaders[0]);
                }//blit_shader_one
                frameBuffer.clear();//Clear Screen:
                // Seconds since the last frame after the FPS cap is applied. Here it feeds only
                // the FPS overlay.
                timeDifference = fpsCounter.getTimeDifferenceOptimized(maxFps, FPSCounter.MODE_LIMIT_FPS);//FPS limiter
                {
                    //Time:
                    Calendar calendar = Calendar.getInstance();
                    // Physics runs on every Nth solar-system frame: a skipper of 2 updates on
                    // frames 0, 2, 4 and so on. The camera rotations below run every frame.
                    if (solarsystem.getFrameCounter() % settings.physics_update_frame_skipper == 0) {
                        worldTime = objectPool.updatePhysics(camera, touchHandler, camController, animController, locationListener, worldTime, fpsCounter.averageFps, solarsystem, frameBuffer);
                        //Orthonormalize the camera matrix:
                        {
                            // Re-orthonormalizing after each physics update keeps the many small
                            // rotations from skewing the camera matrix.
                            camera.getBack().orthonormalize();
                        }
                    }
                    // (day / days in year) % 1 gives a fraction added to the hour. Day 91 of 365
                    // is 0.249, so 14:xx becomes 14.249. The last day maps to 1 % 1 = 0.
                    float yearFraction = (float) calendar.get(Calendar.DAY_OF_YEAR) / (float) calendar.getActualMaximum(Calendar.DAY_OF_YEAR) % 1f;
                    float[] time = new float[]{
                            ((calendar.get(Calendar.HOUR_OF_DAY)) + yearFraction),//0
                            calendar.get(Calendar.MINUTE),//1
                            calendar.get(Calendar.SECOND),//2
                            calendar.get(Calendar.MILLISECOND)//3
                    };
                    // The same calendar then moves to worldTime to build time2 for the simulated
                    // clock.
                    calendar.setTimeInMillis(worldTime);
                    yearFraction = (float) calendar.get(Calendar.DAY_OF_YEAR) / (float) calendar.getActualMaximum(Calendar.DAY_OF_YEAR) % 1f;
                    float[] time2 = new float[]{
                            ((calendar.get(Calendar.HOUR_OF_DAY)) + yearFraction),//0
                            calendar.get(Calendar.MINUTE),//1
                            calendar.get(Calendar.SECOND),//2
                            calendar.get(Calendar.MILLISECOND)//3
                    };
                    // In real-time mode every shader gets wall-clock time. Otherwise shaders 0–5
                    // (blits, visualizer, halo, burst, text) get wall-clock time and 6–9 (Earth,
                    // moon, sun, background) get the simulated time.
                    for (int d = 0; d < shaders.length; d++) {
                        if (settings.physics_shaders_time_now) shaders[d].setUniform("time", time);//time
                        else {
                            if (d < 6) shaders[d].setUniform("time", time);//time (fixed objects)
                            else shaders[d].setUniform("time", time2);//time (physics objects)
                        }
                    }
                    //Auto launcher rotation-speed:
                    float launcherRotation = camController.getLauncherRotation();
                    //Auto camera rotation:
                    {
                        //Auto rotate the camera matrix:
                        camController.cameraMatrix.rotateX(camController.getAutoRotationX());
                        // The stored base matrix turns by the same auto-rotation as the camera, so
                        // the reset below pulls toward an orientation that keeps rotating.
                        camController.cameraMatrix.rotateY(camController.getAutoRotationY());
                        camController.cameraMatrix.rotateZ(camController.getAutoRotationZ());
                        //Merge the auto rotations and touch rotations:
                        camera.rotateX((camController.touchRotationY *= camController.touchRotationEffect) + camController.getAutoRotationX() + (camController.sensorRotationX *= camController.sensorRotationEffect));//rotation X effect
                        // Each `*=` decays the stored touch or sensor rotation by its effect
                        // factor as it is applied. With effect 0.9, a stored 0.1 rad contributes
                        // 0.09, then 0.081, and so on. Touch Y feeds rotateX and touch X feeds
                        // rotateY.
                        camera.rotateY(camController.getAutoRotationY() + launcherRotation + (camController.touchRotationX *= camController.touchRotationEffect) + (camController.sensorRotationY *= camController.sensorRotationEffect));//rotation Y effect
                        camera.rotateZ(camController.getAutoRotationZ() + (camController.touchRotationZ *= camController.touchRotationEffect) + (camController.sensorRotationZ *= camController.sensorRotationEffect));//rotation Z effect
                        //Reset the camera rotations if not following a location:
                        if (!settings.camera_autorotation_fix_on_location) {
                            // The blend weight is (strength/99)²: 99 snaps back at once, 50 moves
                            // about 25.5% of the way each frame.
                            if (settings.camera_user_rotations_reset) camera.getBack().interpolate(camera.getBack(), camController.cameraMatrix, (((float) settings.camera_user_rotations_reset_strength / 99f)*((float) settings.camera_user_rotations_reset_strength / 99f)));//camera user rotation reset fade out
                        }
                    }
                    //Get world objects:
                    final Object3D earth = objectPool.earth;
                    final Object3D sun = objectPool.sun;
                    final Object3D moon = objectPool.moon;
                    //Update sensor zoom:
                    if ((settings.camera_sensor_type != 0) && settings.camera_sensor_offset_zoom) camController.updateSensorZoom();
                    //Camera type settings:
                    if (camController.moonMode) camera.setPosition(moon.getTransformedCenter());
                    else camera.setPosition(earth.getTransformedCenter());
                    // Distance from the followed body's centre; in moon mode it is scaled by
                    // 0.375, so a distance of 20 becomes 7.5.
                    camera.moveCamera(2, camController.cameraDistance*(camController.moonMode ? 0.375f : 1f));//zoom
                    //Camera offsets:
                    camera.moveCamera(5, camController.offsetX + (camController.touchOffsetX *= camController.touchOffsetEffect) + (camController.sensorOffsetX *=  camController.sensorOffsetEffect));
                    // Offsets decay the same way as the rotations above, added to the fixed
                    // offsets each frame.
                    camera.moveCamera(4, camController.offsetY + (camController.touchOffsetY *= camController.touchOffsetEffect) + (camController.sensorOffsetY *= camController.sensorOffsetEffect));
                    //Background
                    if (!settings.background_object_2D_3D) {
                        //background star map
                        final Texture bground2D = textureManager.getTexture(textureNames[4] + rendererID);
                        // In 2D mode slot 4 is stretched over the whole buffer with transparency
                        // -1 before any 3D pass.
                        frameBuffer.blit(bground2D, 0f, bground2D.getHeight(), 0f, 0f, bground2D.getWidth(), bground2D.getHeight(), frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);
                    }
                    //Scenes:
                    SimpleVector sunPos;
                    // When the sun lives in the universe, it is projected and the flare updated
                    // under universeFov; then the default FOV is restored.
                    if (settings.sun_move_with_background) {
                        //set universe fov:
                        camera.setFOV(universeFov);
                        //sun:
                        sunPos = Interact2D.project3D2D(camera, frameBuffer, sun.getTransformedCenter());
                        //lens flare:
                        if (settings.sun_lensflare_enabled) lensFlare.update(frameBuffer, universe);
                        //Set default camera fov:
                        camera.setFOV(Config.defaultCameraFOV);
                    }
                    else {
                        camera.setFOV(Config.defaultCameraFOV);
                        //sun:
                        sunPos = Interact2D.project3D2D(camera, frameBuffer, sun.getTransformedCenter());
                    }
                    // project3D2D returns null for points it cannot place on screen. Each null
                    // leaves the matching shader values at -1 or the screen-centre defaults below.
                    SimpleVector earth2D = Interact2D.project3D2D(camera, frameBuffer, earth.getTransformedCenter());
                    SimpleVector moon2D = Interact2D.project3D2D(camera, frameBuffer, moon.getTransformedCenter());
                    float earthA = -1f;
                    float moonA = -1f;
                    if (earth2D != null) {
                        if (moon2D != null) {
                            if (sunPos != null) {
                                // A world-space ray through the sun's pixel. Its angle to the
                                // direction of each body's centre measures how far the sun lies
                                // from that body's disc.
                                SimpleVector sunRay = Interact2D.reproject2D3DWS(camera, frameBuffer, (int) sunPos.x, (int) sunPos.y);
                                //Get the correct angle to the center of the earth:
                                {
                                    SimpleVector toCentre = earth.getTransformedCenter();
                                    toCentre.sub(camera.getPosition());
                                    float angle = sunRay.calcAngle(toCentre);
                                    float centreDistance = earth.getTransformedCenter().distance(camera.getPosition());
                                    // The limb angle is the ray's angle minus the disc's angular
                                    // radius asin(r/d). With r = 6.371 and d = 20, asin gives
                                    // 0.324 rad, so a ray 0.424 rad off-centre leaves 0.1 rad.
                                    float limbAngle = angle - (float) Math.asin(6.371f/centreDistance);
                                    float tangentLength = (float) Math.sqrt((centreDistance*centreDistance) - (6.371f*6.371f));
                                    // earthA = r / (r + tan(limb) × tangent length). For the
                                    // example above, tangent = sqrt(400 − 40.59) ≈ 18.96, so
                                    // earthA ≈ 6.371 / (6.371 + 1.90) ≈ 0.77. At the limb it is 1,
                                    // and inside the disc it goes above 1.
                                    earthA = 6.371f/(6.371f + (float) (Math.tan(limbAngle) * tangentLength));
                                }
                                //Get correct angle to the center of the moon:
                                {
                                    SimpleVector toCentre = moon.getTransformedCenter();
                                    toCentre.sub(camera.getPosition());
                                    float angle = sunRay.calcAngle(toCentre);
                                    float centreDistance = moon.getTransformedCenter().distance(camera.getPosition());
                                    // The same limb measure for the moon, with radius 0.5 ×
                                    // moonDiameter in place of 6.371.
                                    float limbAngle = angle - (float) Math.asin((0.5f*objectPool.moonDiameter)/centreDistance);
                                    float tangentLength = (float) Math.sqrt((centreDistance*centreDistance) - (0.5f*objectPool.moonDiameter*0.5f*objectPool.moonDiameter));
                                    moonA = (0.5f*objectPool.moonDiameter)/((0.5f*objectPool.moonDiameter) + (float) (Math.tan(limbAngle) * tangentLength));
                                }
                            }
                        }
                        else if (sunPos != null) {
                            SimpleVector sunRay = Interact2D.reproject2D3DWS(camera, frameBuffer, (int) sunPos.x, (int) sunPos.y);
                            //Get the correct angle to the center of the earth:
                            {
                                SimpleVector toCentre = earth.getTransformedCenter();
                                toCentre.sub(camera.getPosition());
                                float angle = sunRay.calcAngle(toCentre);
                                float centreDistance = earth.getTransformedCenter().distance(camera.getPosition());
                                float limbAngle = angle - (float) Math.asin(6.371f/centreDistance);
                                float tangentLength = (float) Math.sqrt((centreDistance*centreDistance) - (6.371f*6.371f));
                                earthA = 6.371f/(6.371f + (float) (Math.tan(limbAngle) * tangentLength));
                            }
                        }
                        else {
                            // -1 means no measurement, and it keeps the flare invisible below.
                            earthA = -1f;
                            moonA = -1f;
                        }
                    }
                    else {
                        earthA = -1f;
                        moonA = -1f;
                    }
                    // A moon that was not drawn contributes 0: inside the visible range, but
                    // outside the 0.93..1.08 fade band.
                    if (!moon.wasVisible()) moonA = 0f;

                    float[] position;
                    // Screen y is flipped to a bottom-left origin: on a 1920-pixel-high buffer, y
                    // = 400 becomes 1520. A missing body uses the screen centre, and a missing sun
                    // uses -1, -1.
                    if (camController.moonMode) {
                        if (sunPos != null) {
                            if (moon2D != null) position = new float[]{moon2D.x, frameBuffer.getHeight() - moon2D.y, sunPos.x, frameBuffer.getHeight() - sunPos.y};//Moon position
                            else position = new float[]{frameBuffer.getWidth()/2, frameBuffer.getHeight()/2, sunPos.x, frameBuffer.getHeight() - sunPos.y};//moon below screen
                        }
                        else {
                            if (moon2D != null) position = new float[]{moon2D.x, frameBuffer.getHeight() - moon2D.y, -1f, -1f};//Moon position
                            else position = new float[]{frameBuffer.getWidth()/2, frameBuffer.getHeight()/2, -1f, -1f};//No moon position
                        }
                    }
                    else {
                        if (sunPos != null) {
                            if (earth2D != null) position = new float[]{earth2D.x, frameBuffer.getHeight() - earth2D.y, sunPos.x, frameBuffer.getHeight() - sunPos.y};//earth position
                            else position = new float[]{frameBuffer.getWidth()/2, frameBuffer.getHeight()/2, sunPos.x, frameBuffer.getHeight() - sunPos.y};//earth below screen
                        }
                        else {
                            if (earth2D != null) position = new float[]{earth2D.x, frameBuffer.getHeight() - earth2D.y, -1f, -1f};//earth position
                            else position = new float[]{frameBuffer.getWidth()/2, frameBuffer.getHeight()/2, -1f, -1f};//not visible
                        }
                    }
                    // Shaders 0–4 share the same position uniforms.
                    shaders[0].setUniform("position1", position);//position1
                    shaders[1].setUniform("position1", position);//position1
                    shaders[2].setUniform("position1", position);//position1
                    shaders[3].setUniform("position1", position);//position1
                    shaders[4].setUniform("position1", position);//position1
                    //
                    float[] position2;
                    // The moon position plus the two occlusion measures; without a moon projection
                    // the position is -1, -1.
                    if (moon2D != null) position2 = new float[]{moon2D.x, frameBuffer.getHeight() - moon2D.y, earthA, moonA};//moon position
                    else position2 = new float[]{-1f, -1f, earthA, moonA};//no moon position
                    shaders[0].setUniform("position2", position2);//position2
                    shaders[1].setUniform("position2", position2);//position2
                    shaders[2].setUniform("position2", position2);//position2
                    shaders[3].setUniform("position2", position2);//position2
                    shaders[4].setUniform("position2", position2);//position2
                    //
                    boolean holdTouch = touchHandler.firstTouch != 0;
                    // longPress ramps by strength/100 × 0.0333 per frame: at strength 100 it
                    // reaches 1 in about 30 frames and fades at the fading strength once the touch
                    // ends.
                    if (holdTouch) touchHandler.longPress = Math.min(1f, touchHandler.longPress + (((float) settings.camera_touch_longpress_showing_strength/100f) * 0.0333f));
                    else touchHandler.longPress = Math.max(0f, touchHandler.longPress - (((float) settings.camera_touch_longpress_fading_strength/100f) * 0.0333f));
                    // Touch y is flipped like the positions; z carries firstTouch and w the
                    // long-press level.
                    float[] touchPosition = new float[]{touchHandler.firstX, frameBuffer.getHeight() - touchHandler.firstY, touchHandler.firstTouch, touchHandler.longPress};//touch position
                    shaders[9].setUniform("touch", touchPosition);//touch
                    shaders[0].setUniform("touch", touchPosition);//touch
                    shaders[1].setUniform("touch", touchPosition);//touch
                    shaders[2].setUniform("touch", touchPosition);//touch

                    //Lightning data:
                    if (settings.earth_object_lightning_effect_live) {
                        LightningManager.Strike strike = lightningManager.getCurrentStrike();
                        // Strike progress is the lightning frame counter over the configured frame
                        // count. Without a strike all three values are 0.
                        float strikeProgress = (float) lightningManager.getFrameCounter() / settings.earth_object_lightning_effect_live_frames;
                        float[] data;
                        if (strike != null) {
                            data = new float[]{LightningManager.getLongitudeFloat(strike.longitude), LightningManager.getLatitudeFloat(strike.latitude), strikeProgress};
                        }
                        else {
                            data = new float[]{0f, 0f, 0f};
                        }
                        shaders[6].setUniform("lightning", data);//lightning
                    }
                    //Camera settings:
                    if (settings.camera_field_of_view_background_react_visualizer) camera.setFOV((float) ((universeFov)/(1d+ (settings.camera_field_of_view_background_visualizer_strength/100d)*2.4369d*Math.pow(visualizerListener.visualizerScalar - 1d, 3.6924d))));
                    else camera.setFOV(universeFov);
                    //Scene:
                    try {
                        // The background FOV was just set. With the visualizer option on, it is
                        // universeFov / (1 + s/100 × 2.4369 × (scalar − 1)^3.6924), which leaves
                        // it unchanged at scalar 1. Render failures are ignored silently here.
                        universe.renderScene(frameBuffer);
                    }
                    catch (RuntimeException ex) {
                        //temporarily no scene supplied
                    }
                    // Normal drawing or wireframe, chosen by one setting for both worlds;
                    // wireframe uses the configured colour, thickness and dot style.
                    if (settings.renderer_3D_render_mode_wire_normal) {
                        try {
                            universe.draw(frameBuffer);
                        }
                        catch (ArrayIndexOutOfBoundsException ex2) {
                        }
                    } else {
                        //wireframe
                        variableColor.setTo(Color.red(settings.renderer_wireframe_color), Color.green(settings.renderer_wireframe_color), Color.blue(settings.renderer_wireframe_color), 255);
                        try {
                            universe.drawWireframe(frameBuffer, variableColor, settings.renderer_wireframe_thickness, settings.renderer_wireframe_wire_dot);
                        } catch (RuntimeException ex) {//no scene supplied
                            EarthifyLogger.handleError(ex);
                        }
                    }
                    //blit visualizer bars (if needed)
                    if (!visualizerListener.noAudioMode && settings.renderer_blit_music_bars) {
                        // FFT values go to the shader in chunks of the uniform array size. With
                        // 100 values and size 32 there are ceil(100/32) = 4 chunks, and the last
                        // one's entries 100..127 are zeros.
                        float[] audioIndices = new float[3];
                        final float[] audioData = new float[settings.advanced_visualizer_array_size];
                        int blitTimes = (int) Math.ceil(((float) visualizerListener.processedFft.length / settings.advanced_visualizer_array_size));
                        audioIndices[2] = visualizerListener.processedFft.length;
                        frameBuffer.flushBlittingPipeline();
                        for (int chunk = 0; chunk < blitTimes; chunk++) {
                            // Index range of the current chunk plus the total length: chunk 3 of
                            // size 32 covers 96..127, with total 100.
                            audioIndices[0] = (float) (chunk*settings.advanced_visualizer_array_size);
                            audioIndices[1] = (float) (chunk*settings.advanced_visualizer_array_size)+(settings.advanced_visualizer_array_size - 1.0f);
                            //update indices
                            for(int e = 0; e < settings.advanced_visualizer_array_size; e++) {
                                if ((chunk*settings.advanced_visualizer_array_size)+e < visualizerListener.processedFft.length) {
                                    audioData[e] = visualizerListener.processedFft[(chunk*settings.advanced_visualizer_array_size)+e];
                                }
                                else {
                                    audioData[e] = 0.0f;
                                }
                            }
                            //set uniforms:
                            shaders[2].setUniform("moonmode", (camController.moonMode) ? 1f : 0f);//moonmode
                            shaders[2].setUniform("audioindices", audioIndices);//audioindices
                            shaders[2].setFloatArrayUniform("audiodata", audioData);//audiodata
                            //compile shader:
                            frameBuffer.setBlittingShader(shaders[2]);
                            // Each chunk draws the 2×2 white quad over the whole buffer additively
                            // through the visualizer shader, followed by a 1×1 transparent blit.
                            frameBuffer.blit(brightness, 0f, 0f, 0f, 0f, 2f, 2f, frameBuffer.getWidth(), frameBuffer.getHeight(), 0, true);
                            frameBuffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                        }
                        frameBuffer.flushBlittingPipeline();
                    }
                    //Default behavior:
                    frameBuffer.setBlittingShader(null);
                    //set normal camera fov:
                    camera.setFOV(Config.defaultCameraFOV);
                    //Scene:
                    try {
                        // The solar system is drawn after the universe with the default FOV, so it
                        // lands on top. Render failures are ignored silently here as well.
                        solarsystem.renderScene(frameBuffer);
                    }
                    catch (RuntimeException ex) {
                        //temporarily no scene supplied
                    }
                    if (settings.renderer_3D_render_mode_wire_normal) {
                        try {
                            solarsystem.draw(frameBuffer);
                        }
                        catch (ArrayIndexOutOfBoundsException ex2) {
                        }
                    } else {
                        //wireframe:
                        variableColor.setTo(Color.red(settings.renderer_wireframe_color), Color.green(settings.renderer_wireframe_color), Color.blue(settings.renderer_wireframe_color), 255);
                        try {
                            solarsystem.drawWireframe(frameBuffer, variableColor, settings.renderer_wireframe_thickness, settings.renderer_wireframe_wire_dot);
                        } catch (RuntimeException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                    }
                    //Render Textures:
                    if (hasRenderTexture) {
                        //Render the first pass of the BLIT shaders:
                        frameBuffer.display();
                        // The first pass is finished into activeRenderTextures[0]. With two-pass
                        // on, the copy through shader 0 then goes into activeRenderTextures[1]
                        // instead of the screen.
                        frameBuffer.removeRenderTarget();
                        if (settings.renderer_blit_shader_two_pass) {
                            //Activate the RenderTexture for second pass
                            try {
                                frameBuffer.setRenderTarget(activeRenderTextures[1]);
                            } catch (OutOfMemoryError ex) {ex.printStackTrace();}
                        }
                        //Render the RenderTexture on the screen:
                        frameBuffer.setBlittingShader(shaders[0]);//blit_shader_one
                        try {
                            // Source y starts at the texture height with a negative source height,
                            // which flips the render texture vertically while scaling it up to the
                            // full buffer.
                            frameBuffer.blit(activeRenderTextures[0], 0f, activeRenderTextures[0].getHeight(), 0f, 0f, activeRenderTextures[0].getWidth(), -activeRenderTextures[0].getHeight(), frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);//BLIT
                        } catch (OutOfMemoryError ex) {EarthifyLogger.handleError(ex);}
                        if (settings.renderer_blit_shader_two_pass) {
                            //Render second pass before clearing the frameBuffer
                            frameBuffer.display();
                            frameBuffer.removeRenderTarget();
                            //Render the RenderTexture on the screen again (using shader):
                            frameBuffer.setBlittingShader(shaders[1]);
                            try {
                                // The second pass copies activeRenderTextures[1] to the screen
                                // through shader 1, flipped the same way.
                                frameBuffer.blit(activeRenderTextures[1], 0f, activeRenderTextures[1].getHeight(), 0f, 0f, activeRenderTextures[1].getWidth(), -activeRenderTextures[1].getHeight(), frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);//BLIT
                            } catch (OutOfMemoryError ex) {EarthifyLogger.handleError(ex);}
                        }
                        frameBuffer.setBlittingShader(null);
                    }
                    //Lens Flare:
                    if (settings.sun_lensflare_enabled) {
                        // With the flare tied to resolution, it is drawn into the last used render
                        // texture, which is copied to the screen again afterwards.
                        if (hasRenderTexture && settings.sun_lensflare_resolution_affected) {
                            try {
                                try {
                                    //Activate the RenderTexture:
                                    if (settings.renderer_blit_shader_two_pass) frameBuffer.setRenderTarget(activeRenderTextures[1]);
                                    else frameBuffer.setRenderTarget(activeRenderTextures[0]);
                                } catch (OutOfMemoryError ex) {
                                    EarthifyLogger.handleError(ex);
                                }
                            }
                            catch (RuntimeException ex) {
                                EarthifyLogger.handleError(ex);
                            }
                        }
                        // A sun in the solar system gets its flare data here; a sun in the
                        // universe got it before the universe pass.
                        if (!settings.sun_move_with_background) lensFlare.update(frameBuffer, solarsystem);//lens flare rendering data
                        //Only render the lens flare while the sun is not occluded by earth or moon:
                        final boolean visibility;
                        // The flare is drawn only when both measures lie in 0..1.08. The -1
                        // defaults therefore hide it whenever the Earth, or the sun, has no
                        // projection.
                        if ((earthA <= 1.08f) && (earthA >= 0f) && (moonA <= 1.08f) && (moonA >= 0f)) visibility = true;
                        else visibility = false;
                        final float alphaA;
                        // Inside 0.93..1.08 the flare fades linearly: 6.667 × (1.08 − a) gives 1
                        // at 0.93 and 0 at 1.08. When both bodies are in the band, each
                        // contributes half: earthA = moonA = 1.0 gives 0.533.
                        if (!((earthA <= 1.08f) && (earthA >= 0.93f))) {
                            if (!((moonA <= 1.08f) && (moonA >= 0.93f))) alphaA = 1f;
                            else alphaA = 6.6666665f* (1.08f - moonA);
                        }
                        else {
                            if (!((moonA <= 1.08f) && (moonA >= 0.93f))) alphaA = 6.6666665f*(1.08f - earthA);
                            else alphaA = (3.3333333f*(1.08f - earthA)) + (3.3333333f*(1.08f - moonA));
                        }
                        // flareAlpha = (a² + a) / 2 eases the fade: a = 1 gives 1, a = 0.5 gives
                        // 0.375.
                        final float flareAlpha = (0.5f * ((alphaA * alphaA) + alphaA));
                        //dot based data
                        double sunAngle = camera.getDirection().calcAngle(new SimpleVector(0f, 0f, 0f).calcSub(camera.getPosition()));
                        // The angle between the view direction and the direction to the origin,
                        // mapped to 1 when facing it and 0 when facing away.
                        final float sunFacing = 1f - (float) (sunAngle / Math.PI);
                        //Update lens flare
                        lensFlare.setBurstScale((settings.sun_object_enable_burst_shader) ? (visualizerListener.lensFlareScalar) : (visualizerListener.lensFlareScalar*flareAlpha));
                        // With the burst shader on, the burst scale follows the visualizer alone;
                        // otherwise flareAlpha also scales it.
                        lensFlare.setBurstTransparency(visualizerListener.LENS_FLARE_DEFAULT_BURST_SIZE *12f*flareAlpha);
                        lensFlare.setGlobalTransparency(6.0f*flareAlpha*sunFacing);
                        // Halo scale shrinks with the square root of zoom: zoomScale × sensorZoom
                        // = 6 gives sqrt(4) = 2, halving it.
                        lensFlare.setGlobalScale((flareAlpha*visualizerListener.LENS_FLARE_DEFAULT_SIZE)/(float) Math.sqrt((camController.zoomScale*camController.sensorZoom)/1.5f));
                        //Render lens flare
                        if (visibility) {
                            // Visibility implies earthA ≥ 0, which is set only when the Earth was
                            // projected, so earth2D is non-null here.
                            lensFlare.render(frameBuffer, earth2D.x, earth2D.y, 1.0f);
                        }
                        // Removes the render target and copies it to the screen unscaled in
                        // orientation, flipped as in the passes above.
                        if (hasRenderTexture && settings.sun_lensflare_resolution_affected) {
                            if (settings.renderer_blit_shader_two_pass) {
                                //Deactivate the RenderTexture
                                frameBuffer.removeRenderTarget();
                                //Render the RenderTexture on the screen
                                frameBuffer.blit(activeRenderTextures[1], 0f, activeRenderTextures[1].getHeight(), 0f, 0f, activeRenderTextures[1].getWidth(), -activeRenderTextures[1].getHeight(), frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);//BLIT
                            }
                            else {
                                //Deactivate the RenderTexture
                                frameBuffer.removeRenderTarget();
                                //Render the RenderTexture on the screen
                                frameBuffer.blit(activeRenderTextures[0], 0f, activeRenderTextures[0].getHeight(), 0f, 0f, activeRenderTextures[0].getWidth(), -activeRenderTextures[0].getHeight(), frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);//BLIT
                            }
                        }
                    }
                    //Enable Brightness:
                    if (settings.renderer_brightifier_enabled) frameBuffer.blit(brightness, 0f, 2f, 0f, 0f, 2f, 2f, frameBuffer.getWidth(), frameBuffer.getHeight(), settings.renderer_brightifier_strength, true, variableColor);
                }
            }
            else {
                //Run first HTR method:
                if (glThreadRunnables.size() != 0) {
                    // Runs only the oldest queued GL task per frame, so loading spreads over
                    // frames while the loading screen redraws.
                    try {
                        try {
                            glThreadRunnables.remove(0).run();
                        } catch (RuntimeException ex) {
                            // In debug mode a failing task writes its stack trace to the debug log
                            // and turns it into glyph rows; normalMode then stops rendering and
                            // loading. Outside debug mode it is rethrown. A NullPointerException,
                            // including a rethrown one, is dropped by the outer catch.
                            if (settings.advanced_debug) {
                                final String trace = Log.getStackTraceString(ex);
                                EarthifyLogger.debug(trace, context);
                                errorData = CharacterData.parseStackTraceStringToCharData(trace, frameBuffer.getWidth());
                                normalMode = false;
                            } else throw ex;
                        }
                    } catch (NullPointerException ignore) {
                    }
                }
                //Clear Screen:
                try {
                    // A NullPointerException while clearing is logged and the frame ends without
                    // overlays or display().
                    frameBuffer.clear();
                }
                catch (NullPointerException ex) {
                    EarthifyLogger.handleError(ex);
                    return;
                }
                //Preload loading screen:
                if (settings.renderer_blit_simple_loading_screen) {
                    // Simple mode: a black screen with a grey bar as wide as lastPercentage of the
                    // buffer width.
                    variableColor.setTo(0, 0, 0, 255);
                    frameBuffer.clear(variableColor);
                    variableColor.setTo(123, 123, 123, 255);
                    //Progress bar:
                    frameBuffer.blit(brightness, 0f, 0f, 0f, 0f, 2f, 2f, (workerThread.lastPercentage*frameBuffer.getWidth())/100, frameBuffer.getHeight(), -1, false, variableColor);
                }
                else {
                    variableColor.setTo(0, 0, 0, 255);
                    frameBuffer.clear(variableColor);
                    variableColor.setTo(255, 255, 255, 255);
                    //Loading Label:
                    {
                        // The font size makes the "LOADING" label span the width. With width 1080
                        // and a label 72 units wide, the size is 15 and the offset 540 − 540 = 0;
                        // integer division can leave a small margin.
                        final int loadingFontSize = frameBuffer.getWidth()/CharacterData.width(CharacterData.LOADING);
                        final int offset = (frameBuffer.getWidth()/2) - (((CharacterData.width(CharacterData.LOADING)*loadingFontSize)/2));
                        // On a 1920-pixel-high buffer at size 15, the label sits at 1920 − 10 −
                        // 240 = 1670 and the worker message below it at 1790.
                        CharacterData.blitText(CharacterData.LOADING, frameBuffer, brightness, transparent, shaders[5], settings, offset, (frameBuffer.getHeight() - 10) - (loadingFontSize*8) - (loadingFontSize*8), loadingFontSize, variableColor, false, 0L, 0, false);
                        //Progress string:
                        final int messageOffset = (frameBuffer.getWidth()/2) - (((CharacterData.width(workerThread.workerMessage)*loadingFontSize)/2));
                        CharacterData.blitText(workerThread.workerMessage, frameBuffer, brightness, transparent, shaders[5], settings, messageOffset, (frameBuffer.getHeight() - 10) - (loadingFontSize*8), loadingFontSize, variableColor, false, 0L, 0, false);
                        //Logger Label:
                        {
                            final int startYOffset = (frameBuffer.getHeight() - 10) - (loadingFontSize*8) - (loadingFontSize*8);
                            // Log rows are 27 pixels apart from y = 27, so a start of 1670 allows
                            // 1670/27 − 1 = 60 rows and the newest 60 entries are drawn.
                            final int maxLines = (startYOffset/27) - 1;
                            final int items = EarthifyLogger.logItems.size();
                            int yOffset = 27;
                            for (int i = Math.max(0, items-maxLines); i < items; i++) {
                                LoggerItem item = null;
                                // The log can change while this loop reads it, so a missing or
                                // failed entry is drawn as an empty INFO line.
                                if (EarthifyLogger.logItems.size() > i) {
                                    item = new LoggerItem(LoggerItem.INFO, "");
                                    try {
                                        item = EarthifyLogger.logItems.get(i);
                                    }
                                    catch (IndexOutOfBoundsException ex) {
                                        EarthifyLogger.handleError(ex);
                                    }
                                }
                                else {
                                    item = new LoggerItem(LoggerItem.INFO, "");
                                }
                                if (item != null) {
                                    switch (item.level) {
                                        case LoggerItem.WARN:
                                            variableColor.setTo(237, 210, 3, 255);
                                            break;
                                        case LoggerItem.ERROR:
                                            variableColor.setTo(201, 18, 18, 255);
                                            break;
                                        case LoggerItem.DEBUG:
                                            variableColor.setTo(255, 255, 255, 255);
                                            break;
                                        default:
                                            variableColor.setTo(33, 195, 15, 255);
                                            break;
                                    }
                                    // Outside debug mode each log colour is dimmed to 12.3%: green
                                    // (33, 195, 15) becomes (4, 23, 1).
                                    if (!settings.advanced_debug) variableColor.setTo((int) (variableColor.getRed() * 0.123f), (int) (variableColor.getGreen() * 0.123f), (int) (variableColor.getBlue() * 0.123f), 255);
                                    boolean[][][] loggerLabel = CharacterData.parseStringToCharData((item.message.toUpperCase()) + (" "), false);
                                    CharacterData.blitText(loggerLabel, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 3, variableColor, false, items, (i > maxLines) ? (-items+i) : i, true);
                                    yOffset += 27;
                                }
                            }
                        }
                    }
                    //Progress:
                    variableColor.setTo(255, 255, 255, 255);
                    // A 10-pixel white bar along the bottom, lastPercentage of the width long.
                    float progPoint = (workerThread.lastPercentage / 100f);
                    try {
                        try {
                            frameBuffer.blit(brightness, 0f, 0f, 0f, frameBuffer.getHeight() - 10, 2f, 2f, (progPoint * frameBuffer.getWidth()), 10, -1, false, variableColor);
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                    } catch (NullPointerException ex) {
                        EarthifyLogger.handleError(ex);
                    }

                    // The loading image goes through the progress shader; a failed lookup falls
                    // back to the dummy texture.
                    if (loadingTextureIDs[0] != -1) {
                        //Progress image:
                        frameBuffer.flushBlittingPipeline();
                        Texture progBit;
                        try {
                            progBit = textureManager.getTextureByID(loadingTextureIDs[0]);
                        } catch (RuntimeException rt) {
                            EarthifyLogger.handleError(rt);
                            progBit = textureManager.getDummyTexture();
                        }
                        //Set shader values:
                        loadingShaders[0].setUniform("progress", progPoint);//progress
                        frameBuffer.setBlittingShader(loadingShaders[0]);
                        try {
                            try {
                                // The image is a square of side min(height − 10 − 16 × fontSize,
                                // width), centred horizontally at the top. For 1080×1920 at size
                                // 15 the side is min(1670, 1080) = 1080.
                                frameBuffer.blit(progBit, 0f, 0f, frameBuffer.getWidth() / 2 - Math.min(frameBuffer.getHeight() - 10 - (((frameBuffer.getWidth() / CharacterData.width(CharacterData.LOADING)) * 8)) - ((((frameBuffer.getWidth() / CharacterData.width(CharacterData.LOADING)) * 8))), frameBuffer.getWidth()) / 2, 0f, progBit.getWidth(), progBit.getHeight(), Math.min(frameBuffer.getHeight() - 10 - (((frameBuffer.getWidth() / CharacterData.width(CharacterData.LOADING)) * 8)) - (((frameBuffer.getWidth() / CharacterData.width(CharacterData.LOADING)) * 8)), frameBuffer.getWidth()), Math.min(frameBuffer.getHeight() - 10 - (((frameBuffer.getWidth() / CharacterData.width(CharacterData.LOADING)) * 8)) - (((frameBuffer.getWidth() / CharacterData.width(CharacterData.LOADING)) * 8)), frameBuffer.getWidth()), 0, false);
                                frameBuffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                EarthifyLogger.handleError(ex);
                            }
                        } catch (NullPointerException ex) {
                            EarthifyLogger.handleError(ex);
                        }
                        frameBuffer.setBlittingShader(null);//Reset blittingShader
                    }
                }
                // About 1/60 s, so the FPS overlay reads roughly 60 while loading or showing the
                // error text.
                timeDifference = 0.01666f;
            }
        }
        else timeDifference = 0.01666f;
        boolean[][][] characterData;
        if (settings.renderer_blit_text_time) {
            // When the time option is on, the current time in "HH:mm" replaces the configured
            // text, re-parsed every frame.
            characterData = CharacterData.parseStringToCharData(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()), true);
        }
        else characterData = this.characterData;
        //Text characters:
        RGBColor color = variableColor;
        variableColor.setTo(255, 255, 255, 255);
        // Sized to fill the width and centred horizontally, the same way as the loading label.
        int fontSize = frameBuffer.getWidth()/CharacterData.width(characterData);
        int xOffset = (frameBuffer.getWidth()/2) - (((CharacterData.width(characterData)*fontSize)/2));
        int yOffset;
        // The text block is treated as fontSize × 8 pixels tall: 0 top, 1 and any unknown value a
        // quarter down, 2 centred, 3 three quarters down, 4 bottom.
        switch (settings.renderer_blit_text_position) {
            case 0:
                yOffset = 0;
                break;
            case 2:
                yOffset = (frameBuffer.getHeight() / 2) - (fontSize * 4);
                break;
            case 3:
                yOffset = ((frameBuffer.getHeight() * 3) / 4) - (fontSize * 4);
                break;
            case 4:
                yOffset = (frameBuffer.getHeight()) - (fontSize * 8);
                break;
            default:
            case 1:
                yOffset = (frameBuffer.getHeight()/4) - (fontSize*4);
                break;
        }
        CharacterData.blitText(characterData, frameBuffer, brightness, transparent, shaders[5], settings, xOffset, yOffset, fontSize, color, false, 0L, 0, false);
        // Info rows start below the status bar. Each row of size-3 text advances
        // (CharacterData.height() + 1) × 4 pixels; debug rows of size 2 advance × 3.
        yOffset = statusBarPixels;
        if (settings.physics_show_timestamp) {
            //Set color:
            variableColor.setTo(Color.red(settings.physics_timestamp_color), Color.green(settings.physics_timestamp_color), Color.blue(settings.physics_timestamp_color), Color.alpha(settings.physics_timestamp_color));
            //Render text:
            Date date = new Date(worldTime);
            // Shows the simulated worldTime, not the wall clock.
            Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
            {
                String dateString = formatter.format(date);
                boolean[][][] datedTimestamp = CharacterData.parseStringToCharData(dateString, true);
                CharacterData.blitText(datedTimestamp, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 3, color, false, 0L, 0, false);
            }
            //Process physics variables:
            yOffset += (CharacterData.height() + 1) * 4;
        }
        if (settings.renderer_location_show || settings.renderer_location_show_animation) {
            //Get area:
            int sizeFactor = 0;
            //Set color:
            variableColor.setTo(Color.red(settings.renderer_location_color), Color.green(settings.renderer_location_color), Color.blue(settings.renderer_location_color), Color.alpha(settings.renderer_location_color));
            //Render text:
            if (settings.renderer_location_show) {
                String locationString;
                // Before loading finishes, or while a cloud refresh blocks the worker, a
                // placeholder is shown.
                if (workerThread.workerBlocked) locationString = "- - -";
                else {
                    if (camController.moonMode) locationString = "MOON";
                    else {
                        SimpleVector viewRay;
                        // The adjusted ray points from the camera to the Earth's centre; the
                        // simple ray is the camera direction.
                        if (settings.renderer_location_adjusted_ray) {
                            //adjusted ray:
                            viewRay = new SimpleVector(objectPool.earth.getTransformedCenter());
                            viewRay.sub(camera.getPosition());
                            viewRay.normalize();
                        }
                        else {
                            //simple ray:
                            viewRay = new SimpleVector(camera.getDirection());
                        }
                        SimpleVector axisComponent = new SimpleVector(objectPool.earth.getYAxis());
                        // Removes the component of the ray along the Earth's Y axis, (a·v / |a|²)
                        // a, leaving its projection onto the equatorial plane.
                        axisComponent.scalarMul(axisComponent.calcDot(viewRay) / axisComponent.length() / axisComponent.length());
                        viewRay.sub(axisComponent);
                        float vertical;
                        float horizontal;
                        if (settings.renderer_location_high_precision) {
                            // vertical is the angle to the Earth's Y axis over π, from 0 to 1.
                            // horizontal is the angle to X over 2π plus 0.5, wrapped into 0..1 and
                            // mirrored when the angle to Z exceeds 90°, so both sides of the X
                            // axis map apart. An angle of 0 to X gives 0.5.
                            vertical = (float) (camera.getDirection().calcAngle(objectPool.earth.getYAxis()) / Math.PI);
                            if ((viewRay.calcAngle(objectPool.earth.getZAxis()) / Math.PI / 2d) > 0.25d) horizontal = 1f - (float) ((viewRay.calcAngle(objectPool.earth.getXAxis()) / Math.PI / 2d + 0.5d) % 1d);
                            else horizontal = (float) ((viewRay.calcAngle(objectPool.earth.getXAxis()) / Math.PI / 2d + 0.5d) % 1d);
                        }
                        else {
                            vertical = (float) (camera.getDirection().calcAngleFast(objectPool.earth.getYAxis()) / Math.PI);
                            if ((viewRay.calcAngleFast(objectPool.earth.getZAxis()) / Math.PI / 2d) > 0.25d) horizontal = 1f - (float) ((viewRay.calcAngleFast(objectPool.earth.getXAxis()) / Math.PI / 2d + 0.5d) % 1d);
                            else horizontal = (float) ((viewRay.calcAngleFast(objectPool.earth.getXAxis()) / Math.PI / 2d + 0.5d) % 1d);
                        }
                        // The nearest LocationData entry to (horizontal, vertical) names the
                        // location.
                        locationString = LocationData.formatString(LocationData.findClosest(horizontal, vertical).name());
                    }
                }
                boolean[][][] locationText = CharacterData.parseStringToCharData(locationString, true);
                // Records the text width so the animation label can follow it at 3 + width × 3.
                sizeFactor = CharacterData.width(locationText);
                CharacterData.blitText(locationText, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 3, color, false, 0L, 0, false);
            }
            //Render area animation:
            if (settings.renderer_location_show_animation) {
                String animationString;
                // The animation target shows only when animation is on, loading is done and the
                // camera is not in moon mode.
                if (!settings.camera_animation_enabled || workerThread.workerBlocked || camController.moonMode) animationString = " - - -";
                else animationString = " " + (LocationData.formatString(animController.currentLocation.name()));
                if (settings.renderer_location_show) animationString = "(" + animationString + ")";
                // Drawn at three quarters of the location colour: a channel of 200 becomes 150.
                variableColor.setTo((Color.red(settings.renderer_location_color)*3)/4, (Color.green(settings.renderer_location_color)*3)/4, (Color.blue(settings.renderer_location_color)*3)/4, Color.alpha(settings.renderer_location_color));
                boolean[][][] animationText = CharacterData.parseStringToCharData(animationString, true);
                CharacterData.blitText(animationText, frameBuffer, brightness, transparent, shaders[5], settings, 3 + (sizeFactor*3), yOffset, 3, color, false, 0L, 0, false);
            }
            //Process physics variables:
            yOffset += (CharacterData.height() + 1) * 4;
        }
        if (settings.renderer_show_fps_counter) {
            //Set color:
            variableColor.setTo(Color.red(settings.renderer_fps_counter_color), Color.green(settings.renderer_fps_counter_color), Color.blue(settings.renderer_fps_counter_color), Color.alpha(settings.renderer_fps_counter_color));
            //FPS:
            {
                // %06.3f pads to six characters: a 0.2 s frame shows "05.000", and a 0.02 s frame
                // "50.000". The bracketed value is the running average.
                String fpsString = "FPS: " + String.format(Locale.US, "%06.3f", 1f / timeDifference) + " (" + String.format(Locale.US, "%06.3f", fpsCounter.averageFps) + ")";
                boolean[][][] fps = CharacterData.parseStringToCharData(fpsString, true);
                CharacterData.blitText(fps, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 3, color, false, 0L, 0, false);
            }
            //MS:
            {
                String msString = "MS: " + String.format(Locale.US, "%06.3f", timeDifference*1000f) + " (" + String.format(Locale.US, "%06.3f", (1000f / fpsCounter.averageFps)) + ")";
                boolean[][][] ms = CharacterData.parseStringToCharData(msString, true);
                CharacterData.blitText(ms, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset + ((CharacterData.height() + 1) * 4), 3, color, false, 0L, 0, false);
            }
            //Process fps variables (two lines):
            yOffset += ((CharacterData.height() + 1) * 4) * 2;
        }
        //DEBUG data:
        if (settings.advanced_debug) {
            if (settings.advanced_debug_logging) {
                //collect data:
                int MAX_TEXTURE_SIZE_ARRAY[] = new int[1];
                // Queried from GL on every frame while debug logging is on.
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE_ARRAY, 0);
                //Blit text:
                {
                    String sizeString = "MAX. TEX. SIZE: " + String.format(Locale.US, "%d", MAX_TEXTURE_SIZE_ARRAY[0]);
                    boolean[][][] sizeFont = CharacterData.parseStringToCharData(sizeString, true);
                    CharacterData.blitText(sizeFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                }
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 3;
                //collect data:
                int GL_MAX_VERTEX_UNIFORM_VECTORS[] = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, GL_MAX_VERTEX_UNIFORM_VECTORS, 0);
                //Blit text:
                {
                    String vecString = "MAX. VERT. UNI. VEC.: " + String.format(Locale.US, "%d", GL_MAX_VERTEX_UNIFORM_VECTORS[0]);
                    boolean[][][] vecFont = CharacterData.parseStringToCharData(vecString, true);
                    CharacterData.blitText(vecFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                }
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 3;
                //collect data:
                int GL_MAX_FRAGMENT_UNIFORM_VECTORS[] = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, GL_MAX_FRAGMENT_UNIFORM_VECTORS, 0);
                //Blit text:
                {
                    String vecString = "MAX. FRAG. UNI. VEC.: " + String.format(Locale.US, "%d", GL_MAX_FRAGMENT_UNIFORM_VECTORS[0]);
                    boolean[][][] vecFont = CharacterData.parseStringToCharData(vecString, true);
                    CharacterData.blitText(vecFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                }
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 3;
                //collect data:
                int GL_MAX_VARYING_VECTORS[] = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_VARYING_VECTORS, GL_MAX_VARYING_VECTORS, 0);
                //Blit text:
                {
                    String vecString = "MAX. VAR. VEC.: " + String.format(Locale.US, "%d", GL_MAX_VARYING_VECTORS[0]);
                    boolean[][][] vecFont = CharacterData.parseStringToCharData(vecString, true);
                    CharacterData.blitText(vecFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                }
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 3;
                //collect data:
                int GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS[] = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, 0);
                //Blit text:
                {
                    String vecString = "MAX. VERT. TEX.: " + String.format(Locale.US, "%d", GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS[0]);
                    boolean[][][] vecFont = CharacterData.parseStringToCharData(vecString, true);
                    CharacterData.blitText(vecFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                }
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 3;
                //Blit text:
                {
                    String resolutionString = "FB: " + String.format(Locale.US, "%d", frameBuffer.getWidth()) + ("X") + String.format(Locale.US, "%d", frameBuffer.getHeight());
                    boolean[][][] resFont = CharacterData.parseStringToCharData(resolutionString, true);
                    CharacterData.blitText(resFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                }
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 3;
                //Blit text:
                if (renderTexture1A != null) {
                    String resolutionString = "RT1A: " + String.format(Locale.US, "%d", renderTexture1A.getWidth()) + ("X") + String.format(Locale.US, "%d", renderTexture1A.getHeight());
                    boolean[][][] resFont = CharacterData.parseStringToCharData(resolutionString, true);
                    CharacterData.blitText(resFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                    //Process debug variables:
                    yOffset += (CharacterData.height() + 1) * 3;
                }
                //Blit text:
                if (renderTexture2A != null) {
                    String resolutionString = "RT2A: " + String.format(Locale.US, "%d", renderTexture2A.getWidth()) + ("X") + String.format(Locale.US, "%d", renderTexture2A.getHeight());
                    boolean[][][] resFont = CharacterData.parseStringToCharData(resolutionString, true);
                    CharacterData.blitText(resFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                    //Process debug variables:
                    yOffset += (CharacterData.height() + 1) * 3;
                }
                //Blit text:
                if (renderTexture1B != null) {
                    String resolutionString = "RT1B: " + String.format(Locale.US, "%d", renderTexture1B.getWidth()) + ("X") + String.format(Locale.US, "%d", renderTexture1B.getHeight());
                    boolean[][][] resFont = CharacterData.parseStringToCharData(resolutionString, true);
                    CharacterData.blitText(resFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                    //Process debug variables:
                    yOffset += (CharacterData.height() + 1) * 3;
                }
                //Blit text:
                if (renderTexture2B != null) {
                    String resolutionString = "RT2B: " + String.format(Locale.US, "%d", renderTexture2B.getWidth()) + ("X") + String.format(Locale.US, "%d", renderTexture2B.getHeight());
                    boolean[][][] resFont = CharacterData.parseStringToCharData(resolutionString, true);
                    CharacterData.blitText(resFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                    //Process debug variables:
                    yOffset += (CharacterData.height() + 1) * 3;
                }
                //Process debug variables:
                for (int i = 0; i < textureIDs.length; i++) {
                    // Each loaded slot is listed by index and size. A failed lookup shows the 2×2
                    // brightness texture's size instead.
                    if (textureIDs[i] != -1) {
                        Texture debugTexture;
                        try {
                            debugTexture = textureManager.getTextureByID(textureIDs[i]);
                        } catch (RuntimeException ex) {
                            debugTexture = brightness;
                        }
                        //
                        String resolutionString = "TEX" + String.format(Locale.US, "%d", i) + ": " + String.format(Locale.US, "%d", debugTexture.getWidth()) + ("X") + String.format(Locale.US, "%d", debugTexture.getHeight());
                        boolean[][][] resFont = CharacterData.parseStringToCharData(resolutionString, true);
                        CharacterData.blitText(resFont, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 2, color, false, 0L, 0, false);
                        //Process debug variables:
                        yOffset += (CharacterData.height() + 1) * 3;
                    }
                }
            }
            //Set color:
            variableColor.setTo(255, 255, 0, 255);
            //Blit text:
            for (boolean[][][] errorLine : errorData) {
                // Rows of the parsed stack trace; the array is empty unless a GL step failed in
                // debug mode.
                CharacterData.blitText(errorLine, frameBuffer, brightness, transparent, shaders[5], settings, 3, yOffset, 3, color, false, 0L, 0, false);
                //Process debug variables:
                yOffset += (CharacterData.height() + 1) * 4;
            }
            variableColor.setTo(255, 255, 255, 255);
        }
        // The single display() for the frame, showing all passes and overlays together.
        frameBuffer.display();
    }

    /**
     * Stops the visualizer, sensors and worker. The resume path of onSurfaceChanged restarts each
     * of them.
     */
    public void pauseRelease() {
        //Pause visualizer:
        if (visualizer != null) visualizer.setEnabled(false);
        //Pause sensor handler:
        sensorHandler.stop();
        //Pause worker:
        workerThread.pauseWorker();
    }

    /**
     * Stops the worker for good, releases the visualizer and location updates, and unloads every
     * texture whose name ends with rendererID. The buffer is freed and dropped only when
     * enableMemoryWarnings is true; otherwise it stays allocated and referenced by this object.
     */
    public void destroyRelease(final boolean enableMemoryWarnings) {
        System.out.println("Art-Of-Earthify-Renderer Terminating...");
        //Terminate multi-threading threads:
        workerThread.pauseWorker();
        workerThread.terminate();
        //Release visualizer and location updates:
        if (visualizer != null) visualizer.release();
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        // Iterates a copy of the names, because removeAndUnload changes the manager's own set
        // during the loop.
        Iterator<String> names = new HashSet<>(textureManager.getNames()).iterator();
        String name;
        while (names.hasNext()) {
            name = names.next();
            // The rendererID suffix marks textures created by this instance; textures of other
            // instances are left alone.
            if (name.endsWith(String.valueOf(rendererID))) {
                if (textureManager.containsTexture(name)) {
                    //Unload texture:
                    try {
                        textureManager.removeAndUnload(name, frameBuffer);
                    } catch (NullPointerException ex) {
                        EarthifyLogger.handleError(ex);
                    }
                }
            }
        }
        //Destroy framebuffer:
        if (enableMemoryWarnings) {
            try {
                frameBuffer.freeMemory();
                frameBuffer.flush();
                frameBuffer.dispose();
            } catch (NullPointerException ex) {//frameBuffer = null
                EarthifyLogger.handleError(ex);
            }
            frameBuffer = null;
        }
    }

    /**
     * Stores a boolean preference and deletes the cached shaders, so they are rebuilt with the new
     * setting on the next start. Keys containing "graphics" or "texture" also delete the cached
     * ETC1 textures. The shader compile step uses this before restarting.
     */
    public void changeSetting(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
        //Restart:
        EarthifyLoader.deleteShaders(true, context);
        if (key.contains("graphics") || key.contains("texture")) {
            EarthifyLoader.deleteETC1Textures(context);
        }
    }
}
