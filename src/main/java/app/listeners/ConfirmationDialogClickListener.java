/*
 * Closes a confirmation screen and, for the confirm action, hands the screen's stored fields back
 * to the activity that launched it. Action 1 and any value other than 0 or 1 only finish the
 * screen, leaving the caller with the default canceled result.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.fragments.Constants;

public final class ConfirmationDialogClickListener implements View.OnClickListener {

    public final int action;
    public final ConfirmationDialog dialog;

    public ConfirmationDialogClickListener(ConfirmationDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // When the dialog was opened with an isContactAction extra, action 0 only closes.
        // Otherwise it returns RESULT_OK with the phone, user, comment, position and video-delete
        // fields and the answer "true" so the caller can act on them.
        switch (action) {
            case 0:
                // The value of isContactAction is never read: its mere presence sends the confirm
                // button down the close-only path, even if it holds false.
                if (dialog.getIntent().getExtras() != null && dialog.getIntent().hasExtra("isContactAction")) {
                    dialog.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phoneNumber", dialog.userNumber);
                    intent.putExtra("userId", dialog.userId);
                    intent.putExtra("commentId", dialog.commentId);
                    intent.putExtra("comment", dialog.comment);
                    intent.putExtra("commentCountryCode", dialog.countryCode);
                    intent.putExtra("position", dialog.position);
                    intent.putExtra("filePosition", dialog.filePosition);
                    intent.putExtra("is_video_delete", dialog.isVideoDelete);
                    // The answer travels as the string "true", not a boolean, so the receiver must
                    // read it as a string extra.
                    intent.putExtra(Constants.AnswerResult.ANSWER, "true");

                    // The result must be set before finish so that it reaches the caller.
                    dialog.setResult(Activity.RESULT_OK, intent);
                    dialog.finish();
                }
                break;

            // Action 1 behaves exactly like the default branch.
            case 1:
                dialog.finish();
                break;

            default:
                dialog.finish();
                break;
        }
    }
}
