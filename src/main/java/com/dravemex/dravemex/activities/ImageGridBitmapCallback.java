/*
 * Completes a pick in the image grid once the image loader delivers a bitmap: it stores the bitmap
 * on the activity, closes the loading dialog, records the tapped item and opens the text editor
 * with that item's character limit.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;


// Receives the loaded bitmap and opens the text editor for the chosen category.
public final class ImageGridBitmapCallback extends SimpleImageLoadingListener {
    public final ImageGridActivity activity;
    public final int position;

    public ImageGridBitmapCallback(ImageGridActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ImageGridActivity activity = this.activity;
        activity.sourceBitmap = bitmap;
        activity.loadingDialog.dismiss();
        // position indexes imageList and must still be valid when loading completes; the editor's
        // reply comes back through writeTextLauncher.
        activity.category = activity.imageList.get(this.position);
        Intent intent = new Intent(activity, WriteTextOnImageActivity.class);
        intent.putExtra("character_limit", activity.imageList.get(this.position).getimageCaharacterLimit());
        activity.writeTextLauncher.launch(intent);
    }
}
