precision mediump float;

uniform sampler2D textureUnit0;
uniform vec4 resolution; // render texture width, height, screen width, height

varying vec2 texCoord;

void main() {
    // Sample the centre of square blocks; a blit variable of 0.15 gives blocks of 6.5 pixels
    vec2 block = (2.0 + BLIT_VARIABLE * 30.0) / resolution.xy;
    gl_FragColor = texture2D(textureUnit0, (floor(texCoord / block) + 0.5) * block);
}
