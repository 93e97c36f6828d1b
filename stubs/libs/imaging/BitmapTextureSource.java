// Stand-in for PanoramaGL's PLImage under the R8 name the code uses (imaging.BitmapTextureSource):
// the bitmap a panorama texture is made from; copy makes the source keep its own copy.
package imaging;

import android.graphics.Bitmap;

public class BitmapTextureSource {
    public Bitmap bitmap;

    public BitmapTextureSource(Bitmap bitmap, boolean copy) {
        this.bitmap = copy && bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }

    public boolean isValid() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
