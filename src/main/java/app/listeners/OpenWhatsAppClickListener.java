/*
 * Every action, 0 or otherwise, finishes the WhatsApp prompt without setting a result, so the
 * caller always receives the default canceled result.
 */
package app.listeners;

import android.view.View;

import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog;

public final class OpenWhatsAppClickListener implements View.OnClickListener {

    public final int action;
    public final OpenWhatsAppDialog dialog;

    public OpenWhatsAppClickListener(OpenWhatsAppDialog dialog, int action) {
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
                dialog.finish();
                break;
        }
    }
}
