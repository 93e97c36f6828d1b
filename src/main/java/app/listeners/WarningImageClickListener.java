/*
 * Closes an image warning screen. Action 0 reports RESULT_OK with an empty intent, and any other
 * action finishes with no result set, so the caller sees the default canceled result.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.dialogs.WarningDialogImage;

public final class WarningImageClickListener implements View.OnClickListener {

    public final int action;
    public final WarningDialogImage dialog;

    public WarningImageClickListener(WarningDialogImage dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The intent carries no extras, so only the result code tells the caller that the
                // user accepted.
                Intent intent = new Intent();
                dialog.setResult(Activity.RESULT_OK, intent);
                dialog.finish();
                break;

            default:
                dialog.finish();
                break;
        }
    }
}
