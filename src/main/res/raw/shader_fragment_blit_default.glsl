precision mediump float;

uniform sampler2D textureUnit0;
uniform vec4 resolution; // render texture width, height, screen width, height
uniform vec4 time;
uniform vec4 position1; // Earth (or Moon) x, y and Sun x, y on screen
uniform vec4 position2; // Moon x, y, Sun closeness to the Earth and Moon limbs
uniform vec4 touch; // x, y, touching, long press
uniform float visualizer;
uniform float zoom;

varying vec2 texCoord;

float glow(vec2 center, float radius) {
    return max(0.0, radius - distance(gl_FragCoord.xy, center) / max(resolution.z, resolution.w));
}

void main() {
    vec4 color = texture2D(textureUnit0, texCoord);
    float pulse = 0.8 + 0.2 * sin(time.w * 0.0063);
    vec3 shine = vec3(touch.w * pulse * glow(touch.xy, 0.25));
    if (position1.z >= 0.0) shine += vec3(1.0, 0.9, 0.7) * glow(position1.zw, 0.2 / (1.0 + zoom));
    if (position2.x >= 0.0) shine += vec3(0.5) * clamp(position2.w, 0.0, 1.0) * glow(position2.xy, 0.1);
    color.rgb += shine * BLIT_VARIABLE;
    color.rgb *= 1.0 + 0.1 * (visualizer - 1.0);
    gl_FragColor = color;
}
