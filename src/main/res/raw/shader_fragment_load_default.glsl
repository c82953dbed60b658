precision mediump float;

uniform sampler2D textureUnit0;
uniform float progress; // 0 to 1

varying vec2 texCoord;

void main() {
    vec4 color = texture2D(textureUnit0, texCoord);
    // The part of the image left of the progress is shown in full, the rest dimmed
    color.rgb *= texCoord.x <= progress ? 1.0 : 0.35;
    gl_FragColor = color;
}
