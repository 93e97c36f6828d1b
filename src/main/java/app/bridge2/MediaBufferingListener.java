/*
 * MediaPlayer buffering listener that forwards each update, with the player and its buffered
 * percentage, to Mm.a together with the stored target.
 */
package app.bridge2;

import android.media.MediaPlayer;

import com.inmobi.media.Mm;
import com.inmobi.media.m9;
import com.inmobi.media.n9;

public final class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final m9 target;

    /**
     * The argument is an n9 but is stored in an m9 field, so n9 must be assignable to m9.
     */
    public MediaBufferingListener(n9 target) {
        this.target = target;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Mm.a(this.target, mediaPlayer, i);
    }
}
