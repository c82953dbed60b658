/*
 * Builds the GLSL vertex and fragment sources for the renderer and pairs them into jPCT GLSLShader
 * objects. Each create...Shader factory calls one vertex loader and one fragment loader. Each
 * loader starts from a fresh header made by createPreProcessorCode, which turns the current
 * Settings into #define lines and pads them to a multiple of 100 lines. The loader then appends
 * shader text from the first source that returns non-null text: a file named with the _opt
 * postfix, then a file with the plain name, then a bundled raw resource. The combined text goes
 * through postProcessShader, which rewrites precision qualifiers, can turn const declarations into
 * macros, and ports the code to GLES 3 syntax when settings.uses_egl3 is set. No state is kept
 * between calls, so every result depends only on the Settings passed in, the files and resources
 * found, and the platform API level.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import com.fenvatix.artofearthify.R;
import com.threed.jpct.GLSLShader;

import java.util.Locale;

/**
 * A class containing constants and functions relating to the Earthify shader.
 */

public class EarthifyShader {

    // Default shader filenames
    public static final String SHADER_EARTH_FILENAME_VERTEX = "earth_vertex";
    /**
     * Base name tried by createEarthFragmentShader, first as earth_fragment_opt and then as
     * earth_fragment, before it falls back to the bundled default resource.
     */
    public static final String SHADER_EARTH_FILENAME_FRAGMENT = "earth_fragment";
    /**
     * Looked up by createMoonVertexShader in the same two-file order. The fragment member of the
     * pair is searched for separately, so one of the two files can be overridden without the
     * other.
     */
    public static final String SHADER_MOON_FILENAME_VERTEX = "moon_vertex";
    public static final String SHADER_MOON_FILENAME_FRAGMENT = "moon_fragment";
    /**
     * Read by createSunVertexShader; a file of this name is used only when sun_vertex_opt yields
     * nothing.
     */
    public static final String SHADER_SUN_FILENAME_VERTEX = "sun_vertex";
    public static final String SHADER_SUN_FILENAME_FRAGMENT = "sun_fragment";
    /**
     * Background vertex base name; the background fragment source is resolved separately through
     * the name below it.
     */
    public static final String SHADER_BACKGROUND_FILENAME_VERTEX = "background_vertex";
    public static final String SHADER_BACKGROUND_FILENAME_FRAGMENT = "background_fragment";
    /**
     * Burst effect base name, tried with and without the _opt postfix before the raw resource
     * shader_vertex_burst_default.
     */
    public static final String SHADER_BURST_FILENAME_VERTEX = "burst_vertex";
    public static final String SHADER_BURST_FILENAME_FRAGMENT = "burst_fragment";
    /**
     * Halo base name, handled by createHaloVertexShader in the same fallback order as every other
     * loader.
     */
    public static final String SHADER_HALO_FILENAME_VERTEX = "halo_vertex";
    public static final String SHADER_HALO_FILENAME_FRAGMENT = "halo_fragment";
    /**
     * Visualizer base name; the visualizer code also receives VISUALIZER_ARRAY_SIZE from the
     * shared header.
     */
    public static final String SHADER_VISUALIZER_FILENAME_VERTEX = "visualizer_vertex";
    public static final String SHADER_VISUALIZER_FILENAME_FRAGMENT = "visualizer_fragment";
    /**
     * Text renderer base name, resolved by createTextVertexShader.
     */
    public static final String SHADER_TEXT_FILENAME_VERTEX = "text_vertex";
    public static final String SHADER_TEXT_FILENAME_FRAGMENT = "text_fragment";
    /**
     * Blit passes one and two have their own file names, but when neither file exists both fall
     * back to the same raw resources, shader_vertex_blit_default and shader_fragment_blit_default.
     */
    public static final String SHADER_BLIT1_FILENAME_VERTEX = "blit1_vertex";
    public static final String SHADER_BLIT1_FILENAME_FRAGMENT = "blit1_fragment";
    /**
     * createBlitTwoShader, like createBlitOneShader, checks both sources for null before building
     * its GLSLShader. The other factories pass their strings on without that check.
     */
    public static final String SHADER_BLIT2_FILENAME_VERTEX = "blit2_vertex";
    public static final String SHADER_BLIT2_FILENAME_FRAGMENT = "blit2_fragment";

    // The uniform name in the shader for shader time
    public static final String SHADER_UNIFORM_TIME = "time";

    // The uniform name in the shader for the audio data
    public static final String SHADER_UNIFORM_AUDIO_DATA = "audiodata";
    
    // The uniform name in the shader for the count
    public static final String SHADER_UNIFORM_COUNT = "count";
    
    // The uniform name in the shader for specifying zoom level
    public static final String SHADER_UNIFORM_ZOOM = "zoom";

    // The uniform name in the shader for specifying transparency
    public static final String SHADER_UNIFORM_TRANSPARENCY = "transparency";

    // The uniform name in the shader for specifying touch input
    public static final String SHADER_UNIFORM_TOUCH = "touch";

    // The uniform name in the shader for specifying screen resolution
    public static final String SHADER_UNIFORM_RESOLUTION = "resolution";

    // The uniform name in the shader for lightning
    public static final String SHADER_UNIFORM_LIGHTNING = "lightning";

    // The uniform name in the shader for specifying progress
    public static final String SHADER_UNIFORM_PROGRESS = "progress";
    
    // The uniform name in the shader for specifying sun direction
    public static final String SHADER_UNIFORM_SUN_DIRECTION = "sundir";
    
    // The uniform name in the shader for specifying the Moon mode
    public static final String SHADER_UNIFORM_MOON_MODE = "moonmode";
    
    // The uniform name in the shader for audio indices
    public static final String SHADER_UNIFORM_AUDIO_INDICES = "audioindices";
    
    // The uniform name in the shader for the first position data
    public static final String SHADER_UNIFORM_POSITION_DATA1 = "position1";
    
    // The uniform name in the shader for the second position data
    public static final String SHADER_UNIFORM_POSITION_DATA2 = "position2";

    // The uniform name in the shader for specifying the location
    public static final String SHADER_UNIFORM_LOCATION = "location";

    // The uniform name in the shader for specifying fullscreen mode
    public static final String SHADER_UNIFORM_FULLSCREEN = "fullscreen";

    // The uniform name in the shader for visualizer data
    public static final String SHADER_UNIFORM_VISUALIZER = "visualizer";
    
