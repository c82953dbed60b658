precision mediump float;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

uniform sampler2D textureUnit0; // background
uniform sampler2D textureUnit1; // star map
uniform sampler2D textureUnit2; // reflection map
uniform vec4 time;
uniform vec4 touch;
uniform float visualizer;
uniform float zoom;

varying vec2 texCoord;

void main() {
    vec3 color = texture2D(textureUnit0, texCoord).rgb;
#if BACKGROUND_STAR_MAP
    vec3 stars = texture2D(textureUnit1, texCoord).rgb;
#if BACKGROUND_STAR_MAP_BW
    stars = vec3(dot(stars, LUMA));
#endif
#if BACKGROUND_STAR_MAP_COLOR
    stars *= BACKGROUND_STAR_MAP_COLOR_VALUE.rgb;
#endif
#if BACKGROUND_STAR_MAP_FADING
    stars *= 0.75 + 0.25 * sin((time.z + time.w * 0.001) * 0.2 + texCoord.x * 40.0);
#endif
    color += stars * BACKGROUND_STAR_MAP_STRENGTH_VALUE.rgb;
#endif
#if BACKGROUND_REFLECTION
    vec3 reflection = texture2D(textureUnit2, texCoord).rgb;
#if BACKGROUND_REFLECTION_INVERSE
    reflection = 1.0 - reflection;
#endif
    color += reflection * 0.25;
#endif
#if BACKGROUND_SPARKLES
    color += BACKGROUND_SPARKLING_INTENSITY_VALUE * max(0.0, sin(time.w * 0.0063 + texCoord.y * 500.0) - 0.95) * 10.0 * dot(color, LUMA);
#endif
    // Brighten around a held finger and with the music
    color *= visualizer + touch.w * max(0.0, 0.3 - distance(gl_FragCoord.xy, touch.xy) / 1000.0) / (1.0 + zoom);
#if BACKGROUND_SATURATION
    color = mix(vec3(dot(color, LUMA)), color, BACKGROUND_SATURATION_VALUE.rgb);
#endif
#if BACKGROUND_CONTRAST
    color = (color - 0.5) * BACKGROUND_CONTRAST_VALUE * 2.0 + 0.5;
#endif
#if BACKGROUND_BRIGHTNESS
    color *= BACKGROUND_BRIGHTNESS_VALUE * 2.0;
#endif
    gl_FragColor = vec4(color, 1.0);
}
