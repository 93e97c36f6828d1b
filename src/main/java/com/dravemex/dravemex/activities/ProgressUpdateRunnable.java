/*
 * Shows upload progress, choosing the target by type. Types 0 and 1 write the percentage into the
 * pending dialog of the activity or fragment behind a FileUploadListener, and any other type
 * passes the value to the callback's onProgress.
 */
package com.dravemex.dravemex.activities;

import compressor.ProgressCallback;

import com.google.android.material.textview.MaterialTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.AddAdvertiseFragment;

// Shows upload progress in the pending dialog of the activity (type 0) or fragment (type 1).
public final class ProgressUpdateRunnable implements Runnable {
    public final int type;
    public final ProgressCallback callback;
    public final float progress;

    public ProgressUpdateRunnable(ProgressCallback callback, float f, int i) {
        this.type = i;
        this.callback = callback;
        this.progress = f;
    }

    @Override
    public final void run() {
        int i = this.type;
        float f = this.progress;
        ProgressCallback callback = this.callback;
        switch (i) {
            // The float is truncated, not rounded: 99.7 shows as "(99%)". Types 0 and 1 cast the
            // callback to FileUploadListener and its target to the matching screen, so a callback
            // of any other kind fails here.
            case 0:
                ((MaterialTextView) ((AddEditAdvertiseActivity) ((FileUploadListener) callback).target).pendingDialog.findViewById(R.id.txtPendingMessagePercentage)).setText("(" + ((int) f) + "%)");
                return;
            case 1:
                ((MaterialTextView) ((AddAdvertiseFragment) ((FileUploadListener) callback).target).confirmDialog.findViewById(R.id.txtPendingMessagePercentage)).setText("(" + ((int) f) + "%)");
                return;
            default:
                callback.onProgress(f);
                return;
        }
    }
}
