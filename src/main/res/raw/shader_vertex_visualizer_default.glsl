attribute vec4 position;
attribute vec2 texture0;

uniform mat4 modelViewProjectionMatrix;

varying vec2 texCoord;

void main() {
    texCoord = texture0;
    gl_Position = modelViewProjectionMatrix * position;
}
