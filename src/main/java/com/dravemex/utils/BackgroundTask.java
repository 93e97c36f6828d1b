package com.dravemex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small replacement for AsyncTask. execute runs onPreExecute on the calling thread,
 * doInBackground on a worker thread and then onPostExecute with its result on the main thread.
 */
public abstract class BackgroundTask<P, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void onPreExecute() {
    }

    public abstract R doInBackground(P param);

    public void onPostExecute(R result) {
    }

    public final void execute() {
        execute(null);
    }

    public final void execute(P param) {
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final R result = doInBackground(param);
            mainHandler.post(() -> onPostExecute(result));
        });
    }
}
