/*
 * Runnable for AddEditAdvertiseActivity that works in one of two ways. Mode 0 shows a long toast
 * with the translated upload-success text followed by value. Any other mode passes value to the
 * attachment adapter as upload progress and redraws the adapter.
 */
package com.dravemex.dravemex.activities;

import android.widget.Toast;

import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public final class ToastOrProgressRunnable implements Runnable {
    public final int value;
    public final int mode;
    public final AddEditAdvertiseActivity activity;

    public ToastOrProgressRunnable(AddEditAdvertiseActivity activity, int value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        AddEditAdvertiseActivity act = activity;
        if (mode == 0) {
            Toast.makeText(act.activityRef, AppUtility.translate(act, act.getString(R.string.file_upload_succesfuly)) + value,
                    Toast.LENGTH_LONG).show();
        } else {
            act.attachmentAdapter.uploadProgress = value;
            // Only progress strictly between 0 and 100 marks an upload as running. For example, 45
            // sets isUploading to true, while 0 or 100 sets it to false.
            if (value > 0 && value < 100) {
                act.attachmentAdapter.isUploading = true;
            } else {
                act.attachmentAdapter.isUploading = false;
            }
            // Both the toast and the adapter refresh change the UI, so this runnable must run on
            // the main thread.
            act.attachmentAdapter.notifyDataSetChanged();
        }
    }
}
