/*
 * Click listener that hands each click, with its view and the stored activity, to one of two
 * static AlbumActivity methods chosen by kind: kind 0 calls N, and any other value calls K.
 */
package app.album.listeners;

import android.view.View;

import com.sangcomz.fishbun.adapter.ui.album.ui.AlbumActivity;

public final class AlbumClickListener implements View.OnClickListener {

    public final int kind;

    public final AlbumActivity activity;

    public AlbumClickListener(AlbumActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 takes the default branch, so kinds 1 and -1 both reach K.
        switch (this.kind) {
            case 0:
                AlbumActivity.N(this.activity, view);
                return;
            default:
                AlbumActivity.K(this.activity, view);
                return;
        }
    }
}
