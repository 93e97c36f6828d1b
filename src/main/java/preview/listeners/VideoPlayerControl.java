/*
 * Lets a MediaController drive the preview activity's player in field i: start, pause, seek,
 * position, duration, playing state and audio session go straight to it, buffering is reported as
 * 0, and pausing and seeking in both directions are always allowed.
 */
package preview.listeners;

import android.widget.MediaController;

import com.desmond.sandriosCamera.ui.preview.PreviewActivity;

public final class VideoPlayerControl implements MediaController.MediaPlayerControl {
    public final PreviewActivity activity;
    public VideoPlayerControl(PreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Each delegating method reads field i at call time, so it needs the player that the surface
     * callback assigns once the surface is created.
     */
    @Override
    public void start() {
        activity.i.start();
    }

    @Override
    public void pause() {
        activity.i.pause();
    }

    @Override
    public int getDuration() {
        return activity.i.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return activity.i.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        activity.i.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return activity.i.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return activity.i.getAudioSessionId();
    }
}
