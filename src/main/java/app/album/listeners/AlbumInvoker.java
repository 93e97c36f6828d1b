/*
 * Kotlin Function0 that calls one of two static AlbumActivity methods with the stored activity and
 * returns that method's result: kind 0 calls J, and every other kind calls L.
 */
package app.album.listeners;

import com.sangcomz.fishbun.adapter.ui.album.ui.AlbumActivity;

import kotlin.jvm.functions.Function0;

public final class AlbumInvoker implements Function0 {

    public final int kind;

    public final AlbumActivity activity;

    public AlbumInvoker(AlbumActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumActivity.J(this.activity);
            default:
                return AlbumActivity.L(this.activity);
        }
    }
}
