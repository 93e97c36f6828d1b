/*
 * Runnable that keeps a RecyclerView and a position until it runs, then passes both to a static
 * method chosen by kind. Kind 0 goes to AlbumActivity.O, and any other kind goes to
 * PickerActivity.N. All fields are final, so the view, position and kind are fixed when the
 * runnable is built.
 */
package app.album.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.adapter.ui.album.ui.AlbumActivity;
import com.sangcomz.fishbun.adapter.ui.picker.PickerActivity;

public final class RecyclerPositionRunnable implements Runnable {

    public final int kind;

    public final RecyclerView recyclerView;

    public final int position;

    public RecyclerPositionRunnable(RecyclerView recyclerView, int position, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        // Only 0 is matched; for example, kind 2 runs PickerActivity.N just as kind 1 does.
        switch (this.kind) {
            case 0:
                AlbumActivity.O(this.recyclerView, this.position);
                return;
            default:
                PickerActivity.N(this.recyclerView, this.position);
                return;
        }
    }
}
