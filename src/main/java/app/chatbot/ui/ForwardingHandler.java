package app.chatbot.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog;

/**
 * Holds a target and a kind for its callers: the chatbot's option lists keep the message holder in
 * target (kind 0), and the WhatsApp dialog's activity-result callback is kind 2, which finishes the
 * dialog. (R8 had merged media3, okhttp, datatransport, Crashlytics, Material, navigation and
 * Compose callback roles into this class; they called library internals that do not exist and are
 * not kept.)
 */
public final class ForwardingHandler implements ActivityResultCallback {
    public final Object target;
    // 0 for the chatbot option lists, 2 for the WhatsApp dialog's result.
    public final int kind;

    public ForwardingHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onActivityResult(Object obj) {
        // Kind 2 finishes the dialog whatever the result holds.
        OpenWhatsAppDialog openWhatsAppDialog = (OpenWhatsAppDialog) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        openWhatsAppDialog.finish();
    }
}
