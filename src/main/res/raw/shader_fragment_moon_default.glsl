precision mediump float;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

uniform sampler2D textureUnit0;
uniform vec4 time;
uniform float visualizer;
uniform float zoom;

varying vec2 texCoord;
varying float light;

void main() {
    float day = smoothstep(-MOON_SHADOW_VALUE - 0.01, MOON_SHADOW_VALUE + 0.01, light);
    vec3 color = texture2D(textureUnit0, texCoord).rgb * max(day, MOON_AMBIENT_LIGHTING_VALUE);
#if MOON_SATURATION
    color = mix(vec3(dot(color, LUMA)), color, MOON_SATURATION_VALUE.rgb);
#endif
#if MOON_CONTRAST
    color = (color - 0.5) * MOON_CONTRAST_VALUE * 2.0 + 0.5;
#endif
#if MOON_BRIGHTNESS
    color *= MOON_BRIGHTNESS_VALUE * 2.0;
#endif
    // Slight shimmer with the music, fading out when zoomed in
    color *= 1.0 + (visualizer - 1.0) * (0.1 + 0.02 * sin(time.z + time.w * 0.001)) / (1.0 + zoom);
    gl_FragColor = vec4(color, 1.0);
}
