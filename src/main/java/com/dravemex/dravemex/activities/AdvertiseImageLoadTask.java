/*
 * Shows a titled progress dialog, turns each picked image path into an upload-ready path off the
 * UI thread, and appends those to the activity controller's mediaPaths. It then dismisses the
 * dialog and redraws the attachment grid. The dialog is created in onPreExecute and dismissed in
 * onPostExecute, so both must run around doInBackground in that order.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Context;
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
 * Background task that prepares the picked image files for upload and adds
 * them to the advert's attachments, showing a progress dialog meanwhile.
 */
public final class AdvertiseImageLoadTask extends BackgroundTask {

    public Dialog progressDialog;
    public final AddEditAdvertiseActivity activity;

    public AdvertiseImageLoadTask(AddEditAdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        Context context = activity;
        View progressView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        progressDialog = new Dialog(context, R.style.ProgressDialogCompact);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(progressView);
        androidx.appcompat.widget.b_2.x(progressDialog.getWindow(), 0);
        MaterialTextView title = progressDialog.findViewById(R.id.txt_title);
        title.setText(AppUtility.translate(context,
                context.getString(R.string.saving_file)));
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object param) {
        // The parameter must be an ArrayList of path strings. Null entries, missing files,
        // zero-length files and paths for which processImageForUpload returns null are all
        // skipped.
        ArrayList<String> paths = (ArrayList<String>) param;
        for (int i = 0; i < paths.size(); i++) {
            String rawPath = paths.get(i);
            if (rawPath != null) {
                File file = new File(rawPath);
                if (file.exists() && file.length() > 0
                        && AppUtility.processImageForUpload(rawPath) != null) {
                    activity.controller.mediaPaths.add(AppUtility.processImageForUpload(rawPath));
                }
            }
        }
        // Returns the number of paths given, not the number added; for example, three paths that
        // include one empty file still return 3.
        return paths.size();
    }

    @Override
    public void onPostExecute(Object result) {
        progressDialog.dismiss();
        activity.refreshAttachmentGrid();
    }
}
