/*
 * Runs one deferred UI change for an AddAdvertiseFragment. Kind 0 shows a long toast with the
 * translated upload-progress text followed by the value; any other kind stores the value in the
 * image adapter as upload progress and redraws the adapter.
 */
package com.dravemex.dravemex.fragments;

import android.widget.Toast;

import app.adapters.ImageAdapter;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public final class DeferredUiTask
implements Runnable {
    public final AddAdvertiseFragment fragment;
    public final int kind;
    public final int value;

    public DeferredUiTask(AddAdvertiseFragment addAdvertiseFragment, int value, int kind) {
        this.kind = kind;
        this.fragment = addAdvertiseFragment;
        this.value = value;
    }

    public final void run() {
        switch (this.kind) {
            default: {
                ImageAdapter imageAdapter = this.fragment.adapter;
                int progress = this.value;
                imageAdapter.uploadProgress = progress;
                // Uploading is true only when the value is strictly between 0 and 100: 50 gives
                // true, while 0 and 100 both give false.
                imageAdapter.isUploading = progress > 0 && progress < 100 ? Boolean.TRUE : Boolean.FALSE;
                imageAdapter.notifyDataSetChanged();
                return;
            }
            case 0: 
        }
        AddAdvertiseFragment addAdvertiseFragment = this.fragment;
        Toast.makeText(addAdvertiseFragment.hostActivity, AppUtility.translate(addAdvertiseFragment.requireContext(), addAdvertiseFragment.requireContext().getString(R.string.upload_progress)) + this.value, Toast.LENGTH_LONG).show();
    }
}
