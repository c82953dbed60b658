attribute vec4 position;
attribute vec3 normal;
attribute vec2 texture0;

uniform mat4 modelViewMatrix;
uniform mat4 modelViewProjectionMatrix;
uniform vec3 lightPositions[8];

varying vec2 texCoord;
varying float light;
varying float rim;

void main() {
    vec3 eyePosition = (modelViewMatrix * position).xyz;
    vec3 eyeNormal = normalize((modelViewMatrix * vec4(normal, 0.0)).xyz);
    // Cosine of the angle between the surface and the Sun (the light at the origin)
    light = dot(eyeNormal, normalize(lightPositions[0] - eyePosition));
    // 0 where the surface faces the camera, 1 at the limb
    rim = 1.0 - abs(dot(eyeNormal, normalize(eyePosition)));
    texCoord = texture0;
    gl_Position = modelViewProjectionMatrix * position;
}
