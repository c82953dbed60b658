/*
 * Reads the application's settings from the default SharedPreferences into final public fields
 * that the rest of the program reads directly. The constructor does all the work. For each key it
 * looks up the key name in the string resources and fetches the stored text through
 * getIntegerString. parseLong converts that text, Math.min and Math.max bound it, and a cast
 * narrows it to byte, short, int or long. Many settings are read only when the pro flag is set and
 * otherwise take a fixed default. compare builds a non-forced and a forced-pro instance and counts
 * the public values that differ, and toString dumps every declared field by reflection.
 */
package com.fenvatix.artofearthify.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.fenvatix.artofearthify.ArtOfEarthifyActivity;
import com.fenvatix.artofearthify.R;

import java.lang.reflect.Field;

/**
 * Each numeric setting uses the narrowest Java type that holds its clamp range: byte where the
 * bounds fit in -128..127, short for ranges such as 1..999 or 0..3000, and int or long beyond
 * that. Colour settings are packed ARGB ints built with android.graphics.Color and are not
 * clamped. Every field is final, so an instance is a snapshot taken at construction, and later
 * preference changes show up only in a new instance.
 */
public final class Settings
{ // All application settings returned as values for the outside to use.

    /**
     * True when the constructor was given forcePro, when the stored pro preference is set, or when
     * ArtOfEarthifyActivity.DEVELOPER_MODE is true. Being private, it is skipped by compare's
     * getFields loop but included in toString's getDeclaredFields dump.
     */
    private final boolean pro;

    /**
     * Parsed with Double.parseDouble from the GL ES version string that the ActivityManager
     * reports for the device, so "3.2" becomes 3.2 and "2.0" becomes 2.0.
     */
    public final double gl_version_supported;

    // Portability
    public final boolean uses_egl3;

    public final byte earth_object_ambient_lighting_strength;
    public final byte earth_object_contrast_value;
    public final byte earth_object_brightness_value;
    /**
     * Colour read with prefs.getInt and never clamped. The default Color.rgb(100, 150, 150)
     * carries alpha 255, as every Color.rgb default in this class does.
     */
    public final int earth_object_corrections_color;
    /**
     * Packed colour with default Color.rgb(57, 57, 57); the sun, moon and background counterparts
     * default to Color.rgb(100, 100, 100) instead.
     */
    public final int earth_object_saturation_value_color;
    public final boolean earth_object_citylights_enabled;
    public final boolean earth_object_citylights_sparkling;
    public final int earth_object_citylights_color_primary;
    public final int earth_object_citylights_color_secondary;
    public final boolean earth_object_citylights_glowing_effect;
    public final boolean earth_object_atmosphere_enabled;
    public final byte earth_object_atmosphere_primary_minimal_strength;
    public final byte earth_object_atmosphere_secondary_minimal_strength;
    public final byte earth_object_atmosphere_strength;
    public final int earth_object_atmosphere_color_primary;
    public final int earth_object_atmosphere_color_secondary;
    public final int earth_object_atmosphere_color_tertiary;
    public final boolean earth_object_atmosphere_react_zoom;
    public final boolean earth_object_shader_react_visualizer;
    public final boolean earth_object_citylights_react_zoom;
    public final boolean earth_object_clouds_in_shadow_react_zoom;
    public final boolean earth_object_ambient_lighting_react_zoom;

    public final boolean earth_object_clouds_gray_shading;
    public final byte earth_object_clouds_gray_shading_strength;
    public final byte earth_object_clouds_gray_shading_modulation_frequency;
    public final byte earth_object_clouds_gray_shading_modulation_strength;
    public final byte earth_object_clouds_gray_shading_compensation;
    public final boolean earth_object_clouds_enabled;
    public final byte earth_object_clouds_strength;
    public final byte earth_object_clouds_high_pass_filter_value;

    public final boolean earth_object_clouds_live;
    public final boolean earth_object_clouds_live_allow_mobile_data;
    public final short earth_object_clouds_live_refresh_rate;
    public final byte earth_object_clouds_live_strength;
    /**
     * Read through getIntegerString, so a stored string passes straight through and an unset key
     * yields the built-in default text.
     */
    public final String earth_object_clouds_live_URL;
    /**
     * The backup address is read with plain prefs.getString, without the getIntegerString wrapper
     * used for the primary address.
     */
    public final String earth_object_clouds_live_URL_backup;

    public final boolean earth_object_clouds_shadows;
    public final byte earth_object_clouds_shadows_strength;
    public final byte earth_object_clouds_depth_strength;
    public final boolean earth_object_clouds_react_zoom;
    public final boolean earth_object_clouds_in_shadow_enabled;
    public final boolean earth_object_clouds_shadows_in_clouds_enabled;
    public final boolean earth_object_clouds_shadows_in_clouds_react_zoom;
    public final byte earth_object_clouds_shadows_in_clouds_strength;

    public final boolean earth_object_clouds_graininess_enabled;
    public final boolean earth_object_clouds_graininess_negate;
    public final byte earth_object_clouds_graininess_strength;
    public final byte earth_object_clouds_graininess_boost;
    public final byte earth_object_clouds_graininess_offset;
    public final short earth_object_clouds_graininess_noise_resolution;
    public final boolean earth_object_clouds_graininess_noise_time_varying;
    public final boolean earth_object_clouds_graininess_noise_resolution_square;
    public final byte earth_object_clouds_graininess_noise_levels;
    public final byte earth_object_clouds_graininess_noise_balance;
    public final boolean earth_object_clouds_graininess_noise_balance_inverse;
    public final boolean earth_object_clouds_graininess_noise_balance_alternative_mixing;
    public final boolean earth_object_clouds_graininess_affect_bumpmap;
    public final byte earth_object_clouds_graininess_bumpmap_strength;
    public final boolean earth_object_clouds_graininess_affect_shadows;
    public final byte earth_object_clouds_graininess_shadows_strength;
    public final boolean earth_object_polar_lights_react_zoom;
    public final boolean earth_object_location_react_zoom;
    public final boolean earth_object_lightning_react_zoom;

    public final boolean earth_object_bumpmap_color_adjustment;
    public final byte earth_object_bumpmap_color_adjustment_strength;
    public final byte earth_object_hue_ocean_value;
    public final byte earth_object_hue_land_value;

    public final boolean earth_object_land_intensity_alteration;
    /**
     * Despite the name, this holds a packed colour int. It is read with prefs.getInt with default
     * Color.argb(255, 75, 75, 75), not parsed and clamped like the numeric strengths.
     */
    public final int earth_object_land_intensity_alteration_strength;
    public final boolean earth_object_land_intensity_alteration_react_zoom;
    public final byte earth_object_clouds_in_shadow_strength;
    public final boolean earth_object_bumpmap_enabled;

    public final boolean earth_object_sun_reflection_enabled;
    public final boolean earth_object_sun_reflection_enhanced;
    public final byte earth_object_sun_reflection_strength;
    public final byte earth_object_sun_reflection_max_strength;
    public final byte earth_object_shadow_range;
    public final boolean earth_object_ocean_light_scattering_effect;
    public final boolean earth_object_ocean_light_scattering_effect_react_zoom;
    public final byte earth_object_ocean_light_scattering_strength;
    public final byte earth_object_ocean_light_scattering_resolution;
    public final boolean earth_object_transparency_enabled;
    public final boolean earth_object_polar_lights_enabled;
    public final boolean earth_object_polar_lights_simple;
    public final int earth_object_polar_lights_color;
    public final int earth_object_polar_lights_color_accent;
    public final byte earth_object_polar_lights_strength;
    public final boolean earth_object_seasonal_changes_enabled;
    public final boolean earth_object_polar_lights_hue_change_enabled;
    public final boolean earth_object_polar_lights_primary_layer_enabled;
    public final boolean earth_object_polar_lights_secondary_layer_enabled;
    public final byte earth_object_polar_lights_primary_layer_offset;
    public final byte earth_object_polar_lights_secondary_layer_offset;
    public final boolean earth_object_extra_atmosphere_effect_enabled;
    public final int earth_object_extra_atmosphere_effect_color;

    public final boolean earth_object_lightning_effect_live;
    public final boolean earth_object_lightning_effect_live_allow_mobile_data;
    public final byte earth_object_lightning_effect_live_refresh_rate;
    public final byte earth_object_lightning_effect_live_refresh_time;
    public final boolean earth_object_lightning_effect_live_heavy;
    public final byte earth_object_lightning_effect_live_heavy_fineness;
    public final byte earth_object_lightning_effect_live_heavy_branch_amount;
    public final byte earth_object_lightning_effect_live_heavy_branch_depth;
    public final byte earth_object_lightning_effect_live_frames;
    public final boolean earth_object_lightning_effect_enabled;
    public final boolean earth_object_lightning_effect_simple;
    public final byte earth_object_lightning_effect_region_resolution;
    public final byte earth_object_lightning_effect_subregion_resolution;
    public final int earth_object_lightning_effect_color;
    public final int earth_object_extra_sun_reflection_color;
    public final int earth_object_sun_reflection_color;
    public final int earth_object_side_sun_reflection_color;
    public final boolean earth_object_location_show;
    public final int earth_object_location_color;
    /**
     * Declared short because its clamp range -18000..18000 does not fit in a byte; the latitude
     * below uses -9000..9000. The defaults are 708 and 5354.
     */
    public final short earth_object_location_default_longitude;
    public final short earth_object_location_default_latitude;
    public final boolean earth_object_sun_reflection_glossiness_enabled;
    public final byte earth_object_sun_reflection_glossiness_strength;
    public final boolean earth_object_sun_reflection_react_zoom;
    public final boolean earth_object_citylights_fading_glowing_effect;
    public final byte earth_object_ocean_watermask_threshold;
    public final int earth_object_ocean_color;
    public final byte earth_object_ocean_color_strength;
    public final byte earth_object_ocean_shading_strength;
    public final boolean earth_object_ocean_shading_react_zoom;
    public final boolean earth_object_ocean_color_correction_enabled;
    public final int earth_object_ocean_color_correction;
    public final boolean earth_object_clouds_gray_shading_react_zoom;
    public final boolean earth_object_ocean_color_anti_correction_enabled;
    public final int earth_object_ocean_color_anti_correction;
    public final boolean earth_object_extra_atmosphere_effect_clouds_only;
    /**
     * Declared short because its clamp 1..999 (default 483) is wider than a byte.
     */
    public final short earth_object_bumpmap_strength;
    public final boolean earth_object_ocean_ignore_bumpmap_coloring;
    public final boolean earth_object_ocean_bathymetry_enabled;
    public final byte earth_object_ocean_bathymetry_strength;
    public final byte earth_object_ocean_bathymetry_upper_bound;
    public final byte earth_object_ocean_bathymetry_lower_bound;
    public final boolean earth_object_sun_reflection_glow_enabled;
    public final byte earth_object_ambient_lighting_blackwhite_strength;
    public final boolean earth_object_clouds_shadows_soft;
    public final boolean earth_object_clouds_bumpmap_enabled;
    public final byte earth_object_clouds_bumpmap_strength;
    public final byte earth_object_clouds_bumpmap_boost;
    public final byte earth_object_clouds_bumpmap_depth;
    public final boolean earth_object_clouds_bumpmap_shadows_soft;
    public final byte earth_object_clouds_bumpmap_offset;
    public final boolean earth_object_corrections_enabled;
    public final boolean earth_object_corrections_react_zoom;
    public final boolean earth_object_post_fx;
    public final byte earth_object_post_fx_saturation;
    public final byte earth_object_post_fx_hue;
    public final byte earth_object_post_fx_brightness;
    public final byte earth_object_post_fx_contrast;
    public final byte earth_object_post_fx_enhancement;
    public final boolean earth_object_post_fx_gamma_correction;
    public final boolean earth_object_post_fx_gamma_correction_custom;
    public final byte earth_object_post_fx_gamma_correction_custom_value;
    public final boolean earth_object_post_fx_color_temperature;
    public final byte earth_object_post_fx_color_temperature_strength;
    /**
     * The lower and upper colour temperatures are clamped independently in the constructor, so
     * nothing makes lower stay at or below upper. The defaults 5780 and 5900 are in order.
     */
    public final int earth_object_post_fx_color_temperature_lower;
    public final int earth_object_post_fx_color_temperature_upper;
    public final byte earth_object_post_fx_color_temperature_luminance;

