precision mediump float;

uniform sampler2D textureUnit0;
uniform vec4 resolution; // render texture width, height, screen width, height

varying vec2 texCoord;

void main() {
    // 3x3 box blur; a blit variable of 0.15 spreads the taps 2.5 pixels apart
    vec2 spread = (1.0 + BLIT_VARIABLE * 10.0) / resolution.xy;
    vec4 sum = vec4(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += texture2D(textureUnit0, texCoord + vec2(float(x), float(y)) * spread);
        }
    }
    gl_FragColor = sum / 9.0;
}
