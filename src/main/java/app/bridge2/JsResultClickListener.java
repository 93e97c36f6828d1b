/*
 * Dialog click listener that hands a JavaScript dialog's JsResult, the dialog and the clicked
 * button index to one of three static Kh handlers chosen at construction.
 */
package app.bridge2;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Kh;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    /**
     * 0 selects Kh.b, 1 selects Kh.c, and every other value selects Kh.a.
     */
    public final int kind;

    public JsResultClickListener(JsResult jsResult, int i) {
        this.kind = i;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Kh.b(this.result, dialogInterface, i);
                return;
            case 1:
                Kh.c(this.result, dialogInterface, i);
                return;
            default:
                Kh.a(this.result, dialogInterface, i);
                return;
        }
    }
}