    public final byte earth_object_atmosphere_glow_strength;
    public final byte earth_object_sun_reflection_glow_strength;
    public final byte earth_object_clouds_glow_strength;
    public final byte earth_object_sun_reflection_offset_strength;
    public final byte earth_object_sun_reflection_enhanced_offset_strength;

    public final byte earth_object_projection;

    public final boolean earth_object_lighting_phong_shading;

    // Sun
    public final boolean sun_object_enabled;
    public final byte sun_object_size;
    public final byte sun_object_distance;
    public final boolean sun_lighting_enabled;
    public final boolean sun_lensflare_enabled;
    public final byte sun_lensflare_burst;
    public final boolean sun_lensflare_halos_old_new;
    public final boolean sun_lensflare_halos_extra;
    public final byte sun_lensflare_halos_extra_elements;
    public final byte sun_lensflare_halos_size;
    public final byte sun_lensflare_burst_size;
    public final boolean sun_lensflare_visualizer_enabled;
    public final boolean sun_lensflare_halos_circular_only;
    public final boolean sun_lensflare_halos_extra_effects;
    public final boolean sun_lensflare_resolution_affected;
    public final boolean sun_lensflare_fullscreen_shader;
    public final byte sun_lensflare_fullscreen_shader_heavy;
    public final boolean sun_move_with_background;
    public final int sun_object_saturation_value_color;
    public final byte sun_object_contrast_value;
    public final byte sun_object_brightness_value;
    public final boolean sun_object_glowing_effect;
    public final boolean sun_object_enable_burst_shader;
    public final boolean sun_object_enable_halos_shader;
    public final boolean sun_object_shader_react_visualizer;


    // Moon
    public final boolean moon_object_enabled;
    public final boolean moon_object_allow_camera_mode;
    public final byte moon_object_size;
    public final byte moon_object_distance;
    public final byte moon_object_shadow_range;
    public final int moon_object_saturation_value_color;
    public final byte moon_object_contrast_value;
    public final byte moon_object_ambient_lighting_strength;
    public final byte moon_object_brightness_value;
    public final boolean moon_object_shader_react_visualizer;

    // Background
    public final boolean background_object_2D_3D;
    public final boolean background_object_color_mode;
    public final int background_object_color;
    public final boolean background_object_3D_sparkling;
    public final boolean background_object_reflection_map;
    public final boolean background_object_reflection_map_inverse;
    public final byte background_object_3D_sparkling_intensity;
    public final byte background_object_initial_rotation_x;
    public final byte background_object_initial_rotation_y;
    public final byte background_object_initial_rotation_z;
    public final boolean background_object_post_fx;
    public final byte background_object_post_fx_saturation;
    public final byte background_object_post_fx_hue;
    public final int background_object_saturation_value_color;
    public final byte background_object_contrast_value;
    public final byte background_object_brightness_value;
    public final boolean background_object_shader_react_visualizer;
    public final boolean background_object_star_map_enabled;
    public final byte background_object_texture_offset_x;
    public final byte background_object_texture_offset_y;
    public final boolean camera_autorotation_fix_on_location_antipode_mode;
    public final boolean background_object_star_map_fading_mode;
    public final byte camera_touch_longpress_fading_strength;
    public final byte camera_touch_longpress_showing_strength;
    /**
     * Despite the name, this holds a packed colour int read with prefs.getInt, with default
     * Color.rgb(123, 123, 123), not a clamped number.
     */
    public final int background_object_star_map_strength;
    public final boolean background_object_star_map_black_white_mode;
    public final boolean background_object_star_map_color_multiplication_enabled;
    public final int background_object_star_map_post_color_multiplication;

    // Graphics

    public final byte graphics_texture5_quality;

    /**
     * Selector clamped to 0..3 with default 1. It is read straight after graphics_texture5_quality
     * and before the other texture qualities.
     */
    public final byte advanced_location_provider_mode;

    public final byte graphics_texture0_quality;
    public final byte graphics_texture1_quality;
    public final byte graphics_texture1_lowres_quality;
    public final byte graphics_texture2_quality;
    public final byte graphics_texture3_quality;
    public final byte graphics_texture4_quality;
    public final byte graphics_textures_lensflare_quality;
    public final boolean graphics_single_earth_texture;
    public final boolean graphics_automatic_lowres_quality;
    /**
     * The earth mesh quality is clamped to 1..999 with default 3, while the moon, sun and
     * background meshes are clamped to 1..333 with default 2.
     */
    public final short graphics_geometry_earth_model_quality;
    public final short graphics_geometry_moon_model_quality;
    public final short graphics_geometry_sun_model_quality;
    public final short graphics_geometry_background_model_quality;
    public final boolean graphics_geometry_model_method_uv_ico;

    // Physics
    public final boolean physics_initial_time_now_custom;
    /**
     * A long because the value is parsed as a long and clamped only from below at 0; the upper
     * bound Long.MAX_VALUE leaves any non-negative parse unchanged.
     */
    public final long physics_initial_time_custom;
    /**
     * An int clamped to the full int range, so the long from parseLong narrows without
     * wrap-around: "3000000000" becomes 2147483647 and "-3000000000" becomes -2147483648.
     */
    public final int physics_time_correction;
    /**
     * Clamped to -333333333..333333333 with default 1, so negative and zero scales can be stored.
     */
    public final int physics_time_scale;
    /**
     * Clamped to 1..100000 with default 1, so it is never zero or negative.
     */
    public final int physics_update_frame_skipper;
    public final boolean physics_shaders_time_now;
    public final boolean physics_high_precision_time;
    public final boolean physics_show_timestamp;
    public final int physics_timestamp_color;
    public final boolean physics_multi_time_samples;
    /**
     * Short clamped to 1..30000 with default 333.
     */
    public final short physics_samples_amount;
    public final boolean physics_use_fps;
    public final boolean physics_use_offline_clock;

    // Camera
    public final boolean camera_animation_enabled;
    public final boolean camera_animation_touch_unlock;
    public final boolean camera_animation_offset_correction;
    public final boolean camera_animation_zoom_correction;
    /**
     * Selector clamped to 0..4 with default 0.
     */
    public final byte camera_animation_mode;
    public final byte camera_animation_interpolation_strength;
    /**
     * Both step counts are shorts. The animation steps are clamped to 30..3000 with default 300,
     * and the pause steps below to 1..3000 with default 180.
     */
    public final short camera_animation_animation_steps;
    public final short camera_animation_pause_steps;
    public final byte camera_animation_maximum_zoom_out;
    public final byte camera_autorotation_direction_x;
    public final byte camera_autorotation_direction_y;
    public final byte camera_autorotation_direction_z;
    public final boolean camera_autorotation_geosynchronous;
    public final boolean camera_autorotation_geosynchronous_aligned;
    public final boolean camera_autorotation_geosynchronous_inclined;
    public final boolean camera_autorotation_fix_on_location;
    public final boolean camera_autorotation_fix_on_location_touch_unlock;
    public final boolean camera_autorotation_fix_on_location_offset_correction;
    public final boolean camera_autorotation_fix_on_location_zoom_correction;
    public final byte camera_autorotation_fix_on_location_interpolation_strength;
    public final boolean camera_user_rotations_reset;
    public final boolean camera_disable_touch_offset_on_dual_touch;
    public final byte camera_touch_offset_snapback_strength;
    public final byte camera_touch_offset_sensitivity;
    public final byte camera_user_rotations_reset_strength;
    public final byte camera_offset_x;
    public final byte camera_offset_y;
    public final byte camera_offset_z;
    public final byte camera_initial_rotation_x;
    public final byte camera_initial_rotation_y;
    public final byte camera_initial_rotation_z;

