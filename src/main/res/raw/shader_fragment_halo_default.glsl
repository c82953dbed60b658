precision mediump float;

uniform sampler2D textureUnit0;
uniform vec3 resolution; // width, height, diagonal
uniform vec4 time;
uniform vec4 position1; // Earth (or Moon) x, y and Sun x, y on screen
uniform vec4 position2; // Moon x, y, Sun closeness to the Earth and Moon limbs
uniform vec2 sundir;
uniform float transparency;
uniform float fullscreen;
uniform float count;
uniform float zoom;

varying vec2 texCoord;

void main() {
    vec4 color = texture2D(textureUnit0, texCoord);
#if LENS_FLARE_CIRCULAR
    color *= step(distance(texCoord, vec2(0.5)), 0.5);
#endif
#if LENS_FLARE_EXTRA_EFFECTS
    // Each flare element (count) gets its own tint, shimmering slowly
    color.rgb *= vec3(0.9 + 0.1 * sin(count), 0.9 + 0.1 * sin(count * 2.0), 1.0) * (0.95 + 0.05 * sin(time.z + time.w * 0.001));
#endif
    if (fullscreen > 0.0) {
        // Full-screen pass: a faint streak through the Sun along its direction
        vec2 toSun = gl_FragCoord.xy - position1.zw;
        float streak = max(0.0, 1.0 - abs(dot(toSun, vec2(-sundir.y, sundir.x))) / (resolution.z * 0.01));
        color = vec4(vec3(streak * max(0.0, 1.0 - length(toSun) / resolution.z)), 1.0) * step(0.0, position1.z);
    }
    // Stronger flare while the Sun is close to the Earth's limb
    color *= 1.0 + 0.5 * clamp(position2.z, 0.0, 1.0);
    gl_FragColor = color * transparency / (1.0 + zoom * 0.1);
}
