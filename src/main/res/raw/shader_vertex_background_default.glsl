attribute vec4 position;
attribute vec2 texture0;

uniform mat4 modelViewProjectionMatrix;

varying vec2 texCoord;

void main() {
    texCoord = texture0 + vec2(BACKGROUND_TEXTURE_OFFSET_X, BACKGROUND_TEXTURE_OFFSET_Y);
    gl_Position = modelViewProjectionMatrix * position;
}
