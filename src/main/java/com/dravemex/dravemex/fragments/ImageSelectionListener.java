/*
 * Callbacks for the outcome of picking images: one URI, one file path, a list of images, or
 * cancellation.
 */
package com.dravemex.dravemex.fragments;

import android.net.Uri;

import java.util.ArrayList;

public interface ImageSelectionListener {
    void onUriSelected(final Uri data);

    void onPathSelected(final String path);

    void onImagesSelected(final ArrayList data);

    void onCancelled();
}
