/*
 * An image target that also exposes its current drawable, the starting image for a crossfade.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

import app.imageloader.target.ImageTarget;

public interface TransitionTarget extends ImageTarget {
    Drawable getDrawable();
}
