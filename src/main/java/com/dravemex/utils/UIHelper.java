package com.dravemex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * The loading dialog and the short messages of one screen (the older profile and product
 * screens).
 */
public class UIHelper {

    private final Activity activity;
    private ProgressDialog loadingDialog;

    public UIHelper(Activity activity) {
        this.activity = activity;
    }

    /** A dialog with the message that cannot be cancelled; it replaces one already shown. */
    public void showLoadingDialog(String message) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /** Closes the loading dialog unless the screen is already finishing. */
    public void dismissLoadingDialog() {
        if (isDialogActive() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isDialogActive() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
