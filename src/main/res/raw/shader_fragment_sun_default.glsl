precision mediump float;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

uniform sampler2D textureUnit0;
uniform vec4 time;
uniform float visualizer;
uniform float zoom;

varying vec2 texCoord;

void main() {
    vec3 color = texture2D(textureUnit0, texCoord).rgb;
#if SUN_GLOWING_EFFECT
    // Slow pulsing glow, stronger with the music and when zoomed out
    color *= 1.0 + (0.1 + 0.05 * sin((time.z + time.w * 0.001) * 0.5)) * visualizer / (1.0 + zoom);
#endif
#if SUN_SATURATION
    color = mix(vec3(dot(color, LUMA)), color, SUN_SATURATION_VALUE.rgb);
#endif
#if SUN_CONTRAST
    color = (color - 0.5) * SUN_CONTRAST_VALUE * 2.0 + 0.5;
#endif
#if SUN_BRIGHTNESS
    color *= SUN_BRIGHTNESS_VALUE * 2.0;
#endif
    gl_FragColor = vec4(color, 1.0);
}