    // Building blocks of the pre-processor code that gets prepended to each shader
    private static final String SHADER_CODE_RESERVED = "//RESERVED FOR PRE-PROCESSOR";
    /**
     * Every header line is built as DEFINE + name + POSTFIX + value + BREAKLINE, for example
     * "#define EARTH_CONTRAST 1" followed by a newline. The trailing space here separates the
     * directive from the macro name.
     */
    private static final String SHADER_CODE_PREPROCESSOR_DEFINE = "#define ";
    /**
     * Single space placed between macro name and value, so a value such as vec4(...) follows the
     * name directly on the same line.
     */
    private static final String SHADER_CODE_PREPROCESSOR_POSTFIX = " ";
    /**
     * Returned by boolean2IntegerString for true and reused as the mode-1 text of
     * FAST_FUNCTIONS_MODE.
     */
    private static final String SHADER_CODE_PREPROCESSOR_TRUE = "1";
    /**
     * Returned by boolean2IntegerString for false and reused as the mode-0 text of
     * FAST_FUNCTIONS_MODE.
     */
    private static final String SHADER_CODE_PREPROCESSOR_FALSE = "0";
    /**
     * Written as 1 or 0 from settings.advanced_shader_optimized_branching. Like every flag in the
     * header it is always defined, so shader code must test its value with #if rather than #ifdef,
     * which would always be true.
     */
    private static final String SHADER_CODE_OPTIMIZED_BRANCHING = "OPTIMIZED_BRANCHING";
    /**
     * 1 or 0 from settings.advanced_shader_smart_texture_fetching; the threshold below is written
     * whether or not this flag is set.
     */
    private static final String SHADER_CODE_SMART_TEXTURE_FETCHING = "SMART_TEXTURE_FETCHING";
    /**
     * settings.advanced_shader_smart_texture_fetching_threshold divided by 100, so 25 becomes
     * 0.250000.
     */
    private static final String SHADER_CODE_SMART_TEXTURE_FETCHING_THRESHOLD = "SMART_TEXTURE_FETCHING_THRESHOLD";
    /**
     * settings.renderer_blit_shader_variable divided by 100 and printed with six decimals, so 150
     * becomes 1.500000.
     */
    private static final String SHADER_CODE_BLIT_VARIABLE = "BLIT_VARIABLE";
    /**
     * settings.advanced_visualizer_array_size printed with %d, so the macro expands to a plain
     * integer literal such as 64 rather than a float.
     */
    private static final String SHADER_CODE_VISUALIZER_ARRAY_SIZE = "VISUALIZER_ARRAY_SIZE";
    /**
     * A three-way value, not a flag: mode 0 gives 0, mode 1 gives 1 and any other mode gives 2.
     */
    private static final String SHADER_CODE_FAST_FUNCTIONS_MODE = "FAST_FUNCTIONS_MODE";
    /**
     * 1 or 0 from settings.advanced_shader_fast_functions_only.
     */
    private static final String SHADER_CODE_FAST_FUNCTIONS_ONLY = "FAST_FUNCTIONS_ONLY";
    /**
     * 1 or 0 from settings.advanced_shader_fast_functions_extreme.
     */
    private static final String SHADER_CODE_FAST_FUNCTIONS_EXTREME = "FAST_FUNCTIONS_EXTREME";
    /**
     * 1 or 0 from settings.advanced_shader_constant_array_access.
     */
    private static final String SHADER_CODE_CONSTANT_ARRAY_ACCESS = "CONSTANT_ARRAY_ACCESS";
    /**
     * The macro is named FOV_SOLAR_SYSTEM and holds settings.camera_field_of_view as a %d integer.
     */
    private static final String SHADER_CODE_FOV1 = "FOV_SOLAR_SYSTEM";
    /**
     * The macro is named FOV_UNIVERSE and holds settings.camera_field_of_view_background as a %d
     * integer.
     */
    private static final String SHADER_CODE_FOV2 = "FOV_UNIVERSE";
    /**
     * 1 or 0 from settings.sun_object_glowing_effect.
     */
    private static final String SHADER_CODE_SUN_GLOWING_EFFECT = "SUN_GLOWING_EFFECT";
    /**
     * Derived, not copied: 1 only when some RGB channel of
     * settings.moon_object_saturation_value_color differs from 100.
     */
    private static final String SHADER_CODE_MOON_SATURATION = "MOON_SATURATION";
    /**
     * 1 only when settings.moon_object_contrast_value is not 50, the value the header treats as
     * neutral.
     */
    private static final String SHADER_CODE_MOON_CONTRAST = "MOON_CONTRAST";
    /**
     * 1 only when settings.moon_object_brightness_value is not 50.
     */
    private static final String SHADER_CODE_MOON_BRIGHTNESS = "MOON_BRIGHTNESS";
    /**
     * 1 only when some RGB channel of settings.sun_object_saturation_value_color differs from 100.
     */
    private static final String SHADER_CODE_SUN_SATURATION = "SUN_SATURATION";
    /**
     * 1 only when settings.sun_object_contrast_value is not 50.
     */
    private static final String SHADER_CODE_SUN_CONTRAST = "SUN_CONTRAST";
    /**
     * 1 only when settings.sun_object_brightness_value is not 50.
     */
    private static final String SHADER_CODE_SUN_BRIGHTNESS = "SUN_BRIGHTNESS";
    /**
     * 1 or 0 from settings.background_object_post_fx. The post-FX saturation and hue values below
     * are written either way.
     */
    private static final String SHADER_CODE_BACKGROUND_POST_FX = "BACKGROUND_POST_FX";
    /**
     * 1 only when some RGB channel of settings.background_object_saturation_value_color differs
     * from 100.
     */
    private static final String SHADER_CODE_BACKGROUND_SATURATION = "BACKGROUND_SATURATION";
    /**
     * 1 only when settings.background_object_contrast_value is not 50.
     */
    private static final String SHADER_CODE_BACKGROUND_CONTRAST = "BACKGROUND_CONTRAST";
    /**
     * 1 only when settings.background_object_brightness_value is not 50.
     */
    private static final String SHADER_CODE_BACKGROUND_BRIGHTNESS = "BACKGROUND_BRIGHTNESS";
    /**
     * 1 or 0 from settings.background_object_star_map_enabled.
     */
    private static final String SHADER_CODE_BACKGROUND_STAR_MAP = "BACKGROUND_STAR_MAP";
    /**
     * 1 or 0 from settings.background_object_star_map_color_multiplication_enabled; the color
     * itself goes into BACKGROUND_STAR_MAP_COLOR_VALUE.
     */
    private static final String SHADER_CODE_BACKGROUND_STAR_MAP_COLOR = "BACKGROUND_STAR_MAP_COLOR";
    /**
     * 1 or 0 from settings.background_object_star_map_black_white_mode.
     */
    private static final String SHADER_CODE_BACKGROUND_STAR_MAP_BW = "BACKGROUND_STAR_MAP_BW";
    /**
     * 1 or 0 from settings.background_object_star_map_fading_mode.
     */
    private static final String SHADER_CODE_BACKGROUND_STAR_MAP_FADING = "BACKGROUND_STAR_MAP_FADING";
    /**
     * 1 or 0 from settings.background_object_reflection_map.
     */
    private static final String SHADER_CODE_BACKGROUND_REFLECTION = "BACKGROUND_REFLECTION";
    /**
     * 1 or 0 from settings.background_object_reflection_map_inverse, written whether or not the
     * reflection flag above is set.
     */
    private static final String SHADER_CODE_BACKGROUND_REFLECTION_INVERSE = "BACKGROUND_REFLECTION_INVERSE";
    /**
     * Fed by settings.background_object_3D_sparkling; its strength is
     * BACKGROUND_SPARKLING_INTENSITY_VALUE.
     */
    private static final String SHADER_CODE_BACKGROUND_SPARKLES = "BACKGROUND_SPARKLES";
    /**
     * A vec4 of the background saturation color, with the RGB channels divided by 100 and alpha
     * divided by 255.
     */
    private static final String SHADER_CODE_BACKGROUND_SATURATION_VALUE = "BACKGROUND_SATURATION_VALUE";
    /**
     * settings.background_object_contrast_value as a float over 100, so 50 becomes 0.500000.
     */
    private static final String SHADER_CODE_BACKGROUND_CONTRAST_VALUE = "BACKGROUND_CONTRAST_VALUE";
    /**
     * settings.background_object_brightness_value over 100.
     */
    private static final String SHADER_CODE_BACKGROUND_BRIGHTNESS_VALUE = "BACKGROUND_BRIGHTNESS_VALUE";
    /**
     * settings.background_object_post_fx_saturation over 100.
     */
    private static final String SHADER_CODE_BACKGROUND_POST_FX_SATURATION_VALUE = "BACKGROUND_POST_FX_SATURATION_VALUE";
    /**
     * settings.background_object_post_fx_hue over 100.
     */
    private static final String SHADER_CODE_BACKGROUND_POST_FX_HUE_VALUE = "BACKGROUND_POST_FX_HUE_VALUE";
    /**
     * A vec4 of settings.background_object_star_map_post_color_multiplication with all four
     * channels divided by 255.
     */
    private static final String SHADER_CODE_BACKGROUND_STAR_MAP_COLOR_VALUE = "BACKGROUND_STAR_MAP_COLOR_VALUE";
    /**
     * Also a vec4 built from a packed color int, settings.background_object_star_map_strength,
     * with each channel over 255, so one setting carries four strengths.
     */
    private static final String SHADER_CODE_BACKGROUND_STAR_MAP_STRENGTH_VALUE = "BACKGROUND_STAR_MAP_STRENGTH_VALUE";
    /**
     * settings.background_object_3D_sparkling_intensity over 100.
     */
    private static final String SHADER_CODE_BACKGROUND_SPARKLING_INTENSITY_VALUE = "BACKGROUND_SPARKLING_INTENSITY_VALUE";
    /**
     * settings.background_object_texture_offset_x over 100, so 25 becomes 0.250000.
     */
    private static final String SHADER_CODE_BACKGROUND_TEXTURE_OFFSET_X = "BACKGROUND_TEXTURE_OFFSET_X";
    /**
     * settings.background_object_texture_offset_y over 100.
     */
    private static final String SHADER_CODE_BACKGROUND_TEXTURE_OFFSET_Y = "BACKGROUND_TEXTURE_OFFSET_Y";
    /**
     * A vec4 of the Sun saturation color: RGB over 100, alpha over 255.
     */
    private static final String SHADER_CODE_SUN_SATURATION_VALUE = "SUN_SATURATION_VALUE";
    /**
     * settings.sun_object_contrast_value over 100.
     */
    private static final String SHADER_CODE_SUN_CONTRAST_VALUE = "SUN_CONTRAST_VALUE";
    /**
     * settings.sun_object_brightness_value over 100.
     */
    private static final String SHADER_CODE_SUN_BRIGHTNESS_VALUE = "SUN_BRIGHTNESS_VALUE";
    /**
     * A vec4 of the Moon saturation color: RGB over 100, alpha over 255.
     */
    private static final String SHADER_CODE_MOON_SATURATION_VALUE = "MOON_SATURATION_VALUE";
    /**
     * settings.moon_object_contrast_value over 100.
     */
    private static final String SHADER_CODE_MOON_CONTRAST_VALUE = "MOON_CONTRAST_VALUE";
    /**
     * settings.moon_object_brightness_value over 100.
     */
    private static final String SHADER_CODE_MOON_BRIGHTNESS_VALUE = "MOON_BRIGHTNESS_VALUE";
    /**
     * settings.moon_object_ambient_lighting_strength over 100.
     */
    private static final String SHADER_CODE_MOON_AMBIENT_LIGHTING_VALUE = "MOON_AMBIENT_LIGHTING_VALUE";
    /**
     * settings.moon_object_shadow_range over 100.
     */
    private static final String SHADER_CODE_MOON_SHADOW_VALUE = "MOON_SHADOW_VALUE";
    /**
     * 1 or 0 from settings.sun_lensflare_halos_extra_effects.
     */
    private static final String SHADER_CODE_LENS_FLARE_EXTRA_EFFECTS = "LENS_FLARE_EXTRA_EFFECTS";
    /**
     * 1 or 0 from settings.sun_lensflare_halos_circular_only.
     */
    private static final String SHADER_CODE_LENS_FLARE_CIRCULAR = "LENS_FLARE_CIRCULAR";
    /**
     * 1 or 0 from settings.earth_object_bumpmap_enabled. It is the first define appended, so it is
     * the first line of every header.
     */
    private static final String SHADER_CODE_EARTH_BUMPMAP = "EARTH_BUMPMAP";
    /**
     * Fed by settings.earth_object_citylights_sparkling, the city-lights sparkling setting.
     */
    private static final String SHADER_CODE_EARTH_SPARKLES = "EARTH_SPARKLES";
    /**
     * 1 or 0 from settings.earth_object_citylights_enabled.
     */
    private static final String SHADER_CODE_EARTH_CITYLIGHTS = "EARTH_CITYLIGHTS";
    /**
     * 1 or 0 from settings.earth_object_citylights_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_CITYLIGHTS_REACT_ZOOM = "EARTH_CITYLIGHTS_REACT_ZOOM";
    /**
     * 1 or 0 from settings.earth_object_citylights_glowing_effect.
     */
    private static final String SHADER_CODE_EARTH_CITYLIGHTS_GLOWING_EFFECT = "EARTH_CITYLIGHTS_GLOWING_EFFECT";
    /**
     * 1 or 0 from settings.earth_object_citylights_fading_glowing_effect.
     */
    private static final String SHADER_CODE_EARTH_CITYLIGHTS_FADING_GLOWING_EFFECT = "EARTH_CITYLIGHTS_FADING_GLOWING_EFFECT";
    /**
     * Fed by settings.earth_object_location_show; its color is EARTH_LOCATION_VALUE.
     */
    private static final String SHADER_CODE_EARTH_LOCATION = "EARTH_LOCATION";
    /**
     * 1 or 0 from settings.earth_object_clouds_enabled.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS = "EARTH_CLOUDS";
    /**
     * 1 or 0 from settings.earth_object_atmosphere_enabled.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE = "EARTH_ATMOSPHERE";
    /**
     * 1 or 0 from settings.earth_object_sun_reflection_enabled.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION = "EARTH_SUN_REFLECTION";
    /**
     * 1 or 0 from settings.earth_object_sun_reflection_enhanced.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_ENHANCED = "EARTH_SUN_REFLECTION_ENHANCED";
    /**
     * Fed by settings.graphics_single_earth_texture, one of the few Earth flags taken from the
     * graphics group.
     */
    private static final String SHADER_CODE_EARTH_SINGLE_TEXTURE = "EARTH_SINGLE_TEXTURE";
    /**
     * Fed by settings.earth_object_bumpmap_color_adjustment; its strength is
     * EARTH_BUMPMAP_COLOR_VALUE.
     */
    private static final String SHADER_CODE_EARTH_BUMPMAP_COLOR = "EARTH_BUMPMAP_COLOR";
    /**
     * Fed by settings.earth_object_clouds_live; its strength is EARTH_LIVE_CLOUDS_VALUE.
     */
    private static final String SHADER_CODE_EARTH_LIVE_CLOUDS = "EARTH_LIVE_CLOUDS";
    /**
     * 1 or 0 from settings.earth_object_land_intensity_alteration.
     */
    private static final String SHADER_CODE_EARTH_LAND_INTENSITY_ALTERATION = "EARTH_LAND_INTENSITY_ALTERATION";
    /**
     * 1 or 0 from settings.earth_object_land_intensity_alteration_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_LAND_INTENSITY_ALTERATION_REACT_ZOOM = "EARTH_LAND_INTENSITY_ALTERATION_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_lightning_effect_enabled. The SIMPLE, LIVE and LIVE_HEAVY flags
     * below are written independently of it.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING = "EARTH_LIGHTNING";
    /**
     * 1 or 0 from settings.earth_object_lightning_effect_simple.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_SIMPLE = "EARTH_LIGHTNING_SIMPLE";
    /**
     * 1 or 0 from settings.earth_object_lightning_effect_live.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_LIVE = "EARTH_LIGHTNING_LIVE";
    /**
     * 1 or 0 from settings.earth_object_lightning_effect_live_heavy.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_LIVE_HEAVY = "EARTH_LIGHTNING_LIVE_HEAVY";
    /**
     * 1 or 0 from settings.earth_object_transparency_enabled.
     */
    private static final String SHADER_CODE_EARTH_TRANSPARENCY = "EARTH_TRANSPARENCY";
    /**
     * 1 or 0 from settings.earth_object_clouds_in_shadow_enabled.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_IN_SHADOW = "EARTH_CLOUDS_IN_SHADOW";
    /**
     * 1 or 0 from settings.earth_object_clouds_in_shadow_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_IN_SHADOW_REACT_ZOOM = "EARTH_CLOUDS_IN_SHADOW_REACT_ZOOM";
    /**
     * 1 or 0 from settings.earth_object_clouds_shadows_in_clouds_enabled.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_SHADOWS_IN_CLOUDS = "EARTH_CLOUDS_SHADOWS_IN_CLOUDS";
    /**
     * 1 or 0 from settings.earth_object_clouds_shadows_in_clouds_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_SHADOWS_IN_CLOUDS_REACT_ZOOM = "EARTH_CLOUDS_SHADOWS_IN_CLOUDS_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_clouds_gray_shading.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAY = "EARTH_CLOUDS_GRAY";
    /**
     * Fed by settings.earth_object_clouds_gray_shading_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAY_REACT_ZOOM = "EARTH_CLOUDS_GRAY_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_extra_atmosphere_effect_enabled.
     */
    private static final String SHADER_CODE_EARTH_EXTRA_ATMOSPHERE = "EARTH_EXTRA_ATMOSPHERE";
    /**
     * 1 or 0 from settings.earth_object_polar_lights_enabled.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS = "EARTH_POLAR_LIGHTS";
    /**
     * 1 or 0 from settings.earth_object_polar_lights_simple.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_SIMPLE = "EARTH_POLAR_LIGHTS_SIMPLE";
    /**
     * Fed by settings.earth_object_polar_lights_primary_layer_enabled.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_PRIMARY = "EARTH_POLAR_LIGHTS_PRIMARY";
    /**
     * Fed by settings.earth_object_polar_lights_secondary_layer_enabled.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_SECONDARY = "EARTH_POLAR_LIGHTS_SECONDARY";
    /**
     * Fed by settings.earth_object_polar_lights_hue_change_enabled.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_HUE = "EARTH_POLAR_LIGHTS_HUE";
    /**
     * Derived: 1 only when some RGB channel of settings.earth_object_saturation_value_color
     * differs from 100.
     */
    private static final String SHADER_CODE_EARTH_SATURATION = "EARTH_SATURATION";
    /**
     * 1 only when settings.earth_object_contrast_value is not 50.
     */
    private static final String SHADER_CODE_EARTH_CONTRAST = "EARTH_CONTRAST";
    /**
     * 1 only when settings.earth_object_brightness_value is not 50.
     */
    private static final String SHADER_CODE_EARTH_BRIGHTNESS = "EARTH_BRIGHTNESS";
    /**
     * 1 or 0 from settings.earth_object_atmosphere_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_REACT_ZOOM = "EARTH_ATMOSPHERE_REACT_ZOOM";
    /**
     * 1 or 0 from settings.earth_object_location_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_LOCATION_REACT_ZOOM = "EARTH_LOCATION_REACT_ZOOM";
    /**
     * 1 or 0 from settings.earth_object_lightning_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_REACT_ZOOM = "EARTH_LIGHTNING_REACT_ZOOM";
    /**
     * 1 or 0 from settings.earth_object_polar_lights_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_REACT_ZOOM = "EARTH_POLAR_LIGHTS_REACT_ZOOM";
    /**
     * 1 or 0 from settings.earth_object_clouds_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_REACT_ZOOM = "EARTH_CLOUDS_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_corrections_enabled; the color used is
     * EARTH_COLOR_CORRECTION_VALUE.
     */
    private static final String SHADER_CODE_EARTH_CORRECTIONS = "EARTH_CORRECTIONS";
    /**
     * 1 or 0 from settings.earth_object_corrections_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_CORRECTIONS_REACT_ZOOM = "EARTH_CORRECTIONS_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_ocean_shading_react_zoom, the ocean shading setting.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_REACT_ZOOM = "EARTH_OCEAN_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_ocean_color_correction_enabled.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_COLOR_CORRECTION = "EARTH_OCEAN_COLOR_CORRECTION";
    /**
     * Fed by settings.earth_object_ocean_color_anti_correction_enabled.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_COLOR_ANTI_CORRECTION = "EARTH_OCEAN_COLOR_ANTI_CORRECTION";
    /**
     * Fed by settings.earth_object_ocean_ignore_bumpmap_coloring.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_IGNORE_BUMPMAP_COLOR = "EARTH_OCEAN_IGNORE_BUMPMAP_COLOR";
    /**
     * Fed by settings.earth_object_ocean_bathymetry_enabled; its strength and bounds follow as
     * separate values.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_BATHYMETRY = "EARTH_OCEAN_BATHYMETRY";
    /**
     * Fed by settings.earth_object_ocean_light_scattering_effect.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING = "EARTH_OCEAN_LIGHT_SCATTERING";
    /**
     * Fed by settings.earth_object_ocean_light_scattering_effect_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING_REACT_ZOOM = "EARTH_OCEAN_LIGHT_SCATTERING_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_extra_atmosphere_effect_clouds_only.
     */
    private static final String SHADER_CODE_EARTH_EXTRA_ATMOSPHERE_CLOUDS = "EARTH_EXTRA_ATMOSPHERE_CLOUDS";
    /**
     * Fed by settings.earth_object_sun_reflection_glow_enabled.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_GLOW = "EARTH_SUN_REFLECTION_GLOW";
    /**
     * Fed by settings.advanced_earth_multiple_texture_fetches.
     */
    private static final String SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES = "EARTH_MULTIPLE_TEXTURE_FETCHES";
    /**
     * Fed by settings.advanced_earth_multiple_texture_fetches_branching.
     */
    private static final String SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES_BRANCHING = "EARTH_MULTIPLE_TEXTURE_FETCHES_BRANCHING";
    /**
     * Derived: 1 only when settings.advanced_earth_multiple_texture_fetches_amount equals 1.
     */
    private static final String SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES_BILINEAR = "EARTH_MULTIPLE_TEXTURE_FETCHES_BILINEAR";
    /**
     * Fed by settings.earth_object_seasonal_changes_enabled.
     */
    private static final String SHADER_CODE_EARTH_SEASONAL_CHANGES = "EARTH_SEASONAL_CHANGES";
    /**
     * Fed by settings.earth_object_sun_reflection_glossiness_enabled.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_GLOSSINESS = "EARTH_SUN_REFLECTION_GLOSSINESS";
    /**
     * Fed by settings.earth_object_sun_reflection_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_REACT_ZOOM = "EARTH_SUN_REFLECTION_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_ambient_lighting_react_zoom.
     */
    private static final String SHADER_CODE_EARTH_AMBIENT_LIGHTING_REACT_ZOOM = "EARTH_AMBIENT_LIGHTING_REACT_ZOOM";
    /**
     * Fed by settings.earth_object_lighting_phong_shading.
     */
    private static final String SHADER_CODE_EARTH_LIGHTING_PHONG_SHADING = "EARTH_LIGHTING_PHONG_SHADING";
    /**
     * Fed by settings.earth_object_post_fx. The post-FX values further down are written whether or
     * not it is set.
     */
    private static final String SHADER_CODE_EARTH_POST_FX = "EARTH_POST_FX";
    /**
     * Fed by settings.earth_object_post_fx_color_temperature.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_COLOR_TEMPERATURE = "EARTH_POST_FX_COLOR_TEMPERATURE";
    /**
     * Fed by settings.earth_object_post_fx_gamma_correction.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_GAMMA_CORRECTION = "EARTH_POST_FX_GAMMA_CORRECTION";
    /**
     * Fed by settings.earth_object_post_fx_gamma_correction_custom; its value is
     * EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM_VALUE.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM = "EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM";
    /**
     * Fed by settings.earth_object_clouds_shadows.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_SHADOWS = "EARTH_CLOUDS_SHADOWS";
    /**
     * Fed by settings.earth_object_clouds_shadows_soft.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_SHADOWS_SOFT = "EARTH_CLOUDS_SHADOWS_SOFT";
    /**
     * Fed by settings.earth_object_clouds_bumpmap_shadows_soft.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_BUMPMAP_SHADOWS_SOFT = "EARTH_CLOUDS_BUMPMAP_SHADOWS_SOFT";
    /**
     * Fed by settings.earth_object_clouds_graininess_enabled; the graininess sub-flags below are
     * written independently of it.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS = "EARTH_CLOUDS_GRAININESS";
    /**
     * Fed by settings.earth_object_clouds_graininess_noise_resolution_square.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_RESOLUTION_SQUARE = "EARTH_CLOUDS_GRAININESS_NOISE_RESOLUTION_SQUARE";
    /**
     * Fed by settings.earth_object_clouds_graininess_noise_balance_alternative_mixing.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_ALTERNATIVE_MIXING = "EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_ALTERNATIVE_MIXING";
    /**
     * Fed by settings.earth_object_clouds_graininess_noise_time_varying.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_TIME_VARYING = "EARTH_CLOUDS_GRAININESS_NOISE_TIME_VARYING";
    /**
     * Fed by settings.earth_object_clouds_graininess_negate.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NEGATE = "EARTH_CLOUDS_GRAININESS_NEGATE";
    /**
     * Fed by settings.earth_object_clouds_graininess_noise_balance_inverse.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_INVERSE = "EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_INVERSE";
    /**
     * Fed by settings.earth_object_clouds_graininess_affect_bumpmap.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_BUMPMAP = "EARTH_CLOUDS_GRAININESS_BUMPMAP";
    /**
     * Fed by settings.earth_object_clouds_graininess_affect_shadows.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_SHADOWS = "EARTH_CLOUDS_GRAININESS_SHADOWS";
    /**
     * Fed by settings.earth_object_clouds_bumpmap_enabled.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_BUMPMAP = "EARTH_CLOUDS_BUMPMAP";
    /**
     * Integer from settings.earth_object_projection after an (int) cast, with no six-decimal
     * formatting.
     */
    private static final String SHADER_CODE_EARTH_PROJECTION_VALUE = "EARTH_PROJECTION_VALUE";
    /**
     * A vec4 of settings.earth_object_corrections_color with RGB divided by 195 and alpha by 255.
     */
    private static final String SHADER_CODE_EARTH_COLOR_CORRECTION_VALUE = "EARTH_COLOR_CORRECTION_VALUE";
    /**
     * settings.earth_object_bumpmap_color_adjustment_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_BUMPMAP_COLOR_VALUE = "EARTH_BUMPMAP_COLOR_VALUE";
    /**
     * settings.advanced_earth_multiple_texture_fetches_amount written as a float with no scaling.
     */
    private static final String SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES_VALUE = "EARTH_MULTIPLE_TEXTURE_FETCHES_VALUE";
    /**
     * A vec4 of four powers of two derived from the two texture quality settings.
     */
    private static final String SHADER_CODE_EARTH_TEXTURE_RESOLUTIONS_VALUE = "EARTH_TEXTURE_RESOLUTIONS_VALUE";
    /**
     * settings.earth_object_brightness_value over 100.
     */
    private static final String SHADER_CODE_EARTH_BRIGHTNESS_VALUE = "EARTH_BRIGHTNESS_VALUE";
    /**
     * A vec4 of the Earth saturation color: RGB over 100, alpha over 255.
     */
    private static final String SHADER_CODE_EARTH_SATURATION_VALUE = "EARTH_SATURATION_VALUE";
    /**
     * settings.earth_object_contrast_value over 100.
     */
    private static final String SHADER_CODE_EARTH_CONTRAST_VALUE = "EARTH_CONTRAST_VALUE";
    /**
     * settings.earth_object_ambient_lighting_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_AMBIENT_LIGHTING_VALUE = "EARTH_AMBIENT_LIGHTING_VALUE";
    /**
     * A vec4 of settings.earth_object_citylights_color_primary, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_CITYLIGHTS_PRIMARY_VALUE = "EARTH_CITYLIGHTS_PRIMARY_VALUE";
    /**
     * A vec4 of settings.earth_object_citylights_color_secondary, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_CITYLIGHTS_SECONDARY_VALUE = "EARTH_CITYLIGHTS_SECONDARY_VALUE";
    /**
     * settings.earth_object_atmosphere_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_VALUE = "EARTH_ATMOSPHERE_VALUE";
    /**
     * A vec4 of settings.earth_object_atmosphere_color_primary, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_PRIMARY_VALUE = "EARTH_ATMOSPHERE_PRIMARY_VALUE";
    /**
     * A vec4 of settings.earth_object_atmosphere_color_secondary, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_SECONDARY_VALUE = "EARTH_ATMOSPHERE_SECONDARY_VALUE";
    /**
     * A vec4 of settings.earth_object_atmosphere_color_tertiary, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_TERTIARY_VALUE = "EARTH_ATMOSPHERE_TERTIARY_VALUE";
    /**
     * A vec4 of settings.earth_object_ocean_color, each channel over 255; the scalar ocean color
     * strength is EARTH_OCEAN_COLOR_VALUE.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_VALUE = "EARTH_OCEAN_VALUE";
    /**
     * A vec4 read from a packed color int,
     * settings.earth_object_land_intensity_alteration_strength, with all four channels over 100.
     */
    private static final String SHADER_CODE_EARTH_LAND_INTENSITY_ALTERATION_VALUE = "EARTH_LAND_INTENSITY_ALTERATION_VALUE";
    /**
     * settings.earth_object_atmosphere_primary_minimal_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_PRIMARY_MINIMAL_VALUE = "EARTH_ATMOSPHERE_PRIMARY_MINIMAL_VALUE";
    /**
     * settings.earth_object_atmosphere_secondary_minimal_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_SECONDARY_MINIMAL_VALUE = "EARTH_ATMOSPHERE_SECONDARY_MINIMAL_VALUE";
    /**
     * settings.earth_object_clouds_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_VALUE = "EARTH_CLOUDS_VALUE";
    /**
     * settings.earth_object_clouds_high_pass_filter_value over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_HPF_VALUE = "EARTH_CLOUDS_HPF_VALUE";
    /**
     * settings.earth_object_clouds_live_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_LIVE_CLOUDS_VALUE = "EARTH_LIVE_CLOUDS_VALUE";
    /**
     * settings.earth_object_clouds_depth_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_DEPTH_VALUE = "EARTH_CLOUDS_DEPTH_VALUE";
    /**
     * settings.earth_object_clouds_shadows_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_SHADOWS_VALUE = "EARTH_CLOUDS_SHADOWS_VALUE";
    /**
     * settings.earth_object_clouds_graininess_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_VALUE = "EARTH_CLOUDS_GRAININESS_VALUE";
    /**
     * settings.earth_object_clouds_graininess_boost over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_BOOST_VALUE = "EARTH_CLOUDS_GRAININESS_BOOST_VALUE";
    /**
     * settings.earth_object_clouds_graininess_offset over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_OFFSET_VALUE = "EARTH_CLOUDS_GRAININESS_OFFSET_VALUE";
    /**
     * settings.earth_object_clouds_graininess_noise_resolution as an unscaled float.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_RESOLUTION_VALUE = "EARTH_CLOUDS_GRAININESS_NOISE_RESOLUTION_VALUE";
    /**
     * settings.earth_object_clouds_graininess_noise_levels as an unscaled float.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_LEVELS_VALUE = "EARTH_CLOUDS_GRAININESS_NOISE_LEVELS_VALUE";
    /**
     * settings.earth_object_clouds_graininess_noise_balance over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_VALUE = "EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_VALUE";
    /**
     * settings.earth_object_clouds_graininess_bumpmap_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_BUMPMAP_VALUE = "EARTH_CLOUDS_GRAININESS_BUMPMAP_VALUE";
    /**
     * settings.earth_object_clouds_graininess_shadows_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAININESS_SHADOWS_VALUE = "EARTH_CLOUDS_GRAININESS_SHADOWS_VALUE";
    /**
     * settings.earth_object_clouds_bumpmap_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_BUMPMAP_VALUE = "EARTH_CLOUDS_BUMPMAP_VALUE";
    /**
     * settings.earth_object_clouds_bumpmap_boost over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_BUMPMAP_BOOST_VALUE = "EARTH_CLOUDS_BUMPMAP_BOOST_VALUE";
    /**
     * settings.earth_object_clouds_bumpmap_depth over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_BUMPMAP_DEPTH_VALUE = "EARTH_CLOUDS_BUMPMAP_DEPTH_VALUE";
    /**
     * settings.earth_object_clouds_bumpmap_offset over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_BUMPMAP_OFFSET_VALUE = "EARTH_CLOUDS_BUMPMAP_OFFSET_VALUE";
    /**
     * settings.earth_object_clouds_in_shadow_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_IN_SHADOW_VALUE = "EARTH_CLOUDS_IN_SHADOW_VALUE";
    /**
     * settings.earth_object_clouds_shadows_in_clouds_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_SHADOWS_IN_CLOUDS_VALUE = "EARTH_CLOUDS_SHADOWS_IN_CLOUDS_VALUE";
    /**
     * Scalar settings.earth_object_sun_reflection_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_VALUE = "EARTH_SUN_REFLECTION_VALUE";
    /**
     * Unlike the scalars around it, a vec4 of settings.earth_object_sun_reflection_color, each
     * channel over 255.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_VALUE2 = "EARTH_SUN_REFLECTION_VALUE2";
    /**
     * settings.earth_object_sun_reflection_max_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_VALUE3 = "EARTH_SUN_REFLECTION_VALUE3";
    /**
     * settings.earth_object_shadow_range over 100.
     */
    private static final String SHADER_CODE_EARTH_SHADOW_VALUE = "EARTH_SHADOW_VALUE";
    /**
     * A vec4 of settings.earth_object_polar_lights_color, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_VALUE = "EARTH_POLAR_LIGHTS_VALUE";
    /**
     * A vec4 of settings.earth_object_polar_lights_color_accent, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_ACCENT_VALUE = "EARTH_POLAR_LIGHTS_ACCENT_VALUE";
    /**
     * A vec4 of settings.earth_object_extra_atmosphere_effect_color, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_EXTRA_ATMOSPHERE_VALUE = "EARTH_EXTRA_ATMOSPHERE_VALUE";
    /**
     * A vec4 of settings.earth_object_lightning_effect_color, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_VALUE = "EARTH_LIGHTNING_VALUE";
    /**
     * settings.earth_object_lightning_effect_region_resolution over 100.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_REGION_RESOLUTION_VALUE = "EARTH_LIGHTNING_REGION_RESOLUTION_VALUE";
    /**
     * settings.earth_object_lightning_effect_subregion_resolution over 100.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_SUBREGION_RESOLUTION_VALUE = "EARTH_LIGHTNING_SUBREGION_RESOLUTION_VALUE";
    /**
     * Fed by settings.earth_object_lightning_effect_live_heavy_fineness over 100.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_LIVE_FINENESS_VALUE = "EARTH_LIGHTNING_LIVE_FINENESS_VALUE";
    /**
     * Fed by settings.earth_object_lightning_effect_live_heavy_branch_amount over 100.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_LIVE_BRANCH_AMOUNT_VALUE = "EARTH_LIGHTNING_LIVE_BRANCH_AMOUNT_VALUE";
    /**
     * Fed by settings.earth_object_lightning_effect_live_heavy_branch_depth over 100.
     */
    private static final String SHADER_CODE_EARTH_LIGHTNING_LIVE_BRANCH_DEPTH_VALUE = "EARTH_LIGHTNING_LIVE_BRANCH_DEPTH_VALUE";
    /**
     * A vec4 of settings.earth_object_extra_sun_reflection_color, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_EXTRA_SUN_REFLECTION_VALUE = "EARTH_EXTRA_SUN_REFLECTION_VALUE";
    /**
     * A vec4 of settings.earth_object_side_sun_reflection_color, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_SIDE_SUN_REFLECTION_VALUE = "EARTH_SIDE_SUN_REFLECTION_VALUE";
    /**
     * A vec4 of settings.earth_object_location_color, each channel over 255.
     */
    private static final String SHADER_CODE_EARTH_LOCATION_VALUE = "EARTH_LOCATION_VALUE";
    /**
     * settings.earth_object_ocean_watermask_threshold over 100.
     */
    private static final String SHADER_CODE_EARTH_WATERMASK_VALUE = "EARTH_WATERMASK_VALUE";
    /**
     * Scalar settings.earth_object_ocean_color_strength over 100, separate from the
     * EARTH_OCEAN_VALUE color vector.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_COLOR_VALUE = "EARTH_OCEAN_COLOR_VALUE";
    /**
     * settings.earth_object_ocean_shading_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_SHADING_VALUE = "EARTH_OCEAN_SHADING_VALUE";
    /**
     * settings.earth_object_ocean_bathymetry_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_BATHYMETRY_VALUE = "EARTH_OCEAN_BATHYMETRY_VALUE";
    /**
     * settings.earth_object_ocean_bathymetry_upper_bound over 100.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_BATHYMETRY_UPPER_BOUND_VALUE = "EARTH_OCEAN_BATHYMETRY_UPPER_BOUND_VALUE";
    /**
     * settings.earth_object_ocean_bathymetry_lower_bound over 100.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_BATHYMETRY_LOWER_BOUND_VALUE = "EARTH_OCEAN_BATHYMETRY_LOWER_BOUND_VALUE";
    /**
     * settings.earth_object_ocean_light_scattering_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING_VALUE = "EARTH_OCEAN_LIGHT_SCATTERING_VALUE";
    /**
     * settings.earth_object_ocean_light_scattering_resolution over 100.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING_RESOLUTION_VALUE = "EARTH_OCEAN_LIGHT_SCATTERING_RESOLUTION_VALUE";
    /**
     * A vec4 of settings.earth_object_ocean_color_correction: RGB over 100, alpha over 255.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_COLOR_CORRECTION_VALUE = "EARTH_OCEAN_COLOR_CORRECTION_VALUE";
    /**
     * A vec4 of settings.earth_object_ocean_color_anti_correction: RGB over 100, alpha over 255.
     */
    private static final String SHADER_CODE_EARTH_OCEAN_COLOR_ANTI_CORRECTION_VALUE = "EARTH_OCEAN_COLOR_ANTI_CORRECTION_VALUE";
    /**
     * settings.earth_object_bumpmap_strength over 1000, the only value in the header scaled by a
     * thousand.
     */
    private static final String SHADER_CODE_EARTH_BUMPMAP_VALUE = "EARTH_BUMPMAP_VALUE";
    /**
     * settings.earth_object_polar_lights_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_STRENGTH_VALUE = "EARTH_POLAR_LIGHTS_STRENGTH_VALUE";
    /**
     * settings.earth_object_polar_lights_primary_layer_offset over 100.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_PRIMARY_OFFSET_VALUE = "EARTH_POLAR_LIGHTS_PRIMARY_OFFSET_VALUE";
    /**
     * settings.earth_object_polar_lights_secondary_layer_offset over 100.
     */
    private static final String SHADER_CODE_EARTH_POLAR_LIGHTS_SECONDARY_OFFSET_VALUE = "EARTH_POLAR_LIGHTS_SECONDARY_OFFSET_VALUE";
    /**
     * Fed by settings.earth_object_ambient_lighting_blackwhite_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_AMBIENT_LIGHTING_BW_VALUE = "EARTH_AMBIENT_LIGHTING_BW_VALUE";
    /**
     * settings.earth_object_sun_reflection_glossiness_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_GLOSSINESS_VALUE = "EARTH_SUN_REFLECTION_GLOSSINESS_VALUE";
    /**
     * settings.earth_object_sun_reflection_glow_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_GLOW_VALUE = "EARTH_SUN_REFLECTION_GLOW_VALUE";
    /**
     * settings.earth_object_sun_reflection_offset_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_OFFSET_VALUE = "EARTH_SUN_REFLECTION_OFFSET_VALUE";
    /**
     * settings.earth_object_sun_reflection_enhanced_offset_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_SUN_REFLECTION_ENHANCED_OFFSET_VALUE = "EARTH_SUN_REFLECTION_ENHANCED_OFFSET_VALUE";
    /**
     * settings.earth_object_atmosphere_glow_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_ATMOSPHERE_GLOW_VALUE = "EARTH_ATMOSPHERE_GLOW_VALUE";
    /**
     * settings.earth_object_clouds_glow_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GLOW_VALUE = "EARTH_CLOUDS_GLOW_VALUE";
    /**
     * Fed by settings.earth_object_clouds_gray_shading_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAY_VALUE = "EARTH_CLOUDS_GRAY_VALUE";
    /**
     * Fed by settings.earth_object_clouds_gray_shading_compensation over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAY_COMPENSATION_VALUE = "EARTH_CLOUDS_GRAY_COMPENSATION_VALUE";
    /**
     * Fed by settings.earth_object_clouds_gray_shading_modulation_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAY_MODULATION_VALUE = "EARTH_CLOUDS_GRAY_MODULATION_VALUE";
    /**
     * Fed by settings.earth_object_clouds_gray_shading_modulation_frequency over 100.
     */
    private static final String SHADER_CODE_EARTH_CLOUDS_GRAY_MODULATION_FREQUENCY_VALUE = "EARTH_CLOUDS_GRAY_MODULATION_FREQUENCY_VALUE";
    /**
     * settings.earth_object_hue_ocean_value over 100.
     */
    private static final String SHADER_CODE_EARTH_HUE_OCEAN_VALUE = "EARTH_HUE_OCEAN_VALUE";
    /**
     * settings.earth_object_hue_land_value over 100.
     */
    private static final String SHADER_CODE_EARTH_HUE_LAND_VALUE = "EARTH_HUE_LAND_VALUE";
    /**
     * settings.earth_object_post_fx_saturation over 100.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_SATURATION_VALUE = "EARTH_POST_FX_SATURATION_VALUE";
    /**
     * settings.earth_object_post_fx_hue over 100.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_HUE_VALUE = "EARTH_POST_FX_HUE_VALUE";
    /**
     * settings.earth_object_post_fx_brightness over 100.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_BRIGHTNESS_VALUE = "EARTH_POST_FX_BRIGHTNESS_VALUE";
    /**
     * settings.earth_object_post_fx_contrast over 100.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_CONTRAST_VALUE = "EARTH_POST_FX_CONTRAST_VALUE";
    /**
     * settings.earth_object_post_fx_enhancement over 100.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_ENHANCEMENT_VALUE = "EARTH_POST_FX_ENHANCEMENT_VALUE";
    /**
     * settings.earth_object_post_fx_gamma_correction_custom_value over 100.
     */
    private static final String SHADER_CODE_EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM_VALUE = "EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM_VALUE";
    /**
     * Fed by settings.earth_object_post_fx_color_temperature_strength over 100.
     */
    private static final String SHADER_CODE_EARTH_COLOR_TEMPERATURE_VALUE = "EARTH_COLOR_TEMPERATURE_VALUE";
    /**
     * Fed by settings.earth_object_post_fx_color_temperature_lower over 10000.
     */
    private static final String SHADER_CODE_EARTH_COLOR_TEMPERATURE_LOWER_VALUE = "EARTH_COLOR_TEMPERATURE_LOWER_VALUE";
    /**
     * Fed by settings.earth_object_post_fx_color_temperature_upper over 10000.
     */
    private static final String SHADER_CODE_EARTH_COLOR_TEMPERATURE_UPPER_VALUE = "EARTH_COLOR_TEMPERATURE_UPPER_VALUE";
    /**
     * Fed by settings.earth_object_post_fx_color_temperature_luminance, back on the over-100
     * scale.
     */
    private static final String SHADER_CODE_EARTH_COLOR_TEMPERATURE_LUMINANCE_VALUE = "EARTH_COLOR_TEMPERATURE_LUMINANCE_VALUE";
    /**
     * An integer from settings.graphics_geometry_earth_model_quality, after levels 1 to 5 are
     * mapped to larger values.
     */
    private static final String SHADER_CODE_EARTH_MODEL_QUALITY = "EARTH_MODEL_QUALITY";
    /**
     * vec4 values are assembled as vec4 + "(" + four %f numbers joined by commas + ")", for
     * example vec4(1.000000,0.500000,0.000000,1.000000).
     */
    private static final String SHADER_CODE_VEC4 = "vec4";
    private static final String SHADER_CODE_BRACKET_OPEN = "(";
    private static final String SHADER_CODE_BRACKET_CLOSE = ")";
    private static final String SHADER_CODE_COMMA = ",";
    /**
     * Every header line ends with this single \n. The line count taken before padding also accepts
     * \r\n and \r as line breaks.
     */
    private static final String SHADER_CODE_BREAKLINE = "\n";
    /**
     * Set from settings.uses_egl3, the same flag that makes postProcessShader port the code to
     * GLES 3.
     */
    private static final String SHADER_CODE_BIT_MANIPULATION_ALLOWED = "BIT_MANIPULATION_ALLOWED";
    private static final String SHADER_CODE_PRECISION_LOW = "lowp";
    private static final String SHADER_CODE_PRECISION_MEDIUM = "mediump";
    private static final String SHADER_CODE_PRECISION_HIGH = "highp";

