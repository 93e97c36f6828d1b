package media;

import com.dravemex.dravemex.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import u2.ImagePathCallback;

/**
 * Downloads an image into the app's external files folder, named by the last segment of its URL
 * (the panorama screen looks for it there first), and hands the file's path to the callback, or
 * null when the download failed. Runs on the executor it is submitted to; an existing file is
 * downloaded again only when replace is set.
 */
public final class ImageLoadTask implements Runnable {
    public final int kind;
    public final URL url;
    public final boolean replace;
    public final ImagePathCallback callback;

    public ImageLoadTask(int kind, String url, boolean replace, ImagePathCallback callback) throws MalformedURLException {
        this.kind = kind;
        this.url = new URL(url);
        this.replace = replace;
        this.callback = callback;
    }

    @Override
    public void run() {
        String spec = url.toString();
        File file = new File(App.instance.getExternalFilesDir(null), spec.substring(spec.lastIndexOf('/') + 1));
        if (file.exists() && !replace) {
            callback.onImageSelected(file.getAbsolutePath());
            return;
        }
        File partial = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(file)) {
                throw new java.io.IOException("cannot save " + file);
            }
            callback.onImageSelected(file.getAbsolutePath());
        } catch (Exception e) {
            partial.delete();
            callback.onImageSelected(null);
        }
    }
}
