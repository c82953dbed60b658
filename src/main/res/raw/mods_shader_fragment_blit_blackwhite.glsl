precision mediump float;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

uniform sampler2D textureUnit0;

varying vec2 texCoord;

void main() {
    vec4 color = texture2D(textureUnit0, texCoord);
    gl_FragColor = vec4(vec3(dot(color.rgb, LUMA)), color.a);
}
