/*
 * Handles a button on the ads payment confirmation screen. Action 0 closes the screen with no
 * result, and any other action returns RESULT_OK carrying the "Amount" extra the screen was opened
 * with.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog;

public final class AdsPayConfirmationClickListener implements View.OnClickListener {

    public final int action;
    public final AdsPayConfirmationDialog dialog;

    public AdsPayConfirmationClickListener(AdsPayConfirmationDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.finish();
                break;

            default:
                Intent intent = new Intent();
                // The amount is copied as-is from the launching intent, so the result holds null
                // if the screen was opened without it.
                intent.putExtra("Amount", dialog.getIntent().getStringExtra("Amount"));

                dialog.setResult(Activity.RESULT_OK, intent);
                dialog.finish();
                break;
        }
    }
}
