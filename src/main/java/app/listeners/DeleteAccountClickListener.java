/*
 * Confirms or dismisses an account-deletion prompt. Action 0 sets RESULT_OK without a data intent,
 * so the caller learns only that the user agreed; every other action closes with no result.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.dravemex.dravemex.dialogs.ConfirmationDialogDeleteAccount;

public final class DeleteAccountClickListener implements View.OnClickListener {

    public final int action;
    public final ConfirmationDialogDeleteAccount dialog;

    public DeleteAccountClickListener(ConfirmationDialogDeleteAccount dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.setResult(Activity.RESULT_OK);
                dialog.finish();
                break;

            default:
                dialog.finish();
                break;
        }
    }
}
