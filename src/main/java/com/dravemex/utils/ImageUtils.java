/*
 * Static helper that loads an image from a URI string into an ImageView through Glide, resized to
 * the given width and height.
 */
package com.dravemex.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

	private static final String TAG = "[ScreenUtils]";

	/**
	 * This class is non-instantiatable.
	 */
	private ImageUtils() {
	}

	public static void loadImageFromUri(Context context, String imageUri, ImageView imageView, int width, int height) {
		try {
			Glide.with(context).load(imageUri).apply(new RequestOptions().override(width, height)).into(imageView);
		} catch (Exception e) {
			// Errors raised while starting the load are logged here and not thrown to the caller.
			Log.e(TAG, "[loadImageFromUri]", e);
		}
	}
}