    public final byte camera_touch_rotation_x;
    public final byte camera_touch_rotation_y;
    public final byte camera_touch_launcher_swipe;
    public final byte camera_touch_rotation_velocity_x;
    public final byte camera_touch_rotation_velocity_y;
    public final byte camera_touch_rotation_velocity_post_x;
    public final byte camera_touch_rotation_velocity_post_y;
    public final byte camera_touch_rotation_velocity_max;
    public final byte camera_touch_triple_action;
    public final boolean camera_touch_triple_action_initially_enabled;
    public final byte camera_initial_zoom;
    public final byte camera_maximal_zoom;
    public final boolean camera_disable_touch_rotation_on_dual_touch;
    public final byte camera_dual_touch_rotation_sensitivity;
    public final byte camera_pinch_to_zoom_sensitivity;
    /**
     * Selector clamped to 0..2 with default 0.
     */
    public final byte camera_sensor_type;
    public final byte camera_sensor_x;
    public final byte camera_sensor_y;
    public final byte camera_sensor_z;
    public final byte camera_sensor_x_offset;
    public final byte camera_sensor_y_offset;
    public final boolean camera_sensor_offset_zoom;
    public final byte camera_sensor_offset_zoom_strength;
    public final byte camera_sensor_offset_snapback_strength;
    public final byte camera_touch_rotation_after_effect;
    public final byte camera_sensor_rotation_after_effect;
    public final byte camera_field_of_view;
    public final short camera_field_of_view_background;
    public final boolean camera_field_of_view_background_react_visualizer;
    public final byte camera_field_of_view_background_visualizer_strength;

    // Renderer
    public final boolean renderer_blit_resolution_automatic;
    public final byte renderer_blit_resolution_automatic_offset;
    /**
     * Computed from the display size when renderer_blit_resolution_automatic is true, otherwise
     * read from preferences. Both paths clamp to 1..100.
     */
    public final byte renderer_blit_resolution;
    public final boolean renderer_blit_resolution_pot;
    public final boolean renderer_blit_shader;
    public final boolean renderer_blit_shader_two_pass;
    public final byte renderer_blit_shader_variable;
    public final boolean renderer_blit_text_time;
    public final boolean renderer_enable_text_shader;
    /**
     * Free text read through getIntegerString; its default is a single space.
     */
    public final String renderer_blit_text;
    public final byte renderer_blit_text_position;
    public final boolean renderer_blit_compatibility_mode;
    public final boolean renderer_blit_simple_loading_screen;
    public final byte renderer_blit_music_bars_amount;
    public final boolean renderer_blit_music_bars;
    public final boolean renderer_brightifier_enabled;
    public final byte renderer_brightifier_strength;
    public final boolean renderer_3D_render_mode_wire_normal;
    public final int renderer_wireframe_color;
    public final byte renderer_wireframe_thickness;
    public final boolean renderer_wireframe_wire_dot;
    public final boolean renderer_fps_limiter_mode_maxfps_sleep;
    public final boolean renderer_show_fps_counter;
    public final int renderer_fps_counter_color;
    /**
     * Clamped to -1..100 with default -1, so -1 is the only negative value a reader can get.
     */
    public final byte renderer_fps_limiter;
    public final boolean renderer_location_show;
    public final boolean renderer_location_show_animation;
    public final int renderer_location_color;
    public final boolean renderer_location_adjusted_ray;
    public final boolean renderer_location_high_precision;

    // Advanced
    public final boolean advanced_debug;
    public final boolean advanced_debug_logging;
    public final boolean advanced_swap_geometry;
    public final boolean advanced_swap_texture;
    public final boolean advanced_swap_texture_ETC1;
    public final boolean advanced_texture_compression;
    public final boolean advanced_texture_compression_ETC1;
    public final boolean advanced_texture_squared;
    public final boolean advanced_texture_mipmapping;
    public final boolean advanced_earth_multiple_texture_fetches;
    public final boolean advanced_earth_multiple_texture_fetches_branching;
    public final byte advanced_earth_multiple_texture_fetches_amount;
    public final boolean advanced_texture_bits_16_32;
    public final boolean advanced_texture_filtering;
    public final boolean advanced_texture_dithering;
    public final boolean advanced_texture_allow_npot;
    public final boolean advanced_texture_ignore_limit;
    public final boolean advanced_texture_load_as_npot;
    public final boolean advanced_texture_load_bitmap_in_hardware;
    public final boolean advanced_texture_loading_alternative_method;
    public final boolean advanced_texture_loading_skip_blitting;
    public final boolean advanced_texture_loading_safe_loading;
    public final byte advanced_texture_loading_safe_loading_threshold;
    public final boolean advanced_texture_loading_tiles;
    public final boolean advanced_texture_loading_efficient_tiles;
    public final boolean advanced_texture_keep_in_memory;
    public final boolean advanced_geometry_force_indices;
    public final boolean advanced_geometry_strip_earth;
    public final boolean advanced_geometry_strip_other;
    public final boolean advanced_geometry_backface_culling;
    /**
     * Int clamped to -1..16777216 with default -1.
     */
    public final int advanced_geometry_gl_batch_size;
    public final boolean advanced_threaded_texture_loading;
    public final byte advanced_sensor_refresh_rate;
    public final byte advanced_touch_refresh_rate;
    /**
     * Int clamped to 0..Integer.MAX_VALUE with default 5000. The distance below is a short clamped
     * to 0..Short.MAX_VALUE with default 3000.
     */
    public final int advanced_gps_refresh_time;
    public final short advanced_gps_refresh_distance;
    public final byte advanced_visualizer_refresh_rate;
    /**
     * Short clamped to 1..30000 with default 40.
     */
    public final short advanced_visualizer_array_size;
    public final byte advanced_visualizer_frequency;
    public final boolean advanced_visualizer_data_normalized;
    public final boolean advanced_visualizer_magnitude_mode;
    public final boolean advanced_visualizer_high_frequency_boost;
    public final byte advanced_visualizer_boost_strength;
    public final boolean advanced_visualizer_boost_reactive_mode;
    public final boolean advanced_visualizer_master_toggle;
    public final byte advanced_visualizer_capture_size;
    /**
     * Selector clamped to 0..3 with default 0.
     */
    public final byte advanced_shader_precision;
    public final boolean advanced_shader_heavy;
    public final boolean advanced_shader_avoid_constants;
    public final boolean advanced_shader_constant_array_access;
    public final boolean advanced_shader_fast_functions_only;
    public final byte advanced_shader_fast_functions_mode;
    public final boolean advanced_shader_fast_functions_extreme;
    public final boolean advanced_shader_smart_texture_fetching;
    public final byte advanced_shader_smart_texture_fetching_threshold;
    public final boolean advanced_texture_unload_immediately;
    public final boolean advanced_error_ignore_mode;
    public final boolean advanced_geometry_fast_touch_interaction_detection;
    public final boolean advanced_geometry_ignore_near_plane;
    public final boolean advanced_shader_skip_default;
    public final boolean advanced_shader_optimized_branching;
    public final boolean advanced_shader_gles_version_auto;
    /**
     * Manual selector clamped to 0..3. uses_egl3 counts any value above 0 only while automatic
     * version selection is off.
     */
    public final byte advanced_shader_gles_version_manual;
    /**
     * Never read from preferences: the constructor sets it to false before doing anything else.
     */
    public final boolean advanced_texture_ETC1_caching;

    /**
     * Converts stored numeric text to a long without letting a NumberFormatException escape.
     * Integer text parses directly, decimal text is truncated toward zero, and anything else
     * becomes 1. The caller's clamp then sets the final range. It reads no instance fields, which
     * lets the constructor call it while most final fields are still unassigned.
     */
    private final long parseLong(final String string)
    {
        try
        {
            // Fast path for plain integers such as "42" or "-10". Long.parseLong rejects text with
            // a decimal point, so "12.5" goes to the fallback.
            return Long.parseLong(string);
        }
        catch (final NumberFormatException notInteger)
        {
            // Every failed integer parse is logged before the fallback runs, so decimal text is
            // logged as an error even when it then converts.
            EarthifyLogger.handleError(notInteger);
            try
            { // Fallback for values stored in a decimal notation.
                // Double.longValue truncates toward zero, so "12.9" gives 12 and "-3.9" gives -3.
                // Values too large for a long saturate, so "1e30" gives Long.MAX_VALUE, which the
                // caller's clamp then cuts to its upper bound.
                return Double.valueOf(string).longValue();
            }
            catch (final NumberFormatException notDecimal)
            {
                EarthifyLogger.handleError(notDecimal);
                // Last resort for text that is neither integer nor decimal, such as "abc". The
                // value 1 lies inside most clamp ranges here, for example 1..100 and 0..100, so it
                // passes unchanged; a range with a higher floor such as 30..3000 lifts it to 30.
                return 1L;
            }
        }
    }

    /**
     * Dumps every declared field, including the private pro flag, as one "name: value" line each,
     * between a class-name header line and a closing brace. Values go through
     * StringBuilder.append(Object), so booleans and numbers appear in their usual text form and
     * strings as they are.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        // The platform line separator, so each field lands on its own line in the host's
        // line-ending style.
        final String newLine = System.getProperty("line.separator");

        // Because the class is final, getClass always returns Settings here, so the header always
        // names com.fenvatix.artofearthify.utils.Settings.
        builder.append(this.getClass().getName());
        builder.append(" Object {");
        builder.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        final Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for ( final Field field : fields )
        {
            builder.append("  ");
            try
            {
                // The name and separator are appended before the value is fetched. If field.get
                // throws, that line still shows the name and ": " with nothing after it.
                builder.append(field.getName());
                builder.append(": ");
                //requires access to private field:
                builder.append(field.get(this));
            }
            catch ( IllegalAccessException ex )
            {
                // Reflective access is checked against the calling class, which is Settings
                // itself, so its own private field can be read. This handler logs the exception,
                // and the loop goes on to the next field.
                EarthifyLogger.handleError(ex);
            }
            builder.append(newLine);
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * Returns the preference under key as text, whether it was saved as a string or as an int.
     * SharedPreferences.getString throws ClassCastException when the stored value has another
     * type, and the catch then reads it with getInt and turns it back into text, so a stored int
     * 42 comes back as "42". The fallback parses defaultValue with Integer.parseInt, so that path
     * needs integer text as the default.
     */
    public String getIntegerString(SharedPreferences prefs, String key, String defaultValue)
    {
        try
        { // Numbers are stored as strings in the shared preferences.
            // When the key is absent, getString returns defaultValue unchanged, so the default
            // reaches parseLong as text.
            return prefs.getString(key, defaultValue);
        }
        catch (Exception e)
        { // Fallback for when the value is stored as an integer instead.
            EarthifyLogger.handleError(e);
            // Reached only after getString has thrown. If the stored value is not an int either,
            // getInt throws again, and that exception is not caught here.
            return Integer.toString(prefs.getInt(key, Integer.parseInt(defaultValue)));
        }
    }

