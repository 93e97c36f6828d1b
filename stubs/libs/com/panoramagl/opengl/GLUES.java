// Stand-in for PanoramaGL (com.panoramagl, not published on Maven Central), a 360-degree panorama
// viewer whose renderer the tree keeps as its own code (scene/render).
// GLU for OpenGL ES: b is a sine table by whole degrees (reading it loads the class), b(gl, quadric,
// slices, stacks) draws a
// textured unit sphere as gluSphere does (radius 1).
package com.panoramagl.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLUES {
    public static final float[] b = new float[361];

    static {
        for (int i = 0; i <= 360; i++) b[i] = (float) Math.sin(Math.toRadians(i));
    }

    private GLUES() {
    }

    private static final int GLU_INSIDE = 100021;

    public static void b(GL10 gl, GLUquadric quadric, int slices, int stacks) {
        boolean inside = quadric.a == GLU_INSIDE;
        boolean textured = quadric.b != 0;
        int perStrip = (slices + 1) * 2;
        FloatBuffer vertices = floats(perStrip * 3);
        FloatBuffer normals = floats(perStrip * 3);
        FloatBuffer texCoords = floats(perStrip * 2);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        if (textured) gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        for (int i = 0; i < stacks; i++) {
            vertices.clear();
            normals.clear();
            texCoords.clear();
            for (int j = 0; j <= slices; j++) {
                for (int k = 1; k >= 0; k--) {
                    double rho = Math.PI * (i + k) / stacks;
                    double theta = 2 * Math.PI * (j == slices ? 0 : j) / slices;
                    float x = (float) (-Math.sin(theta) * Math.sin(rho));
                    float y = (float) (Math.cos(theta) * Math.sin(rho));
                    float z = (float) Math.cos(rho);
                    float n = inside ? -1f : 1f;
                    vertices.put(x).put(y).put(z);
                    normals.put(x * n).put(y * n).put(z * n);
                    texCoords.put(1f - (float) j / slices).put(1f - (float) (i + k) / stacks);
                }
            }
            vertices.flip();
            normals.flip();
            texCoords.flip();
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
            gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
            if (textured) gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, perStrip);
        }
        if (textured) gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    private static FloatBuffer floats(int n) {
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