    // The postfix for optimized filenames
    public static final String SHADER_OPTIMIZED_FILENAME_POSTFIX = "_opt";
    
    // An array containing all shader names
    public static final String[] SHADER_FILENAMES_ALL = {
            EarthifyShader.SHADER_EARTH_FILENAME_VERTEX,
            EarthifyShader.SHADER_EARTH_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_MOON_FILENAME_VERTEX,
            EarthifyShader.SHADER_MOON_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_SUN_FILENAME_VERTEX,
            EarthifyShader.SHADER_SUN_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_BACKGROUND_FILENAME_VERTEX,
            EarthifyShader.SHADER_BACKGROUND_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_BLIT1_FILENAME_VERTEX,
            EarthifyShader.SHADER_BLIT1_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_BLIT2_FILENAME_VERTEX,
            EarthifyShader.SHADER_BLIT2_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_BURST_FILENAME_VERTEX,
            EarthifyShader.SHADER_BURST_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_HALO_FILENAME_VERTEX,
            EarthifyShader.SHADER_HALO_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_VISUALIZER_FILENAME_VERTEX,
            EarthifyShader.SHADER_VISUALIZER_FILENAME_FRAGMENT,
            EarthifyShader.SHADER_TEXT_FILENAME_VERTEX,
            EarthifyShader.SHADER_TEXT_FILENAME_FRAGMENT
    };

