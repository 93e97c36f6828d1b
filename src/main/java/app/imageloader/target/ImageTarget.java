/*
 * Callbacks for an image load: start and error receive a placeholder drawable, success receives
 * the loaded result.
 */
package app.imageloader.target;

import android.graphics.drawable.Drawable;

public interface ImageTarget {
   void onError(Drawable placeholder);

   void onStart(Drawable placeholder);

   void onSuccess(Drawable result);
}
