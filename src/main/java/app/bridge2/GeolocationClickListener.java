/*
 * Dialog click listener for a geolocation permission prompt. It passes the stored permission
 * callback, the requesting origin, the dialog and the clicked button index to one of two static
 * handlers in Kh.
 */
package app.bridge2;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Kh;

public final class GeolocationClickListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;
    /**
     * Chosen at construction: 0 routes clicks to Kh.a, and any other value routes them to Kh.b.
     */
    public final int kind;

    public GeolocationClickListener(GeolocationPermissions.Callback callback, String origin, int i) {
        this.kind = i;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Kh.a(this.callback, this.origin, dialogInterface, i);
                return;
            default:
                Kh.b(this.callback, this.origin, dialogInterface, i);
                return;
        }
    }
}
