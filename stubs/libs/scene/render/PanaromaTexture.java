// Stand-in for PanoramaGL's PLTexture under the R8 name the code uses (scene.render.PanaromaTexture):
// one texture of a panorama, made from an image source. A plain stand-in: nothing is uploaded to
// OpenGL; the texture counts as loaded while its source holds a bitmap.
package scene.render;

import imaging.BitmapTextureSource;

public class PanaromaTexture implements PanaromaDisposable {
    public BitmapTextureSource source;
    public int count;
    public boolean isRecyclable;
    public int[] textureIds;

    public boolean isLoaded() {
        return source != null && source.isValid();
    }

    public void recycle() {
        if (isRecyclable && source != null) {
            source.recycle();
        }
        source = null;
    }

    @Override
    public void release() {
        recycle();
    }
}
