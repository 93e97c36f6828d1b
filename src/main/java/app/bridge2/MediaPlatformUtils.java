/*
 * Static helpers that each wrap one platform call: building an audio focus request, abandoning
 * audio focus, and clearing colour space or config fields on BitmapFactory.Options.
 */
package app.bridge2;

import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Every member uses APIs added in Android 8.0 (API 26), so callers must check the SDK level first.
 */
public abstract class MediaPlatformUtils {
    public static AudioFocusRequest.Builder createFocusRequestBuilder() {
        // 2 is AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, the focus type the builder is created with.
        return new AudioFocusRequest.Builder(2);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void abandonFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
