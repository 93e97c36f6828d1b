/*
 * Reports the stages of a file job through ProgressCallback to either AddEditAdvertiseActivity or
 * AddAdvertiseFragment, chosen by mode. onStart shows a non-cancelable status dialog, and
 * onProgress posts ProgressUpdateRunnable to the UI thread while that dialog shows. onChunk closes
 * the dialog and hands the file path to the target's uploadVideo and attachment list. onFailure
 * closes the dialog and resets the target's upload state. The dialog lives on the target: the
 * first onStart creates it, later ones reuse it, and the other callbacks touch it only while it is
 * showing.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.AddAdvertiseFragment;
import com.dravemex.utils.AppUtility;

import compressor.ProgressCallback;

import java.io.File;

public final class FileUploadListener implements ProgressCallback {
    // 0 targets AddEditAdvertiseActivity, otherwise AddAdvertiseFragment
    public final int mode;
    /**
     * Cast to AddEditAdvertiseActivity or AddAdvertiseFragment according to mode, so the object
     * passed in must match the mode.
     */
    public final Object target;

    public FileUploadListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFailure(String message) {
        switch (mode) {
            case 0:
                Log.d("failureMessage", message);
                AddEditAdvertiseActivity activity = (AddEditAdvertiseActivity) target;
                activity.uploadCount = 0;
                // Each dismiss in this class is guarded the same way, so a dialog is never touched
                // once it is hidden or its activity is finishing.
                if (activity.pendingDialog != null && activity.pendingDialog.isShowing() && !activity.isFinishing()) {
                    activity.pendingDialog.dismiss();
                }
                break;
            default:
                Log.d("failureMessage", message);
                AddAdvertiseFragment fragment = (AddAdvertiseFragment) target;
                Dialog dialog = fragment.confirmDialog;
                // isAdded is checked first because requireActivity throws when the fragment is
                // detached.
                if (fragment.isAdded() && dialog != null && dialog.isShowing() && !fragment.requireActivity().isFinishing()) {
                    fragment.confirmDialog.dismiss();
                }

                // Sends the host back to step 0; the host must be an AddEditAdvertiseActivityNew
                // or the cast fails.
                if (fragment.isAdded()) {
                    ((AddEditAdvertiseActivityNew) fragment.requireActivity()).currentStep = 0;
                }
        }

    }

    @Override
    public final void onProgress(float progress) {
        switch (mode) {
            case 0: {
                Log.d("TAG3", "onProgress: " + progress);
                AddEditAdvertiseActivity activity = (AddEditAdvertiseActivity) this.target;
                Dialog dialog = activity.pendingDialog;
                if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                    // The dialog update is posted with runOnUiThread so it runs on the UI thread
                    // whatever thread reports progress. The last argument mirrors this listener's
                    // branch: 0 here, 1 for the fragment.
                    activity.runOnUiThread(new ProgressUpdateRunnable(this, progress, 0));
                }
                break;
            }
            default: {
                Log.d("TAG3", "onProgress: " + progress);
                AddAdvertiseFragment fragment = (AddAdvertiseFragment) this.target;
                if (fragment.isAdded()) {
                    Dialog dialog = fragment.confirmDialog;
                    if (dialog != null && dialog.isShowing() && !fragment.requireActivity().isFinishing()) {
                        try {
                            // Any exception from posting is swallowed, so a failed post only drops
                            // that one progress update.
                            fragment.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress, 1));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onStart() {
        switch (mode) {
            case 0: {
                AddEditAdvertiseActivity activity = (AddEditAdvertiseActivity) this.target;
                String statusText = AppUtility.translate(activity, activity.getString(R.string.business_pending));
                // The dialog is built once per target and kept; later starts only reset its text
                // and show it again. Feature 1 is Window.FEATURE_NO_TITLE.
                if (activity.pendingDialog == null) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.status_layout, null);
                    activity.pendingDialog = new Dialog(activity, R.style.alertDialogsStyle);
                    activity.pendingDialog.requestWindowFeature(1);
                    activity.pendingDialog.setCancelable(false);
                    activity.pendingDialog.setContentView(view);
                    androidx.appcompat.widget.b_2.x(activity.pendingDialog.getWindow(), 0);
                }

                ((MaterialTextView) activity.pendingDialog.findViewById(R.id.statusMessage)).setText(statusText);
                activity.pendingDialog.show();
                // trueFlag stays false from the start of the upload until onChunk sets it
                // back to true.
                activity.trueFlag = false;
                break;
            }
            default: {
                AddAdvertiseFragment fragment = (AddAdvertiseFragment) this.target;
                String statusText = AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.business_pending));
                if (fragment.confirmDialog == null) {
                    View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.status_layout, null);
                    fragment.confirmDialog = new Dialog(fragment.requireContext(), R.style.alertDialogsStyle);
                    fragment.confirmDialog.requestWindowFeature(1);
                    fragment.confirmDialog.setCancelable(false);
                    fragment.confirmDialog.setContentView(view);
                    androidx.appcompat.widget.b_2.x(fragment.confirmDialog.getWindow(), 0);
                }

                ((MaterialTextView) fragment.confirmDialog.findViewById(R.id.statusMessage)).setText(statusText);
                fragment.confirmDialog.show();
            }
        }

    }

    @Override
    public final void onChunk(long uploadedBytes, String filePath) {
        switch (mode) {
            case 0: {
                AddEditAdvertiseActivity activity = (AddEditAdvertiseActivity) this.target;
                activity.trueFlag = true;
                Dialog dialog = activity.pendingDialog;
                if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                    activity.pendingDialog.dismiss();
                }

                new File(filePath).length();
                activity.uploadVideo(filePath);
                // Only a non-null path is added to mediaPaths and shown in the attachment list.
                if (filePath != null) {
                    activity.controller.mediaPaths.add(filePath);
                    activity.attachmentAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                AddAdvertiseFragment fragment = (AddAdvertiseFragment) this.target;
                Dialog dialog = fragment.confirmDialog;
                if (dialog != null && dialog.isShowing() && !fragment.requireActivity().isFinishing()) {
                    fragment.confirmDialog.dismiss();
                }

                // Logs the file size in kilobytes: 2048000 bytes prints as 2000.0.
                Log.d("TAG3", "onSuccess: " + new File(filePath).length() / 1024.0F);
                fragment.uploadVideo(filePath);
                if (filePath != null) {
                    fragment.advertiseController.mediaPaths.add(filePath);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
