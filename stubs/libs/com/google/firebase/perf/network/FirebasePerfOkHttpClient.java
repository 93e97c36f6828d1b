// Stand-in for Firebase Performance Monitoring's OkHttp hook (see FirebasePerfUrlConnection.java):
// the call is enqueued as it is, with nothing measured.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
