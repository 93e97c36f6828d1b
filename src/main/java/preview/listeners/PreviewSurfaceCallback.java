/*
 * Starts video playback once the preview surface exists: a new MediaPlayer is stored in the
 * activity's i field, given the a field as its data source, bound to this surface and prepared
 * asynchronously, with prepared and error listeners of kind 1 attached. Surface changes and
 * destruction do nothing here.
 */
package preview.listeners;

import app.player.PlayerErrorListener;
import app.player.PlayerPreparedListener;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.desmond.sandriosCamera.ui.preview.PreviewActivity;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public final PreviewActivity activity;

    public PreviewSurfaceCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            this.activity.i = new MediaPlayer();
            this.activity.i.setDataSource(this.activity.a);
            this.activity.i.setDisplay(holder);
            this.activity.i.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.activity.i.setOnPreparedListener(new PlayerPreparedListener(this.activity, 1));
            this.activity.i.setOnErrorListener(new PlayerErrorListener(this.activity, 1));
            // prepareAsync returns at once and readiness is reported later to the prepared
            // listener, so no code here may assume the player is prepared.
            this.activity.i.prepareAsync();
        } catch (Exception e) {
            // An exception in any setup step ends the preview by finishing the activity.
            Log.e("PreviewActivity", "Error media player playing video.");
            this.activity.finish();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }
}
