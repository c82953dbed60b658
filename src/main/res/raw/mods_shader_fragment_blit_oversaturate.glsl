precision mediump float;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

uniform sampler2D textureUnit0;

varying vec2 texCoord;

void main() {
    vec4 color = texture2D(textureUnit0, texCoord);
    // Push each channel away from the gray value; a blit variable of 0.15 gives 1.9 times the saturation
    float gray = dot(color.rgb, LUMA);
    gl_FragColor = vec4(clamp(mix(vec3(gray), color.rgb, 1.6 + BLIT_VARIABLE * 2.0), 0.0, 1.0), color.a);
}
