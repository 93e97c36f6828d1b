/*
 * Closes a confirmation screen. Action 0 reports RESULT_OK with an empty intent, while action 1
 * and any other value finish with no result set.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.dialogs.ConfirmationDialogNew;

public final class NewConfirmationClickListener implements View.OnClickListener {

    public final int action;
    public final ConfirmationDialogNew dialog;

    public NewConfirmationClickListener(ConfirmationDialogNew dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The intent carries no extras, so only the result code tells the caller that the
                // user agreed.
                Intent intent = new Intent();
                dialog.setResult(Activity.RESULT_OK, intent);
                dialog.finish();
                break;

            // Action 1 is handled the same way as the default branch.
            case 1:
                dialog.finish();
                break;

            default:
                dialog.finish();
                break;
        }
    }
}