    /**
     * Counts how many public setting values differ between a non-forced and a forced-pro reading
     * of the same stored preferences. Each call builds two complete instances. The result is 0
     * when the stored pro flag or DEVELOPER_MODE already makes the first instance pro. A pro-gated
     * value the user left at its default also counts as equal.
     */
    public static int compare(final Context context)
    {
        // Passing false does not guarantee a free instance, because the constructor still turns
        // pro on from the stored flag or DEVELOPER_MODE.
        final Settings free = new Settings(context,false);
        // Building a second instance repeats every preference read, and when automatic blit
        // resolution is on it logs the blit resolution a second time.
        final Settings pro  = new Settings(context,true);

        // getFields returns only public fields, so the private pro flag is left out. Both arrays
        // come from the same class, and the loop pairs them by index.
        final Field[] fieldsFree = free.getClass().getFields();
        final Field[] fieldsPro  = pro.getClass().getFields();

        // Only the free array's length bounds the loop; the pro array comes from the same class
        // and so has the same length.
        final int fieldsFreeLength = fieldsFree.length;

        int different = 0;

        for (int i=0;i<fieldsFreeLength;i++)
        {
            try
            {
                // field.get boxes primitives, so equals compares, say, Byte 36 with Byte 36 by
                // value rather than by identity, and it compares strings by content.
                if (!fieldsFree[i].get(free).equals(fieldsPro[i].get(pro)))
                {
                    different++;
                }
            }
            catch (IllegalAccessException e)
            {
                // A field that cannot be read is logged and left out of the count, which means it
                // counts as equal.
                EarthifyLogger.handleError(e);
            }
        }
        // Each differing field adds exactly one, whatever the size of the difference: an
        // atmosphere strength of 36 against 80 counts the same as 36 against 37.
        return different;
    }

