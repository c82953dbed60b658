precision mediump float;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

uniform sampler2D textureUnit0; // day
uniform sampler2D textureUnit1; // night lights
uniform sampler2D textureUnit2; // clouds
uniform sampler2D textureUnit3; // live clouds
uniform vec4 time;
uniform vec2 location;
uniform vec3 lightning;
uniform float visualizer;
uniform float zoom;

varying vec2 texCoord;
varying float light;
varying float rim;

void main() {
    float day = smoothstep(-EARTH_SHADOW_VALUE - 0.01, EARTH_SHADOW_VALUE + 0.01, light);
    float lit = max(day, EARTH_AMBIENT_LIGHTING_VALUE);
    vec3 color = texture2D(textureUnit0, texCoord).rgb * lit;
#if EARTH_CITYLIGHTS
    vec3 lights = texture2D(textureUnit1, texCoord).rgb;
    vec3 lightsColor = mix(EARTH_CITYLIGHTS_SECONDARY_VALUE.rgb, EARTH_CITYLIGHTS_PRIMARY_VALUE.rgb, dot(lights, LUMA));
#if EARTH_SPARKLES
    lightsColor *= 0.85 + 0.15 * sin(time.w * 0.0063 + texCoord.x * 900.0);
#endif
    color += lights * lightsColor * (1.0 - day) * visualizer;
#endif
#if EARTH_CLOUDS
    float clouds = texture2D(textureUnit2, texCoord).r * EARTH_CLOUDS_VALUE * 2.0;
#if EARTH_LIVE_CLOUDS
    clouds = max(clouds, texture2D(textureUnit3, texCoord).r * EARTH_LIVE_CLOUDS_VALUE * 3.0);
#endif
    color = mix(color, vec3(lit), clamp(clouds, 0.0, 1.0));
#endif
#if EARTH_LOCATION
    color = mix(color, EARTH_LOCATION_VALUE.rgb, step(distance(texCoord, location), 0.004));
#endif
#if EARTH_LIGHTNING
    color += EARTH_LIGHTNING_VALUE.rgb * (1.0 - lightning.z) * max(0.0, 1.0 - distance(texCoord, lightning.xy) * 100.0);
#endif
#if EARTH_ATMOSPHERE
    color += EARTH_ATMOSPHERE_PRIMARY_VALUE.rgb * pow(rim, 3.0) * EARTH_ATMOSPHERE_VALUE * 3.0 * max(day, EARTH_ATMOSPHERE_PRIMARY_MINIMAL_VALUE) / (1.0 + zoom);
#endif
#if EARTH_SATURATION
    color = mix(vec3(dot(color, LUMA)), color, EARTH_SATURATION_VALUE.rgb);
#endif
#if EARTH_CONTRAST
    color = (color - 0.5) * EARTH_CONTRAST_VALUE * 2.0 + 0.5;
#endif
#if EARTH_BRIGHTNESS
    color *= EARTH_BRIGHTNESS_VALUE * 2.0;
#endif
    gl_FragColor = vec4(color, 1.0);
}
