package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.fenvatix.artofearthify.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Textured unit circle drawn as a triangle fan, either from prebuilt buffers or rebuilt on every
 * draw2 call.
 */
public class Circle {
    private final float[][] vertices;
    private final float[][] texVertices;
    private int numberOfVertices = 30; // number of vertices

    private FloatBuffer vertexBuffer;
    private FloatBuffer texBuffer;
    private int[] textureIDs = new int[1];  // Array for 1 texture-ID

    /**
     * new Circle object
     */
    public Circle() {
        // Each vertex has two floats, x and y; the last vertex repeats the first to close the fan.
        this.vertices = new float[numberOfVertices][2]; // vertex array
        this.texVertices = new float[numberOfVertices][2];

        setUpVertices(1.0f); // Setup the vertex position information

        // Setup the VERTEX buffer
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4 * 2); // allocate a byte buffer
        byteBuffer.order(ByteOrder.nativeOrder()); // use native byte order
        vertexBuffer = byteBuffer.asFloatBuffer(); // convert byte buffer into float buffer
        for (int i = 0; i < numberOfVertices; i++) {
            for (int j = 0; j <= 1; j++) {
                vertexBuffer.put(vertices[i][j]); // add the vertex data to the buffer
            }
        }
        vertexBuffer.position(0); // rewind buffer to first position

        setUpTextureVertices(1.0f); // setup the Texture coordinates information

        // Setup the TEXTURE buffer
        byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4 * 2);
        byteBuffer.order(ByteOrder.nativeOrder()); // use native byte order
        texBuffer = byteBuffer.asFloatBuffer(); // convert byte buffer into float buffer
        for (int i = 0; i < numberOfVertices; i++) {
            for (int j = 0; j <= 1; j++) {
                texBuffer.put(texVertices[i][j]); // add the texture data to the buffer
            }
        }
        texBuffer.position(0); // rewind buffer to first position

    }

    /**
     * Draws a textured circle as a triangle fan
     *
     * @param gl The GL10 to draw on
     * @param verts The number of outer segments
     */
    public static void draw2(GL10 gl, int verts)
    {
        // One centre vertex plus verts + 1 rim vertices, the last one closing the loop at 360
        // degrees.
        float circleVerts[] = new float[(2 + verts) * 3];
        float circleTCVertices[] = new float[(2 + verts) * 2];

        //center vertex for triangle fan
        circleVerts[0] = 0.0f;
        circleVerts[1] = 0.0f;
        circleVerts[2] = 0.0f;  // Z

        //center texture coordinate for triangle fan
        circleTCVertices[0] = 0.5f;
        circleTCVertices[1] = 0.5f;

        //Outer vertices of the circle
        for(int i = 0; i <= verts; i++) {
            // Converts degrees to radians, so the final rim vertex lands on the start and closes
            // the fan.
            double degInRad = i * 360.0 / verts * Math.PI / 180.0;
            circleVerts[(i+1)*3+0] = (float) Math.cos(degInRad);
            circleVerts[(i+1)*3+1] = (float) Math.sin(degInRad);
            circleVerts[(i+1)*3+2] = 0.0f;  // Z

            circleTCVertices[(i+1)*2+0] = (float)(0.5 + 0.5 * Math.cos(degInRad));
            // V is flipped relative to y because texture rows run top to bottom.
            circleTCVertices[(i+1)*2+1] = (float)(0.5 - 0.5 * Math.sin(degInRad));
        }

        FloatBuffer circleVertexBuffer;
        FloatBuffer circleTCBuffer;

        // Direct buffers in native order are required for GL to read client-side arrays.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(circleTCVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        circleTCBuffer = byteBuffer.asFloatBuffer();
        circleTCBuffer.put(circleTCVertices);
        circleTCBuffer.position(0);

        byteBuffer = ByteBuffer.allocateDirect(circleVerts.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        circleVertexBuffer = byteBuffer.asFloatBuffer();
        circleVertexBuffer.put(circleVerts);
        circleVertexBuffer.position(0);

        // Cast requires the context to implement GL11, or a ClassCastException is thrown.
        GL11 gl11 = (GL11)gl;

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, circleVertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, circleTCBuffer);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // The client states and texture enable set here are left on after returning.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, verts + 2);
    }

    /**
     * Draws the textured circle.
     *
     * @param gl The GL10 to draw on
     */
    public void draw(GL10 gl)
    {
        gl.glFrontFace(GL10.GL_CCW); // front faces are defined in counter-clockwise fashion
        gl.glEnable(GL10.GL_CULL_FACE); // enable Back face culling
        gl.glCullFace(GL10.GL_BACK); // OpenGL docs default

        // Enable the vertex and texture state
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Point to our buffers
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);

        // Draw the vertices as triangle fan
        gl.glPushMatrix();
        // Drawn one unit along z within a pushed matrix so the caller's transform is restored.
        gl.glTranslatef(0, 0, 1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, numberOfVertices);
        gl.glPopMatrix();

        // deactivate the texture states
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // Client states and culling are turned off again so later drawing is unaffected.
        gl.glDisable(GL10.GL_CULL_FACE);
    }

    /**
     * This method allows us to setup information of the texture we want to load
     * and stores the openGL number identifier for this texture
     * by loading the image from the res/mipmap folder and putting it into a Bitmap.
     *
     * @param gl The current GL10
     * @param context The current context
     */
    public void loadTexture(GL10 gl, Context context)
    {
        // Each call generates a new texture name; calling it repeatedly allocates more textures.
        gl.glGenTextures(1, textureIDs, 0); // Generate texture-ID array for 1 IDs

        // Create Nearest Filtered Texture From Bitmap
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[0]); // bind texture-ID
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        InputStream inputStream = context.getResources().openRawResource(R.mipmap.ic_aoe_icon);
        Bitmap texture;

        try {
            // The stream is closed whether or not decoding succeeds; a decoding failure still
            // propagates.
            texture = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
                EarthifyLogger.handleError(ex);
            }
        }
        // Save the texture to our OpenGL Graphics
        // building openGL (2D) texture
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);

        // We are done using the bitmap so we should recycle it
        texture.recycle();
    }

    /**
     * Set up the texture vertices
     *
     * @param scale The modifier on the chord length
     */
    private void setUpTextureVertices(float scale)
    {
        // The step divides by numberOfVertices - 1, so the first and last vertices coincide and
        // close the circle.
        float angleStep = (float) (Math.PI * 2 / (numberOfVertices - 1));

        int i;
        for (i = 0; i < numberOfVertices; i++) {
            float cos = (float) Math.cos(i * angleStep);
            float sin = (float) Math.sin(i * angleStep);
            this.texVertices[i][0] = 0.5F + cos * scale * 0.5F;
            this.texVertices[i][1] = 0.5F + sin * scale * 0.5F;
        }
    }

    /**
     * Set up the Vertices
     *
     * @param radius The chord length of the coordinate system
     */
    private void setUpVertices(float radius)
    {
        float angleStep = (float) (Math.PI * 2 / (numberOfVertices - 1));

        for (int i = 0; i < numberOfVertices; i++) {
            float cos = (float) Math.cos(i * angleStep);
            float sin = (float) Math.sin(i * angleStep);
            this.vertices[i][0] = cos * radius;
            this.vertices[i][1] = sin * radius;
        }
    }
}
