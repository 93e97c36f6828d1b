/*
 * Background task that downloads a notification image and passes the bitmap to
 * NotificationBuilderCallback on completion; an empty URL or an I/O failure falls back to a
 * bundled default bitmap.
 */
package app.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dravemex.utils.BackgroundTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NotificationImageLoader extends BackgroundTask {
    public Context context;
    public NotificationBuilderCallback callback;

    public NotificationImageLoader(NotificationBuilderCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object url) {
        if (!TextUtils.isEmpty((String) url)) {
            try {
                URL newUrl = new URL((String) url);
                // Wrapping the connection with Firebase Performance records the download as a
                // monitored network request.
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(newUrl.openConnection());
                conn.setDoInput(true);
                conn.connect();
                try (InputStream in = conn.getInputStream()) {
                    // decodeStream returns null for undecodable data, and that null is passed on
                    // instead of the default bitmap; the connection is closed in finally either
                    // way.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // fallback to default icon
        return BitmapFactory.decodeResource(context.getResources(), 2131820544);
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap r = (Bitmap) result;
        try {
            // Exceptions from building or posting the notification are caught and printed, so they
            // do not propagate out of the completion step.
            callback.getFCMToken(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
