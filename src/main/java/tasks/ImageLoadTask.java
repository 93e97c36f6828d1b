package tasks;

import android.os.Handler;
import android.os.Looper;

import com.dravemex.dravemex.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import profile.ProfileDataListener;

/**
 * Downloads an image for sharing into the app's external files directory, named after the last
 * segment of its URL, and hands the file path to the listener on the main thread. A file already
 * there is reused. Callers run it off the main thread.
 */
public final class ImageLoadTask implements Runnable {
    public final int kind;
    public final String url;
    public final boolean overwrite;
    public final ProfileDataListener listener;

    public ImageLoadTask(int kind, String url, boolean overwrite, ProfileDataListener listener) {
        this.kind = kind;
        this.url = url;
        this.overwrite = overwrite;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String path = null;
        try {
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(App.instance.getExternalFilesDir(null), fileName);
            if (overwrite || !file.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                File part = new File(file.getPath() + ".part");
                try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    connection.disconnect();
                }
                if (!part.renameTo(file)) {
                    throw new IOException("Could not move " + part + " to " + file);
                }
            }
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String filePath = path;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPathsReady(filePath));
    }
}