    /**
     * Loads the shaders for the Earth.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for Earth
     */
    public static GLSLShader createEarthShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createEarthVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createEarthFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the Moon.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for Moon
     */
    public static GLSLShader createMoonShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createMoonVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createMoonFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the background.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for Background
     */
    public static GLSLShader createBackgroundShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createBackgroundVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createBackgroundFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the Sun.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for Sun
     */
    public static GLSLShader createSunShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createSunVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createSunFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the first blit pass of the render process.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for the 1st blit pass
     */
    public static GLSLShader createBlitOneShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createBlitOneVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createBlitOneFragmentShader(context, resources, settings);

        // And then return the GLSLShader object, requires both to be present
        if (vertexShader != null && fragmentShader != null) return new GLSLShader(vertexShader, fragmentShader);
        else return null;
    }

    /**
     * Loads the shaders for the second blit pass of the render process.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for the 2nd blit pass
     */
    public static GLSLShader createBlitTwoShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createBlitTwoVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createBlitTwoFragmentShader(context, resources, settings);

        // And then return the GLSLShader object, requires both to be present
        if (vertexShader != null && fragmentShader != null) return new GLSLShader(vertexShader, fragmentShader);
        else return null;
    }

    /**
     * Loads the shaders for the burst effect.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for burst effect
     */
    public static GLSLShader createBurstShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createBurstVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createBurstFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the halo.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for halo effect
     */
    public static GLSLShader createHaloShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createHaloVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createHaloFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the audio visualizer.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for the audio visualizer
     */
    public static GLSLShader createVisualizerShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createVisualizerVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createVisualizerFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * Loads the shaders for the text render system.
     *
     * @param context   Application context
     * @param resources Application resources
     * @param settings  Reference to the settings
     * @return GLSLShader for the text render system
     */
    public static GLSLShader createTextShader(Context context, Resources resources, Settings settings) {
        // Load vertex shader code first
        String vertexShader = createTextVertexShader(context, resources, settings);

        // Then load fragment shader code
        String fragmentShader = createTextFragmentShader(context, resources, settings);

        // And then return the GLSLShader object
        return new GLSLShader(vertexShader, fragmentShader);
    }

    /**
     * This function generates a string of shader code to be prepended to every shader. It holds
     * one pre-processor directive per exposed setting and is padded with reserved lines up to a
     * multiple of 100 lines.
     *
     * @param settings Reference to the settings, used to determine dynamic settings
     * @return Pre-processor code to be prepended to shader code
     */
    public static String createPreProcessorCode(Settings settings) {
        // A new builder is used on every call and nothing is cached, so each loader call pays for
        // the whole header and sees the settings as they are at that moment.
        StringBuilder codeStringBuilder = new StringBuilder();

        // Add enabled pre-processor directives for each relevant (i.e. exposed) setting
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_BUMPMAP).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_bumpmap_enabled)).append(SHADER_CODE_BREAKLINE);
        // Header order is fixed by the sequence of these appends. Adding or removing a define only
        // changes the reserved padding at the end, as long as the total stays within the same
        // hundred lines.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_RESOLUTION_SQUARE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_noise_resolution_square)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_ALTERNATIVE_MIXING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_noise_balance_alternative_mixing)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_TIME_VARYING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_noise_time_varying)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NEGATE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_negate)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_INVERSE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_noise_balance_inverse)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_BUMPMAP).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_affect_bumpmap)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_SHADOWS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_graininess_affect_shadows)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_BUMPMAP_COLOR).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_bumpmap_color_adjustment)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LOCATION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_location_show)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SPARKLES).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_citylights_sparkling)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CITYLIGHTS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_citylights_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CITYLIGHTS_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_citylights_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_atmosphere_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_sun_reflection_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_ENHANCED).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_sun_reflection_enhanced)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_SHADOWS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_shadows)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_BUMPMAP).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_bumpmap_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIVE_CLOUDS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_live)).append(SHADER_CODE_BREAKLINE);
        // The single-texture flag reads a graphics setting, not an earth_object one, so changing
        // the texture mode also changes the Earth header.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SINGLE_TEXTURE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.graphics_single_earth_texture)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LAND_INTENSITY_ALTERATION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_land_intensity_alteration)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LAND_INTENSITY_ALTERATION_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_land_intensity_alteration_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_lightning_effect_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_SIMPLE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_lightning_effect_simple)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_LIVE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_lightning_effect_live)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_LIVE_HEAVY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_lightning_effect_live_heavy)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_TRANSPARENCY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_transparency_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_IN_SHADOW).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_in_shadow_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_SHADOWS_IN_CLOUDS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_shadows_in_clouds_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_SHADOWS_IN_CLOUDS_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_shadows_in_clouds_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_gray_shading)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAY_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_gray_shading_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_IN_SHADOW_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_in_shadow_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_EXTRA_ATMOSPHERE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_extra_atmosphere_effect_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_polar_lights_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_SIMPLE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_polar_lights_simple)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_PRIMARY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_polar_lights_primary_layer_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_SECONDARY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_polar_lights_secondary_layer_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_HUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_polar_lights_hue_change_enabled)).append(SHADER_CODE_BREAKLINE);
        // Color.red extracts 0 to 255 from the packed ARGB int, so dividing by 100 maps 100 to 1.0
        // and 255 to 2.55.
        float saturationR = ((float) Color.red(settings.earth_object_saturation_value_color)) / 100.0f;
        float saturationG = ((float) Color.green(settings.earth_object_saturation_value_color)) / 100.0f;
        float saturationB = ((float) Color.blue(settings.earth_object_saturation_value_color)) / 100.0f;
        // All three channels at 100, as in 0xFF646464, give exactly 1.0f each and the flag reads
        // 0. A red channel of 120 gives 1.2 and turns it on.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SATURATION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(saturationR != 1.0f || saturationG != 1.0f || saturationB != 1.0f)).append(SHADER_CODE_BREAKLINE);
        // Contrast 50 is neutral: the flag is 0 there, while EARTH_CONTRAST_VALUE below still
        // carries 0.500000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CONTRAST).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_contrast_value != 50)).append(SHADER_CODE_BREAKLINE);
        // Brightness follows the same rule: 60 sets the flag and EARTH_BRIGHTNESS_VALUE below
        // becomes 0.600000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_BRIGHTNESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_brightness_value != 50)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_atmosphere_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LOCATION_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_location_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_lightning_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_polar_lights_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CITYLIGHTS_GLOWING_EFFECT).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_citylights_glowing_effect)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CITYLIGHTS_FADING_GLOWING_EFFECT).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_citylights_fading_glowing_effect)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CORRECTIONS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_corrections_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CORRECTIONS_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_corrections_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_shading_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_COLOR_CORRECTION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_color_correction_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_COLOR_ANTI_CORRECTION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_color_anti_correction_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_IGNORE_BUMPMAP_COLOR).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_ignore_bumpmap_coloring)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_BATHYMETRY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_bathymetry_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_light_scattering_effect)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ocean_light_scattering_effect_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_EXTRA_ATMOSPHERE_CLOUDS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_extra_atmosphere_effect_clouds_only)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_GLOW).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_sun_reflection_glow_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_OPTIMIZED_BRANCHING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_shader_optimized_branching)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_earth_multiple_texture_fetches)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES_BRANCHING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_earth_multiple_texture_fetches_branching)).append(SHADER_CODE_BREAKLINE);
        // The bilinear flag is 1 only when the fetch amount is exactly 1. An amount of 2 or more
        // gives 0, while the amount itself is still written as a float below.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES_BILINEAR).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_earth_multiple_texture_fetches_amount == 1)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SEASONAL_CHANGES).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_seasonal_changes_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_GLOSSINESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_sun_reflection_glossiness_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_sun_reflection_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_AMBIENT_LIGHTING_REACT_ZOOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_ambient_lighting_react_zoom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTING_PHONG_SHADING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_lighting_phong_shading)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_post_fx)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_COLOR_TEMPERATURE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_post_fx_color_temperature)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_GAMMA_CORRECTION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_post_fx_gamma_correction)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_post_fx_gamma_correction_custom)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_SHADOWS_SOFT).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_shadows_soft)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_BUMPMAP_SHADOWS_SOFT).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.earth_object_clouds_bumpmap_shadows_soft)).append(SHADER_CODE_BREAKLINE);
        // The (int) cast drops any fraction, and append(int) writes plain digits without a Locale,
        // so a projection of 2 gives "#define EARTH_PROJECTION_VALUE 2".
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_PROJECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append((int) settings.earth_object_projection).append(SHADER_CODE_BREAKLINE);
        // Red, green and blue are divided by 195 but alpha by 255. A channel of 195 gives
        // 1.000000, 255 gives 1.307692 and 0 gives 0.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_COLOR_CORRECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_corrections_color)) / 195.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_corrections_color)) / 195.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_corrections_color)) / 195.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_corrections_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Formatting with Locale.US keeps the decimal separator a dot, as GLSL requires, even on a
        // device set to a comma locale. A strength of 40 gives 0.400000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_BUMPMAP_COLOR_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_bumpmap_color_adjustment_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // The integer amount is cast to float because %f accepts only floating values; an amount
        // of 3 becomes 3.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_MULTIPLE_TEXTURE_FETCHES_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", (float) settings.advanced_earth_multiple_texture_fetches_amount).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Quality q maps to 2 to the power q, so 11 gives 2048.
        float texture0Factor = (float) Math.pow(2.0d, (double) settings.graphics_texture0_quality);
        // Squared textures reuse the same factor. Otherwise the second factor is one power lower,
        // so quality 11 gives 2048 and 1024.
        float texture0Factor2 = settings.advanced_texture_squared ? texture0Factor : (float) Math.pow(2.0d, (double) (settings.graphics_texture0_quality - 1));
        float texture1Factor = (float) Math.pow(2.0d, (double) settings.graphics_texture1_quality);
        float texture1Factor2 = settings.advanced_texture_squared ? texture1Factor : (float) Math.pow(2.0d, (double) (settings.graphics_texture1_quality - 1));
        // Packs texture0Factor, texture0Factor2, texture1Factor and texture1Factor2 in that order.
        // Qualities 11 and 10 without squaring give
        // vec4(2048.000000,1024.000000,1024.000000,512.000000).
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_TEXTURE_RESOLUTIONS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", texture0Factor).replace(",", ".")).append(SHADER_CODE_COMMA)
                .append(String.format(Locale.US, "%f", texture0Factor2).replace(",", ".")).append(SHADER_CODE_COMMA)
                .append(String.format(Locale.US, "%f", texture1Factor).replace(",", ".")).append(SHADER_CODE_COMMA)
                .append(String.format(Locale.US, "%f", texture1Factor2).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Brightness 50, the neutral value, gives 0.500000; 75 gives 0.750000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_BRIGHTNESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_brightness_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Reuses the channel values computed above, and only alpha is scaled by 255. The color
        // 0xFF786464 yields vec4(1.200000,1.000000,1.000000,1.000000).
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SATURATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", saturationR).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", saturationG).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", saturationB).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_saturation_value_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Contrast 80 gives 0.800000. The value is written even when EARTH_CONTRAST is 0.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CONTRAST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_contrast_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // An ambient lighting strength of 15 gives 0.150000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_AMBIENT_LIGHTING_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ambient_lighting_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Each channel is divided by 255, so a red of 128 gives 0.501961, and alpha stays as the
        // fourth component.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CITYLIGHTS_PRIMARY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_citylights_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_citylights_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_citylights_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_citylights_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Same layout as the primary city-lights vector, built from the secondary color setting.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CITYLIGHTS_SECONDARY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_citylights_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_citylights_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_citylights_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_citylights_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // An atmosphere strength of 100 gives 1.000000, and 120 gives 1.200000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_atmosphere_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Each channel over 255; a fully opaque white gives
        // vec4(1.000000,1.000000,1.000000,1.000000).
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_PRIMARY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_atmosphere_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_atmosphere_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_atmosphere_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_atmosphere_color_primary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_SECONDARY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_atmosphere_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_atmosphere_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_atmosphere_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_atmosphere_color_secondary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Ocean color channels over 255, so a blue of 51 gives 0.200000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_ocean_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_ocean_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_ocean_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_ocean_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Unlike the color vectors, all four channels including alpha are divided by 100, so an
        // alpha of 255 becomes 2.550000 and 100 becomes 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LAND_INTENSITY_ALTERATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_land_intensity_alteration_strength)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_land_intensity_alteration_strength)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_land_intensity_alteration_strength)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_land_intensity_alteration_strength)) / 100.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // The tertiary atmosphere color uses the same over-255 layout as the primary and secondary
        // colors.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_TERTIARY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_atmosphere_color_tertiary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_atmosphere_color_tertiary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_atmosphere_color_tertiary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_atmosphere_color_tertiary)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // A minimal strength of 5 gives 0.050000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_PRIMARY_MINIMAL_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_atmosphere_primary_minimal_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_SECONDARY_MINIMAL_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_atmosphere_secondary_minimal_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A clouds strength of 100 gives 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A high-pass filter value of 30 gives 0.300000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_HPF_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_high_pass_filter_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIVE_CLOUDS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_live_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A depth strength of 250 gives 2.500000; nothing here clamps values to 1.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_DEPTH_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_depth_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_SHADOWS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_shadows_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_graininess_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_BOOST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_graininess_boost / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_OFFSET_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_graininess_offset / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Noise resolution is written as a whole float, so 256 gives 256.000000, without the
        // over-100 scaling its neighbours get.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_RESOLUTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", (float) settings.earth_object_clouds_graininess_noise_resolution).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Noise levels are likewise unscaled, so 4 gives 4.000000; the cast is needed because %f
        // rejects integral values.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_LEVELS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", (float) settings.earth_object_clouds_graininess_noise_levels).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A noise balance of 50 gives 0.500000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_NOISE_BALANCE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_graininess_noise_balance / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_BUMPMAP_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_graininess_bumpmap_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAININESS_SHADOWS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_graininess_shadows_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A clouds bumpmap strength of 60 gives 0.600000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_BUMPMAP_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_bumpmap_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_BUMPMAP_BOOST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_bumpmap_boost / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_BUMPMAP_DEPTH_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_bumpmap_depth / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_BUMPMAP_OFFSET_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_bumpmap_offset / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_IN_SHADOW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_in_shadow_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_SHADOWS_IN_CLOUDS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_shadows_in_clouds_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_sun_reflection_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A vec4 of the sun reflection color with channels over 255, placed between two plain
        // scalars over 100.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_VALUE2).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_VALUE3).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_sun_reflection_max_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A shadow range of 20 gives 0.200000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SHADOW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_shadow_range / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_polar_lights_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_polar_lights_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_polar_lights_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_polar_lights_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_ACCENT_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_polar_lights_color_accent)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_polar_lights_color_accent)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_polar_lights_color_accent)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_polar_lights_color_accent)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_EXTRA_ATMOSPHERE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_extra_atmosphere_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_extra_atmosphere_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_extra_atmosphere_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_extra_atmosphere_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Lightning color channels over 255; a green of 255 gives 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_lightning_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_lightning_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_lightning_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_lightning_effect_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // A region resolution of 800 gives 8.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_REGION_RESOLUTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_lightning_effect_region_resolution / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_SUBREGION_RESOLUTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_lightning_effect_subregion_resolution / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_LIVE_FINENESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_lightning_effect_live_heavy_fineness / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_LIVE_BRANCH_AMOUNT_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_lightning_effect_live_heavy_branch_amount / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LIGHTNING_LIVE_BRANCH_DEPTH_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_lightning_effect_live_heavy_branch_depth / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_EXTRA_SUN_REFLECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_extra_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_extra_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_extra_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_extra_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SIDE_SUN_REFLECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_side_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_side_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_side_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_side_sun_reflection_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // The location marker color uses the same over-255 vec4 layout.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_LOCATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_location_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_location_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_location_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_location_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // A watermask threshold of 50 gives 0.500000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_WATERMASK_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_watermask_threshold / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_COLOR_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_color_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_SHADING_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_shading_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_BATHYMETRY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_bathymetry_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Upper and lower bathymetry bounds share the over-100 scale, so 80 and 20 give 0.800000
        // and 0.200000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_BATHYMETRY_UPPER_BOUND_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_bathymetry_upper_bound / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_BATHYMETRY_LOWER_BOUND_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_bathymetry_lower_bound / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_light_scattering_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_LIGHT_SCATTERING_RESOLUTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ocean_light_scattering_resolution / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // RGB over 100 but alpha over 255: a red of 110 becomes 1.100000 while an alpha of 255
        // becomes 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_COLOR_CORRECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_ocean_color_correction)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_ocean_color_correction)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_ocean_color_correction)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_ocean_color_correction)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // Same mixed scaling as the correction vector above, built from the anti-correction color.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_OCEAN_COLOR_ANTI_CORRECTION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", ((float) Color.red(settings.earth_object_ocean_color_anti_correction)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.green(settings.earth_object_ocean_color_anti_correction)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.blue(settings.earth_object_ocean_color_anti_correction)) / 100.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.earth_object_ocean_color_anti_correction)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // The only strength scaled by 1000: 250 becomes 0.250000, where the over-100 lines would
        // give 2.500000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_BUMPMAP_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_bumpmap_strength / 1000.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_STRENGTH_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_polar_lights_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_PRIMARY_OFFSET_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_polar_lights_primary_layer_offset / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POLAR_LIGHTS_SECONDARY_OFFSET_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_polar_lights_secondary_layer_offset / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A black-and-white strength of 30 gives 0.300000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_AMBIENT_LIGHTING_BW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_ambient_lighting_blackwhite_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_GLOSSINESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_sun_reflection_glossiness_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_GLOW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_sun_reflection_glow_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_OFFSET_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_sun_reflection_offset_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_SUN_REFLECTION_ENHANCED_OFFSET_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_sun_reflection_enhanced_offset_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_ATMOSPHERE_GLOW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_atmosphere_glow_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GLOW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_glow_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A gray shading strength of 40 gives 0.400000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_gray_shading_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAY_COMPENSATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_gray_shading_compensation / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAY_MODULATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_gray_shading_modulation_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A modulation frequency of 300 gives 3.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_CLOUDS_GRAY_MODULATION_FREQUENCY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_clouds_gray_shading_modulation_frequency / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // An ocean hue of 10 gives 0.100000; the land hue below is scaled the same way.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_HUE_OCEAN_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_hue_ocean_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_HUE_LAND_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_hue_land_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_SATURATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_saturation / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_HUE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_hue / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_BRIGHTNESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_brightness / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_CONTRAST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_contrast / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_ENHANCEMENT_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_enhancement / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A custom gamma of 220 gives 2.200000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_POST_FX_GAMMA_CORRECTION_CUSTOM_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_gamma_correction_custom_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A color temperature strength of 50 gives 0.500000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_COLOR_TEMPERATURE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_color_temperature_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // The temperature bounds are divided by 10000, so 6500 gives 0.650000 and 10000 gives
        // 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_COLOR_TEMPERATURE_LOWER_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_color_temperature_lower / 10000.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // An upper bound of 9000 gives 0.900000, using the same divisor as the lower bound.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_COLOR_TEMPERATURE_UPPER_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_color_temperature_upper / 10000.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Luminance returns to the over-100 scale, so 100 gives 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_COLOR_TEMPERATURE_LUMINANCE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.earth_object_post_fx_color_temperature_luminance / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);

        // Map the model quality levels 1 to 5 to their shader values, other values are passed on as they are
        short earthModelQuality = settings.graphics_geometry_earth_model_quality;
        // Level 1 becomes 24, 2 becomes 32, 3 becomes 64, 4 becomes 96 and 5 becomes 128. Any
        // other stored value, such as 48, is written unchanged.
        if (settings.graphics_geometry_earth_model_quality == 1) earthModelQuality = 24;
        else if (settings.graphics_geometry_earth_model_quality == 2) earthModelQuality = 32;
        else if (settings.graphics_geometry_earth_model_quality == 3) earthModelQuality = 64;
        else if (settings.graphics_geometry_earth_model_quality == 4) earthModelQuality = 96;
        else if (settings.graphics_geometry_earth_model_quality == 5) earthModelQuality = 128;
        // %d prints the boxed short as an integer, so quality 3 gives "#define EARTH_MODEL_QUALITY
        // 64".
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_EARTH_MODEL_QUALITY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%d", earthModelQuality).replace(",", ".")).append(SHADER_CODE_BREAKLINE);

        // sR, sG and sB are reused for the background, the Sun and the Moon in turn. Each group's
        // flag and vec4 must be appended before the next group overwrites them.
        float sR = (float) Color.red(settings.background_object_saturation_value_color) / 100.0f;
        float sG = (float) Color.green(settings.background_object_saturation_value_color) / 100.0f;
        float sB = (float) Color.blue(settings.background_object_saturation_value_color) / 100.0f;
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_POST_FX).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_post_fx)).append(SHADER_CODE_BREAKLINE);
        // The background saturation flag is 0 only when all three background channels are exactly
        // 100.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_SATURATION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(sR != 1.0f || sG != 1.0f || sB != 1.0f)).append(SHADER_CODE_BREAKLINE);
        // The background contrast flag is 1 for any value other than 50, such as 49 or 51.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_CONTRAST).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_contrast_value != 50)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_BRIGHTNESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_brightness_value != 50)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_SPARKLES).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_3D_sparkling)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_REFLECTION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_reflection_map)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_REFLECTION_INVERSE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_reflection_map_inverse)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_STAR_MAP).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_star_map_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_STAR_MAP_BW).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_star_map_black_white_mode)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_STAR_MAP_COLOR).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_star_map_color_multiplication_enabled)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_STAR_MAP_FADING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.background_object_star_map_fading_mode)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_POST_FX_SATURATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.background_object_post_fx_saturation / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_POST_FX_HUE_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.background_object_post_fx_hue / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_BRIGHTNESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.background_object_brightness_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Written from sR, sG and sB while they still hold the background channels, with alpha
        // over 255.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_SATURATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", sR).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", sG).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", sB).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.background_object_saturation_value_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // The explicit float cast makes the division floating point even for an integer setting,
        // so 55 gives 0.550000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_CONTRAST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", (float) settings.background_object_contrast_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // An offset of 25 gives 0.250000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_TEXTURE_OFFSET_X).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.background_object_texture_offset_x / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_TEXTURE_OFFSET_Y).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.background_object_texture_offset_y / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // All four channels of the star map multiplication color are divided by 255.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_STAR_MAP_COLOR_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", (float) Color.red(settings.background_object_star_map_post_color_multiplication) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", (float) Color.green(settings.background_object_star_map_post_color_multiplication) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", (float) Color.blue(settings.background_object_star_map_post_color_multiplication) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", (float) Color.alpha(settings.background_object_star_map_post_color_multiplication) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // The strength is unpacked from a color int, so each channel gives its own component
        // between 0.000000 and 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_STAR_MAP_STRENGTH_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", (float) Color.red(settings.background_object_star_map_strength) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", (float) Color.green(settings.background_object_star_map_strength) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", (float) Color.blue(settings.background_object_star_map_strength) / 255.0f).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", (float) Color.alpha(settings.background_object_star_map_strength) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        // A sparkling intensity of 70 gives 0.700000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BACKGROUND_SPARKLING_INTENSITY_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.background_object_3D_sparkling_intensity / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);

        // Overwrites the background values; from here on sR, sG and sB describe the Sun saturation
        // color.
        sR = (float) Color.red(settings.sun_object_saturation_value_color) / 100.0f;
        sG = (float) Color.green(settings.sun_object_saturation_value_color) / 100.0f;
        sB = (float) Color.blue(settings.sun_object_saturation_value_color) / 100.0f;
        // Compares the Sun channels, and must stay after the three assignments above.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_SATURATION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(sR != 1.0f || sG != 1.0f || sB != 1.0f)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_CONTRAST).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.sun_object_contrast_value != 50)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_BRIGHTNESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.sun_object_brightness_value != 50)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_GLOWING_EFFECT).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.sun_object_glowing_effect)).append(SHADER_CODE_BREAKLINE);
        // A Sun brightness of 50 gives 0.500000, and SUN_BRIGHTNESS above is then 0.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_BRIGHTNESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.sun_object_brightness_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // Written from the Sun channel values before the Moon group replaces them.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_SATURATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", sR).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", sG).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", sB).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.sun_object_saturation_value_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SUN_CONTRAST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.sun_object_contrast_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);

        // The last reuse of the channel variables, now for the Moon saturation color.
        sR = (float) Color.red(settings.moon_object_saturation_value_color) / 100.0f;
        sG = (float) Color.green(settings.moon_object_saturation_value_color) / 100.0f;
        sB = (float) Color.blue(settings.moon_object_saturation_value_color) / 100.0f;
        // The Moon flag is derived the same way: any channel other than 100 gives 1.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_SATURATION).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(sR != 1.0f || sG != 1.0f || sB != 1.0f)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_CONTRAST).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.moon_object_contrast_value != 50)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_BRIGHTNESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.moon_object_brightness_value != 50)).append(SHADER_CODE_BREAKLINE);
        // A Moon brightness of 65 gives 0.650000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_BRIGHTNESS_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.moon_object_brightness_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_SATURATION_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(SHADER_CODE_VEC4).append(SHADER_CODE_BRACKET_OPEN).append(String.format(Locale.US, "%f", sR).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", sG).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", sB).replace(",", ".")).append(SHADER_CODE_COMMA).append(String.format(Locale.US, "%f", ((float) Color.alpha(settings.moon_object_saturation_value_color)) / 255.0f).replace(",", ".")).append(SHADER_CODE_BRACKET_CLOSE).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_CONTRAST_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.moon_object_contrast_value / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A Moon ambient lighting strength of 10 gives 0.100000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_AMBIENT_LIGHTING_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.moon_object_ambient_lighting_strength / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // A Moon shadow range of 20 gives 0.200000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_MOON_SHADOW_VALUE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.moon_object_shadow_range / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);

        // A blit variable of 100 gives 1.000000.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BLIT_VARIABLE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.renderer_blit_shader_variable / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // %d requires an integral value; a size of 64 gives "#define VISUALIZER_ARRAY_SIZE 64".
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_VISUALIZER_ARRAY_SIZE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%d", settings.advanced_visualizer_array_size).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_LENS_FLARE_EXTRA_EFFECTS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.sun_lensflare_halos_extra_effects)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_LENS_FLARE_CIRCULAR).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.sun_lensflare_halos_circular_only)).append(SHADER_CODE_BREAKLINE);
        // %d again, so a field of view of 60 gives "#define FOV_SOLAR_SYSTEM 60".
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_FOV1).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%d", settings.camera_field_of_view).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        // The background field of view is printed the same way as an integer literal.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_FOV2).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%d", settings.camera_field_of_view_background).replace(",", ".")).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_CONSTANT_ARRAY_ACCESS).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_shader_constant_array_access)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_FAST_FUNCTIONS_ONLY).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_shader_fast_functions_only)).append(SHADER_CODE_BREAKLINE);
        // Mode 0 gives 0 and mode 1 gives 1, while 2, 5 or -1 all give 2.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_FAST_FUNCTIONS_MODE).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(((settings.advanced_shader_fast_functions_mode == 0) ? SHADER_CODE_PREPROCESSOR_FALSE : ((settings.advanced_shader_fast_functions_mode == 1) ? SHADER_CODE_PREPROCESSOR_TRUE : "2"))).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_FAST_FUNCTIONS_EXTREME).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_shader_fast_functions_extreme)).append(SHADER_CODE_BREAKLINE);
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SMART_TEXTURE_FETCHING).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.advanced_shader_smart_texture_fetching)).append(SHADER_CODE_BREAKLINE);
        // A threshold of 40 gives 0.400000; it is written even when SMART_TEXTURE_FETCHING is 0.
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_SMART_TEXTURE_FETCHING_THRESHOLD).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(String.format(Locale.US, "%f", settings.advanced_shader_smart_texture_fetching_threshold / 100.0f).replace(",", ".")).append(SHADER_CODE_BREAKLINE);

        // Bit manipulation is only allowed if EGL3 is used
        codeStringBuilder.append(SHADER_CODE_PREPROCESSOR_DEFINE).append(SHADER_CODE_BIT_MANIPULATION_ALLOWED).append(SHADER_CODE_PREPROCESSOR_POSTFIX).append(boolean2IntegerString(settings.uses_egl3)).append(SHADER_CODE_BREAKLINE);

        // Pad the code with reserved lines up to the next multiple of 100 lines
        String shaderString = codeStringBuilder.toString();
        // split drops trailing empty strings, so the final newline adds no line: a header of 218
        // define lines counts as 218.
        int lines = shaderString.split("\r\n|\r|\n").length;
        // This is the gap to the next multiple of 100. For 218 lines it is ceil(2.18)*100 - 218 =
        // 82 reserved lines, and a header of exactly 300 lines gets 0.
        int targetCount = (int) Math.ceil((double) lines / 100.0d) * 100 - lines;
        for (int i = 0; i < targetCount; i++)
            codeStringBuilder.append(SHADER_CODE_RESERVED).append(SHADER_CODE_BREAKLINE);
        // Rebuilt after padding, because the string taken for counting above does not include the
        // reserved lines.
        shaderString = codeStringBuilder.toString();

        // Only the header is returned; each loader appends its own shader body directly after it.
        return shaderString;
    }

    /**
     * This function adjusts shader code to the settings before compilation. It is also
     * responsible for porting OpenGL ES 2.0 shader code to OpenGL ES 3.0+ if EGL3 is used.
     *
     * @param settings       Reference to the settings, used to determine dynamic settings
     * @param rawShaderCode  Raw shader code to be processed
     * @param isFragmentCode Whether the code to be processed is relating to a fragment shader or
     *                       not
     * @return Processed shader code
     */
    public static final String postProcessShader(Settings settings, String rawShaderCode, boolean isFragmentCode) {
        // Text containing "#version 300 es" anywhere is returned from that marker on. Everything
        // before it, including the prepended #define header, is cut off, and no precision,
        // constant or porting step runs on it.
        String shaderCode = rawShaderCode;

        // GLES3.0 shader code is returned as is, starting from its version directive
        if (shaderCode.contains("#version 300 es")) return shaderCode.substring(shaderCode.indexOf("#version 300 es"));

        // First of all, decide precision
        switch (settings.advanced_shader_precision) {
            // String.replace works on raw text, so these words change wherever they occur,
            // including comments. After case 1 every highp and mediump reads lowp; any setting not
            // listed here, such as 0, leaves the qualifiers as written.
            case 1:
                // Replace all highp/mediump with lowp
                shaderCode = shaderCode.replace("highp", "lowp").replace("mediump", "lowp");
                break;
            // Case 2 turns highp and lowp into mediump, so "precision highp float;" becomes
            // "precision mediump float;".
            case 2:
                // Replace all lowp/highp with mediump
                shaderCode = shaderCode.replace("highp", "mediump").replace("lowp", "mediump");
                break;
            // Case 3 promotes everything to highp. When uses_egl3 is set, these statements are
            // later commented out anyway, and the added prefix declares highp float and int.
            case 3:
                // Replace all lowp/mediump with highp
                shaderCode = shaderCode.replace("mediump", "highp").replace("lowp", "highp");
                break;
            // Leave shaderCode unchanged for default precision settings
        }

        // Optionally replace constants with #define directives
        String[] constantIntroductions = {"const float", "const int", "const vec2", "const vec3", "const vec4", "const bool",
                "const uint", "const double", "const bvec2", "const bvec3", "const bvec4", "const ivec2", "const ivec3",
                "const ivec4", "const uvec2", "const uvec3", "const uvec4", "const dvec2", "const dvec3", "const dvec4",
                "const mat2x2", "const mat2x3", "const mat2x4", "const mat3x2", "const mat3x3", "const mat3x4",
                "const mat4x2", "const mat4x3", "const mat4x4", "const mat2", "const mat3", "const mat4"
        };
        // List order matters because replaceFirst swaps only the matched prefix. "const mat2" is a
        // prefix of "const mat2x2", so the sized matrix forms come first; if "const mat2" ran
        // first, "const mat2x2 M = ...;" would become "#definex2 M ...".
        if (settings.advanced_shader_avoid_constants) {
            // Edits go to a copy. If an OutOfMemoryError breaks out of the labelled block,
            // shaderCode keeps the precision-adjusted text with no partial rewrites.
            String constantFreeCode = shaderCode;
            // If memory runs out, the shader code is kept without any of these replacements
            constantRemoval:
            {
                for (String constantIntro : constantIntroductions) {
                    // Each pass turns the first remaining occurrence into "#define", which no
                    // longer contains the prefix. The number of occurrences therefore drops by one
                    // each time, and the loop ends when none is left.
                    while (constantFreeCode.indexOf(constantIntro) != -1) {
                        try {
                            // The value is taken as the text between the first "=" and the first
                            // ";" found from the start of the declaration onwards.
                            int constantStart = constantFreeCode.indexOf(constantIntro);
                            int equalSign = constantFreeCode.indexOf("=", constantStart);
                            int semicolon = constantFreeCode.indexOf(";", constantStart);
                            // Traced case: "const float PI = 3.14 ;" yields "const float PI " + "
                            // (" + "3.14" + ")" + the rest. The replaceFirst below then turns this
                            // into "#define PI  (3.14)", with the semicolon gone.
                            String constantReplacement = "";
                            constantReplacement += constantFreeCode.substring(0, equalSign);
                            constantReplacement += " ";
                            constantReplacement += "(";
                            // All spaces inside the value are dropped, so "= 1.0 + 2.0;" becomes
                            // "(1.0+2.0)". The parentheses keep the expanded macro grouped
                            // wherever it is used.
                            constantReplacement += constantFreeCode.substring(equalSign + 1, semicolon).replace(" ", "");
                            constantReplacement += ")";
                            // Everything after the semicolon is kept, so the rest of the line and
                            // of the file follows the new macro unchanged.
                            constantReplacement += constantFreeCode.substring(semicolon + 1);
                            // Turn the constant declaration into a #define
                            constantReplacement = constantReplacement.replaceFirst(constantIntro, "#define");

                            // The rebuilt text becomes the input for the next search, so the
                            // positions of later declarations are recomputed every pass.
                            constantFreeCode = constantReplacement;
                        } catch (OutOfMemoryError e) {
                            // Running out of memory while building the large intermediate strings
                            // is logged and stops all constant rewriting at once, not just for
                            // this prefix.
                            EarthifyLogger.handleError(e);
                            break constantRemoval;
                        }
                    }
                }
                // Reached only when every prefix was processed without running out of memory.
                shaderCode = constantFreeCode;
            }
        }

        // Only do following if EGL3 is used
        if (settings.uses_egl3) {
            // Determine which GLES version to use
            int glesVersion = 300;
            // glesVersion starts at 300 and changes only on an exact match below. glDeviceVersion
            // holds the compared version and is also what the log reports, so the log may show 3.1
            // while glesVersion is 310.
            double glDeviceVersion;
            // In automatic mode the device-reported settings.gl_version_supported chooses the
            // version, gated by API level: 24 and up allow 320, 21 to 23 allow 310, and older
            // levels stay at 300.
            if (settings.advanced_shader_gles_version_auto) {
                glDeviceVersion = settings.gl_version_supported;
                if (Build.VERSION.SDK_INT >= 24) {
                    // This is an exact double comparison: only a supported value of exactly 3.2,
                    // 3.1 or 3.0 sets glesVersion, and any other value, such as 2.0, leaves 300.
                    if (glDeviceVersion == 3.2) glesVersion = 320;
                    else if (glDeviceVersion == 3.1) glesVersion = 310;
                    else if (glDeviceVersion == 3.0) glesVersion = 300;
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 to 23 a device reporting 3.2 matches neither test, so glesVersion
                    // stays 300, not 310.
                    if (glDeviceVersion == 3.1) glesVersion = 310;
                    else if (glDeviceVersion == 3.0) glesVersion = 300;
                }else{
                    // Below API 21, glesVersion ends as 300 whatever the device reports.
                    if (glDeviceVersion == 3.0) glesVersion = 300;
                }
            } else {
                // In manual mode the choice starts from 3.0, which any unlisted manual value also
                // keeps.
                double version = 3.0;
                // Manual value 2 requests 3.1 and 3 requests 3.2.
                if (settings.advanced_shader_gles_version_manual == 2) version = 3.1;
                else if(settings.advanced_shader_gles_version_manual == 3) version = 3.2;
                // The result never exceeds what the device reports: manual 3 (3.2) on a device
                // reporting 3.1 gives 3.1, and then 310 on API 21 and up.
                glDeviceVersion = Math.min(version, settings.gl_version_supported);
                // A result of exactly 3.0, or any value below it such as 2.0, matches no test and
                // keeps glesVersion at 300.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (glDeviceVersion == 3.2) glesVersion = 320;
                    else if (glDeviceVersion == 3.1) glesVersion = 310;
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 to 23 only 3.1 is accepted, so a manual request for 3.2 there ends
                    // as 300.
                    if (glDeviceVersion == 3.1) glesVersion = 310;
                }
            }

            // The message uses glDeviceVersion, so it reads for example "Porting GLES2.0 shader to
            // GLES3.1 shader".
            EarthifyLogger.info("Porting GLES2.0 shader to GLES" + glDeviceVersion + " shader");

            // Change attribute to in
            shaderCode = shaderCode.replace("attribute", "in");

            // If fragment shader, change varying to in, otherwise to out
            if (isFragmentCode) {
                // Fragment inputs become "in". Since "attribute" was already replaced above, both
                // kinds of input now use the GLES 3 keyword.
                shaderCode = shaderCode.replace("varying", "in");
            } else {
                // Vertex outputs become "out", pairing with the "in" that the same name gets in
                // the fragment shader.
                shaderCode = shaderCode.replace("varying", "out");
            }

            // Change gl_FragColor to fragColor
            shaderCode = shaderCode.replace("gl_FragColor", "fragColor");

            // Change texture2D to texture
            shaderCode = shaderCode.replace("texture2D", "texture");

            // Comment out the precision statements of the shader code, the prepended header declares them
            shaderCode = shaderCode.replace("precision", "//precision");

            // Prepend version directive and out vec4 fragColor directive for fragment shaders
            if (isFragmentCode) {
                // The shader's own precision lines were turned into comments just above, so the
                // two statements added here are the only effective defaults.
                String newShaderCode = "#version " + glesVersion + " es\n\n";
                newShaderCode += "precision highp float;\nprecision highp int;\n\n";
                // GLES 3 shading has no gl_FragColor, so the renamed fragColor must be declared as
                // the output at location 0.
                newShaderCode += "layout(location = 0) out vec4 fragColor;\n";
                for (int i = 0; i < (200 - 106); i++) newShaderCode += "\n";
                newShaderCode += shaderCode;
                shaderCode = newShaderCode;
            } else {
                String newShaderCode = "#version " + glesVersion + " es\n\n";
                newShaderCode += "precision highp float;\nprecision highp int;\n\n";
                for (int i = 0; i < (200 - 106); i++) newShaderCode += "\n";
                newShaderCode += shaderCode;
                shaderCode = newShaderCode;
            }
        }

        // Without uses_egl3 the code is returned in GLES 2 form, having had only the precision and
        // constant steps applied.
        return shaderCode;
    }

    /**
     * Sun shader adjustments
     **/

    // Load vertex shader code for Sun
    public static String createSunVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // The header is rebuilt from settings on every call, so the Sun vertex shader always
        // starts from the settings as they are now.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;

        // If optimized variant of shader is present, use it preferably
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_SUN_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Tries "sun_vertex_opt" first. Any non-null text ends the search there, and the
        // plain-named file is never read.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // false marks vertex code, so when porting to GLES 3 postProcessShader turns varying
            // into out and adds no fragColor declaration.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_SUN_FILENAME_VERTEX, context));
        // Second choice: a file named "sun_vertex", reached only when the _opt lookup returned
        // null.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_sun_default);
        // Last fallback: the bundled resource shader_vertex_sun_default is appended after the same
        // header, so the default code also receives every define.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load vertex shader code for Moon
    public static String createMoonVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the Moon vertex code, independent of the one built for the Moon
        // fragment code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;

        // If optimized variant of shader is present, use it preferably
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_MOON_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "moon_vertex_opt"; a null result moves on to the plain name.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code, so varying becomes out under GLES 3.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_MOON_FILENAME_VERTEX, context));
        // Looks for "moon_vertex" only after the _opt variant returned null.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_moon_default);
        // Falls back to shader_vertex_moon_default from the raw resources.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for Sun
    public static String createSunFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the Sun fragment code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;

        // If optimized variant of shader is present, use it preferably
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_SUN_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "sun_fragment_opt" before any other source.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // true marks fragment code, so under GLES 3 varying becomes in and fragColor is
            // declared at location 0.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_SUN_FILENAME_FRAGMENT, context));
        // Looks for "sun_fragment" when the optimized file returned null.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_sun_default);
        // Falls back to shader_fragment_sun_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    /**
     * Blit stages shader code loader
     **/

    // Load vertex shader code for 1st blit pass
    public static final String createBlitOneVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the first blit vertex pass.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT1_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "blit1_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT1_FILENAME_VERTEX, context));
        // Looks for "blit1_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_blit_default);
        // Falls back to shader_vertex_blit_default, the same resource the second blit pass uses.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for 1st blit pass
    public static final String createBlitOneFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the first blit fragment pass.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT1_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "blit1_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }
        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT1_FILENAME_FRAGMENT, context));
        // Looks for "blit1_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_blit_default);
        // Falls back to shader_fragment_blit_default, which the second pass also uses; the
        // BLIT_VARIABLE define is the same for both passes.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load vertex shader code for 2nd blit pass
    public static final String createBlitTwoVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the second blit vertex pass.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT2_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "blit2_vertex_opt" first, so the second pass can be overridden apart from the
        // first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT2_FILENAME_VERTEX, context));
        // Looks for "blit2_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_blit_default);
        // Falls back to shader_vertex_blit_default, identical to the first pass.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for 2nd blit pass
    public static final String createBlitTwoFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the second blit fragment pass.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT2_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "blit2_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }
        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BLIT2_FILENAME_FRAGMENT, context));
        // Looks for "blit2_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_blit_default);
        // Falls back to shader_fragment_blit_default, identical to the first pass.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    /**
     * Earth shader adjustments
     **/

    // Load vertex shader code for Earth
    public static String createEarthVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the Earth vertex code, which also receives defines such as
        // EARTH_MODEL_QUALITY.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;

        // If optimized variant of shader is present, use it preferably
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_EARTH_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "earth_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_EARTH_FILENAME_VERTEX, context));
        // Looks for "earth_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_earth_default);
        // Falls back to shader_vertex_earth_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for Earth
    public static String createEarthFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the Earth fragment code, the only loader with memory-failure
        // handling.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_EARTH_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "earth_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code; the file sources skip the memory handling used below.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_EARTH_FILENAME_FRAGMENT, context));
        // Looks for "earth_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        try {
            // First attempt to read and append shader_fragment_earth_default. If this throws
            // OutOfMemoryError, control moves to the handler below.
            shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_earth_default);
            shaderBuilder.append(shaderCode);
        } catch (OutOfMemoryError e) {
            // If memory runs out, free memory and try once more
            EarthifyLogger.handleError(e);
            // Asks the VM for a collection before the second attempt.
            System.gc();

            // The second attempt concatenates and post-processes in one go and returns at once, so
            // an error during post-processing also leads to the third attempt.
            try {
                return postProcessShader(settings, shaderBuilder.toString() + EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_earth_default), true);
            } catch (OutOfMemoryError e2) {
                // The second failure is logged too, before one last load.
                EarthifyLogger.handleError(e2);
                // The third load is not guarded: another OutOfMemoryError here leaves the method.
                // On success the code falls through to the normal return.
                shaderBuilder.append(EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_earth_default));
            }
        }

        // Reached after the first attempt succeeds or after the third load; both paths
        // post-process the builder's contents as fragment code.
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load fragment shader code for background
    public static String createBackgroundFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the background fragment code, carrying the BACKGROUND_* defines.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BACKGROUND_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "background_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BACKGROUND_FILENAME_FRAGMENT, context));
        // Looks for "background_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_background_default);
        // Falls back to shader_fragment_background_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load vertex shader code for background
    public static String createBackgroundVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the background vertex code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BACKGROUND_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "background_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BACKGROUND_FILENAME_VERTEX, context));
        // Looks for "background_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_background_default);
        // Falls back to shader_vertex_background_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for burst effect
    public static String createBurstFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the burst fragment code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BURST_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "burst_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BURST_FILENAME_FRAGMENT, context));
        // Looks for "burst_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_burst_default);
        // Falls back to shader_fragment_burst_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load vertex shader code for burst effect
    public static String createBurstVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the burst vertex code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BURST_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "burst_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_BURST_FILENAME_VERTEX, context));
        // Looks for "burst_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_burst_default);
        // Falls back to shader_vertex_burst_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for halo
    public static String createHaloFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the halo fragment code, including the LENS_FLARE_* flags.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_HALO_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "halo_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_HALO_FILENAME_FRAGMENT, context));
        // Looks for "halo_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_halo_default);
        // Falls back to shader_fragment_halo_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load vertex shader code for halo
    public static String createHaloVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the halo vertex code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_HALO_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "halo_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_HALO_FILENAME_VERTEX, context));
        // Looks for "halo_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_halo_default);
        // Falls back to shader_vertex_halo_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for visualizer
    public static String createVisualizerFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the visualizer fragment code, including VISUALIZER_ARRAY_SIZE.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_VISUALIZER_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "visualizer_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_VISUALIZER_FILENAME_FRAGMENT, context));
        // Looks for "visualizer_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_visualizer_default);
        // Falls back to shader_fragment_visualizer_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load vertex shader code for visualizer
    public static String createVisualizerVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the visualizer vertex code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_VISUALIZER_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "visualizer_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_VISUALIZER_FILENAME_VERTEX, context));
        // Looks for "visualizer_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_visualizer_default);
        // Falls back to shader_vertex_visualizer_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for text
    public static String createTextFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the text fragment code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_TEXT_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "text_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_TEXT_FILENAME_FRAGMENT, context));
        // Looks for "text_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_text_default);
        // Falls back to shader_fragment_text_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    // Load vertex shader code for text
    public static String createTextVertexShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the text vertex code.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_TEXT_FILENAME_VERTEX + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "text_vertex_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as vertex code.
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_TEXT_FILENAME_VERTEX, context));
        // Looks for "text_vertex" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), false);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_vertex_text_default);
        // Falls back to shader_vertex_text_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), false);
    }

    // Load fragment shader code for Moon
    public static String createMoonFragmentShader(Context context, Resources resources, Settings settings) {
        // Prepend pre-processor code to shader code
        StringBuilder shaderBuilder = new StringBuilder();
        // A fresh header for the Moon fragment code, carrying the MOON_* defines.
        shaderBuilder.append(createPreProcessorCode(settings));
        String shaderCode;
        // Try loading optimized shaders first
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_MOON_FILENAME_FRAGMENT + SHADER_OPTIMIZED_FILENAME_POSTFIX, context));
        // Looks for "moon_fragment_opt" first.
        if (shaderCode != null) {
            // Additionally, run it through replacer
            shaderBuilder.append(shaderCode);
            // Processed as fragment code.
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If found, use custom shader instead
        shaderCode = EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(SHADER_MOON_FILENAME_FRAGMENT, context));
        // Looks for "moon_fragment" next.
        if (shaderCode != null) {
            shaderBuilder.append(shaderCode);
            return postProcessShader(settings, shaderBuilder.toString(), true);
        }

        // If the shader could not be loaded, load default shader from resources
        shaderCode = EarthifyLoader.getStringFromResource(resources, R.raw.shader_fragment_moon_default);
        // Falls back to shader_fragment_moon_default.
        shaderBuilder.append(shaderCode);
        return postProcessShader(settings, shaderBuilder.toString(), true);
    }

    /**
     * Maps a Java boolean to the preprocessor text 1 or 0, which #if directives in the shader read
     * as true and false.
     */
    private static String boolean2IntegerString(boolean value) {
        if (value) return SHADER_CODE_PREPROCESSOR_TRUE;
        return SHADER_CODE_PREPROCESSOR_FALSE;
    }

    /**
     * Hook for shader crashes at runtime; it currently does nothing.
     */
    public static void shaderCrash() {}
}
