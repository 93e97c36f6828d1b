/*
 * Runnable that keeps a RecyclerView and a string until it runs, then passes both to one of three
 * static methods. Kind 0 goes to AlbumActivity.M, kind 1 goes to PickerActivity.R, and every other
 * kind goes to PickerActivity.P.
 */
package app.album.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.adapter.ui.album.ui.AlbumActivity;
import com.sangcomz.fishbun.adapter.ui.picker.PickerActivity;

public final class RecyclerTextRunnable implements Runnable {

    public final int kind;

    public final RecyclerView recyclerView;

    public final String text;

    public RecyclerTextRunnable(RecyclerView recyclerView, String str, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
        this.text = str;
    }

    @Override
    public final void run() {
        // Unmatched kinds fall through to the default, so kind 5 or kind -1 both run
        // PickerActivity.P.
        switch (this.kind) {
            case 0:
                AlbumActivity.M(this.recyclerView, this.text);
                return;
            case 1:
                PickerActivity.R(this.recyclerView, this.text);
                return;
            default:
                PickerActivity.P(this.recyclerView, this.text);
                return;
        }
    }
}