    /**
     * Every final field is assigned exactly once on every path, and renderer_blit_resolution gets
     * its value in one of two branches. forcePro makes the pro-only preferences be read even when
     * the stored pro flag is off.
     */
    public Settings(Context context,boolean forcePro)
    { // Full settings object containing all settings of the application.
        // Set before the inner block and never from preferences, so every instance reports false
        // whatever is stored.
        advanced_texture_ETC1_caching = false;
        {
            final Resources resources = context.getResources();
            // Every setting comes from this one default preferences store, which is shared by all
            // instances built from the same application.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // The ActivityManager supplies the device configuration whose GL ES version string is
            // parsed next. gl_version_supported must be assigned before uses_egl3, which is
            // computed from it at the very end.
            final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            gl_version_supported = Double.parseDouble(manager.getDeviceConfigurationInfo().getGlEsVersion()); // What OpenGL ES is supported?

            // Resolved before any gated field, because every pro ? ... : ... expression below
            // reads it. Any one of forcePro, the stored flag or DEVELOPER_MODE is enough.
            pro = (forcePro || prefs.getBoolean(resources.getString(R.string.aoe_settings_pro), false) || ArtOfEarthifyActivity.DEVELOPER_MODE) ? true : false;

            // Pattern for clamped numbers: getIntegerString fetches the text, parseLong converts
            // it, Math.min and Math.max bound it, and the cast narrows it. Stored "250" becomes
            // 100, "-5" becomes 0 and "7.8" becomes 7. Math.max(int, long) works on the long
            // before the cast, so the byte never wraps.
            earth_object_ambient_lighting_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ambient_lighting_strength), "3"))));
            // Contrast and brightness floor at 1 rather than 0, so a stored "0" becomes 1 here.
            earth_object_contrast_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_contrast_value), "60"))));
            earth_object_brightness_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_brightness_value), "54"))));
            // Colours are read with prefs.getInt directly, with neither the getIntegerString
            // wrapper nor a clamp, so any 32-bit value passes through.
            earth_object_corrections_color = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_corrections_color), Color.rgb(100, 150, 150));
            earth_object_saturation_value_color = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_saturation_value_color), Color.rgb(57, 57, 57));
            earth_object_citylights_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_citylights_enabled), true);
            // Gated pattern. With pro set, the stored colour is used, falling back to the default
            // when the key is unset. Without pro the preference is not read at all, so a free
            // instance always gets argb(255, 255, 252, 175) whatever is stored.
            earth_object_citylights_color_primary = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_citylights_color_primary), Color.argb(255, 255, 252, 175)) : Color.argb(255, 255, 252, 175);
            earth_object_citylights_color_secondary = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_citylights_color_secondary), Color.argb(255, 255, 144, 48)) : Color.argb(255, 255, 144, 48);
            earth_object_citylights_sparkling = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_citylights_sparkling), false);
            earth_object_citylights_glowing_effect = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_citylights_glowing_effect), true);
            earth_object_atmosphere_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_atmosphere_enabled), true);
            earth_object_atmosphere_primary_minimal_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_atmosphere_primary_minimal_strength), "3"))));
            earth_object_atmosphere_secondary_minimal_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_atmosphere_secondary_minimal_strength), "9"))));
            // Numeric gating: a free instance gets 36 without reading the preference, and a pro
            // instance clamps the stored value to 0..100. The literal in the free branch has to
            // lie inside that range itself, because nothing clamps it.
            earth_object_atmosphere_strength = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_atmosphere_strength), "36"))))  : 36;
            earth_object_atmosphere_color_primary = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_atmosphere_color_primary), Color.argb(255, 45, 57, 87));
            earth_object_atmosphere_color_secondary = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_atmosphere_color_secondary), Color.argb(255, 195, 210, 255)) : Color.argb(255, 195, 210, 255);
            earth_object_atmosphere_color_tertiary = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_atmosphere_color_tertiary), Color.argb(255, 3, 108, 255)) : Color.argb(255, 3, 108, 255);
            earth_object_atmosphere_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_atmosphere_react_zoom), true);
            earth_object_shader_react_visualizer = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_shader_react_visualizer), true);
            earth_object_citylights_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_citylights_react_zoom), true);
            earth_object_clouds_in_shadow_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_in_shadow_react_zoom), true);
            earth_object_ambient_lighting_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ambient_lighting_react_zoom), true);
            earth_object_clouds_gray_shading = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_gray_shading), false);
            earth_object_clouds_gray_shading_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_gray_shading_strength), "84"))));
            earth_object_clouds_gray_shading_modulation_frequency = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_gray_shading_modulation_frequency), "1"))));
            earth_object_clouds_gray_shading_modulation_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_gray_shading_modulation_strength), "39"))));
            earth_object_clouds_gray_shading_compensation = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_gray_shading_compensation), "33"))));
            earth_object_clouds_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_enabled), true);
            // The cloud strength and the high-pass value can go up to 125 rather than 100.
            earth_object_clouds_strength = (byte) Math.max(0, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_strength), "30"))));
            earth_object_clouds_high_pass_filter_value = (byte) Math.max(0, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_high_pass_filter_value), "15"))));
            earth_object_clouds_live = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_live), false);
            earth_object_clouds_live_allow_mobile_data = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_live_allow_mobile_data), false);
            // Short cast after a 1..360 clamp; a free instance gets 24.
            earth_object_clouds_live_refresh_rate = pro ? (short) Math.max(1, Math.min(360, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_live_refresh_rate), "24"))))  : 24;
            // The field is named strength but reads the key
            // aoe_settings_earth_object_clouds_live_contrast. It is clamped to 0..100 with default
            // 33.
            earth_object_clouds_live_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_live_contrast), "33"))));
            earth_object_clouds_live_URL = getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_live_URL), "http://203.0.113.72/tools/clouds/clouds.jpg");
            earth_object_clouds_live_URL_backup = prefs.getString(resources.getString(R.string.aoe_settings_earth_object_clouds_live_URL_backup), "http://realearth.ssec.wisc.edu/tiles/globalir/0/0/0.png");
            earth_object_clouds_shadows = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_shadows), false);
            // Both cloud-shadow strengths are gated with a 0..125 clamp; free instances get 90 and
            // 24.
            earth_object_clouds_shadows_strength = pro ? (byte) Math.max(0, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_shadows_strength), "90"))))  : 90;
            earth_object_clouds_depth_strength = pro ? (byte) Math.max(0, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_depth_strength), "24"))))  : 24;
            earth_object_clouds_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_react_zoom), true);
            earth_object_clouds_in_shadow_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_in_shadow_enabled), true);
            earth_object_clouds_shadows_in_clouds_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_shadows_in_clouds_enabled), true);
            earth_object_clouds_shadows_in_clouds_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_shadows_in_clouds_react_zoom), true);
            // From here on, the shadows-in-clouds strength and most graininess strengths floor at
            // 1 and cap at 125.
            earth_object_clouds_shadows_in_clouds_strength = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_shadows_in_clouds_strength), "24"))));
            earth_object_clouds_graininess_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_enabled), false);
            earth_object_clouds_graininess_negate = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_negate), false);
            earth_object_clouds_graininess_strength = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_strength), "3"))));
            earth_object_clouds_graininess_boost = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_boost), "90"))));
            // Signed offset clamped to -100..100, so "-150" becomes -100.
            earth_object_clouds_graininess_offset = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_offset), "3"))));
            earth_object_clouds_graininess_noise_resolution = (short) Math.max(1, Math.min(32768, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_resolution), "2048"))));
            earth_object_clouds_graininess_noise_time_varying = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_time_varying), false);
            earth_object_clouds_graininess_noise_resolution_square = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_resolution_square), false);
            earth_object_clouds_graininess_noise_levels = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_levels), "3"))));
            earth_object_clouds_graininess_noise_balance = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_balance), "15"))));
            earth_object_clouds_graininess_noise_balance_inverse = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_balance_inverse), false);
            earth_object_clouds_graininess_noise_balance_alternative_mixing = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_noise_balance_alternative_mixing), false);
            earth_object_clouds_graininess_affect_bumpmap = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_affect_bumpmap), true);
            earth_object_clouds_graininess_bumpmap_strength = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_bumpmap_strength), "15"))));
            earth_object_clouds_graininess_affect_shadows = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_affect_shadows), false);
            earth_object_clouds_graininess_shadows_strength = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_graininess_shadows_strength), "75"))));
            earth_object_polar_lights_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_polar_lights_react_zoom), true);
            earth_object_location_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_location_react_zoom), true);
            earth_object_lightning_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lightning_react_zoom), true);

            earth_object_bumpmap_color_adjustment = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_bumpmap_color_adjustment), true);
            earth_object_bumpmap_color_adjustment_strength = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_bumpmap_color_adjustment_strength), "100"))));
            // The hue shifts are signed, -100..100, with default 0 for both the ocean and the
            // land.
            earth_object_hue_ocean_value = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_hue_ocean_value), "0"))));
            earth_object_hue_land_value = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_hue_land_value), "0"))));

            earth_object_land_intensity_alteration = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_land_intensity_alteration), true);
            earth_object_land_intensity_alteration_strength = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_land_intensity_alteration_strength), Color.argb(255, 75, 75, 75));
            earth_object_land_intensity_alteration_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_land_intensity_alteration_react_zoom), true);

            // Gated with a 0..125 clamp; free default 15.
            earth_object_clouds_in_shadow_strength = pro ? (byte) Math.max(0, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_in_shadow_strength), "15"))))  : 15;
            // Boolean gating: a free instance always has the bump map off. A pro instance reads
            // the stored choice, also with default false, so the two differ only when a pro user
            // has turned it on.
            earth_object_bumpmap_enabled = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_bumpmap_enabled), false) : false;
            earth_object_sun_reflection_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_sun_reflection_enabled), true);
            earth_object_sun_reflection_enhanced = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_sun_reflection_enhanced), true);
            // Reflection strength is pro-only and clamped to 0..100; free instances get 45.
            earth_object_sun_reflection_strength = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_sun_reflection_strength), "45"))))  : 45;
            earth_object_sun_reflection_max_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_sun_reflection_max_strength), "81"))));
            // Shadow range follows the same rule: pro clamps to 0..100, free gets 27.
            earth_object_shadow_range = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_shadow_range), "27"))))  : 27;
            earth_object_ocean_light_scattering_effect = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_light_scattering_effect), false);
            earth_object_ocean_light_scattering_effect_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_light_scattering_effect_react_zoom), true);
            earth_object_ocean_light_scattering_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_light_scattering_strength), "51"))));
            earth_object_ocean_light_scattering_resolution = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_light_scattering_resolution), "66"))));
            earth_object_transparency_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_transparency_enabled), true);
            earth_object_polar_lights_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_polar_lights_enabled), false);
            earth_object_polar_lights_simple = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_polar_lights_simple), false);
            // The polar-light colours are gated like the city-light colours. Free instances get
            // argb(255, 0, 255, 72) and argb(255, 255, 0, 24).
            earth_object_polar_lights_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_polar_lights_color), Color.argb(255, 0, 255, 72)) : Color.argb(255, 0, 255, 72);
            earth_object_polar_lights_color_accent = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_polar_lights_color_accent), Color.argb(255, 255, 0, 24)) : Color.argb(255, 255, 0, 24);
            earth_object_polar_lights_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_polar_lights_strength), "36"))));
            earth_object_seasonal_changes_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_seasonal_changes_enabled), false);
            earth_object_polar_lights_hue_change_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_polar_lights_hue_change_enabled), true);
            earth_object_polar_lights_primary_layer_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_polar_lights_primary_layer_enabled), false);
            earth_object_polar_lights_secondary_layer_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_polar_lights_secondary_layer_enabled), false);
            earth_object_polar_lights_primary_layer_offset = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_polar_lights_primary_layer_offset), "30"))));
            // The negative default "-10" goes through Long.parseLong unchanged and already lies
            // inside -100..100.
            earth_object_polar_lights_secondary_layer_offset = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_polar_lights_secondary_layer_offset), "-10"))));
            earth_object_extra_atmosphere_effect_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_extra_atmosphere_effect_enabled), true);
            earth_object_extra_atmosphere_effect_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_extra_atmosphere_effect_color), Color.argb(255, 255, 63, 0)) : Color.argb(255, 255, 63, 0);

            earth_object_lightning_effect_live = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live), false);
            earth_object_lightning_effect_live_allow_mobile_data = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_allow_mobile_data), false);
            // The live-lightning counts and timings clamp to 1..127, the largest range a byte
            // holds without the cast wrapping, so "200" becomes 127.
            earth_object_lightning_effect_live_refresh_rate = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_refresh_rate), "3"))));
            earth_object_lightning_effect_live_refresh_time = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_refresh_time), "3"))));
            earth_object_lightning_effect_live_heavy = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_heavy), false);
            earth_object_lightning_effect_live_heavy_fineness = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_heavy_fineness), "15"))));
            earth_object_lightning_effect_live_heavy_branch_amount = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_heavy_branch_amount), "3"))));
            earth_object_lightning_effect_live_heavy_branch_depth = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_heavy_branch_depth), "3"))));
            // Frames default to 60 within 1..127.
            earth_object_lightning_effect_live_frames = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_live_frames), "60"))));

            earth_object_lightning_effect_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lightning_effect_enabled), false);
            earth_object_lightning_effect_simple = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lightning_effect_simple), true);
            // The region and subregion resolutions share the 1..127 clamp, with defaults 8 and 32.
            earth_object_lightning_effect_region_resolution = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_region_resolution), "8"))));
            earth_object_lightning_effect_subregion_resolution = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_lightning_effect_subregion_resolution), "32"))));
            // The lightning colour, the three sun-reflection colours below and the location colour
            // after them are all gated; free instances use the literal defaults.
            earth_object_lightning_effect_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_lightning_effect_color), Color.argb(255, 0, 99, 255)) : Color.argb(255, 0, 99, 255);
            earth_object_extra_sun_reflection_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_extra_sun_reflection_color), Color.argb(255, 255, 255, 102)) : Color.argb(255, 255, 255, 102);
            earth_object_sun_reflection_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_sun_reflection_color), Color.argb(255, 255, 255, 255)) : Color.argb(255, 255, 255, 255);
            earth_object_side_sun_reflection_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_side_sun_reflection_color), Color.argb(255, 255, 69, 0)) : Color.argb(255, 255, 69, 0);
            earth_object_location_show = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_location_show), false);
            earth_object_location_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_location_color), Color.RED) : Color.RED;
            // Longitude and latitude are clamped as longs before the short cast, so a stored
            // "20000" for longitude becomes 18000.
            earth_object_location_default_longitude = (short) Math.max(-18000, Math.min(18000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_location_default_longitude), "708"))));
            earth_object_location_default_latitude = (short) Math.max(-9000, Math.min(9000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_location_default_latitude), "5354"))));
            earth_object_sun_reflection_glossiness_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_sun_reflection_glossiness_enabled), true);
            earth_object_sun_reflection_glossiness_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_sun_reflection_glossiness_strength), "33"))));
            earth_object_sun_reflection_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_sun_reflection_react_zoom), true);
            earth_object_citylights_fading_glowing_effect = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_citylights_fading_glowing_effect), false);
            // Threshold clamped to 1..127 with default 17.
            earth_object_ocean_watermask_threshold = (byte) Math.max(1, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_watermask_threshold), "17"))));
            // The ocean colour and its correction and anti-correction colours are read for every
            // instance, unlike the gated city-light colours.
            earth_object_ocean_color = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_ocean_color), Color.argb(255, 39, 60, 114));
            earth_object_ocean_color_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_color_strength), "60"))));
            earth_object_ocean_shading_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_shading_strength), "48"))));
            earth_object_ocean_shading_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_shading_react_zoom), true);
            earth_object_ocean_color_correction_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_color_correction_enabled), true);
            earth_object_ocean_color_correction = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_ocean_color_correction), Color.argb(255, 72, 72, 102));
            earth_object_clouds_gray_shading_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_gray_shading_react_zoom), true);
            earth_object_ocean_color_anti_correction_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_color_anti_correction_enabled), false);
            earth_object_ocean_color_anti_correction = prefs.getInt(resources.getString(R.string.aoe_settings_earth_object_ocean_color_anti_correction), Color.argb(255, 99, 96, 96));
            earth_object_extra_atmosphere_effect_clouds_only = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_extra_atmosphere_effect_clouds_only), true);
            earth_object_bumpmap_strength = (short) Math.max(1, Math.min(999, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_bumpmap_strength), "483"))));
            earth_object_ocean_ignore_bumpmap_coloring = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_ignore_bumpmap_coloring), true);
            earth_object_ocean_bathymetry_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_ocean_bathymetry_enabled), true);
            earth_object_ocean_bathymetry_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_bathymetry_strength), "69"))));
            earth_object_ocean_bathymetry_upper_bound = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_bathymetry_upper_bound), "39"))));
            earth_object_ocean_bathymetry_lower_bound = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ocean_bathymetry_lower_bound), "96"))));
            earth_object_sun_reflection_glow_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_sun_reflection_glow_enabled), true);
            earth_object_ambient_lighting_blackwhite_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_ambient_lighting_blackwhite_strength), "0"))));
            earth_object_clouds_shadows_soft = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_shadows_soft), true);
            earth_object_clouds_bumpmap_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_bumpmap_enabled), false);
            // The cloud bump-map strength, boost, depth and offset all clamp to 0..100.
            earth_object_clouds_bumpmap_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_bumpmap_strength), "24"))));
            earth_object_clouds_bumpmap_boost = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_bumpmap_boost), "33"))));
            earth_object_clouds_bumpmap_depth = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_bumpmap_depth), "30"))));
            earth_object_clouds_bumpmap_shadows_soft = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_clouds_bumpmap_shadows_soft), false);
            earth_object_clouds_bumpmap_offset = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_bumpmap_offset), "21"))));
            earth_object_corrections_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_corrections_enabled), true);
            earth_object_corrections_react_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_corrections_react_zoom), true);
            earth_object_post_fx = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_post_fx), true);
            // Post-processing saturation and hue are signed, -100..100. The brightness, contrast
            // and enhancement below are 0..100.
            earth_object_post_fx_saturation = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_saturation), "9"))));
            earth_object_post_fx_hue = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_hue), "0"))));
            earth_object_post_fx_brightness = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_brightness), "51"))));
            earth_object_post_fx_contrast = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_contrast), "51"))));
            earth_object_post_fx_enhancement = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_enhancement), "9"))));
            earth_object_post_fx_gamma_correction = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_post_fx_gamma_correction), true);
            earth_object_post_fx_gamma_correction_custom = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_post_fx_gamma_correction_custom), true);
            earth_object_post_fx_gamma_correction_custom_value = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_gamma_correction_custom_value), "12"))));
            earth_object_post_fx_color_temperature = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_post_fx_color_temperature), false);
            // The colour-temperature strength floors at 1, with default 100.
            earth_object_post_fx_color_temperature_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_color_temperature_strength), "100"))));
            // Clamped as a long, then cast to int, which loses nothing after the clamp. A stored
            // "500" becomes 1000 and "90000" becomes 40000.
            earth_object_post_fx_color_temperature_lower = (int) Math.max(1000, Math.min(40000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_color_temperature_lower), "5780"))));
            earth_object_post_fx_color_temperature_upper = (int) Math.max(1000, Math.min(40000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_color_temperature_upper), "5900"))));
            earth_object_post_fx_color_temperature_luminance = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_post_fx_color_temperature_luminance), "100"))));
            // The glow and reflection-offset strengths on these five lines all clamp to 0..100.
            earth_object_atmosphere_glow_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_atmosphere_glow_strength), "81"))));
            earth_object_sun_reflection_glow_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_sun_reflection_glow_strength), "48"))));
            earth_object_clouds_glow_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_clouds_glow_strength), "9"))));
            earth_object_sun_reflection_offset_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_sun_reflection_offset_strength), "31"))));
            earth_object_sun_reflection_enhanced_offset_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_sun_reflection_enhanced_offset_strength), "48"))));
            // Projection selector clamped to 0..3 with default 0, so "9" becomes 3.
            earth_object_projection = (byte) Math.max(0, Math.min(3, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_earth_object_projection), "0"))));
            earth_object_lighting_phong_shading = prefs.getBoolean(resources.getString(R.string.aoe_settings_earth_object_lighting_phong_shading), false);

            // The sun object defaults to off, while sun lighting and the lens flare default to on.
            sun_object_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_object_enabled), false);
            sun_object_size = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_object_size), "1"))));
            // Sun distance is pro-only and clamped to 1..100; free instances get 18.
            sun_object_distance = pro ? (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_object_distance), "18"))))  : 18;
            sun_lighting_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lighting_enabled), true);
            sun_lensflare_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_enabled), true);
            // The burst selector is pro-only and clamped to 0..2; free instances get 1.
            sun_lensflare_burst = pro ? (byte) Math.max(0, Math.min(2, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_lensflare_burst), "1"))))  : 1;
            sun_lensflare_halos_old_new = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_halos_old_new), true);
            sun_lensflare_halos_extra = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_halos_extra), true);
            // Extra halo elements clamp to 1..15, and the default 15 is the top of that range.
            sun_lensflare_halos_extra_elements = (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_lensflare_halos_extra_elements), "15"))));
            // The halo size and the burst size below can go up to 120.
            sun_lensflare_halos_size = (byte) Math.max(0, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_lensflare_halos_size), "54"))));
            sun_lensflare_burst_size = (byte) Math.max(0, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_lensflare_burst_size), "75"))));
            sun_lensflare_visualizer_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_visualizer_enabled), true);
            sun_lensflare_halos_circular_only = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_halos_circular_only), true);
            sun_lensflare_halos_extra_effects = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_halos_extra_effects), true);
            sun_lensflare_resolution_affected = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_resolution_affected), true);
            sun_lensflare_fullscreen_shader = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_fullscreen_shader), false);
            // Heaviness level clamped to 1..6 with default 1.
            sun_lensflare_fullscreen_shader_heavy = (byte) Math.max(1, Math.min(6, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_lensflare_fullscreen_shader_heavy), "1"))));
            sun_move_with_background = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_move_with_background), true);
            sun_object_saturation_value_color = prefs.getInt(resources.getString(R.string.aoe_settings_sun_object_saturation_value_color), Color.rgb(100, 100, 100));
            sun_object_contrast_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_object_contrast_value), "50"))));
            sun_object_brightness_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_sun_object_brightness_value), "50"))));
            // Sun glow is pro-only and always off for free instances.
            sun_object_glowing_effect = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_object_glowing_effect), false) : false;
            // The field is named for the sun object but reads the key
            // aoe_settings_sun_lensflare_burst_shader; the next line likewise reads the lens-flare
            // halos shader key.
            sun_object_enable_burst_shader = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_burst_shader), true);
            sun_object_enable_halos_shader = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_lensflare_halos_shader), true);
            sun_object_shader_react_visualizer = prefs.getBoolean(resources.getString(R.string.aoe_settings_sun_object_shader_react_visualizer), false);

            // The moon defaults to enabled, unlike the sun object.
            moon_object_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_moon_object_enabled), true);
            moon_object_allow_camera_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_moon_object_allow_camera_mode), true);
            moon_object_size = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_moon_object_size), "1"))));
            // Moon distance (1..100) and the moon shadow range below (0..100) are pro-only; free
            // instances get 6 and 30.
            moon_object_distance = pro ? (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_moon_object_distance), "6"))))  : 6;
            moon_object_shadow_range = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_moon_object_shadow_range), "30"))))  : 30;
            moon_object_saturation_value_color = prefs.getInt(resources.getString(R.string.aoe_settings_moon_object_saturation_value_color), Color.rgb(100, 100, 100));
            moon_object_contrast_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_moon_object_contrast_value), "45"))));
            moon_object_ambient_lighting_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_moon_object_ambient_lighting_strength), "3"))));
            moon_object_brightness_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_moon_object_brightness_value), "33"))));
            moon_object_shader_react_visualizer = prefs.getBoolean(resources.getString(R.string.aoe_settings_moon_object_shader_react_visualizer), false);

            background_object_2D_3D = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_2D_3D), true);
            background_object_color_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_color_mode), false);
            // Background colour is gated; free instances get Color.BLACK.
            background_object_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_background_object_color), Color.BLACK) : Color.BLACK;
            // Sparkling is pro-only and off for free instances, but its intensity below is read
            // for every instance.
            background_object_3D_sparkling = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_3D_sparkling), false) : false;
            background_object_reflection_map = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_reflection_map), false);
            background_object_reflection_map_inverse = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_reflection_map_inverse), false);
            background_object_3D_sparkling_intensity = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_3D_sparkling_intensity), "75"))));
            // The initial background rotations are pro-only and clamped to -120..120; free
            // instances get 0 on each axis.
            background_object_initial_rotation_x = pro ? (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_initial_rotation_x), "0"))))  : 0;
            background_object_initial_rotation_y = pro ? (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_initial_rotation_y), "0"))))  : 0;
            background_object_initial_rotation_z = pro ? (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_initial_rotation_z), "0"))))  : 0;
            background_object_post_fx = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_post_fx), true);
            // Background post-processing defaults to saturation 15 and hue -3, both within
            // -100..100.
            background_object_post_fx_saturation = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_post_fx_saturation), "15"))));
            background_object_post_fx_hue = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_post_fx_hue), "-3"))));
            background_object_saturation_value_color = prefs.getInt(resources.getString(R.string.aoe_settings_background_object_saturation_value_color), Color.rgb(100, 100, 100));
            background_object_contrast_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_contrast_value), "57"))));
            background_object_brightness_value = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_brightness_value), "54"))));
            background_object_shader_react_visualizer = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_shader_react_visualizer), false);
            background_object_star_map_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_star_map_enabled), true);
            // Texture offsets clamp to 0..100, with defaults 56 and 8.
            background_object_texture_offset_x = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_texture_offset_x), "56"))));
            background_object_texture_offset_y = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_background_object_texture_offset_y), "8"))));
            // A camera setting read among the background settings. It depends on no other field,
            // so its position in the sequence does not matter.
            camera_autorotation_fix_on_location_antipode_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_fix_on_location_antipode_mode), false);
            background_object_star_map_fading_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_star_map_fading_mode), true);
            // The long-press fading and showing strengths clamp to 1..100, with defaults 72 and
            // 24.
            camera_touch_longpress_fading_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_longpress_fading_strength), "72"))));
            camera_touch_longpress_showing_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_longpress_showing_strength), "24"))));
            background_object_star_map_strength = prefs.getInt(resources.getString(R.string.aoe_settings_background_object_star_map_strength), Color.rgb(123, 123, 123));
            background_object_star_map_black_white_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_star_map_black_white_mode), true);
            background_object_star_map_color_multiplication_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_background_object_star_map_color_multiplication_enabled), false);
            // Packed colour with default argb(255, 219, 165, 33), read for every instance.
            background_object_star_map_post_color_multiplication = prefs.getInt(resources.getString(R.string.aoe_settings_background_object_star_map_post_color_multiplication), Color.argb(255, 219, 165, 33));

            // The texture-quality ceiling depends on pro: a pro instance clamps to 1..15 and a
            // free one to 1..12, both reading the same key with default 10. A stored "14" gives 14
            // with pro and 12 without. Unlike most gated values, free instances still read the
            // preference here.
            graphics_texture5_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture5_quality), "10"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture5_quality), "10"))));

            advanced_location_provider_mode = (byte) Math.max(0, Math.min(3, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_location_provider_mode), "1"))));

            // Textures 0 to 4 and the low-resolution texture follow the same 15 versus 12 ceiling,
            // with defaults 11, 11, 9, 9, 12 and 11 in order of reading.
            graphics_texture0_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture0_quality), "11"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture0_quality), "11"))));
            graphics_texture1_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture1_quality), "11"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture1_quality), "11"))));
            graphics_texture1_lowres_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture1_lowres_quality), "9"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture1_lowres_quality), "9"))));
            graphics_texture2_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture2_quality), "9"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture2_quality), "9"))));
            graphics_texture3_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture3_quality), "12"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture3_quality), "12"))));
            graphics_texture4_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture4_quality), "11"))))  : (byte) Math.max(1, Math.min(12, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_texture4_quality), "11"))));
            // Lens-flare textures have a lower free ceiling of 8, so a stored "10" gives 10 with
            // pro and 8 without.
            graphics_textures_lensflare_quality = pro ? (byte) Math.max(1, Math.min(15, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_textures_lensflare_quality), "7"))))  : (byte) Math.max(1, Math.min(8, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_textures_lensflare_quality), "7"))));
            graphics_single_earth_texture = prefs.getBoolean(resources.getString(R.string.aoe_settings_graphics_single_earth_texture), true);
            graphics_automatic_lowres_quality = prefs.getBoolean(resources.getString(R.string.aoe_settings_graphics_automatic_lowres_quality), true);
            graphics_geometry_earth_model_quality = (short) Math.max(1, Math.min(999, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_geometry_earth_model_quality), "3"))));
            graphics_geometry_moon_model_quality = (short) Math.max(1, Math.min(333, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_geometry_moon_model_quality), "2"))));
            graphics_geometry_sun_model_quality = (short) Math.max(1, Math.min(333, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_geometry_sun_model_quality), "2"))));
            graphics_geometry_background_model_quality = (short) Math.max(1, Math.min(333, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_graphics_geometry_background_model_quality), "2"))));
            graphics_geometry_model_method_uv_ico = prefs.getBoolean(resources.getString(R.string.aoe_settings_graphics_geometry_model_method_uv_ico), false);

            // The custom initial-time switch is pro-only and off for free instances.
            physics_initial_time_now_custom = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_initial_time_now_custom), false) : false;
            // A pro instance floors the stored time at 0, so "-5" becomes 0. A free instance uses
            // the fixed default directly, and the literal needs the L suffix because it exceeds
            // the int range.
            physics_initial_time_custom = pro ? (long) Math.max(0, Math.min(Long.MAX_VALUE, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_physics_initial_time_custom), "847739073000"))))  : 847739073000L;
            physics_time_correction = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_physics_time_correction), "0"))));
            // A stored "500000000" becomes 333333333; the default is 1.
            physics_time_scale = (int) Math.max(-333333333, Math.min(333333333, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_physics_time_scale), "1"))));
            physics_update_frame_skipper = (int) Math.max(1, Math.min(100000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_physics_update_frame_skipper), "1"))));
            // Always on for free instances. Pro reads it with default true, so only a pro user
            // turning it off changes it.
            physics_shaders_time_now = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_shaders_time_now), true) : true;
            // High-precision time is pro-only and off for free instances.
            physics_high_precision_time = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_high_precision_time), false) : false;
            physics_show_timestamp = prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_show_timestamp), false);
            physics_timestamp_color = prefs.getInt(resources.getString(R.string.aoe_settings_physics_timestamp_color), Color.rgb(255, 255, 0));
            physics_multi_time_samples = prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_multi_time_samples), false);
            physics_samples_amount = (short) Math.max(1, Math.min(30000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_physics_samples_amount), "333"))));
            physics_use_fps = prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_use_fps), false);
            physics_use_offline_clock = prefs.getBoolean(resources.getString(R.string.aoe_settings_physics_use_offline_clock), false);

            camera_animation_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_animation_enabled), false);
            camera_animation_touch_unlock = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_animation_touch_unlock), true);
            camera_animation_offset_correction = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_animation_offset_correction), true);
            camera_animation_zoom_correction = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_animation_zoom_correction), true);
            camera_animation_mode = (byte) Math.max(0, Math.min(4, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_animation_mode), "0"))));
            // Interpolation strength clamped to 1..100 with default 15.
            camera_animation_interpolation_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_animation_interpolation_strength), "15"))));
            // The animation steps floor at 30, so "10" becomes 30, while the pause steps floor at
            // 1.
            camera_animation_animation_steps = (short) Math.max(30, Math.min(3000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_animation_animation_steps), "300"))));
            camera_animation_pause_steps = (short) Math.max(1, Math.min(3000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_animation_pause_steps), "180"))));
            // Maximum zoom-out clamped to 0..125 with default 45.
            camera_animation_maximum_zoom_out = (byte) Math.max(0, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_animation_maximum_zoom_out), "45"))));
            // The autorotation directions are signed, -120..120, with default 0 on each axis.
            camera_autorotation_direction_x = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_autorotation_direction_x), "0"))));
            camera_autorotation_direction_y = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_autorotation_direction_y), "0"))));
            camera_autorotation_direction_z = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_autorotation_direction_z), "0"))));
            camera_autorotation_geosynchronous = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_geosynchronous), false);
            // The aligned and inclined options default to true, while the geosynchronous mode
            // above them defaults to false.
            camera_autorotation_geosynchronous_aligned = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_geosynchronous_aligned), true);
            camera_autorotation_geosynchronous_inclined = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_geosynchronous_inclined), true);
            camera_autorotation_fix_on_location = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_fix_on_location), false);
            camera_autorotation_fix_on_location_touch_unlock = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_fix_on_location_touch_unlock), true);
            camera_autorotation_fix_on_location_offset_correction = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_fix_on_location_offset_correction), true);
            camera_autorotation_fix_on_location_zoom_correction = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_autorotation_fix_on_location_zoom_correction), true);
            // This interpolation strength clamps to 1..100 with default 9.
            camera_autorotation_fix_on_location_interpolation_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_autorotation_fix_on_location_interpolation_strength), "9"))));
            camera_user_rotations_reset = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_user_rotations_reset), false);
            camera_disable_touch_offset_on_dual_touch = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_disable_touch_offset_on_dual_touch), false);

            // Touch-offset snapback is pro-only and clamped to 0..100; free instances get 0.
            camera_touch_offset_snapback_strength = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_offset_snapback_strength), "0"))))  : 0;
            camera_touch_offset_sensitivity = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_offset_sensitivity), "12"))));
            camera_user_rotations_reset_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_user_rotations_reset_strength), "15"))));
            // Camera offsets are signed, -120..120, with default 0. The initial rotations below
            // share that range but are pro-only, giving 0 for free instances.
            camera_offset_x = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_offset_x), "0"))));
            camera_offset_y = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_offset_y), "0"))));
            camera_offset_z = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_offset_z), "0"))));
            camera_initial_rotation_x = pro ? (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_initial_rotation_x), "0"))))  : 0;
            camera_initial_rotation_y = pro ? (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_initial_rotation_y), "0"))))  : 0;
            camera_initial_rotation_z = pro ? (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_initial_rotation_z), "0"))))  : 0;
            // The touch rotation factors clamp to -120..120, with defaults 15, 15 and 33 for the
            // launcher swipe.
            camera_touch_rotation_x = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_x), "15"))));
            camera_touch_rotation_y = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_y), "15"))));
            camera_touch_launcher_swipe = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_launcher_swipe), "33"))));
            // The velocity settings clamp to 0..127 with defaults 0, 0, 48, 48 and 33. The
            // triple-action selector after them shares the range, with default 8.
            camera_touch_rotation_velocity_x = (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_velocity_x), "0"))));
            camera_touch_rotation_velocity_y = (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_velocity_y), "0"))));
            camera_touch_rotation_velocity_post_x = (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_velocity_post_x), "48"))));
            camera_touch_rotation_velocity_post_y = (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_velocity_post_y), "48"))));
            camera_touch_rotation_velocity_max = (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_velocity_max), "33"))));
            camera_touch_triple_action = (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_triple_action), "8"))));

            // Pro-only; always false for free instances.
            camera_touch_triple_action_initially_enabled = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_touch_triple_action_initially_enabled), false) : false;
            // Both zoom values are read through prefs.getString directly instead of
            // getIntegerString. The initial zoom clamps to 0..100 with default 9.
            camera_initial_zoom = (byte) Math.max(0, Math.min(100, parseLong(prefs.getString(resources.getString(R.string.aoe_settings_camera_initial_zoom), "9"))));
            // Maximal zoom clamped to 1..127 with default 21.
            camera_maximal_zoom = (byte) Math.max(1, Math.min(127, parseLong(prefs.getString(resources.getString(R.string.aoe_settings_camera_maximal_zoom), "21"))));
            // Free instances always get true. Pro reads the stored choice, also with default true.
            camera_disable_touch_rotation_on_dual_touch = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_disable_touch_rotation_on_dual_touch), true) : true;
            // Dual-touch rotation sensitivity is signed, -100..100, with default 6; pinch
            // sensitivity below is 0..100.
            camera_dual_touch_rotation_sensitivity = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_dual_touch_rotation_sensitivity), "6"))));
            camera_pinch_to_zoom_sensitivity = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_pinch_to_zoom_sensitivity), "24"))));
            camera_sensor_type = (byte) Math.max(0, Math.min(2, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_type), "0"))));
            // The sensor axes clamp to -120..120 with defaults -6, -6 and 0; the x and y offsets
            // after them default to 12.
            camera_sensor_x = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_x), "-6"))));
            camera_sensor_y = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_y), "-6"))));
            camera_sensor_z = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_z), "0"))));
            camera_sensor_x_offset = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_x_offset), "12"))));
            camera_sensor_y_offset = (byte) Math.max(-120, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_y_offset), "12"))));
            camera_sensor_offset_zoom = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_sensor_offset_zoom), true);
            camera_sensor_offset_zoom_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_offset_zoom_strength), "75"))));

            // Sensor snapback is pro-only and clamped to 0..100; free default 3.
            camera_sensor_offset_snapback_strength = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_offset_snapback_strength), "3"))))  : 3;
            // The after-effect values clamp to 0..120, with default 90 for both touch and sensor.
            camera_touch_rotation_after_effect = (byte) Math.max(0, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_touch_rotation_after_effect), "90"))));
            camera_sensor_rotation_after_effect = (byte) Math.max(0, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_sensor_rotation_after_effect), "90"))));
            // Field of view clamped to 0..100 with default 0.
            camera_field_of_view = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_field_of_view), "0"))));
            // Background field of view is a short clamped to 0..3000 for pro; free instances get
            // 100.
            camera_field_of_view_background = pro ? (short) Math.max(0, Math.min(3000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_field_of_view_background), "100"))))  : 100;
            camera_field_of_view_background_react_visualizer = prefs.getBoolean(resources.getString(R.string.aoe_settings_camera_field_of_view_background_react_visualizer), false);
            camera_field_of_view_background_visualizer_strength = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_camera_field_of_view_background_visualizer_strength), "10"))));

            renderer_blit_resolution_automatic = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_resolution_automatic), true);
            // Read before the branch below because the automatic formula adds it. It is clamped to
            // -100..100 with default 0.
            renderer_blit_resolution_automatic_offset = (byte) Math.max(-100, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_blit_resolution_automatic_offset), "0"))));
            // Each branch assigns the final renderer_blit_resolution exactly once, as Java
            // requires for a final field on every path.
            if (renderer_blit_resolution_automatic)
            {
                // Pixel dimensions of the current display, taken from the context's resources.
                final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Screens larger than 1280x720 get a lower blit resolution.
                final byte auto = (byte) Math.max(1, Math.min(100, 50 + (int) Math.max(0, Math.min(50, 50 - (float) Math.sqrt(Math.max(0F, (metrics.heightPixels * metrics.widthPixels - 1280F * 720F) / (2560F * 2880F))) * 50F)) + renderer_blit_resolution_automatic_offset));
                // Logged on every construction that takes the automatic path.
                EarthifyLogger.info("Blit Resolution: " + auto);
                renderer_blit_resolution = auto;
            }
            else
            {
                // Manual path: clamped to 1..100 with default 100.
                renderer_blit_resolution = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_blit_resolution), "100"))));
            }
            renderer_blit_resolution_pot = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_resolution_pot), false);
            renderer_blit_shader = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_shader_enabled), false);
            renderer_blit_shader_two_pass = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_shader_two_pass), false);
            // The blit shader variable is pro-only and clamped to 0..100; free default 15.
            renderer_blit_shader_variable = pro ? (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_blit_shader_variable), "15"))))  : 15;
            renderer_blit_text_time = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_text_time), false);
            renderer_enable_text_shader = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_text_shader), false);
            // Read through getIntegerString with a single-space default.
            renderer_blit_text = getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_blit_text), " ");
            // The text-position selector is pro-only and clamped to 0..4; free instances get 3.
            renderer_blit_text_position = pro ? (byte) Math.max(0, Math.min(4, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_blit_text_position), "3"))))  : 3;
            renderer_blit_compatibility_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_compatibility_mode), false);
            renderer_blit_simple_loading_screen = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_simple_loading_screen), false);
            // Music bar count is pro-only and clamped to 0..120; free default 9.
            renderer_blit_music_bars_amount = pro ? (byte) Math.max(0, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_blit_music_bars_amount), "9"))))  : 9;
            renderer_blit_music_bars = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_blit_music_bars), true);
            renderer_brightifier_enabled = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_brightifier_enabled), false);
            // Brightifier strength clamped to 0..120 with default 3.
            renderer_brightifier_strength = (byte) Math.max(0, Math.min(120, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_brightifier_strength), "3"))));
            renderer_3D_render_mode_wire_normal = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_3D_render_mode_wire_normal), true);
            // The wireframe colour, thickness and wire/dot choice are all gated; free instances
            // get Color.GREEN, 2 and true.
            renderer_wireframe_color = pro ? prefs.getInt(resources.getString(R.string.aoe_settings_renderer_wireframe_color), Color.GREEN) : Color.GREEN;
            renderer_wireframe_thickness = pro ? (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_wireframe_thickness), "2"))))  : 2;
            renderer_wireframe_wire_dot = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_wireframe_wire_dot), true) : true;
            renderer_fps_limiter_mode_maxfps_sleep = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_fps_limiter_mode_maxfps_sleep), false);
            renderer_show_fps_counter = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_show_fps_counter), false);
            renderer_fps_counter_color = prefs.getInt(resources.getString(R.string.aoe_settings_renderer_fps_counter_color), Color.RED);
            renderer_fps_limiter = (byte) Math.max(-1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_renderer_fps_limiter), "-1"))));
            renderer_location_show = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_location_show), false);
            renderer_location_show_animation = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_location_show_animation), false);
            renderer_location_color = prefs.getInt(resources.getString(R.string.aoe_settings_renderer_location_color), Color.WHITE);
            renderer_location_adjusted_ray = prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_location_adjusted_ray), true);
            // High-precision location is pro-only and off for free instances.
            renderer_location_high_precision = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_renderer_location_high_precision), false) : false;

            advanced_debug = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_debug), false);
            advanced_debug_logging = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_debug_logging), false);
            advanced_swap_geometry = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_swap_geometry), true);
            advanced_swap_texture = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_swap_texture), false);
            advanced_swap_texture_ETC1 = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_swap_texture_ETC1), false);
            advanced_texture_compression = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_compression), false);
            advanced_texture_compression_ETC1 = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_compression_ETC1), false);
            advanced_texture_squared = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_squared), false);
            advanced_texture_mipmapping = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_mipmapping), false);
            advanced_earth_multiple_texture_fetches = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_earth_multiple_texture_fetches), false);
            advanced_earth_multiple_texture_fetches_branching = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_earth_multiple_texture_fetches_branching), true);
            // Fetch amount clamped to 1..125 with default 3.
            advanced_earth_multiple_texture_fetches_amount = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_earth_multiple_texture_fetches_amount), "3"))));
            advanced_texture_bits_16_32 = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_bits_16_32), true);
            advanced_texture_filtering = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_filtering), true);
            advanced_texture_dithering = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_dithering), false);
            advanced_texture_allow_npot = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_allow_npot), false);
            advanced_texture_ignore_limit = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_ignore_limit), false);
            advanced_texture_load_as_npot = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_load_as_npot), false);
            advanced_texture_load_bitmap_in_hardware = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_load_bitmap_in_hardware), false);
            advanced_texture_loading_alternative_method = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_loading_alternative_method), true);
            advanced_texture_loading_skip_blitting = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_loading_skip_blitting), false);
            advanced_texture_loading_safe_loading = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_loading_safe_loading), true);
            // Safe-loading threshold clamped to 1..125 with default 67.
            advanced_texture_loading_safe_loading_threshold = (byte) Math.max(1, Math.min(125, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_texture_loading_safe_loading_threshold), "67"))));
            advanced_texture_loading_tiles = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_loading_tiles), false);
            advanced_texture_loading_efficient_tiles = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_loading_efficient_tiles), false);
            advanced_texture_keep_in_memory = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_keep_in_memory), false);
            advanced_geometry_force_indices = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_geometry_force_indices), true);
            advanced_geometry_strip_earth = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_geometry_strip_earth), false);
            advanced_geometry_strip_other = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_geometry_strip_other), true);
            advanced_geometry_backface_culling = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_geometry_backface_culling), true);
            // A stored "-5" becomes -1. The upper bound 16777216 lies well inside the int range,
            // so the cast loses nothing.
            advanced_geometry_gl_batch_size = (int) Math.max(-1, Math.min(16777216, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_geometry_gl_batch_size), "-1"))));
            advanced_threaded_texture_loading = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_threaded_texture_loading), false);
            advanced_sensor_refresh_rate = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_sensor_refresh_rate), "1"))));
            advanced_touch_refresh_rate = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_touch_refresh_rate), "0"))));
            // Int clamp on a long: "9999999999" becomes Integer.MAX_VALUE instead of wrapping.
            advanced_gps_refresh_time = (int) Math.max(0, Math.min(Integer.MAX_VALUE, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_gps_refresh_time), "5000"))));
            // Short.MAX_VALUE as the upper bound keeps the cast lossless, so "40000" becomes
            // 32767.
            advanced_gps_refresh_distance = (short) Math.max(0, Math.min(Short.MAX_VALUE, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_gps_refresh_distance), "3000"))));
            // Visualizer refresh clamped to 1..100 with default 84.
            advanced_visualizer_refresh_rate = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_visualizer_refresh_rate), "84"))));
            advanced_visualizer_array_size = (short) Math.max(1, Math.min(30000, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_visualizer_array_size), "40"))));
            // Visualizer frequency is pro-only and clamped to 0..127, with 1 for free instances.
            // The normalized flag after it is also pro-only and true for free instances.
            advanced_visualizer_frequency = pro ? (byte) Math.max(0, Math.min(127, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_visualizer_frequency), "1"))))  : 1;
            advanced_visualizer_data_normalized = pro ? prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_visualizer_data_normalized), true) : true;
            advanced_visualizer_magnitude_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_visualizer_magnitude_mode), true);
            advanced_visualizer_high_frequency_boost = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_visualizer_high_frequency_boost), true);
            advanced_visualizer_boost_strength = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_visualizer_boost_strength), "90"))));
            advanced_visualizer_boost_reactive_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_visualizer_boost_reactive_mode), true);
            advanced_visualizer_master_toggle = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_visualizer_master_toggle), true);
            // Capture size clamped to 1..100 with default 1.
            advanced_visualizer_capture_size = (byte) Math.max(1, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_visualizer_capture_size), "1"))));
            advanced_shader_precision = (byte) Math.max(0, Math.min(3, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_shader_precision), "0"))));
            advanced_shader_heavy = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_heavy), false);
            advanced_shader_avoid_constants = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_avoid_constants), true);
            advanced_shader_constant_array_access = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_constant_array_access), false);
            advanced_shader_fast_functions_only = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_fast_functions_only), true);
            // Fast-function mode clamped to 0..2; its default 2 is the top of the range.
            advanced_shader_fast_functions_mode = (byte) Math.max(0, Math.min(2, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_shader_fast_functions_mode), "2"))));
            advanced_shader_fast_functions_extreme = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_fast_functions_extreme), false);
            advanced_shader_smart_texture_fetching = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_smart_texture_fetching), true);
            // Smart-fetching threshold clamped to 0..100 with default 9.
            advanced_shader_smart_texture_fetching_threshold = (byte) Math.max(0, Math.min(100, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_shader_smart_texture_fetching_threshold), "9"))));
            advanced_texture_unload_immediately = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_texture_unload_immediately), true);
            advanced_error_ignore_mode = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_error_ignore_mode), false);
            advanced_geometry_fast_touch_interaction_detection = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_geometry_fast_touch_interaction_detection), true);
            advanced_geometry_ignore_near_plane = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_geometry_ignore_near_plane), true);
            advanced_shader_skip_default = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_skip_default), true);
            advanced_shader_optimized_branching = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_optimized_branching), true);
            advanced_shader_gles_version_auto = prefs.getBoolean(resources.getString(R.string.aoe_settings_advanced_shader_gles_version_auto), false);
            advanced_shader_gles_version_manual = (byte) Math.max(0, Math.min(3, parseLong(getIntegerString(prefs, resources.getString(R.string.aoe_settings_advanced_shader_gles_version_manual), "0"))));

            // Computed last because it needs gl_version_supported and both GL ES version settings
            // read just above. It is true only when the API level is at least 18, the device
            // reports GL ES 3 or higher, and either automatic selection is on or the manual
            // selector is above 0. With API 21, version 3.1, automatic off and manual 0 it is
            // false; the same with manual 2 gives true. With version 2.0 it is false whatever the
            // selectors hold.
            uses_egl3 = (Build.VERSION.SDK_INT >= 18 && (gl_version_supported >= 3)) && (advanced_shader_gles_version_auto || (!advanced_shader_gles_version_auto && advanced_shader_gles_version_manual > 0));
        }
    }
}
