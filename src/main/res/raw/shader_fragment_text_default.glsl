precision mediump float;

uniform sampler2D textureUnit0;
uniform vec4 time;
uniform float visualizer;
uniform float zoom;

varying vec2 texCoord;

void main() {
    vec4 color = texture2D(textureUnit0, texCoord);
    // Text brightens slightly with the music and breathes once every few seconds
    color.rgb *= (0.9 + 0.1 * visualizer) * (0.9 + 0.1 * sin(time.z + time.w * 0.001)) / (1.0 + zoom * 0.05);
    gl_FragColor = color;
}
