// Stand-in for PanoramaGL (com.panoramagl, not published on Maven Central), a 360-degree panorama
// viewer whose renderer the tree keeps as its own code (scene/render).
// A GLU quadric's settings under the R8 names the code sets: a = orientation (GLU_OUTSIDE 100020 /
// GLU_INSIDE 100021), b = texture coordinates on (1) or off, c = normals (GLU_SMOOTH 100000 ...),
// d = draw style (GLU_FILL 100012 ...).
package com.panoramagl.opengl;

public class GLUquadric {
    public int a;
    public int b;
    public int c;
    public int d;
}
