attribute vec4 position;
attribute vec3 normal;
attribute vec2 texture0;

uniform mat4 modelViewMatrix;
uniform mat4 modelViewProjectionMatrix;
uniform vec3 lightPositions[8];

varying vec2 texCoord;
varying float light;

void main() {
    vec3 eyePosition = (modelViewMatrix * position).xyz;
    vec3 eyeNormal = normalize((modelViewMatrix * vec4(normal, 0.0)).xyz);
    light = dot(eyeNormal, normalize(lightPositions[0] - eyePosition));
    texCoord = texture0;
    gl_Position = modelViewProjectionMatrix * position;
}
