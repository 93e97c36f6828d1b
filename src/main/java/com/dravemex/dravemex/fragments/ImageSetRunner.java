/*
 * Shows a loading dialog, adds an upload-ready version of each usable image path to
 * fragment.advertiseController.mediaPaths, then dismisses the dialog and refreshes the fragment's
 * adapter. onPreExecute creates the shared progressDialog field and onPostExecute dismisses it.
 * The dialog is built only while the fragment is attached and has a context, and the adapter
 * refresh runs only while it is still attached.
 */
package com.dravemex.dravemex.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.google.android.material.textview.MaterialTextView;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.BackgroundTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns a list of image paths into upload-ready images added to
 * fragment.advertiseController.mediaPaths. A progress dialog is shown while this runs.
 */
public final class ImageSetRunner extends BackgroundTask {

    /**
     * Stays null when onPreExecute returns early or fails before assigning it, which is why
     * onPostExecute null-checks it before dismissing.
     */
    public Dialog progressDialog;
    public final AddAdvertiseFragment fragment;

    public ImageSetRunner(AddAdvertiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object input) {
        // The input must be an ArrayList of String, or this cast fails. Null entries, missing
        // files and zero-length files are skipped, as are paths for which processImageForUpload
        // returns null.
        ArrayList<String> list = (ArrayList<String>) input;
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            if (path != null) {
                File f = new File(path);
                if (f.exists() && f.length() > 0 && AppUtility.processImageForUpload(path) != null) {
                    fragment.advertiseController.mediaPaths.add(AppUtility.processImageForUpload(path));
                }
            }
        }
        // Returns the number of paths given, not the number added: five paths with two skipped
        // still yield 5.
        return list.size();
    }

    @Override
    public void onPostExecute(Object result) {
        Integer count = (Integer) result;
        try {
            // The dialog is dismissed whether or not the fragment is still attached. Errors are logged
            // and not rethrown, so the adapter refresh below still runs.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            AppUtility.logDebug("ImageSetRunner", "Error dismissing dialog: " + e.getMessage());
        }
        if (fragment.isAdded()) {
            AddAdvertiseFragment.refreshAdapter(fragment);
        }
    }

    @Override
    public void onPreExecute() {
        // With no attached fragment or no context there is nothing to build the dialog from, so no
        // dialog is shown and progressDialog keeps its previous value.
        if (!fragment.isAdded() || fragment.getContext() == null) return;
        try {
            Context ctx = fragment.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View progressView = inflater.inflate(R.layout.row_progress_layout, null);
            progressDialog = new Dialog(ctx, R.style.TransparentProgressDialog);
            // Dialog requires the no-title feature to be requested before setContentView adds
            // content.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(progressView);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            MaterialTextView title = (MaterialTextView) progressDialog.findViewById(R.id.titleTxt);
            title.setText(AppUtility.translate(fragment.getContext(), fragment.getString(R.string.label_loading)));
            progressDialog.show();
        } catch (Exception e) {
            AppUtility.logDebug("ImageSetRunner", "Error showing progress dialog: " + e.getMessage());
        }
    }
}
