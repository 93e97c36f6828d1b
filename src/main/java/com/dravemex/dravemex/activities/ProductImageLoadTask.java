package com.dravemex.dravemex.activities;

import android.util.Log;

import com.dravemex.utils.BackgroundTask;

/**
 * Builds the image pager for the given screen and returns an empty string when done.
 */
public final class ProductImageLoadTask extends BackgroundTask {

    /**
     * The {@link ProductDetailsInSimple} instance whose image pager is set up.
     */
    public final ProductDetailsInSimple simple;

    /**
     * Creates a task that sets up the image pager of the given activity.
     *
     * @param simple The parent {@link ProductDetailsInSimple} instance.
     */
    public ProductImageLoadTask(ProductDetailsInSimple simple) {
        this.simple = simple;
    }

    /**
     * Sets up the image pager, printing any exception instead of letting it propagate.
     *
     * @param voids Task parameter (unused here).
     * @return An empty string.
     */
    @Override
    public final Object doInBackground(Object voids) {
        Log.e("imagepagerBg", ">");
        try {
            ProductDetailsInSimple.setupImagePager(simple);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Does nothing after the task finishes.
     *
     * @param result The value returned by doInBackground.
     */
    @Override
    public final void onPostExecute(Object result) {
        // The cast cannot fail, because doInBackground always returns "".
        String result1 = (String) result;
    }
}
