precision mediump float;

uniform vec3 resolution; // width, height, diagonal
uniform vec4 time;
uniform vec4 position1;
uniform vec4 position2;
uniform vec4 touch;
uniform vec3 audioindices; // first index, last index, total bars
uniform float audiodata[VISUALIZER_ARRAY_SIZE];
uniform float moonmode;
uniform float visualizer;
uniform float zoom;

float bar(int index) {
#if CONSTANT_ARRAY_ACCESS
    float value = 0.0;
    for (int i = 0; i < VISUALIZER_ARRAY_SIZE; i++) {
        if (i == index) value = audiodata[i];
    }
    return value;
#else
    return audiodata[index];
#endif
}

void main() {
    // Bars spread over the screen width; this blit draws those from audioindices.x to .y
    float slot = floor(gl_FragCoord.x / resolution.x * audioindices.z);
    if (slot < audioindices.x || slot > audioindices.y) discard;
    float height = bar(int(slot - audioindices.x)) * resolution.y * 0.25 * visualizer / (1.0 + zoom);
    if (gl_FragCoord.y > height) discard;
    // Bars fade where the Earth (or Moon) is drawn and light up under a finger
    vec2 center = moonmode > 0.5 ? position2.xy : position1.xy;
    float fade = clamp(distance(gl_FragCoord.xy, center) / resolution.z * 4.0, 0.3, 1.0);
    vec3 color = mix(vec3(0.4, 0.7, 1.0), vec3(1.0, 0.8, 0.5), touch.w) * (0.8 + 0.2 * sin(time.z + time.w * 0.001 + slot));
    gl_FragColor = vec4(color * fade * 0.5, 1.0);
}
